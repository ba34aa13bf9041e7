/*
 * Shows one message passed in through the launching Intent's extras (title, content and send time)
 * and lets the user act on it. Tapping the content opens it in WebViewHelpActivity when it is an
 * http or https URL. For own-host links that end ready for a query parameter, the decrypted auth
 * token is added first. Long-pressing the title, content or time copies that text and shows a
 * toast. initViews must run before initData and initListeners, which use the views it looks up.
 */
package com.dorrivo.futures.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivo.util.AppUtil;
import com.dorrivo.util.CryptoUtil;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.settings.ApiConfig;
import com.dorrivo.futures.settings.UserInfoStore;

public class MessageDetailActivity extends StubActivity {

	private ImageView backButton;
	private TextView titleText;	
	private TextView titleCopyText;
	private TextView contentText;
	private TextView sendTimeText;
	
	private String msgTitle;
	private String msgContent;
	
	@Override
	public void doClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.message_detail_content:
			// Content that is not an http or https URL, plain text included, makes the tap do
			// nothing.
			if (!URLUtil.isNetworkUrl(msgContent)) {
				return;
			}
			
			String authToken;
			if ((msgContent.endsWith("?") || msgContent.endsWith("&")) && ApiConfig.isOwnHost(msgContent)) {
				// If reading or decrypting the stored token throws, the exception is logged and no
				// page is opened.
				try {
					Intent i = new Intent(this, WebViewHelpActivity.class);
					authToken = CryptoUtil.desDecrypt(UserInfoStore.getInstance(this).getAuthToken());
					i.putExtra("url", msgContent + "token=" + authToken + "&ver=android");
					i.putExtra("title", this.msgTitle);
					startActivity(i);
				} catch (Exception ex) {
					AppUtil.logException(ex);
				}
			} else {
				Intent i = new Intent(this, WebViewHelpActivity.class);
				i.putExtra("url", msgContent);
				i.putExtra("title", this.msgTitle);
				startActivity(i);
			}
			
			break;
		}
	}

	@Override
	public final boolean onViewLongClicked(View v) {
		switch(v.getId()) {
		case R.id.message_detail_title_copy_text:
			AppUtil.copyText(this, titleCopyText.getText().toString());
			ToastUtil.showToast(this, "标题已复制到剪切板");
			break;
	
		case R.id.message_detail_content:
			AppUtil.copyText(this, contentText.getText().toString());
			ToastUtil.showToast(this, "内容已复制到剪切板");
			break;
			
		case R.id.message_detail_send_time_text:
			AppUtil.copyText(this, sendTimeText.getText().toString());
			ToastUtil.showToast(this, "接收时间已复制到剪切板");
			break;
		}
		// Returning true marks every long press as handled, including ones from views not matched
		// above.
		return true;
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.message_detail);
		
		backButton = (ImageView) findViewById(R.id.back);
		
		titleText = (TextView) findViewById(R.id.topbar_title);
		titleCopyText = (TextView) findViewById(R.id.message_detail_title_copy_text);
		contentText = (TextView) findViewById(R.id.message_detail_content);
		sendTimeText = (TextView) findViewById(R.id.message_detail_send_time_text);
	}

	@Override
	public final void initData() {
		titleText.setText(getString(R.string.message_detail_title));

		Intent i = getIntent();
		msgTitle = i.getStringExtra("msgTitle");
		// Appending "" turns a missing extra into the text "null" instead of passing null to
		// setText.
		titleCopyText.setText(msgTitle + "");
		msgContent = i.getStringExtra("msgContent");
		// Links are shown coloured through Html.fromHtml with a "内容：" prefix; other content is
		// shown as given.
		if (URLUtil.isNetworkUrl(msgContent)) {
			// 链接
			contentText.setText(Html.fromHtml("内容：<font color='#1d9afe'>" + msgContent + "</font>"));
		} else {
			// 普通
			contentText.setText(msgContent + "");
		}
		sendTimeText.setText(i.getStringExtra("sendTime") + "");
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
		contentText.setOnClickListener(this);
		
		titleCopyText.setOnLongClickListener(this);
		contentText.setOnLongClickListener(this);
		sendTimeText.setOnLongClickListener(this);
	}
	
}
