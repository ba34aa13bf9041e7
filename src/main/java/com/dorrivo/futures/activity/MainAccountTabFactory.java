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
		page.titleView = (TextView) ViewFinder.find(page.rootView, 2131231284);
		page.scrollView = (PullToRefreshScrollView) ViewFinder.find(page.rootView, 2131231285);
		page.firstEntryView = (TextView) ViewFinder.find(page.rootView, 2131231293);
		page.amountView = (TextView) ViewFinder.find(page.rootView, 2131231286);
		page.iconView = (ImageView) ViewFinder.find(page.rootView, 2131231287);
		page.summaryLayout = (LinearLayout) ViewFinder.find(page.rootView, 2131231288);
		page.lotsView = (TextView) ViewFinder.find(page.rootView, 2131231289);
		page.rateView = (TextView) ViewFinder.find(page.rootView, 2131231291);
		page.secondAmountView = (TextView) ViewFinder.find(page.rootView, 2131231290);
		page.thirdAmountView = (TextView) ViewFinder.find(page.rootView, 2131231292);
		page.secondEntryView = (TextView) ViewFinder.find(page.rootView, 2131231294);
		page.thirdEntryView = (TextView) ViewFinder.find(page.rootView, 2131231296);
		page.fourthEntryView = (TextView) ViewFinder.find(page.rootView, 2131231295);
		page.fifthEntryView = (TextView) ViewFinder.find(page.rootView, 2131231301);
		page.sixthEntryView = (TextView) ViewFinder.find(page.rootView, 2131231298);
		page.seventhEntryView = (TextView) ViewFinder.find(page.rootView, 2131231299);
		page.eighthEntryView = (TextView) ViewFinder.find(page.rootView, 2131231297);
		page.entryLayout = (RelativeLayout) ViewFinder.find(page.rootView, 2131231302);
		page.hintView = (TextView) ViewFinder.find(page.rootView, 2131231304);
		page.ninthEntryView = (TextView) ViewFinder.find(page.rootView, 2131231306);
		page.tenthEntryView = (TextView) ViewFinder.find(page.rootView, 2131231300);
		page.eleventhEntryView = (TextView) ViewFinder.find(page.rootView, 2131231305);
		page.twelfthEntryView = (TextView) ViewFinder.find(page.rootView, 2131231307);
		page.initViews();
		ILoadingLayout loadingLayoutProxy = page.scrollView.getLoadingLayoutProxy();
		loadingLayoutProxy.setPullLabel("下拉进行刷新");
		loadingLayoutProxy.setRefreshingLabel("正在请求数据");
		loadingLayoutProxy.setReleaseLabel("释放立即刷新");
		page.scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		page.scrollView.setOnRefreshListener(new PullRefreshListener(page));
		page.amountView.setText("0元");
		page.lotsView.setText("0手");
		page.secondAmountView.setText("0元");
		page.rateView.setText("0%");
		page.thirdAmountView.setText("0元");
		page.summaryLayout.post(new CollapseRunnable(page));
		if (!page.userInfo.isVerified()) {
			page.hintView.setVisibility(View.VISIBLE);
		}
		page.loadData();
		page.firstEntryView.setOnClickListener(page.clickListener);
		page.secondEntryView.setOnClickListener(page.clickListener);
		page.thirdEntryView.setOnClickListener(page.clickListener);
		page.fourthEntryView.setOnClickListener(page.clickListener);
		page.fifthEntryView.setOnClickListener(page.clickListener);
		page.sixthEntryView.setOnClickListener(page.clickListener);
		page.iconView.setOnClickListener(page.clickListener);
		page.summaryLayout.setOnClickListener(page.clickListener);
		page.seventhEntryView.setOnClickListener(page.clickListener);
		page.eighthEntryView.setOnClickListener(page.clickListener);
		page.entryLayout.setOnClickListener(page.clickListener);
		page.ninthEntryView.setOnClickListener(page.clickListener);
		page.tenthEntryView.setOnClickListener(page.clickListener);
		page.eleventhEntryView.setOnClickListener(page.clickListener);
		page.twelfthEntryView.setOnClickListener(page.clickListener);
		return page.rootView;
	}

	final MainActivity mainActivity;
}
