/*
 * Shows the signed-in user's real name and ID card number with most characters masked. Both values
 * are kept DES-encrypted in the UserInfoStore session. If no ID number is stored yet, initData
 * asks the server, and onHandleMessage encrypts the reply, saves it and shows it; otherwise the
 * stored pair is shown straight away. showMaskedInfo does the decrypting and masking for both
 * paths, so they render the same way.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.TextUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.settings.UserInfoStore;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * 实名认证详情
 */
public class RealNameDetailActivity extends StubActivity {
	private UserInfoStore userSession;

	private ImageView backButton;
	private TextView titleView;
	private TextView realNameView;
	private TextView idCardView;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_real_name_detail);

		userSession = UserInfoStore.getInstance(this);

		backButton = (ImageView) findViewById(R.id.biz_view_back_btn);
		titleView = (TextView) findViewById(R.id.biz_view_title_text);
		realNameView = (TextView) findViewById(R.id.real_name_text);
		idCardView = (TextView) findViewById(R.id.id_card_text);
	}

	@Override
	public final void initData() {
		titleView.setText(getString(R.string.title_real_name_detail));
		try {
			String idCardNumber = userSession.getIdentificationNumber();
			// Only the ID number is checked. An empty one means the data has not been fetched yet;
			// a stored ID goes straight to showMaskedInfo together with whatever name is stored.
			if (TextUtil.isEmptyOrNull(idCardNumber)) {
				Dialog dialog = Dialogs.createStatusDialog(this, 1);
				UserApi.queryRealNameInfo(this, dialog, handler);
			} else {
				showMaskedInfo(userSession.getUserRealName(), idCardNumber);
			}
		} catch (Exception ex) {
			AppUtil.logException(ex);
		}
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	public final void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 113: {
			try {
				// The reply is JSON whose ResultData object carries RealName and IDCardNo. A parse
				// failure or a missing field throws and is only logged, which leaves both views
				// blank.
				JSONObject jsonObject = JSONObject.parseObject(msg.obj.toString());
				JSONObject jsonData = jsonObject.getJSONObject("ResultData");
				String realName = jsonData.getString("RealName");
				// Values are encrypted before saving because the session holds them encrypted and
				// showMaskedInfo decrypts whatever it receives.
				userSession.setUserRealName(CryptoUtil.desEncrypt(realName));
				String userCard = jsonData.getString("IDCardNo");
				userSession.setIdentificationNumber(CryptoUtil
						.desEncrypt(userCard));
				showMaskedInfo(userSession.getUserRealName(),
						userSession.getIdentificationNumber());
			} catch (Exception ex) {
				AppUtil.logException(ex);
			}
			break;
		}
		}
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.biz_view_back_btn:
			finish();
			break;
		}
	}

	// 屏蔽姓名及身份证号码
	private void showMaskedInfo(String realName, String userCard)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// Expects DES-encrypted input. A name longer than two characters passes range 1 to
		// length-1 to replaceRange, so a 3-character name keeps its first and last characters
		// outside the range. A 2-character name passes range 1 to 2. A 1-character name is shown
		// as it is.
		realName = CryptoUtil.desDecrypt(realName);
		if (realName.length() > 2) {
			realName = CryptoUtil.replaceRange(realName, 1,
					realName.length() - 1, "*");
		} else if (realName.length() == 2) {
			realName = CryptoUtil.replaceRange(realName, 1, realName.length(),
					"*");
		}
		realNameView.setText(realName);
		// The ID number always passes range 1 to length-1, so only its first and last characters
		// lie outside the masked range.
		userCard = CryptoUtil.desDecrypt(userCard);
		userCard = CryptoUtil.replaceRange(userCard, 1, userCard.length() - 1,
				"*");
		idCardView.setText(userCard);
	}
}
