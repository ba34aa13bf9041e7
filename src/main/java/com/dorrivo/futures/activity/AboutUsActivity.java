/*
 * Shows the about screen: initViews finds the views, initData fills in the title, version and
 * hotline, initListeners wires the taps, and doClick and onViewLongClicked react to them. The
 * channel name, channel id and invite code labels are filled only after the logo has been tapped
 * eight times. After that, each of those labels can be long-pressed to copy its text. The invite
 * code from ApiConfig decides both whether the promo icon is hidden and whether the hotline label
 * becomes tappable.
 */
package com.dorrivo.futures.activity;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivo.futures.R;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.settings.ApiConfig;
import com.dorrivo.futures.settings.AppSettings;
import com.dorrivo.futures.settings.ChannelUtil;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.SystemInfo;
import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ToastUtil;

/**
 * 关于页面
 */
public class AboutUsActivity extends StubActivity {

    private ImageView backButton;       // 返回
    private TextView titleView;         // 标题

    private ImageView logoView;         // logo
    private ImageView promoIcon;
    private TextView versionText;       // 版本号
    private TextView channelNameText;   // 渠道信息
    private TextView channelIdText;     // 渠道Id信息
    private TextView inviteCodeText;    // 邀请码信息
    private TextView hotlineText;       // 客服热线

    /**
     * Counts logo taps for as long as this screen lives and is never reset, so every tap from the
     * eighth on rewrites the channel labels again.
     */
    private int clickCount = 0;         // 点击logo8次，显示渠道信息
    
    @Override
    public final void initViews() {
        setContentView(R.layout.activity_about_us);
        
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        
        logoView = (ImageView) findViewById(R.id.iv_logo);
        promoIcon = (ImageView) findViewById(R.id.iv_scan);
        versionText = (TextView) findViewById(R.id.tv_version);
        channelNameText = (TextView) findViewById(R.id.tv_channel);
        channelIdText = (TextView) findViewById(R.id.tv_channel_id);
        inviteCodeText = (TextView) findViewById(R.id.tv_recommend);
        hotlineText = (TextView) findViewById(R.id.tv_hotline);
    }

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:     // 点击返回
                finish();
                break;
            case R.id.iv_logo:      // 点击logo
                clickCount++;
                if (clickCount >= 8) {
                    // "defaultchannel" is handed to ChannelUtil as the fallback channel name.
                    String channelName = ChannelUtil.getChannel(this, "defaultchannel");
                    channelNameText.setText("channelName=" + channelName);
                    String channelId = AppSettings.getInstance(this).getChannelId();
                    // The channel id and invite code labels are written only when a value exists,
                    // so an empty value leaves the label with whatever text it already had.
                    if (!TextUtil.isEmptyOrNull(channelId)) {
                        channelIdText.setText("channelId=" + channelId);
                    }
                    String inviteCode = ApiConfig.getInviteCode(this);
                    if (!TextUtils.isEmpty(inviteCode)) {
                        inviteCodeText.setText("inviteCode=" + inviteCode);
                    }
                }
                break;
            // This case is reached only when initData attached the click listener, and that
            // happens only when an invite code exists.
            case R.id.tv_hotline:    // 客服热线电话
                Dialogs.createServiceDialog(this);
                break;
            default:
                break;
        }    
    }

    @Override
    public final void initData() {
        titleView.setText(getString(R.string.title_about_us));
        versionText.setText("版本:" + SystemInfo.getVersionName(this));

        // Without an invite code the promo icon stays visible, and the hotline label keeps its
        // layout text and gets no click listener.
        String inviteCode = ApiConfig.getInviteCode(this);
        if (!TextUtils.isEmpty(inviteCode)) {
            promoIcon.setVisibility(View.GONE);
            hotlineText.setText("客服热线：400-555-0100");
            // getDimensionPixelSize already converts the dimension to pixels, so the size is
            // applied as raw px to avoid scaling it a second time.
            hotlineText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimensionPixelSize(R.dimen.dp_24));
            hotlineText.setOnClickListener(this);
        }
    }

    @Override
    public final void initListeners() {
        backButton.setOnClickListener(this);
        logoView.setOnClickListener(this);
        
        channelNameText.setOnLongClickListener(this);
        channelIdText.setOnLongClickListener(this);
        inviteCodeText.setOnLongClickListener(this);
    }

    @Override
    public final boolean onViewLongClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_recommend: // 邀请码长按，复制信息
                // Copies the label's full visible text, prefix included, for example "inviteCode="
                // followed by the code; before eight logo taps the label's current layout text is
                // what gets copied.
                AppUtil.copyText(this, inviteCodeText.getText().toString());
                ToastUtil.showToast(this, "邀请码已复制到剪切板");
                break;
            case R.id.tv_channel_id: // 设备id长按，复制信息
                AppUtil.copyText(this, channelIdText.getText().toString());
                ToastUtil.showToast(this, "设备id已复制到剪切板");
                break;
            case R.id.tv_channel: // 渠道长按，复制信息
                AppUtil.copyText(this, channelNameText.getText().toString());
                ToastUtil.showToast(this, "渠道名已复制到剪切板");
                break;
            default:
                break;
        }
        // Returning true marks every long press as handled, including ones on views that match
        // none of the cases.
        return true;
    }
}
