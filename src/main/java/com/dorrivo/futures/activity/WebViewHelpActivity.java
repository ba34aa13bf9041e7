/*
 * Shows a help or content page in a pull-to-refresh WebView and lets the user share it. initData
 * reads the URL and title from the launching Intent, attaches the view and Chrome clients, and
 * exposes a JavaScript bridge named android. The share button builds a dialog from the WebView's
 * current title and URL, and keeps that title in shareTitle so that message 116 can log the share.
 * The log request's reply arrives as message 168, which reloads the page. ShareSDK is started in
 * initViews and stopped in onDestroy.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CopyLinkClickListener;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.NetworkUtils;
import com.dorrivo.util.QZoneShareClickListener;
import com.dorrivo.util.QqShareClickListener;
import com.dorrivo.util.ShareCallbackListener;
import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.util.WechatMomentsShareClickListener;
import com.dorrivo.util.WechatShareClickListener;
import com.dorrivo.util.WeiboShareClickListener;
import com.dorrivo.futures.R;
import com.dorrivo.futures.api.ApiClient;
import com.dorrivo.futures.base.StubActivity;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewHelpActivity extends StubActivity {

	/**
	 * The clients and the share listener are created with the activity, before any view exists;
	 * they are only attached to the WebView in initData.
	 */
	private WebViewClient webViewClient = new WebViewHelpClient(this);

	private WebChromeClient webChromeClient = new WebViewHelpChromeClient(this);

	private PlatformActionListener shareListener = new WebViewHelpShareListener(this);

	/**
	 * Set from AppUtil.findFirstMatch on the start URL in initData; stays empty when no url extra
	 * is given.
	 */
	String urlMatch = "";

	String pageUrl = "";

	/**
	 * Title of the last page offered for sharing, read later when message 116 logs the share.
	 */
	private String shareTitle = "";

	private TextView titleView;

	TextView shareView;

	PullToRefreshWebView refreshView;

	WebView webView;

	private ImageView backButton;

	ProgressBar progressBar;

	@Override
	public final void initViews() {
		this.setContentView(R.layout.webview_activity);
		// Paired with ShareSDK.stopSDK in onDestroy.
		ShareSDK.initSDK(this);
		backButton = (ImageView) this.findViewById(R.id.back_btn);
		titleView = (TextView) this.findViewById(R.id.topbar_title_tv);
		shareView = (TextView) this.findViewById(R.id.topbar_extra_right_tv);
		refreshView = (PullToRefreshWebView) this.findViewById(R.id.webview);
		progressBar = (ProgressBar) this.findViewById(R.id.progressbar);
	}

	@Override
	public final void initData() {
		shareView.setText(getString(R.string.menu_share));
		// Only a pull from the top is enabled; the pull listener created in initListeners receives
		// this activity.
		refreshView.setMode(Mode.PULL_FROM_START);
		ILoadingLayout proxy = refreshView.getLoadingLayoutProxy();
		proxy.setPullLabel("下拉进行刷新");
		proxy.setRefreshingLabel("正在请求数据");
		proxy.setReleaseLabel("释放立即刷新");
		// The WebView is owned by the refresh wrapper; every load, reload and back step goes
		// through this inner view.
		webView = refreshView.getRefreshableView();
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		WebSettings settings = webView.getSettings();
		// With no cache, every load and reload goes to the network, so a pull or message 168
		// always fetches current content.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		// Exposes the bridge object to page scripts as window.android; with JavaScript enabled
		// above, pages loaded here can call its annotated methods.
		webView.addJavascriptInterface(new WebViewHelpContext(this, this), "android");

		Intent intent = this.getIntent();
		pageUrl = intent.getStringExtra("url");
		// Without a url extra nothing is loaded and urlMatch stays empty.
		if (!TextUtil.isEmptyOrNull(pageUrl)) {
			urlMatch = AppUtil.findFirstMatch(pageUrl);
			webView.loadUrl(pageUrl);
		}

		String title = intent.getStringExtra("title");
		if (!TextUtil.isEmptyOrNull(title)) {
			titleView.setText(title);
		}
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
		shareView.setOnClickListener(this);
		refreshView.setOnRefreshListener(new WebViewHelpPullListener(this));
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.topbar_extra_right_tv:
			// Sharing needs both a title and a URL from the WebView; before a page has loaded
			// either may be empty, and then the click does nothing.
			if (TextUtils.isEmpty(webView.getTitle()) || TextUtils.isEmpty(webView.getUrl())) {
				// do nothing
			} else {
				// The title is kept in shareTitle because the share log sent on message 116 runs
				// later, outside this method.
				String title = shareTitle = webView.getTitle();
				String url = webView.getUrl();
				final Dialog dialog = new Dialog(this, R.style.DialogTheme);
				View contentView = LayoutInflater.from(this).inflate(R.layout.share_dialog_layout, null);
				TextView wechatBtn = ViewFinder.findViewCached(contentView, R.id.share_wechat_tv);
				TextView momentsBtn = ViewFinder.findViewCached(contentView, R.id.share_wechat_moments_tv);
				TextView qqBtn = ViewFinder.findViewCached(contentView, R.id.share_qqfriend_tv);
				TextView qzoneBtn = ViewFinder.findViewCached(contentView, R.id.share_qzone_tv);
				TextView weiboBtn = ViewFinder.findViewCached(contentView, R.id.share_weibo_tv);
				TextView copyBtn = ViewFinder.findViewCached(contentView, R.id.copy_link_tv);
				ShareCallbackListener listener = new ShareCallbackListener(this);
				wechatBtn.setOnClickListener(new WechatShareClickListener(dialog, this, title, url, listener));
				// Moments sharing reports to the activity's own shareListener, while the other
				// targets share one new ShareCallbackListener.
				momentsBtn.setOnClickListener(new WechatMomentsShareClickListener(dialog, title, this, url, shareListener));
				qqBtn.setOnClickListener(new QqShareClickListener(dialog, this, title, url, listener));
				qzoneBtn.setOnClickListener(new QZoneShareClickListener(dialog, this, url, title, listener));
				weiboBtn.setOnClickListener(new WeiboShareClickListener(dialog, title, this, url, listener));
				copyBtn.setOnClickListener(new CopyLinkClickListener(dialog, this, url));
				Dialogs.showDialog(dialog, contentView, this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onHandleMessage(Message msg) {
		switch (msg.what) {
		// Logs a moments share with the stored title; any exception is only logged, and the user
		// sees nothing.
		case 116:
			try {
				apiAddWeixinShareLog(WechatMoments.NAME, shareTitle, handler);
			} catch (Exception e) {
				AppUtil.logException(e);
			}
			break;
		// 168 is also the reply code that apiAddWeixinShareLog passes to sendRequest, so a logged
		// share ends with the current page being reloaded.
		case 168:
			webView.reload();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the share type, with illegal characters removed, and the title; the reply comes back
	 * on the given handler as message 168. When offline it only shows a toast, so no reload
	 * follows.
	 */
	protected void apiAddWeixinShareLog(String shareType, String shareTitle, Handler handler) throws Exception {
		String methodName = "core/addwinxinsharelog";
		if (NetworkUtils.isNetworkAvailable(this)) {
			JSONObject actionData = new JSONObject();
			actionData.put("ShareType", TextUtil.replaceIllegalChars(shareType, ""));
			actionData.put("ShareTitle", shareTitle);
			ApiClient.getInstance().sendRequest(this, methodName, actionData, true, 168, null, null, handler);
		} else {
			ToastUtil.showToast(this, "当前网络已断开，请检查网络设置");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView's history first; after following two links it steps back twice
		// before finishing. The key is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK();
	}

}
