/*
 * Robolectric tests for the system settings, update checks and APK downloads, the about screen,
 * the developer options, crash handling, push notifications, the main screen's services and quote
 * caching, and QR encoding. The helpers at the end fake the push service's broadcasts, clear the
 * queue of started activities, and block System.exit, so code paths where the app exits can run
 * inside the test JVM. Several tests change static configuration or the APK source path and
 * restore them in finally blocks so later tests see the defaults.
 */
package com.dorrivo.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.dorrivo.futures.activity.*;
import com.dorrivo.futures.api.UpdateChecker;
import com.dorrivo.futures.database.*;
import com.dorrivo.futures.model.Contract;
import com.dorrivo.futures.model.FuturesItem;
import com.dorrivo.futures.model.UpdateInfo;
import com.dorrivo.futures.qrcode.QrCodeEncoder;
import com.dorrivo.futures.receiver.MyPushMessageReceiver;
import com.dorrivo.futures.service.NetworkQualityService;
import com.dorrivo.futures.service.WiFiListenerService;
import com.dorrivo.futures.settings.*;
import com.dorrivo.futures.wxapi.WXEntryActivity;
import com.dorrivo.util.AppUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SettingsAndBackgroundTest extends AppTestBase {

	@Test
	public void settingsShowTheWifiTipClearTheCacheAndOfferTheUpdate() throws Exception {
		// A 3072-byte file in the cache directory makes the clear-cache dialog show 3072 / 1024 =
		// 3.00KB; after confirming, the file must be gone.
		Files.write(new File(getApplication().getCacheDir(), "quotes.tmp").toPath(), new byte[3072]);
		SystemSettingActivity settings = start(SystemSettingActivity.class);
		View tip = settings.findViewById(R.id.system_setting_wifi_tip);
		assertEquals(View.VISIBLE, tip.getVisibility());
		// One click hides the Wi-Fi tip, stores the always-open setting and opens a dialog. That
		// dialog's OK button starts the system Wi-Fi settings screen.
		settings.findViewById(R.id.system_setting_wifi_sleep_layout).performClick();
		assertTrue(tip.getVisibility() == View.GONE && AppSettings.getInstance(settings).isWifiAlwaysOpen());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertEquals("android.settings.WIFI_SETTINGS", next(settings).getAction());

		settings.findViewById(R.id.system_setting_clear_cache).performClick();
		View clear = dialog(R.id.dialog_content);
		assertEquals("缓存大小：3.00KB", text(clear, R.id.dialog_content));
		clear.findViewById(R.id.dialog_ok).performClick();
		assertEquals("清空成功", toastText());
		assertFalse(new File(settings.getCacheDir(), "quotes.tmp").exists());

		settings.findViewById(R.id.system_setting_service_agreement).performClick();
		assertEquals("file:///android_asset/service_agreement.html", next(settings).getStringExtra("url"));

		// The settings screen checks for updates on its own; once the answer arrives, the version
		// text offers version 1.1.
		waitFor(() -> text(settings, R.id.system_setting_version).equals("(可以更新到V1.1)"));
		settings.findViewById(R.id.system_setting_update_layout).performClick();
		View update = dialog(R.id.update_now);
		assertEquals("修复已知问题\n优化行情显示", text(update, R.id.update_content));
		update.findViewById(R.id.update_exit).performClick();
		// For an update that is not forced, the exit button only closes the dialog.
		waitFor(() -> shown(R.id.update_now) == null);
	}

	@Test
	public void newerVersionAtLaunchShowsTheDialogAndUpdateNowInstallsItEvenWithoutALengthOrSaysItFailed() throws Exception {
		start(MainActivity.class);
		View dialog = dialog(R.id.update_now);
		assertEquals("最新版本：1.1", text(dialog, R.id.update_version));
		assertEquals("当前版本：1.0", text(dialog, R.id.last_version));
		// Clears the activities started during launch so the next started activity found below is
		// the installer.
		forgetStartedActivities();
		dialog.findViewById(R.id.update_now).performClick();
		assertEquals("正在下载中...", toastText());
		waitFor(() -> shadowOf(getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The APK is saved in the update directory under the name WqbFutures followed by 14
		// digits, and its length must equal the file the test server holds.
		assertTrue(apk.getName().matches("WqbFutures\\d{14}\\.apk"));
		assertEquals(new File(CacheDirectories.getInstance(getApplication()).updateDir), apk.getParentFile());
		assertEquals(new File("stubs/server/files/app/wqbapp/WqbFutures.apk").length(), apk.length());
		NotificationManager notifications = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(notifications).size());

		// With the server answering in chunks, no content length is sent, yet the download must
		// still complete with the same number of bytes.
		server.answerChunked();
		dialog.findViewById(R.id.update_now).performClick();
		waitFor(() -> shadowOf(getApplication()).peekNextStartedActivity() != null);
		assertEquals(apk.length(), new File(shadowOf(getApplication()).getNextStartedActivity().getData().getPath()).length());
		// A download from another host must end with a single notification whose text shows the
		// failure message.
		UpdateChecker.downloadUpdate(getApplication(), "http://updates.example/app/wqbapp/WqbFutures-1.2.apk");
		waitFor(() -> shadowOf(notifications).size() == 1 && "下载失败！！！".equals(
				text(shadowOf(notifications).getAllNotifications().get(0).contentView.apply(getApplication(), null), R.id.content_view_text_speed)));
	}

	@Test
	public void forcedUpdateLeavesOnlyTheWayOut() {
		server.publishUpdate(2, 1);
		MainActivity main = start(MainActivity.class);
		View dialog = dialog(R.id.update_now);
		assertEquals("退出APP", text(dialog, R.id.update_exit));
		dialog.findViewById(R.id.update_exit).performClick();
		// With this published update the dialog offers only the exit button, and pressing it
		// finishes the main activity along with the dialog.
		assertTrue(main.isFinishing() && shown(R.id.update_now) == null);
	}

	@Test
	public void currentVersionShowsNoDialog() {
		server.publishUpdate(1, 0);
		UpdateChecker checker = UpdateChecker.getInstance(start(MainActivity.class));
		waitFor(() -> checker.updateInfo != null);
		// Running a second of main-looper time lets any delayed dialog appear before the test
		// asserts that none is shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shown(R.id.update_now));

		UpdateInfo first = checker.updateInfo;
		SystemSettingActivity settings = start(SystemSettingActivity.class);
		// The settings screen starts a fresh check, so the test waits for a new UpdateInfo object
		// by reference before reading the version text, which is empty when no newer version
		// exists.
		waitFor(() -> checker.updateInfo != first);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(settings, R.id.system_setting_version));
		settings.findViewById(R.id.system_setting_update_layout).performClick();
		assertEquals("当前已是最新版本", toastText());
		assertNull(shown(R.id.update_now));
	}

	@Test
	public void aboutShowsTheVersionAndEightLogoTapsRevealTheChannel() throws Exception {
		// Starting push work stores a channel id in AppSettings, which the about screen shows only
		// after the logo has been tapped enough times.
		PushManager.startWork(getApplication(), 0, "YOUR_BAIDU_PUSH_API_KEY");
		shadowOf(Looper.getMainLooper()).idle();
		String channelId = "channelId=" + AppSettings.getInstance(getApplication()).getChannelId();
		AboutUsActivity about = start(AboutUsActivity.class);
		assertEquals("版本:1.0", text(about, R.id.tv_version));
		// Seven taps leave the label unchanged; the eighth tap reveals the channel name, the
		// channel id and the invite label.
		tapLogo(about, 7);
		assertEquals("渠道号", text(about, R.id.tv_channel_id));
		tapLogo(about, 1);
		assertEquals("channelName=defaultchannel", text(about, R.id.tv_channel));
		assertEquals(channelId, text(about, R.id.tv_channel_id));
		assertEquals("邀请码", text(about, R.id.tv_recommend));
		// A long press on the id copies it and confirms with a toast.
		about.findViewById(R.id.tv_channel_id).performLongClick();
		assertEquals("设备id已复制到剪切板", toastText());

		// Writes a zip whose META-INF entry name carries the agent channel and the invite code. It
		// then points sourceDir at this zip so the about screen reads its channel data from there.
		// The original path is restored in finally so other tests read the real APK.
		File agentBuild = new File(getApplication().getCacheDir(), "agent.apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(agentBuild))) {
			zip.putNextEntry(new ZipEntry("META-INF/channel_agent_invitecode_DEMO01"));
		}
		String apk = getApplication().getApplicationInfo().sourceDir;
		getApplication().getApplicationInfo().sourceDir = agentBuild.getPath();
		try {
			AboutUsActivity agent = start(AboutUsActivity.class);
			// An agent build hides the scan icon and shows its own hotline, and eight taps reveal
			// its invite code.
			assertEquals(View.GONE, agent.findViewById(R.id.iv_scan).getVisibility());
			assertEquals("客服热线：400-555-0100", text(agent, R.id.tv_hotline));
			tapLogo(agent, 8);
			assertEquals("inviteCode=DEMO01", text(agent, R.id.tv_recommend));
		} finally {
			getApplication().getApplicationInfo().sourceDir = apk;
		}
	}

	@Test
	public void developerSwitchesDebugModeAndTheEnvironmentForTheNextStart() {
		// Switching the environment changes static configuration for the next start, so the values
		// are saved here and restored in finally.
		String baseUrl = ApiConfig.baseUrl;
		int mode = ServerConfig.environment;
		login();
		AdvancedFunctionActivity advanced = start(AdvancedFunctionActivity.class);
		AppSettings settings = AppSettings.getInstance(advanced);
		CheckBox debug = advanced.findViewById(R.id.cb_debug_mode);
		// Each change of the checkbox asks for confirmation. Cancelling leaves both the checkbox
		// and the stored flag off, and each confirmation flips AppSettings and ServerConfig
		// together.
		debug.performClick();
		View remind = dialog(R.id.tv_remind_content);
		assertEquals("是否打开调试模式？\n如果需要，请选择确定。", text(remind, R.id.tv_remind_content));
		remind.findViewById(R.id.tv_remind_cancel).performClick();
		assertFalse(debug.isChecked() || settings.isDebugMode());
		debug.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_confirm).performClick();
		assertTrue(settings.isDebugMode() && ServerConfig.debugMode);
		debug.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_confirm).performClick();
		assertFalse(settings.isDebugMode() || ServerConfig.debugMode);

		advanced.findViewById(R.id.ll_environment).performClick();
		Dialog environment = ShadowDialog.getLatestDialog();
		// Choosing pre-production stores environment 1, signs the user out and finishes the
		// screen. Only when StartActivity is created again do the static base URL and the
		// environment take the new value.
		environment.findViewById(R.id.rb_pre_production).performClick();
		environment.findViewById(R.id.tv_confirm).performClick();
		assertEquals(1, settings.getDevelopEnvironment());
		assertFalse(UserInfoStore.getInstance(advanced).isLogin());
		assertTrue(advanced.isFinishing());
		try {
			Robolectric.buildActivity(StartActivity.class).create();
			assertEquals(1, ServerConfig.environment);
			assertEquals("http://pre.api.service.example/", ApiConfig.baseUrl);
			assertEquals("预发布环境", text(start(AdvancedFunctionActivity.class), R.id.tv_environment));
		} finally {
			ApiConfig.baseUrl = baseUrl;
			ServerConfig.environment = mode;
			// Points the server host and port back at the test server's socket, which the
			// environment switch replaced.
			ServerConfig.serverHost = "127.0.0.1";
			ServerConfig.serverPort = server.socketPort();
		}
	}

	@Test
	public void uncaughtExceptionIsSavedAndPosted() throws Exception {
		File crashDir = new File(CacheDirectories.getInstance(getApplication()).crashReportDir);
		// The thread's exception is left uncaught. The app then posts one log, shows the crash
		// toast, writes one crashReport- file containing the message and kills its own process;
		// withoutExit keeps its exit from ending the JVM.
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("行情解析失败");
		});
		withoutExit(() -> {
			crashing.start();
			crashing.join();
		});
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		waitFor(() -> server.appLogCount() == 1);
		assertEquals("很抱歉，程序崩溃，即将退出", toastText());
		File[] reports = crashDir.listFiles();
		assertTrue(reports.length == 1 && reports[0].getName().startsWith("crashReport-"));
		assertTrue(new String(Files.readAllBytes(reports[0].toPath()), "UTF-8").contains("行情解析失败"));
	}

	@Test
	public void pushBindsAndAClickedNotificationOpensWhatTheReceiverChooses() throws Exception {
		MainActivity main = start(MainActivity.class);
		AppSettings settings = AppSettings.getInstance(main);
		// A connectivity broadcast to the main screen starts push binding, which stores a channel
		// id.
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> settings.getChannelId() != null);
		CheckBox push = start(SystemSettingActivity.class).findViewById(R.id.system_setting_push_checkbox);
		// Unchecking push disables it and clears the channel id; checking it again binds anew and
		// stores a 19-digit id.
		push.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(settings.isPushMessageEnabled());
		assertNull(settings.getChannelId());
		push.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(settings.isPushMessageEnabled() && settings.getChannelId().matches("\\d{19}"));

		// With debugEnabled false, a clicked notification starts StartActivity with the receiver's
		// class name as its action. With true, it opens MessageDetailActivity directly.
		AppUtil.debugEnabled = false;
		// Waits until the clock is within the first 50 ms of a second, so the time formatted here
		// and the arrival time the receiver records fall in the same second.
		while (System.currentTimeMillis() % 1000 > 50) {
			Thread.sleep(5);
		}
		String arrived = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
		getApplication().sendBroadcast(push(PushMessageReceiver.ACTION_RECEIVE, "通知", "明日休市")
				.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_NOTIFICATION_ARRIVED));
		shadowOf(Looper.getMainLooper()).idle();
		// Sleeping over a second before the click means a send time taken at click time would
		// differ from the arrival time; the assertion below proves the arrival time is used.
		Thread.sleep(1100);
		Intent cold = click("通知", "明日休市");
		assertEquals(arrived, cold.getStringExtra("sendTime"));
		assertEquals(StartActivity.class.getName(), cold.getComponent().getClassName());
		assertEquals(MyPushMessageReceiver.class.getName(), cold.getAction());
		AppUtil.debugEnabled = true;
		assertEquals(MessageDetailActivity.class.getName(), click("通知", "明日休市").getComponent().getClassName());
		// A guide link opens with the link as the url extra. The invite link requires login first,
		// and afterwards gets token and ver appended. An empty title starts nothing.
		String guide = "http://app.example/static/guide.html", invite = "http://service.example/static/invite.html?";
		assertEquals(guide, click("新手指引", guide).getStringExtra("url"));
		assertEquals(LoginActivity.class.getName(), click("邀请好友", invite).getComponent().getClassName());
		login();
		Intent web = click("邀请好友", invite);
		assertEquals(WebViewHelpActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").matches(".*invite\\.html\\?token=\\w+&ver=android"));
		assertNull(click("", "明日休市"));
	}

	@Test
	public void mainScreenRunsItsServicesAndKeepsTheQuotesForTheNextStart() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Main starts its two services in this order, Wi-Fi listener then network quality, so the
		// started intents are taken in that order to build them.
		ServiceController<WiFiListenerService> wifi = Robolectric.buildService(WiFiListenerService.class, shadowOf(main).getNextStartedService()).create();
		ServiceController<NetworkQualityService> quality = Robolectric.buildService(NetworkQualityService.class, shadowOf(main).getNextStartedService()).create();
		// The WXEntryActivity screen finishes as soon as it starts.
		assertTrue(start(WXEntryActivity.class).isFinishing());

		DatabaseHelper db = DatabaseHelper.getInstance(main);
		// Main must hold six quotes, the first with a positive price, and both futures tables must
		// be filled before the cache is checked.
		waitFor(() -> main.quotes.size() == 6 && ((Contract) main.quotes.get(0)).price > 0);
		waitFor(() -> !new NationFuturesDao(db).queryNationFutures().isEmpty() && !new InternationalFuturesDao(db).queryInternationalFutures().isEmpty());
		assertEquals("沪银", ((FuturesItem) new NationFuturesDao(db).queryNationFutures().get(0)).title);
		assertEquals("美原油", ((FuturesItem) new InternationalFuturesDao(db).queryInternationalFutures().get(0)).title);

		// Destroying main exits the process, so it runs under withoutExit. Destroy stores the six
		// quotes and stops both services in start order.
		withoutExit(controller::destroy);
		List saved = new MarketDataDao(db).queryMarketData(-1);
		assertEquals(6, saved.size());
		assertEquals(WiFiListenerService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
		assertEquals(NetworkQualityService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
		// The monitor thread is found by its class name; destroying the services must end it
		// within 10 seconds.
		Thread monitor = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getSimpleName().equals("QualityMonitorThread")).findFirst().get();
		wifi.destroy();
		quality.destroy();
		monitor.join(10000);
		assertFalse(monitor.isAlive());

		// A main screen that is only created, with no wait for the network, must already hold the
		// saved quotes, with the same first contract and price.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).create().get();
		Contract first = (Contract) again.quotes.get(0);
		assertEquals(6, again.quotes.size());
		assertEquals(((Contract) saved.get(0)).contractCode, first.contractCode);
		assertEquals(((Contract) saved.get(0)).price, first.price, 0);
	}

	@Test
	public void qrCodeDecodesBackToItsText() throws Exception {
		String text = "邀请码 DEMO01 http://app.example/static/invite.html";
		Bitmap code = QrCodeEncoder.encodeBitmap(text, 240, 240);
		int[] pixels = new int[240 * 240];
		code.getPixels(pixels, 0, 240, 0, 0, 240, 240);
		// Reads the ARGB pixels of the encoded bitmap and decodes them with the ZXing reader,
		// which must return the original text.
		assertEquals(text, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(240, 240, pixels)))).getText());
		// Text with 4000 digits in front is too long to encode at this size, and the encoder
		// returns null instead of throwing.
		assertNull(QrCodeEncoder.encodeBitmap(new String(new char[4000]).replace('\0', '9') + text, 240, 240));
	}

	private static void tapLogo(Activity about, int times) {
		for (int i = 0; i < times; i++) {
			about.findViewById(R.id.iv_logo).performClick();
		}
	}

	/**
	 * getNextStartedActivity removes one entry per call, so the loop empties the queue. After it,
	 * a started activity can only come from what runs next.
	 */
	private static void forgetStartedActivities() {
		while (shadowOf(getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** What the push service broadcasts when the user taps a notification; the activity the receiver starts, or null. */
	private static Intent click(String title, String content) {
		// Emptying the queue first means a null return shows that this click started nothing.
		forgetStartedActivities();
		getApplication().sendBroadcast(push(PushMessageReceiver.ACTION_CLICK, title, content));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(getApplication()).getNextStartedActivity();
	}

	/** A push service broadcast to this app about one notification. */
	private static Intent push(String action, String title, String content) {
		// Setting the package limits delivery to this app's receivers.
		return new Intent(action).setPackage(getApplication().getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_TITLE, title).putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, content);
	}

	/**
	 * Unlike Runnable, run may throw checked exceptions, so calls such as join and destroy can be
	 * passed as lambdas.
	 */
	private interface Code {
		void run() throws Exception;
	}

	/** Runs the code with System.exit blocked, so that the app's exits leave the test JVM running. */
	private static void withoutExit(Code code) throws Exception {
		// Only checkExit throws; checkPermission allows everything else, so the code runs normally
		// until it tries to exit. The catch checks that the SecurityException came from an exit,
		// and the old manager is always put back.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			code.run();
		} catch (SecurityException e) {
			assertTrue(e.getMessage().startsWith("exit"));
		} finally {
			System.setSecurityManager(old);
		}
	}
}
