package com.dorrivo.futures.settings;

import android.content.Context;
import android.net.Uri;

public final class ApiConfig {
    /**
     * Public and mutable, so any caller can repoint every request.
     */
    public static String baseUrl = "http://service.example/";

    /** Whether a link points at the host of baseUrl, the server that issued the user's token. */
    public static boolean isOwnHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(baseUrl).getHost());
    }

    /** Reads the invite code from a channel entry of the form x_x_invitecode_CODE. */
    public static String getInviteCode(Context context) {
        // Example: the entry "META-INF/channel_a_invitecode_42" splits into four parts, giving
        // "42". Any other shape gives "".
        String entry = ChannelUtil.readApkEntry(context, "channel");
        String inviteCode = "";
        if (entry.indexOf("_") != -1) {
            String[] split = entry.split("_");
            if (split != null && split.length == 4 && split[2].equals("invitecode")) {
                inviteCode = split[3];
            }
        }
        return inviteCode;
    }
}
