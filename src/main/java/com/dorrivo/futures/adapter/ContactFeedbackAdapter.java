/*
 * Lists contact feedback records of type ContactFeedbackInfo, one row each, with platform, time,
 * content and a phone number. Each getView call binds fresh device and version click listeners to
 * the row's record, so a recycled row opens the dialogs for the record it now shows. Those
 * listeners read the package-private context field and cast it to Activity.
 */
package com.dorrivo.futures.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.model.ContactFeedbackInfo;

import java.util.ArrayList;

/**
 * 反馈记录适配器
 *
 */
@SuppressLint("DefaultLocale")
public final class ContactFeedbackAdapter extends BaseAdapter {

    private ArrayList items;
    /**
     * Package-private so ContactDeviceClickListener and ContactVersionClickListener can reach it;
     * it must be an Activity, or their cast fails on click.
     */
    Context context;
    private LayoutInflater inflater;

    public ContactFeedbackAdapter(final Context context, final ArrayList items) {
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
            convertView = inflater.inflate(R.layout.contact_feedback_item, null);
        }
        final TextView fbPlatform = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_contact_fb_platform);
        final TextView fbTime = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_contact_fb_time);
        final TextView fbContent = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_contact_fb_content);
        final TextView fbPhone = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_contact_fb_phone);
        final TextView fbDevice = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_contact_fb_device);
        final TextView fbVersion = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_contact_fb_version);
        final ContactFeedbackInfo feedback = (ContactFeedbackInfo) items.get(position);
        // platform must be non-null; any case of ios, such as IOS or ios_app, shows iOS, and
        // anything else, including an empty string, shows Android.
        if (feedback.platform.toLowerCase().indexOf("ios") != -1) {
            fbPlatform.setText("平台：iOS");
        } else {
            fbPlatform.setText("平台：Android");
        }
        fbTime.setText("时间：" + feedback.time);
        // A null or empty content leaves just the label.
        if (TextUtil.isEmptyOrNull(feedback.content)) {
            fbContent.setText("内容：");
        } else {
            fbContent.setText("内容：" + feedback.content);
        }

        // The number is shown only when contactInfo is non-empty and all digits; for example 12345
        // is shown, while abc or an empty value shows 匿名 (anonymous).
        if (TextUtil.isEmptyOrNull(feedback.contactInfo) || !TextUtils.isDigitsOnly(feedback.contactInfo)) {
            fbPhone.setText("联系电话：" + "匿名");
        } else {
            fbPhone.setText("联系电话：" + feedback.contactInfo);
        }

        fbDevice.setOnClickListener(new ContactDeviceClickListener(this, feedback));
        fbVersion.setOnClickListener(new ContactVersionClickListener(this, feedback));

        return convertView;
    }
}
