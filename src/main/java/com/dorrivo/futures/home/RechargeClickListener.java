/*
 * Handles the recharge form. The submit button checks a shared attempt counter, validates the
 * typed amount, builds a JSON request from the saved bank card and sends it as request 144. The
 * hotline text opens a service dialog. The reply to 144 goes to rechargeView.handler, a
 * RechargeHandler, which lowers CryptoUtil.pageCount and opens the payment screen when the reply
 * reports success.
 */
package com.dorrivo.futures.home;

import com.alibaba.fastjson.JSONObject;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.activity.RechargeActivity;
import com.dorrivo.futures.api.ApiClient;

final class RechargeClickListener implements View.OnClickListener {
    final RechargeView rechargeView;

    RechargeClickListener(RechargeView rechargeView) {
        this.rechargeView = rechargeView;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_submit_btn:
                // CryptoUtil.pageCount is static and is lowered by RechargeHandler on each 144
                // reply. Nothing here raises it, so once it reaches 0 every tap only shows the
                // too-frequent toast.
                if (CryptoUtil.pageCount > 0) {
                    // The raw text is stored untrimmed on the view, so any spaces reach the checks
                    // below.
                    rechargeView.amountText = rechargeView.amountInput.getText().toString();
                    // A trailing dot must be rejected here. "5.".split on dots yields only "5", so
                    // index 1 below would not exist.
                    if (TextUtils.isEmpty(rechargeView.amountText) || rechargeView.amountText.startsWith(".") || rechargeView.amountText.endsWith(".")) {
                        if (TextUtils.isEmpty(rechargeView.amountText)) {
                            ToastUtil.showToast(rechargeView.activity, "充值金额不能为空");
                        } else if (rechargeView.amountText.startsWith(".")) {
                            ToastUtil.showToast(rechargeView.activity, "充值金额不能以小数点开始");
                        } else if (rechargeView.amountText.endsWith(".")) {
                            ToastUtil.showToast(rechargeView.activity, "充值金额不能以小数点结尾");
                        }
                    } else if (rechargeView.amountText.indexOf(".") == -1 || rechargeView.amountText.split("\\.")[1].length() <= 2) {
                        double amount = Double.parseDouble(rechargeView.amountText);
                        // The minimum is 10, or 0.01 when activity.bankSupported. The toast prints
                        // the double as "10.0" or "0.01".
                        double min = 10.0d;
                        if (rechargeView.activity.bankSupported) {
                            min = 0.01d;
                        }
                        // Written as a negated >= so that a NaN amount is also rejected.
                        if (!(amount >= min)) {
                            ToastUtil.showToast(rechargeView.activity, "充值金额不能少于" + min + "元");
                            return;
                        }
                        try {
                            ToastUtil.showToast(rechargeView.activity, "正在跳转到宝付支付...");
                            RechargeActivity activity = rechargeView.activity;
                            // bankCard is set by RechargeView.loadBankCard. If it was never
                            // loaded, bankCard is null, and the exception is caught and logged
                            // after the redirect toast has already been shown.
                            String name = rechargeView.bankCard.bankName.replace("(推荐)", "");
                            String bankCardNo = rechargeView.bankCard.cardNo;
                            // validDate and cvv are always null here, so valid_date and valid_no
                            // are always sent as empty strings.
                            String validDate = null;
                            String cvv = null;
                            TextView submitButton = rechargeView.submitButton;
                            Dialog statusDialog = Dialogs.createStatusDialog(rechargeView.activity, 1);
                            Handler responseHandler = rechargeView.handler;
                            // With no network, only a toast is shown; no request is sent and the
                            // counter is unchanged.
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                JSONObject params = new JSONObject();
                                // Each optional field is sent as an empty string rather than left
                                // out, so the request body always has the same keys.
                                if (TextUtils.isEmpty(name)) {
                                    params.put("BankName", "");
                                } else {
                                    params.put("BankName", name);
                                }
                                if (TextUtils.isEmpty(bankCardNo)) {
                                    params.put("BankNo", "");
                                } else {
                                    params.put("BankNo", bankCardNo);
                                }
                                params.put("biz_type", "0000");
                                if (TextUtils.isEmpty(validDate)) {
                                    params.put("valid_date", "");
                                } else {
                                    params.put("valid_date", validDate);
                                }
                                if (TextUtils.isEmpty(cvv)) {
                                    params.put("valid_no", "");
                                } else {
                                    params.put("valid_no", cvv);
                                }
                                // txn_amt is sent as the parsed double, e.g. the text "12.5"
                                // becomes 12.5.
                                params.put("txn_amt", Double.valueOf(amount));
                                params.put("TerminalType", Integer.valueOf(3));
                                // 144 is the what value that RechargeHandler handles for this
                                // reply. submitButton and the new status dialog are handed to the
                                // client along with it.
                                ApiClient.getInstance().sendRequest(activity, "user/usertenderrecharge", params, true, 144, submitButton, statusDialog, responseHandler);
                            } else {
                                ToastUtil.showToast(activity, "当前网络已断开，请检查网络设置");
                                return;
                            }
                        } catch (Exception e) {
                            AppUtil.logException(e);
                            return;
                        }
                    } else {
                        ToastUtil.showToast(rechargeView.activity, "充值金额不能超过两位小数");
                    }
                } else {
                    ToastUtil.showToast(rechargeView.activity, "您的提交次数太频繁，请退出软件后再试，谢谢");
                }
                return;
            case R.id.recharge_hotline_text:
                // The hotline text only opens the service dialog and leaves the attempt counter
                // alone.
                Dialogs.createServiceDialog(this.rechargeView.activity);
                return;
            default:
                return;
        }
    }
}
