package com.dorrivo.futures.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivo.util.AppUtil;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.model.ContractQuote;

import java.util.ArrayList;

/**
 * The DefaultLocale lint is suppressed because contractCode is upper-cased with the default locale.
 */
@SuppressLint("DefaultLocale")
public final class TradeOrderAdapter extends BaseAdapter {

	/**
	 * 参数
	 */
	//布局填充工具
	private LayoutInflater inflater;
	//列表数据
	private ArrayList items;
	//列表布局类型
	private int type;
	//显示模式，为1时显示浮动止损和现金券
	private int mode;
	//上下文
	private Context context;
	
	/**
	 * 构造方法
	 */
	public TradeOrderAdapter(Context context, ArrayList items, int type,
			int mode) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.type = type;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			// type is read only when a view is inflated, so a recycled row keeps the layout of its
			// first inflation. Every id looked up below is used without a null check, so both
			// layouts need them.
			if (type == 0) {
				convertView = inflater
						.inflate(R.layout.list_item_trade_order, null);
			} else {
				convertView = inflater.inflate(R.layout.list_item_trade_order_2, null);
			}
		}
		TextView orderNumber = (TextView) ViewFinder.findViewCached(
				convertView, R.id.tv_order_number);
		TextView userName = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_order_user_name);
		TextView directionText = (TextView) ViewFinder.findViewCached(
				convertView, R.id.tv_profit_ratio);
		TextView buyPrice = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_buy_price);
		TextView sellPrice = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_sell_price);
		
		TextView floatUnitText = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_parameter_titles);
		TextView floatStopPriceText = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_parameter_values);
		LinearLayout floatStopLossLayout = (LinearLayout) ViewFinder.findViewCached(convertView,
				R.id.ll_parameter_container);
		TextView stopProfitText = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_parameter_titles_2);
		TextView stopLossText = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_parameter_values_2);
		
		TextView incomeText = (TextView) ViewFinder.findViewCached(
				convertView, R.id.tv_order_status);
		TextView orderTime = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_order_time);
		TextView settleTime = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_settle_time);
		TextView cashCoupon = (TextView) ViewFinder.findViewCached(convertView,
				R.id.tv_cash_coupon);

		ContractQuote item = (ContractQuote) items.get(position);

		orderNumber.setText("单号：" + item.orderCode);
		// contractCode must not be null.
		userName.setText(item.commodity + "(" + item.contractCode.toUpperCase() + ")");
		// isBuy 1 is labelled and coloured as the up side, any other value as the down side. In
		// both, tradeStatus 6 takes the lot count from volume and the buy price from price; otherwise
		// they come from openVolume and openPrice.
		if (item.isBuy == 1) {
			if(item.tradeStatus == 6){
				directionText.setText("买涨" + item.volume + "手");
				directionText.setTextColor(context.getResources().getColor(
						R.color.up_orange));
				buyPrice.setText("买入" + AppUtil.formatAmount(item.price));
			}else{
				directionText.setText("买涨" + item.openVolume + "手");
				directionText.setTextColor(context.getResources().getColor(
						R.color.up_orange));
				buyPrice.setText("买入" + AppUtil.formatAmount(item.openPrice));
			}
		} else {
			if(item.tradeStatus == 6){
				directionText.setText("买跌" + item.volume + "手");
				directionText.setTextColor(context.getResources().getColor(
						R.color.down_green));
				buyPrice.setText("买入" + AppUtil.formatAmount(item.price));
			}else{
				directionText.setText("买跌" + item.openVolume + "手");
				directionText.setTextColor(context.getResources().getColor(
						R.color.down_green));
				buyPrice.setText("买入" + AppUtil.formatAmount(item.openPrice));
			}
		}
		// The sign of income picks the prefix and colour: 12.5 gets a "+" and orange, 0 shows
		// "0元", and negatives get no added prefix and green.
		if (item.income >= 0) {
			if (item.income > 0) {
				incomeText.setText("+" + AppUtil.formatAmount(item.income) + "元");
			} else {
				incomeText.setText("0元");
			}
			incomeText.setTextColor(context.getResources().getColor(
					R.color.up_orange));
		} else {
			incomeText.setText(AppUtil.formatAmount(item.income) + "元");
			incomeText.setTextColor(context.getResources().getColor(
					R.color.down_green));
		}
		sellPrice.setText("卖出" + AppUtil.formatAmount(item.closePrice));

		// Mode 1 adds the floating-stop fields and the coupon text. Outside mode 1, floatStopLossLayout
		// and cashCoupon are never touched.
		if (mode == 1) {
			if (item.lossType > 0) {
				stopProfitText.setText("止盈--");
				stopLossText.setText("止损" + AppUtil.formatAmount(item.floatLossPrice));
				// Visibility is set in both branches because a recycled row keeps the state of the
				// row it last showed.
				if(floatStopLossLayout.getVisibility() == View.GONE){
					floatStopLossLayout.setVisibility(View.VISIBLE);
				}
				floatUnitText.setText("浮动点数" + item.floatUnit);
				floatStopPriceText.setText("浮动止损市价" + AppUtil.formatAmount(item.floatMarketPrice));
			} else {
				if(floatStopLossLayout.getVisibility() == View.VISIBLE){
					floatStopLossLayout.setVisibility(View.GONE);
				}
				// Only a positive stopProfit gets an explicit "+"; zero and negatives are printed
				// as formatAmount returns them.
				if(item.stopProfit > 0){
					stopProfitText.setText("止盈+" + AppUtil.formatAmount(item.stopProfit) + "元");
				}else{
					stopProfitText.setText("止盈" + AppUtil.formatAmount(item.stopProfit) + "元");
				}
				stopLossText.setText("止损" + AppUtil.formatAmount(item.stopLoss)+ "元");
			}
			if (item.coupon > 0) {
				cashCoupon.setText(AppUtil.formatAmount(item.coupon) + "元现金券");
			} else {
				// Cleared so a recycled row does not keep the previous order's coupon.
				cashCoupon.setText("");
			}
		} else {
			if(item.stopProfit > 0){
				stopProfitText.setText("止盈+" + AppUtil.formatAmount(item.stopProfit) + "元");
			}else{
				stopProfitText.setText("止盈" + AppUtil.formatAmount(item.stopProfit) + "元");
			}
			stopLossText.setText("止损" + AppUtil.formatAmount(item.stopLoss)+ "元");
		}
		// tradeStatus 14 and 6 replace the order time with a fixed status text.
		if(item.tradeStatus == 14){
			orderTime.setText("结算成功");
		}else if(item.tradeStatus == 6){
			orderTime.setText("撤单成功");
		}else{
			orderTime.setText(item.statusText);
		}
		
		settleTime.setText("结算时间：" + item.settleTime);

		return convertView;
	}

}
