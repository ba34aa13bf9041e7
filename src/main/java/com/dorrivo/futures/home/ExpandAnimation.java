/*
 * Animates the user-center panel's height toward a fixed target by rewriting its layout height on
 * every frame.
 */
package com.dorrivo.futures.home;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

final class ExpandAnimation extends Animation {
    final UserCenterPage page;
    private final int targetHeight;
    
    ExpandAnimation(UserCenterPage page, int targetHeight) {
        this.page = page;
        this.targetHeight = targetHeight;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) page.expandPanel.getLayoutParams();
        // Height always grows from 0: a target of 400 at interpolatedTime 0.5 gives 200, while a
        // target of 0 gives 0 on every frame.
        params.height = (int) (targetHeight * interpolatedTime);
        page.expandPanel.setLayoutParams(params);
    }

}
