// Stands in for PullToRefresh's PullToRefreshBase under its shrunk name e; the refreshable views extend it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class e<T extends View> extends PullToRefreshBase<T> {

	public e(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
