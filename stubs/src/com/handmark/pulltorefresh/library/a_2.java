// Stands in for PullToRefresh's ILoadingLayout under its shrunk name a_2.
package com.handmark.pulltorefresh.library;

public interface a_2 extends ILoadingLayout {
}
