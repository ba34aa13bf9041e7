/*
 * ExpandableListView that measures to its full content height, so it can sit inside a ScrollView,
 * which then does all the scrolling.
 */
package com.dorrivo.futures.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 自适应高度的ExpandableListView，可以嵌入在ScrollView中
 */
public class ExpandableListViewForScrollView extends ExpandableListView {

    public ExpandableListViewForScrollView(Context context) {
        super(context);
    }

    public ExpandableListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableListViewForScrollView(Context context, AttributeSet attrs,
                                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 重写onMeasure之后，ListView的高度处理为子条目总共的高度，宽还是原本的宽，由外面的ScrollView进行整体的滚动。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's 30 size bits. With
        // AT_MOST the list measures every row rather than only one, as it would under UNSPECIFIED.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
