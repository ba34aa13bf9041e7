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

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.internal.RotateLoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** The directions the view may be pulled. */
	public enum Mode {
		/**
		 * The library's Mode also has DISABLED and MANUAL_REFRESH_ONLY, which this stub lacks.
		 */
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	/** The scroll direction, passed to the loading layouts. */
	public enum Orientation {
		VERTICAL
	}

	/** Called on every refresh. */
	public interface OnRefreshListener {

		void onRefresh(PullToRefreshBase refreshView);
	}

	/** Called on a pull from the start or from the end. */
	public interface OnRefreshListener2 {

		/**
		 * These callbacks take no argument here. The library's OnRefreshListener2 passes the
		 * pulled view to both of them.
		 */
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}

	private final LoadingLayout header, footer;
	private final T refreshableView;
	/** 加载布局完全露出的高度，也是释放即刷新的拉动距离 */
	private final int fullHeight;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	/** OnRefreshListener 或 OnRefreshListener2，后设的取代先设的 */
	private Object listener;
	private boolean refreshing;
	/** 1 下拉, -1 上拉, 0 未拉动 */
	private int pulling;
	private float downY, pulled;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		header = new RotateLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, a);
		footer = new RotateLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, a);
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

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2 listener) {
		this.listener = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	/** 所得标签写入所选的头部和/或尾部加载布局 */
	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {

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

	public final void onRefreshComplete() {
		refreshing = false;
		pulling = 0;
		// Both layouts drop to zero height at once. The library scrolls the layout back smoothly.
		setHeight(header, 0);
		setHeight(footer, 0);
		header.reset();
		footer.reset();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulled = 0;
			pulling = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && pulling == 0 && !refreshing) {
			float dy = ev.getY() - downY;
			// A pull down starts in every mode, even PULL_FROM_END. The library allows it only
			// when the mode is PULL_FROM_START or BOTH.
			if (dy > touchSlop && !refreshableView.canScrollVertically(-1)) {
				pulling = 1;
			} else if (dy < -touchSlop && mode != Mode.PULL_FROM_START && !refreshableView.canScrollVertically(1)) {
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
				LoadingLayout layout = pulling > 0 ? header : footer;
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
		LoadingLayout layout = direction > 0 ? header : footer;
		setHeight(layout, fullHeight);
		layout.refreshing();
		if (listener instanceof OnRefreshListener) {
			((OnRefreshListener) listener).onRefresh(this);
		} else if (listener instanceof OnRefreshListener2) {
			if (direction > 0) {
				((OnRefreshListener2) listener).onPullDownToRefresh();
			} else {
				((OnRefreshListener2) listener).onPullUpToRefresh();
			}
		}
	}

	private static void setHeight(View view, int height) {
		view.getLayoutParams().height = height;
		view.requestLayout();
	}
}
