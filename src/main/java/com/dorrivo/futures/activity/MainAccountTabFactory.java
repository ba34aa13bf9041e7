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
import com.dorrivo.futures.home.CollapseRunnable;
import com.dorrivo.futures.home.PullRefreshListener;
import com.dorrivo.futures.home.UserCenterPage;

final class MainAccountTabFactory implements TabHost.TabContentFactory {
	MainAccountTabFactory(MainActivity a) {
		this.mainActivity = a;
	}

	public final View createTabContent(String tag) {
		UserCenterPage page = this.mainActivity.wealthView;
		page.rootView = page.inflater.inflate(2130903160, null);
		page.greetingText = (TextView) ViewFinder.findViewCached(page.rootView, 2131231284);
		page.scrollView = (PullToRefreshScrollView) ViewFinder.findViewCached(page.rootView, 2131231285);
		page.depositText = (TextView) ViewFinder.findViewCached(page.rootView, 2131231293);
		page.balanceText = (TextView) ViewFinder.findViewCached(page.rootView, 2131231286);
		page.expandArrow = (ImageView) ViewFinder.findViewCached(page.rootView, 2131231287);
		page.expandPanel = (LinearLayout) ViewFinder.findViewCached(page.rootView, 2131231288);
		page.handCountText = (TextView) ViewFinder.findViewCached(page.rootView, 2131231289);
		page.winRateText = (TextView) ViewFinder.findViewCached(page.rootView, 2131231291);
		page.todayProfitText = (TextView) ViewFinder.findViewCached(page.rootView, 2131231290);
		page.totalProfitText = (TextView) ViewFinder.findViewCached(page.rootView, 2131231292);
		page.withdrawText = (TextView) ViewFinder.findViewCached(page.rootView, 2131231294);
		page.tradeRecordEntryView = (TextView) ViewFinder.findViewCached(page.rootView, 2131231296);
		page.moneyDetailEntryView = (TextView) ViewFinder.findViewCached(page.rootView, 2131231295);
		page.personalInfoEntryView = (TextView) ViewFinder.findViewCached(page.rootView, 2131231301);
		page.inviteCountText = (TextView) ViewFinder.findViewCached(page.rootView, 2131231298);
		page.pointCountText = (TextView) ViewFinder.findViewCached(page.rootView, 2131231299);
		page.couponCountText = (TextView) ViewFinder.findViewCached(page.rootView, 2131231297);
		page.settingRow = (RelativeLayout) ViewFinder.findViewCached(page.rootView, 2131231302);
		page.hintView = (TextView) ViewFinder.findViewCached(page.rootView, 2131231304);
		page.taskCountText = (TextView) ViewFinder.findViewCached(page.rootView, 2131231306);
		page.messageCountText = (TextView) ViewFinder.findViewCached(page.rootView, 2131231300);
		page.couponExchangeEntryView = (TextView) ViewFinder.findViewCached(page.rootView, 2131231305);
		page.pointExchangeEntryView = (TextView) ViewFinder.findViewCached(page.rootView, 2131231307);
		page.updateGreeting();
		ILoadingLayout loadingLayoutProxy = page.scrollView.getLoadingLayoutProxy();
		loadingLayoutProxy.setPullLabel("下拉进行刷新");
		loadingLayoutProxy.setRefreshingLabel("正在请求数据");
		loadingLayoutProxy.setReleaseLabel("释放立即刷新");
		page.scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		page.scrollView.setOnRefreshListener(new PullRefreshListener(page));
		page.balanceText.setText("0元");
		page.handCountText.setText("0手");
		page.todayProfitText.setText("0元");
		page.winRateText.setText("0%");
		page.totalProfitText.setText("0元");
		page.expandPanel.post(new CollapseRunnable(page));
		if (!page.settingStore.isCommandCoupon()) {
			page.hintView.setVisibility(View.VISIBLE);
		}
		page.requestUserInfo();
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
