package com.dorrivo.futures.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.b_2;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.a_2;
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

    UserInfoStore userManager;

    AppSettings settingsManager;

    PullToRefreshScrollView refreshLayout;

    public ConvenientBanner bannerView;

    LinearLayout firstMenu;

    private LinearLayout secondMenu;

    private LinearLayout thirdMenu;

    private LinearLayout fourthMenu;

    private LinearLayout fifthMenu;

    private LinearLayout sixthMenu;

    private LinearLayout seventhMenu;

    TextView tipView;

    public TextView noticeView;

    f_2 imageLoader;

    d_2 imageOptions;

    /**
     * Filled by showBanners. It is cleared on every banner response before parsing, so a failed
     * parse leaves it empty.
     */
    ArrayList bannerItems = new ArrayList();

    /**
     * Filled by showLeftItems. firstMenu stays disabled until this holds at least one item.
     */
    ArrayList noticeItems = new ArrayList();

    /**
     * Field initializers for handler and clickListener run before this body, so they receive this
     * while activity and inflater are still null.
     */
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
            if (refreshLayout.h()) {
                refreshLayout.i();
            }
            // Cleared first so a repeated response replaces the items rather than appending to
            // them. An empty List skips all the banner setup below.
            bannerItems.clear();
            b_2 list = com.a.a.e.b(message.obj.toString()).c("ResultData").d("List");
            if (!list.isEmpty()) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    com.a.a.e item = list.a(i);
                    ContractRecord banner = new ContractRecord(item.h("Title"), item.h("Link"),
                            item.h("Desc"), item.h("Url"), item.h("ActivityContent"));
                    bannerItems.add(banner);
                }
                bannerView.setPages(new BannerHolderCreator(this), bannerItems);
                bannerView.setPageIndicator(new int[]{2130837694, 2130837695});
                bannerView.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
                // Pages advance every 3000 ms, that is, every 3 seconds.
                bannerView.startTurning(3000L);
                // Registered again on every non-empty response.
                activity.setPageListener(new BannerAutoScrollListener(this));
            }
        } catch (Exception e) {
            // Any parse or view failure is only logged, and the banner keeps the state it had.
            AppUtil.logException(e);
        }
    }

    /**
     * 打开轮播图链接，需要登录的链接附带token
     */
    final void clickBanner(ContractRecord banner) {
        try {
            if (!TextUtil.isEmptyOrNull(banner.link)) {
                // A link ending in ? or & expects a query to be appended. For example, a.html?
                // becomes a.html?token=<encoded>&ver=android. Any other link opens as it is,
                // without login.
                if (!banner.link.endsWith("?") && !banner.link.endsWith("&")) {
                    Intent intent = new Intent(activity, WebViewHelpActivity.class);
                    intent.putExtra("url", banner.link);
                    intent.putExtra("title", banner.title);
                    activity.startActivity(intent);
                } else if (userManager.isLogin()) {
                    Intent intent = new Intent(activity, WebViewHelpActivity.class);
                    String token = CryptoUtil.desDecrypt(userManager.getAuthToken());
                    intent.putExtra("url", banner.link + "token=" + token + "&ver=android");
                    intent.putExtra("title", banner.title);
                    activity.startActivity(intent);
                } else {
                    // The link needs a token but no user is logged in, so this opens login
                    // instead. The action carries this class name.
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
            noticeItems.clear();
            b_2 list = com.a.a.e.b(message.obj.toString()).c("ResultData").d("List");
            if (!list.isEmpty()) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    com.a.a.e item = list.a(i);
                    ContractRecord banner = new ContractRecord(item.h("Title"), item.h("Link"),
                            item.h("Desc"), item.h("Url"), item.h("ActivityContent"));
                    noticeItems.add(banner);
                }
                // Only a non-empty list enables the menu that createView disabled.
                firstMenu.setEnabled(true);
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
            if (refreshLayout != null && refreshLayout.h()) {
                refreshLayout.i();
            }
            // Only com.a.a.d_2 is caught below. Any other exception leaves this method.
            if (com.a.a.e.b(message.obj.toString()).c("ResultData").e("Total") > 0) {
                // Shown only if it is GONE. This method never hides messageDot.
                if (activity.homeDot.getVisibility() == View.GONE) {
                    activity.homeDot.setVisibility(View.VISIBLE);
                }
                // A right compound padding of zero is taken to mean no dot is set yet, so the
                // drawable is only swapped on a change.
                if (noticeView != null && noticeView.getCompoundPaddingRight() == 0) {
                    noticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_dot, 0);
                }
            } else if (noticeView != null && noticeView.getCompoundPaddingRight() != 0) {
                noticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } catch (com.a.a.d_2 e) {
            AppUtil.logException(e);
        }
    }

    public final View createView() {
        // Inflated without a parent; the caller attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_home, null);
        refreshLayout = (PullToRefreshScrollView) ViewFinder.findViewCached(rootView, R.id.gvg);
        bannerView = (ConvenientBanner) ViewFinder.findViewCached(rootView, R.id.gvh);
        firstMenu = (LinearLayout) ViewFinder.findViewCached(rootView, R.id.gvi);
        secondMenu = (LinearLayout) ViewFinder.findViewCached(rootView, R.id.gvj);
        thirdMenu = (LinearLayout) ViewFinder.findViewCached(rootView, R.id.gvk);
        fourthMenu = (LinearLayout) ViewFinder.findViewCached(rootView, R.id.gvl);
        noticeView = (TextView) ViewFinder.findViewCached(rootView, R.id.gvm);
        fifthMenu = (LinearLayout) ViewFinder.findViewCached(rootView, R.id.gvn);
        sixthMenu = (LinearLayout) ViewFinder.findViewCached(rootView, R.id.gvo);
        seventhMenu = (LinearLayout) ViewFinder.findViewCached(rootView, R.id.gvp);
        tipView = (TextView) ViewFinder.findViewCached(rootView, R.id.gvq);

        a_2 footerLoadingLayout = refreshLayout.getLoadingLayoutProxy();
        footerLoadingLayout.setPullLabel("下拉进行刷新");
        footerLoadingLayout.setRefreshingLabel("正在请求数据");
        footerLoadingLayout.setReleaseLabel("释放立即刷新");

        refreshLayout.setMode(com.handmark.pulltorefresh.library.i.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(new HomePullRefreshListener(this));

        imageLoader = f_2.a();
        // RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888. A 1080x400 banner needs
        // about 0.86 MB instead of 1.7 MB.
        e_2 optionsBuilder = new e_2().a(Bitmap.Config.RGB_565);
        optionsBuilder.h = true;
        optionsBuilder.i = true;
        optionsBuilder.g = true;
        optionsBuilder.b = R.drawable.live_banner_2;
        optionsBuilder.c = R.drawable.live_banner_2;
        optionsBuilder.a = R.drawable.live_banner_2;
        optionsBuilder.j = com.c.a.b.a.e.EXACTLY_STRETCHED;
        imageOptions = optionsBuilder.a();

        // Stays disabled until showLeftItems receives a non-empty list.
        firstMenu.setEnabled(false);
        // The dot on tipView is shown while the coupon setting is false.
        if (!settingsManager.isCommandCoupon()) {
            tipView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_dot, 0);
        }

        // Runs before the click listeners are set, and its responses arrive later through handler.
        loadHomeData();

        firstMenu.setOnClickListener(clickListener);

        secondMenu.setOnClickListener(clickListener);

        thirdMenu.setOnClickListener(clickListener);

        fourthMenu.setOnClickListener(clickListener);

        fifthMenu.setOnClickListener(clickListener);

        sixthMenu.setOnClickListener(clickListener);

        seventhMenu.setOnClickListener(clickListener);

        return rootView;
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new HomeHandler(this);

    private View.OnClickListener clickListener = new HomeClickListener(this);

    /**
     * 加载首页数据
     */
    final void loadHomeData() {
        try {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                // Each request is sent only while the network is available, and the check is
                // repeated for each request.
                ApiClient.getInstance().sendRequest(activity, "home/QueryAndroidFindPic", null, false, 164, null, null, handler);
            }
            if (NetworkUtils.isNetworkAvailable(activity)) {
                ApiClient.getInstance().sendRequest(activity, "home/QueryAndroidFindLeftPic", null, false, 166, null, null, handler);
            }
            // Not gated on the network. It asks for list type 2, page 1 and 10 items, with no
            // status dialog.
            UserApi.queryUserMessage(activity, 2, 1, 10, null, handler);
        } catch (Exception e) {
            AppUtil.logException(e);
        }
    }
}
