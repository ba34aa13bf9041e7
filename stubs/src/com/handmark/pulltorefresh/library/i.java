// Stands in for PullToRefresh's PullToRefreshBase.Mode (shrunk name i): the directions a view may be pulled.
package com.handmark.pulltorefresh.library;

public enum i {
	PULL_FROM_START, PULL_FROM_END, BOTH
}
