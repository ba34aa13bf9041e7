// Stands in for PullToRefresh's PullToRefreshBase.Orientation (shrunk name o), passed to the loading layouts.
package com.handmark.pulltorefresh.library;

public enum o {
	VERTICAL
}
