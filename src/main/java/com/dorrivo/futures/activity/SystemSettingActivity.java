/*
 * System settings screen: push and Wi-Fi sleep toggles, a cache-size dialog, help and feedback
 * pages, an update check, an advanced-functions entry and logout. initViews binds the views and
 * the UpdateChecker, UserInfoStore and AppSettings singletons. initData fills the views from
 * stored settings, the invite code and the stored phone number, and initListeners sends clicks to
 * doClick and checkbox changes to onCheckChanged. Update checks run on new threads, and the logout
 * reply comes back through ApiClient and the shared handler to onHandleMessage. onResume re-reads
 * the system Wi-Fi sleep policy each time the screen returns, so the checkbox follows what the
 * user set in system settings.
 */
package com.dorrivo.futures.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.WifiSleepCancelListener;
import com.dorrivo.util.ClearCacheClickListener;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.DismissDialogClickListener;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.DisplayUtil;
import com.dorrivo.util.FileUtil;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.util.WifiSettingsListener;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.ApiClient;
import com.dorrivo.futures.api.UpdateChecker;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.settings.ApiConfig;
import com.dorrivo.futures.settings.AppSettings;
import com.dorrivo.futures.settings.UserInfoStore;

import java.math.BigDecimal;

/**
 * 系统设置Activity
 */
public class SystemSettingActivity extends StubActivity {
	/**
	 * Package-private like versionView, so code elsewhere in this package, such as the update
	 * runnables that receive this activity, can reach it directly.
	 */
	UpdateChecker updateChecker;
	private ImageView backButton;
	private TextView titleView;
	private LinearLayout deviceLayout;
	private CheckBox pushCheckBox;
	private RelativeLayout wifiSleepLayout;
	private TextView wifiTipView;
	private CheckBox wifiSleepCheckBox;
	private TextView clearCacheView;
	private TextView aboutUsView;
	private TextView serviceAgreementView;
	private TextView feedbackView;
	private TextView logoutView;
	private LinearLayout updateLayout;
	private LinearLayout advancedLayout;
	private LinearLayout loginLayout;
	/**
	 * Its text also acts as the update flag in doClick: non-empty means an update dialog can be
	 * shown, empty means the app is treated as current.
	 */
	TextView versionView;

	private UserInfoStore userInfoManager;
	private AppSettings settingsManager;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_system_setting);

		//检查更新
		updateChecker = UpdateChecker.getInstance(this);
		userInfoManager = UserInfoStore.getInstance(this);
		settingsManager = AppSettings.getInstance(this);
		backButton = (ImageView) findViewById(R.id.title_bar_back);
		titleView = (TextView) findViewById(R.id.title_bar_title_text);
		deviceLayout = (LinearLayout) findViewById(R.id.system_setting_device_management_layout);
		pushCheckBox = (CheckBox) findViewById(R.id.system_setting_push_checkbox);
		wifiSleepLayout = (RelativeLayout) findViewById(R.id.system_setting_wifi_sleep_layout);
		wifiTipView = (TextView) findViewById(R.id.system_setting_wifi_tip);
		wifiSleepCheckBox = (CheckBox) findViewById(R.id.system_setting_wifi_sleep_checkbox);
		clearCacheView = (TextView) findViewById(R.id.system_setting_clear_cache);
		aboutUsView = (TextView) findViewById(R.id.system_setting_about_us);
		loginLayout = (LinearLayout) findViewById(R.id.system_setting_login_layout);
		serviceAgreementView = (TextView) findViewById(R.id.system_setting_service_agreement);
		feedbackView = (TextView) findViewById(R.id.system_setting_feedback);
		updateLayout = (LinearLayout) findViewById(R.id.system_setting_update_layout);
		versionView = (TextView) findViewById(R.id.system_setting_version);
		advancedLayout = (LinearLayout) findViewById(R.id.system_setting_advanced_functions_layout);
		logoutView = (TextView) findViewById(R.id.system_setting_logout);
	}

	@Override
	public final void initData() {
		titleView.setText(getString(R.string.text_system_setting));
		// Restores the saved push preference; the listener that calls PushManager is attached
		// separately in initListeners.
		pushCheckBox.setChecked(settingsManager.isPushMessageEnabled());

		// The tip stays visible until the first tap on the Wi-Fi row, which hides it and records
		// enableWifiAlwaysOpen, so later visits no longer show it.
		if (!settingsManager.isWifiAlwaysOpen()) {
			wifiTipView.setVisibility(View.VISIBLE);
		}

		// With any invite code configured, the device management and login sections are both
		// hidden.
		if (!TextUtils.isEmpty(ApiConfig.getInviteCode(this))) {// 指定邀请码
			deviceLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.GONE);
		}

		// 当前手机号在名单中时显示高级功能
		String userMobilePhone = userInfoManager.getUserMobilePhone();
		// The stored phone is DES-encrypted, as SubmitNewPhoneNumberActivity writes it, so it is
		// decrypted before comparing; a decrypt failure is only logged and the advanced row keeps
		// its layout visibility.
		if (!TextUtil.isEmptyOrNull(userMobilePhone)) {
			try {
				userMobilePhone = CryptoUtil.desDecrypt(userMobilePhone);
				String[] limits = CryptoUtil.keys;
				for (String key : limits) {
					// Exact string match against each CryptoUtil.keys entry; the first match shows
					// the row and ends the loop.
					if (key.equals(userMobilePhone)) {
						advancedLayout.setVisibility(View.VISIBLE);
						break;
					}
				}
			} catch (Exception e) {
				AppUtil.logException(e);
			}
		}


		// The update check runs off the UI thread and is skipped entirely when there is no
		// network.
		if (NetworkUtils.isNetworkAvailable(SystemSettingActivity.this)) {
			new Thread(new SystemSettingUpdateCheckRunnable(SystemSettingActivity.this)).start(); //检查更新
		}
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
		wifiSleepLayout.setOnClickListener(this);
		clearCacheView.setOnClickListener(this);
		aboutUsView.setOnClickListener(this);
		serviceAgreementView.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		advancedLayout.setOnClickListener(this);
		logoutView.setOnClickListener(this);
		pushCheckBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void doClick(View view) {
		switch (view.getId()) {
			case R.id.title_bar_back:
				finish();
				break;
			case R.id.system_setting_wifi_sleep_layout:
				if (wifiTipView.getVisibility() == View.VISIBLE) {
					wifiTipView.setVisibility(View.GONE);
					settingsManager.enableWifiAlwaysOpen();
				}
				// The checkbox is flipped before the dialog opens; the cancel listener receives
				// the checkbox, and onResume later sets it from the real system policy anyway.
				wifiSleepCheckBox.setChecked(!wifiSleepCheckBox.isChecked());

				// Neither back nor an outside touch closes it, so the user must choose Settings or
				// Cancel.
				Dialog dialog = new Dialog(this, R.style.Theme_MoXiaoZuan_Light_Dialog);
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);

				View contentView = LayoutInflater.from(this).inflate(R.layout.dialog, null);
				TextView dialogTitleView = (TextView) ViewFinder.findViewCached(contentView, R.id.dialog_title);
				TextView dialogContentView = (TextView) ViewFinder.findViewCached(contentView, R.id.dialog_content);
				TextView dialogOkButton = (TextView) ViewFinder.findViewCached(contentView, R.id.dialog_ok);
				TextView dialogNoButton = (TextView) ViewFinder.findViewCached(contentView, R.id.dialog_no);

				dialogTitleView.setText("温馨提示");
				dialogContentView.setText("在休眠状态下保持WiFi始终连接，可节省数据流量和避免行情中途断开。\n\n设置方法：WLAN设置-->高级-->在休眠状态下保持WiFi连接-->始终");
				dialogContentView.setGravity(Gravity.CENTER_VERTICAL);
				dialogContentView.setPadding(DisplayUtil.dpToPx(this, 5), 0, DisplayUtil.dpToPx(this, 5), 0);
				dialogOkButton.setText("设置");
				dialogNoButton.setText("取消");

				dialogNoButton.setOnClickListener(new WifiSleepCancelListener(dialog, wifiSleepCheckBox));

				dialogOkButton.setOnClickListener(new WifiSettingsListener(dialog, this));

				Dialogs.showDialog(dialog, contentView, this);
				break;
			case R.id.system_setting_clear_cache:
				Dialog clearCacheDialog = new Dialog(this, R.style.Theme_MoXiaoZuan_Light_Dialog);

				View clearCacheContentView = LayoutInflater.from(SystemSettingActivity.this).inflate(R.layout.dialog, null);
				TextView clearCacheTitleView = (TextView) ViewFinder.findViewCached(clearCacheContentView, R.id.dialog_title);
				TextView clearCacheContentTextView = (TextView) ViewFinder.findViewCached(clearCacheContentView, R.id.dialog_content);
				TextView clearCacheOkView = (TextView) ViewFinder.findViewCached(clearCacheContentView, R.id.dialog_ok);
				TextView clearCacheNoView = (TextView) ViewFinder.findViewCached(clearCacheContentView, R.id.dialog_no);

				clearCacheTitleView.setText("清空缓存");
				try {
					// 内部与外部存储的cache目录大小之和
					StringBuilder cacheSize = new StringBuilder("缓存大小：");
					// Sums the internal cache folder and, only when external storage is mounted,
					// the external cache folder as well.
					long totalSize = FileUtil.getFolderSize(getCacheDir());
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						totalSize += FileUtil.getFolderSize(getExternalCacheDir());
					}
					// Each step divides by 1024, and the first unit whose next step would be below
					// 1 is used, rounded half-up to two places: 1,572,864 bytes gives 1536 KB,
					// then 1.5 MB, shown as "1.50MB"; anything under 1024 bytes shows "0K".
					double kb = totalSize / 1024.0;
					String sizeText;
					if (kb < 1) {
						sizeText = "0K";
					} else {
						double mb = kb / 1024.0;
						if (mb < 1) {
							// Going through Double.toString makes BigDecimal start from the
							// shortest decimal form of the double, so rounding works on the value
							// as it prints rather than its full binary expansion.
							BigDecimal bigDecimal = new BigDecimal(Double.toString(kb));
							sizeText = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
						} else {
							double gb = mb / 1024.0;
							if (gb < 1) {
								BigDecimal bigDecimal = new BigDecimal(Double.toString(mb));
								sizeText = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
							} else {
								double tb = gb / 1024.0;
								if (tb < 1) {
									BigDecimal bigDecimal = new BigDecimal(Double.toString(gb));
									sizeText = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
								} else {
									BigDecimal bigDecimal = new BigDecimal(tb);
									sizeText = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
								}
							}
						}
					}
					cacheSize.append(sizeText);
					clearCacheContentTextView.setText(cacheSize.toString());
				} catch (Exception e) {
					AppUtil.logException(e);
				}
				clearCacheOkView.setText("清空");
				clearCacheNoView.setText("取消");

				clearCacheNoView.setOnClickListener(new DismissDialogClickListener(clearCacheDialog));
				// Cancel only dismisses; the confirm listener gets both the dialog and this
				// activity.
				clearCacheOkView.setOnClickListener(new ClearCacheClickListener(clearCacheDialog, this));

				Dialogs.showDialog(clearCacheDialog, clearCacheContentView, SystemSettingActivity.this);
				break;
			case R.id.system_setting_about_us:
				startActivity(new Intent(this, AboutUsActivity.class));
				break;
			case R.id.system_setting_service_agreement:
				Intent agreementIntent = new Intent(this, WebViewHelpActivity.class);
				agreementIntent.putExtra("url", "file:///android_asset/service_agreement.html");
				agreementIntent.putExtra("title", getString(R.string.app_name) + "服务协议");
				startActivity(agreementIntent);
				break;
			case R.id.system_setting_feedback:
				startActivity(new Intent(this, FeedBackActivity.class));
				break;
			case R.id.system_setting_update_layout:
				// When an update is flagged but the device is offline, nothing happens and no
				// toast is shown.
				if (!TextUtils.isEmpty(versionView.getText().toString())) {
					if (NetworkUtils.isNetworkAvailable(SystemSettingActivity.this)) {
						//显示升级对话框
						new Thread(new SystemSettingUpdateDialogRunnable(this)).start();
					}
				} else {
					ToastUtil.showToast(this, "当前已是最新版本");
				}
				break;
			case R.id.system_setting_advanced_functions_layout:
				startActivity(new Intent(SystemSettingActivity.this, AdvancedFunctionActivity.class));
				break;
			case R.id.system_setting_logout: //退出当前账号
				try {
					// When offline, posting 109 straight to the handler runs the same local
					// cleanup as a successful server logout, so the user can always log out.
					if (NetworkUtils.isNetworkAvailable(this)) {
						// No parameters and no progress dialog; the logout button and handler go
						// with the request, and 109 is the value onHandleMessage acts on.
						ApiClient.getInstance().sendRequest(this, "Login/UserLoginout", null, true, 109, logoutView, null, handler);
					} else {
						// 无网络时直接在本地退出
						handler.sendEmptyMessage(109);
					}
				} catch (Exception e) {
					AppUtil.logException(e);
				}
				break;
		}
	}

	@Override
	public final void onHandleMessage(Message msg) {
		switch (msg.what) {
			case 109:
				ToastUtil.showToast(this, "恭喜您，退出成功");
				// 清除用户登入信息
				userInfoManager.clearAll();
				// Other screens can react to the logout through this broadcast; the login screen
				// receives this class name as its action, marking where it was opened from.
				sendBroadcast(new Intent("com.hrcf.futures.ACTION_EXIT_ACCOUNT"));
				Intent loginIntent = new Intent(this, LoginActivity.class);
				loginIntent.setAction(SystemSettingActivity.class.getName());
				startActivity(loginIntent);
				finish();
				break;
		}
	}

	@Override
	public final void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.system_setting_push_checkbox: // 操作push消息的开启和关闭
				// The preference is saved first, then the push service is resumed or stopped to
				// match the new state.
				settingsManager.setPushMessage(isChecked);
				if (isChecked) {
					PushManager.resumeWork(getApplicationContext());
				} else {
					PushManager.stopWork(getApplicationContext());
				}
				break;
		}
	}

	/**
	 * 在onResume()方法重新设置显示状态
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Reads the WIFI_SLEEP_POLICY key through Settings.System, falling back to 0 when it is
		// not set.
		int wifiSleep = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.WIFI_SLEEP_POLICY, 0);

		// From API 17 the NEVER constant is taken from Settings.Global, before that from
		// Settings.System; in both branches the checkbox is checked only when the policy equals
		// NEVER.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (wifiSleep == Settings.Global.WIFI_SLEEP_POLICY_NEVER) {
				wifiSleepCheckBox.setChecked(true);
			} else {
				wifiSleepCheckBox.setChecked(false);
			}
		} else {
			if (wifiSleep == Settings.System.WIFI_SLEEP_POLICY_NEVER) {
				wifiSleepCheckBox.setChecked(true);
			} else {
				wifiSleepCheckBox.setChecked(false);
			}
		}
	}
}
