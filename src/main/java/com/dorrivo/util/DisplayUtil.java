/*
 * Converts density-independent sizes to pixels using the display density, adding 0.5 before the
 * int cast so positive values round instead of truncate.
 */
package com.dorrivo.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 设备屏幕工具类
 */
public final class DisplayUtil {

	/**
	 * Fixed 120 dp conversion from the activity's window metrics: density 1.5 gives 180 + 0.5,
	 * cast to 180.
	 */
	public static int getDp120Px(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float scale = dm.density;
		return (int) (120 * scale + 0.5f);
	}

	/**
	 * 将dip或dp值转换为px值，保证尺寸大小不变
	 * 
	 * @param context
	 *            上下文
	 * @param dpValue
	 *            dp值
	 * @return 对应的px值
	 */
	public static int dpToPx(Context context, int dpValue) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		// 5 dp at density 1.5 gives 7.5 + 0.5 = 8.0, cast to 8, where a plain cast would give 7.
		return (int) (dpValue * metrics.density + 0.5f);
	}

}
