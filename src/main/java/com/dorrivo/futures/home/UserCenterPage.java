/*
 * Holds the user-center page's views, its panel state and its trade counters (total hands and
 * profitable hands, whose ratio is the win rate), and wires in its helpers. The view fields are
 * public and start null, so updateGreeting returns early while greetingText is unset.
 * requestUserInfo and PullRefreshListener send requests with requestHandler, and UserCenterHandler
 * writes the results back into these views and counters.
 */
package com.dorrivo.futures.home;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorrivo.futures.activity.MainActivity;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.settings.AppSettings;
import com.dorrivo.futures.settings.UserInfoStore;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.TextUtil;

import java.util.Calendar;

public final class UserCenterPage {

    MainActivity activity;
    public LayoutInflater inflater;
    private UserInfoStore userStore;
    public AppSettings settingStore;
    public PullToRefreshScrollView scrollView;
    public View rootView;
    public ImageView expandArrow;
    public LinearLayout expandPanel;
    public TextView hintView;
    public TextView tradeRecordEntryView;
    public TextView moneyDetailEntryView;
    public TextView personalInfoEntryView;
    public TextView withdrawText;
    public TextView depositText;
    public TextView inviteCountText;
    public RelativeLayout settingRow;
    public TextView taskCountText;
    public TextView messageCountText;
    public TextView pointCountText;
    public TextView couponCountText;
    public TextView couponExchangeEntryView;
    public TextView pointExchangeEntryView;
    public TextView totalProfitText;
    public TextView todayProfitText;
    public TextView winRateText;
    public TextView handCountText;
    public TextView balanceText;
    public TextView greetingText;

    /**
     * Shared toggle state for the expandable panel: expanded flips on each toggle tap, and
     * panelHeight is set by CollapseRunnable.
     */
    boolean expanded = false;
    int panelHeight = 0;
    
    // 总手数
    int totalVolume = 0;
    
    // 盈利手数
    int profitVolume = 0;

    public UserCenterPage(MainActivity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;

        // 本地持久化存储
        this.userStore = UserInfoStore.getInstance(activity);
        this.settingStore = AppSettings.getInstance(activity);

    }

    /**
     * 查询账户余额
     */
    public final void requestUserInfo() {
        try {
            UserApi.queryAccountBalance(activity, 1, null, requestHandler);
        } catch (Exception e) {
            AppUtil.logException(e);
        }
    }
    
    /**
     * Field initialisers run before the constructor body, so this listener and requestHandler are
     * created while activity is still null; they store only the page, so later reads see the
     * assigned fields.
     */
    public View.OnClickListener clickListener = new UserCenterClickListener(this);

    /**
     * 更新标题
     */
    public final void updateGreeting() {
        if (greetingText == null) {
            return;
        }

        String phone = userStore.getUserMobilePhone();
        if (TextUtil.isEmptyOrNull(phone)) {
            greetingText.setText("我");
        } else {
            try {
                // The stored number is decrypted and passed through replaceRange with 3, 7 and "*"
                // before display; if either step throws, the exception is logged and the previous
                // greeting text stays.
                phone = CryptoUtil.desDecrypt(phone);
                phone = CryptoUtil.replaceRange(phone, 3, 7, "*");

                String greet = "";
                // The hour buckets are half-open in device local time: for example, 10 gives 上午好
                // and 18 gives 傍晚好, and every hour from 0 to 23 falls into exactly one bucket.
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if (hour >= 0 && hour < 6) {
                    greet = "凌晨好";
                } else if (hour >= 6 && hour < 9) {
                    greet = "早上好";
                } else if (hour >= 9 && hour < 11) {
                    greet = "上午好";
                } else if (hour >= 11 && hour < 13) {
                    greet = "中午好";
                } else if (hour >= 13 && hour < 17) {
                    greet = "下午好";
                } else if (hour >= 17 && hour < 19) {
                    greet = "傍晚好";
                } else if (hour >= 19 && hour < 24) {
                    greet = "晚上好";
                }
                greetingText.setText(greet + "，" + phone);
            } catch (Exception e) {
                AppUtil.logException(e);
            }
        }
    }

    /**
     * The lint suppression covers a non-static Handler that holds the page; the handler binds to
     * the Looper of the thread that constructs the page.
     */
    @SuppressLint("HandlerLeak")
    public Handler requestHandler = new UserCenterHandler(this);

}
