/*
 * Opens a tapped message in MessageDetailActivity with its content, title and send time. For
 * messages with status 2 it first sends the User/UserUpdateMessage request carrying the message
 * id.
 */
package com.dorrivo.futures.home;

import com.alibaba.fastjson.JSONObject;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorrivo.futures.activity.MessageDetailActivity;
import com.dorrivo.futures.api.ApiClient;
import com.dorrivo.futures.model.MessageItem;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.NetworkUtils;

final class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageListController owner;

    MessageItemClickListener(MessageListController ctrl) {
        owner = ctrl;
    }

    @Override
    public final void onItemClick(AdapterView adapter, View view, int position, long id) {
        MessageItem message = (MessageItem) owner.dataList.get(position);
        // The detail screen opens on every tap, whether the update is skipped, sent or throws.
        if(message.status == 2) {
            try {
                // 标记消息为已读
                if (NetworkUtils.isNetworkAvailable(owner.activity)) {
                    JSONObject params = new JSONObject();
                    params.put("Id", Integer.valueOf(message.id));
                    // Uses code 122 and the owner's handler, the same code MessageHandler answers
                    // by reloading all loaded pages from page 1.
                    ApiClient.getInstance().sendRequest(owner.activity, "User/UserUpdateMessage", params, true, 122, null, null, owner.handler);
                }
            } catch (Exception ex) {
                AppUtil.logException(ex);
            }
        }

        Intent intent = new Intent(owner.activity, MessageDetailActivity.class);
        intent.putExtra("msgContent", message.content);
        intent.putExtra("msgTitle", message.title);
        intent.putExtra("sendTime", message.sendTime);
        owner.activity.startActivity(intent);
    }
}
