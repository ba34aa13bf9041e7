/*
 * Applies replies for MessageListController's message list. Code 126 parses a page of messages
 * into owner.dataList, replacing the list when owner.refreshing is set and appending otherwise,
 * and sets owner.loading once the last page is reached. Every path through that case ends the
 * refresh animation. Code 122 starts a reload of everything loaded so far, with the same request a
 * pull-down sends.
 */
package com.dorrivo.futures.home;

import com.alibaba.fastjson.JSONObject;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.model.MessageItem;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;

final class MessageHandler extends Handler {

    final MessageListController owner;

    MessageHandler(MessageListController ctrl) {
        owner = ctrl;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            case 126:
                try {
                    // refreshing is raised by a pull-down or by case 122; clearing on the reply
                    // keeps the old rows on screen until new ones arrive.
                    if (owner.refreshing) {
                        owner.dataList.clear();
                        owner.refreshing = false;
                    }
                    JSONObject result = JSONObject.parseObject(msg.obj.toString()).getJSONObject("ResultData");
                    int total = result.getIntValue("Total");
                    // No data: loading = true also blocks further load-more in
                    // MessageRefreshListener.onPullUpToRefresh().
                    if (total <= 0) {
                        owner.refreshListView.onRefreshComplete();
                        owner.loading = true;
                        owner.adapter.notifyDataSetChanged();
                        break;
                    }
                    JSONArray list = result.getJSONArray("List");
                    if (list.isEmpty()) {
                        owner.refreshListView.onRefreshComplete();
                        owner.loading = true;
                        owner.adapter.notifyDataSetChanged();
                        break;
                    }
                    int size = list.size();
                    // Last-page test: with pageSize 10, a reply of 4 items sets loading, and so
                    // does a Total of exactly 10 even when the page is full.
                    if (size < owner.pageSize || total == owner.pageSize) {
                        owner.loading = true;
                    }
                    for (int i = 0; i < size; i++) {
                        JSONObject item = list.getJSONObject(i);
                        MessageItem messageItem = new MessageItem(item.getIntValue("Id"),
                                item.getString("MessageContent"), item.getString("MessageDesc"), item.getString("MessageName"),
                                item.getIntValue("MessageStatus"), item.getIntValue("MessageType"), item.getString("MessageTypeName"),
                                item.getString("SendTime"));
                        owner.dataList.add(messageItem);
                    }
                    owner.adapter.notifyDataSetChanged();
                    owner.refreshListView.onRefreshComplete();
                } catch (Exception e) {
                    AppUtil.logException(e);
                    // A failure after the clear at the top leaves the list emptied; the spinner
                    // still stops.
                    owner.refreshListView.onRefreshComplete();
                }
                break;

            case 122:
                try {
                    // Marks the reply as a replacement; page 1 sized pageIndex × pageSize, e.g. 2
                    // × 10 = 20, refetches every loaded row without touching pageIndex.
                    owner.refreshing = true;
                    UserApi.queryUserMessage(
                            owner.activity,
                            owner.messageType,
                            1,
                            owner.pageIndex * owner.pageSize,
                            Dialogs.createStatusDialog(owner.activity, 1),
                            owner.handler);
                } catch (Exception e) {
                    AppUtil.logException(e);
                }
                break;
        }
    }
}
