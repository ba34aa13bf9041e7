// Stands in for PullToRefresh's OnRefreshListener (shrunk name l): called on every refresh.
package com.handmark.pulltorefresh.library;

public interface l {

	void a(e refreshView);
}
