/*
 * Checks the request envelope that ApiClient.buildRequestBody produces: a JSON array whose first
 * object carries the method name, the token, the caller's data and a signature. The test rebuilds
 * the signed string from the same fields, in the order the code expects, and compares digests.
 */
package com.dorrivo.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrivo.futures.api.ApiClient;
import com.dorrivo.util.CryptoUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ApiClientTest extends AppTestBase {

	@Test
	public void requestIsSignedOverItsFieldsAndCarriesTheToken() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		JSONObject data = new JSONObject();
		data.put("UserName", "13800000000");

		JSONObject body = JSON.parseArray(ApiClient.buildRequestBody(context, "Login|UserLogin", "tok", data)).getJSONObject(0);

		assertEquals("Login|UserLogin", body.getString("MethodName"));
		assertEquals("tok", body.getString("Token"));
		assertEquals("13800000000", body.getJSONObject("Data").getString("UserName"));
		// Timestamp and version are taken from the body itself, so the check holds whatever values
		// the client chose; DATA uses the JSONObject's string form.
		String signed = "SIGNKEY=YOUR_SIGN_KEY;TIMESTAMP=" + body.getString("TimeStamp") + ";VERSION=" + body.getString("Version")
				+ ";TOKEN=tok;METHODNAME=Login|UserLogin;DATA=" + data;
		assertEquals(CryptoUtil.hexDigest(signed), body.getString("Sign"));
		assertTrue(body.getString("Sign").matches("[0-9A-F]{32}"));
	}
}
