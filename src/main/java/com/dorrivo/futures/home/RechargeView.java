/*
 * Holds the recharge screen's views and state for RechargeActivity. It wires them to
 * RechargeClickListener and RechargeHandler, both built with this object when its fields are
 * initialised. requestBalance sends a balance query with this view's handler. loadBankCard parses
 * the saved card into bankCard, which the submit click later reads.
 */
package com.dorrivo.futures.home;

import com.alibaba.fastjson.JSONObject;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivo.util.AppUtil;
import com.dorrivo.futures.activity.RechargeActivity;
import com.dorrivo.futures.adapter.SimpleItem;
import com.dorrivo.futures.api.UserApi;

public final class RechargeView {
    RechargeActivity activity;
    public EditText amountInput;
    /**
     * Starts empty and is overwritten from amountInput on each submit tap.
     */
    public String amountText = "";
    public LinearLayout holderNameLayout;
    /**
     * Null until loadBankCard succeeds; RechargeClickListener reads bankName and cardNo from it.
     */
    SimpleItem bankCard;
    public LinearLayout bankLayout;
    public TextView balanceText;
    public EditText cardTailInput;
    public View.OnClickListener clickListener = new RechargeClickListener(this);
    @SuppressLint({"HandlerLeak"})
    Handler handler = new RechargeHandler(this);
    public LayoutInflater inflater;
    public String rechargeType;
    public View formView;
    public LinearLayout phoneLayout;
    public TextView submitButton;
    public LinearLayout idCardLayout;
    public TextView hotlineText;

    public RechargeView(RechargeActivity activity, LayoutInflater inflater, String rechargeType) {
        this.activity = activity;
        this.inflater = inflater;
        this.rechargeType = rechargeType;
    }

    public final void requestBalance() {
        try {
            // Errors are only logged; balanceText keeps its previous text.
            UserApi.queryAccountBalance(this.activity, 1, null, this.handler);
        } catch (Exception e) {
            AppUtil.logException(e);
        }
    }

    public final void loadBankCard(String response) {
        try {
            // Only the first element of ResultData.List is used. An empty list throws and is
            // logged, leaving bankCard as it was.
            JSONObject data = JSONObject.parseObject(response).getJSONObject("ResultData").getJSONArray("List").getJSONObject(0);
            this.bankCard = new SimpleItem(data.getString("CreateTime"), data.getString("Id"), data.getString("BankName"), data.getString("CardNo"));
            // The bank name and the tail label are set first; the card's last four characters are
            // appended after them.
            this.cardTailInput.setText(String.valueOf(this.bankCard.bankName) + " 尾号");
            // Shows the last four characters of cardNo, e.g. "6222000011112222" gives "2222". If
            // cardNo is shorter than four characters, substring throws and the error is logged, with
            // bankCard already replaced.
            this.cardTailInput.append(this.bankCard.cardNo.substring(this.bankCard.cardNo.length() - 4));
        } catch (Exception e) {
            AppUtil.logException(e);
        }
    }
}
