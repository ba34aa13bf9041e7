/*
 * Builds the recharge screen, whose form depends on whether the user has a bound bank card.
 * loadData asks the server for the card list. The reply picks either a RechargePresenter for
 * entering a new card or a RechargeView for the bound card. The activity then inflates the shared
 * form layout, wires the form's view fields and adds it to the container. After payment,
 * onActivityResult reads the result extras, broadcasts a balance refresh and opens the success
 * screen with the amount from whichever form was built.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.ApiClient;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.home.RechargePresenter;
import com.dorrivo.futures.home.RechargeView;
import com.dorrivo.futures.settings.UserInfoStore;

/**
 * 充值
 */
public class RechargeActivity extends StubActivity {
	private UserInfoStore userSession;
	private LayoutInflater inflater;

	private ImageView backButton;
	private TextView titleView;
	private TextView rechargeRecordButton;
	private LinearLayout container;

	private RechargeView serviceForm;
	private RechargePresenter bankCardForm;
	/**
	 * Set in initData only when the decrypted mobile number equals an entry of CryptoUtil.keys. It
	 * stays false when no phone is stored or when decryption throws.
	 */
	public boolean bankSupported = false;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_recharge);

		userSession = UserInfoStore.getInstance(this);
		inflater = LayoutInflater.from(this);

		container = (LinearLayout) findViewById(R.id.recharge_form_container);

		backButton = (ImageView) findViewById(R.id.biz_view_back_btn);
		titleView = (TextView) findViewById(R.id.biz_view_title_text);
		rechargeRecordButton = (TextView) findViewById(R.id.biz_view_other_text);
	}

	@Override
	public final void initData() {
		titleView.setText(getString(R.string.title_recharge));
		rechargeRecordButton.setText(getString(R.string.title_recharge_record));
		rechargeRecordButton.setVisibility(View.VISIBLE);

		// The stored phone number is DES-encrypted, so it is decrypted before being compared with
		// CryptoUtil.keys.
		String phoneNumber = userSession.getUserMobilePhone();
		boolean phoneEmpty = TextUtil.isEmptyOrNull(phoneNumber);
		try {
			if (!phoneEmpty) {
				phoneNumber = CryptoUtil.desDecrypt(phoneNumber);
				for (String key : CryptoUtil.keys) {
					if (key.equals(phoneNumber)) {
						bankSupported = true; // 本地白名单
						break;
					}
				}
			}
		} catch (Exception ex) {
			AppUtil.logException(ex);
		}
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
		rechargeRecordButton.setOnClickListener(this);
	}

	@Override
	public final void loadData() {
		try {
			// The status dialog is created even without a network, but it is handed to a request
			// only when one is sent.
			Dialog dialog = Dialogs.createStatusDialog(this, 1);
			if (NetworkUtils.isNetworkAvailable(this)) {
				// Passes 139 as the message code, which is the case onHandleMessage handles once
				// the reply comes back through handler.
				ApiClient.getInstance().sendRequest(this,
						"User/QueryUserReChargeBankCardList", null, true,
						139, null, dialog,
						handler);
			}
		} catch (Exception ex) {
			AppUtil.logException(ex);
		}
	}

	@Override
	public final void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 139: {
			try {
				// The raw reply string is kept because the bound-card branch passes it whole to
				// RechargeView.
				String content = msg.obj.toString();
				JSONObject bankCardJson = JSONObject.parseObject(content);
				bankCardJson = bankCardJson.getJSONObject("ResultData");
				JSONArray resultArray = bankCardJson.getJSONArray("List");
				// An empty List means no card is bound, so the full entry form is used, with bank
				// selector, card number, holder name, ID card and phone fields.
				if (resultArray.isEmpty()) { // 用户无绑定银行卡
					bankCardForm = new RechargePresenter(this, inflater);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					RechargePresenter form = bankCardForm;
					// Views are looked up inside formView rather than the activity, because the
					// layout is inflated without a parent and is attached only by addView at the
					// end.
					form.formView = form.inflater.inflate(
							R.layout.view_recharge_form, null);
					form.balanceText = (TextView) ViewFinder.findViewCached(form.formView,
							R.id.recharge_tip_text);
					form.amountInput = (EditText) ViewFinder.findViewCached(
							form.formView, R.id.recharge_amount_input);
					form.bankNameText = (TextView) ViewFinder.findViewCached(form.formView,
							R.id.recharge_bank_text);
					form.bankCardInput = (EditText) ViewFinder.findViewCached(
							form.formView, R.id.recharge_card_number_input);
					form.holderNameInput = (EditText) ViewFinder.findViewCached(
							form.formView, R.id.recharge_holder_name_input);
					form.idCardInput = (EditText) ViewFinder.findViewCached(
							form.formView, R.id.recharge_id_card_input);
					form.phoneInput = (EditText) ViewFinder.findViewCached(
							form.formView, R.id.recharge_phone_input);
					form.submitButton = (TextView) ViewFinder.findViewCached(
							form.formView, R.id.recharge_submit_btn);
					form.hotlineText = (TextView) ViewFinder.findViewCached(
							form.formView, R.id.recharge_hotline_text);
					form.showBankSelector();
					form.refreshCardInfo();
					form.bankNameText.setOnClickListener(form.clickListener);
					form.submitButton.setOnClickListener(form.clickListener);
					form.hotlineText.setOnClickListener(form.clickListener);
					container.addView(form.formView, params);
				} else { // 已绑定银行卡
					// With a bound card the same layout is reused. The bank, holder name, ID and
					// phone rows are hidden and the card field is disabled, which leaves only the
					// amount to enter.
					serviceForm = new RechargeView(this, inflater, content);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					RechargeView form = serviceForm;
					form.formView = form.inflater.inflate(
							R.layout.view_recharge_form, null);
					form.balanceText = (TextView) ViewFinder.findViewCached(form.formView,
							R.id.recharge_tip_text);
					form.amountInput = (EditText) ViewFinder.findViewCached(
							form.formView, R.id.recharge_amount_input);
					form.bankLayout = (LinearLayout) ViewFinder.findViewCached(
							form.formView, R.id.recharge_bank_layout);
					form.cardTailInput = (EditText) ViewFinder.findViewCached(
							form.formView, R.id.recharge_card_number_input);
					form.holderNameLayout = (LinearLayout) ViewFinder.findViewCached(
							form.formView, R.id.recharge_holder_name_layout);
					form.idCardLayout = (LinearLayout) ViewFinder.findViewCached(
							form.formView, R.id.recharge_id_card_layout);
					form.phoneLayout = (LinearLayout) ViewFinder.findViewCached(
							form.formView, R.id.recharge_phone_layout);
					form.submitButton = (TextView) ViewFinder.findViewCached(
							form.formView, R.id.recharge_submit_btn);
					form.hotlineText = (TextView) ViewFinder.findViewCached(
							form.formView, R.id.recharge_hotline_text);
					form.hotlineText.setText("客服热线：400-000-0000");
					form.bankLayout.setVisibility(View.GONE);
					form.holderNameLayout.setVisibility(View.GONE);
					form.idCardLayout.setVisibility(View.GONE);
					form.phoneLayout.setVisibility(View.GONE);
					form.cardTailInput.setEnabled(false);
					// The bank-name click listener from the other branch is not attached here,
					// since its row is hidden.
					form.loadBankCard(form.rechargeType);
					form.requestBalance();
					form.submitButton.setOnClickListener(form.clickListener);
					form.hotlineText.setOnClickListener(form.clickListener);
					container.addView(form.formView, params);
				}
			} catch (Exception ex) {
				AppUtil.logException(ex);
			}
		}
		}
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.biz_view_back_btn:
			finish();
			break;
		case R.id.biz_view_other_text:
			// 加载充值记录
			Intent intent = new Intent(this, RechargeRecordActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 301 is the request code this activity checks for a payment result. Null data or null
		// extras count as a cancelled payment.
		if (requestCode == 301) {
			if (data != null && data.getExtras() != null) {
				String payResult = data.getExtras().getString("PAY_RESULT");
				String payMessage = data.getExtras().getString("PAY_MESSAGE");
				// A PAY_RESULT of "1" is the success case. Any other value shows PAY_MESSAGE as a
				// toast and keeps this screen open.
				if (payResult.equals("1")) {
					// Sent before this screen closes, so anything listening for this action can
					// refresh the available balance.
					sendBroadcast(new Intent(
							"com.hrcf.futures.ACTION_REFRESH_AVAILABLE_BALANCE"));
					// 充值成功
					Intent successIntent = new Intent(this,
							RechargeSuccessActivity.class);
					// Both putExtra calls use the same key. If both forms exist, the serviceForm
					// amount is put last and overwrites the other.
					if (bankCardForm != null) {
						successIntent.putExtra("recharge_money",
								bankCardForm.amount);
					}
					if (serviceForm != null) {
						successIntent.putExtra("recharge_money",
								serviceForm.amountText);
					}
					startActivity(successIntent);
					// Finishing here takes the recharge screen off the back stack, so going back
					// from the success screen skips it.
					finish();
				} else {
					ToastUtil.showToast(this, payMessage);
				}
			} else {
				ToastUtil.showToast(this, "支付已被取消");
			}
		}
	}
}
