/*
 * Builds request parameters for trade operations and sends them through the shared ApiClient
 * singleton: scheme queries, profit and loss figures, commodity fees, stop-profit and stop-loss
 * settings, opening a position and promotion detail. Every method is static and returns nothing.
 * Each one checks connectivity with NetworkUtils, fills a fastjson JSONObject (or passes null when
 * there is nothing to send), then calls sendRequest with an endpoint path, a boolean flag, a
 * numeric code, an optional TextView, an optional Dialog and the caller's Handler. None of the
 * declared crypto exceptions is caught here, so callers must handle them.
 */
package com.dorrivo.futures.api;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.ToastUtil;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 交易API（方案、下单等）
 */
public final class TradeApi {

	/**
	 * 查询方案
	 * @param activity
	 * @param contract 品种
	 * @param queryType 交易类型
	 * @param queryMode 查询条件
	 * @param start
	 * @param size
	 * @param progressBar
	 * @param handler
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static void queryScheme(Activity activity, String contract, int queryType, int queryMode,
			int start, int size, Dialog progressBar, Handler handler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// With no connection this method does nothing at all: it shows no toast and sends no
		// request, so the Handler gets nothing from this call.
		if (NetworkUtils.isNetworkConnected(activity)) {
			JSONObject params = new JSONObject();
			params.put("TradeType", queryType);
			params.put("SchemeSort", queryMode);
			params.put("contract", contract);
			// Only mode 2 adds paging. For example, queryMode=2, start=0, size=20 gives TradeType,
			// SchemeSort=2, contract, PageIndex=0 and PageSize=20, while mode 1 sends just the
			// first three keys.
			if (queryMode == 2) {
				String sdate = null;// 开始时间
				if (sdate != null && !TextUtils.isEmpty(sdate)) {
					params.put("BeginTime", sdate);
				}
				String edate = null;// 结束时间
				if (edate != null && !TextUtils.isEmpty(edate)) {
					params.put("EndTime", edate);
				}
				params.put("PageIndex", start);
				params.put("PageSize", size);
			}
			// Both branches use the same endpoint and differ only in the code passed to
			// sendRequest: 132 for mode 1, 133 for mode 2. Any other queryMode builds the
			// parameters but sends no request.
			if (queryMode == 1) {
				ApiClient.getInstance().sendRequest(activity, "wqb/scheme", params,
						true, 132, null, progressBar, handler);
			} else if (queryMode == 2) {
				ApiClient.getInstance().sendRequest(activity, "wqb/scheme", params,
						true, 133, null, progressBar, handler);
			}
		}
	}

	/**
	 * 获取亏盈数据
	 * @param activity
	 * @param commodity 品种代码
	 * @param handler
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static void queryProfitLoss(Activity activity, String commodity, Handler handler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (NetworkUtils.isNetworkConnected(activity)) {
			JSONObject params = new JSONObject();
			params.put("Commodity", commodity);
			// The flag is false here, unlike most calls in this class, and neither a TextView nor
			// a Dialog is supplied, so only the Handler goes along with code 128.
			ApiClient.getInstance().sendRequest(activity, "wqb/profitloss", params, false, 128,
					null, null, handler);
		}
	}

	/**
	 * 设置末价止盈止损
	 * @param activity
	 * @param type 交易类型
	 * @param schemeId 方案id
	 * @param limitProfit 止盈
	 * @param limitLoss 止损
	 * @param closeType 平仓类型
	 * @param floatUnit 偏移单位
	 * @param floatprice 偏移度
	 * @param progressText
	 * @param progressBar
	 * @param handler
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static void setStopProfitLoss(Activity activity, int type, int schemeId,
			double limitProfit, double limitLoss, int closeType, int floatUnit, double floatprice,
			TextView progressText, Dialog progressBar, Handler handler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Unlike the query methods, this method and openPosition tell the user when they are
		// offline by showing a toast, rather than returning silently.
		if (NetworkUtils.isNetworkConnected(activity)) {
			JSONObject params = new JSONObject();
			params.put("TradeType", type);
			params.put("OrderId", schemeId);
			params.put("StopProfit", limitProfit);
			params.put("StopLoss", limitLoss);
			// The server keys differ from the parameter names: schemeId is sent as OrderId,
			// closeType as LossType and floatprice as FloatLossPrice, so renaming a parameter
			// never changes the request.
			params.put("LossType", closeType);
			params.put("FloatUnit", floatUnit);
			params.put("FloatLossPrice", floatprice);
			ApiClient.getInstance().sendRequest(activity, "wqb/spsl", params, true, 127,progressText, progressBar, handler);
		} else {
			ToastUtil.showToast(activity, "当前网络已断开，请检查网络设置");
		}
	}
	
	/**
	 * 开仓
	 * @param activity
	 * @param tradeType int 交易型
	 * @param commodity string 品种 
	 * @param contract string 默认合约
	 * @param buyType int 买卖类型
	 * @param priceVal double 开仓价格
	 * @param volume int 下单手数
	 * @param stopProfitPrice double 止盈点
	 * @param stopLossPrice double 止损点
	 * @param couponId int 券ID，-1时不传
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static void openPosition(Activity activity, int tradeType, String commodity,
			String contract, int buyType, double priceVal, int volume,
			double stopProfitPrice, double stopLossPrice, int couponId, TextView orderButton,
			Dialog progressBar, Handler handler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (NetworkUtils.isNetworkConnected(activity)) {
			JSONObject params = new JSONObject();
			// Every key up to StopLoss is always put, so a stop price of 0 is still sent as a
			// value rather than left out of the body.
			params.put("TradeType", tradeType);
			params.put("Commodity", commodity);
			params.put("Contract", contract);
			params.put("IsBuy", buyType);
			params.put("Price", priceVal);
			params.put("Volume", volume);
			params.put("StopProfit", stopProfitPrice);
			params.put("StopLoss", stopLossPrice);
			// Only the exact value -1 leaves CouponId out; 0 or any other negative number is sent
			// as given.
			if(couponId!= -1)
		    	params.put("CouponId", couponId);
			// The order button TextView takes the view position that other methods fill with a
			// progress label, next to the progress Dialog, with code 129.
			ApiClient.getInstance().sendRequest(activity, "wqb/open", params, true, 129, orderButton,
					progressBar, handler);
		} else {
			ToastUtil.showToast(activity, "当前网络已断开，请检查网络设置");
		}
	}
	
	/**
	 * 获取交易手续费
	 * @param activity
	 * @param handler
	 * @param contract
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static void queryCommodityFee(Activity activity, Handler handler, String contract)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (NetworkUtils.isNetworkConnected(activity)) {
			JSONObject params = new JSONObject();
			// Only the contract code is sent, under Contract. There is no offline toast and no
			// Dialog, so with no network the caller simply gets no request.
			params.put("Contract", contract);
			ApiClient.getInstance().sendRequest(activity, "wqb/commodityfee", params, true, 148,
					null, null, handler);
		}
	}
	
	/**
	 * 查询推广详情
	 * @param activity
	 * @param hintDialog
	 * @param handler
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static void queryPromotionDetail(Activity activity, Dialog hintDialog, Handler handler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// No body is built, so params is null, and hintDialog is the only UI object passed, in the
		// Dialog position.
		if (NetworkUtils.isNetworkConnected(activity))
			ApiClient.getInstance().sendRequest(activity, "wqb/promotedetail", null,
					true, 149, null, hintDialog, handler);
	}
}
