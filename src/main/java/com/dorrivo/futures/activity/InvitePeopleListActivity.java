/*
 * Lists the users invited by the current account. initData reads the counts passed as string
 * extras. When the invite count is positive, it shows the counts, sends the "wqb/myinviteuser"
 * request with reply code 150 and a status dialog, and attaches an adapter to inviteUsers.
 * Otherwise it hides the list and shows the empty layout. Reply 150 rebuilds inviteUsers from
 * ResultData.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.TraderInfoAdapter;
import com.dorrivo.futures.api.ApiClient;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.model.InvitedUser;

import java.util.ArrayList;

public class InvitePeopleListActivity extends StubActivity {

    private ImageView backButton;
    private LinearLayout listContainer;
    private ListView listView;
    private TraderInfoAdapter adapter;
    /**
     * Raw list shared by reference with the adapter, so replies refill it in place.
     */
    private ArrayList inviteUsers = new ArrayList();
    private LinearLayout emptyLayout;
    private TextView inviteCountView;
    private TextView tradeCountView;
    private TextView closeButton;
    private TextView titleView;


    @Override
    public final void initViews() {
        setContentView(R.layout.activity_invite_people_list);
        backButton = (ImageView) findViewById(R.id.button_invite_back);
        titleView = (TextView) findViewById(R.id.text_invite_title);
        listContainer = (LinearLayout) findViewById(R.id.layout_invite_people_list);
        inviteCountView = (TextView) findViewById(R.id.text_trade_invite_count);
        tradeCountView = (TextView) findViewById(R.id.text_trade_people_count);
        listView = (ListView) findViewById(R.id.listview_trade_invite_people);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_invite_empty);
        closeButton = (TextView) findViewById(R.id.btn_login_cancel);
    }

    @Override
    public final void initData() {
        titleView.setText(getString(R.string.title_my_invite_people));
        Intent intent = getIntent();
        String inviteCount = intent.getStringExtra("invite_people_count");
        // The extra must be a decimal integer string; Integer.parseInt throws on anything else,
        // including null.
        if (Integer.parseInt(inviteCount) > 0) {
            tradeCountView.setText(inviteCount);
            inviteCountView.setText(intent.getStringExtra("trade_people_count"));
            try {
                Dialog dialog = Dialogs.createStatusDialog(this, 1);
                // Without a network connection no request is sent, and the list stays empty.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    ApiClient.getInstance().sendRequest(this, "wqb/myinviteuser", null, true,
                            150, null, dialog, handler);
                }
            } catch (Exception e) {
                AppUtil.logException(e);
            }
            // The adapter gets the same list reference, so the 150 reply only needs to notify it.
            adapter = new TraderInfoAdapter(this, inviteUsers);
            listView.setAdapter(adapter);
        } else {
            listContainer.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final void initListeners() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.button_invite_back:
            // Back and close both just finish the screen.
            case R.id.btn_login_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onHandleMessage(Message msg) {
        JSONObject obj;
        JSONArray arr;
        switch (msg.what) {
            case 150:
                try {
                    // Cleared first, so a reply with an empty array shows an empty list instead of
                    // stale rows.
                    inviteUsers.clear();
                    obj = JSONObject.parseObject(msg.obj.toString());
                    arr = obj.getJSONArray("ResultData");
                    int size;

                    if (arr.isEmpty() || (size = arr.size()) <= 0) {
                        adapter.notifyDataSetChanged();
                        return;
                    }

                    for (int i = 0; i < size; ++i) {
                        JSONObject item = arr.getJSONObject(i);
                        // Each row keeps trade volume, user id, name and registration time;
                        // missing volume reads as 0 through getIntValue.
                        InvitedUser inviteuser = new InvitedUser(
                                item.getIntValue("TradeVolume"),
                                item.getString("UserID"),
                                item.getString("UserName"),
                                item.getString("RegTime")
                        );
                        inviteUsers.add(inviteuser);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    AppUtil.logException(e);
                }
                break;
            default:
                break;
        }
    }
}
