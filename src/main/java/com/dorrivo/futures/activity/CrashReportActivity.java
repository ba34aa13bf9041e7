/*
 * Paged, pull-to-refresh list of app error logs. loadData asks UserApi.queryAppLog for page
 * pageIndex of pageSize entries, with the activity's handler. The handler's case 153 parses
 * ResultData and either shows the empty view or appends OrderRecord items to logs and refreshes
 * the adapter. The paging flags are shared with CrashReportPullListener through this activity:
 * resetPaging marks a reload so the next reply replaces the list instead of extending it. A long
 * press copies one entry's crash text.
 */
package com.dorrivo.futures.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.FeedbackAdapter;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.model.OrderRecord;

import java.util.ArrayList;

/**
 * <p>
 * 崩溃异常日志界面
 * </p>
 * 
 */
public class CrashReportActivity extends StubActivity {

	private LinearLayout listContainer;
	PullToRefreshListView pullListView;
	private ListView listView;
	/**
	 * The same list object is given to FeedbackAdapter in initData, so adding here and calling
	 * notifyDataSetChanged is what updates the rows.
	 */
	private ArrayList logs = new ArrayList();
	private FeedbackAdapter adapter;
	private ImageView backButton;
	private TextView titleView, countView;
	private RelativeLayout emptyView;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_crash_report);
		backButton = (ImageView) findViewById(R.id.imgbtn_back);
		titleView = (TextView) findViewById(R.id.topbar_title);
		listContainer = (LinearLayout) findViewById(R.id.listlayout);
		countView = (TextView) findViewById(R.id.txtFeedbackCount);
		pullListView = (PullToRefreshListView) findViewById(R.id.listViewFeedback);
		emptyView = (RelativeLayout) findViewById(R.id.emptyView);
	}

	@Override
	public final void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 153:
			try {
				// The old items are cleared only once a reply arrives, so they stay on screen
				// while a reload is in flight.
				if (reloading) {
					logs.clear();
					reloading = false;
				}
				// A missing ResultData throws here and lands in the catch; a missing Count reads
				// as 0 through getIntValue and takes the empty branch.
				JSONObject resultData = JSONObject.parseObject(msg.obj.toString()).getJSONObject("ResultData");
				int count = resultData.getIntValue("Count");
				// A zero or negative Count shows the empty view instead of the list and stops
				// further paging.
				if (count <= 0) {
					this.pullListView.onRefreshComplete();
					if (listContainer.getVisibility() == View.VISIBLE) {
						listContainer.setVisibility(View.GONE);
					}
					if (emptyView.getVisibility() == View.GONE) {
						emptyView.setVisibility(View.VISIBLE);
					}
					noMoreData = true;
					adapter.notifyDataSetChanged();
					return;
				}
				countView.setText("当前" + getString(R.string.app_name) + "一共捕获到了" + count + "条错误日志");
				JSONArray dataArray = resultData.getJSONArray("List");
				// Count can be positive while the page is empty, for example past the last page,
				// and that case is treated like no data at all.
				if (dataArray.isEmpty()) {
					this.pullListView.onRefreshComplete();
					if (listContainer.getVisibility() == View.VISIBLE) {
						listContainer.setVisibility(View.GONE);
					}
					if (emptyView.getVisibility() == View.GONE) {
						emptyView.setVisibility(View.VISIBLE);
					}
					noMoreData = true;
					adapter.notifyDataSetChanged();
					return;
				}
				int size = dataArray.size();
				// Example: with Count 25 and pageSize 10, page 2 gives 20, still under 25, so
				// paging continues; page 3 gives 30, which covers 25, so noMoreData is set even if
				// the page were full.
				if (size < pageSize || count <= pageIndex * pageSize) {
					noMoreData = true;
				}
				for (int i = 0; i < size; i++) {
					JSONObject json = dataArray.getJSONObject(i);
					OrderRecord item = new OrderRecord(json.getString("LogType"), json.getString("CrashInfo"),
							json.getString("AppInfo"), json.getString("DeviceInfo"), json.getString("CreateTime"));
					logs.add(item);
				}
				adapter.notifyDataSetChanged();
				this.pullListView.onRefreshComplete();
				if (listContainer.getVisibility() == View.GONE) {
					listContainer.setVisibility(View.VISIBLE);
				}
				if (emptyView.getVisibility() == View.VISIBLE) {
					emptyView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				// Even on a parse failure, the adapter is notified and the pull indicator is
				// completed so the list does not stay in the refreshing state.
				AppUtil.logException(e);
				adapter.notifyDataSetChanged();
				this.pullListView.onRefreshComplete();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public final boolean onItemLongClicked(int position) {
		// position indexes logs directly, and the cast is needed because logs is a raw list.
		AppUtil.copyText(this, "内容：" + ((OrderRecord) logs.get(position)).crashInfo);
		ToastUtil.showToast(this, "当前错误日志已复制到剪切板");
		return true;
	}
	
	@Override
	public final void initData() {
		titleView.setText(getString(R.string.error_log));
		// Mode.BOTH enables both pulling down from the top and pulling up from the bottom; the
		// proxy for (true, false) labels the top header and the one for (false, true) labels the
		// bottom footer.
		this.pullListView.setMode(Mode.BOTH);
		ILoadingLayout loadingLayout = this.pullListView.getLoadingLayoutProxy(true, false);
		loadingLayout.setPullLabel("下拉进行刷新");
		loadingLayout.setRefreshingLabel("正在请求数据");
		loadingLayout.setReleaseLabel("释放立即刷新");
		loadingLayout = this.pullListView.getLoadingLayoutProxy(false, true);
		loadingLayout.setPullLabel("上拉加载更多");
		loadingLayout.setRefreshingLabel("正在载入数据");
		loadingLayout.setReleaseLabel("放开加载更多");
		listView = this.pullListView.getRefreshableView();
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new FeedbackAdapter(this, logs);
		pullListView.setAdapter(adapter);
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
		pullListView.setOnRefreshListener(refreshListener);
		// The long-click listener is this activity, and that path reaches onItemLongClicked with
		// the row position.
		listView.setOnItemLongClickListener(this);
	}
	
	@Override
	public final void loadData() {
		try {
			// A new status dialog is created for each page request, and any failure is only
			// logged.
			UserApi.queryAppLog(this, pageIndex, pageSize, Dialogs.createStatusDialog(this, 1), handler);
		} catch (Exception e) {
			AppUtil.logException(e);
		}
	}
	
	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_back:
			finish();
			break;
		}
		
	}

	/**
	 * Pages start at 1, and this value feeds both the request and the end-of-data test in
	 * onHandleMessage.
	 */
	public int pageIndex = 1;
	int pageSize = 10;
	boolean noMoreData = false;
	boolean reloading = false;

	/**
	 * The listener receives this activity, which is why the paging fields are package-visible or
	 * public.
	 */
	private OnRefreshListener2 refreshListener = new CrashReportPullListener(this);

	/**
	 * resetPaging sets reloading so the next reply clears logs, and clears noMoreData so paging
	 * can resume; pageIndex is left unchanged.
	 */
	static void resetPaging(CrashReportActivity activity) {
		activity.reloading = true;
		activity.noMoreData = false;
	}
}
