/*
 * Builds the home tab for TabHost by filling MainActivity's shared HomePresenter. It inflates
 * tab_home and finds its views, sets a title that depends on the environment, and configures
 * pull-to-refresh and banner image options. It then reads the international and domestic
 * recommendation lists from their DAOs to build grouped adapter data. Finally it starts
 * loadHomeData and wires clicks. The presenter keeps all these views and lists for later
 * refreshes.
 */
package com.dorrivo.futures.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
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
		home.rootView = home.inflater.inflate(R.layout.tab_home, null);
		home.titleView = (TextView) ViewFinder.findViewCached(home.rootView, R.id.tv_app_name_tab_home);
		home.scrollView = (PullToRefreshScrollView) ViewFinder.findViewCached(home.rootView, R.id.pull_refresh_scrollview_tab_home);
		home.domesticTitleView = (TextView) ViewFinder.findViewCached(home.rootView, R.id.txt_home_title_domestic);
		home.foreignTitleView = (TextView) ViewFinder.findViewCached(home.rootView, R.id.txt_home_title_foreign);
		home.simulatedFuturesView = (TextView) ViewFinder.findViewCached(home.rootView, R.id.simulated_futures_text);
		home.newbieGuideView = (TextView) ViewFinder.findViewCached(home.rootView, R.id.newbie_guide_text);
		home.banner = (ConvenientBanner) ViewFinder.findViewCached(home.rootView, R.id.cb_banner_tab_home);
		home.contractList = (ExpandableListViewForScrollView) ViewFinder.findViewCached(home.rootView, R.id.elv_data_tab_home);
		// the title marks pre-release and test environments
		if (ServerConfig.environment == 0) {
			// For an environment value other than 0, 1 or 2, no branch runs and the title keeps
			// the layout's text.
			home.titleView.setText(home.activity.getString(R.string.app_name));
		} else if (ServerConfig.environment == 1) {
			home.titleView.setText(new StringBuilder(String.valueOf(home.activity.getString(R.string.app_name)))
					.append("(预发布)").toString());
		} else if (ServerConfig.environment == 2) {
			home.titleView.setText(new StringBuilder(String.valueOf(home.activity.getString(R.string.app_name)))
					.append("(测试)").toString());
		}
		ILoadingLayout loadingLayoutProxy = home.scrollView.getLoadingLayoutProxy();
		loadingLayoutProxy.setPullLabel("下拉进行刷新");
		loadingLayoutProxy.setRefreshingLabel("正在请求数据");
		loadingLayoutProxy.setReleaseLabel("释放立即刷新");
		home.scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		home.scrollView.setOnRefreshListener(new RefreshListener(home));
		home.imageLoader = ImageLoader.getInstance();
		// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so banner bitmaps use half
		// the memory but lose transparency.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.resetViewBeforeLoading(true);
		// The same drawable is shown while loading, on failure and for an empty URI, so a missing
		// banner looks the same as one that is still loading.
		builder.showImageForEmptyUri(R.drawable.live_banner_2);
		builder.showImageOnFail(R.drawable.live_banner_2);
		builder.showImageOnLoading(R.drawable.live_banner_2);
		builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
		home.imageOptions = builder.build();
		// Both lists are read synchronously here on the calling thread before any group is built.
		ArrayList internationalList = home.internationalFuturesDao.queryInternationalFutures();
		ArrayList domesticList = home.nationFuturesDao.queryNationFutures();
		// one group for each non-empty recommendation list
		if (internationalList.size() > 0 && domesticList.size() > 0) {
			home.tabTitles = new String[]{"国际期货推荐", "国内期货推荐"};
			// groupedContracts is cleared before filling because the presenter's list may already
			// hold data from an earlier build.
			home.groupedContracts.clear();
			home.groupedContracts.add(internationalList);
			home.groupedContracts.add(domesticList);
			home.adapter = new ExpandableItemAdapter(home.activity, home.tabTitles, home.groupedContracts);
			home.contractList.setAdapter(home.adapter);
			// Each case posts a different expansion task to the list after the adapter is set, so
			// the task runs once the list has its data.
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
			// When both lists are empty, no adapter is created or set, and the list stays empty.
			home.contractList.post(new ExpandAllGroupsTask(home));
		}
		home.loadHomeData();
		home.domesticTitleView.setOnClickListener(home.clickListener);
		home.foreignTitleView.setOnClickListener(home.clickListener);
		home.simulatedFuturesView.setOnClickListener(home.clickListener);
		home.newbieGuideView.setOnClickListener(home.clickListener);
		// Group clicks go to a GroupClickBlocker built on this presenter, while child clicks use
		// the presenter's shared childClickListener.
		home.contractList.setOnGroupClickListener(new GroupClickBlocker(home));
		home.contractList.setOnChildClickListener(home.childClickListener);
		return home.rootView;
	}

	final MainActivity mainActivity;
}
