/*
 * Ties an AutoSizeTextHelper to a view's layout passes. Only the two-argument constructor can be
 * used from outside the class, because the one-argument one is private.
 */
package com.dorrivo.futures.customview;

import android.view.View;

/**
 * Re-runs autoSizeText whenever the text view is laid out again.
 */
final class LayoutChangeListener implements View.OnLayoutChangeListener {
    final AutoSizeTextHelper helper;

    private LayoutChangeListener(AutoSizeTextHelper helper) {
        this.helper = helper;
    }

    /**
     * The byte argument is ignored and only selects this constructor.
     */
    LayoutChangeListener(AutoSizeTextHelper helper, byte b) {
        this(helper);
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Old and new bounds are never compared, so every callback triggers a resize pass, even
        // one with the same size.
        this.helper.autoSizeText();
    }
}
