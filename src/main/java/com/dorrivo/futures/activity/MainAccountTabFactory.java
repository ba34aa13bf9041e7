/*
 * Builds the account tab when TabHost asks for it. It fills the view fields of MainActivity's
 * shared UserCenterPage rather than holding views itself. It inflates tab_wealth, looks up each
 * child, sets the greeting and the pull-to-refresh labels, and shows zero placeholders. It then
 * starts the user-info request and wires every entry to the page's single click listener. The page
 * object therefore holds state across later refreshes and clicks.
 */
package com.dorrivo.futures.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.home.CollapseRunnable;
import com.dorrivo.futures.home.PullRefreshListener;
import com.dorrivo.futures.home.UserCenterPage;

final class MainAccountTabFactory implements TabHost.TabContentFactory {
	MainAccountTabFactory(MainActivity activity) {
		this.mainActivity = activity;
	}

	/**
	 * TabHost calls this once per tab to obtain the content view; the tag is not used.
	 */
	public final View createTabContent(String tag) {
		UserCenterPage page = this.mainActivity.wealthView;
		// Inflating with a null parent means the view has no layout parent here; TabHost attaches
		// the returned view itself.
		page.rootView = page.inflater.inflate(R.layout.tab_wealth, null);
		// Every lookup below depends on rootView being assigned first, because they all search
		// inside it.
		page.greetingText = (TextView) ViewFinder.findViewCached(page.rootView, R.id.tv_phone_number_tab_wealth);
		page.scrollView = (PullToRefreshScrollView) ViewFinder.findViewCached(page.rootView, R.id.pull_refresh_scrollview_tab_wealth);
		page.depositText = (TextView) ViewFinder.findViewCached(page.rootView, R.id.myHome_toRecharge);
		page.balanceText = (TextView) ViewFinder.findViewCached(page.rootView, R.id.tv_account_money_tab_wealth);
		page.expandArrow = (ImageView) ViewFinder.findViewCached(page.rootView, R.id.myHome_toIdentification);
		page.expandPanel = (LinearLayout) ViewFinder.findViewCached(page.rootView, R.id.myHoem_toReadyPrize);
		page.handCountText = (TextView) ViewFinder.findViewCached(page.rootView, R.id.tv_total_trade_tab_wealth);
		page.winRateText = (TextView) ViewFinder.findViewCached(page.rootView, R.id.tv_win_percent_tab_wealth);
		page.todayProfitText = (TextView) ViewFinder.findViewCached(page.rootView, R.id.tv_current_day_profit_loss_tab_wealth);
		page.totalProfitText = (TextView) ViewFinder.findViewCached(page.rootView, R.id.tv_realize_profit_loss_tab_wealth);
		page.withdrawText = (TextView) ViewFinder.findViewCached(page.rootView, R.id.myHome_withdrawParent);
		page.tradeRecordEntryView = (TextView) ViewFinder.findViewCached(page.rootView, R.id.myHome_deal);
		page.moneyDetailEntryView = (TextView) ViewFinder.findViewCached(page.rootView, R.id.myHome_rmbParent);
		page.personalInfoEntryView = (TextView) ViewFinder.findViewCached(page.rootView, R.id.myHome_myInfo);
		page.inviteCountText = (TextView) ViewFinder.findViewCached(page.rootView, R.id.myHome_assetsParent);
		page.pointCountText = (TextView) ViewFinder.findViewCached(page.rootView, R.id.myHome_couponParent);
		page.couponCountText = (TextView) ViewFinder.findViewCached(page.rootView, R.id.myHome_collectParent);
		page.settingRow = (RelativeLayout) ViewFinder.findViewCached(page.rootView, R.id.myHome_toSetting);
		page.hintView = (TextView) ViewFinder.findViewCached(page.rootView, R.id.tv_red_dot_tab_wealth);
		page.taskCountText = (TextView) ViewFinder.findViewCached(page.rootView, R.id.myHome_toDoTask);
		page.messageCountText = (TextView) ViewFinder.findViewCached(page.rootView, R.id.myHome_messageParent);
		page.couponExchangeEntryView = (TextView) ViewFinder.findViewCached(page.rootView, R.id.myHome_toExchangePrize);
		page.pointExchangeEntryView = (TextView) ViewFinder.findViewCached(page.rootView, R.id.myHome_toExchange);
		// updateGreeting is called only after greetingText has been found, since it writes into
		// that view.
		page.updateGreeting();
		ILoadingLayout loadingLayoutProxy = page.scrollView.getLoadingLayoutProxy();
		loadingLayoutProxy.setPullLabel("下拉进行刷新");
		loadingLayoutProxy.setRefreshingLabel("正在请求数据");
		loadingLayoutProxy.setReleaseLabel("释放立即刷新");
		// PULL_FROM_START allows only pull-down refreshes, which go to a PullRefreshListener
		// holding this same page.
		page.scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		page.scrollView.setOnRefreshListener(new PullRefreshListener(page));
		// These zero values ("0元", "0手", "0%") stay on screen until requestUserInfo's response
		// replaces them.
		page.balanceText.setText("0元");
		page.handCountText.setText("0手");
		page.todayProfitText.setText("0元");
		page.winRateText.setText("0%");
		page.totalProfitText.setText("0元");
		// Collapsing is posted instead of run now, so it takes place after the panel has been
		// inflated and queued for layout.
		page.expandPanel.post(new CollapseRunnable(page));
		// The hint view becomes visible only when settingStore reports isCommandCoupon() as false;
		// otherwise it keeps the visibility set in the layout.
		if (!page.settingStore.isCommandCoupon()) {
			page.hintView.setVisibility(View.VISIBLE);
		}
		// The request is sent before the click listeners are attached, so its response may arrive
		// while the tab is still being built.
		page.requestUserInfo();
		// One shared listener serves every entry, so it must tell the entries apart by the clicked
		// view; a new entry needs a case there as well as a line here.
		page.depositText.setOnClickListener(page.clickListener);
		page.withdrawText.setOnClickListener(page.clickListener);
		page.tradeRecordEntryView.setOnClickListener(page.clickListener);
		page.moneyDetailEntryView.setOnClickListener(page.clickListener);
		page.personalInfoEntryView.setOnClickListener(page.clickListener);
		page.inviteCountText.setOnClickListener(page.clickListener);
		page.expandArrow.setOnClickListener(page.clickListener);
		page.expandPanel.setOnClickListener(page.clickListener);
		page.pointCountText.setOnClickListener(page.clickListener);
		page.couponCountText.setOnClickListener(page.clickListener);
		page.settingRow.setOnClickListener(page.clickListener);
		page.taskCountText.setOnClickListener(page.clickListener);
		page.messageCountText.setOnClickListener(page.clickListener);
		page.couponExchangeEntryView.setOnClickListener(page.clickListener);
		page.pointExchangeEntryView.setOnClickListener(page.clickListener);
		return page.rootView;
	}

	final MainActivity mainActivity;
}
