package com.handmark.pulltorefresh.library;

// Stands in for PullToRefresh's OnRefreshListener2 (shrunk name m). The code implements it either as a()/b()
// or as onPullDownToRefresh/onPullUpToRefresh, so the latter pass on to the former unless overridden.
public interface m {

	default void a() {
	}

	default void b() {
	}

	default void onPullDownToRefresh(PullToRefreshBase refreshView) {
		a();
	}

	default void onPullUpToRefresh(PullToRefreshBase refreshView) {
		b();
	}
}
