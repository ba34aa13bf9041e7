/*
 * Builds request parameters for account operations and sends each one through the shared ApiClient
 * singleton: SMS codes, pay passwords, real-name data, balances, paged trade, recharge,
 * withdrawal, message, feedback, log and gold records, bank lists, the task center and cash
 * coupons. Every method is static and void, checks connectivity first, builds a fastjson
 * JSONObject or passes null, and gives sendRequest a path, a flag, a numeric code, an optional
 * TextView and Dialog, and the caller's Handler. Only sendPhoneVerifyCode, checkSmsVerifyCode and
 * setPayPassword toast when offline; the rest return silently. No declared crypto exception is
 * caught here.
 */
package com.dorrivo.futures.api;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import cn.fraudmetrix.android.FMAgent;

import com.alibaba.fastjson.JSONObject;
import com.dorrivo.futures.settings.ApiConfig;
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
 * 用户API（登录、注册、交易历史等）
 */
public final class UserApi {

	/**
	 * 获取短信验证码
	 * @param activity
	 * @param mobilePhone 手机号
	 * @param type 类别
	 * @param withToken
	 * @param codeButton
	 * @param handler
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static void sendPhoneVerifyCode(Activity activity, String mobilePhone, String type,
			boolean withToken, TextView codeButton, Handler handler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// When offline, the user sees a toast and no request is made, so this call never hands the
		// code button to sendRequest.
		if (NetworkUtils.isNetworkConnected(activity)) {
			JSONObject params = new JSONObject();
			// mobilePhone and type are sent exactly as given; this method does no format or length
			// check.
			params.put("MobilePhone", mobilePhone);
			params.put("Type", type);
			// SmsSignCode is added only when an invite code is set, and its value is a fixed
			// string rather than the invite code itself. With no invite code, the key is missing
			// from the body.
			String inviteCode = ApiConfig.getInviteCode(activity);
			if (!TextUtils.isEmpty(inviteCode))
				params.put("SmsSignCode", "s-mxz");
			// FMAgent.onEvent runs on every send, and its result is put under TokenId with no
			// check.
			String tokenid = FMAgent.onEvent(activity);
			params.put("TokenId", tokenid);
			// The caller's withToken value fills the argument that every other request in these
			// classes fixes as true or false. The code button is the only view passed, and no
			// Dialog is passed.
			ApiClient.getInstance().sendRequest(activity, "Login/PhoneVCode", params, withToken,
					104, codeButton, null, handler);
		} else {
			ToastUtil.showToast(activity, "当前网络已断开，请检查网络设置");
		}
	}

	/**
	 * 验证短信验证码
	 * @param activity
	 * @param phoneNumber 手机号
	 * @param verifyCode 验证码
	 * @param timeType 时间类型
	 * @param verifyCodeTextView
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
	public static void checkSmsVerifyCode(Activity activity, String phoneNumber, String verifyCode,
			String timeType, TextView verifyCodeTextView, Dialog progressBar, Handler handler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (NetworkUtils.isNetworkConnected(activity)) {
			JSONObject params = new JSONObject();
			// The number goes out under MobilePhone, the same key sendPhoneVerifyCode uses. The
			// check matches the sent code only if the caller passes the same phone string to both
			// calls.
			params.put("MobilePhone", phoneNumber);
			params.put("MobileVCode", verifyCode);
			params.put("TimeType", timeType);
			// The flag is false for this request, and timeType is forwarded as a string without
			// checks. Both the code TextView and the progress Dialog go along with code 105.
			ApiClient.getInstance().sendRequest(activity, "Login/CheckSmsVcode", params, false, 105,
					verifyCodeTextView, progressBar, handler);
		} else {
			ToastUtil.showToast(activity, "当前网络已断开，请检查网络设置");
		}
	}
	
	/**
	 * 检测是否已经设置支付密码
	 * @param activity
	 * @param handler
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static void isPayPasswordSet(Activity activity, Handler handler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// No parameters, view or dialog are sent. When offline the call is skipped without a
		// toast, unlike setPayPassword below.
		if (NetworkUtils.isNetworkConnected(activity))
			ApiClient.getInstance().sendRequest(activity, "User/IsPayPassword", null, true, 114, null,
					null, handler);
	}

	/**
	 * 设置支付密码
	 * @param activity
	 * @param oldPayPassword 原支付密码，为null时不传
	 * @param password 密码
	 * @param verifyCode 验证码，为null时不传
	 * @param submitView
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
	public static void setPayPassword(Activity activity, String oldPayPassword, String password,
			String verifyCode, TextView submitView, Dialog progressBar, Handler handler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// When offline this shows the same toast as the SMS methods and sends nothing.
		if (NetworkUtils.isNetworkConnected(activity)) {
			JSONObject params = new JSONObject();
			// The old password and the verification code are put independently, so a request may
			// carry either, both or neither. An empty string is not null and is still sent.
			if (oldPayPassword != null)
				params.put("OrgPayPassword", oldPayPassword);
			// PayPwd is put on every call, whatever the password value.
			params.put("PayPwd", password);
			if (verifyCode != null)
				params.put("MobileVCode", verifyCode);
			// TerminalType is fixed at 3 on every call; no argument changes it.
			params.put("TerminalType", 3);
			ApiClient.getInstance().sendRequest(activity, "User/SetPayPassword", params, true, 115,
					submitView, progressBar, handler);
		} else {
			ToastUtil.showToast(activity, "当前网络已断开，请检查网络设置");
		}
	}

	/**
	 * 查询用户实名身份信息
	 * @param activity
	 * @param progressDialog
	 * @param handler
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static void queryRealNameInfo(Activity activity, Dialog progressDialog, Handler handler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// No body is sent; the progress Dialog is the only UI object given to sendRequest, with
		// code 113.
		if (NetworkUtils.isNetworkConnected(activity)) {
			ApiClient.getInstance().sendRequest(activity, "User/QueryRealNameInfo", null, true, 113,
					null, progressDialog, handler);
		}
	}

	/**
	 * 获取实名认证状态
	 * @param activity
	 * @param handler
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static void queryRealNameStatus(Activity activity, Handler handler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Uses a sibling path of queryRealNameInfo with code 112, and hands over only the Handler.
		if (NetworkUtils.isNetworkConnected(activity))
			ApiClient.getInstance().sendRequest(activity, "User/QueryRealNameStatus", null, true, 112,
					null, null, handler);
	}

	/**
	 * 获取账户余额信息
	 * @param activity
	 * @param queryType 账户类型
	 * @param priceTextView
	 * @param handler
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static void queryAccountBalance(Activity activity, int queryType, TextView priceTextView,
			Handler handler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// When offline nothing happens, so the price TextView keeps whatever it already showed.
		if (NetworkUtils.isNetworkConnected(activity)) {
			JSONObject params = new JSONObject();
			// The account type is sent under TradeType, the same key the trade-log query below
			// uses. The price TextView takes the view position, with no Dialog.
			params.put("TradeType", queryType);
			ApiClient.getInstance().sendRequest(activity, "User/QueryAccountBalance", params,
					true, 108, priceTextView, null, handler);
		}
	}

	/**
	 * 新的交易历史
	 * @param activity
	 * @param queryType 交易类型
	 * @param start
	 * @param size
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
	public static void queryAccountTradeLog(Activity activity, int queryType,
			int start, int size, Dialog hintDialog, Handler handler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// When offline this returns silently; the hint Dialog reaches sendRequest only when a
		// request is actually sent.
		if (NetworkUtils.isNetworkConnected(activity)) {
			JSONObject params = new JSONObject();
			params.put("TradeType", queryType);
			String sdate = null;// 开始时间
			if (sdate != null && !TextUtils.isEmpty(sdate)) {
				params.put("StartTime", sdate);
			}
			String edate = null;// 结束时间
			if (edate != null && !TextUtils.isEmpty(edate)) {
				params.put("EndTime", edate);
			}
			// Paging here uses the keys Page and PageSize, the same pair the recharge, withdrawal,
			// gold-log and coupon queries send; TradeApi's scheme query uses PageIndex instead.
			// For example, start=2 and size=15 give Page=2 and PageSize=15.
			params.put("Page", start);// 页数
			params.put("PageSize", size);// 页大小
			// Endpoint paths are passed through unchanged and their case varies between methods,
			// so keep each spelling exactly as it is when editing.
			ApiClient.getInstance().sendRequest(activity, "user/queryaccounttradelogalpha", params, true, 117,
					null, hintDialog, handler);
		}
	}

	/**
	 * 充值记录
	 * @param activity
	 * @param start
	 * @param size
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
	public static void queryRechargeLog(Activity activity, int start, int size, Dialog hintDialog,
			Handler handler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Unlike the trade log, no TradeType is sent. The body carries the paging pair and goes
		// out with code 138 and the hint Dialog.
		if (NetworkUtils.isNetworkConnected(activity)) {
			JSONObject params = new JSONObject();
			String sdate = null;// 开始时间
			if (sdate != null && !TextUtils.isEmpty(sdate)) {
				params.put("StartTime", sdate);
			}
			String edate = null;// 结束时间
			if (edate != null && !TextUtils.isEmpty(edate)) {
				params.put("EndTime", edate);
			}
			params.put("Page", start);// 页数
			params.put("PageSize", size);// 页大小
			ApiClient.getInstance().sendRequest(activity, "User/QueryRechargeLog", params, true,
					138, null, hintDialog, handler);
		}
	}
	
	/**
	 * 提现记录
	 * @param activity
	 * @param start
	 * @param size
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
	public static void queryFetchMoneyLog(Activity activity, int start, int size, Dialog hintDialog,
			Handler handler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (NetworkUtils.isNetworkConnected(activity)) {
			JSONObject params = new JSONObject();
			String sdate = null;// 开始时间
			if (sdate != null && !TextUtils.isEmpty(sdate)) {
				params.put("StartTime", sdate);
			}
			String edate = null;// 结束时间
			if (edate != null && !TextUtils.isEmpty(edate)) {
				params.put("EndTime", edate);
			}
			params.put("Page", start);// 页数
			params.put("PageSize", size);// 页大小
			// Built the same way as queryRechargeLog; only the endpoint path and code 120 differ.
			ApiClient.getInstance().sendRequest(activity, "user/queryfetchmoneyLog", params, true, 120,
					null, hintDialog, handler);
		}
	}

	/**
	 * 获取消息系统通知
	 * @param activity
	 * @param messageStatus 消息状态
	 * @param start
	 * @param size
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
	public static void queryUserMessage(Activity activity, int messageStatus, int start, int size,
			Dialog hintDialog, Handler handler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (NetworkUtils.isNetworkConnected(activity)) {
			JSONObject params = new JSONObject();
			params.put("MessageStatus", messageStatus);// 消息状态
			// MessageType is always -1 and MessageContentType always 3; only the status and the
			// paging come from the caller. For example, messageStatus=0, start=1, size=10 gives
			// MessageStatus=0, MessageType=-1, Page=1, PageSize=10, MessageContentType=3.
			params.put("MessageType", -1);// 消息类型
			params.put("Page", start);// 页数
			params.put("PageSize", size);// 页大小
			params.put("MessageContentType", 3);
			ApiClient.getInstance().sendRequest(activity, "User/QueryUserMessage", params, true, 126,
					null, hintDialog, handler);
		}
	}

	/**
	 * 获得提现银行卡信息
	 * @param activity
	 * @param hintDialog
	 * @param mHandler
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static void queryFetchBankCardList(Activity activity, Dialog hintDialog,
			Handler mHandler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// No parameters are sent. Code 140 and the hint Dialog are the only inputs besides the
		// Handler, which is passed on the same way as in the other methods.
		if (NetworkUtils.isNetworkConnected(activity))
			ApiClient.getInstance().sendRequest(activity, "User/QueryUserFetchBankCardList", null,
					true, 140, null, hintDialog, mHandler);
	}
	
	/**
	 * 获得银行列表
	 * @param activity
	 * @param handler
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static void queryBankInfo(Activity activity, Handler handler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// No body, view or dialog is sent. When offline it returns without a toast; when online
		// only the Handler goes along with code 145.
		if (NetworkUtils.isNetworkConnected(activity))
			ApiClient.getInstance().sendRequest(activity, "user/querybankinfo", null, true, 145,
					null, null, handler);
	}
	
	/**
	 * 用户反馈
	 * @param activity
	 * @param skip 起始
	 * @param pageSize 页数量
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
	public static void queryFeedbackData(Activity activity, int skip, int pageSize, Dialog hintDialog,
			Handler handler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (NetworkUtils.isNetworkConnected(activity)) {
			JSONObject params = new JSONObject();
			// Paging here uses Skip and PageSize instead of Page. skip is forwarded as given, and
			// the flag is false, as it is in queryAppLog.
			params.put("Skip", skip);
			params.put("PageSize", pageSize);
			ApiClient.getInstance().sendRequest(activity, "Core/QueryFeedbackDataAlpha", params,
					false, 152, null, hintDialog, handler);
		}
	}
	
	/**
	 * 查询应用日志
	 * @param activity
	 * @param skip
	 * @param pageSize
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
	public static void queryAppLog(Activity activity, int skip, int pageSize, Dialog hintDialog,
			Handler handler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (NetworkUtils.isNetworkConnected(activity)) {
			JSONObject params = new JSONObject();
			params.put("Skip", skip);
			params.put("PageSize", pageSize);
			// Same shape as queryFeedbackData; only the endpoint and code 153 differ.
			ApiClient.getInstance().sendRequest(activity, "Core/queryAppLog", params,
					false, 153, null, hintDialog, handler);
		}
	}
	
	/**
	 * 查询任务中心
	 * @param activity
	 * @param taskTypes 任务类型，仅1和2时发送请求
	 * @param hintDialog
	 * @param mHandler
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static void queryTaskCenter(Activity activity, int taskTypes, Dialog hintDialog,
			Handler mHandler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (NetworkUtils.isNetworkConnected(activity)) {
			JSONObject params = new JSONObject();
			params.put("TaskType", taskTypes);
			// TaskType is put before the check, so values other than 1 or 2 build a body that is
			// never sent. 1 and 2 reach the same endpoint and differ only in the code, 155 versus
			// 156.
			if (taskTypes == 1) {
				ApiClient.getInstance().sendRequest(activity, "userpoints/querytaskcenter", params,
						true, 155, null, hintDialog, mHandler);
			} else if (taskTypes == 2) {
				ApiClient.getInstance().sendRequest(activity, "userpoints/querytaskcenter", params,
						true, 156, null, hintDialog, mHandler);
			}
		}
	}
	
	/**
	 * 金币日志
	 * @param activity
	 * @param page
	 * @param pageSize
	 * @param hintDialog
	 * @param mHandler
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static void queryGoldLogList(Activity activity, int page, int pageSize,
			Dialog hintDialog, Handler mHandler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (NetworkUtils.isNetworkConnected(activity)) {
			JSONObject params = new JSONObject();
			// Only the paging pair is sent, with code 157. Values are not checked, so zero or
			// negative page numbers reach the server as given.
			params.put("Page", page);// 页数
			params.put("PageSize", pageSize);// 页大小
			ApiClient.getInstance().sendRequest(activity, "userpoints/querygoldloglist", params,
					true, 157, null, hintDialog, mHandler);
		}
	}
	
	/**
	 * 查询现金券类型列表
	 * @param activity
	 * @param hintDialog
	 * @param mHandler
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static void queryCashCouponTypeList(Activity activity, Dialog hintDialog,
			Handler mHandler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// No body is sent; code 158 and the hint Dialog go along with the Handler.
		if (NetworkUtils.isNetworkConnected(activity)) {
			ApiClient.getInstance().sendRequest(activity, "userpoints/querycashcoupontypelist", null,
					true, 158, null, hintDialog, mHandler);
		}
	}
	
	/**
	 * 根据交易资金数，返回用户拥有的最优的现金券
	 * @param activity
	 * @param tradeMoney 交易额
	 * @param handler
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static void queryOptimalCashCoupon(Activity activity, double tradeMoney, Handler handler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Only the amount is sent. For example, tradeMoney 250.5 gives a body of TradeMoney=250.5,
		// with no view or Dialog, so only the Handler goes along with code 161.
		if (NetworkUtils.isNetworkConnected(activity)) {
			JSONObject params = new JSONObject();
			params.put("TradeMoney", tradeMoney);
			ApiClient.getInstance().sendRequest(activity, "userpoints/queryoptimalcashcoupon", params,
					true, 161, null, null, handler);
		}
	}
	
	/**
	 * 根据交易资金数，从用户拥有的现金券中，返回可用不可用的券的列表
	 * @param activity
	 * @param tradeMoney 交易额
	 * @param page
	 * @param pageSize
	 * @param hintDialog
	 * @param mHandler
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static void queryNoUseCashCouponList(Activity activity, double tradeMoney, int page,
			int pageSize, Dialog hintDialog, Handler mHandler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (NetworkUtils.isNetworkConnected(activity)) {
			JSONObject params = new JSONObject();
			// Combines the trade amount with paging. For example, tradeMoney 100.0, page 1 and
			// pageSize 20 give the amount plus Page=1 and PageSize=20, sent with code 165.
			params.put("TradeMoeny", tradeMoney);
			params.put("Page", page);
			params.put("PageSize", pageSize);
			ApiClient.getInstance().sendRequest(activity, "userpoints/querynousecashcouponlist", params,
					true, 165, null, hintDialog, mHandler);
		}
	}
	
	/**
	 * 查询用户现金券列表
	 * @param activity
	 * @param couponStatus
	 * @param page
	 * @param pageSize
	 * @param hintDialog
	 * @param mHandler
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static void queryCashCouponList(Activity activity, int couponStatus, int page,
			int pageSize, Dialog hintDialog, Handler mHandler)
			throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (NetworkUtils.isNetworkConnected(activity)) {
			JSONObject params = new JSONObject();
			// couponStatus is forwarded without any range check. The paging pair matches the other
			// list queries, and the code is 163.
			params.put("CouponStatus", couponStatus);
			params.put("Page", page);// 页数
			params.put("PageSize", pageSize);// 页大小
			ApiClient.getInstance().sendRequest(activity, "userpoints/querycashcouponlist", params,
					true, 163, null, hintDialog, mHandler);
		}
	}
}
