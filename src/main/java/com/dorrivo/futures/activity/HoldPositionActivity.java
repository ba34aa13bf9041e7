/*
 * Shows the signed-in user's open positions for one contract and keeps their floating profit
 * current as quotes arrive. Intent extras supply the contract, the profit multipliers and the fee,
 * and onResume registers this screen as the socket listener, posts pollTask and requests a quote.
 * Socket method "200" rows for the contract update contractIndex and latestTime, then post message
 * 135, which recomputes profit on every Order in place. Method "300" messages compare Key and
 * MoniKey with the static fields on HeartbeatThread and call queryScheme when either changes.
 * Handler message 132 carries a position list in ResultData and rebuilds positions from it.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.HoldPositionAdapter;
import com.dorrivo.futures.api.HeartbeatThread;
import com.dorrivo.futures.api.MessageListener;
import com.dorrivo.futures.api.RequestHelper;
import com.dorrivo.futures.api.SocketManager;
import com.dorrivo.futures.api.TradeApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.model.Order;
import com.dorrivo.futures.settings.UserInfoStore;

import java.util.ArrayList;

public class HoldPositionActivity extends StubActivity implements MessageListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView tradeTypeView;
    private TextView settleButton;

    PullToRefreshListView pullRefreshView;
    /**
     * The adapter holds this same list, so it is only changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private ArrayList<Order> positions = new ArrayList<>();
    private HoldPositionAdapter adapter;
    private RelativeLayout emptyView;
    private ListView listView;

    String code;
    private String contractCode;
    int tradeType;
    /**
     * Starts from the intent extra and is then overwritten with field 1 of each matching socket
     * quote row; it feeds every profit calculation.
     */
    private double contractIndex;
    /**
     * Together with moneyRate, a multiplier in both profit formulas, so a zero from a missing
     * extra makes every profit zero.
     */
    public double amount;
    public double moneyRate;
    private Intent intent;
    private UserInfoStore userSession;
    private Dialog loadingDialog;
    /**
     * -1 means the extra was absent: loadData then queries the fee, and message 148 stores the
     * answer. The value is copied into each Order and forwarded to SettlementActivity.
     */
    private double tradeFee;
    /**
     * Stamped on every method "300" socket message.
     */
    long lastReceiveTime = System.currentTimeMillis();
    private boolean connected = true;
    /**
     * True between onResume and onPause; a reconnect triggers a reload only while this is set.
     */
    private boolean active = true;
    /**
     * Set at submission replies, on resume, on reconnect and on some "300" messages; cleared on
     * pause and while a key-triggered queryScheme is pending.
     */
    boolean refreshEnabled = false;
    /**
     * Armed before each quote request; the next "200" message seen while logged in consumes it and
     * requests user info exactly once.
     */
    private boolean pendingLoad = true;
    /**
     * Posted on resume and removed on pause, so it only runs while the screen is in front.
     */
    private Runnable pollTask = new HoldPositionRefreshTask(this);
    /**
     * Field 11 of the last matching quote row, copied into new and refreshed orders.
     */
    private String  latestTime;


    @Override
    public final void initViews() {
        setContentView(R.layout.activity_hold_trades);

        userSession = UserInfoStore.getInstance(this);

        // Cached for initData to read extras; doClick later reuses this field for the settlement
        // intent.
        intent = getIntent();

        backButton = (ImageView) findViewById(R.id.button_back);
        titleView = (TextView) findViewById(R.id.text_title);
        tradeTypeView = (TextView) findViewById(R.id.text_trade_type);
        settleButton = (TextView) findViewById(R.id.text_settle_now);
        pullRefreshView = (PullToRefreshListView) findViewById(R.id.listview_hold_position_pull);
        emptyView = (RelativeLayout) findViewById(R.id.layout_empty);
    }

    @Override
    public final void initData() {
        titleView.setText(getString(R.string.title_trade_hold));
        // A missing extra gives 0, which shows the simulated label; only 1 shows the live label.
        tradeType = intent.getIntExtra("trade_type", 0);
        if (tradeType == 1) {
            tradeTypeView.setText("(实盘)");
        } else {
            tradeTypeView.setText("(模拟)");
        }
        tradeTypeView.setVisibility(View.VISIBLE);
        settleButton.setText(getString(R.string.settlement_now));
        settleButton.setVisibility(View.VISIBLE);

        contractCode = intent.getStringExtra("contract_code");
        amount = intent.getDoubleExtra("amount", 0.00D);
        contractIndex = intent.getDoubleExtra("contract_index", 0.00D);
        moneyRate = intent.getDoubleExtra("moneyRate", 0.00D);
        code = intent.getStringExtra("code");
        // A default of -1 marks the fee as not passed, which is what loadData checks.
        tradeFee = intent.getDoubleExtra("tradeFee", -1.00D);


        // Stays up until the first 132 message dismisses it.
        loadingDialog = Dialogs.createStatusDialog(this, 2);
        loadingDialog.show();

        // Only the top pull is enabled, so the proxy labels are set for the start layout alone.
        pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ILoadingLayout loadingLayout = pullRefreshView.getLoadingLayoutProxy(true, false);
        loadingLayout.setPullLabel("下拉进行刷新");
        loadingLayout.setRefreshingLabel("正在请求数据");
        loadingLayout.setReleaseLabel("释放立即刷新");

        listView = pullRefreshView.getRefreshableView();
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // tradeType goes to the adapter as well, so it must be read from the intent before this
        // line.
        adapter = new HoldPositionAdapter(this, positions, tradeType);
        pullRefreshView.setAdapter(adapter);
        // The empty layout replaces the list whenever positions has no rows.
        pullRefreshView.setEmptyView(emptyView);
    }

    @Override
    public final void initListeners() {
        backButton.setOnClickListener(this);
        settleButton.setOnClickListener(this);

        // Long presses reach onItemLongClicked, which copies the order code.
        listView.setOnItemLongClickListener(this);
        pullRefreshView.setOnRefreshListener(new HoldPositionPullRefreshListener(this));
    }

    @Override
    public final void loadData() {
        try {
            // Exact comparison against the -1 default; any fee passed in the intent skips the
            // query.
            if (tradeFee == -1.00D)
                TradeApi.queryCommodityFee(this, handler, code);
        } catch (Exception e) {
            AppUtil.logException(e);
        }
    }

    @Override
    public final void onBroadcastReceived(Intent intent) {
        // Only connectivity changes matter. The connected flag makes the first broadcast after a
        // loss trigger the reload, and later "available" broadcasts do nothing.
        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                if (!connected) {
                    connected = true;
                    try {
                        if (active) {
                            // Clears the socket queue, re-arms pendingLoad and requests a fresh
                            // quote, the same sequence onResume uses.
                            refreshEnabled = true;
                            SocketManager.getInstance().clearQueue();
                            pendingLoad = true;
                            RequestHelper.requestQuote(this, handler, contractCode);
                        }
                    } catch (Exception e) {
                        AppUtil.logException(e);
                    }
                }
            } else {
                connected = false;
            }
        }

    }

    @Override
    public final void onHandleMessage(Message msg) {
        JSONObject obj;
        JSONArray arr;
        switch (msg.what) {
            // Messages 130 and 131 are handled identically: a success toast and refreshEnabled
            // set.
            case 130:
                ToastUtil.showToast(this, "恭喜您，提交成功");
                refreshEnabled = true;
                break;
            case 131:
                ToastUtil.showToast(this, "恭喜您，提交成功");
                refreshEnabled = true;
                break;
            case 132:
                // Ends the pull spinner whether or not the reply parses.
                if (pullRefreshView.isRefreshing()) {
                    pullRefreshView.onRefreshComplete();
                }
                synchronized (positions) {
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Cleared before parsing, so a bad reply or one without ResultData leaves
                        // an empty list.
                        positions.clear();
                        obj = JSONObject.parseObject(msg.obj.toString());
                        if (obj.containsKey("ResultData")) {
                            arr = obj.getJSONArray("ResultData");
                            int size;

                            // An empty array notifies the adapter and returns from the whole
                            // method; the lock is released on return.
                            if (arr.isEmpty() || (size = arr.size()) <= 0) {

                                adapter.notifyDataSetChanged();
                                return;
                            }


                            for (int i = 0; i < size; ++i) {
                                JSONObject item = arr.getJSONObject(i);

                                // Rows for other contracts are dropped; the match ignores case.
                                if (item.getString("contCode").equalsIgnoreCase(contractCode)) {
                                    int num = item.getIntValue("opVolume");
                                    double price = item.getDouble("opPrice");
                                    double profit;
                                    int tradeDirection = item.getIntValue("isBuy");


                                    // isBuy 1 profits when the quote rises. Example: index 105,
                                    // open 100, amount 10, volume 2, moneyRate 1 gives 100; a sell
                                    // order at the same numbers gives -100.
                                    if (tradeDirection == 1) {
                                        profit = (contractIndex - price) * amount * num * moneyRate;
                                    } else {
                                        profit = (price - contractIndex) * amount * num * moneyRate;
                                    }


                                    // The current contractIndex becomes the order's current price,
                                    // and tradeFee and latestTime are copied in as they are at
                                    // this moment.
                                    Order order = new Order(
                                            item.getIntValue("id"),
                                            item.getString("orderCode"),
                                            item.getString("commodity"),
                                            item.getString("contCode"),
                                            tradeDirection,
                                            price,
                                            contractIndex,
                                            num,
                                            profit,
                                            item.getIntValue("tradeStatus"),
                                            item.getString("statusDesc"),
                                            item.getDouble("stopProfit"),
                                            item.getDouble("stopLoss"),
                                            item.getString("time"),
                                            item.getString("settleTime"),
                                            item.getDouble("CashMoney"),
                                            item.getDouble("price"),
                                            item.getIntValue("volume"),
                                            item.getIntValue("LossType"),
                                            item.getIntValue("FloatUnit"),
                                            item.getDouble("FloatMarketPrice"),
                                            item.getDouble("FloatLossPrice"),
                                            item.getDouble("DefaultLossPrice"),
                                            tradeFee,
                                            latestTime
                                    );
                                    positions.add(order);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        AppUtil.logException(e);
                    }
                }
                break;
            case 135:
                // Recalculate floating profit with the latest quote
                for (Order order : positions) {

                    double profit;
                    if (order.isBuy == 1) {
                        profit = (contractIndex - order.openPrice) * amount * order.openVolume * moneyRate;
                    } else {
                        profit = (order.openPrice - contractIndex) * amount * order.openVolume * moneyRate;
                    }
                    order.currentPrice = contractIndex;
                    order.income = profit;
                    order.quoteTime = latestTime;
                }
                adapter.notifyDataSetChanged();

                break;
            case 148:
                try {
                    obj = JSONObject.parseObject(msg.obj.toString());
                    // If parsing fails, tradeFee keeps its previous value, -1 when nothing was
                    // passed in.
                    tradeFee = obj.getDouble("ResultData");
                } catch (Exception e) {
                    AppUtil.logException(e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.text_settle_now:
                // Forwards the same extras it received, plus the latest contractIndex and fee,
                // then finishes so back does not return here.
                intent = new Intent(this, SettlementActivity.class);
                intent.putExtra("contract_index", contractIndex);
                intent.putExtra("contract_code", contractCode);
                intent.putExtra("amount", amount);
                intent.putExtra("trade_type", tradeType);
                intent.putExtra("moneyRate", moneyRate);
                intent.putExtra("code", code);
                intent.putExtra("tradeFee", tradeFee);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean onItemLongClicked(int index) {
        // index is used directly as a position in the list. Returning true consumes the long
        // press.
        Order order = positions.get(index);

        AppUtil.copyText(this, order.orderCode);
        ToastUtil.showToast(this, "当前单号已复制到剪切板");
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        refreshEnabled = false;
        active = false;
        // Stops the pending poll so it cannot fire while the screen is hidden.
        handler.removeCallbacks(pollTask);
    }

    /**
     * Re-arms pendingLoad and requests a quote like onResume does, without touching pollTask.
     */
    void refreshOnIdle() {
        pendingLoad = true;
        RequestHelper.requestQuote(this, handler, contractCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshEnabled = true;
        active = true;
        // Registered again on every resume, so this screen receives socket messages while it is in
        // front.
        SocketManager.getInstance().setListener(this);
        try {
            // Removing before posting keeps at most one queued copy of pollTask.
            handler.removeCallbacks(pollTask);
            handler.post(pollTask);
            pendingLoad = true;
            RequestHelper.requestQuote(this, handler, contractCode);
        } catch (Exception e) {
            AppUtil.logException(e);
        }
    }

    @Override
    public final void onMessage(String message) {
        try {
            JSONObject obj = JSONObject.parseObject(message);
            String method = obj.getString("Method");
            AppUtil.logDebug(">>Socket-hold返回结果:" + obj.toJSONString());
            if (method.equals("300")) {
                lastReceiveTime = System.currentTimeMillis();

                // IsQuit 1 requests user info; Success 0 only sets refreshEnabled.
                if (obj.getIntValue("IsQuit") == 1) {
                    refreshEnabled = true;
                    RequestHelper.requestUserInfo(this, handler);
                } else if (obj.getIntValue("Success") == 0) {
                    refreshEnabled = true;
                } else {

                    // Query again when the keys sent by the server have changed
                    String payload = "";
                    String sign = "";
                    // An absent Key or MoniKey field is compared as an empty value.
                    if (obj.containsKey("Key")) {
                        payload = obj.getString("Key");
                    }

                    if (obj.containsKey("MoniKey")) {
                        sign = obj.getString("MoniKey");
                    }

                    // The new values are stored in HeartbeatThread's static fields, shared by
                    // everything that reads them, so a repeat of the same keys does not query
                    // again.
                    if (!HeartbeatThread.payload.equals(payload)
                            || !HeartbeatThread.sign.equals(sign)) {
                        refreshEnabled = false;
                        TradeApi.queryScheme(this, code, tradeType, 1, 1, 10, null,
                                handler);
                        HeartbeatThread.payload = payload;
                        HeartbeatThread.sign = sign;
                    }

                }
            } else if (method.equals("200")) {

                // Only the first "200" message after pendingLoad is armed requests user info, and
                // only when logged in.
                if (pendingLoad && userSession.isLogin()) {
                    pendingLoad = false;
                    RequestHelper.requestUserInfo(this, handler);
                }

                // IsQuit 1 asks for a new quote instead of reading Data.
                if (obj.getIntValue("IsQuit") == 1) {
                    RequestHelper.requestQuote(this, handler, contractCode);
                } else {
                    JSONArray arr;
                    try {
                        // A message without a readable Data array is ignored silently.
                        arr = obj.getJSONArray("Data");
                    } catch (Exception e) {
                        return;
                    }

                    if (arr.isEmpty()) {
                        return;
                    }

                    // Quotes are ignored while there are no positions or no login, so
                    // contractIndex is not updated in those cases.
                    if ((positions.size() <= 0) || (!userSession.isLogin())) {
                        return;
                    }

                    for (int i = 0, ii = arr.size(); i < ii; i++) {
                        JSONObject item = arr.getJSONObject(i);
                        // Each row's "d" is comma separated: field 0 is matched against the
                        // contract code, field 1 parses as the price, and field 11 becomes the
                        // quote time.
                        String[] data = item.getString("d").split(",");

                        if (data[0].equalsIgnoreCase(contractCode)) {
                            contractIndex = Double.parseDouble(data[1]);
                            latestTime=data[11];
                            // Posts one 135 per matching row, so the recalculation runs through
                            // the handler and not on the socket callback.
                            handler.sendEmptyMessage(135);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtil.logException(e);
        }
    }

}
