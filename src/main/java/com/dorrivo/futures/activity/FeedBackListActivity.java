/*
 * Shows a paged, pull-to-refresh list of received feedback with a total count and an empty-state
 * layout. loadData asks UserApi.queryFeedbackData for page number page of pageSize rows, and the
 * reply comes back to onHandleMessage as message 152 with JSON text in message.obj. Parsed entries
 * are added to items, the list the adapter was built on, and notifyDataSetChanged redraws it.
 * page, pageSize, noMoreData and shouldReset are not private, so the refresh listener built with
 * this activity can reach them; shouldReset makes the next reply replace the rows instead of
 * appending. A long press copies one entry to the clipboard.
 */
package com.dorrivo.futures.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.TextUtil;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.ContactFeedbackAdapter;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.model.ContactFeedbackInfo;

import java.util.ArrayList;

public class FeedBackListActivity extends StubActivity {
	private ImageView backButton;
	private TextView titleView;
	private LinearLayout listLayout;
	private TextView countView;
	PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private ContactFeedbackAdapter adapter;
	private RelativeLayout emptyLayout;
	/**
	 * The adapter keeps this same list, so it is only cleared and added to, never replaced.
	 */
	private ArrayList<ContactFeedbackInfo> items = new ArrayList();
	/**
	 * Pages count from 1; the end-of-data check multiplies it by pageSize.
	 */
	public int page = 1;
	int pageSize = 10;
	boolean noMoreData = false;
	boolean shouldReset = false;
	/**
	 * Created at field initialisation with this activity and attached in initListeners.
	 */
	private com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2 refreshListener = new FeedBackListRefreshListener(this);

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_feedback_list);

		this.backButton = (ImageView) findViewById(R.id.backbutton);
		this.titleView = (TextView) findViewById(R.id.titletextview);
		this.listLayout = (LinearLayout) findViewById(R.id.listlayout);
		// 总条数TextView
		this.countView = (TextView) findViewById(R.id.userscountlisting);
		this.pullToRefreshListView = ((PullToRefreshListView) findViewById(R.id.pullListView));
		this.emptyLayout = ((RelativeLayout) findViewById(R.id.emptylayout));
	}

	@Override
	public final void onHandleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 152:
			try {
				// Old rows are cleared only when a reply arrives, so they stay on screen until
				// then.
				if (shouldReset) {
					items.clear();
					shouldReset = false;
				}
				// Expects an object whose "ResultData" holds "Count" and "List"; any missing or
				// malformed part throws and ends in the catch below.
				JSONObject resultData = JSONObject.parseObject(message.obj
						.toString()).getJSONObject("ResultData");
				// fastjson's getIntValue yields 0 when "Count" is absent, which leads to the empty
				// state.
				int totalCount = resultData.getIntValue("Count");
				// A count of zero or less shows the empty layout instead of the list and marks the
				// end.
				if (totalCount <= 0) {
					this.pullToRefreshListView.onRefreshComplete();
					if (this.listLayout.getVisibility() == View.VISIBLE)
						this.listLayout.setVisibility(View.GONE);
					if (this.emptyLayout.getVisibility() == View.GONE)
						this.emptyLayout.setVisibility(View.VISIBLE);
					noMoreData = true;
					adapter.notifyDataSetChanged();
					break;
				}
				// 显示反馈总条数
				String countText = "当前"
						+ getString(R.string.contact_feedback)
						+ "一共收到了"
						+ totalCount
						+ "条反馈意见";
				this.countView.setText(countText);

				JSONArray feedbackArray = resultData.getJSONArray("List");

				// A positive count with an empty "List" gets the same empty-state handling as a
				// zero count.
				if (feedbackArray.isEmpty()) {
					this.pullToRefreshListView.onRefreshComplete();
					if (this.listLayout.getVisibility() == View.VISIBLE)
						this.listLayout.setVisibility(View.GONE);
					if (this.emptyLayout.getVisibility() == View.GONE)
						this.emptyLayout.setVisibility(View.VISIBLE);
					noMoreData = true;
					adapter.notifyDataSetChanged();
					break;
				}

				int itemCount = feedbackArray.size();
				// End of data is flagged when a page is short, e.g. 7 rows with pageSize 10, or
				// when the pages loaded hold the total (10 of 10 on page 1, 20 of 20 on page 2).
				if ((itemCount < pageSize) || (totalCount <= page * pageSize)) {
					noMoreData = true;
				}

				// Adds one entry per array element; when the index reaches itemCount it redraws,
				// ends the refresh and switches from the empty layout to the list.
				for (int i = 0;; ++i) {
					if (i >= itemCount) {
						this.adapter.notifyDataSetChanged();
						this.pullToRefreshListView.onRefreshComplete();
						if (this.listLayout.getVisibility() == View.GONE)
							this.listLayout.setVisibility(View.VISIBLE);
						if (this.emptyLayout.getVisibility() == View.VISIBLE)
							this.emptyLayout.setVisibility(View.GONE);
						break;
					}

					JSONObject feedbackJson = feedbackArray.getJSONObject(i);
					// Constructor order is AppType, content, contact, AppInfo, DeviceInfo,
					// CreateTime; fastjson's getString gives null for a missing key.
					ContactFeedbackInfo contactFeedbackInfo = new ContactFeedbackInfo(
							feedbackJson.getString("AppType"), feedbackJson
									.getString("FeedBackContent"), feedbackJson
									.getString("ContactInfo"), feedbackJson
									.getString("AppInfo"), feedbackJson
									.getString("DeviceInfo"), feedbackJson
									.getString("CreateTime"));
					items.add(contactFeedbackInfo);
				}
			} catch (Exception ex) {
				AppUtil.logException(ex);
				// Even on a parse error the adapter redraws and the refresh indicator is stopped,
				// so the pull gesture does not stay spinning.
				this.adapter.notifyDataSetChanged();
				this.pullToRefreshListView.onRefreshComplete();
			}
		}
	}

	@Override
	public final boolean onItemLongClicked(int position) {
		// position is used directly as an index into items.
		ContactFeedbackInfo feedbackInfo = this.items
				.get(position);
		// A contact that is empty or not all digits is copied as "匿名" instead; e.g. "12a" is
		// replaced, "12345678901" is kept. Returning true consumes the long press.
		if ((TextUtil.isEmptyOrNull(feedbackInfo.contactInfo))
				|| (!TextUtils.isDigitsOnly(feedbackInfo.contactInfo)))
			AppUtil.copyText(this, "内容：" + feedbackInfo.content + "\n联系电话："
					+ "匿名");
		else
			AppUtil.copyText(this, "内容：" + feedbackInfo.content + "\n联系电话："
					+ feedbackInfo.contactInfo);
		ToastUtil.showToast(this, "当前反馈内容已复制到剪切板");
		return true;
	}

	@Override
	public final void initData() {
		this.titleView.setText(getString(R.string.advice_feedback));
		// BOTH enables pull-down and pull-up; the header labels are set through
		// getLoadingLayoutProxy(true, false) and the footer labels through (false, true).
		this.pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);

		ILoadingLayout headerLayoutProxy = this.pullToRefreshListView
				.getLoadingLayoutProxy(true, false);
		headerLayoutProxy.setPullLabel("下拉进行刷新");
		headerLayoutProxy.setRefreshingLabel("正在请求数据");
		headerLayoutProxy.setReleaseLabel("释放立即刷新");

		// Lable的初始化
		ILoadingLayout footerLayoutProxy = this.pullToRefreshListView
				.getLoadingLayoutProxy(false, true);
		footerLayoutProxy.setPullLabel("上拉加载更多");
		footerLayoutProxy.setRefreshingLabel("正在载入数据");
		footerLayoutProxy.setReleaseLabel("放开加载更多");

		this.listView = this.pullToRefreshListView
				.getRefreshableView();
		// A transparent cache hint and selector keep the row background plain while scrolling and
		// on touch.
		this.listView.setCacheColorHint(Color.TRANSPARENT);

		this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		this.adapter = new ContactFeedbackAdapter(this, this.items);

		this.pullToRefreshListView.setAdapter(this.adapter);
	}

	@Override
	public final void initListeners() {
		this.backButton.setOnClickListener(this);
		this.pullToRefreshListView.setOnRefreshListener(refreshListener);
		// Uses listView, which initData assigns, so this must run after initData.
		this.listView.setOnItemLongClickListener(this);
	}

	@Override
	public final void loadData() {
		try {
			// Each load creates a fresh status dialog for the request.
			UserApi.queryFeedbackData(this, this.page,
					this.pageSize, Dialogs.createStatusDialog(this, 1),
					this.handler);
		} catch (Exception ex) {
			AppUtil.logException(ex);
		}
	}

	@Override
	public void doClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.backbutton:
			finish();
			break;
		}
	}
}
