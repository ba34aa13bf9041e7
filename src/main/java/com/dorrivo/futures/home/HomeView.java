/*
 * Builds a home screen: a pull-to-refresh scroll view holding a banner carousel, a picture menu,
 * several menu entries and message dots. createView inflates and wires the views, builds image
 * options, disables the picture menu and calls loadHomeData, which sends three requests whose
 * replies go to this object's handler. showBanners, showLeftItems and showMessageCount each take a
 * reply Message and turn its ResultData into view state. Any method that touches the view fields
 * needs createView to have run, since it assigns them.
 */
package com.dorrivo.futures.home;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONException;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.dorrivo.futures.R;
import com.dorrivo.futures.activity.LoginActivity;
import com.dorrivo.futures.activity.MainActivity;
import com.dorrivo.futures.activity.WebViewHelpActivity;
import com.dorrivo.futures.api.ApiClient;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.model.ContractRecord;
import com.dorrivo.futures.settings.AppSettings;
import com.dorrivo.futures.settings.UserInfoStore;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ViewFinder;

import java.util.ArrayList;

/**
 * 功能描述:首页视图
 * 工作任务:布局转换成视图
 */
public class HomeView {

    /**
     * 当前fragment对应的UI视图
     */
    private View rootView;

    private LayoutInflater inflater;

    MainActivity activity;

    /**
     * Supplies login state and the stored token for clickBanner.
     */
    UserInfoStore userManager;

    /**
     * Read once in createView to decide whether tipView gets a dot.
     */
    AppSettings settingsManager;

    PullToRefreshScrollView refreshLayout;

    public ConvenientBanner bannerView;

    LinearLayout leftPicMenu;

    private LinearLayout registerMenu;

    private LinearLayout tuiGuangMenu;

    private LinearLayout messageMenu;

    private LinearLayout taskMenu;

    private LinearLayout pointExchangeMenu;

    private LinearLayout couponExchangeMenu;

    TextView tipView;

    public TextView noticeView;

    ImageLoader imageLoader;

    /**
     * Null until createView builds it.
     */
    DisplayImageOptions imageOptions;

    /**
     * The parsed banners handed to bannerView.setPages; cleared on every reply.
     */
    ArrayList bannerItems = new ArrayList();

    /**
     * Filled by showLeftItems. leftPicMenu stays disabled until this holds at least one item.
     */
    ArrayList noticeItems = new ArrayList();

    public HomeView(MainActivity mainUI, LayoutInflater inflater) {
        this.activity = mainUI;
        this.inflater = inflater;
        userManager = UserInfoStore.getInstance(mainUI);
        settingsManager = AppSettings.getInstance(mainUI);
    }

    /**
     * 解析轮播图数据并启动轮播
     */
    final void showBanners(Message message) {
        try {
            // Ends a pending pull-down before parsing, so the spinner stops even if parsing fails;
            // unlike showMessageCount, this does not check refreshLayout for null.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.onRefreshComplete();
            }
            // Cleared before parsing, so a reply that fails midway leaves it partial, and an empty
            // list skips the carousel setup entirely.
            bannerItems.clear();
            JSONArray list = JSONObject.parseObject(message.obj.toString()).getJSONObject("ResultData").getJSONArray("List");
            if (!list.isEmpty()) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    JSONObject item = list.getJSONObject(i);
                    ContractRecord banner = new ContractRecord(item.getString("Title"), item.getString("Link"),
                            item.getString("Desc"), item.getString("Url"), item.getString("ActivityContent"));
                    bannerItems.add(banner);
                }
                bannerView.setPages(new BannerHolderCreator(this), bannerItems);
                bannerView.setPageIndicator(new int[]{R.drawable.ic_indicator_normal, R.drawable.ic_indicator_selected});
                bannerView.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
                // Auto-advances every 3000 ms; each non-empty reply repeats setPages and
                // startTurning.
                bannerView.startTurning(3000L);
                activity.setPageListener(new BannerAutoScrollListener(this));
            }
        } catch (Exception e) {
            AppUtil.logException(e);
        }
    }

    /**
     * 打开轮播图链接，需要登录的链接附带token
     */
    final void clickBanner(ContractRecord banner) {
        try {
            // Links that TextUtil.isEmptyOrNull rejects do nothing.
            if (!TextUtil.isEmptyOrNull(banner.link)) {
                // A link ending in '?' or '&' takes a token and so needs a login; any other link
                // opens as is, logged in or not.
                if (!banner.link.endsWith("?") && !banner.link.endsWith("&")) {
                    Intent intent = new Intent(activity, WebViewHelpActivity.class);
                    intent.putExtra("url", banner.link);
                    intent.putExtra("title", banner.title);
                    activity.startActivity(intent);
                } else if (userManager.isLogin()) {
                    Intent intent = new Intent(activity, WebViewHelpActivity.class);
                    String token = CryptoUtil.desDecrypt(userManager.getAuthToken());
                    // Appends right after the trailing separator, e.g. a link ending '?id=5&'
                    // becomes '?id=5&token=T&ver=android', where T is the stored token passed
                    // through CryptoUtil.desDecrypt.
                    intent.putExtra("url", banner.link + "token=" + token + "&ver=android");
                    intent.putExtra("title", banner.title);
                    activity.startActivity(intent);
                } else {
                    // Not logged in: opens LoginActivity with HomeView's class name as the intent
                    // action, and the link is not opened.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.setAction(HomeView.class.getName());
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            AppUtil.logException(e);
        }
    }

    /**
     * 解析左侧图片数据
     */
    final void showLeftItems(Message message) {
        try {
            // Cleared first, so a failed or empty reply leaves no items; nothing here disables the
            // menu again, so an earlier enable stays.
            noticeItems.clear();
            JSONArray list = JSONObject.parseObject(message.obj.toString()).getJSONObject("ResultData").getJSONArray("List");
            if (!list.isEmpty()) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    JSONObject item = list.getJSONObject(i);
                    ContractRecord banner = new ContractRecord(item.getString("Title"), item.getString("Link"),
                            item.getString("Desc"), item.getString("Url"), item.getString("ActivityContent"));
                    noticeItems.add(banner);
                }
                leftPicMenu.setEnabled(true);
            }
        } catch (Exception e) {
            AppUtil.logException(e);
        }
    }

    /**
     * 根据消息数量显示或隐藏提示红点
     */
    final void showMessageCount(Message message) {
        try {
            // Tolerates being called before createView assigns refreshLayout.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.onRefreshComplete();
            }
            // Only JSONException is caught below. Any other exception leaves this method.
            if (JSONObject.parseObject(message.obj.toString()).getJSONObject("ResultData").getIntValue("Total") > 0) {
                // This method only ever shows homeDot; a zero Total removes only noticeView's dot.
                if (activity.homeDot.getVisibility() == View.GONE) {
                    activity.homeDot.setVisibility(View.VISIBLE);
                }
                // A non-zero right compound padding is taken as the sign that the dot drawable is
                // already set, so the drawable changes only when the state flips.
                if (noticeView != null && noticeView.getCompoundPaddingRight() == 0) {
                    noticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_dot, 0);
                }
            } else if (noticeView != null && noticeView.getCompoundPaddingRight() != 0) {
                noticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } catch (JSONException e) {
            AppUtil.logException(e);
        }
    }

    public final View createView() {
        rootView = inflater.inflate(R.layout.fragment_home, null);
        refreshLayout = (PullToRefreshScrollView) ViewFinder.findViewCached(rootView, R.id.gvg);
        bannerView = (ConvenientBanner) ViewFinder.findViewCached(rootView, R.id.gvh);
        leftPicMenu = (LinearLayout) ViewFinder.findViewCached(rootView, R.id.gvi);
        registerMenu = (LinearLayout) ViewFinder.findViewCached(rootView, R.id.gvj);
        tuiGuangMenu = (LinearLayout) ViewFinder.findViewCached(rootView, R.id.gvk);
        messageMenu = (LinearLayout) ViewFinder.findViewCached(rootView, R.id.gvl);
        noticeView = (TextView) ViewFinder.findViewCached(rootView, R.id.gvm);
        taskMenu = (LinearLayout) ViewFinder.findViewCached(rootView, R.id.gvn);
        pointExchangeMenu = (LinearLayout) ViewFinder.findViewCached(rootView, R.id.gvo);
        couponExchangeMenu = (LinearLayout) ViewFinder.findViewCached(rootView, R.id.gvp);
        tipView = (TextView) ViewFinder.findViewCached(rootView, R.id.gvq);

        ILoadingLayout loadingLayoutProxy = refreshLayout.getLoadingLayoutProxy();
        loadingLayoutProxy.setPullLabel("下拉进行刷新");
        loadingLayoutProxy.setRefreshingLabel("正在请求数据");
        loadingLayoutProxy.setReleaseLabel("释放立即刷新");

        // Pull-down from the top only; there is no load-more footer.
        refreshLayout.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(new HomePullRefreshListener(this));

        imageLoader = ImageLoader.getInstance();
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4; one placeholder drawable covers
        // loading, empty URI and failure, and EXACTLY_STRETCHED scales images to the target size.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.resetViewBeforeLoading(true);
        optionsBuilder.showImageForEmptyUri(R.drawable.live_banner_2);
        optionsBuilder.showImageOnFail(R.drawable.live_banner_2);
        optionsBuilder.showImageOnLoading(R.drawable.live_banner_2);
        optionsBuilder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        imageOptions = optionsBuilder.build();

        // Disabled before loadHomeData sends anything, so the menu cannot be tapped until a
        // non-empty left-picture reply arrives.
        leftPicMenu.setEnabled(false);
        if (!settingsManager.isCommandCoupon()) {
            tipView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_dot, 0);
        }

        loadHomeData();

        leftPicMenu.setOnClickListener(clickListener);

        registerMenu.setOnClickListener(clickListener);

        tuiGuangMenu.setOnClickListener(clickListener);

        messageMenu.setOnClickListener(clickListener);

        taskMenu.setOnClickListener(clickListener);

        pointExchangeMenu.setOnClickListener(clickListener);

        couponExchangeMenu.setOnClickListener(clickListener);

        return rootView;
    }

    /**
     * Built in a field initializer, so it exists before createView passes it to the requests.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new HomeHandler(this);

    /**
     * One listener instance is attached to all seven menu views.
     */
    private View.OnClickListener clickListener = new HomeClickListener(this);

    /**
     * 加载首页数据
     */
    final void loadHomeData() {
        try {
            // Network is checked before each of the two picture requests; the message query is
            // sent regardless, for message type 2, page 1, size 10 and with no status dialog.
            if (NetworkUtils.isNetworkAvailable(activity)) {
                ApiClient.getInstance().sendRequest(activity, "home/QueryAndroidFindPic", null, false, 164, null, null, handler);
            }
            if (NetworkUtils.isNetworkAvailable(activity)) {
                ApiClient.getInstance().sendRequest(activity, "home/QueryAndroidFindLeftPic", null, false, 166, null, null, handler);
            }
            UserApi.queryUserMessage(activity, 2, 1, 10, null, handler);
        } catch (Exception e) {
            AppUtil.logException(e);
        }
    }
}
