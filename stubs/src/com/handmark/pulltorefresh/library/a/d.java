// Stands in for PullToRefresh's internal LoadingLayout (shrunk name a.d): an image and a label; subclasses animate the image.
package com.handmark.pulltorefresh.library.a;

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
import com.handmark.pulltorefresh.library.i;
import com.handmark.pulltorefresh.library.o;

public abstract class d extends LinearLayout implements ILoadingLayout {

	static final Interpolator a = new LinearInterpolator();

	protected final ImageView b;

	private final TextView label;
	private CharSequence pullLabel, releaseLabel, refreshingLabel;
	/** 0 复位, 1 拉动, 2 可释放, 3 刷新中 */
	private int state;

	public d(Context context, i mode, o scrollDirection, TypedArray attrs) {
		super(context);
		boolean start = mode != i.PULL_FROM_END;
		setGravity((start ? Gravity.BOTTOM : Gravity.TOP) | Gravity.CENTER_HORIZONTAL);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		b = new ImageView(context);
		addView(b);
		label = new TextView(context);
		label.setTextColor(0xff666666);
		label.setTextSize(14);
		label.setPadding(pad, 0, 0, 0);
		addView(label);
		pullLabel = start ? "下拉刷新" : "上拉加载";
		releaseLabel = start ? "松开刷新" : "松开加载";
		refreshingLabel = "正在加载…";
		Drawable drawable = context.getResources().getDrawable(getDefaultDrawableResId());
		b.setImageDrawable(drawable);
		a(drawable);
		reset();
	}

	protected abstract int getDefaultDrawableResId();

	protected abstract void a();

	protected abstract void a(float scale);

	public abstract void a(Drawable drawable);

	protected abstract void b();

	protected abstract void c();

	protected abstract void d();

	/** 拉动进度：1 为可释放刷新 */
	public final void pull(float scale) {
		int s = scale >= 1f ? 2 : 1;
		if (s != state) {
			state = s;
			if (s == 2) {
				c();
			} else {
				a();
			}
			showLabel();
		}
		a(scale);
	}

	public final void refreshing() {
		state = 3;
		b();
		showLabel();
	}

	public final void reset() {
		state = 0;
		d();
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
