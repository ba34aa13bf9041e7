/*
 * Keeps app-wide settings in the private SharedPreferences file "configuration": first-use and
 * shortcut flags, push, coupon and Wi-Fi switches, a develop environment number, a debug flag, and
 * strings for start page, login name, activity URL and title, and channel id. A single lazily made
 * instance serves all callers, and every setter commits at once, so a value is on disk when it
 * returns. Getters return defaults for keys never written.
 */
package com.dorrivo.futures.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class AppSettings {
    private static final Object lock = new Object();
    private static AppSettings instance = null;
    /**
     * Kept from the first getInstance call, and later calls' contexts are ignored; only
     * isPushMessageEnabled reads it.
     */
    private Context context;
    private SharedPreferences preferences;

    private AppSettings(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("configuration", Context.MODE_PRIVATE);
    }

    public static AppSettings getInstance(Context context) {
        // Double-checked: the unlocked test skips locking once the instance exists, and the locked
        // test stops two threads from both building one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppSettings(context);
                }
            }
        }
        return instance;
    }

    public final boolean isFirstUse() {
        // Defaults to true, so a fresh install reports first use until markFirstUseDone runs; no
        // method sets it back to true.
        return this.preferences.getBoolean("isFirstUse", true);
    }

    public final void markFirstUseDone() {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean("isFirstUse", false);
        // commit writes synchronously, and its boolean result is ignored here.
        edit.commit();
    }

    public final boolean isShortCutCreated() {
        return this.preferences.getBoolean("hasCreateShortCut", false);
    }

    public final void markShortCutCreated() {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean("hasCreateShortCut", true);
        edit.commit();
    }

    /**
     * The stored choice wins once setPushMessage has run. Before that, the default depends on the
     * APK's invite code: no code gives true, and any code gives false.
     */
    public final boolean isPushMessageEnabled() {
        if (TextUtils.isEmpty(ApiConfig.getInviteCode(this.context))) {
            return this.preferences.getBoolean("isPushMessage", true);
        }
        return this.preferences.getBoolean("isPushMessage", false);
    }

    public final void setPushMessage(boolean pushMessage) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean("isPushMessage", pushMessage);
        edit.commit();
    }

    /**
     * A one-way flag: nothing here sets commandCoupon back to false.
     */
    public final void markCommandCoupon() {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean("commandCoupon", true);
        edit.commit();
    }

    public final boolean isCommandCoupon() {
        return this.preferences.getBoolean("commandCoupon", false);
    }

    /**
     * Like commandCoupon, this class only ever sets it to true.
     */
    public final void enableWifiAlwaysOpen() {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean("wifiAlwaysOpen", true);
        edit.commit();
    }

    public final boolean isWifiAlwaysOpen() {
        return this.preferences.getBoolean("wifiAlwaysOpen", false);
    }

    public final void setDevelopEnvironment(int environment) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putInt("developEnvironment", environment);
        edit.commit();
    }

    public final int getDevelopEnvironment() {
        // Returns 0 when nothing has been stored.
        return this.preferences.getInt("developEnvironment", 0);
    }

    public final void setStartPageName(String pageName) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("startPageName", pageName);
        edit.commit();
    }

    public final String getStartPageName() {
        // The string getters return null, not an empty string, for keys never written.
        return this.preferences.getString("startPageName", null);
    }

    public final void setLoginName(String loginName) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("loginName", loginName);
        edit.commit();
    }

    public final String getLoginName() {
        return this.preferences.getString("loginName", null);
    }

    public final void setActivityUrl(String url) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("activityUrl", url);
        edit.commit();
    }

    public final String getActivityUrl() {
        return this.preferences.getString("activityUrl", null);
    }

    public final void setActivityTitle(String title) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("activityTitle", title);
        edit.commit();
    }

    public final String getActivityTitle() {
        return this.preferences.getString("activityTitle", null);
    }

    public final void setChannelId(String channelId) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("channelId", channelId);
        edit.commit();
    }

    public final String getChannelId() {
        return this.preferences.getString("channelId", null);
    }

    public final void setDebugMode(boolean debugMode) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean("isDebugMode", debugMode);
        edit.commit();
    }

    public final boolean isDebugMode() {
        return this.preferences.getBoolean("isDebugMode", false);
    }
}
