/*
 * Receives the recharge page's network replies and applies each one to the RechargePresenter
 * according to its what code. Code 143 opens BaofooPayActivity with the returned trade number or
 * shows the server message. Code 108 shows the balance. Code 112 stores the real-name status and
 * either fetches the stored identity or unlocks the inputs. Code 113 fills in the masked holder
 * name and id card and keeps encrypted copies in cardStore, and 145 is handed to
 * RechargePresenter.parseBankList. Each JSON case catches its own exceptions and only logs them.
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
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.settings.ServerConfig;

import java.math.BigDecimal;

final class NewCardRechargeHandler extends Handler {
	final RechargePresenter presenter;

	NewCardRechargeHandler(RechargePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 143:
			try {
				// An attempt is spent before the reply is parsed, so even a failed or malformed
				// reply counts against the limit the submit button checks.
				CryptoUtil.pageCount = CryptoUtil.pageCount - 1;

				String result = msg.obj.toString();
				JSONObject resObject = JSONObject.parseObject(result);

				JSONObject dataObject = resObject.getJSONObject("ResultData");
				String respCode = dataObject.getString("retCode");
				// A retCode of "0000" in any letter case opens the payment screen. Any other code
				// shows retMsg as a toast instead.
				if (respCode.equalsIgnoreCase("0000")) {
					String tradeNo = dataObject.getString("tradeNo");

					Intent intent = new Intent(presenter.activity,
							BaofooPayActivity.class);

					intent.putExtra("PAY_TOKEN", tradeNo);

					// PAY_BUSINESS is true only when ServerConfig.environment is 0. The payment
					// result comes back to the activity with request code 301.
					boolean isReleaseEnv = ServerConfig.environment == 0;
					intent.putExtra("PAY_BUSINESS", isReleaseEnv);
					presenter.activity.startActivityForResult(intent, 301);
				} else {
					String respMsg = dataObject.getString("retMsg");
					ToastUtil.showToast(presenter.activity, respMsg);
				}
			} catch (Exception e) {
				AppUtil.logException(e);
			}
			break;
		case 108:
			try {
				String result = msg.obj.toString();
				JSONObject resObject = JSONObject.parseObject(result);
				JSONObject dataObject = resObject.getJSONObject("ResultData");

				double balance = 0;
				String balanceStr = dataObject.getString("Balance");
				balance = Double.parseDouble(balanceStr);

				// Rounds half up to two places before trimming, so a balance of 12.345 becomes
				// 12.35 and then gets a 元 suffix.
				BigDecimal bdbalance = BigDecimal.valueOf(balance);
				bdbalance = bdbalance.setScale(2, BigDecimal.ROUND_HALF_UP);
				String formatted = bdbalance.toString();
				
				formatted = AppUtil.trimTrailingZeros(formatted);
				presenter.balanceText.setText(formatted + "元");
			} catch (Exception e) {
				AppUtil.logException(e);
			}
			break;
		case 112:
			try {
				String result = msg.obj.toString();
				JSONObject resObject = JSONObject.parseObject(result);
				JSONObject dataObject = resObject.getJSONObject("ResultData");

				// getIntValue gives 0 when CheckStatus is absent, and 0 takes the else branch,
				// which unlocks the inputs.
				int realNameAuthStatus = dataObject.getIntValue("CheckStatus");
				
				presenter.cardStore.setAuthenticationVerifyStatus(realNameAuthStatus);

				// 3: real name already verified, load it instead of asking for input
				if (realNameAuthStatus == 3) {
					// The inputs stay disabled here, so the click listener reads
					// presenter.realName and presenter.idCardNo, which case 113 sets.
					UserApi.queryRealNameInfo(presenter.activity, null, presenter.handler);
				} else {
					presenter.holderNameInput.setEnabled(true);
					presenter.idCardInput.setEnabled(true);
				}
			} catch (Exception e) {
				AppUtil.logException(e);
			}
			break;
		case 113:
			try {
				String result = msg.obj.toString();
				JSONObject resObject = JSONObject.parseObject(result);

				JSONObject dataObject = resObject.getJSONObject("ResultData");

				presenter.realName = dataObject.getString("RealName");
				// A name longer than two characters is passed with indices 1 and length-1, e.g. 1
				// and 2 for three characters. A two-character name uses 1 and 2, and shorter names
				// are shown unchanged.
				if (presenter.realName.length() > 2) {
					presenter.holderNameInput.setText(CryptoUtil
							.replaceRange(presenter.realName, 1, presenter.realName.length() - 1,
									"*"));
				} else if (presenter.realName.length() == 2) {
					presenter.holderNameInput.setText(CryptoUtil.replaceRange(
							presenter.realName, 1, presenter.realName.length(), "*"));
				} else {
					presenter.holderNameInput.setText(presenter.realName);
				}
				// cardStore gets the CryptoUtil.desEncrypt result of the full name, not the masked
				// text shown in the field.
				presenter.cardStore.setUserRealName(CryptoUtil.desEncrypt(presenter.realName));

				presenter.idCardNo = dataObject.getString("IDCardNo");
				// The id card is passed with indices 1 and length-1, so an 18-character number
				// uses 1 and 17. Its encrypted full value goes to cardStore.
				presenter.idCardInput.setText(CryptoUtil.replaceRange(presenter.idCardNo,
						1, presenter.idCardNo.length() - 1, "*"));
				presenter.cardStore.setIdentificationNumber(CryptoUtil
						.desEncrypt(presenter.idCardNo));
			} catch (Exception e) {
				AppUtil.logException(e);
			}
			break;
		case 145:
			// Bank list parsing is done by a static method of RechargePresenter, which receives
			// both the presenter and the raw message.
			RechargePresenter.parseBankList(presenter, msg);
			break;
		default:
			break;
		}
	}
}
