/*
 * Lists the user's recharge records page by page in a pull-to-refresh list. loadData requests the
 * page given by pageIndex and pageSize. onHandleMessage appends the parsed records to records, the
 * same list the adapter reads, and then ends the refresh spinner. reloadPending is set through
 * resetLoadState and makes the next reply clear the list first, so a refresh replaces the rows
 * instead of appending. noMoreData records that the last page has been reached, and a long press
 * copies a record's reference.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.ToastUtil;
import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.RechargeRecordAdapter;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.model.RechargeRecord;

import java.util.ArrayList;

/**
 * 充值记录
 */
@SuppressLint("SimpleDateFormat")
public class RechargeRecordActivity extends StubActivity {
	private ImageView backButton;
	private TextView titleView;

	PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private RechargeRecordAdapter adapter;
	private RelativeLayout emptyView;

	/**
	 * Raw list of RechargeRecord items shared with the adapter, so every change must be followed
	 * by notifyDataSetChanged.
	 */
	private ArrayList records = new ArrayList();
	/**
	 * Pages start at 1, and each request asks for pageSize (10) records.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	boolean noMoreData = false;
	boolean reloadPending = false;

	private com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2 refreshListener = new RechargeRecordRefreshListener(this);

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_recharge_record);

		backButton = (ImageView) findViewById(R.id.biz_view_back_btn);
		titleView = (TextView) findViewById(R.id.biz_view_title_text);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.recharge_record_list);
		emptyView = (RelativeLayout) findViewById(R.id.recharge_empty_view);
	}

	@Override
	public final void initData() {
		titleView.setText(getString(R.string.title_recharge_record));

		// BOTH allows pulling down at the top and pulling up at the bottom. The two proxies below
		// set the header labels and the footer labels separately.
		pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels = pullToRefreshListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉进行刷新");
		startLabels.setRefreshingLabel("正在请求数据");
		startLabels.setReleaseLabel("释放立即刷新");

		ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多");
		endLabels.setRefreshingLabel("正在载入数据");
		endLabels.setReleaseLabel("放开加载更多");

		listView = pullToRefreshListView.getRefreshableView();
		// A zero cache colour hint and a transparent selector remove the scroll tint and the press
		// highlight on rows.
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new RechargeRecordAdapter(this, records);
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setEmptyView(emptyView);
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
		pullToRefreshListView.setOnRefreshListener(refreshListener);
		listView.setOnItemLongClickListener(this);
	}

	@Override
	public final void loadData() {
		try {
			Dialog dialog = Dialogs.createStatusDialog(this, 1);
			UserApi.queryRechargeLog(this, pageIndex, pageSize,
					dialog, handler);
		} catch (Exception ex) {
			AppUtil.logException(ex);
		}
	}

	@Override
	public final void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 138: {
			try {
				// Clearing waits for the reply instead of happening when the refresh starts, so
				// old rows stay visible until new data arrives.
				if (reloadPending) {
					records.clear();
					reloadPending = false;
				}
				JSONObject jsonObject = JSONObject.parseObject(msg.obj.toString());
				JSONObject jsonData = jsonObject.getJSONObject("ResultData");
				int totalCount = jsonData.getIntValue("Total");
				// When there are no records at all, the refresh is ended and noMoreData is set.
				// Notifying the adapter keeps it in step if the list was just cleared.
				if (totalCount <= 0) {
					pullToRefreshListView.onRefreshComplete();
					noMoreData = true;
					adapter.notifyDataSetChanged();
					break;
				}

				JSONArray resultArray = jsonData.getJSONArray("List");
				if (resultArray.isEmpty()) {
					pullToRefreshListView.onRefreshComplete();
					noMoreData = true;
					adapter.notifyDataSetChanged();
					break;
				}
				int len = resultArray.size();
				// Marks the last page. With Total 25 and pageSize 10, the pages return 10, 10,
				// then 5, and 5 < 10 sets noMoreData. With Total 10 the first page sets it through
				// the equality.
				if (len < pageSize || totalCount == pageSize) {
					noMoreData = true;
				}
				JSONObject jsonItem;
				RechargeRecord item;
				for (int i = 0; i < len; i++) {
					jsonItem = resultArray.getJSONObject(i);
					item = new RechargeRecord(jsonItem.getString("CreateTime"),
							jsonItem.getString("Variable"),
							jsonItem.getString("Reference"),
							jsonItem.getString("TradeType"));
					records.add(item);
				}
				adapter.notifyDataSetChanged();
				pullToRefreshListView.onRefreshComplete();
			} catch (Exception ex) {
				AppUtil.logException(ex);
			}
			break;
		}
		}
	}

	@Override
	public final boolean onItemLongClicked(int position) {
		RechargeRecord item = (RechargeRecord) records.get(position);
		// Copies the reference of the record at position to the clipboard.
		AppUtil.copyText(this, item.reference);
		ToastUtil.showToast(this, "充值单号已复制到剪切板");
		return true;
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.biz_view_back_btn:
			finish();
			break;
		}
	}

	/**
	 * Only sets the flag; records is cleared when the next reply is handled.
	 */
	final void resetLoadState() {
		reloadPending = true;
	}
}
