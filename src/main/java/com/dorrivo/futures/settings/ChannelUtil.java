/*
 * Reads channel data from the names of entries under META-INF/ in the installed APK, whose path
 * comes from ApplicationInfo.sourceDir.
 */
package com.dorrivo.futures.settings;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.dorrivo.util.AppUtil;

public final class ChannelUtil {
    public static String getChannel(Context context, String defChannel) {
        // The returned name includes the prefix: for META-INF/channel_abc, splitting on "_" gives
        // [META-INF/channel, abc] and the channel is abc; any other part count falls back to
        // defChannel.
        String entry = readApkEntry(context, "channel");
        String channel = "";
        if (entry.indexOf("_") != -1) {
            String[] split = entry.split("_");
            if (split != null && split.length == 2) {
                channel = split[1];
            }
        }
        if (TextUtils.isEmpty(channel)) {
            return defChannel;
        }
        return channel;
    }

    /** Returns the name of the first APK entry under META-INF/ starting with the given name, or "". */
    public static String readApkEntry(Context context, String name) {
        String apkPath = context.getApplicationInfo().sourceDir;
        String prefix = "META-INF/" + name;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String entryPath = entries.nextElement().getName();
                // This is a prefix match, so the first entry in ZIP order wins, and longer names
                // such as META-INF/channelX also match.
                if (entryPath.startsWith(prefix)) {
                    return entryPath;
                }
            }
            return "";
        } catch (IOException e) {
            AppUtil.logException(e);
            return "";
        } finally {
            // finally closes the ZIP on every path, including the early return from the loop.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e2) {
                    AppUtil.logException(e2);
                }
            }
        }
    }
}
