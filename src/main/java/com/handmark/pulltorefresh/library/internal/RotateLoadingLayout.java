/*
 * A pull-to-refresh loading indicator that turns its header image in step with the pull and spins
 * it continuously while refreshing. Pull progress arrives through onPullImpl, which rotates the
 * image through a shared matrix around the pivot that onLoadingDrawableSet derives from the
 * drawable's size. refreshingImpl starts the repeating view animation, and resetImpl stops it and
 * returns the matrix to identity, so the next pull starts from 0 degrees. The pull-state callbacks
 * pullToRefreshImpl and releaseToRefreshImpl do nothing, leaving all movement to onPullImpl and
 * the animation.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;

/**
 * 拉动时按进度旋转图片，刷新时播放循环旋转动画
 */
public final class RotateLoadingLayout extends LoadingLayout {

	/** 矩阵 */
	private final Matrix matrix;
	/** 动画 */
	private final Animation animation;
	/** 当拉动时是否需要旋转 */
	private final boolean rotateWhilePulling;
	/** 旋转轴心X */
	private float pivotX;
	/** 旋转轴心Y */
	private float pivotY;

	public RotateLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		// Rotation that follows the pull is on unless the layout attribute turns it off; false
		// selects the delayed half turn in onPullImpl.
		rotateWhilePulling = attrs.getBoolean(R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling, true);

		// The image matrix only takes effect with the MATRIX scale type, so without this the pull
		// rotation in onPullImpl would not show.
		mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);
		matrix = new Matrix();
		// Starts from an identity matrix, so the image is unrotated until the first pull.
		mHeaderImage.setImageMatrix(matrix);

		// Two full turns per 1200 ms cycle, pivoting on the view's own centre, restarting until
		// resetImpl() clears the animation.
		animation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(ANIMATION_INTERPOLATOR);
		animation.setDuration(1200);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
	}

	/**
	 * Entering the pull state changes nothing; the image moves only through onPullImpl.
	 */
	@Override
	protected void pullToRefreshImpl() {
	}

	/**
	 * 根据拉动进度旋转图片
	 */
	@Override
	protected void onPullImpl(float progress) {
		float angle;
		if (rotateWhilePulling) {
			// Rotation follows pull progress directly: progress 1.0 gives 90 degrees and 2.0 gives
			// 180.
			angle = progress * 90f;
		} else {
			// Holds at 0 until progress 0.5, then turns 360 degrees per unit and stops at 180 from
			// progress 1.0. For example, 0.75 gives 90.
			angle = Math.max(0f, Math.min(180f, progress * 360f - 180f));
		}
		// The pivot stays at 0,0 until onLoadingDrawableSet has received a non-null drawable.
		matrix.setRotate(angle, pivotX, pivotY);
		// The view keeps its own copy of the image matrix, so the new rotation shows only once the
		// matrix is passed again.
		mHeaderImage.setImageMatrix(matrix);
	}

	/**
	 * 根据图片尺寸计算旋转轴心
	 */
	@Override
	public void onLoadingDrawableSet(Drawable drawable) {
		// A null drawable keeps the previous pivot.
		if (drawable != null) {
			// Half the intrinsic size, rounded: a 45-pixel-wide drawable gives pivotX 23.
			pivotX = Math.round(drawable.getIntrinsicWidth() / 2f);
			pivotY = Math.round(drawable.getIntrinsicHeight() / 2f);
		}
	}

	/**
	 * 开始循环旋转动画
	 */
	@Override
	protected void refreshingImpl() {
		// The view animation turns the whole image view on top of any matrix rotation left from
		// pulling, until resetImpl clears it.
		mHeaderImage.startAnimation(animation);
	}

	/**
	 * Reaching the release threshold changes nothing either; rotation keeps following onPullImpl.
	 */
	@Override
	protected void releaseToRefreshImpl() {
	}

	/**
	 * 停止动画并重置矩阵
	 */
	@Override
	protected void resetImpl() {
		mHeaderImage.clearAnimation();
		// The matrix is null only if this runs before the constructor assigns it, such as from the
		// superclass constructor.
		if (matrix != null) {
			// Resetting to identity removes any rotation left from pulling.
			matrix.reset();
			mHeaderImage.setImageMatrix(matrix);
		}
	}

	@Override
	protected int getDefaultDrawableResId() {
		// The base class uses this drawable when no custom loading drawable is set.
		return R.drawable.default_ptr_rotate;
	}
}
