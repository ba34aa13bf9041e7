// Stands in for PullToRefresh's PullToRefreshBase: a refreshable view between a header and a footer loading
// layout; pulling one into view past its height and releasing refreshes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.a.d;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface Mode {
		i PULL_FROM_START = i.PULL_FROM_START;
		i BOTH = i.BOTH;
	}

	private final d header, footer;
	private final T refreshableView;
	/** 加载布局完全露出的高度，也是释放即刷新的拉动距离 */
	private final int fullHeight;
	private final int touchSlop;
	private i mode = i.PULL_FROM_START;
	/** l 或 m，后设的取代先设的 */
	private Object listener;
	private boolean refreshing;
	/** 1 下拉, -1 上拉, 0 未拉动 */
	private int pulling;
	private float downY, pulled;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		header = new com.handmark.pulltorefresh.library.a.e(context, i.PULL_FROM_START, o.VERTICAL, a);
		footer = new com.handmark.pulltorefresh.library.a.e(context, i.PULL_FROM_END, o.VERTICAL, a);
		a.recycle();
		T view = createRefreshableView(context, attrs);
		view.setId(NO_ID);
		addView(header, LayoutParams.MATCH_PARENT, 0);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, LayoutParams.MATCH_PARENT, 0);
		refreshableView = view;
		fullHeight = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(i mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(l listener) {
		this.listener = listener;
	}

	public final void setOnRefreshListener(m listener) {
		this.listener = listener;
	}

	public final a_2 getLoadingLayoutProxy() {
		return a(true, true);
	}

	public final a_2 getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return a(includeStart, includeEnd);
	}

	/** getLoadingLayoutProxy：所得标签写入所选的头部和/或尾部加载布局 */
	public final a_2 a(final boolean includeStart, final boolean includeEnd) {
		return new a_2() {

			@Override
			public void setPullLabel(CharSequence label) {
				if (includeStart) header.setPullLabel(label);
				if (includeEnd) footer.setPullLabel(label);
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				if (includeStart) header.setRefreshingLabel(label);
				if (includeEnd) footer.setRefreshingLabel(label);
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				if (includeStart) header.setReleaseLabel(label);
				if (includeEnd) footer.setReleaseLabel(label);
			}
		};
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** isRefreshing */
	public final boolean h() {
		return refreshing;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		pulling = 0;
		setHeight(header, 0);
		setHeight(footer, 0);
		header.reset();
		footer.reset();
	}

	/** onRefreshComplete */
	public final void i() {
		onRefreshComplete();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulled = 0;
			pulling = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && pulling == 0 && !refreshing) {
			float dy = ev.getY() - downY;
			if (dy > touchSlop && !refreshableView.canScrollVertically(-1)) {
				pulling = 1;
			} else if (dy < -touchSlop && mode != i.PULL_FROM_START && !refreshableView.canScrollVertically(1)) {
				pulling = -1;
			}
		}
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return !refreshing;
		case MotionEvent.ACTION_MOVE:
			if (onInterceptTouchEvent(ev)) {
				d layout = pulling > 0 ? header : footer;
				// Half the finger's travel, so the layout trails the finger.
				pulled = Math.max(0f, (ev.getY() - downY) * pulling / 2f);
				setHeight(layout, (int) pulled);
				layout.pull(pulled / fullHeight);
			}
			return pulling != 0;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling != 0) {
				if (pulled >= fullHeight) {
					startRefresh(pulling);
				} else {
					onRefreshComplete();
				}
				pulling = 0;
				return true;
			}
			return false;
		}
		return false;
	}

	private void startRefresh(int direction) {
		refreshing = true;
		d layout = direction > 0 ? header : footer;
		setHeight(layout, fullHeight);
		layout.refreshing();
		if (listener instanceof l) {
			((l) listener).a((e) this);
		} else if (listener instanceof m) {
			if (direction > 0) {
				((m) listener).a();
			} else {
				((m) listener).b();
			}
		}
	}

	private static void setHeight(View view, int height) {
		view.getLayoutParams().height = height;
		view.requestLayout();
	}
}
