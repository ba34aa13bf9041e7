/*
 * Drives the recharge form. refreshCardInfo resets the bank name text and colour and the hotline,
 * and fills the masked holder name and ID inputs from stored, encrypted user data.
 * showBankSelector requests the balance and the bank list. Those requests and the real-name status
 * query all reply through handler, and parseBankList rebuilds bankList from a reply as TextHolder
 * entries. The public view fields must be assigned before refreshCardInfo runs, because it writes
 * to them directly.
 */
package com.dorrivo.futures.home;

import com.alibaba.fastjson.JSONObject;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.TextUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.activity.RechargeActivity;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.model.TextHolder;
import com.dorrivo.futures.settings.UserInfoStore;

import java.util.ArrayList;

public final class RechargePresenter {
	RechargeActivity activity;
	UserInfoStore cardStore;
	public LayoutInflater inflater;
	public View formView;
	public TextView balanceText;
	public EditText amountInput;
	public TextView bankNameText;
	public EditText bankCardInput;
	public EditText holderNameInput;
	public EditText idCardInput;
	public EditText phoneInput;
	public TextView submitButton;
	public TextView hotlineText;
	public String amount;

	/**
	 * Hold the decrypted values in plain form; only refreshCardInfo sets them.
	 */
	String realName, idCardNo;
	ArrayList bankList = new ArrayList();

	public RechargePresenter(RechargeActivity activity, LayoutInflater inflater) {
		this.activity = activity;
		this.inflater = inflater;
		cardStore = UserInfoStore.getInstance(activity);
	}

	/**
	 * Built during field initialization, before the constructor body runs; all UserApi calls below
	 * pass it to receive their replies.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new NewCardRechargeHandler(this);

	static void parseBankList(RechargePresenter presenter, Message msg) {
		try {
			// The list is cleared before parsing, so a failed parse leaves it empty rather than
			// holding an old bank list.
			presenter.bankList.clear();

			String respCon = msg.obj.toString();
			JSONObject respObj = JSONObject.parseObject(respCon);
			// Here ResultData must be an array; each element adds its BankName in response order.
			JSONArray dataArr = respObj.getJSONArray("ResultData");
			if (!dataArr.isEmpty()) {
				int size = dataArr.size();
				for (int i = 0; i < size; i++) {
					JSONObject info = dataArr.getJSONObject(i);
					TextHolder item = new TextHolder(info.getString("BankName"));
					presenter.bankList.add(item);
				}
			}
		} catch (Exception e) {
			AppUtil.logException(e);
		}
	}

	public final void refreshCardInfo() {
		bankNameText.setText("请选择银行");
		bankNameText.setTextColor(activity.getResources().getColor(
				R.color.input_text_color_default));
		hotlineText.setText("客服热线：400-000-0000");

		try {
			String identEncStr = cardStore.getIdentificationNumber();

			// Both inputs are disabled whether or not stored identity data exists, so the user can
			// never edit them here.
			holderNameInput.setEnabled(false);
			idCardInput.setEnabled(false);

			// The stored name is read only when an ID number is stored; otherwise the real-name
			// status is queried instead, and both fields stay unfilled.
			if (!TextUtil.isEmptyOrNull(identEncStr)) {
				idCardNo = CryptoUtil.desDecrypt(identEncStr);
				idCardInput.setText(CryptoUtil.replaceRange(idCardNo, 1,
						idCardNo.length() - 1, "*"));

				String nameEncStr = cardStore.getUserRealName();
				if (!TextUtil.isEmptyOrNull(nameEncStr)) {
					realName = CryptoUtil.desDecrypt(nameEncStr);
					// Names longer than two characters pass length()-1 as the end of the masked
					// range, a two-character name passes length(), and a one-character name is
					// shown unmasked.
					if (realName.length() > 2) {
						holderNameInput.setText(CryptoUtil.replaceRange(
								realName, 1, realName.length() - 1, "*"));
					} else if (realName.length() == 2) {
						holderNameInput.setText(CryptoUtil.replaceRange(
								realName, 1, realName.length(), "*"));
					} else {
						holderNameInput.setText(realName);
					}
				}
			} else {
				UserApi.queryRealNameStatus(activity, handler);
			}
		} catch (Exception e) {
			AppUtil.logException(e);
		}
	}

	public final void showBankSelector() {
		try {
			UserApi.queryAccountBalance(activity, 1,
					null, handler);
			UserApi.queryBankInfo(activity, handler);
		} catch (Exception e) {
			AppUtil.logException(e);
		}
	}

	public View.OnClickListener clickListener = new NewCardRechargeClickListener(this);
}
