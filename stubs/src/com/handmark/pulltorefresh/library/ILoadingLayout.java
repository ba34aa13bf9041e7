// Stands in for PullToRefresh's ILoadingLayout: the labels a loading layout shows.
package com.handmark.pulltorefresh.library;

/**
 * Only the three label setters are declared here. The library's interface also sets the loading
 * drawable, the text typeface and the last-updated label.
 */
public interface ILoadingLayout {

	void setPullLabel(CharSequence label);

	void setRefreshingLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);
}
