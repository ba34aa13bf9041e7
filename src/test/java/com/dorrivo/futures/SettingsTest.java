package com.dorrivo.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorrivo.futures.settings.AppSettings;
import com.dorrivo.futures.settings.UserInfoStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends AppTestBase {

	@Test
	public void logoutClearsTheSessionButKeepsAppSettings() {
		Context context = RuntimeEnvironment.getApplication();
		AppSettings settings = AppSettings.getInstance(context);
		UserInfoStore session = UserInfoStore.getInstance(context);
		assertTrue(settings.isFirstUse());
		settings.markFirstUseDone();
		settings.setDevelopEnvironment(2);
		session.setAuthToken("token");
		session.markLogin();

		session.clearAll();

		assertFalse(session.isLogin());
		assertNull(session.getAuthToken());
		assertEquals(1, session.getAuthenticationVerifyStatus());
		assertFalse(settings.isFirstUse());
		assertEquals(2, context.getSharedPreferences("configuration", 0).getInt("developEnvironment", 0));
	}
}
