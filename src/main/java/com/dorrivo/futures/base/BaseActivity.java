/*
 * Abstract base for screens that implements the common view listener interfaces itself and
 * forwards each event to a simpler ActivityCallbacks hook, so subclasses register this as the
 * listener and override only the hooks. onCreate runs the four init hooks, registers a receiver
 * for a fixed set of app actions plus connectivity changes, and adds the activity to
 * MyApplication's list. For screens outside a fixed set it also sends one SocketManager request
 * carrying this activity's handler. onDestroy undoes the registration and the list entry, and
 * onPause/onResume report to StatService.
 */
package com.dorrivo.futures.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioGroup;

import com.baidu.mobstat.StatService;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.futures.activity.ContractDetailActivity;
import com.dorrivo.futures.activity.CreateOrderActivity;
import com.dorrivo.futures.activity.GuideActivity;
import com.dorrivo.futures.activity.HoldPositionActivity;
import com.dorrivo.futures.activity.MainActivity;
import com.dorrivo.futures.activity.SimulatedFuturesActivity;
import com.dorrivo.futures.activity.StartActivity;
import com.dorrivo.futures.activity.UpdateStopProfitLossActivity;
import com.dorrivo.futures.api.SocketManager;
import com.dorrivo.futures.application.MyApplication;

public abstract class BaseActivity extends Activity implements OnClickListener,
        OnFocusChangeListener, OnLongClickListener, OnItemClickListener,
        OnItemLongClickListener, OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener, ActivityCallbacks {
    /**
     * Built in a field initializer, so it binds to the Looper of the thread constructing the
     * activity (the main thread) and hands every message to onHandleMessage.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new ActivityHandler(this);
    /**
     * Registered in onCreate and unregistered in onDestroy; each matching broadcast reaches
     * onBroadcastReceived.
     */
    public BroadcastReceiver receiver = new ActivityReceiver(this);

    /**
     * This and the other framework listener methods only unwrap their arguments and forward to the
     * hooks; for the long-click methods, the hook's return value decides whether the event is
     * consumed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        onCheckChanged(buttonView, isChecked);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        onRadioChecked(checkedId);
    }

    @Override
    public void onClick(View v) {
        doClick(v);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 19 (KITKAT) is the first level with FLAG_TRANSLUCENT_STATUS; the status bar turns
        // translucent and content may draw beneath it.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The hooks run before the receiver is registered and before the activity joins the
        // application list, so a broadcast sent from inside them does not reach this activity.
        initViews();
        initData();
        loadData();
        initListeners();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hrcf.futures.ACTION_LOGIN_SUCCESS");
        intentFilter.addAction("com.hrcf.futures.ACTION_EXIT_ACCOUNT");
        intentFilter.addAction("com.hrcf.futures.ACTION_REFRESH_AVAILABLE_BALANCE");
        intentFilter.addAction("com.hrcf.futures.ACTION_REFRESH_BANK_CARD_COUNT");
        intentFilter.addAction("com.hrcf.futures.ACTION_REFRESH_POINT");
        intentFilter.addAction("com.hrcf.futures.ACTION_REFRESH_PAY_PASSWORD_STATUS");
        intentFilter.addAction("com.hrcf.futures.ACTION_REFRESH_BEST_COUPON");
        intentFilter.addAction("com.hrcf.futures.ACTION_REFRESH_PHONE_NUMBER");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, intentFilter);
        MyApplication.getInstance().addActivity(this);
        // getClass().equals matches exact classes only: the listed screens skip the socket step,
        // while every other subclass, including subclasses of the listed ones and StubActivity,
        // runs the else branch.
        if (this.getClass().equals(StartActivity.class) || this.getClass().equals(GuideActivity.class) || this.getClass().equals(MainActivity.class)
                || this.getClass().equals(ContractDetailActivity.class) || this.getClass().equals(SimulatedFuturesActivity.class)
                || this.getClass().equals(HoldPositionActivity.class) || this.getClass().equals(CreateOrderActivity.class)
                || this.getClass().equals(UpdateStopProfitLossActivity.class)) {

        }else {
            // Clears the shared SocketManager listener, then sends request code 100 with empty
            // strings and -1 only when a network is available, passing this activity's handler;
            // any exception is logged and onCreate carries on.
            try {
                SocketManager.getInstance().setListener(null);
                if (NetworkUtils.isNetworkAvailable(this)) {
                    SocketManager.getInstance().send(
                            100, "", -1, "",
                            this.handler);
                }

            } catch (Exception e) {
                AppUtil.logException(e);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        onFocusChanged(hasFocus);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        onItemClicked(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        return onItemLongClicked(position);
    }

    @Override
    public boolean onLongClick(View v) {
        return onViewLongClicked(v);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with StatService.onResume below; a subclass that overrides either method without
        // calling super drops that report.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
