package com.dorrivo.futures.activity;

import android.view.View;
import android.widget.TabHost;

final class MainSimpleTabFactory implements TabHost.TabContentFactory {

	MainSimpleTabFactory(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public View createTabContent(String tag) {
		return this.mainActivity.discoveryView.createView();
	}

	final MainActivity mainActivity;
}
