/*
 * Vertical LinearLayout that shows text clipped to a fixed number of lines, with a right-aligned
 * arrow below it, and switches between clipped and full height when tapped. The constructor builds
 * both child views in code, reads textSize, textColor, maxLines and text from XML attributes, and
 * fixes the text height to maxLines lines. onClick flips expanded, rotates the arrow by 180
 * degrees and hands the start height and height change to an ExpandAnimation on the text view.
 * Taps do nothing while the text has no more lines than maxLines.
 */
package com.dorrivo.futures.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivo.util.DisplayUtil;
import com.dorrivo.futures.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener{
    TextView textView;
    ImageView arrowView;
    // The content text size
    private float textSize = 14;
    // The content text color
    private int textColor = Color.BLACK;
    // The content text
    private String text="";

    /**
     * Lines shown while collapsed (default 2, overridable by the maxLines attribute); onClick acts
     * only on text with more lines than this.
     */
    int maxLines = 2;


    public ExpandableTextView(Context context) {
        this(context,null);
    }
    public ExpandableTextView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        this.setOrientation(LinearLayout.VERTICAL);

        textView= new TextView(getContext());
        // 15dp left and right padding, converted to pixels by DisplayUtil.dpToPx.
        textView.setPadding(DisplayUtil.dpToPx(getContext(),15),0,DisplayUtil.dpToPx(getContext(),15),0);
        this.addView(textView, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity=Gravity.RIGHT;
        arrowView = new ImageView(getContext());
        arrowView.setPadding(DisplayUtil.dpToPx(getContext(),15),DisplayUtil.dpToPx(getContext(),10),DisplayUtil.dpToPx(getContext(),15),DisplayUtil.dpToPx(getContext(),10));
        arrowView.setImageResource(R.drawable.arrow_down);
        this.addView(arrowView,params);

        // getIndex visits only attributes set in XML, so the fields keep their defaults for any
        // that are absent.
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.ExpandableTextView);
        int indexCount=typedArray.getIndexCount();

        for(int i=0;i<indexCount;i++){
            int index=typedArray.getIndex(i);
            switch(index){
                case R.styleable.ExpandableTextView_textSize:
                    textSize=typedArray.getDimension(index,14);

                    break;
                case R.styleable.ExpandableTextView_textColor:
                    textColor=typedArray.getColor(index, getResources().getColor(R.color.inside_win_tab_button_normal));

                    break;
                case R.styleable.ExpandableTextView_maxLines:
                    maxLines=typedArray.getInt(index,2);

                    break;
                case R.styleable.ExpandableTextView_text:
                    text=typedArray.getString(index);

                    break;
            }

        }
        typedArray.recycle();

        // Sizes are in pixels here: getDimension returns pixels, and the default of 14 is also
        // taken as 14 px.
        textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setText(text);
        // Collapsed height is lineHeight × maxLines, e.g. 40 px lines with maxLines 2 give 80 px;
        // further lines are clipped.
        textView.setHeight(textView.getLineHeight()*maxLines);
       // Posted, so it runs on a later turn of the message queue, after this constructor returns.
       this.post(new VisibilityUpdater(this));

        // Neither child is made clickable, so a tap on the text or on the arrow reaches this
        // layout and toggles it.
        this.setOnClickListener(this);
    }
    public String getText() {
        return textView.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // 只有文字行数超过折叠行数时才能展开或收起
        if(textView.getLineCount()>maxLines){
            expanded = !expanded;
            // 清除动画
            textView.clearAnimation();

            // The current height is where the animation starts, and the change is measured from
            // it. With 40 px lines, 5 lines of text and maxLines 2 from 80 px, expanding gives 5 ×
            // 40 − 80 = 120 and collapsing gives 80 − 200 = −120.
            final int height = textView.getHeight();

            int deltaHeight;
            if (expanded) {
                // 展开时应该等于全部文字高度
                deltaHeight = textView.getLineCount() * textView.getLineHeight();//若展开显示，计算其高度
                deltaHeight = deltaHeight - height;
                //设置旋转角度，参数为顺时针旋转参数
                RotateAnimation rotate = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF,
                        0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(300);
                // fillAfter keeps the arrow at 180 degrees after the 300 ms turn; the collapse
                // rotation starts from 180 and brings it back to 0.
                rotate.setFillAfter(true);
                arrowView.startAnimation(rotate);
            } else {
                deltaHeight = textView.getLineHeight() * maxLines;
                deltaHeight = deltaHeight - height;
                //设置旋转角度，参数为顺时针旋转参数，此处恢复为0度
                RotateAnimation rotate = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF,
                        0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(300);
                rotate.setFillAfter(true);
                arrowView.startAnimation(rotate);
            }

            // Runs on textView for the same 300 ms as the arrow rotation.
            ExpandAnimation animation = new ExpandAnimation(this, height, deltaHeight);

            animation.setDuration(300);//动画的时长
            textView.startAnimation(animation);
        }
    }

    /**
     * Changes only the text; the fixed height and the arrow state stay as they are.
     */
    public void setText(String str){
        textView.setText(str);
    }

    /** 是否为展开状态 */
    private boolean expanded;

}
