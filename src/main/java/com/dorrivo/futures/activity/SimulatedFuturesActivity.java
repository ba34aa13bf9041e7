/*
 * Shows simulated futures contracts in two tabs split by contract type, keeps their prices current
 * from socket quote pushes, and opens a detail screen for a tapped row. initData fills the lists
 * from the local market-data table. The contract-list reply, message 136, rebuilds allContracts,
 * builds comma-joined code strings and requests quotes for every code. Socket text reaches
 * onMessage: method "200" carries quote rows that update matching contracts and, when logged in,
 * sum profit and held volume from orderList, which message 132 refills under a lock; method "300"
 * tracks a key pair. Message 135 reapplies the tab filter so the adapter redraws, and onResume and
 * onPause register the socket listener and start or stop refreshTask.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.PositionAdapter;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.settings.UserInfoStore;
import com.dorrivo.futures.database.DatabaseHelper;
import com.dorrivo.futures.database.MarketDataDao;
import com.dorrivo.futures.model.Contract;
import com.dorrivo.futures.model.Order;
import com.dorrivo.futures.api.HeartbeatThread;
import com.dorrivo.futures.api.MessageListener;
import com.dorrivo.futures.api.RequestHelper;
import com.dorrivo.futures.api.SocketManager;
import com.dorrivo.futures.api.TradeApi;

import java.util.ArrayList;
import java.util.Collections;

public class SimulatedFuturesActivity
    extends StubActivity
    implements MessageListener
{
    /**
     * Login state from this store gates profit sums, order lookups and user-info requests.
     */
    private UserInfoStore accountManager;
    private ImageView backButton;
    /**
     * Its checked state picks the filter in filterContracts: positive contract types when checked,
     * type 0 otherwise.
     */
    RadioButton upRadio;
    private RadioButton downRadio;
    private ListView contractListView;
    private RelativeLayout emptyLayout;
    private PositionAdapter contractAdapter;
    /**
     * Every contract from the last list reply, sorted. Quote pushes change these objects in place,
     * and after filtering displayContracts points at the same objects, so the adapter shows new
     * prices after a notify.
     */
    private ArrayList<Contract> allContracts = new ArrayList();
    /**
     * The adapter was built with this exact instance, so it is only cleared and refilled, never
     * reassigned.
     */
    private ArrayList<Contract> displayContracts = new ArrayList();
    /**
     * Open orders from message 132, read by the quote loop while holding the lock on this list.
     */
    private ArrayList<Order> orderList = new ArrayList();
    /**
     * Comma-joined codes with no trailing comma, empty until message 136 fills them; passed as-is
     * to requestQuote.
     */
    String downContractCodes = "";
    String upContractCodes = "";
    private String allContractCodes = "";
    /**
     * Last known connectivity; only a change from false to true triggers a reconnect in
     * onBroadcastReceived.
     */
    private boolean networkAvailable = true;
    /**
     * False between onPause and the next onResume, which then re-requests quotes.
     */
    private boolean isVisible = true;
    
    /**
     * Set true on resume, reconnect and some "300" replies; set false on pause and when the key
     * pair changes.
     */
    boolean isActive = false;
    
    /**
     * While true, the next "200" push with a logged-in user requests user info once and clears the
     * flag.
     */
    private boolean needsInitialLoad = true;
    /**
     * Wall-clock milliseconds of the last "300" message.
     */
    long lastUpdateTime = System.currentTimeMillis();
    /**
     * Posted on resume and removed on pause; it is built with a reference to this activity.
     */
    private Runnable refreshTask = new SimulatedFuturesRefreshRunnable(this);
    
    @Override
    public void doClick(View v)
    {
        // Only the back button is handled; any other id falls to the default branch and does
        // nothing.
        switch (v.getId())
        {
            case R.id.base_btn_back: 
                finish();
                break;
            default:
                break;
        }
    }
    
    @Override
    public final void initViews()
    {
        // Must run before the findViewById calls, which need the inflated layout.
        setContentView(R.layout.activity_simulated_futures);
        this.accountManager = UserInfoStore.getInstance(this);
        this.backButton = ((ImageView)findViewById(R.id.base_btn_back));
        this.upRadio = ((RadioButton)findViewById(R.id.tv_contract_up));
        this.downRadio = ((RadioButton)findViewById(R.id.tv_contract_down));
        this.contractListView = ((ListView)findViewById(R.id.list_view));
        this.emptyLayout = ((RelativeLayout)findViewById(R.id.empty_layout));
    }
    
    @Override
    public final void initData()
    {
        this.backButton.setVisibility(View.VISIBLE);
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(this);
        MarketDataDao marketDataDao = new MarketDataDao(dbHelper);
        this.allContracts.clear();
        this.displayContracts.clear();
        // allContracts takes the rows returned for -1 and displayContracts those for 1, so cached
        // data shows before any network reply.
        this.allContracts.addAll(marketDataDao.queryMarketData(-1));
        this.displayContracts.addAll(marketDataDao.queryMarketData(1));
        
        this.contractAdapter = new PositionAdapter(this, this.displayContracts, 2);
        this.contractListView.setAdapter(this.contractAdapter);
        // The empty layout is shown whenever displayContracts has no rows.
        this.contractListView.setEmptyView(this.emptyLayout);
    }
    
    @Override
    public final void initListeners()
    {
        // The activity itself is passed as every listener.
        this.backButton.setOnClickListener(this);
        this.upRadio.setOnCheckedChangeListener(this);
        this.downRadio.setOnCheckedChangeListener(this);
        this.contractListView.setOnItemClickListener(this);
    }
    
    @Override
    public final void loadData()
    {
        try
        {
            // Exceptions are logged, not thrown, so the screen still opens without a contract
            // list.
            RequestHelper.submitContract(this, this.handler, "");
        }
        catch (Exception e)
        {
            AppUtil.logException(e);
        }
    }
    
    @Override
    public final void onItemClicked(int position)
    {
        Intent intent = new Intent(this, ContractDetailActivity.class);
        // The position indexes displayContracts, the list the adapter draws, so it matches the
        // tapped row.
        Contract contract = displayContracts.get(position);
        
        intent.putExtra("contract_code", contract.contractCode);
        intent.putExtra("contract_name", contract.contractName);
        // Key names differ from field names: "contract_index"
        // carries the latest price.
        intent.putExtra("code", contract.code);
        intent.putExtra("amount", contract.amount);
        intent.putExtra("contract_index", contract.price);
        intent.putExtra("md_profit_loss", contract.change);
        intent.putExtra("md_profit_loss_percent", contract.changePercent);
        intent.putExtra("bidVolume", contract.bidVolume);
        intent.putExtra("askVolume", contract.askVolume);
        intent.putExtra("bidPrice", contract.bidPrice);
        intent.putExtra("askPrice", contract.askPrice);
        intent.putExtra("contract_type", contract.contractType);
        intent.putExtra("closeTime", contract.closeTime);
        intent.putExtra("tradeTime", contract.tradeTime);
        intent.putExtra("trade_type", 2);
        intent.putExtra("moneyRate", contract.moneyRate);
        intent.putExtra("riskRate", contract.riskRate);
        intent.putExtra("updateTime", contract.updateTime);
        startActivity(intent);
    }
    
    @Override
    public final void onCheckChanged(CompoundButton view, boolean isChecked)
    {
        // Unchecking a radio also fires this callback; only the newly checked button rebuilds the
        // list.
        if (isChecked) {
            switch (view.getId())
            {
                case R.id.tv_contract_up: 
                    this.displayContracts.clear();
                    if (this.allContracts.size() > 0) {
                        for (Contract contract : this.allContracts) {
                            // Only positive types go to the up tab. The down tab takes type 0
                            // exactly, so negative types appear in neither.
                            if (contract.contractType > 0) {
                                this.displayContracts.add(contract);
                            }
                        }
                    }
                    this.contractAdapter.notifyDataSetChanged();
                    try
                    {
                        // Requests quotes only for the up codes; before message 136 arrives this
                        // is an empty string.
                        RequestHelper.requestQuote(this, this.handler, this.upContractCodes);
                    }
                    catch (Exception e)
                    {
                        AppUtil.logException(e);
                    }
                    break;
                case R.id.tv_contract_down: 
                    this.displayContracts.clear();
                    if (this.allContracts.size() > 0) {
                        for (Contract contract : this.allContracts) {
                            if (contract.contractType == 0) {
                                this.displayContracts.add(contract);
                            }
                        }
                    }
                    this.contractAdapter.notifyDataSetChanged();
                    try
                    {
                        RequestHelper.requestQuote(this, this.handler, this.downContractCodes);
                    }
                    catch (Exception e)
                    {
                        AppUtil.logException(e);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        this.isActive = true;
        // Registered on each resume so socket pushes reach onMessage while this screen is in
        // front.
        SocketManager.getInstance().setListener(this);
        try
        {
            // Removing first keeps the task from being queued twice when resume runs again.
            this.handler.removeCallbacks(this.refreshTask);
            this.handler.post(this.refreshTask);
            // isVisible is false only after a pause, so a return to the screen re-requests quotes
            // and marks user info for reload.
            if (!this.isVisible)
            {
                this.needsInitialLoad = true;
                RequestHelper.requestQuote(this, this.handler, this.allContractCodes);
            }
        }
        catch (Exception e)
        {
            AppUtil.logException(e);
        }
        // Set after the check so the check sees the state left by onPause.
        this.isVisible = true;
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        
        this.isActive = false;
        this.isVisible = false;
        // Stops the refresh task while the screen is hidden; onResume posts it again.
        this.handler.removeCallbacks(this.refreshTask);
    }
    
    /**
     * Same re-request as on resume: it marks user info for reload and asks for quotes on all
     * codes.
     */
    void refreshOnIdle()
    {
        this.needsInitialLoad = true;
        RequestHelper.requestQuote(this, this.handler, this.allContractCodes);
    }
    
    @Override
    public final void onMessage(String message)
    {
        try
        {
            JSONObject response = JSONObject.parseObject(message);
            // "Method" selects the branch; if it is missing, action is null, equals throws, and
            // the outer catch logs it.
            String action = response.getString("Method");
            AppUtil.logDebug(">>Socket-simulte返回结果:" + response.toJSONString());
            if (action.equals("300"))
            {
                lastUpdateTime = System.currentTimeMillis();
                // IsQuit 1 re-requests user info instead of looking at the keys.
                if (response.getIntValue("IsQuit") == 1)
                {
                    isActive = true;
                    RequestHelper.requestUserInfo(this, this.handler);
                }
                else if (response.getIntValue("Success") == 0)
                {
                    this.isActive = true;
                }
                else
                {
                    // A missing Key or MoniKey counts as an empty string in the comparison.
                    String key = response.containsKey("Key") ? response.getString("Key") : "";
                    String signKey = response.containsKey("MoniKey") ? response.getString("MoniKey") : "";
                    // a changed key pair triggers a new scheme query
                    if ((!HeartbeatThread.payload.equals(key)) || (!HeartbeatThread.sign.equals(signKey)))
                    {
                        // The new pair is stored after the query call, so the next "300" compares
                        // against it and does not query again.
                        this.isActive = false;
                        TradeApi.queryScheme(this, "", 2, 1, 1, 10, null, this.handler);
                        HeartbeatThread.payload = key;
                        HeartbeatThread.sign = signKey;
                    }
                }
            }
            else if (action.equals("200"))
            {
                // One user-info request per reload cycle, and only when logged in.
                if ((this.needsInitialLoad) && (this.accountManager.isLogin()))
                {
                    this.needsInitialLoad = false;
                    RequestHelper.requestUserInfo(this, this.handler);
                }
                // IsQuit 1 carries no rows; quotes for all codes are requested again instead.
                if (response.getIntValue("IsQuit") == 1)
                {
                    RequestHelper.requestQuote(this, this.handler, this.allContractCodes);
                }
                else
                {
                    JSONArray data;
                    try
                    {
                        data = response.getJSONArray("Data");
                    }
                    catch (Exception e)
                    {
                        return;
                    }
                    if (!data.isEmpty())
                    {
                        int size = data.size();
                        // Read once before the loop; orders that arrive during this loop are not
                        // counted in this pass.
                        int orderSize = orderList.size();
                        double totalProfit;
                        int position;
                        for (int i = 0; i < size; i++)
                        {
                            JSONObject row = data.getJSONObject(i);
                            // "d" is comma-separated: [0] code, [1] price, [3] the base for change
                            // (preClose in message 136), [7]–[10] bid and ask price and volume,
                            // [11] update time.
                            String[] quote = row.getString("d").split(",");
                            String code = quote[0];
                            for(Contract contract : allContracts)
                            {
                                // Codes match without regard to case, and the break below stops at
                                // the first match.
                                if (contract.contractCode.equalsIgnoreCase(code))
                                {
                                    double price = Double.parseDouble(quote[1]);
                                    contract.price = price;
                                    contract.change = (price - Double.parseDouble(quote[3]));
                                    // Example: price 105 against 100 gives change 5 and
                                    // percent 5.0. A zero in [3] gives Infinity or NaN, not an
                                    // exception, because this is double division.
                                    contract.changePercent = ((price - Double.parseDouble(quote[3])) * 100.0D / Double.parseDouble(quote[3]));
                                    contract.bidPrice = Double.parseDouble(quote[7]);
                                    contract.bidVolume = Integer.parseInt(quote[8]);
                                    contract.askPrice = Double.parseDouble(quote[9]);
                                    contract.askVolume = Integer.parseInt(quote[10]);
                                    contract.updateTime = quote[11];
                                    totalProfit = 0.0D;
                                    position = 0;
                                    // Holds the same lock message 132 uses while clearing and
                                    // refilling orderList. Example: a buy at 100, price 105,
                                    // amount 10, volume 2, moneyRate 1 adds 5×10×2×1 = 100; a sell
                                    // at 100 adds −100.
                                    if ((orderSize > 0) && (this.accountManager.isLogin())) synchronized (this.orderList)
                                    {
                                        for(Order order : orderList)
                                        {
                                            if (order.contractCode.equalsIgnoreCase(code))
                                            {
                                                if (order.isBuy == 1) {
                                                    totalProfit += (price - order.openPrice) * contract.amount * order.openVolume * contract.moneyRate;
                                                } else {
                                                    totalProfit += (order.openPrice - price) * contract.amount * order.openVolume * contract.moneyRate;
                                                }
                                                position += order.openVolume;
                                            }
                                        }
                                    }
                                    // Written even when not logged in or with no orders, which
                                    // resets both to zero.
                                    contract.profitLoss = totalProfit;
                                    contract.holdCount = position;
                                    break;
                                }
                            }
                        }
                        // Sent once after all rows, so filterContracts redraws the list a single
                        // time for each push.
                        this.handler.sendEmptyMessage(135);
                    }
                }
            }
        }
        catch (Exception e)
        {
            AppUtil.logException(e);
        }
    }
    
    @Override
    public final void onBroadcastReceived(Intent intent)
    {
        String action = intent.getAction();
        // Only connectivity broadcasts are handled; other actions are ignored.
        if (action.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
            if (NetworkUtils.isNetworkAvailable(this))
            {
                // Acts only on the switch from lost to available, not on repeated available
                // broadcasts.
                if (!this.networkAvailable)
                {
                    this.networkAvailable = true;
                    try{
                        if (this.isVisible)
                        {
                            this.isActive = true;
                            // The socket queue is cleared before the fresh quote request is sent.
                            SocketManager.getInstance().clearQueue();
                            this.needsInitialLoad = true; 
                            RequestHelper.requestQuote(this, this.handler, this.allContractCodes);
                        }
                    }catch(Exception e){
                        AppUtil.logException(e);
                    }
                }
            }
            else {
                // Marking the loss makes the next available broadcast count as a reconnect.
                this.networkAvailable = false;
            }
        }
    }
    
    @Override
    public final void onHandleMessage(Message msg) {
        // 136 is the contract list, 135 reapplies the tab filter, 132 is the order list.
        switch (msg.what) {
            case 136:
                try {
                    // Reset before parsing, so a failed parse leaves empty code strings and an
                    // empty contract list.
                    this.downContractCodes = "";
                    this.upContractCodes = "";
                    this.allContractCodes = "";
                    this.allContracts.clear();
                    JSONObject response = JSONObject.parseObject(msg.obj.toString());
                    JSONArray items = response.getJSONArray("ResultData");
                    if (!items.isEmpty()) {
                        StringBuilder downCodes = new StringBuilder();
                        StringBuilder upCodes = new StringBuilder();
                        StringBuilder allCodes = new StringBuilder();
                        int count = items.size();
                        int orderLength = this.orderList.size();
                        for (int i = 0; i < count; i++) {
                            String[] item = items.getJSONObject(i).getString("d").split(",");
                            // Every field below is parsed by position, so a short or non-numeric
                            // row throws, and the catch drops the rest of the list.
                            String code = item[0];
                            // item[18] is the contract type. 0 goes to the down codes and any
                            // other value to the up codes, while allCodes gets every code.
                            int type = Integer.parseInt(item[18]);
                            if (type == 0) {
                                downCodes.append(code).append(",");
                            } else {
                                upCodes.append(code).append(",");
                            }
                            allCodes.append(code).append(",");
                            double price = Double.parseDouble(item[1]);
                            double preClose = Double.parseDouble(item[3]);
                            double settlePrice = Double.parseDouble(item[14]);
                            double heldProfit = 0.0D;
                            int position = 0;
                            // position sums openVolume of matching orders and becomes the
                            // constructor's last argument.
                            if ((orderLength > 0) && (this.accountManager.isLogin())) {
                                for(Order order : orderList) {
                                    if (order.contractCode.equalsIgnoreCase(code)) {
                                        if (order.isBuy == 1) {
                                            heldProfit += (price - order.openPrice) * order.openVolume;
                                        } else {
                                            heldProfit += (order.openPrice - price) * order.openVolume;
                                        }
                                        position += order.openVolume;
                                    }
                                }
                            }
                            // Change and percent come from price and preClose: price 102 against
                            // 100 gives change 2 and percent 2.0. The row index i is the first
                            // argument, and the last field of the row is read by length − 1.
                            Contract contract = new Contract(
                                    i,
                                    code,//code
                                    price,//price
                                    Double.parseDouble(item[2]),
                                    preClose,//preClose
                                    Double.parseDouble(item[4]) ,
                                    Double.parseDouble(item[5]) ,
                                    Double.parseDouble(item[6]) ,
                                    Double.parseDouble(item[7]) ,
                                    Integer.parseInt(item[8]) ,//bidVolume
                                    Double.parseDouble(item[9]) ,
                                    Integer.parseInt(item[10]) ,//askVolume
                                    item[11] ,//updateTime
                                    Integer.parseInt(item[12]) ,
                                    item[13] ,//name
                                    settlePrice,
                                    Double.parseDouble(item[15]) ,
                                    item[16] ,
                                    item[17] ,
                                    type, //contractType
                                    Double.parseDouble(item[19]) ,
                                    item[20] ,
                                    Double.parseDouble(item[21]) ,//moneyRate
                                    Double.parseDouble(item[22]) ,//riskRate
                                    Integer.parseInt(item[(item.length - 1)] ),
                                    price - preClose, //change
                                    (price - preClose) * 100.0D / preClose, //profitLossPercent
                                    position //holdVolume
                            );
                            this.allContracts.add(contract);
                        }
                        
                        // Ordered by Contract's natural ordering.
                        Collections.sort(this.allContracts);
                        
                        // Redraws from the new list; filterContracts does not read the code
                        // strings trimmed below.
                        this.handler.sendEmptyMessage(135);
                        
                        if (downCodes.length() > 0) {
                            // Drops the trailing comma: "A,B," becomes "A,B".
                            this.downContractCodes = downCodes.deleteCharAt(downCodes.length() - 1).toString();
                        }
                        if (upCodes.length() > 0) {
                            this.upContractCodes = upCodes.deleteCharAt(upCodes.length() - 1).toString();
                        }
                        if (allCodes.length() > 0) {
                            this.allContractCodes = allCodes.deleteCharAt(allCodes.length() - 1).toString();
                        }
                        // Quotes are asked for every code, so pushes update both tabs.
                        RequestHelper.requestQuote(this, this.handler, this.allContractCodes);
                    }
                } catch (Exception e) {
                    AppUtil.logException(e);
                }
                break;
            case 135:
                filterContracts();
                break;
            case 132:
                // Shares its lock with the quote loop in onMessage, so that loop never reads a
                // half-filled list.
                synchronized (this.orderList)
                {
                    try
                    {
                        // Cleared first, so a bad reply leaves no orders rather than old ones.
                        this.orderList.clear();
                        JSONObject response = JSONObject.parseObject(msg.obj.toString());
                        if (response.containsKey("ResultData"))
                        {
                            JSONArray data = response.getJSONArray("ResultData");
                            if (!data.isEmpty())
                            {
                                int count = data.size();
                                for (int i = 0; i < count; i++)
                                {
                                    JSONObject item = data.getJSONObject(i);
                                    // Only contCode, isBuy, opPrice and opVolume are read; every
                                    // other argument is zero or null.
                                    Order order = new Order(0,null,null,
                                            item.getString("contCode"), //code
                                            item.getIntValue("isBuy"),
                                            item.getDouble("opPrice"),
                                            0.0,
                                            item.getIntValue("opVolume"),
                                            0.0,
                                            0,
                                            null,
                                            0.0,
                                            0.0,
                                            null,
                                            null, 
                                            0.0,
                                            0.0,
                                            0,
                                            0,
                                            0,
                                            0.0,
                                            0.0,
                                            0.0,
                                            0.0,
                                            null
                                            );
                                    this.orderList.add(order);
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        AppUtil.logException(e);
                    }
                }
            default: 
                break;
        }
    }
    
    /**
     * Same rule as onCheckChanged, chosen by upRadio's state instead of by a click.
     */
    private void filterContracts()
    {
        this.displayContracts.clear();
        for (Contract contract : this.allContracts)
        {
            if (this.upRadio.isChecked())
            {
                if (contract.contractType > 0) {
                    this.displayContracts.add(contract);
                }
            }
            else if (contract.contractType == 0) {
                this.displayContracts.add(contract);
            }
        }
        this.contractAdapter.notifyDataSetChanged();
    }
}
