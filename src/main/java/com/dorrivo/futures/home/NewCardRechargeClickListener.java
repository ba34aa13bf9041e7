/*
 * Handles the clicks of the new-card recharge page through the RechargePresenter it holds. The
 * bank entry opens a selection dialog over presenter.bankList, and the hotline entry opens the
 * service dialog. The submit button validates amount, bank, card, holder, id card and phone, then
 * sends one request whose reply goes to presenter.handler under what code 143. Holder name and id
 * card come from the inputs while those are enabled, otherwise from presenter.realName and
 * presenter.idCardNo. CryptoUtil.pageCount is the shared attempt budget that this listener checks
 * and the response handler spends.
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
import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.activity.RechargeActivity;
import com.dorrivo.futures.api.ApiClient;

final class NewCardRechargeClickListener implements View.OnClickListener {
	final RechargePresenter presenter;

	NewCardRechargeClickListener(RechargePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_bank_text:
			// With an empty bank list nothing opens, so the bank text keeps its "请选择银行"
			// placeholder, which the submit check rejects.
			if (presenter.bankList.size() > 0) {
				Dialogs.createSelectionDialog(presenter.activity,
						presenter.bankNameText, presenter.bankList);
			}
			break;
		case R.id.recharge_submit_btn:
			// remaining submit attempts, decremented on each recharge response
			if (CryptoUtil.pageCount <= 0) {
				ToastUtil.showToast(presenter.activity, "您的提交次数太频繁，请退出软件后再试，谢谢");
				return;
			}

			// The raw amount text is stored on the presenter before validation, so a rejected
			// value still ends up there.
			presenter.amount = presenter.amountInput.getText().toString();
			String bankName = presenter.bankNameText.getText().toString();
			String bankCard = presenter.bankCardInput.getText().toString();
			String inputHolderName = null;
			// A disabled holder field shows only a masked name, so the real value comes from
			// presenter.realName. A typed name is trimmed, but the stored one is used as it is.
			if (presenter.holderNameInput.isEnabled()) {
				inputHolderName = presenter.holderNameInput.getText().toString()
						.trim();
			} else {
				inputHolderName = presenter.realName;
			}

			String inputIdCard = null;
			// Same rule as the holder name: a disabled id card field holds a masked number, so
			// presenter.idCardNo is sent instead.
			if (presenter.idCardInput.isEnabled()) {
				inputIdCard = presenter.idCardInput.getText().toString();
			} else {
				inputIdCard = presenter.idCardNo;
			}

			String inputPhone = presenter.phoneInput.getText().toString();
			double amt = 0;

			// This one combined test decides whether to reject. The else-if chain below repeats
			// the checks in the same order to pick the toast for the first failure. A card of 14
			// or fewer characters fails, so 15 is the shortest accepted. The id card must have
			// exactly 18 characters and the phone exactly 11.
			if (TextUtils.isEmpty(presenter.amount)
					|| presenter.amount.startsWith(".")
					|| presenter.amount.endsWith(".")
					|| bankName.equals("请选择银行") || TextUtils.isEmpty(bankCard)
					|| bankCard.length() <= 14 || TextUtils.isEmpty(inputHolderName)
					|| TextUtil.checkIllegalChars(presenter.activity,
							inputHolderName, "持卡人姓名") || TextUtils.isEmpty(inputIdCard)
					|| inputIdCard.length() != 18 || TextUtils.isEmpty(inputPhone)
					|| inputPhone.length() != 11) {
				if (TextUtils.isEmpty(presenter.amount)) {
					ToastUtil.showToast(presenter.activity, "充值金额不能为空");
				} else if (presenter.amount.startsWith(".")) {
					ToastUtil.showToast(presenter.activity, "充值金额不能以小数点开始");
				} else if (presenter.amount.endsWith(".")) {
					ToastUtil.showToast(presenter.activity, "充值金额不能以小数点结尾");
				} else if (bankName.equals("请选择银行")) {
					ToastUtil.showToast(presenter.activity, "请选择银行");
				} else if (TextUtils.isEmpty(bankCard)) {
					ToastUtil.showToast(presenter.activity, "银行卡不能为空");
				} else if (bankCard.length() < 15) {
					ToastUtil.showToast(presenter.activity, "银行卡长度不能小于15位");
				} else if (TextUtils.isEmpty(inputHolderName)) {
					ToastUtil.showToast(presenter.activity, "持卡人姓名不能为空");
				} else if (TextUtils.isEmpty(inputIdCard)) {
					ToastUtil.showToast(presenter.activity, "证件号码不能为空");
				} else if (inputIdCard.length() != 18) {
					ToastUtil.showToast(presenter.activity, "证件号码填写不规范");
				} else if (TextUtils.isEmpty(inputPhone)) {
					ToastUtil.showToast(presenter.activity, "手机号码不能为空");
				} else if (inputPhone.length() != 11) {
					ToastUtil.showToast(presenter.activity, "手机号码填写不规范");
				}
				// Every failed check returns here, before any request is built.
				return;
			}

			// Allows at most two decimals. For "12.345" the part after the dot is "345", three
			// digits, so it is rejected, while "12.34" passes. A leading or trailing dot was
			// already refused above.
			if (presenter.amount.indexOf(".") != -1) {
				String floatStr = presenter.amount.split("\\.")[1];
				if (floatStr.length() > 2) {
					ToastUtil.showToast(presenter.activity, "充值金额不能超过两位小数");
					return;
				}
			}
			amt = Double.parseDouble(presenter.amount);

			// The minimum is 10 unless the activity's bankSupported flag is set, which lowers it
			// to 0.01. With 5 entered and the flag off, the toast reads 充值金额不能少于10.0元, because a
			// double is joined to the text.
			double minimal = 10;
			if (presenter.activity.bankSupported) {
				minimal = 0.01;
			}

			if (amt < minimal) {
				ToastUtil.showToast(presenter.activity, "充值金额不能少于" + minimal
						+ "元");
				return;
			}

			try {
				ToastUtil.showToast(presenter.activity, "正在跳转到宝付支付...");
				RechargeActivity activity = presenter.activity;
				// The "(推荐)" marker is stripped from the selected bank text, so only the bank's
				// own name is sent.
				String finalBank = bankName.replace("(推荐)", "");
				TextView submitButton = presenter.submitButton;
				Dialog loadingDialog = Dialogs.createStatusDialog(
						presenter.activity, 1);
				Handler responseHandler = presenter.handler;

				String url = "user/usertenderrechargenobank";

				// Without a network only a toast is shown. No request is sent and no attempt is
				// spent.
				if (NetworkUtils.isNetworkAvailable(activity)) {
					JSONObject params = new JSONObject();

					// Empty strings are sent instead of leaving keys out. Validation above already
					// guarantees that bankCard is not empty.
					if (TextUtils.isEmpty(finalBank)) {
						params.put("BankName", "");
					} else {
						params.put("BankName", finalBank);
					}

					if (TextUtils.isEmpty(bankCard)) {
						params.put("BankNo", "");
					} else {
						params.put("BankNo", bankCard);
					}

					params.put("biz_type", "0000");

					String cardValidPeriod = null;
					if (TextUtils.isEmpty(cardValidPeriod)) {
						params.put("valid_date", "");
					} else {
						params.put("valid_date", cardValidPeriod);
					}

					String cardCVV = null;
					if (TextUtils.isEmpty(cardCVV)) {
						params.put("valid_no", "");
					} else {
						params.put("valid_no", cardCVV);
					}

					// txn_amt is the parsed double, not the typed text, so "10.50" is sent as
					// 10.5.
					params.put("txn_amt", amt);
					params.put("TerminalType", 3);
					params.put("id_card", inputIdCard);
					params.put("id_holder", inputHolderName);
					params.put("mobile", inputPhone);

					// 143 matches the case in NewCardRechargeHandler that reads this reply and
					// opens the payment screen.
					ApiClient
							.getInstance()
							.sendRequest(activity, url, params, true,
									143, submitButton,
									loadingDialog, responseHandler);
				} else {
					ToastUtil.showToast(activity, "当前网络已断开，请检查网络设置");
				}
			} catch (Exception e) {
				AppUtil.logException(e);
			}
			break;
		case R.id.recharge_hotline_text:
			Dialogs.createServiceDialog(presenter.activity);
			break;
		default:
			break;
		}
	}
}
