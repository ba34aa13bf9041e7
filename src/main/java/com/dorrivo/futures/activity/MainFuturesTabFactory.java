package com.dorrivo.futures.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.c.a.b.e_2;
import com.c.a.b.f_2;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.adapter.ExpandableItemAdapter;
import com.dorrivo.futures.customview.ExpandableListViewForScrollView;
import com.dorrivo.futures.home.ExpandGroupsTask;
import com.dorrivo.futures.home.GroupExpandTask;
import com.dorrivo.futures.home.ExpandAllGroupsTask;
import com.dorrivo.futures.home.GroupClickBlocker;
import com.dorrivo.futures.home.HomePresenter;
import com.dorrivo.futures.home.RefreshListener;
import com.dorrivo.futures.settings.ServerConfig;

import java.util.ArrayList;

final class MainFuturesTabFactory implements TabHost.TabContentFactory {

	MainFuturesTabFactory(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public View createTabContent(String tag) {
		HomePresenter home = mainActivity.homeView;
		home.rootView = home.inflater.inflate(2130903154, null);
		home.titleView = (TextView) ViewFinder.findViewCached(home.rootView, 2131231256);
		home.scrollView = (PullToRefreshScrollView) ViewFinder.findViewCached(home.rootView, 2131231257);
		home.firstEntryView = (TextView) ViewFinder.findViewCached(home.rootView, 2131231260);
		home.secondEntryView = (TextView) ViewFinder.findViewCached(home.rootView, 2131231259);
		home.thirdEntryView = (TextView) ViewFinder.findViewCached(home.rootView, 2131231261);
		home.fourthEntryView = (TextView) ViewFinder.findViewCached(home.rootView, 2131231262);
		home.banner = (ConvenientBanner) ViewFinder.findViewCached(home.rootView, 2131231258);
		home.contractList = (ExpandableListViewForScrollView) ViewFinder.findViewCached(home.rootView, 2131231263);
		// the title marks pre-release and test environments
		if (ServerConfig.environment == 0) {
			home.titleView.setText(home.activity.getString(2131361883));
		} else if (ServerConfig.environment == 1) {
			home.titleView.setText(new StringBuilder(String.valueOf(home.activity.getString(2131361883)))
					.append("(预发布)").toString());
		} else if (ServerConfig.environment == 2) {
			home.titleView.setText(new StringBuilder(String.valueOf(home.activity.getString(2131361883)))
					.append("(测试)").toString());
		}
		ILoadingLayout loadingLayoutProxy = home.scrollView.getLoadingLayoutProxy();
		loadingLayoutProxy.setPullLabel("下拉进行刷新");
		loadingLayoutProxy.setRefreshingLabel("正在请求数据");
		loadingLayoutProxy.setReleaseLabel("释放立即刷新");
		home.scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		home.scrollView.setOnRefreshListener(new RefreshListener(home));
		home.imageLoader = f_2.a();
		e_2 builder = new e_2().a(Bitmap.Config.RGB_565);
		builder.h = true;
		builder.i = true;
		builder.g = true;
		builder.b = 2130837618;
		builder.c = 2130837618;
		builder.a = 2130837618;
		builder.j = com.c.a.b.a.e.EXACTLY_STRETCHED;
		home.imageOptions = builder.a();
		ArrayList internationalList = home.internationalFuturesDao.queryInternationalFutures();
		ArrayList domesticList = home.nationFuturesDao.queryNationFutures();
		// one group for each non-empty recommendation list
		if (internationalList.size() > 0 && domesticList.size() > 0) {
			home.tabTitles = new String[]{"国际期货推荐", "国内期货推荐"};
			home.groupedContracts.clear();
			home.groupedContracts.add(internationalList);
			home.groupedContracts.add(domesticList);
			home.adapter = new ExpandableItemAdapter(home.activity, home.tabTitles, home.groupedContracts);
			home.contractList.setAdapter(home.adapter);
			home.contractList.post(new ExpandGroupsTask(home));
		} else if (internationalList.size() > 0 && domesticList.size() <= 0) {
			home.tabTitles = new String[]{"国际期货推荐"};
			home.groupedContracts.clear();
			home.groupedContracts.add(internationalList);
			home.adapter = new ExpandableItemAdapter(home.activity, home.tabTitles, home.groupedContracts);
			home.contractList.setAdapter(home.adapter);
			home.contractList.post(new GroupExpandTask(home));
		} else if (internationalList.size() <= 0 && domesticList.size() > 0) {
			home.tabTitles = new String[]{"国内期货推荐"};
			home.groupedContracts.clear();
			home.groupedContracts.add(domesticList);
			home.adapter = new ExpandableItemAdapter(home.activity, home.tabTitles, home.groupedContracts);
			home.contractList.setAdapter(home.adapter);
			home.contractList.post(new ExpandAllGroupsTask(home));
		}
		home.loadHomeData();
		home.firstEntryView.setOnClickListener(home.clickListener);
		home.secondEntryView.setOnClickListener(home.clickListener);
		home.thirdEntryView.setOnClickListener(home.clickListener);
		home.fourthEntryView.setOnClickListener(home.clickListener);
		home.contractList.setOnGroupClickListener(new GroupClickBlocker(home));
		home.contractList.setOnChildClickListener(home.childClickListener);
		return home.rootView;
	}

	final MainActivity mainActivity;
}
