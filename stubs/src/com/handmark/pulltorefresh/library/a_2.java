package com.handmark.pulltorefresh.library;

// Stands in for PullToRefresh's ILoadingLayout under its shrunk name a_2.
public interface a_2 extends ILoadingLayout {
}
