/*
 * Recomputes the loss-amount hint each time the stop-loss price text changes, using the open
 * price, volume and rates held on UpdateStopProfitLossActivity.
 */
package com.dorrivo.futures.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dorrivo.util.AppUtil;

/**
 * 止损价格输入监听
 */
final class StopProfitLossTextWatcher implements TextWatcher {
    final UpdateStopProfitLossActivity activity;

    StopProfitLossTextWatcher(UpdateStopProfitLossActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String lossValue = s.toString();
        // The guard skips empty text and text that begins or ends with a dot, such as ".5" or
        // "5.", so a half-typed price leaves the previous hint in place.
        if (TextUtils.isEmpty(lossValue) == false
                && lossValue.startsWith(".") == false && lossValue.endsWith(".") == false) {
            double targetPrice = Double.parseDouble(lossValue);
            // 根据交易方向计算亏损金额
            double profitLossAmount;
            // For isBuy 1 the loss is open price minus target, and otherwise target minus open.
            // Example: isBuy 1, opPrice 3000, target 2990, amount 10, opVolume 2, moneyRate 1
            // gives 10*10*2*1 = 200.
            if (activity.isBuy == 1) {
                profitLossAmount = (activity.opPrice - targetPrice) * activity.amount * activity.opVolume * activity.moneyRate;
            } else {
                profitLossAmount = (targetPrice - activity.opPrice) * activity.amount * activity.opVolume * activity.moneyRate;
            }

            activity.lossHintText.setText("亏损金额达到" + AppUtil.formatAmount(profitLossAmount)
                    + "元时，触发卖出\n每盈利对应点数止损价位将提高对应点数");
        }
    }
}
