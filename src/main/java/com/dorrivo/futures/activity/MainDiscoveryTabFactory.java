/*
 * Gives a TabHost tab its content by returning whatever view the activity's discoveryView builds.
 * The tag argument is not read.
 */
package com.dorrivo.futures.activity;

import android.view.View;
import android.widget.TabHost;

final class MainDiscoveryTabFactory implements TabHost.TabContentFactory {

	MainDiscoveryTabFactory(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public View createTabContent(String tag) {
		return this.mainActivity.discoveryView.createView();
	}

	final MainActivity mainActivity;
}
