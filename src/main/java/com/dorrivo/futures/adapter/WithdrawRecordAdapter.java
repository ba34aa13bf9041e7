/*
 * Shows withdrawal history rows from a list of RechargeRecord objects, reusing that record type
 * with its fields relabelled for withdrawals. Each row shows the amount as an outflow in green,
 * the card number, the withdrawal time and a remark.
 */
package com.dorrivo.futures.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.model.RechargeRecord;

import java.util.ArrayList;

/**
 * 提现记录适配器
 *
 */
public final class WithdrawRecordAdapter extends BaseAdapter {

    /**
     * Each element must be a RechargeRecord; getView casts it without checking, so any other type
     * throws ClassCastException.
     */
    private ArrayList items;
    private LayoutInflater inflater;

    public WithdrawRecordAdapter(final Context context, final ArrayList items) {
        this.items = items;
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
            convertView = inflater.inflate(R.layout.withdraw_list_item, null);
        }
        final TextView amountTextView = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_amount);
        final TextView cardNumberTextView = (TextView) ViewFinder.findViewCached(convertView,
                R.id.tv_card_number);
        final TextView withdrawTimeTextView = (TextView) ViewFinder.findViewCached(convertView,
                R.id.tv_withdraw_time);
        final TextView remarkTextView = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_remark);
        final RechargeRecord rechargeRecord = (RechargeRecord) items.get(position);
        // The amount is concatenated as stored, with a minus sign in front and 元 after, so an
        // amount of 100 shows as -100元; no formatting or rounding is applied here.
        amountTextView.setText("-" + rechargeRecord.amount + "元");
        amountTextView.setTextColor(convertView.getResources().getColor(R.color.green));
        // reference is shown as the bank card number and rechargeTime as the withdrawal time.
        cardNumberTextView.setText("银行卡号：" + rechargeRecord.reference);
        withdrawTimeTextView.setText("提现时间：" + rechargeRecord.rechargeTime);
        remarkTextView.setText(rechargeRecord.note);
        return convertView;
    }
}
