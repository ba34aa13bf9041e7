/*
 * Gives one TabHost tab of MessageListActivity its content by returning the view of the
 * MessageListController passed in. Which messages appear depends on that controller alone. The
 * activity is held but never read here.
 */
package com.dorrivo.futures.activity;

import android.view.View;
import android.widget.TabHost;
import com.dorrivo.futures.home.MessageListController;

/**
 * 标签页工厂类
 */
final class MessageListReadTabFactory implements TabHost.TabContentFactory {

	private final MessageListController tabPage;

	final MessageListActivity activity;

	MessageListReadTabFactory(MessageListActivity activity, MessageListController tabPage) {
		this.activity = activity;
		this.tabPage = tabPage;
	}

	/**
	 * The tag is ignored, so each tab needs its own factory and controller.
	 */
	@Override
	public final View createTabContent(String tag) {
		return tabPage.createView();
	}
}
