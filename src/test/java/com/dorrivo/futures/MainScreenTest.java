/*
 * Exercises MainActivity's four tabs, its home banner, its back-key exit, the launch intents it
 * handles, its shortcut broadcast and its reaction to network changes. Each test starts the
 * activity, waits for loaded content, taps views and reads the next started intent to check where
 * a tap leads. Tests that rely on launch extras or timed work advance the main looper explicitly.
 * pagerIn digs the ViewPager out of a banner container so its page count and current page can be
 * read.
 */
package com.dorrivo.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrivo.futures.activity.ContractDetailActivity;
import com.dorrivo.futures.activity.LoginActivity;
import com.dorrivo.futures.activity.MainActivity;
import com.dorrivo.futures.activity.MessageDetailActivity;
import com.dorrivo.futures.activity.StartActivity;
import com.dorrivo.futures.activity.RechargeActivity;
import com.dorrivo.futures.activity.SimulatedFuturesActivity;
import com.dorrivo.futures.activity.WebViewHelpActivity;
import com.dorrivo.futures.activity.WithdrawActivity;
import com.dorrivo.futures.receiver.MyPushMessageReceiver;
import com.dorrivo.futures.settings.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class MainScreenTest extends AppTestBase {

	/**
	 * Logged out, choosing the account tab starts the login screen and leaves the trade tab and
	 * its radio button selected. The first back press only shows a message; the second finishes
	 * the activity.
	 */
	@Test
	public void accountTabAsksForLoginAndPutsThePreviousTabBack() {
		MainActivity main = start(MainActivity.class);
		assertEquals(4, main.tabHost.getTabWidget().getTabCount());
		((RadioButton) main.findViewById(R.id.rb_stock_operation_activity_main)).setChecked(true);
		assertEquals("trade", main.tabHost.getCurrentTabTag());

		((RadioButton) main.findViewById(R.id.rb_wealth_activity_main)).setChecked(true);

		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
		assertEquals("trade", main.tabHost.getCurrentTabTag());
		assertTrue(((RadioButton) main.findViewById(R.id.rb_stock_operation_activity_main)).isChecked());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toastText());
		assertTrue(!main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	/**
	 * Pausing must stop the banner from turning, and resuming must restart it. With two pages, one
	 * turn maps page 0 to 1 and page 1 to 0, which 1 − page expresses. The final check therefore
	 * expects exactly one turn in the four resumed seconds.
	 */
	@Test
	public void homeBannerStopsTurningWhileTheScreenIsAway() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ViewPager banner = pagerIn(controller.get().findViewById(R.id.cb_banner_tab_home));
		waitFor(() -> banner.getAdapter() != null);
		controller.pause();
		int page = banner.getCurrentItem();
		// Runs four seconds of main-looper time, so any turn posted for that span would happen
		// here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(page, banner.getCurrentItem());
		controller.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(1 - page, banner.getCurrentItem());
	}

	/**
	 * The home list has two groups, both expanded, and the banner has two pages. The domestic
	 * title switches to the trade tab with latest_list_radio checked, and the simulated-futures
	 * entry starts its screen.
	 */
	@Test
	public void homeTabShowsBannersProductListsAndItsEntries() {
		MainActivity main = start(MainActivity.class);
		ExpandableListView list = main.findViewById(R.id.elv_data_tab_home);
		// The adapter is set before the data arrives, so the group count is polled as well.
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
		// getChildView builds a row directly from the adapter, so the first child of each group
		// can be read without the list laying it out.
		assertEquals("美原油", text(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), R.id.tv_user_id));
		assertEquals("沪银", text(list.getExpandableListAdapter().getChildView(1, 0, false, null, list), R.id.tv_user_id));
		assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
		ViewPager banner = pagerIn(main.findViewById(R.id.cb_banner_tab_home));
		assertEquals(2, banner.getAdapter().getCount());

		main.findViewById(R.id.txt_home_title_domestic).performClick();
		assertEquals("trade", main.tabHost.getCurrentTabTag());
		assertTrue(((RadioButton) main.findViewById(R.id.latest_list_radio)).isChecked());
		main.findViewById(R.id.simulated_futures_text).performClick();
		assertEquals(SimulatedFuturesActivity.class.getName(), next(main).getComponent().getClassName());
	}

	/**
	 * The first row's price is read once and then polled until it differs, which proves prices
	 * keep updating after the list has loaded.
	 */
	@Test
	public void tradeTabListsContractsWithLivePricesBySubTab() {

		MainActivity main = start(MainActivity.class);
		((RadioButton) main.findViewById(R.id.rb_stock_operation_activity_main)).setChecked(true);
		ListView list = main.findViewById(R.id.lv_contract_tab_trade);
		waitFor(() -> list.getAdapter().getCount() == 3);
		String price = text(row(list, 0), R.id.tv_new_price);
		waitFor(() -> !text(row(list, 0), R.id.tv_new_price).equals(price));

		((RadioButton) main.findViewById(R.id.latest_list_radio)).setChecked(true);
		// The sub-tab switch is expected to take effect at once, with three rows in place and no
		// further loading to wait for.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("沪银", text(row(list, 0), R.id.tv_contract_name));
		list.performItemClick(row(list, 0), 0, 0);
		Intent detail = next(main);
		assertEquals(ContractDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The started detail screen gets the tapped row's contract code as an extra.
		assertEquals("AG1712", detail.getStringExtra("contract_code"));
	}

	/**
	 * The discovery tab shows one banner page and a visible dot. Its first entry opens the guide
	 * in the help web view, and gvk needs a login when logged out. Tapping gvp removes gvq's
	 * right-hand drawable and hides the dot.
	 */
	@Test
	public void discoveryTabShowsItsPicturesEntriesAndDots() {
		MainActivity main = start(MainActivity.class);
		((RadioButton) main.findViewById(R.id.rb_discovery_activity_main)).setChecked(true);
		View firstMenu = main.findViewById(R.id.gvi);
		ViewPager banner = pagerIn(main.findViewById(R.id.gvh));
		// The first entry is enabled only once the tab's data has loaded.
		waitFor(() -> firstMenu.isEnabled() && banner.getAdapter() != null);
		assertEquals(1, banner.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_discovery_dot_activity_main).getVisibility());

		firstMenu.performClick();
		Intent web = next(main);
		assertEquals(WebViewHelpActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://app.example/static/guide.html", web.getStringExtra("url"));
		main.findViewById(R.id.gvk).performClick();
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
		TextView tip = main.findViewById(R.id.gvq);
		// Compound drawables come in left, top, right, bottom order, so index 2 is the right-hand
		// one.
		assertTrue(tip.getCompoundDrawables()[2] != null);
		main.findViewById(R.id.gvp).performClick();
		assertTrue(tip.getCompoundDrawables()[2] == null);
		assertEquals(View.GONE, main.findViewById(R.id.tv_discovery_dot_activity_main).getVisibility());
	}

	/**
	 * Logged in, choosing the account tab keeps it selected instead of redirecting, shows the
	 * 10000 balance, and its recharge and withdraw entries start those screens.
	 */
	@Test
	public void accountTabShowsTheBalanceAndOpensItsScreens() {
		login();
		MainActivity main = start(MainActivity.class);
		((RadioButton) main.findViewById(R.id.rb_wealth_activity_main)).setChecked(true);
		assertEquals("wealth", main.tabHost.getCurrentTabTag());
		TextView balance = main.findViewById(R.id.tv_account_money_tab_wealth);
		waitFor(() -> balance.getText().toString().equals("10000元"));

		main.findViewById(R.id.myHome_toRecharge).performClick();
		assertEquals(RechargeActivity.class.getName(), next(main).getComponent().getClassName());
		main.findViewById(R.id.myHome_withdrawParent).performClick();
		assertEquals(WithdrawActivity.class.getName(), next(main).getComponent().getClassName());
	}

	/**
	 * The link in the launch intent ends with "?". Logged out, the login screen is started and
	 * carries the link along. Logged in, the help web view gets the link with token and ver
	 * parameters appended. A link on another host is passed on unchanged, so the token is added
	 * only for the own server's link.
	 */
	@Test
	public void launchLinkNeedingTheTokenAsksForLoginFirstAndTheTokenGoesOnlyToTheOwnServer() {
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction(StartActivity.class.getName())
				.putExtra("activityUrl", "http://service.example/static/invite.html?").putExtra("activityTitle", "邀请好友");
		MainActivity main = start(MainActivity.class, launch);
		// Runs two seconds of main-looper time so the handling of the launch extras, including
		// anything posted with a delay, has happened before next() reads the started intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent login = next(main);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("http://service.example/static/invite.html?", login.getStringExtra("url"));

		login();
		main = start(MainActivity.class, launch);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent web = next(main);
		assertEquals(WebViewHelpActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").matches("http://service\\.example/static/invite\\.html\\?token=\\w+&ver=android"));
		// putExtra changes the same intent, replacing only the link and keeping the action and
		// title.
		main = start(MainActivity.class, launch.putExtra("activityUrl", "http://other.example/invite.html?"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("http://other.example/invite.html?", next(main).getStringExtra("url"));
	}

	/**
	 * A push launch without a link opens the message detail and passes the message content on.
	 */
	@Test
	public void pushMessageWithoutLinkOpensTheMessageDetail() {
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction(MyPushMessageReceiver.class.getName())
				.putExtra("msgTitle", "通知").putExtra("msgContent", "明日休市").putExtra("sendTime", "2026-12-15 10:00");
		MainActivity main = start(MainActivity.class, launch);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent detail = next(main);
		assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("明日休市", detail.getStringExtra("msgContent"));
	}

	/**
	 * Broadcasts sent by both starts are collected on the application, so only one shortcut
	 * request across two launches means the second launch skipped it.
	 */
	@Test
	public void shortcutIsCreatedOnlyOnce() {
		start(MainActivity.class);
		start(MainActivity.class);
		long shortcuts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
		assertEquals(1, shortcuts);
	}

	/**
	 * With no active network, a connectivity broadcast shows the disconnect message. Restoring the
	 * network saved at the start and broadcasting again must lead to a push channel id being
	 * stored in AppSettings.
	 */
	@Test
	public void losingTheNetworkWarnsAndRegainingItStartsPush() {
		MainActivity main = start(MainActivity.class);
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast is delivered through the main looper, so it is idled before the toast is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前网络已断开，请检查网络设置", toastText());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> AppSettings.getInstance(main).getChannelId() != null);
	}

	/**
	 * Only direct children are searched. A banner without a ViewPager fails the test with an
	 * AssertionError instead of returning null.
	 */
	private static ViewPager pagerIn(ViewGroup banner) {
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (banner.getChildAt(i) instanceof ViewPager) {
				return (ViewPager) banner.getChildAt(i);
			}
		}
		throw new AssertionError("no pages");
	}
}
