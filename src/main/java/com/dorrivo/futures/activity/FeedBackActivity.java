/*
 * Collects feedback text and an optional contact number and posts them, with app and screen
 * details, to the "Core/AddFeedBack" endpoint. initViews binds the widgets, initData prefills the
 * contact box with the device's phone number, initListeners wires the clicks and a text watcher,
 * and doClick validates and sends. The request carries message code 103 and this activity's
 * handler, so the reply comes back through onHandleMessage. The static counter
 * CryptoUtil.feedbackSubmitsLeft, shared across the app, decides whether a submit is allowed at
 * all.
 */
package com.dorrivo.futures.activity;

import android.app.Dialog;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.SystemInfo;
import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.ApiClient;
import com.dorrivo.futures.base.StubActivity;

public class FeedBackActivity extends StubActivity {
	private ImageView backButton;
	private TextView titleView;
	/**
	 * Package-private, unlike the other fields, so classes in this package such as
	 * FeedBackTextWatcher can reach the content box and its counter.
	 */
	EditText contentInput;
	TextView countView;
	private EditText contactInput;
	private TextView submitButton;
	private TextView hotlineView;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_feedback);
		this.backButton = (ImageView) findViewById(R.id.backbutton);
		this.titleView = (TextView) findViewById(R.id.titletextview);
		this.contentInput = (EditText) findViewById(R.id.contentinputedittext);
		this.countView = (TextView) findViewById(R.id.countnumtextview);
		// 联系方式框
		this.contactInput = (EditText) findViewById(R.id.contactinfoedittext);
		// 确认按钮
		this.submitButton = (TextView) findViewById(R.id.submittextview);
		this.hotlineView = (TextView) findViewById(R.id.hotlinetextview);
	}

	@Override
	public final void onHandleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 103:
			// Each accepted submission uses up one CryptoUtil.feedbackSubmitsLeft. Once it reaches 0, the
			// check in doClick refuses further submits. Only the content box is cleared; the
			// contact number stays.
			--CryptoUtil.feedbackSubmitsLeft;
			contentInput.setText("");
			ToastUtil.showToast(this, "提交成功，谢谢您的宝贵意见，我们会争取做得更好");
		}
	}

	@Override
	public final void initData() {
		this.titleView.setText(getString(R.string.feedback));
		// The counter starts at zero to match the empty content box, shown against a limit of 500.
		this.countView.setText("0/500");
		String phoneNumber = AppUtil.getPhoneNumber(this);
		if (!TextUtils.isEmpty(phoneNumber)) {
			// Any occurrence of "+86" makes the code drop the first three characters, so "+86"
			// followed by 11 digits leaves just those 11 digits, which pass the length rule in
			// doClick.
			int prefixIndex = phoneNumber.indexOf("+86");
			if (prefixIndex != -1) {
				phoneNumber = phoneNumber.substring(3);
			}
			contactInput.setText(phoneNumber);
			Editable contactText = this.contactInput.getText();
			// Puts the cursor after the prefilled number so typing continues at its end.
			Selection.setSelection(contactText, contactText.length());
		}
		hotlineView.setText("客服热线：400-000-0000");
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		this.hotlineView.setOnClickListener(this);
		this.contentInput
				.addTextChangedListener(new FeedBackTextWatcher(this));
	}

	@Override
	public void doClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.backbutton:
			finish();
			break;
		case R.id.hotlinetextview:
			Dialogs.createServiceDialog(this);

			break;

		case R.id.submittextview:
			if (CryptoUtil.feedbackSubmitsLeft > 0) {
				// Content is trimmed, but the contact is not, so spaces count toward its
				// 11-character rule.
				String content = this.contentInput.getText().toString().trim();
				String contactInfo = this.contactInput.getText().toString();
				if (!TextUtils.isEmpty(content)) {
					// Contact is optional: empty passes, and otherwise only an exact length of 11
					// is accepted, e.g. 10 characters shows the toast and stops; digits are not
					// checked.
					if (!TextUtils.isEmpty(contactInfo)
							&& contactInfo.length() != 11) {
						ToastUtil.showToast(this, "联系电话填写不规范，请重新填写");
						return;
					}

					String appInfo = SystemInfo.getAppInfo(this);
					// Builds one string: the device info, a full-width semicolon, then screen
					// height, width, density and densityDpi, each separated the same way.
					StringBuilder deviceInfoBuilder = new StringBuilder(
							String.valueOf(SystemInfo.getDeviceInfo()));
					deviceInfoBuilder.append("；");
					DisplayMetrics displayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(
							displayMetrics);
					deviceInfoBuilder.append("屏幕高度:"
							+ displayMetrics.heightPixels
							+ "px；屏幕宽度:"
							+ displayMetrics.widthPixels
							+ "px；屏幕密度:"
							+ displayMetrics.density
							+ "；屏幕密度:"
							+ displayMetrics.densityDpi
							+ "dpi");
					String deviceInfo = deviceInfoBuilder.toString();

					try {
						// The status dialog is created before the network check and handed to
						// sendRequest with the submit button.
						Dialog statusDialog = Dialogs.createStatusDialog(this,
								1);
						if (NetworkUtils.isNetworkAvailable(this)) {
							JSONObject params = new JSONObject();
							params.put("AppInfo", appInfo);
							// Only DeviceInfo and FeedBackContent go through replaceIllegalChars;
							// AppInfo and ContactInfo are sent as they are.
							params.put("DeviceInfo",
									TextUtil.replaceIllegalChars(deviceInfo, ""));
							params.put("FeedBackContent",
									TextUtil.replaceIllegalChars(content, ""));
							params.put("ContactInfo", contactInfo);
							params.put("AppType", "Android");
							ApiClient.getInstance().sendRequest(this,
									"Core/AddFeedBack", params, false,
									103, this.submitButton, statusDialog,
									this.handler);
						} else
							ToastUtil.showToast(this, "当前网络已断开，请检查网络设置");
					} catch (Exception ex) {
						// Failures are only logged; the user sees no toast.
						AppUtil.logException(ex);
					}

				} else {
					ToastUtil.showToast(this, "请将您的反馈内容填写完整");
				}

			} else {
				ToastUtil.showToast(this, "您的提交次数太频繁，请退出软件后再试，谢谢");
			}

		}
	}
}
