/*
 * Holds the signed-in user's data in the private SharedPreferences file "userinfo": login flag,
 * auth token, verification status, mobile phone, real name, identification number and whether a
 * pay password is set. A single lazily made instance is shared, each setter commits at once, and
 * clearAll wipes the file so every getter falls back to its default.
 */
package com.dorrivo.futures.settings;

import android.content.Context;
import android.content.SharedPreferences;

public final class UserInfoStore {
    private static final Object lock = new Object();
    private static UserInfoStore instance = null;
    private SharedPreferences preferences;

    private UserInfoStore(Context context) {
        this.preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    public static UserInfoStore getInstance(Context context) {
        // Uses the same double-checked creation as AppSettings; only the first Context is used.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserInfoStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only ever writes true; the flag returns to false through clearAll.
     */
    public final void markLogin() {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean("isLogin", true);
        edit.commit();
    }

    public final boolean isLogin() {
        return this.preferences.getBoolean("isLogin", false);
    }

    public final void setAuthToken(String authToken) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("authToken", authToken);
        edit.commit();
    }

    public final String getAuthToken() {
        // null means no token has been saved or the store was cleared.
        return this.preferences.getString("authToken", null);
    }

    public final void setAuthenticationVerifyStatus(int status) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putInt("authenticationVerifyStatus", status);
        edit.commit();
    }

    public final int getAuthenticationVerifyStatus() {
        // Defaults to 1, not 0, when no status has been saved.
        return this.preferences.getInt("authenticationVerifyStatus", 1);
    }

    public final void setUserMobilePhone(String userMobilePhone) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("userMobilePhone", userMobilePhone);
        edit.commit();
    }

    public final String getUserMobilePhone() {
        return this.preferences.getString("userMobilePhone", null);
    }

    public final void clearAll() {
        // Removes every key in this file, including the token and login flag, and commits
        // synchronously; preferences in other files are untouched.
        this.preferences.edit().clear().commit();
    }

    public final void setUserRealName(String name) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("userRealName", name);
        edit.commit();
    }

    public final String getUserRealName() {
        return this.preferences.getString("userRealName", null);
    }

    public final void setIdentificationNumber(String number) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString("identificationNumber", number);
        edit.commit();
    }

    public final String getIdentificationNumber() {
        return this.preferences.getString("identificationNumber", null);
    }

    /**
     * Stays false until setHasSetPayPassword stores a value.
     */
    public final boolean hasSetPayPassword() {
        return this.preferences.getBoolean("hasSetPayPassword", false);
    }

    public final void setHasSetPayPassword(boolean hasSetPayPassword) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean("hasSetPayPassword", hasSetPayPassword);
        edit.commit();
    }
}
