package com.dorrivo.futures.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.adapter.PositionAdapter;
import com.dorrivo.futures.home.ContractListView;

final class MainWatchlistTabFactory implements TabHost.TabContentFactory {

	MainWatchlistTabFactory(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public View createTabContent(String tag) {
		ContractListView tradeView = mainActivity.tradeView;
		tradeView.rootView = tradeView.inflater.inflate(2130903158, null);
		tradeView.firstTabRadio = (RadioButton) ViewFinder.findViewCached(tradeView.rootView, 2131231276);
		tradeView.secondTabRadio = (RadioButton) ViewFinder.findViewCached(tradeView.rootView, 2131231277);
		tradeView.listView = (ListView) ViewFinder.findViewCached(tradeView.rootView, 2131231278);
		tradeView.emptyLayout = (RelativeLayout) ViewFinder.findViewCached(tradeView.rootView, 2131231279);
		tradeView.filterContracts();
		tradeView.adapter = new PositionAdapter(tradeView.activity, tradeView.filteredContracts, 1);
		tradeView.listView.setAdapter(tradeView.adapter);
		tradeView.listView.setEmptyView(tradeView.emptyLayout);
		tradeView.firstTabRadio.setOnCheckedChangeListener(tradeView.checkedChangeListener);
		tradeView.secondTabRadio.setOnCheckedChangeListener(tradeView.checkedChangeListener);
		tradeView.listView.setOnItemClickListener(tradeView.itemClickListener);
		return tradeView.rootView;
	}

	final MainActivity mainActivity;
}
