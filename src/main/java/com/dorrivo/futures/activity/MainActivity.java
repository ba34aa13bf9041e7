/*
 * Runs the app's tabbed main screen and keeps the shared in-memory list of contract quotes that
 * the tab pages read. initViews builds the tabs, and initData starts services, a wake lock and
 * delayed launch actions. loadData first fills quotes from the local database and then sends
 * network requests. A 136 handler message rebuilds quotes and the code lists from a full snapshot;
 * socket pushes arriving through onMessage then patch prices and position totals in place, and
 * each change ends in a 135 message that refills the trade list. Lifecycle and broadcast callbacks
 * set the active, networkReady, refreshEnabled and needsLoginCheck flags that decide when quotes
 * are re-requested, and onDestroy writes quotes back to the database before ending the process.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.HeartbeatThread;
import com.dorrivo.futures.api.MessageListener;
import com.dorrivo.futures.api.RequestHelper;
import com.dorrivo.futures.api.SocketManager;
import com.dorrivo.futures.api.TradeApi;
import com.dorrivo.futures.api.UpdateChecker;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.application.MyApplication;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.database.DatabaseHelper;
import com.dorrivo.futures.database.MarketDataDao;
import com.dorrivo.futures.home.ContractListView;
import com.dorrivo.futures.home.HomePresenter;
import com.dorrivo.futures.home.HomeView;
import com.dorrivo.futures.home.UserCenterPage;
import com.dorrivo.futures.model.Contract;
import com.dorrivo.futures.model.Order;
import com.dorrivo.futures.receiver.MyPushMessageReceiver;
import com.dorrivo.futures.service.NetworkQualityService;
import com.dorrivo.futures.service.WiFiListenerService;
import com.dorrivo.futures.settings.ApiConfig;
import com.dorrivo.futures.settings.AppSettings;
import com.dorrivo.futures.settings.UserInfoStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Receives socket text through MessageListener.onMessage; SocketManager is pointed at this
 * instance again on every onResume.
 */
public class MainActivity extends StubActivity implements MessageListener {

    /**
     * Its children stand for the tabs; child 2 is hidden when the discovery tab is left out, and
     * onRadioChecked maps each checked id to a tab tag.
     */
    public RadioGroup tabRadioGroup;
    private RelativeLayout discoveryEntry;
    /**
     * Shown after login, or on resume while logged in, and hidden whenever
     * appSettings.isWifiAlwaysOpen() is true.
     */
    public TextView loginTip;
    /**
     * Made visible in initData while appSettings.isCommandCoupon() is false.
     */
    public TextView homeDot;

    /**
     * Tab index to fall back to when the wealth tab can't be shown (not logged in) or is left on
     * logout; it is also used as the radio child index.
     */
    private int savedTabIndex;

    public TabHost tabHost;

    private TabHost.TabSpec tabSpec;

    public ContractListView tradeView;

    /**
     * Home page object; its scroll view and banner are driven from onRadioChecked.
     */
    HomePresenter homeView;

    /**
     * Stays null when an invite code is configured, since the discovery tab is then never built;
     * uses outside the discovery radio case check for that.
     */
    HomeView discoveryView;

    /**
     * Account page; its text fields are checked for null before the requests that would refresh
     * them.
     */
    UserCenterPage wealthView;

    UserInfoStore userSession;

    private AppSettings appSettings;

    /**
     * Partial wake lock taken in initData and held until onDestroy releases it.
     */
    private PowerManager.WakeLock wakeLock;

    UpdateChecker updateChecker;

    private LayoutInflater layoutInflater;

    private PageLifecycleListener pageListener;

    /**
     * Set by the first back press and cleared again through resetBackPressed.
     */
    boolean backPressed = false;

    /**
     * Holds Contract objects: rebuilt on message 136, patched in onMessage, copied out by
     * filterQuotes and saved by onDestroy.
     */
    public ArrayList quotes = new ArrayList();

    /**
     * Comma-joined codes of contracts whose type field is 0, such as "A,B", with no trailing
     * comma.
     */
    public String domesticCodes = "";

    /**
     * Codes of all other contract types, joined the same way.
     */
    public String internationalCodes = "";

    /**
     * Every code from the last snapshot, joined the same way and sent with each requestQuote call.
     */
    private String allCodes = "";

    /**
     * Open orders parsed on message 132, used for holdCount and profitLoss per contract;
     * loadOrders fills it while holding its lock.
     */
    private ArrayList orders = new ArrayList();

    /**
     * Home scroll position, saved when leaving the home tab and restored on return.
     */
    private int scrollX = 0;

    private int scrollY = 0;

    /**
     * False from a lost-connection broadcast until the next connected one, so only the first
     * reconnect re-requests quotes.
     */
    private boolean networkReady = true;

    /**
     * False between onPause and the end of the next onResume.
     */
    private boolean active = true;

    /**
     * True on resume, on the trade tab and on some heartbeat replies; false on pause and on the
     * other tabs.
     */
    boolean refreshEnabled = false;

    Dialog dialog;

    private boolean needsLoginCheck = true;

    /**
     * Time of the last heartbeat reply, reset by each Method 300 message.
     */
    long lastHeartbeat = System.currentTimeMillis();

    /**
     * Posted to handler on every resume and removed on pause.
     */
    private Runnable refreshTask = new MainRefreshTask(this);

    @Override
    public final void initViews() {
        // The layout must be set first so the findViewById calls below find their views.
        setContentView(R.layout.activity_main);
        userSession = UserInfoStore.getInstance(this);
        appSettings = AppSettings.getInstance(this);
        updateChecker = UpdateChecker.getInstance(this);
        layoutInflater = LayoutInflater.from(this);
        tabRadioGroup = (RadioGroup) findViewById(R.id.rg_tab_activity_main);
        discoveryEntry = (RelativeLayout) findViewById(R.id.rl_discovery_dot_activity_main);
        homeDot = (TextView) findViewById(R.id.tv_discovery_dot_activity_main);
        loginTip = (TextView) findViewById(R.id.tv_wealth_dot_activity_main);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must run before addTab when the TabHost is found by id instead of through a
        // TabActivity.
        tabHost.setup();
        String inviteCode;
        // Tabs are added in the order home, trade, discovery, wealth; each page object is built
        // before its TabSpec gets a content factory holding this activity.
        tabSpec=tabHost.newTabSpec("home");
        homeView = new HomePresenter(this, layoutInflater);
        tabSpec.setContent(new MainFuturesTabFactory(this));
        tabSpec.setIndicator("home");
        tabHost.addTab(tabSpec);
        tabSpec=tabHost.newTabSpec("trade");
        tradeView = new ContractListView(this, layoutInflater);
        tabSpec.setContent(new MainWatchlistTabFactory(this));
        tabSpec.setIndicator("trade");
        tabHost.addTab(tabSpec);
        // A non-empty invite code drops the discovery tab: radio child 2 and the entry layout are
        // hidden, and discoveryView stays null.
        inviteCode = ApiConfig.getInviteCode(this);
        if (TextUtils.isEmpty(inviteCode)) {
            tabSpec=tabHost.newTabSpec("discovery");
            discoveryView = new HomeView(this, layoutInflater);
            tabSpec.setContent(new MainDiscoveryTabFactory(this));
            tabSpec.setIndicator("discovery");
            tabHost.addTab(tabSpec);
        } else {
            tabRadioGroup.getChildAt(2).setVisibility(View.GONE);
            discoveryEntry.setVisibility(View.GONE);
        }
        tabSpec=tabHost.newTabSpec("wealth");
        wealthView = new UserCenterPage(this, layoutInflater);
        tabSpec.setContent(new MainAccountTabFactory(this));
        tabSpec.setIndicator("wealth");
        tabHost.addTab(tabSpec);
        // Starts on home and records its index as the fallback for the wealth tab.
        tabHost.setCurrentTabByTag("home");
        savedTabIndex = tabHost.getCurrentTab();
    }

    @Override
    public final void initListeners() {
        tabRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public final void loadData() {
        // Any failure is logged, and quotes keeps whatever was added before it.
        try {
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
            MarketDataDao marketDataDao = new MarketDataDao(databaseHelper);
            // Starts from the stored snapshot returned by queryMarketData(-1), so the lists have
            // rows before the network answers.
            this.quotes.clear();
            this.quotes.addAll(marketDataDao.queryMarketData(-1));
            RequestHelper.submitContract(this, handler, "");
            // The message query runs only when the discovery page exists.
            if (discoveryView != null) {
                UserApi.queryUserMessage(this, 2, 1, 10, null, discoveryView.handler);
            }
        } catch (Exception e) {
            AppUtil.logException(e);
        }
    }

    @Override
    public final void initData() {
        // Both services keep running until onDestroy stops them.
        this.startService(new Intent(this, WiFiListenerService.class));
        this.startService(new Intent(this, NetworkQualityService.class));
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // The lock is tagged with this class name and acquired without a timeout, so it stays held
        // until onDestroy releases it.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, MainActivity.class.getName());
        wakeLock.acquire();
        if (!appSettings.isCommandCoupon()) {
            homeDot.setVisibility(View.VISIBLE);
        }
        // The shortcut is marked as created before the broadcast, so it is tried at most once even
        // if the launcher ignores it; "duplicate" false asks the launcher not to add a second
        // copy.
        if (!appSettings.isShortCutCreated()) {
            appSettings.markShortCutCreated();
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            String title = getResources().getString(R.string.app_name);
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));
            intent.putExtra("duplicate", false);
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));
            // The shortcut opens StartActivity as a launcher entry.
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            homeIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            homeIntent.setClass(this, StartActivity.class);
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, homeIntent);
            sendBroadcast(intent);
        }
        // The intent action names the sender: StartActivity passes activityTitle and activityUrl,
        // and the push receiver passes msgTitle, msgContent and sendTime; any other non-empty
        // action passes empty strings.
        String activityName = getIntent().getAction();
        if (!TextUtils.isEmpty(activityName)) {
            String showTitle = "";
            String openContent = "";
            String sendTime = "";
            if (activityName.equalsIgnoreCase(StartActivity.class.getName())) {
                showTitle = getIntent().getStringExtra("activityTitle");
                openContent = getIntent().getStringExtra("activityUrl");
            } else if (activityName.equalsIgnoreCase(MyPushMessageReceiver.class.getName())) {
                showTitle = getIntent().getStringExtra("msgTitle");
                openContent = getIntent().getStringExtra("msgContent");
                sendTime = getIntent().getStringExtra("sendTime");
            }
            // Posted on handler with a 1000 ms delay instead of running at once.
            handler.postDelayed(new MessageOpenRunnable(this, openContent, showTitle, activityName, sendTime), 1000L);
        }
        // The update check runs on a new plain thread, off the main thread.
        startBackgroundTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Quote refreshes are allowed again while the screen is visible.
        refreshEnabled = true;
        // Re-registers as the socket listener on every resume so that pushes reach onMessage.
        SocketManager.getInstance().setListener(this);
        if (pageListener != null) {
            pageListener.onPageResumed();
        }
        // While isWifiAlwaysOpen() is true both dots are hidden; otherwise loginTip is only shown
        // for a logged-in user and never hidden here.
        if (appSettings.isWifiAlwaysOpen()) {
            if (loginTip.getVisibility() == View.VISIBLE) {
                loginTip.setVisibility(View.GONE);
            }
            if (wealthView.inviteCountText != null && wealthView.inviteCountText.getVisibility() == View.VISIBLE) {
                wealthView.inviteCountText.setVisibility(View.GONE);
            }
        } else if (userSession.isLogin()) {
            loginTip.setVisibility(View.VISIBLE);
        }
        try {
            // balanceText is null until the account page has its views, and the balance query is
            // skipped until then.
            if (wealthView.balanceText != null) {
                UserApi.queryAccountBalance(this, 1, null, wealthView.requestHandler);
            }
            // Removing before posting keeps at most one refresh task queued, however often resume
            // runs.
            handler.removeCallbacks(refreshTask);
            handler.post(refreshTask);
            // active is false only after onPause. Coming back re-requests quotes and arms
            // needsLoginCheck for the next push.
            if (!active) {
                needsLoginCheck = true;
                RequestHelper.requestQuote(MainActivity.this, handler, allCodes);
            }
        } catch (Exception e) {
            AppUtil.logException(e);
        }
        // Set last so the check above still sees the paused state.
        active = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each step here is undone in onResume.
        refreshEnabled = false;
        active = false;
        if (pageListener != null) {
            pageListener.onPagePaused();
        }
        // Drops the pending refresh task so it does not run while paused.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    @SuppressLint("Wakelock")
    protected void onDestroy() {
        super.onDestroy();
        // Turns off AppUtil's debug flag.
        AppUtil.debugEnabled = false;
        ContentValues values;
        SQLiteDatabase database;
        Cursor cursor;

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
        MarketDataDao marketDataDao = new MarketDataDao(databaseHelper);
        // Empties t_market_data first, so the table afterwards holds only the quotes written
        // below.
        database = marketDataDao.databaseHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.execSQL("delete from t_market_data;");
            database.close();
        }
        // Each contract becomes one row, and the writable database is opened and closed again for
        // every row.
        if (quotes.size() > 0) {
            for (Iterator iterator = quotes.iterator(); iterator.hasNext(); ) {
                Contract contract = (Contract) iterator.next();
                database = marketDataDao.databaseHelper.getWritableDatabase();
                if (database.isOpen()) {
                    values = new ContentValues();
                    values.put("contract_code", contract.contractCode);
                    values.put("lastPrice", contract.price);
                    values.put("averagePrice", contract.averagePrice);
                    values.put("closePrice", contract.closePrice);
                    values.put("hightestPrice", contract.highestPrice);
                    values.put("lowestPrice", contract.lowestPrice);
                    values.put("openPrice", contract.openPrice);
                    values.put("bidPrice", contract.bidPrice);
                    values.put("bidVolume", contract.bidVolume);
                    values.put("askPrice", contract.askPrice);
                    values.put("askVolume", contract.askVolume);
                    values.put("updateTime", contract.updateTime);
                    values.put("openInterest", contract.openInterest);
                    values.put("contract_name", contract.contractName);
                    values.put("amount", contract.amount);
                    values.put("cell", contract.cell);
                    values.put("code", contract.code);
                    values.put("tradeTime", contract.tradeTime);
                    values.put("contract_type", contract.contractType);
                    values.put("minRiskMoney", contract.minRiskMoney);
                    values.put("moneyRate", contract.moneyRate);
                    values.put("riskRate", contract.riskRate);
                    values.put("sort", contract.sort);
                    values.put("md_zhang_die", contract.change);
                    // A NaN changePercent, as from lastPrice 0 over closePrice 0, is stored as 0;
                    // an infinite value is not "NaN" and is stored as it is.
                    if (String.valueOf(contract.changePercent).equalsIgnoreCase("NaN")) {
                        values.put("md_zhang_die_fu", 0);
                    } else {
                        values.put("md_zhang_die_fu", contract.changePercent);
                    }
                    values.put("hp_hand_count", contract.holdCount);
                    values.put("hp_profit_loss", contract.profitLoss);
                    database.insert("t_market_data", null, values);
                    // last_insert_rowid() gives the rowid of the insert just made on this
                    // connection, and that value is copied into contract.id.
                    cursor = database.rawQuery("select last_insert_rowid() from t_market_data", null);
                    if (!cursor.isClosed()) {
                        if (cursor.moveToNext()) {
                            contract.id = cursor.getInt(0);
                        }
                    }
                    cursor.close();
                    database.close();
                }
            }
        }
        // Socket, services and wake lock are released in turn before the process ends.
        SocketManager.release();
        stopService(new Intent(this, WiFiListenerService.class));
        stopService(new Intent(this, NetworkQualityService.class));
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        // System.exit(0) ends the whole process, not just this activity.
        System.exit(0);
    }

    @Override
    public final void onBroadcastReceived(Intent broadcastIntent) {
        // Each action is tested in its own if, so one intent can only match one block and the
        // block order does not matter.
        String action = broadcastIntent.getAction();
        if (action.equalsIgnoreCase("com.hrcf.futures.ACTION_LOGIN_SUCCESS")) {
            try {
                // The greeting refresh and scheme query run only when the account page's greeting
                // view exists.
                if (wealthView.greetingText != null) {
                    wealthView.updateGreeting();
                    TradeApi.queryScheme(this, null, 1, 2, 1, Integer.MAX_VALUE, null, wealthView.requestHandler);
                }
                if (discoveryView != null && discoveryView.noticeView != null) {
                    UserApi.queryUserMessage(this, 2, 1, 10, null, discoveryView.handler);
                }
                // Same rule as onResume: loginTip stays hidden while isWifiAlwaysOpen() is true.
                if (!appSettings.isWifiAlwaysOpen()) {
                    loginTip.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                AppUtil.logException(e);
            }
        }
        if (action.equalsIgnoreCase("com.hrcf.futures.ACTION_EXIT_ACCOUNT")) {
            // On logout a visible wealth tab falls back to savedTabIndex, and its radio is checked
            // to match.
            if (tabHost.getCurrentTabTag().equalsIgnoreCase("wealth")) {
                tabHost.setCurrentTab(savedTabIndex);
                ((RadioButton) tabRadioGroup.getChildAt(savedTabIndex)).setChecked(true);
            }
            // The notice view's drawables are cleared only when getCompoundPaddingRight() is
            // non-zero.
            if (discoveryView != null && discoveryView.noticeView != null && discoveryView.noticeView.getCompoundPaddingRight() != 0) {
                discoveryView.noticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        if (action.equalsIgnoreCase("com.hrcf.futures.ACTION_REFRESH_PHONE_NUMBER")) {
            wealthView.updateGreeting();
        }
        if (action.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                // Push work restarts on every connected event while push messages are enabled in
                // settings.
                if (AppSettings.getInstance(this).isPushMessageEnabled()) {
                    PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
                    CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(R.layout.view_push_notification, R.id.img_logo_view_push_notification, R.id.tv_title_view_push_notification, R.id.tv_content_view_push_notification);
                    // KitKat and later get ic_notification as the status bar icon; older versions
                    // use the launcher icon.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        builder.setStatusbarIcon(R.drawable.ic_notification);
                    } else {
                        builder.setStatusbarIcon(R.drawable.ic_launcher);
                    }
                    builder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
                    // Notifications cancel when tapped and use the default vibration and sound.
                    builder.setNotificationDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
                    PushManager.setDefaultNotificationBuilder(this, builder);
                }
                // MainInitRunnable is scheduled 1500 ms later on every connected event, not only
                // after a loss.
                handler.postDelayed(new MainInitRunnable(this), 1500L);
                // Only the first connected event after a loss resumes quotes, and only while
                // active; when paused, networkReady still turns true and onResume makes the
                // request because active is false.
                if (!networkReady) {
                    networkReady = true;
                    try {
                        if (active) {
                            refreshEnabled = true;
                            // The socket queue is cleared before the new quote request goes out.
                            SocketManager.getInstance().clearQueue();
                            needsLoginCheck = true;
                            RequestHelper.requestQuote(MainActivity.this, handler, allCodes);
                        }
                    } catch (Exception e) {
                        AppUtil.logException(e);
                    }
                }
            } else {
                // On loss the socket reader is paused and a toast is shown until the next
                // connected event.
                SocketManager.getInstance().setReaderPaused(true);
                networkReady = false;
                ToastUtil.showToast(this, "当前网络已断开，请检查网络设置");
            }
        }
    }

    @Override
    public final void onRadioChecked(int checkedId) {
        switch (checkedId) {
            case R.id.rb_stock_operation_activity_main:
                // refreshEnabled is true only on the trade tab.
                refreshEnabled = true;
                tabHost.setCurrentTabByTag("trade");
                // Leaving home saves its scroll position and stops its banner.
                scrollX = homeView.scrollView.getRefreshableView().getScrollX();
                scrollY = homeView.scrollView.getRefreshableView().getScrollY();
                homeView.banner.stopTurning();
                if (discoveryView != null && discoveryView.bannerView != null) {
                    discoveryView.bannerView.stopTurning();
                }
                break;
            case R.id.rb_home_activity_main:
                refreshEnabled = false;
                tabHost.setCurrentTabByTag("home");
                // Returning home restores the saved position and restarts the banner with a 3000
                // ms interval, while the discovery banner is stopped.
                homeView.scrollView.getRefreshableView().scrollTo(scrollX, scrollY);
                homeView.banner.startTurning(3000L);
                if (discoveryView != null && discoveryView.bannerView != null) {
                    discoveryView.bannerView.stopTurning();
                }
                break;
            case R.id.rb_discovery_activity_main:
                refreshEnabled = false;
                tabHost.setCurrentTabByTag("discovery");
                scrollX = homeView.scrollView.getRefreshableView().getScrollX();
                scrollY = homeView.scrollView.getRefreshableView().getScrollY();
                homeView.banner.stopTurning();
                // The discovery radio is hidden whenever the tab was not built, and this case uses
                // discoveryView directly.
                discoveryView.bannerView.startTurning(3000L);
                break;
            case R.id.rb_wealth_activity_main:
                refreshEnabled = false;
                scrollX = homeView.scrollView.getRefreshableView().getScrollX();
                scrollY = homeView.scrollView.getRefreshableView().getScrollY();
                homeView.banner.stopTurning();
                if (discoveryView != null && discoveryView.bannerView != null) {
                    discoveryView.bannerView.stopTurning();
                }
                // The current tab is remembered first: a logged-out user gets LoginActivity, and
                // the previous tab and radio are restored.
                savedTabIndex = tabHost.getCurrentTab();
                if (userSession.isLogin()) {
                    tabHost.setCurrentTabByTag("wealth");
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    // LoginActivity receives this class name as its action.
                    intent.setAction(MainActivity.class.getName());
                    startActivity(intent);
                    tabHost.setCurrentTab(savedTabIndex);
                    ((RadioButton) tabRadioGroup.getChildAt(savedTabIndex)).setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onMessage(String messageContent) {
        try {
            // Each socket message is JSON with a Method field; parse or cast errors fall to the
            // outer catch and are logged.
            JSONObject responseJson = JSONObject.parseObject(messageContent);
            String messageType = responseJson.getString("Method");
            AppUtil.logDebug(">>Socket-main返回结果:" + responseJson.toJSONString());
            // "300" is the heartbeat reply, "200" carries pushed quotes
            if (messageType.equals("300")) {
                lastHeartbeat = System.currentTimeMillis();
                // IsQuit 1 requests user info; Success 0 only re-enables refresh; otherwise a Key
                // or MoniKey that differs from HeartbeatThread.payload or sign triggers a scheme
                // query and stores the new pair, so the same pair next time does nothing.
                if (responseJson.getIntValue("IsQuit") == 1) {
                    refreshEnabled = true;
                    RequestHelper.requestUserInfo(this, handler);
                } else {
                    if (responseJson.getIntValue("Success") == 0) {
                        refreshEnabled = true;
                    } else {
                        // A missing key counts as an empty string.
                        String key = responseJson.containsKey("Key") ? responseJson.getString("Key") : "";
                        String moniKey = responseJson.containsKey("MoniKey") ? responseJson.getString("MoniKey") : "";
                        if (!HeartbeatThread.payload.equals(key) || !HeartbeatThread.sign.equals(moniKey)) {
                            refreshEnabled = false;
                            TradeApi.queryScheme(this, "", 1, 1, 1, 10, null, handler);
                            HeartbeatThread.payload = key;
                            HeartbeatThread.sign = moniKey;
                        }
                    }
                }
            } else if (messageType.equals("200")) {
                // needsLoginCheck makes the first quote push after a resume or reconnect fetch user
                // info once. It stays true while logged out, so the fetch happens after login.
                if (needsLoginCheck) {
                    if (userSession.isLogin()) {
                        needsLoginCheck = false;
                        RequestHelper.requestUserInfo(this, handler);
                    }
                }
                // IsQuit 1 on a quote push asks for quotes again for allCodes instead of reading
                // Data.
                if (responseJson.getIntValue("IsQuit") == 1) {
                    RequestHelper.requestQuote(MainActivity.this, handler, allCodes);
                } else {
                    JSONArray jsonArray;
                    try {
                        jsonArray = responseJson.getJSONArray("Data");
                    } catch (Exception e) {
                        // message without a quote array
                        return;
                    }
                    // Each entry's "d" is comma-separated: 0 code, 1 last price, 3 close, 7 bid, 8
                    // bid volume, 9 ask, 10 ask volume, 11 update time.
                    if (!jsonArray.isEmpty()) {
                        String[] fields;
                        int index;
                        int quoteCount = jsonArray.size();
                        int orderCount = orders.size();
                        for (index = 0; index < quoteCount; index++) {
                            responseJson = jsonArray.getJSONObject(index);
                            fields = responseJson.getString("d").split(",");
                            String contractId = fields[0];
                            Iterator it = quotes.iterator();
                            // Linear search: only the first contract whose code matches, ignoring
                            // case, is updated, and codes not in quotes are skipped.
                            while (it.hasNext()) {
                                Contract contract = (Contract) it.next();
                                if (!contract.contractCode.equalsIgnoreCase(contractId)) {
                                    continue;
                                }
                                double lastPrice = Double.parseDouble(fields[1]);
                                contract.price = lastPrice;
                                double closePrice = Double.parseDouble(fields[3]);
                                // Example: last 105 and close 100 give change 5 and changePercent
                                // 5.0.
                                contract.change = lastPrice - closePrice;
                                contract.changePercent = (lastPrice - closePrice) * 100.0 / closePrice;
                                contract.bidPrice = Double.parseDouble(fields[7]);
                                contract.bidVolume = Integer.parseInt(fields[8]);
                                contract.askPrice = Double.parseDouble(fields[9]);
                                contract.askVolume = Integer.parseInt(fields[10]);
                                contract.updateTime = fields[11];
                                Iterator orderIterator;
                                // Profit and count are rebuilt from zero from every order on this
                                // code, so both end at 0 when logged out or without orders.
                                double profit = 0;
                                int count = 0;
                                if (orderCount > 0) {
                                    if (userSession.isLogin()) {
                                        for (orderIterator = orders.iterator(); orderIterator.hasNext(); ) {
                                            Order order = (Order) orderIterator.next();
                                            if (order.contractCode.equalsIgnoreCase(contractId)) {
                                                if (order.isBuy == 1) {
                                                    // Example for a buy: (105 - 100) * amount 10 *
                                                    // volume 2 * moneyRate 1 = 100; a sell of the same
                                                    // size gives -100.
                                                    profit += (lastPrice - order.openPrice) * contract.amount * order.openVolume * contract.moneyRate;
                                                } else {
                                                    profit += (order.openPrice - lastPrice) * contract.amount * order.openVolume * contract.moneyRate;
                                                }
                                                count += order.openVolume;
                                            }
                                        }
                                    }
                                }
                                contract.profitLoss = profit;
                                contract.holdCount = count;
                                break;
                            }
                        }
                        // Sent once per non-empty batch, even if no code matched, so filterQuotes
                        // runs through handler.
                        handler.sendEmptyMessage(135);
                    }
                }
            }
        } catch (Exception e) {
            AppUtil.logException(e);
        }
    }

    @Override
    public final void onHandleMessage(Message message) {
        // 132 loads orders, 135 refills the trade list and 136 rebuilds quotes from a full
        // snapshot.
        switch (message.what) {
            default:
                break;

            case 132:
                loadOrders(message);
                break;

            case 135:
                filterQuotes();
                break;

            case 136:
                try {
                    // Lists are emptied before parsing; an exception part way leaves quotes partly
                    // filled and all three code strings empty, since they are only set after the
                    // loop.
                    domesticCodes = "";
                    internationalCodes = "";
                    allCodes = "";
                    quotes.clear();
                    JSONObject responseJson = JSONObject.parseObject(message.obj.toString());
                    JSONArray dataArray = responseJson.getJSONArray("ResultData");
                    // An empty ResultData leaves everything empty and requests no quotes.
                    if (!dataArray.isEmpty()) {
                        JSONObject quoteJson;
                        StringBuilder domesticCodeBuilder = new StringBuilder();
                        StringBuilder internationalCodeBuilder = new StringBuilder();
                        StringBuilder allCodeBuilder = new StringBuilder();
                        int i = 0;
                        int quoteCount = dataArray.size();
                        int orderCount = orders.size();
                        // Each row needs at least 23 comma fields; fields[22] and the last field
                        // are also passed to the constructor.
                        while (i < quoteCount) {
                            quoteJson = dataArray.getJSONObject(i);
                            String quoteString = quoteJson.getString("d");
                            String[] fields = quoteString.split(",");
                            String contractCode = fields[0];
                            // Field 18 splits contracts into the two code lists: 0 goes to
                            // domesticCodes, anything else to internationalCodes. Every code also goes to
                            // allCodes.
                            int contractType = Integer.parseInt(fields[18]);
                            if (contractType == 0) {
                                domesticCodeBuilder.append(contractCode).append(",");
                            } else {
                                internationalCodeBuilder.append(contractCode).append(",");
                            }
                            allCodeBuilder.append(contractCode).append(",");
                            // Last price, close, amount and moneyRate are parsed once here because
                            // they are used more than once.
                            double lastPrice = Double.parseDouble(fields[1]),
                                    closePrice = Double.parseDouble(fields[3]),
                                    amount = Double.parseDouble(fields[14]),
                                    moneyRate = Double.parseDouble(fields[21]);
                            // holdCount sums openVolume over this code's orders, and only when
                            // logged in; for example two orders of 2 and 3 give 5.
                            int holdCount = 0;
                            if (orderCount > 0) {
                                Order order;
                                if (userSession.isLogin()) {
                                    for (Iterator iterator = orders.iterator(); iterator.hasNext(); ) {
                                        order = (Order) iterator.next();
                                        if (order.contractCode.equalsIgnoreCase(contractCode)) {
                                            holdCount += order.openVolume;
                                        }
                                    }
                                }
                            }
                            // The list position i is the first argument, and change and percent
                            // are derived as in onMessage.
                            Contract contract = new Contract(i, contractCode, lastPrice,
                                    Double.parseDouble(fields[2]), closePrice, Double.parseDouble(fields[4]),
                                    Double.parseDouble(fields[5]), Double.parseDouble(fields[6]),
                                    Double.parseDouble(fields[7]), Integer.parseInt(fields[8]),
                                    Double.parseDouble(fields[9]), Integer.parseInt(fields[10]), fields[11],
                                    Integer.parseInt(fields[12]), fields[13], amount,
                                    Double.parseDouble(fields[15]), fields[16], fields[17], contractType,
                                    Double.parseDouble(fields[19]), fields[20], moneyRate,
                                    Double.parseDouble(fields[22]), Integer.parseInt(fields[(fields.length - 1)]),
                                    lastPrice - closePrice, (lastPrice - closePrice) * 100D / closePrice, holdCount);
                            quotes.add(contract);
                            i++;
                        }
                        // Sort order comes from Contract's own comparison.
                        Collections.sort(quotes);
                        handler.sendEmptyMessage(135);
                        // Every builder ends with a comma, which is trimmed here: "A,B," becomes
                        // "A,B".
                        if (domesticCodeBuilder.length() > 0) {
                            domesticCodes = domesticCodeBuilder.deleteCharAt(domesticCodeBuilder.length() - 1).toString();
                        }
                        if (internationalCodeBuilder.length() > 0) {
                            internationalCodes = internationalCodeBuilder.deleteCharAt(internationalCodeBuilder.length() - 1).toString();
                        }
                        if (allCodeBuilder.length() > 0) {
                            allCodes = allCodeBuilder.deleteCharAt(allCodeBuilder.length() - 1).toString();
                        }
                        // Quotes for every code in the snapshot are then requested.
                        RequestHelper.requestQuote(MainActivity.this, handler, allCodes);
                    }
                } catch (Exception e) {
                    AppUtil.logException(e);
                }
                break;
        }
    }

    private void filterQuotes() {
        // Nothing happens until the trade page has its adapter.
        if (tradeView.adapter != null) {
            tradeView.filteredContracts.clear();
            for (Iterator iterator = quotes.iterator(); iterator.hasNext(); ) {
                Contract contract = (Contract) iterator.next();
                // With firstTabRadio checked only types above 0 are listed, otherwise only type 0;
                // negative types appear in neither.
                if (tradeView.firstTabRadio.isChecked()) {
                    if (contract.contractType > 0) {
                        tradeView.filteredContracts.add(contract);
                    }
                } else if (contract.contractType == 0) {
                    tradeView.filteredContracts.add(contract);
                }
            }
            tradeView.adapter.notifyDataSetChanged();
        }
    }

    private void loadOrders(Message message) {
        JSONObject responseJson;
        JSONObject jsonObject;
        int orderCount;
        JSONArray jArray;
        // Locked on orders, and the list is cleared first, so a bad or missing ResultData leaves
        // it empty or only partly filled.
        synchronized (orders) {
            try {
                orders.clear();
                responseJson = JSONObject.parseObject(message.obj.toString());
                if (responseJson.containsKey("ResultData")) {
                    jArray = responseJson.getJSONArray("ResultData");
                    if (!jArray.isEmpty()) {
                        int index = 0;
                        orderCount = jArray.size();
                        while (index < orderCount) {
                            jsonObject = jArray.getJSONObject(index);
                            // Only contCode, isBuy, opPrice and opVolume are read; every other
                            // constructor argument is zero or null.
                            Order order = new Order(0, null, null, jsonObject.getString("contCode"),
                                    jsonObject.getIntValue("isBuy"), jsonObject.getDouble("opPrice"), 0.0, jsonObject.getIntValue("opVolume"),
                                    0.0, 0, null, 0.0, 0.0, null, null,
                                    0.0, 0.0, 0, 0, 0, 0.0, 0.0,
                                    0.0, 0.0, null);
                            orders.add(order);
                            index++;
                        }
                    }
                }
            } catch (Exception e) {
                AppUtil.logException(e);
            }
        }
    }

    void startBackgroundTask() {
        new Thread(new MainUpdateCheckRunnable(this)).start();
    }

    void refreshOnIdle() {
        // Arms the one-time user-info fetch and re-requests quotes for allCodes, the same steps
        // onResume takes after a pause.
        needsLoginCheck = true;
        RequestHelper.requestQuote(MainActivity.this, handler, allCodes);
    }

    void resetBackPressed() {
        // Clears the flag so the next back press shows the hint again instead of exiting.
        backPressed = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // The back key is always consumed by returning true; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press while backPressed is still set finishes every activity. The
            // first press shows a hint and schedules MainBackPressResetTask 3 s later.
            if (backPressed) {
                MyApplication.getInstance().finishAllActivities();
            } else {
                ToastUtil.showToast(MainActivity.this, "再按一次退出程序");
                backPressed = true;
                // A one-thread scheduler runs the reset; shutdown() right after schedule still
                // lets the delayed task run under the default executor policy, and the thread then
                // ends.
                ScheduledExecutorService timer = Executors.newScheduledThreadPool(1);
                timer.schedule(new MainBackPressResetTask(this), 3000L, TimeUnit.MILLISECONDS);
                timer.shutdown();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public final void setPageListener(PageLifecycleListener callback) {
        // Only one listener is kept: a new call replaces the old one and null clears it; it gets
        // onPageResumed and onPagePaused calls.
        pageListener = callback;
    }
}
