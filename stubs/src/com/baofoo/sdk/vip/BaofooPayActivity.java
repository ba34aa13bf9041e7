// Stand-in for the Baofoo payment SDK's pay screen; it does no network work and takes no money: it answers at once, unpaid unless a test has called setAnswerPaid(true).
package com.baofoo.sdk.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class BaofooPayActivity extends Activity {

	private static volatile boolean answerPaid;

	/** For tests only: whether the following payments are answered as paid. */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String token = getIntent().getStringExtra("PAY_TOKEN");
		boolean paid = answerPaid && !TextUtils.isEmpty(token);
		Intent data = new Intent();
		data.putExtra("PAY_RESULT", paid ? "1" : "0");
		data.putExtra("PAY_MESSAGE", paid ? "支付成功" : TextUtils.isEmpty(token) ? "支付参数错误" : "支付未完成");
		setResult(paid ? RESULT_OK : RESULT_CANCELED, data);
		finish();
	}
}
