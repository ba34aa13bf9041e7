/*
 * Lists feedback log entries stored as OrderRecord, one row each, with platform, time and content,
 * and puts the content into an ExpandableTextView. As in the contact feedback list, every getView
 * call attaches new device and version listeners bound to that row's record. Those listeners read
 * the package-private context field, so it must be an Activity.
 */
package com.dorrivo.futures.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.customview.ExpandableTextView;
import com.dorrivo.futures.model.OrderRecord;

import java.util.ArrayList;

/**
 * 反馈记录适配器
 *
 */
@SuppressLint("DefaultLocale")
public final class FeedbackAdapter extends BaseAdapter {

    private ArrayList items;
    /**
     * Read by FeedbackDeviceClickListener and FeedbackVersionClickListener, which cast it to
     * Activity when showing their dialogs.
     */
    Context context;
    private LayoutInflater inflater;

    public FeedbackAdapter(final Context context, final ArrayList items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.feedback_item, null);
        }
        final TextView fbPlatform = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_fb_platform);
        final TextView fbTime = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_fb_time);
        final ExpandableTextView fbContent = (ExpandableTextView) ViewFinder.findViewCached(convertView,
                R.id.tv_fb_content);
        final TextView fbDevice = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_fb_device);
        final TextView fbVersion = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_fb_version);
        final OrderRecord feedback = (OrderRecord) items.get(position);
        // logType is read as the platform text: any case of "ios" shows iOS, and everything else
        // shows Android.
        if (feedback.logType.toLowerCase().indexOf("ios") != -1) {
            fbPlatform.setText("平台：iOS");
        } else {
            fbPlatform.setText("平台：Android");
        }
        // createTime is shown as the feedback time.
        fbTime.setText("时间：" + feedback.createTime);
        // A null or empty crashInfo leaves only the label; otherwise the text starts on a new line
        // after it.
        if (TextUtil.isEmptyOrNull(feedback.crashInfo)) {
            fbContent.setText("内容：");
        } else {
            // Literal backslash-n pairs in crashInfo become real line breaks, so stored text a\nb
            // shows as a and b on two lines.
            fbContent.setText("内容：\n" + feedback.crashInfo.replace("\\n", "\n"));
        }

        // Listeners are created on each bind rather than cached, so a recycled row never keeps the
        // listener of the record it showed before.
        fbDevice.setOnClickListener(new FeedbackDeviceClickListener(this, feedback));
        fbVersion.setOnClickListener(new FeedbackVersionClickListener(this, feedback));

        return convertView;
    }
}
