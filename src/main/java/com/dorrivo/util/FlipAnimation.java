/*
 * Animation that spins a view by an interpolated fraction of maxDegrees around a pivot set through
 * setPivot. setPivot must be called before the animation runs, because until then maxDegrees is 0
 * and the view does not rotate.
 */
package com.dorrivo.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 控件翻转动画效果
 */
public final class FlipAnimation extends Animation {

	private int axis;
	private float pivotX = 0.0f;
	private float pivotY = 0.0f;
	private float maxDegrees = 0.0f;

	/**
	 * Besides the pivot, this sets two full turns (720 degrees) about the Y axis, so at
	 * interpolatedTime 0.5 the view has turned 360 degrees.
	 */
	public void setPivot(float x, float y) {
		this.pivotX = x;
		this.pivotY = y;
		this.maxDegrees = 360.0f * 2;// 720
		this.axis = 0;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final Matrix matrix = t.getMatrix();
		// A new Camera each frame holds only this frame's 3D rotation; save and restore bracket
		// it.
		final Camera camera = new Camera();
		camera.save();

		if (this.axis == 0) {
			camera.rotateY(this.maxDegrees * interpolatedTime);
		} else if (this.axis == 1) {
			camera.rotateX(this.maxDegrees * interpolatedTime);
		}

		camera.getMatrix(matrix);
		camera.restore();
		// Moving the pivot to the origin before the rotation and back afterwards makes the view
		// spin about the pivot instead of its top-left corner.
		matrix.preTranslate(-this.pivotX, -this.pivotY);
		matrix.postTranslate(this.pivotX, this.pivotY);
	}
}
