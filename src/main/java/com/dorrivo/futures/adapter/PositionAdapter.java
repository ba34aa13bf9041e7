/*
 * Renders each Contract in items as a position row with name, upper-cased code, per-lot price,
 * live or simulated mode, latest price, change percentage, holding count and profit or loss. The
 * sign of change picks one colour for the whole row: zero or above uses red and below zero uses
 * green. The colour reaches price and percentage through colour resources, and holding and profit
 * text through inline HTML font tags. mode is fixed at construction and labels every row the same
 * way.
 */
package com.dorrivo.futures.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrivo.util.AppUtil;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.model.Contract;

import java.util.ArrayList;

/**
 * 持仓适配器
 *
 */
public final class PositionAdapter extends BaseAdapter {

    private ArrayList items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Only the value 1 means live trading; every other value, including 0, labels rows 模拟
     * (simulated).
     */
    private int mode;

    public PositionAdapter(final Context context, final ArrayList items, final int mode) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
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

    @SuppressLint("DefaultLocale")
    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.position_item, null);
        }
        final TextView contractName = (TextView) ViewFinder.findViewCached(convertView,
                R.id.tv_contract_name);
        final TextView contractCode = (TextView) ViewFinder.findViewCached(convertView,
                R.id.tv_contract_code);
        final TextView buyPrice = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_buy_price);
        final TextView modeText = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_count_price);
        final TextView newPrice = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_new_price);
        final TextView changePercentText = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_rize);
        final TextView holdCountValue = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_huXin_value);
        final TextView profitLossValue = (TextView) ViewFinder.findViewCached(convertView, R.id.tv_yingyu_value);
        final Contract item = (Contract) items.get(position);
        contractName.setText(item.contractName);
        contractCode.setText(item.contractCode.toUpperCase());
        // The per-lot price is minRiskMoney times moneyRate, for example 2.5 × 100 = 250, shown as
        // 250元一手.
        buyPrice.setText(AppUtil.formatAmount(item.minRiskMoney * item.moneyRate) + "元一手");
        // 1 表示实盘
        if (mode == 1) {
            modeText.setText("实盘");
        } else {
            modeText.setText("模拟");
        }
        newPrice.setText(AppUtil.formatAmount(item.price));
        // The NaN check below tests the text set here, so it must follow this line, and the plus
        // sign further down is prepended to whatever text remains after that check.
        changePercentText.setText(AppUtil.formatPrice(item.changePercent) + "%");
        // When the formatted value reads NaN%, the row shows 0% instead.
        if (changePercentText.getText().toString().equals("NaN%")) {
            changePercentText.setText("0%");
        }
        // change, not changePercent, decides sign and colour; for example change 0 keeps red but
        // adds no plus sign, while any positive change prefixes + to the percentage text.
        if (item.change >= 0) {
            if (item.change > 0) {
                changePercentText.setText("+" + changePercentText.getText().toString());
            }
            newPrice.setTextColor(context.getResources().getColor(R.color.red));
            changePercentText.setTextColor(context.getResources().getColor(R.color.red));
            // holdCount sits inside a font tag rendered by Html.fromHtml, so only the number takes
            // the colour while the 持仓: label keeps the view's default.
            holdCountValue.setText(Html.fromHtml("持仓:" + "<font color='#ff3d29'>" + item.holdCount
                    + "</font>"));
            // The plus sign on profit depends only on profitLoss while the colour follows change,
            // so a falling contract with profitLoss 30 shows a green +30, as formatted by
            // AppUtil.formatAmount.
            if (item.profitLoss > 0) {
                profitLossValue.setText(Html.fromHtml("盈亏:" + "<font color='#ff3d29'>+"
                        + AppUtil.formatAmount(item.profitLoss) + "</font>"));
            } else {
                profitLossValue.setText(Html.fromHtml("盈亏:" + "<font color='#ff3d29'>"
                        + AppUtil.formatAmount(item.profitLoss) + "</font>"));
            }
        } else {
            newPrice.setTextColor(context.getResources().getColor(R.color.green));
            changePercentText.setTextColor(context.getResources().getColor(R.color.green));
            holdCountValue.setText(Html.fromHtml("持仓:" + "<font color='#1ca52c'>" + item.holdCount
                    + "</font>"));
            if (item.profitLoss > 0) {
                profitLossValue.setText(Html.fromHtml("盈亏:" + "<font color='#1ca52c'>+"
                        + AppUtil.formatAmount(item.profitLoss) + "</font>"));
            } else {
                profitLossValue.setText(Html.fromHtml("盈亏:" + "<font color='#1ca52c'>"
                        + AppUtil.formatAmount(item.profitLoss) + "</font>"));
            }
        }
        return convertView;
    }
}
