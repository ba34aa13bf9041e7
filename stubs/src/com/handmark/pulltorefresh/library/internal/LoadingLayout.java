// Stands in for PullToRefresh's internal LoadingLayout: an image and a label; subclasses animate the image.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

public abstract class LoadingLayout extends LinearLayout implements ILoadingLayout {

	static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

	protected final ImageView mHeaderImage;

	private final TextView label;
	private CharSequence pullLabel, releaseLabel, refreshingLabel;
	/** 0 复位, 1 拉动, 2 可释放, 3 刷新中 */
	private int state;

	/**
	 * The TypedArray and scrollDirection are ignored here, so text colour, size and background are
	 * fixed. The library reads settings such as ptrHeaderTextColor, ptrHeaderBackground and
	 * ptrDrawable from the TypedArray.
	 */
	public LoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context);
		boolean start = mode != Mode.PULL_FROM_END;
		setGravity((start ? Gravity.BOTTOM : Gravity.TOP) | Gravity.CENTER_HORIZONTAL);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		mHeaderImage = new ImageView(context);
		addView(mHeaderImage);
		label = new TextView(context);
		label.setTextColor(0xff666666);
		label.setTextSize(14);
		label.setPadding(pad, 0, 0, 0);
		addView(label);
		// These labels are fixed strings here. The library takes its default labels from string
		// resources.
		pullLabel = start ? "下拉刷新" : "上拉加载";
		releaseLabel = start ? "松开刷新" : "松开加载";
		refreshingLabel = "正在加载…";
		Drawable drawable = context.getResources().getDrawable(getDefaultDrawableResId());
		mHeaderImage.setImageDrawable(drawable);
		onLoadingDrawableSet(drawable);
		reset();
	}

	protected abstract int getDefaultDrawableResId();

	protected abstract void pullToRefreshImpl();

	protected abstract void onPullImpl(float scale);

	public abstract void onLoadingDrawableSet(Drawable drawable);

	protected abstract void refreshingImpl();

	protected abstract void releaseToRefreshImpl();

	protected abstract void resetImpl();

	/** 拉动进度：1 为可释放刷新 */
	public final void pull(float scale) {
		int s = scale >= 1f ? 2 : 1;
		if (s != state) {
			state = s;
			if (s == 2) {
				releaseToRefreshImpl();
			} else {
				pullToRefreshImpl();
			}
			showLabel();
		}
		onPullImpl(scale);
	}

	public final void refreshing() {
		state = 3;
		refreshingImpl();
		showLabel();
	}

	public final void reset() {
		state = 0;
		resetImpl();
		showLabel();
	}

	private void showLabel() {
		label.setText(state == 2 ? releaseLabel : state == 3 ? refreshingLabel : pullLabel);
	}

	@Override
	public void setPullLabel(CharSequence text) {
		pullLabel = text;
		showLabel();
	}

	@Override
	public void setRefreshingLabel(CharSequence text) {
		refreshingLabel = text;
		showLabel();
	}

	@Override
	public void setReleaseLabel(CharSequence text) {
		releaseLabel = text;
		showLabel();
	}
}
