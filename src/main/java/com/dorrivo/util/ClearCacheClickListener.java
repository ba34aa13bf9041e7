/*
 * Dismisses the dialog, then deletes the activity's internal cache directory and, only when
 * external storage is mounted, its external cache directory. Finally it shows a success toast.
 */
package com.dorrivo.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;

public final class ClearCacheClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final Activity activity;
	
	public ClearCacheClickListener(Dialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		FileUtil.deleteRecursively(activity.getCacheDir());
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			FileUtil.deleteRecursively(activity.getExternalCacheDir());
		}
		ToastUtil.showToast(activity, "清空成功");
	}
}
