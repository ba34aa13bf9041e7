package com.handmark.pulltorefresh.library;

// Stands in for PullToRefresh's OnRefreshListener (shrunk name l): called on every refresh.
public interface l {

	void a(e refreshView);
}
