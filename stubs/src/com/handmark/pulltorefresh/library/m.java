// Stands in for PullToRefresh's OnRefreshListener2 (shrunk name m): a() on a pull from the start, b() on a pull from the end.
package com.handmark.pulltorefresh.library;

public interface m {

	void a();

	void b();
}
