/*
 * Handles push-service callbacks: it stores the channel id on bind, clears it on unbind, and turns
 * a clicked notification into an activity launch. When a notification arrives, its description is
 * paired with the current time in a static list. On click, openMessage looks up that time by the
 * same text, consumes the entry and passes it as the send time, falling back to the click time.
 * The activity opened depends on AppUtil.debugEnabled, whether the content is a network URL on the
 * app's own host, and whether a user is logged in.
 */
package com.dorrivo.futures.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.webkit.URLUtil;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.dorrivo.futures.activity.LoginActivity;
import com.dorrivo.futures.activity.MessageDetailActivity;
import com.dorrivo.futures.activity.StartActivity;
import com.dorrivo.futures.activity.WebViewHelpActivity;
import com.dorrivo.futures.settings.ApiConfig;
import com.dorrivo.futures.settings.AppSettings;
import com.dorrivo.futures.settings.UserInfoStore;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.TextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Push消息处理
 */
@SuppressLint("SimpleDateFormat")
public class MyPushMessageReceiver extends PushMessageReceiver {

    /**
     * 绑定请求的结果回调。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0-成功
     * @param appid     应用id
     * @param userId    应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        // Only a successful bind (code 0) stores the channel id; a failed bind leaves the previous
        // value untouched.
        if (errorCode == 0) {
            // 绑定成功，保存channel id
            AppSettings.getInstance(context).setChannelId(channelId);
        }
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容
     */
    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        // 记录通知到达时间，点击通知时作为发送时间
        if (!TextUtil.isEmptyOrNull(title) && !TextUtil.isEmptyOrNull(description)) {
            // Notifications lacking a title or description are not recorded, matching the guard in
            // openMessage. Each arrival adds its own single-entry map keyed by the description, so
            // two notifications with the same text give two entries, which clicks consume oldest
            // first.
            HashMap timesMap = new HashMap();
            timesMap.put(description, dateFormat.format(System.currentTimeMillis()));
            sendTimes.add(timesMap);
        }
    }

    /**
     * 点击通知的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        AppUtil.logDebug(">>点推送内容，标题：" + title + "，内容：" + description + "，自定义内容：" + customContentString);
        // The description is passed on as the message content and doubles as the key into
        // sendTimes.
        openMessage(context, title, description);
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context     上下文
     * @param errorCode   错误码
     * @param successTags 设置成功的tag
     * @param failTags    设置失败的tag
     * @param requestId   请求id
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context     上下文
     * @param errorCode   错误码
     * @param successTags 成功删除的tag
     * @param failTags    删除失败的tag
     * @param requestId   请求id
     */
    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param tags      tag列表
     * @param requestId 请求id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }

    /**
     * 解绑定的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码，0表示解绑定成功
     * @param requestId 请求id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        if (errorCode == 0) {
            // 解绑定成功，清除channel id
            AppSettings.getInstance(context).setChannelId(null);
        }
    }

    /**
     * Builds and starts the activity for a clicked notification, and does nothing unless title and
     * content are both non-empty. Every branch either assigns intent or returns, so intent is
     * non-null when startActivity is reached.
     */
    private void openMessage(Context ctx, String title, String content) {
        if (TextUtil.isEmptyOrNull(title) || TextUtil.isEmptyOrNull(content)) {
            return;
        }

        Intent intent = null;
        if (!AppUtil.debugEnabled) {
            intent = new Intent(ctx, StartActivity.class);
            intent.setAction(MyPushMessageReceiver.class.getName());
            intent.putExtra("msgContent", content);
            intent.putExtra("msgTitle", title);
            String sendTime = dateFormat.format(System.currentTimeMillis());
            // Uses the arrival time recorded for this content if there is one; breaking right
            // after remove keeps the for-each loop from advancing over the modified list.
            for (HashMap map : sendTimes) {
                if (map.containsKey(content)) {
                    sendTime = (String) map.get(content);
                    sendTimes.remove(map);
                    break;
                }
            }
            intent.putExtra("sendTime", sendTime);
        } else {
            // Plain-text content opens MessageDetailActivity with the same extras and send-time
            // lookup as the branch above.
            if (!URLUtil.isNetworkUrl(content)) {
                intent = new Intent(ctx, MessageDetailActivity.class);
                intent.putExtra("msgContent", content);
                intent.putExtra("msgTitle", title);
                String sendTime = dateFormat.format(System.currentTimeMillis());
                for (HashMap map : sendTimes) {
                    if (map.containsKey(content)) {
                        sendTime = (String) map.get(content);
                        sendTimes.remove(map);
                        break;
                    }
                }
                intent.putExtra("sendTime", sendTime);
            } else {
                // Own-host URLs ending in "?" or "&" get query parameters appended; for example,
                // content ending "page?" becomes "page?token=<decrypted token>&ver=android".
                if ((content.endsWith("?") || content.endsWith("&")) && ApiConfig.isOwnHost(content)) {
                    UserInfoStore userInfoStore = UserInfoStore.getInstance(ctx);
                    if (userInfoStore.isLogin()) {
                        try {
                            intent = new Intent(ctx, WebViewHelpActivity.class);
                            String authToken = userInfoStore.getAuthToken();
                            String token = CryptoUtil.desDecrypt(authToken);
                            content += "token=" + token + "&ver=android";
                            intent.putExtra("url", content);
                            intent.putExtra("title", title);
                        } catch (Exception e) {
                            AppUtil.logException(e);
                            return;
                        }
                    } else {
                        // When no user is logged in, LoginActivity receives the untokenized URL
                        // and title, with the action set to this receiver's class name.
                        intent = new Intent(ctx, LoginActivity.class);
                        intent.setAction(MyPushMessageReceiver.class.getName());
                        intent.putExtra("url", content);
                        intent.putExtra("title", title);
                    }
                } else {
                    // Any other network URL opens in WebViewHelpActivity unchanged, with no token.
                    intent = new Intent(ctx, WebViewHelpActivity.class);
                    intent.putExtra("url", content);
                    intent.putExtra("title", title);
                }
            }
        }
        // Needed because the receiver's Context is not an Activity, and starting an activity from
        // such a context requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * Static, so recorded arrival times outlive each receiver instance for the life of the
     * process. Entries are removed only when a matching notification is clicked.
     */
    private static ArrayList<HashMap> sendTimes = new ArrayList<HashMap>();
    /**
     * Formats both the arrival time and the fallback click time as "yyyy-MM-dd HH:mm:ss".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
