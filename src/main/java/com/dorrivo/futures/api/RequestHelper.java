/*
 * Static entry points that send a request only when the network is available and do nothing
 * otherwise. User info and quote requests go through the SocketManager send queue with method
 * codes 300 and 200. Contract submissions go through ApiClient.sendRequest. For socket requests
 * the callback Handler receives the outcome from RequestSenderThread as what 1 or what 0.
 */
package com.dorrivo.futures.api;

import com.alibaba.fastjson.JSONObject;
import android.app.Activity;
import android.os.Handler;

import com.dorrivo.futures.settings.UserInfoStore;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.TextUtil;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RequestHelper {
	
	// 请求用户信息
	public static void requestUserInfo(Activity activity, Handler callback) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			UserInfoStore store = UserInfoStore.getInstance(activity);
			
			// With no stored token no request is made. The stored token is decrypted with
			// CryptoUtil.desDecrypt and sent as the packet's Data, so decryption failures reach
			// the caller as the declared checked exceptions.
			if (!TextUtil.isEmptyOrNull(store.getAuthToken())) {
				String authToken = CryptoUtil.desDecrypt(store.getAuthToken());
				
				SocketManager.getInstance().send(300, authToken, 0, "", callback);
			}
		}
	}
	
	// 发送合约消息
	public static void submitContract(Activity activity, Handler callback, String contract) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			JSONObject params = new JSONObject();
			params.put("Contract", contract);
	        
	        // The contract name travels in a JSON object under the Contract key, and the remaining
	        // arguments are passed to ApiClient as given.
	        ApiClient.getInstance().sendRequest(activity, "wqb/last", params, false, 136, null, null, callback);
		}
	}
	
	// 发送行情消息
	public static void requestQuote(Activity activity, Handler callback, String quoteMessage) {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			// quoteMessage is sent unchanged as Data, with apiType 0 and an empty sign.
			SocketManager.getInstance().send(200, quoteMessage, 0, "", callback);
		}
	}
}
