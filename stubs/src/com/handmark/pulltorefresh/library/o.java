package com.handmark.pulltorefresh.library;

// Stands in for PullToRefresh's PullToRefreshBase.Orientation (shrunk name o), passed to the loading layouts.
public enum o {
	VERTICAL
}
