/*
 * Shows the app's custom toasts. showToast builds a toast on the toast_frame background with
 * centered white 16sp text, placed 80 dp above the bottom. runOnUiThreadWithToast wraps the same
 * call in a ToastRunnable so background threads can use it, and it also re-enables a button.
 */
package com.dorrivo.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrivo.futures.R;

public final class ToastUtil {

	/**
	 * 在UI线程显示Toast
	 * 
	 * @param what
	 *            请求码，用于在上下文中区分唯一的UI请求
	 * @param activity
	 *            当前页面
	 * @param text
	 *            响应结果文本
	 * @param button
	 *            支持toast提示的控件，提示结束后恢复控件启用状态
	 */
	public static void runOnUiThreadWithToast(int what,
			Activity activity,
			String text,
			View button) {
		// Activity.runOnUiThread runs the runnable at once when already on the UI thread and posts
		// it otherwise.
		activity.runOnUiThread(new ToastRunnable(button, text, what,
				activity));
	}

	/**
	 * 显示自定义的Toast
	 * 
	 * @param context
	 * @param text
	 */
	public static void showToast(Context context, String text) {
		Toast toast = new Toast(context);
		// The offset is converted to pixels: density 3 gives 80 * 3 + 0.5 = 240.5, cast to 240.
		float realDensity = context.getResources().getDisplayMetrics().density;
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
				(int) ((80 * realDensity) + 0.5f));

		// 根据文字内容多少确定时长显示
		if (text.length() > 15) {
			toast.setDuration(Toast.LENGTH_LONG);
		} else {
			toast.setDuration(Toast.LENGTH_SHORT);
		}

		// 设置自定义样式Toast
		LinearLayout toastLayout = new LinearLayout(context);
		toastLayout.setBackgroundResource(R.drawable.toast_frame);
		toastLayout.setOrientation(LinearLayout.VERTICAL);
		// This same params object is later given margins and set on the text view, so the layout
		// and the text view share it.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		toastLayout.setLayoutParams(params);
		toastLayout.setGravity(Gravity.CENTER);

		TextView toastTextView = new TextView(context);
		params.leftMargin = DisplayUtil.dpToPx(context, 5);
		params.rightMargin = DisplayUtil.dpToPx(context, 5);
		toastTextView.setLayoutParams(params);
		toastTextView.setTextColor(Color.WHITE);
		toastTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		toastTextView.setText(text);
		toastTextView.setGravity(Gravity.CENTER);
		toastLayout.addView(toastTextView);

		toast.setView(toastLayout);
		toast.show();
	}
}
