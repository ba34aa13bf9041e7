/*
 * Lets the user request a cash withdrawal to their first bound bank card. loadData asks for the
 * balance and the bank card list, and onHandleMessage fills balanceView and bankCard from the
 * replies; a broadcast refreshes the card list. Clicking withdraw validates the typed amount and
 * stores it in withdrawAmount, with the card id in bankCardId. It then goes through a pay-password
 * check or, below 100, a fee notice. Message 118 posts the withdrawal with the stored values, and
 * its reply, message 123, spends one of CryptoUtil.withdrawSubmitsLeft and opens the success page.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.WithdrawCancelListener;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.DismissAndSetPayPasswordListener;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.PublicDialogDismissListener;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.util.WithdrawConfirmListener;
import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.SimpleItem;
import com.dorrivo.futures.api.ApiClient;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.settings.UserInfoStore;

import java.math.BigDecimal;

public class WithdrawActivity extends StubActivity {

	private ImageView backButton;

	private TextView titleView;

	private TextView recordView;

	private TextView balanceView;

	private TextView bankCardView;

	private EditText amountInput;

	private TextView withdrawButton;

	private TextView serviceView;

	private UserInfoStore userManager;

	/**
	 * Copied from bankCard when withdraw is clicked, so message 118 sends the card that was shown
	 * at that moment.
	 */
	private String bankCardId = "";

	/**
	 * Amount validated in doClick and reused unchanged when message 118 submits the request.
	 */
	private double withdrawAmount;

	/**
	 * First card of the list reply. It is null until that reply arrives, or when no card is bound,
	 * and while null a withdrawal is refused.
	 */
	private SimpleItem bankCard;

	@Override
	public final void initViews() {
		this.setContentView(R.layout.withdraw_activity);
		userManager = UserInfoStore.getInstance(this);
		backButton = (ImageView) this.findViewById(R.id.back_btn);
		titleView = (TextView) this.findViewById(R.id.topbar_title_tv);
		recordView = (TextView) this.findViewById(R.id.topbar_extra_right_tv);
		balanceView = (TextView) this.findViewById(R.id.balance_tv);
		bankCardView = (TextView) this.findViewById(R.id.bankcard_tv);
		amountInput = (EditText) this.findViewById(R.id.withdraw_et);
		withdrawButton = (TextView) this.findViewById(R.id.withdraw_tv);
		serviceView = (TextView) this.findViewById(R.id.service_tv);
	}

	@Override
	public final void initData() {
		titleView.setText(getString(R.string.title_withdraw));
		recordView.setText(getString(R.string.menu_withdraw_record));
		recordView.setVisibility(View.VISIBLE);
		// Disabled until the card list reply arrives; it is only enabled when no card is bound, so
		// that a click can open the add-card page.
		bankCardView.setEnabled(false);
		serviceView.setText("客服热线：400-000-0000");
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
		recordView.setOnClickListener(this);
		bankCardView.setOnClickListener(this);
		withdrawButton.setOnClickListener(this);
		serviceView.setOnClickListener(this);
	}

	@Override
	public final void loadData() {
		try {
			// The two requests are independent, and only the card list request shows the loading
			// dialog. If building the first throws, the exception is logged and the second is
			// skipped.
			UserApi.queryAccountBalance(this, 1, null, handler);
			Dialog loadingDialog = Dialogs.createStatusDialog(this, 1);
			UserApi.queryFetchBankCardList(this, loadingDialog, handler);
		} catch (Exception e) {
			AppUtil.logException(e);
		}
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.bankcard_tv:
			// This is the exact text set when the card list is empty, so only an unbound field
			// opens the add-card page.
			if (bankCardView.getText().toString().equals("未绑定")) {
				this.startActivity(new Intent(this, AddBankCardActivity.class));
			}
			break;
		case R.id.topbar_extra_right_tv:
			this.startActivity(new Intent(this, WithdrawRecordActivity.class));
			break;
		case R.id.withdraw_tv:
			// Submissions are capped by a static counter that message 123 decrements; at zero,
			// every click only shows a toast.
			if (CryptoUtil.withdrawSubmitsLeft > 0) {

				String amount = amountInput.getText().toString();

				// All four conditions must hold. The else branch reports the first one that fails,
				// in this same order, so an empty amount is reported before a missing card.
				if (!TextUtils.isEmpty(amount) && !amount.startsWith(".") && !amount.endsWith(".") && bankCard != null) {
					// 检查小数点后是否超过两位
					if (amount.indexOf(".") != -1 && amount.split("\\.")[1].length() > 2) {
						// Example: "12.345" splits into "12" and "345"; three decimals is more
						// than two, so handling stops here, while "12.3" passes.
						ToastUtil.showToast(this, "提现金额不能超过两位小数");
						break;
					}
					withdrawAmount = Double.parseDouble(amount);
					// Zero passes the format checks (for example "0.00"), so it is rejected here.
					if (withdrawAmount > 0) {
						try {
							// 当前选择的银行卡id
							bankCardId = bankCard.id;
							// 检测是否已经设置了支付密码

							boolean hasSetPayPwd = userManager.hasSetPayPassword();

							// From 100 up no fee notice is shown. With a stored pay-password flag
							// the password input opens at once; otherwise the server is asked
							// first.
							if (withdrawAmount >= 100) {
								if (hasSetPayPwd) {
									Dialogs.createInputDialog(this, handler);
								} else {
									UserApi.isPayPasswordSet(this, handler);
								}
							} else {
								// Below 100, for example 50, the user must first accept a fee
								// notice; the confirm listener also receives hasSetPayPwd.
								final Dialog dialog = new Dialog(this, R.style.DialogTheme);
								View contentView = LayoutInflater.from(this)
										.inflate(R.layout.prompt_dialog_layout, null);
								TextView titleTV = ViewFinder.findViewCached(contentView, R.id.dialog_title_tv);
								TextView msgTV = ViewFinder.findViewCached(contentView, R.id.dialog_message_tv);
								TextView rightTV = ViewFinder.findViewCached(contentView, R.id.dialog_right_tv);
								TextView leftTV = ViewFinder.findViewCached(contentView, R.id.dialog_left_tv);
								titleTV.setText("温馨提示");
								msgTV.setText("单次提现金额小于100元\n将收取2元手续费，确定提现？");
								rightTV.setText("确定");
								leftTV.setText("取消");
								leftTV.setOnClickListener(new WithdrawCancelListener(dialog));
								rightTV.setOnClickListener(new WithdrawConfirmListener(dialog, hasSetPayPwd, this));
								Dialogs.showDialog(dialog, contentView, this);
							}
						} catch (Exception e) {
							AppUtil.logException(e);
						}
					} else {
						ToastUtil.showToast(this, "提现金额必须大于0元");
					}
				} else {
					if (TextUtils.isEmpty(amount)) {
						ToastUtil.showToast(this, "提现金额不能为空");
					} else {
						if (amount.startsWith(".")) {
							ToastUtil.showToast(this, "提现金额不能以小数点开始");
						} else if (amount.endsWith(".")) {
							ToastUtil.showToast(this, "提现金额不能以小数点结束");
						} else if (bankCard == null) {
							ToastUtil.showToast(this, "未查询到银行卡");
						}
					}
				}
			} else {
				ToastUtil.showToast(this, "您的提交次数太频繁，请退出软件后再试，谢谢");
			}
			break;
		case R.id.service_tv:
			Dialogs.createServiceDialog(this);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onBroadcastReceived(Intent intent) {
		String action = intent.getAction();
		// Reloads the card list when this action arrives, so the card field is updated without
		// reopening the screen.
		if (action.equals("com.hrcf.futures.ACTION_REFRESH_BANK_CARD_COUNT")) {
			try {
				Dialog loadingDialog = Dialogs.createStatusDialog(this, 1);
				UserApi.queryFetchBankCardList(this, loadingDialog, handler);
			} catch (Exception e) {
				AppUtil.logException(e);
			}
		}
	}

	@Override
	public final void onHandleMessage(Message msg) {
		switch (msg.what) {
		// Balance reply: the value is rounded half-up to two places, so 1234.5 becomes "1234.50",
		// then passed through trimTrailingZeros and suffixed with 元.
		case 108:
			try {
				JSONObject jsonObject = JSONObject.parseObject(msg.obj.toString());
				JSONObject resultObject = jsonObject.getJSONObject("ResultData");
				String balance = resultObject.getString("Balance");
				BigDecimal bd = new BigDecimal(Double.parseDouble(balance));
				String balanceText = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
				balanceText = AppUtil.trimTrailingZeros(balanceText) + "元";
				balanceView.setText(balanceText);
			} catch (Exception e) {
				AppUtil.logException(e);
			}
			break;
		case 140:
			try {
				JSONObject jsonObject = JSONObject.parseObject(msg.obj.toString());
				JSONObject resultObject = jsonObject.getJSONObject("ResultData");
				JSONArray bankArray = resultObject.getJSONArray("List");
				// Only the first card in the list is used; an empty list leads to the unbound
				// state below.
				if (!bankArray.isEmpty()) {
					JSONObject bankObject = bankArray.getJSONObject(0);
					// 填充成单条数据
					String datetime = bankObject.getString("CreateTime");
					String id = bankObject.getString("Id");
					String bankName = bankObject.getString("BankName");
					String bankNo = bankObject.getString("CardNo");
					bankCard = new SimpleItem(datetime, id, bankName, bankNo);
					bankCardView.setText(bankCard.bankName + " 尾号");
					// Shows the last four digits, so a number ending in 1234 appends "1234". The
					// arrow is removed and the field disabled because a card is already bound.
					bankCardView.append(bankCard.cardNo.substring(bankCard.cardNo.length() - 4));
					bankCardView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					bankCardView.setEnabled(false);
				} else {
					// doClick tests for this exact text before opening the add-card page.
					bankCardView.setText("未绑定");
					bankCardView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
					bankCardView.setEnabled(true);
				}
			} catch (Exception e) {
				AppUtil.logException(e);
			}
			break;

		case 118:
			try {
				// Submits the withdrawal with the card id and amount stored at click time; the
				// reply comes back as message 123.
				String methodName = "User/UserWqbFetchMoney";
				if (NetworkUtils.isNetworkAvailable(this)) {
					JSONObject actionData = new JSONObject();
					actionData.put("Id", bankCardId);
					actionData.put("Money", Double.valueOf(withdrawAmount));
					actionData.put("terminal_type", "3");
					ApiClient.getInstance().sendRequest(this, methodName, actionData, true,
							123, withdrawButton, null, handler);
				} else {
					ToastUtil.showToast(this, "当前网络已断开，请检查网络设置");
				}
			} catch (Exception e) {
				AppUtil.logException(e);
			}
			break;
		case 123:
			/**
			 * 提现申请提交成功：减少剩余提交次数，并进入提现成功页面
			 */
			CryptoUtil.withdrawSubmitsLeft--;
			Intent successIntent = new Intent(this, WithdrawSuccessActivity.class);
			this.startActivity(successIntent);
			// Finishing removes this form from the back stack, so back from the success page does
			// not return to it.
			this.finish();
			break;
		case 114:
			try {
				// Pay-password reply. The stored flag is updated first, so later clicks of 100 or
				// more skip this query once it is true. When no password is set, the user is
				// offered a way to set one; otherwise the password input opens.
				boolean hasSetPayPwd = Boolean.parseBoolean(JSONObject.parseObject(msg.obj.toString()).getString("ResultData"));
				userManager.setHasSetPayPassword(hasSetPayPwd);
				if (!hasSetPayPwd) {
					final Dialog dialog = new Dialog(this, R.style.DialogTheme);
					View contentView = LayoutInflater.from(this).inflate(R.layout.normal_dialog_layout, null);

					TextView contentText = ViewFinder.findViewCached(contentView, R.id.normal_dialog_content_tv);
					TextView leftButton = ViewFinder.findViewCached(contentView, R.id.normal_dialog_left_tv);
					TextView rightButton = ViewFinder.findViewCached(contentView, R.id.normal_dialog_right_tv);

					contentText.setText("提现操作前请先设置初始支付密码，立即前往。");
					leftButton.setText("取消");
					rightButton.setText("确定");

					leftButton.setOnClickListener(new PublicDialogDismissListener(dialog));
					rightButton.setOnClickListener(new DismissAndSetPayPasswordListener(dialog, this));

					Dialogs.showDialog(dialog, contentView, this);
				} else {
					Dialogs.createInputDialog(this, handler);
				}
			} catch (Exception e) {
				AppUtil.logException(e);
			}
			break;
		default:
			break;
		}
	}
}
