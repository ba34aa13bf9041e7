/*
 * Robolectric tests that drive the promotion centre, the invited-users list and rules, the message
 * centre, the in-app web page, and the feedback and crash-log lists through real activities. Each
 * test checks screen text, the clipboard, dialogs and the intents the screens start. Tests sign in
 * or register first, then wait with waitFor until answers from the test server have reached the
 * views. They open the next screen by starting the intent that next() takes from the previous
 * activity, so each screen gets exactly the extras the app itself put there.
 */
package com.dorrivo.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.dorrivo.futures.activity.CrashReportActivity;
import com.dorrivo.futures.activity.FeedBackActivity;
import com.dorrivo.futures.activity.FeedBackListActivity;
import com.dorrivo.futures.activity.InvitePeopleListActivity;
import com.dorrivo.futures.activity.MessageDetailActivity;
import com.dorrivo.futures.activity.MessageListActivity;
import com.dorrivo.futures.activity.TuiGuangActivity;
import com.dorrivo.futures.activity.TuiGuangRulesActivity;
import com.dorrivo.futures.activity.WebViewHelpActivity;
import com.dorrivo.futures.api.CrashHandler;
import com.dorrivo.futures.customview.ExpandableTextView;
import com.dorrivo.futures.settings.CacheDirectories;
import com.dorrivo.futures.settings.UserInfoStore;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.DisplayUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

public class PromotionAndMessagesTest extends AppTestBase {

	/**
	 * Clicks straight through to the view's listener and checks no message, for clicks whose
	 * effect is verified afterwards by a started intent, a dialog or changed text.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Reads the text of the first item of the primary clip; if nothing has been copied yet,
	 * getPrimaryClip returns null and this throws.
	 */
	private static String clip() {
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
	}

	/**
	 * The withdraw button being enabled is the point at which the tests take the account data to
	 * have loaded, so the texts read after this call hold the server's values rather than layout
	 * defaults.
	 */
	private static TuiGuangActivity promotion() {
		TuiGuangActivity promotion = start(TuiGuangActivity.class);
		waitFor(() -> promotion.findViewById(R.id.withdraw_button).isEnabled());
		return promotion;
	}

	@Test
	public void promotionCentreShowsTheInviteSharesItAndFetchesTheCommission() {
		login();
		TuiGuangActivity promotion = promotion();
		assertEquals("我的邀请码：DEMO01", text(promotion, R.id.invite_code_text));
		assertEquals("10%", text(promotion, R.id.commission_rate_text));
		assertEquals("25.6", text(promotion, R.id.withdrawable_money_text));
		tap(promotion.findViewById(R.id.copy_code_button), "邀请码已复制到剪切板");
		assertEquals("DEMO01", clip());
		tap(promotion.findViewById(R.id.copy_link_button), "邀请链接已复制到剪切板");
		String link = clip();
		// The full link is kept so the SMS body can be checked below to contain exactly this
		// copied text.
		assertTrue(link.endsWith("InviteCode=DEMO01"));
		for (int id : new int[] {R.id.share_wechat_button, R.id.share_moments_button, R.id.share_qq_button, R.id.share_weibo_button}) {
			tap(promotion.findViewById(id), "恭喜您分享成功");
		}
		// Before the QR share is opened, the QR image file must already exist in the cache root
		// and decode to a bitmap with a non-zero width.
		assertTrue(BitmapFactory.decodeFile(CacheDirectories.getInstance(promotion).rootDir + "/qrcode.png").getWidth() > 0);
		click(promotion, R.id.share_qr_button);
		// The QR dialog's image must be 120 dp wide in pixels, which DisplayUtil.getDp120Px
		// computes for the current screen density.
		assertEquals(DisplayUtil.getDp120Px(promotion), ((ImageView) dialog(R.id.qr_code_image).findViewById(R.id.qr_code_image)).getDrawable().getIntrinsicWidth());
		dialog(R.id.qr_close_button).findViewById(R.id.qr_close_button).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(promotion, R.id.share_sms_button);
		Intent sms = next(promotion);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS body wraps the invite link in square brackets, so the test looks for "[" + link
		// + "]" rather than the bare link.
		assertTrue(sms.getStringExtra("sms_body").contains("[" + link + "]"));

		// Withdrawing takes the whole amount, so the text drops from 25.6 to "0". A second tap
		// then gives the no-commission message.
		click(promotion, R.id.withdraw_button);
		waitFor(() -> "0".equals(text(promotion, R.id.withdrawable_money_text)));
		tap(promotion.findViewById(R.id.withdraw_button), "您没有可提取的佣金");
	}

	@Test
	public void rulesShowTheLevelsAndTheInvitedUsersAreListedOrEmpty() {
		// Two users register with the same invite code, the second in lower case. The count of 2
		// checked later requires the lower-case code to be credited as well.
		register("13900000011", "DEMO01");
		register("13900000012", "demo01");
		// The last registered user is still signed in and has invited nobody, so the list screen
		// shows the empty layout instead of the list.
		TuiGuangActivity own = promotion();
		click(own, R.id.invite_people_row);
		InvitePeopleListActivity none = start(InvitePeopleListActivity.class, next(own));
		assertEquals(View.VISIBLE, none.findViewById(R.id.layout_invite_empty).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.layout_invite_people_list).getVisibility());

		// Clearing the stored user info signs the new user out, so login() can sign in as the
		// account that owns the invite code.
		UserInfoStore.getInstance(own).clearAll();
		login();
		TuiGuangActivity promotion = promotion();
		assertEquals("2", text(promotion, R.id.invite_count_text));
		click(promotion, R.id.rules_button);
		TuiGuangRulesActivity rules = start(TuiGuangRulesActivity.class, next(promotion));
		assertEquals("普通推广员", text(rules, R.id.level_one_name));
		assertEquals("金牌推广员", text(rules, R.id.level_three_name));
		assertEquals("下线交易用户数量10 下线有效期：长期有效", text(rules, R.id.level_two_users));

		// Clicks the promotion activity again after the rules screen was started; under
		// Robolectric the earlier activity is still live and keeps its listeners.
		click(promotion, R.id.invite_people_row);
		InvitePeopleListActivity invited = start(InvitePeopleListActivity.class, next(promotion));
		ListView list = invited.findViewById(R.id.listview_trade_invite_people);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(View.GONE, invited.findViewById(R.id.layout_invite_empty).getVisibility());
		// Phone numbers are masked to the first three and last four digits: 13900000011 becomes
		// 139****0011. Row 0 is the user who registered first.
		assertEquals("139****0011", row(list, 0, R.id.tv_name));
		// The second invitee has made no trades, so the row shows a trade count of 0.
		assertEquals("交易手数：0手", row(list, 1, R.id.tv_trade_count));
	}

	@Test
	public void messageCentrePagesTheUnreadAndAReadMessageMovesToTheReadTab() {
		login();
		// Eleven paid recharges each add an unread recharge message; with the registration welcome
		// message that makes 12 unread messages.
		for (String tradeNo : orderRecharges(11)) {
			assertTrue(server.payRecharge(tradeNo));
		}
		MessageListActivity messages = start(MessageListActivity.class);
		TabHost tabs = messages.findViewById(android.R.id.tabhost);
		PullToRefreshListView unread = tabs.getCurrentView().findViewById(R.id.pull_refresh_list);
		ListView list = unread.getRefreshableView();
		// The first page holds 10 messages, newest first. Pulling with false loads the remaining
		// 2, which puts the oldest message, the welcome, at index 11.
		waitFor(() -> list.getCount() == 10);
		assertEquals("充值成功", row(list, 0, R.id.tv_title));
		pull(unread, false);
		waitFor(() -> list.getCount() == 12 && !unread.isRefreshing());
		assertEquals("欢迎注册", row(list, 11, R.id.tv_title));

		// Opening the first message marks it read, so the unread list shrinks from 12 to 11 even
		// before the detail screen is started.
		list.performItemClick(null, 0, 0);
		Intent opened = next(messages);
		waitFor(() -> list.getCount() == 11);
		MessageDetailActivity detail = start(MessageDetailActivity.class, opened);
		assertEquals("充值成功", text(detail, R.id.message_detail_title_copy_text));
		assertTrue(text(detail, R.id.message_detail_content).startsWith("您的充值100.00元已到账"));
		// The send time reaches the detail screen only through the intent extra, so the test
		// compares the shown text with that extra.
		assertEquals(opened.getStringExtra("sendTime"), text(detail, R.id.message_detail_send_time_text));

		// The second tab lists read messages; the only one so far is the message just opened.
		click(messages, R.id.message_list_tab_button2);
		ListView read = ((PullToRefreshListView) tabs.getCurrentView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor(() -> read.getCount() == 1);
		assertEquals("充值成功", row(read, 0, R.id.tv_title));
	}

	@Test
	public void webPageTakesTheTokenTheLinkAsksForReloadsOnPullAndLogsAMomentsShare() throws Exception {
		login();
		// The link ends with "?", so the page URL is this link followed directly by the token and
		// ver parameters.
		String link = "http://service.example/static/activity.html?";
		MessageDetailActivity detail = start(MessageDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				MessageDetailActivity.class).putExtra("msgTitle", "新手活动").putExtra("msgContent", link));
		click(detail, R.id.message_detail_content);
		WebViewHelpActivity page = start(WebViewHelpActivity.class, next(detail));
		PullToRefreshWebView pulled = page.findViewById(R.id.webview);
		WebView web = pulled.getRefreshableView();
		// The stored auth token is DES-encrypted; the URL must carry the decrypted value.
		String token = CryptoUtil.desDecrypt(UserInfoStore.getInstance(page).getAuthToken());
		assertEquals(link + "token=" + token + "&ver=android", shadowOf(web).getLastLoadedUrl());
		assertEquals("新手活动", text(page, R.id.topbar_title_tv));
		// The share button in the top bar stays hidden until the page has loaded. It is shown
		// after the load callbacks and the pull-to-refresh below.
		assertEquals(View.GONE, page.findViewById(R.id.topbar_extra_right_tv).getVisibility());

		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		pull(pulled, true);
		waitFor(() -> !pulled.isRefreshing());
		assertEquals(View.VISIBLE, page.findViewById(R.id.topbar_extra_right_tv).getVisibility());

		click(page, R.id.topbar_extra_right_tv);
		tap(dialog(R.id.share_wechat_tv).findViewById(R.id.share_wechat_tv), "恭喜您分享成功");
		// Sharing through the first dialog option causes no reload, while the moments option must
		// reload the web view exactly once.
		assertEquals(0, shadowOf(web).getReloadInvocations());
		click(page, R.id.topbar_extra_right_tv);
		tap(dialog(R.id.share_wechat_moments_tv).findViewById(R.id.share_wechat_moments_tv), "恭喜您分享成功");
		waitFor(() -> shadowOf(web).getReloadInvocations() == 1);
	}

	/**
	 * Submits the content and expects the thank-you message. The input must then be empty, so the
	 * next call starts from a blank field.
	 */
	private static void sendFeedback(FeedBackActivity feedback, String content) {
		type(feedback, R.id.contentinputedittext, content);
		tap(feedback.findViewById(R.id.submittextview), "提交成功，谢谢您的宝贵意见，我们会争取做得更好");
		assertEquals("", text(feedback, R.id.contentinputedittext));
	}

	@Test
	public void feedbackChecksTheTextAndContactAndIsSentThreeTimesAtMost() {
		FeedBackActivity feedback = start(FeedBackActivity.class);
		// Typing 501 characters leaves the counter at 500/500, so the input is capped at 500
		// characters.
		type(feedback, R.id.contentinputedittext, new String(new char[501]).replace('\0', '慢'));
		assertEquals("500/500", text(feedback, R.id.countnumtextview));
		// Content made only of spaces is rejected as incomplete. A 7-digit contact number is
		// rejected, while the 11-digit one typed later is accepted.
		type(feedback, R.id.contentinputedittext, "  ");
		tap(feedback.findViewById(R.id.submittextview), "请将您的反馈内容填写完整");
		type(feedback, R.id.contactinfoedittext, "1380000");
		type(feedback, R.id.contentinputedittext, "行情刷新太慢");
		tap(feedback.findViewById(R.id.submittextview), "联系电话填写不规范，请重新填写");
		type(feedback, R.id.contactinfoedittext, "13800000000");
		// Three submissions succeed and the fourth gets the too-frequent message, so each run of
		// the app allows three feedback submissions.
		for (int i = 1; i <= 3; i++) {
			sendFeedback(feedback, "反馈" + i);
		}
		type(feedback, R.id.contentinputedittext, "反馈4");
		tap(feedback.findViewById(R.id.submittextview), "您的提交次数太频繁，请退出软件后再试，谢谢");
	}

	@Test
	public void hotlineDialsTheServiceNumber() {
		FeedBackActivity feedback = start(FeedBackActivity.class);
		click(feedback, R.id.hotlinetextview);
		// The dialog shows the number with dashes, while the call intent below dials the digits
		// only. Dialling also closes the dialog.
		assertEquals("电话：400-000-0000", text(dialog(R.id.service_number), R.id.service_number));
		dialog(R.id.dial_service).findViewById(R.id.dial_service).performClick();
		Intent call = next(feedback);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void allFeedbackIsPagedWithDeviceDetailsAndReloadsOnPull() {
		// Raises the static submission allowance so that all 21 submissions in this test get past
		// the limit that the previous test reaches after three.
		CryptoUtil.feedbackSubmitsLeft = 21;
		FeedBackActivity feedback = start(FeedBackActivity.class);
		for (int i = 1; i <= 20; i++) {
			sendFeedback(feedback, "反馈" + i);
		}
		FeedBackListActivity all = start(FeedBackListActivity.class);
		PullToRefreshListView pulled = all.findViewById(R.id.pullListView);
		ListView list = pulled.getRefreshableView();
		// Feedback is paged 10 at a time, newest first. The header counts all 20 items even while
		// only the first page is loaded.
		waitFor(() -> list.getCount() == 10);
		assertEquals("当前用户反馈一共收到了20条反馈意见", text(all, R.id.userscountlisting));
		assertEquals("内容：反馈20", row(list, 0, R.id.tv_contact_fb_content));
		pull(pulled, false);
		waitFor(() -> list.getCount() == 20 && !pulled.isRefreshing());
		assertEquals("内容：反馈1", row(list, 19, R.id.tv_contact_fb_content));
		// After the last page, pulling again must keep the list layout visible rather than
		// swapping it for another view.
		pullPastTheEnd(pulled);
		assertEquals(View.VISIBLE, all.findViewById(R.id.listlayout).getVisibility());
		sendFeedback(feedback, "反馈21");
		// After a 21st submission, a refresh leaves the count at 20; only the next page pull
		// brings in the new item, taking the list to 21.
		pull(pulled, true);
		waitFor(() -> !pulled.isRefreshing());
		assertEquals(20, list.getCount());
		pull(pulled, false);
		waitFor(() -> list.getCount() == 21 && !pulled.isRefreshing());

		// Builds row 0's view directly from the adapter and clicks its device field. The dialog
		// that opens must include the screen height.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_contact_fb_device).performClick();
		assertTrue(text(dialog(R.id.hint_detail), R.id.hint_detail).contains("屏幕高度"));
	}

	/**
	 * Builds a fresh row view for the position and returns the text of its expandable content
	 * view.
	 */
	private static String crash(ListView list, int position) {
		return ((ExpandableTextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_fb_content)).getText();
	}

	@Test
	public void crashLogsListWhatTheCrashHandlerSent() throws Exception {
		// handleException is private, so it is called by reflection; this posts a report without
		// going through an uncaught exception that would end the process.
		Method report = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
		report.setAccessible(true);
		for (int i = 1; i <= 20; i++) {
			report.invoke(CrashHandler.getInstance(), new IllegalStateException("崩溃" + i));
			// Waiting after each report for the server count to rise by one keeps the reports
			// arriving in order, so the newest-first list below has a fixed order.
			int sent = i;
			waitFor(() -> server.appLogCount() == sent);
		}
		CrashReportActivity logs = start(CrashReportActivity.class);
		PullToRefreshListView pulled = logs.findViewById(R.id.listViewFeedback);
		ListView list = pulled.getRefreshableView();
		waitFor(() -> list.getCount() == 10);
		assertEquals("当前期货交易一共捕获到了20条错误日志", text(logs, R.id.txtFeedbackCount));
		assertTrue(crash(list, 0).contains("IllegalStateException:崩溃20\n"));
		pull(pulled, false);
		waitFor(() -> list.getCount() == 20 && !pulled.isRefreshing());
		assertTrue(crash(list, 19).contains("崩溃1\n"));
		pullPastTheEnd(pulled);
		assertEquals(View.VISIBLE, logs.findViewById(R.id.listlayout).getVisibility());
		// A 21st report behaves like the 21st feedback: a refresh keeps 20 rows, and the next page
		// pull brings the count to 21.
		report.invoke(CrashHandler.getInstance(), new IllegalStateException("崩溃21"));
		waitFor(() -> server.appLogCount() == 21);
		pull(pulled, true);
		waitFor(() -> !pulled.isRefreshing());
		assertEquals(20, list.getCount());
		pull(pulled, false);
		waitFor(() -> list.getCount() == 21 && !pulled.isRefreshing());
		// A long press on the last row, the oldest report, copies its content with the "内容："
		// prefix and the exception class name.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 20, 20);
		assertTrue(clip().startsWith("内容：java.lang.IllegalStateException:崩溃1\n"));
	}
}
