/*
 * Builds the trade tab for TabHost using MainActivity's shared ContractListView. It inflates
 * tab_trade, finds the two radio buttons, the list and its empty layout, then filters the
 * contracts into filteredContracts. It binds a PositionAdapter to that filtered list and wires the
 * shared checked-change and item-click listeners.
 */
package com.dorrivo.futures.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.PositionAdapter;
import com.dorrivo.futures.home.ContractListView;

final class MainWatchlistTabFactory implements TabHost.TabContentFactory {

	MainWatchlistTabFactory(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public View createTabContent(String tag) {
		ContractListView tradeView = mainActivity.tradeView;
		tradeView.rootView = tradeView.inflater.inflate(R.layout.tab_trade, null);
		tradeView.firstTabRadio = (RadioButton) ViewFinder.findViewCached(tradeView.rootView, R.id.hold_list_radio);
		tradeView.secondTabRadio = (RadioButton) ViewFinder.findViewCached(tradeView.rootView, R.id.latest_list_radio);
		tradeView.listView = (ListView) ViewFinder.findViewCached(tradeView.rootView, R.id.lv_contract_tab_trade);
		tradeView.emptyLayout = (RelativeLayout) ViewFinder.findViewCached(tradeView.rootView, R.id.rl_empty_view_tab_trade);
		// filterContracts must run before the adapter is built, because the adapter is given
		// filteredContracts as its data.
		tradeView.filterContracts();
		tradeView.adapter = new PositionAdapter(tradeView.activity, tradeView.filteredContracts, 1);
		tradeView.listView.setAdapter(tradeView.adapter);
		// While the adapter reports no items, ListView hides itself and shows emptyLayout in its
		// place.
		tradeView.listView.setEmptyView(tradeView.emptyLayout);
		// Both radios share one listener, so switching tabs is handled in a single place on the
		// view object.
		tradeView.firstTabRadio.setOnCheckedChangeListener(tradeView.checkedChangeListener);
		tradeView.secondTabRadio.setOnCheckedChangeListener(tradeView.checkedChangeListener);
		tradeView.listView.setOnItemClickListener(tradeView.itemClickListener);
		return tradeView.rootView;
	}

	final MainActivity mainActivity;
}
