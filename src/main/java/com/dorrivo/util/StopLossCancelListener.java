/*
 * A package-private click handler bound to one dialog at construction. Every click on any view
 * carrying it dismisses that dialog, and the view itself is ignored.
 */
package com.dorrivo.util;

import android.app.Dialog;
import android.view.View;

/**
 * 点击后关闭对话框的监听器
 *
 */
final class StopLossCancelListener implements View.OnClickListener {

    /**
     * 关闭的dialog
     */
    private final Dialog dialog;

    /**
     * 构造函数
     *
     * @param dialog 关闭的dialog
     */
    StopLossCancelListener(final Dialog dialog) {
        // Keeps the dialog so that a click can close it later.
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }
}
