/*
 * Shared base for the app's Robolectric tests. Before each test it starts a new StubServer and
 * redirects the app to it; after each test it stops the socket layer and the server, nulls the
 * instance fields of the app singletons by reflection and restores CryptoUtil's counters, so no
 * test sees another's state. The helpers drive screens as a user does: start activities, type,
 * click, then call waitFor, which spins the main looper until background replies arrive. smsCode,
 * register and login build on one another, while next, shown and toastText read back what the app
 * did.
 */
package com.dorrivo.futures;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrivo.futures.activity.LoginActivity;
import com.dorrivo.futures.activity.RechargeActivity;
import com.dorrivo.futures.activity.RegisterActivity;
import com.dorrivo.futures.api.HeartbeatThread;
import com.dorrivo.futures.api.SocketManager;
import com.dorrivo.futures.settings.AppSettings;
import com.dorrivo.futures.settings.ServerConfig;
import com.dorrivo.futures.settings.UserInfoStore;
import com.dorrivo.util.CryptoUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts a fresh backend stand-in for each test and points the app at it as a run does: HTTP
 * through the JVM proxy settings, the quote socket through ServerConfig with environment 3.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static so that the static helpers can reach it; it is replaced before each test, so it holds
	 * only for one test.
	 */
	protected static StubServer server;

	/** The demo user of stubs/server/seed.json. */
	protected static final String PHONE = "13800000000";
	/**
	 * The seeded user's login password; tests that change it log in with the new password
	 * afterwards.
	 */
	protected static final String PASSWORD = "abc123";

	@Before
	public void pointAppAtStandIn() throws Exception {
		server = StubServer.start(0, 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The ports are read back from the server instead of being fixed.
		System.setProperty("http.proxyPort", String.valueOf(server.httpPort()));
		ServerConfig.serverHost = "127.0.0.1";
		ServerConfig.serverPort = server.socketPort();
		AppSettings.getInstance(RuntimeEnvironment.getApplication()).setDevelopEnvironment(3);
	}

	/** Singletons keep the previous test's application; each test starts without them. */
	@After
	public void forgetSingletons() throws Exception {
		SocketManager.release();
		server.stop();
		// Each listed class must have a static field named instance; a rename throws
		// NoSuchFieldException in teardown and fails every test.
		for (String name : new String[] {"settings.AppSettings", "settings.UserInfoStore", "settings.CacheDirectories",
				"database.DatabaseHelper", "api.SocketConnection", "api.UpdateChecker"}) {
			Field field = Class.forName("com.dorrivo.futures." + name).getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		// Static state outside the singletons is reset by hand: the heartbeat payload and sign,
		// and CryptoUtil's counters, set back to these fixed values.
		HeartbeatThread.payload = HeartbeatThread.sign = "";
		CryptoUtil.feedbackSubmitsLeft = 3;
		CryptoUtil.registerSubmitsLeft = 10;
		CryptoUtil.loginAttemptsLeft = 20;
		CryptoUtil.verifyCodeRequestsLeft = 50;
		CryptoUtil.pageCount = 20;
		CryptoUtil.withdrawSubmitsLeft = 20;
	}

	/** Runs the main looper until the app's background work makes the condition true. */
	protected static void waitFor(BooleanSupplier condition) {
		// A 30-second wall-clock limit. Each round runs all due main-thread work, checks the
		// condition, then sleeps 20 ms so that background threads can deliver replies.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt is kept as the thread's flag, and the loop goes on until the
				// deadline.
				Thread.currentThread().interrupt();
			}
		}
		fail("the app did not get there in time");
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// setup takes the activity through create, start, resume and visible, so the returned
		// screen is showing.
		return controller.setup().get();
	}

	/** Logs the demo user in through the login screen, as a user does. */
	protected static void login() {
		login(PHONE, PASSWORD);
	}

	protected static void login(String phone, String password) {
		// Each call starts a new login screen and returns only once the session reports a login,
		// otherwise failing after 30 seconds.
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.edittext_user_name, phone);
		type(login, R.id.edittext_pay_password, password);
		login.findViewById(R.id.text_login).performClick();
		waitFor(() -> UserInfoStore.getInstance(login).isLogin());
	}

	/** Registers a new user (password pass123) through the register screen, which leaves it logged in and opens the success screen. */
	protected static void register(String phone, String inviteCode) {
		RegisterActivity register = start(RegisterActivity.class);
		register(register, phone, "pass123", inviteCode);
		// Consumes the success-screen intent, so later next calls on this activity do not see it.
		next(register);
		assertTrue(UserInfoStore.getInstance(register).isLogin());
	}

	/** Fills in and sends the given register screen, with the code the server "sent". */
	protected static void register(RegisterActivity register, String phone, String password, String inviteCode) {
		type(register, R.id.etReg_Phone, phone);
		// The code is fetched before the password is typed; smsCode clicks the send button and
		// waits for a new code.
		type(register, R.id.etReg_VerifyCode, smsCode(register, R.id.tvReg_GetCode, phone));
		type(register, R.id.etReg_Password, password);
		type(register, R.id.etReg_InviteCode, inviteCode);
		((CheckBox) register.findViewById(R.id.cbReg_Agree)).setChecked(true);
		register.findViewById(R.id.tvReg_Submit).performClick();
		// Waits for the screen to finish; a rejected registration fails the test after 30 seconds.
		waitFor(register::isFinishing);
	}

	/** Taps the code button and returns the code the server "sent" to the phone. */
	protected static String smsCode(Activity activity, int button, String phone) {
		// The previous code is remembered so that an older code for this phone is not mistaken for
		// the new one; a new code equal to the old one would wait until the timeout.
		String before = server.lastCode(phone);
		activity.findViewById(button).performClick();
		waitFor(() -> server.lastCode(phone) != null && !server.lastCode(phone).equals(before));
		return server.lastCode(phone);
	}

	/** The recharge screen, once its form shows this balance. */
	protected static RechargeActivity openRecharge(String balance) {
		RechargeActivity recharge = start(RechargeActivity.class);
		// The null check covers the form view not being present yet; the label must match the
		// whole text, for example 10000元.
		waitFor(() -> recharge.findViewById(R.id.recharge_tip_text) != null && balance.equals(text(recharge, R.id.recharge_tip_text)));
		return recharge;
	}

	/** Orders recharges of 100 yuan with the demo user's bound card; gives their trade numbers. */
	protected static List<String> orderRecharges(int count) {
		RechargeActivity recharge = openRecharge("10000元");
		List<String> tradeNos = new ArrayList<>();
		// The amount is typed once and reused for every submit.
		type(recharge, R.id.recharge_amount_input, "100");
		for (int i = 0; i < count; i++) {
			recharge.findViewById(R.id.recharge_submit_btn).performClick();
			// Each submit must start another activity; its PAY_TOKEN extra is collected in order
			// as the trade number.
			tradeNos.add(waitForNext(recharge).getStringExtra("PAY_TOKEN"));
		}
		return tradeNos;
	}

	/** The next activity the given one started, or null. */
	protected static Intent next(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each started activity is seen
		// once.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static Intent waitForNext(Activity activity) {
		// A one-element array lets the lambda keep the intent it consumed, since calling next
		// again would give the following one.
		Intent[] got = new Intent[1];
		waitFor(() -> (got[0] = next(activity)) != null);
		return got[0];
	}

	/** The latest showing dialog that holds this view, or null. */
	protected static Dialog shown(int id) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Searches newest first; dismissed dialogs stay in the shown list, hence the isShowing
		// check.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	/** Waits for a showing dialog that holds this view; gives the dialog's root view. */
	protected static View dialog(int id) {
		waitFor(() -> shown(id) != null);
		return shown(id).getWindow().getDecorView();
	}

	/** The text of the latest toast; the app's toasts (ToastUtil) carry it in their own view. */
	protected static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		// Reads the first child of the toast's custom view; a toast with another layout would
		// throw a ClassCastException here.
		return toast == null ? null : ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static View row(ListView list, int position) {
		// Asks the adapter for a fresh row with no recycled view, so the row reflects the
		// adapter's current data rather than what is laid out.
		return list.getAdapter().getView(position, null, list);
	}

	protected static String row(ListView list, int position, int id) {
		return text(row(list, position), id);
	}

	/** Clicks and waits for the app's toast with this text. */
	protected static void tap(View view, String toast) {
		// The toast count is taken first so that an earlier toast with the same text cannot
		// satisfy the wait.
		int shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
		view.performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size() > shown && toast.equals(toastText()));
	}

	/** Drags the view as a finger does, down at its top or up at its end, until it refreshes. */
	/** Pulls up once all rows are in, until the list is told so two seconds later. */
	protected static void pullPastTheEnd(PullToRefreshBase<?> pulled) {
		// Drags upward, from y 300 to -100.
		pull(pulled, false);
		// Two seconds of looper time let the list's delayed end-of-list handling run before the
		// wait for the refresh to end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> !pulled.isRefreshing());
	}

	protected static void pull(PullToRefreshBase<?> view, boolean down) {
		// One gesture: down at y 300, a first small move of 40 pixels, a long move to 700 or -100,
		// and the release there.
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		float[] ys = {300, down ? 340 : 260, down ? 700 : -100, down ? 700 : -100};
		// Repeats up to 30 gestures with one looper second between them, returning as soon as one
		// starts a refresh.
		for (int i = 0; i < 30; i++) {
			long t = SystemClock.uptimeMillis();
			for (int k = 0; k < 4; k++) {
				// Events of one gesture share a down time and are 100 ms apart; x stays at 50.
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * k, actions[k], 50, ys[k], 0));
			}
			if (view.isRefreshing()) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		fail("the view was not pulled");
	}

	protected static String text(View root, int id) {
		// Throws if the id is missing from root or is not a TextView.
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
