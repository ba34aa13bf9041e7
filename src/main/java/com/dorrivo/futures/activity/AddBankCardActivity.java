/*
 * Collects bank card details and submits them to the server. loadData requests the bank list, and
 * initData fills the holder name and ID number from stored DES-encrypted values, or queries the
 * server when none are stored. Server replies come back through the shared handler into
 * onHandleMessage, keyed by msg.what: 112 and 113 fill or unlock the identity fields, 145 fills
 * bankList for the selection dialog, and 121 confirms the submission. doClick validates the form
 * and posts it tagged 121. On success the screen sends a refresh broadcast and closes. realName
 * and idCardNo hold the unmasked values, while the edit texts only ever show masked copies.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.ApiClient;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.model.TextHolder;
import com.dorrivo.futures.settings.UserInfoStore;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ToastUtil;

import java.util.ArrayList;

/**
 * 添加银行卡
 */
public class AddBankCardActivity extends StubActivity {

    private ImageView backButton;             // 返回
    private TextView titleView;               // 标题

    private TextView bankNameText;            // 银行名称
    private EditText cardNumberEdit;          // 银行卡号码
    private EditText holderNameEdit;          // 持卡人名称
    private EditText idCardEdit;              // 身份证号
    private EditText phoneEdit;               // 手机号
    private TextView submitButton;            // 提交按钮

    /**
     * Unmasked holder name; the edit text shows a masked version, so submission reads this field
     * whenever the edit text is disabled.
     */
    private String realName = "";             // 用户真实姓名
    private String idCardNo = "";             // 用户身份证号码
    /**
     * Holds TextHolder items for the selection dialog and stays empty until a bank list reply has
     * been parsed.
     */
    private ArrayList bankList = new ArrayList();           // 银行列表信息
    private UserInfoStore verifyInfo;                       // 存储认证信息

    @Override
    public final void initViews() {
        setContentView(R.layout.activity_add_bank_card);
        verifyInfo = UserInfoStore.getInstance(this);

        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        bankNameText = (TextView) findViewById(R.id.tv_bank_name);
        cardNumberEdit = (EditText) findViewById(R.id.et_card_number);
        holderNameEdit = (EditText) findViewById(R.id.et_holder_name);
        idCardEdit = (EditText) findViewById(R.id.et_identity_card);
        phoneEdit = (EditText) findViewById(R.id.et_mobile_phone_number);
        submitButton = (TextView) findViewById(R.id.btn_submit);
    }

    @Override
    public final void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 112:
                try {
                    // All parsing sits inside the try, so a missing ResultData or an unparsable
                    // reply is only logged, and the fields keep the disabled state set in
                    // initData.
                    JSONObject json = JSONObject.parseObject(msg.obj.toString());
                    JSONObject result = json.getJSONObject("ResultData");
                    int verifyStatus = result.getIntValue("CheckStatus");
                    verifyInfo.setAuthenticationVerifyStatus(verifyStatus);
                    // Only status 3 leads to the real-name query, whose reply arrives as 113; any
                    // other status unlocks both fields so the user types the name and ID number.
                    if (verifyStatus == 3) {
                        UserApi.queryRealNameInfo(this, null, handler);
                    } else {
                        holderNameEdit.setEnabled(true);
                        idCardEdit.setEnabled(true);
                    }
                } catch (Exception e) {
                    AppUtil.logException(e);
                }
                break;
            case 113:
                try {
                    JSONObject json = JSONObject.parseObject(msg.obj.toString());
                    JSONObject result = json.getJSONObject("ResultData");
                    realName = result.getString("RealName");
                    // Names longer than two characters are masked over the range 1 to length-1, so
                    // "ABCD" gives 1 to 3, leaving index 0 and index 3 outside it. A two-character
                    // name uses 1 to 2, so its last character is covered. A one-character name is
                    // shown unchanged, so no range is computed for it.
                    if (realName.length() > 2) {
                        holderNameEdit.setText(CryptoUtil.replaceRange(realName,
                                1, realName.length() - 1, "*"));
                    } else if (realName.length() == 2) {
                        holderNameEdit.setText(CryptoUtil.replaceRange(realName,
                                1, realName.length(), "*"));
                    } else {
                        holderNameEdit.setText(realName);
                    }

                    // The values are stored DES-encrypted so that initData can later decrypt them
                    // instead of querying the server again.
                    verifyInfo.setUserRealName(CryptoUtil.desEncrypt(realName));

                    idCardNo = result.getString("IDCardNo");
                    verifyInfo.setIdentificationNumber(CryptoUtil
                            .desEncrypt(idCardNo));

                    // The ID number always uses the range 1 to length-1 with no length branches,
                    // so an 18-digit number gives 1 to 17.
                    idCardEdit.setText(CryptoUtil.replaceRange(idCardNo, 1,
                            idCardNo.length() - 1, "*"));
                } catch (Exception e) {
                    AppUtil.logException(e);
                }
                break;
            case 145:
                parseBankList(msg);
                break;

            case 121:
                ToastUtil.showToast(this, "恭喜您，添加成功");
                // Sends the refresh action before finishing; this action string must match the one
                // its receiver registers.
                sendBroadcast(new Intent(
                        "com.hrcf.futures.ACTION_REFRESH_BANK_CARD_COUNT"));
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public final void initData() {
        titleView.setText(getString(R.string.title_add_bank_card));

        try {
            String encryptIdCardNo = verifyInfo.getIdentificationNumber();
            // Both identity fields start disabled, and only a 112 reply with a status other than 3
            // re-enables them. While they are disabled, submission uses realName and idCardNo
            // instead of their masked text.
            holderNameEdit.setEnabled(false);
            idCardEdit.setEnabled(false);
            // The stored name is read only when a stored ID number exists; without one, nothing is
            // decrypted and the status query runs instead.
            if (!TextUtil.isEmptyOrNull(encryptIdCardNo)) {
                idCardNo = CryptoUtil.desDecrypt(encryptIdCardNo);
                idCardEdit.setText(CryptoUtil.replaceRange(idCardNo, 1, idCardNo
                    .length() - 1, "*"));
                String encriptRealName = verifyInfo.getUserRealName();
                if (!TextUtil.isEmptyOrNull(encriptRealName)) {
                    realName = CryptoUtil.desDecrypt(encriptRealName);
                    if (realName.length() > 2) {
                        holderNameEdit.setText(CryptoUtil.replaceRange(
                                realName, 1, realName.length() - 1, "*"));
                    } else if (realName.length() == 2) {
                        holderNameEdit.setText(CryptoUtil.replaceRange(
                                realName, 1, realName.length(), "*"));
                    } else {
                        holderNameEdit.setText(realName);
                    }
                }
            } else {
                UserApi.queryRealNameStatus(this, handler);
            }
        } catch (Exception e) {
            AppUtil.logException(e);
        }
        // This placeholder text doubles as the "no bank chosen" marker that doClick compares
        // against twice, so changing it here means changing both comparisons.
        bankNameText.setText("请选择银行");
        bankNameText.setTextColor(getResources().getColor(R.color.color_999999));
    }

    @Override
    public final void initListeners() {
        backButton.setOnClickListener(this);
        bankNameText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public final void loadData() {
        try {
            UserApi.queryBankInfo(this, handler);
        } catch (Exception e) {
            AppUtil.logException(e);
        }
    }


    /**
     * 解析银行信息列表
     */
    private void parseBankList(Message msg) {
        try {
            // Clearing first keeps repeated replies from stacking duplicate entries. An empty
            // ResultData leaves the list empty, and a missing one throws and is logged with the
            // list still empty.
            bankList.clear();
            JSONObject json = JSONObject.parseObject(msg.obj.toString());
            JSONArray resultArray = json.getJSONArray("ResultData");
            if (resultArray.isEmpty()) {
                return;
            }

            int bankListSize = resultArray.size();
            for (int i = 0; i < bankListSize; i++) {
                JSONObject bankInfo = resultArray.getJSONObject(i);
                TextHolder holder = new TextHolder(bankInfo.getString("BankName"));
                bankList.add(holder);
            }
        } catch (Exception e) {
            AppUtil.logException(e);
        }
    }


    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_bank_name: // 选择银行名称
                // While bankList is empty the tap does nothing, so the label keeps its placeholder
                // and submission is refused.
                if (bankList.size() > 0) {
                    Dialogs.createSelectionDialog(this,
                            bankNameText, bankList);
                }
                break;
            case R.id.btn_submit: // 提交
                String bankName = bankNameText.getText().toString();
                String cardNumber = cardNumberEdit.getText().toString();
                // This local realName shadows the field. An enabled edit text holds what the user
                // typed; a disabled one holds masked text, so the stored unmasked value is sent
                // instead. The ID number below follows the same rule.
                String realName = holderNameEdit.isEnabled() ? holderNameEdit.getText().toString().trim() : this.realName;
                String idCard = idCardEdit.isEnabled() ? idCardEdit.getText().toString() : idCardNo;
                String phone = phoneEdit.getText().toString();
                // The combined test alone decides whether the form is sent; the inner checks only
                // pick which toast to show, in the order bank, name, card, phone, ID number. For
                // example, an 11-digit phone with a 17-digit ID passes every inner check but the
                // last and shows the ID toast. A name rejected only by checkIllegalChars matches
                // no inner check and simply returns.
                if (bankName.equals("请选择银行") || TextUtils.isEmpty(realName)
                        || TextUtil.checkIllegalChars(this, realName, "持卡人姓名")
                        || TextUtils.isEmpty(cardNumber)
                        || cardNumber.length() <= 14
                        || TextUtils.isEmpty(idCard)
                        || idCard.length() != 18
                        || TextUtils.isEmpty(phone)
                        || phone.length() != 11) {
                    if (bankName.equals("请选择银行")) {
                        ToastUtil.showToast(this, "请选择银行");
                        return;
                    }
                    if (TextUtils.isEmpty(realName)) {
                        ToastUtil.showToast(this, "持卡人不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(cardNumber)) {
                        ToastUtil.showToast(this, "银行卡不能为空");
                        return;
                    }

                    // Same bound as length <= 14 in the combined test: a card number needs at
                    // least 15 characters.
                    if (cardNumber.length() < 15) {
                        ToastUtil.showToast(this, "银行卡长度不能小于15位");
                        return;
                    }

                    if (TextUtils.isEmpty(phone)) {
                        ToastUtil.showToast(this, "手机号码不能为空");
                        return;
                    }

                    if (phone.length() != 11) {
                        ToastUtil.showToast(this, "手机号码填写不规范");
                        return;
                    }

                    if (TextUtils.isEmpty(idCard)) {
                        ToastUtil.showToast(this, "身份证号码不能为空");
                        return;
                    }

                    if (idCard.length() != 18) {
                        ToastUtil.showToast(this, "身份证号码填写不规范");
                    }
                    return;
                }

                try {
                    // The loading dialog and submitButton go along with the request, tagged 121;
                    // that is the msg.what the success reply brings back to onHandleMessage.
                    Dialog loadingDialog = Dialogs.createStatusDialog(this, 1);
                    // When offline, the request is never sent and only a toast appears.
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        JSONObject requestJson = new JSONObject();
                        requestJson.put("UserName", realName);
                        requestJson.put("BankName", bankName);
                        requestJson.put("CardNo", cardNumber);
                        requestJson.put("IdCard", idCard);
                        requestJson.put("MobilePhone", phone);
                        ApiClient.getInstance().sendRequest(this,
                                "User/AddWqbUserBankCard",
                                requestJson, true, 121,
                                submitButton, loadingDialog, handler);
                    } else {
                        ToastUtil.showToast(this, "当前网络已断开，请检查网络设置");
                    }
                } catch (Exception e) {
                    AppUtil.logException(e);
                }
                break;
        }
    }
}
