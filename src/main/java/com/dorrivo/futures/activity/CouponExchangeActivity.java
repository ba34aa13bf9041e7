/*
 * Coupon-code exchange screen: the confirm button reads the typed code and checks it. If the code
 * passes and the network is up, it posts the code as "commandcash" to
 * "userpoints/changecommandcash" through ApiClient, passing the activity's handler and the what
 * code 169. onHandleMessage answers 169 with a two-button success dialog. The back button finishes
 * the screen, and the help button opens WebViewHelpActivity with a title extra.
 */
package com.dorrivo.futures.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CouponDialogClickListener;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.DismissOnlyListener;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.ApiClient;
import com.dorrivo.futures.base.StubActivity;

/**
 * <p>
 * 优惠券兑换页面
 * </p>
 * 
 */
public class CouponExchangeActivity extends StubActivity {
	/**
	 * These views stay null until initViews binds them, so initData and initListeners, which
	 * dereference them, depend on initViews having run first.
	 */
	private ImageView backButton;
	private TextView titleView, exchangeButton, helpButton;
	private EditText couponInput;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_coupon_exchange);
		backButton = (ImageView) findViewById(R.id.imgbtn_back);
		titleView = (TextView) findViewById(R.id.topbar_title);
		helpButton = (TextView) findViewById(R.id.topbar_btn_2);
		couponInput = (EditText) findViewById(R.id.edt_coupon_code);
		exchangeButton = (TextView) findViewById(R.id.btn_ok);
	}
	
	@Override
	public final void onHandleMessage(Message msg) {
		switch (msg.what) {
		// 169 is the same what code that doClick passes to sendRequest, so the exchange reply is
		// handled here; no other field of msg is read before the dialog is built.
		case 169:
			Dialog dialog = new Dialog(this, R.style.customDialog);
			View dialogLayout = LayoutInflater.from(this).inflate(R.layout.common_dialog2to, null);
			TextView title = ViewFinder.findViewCached(dialogLayout, R.id.txtDialogTitle);
			TextView content = ViewFinder.findViewCached(dialogLayout, R.id.txtDialogContent);
			TextView positiveButton = ViewFinder.findViewCached(dialogLayout, R.id.btnPositive);
			TextView negativeButton = ViewFinder.findViewCached(dialogLayout, R.id.btnNegative);
			title.setText("兑换成功");
			content.setText("立即前往“我的优惠”查看");
			positiveButton.setText("确定");
			negativeButton.setText("取消");
			negativeButton.setOnClickListener(new DismissOnlyListener(dialog));
			positiveButton.setOnClickListener(new CouponDialogClickListener(dialog, this));
			Dialogs.showDialog(dialog, dialogLayout, this);
			break;

		default:
			break;
		}
	}

	@Override
	public final void initData() {
		titleView.setText(getString(R.string.coupon_title));
		helpButton.setText(getString(R.string.help_desc));
		helpButton.setVisibility(View.VISIBLE);
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
	}
	
	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_back:
			finish();
			break;
		case R.id.btn_ok:
			String inputCode = couponInput.getText().toString();
			// Because of the short-circuit, checkIllegalChars only sees non-empty input; an empty
			// code gets the toast below, while a code it rejects returns with no toast from this
			// method.
			if (TextUtils.isEmpty(inputCode) || TextUtil.checkIllegalChars(this, inputCode, "优惠码")) {
				if (TextUtils.isEmpty(inputCode)) {
					ToastUtil.showToast(this, "优惠码不能为空");
				}
				return;
			}
			try {
				// The status dialog is built before the network check and handed to sendRequest;
				// when offline it is created but never passed on.
				Dialog dialog = Dialogs.createStatusDialog(CouponExchangeActivity.this, 1);
				
				if (NetworkUtils.isNetworkAvailable(this)) {
					JSONObject postData = new JSONObject();
					postData.put("commandcash", inputCode);
					ApiClient.getInstance().sendRequest(this, "userpoints/changecommandcash", postData, true,
							169, exchangeButton, dialog, handler);
				} else {
					ToastUtil.showToast(this, "当前网络已断开，请检查网络设置");
				}
				
			} catch (Exception e) {
				// Any exception from building the dialog or the request body is only logged, so
				// the screen stays as it was with no message to the user.
				AppUtil.logException(e);
			}
			break;
		case R.id.topbar_btn_2:
			Intent intent = new Intent(this, WebViewHelpActivity.class);
			intent.putExtra("url", "http://futures.example/mine/couponSmAPP");
			intent.putExtra("title", "说明");
			startActivity(intent);
			break;
		}
	}
}
