/*
 * Records the expandable panel's laid-out height into panelHeight, then collapses the panel by
 * setting its layout height to 0; the saved height later becomes the expand target in
 * UserCenterClickListener.
 */
package com.dorrivo.futures.home;

import android.widget.LinearLayout;

public final class CollapseRunnable implements Runnable {

    final UserCenterPage page;
    
    public CollapseRunnable(UserCenterPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.panelHeight = page.expandPanel.getHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) page.expandPanel.getLayoutParams();
        params.height = 0;
        page.expandPanel.setLayoutParams(params);
    }

}
