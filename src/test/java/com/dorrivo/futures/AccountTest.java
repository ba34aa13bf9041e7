/*
 * Robolectric tests that drive the account screens end to end against the per-test server set up
 * by AppTestBase: login, registration, password recovery, personal details, login-password,
 * pay-password and phone-number changes, logout and forced logout. Each test clicks real views,
 * waits for the background request with waitFor, then checks toasts, the next started activity and
 * what UserInfoStore holds. The stored token and phone number are encrypted, so assertions first
 * decrypt them with CryptoUtil.desDecrypt. Each test starts with empty singletons and a fresh
 * server, so every test logs in or registers on its own.
 */
package com.dorrivo.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorrivo.futures.activity.FindLoginPwdActivity;
import com.dorrivo.futures.activity.FindLoginPwdSuccessActivity;
import com.dorrivo.futures.activity.LoginActivity;
import com.dorrivo.futures.activity.PersonalDetailActivity;
import com.dorrivo.futures.activity.RealNameDetailActivity;
import com.dorrivo.futures.activity.RechargeActivity;
import com.dorrivo.futures.activity.RegisterActivity;
import com.dorrivo.futures.activity.RegisterSuccessActivity;
import com.dorrivo.futures.activity.SecurityCheckActivity;
import com.dorrivo.futures.activity.SetInitPayPasswordActivity;
import com.dorrivo.futures.activity.SubmitNewPhoneNumberActivity;
import com.dorrivo.futures.activity.SystemSettingActivity;
import com.dorrivo.futures.activity.UpdateLoginPwdActivity;
import com.dorrivo.futures.activity.UpdatePayPwdActivity;
import com.dorrivo.futures.activity.UpdatePhoneNumberActivity;
import com.dorrivo.futures.activity.UpdatePhoneNumberSuccessActivity;
import com.dorrivo.futures.activity.WebViewHelpActivity;
import com.dorrivo.futures.settings.AppSettings;
import com.dorrivo.futures.settings.UserInfoStore;
import com.dorrivo.util.CryptoUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class AccountTest extends AppTestBase {

	/**
	 * A number distinct from the seeded PHONE, used for fresh registrations and as the target of
	 * the phone-number change.
	 */
	private static final String NEW_PHONE = "13900000001";

	/**
	 * Looked up again on every call, because AppTestBase clears the singleton after each test.
	 */
	private static UserInfoStore session() {
		return UserInfoStore.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Checks that the latest started activity is of the expected class, then launches it with that
	 * same intent so its extras reach the new screen. next consumes the intent, so a later call
	 * sees the one after it.
	 */
	private static <T extends Activity> T startNext(Activity from, Class<T> type) {
		Intent intent = next(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/**
	 * Advances the main looper's clock so that delayed messages run, such as the timed close of
	 * the success screens.
	 */
	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	// B1
	@Test
	public void loggingInStoresTheTokenEncryptedAndShowsSuccess() throws Exception {
		login();

		assertEquals("恭喜您，登录成功", toastText());
		// The stored token is ciphertext; once decrypted it must be 32 lowercase hex characters
		// and differ from the stored form.
		String token = CryptoUtil.desDecrypt(session().getAuthToken());
		assertTrue(token.matches("[0-9a-f]{32}"));
		assertNotEquals(token, session().getAuthToken());
		assertEquals(PHONE, CryptoUtil.desDecrypt(session().getUserMobilePhone()));
		// The login broadcast is the first one the application sent in this test, hence index 0.
		assertEquals("com.hrcf.futures.ACTION_LOGIN_SUCCESS",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void loginRefusesAnEmptyPasswordAndShowsTheServersMessageForAWrongOne() {
		LoginActivity login = start(LoginActivity.class);
		TextView button = login.findViewById(R.id.text_login);
		type(login, R.id.edittext_user_name, PHONE);
		// Only the user name is filled in, so the click is rejected locally: no login name is
		// saved and the button stays enabled.
		button.performClick();
		assertEquals("请将登录密码填写完整", toastText());
		assertNull(AppSettings.getInstance(login).getLoginName());
		assertTrue(button.isEnabled());

		// A wrong password now reaches the server, and the app shows the server's error message as
		// a toast while staying on the login screen.
		type(login, R.id.edittext_pay_password, "wrong1");
		button.performClick();
		waitFor(() -> "登录密码错误".equals(toastText()));
		assertFalse(session().isLogin());
		assertFalse(login.isFinishing());
	}

	// B2
	@Test
	public void registeringWithAnSmsCodeLeavesTheNewUserLoggedIn() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.text_register).performClick();
		RegisterActivity reg = startNext(login, RegisterActivity.class);
		reg.findViewById(R.id.tvReg_Agreement).performClick();
		Intent agreement = next(reg);
		assertEquals(WebViewHelpActivity.class.getName(), agreement.getComponent().getClassName());
		String url = agreement.getStringExtra("url");
		assertTrue(url.startsWith("file:///android_asset/"));
		String page = new String(reg.getAssets().open(url.substring(22)).readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page.contains("服务协议"));

		// Registering with an empty invite code must end in a logged-in session for the new
		// number.
		register(reg, NEW_PHONE, "pass12", "");

		assertTrue(session().isLogin());
		assertEquals(NEW_PHONE, CryptoUtil.desDecrypt(session().getUserMobilePhone()));
		RegisterSuccessActivity success = startNext(reg, RegisterSuccessActivity.class);
		// Three seconds of looper time let the success screen close itself.
		idle(3);
		assertTrue(success.isFinishing());
	}

	// B3
	@Test
	public void forgottenPasswordIsResetWithAnSmsCode() {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.text_forget_password).performClick();
		SecurityCheckActivity check = startNext(login, SecurityCheckActivity.class);
		type(check, R.id.etCheck_Phone, PHONE);
		// The code is read back from the server after the button has asked it to send one.
		type(check, R.id.etCheck_VerifyCode, smsCode(check, R.id.tvCheck_GetCode, PHONE));
		check.findViewById(R.id.tvCheck_Next).performClick();
		// The check screen finishes once the code is accepted, then hands over to the new-password
		// screen.
		waitFor(check::isFinishing);

		FindLoginPwdActivity find = startNext(check, FindLoginPwdActivity.class);
		type(find, R.id.pwdinputedittext, "newpw1");
		type(find, R.id.confirminputedittext, "newpw1");
		find.findViewById(R.id.findpwdsubmittextview).performClick();
		waitFor(find::isFinishing);

		FindLoginPwdSuccessActivity success = startNext(find, FindLoginPwdSuccessActivity.class);
		idle(3);
		assertTrue(success.isFinishing());
		// Logging in with the new password shows that the reset reached the server.
		login(PHONE, "newpw1");
	}

	// B4, B5
	@Test
	public void personalDetailsShowTheServersStatusAndOpenRealNameDetails() {
		login();
		PersonalDetailActivity detail = start(PersonalDetailActivity.class);
		// The labels fill in only after the profile request returns; the seeded user shows a pay
		// password that can be changed and a completed real-name check.
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.personal_detail_pay_pwd_tv).equals("修改")
				&& text(detail.getWindow().getDecorView(), R.id.personal_detail_real_name_tv).equals("已认证"));

		// Each row opens its own editing screen; next consumes each intent, so the three checks do
		// not see one another's intents.
		detail.findViewById(R.id.personal_detail_phone_number_rl).performClick();
		assertEquals(UpdatePhoneNumberActivity.class.getName(), next(detail).getComponent().getClassName());
		detail.findViewById(R.id.personal_detail_login_pwd_rl).performClick();
		assertEquals(UpdateLoginPwdActivity.class.getName(), next(detail).getComponent().getClassName());
		detail.findViewById(R.id.personal_detail_pay_pwd_rl).performClick();
		assertEquals(UpdatePayPwdActivity.class.getName(), next(detail).getComponent().getClassName());

		detail.findViewById(R.id.personal_detail_real_name_rl).performClick();
		RealNameDetailActivity realName = startNext(detail, RealNameDetailActivity.class);
		// The real-name screen shows the name and ID number masked, and the ID check runs once the
		// name has arrived.
		waitFor(() -> text(realName.getWindow().getDecorView(), R.id.real_name_text).equals("张*"));
		assertEquals("1****************4", text(realName.getWindow().getDecorView(), R.id.id_card_text));
	}

	// B5, B8
	@Test
	public void aNewUserChoosesAVerificationWayAndSetsThePayPassword() {
		// A freshly registered user has neither a pay password nor a real-name check, so both
		// labels show the unset state.
		register(start(RegisterActivity.class), NEW_PHONE, "pass12", "");
		PersonalDetailActivity detail = start(PersonalDetailActivity.class);
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.personal_detail_pay_pwd_tv).equals("未设置")
				&& text(detail.getWindow().getDecorView(), R.id.personal_detail_real_name_tv).equals("未认证"));

		detail.findViewById(R.id.personal_detail_pay_pwd_rl).performClick();
		SetInitPayPasswordActivity set = startNext(detail, SetInitPayPasswordActivity.class);
		// The screen shows the logged-in number, which here comes from the new registration's
		// session.
		assertEquals("手机号码：" + NEW_PHONE, text(set.getWindow().getDecorView(), R.id.tvModifyPayPwd_Mobile));
		type(set, R.id.etModifyPayPwd_VerifyCode, smsCode(set, R.id.tvModifyPayPwd_GetCode, NEW_PHONE));
		type(set, R.id.etModifyPayPwd_NewPassword, "654321");
		type(set, R.id.etModifyPayPwd_ConfirmNewPassword, "654321");
		set.findViewById(R.id.tvModify_Submit).performClick();
		waitFor(set::isFinishing);
		assertEquals("恭喜您，设置成功", toastText());
		assertTrue(session().hasSetPayPassword());
		// The detail screen, still open behind, updates its label after the set screen finishes.
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.personal_detail_pay_pwd_tv).equals("修改"));

		// Without a real-name check the row opens a choice dialog instead of a screen; its first
		// option is preselected, and confirming opens recharge and closes the detail screen.
		detail.findViewById(R.id.personal_detail_real_name_rl).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		assertTrue(((RadioButton) choice.findViewById(R.id.kj_rb)).isChecked());
		choice.findViewById(R.id.ok).performClick();
		assertEquals(RechargeActivity.class.getName(), next(detail).getComponent().getClassName());
		assertTrue(detail.isFinishing());
	}

	// B6
	@Test
	public void changingTheLoginPasswordChecksTheOldOneAndAsksForANewLogin() {
		login();
		UpdateLoginPwdActivity update = start(UpdateLoginPwdActivity.class);
		// A wrong old password is rejected by the server, and the session survives it.
		type(update, R.id.old_login_password, "wrong1");
		type(update, R.id.new_login_password, "newpw1");
		type(update, R.id.confirm_new_login_password, "newpw1");
		update.findViewById(R.id.submit_btn).performClick();
		waitFor(() -> "原登录密码错误".equals(toastText()));
		assertTrue(session().isLogin());

		// Only the old-password field changes; the new-password fields keep newpw1 from the first
		// attempt.
		type(update, R.id.old_login_password, PASSWORD);
		update.findViewById(R.id.submit_btn).performClick();
		waitFor(update::isFinishing);
		assertEquals("恭喜您，修改成功", toastText());
		// A successful change logs the user out and opens login, with the update screen's class
		// name as the intent action.
		assertFalse(session().isLogin());
		Intent login = next(update);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(UpdateLoginPwdActivity.class.getName(), login.getAction());
		login(PHONE, "newpw1");
	}

	// B7
	@Test
	public void changingThePhoneNumberVerifiesTheOldAndTheNewNumber() throws Exception {
		login();
		UpdatePhoneNumberActivity old = start(UpdatePhoneNumberActivity.class);
		// The old number is shown masked, built from the seeded PHONE.
		assertEquals("原手机号码：138****0000", text(old.getWindow().getDecorView(), R.id.old_phone_number));
		type(old, R.id.old_verify_code, smsCode(old, R.id.get_verify_code_btn, PHONE));
		old.findViewById(R.id.next_step_btn).performClick();
		// This step starts the next screen without finishing, so the wait uses peek, which leaves
		// the intent for startNext.
		waitFor(() -> shadowOf(old).peekNextStartedActivity() != null);

		SubmitNewPhoneNumberActivity submit = startNext(old, SubmitNewPhoneNumberActivity.class);
		type(submit, R.id.update_phone_number_phone_edittext, NEW_PHONE);
		type(submit, R.id.update_phone_number_verify_code_edittext,
				smsCode(submit, R.id.update_phone_number_send_code_button, NEW_PHONE));
		submit.findViewById(R.id.update_phone_number_submit_button).performClick();
		waitFor(submit::isFinishing);

		// The old-number screen closes only once the whole change has succeeded.
		assertTrue(old.isFinishing());
		assertEquals(UpdatePhoneNumberSuccessActivity.class.getName(), next(submit).getComponent().getClassName());
		// The session now holds the new number; after clearing it, logging in with the new number
		// and the old password shows that the server moved the account.
		assertEquals(NEW_PHONE, CryptoUtil.desDecrypt(session().getUserMobilePhone()));
		session().clearAll();
		login(NEW_PHONE, PASSWORD);
	}

	// B9
	@Test
	public void payPasswordIsChangedWithTheOldOneOrResetWithAnSmsCode() {
		login();
		UpdatePayPwdActivity update = start(UpdatePayPwdActivity.class);
		// The seeded user's current pay password is changed through the old-password form.
		type(update, R.id.oldPwdInput, "123456");
		type(update, R.id.newPwdInput, "654321");
		type(update, R.id.confirmPwdInput, "654321");
		update.findViewById(R.id.resultText).performClick();
		waitFor(update::isFinishing);

		UpdatePayPwdActivity reset = start(UpdatePayPwdActivity.class);
		((RadioButton) reset.findViewById(R.id.rb_reset_activity_update_pay_pwd)).setChecked(true);
		assertEquals("手机号码：138****0000", text(reset.getWindow().getDecorView(), R.id.titleText));
		type(reset, R.id.vcodeInput, smsCode(reset, R.id.errorMsgText, PHONE));
		type(reset, R.id.paypwdInput, "111111");
		type(reset, R.id.paypwdConfirmInput, "111111");
		reset.findViewById(R.id.nextText).performClick();
		waitFor(reset::isFinishing);

		// The reset replaced 654321 with 111111, so 654321 is now a wrong old password and the
		// screen stays open.
		UpdatePayPwdActivity again = start(UpdatePayPwdActivity.class);
		type(again, R.id.oldPwdInput, "654321");
		type(again, R.id.newPwdInput, "222222");
		type(again, R.id.confirmPwdInput, "222222");
		again.findViewById(R.id.resultText).performClick();
		waitFor(() -> "原支付密码错误".equals(toastText()));
		assertFalse(again.isFinishing());
	}

	// B10
	@Test
	public void loggingOutFromSettingsEndsTheSession() {
		login();
		SystemSettingActivity settings = start(SystemSettingActivity.class);
		settings.findViewById(R.id.system_setting_logout).performClick();
		waitFor(settings::isFinishing);

		assertEquals("恭喜您，退出成功", toastText());
		assertFalse(session().isLogin());
		Intent login = next(settings);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Index 1, because this test's login broadcast came first.
		assertEquals("com.hrcf.futures.ACTION_EXIT_ACCOUNT",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1).getAction());
	}

	@Test
	public void aTokenReplacedByAnotherLoginForcesALogout() {
		// A second login makes the server issue a new token; putting the first one back leaves the
		// app holding a token that was replaced.
		login();
		String first = session().getAuthToken();
		session().clearAll();
		login();
		session().setAuthToken(first);

		// The profile request made with the replaced token triggers the forced logout, which ends
		// the session and clears the token.
		start(PersonalDetailActivity.class);
		waitFor(() -> !session().isLogin());
		// All shown toasts are searched, not just the latest, since other toasts may follow the
		// logout message.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
				.anyMatch(t -> ((TextView) ((ViewGroup) t.getView()).getChildAt(0)).getText().toString().equals("您的账号已在其他地方退出，请重新登录")));
		assertNull(session().getAuthToken());
	}
}
