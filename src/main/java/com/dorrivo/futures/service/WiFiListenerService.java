/*
 * On devices below API 17, keeps Wi-Fi awake while the service runs. onCreate saves the current
 * system Wi-Fi sleep policy to private preferences and switches it to NEVER, and onDestroy writes
 * the saved value back. On API 17 and later both methods do nothing.
 */
package com.dorrivo.futures.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

/**
 * WiFi休眠策略设置
 */
public class WiFiListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int sleepPolicy = Settings.System.getInt(getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, 0);
            SharedPreferences sp = getSharedPreferences("wifi_sleep_policy", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("wifi_sleep_policy", sleepPolicy);
            // Saved synchronously before the setting is changed, so onDestroy can restore the
            // original value.
            editor.commit();
            if (Settings.System.WIFI_SLEEP_POLICY_NEVER != sleepPolicy) {
                Settings.System.putInt(getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_NEVER);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            SharedPreferences sp = getSharedPreferences("wifi_sleep_policy", MODE_PRIVATE);
            // If no value was saved, the policy is restored as 0.
            int sleepPolicy = sp.getInt("wifi_sleep_policy", 0);
            Settings.System.putInt(getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, sleepPolicy);
        }
    }
}
