/*
 * Gives the contract page's WebView its loading feedback. It hides the activity's progress bar
 * when a page finishes or fails, and makes the view background transparent as each load starts. It
 * cancels any load whose SSL certificate check fails. This class only hides the progress bar and
 * never shows it.
 */
package com.dorrivo.futures.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.dorrivo.util.AppUtil;
import com.dorrivo.futures.R;

/**
 * Web视图客户端
 */
final class ContractWebViewClient extends WebViewClient {

	final ContractDetailActivity activity;

	ContractWebViewClient(ContractDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
		// The visibility check keeps a second finish or error callback from repeating the change.
		if (activity.progressBar.getVisibility() == View.VISIBLE) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
		super.onPageStarted(webView, url, favicon);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// The second call wins, so the background that stays is the trans colour resource, not
		// Color.TRANSPARENT.
		webView.setBackgroundColor(activity.getResources().getColor(R.color.trans));
		AppUtil.logDebug(">>当前加载链接：" + url);
	}

	@Override
	public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		super.onReceivedError(webView, errorCode, description, failingUrl);
		if (activity.progressBar.getVisibility() == View.VISIBLE) {
			activity.progressBar.setVisibility(View.GONE);
		}
		// After hiding the progress bar, the view is sent to "#" in place of the failing URL.
		webView.loadUrl("#");
	}

	@Override
	public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
		// 证书校验失败时不继续加载
		handler.cancel();
	}
}
