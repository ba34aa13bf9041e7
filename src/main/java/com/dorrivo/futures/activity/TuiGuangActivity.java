/*
 * Shows the promotion screen. loadData disables the withdraw, invitee-list and copy controls and
 * requests the promotion details through TradeApi. The response, parsed in onHandleMessage, fills
 * in the invite code, link, commission rate, balance and invitee count, then turns those controls
 * back on. Whether ApiConfig holds an invite code decides if the user is treated as a first-level
 * agent, which changes the link, the rate and the banner. doClick copies the code or link, shares
 * the link through ShareSDK platforms, a QR dialog or SMS, sends a withdrawal request answered as
 * message 151, and opens the rules or invitee screens with stored response data.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.DisplayUtil;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.ShareImageUtil;
import com.dorrivo.util.SimpleDismissListener;
import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.ApiClient;
import com.dorrivo.futures.api.TradeApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.qrcode.QrCodeEncoder;
import com.dorrivo.futures.settings.ApiConfig;

/**
 * @description 推广邀请帮赚。
 */
public class TuiGuangActivity extends StubActivity {
    private ImageView backButton;
    private TextView titleText;
    private TextView rulesButton;
    private TextView withdrawableMoneyText;
    private TextView withdrawButton;
    private TextView commissionRateText;
    private LinearLayout invitePeopleRow;
    private TextView inviteCountText;
    private TextView inviteCodeText;
    private TextView copyCodeButton;
    private TextView copyLinkButton;
    private TextView shareWechatButton;
    private TextView shareMomentsButton;
    private TextView shareQqButton;
    private TextView shareQrButton;
    private TextView shareWeiboButton;
    private TextView shareSmsButton;
    /**
     * Banner shown only to first-level agents; initData hides it when ApiConfig already holds an
     * invite code.
     */
    private LinearLayout bannerLayout;
    // 推广规则
    private String rulesData = "";
    // 推广邀请码
    private String inviteCode = "";
    // 分享链接
    private String inviteLink = "";
    // 总邀请人数
    private String myUsers = "";
    // 总交易人数
    private String tradeUsers = "";
    // 可提现账户余额
    private double withdrawableMoney;
    // 复用分享事件处理器
    private PlatformActionListener shareListener = new TuiGuangShareListener(this);

    /**
     * Inflates the layout, starts ShareSDK and binds every view field. initData, initListeners,
     * loadData and the message handler all dereference these fields, so this must run before any
     * of them.
     */
    @Override
    public final void initViews() {
        setContentView(R.layout.activity_tui_guang);
        // 初始化ShareSDK
        ShareSDK.initSDK(this);
        backButton = (ImageView) findViewById(R.id.back_button);
        titleText = (TextView) findViewById(R.id.title_text);
        rulesButton = (TextView) findViewById(R.id.rules_button);
        withdrawableMoneyText = (TextView) findViewById(R.id.withdrawable_money_text);
        withdrawButton = (TextView) findViewById(R.id.withdraw_button);
        commissionRateText = (TextView) findViewById(R.id.commission_rate_text);
        invitePeopleRow = (LinearLayout) findViewById(R.id.invite_people_row);
        inviteCountText = (TextView) findViewById(R.id.invite_count_text);
        inviteCodeText = (TextView) findViewById(R.id.invite_code_text);
        copyCodeButton = (TextView) findViewById(R.id.copy_code_button);
        copyLinkButton = (TextView) findViewById(R.id.copy_link_button);
        shareWechatButton = (TextView) findViewById(R.id.share_wechat_button);
        shareMomentsButton = (TextView) findViewById(R.id.share_moments_button);
        shareQqButton = (TextView) findViewById(R.id.share_qq_button);
        shareQrButton = (TextView) findViewById(R.id.share_qr_button);
        shareWeiboButton = (TextView) findViewById(R.id.share_weibo_button);
        shareSmsButton = (TextView) findViewById(R.id.share_sms_button);
        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
    }

    @Override
    public final void onHandleMessage(Message msg) {
        // Responses arrive here on the activity's handler, keyed by the request code in msg.what.
        switch (msg.what) {
            // Parses the promotion-detail JSON. The raw text is kept in rulesData first, so the
            // rules screen receives it even if a later getter fails.
            case 149:
                try {
                    // 获取推广信息返回
                    rulesData = msg.obj.toString();
                    // 拿到有关数据
                    JSONObject responseObject = JSONObject.parseObject(rulesData);
                    // fastjson returns null for a missing key, so a response without ResultData
                    // throws on the next line. The catch only logs it, leaving the initData
                    // defaults and the controls disabled by loadData.
                    JSONObject resultData = responseObject.getJSONObject("ResultData");
                    inviteCode = resultData.getString("InviteCode");
                    inviteCodeText.setText("我的邀请码：" + inviteCode);
                    // 区别一级代理和二级代理
                    if (TextUtils.isEmpty(ApiConfig.getInviteCode(this))) {
                        // 是一级
                        // 拿到邀请链接
                        inviteLink = resultData.getString("InviteLink");
                        // Only first-level agents (no stored invite code) take the rate from the
                        // response, e.g. 30 becomes the formatted amount plus "%". Second-level
                        // agents keep the fixed 10% set in initData.
                        commissionRateText.setText(
                                AppUtil.formatAmount(resultData.getDouble("CommissionRate")) + "%"
                        );
                    } else {
                        // 就是二级
                        inviteLink = "" + inviteCode;
                    }
                    // Re-enables the controls loadData turned off. Because every step runs in
                    // order inside one try, a getter that throws earlier leaves these and all
                    // later controls disabled, while the fields already assigned keep their new
                    // values.
                    copyCodeButton.setEnabled(true);
                    copyLinkButton.setEnabled(true);
                    // Kept as a field because the withdraw click reads it: only a value above zero
                    // sends the request.
                    withdrawableMoney = resultData.getDouble("CanWithdrawMoney");
                    withdrawableMoneyText.setText(AppUtil.formatAmount(
                            withdrawableMoney
                    ));
                    withdrawButton.setEnabled(true);
                    // Both counts are kept as strings and passed unchanged as extras to
                    // InvitePeopleListActivity.
                    myUsers = resultData.getString("MyUser");
                    inviteCountText.setText(myUsers);
                    tradeUsers = resultData.getString("TradeUser");
                    // The invitee row becomes clickable only once myUsers and tradeUsers hold
                    // response values.
                    invitePeopleRow.setEnabled(true);
                    // 显示推广规则入口
                    rulesButton.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    AppUtil.logException(e);
                }
                break;
            // Answer to the withdrawal request sent from doClick with code 151. Afterwards the
            // promotion details are requested again so the displayed balance can be updated.
            // loadData's disabling is not repeated here, so the controls stay enabled while that
            // request runs.
            case 151:
                // 提取佣金返回
                ToastUtil.showToast(this, "");
                try {
                    TradeApi.queryPromotionDetail(
                            this,
                            Dialogs.createStatusDialog(this, 1),
                            handler
                    );
                } catch (Exception e) {
                    AppUtil.logException(e);
                }
            default:
                break;
        }
    }

    /**
     * Writes placeholder values shown until the response arrives. A user with a stored invite code
     * is treated as second-level: the rate is set to 10% and the banner is removed. A first-level
     * user sees 0% until onHandleMessage writes the server rate.
     */
    @Override
    public final void initData() {
        titleText.setText(getString(R.string.tgbz));
        rulesButton.setText(getString(R.string.tgzz));
        withdrawableMoneyText.setText("0");
        inviteCountText.setText("0");
        // 区别一级代理和二级代理
        if (!TextUtils.isEmpty(ApiConfig.getInviteCode(this))) {
            // 不是一级代理
            commissionRateText.setText("10%");
            bannerLayout.setVisibility(View.GONE);
        } else {
            commissionRateText.setText("0%");
        }
    }

    /**
     * All click listeners point at this activity, and doClick tells the views apart by id.
     */
    @Override
    public final void initListeners() {
        backButton.setOnClickListener(this);
        rulesButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        invitePeopleRow.setOnClickListener(this);
        copyCodeButton.setOnClickListener(this);
        copyLinkButton.setOnClickListener(this);
        shareWechatButton.setOnClickListener(this);
        shareMomentsButton.setOnClickListener(this);
        shareQqButton.setOnClickListener(this);
        shareQrButton.setOnClickListener(this);
        shareWeiboButton.setOnClickListener(this);
        shareSmsButton.setOnClickListener(this);
    }

    /**
     * Disables every control that needs response data, so a click cannot copy an empty code or
     * link, withdraw against an unknown balance, or open the list with empty counts. The share
     * buttons stay enabled; each checks inviteLink itself.
     */
    @Override
    public final void loadData() {
        // 拿取推广信息
        try {
            withdrawButton.setEnabled(false);
            invitePeopleRow.setEnabled(false);
            copyCodeButton.setEnabled(false);
            copyLinkButton.setEnabled(false);
            TradeApi.queryPromotionDetail(
                    this, Dialogs.createStatusDialog(this, 1), handler
            );
        } catch (Exception e) {
            AppUtil.logException(e);
        }
    }

    /**
     * Handles clicks on the views registered in initListeners. Cases that need the parsed link
     * return silently while inviteLink is still empty.
     */
    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // 返回上一级
                finish();
                break;
            // rulesData is the raw response text. TuiGuangRulesActivity parses it again under the
            // "rules" extra.
            case R.id.rules_button:
                // 打开推广规则页面，把数据先传过去
                Intent rules = new Intent(this, TuiGuangRulesActivity.class);
                rules.putExtra("rules", rulesData);
                startActivity(rules);
                break;
            case R.id.withdraw_button:
                // A balance of 0 or less, including the initial 0 before any response, only shows
                // a toast and sends nothing.
                if (withdrawableMoney > 0) {
                    try {
                        Dialog dialog = Dialogs.createStatusDialog(this, 1);
                        // The status dialog is created before the network check but is used only
                        // when the request is actually sent.
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            // 提取佣金，结果以消息151返回
                            ApiClient.getInstance().sendRequest(
                                    this, "wqb/fetchreward", null, true, 151, null, dialog, handler
                            );
                        } else {
                            ToastUtil.showToast(this, "当前网络已断开，请检查网络设置");
                        }
                    } catch (Exception e) {
                        AppUtil.logException(e);
                    }
                } else {
                    ToastUtil.showToast(this, "您没有可提取的佣金");
                }
                break;
            case R.id.invite_people_row:
                // 打开邀请好友列表，把数据传过去
                Intent invitePeopleList = new Intent(
                        this,
                        InvitePeopleListActivity.class
                );
                // Both values can be empty strings only if the row were clicked before a response,
                // which loadData prevents by disabling the row.
                invitePeopleList.putExtra("invite_people_count", myUsers);
                invitePeopleList.putExtra("trade_people_count", tradeUsers);
                startActivity(invitePeopleList);
                break;
            case R.id.copy_code_button:
                // Copies whatever inviteCode holds; the button is enabled only after case 149
                // assigned it.
                AppUtil.copyText(this, inviteCode);
                ToastUtil.showToast(this, "邀请码已复制到剪切板");
                break;
            case R.id.copy_link_button:
                AppUtil.copyText(this, inviteLink);
                ToastUtil.showToast(this, "邀请链接已复制到剪切板");
                break;
            case R.id.share_wechat_button:
                // WeChat chat share sends a web-page card: title, full promo text containing the
                // link, saved app logo as thumbnail, and the link as target URL.
                if (!TextUtil.isEmptyOrNull(inviteLink)) {
                    Platform.ShareParams params = new Platform.ShareParams();
                    // 设置分享类型
                    params.setShareType(Platform.SHARE_WEBPAGE);
                    // 设置分享标题
                    params.setTitle(
                            "邀请您马上注册-" + getString(R.string.app_name)
                    );
                    // 设置分享描述
                    params.setText(
                            getString(R.string.app_name)
                            + "，掌上期货交易神器！！1分钟注册，随时随地操盘投资，史上最低准入门槛，仅需160元保证金，8元手续费即可开启期货之旅。"
                            + "现注册就送160元操盘券，邀请好友操盘还可享受30%佣金提成，还在犹豫什么？马上下载！！链接：["
                            + inviteLink
                            + "]"
                    );
                    // 设置分享缩略图
                    params.setImagePath(ShareImageUtil.saveLogo(this));
                    // 设置分享链接
                    params.setUrl(inviteLink);
                    // 获取平台对象
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    // The same listener instance is reused for every platform, so share results
                    // from all buttons are reported in one place.
                    wechat.setPlatformActionListener(shareListener);
                    wechat.share(params);
                }
                break;
            case R.id.share_moments_button:
                // Moments share uses the same web-page card as WeChat chat but without the
                // description text.
                if (!TextUtil.isEmptyOrNull(inviteLink)) {
                    Platform.ShareParams params = new Platform.ShareParams();
                    // 设置分享类型
                    params.setShareType(Platform.SHARE_WEBPAGE);
                    // 设置分享标题
                    params.setTitle(
                            "邀请您马上注册-" + getString(R.string.app_name)
                    );
                    // 设置分享缩略图
                    params.setImagePath(ShareImageUtil.saveLogo(this));
                    // 设置分享链接
                    params.setUrl(inviteLink);
                    // 获取平台对象
                    Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                    wechatMoments.setPlatformActionListener(shareListener);
                    wechatMoments.share(params);
                }
                break;
            case R.id.share_qq_button:
                // QQ takes the target link through setTitleUrl instead of setUrl, with the same
                // title, text and logo as WeChat.
                if (!TextUtil.isEmptyOrNull(inviteLink)) {
                    Platform.ShareParams params = new Platform.ShareParams();
                    // 设置分享标题
                    params.setTitle(
                            "邀请您马上注册-" + getString(R.string.app_name)
                    );
                    // 设置分享描述
                    params.setText(
                            getString(R.string.app_name)
                            + "，掌上期货交易神器！！1分钟注册，随时随地操盘投资，史上最低准入门槛，仅需160元保证金，8元手续费即可开启期货之旅。"
                            + "现注册就送160元操盘券，邀请好友操盘还可享受30%佣金提成，还在犹豫什么？马上下载！！链接：["
                            + inviteLink
                            + "]"
                    );
                    // 设置分享链接
                    params.setTitleUrl(inviteLink);
                    // 设置分享缩略图
                    params.setImagePath(ShareImageUtil.saveLogo(this));
                    // 获取平台对象
                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    qq.setPlatformActionListener(shareListener);
                    qq.share(params);
                }
                break;
            case R.id.share_qr_button:
                if (!TextUtil.isEmptyOrNull(inviteLink)) {
                    // 弹窗
                    Dialog dialog = new Dialog(this, R.style.qr_code_dialog);
                    View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_qr_code, null);
                    // ViewFinder looks up the QR image and close button inside the freshly
                    // inflated dialog view, not in the activity layout.
                    ImageView qrCodeImage = (ImageView) ViewFinder.findViewCached(contentView, R.id.qr_code_image);
                    ImageView closeButton = (ImageView) ViewFinder.findViewCached(contentView, R.id.qr_close_button);
                    // 生成邀请链接的二维码
                    qrCodeImage.setImageBitmap(QrCodeEncoder.encodeBitmap(inviteLink,
                            DisplayUtil.getDp120Px(this), DisplayUtil.getDp120Px(this)));
                    // The close icon dismisses this dialog instance only.
                    closeButton.setOnClickListener(new SimpleDismissListener(dialog));
                    dialog.setContentView(contentView);
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.CENTER);
                    // 弹窗铺满屏幕
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // Width and height are taken from the display metrics so the dialog window
                    // covers the whole screen, with the QR image centred on it.
                    attributes.width = getResources().getDisplayMetrics().widthPixels;
                    attributes.height = getResources().getDisplayMetrics().heightPixels;
                    window.setAttributes(attributes);
                    dialog.show();
                }
                break;
            case R.id.share_weibo_button:
                // Weibo gets only the promo text and, as its image, a QR code of the link saved by
                // ShareImageUtil rather than the logo.
                if (!TextUtil.isEmptyOrNull(inviteLink)) {
                    Platform.ShareParams params = new Platform.ShareParams();
                    // 设置分享描述
                    params.setText(
                            getString(R.string.app_name)
                            + "，掌上期货交易神器！！1分钟注册，随时随地操盘投资，史上最低准入门槛，仅需160元保证金，8元手续费即可开启期货之旅。"
                            + "现注册就送160元操盘券，邀请好友操盘还可享受30%佣金提成，还在犹豫什么？马上下载！！链接：["
                            + inviteLink
                            + "]"
                    );
                    // 设置分享图片
                    params.setImagePath(ShareImageUtil.saveQrCode(this, inviteLink));
                    // 获取平台对象
                    Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                    weibo.setPlatformActionListener(shareListener);
                    weibo.share(params);
                }
                break;
            case R.id.share_sms_button:
                if (!TextUtil.isEmptyOrNull(inviteLink)) {
                    // "smsto:" with no number opens the messaging app with the body prefilled, and
                    // the user picks the recipients.
                    Uri smsToUri = Uri.parse("smsto:");
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    smsIntent.putExtra(
                            "sms_body",
                            getString(R.string.app_name)
                                    + "，掌上期货交易神器！！1分钟注册，随时随地操盘投资，史上最低准入门槛，仅需160元保证金，8元手续费即可开启期货之旅。"
                                    + "现注册就送160元操盘券，邀请好友操盘还可享受30%佣金提成，还在犹豫什么？马上下载！！链接：["
                                    + inviteLink
                                    + "]"
                    );
                    startActivity(smsIntent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the ShareSDK session started in initViews, after the base class has torn down.
        super.onDestroy();
        // 结束ShareSDK
        ShareSDK.stopSDK();
    }
}
