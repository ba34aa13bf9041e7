/*
 * Handles replies for the recharge screen. Message 108 carries the account balance, which is shown
 * in balanceText rounded to two places with the 元 suffix. Message 144 answers the recharge
 * request: it uses up one CryptoUtil.pageCount attempt, then either opens BaofooPayActivity with
 * the returned trade number or toasts the server's message. Parse failures in either case are
 * logged and leave the screen as it was.
 */
package com.dorrivo.futures.home;

import com.alibaba.fastjson.JSONObject;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.baofoo.sdk.vip.BaofooPayActivity;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.settings.ServerConfig;

import java.math.BigDecimal;

final class RechargeHandler extends Handler {
    final RechargeView rechargeView;

    RechargeHandler(RechargeView rechargeView) {
        this.rechargeView = rechargeView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 108:
                try {
                    // The Balance string passes through a double into BigDecimal and is rounded
                    // half-up to two places before trimTrailingZeros; "1234.5" is "1234.50" at
                    // that point. Because the double's binary value is used, "2.675" rounds to
                    // 2.67.
                    rechargeView.balanceText.setText(new StringBuilder(String.valueOf(AppUtil.trimTrailingZeros(new BigDecimal(Double.parseDouble(JSONObject.parseObject(msg.obj.toString()).getJSONObject("ResultData").getString("Balance"))).setScale(2, BigDecimal.ROUND_HALF_UP).toString()))).append("元").toString());
                    return;
                } catch (Exception e) {
                    AppUtil.logException(e);
                    return;
                }
            case 144:
                try {
                    // The counter is lowered before parsing, so a reply that fails to parse still
                    // uses up an attempt.
                    CryptoUtil.pageCount--;
                    JSONObject response = JSONObject.parseObject(msg.obj.toString()).getJSONObject("ResultData");
                    // If ResultData or retCode is missing, the call throws and the failure is only
                    // logged, with no toast.
                    if (response.getString("retCode").equalsIgnoreCase("0000")) {
                        String tradeNo = response.getString("tradeNo");
                        Intent intent = new Intent(rechargeView.activity, BaofooPayActivity.class);
                        intent.putExtra("PAY_TOKEN", tradeNo);
                        // PAY_BUSINESS is true only when ServerConfig.environment is 0.
                        intent.putExtra("PAY_BUSINESS", ServerConfig.environment == 0);
                        // 301 is the request code under which the payment result comes back to
                        // RechargeActivity.
                        rechargeView.activity.startActivityForResult(intent, 301);
                        return;
                    }
                    ToastUtil.showToast(rechargeView.activity, response.getString("retMsg"));
                    return;
                } catch (Exception e) {
                    AppUtil.logException(e);
                    return;
                }
            default:
                return;
        }
    }
}
