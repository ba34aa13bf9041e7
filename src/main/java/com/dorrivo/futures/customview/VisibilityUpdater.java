package com.dorrivo.futures.customview;

import android.view.View;

final class VisibilityUpdater implements Runnable {
    final ExpandableTextView mTv;

    VisibilityUpdater(ExpandableTextView tv) {
        mTv = tv;
    }

    @Override
    public void run() {
        // Shows the arrow only when the text has more lines than maxLines, so it can be expanded.
        mTv.arrowView.setVisibility(mTv.textView.getLineCount() > mTv.maxLines ? View.VISIBLE : View.GONE);
    }
}
