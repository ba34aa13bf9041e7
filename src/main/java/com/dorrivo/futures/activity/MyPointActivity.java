/*
 * Shows the user's point balance and a paged history of point changes in a pull-to-refresh list.
 * loadData calls UserApi.queryGoldLogList, and the reply arrives in onHandleMessage as message
 * 157. That handler sets the balance and frozen-balance texts and appends PointRecord rows to
 * dataList for the PointDetailAdapter. The refreshing and noMore flags, together with
 * resetLoadState, decide whether a reply replaces or extends the list and whether more pages
 * remain.
 */
package com.dorrivo.futures.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.PointDetailAdapter;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.model.PointRecord;

import java.util.ArrayList;

public class MyPointActivity extends StubActivity {

	private ImageView backButton;
	private TextView titleText;
	private TextView goldText;
	private TextView goldFrozenText;
	PullToRefreshListView pullListView;
	private RelativeLayout emptyLayout;

	private PointDetailAdapter adapter;
	private ArrayList dataList = new ArrayList();

	/**
	 * One-based page number, sent as is with pageSize on each request.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	boolean noMore = false;
	boolean refreshing = false;

	private OnRefreshListener2 refreshListener = new MyPointRefreshListener(
			this);

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.my_point);

		backButton = (ImageView) findViewById(R.id.back);

		titleText = (TextView) findViewById(R.id.topbar_title);
		goldText = (TextView) findViewById(R.id.my_point_gold_text);
		goldFrozenText = (TextView) findViewById(R.id.my_point_gold_frozen_text);

		pullListView = (PullToRefreshListView) findViewById(R.id.my_point_list);
		emptyLayout = (RelativeLayout) findViewById(R.id.list_empty);
	}

	@Override
	public final void initData() {
		titleText.setText(getString(R.string.my_point_title));

		pullListView.setMode(Mode.BOTH);

		ILoadingLayout loadingLayoutProxy = pullListView
				.getLoadingLayoutProxy(true, false);
		loadingLayoutProxy.setPullLabel("下拉进行刷新");
		loadingLayoutProxy.setRefreshingLabel("正在请求数据");
		loadingLayoutProxy.setReleaseLabel("");

		loadingLayoutProxy = pullListView.getLoadingLayoutProxy(false, true);
		loadingLayoutProxy.setPullLabel("上拉加载更多");
		loadingLayoutProxy.setRefreshingLabel("正在载入数据");
		loadingLayoutProxy.setReleaseLabel("放开加载更多");

		ListView listView = pullListView.getRefreshableView();
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// adapter
		adapter = new PointDetailAdapter(this, this.dataList);
		pullListView.setAdapter(adapter);

		// The empty layout is shown in place of the list whenever the adapter has no rows.
		pullListView.setEmptyView(emptyLayout);
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
		pullListView.setOnRefreshListener(refreshListener);
	}

	@Override
	public final void loadData() {
		try {
			// 加载数据
			UserApi.queryGoldLogList(this, this.pageIndex, this.pageSize,
					Dialogs.createStatusDialog(this, 1),
					this.handler);
		} catch (Exception ex) {
			AppUtil.logException(ex);
		}
	}

	@Override
	public final void onHandleMessage(Message msg) {
		// Everything sits inside one try, so any exception while parsing or updating views is
		// logged and the rest of the reply is skipped.
		try {
			String json;
			switch (msg.what) {
			case 157:
				json = msg.obj.toString();
				// Old rows are dropped only when a refresh's reply arrives, keeping the previous
				// list visible during the request.
				if (this.refreshing) {
					dataList.clear();
					this.refreshing = false;
				}
				JSONObject jRoot = JSONObject.parseObject(json);
				JSONObject jResultData = jRoot.getJSONObject("ResultData");
				// Balances arrive as strings and are parsed to double before formatting; a missing
				// or non-numeric field throws and is handled by the catch below.
				this.goldText.setText(AppUtil.formatAmount(Double
						.parseDouble(jResultData.getString("Gold"))));
				this.goldFrozenText.setText(AppUtil.formatAmount(Double
						.parseDouble(jResultData.getString("GoldFrozen"))));

				// 总记录数
				int total = jResultData.getIntValue("Total");
				// The balances are set before the total is checked, so they show even when the
				// history is empty.
				if (total <= 0) {
					pullListView.onRefreshComplete();
					noMore = true;
					adapter.notifyDataSetChanged();
					return;
				}
				JSONArray jArray = jResultData.getJSONArray("List");
				if (jArray.isEmpty()) {
					pullListView.onRefreshComplete();
					noMore = true;
					adapter.notifyDataSetChanged();
					return;
				}

				int size = jArray.size();
				// With pageSize 10, a page of 4 rows or a total of exactly 10 stops further
				// loading; a total of 30 with 10 rows returned leaves paging open.
				if ((size < this.pageSize) || (total == this.pageSize)) {
					this.noMore = true;
				}

				for (int i = 0; i < size; i++) {
					JSONObject itemJson = jArray.getJSONObject(i);
					PointRecord record = new PointRecord(itemJson.getString("CreateTime"),
							itemJson.getString("GoldRemark"), itemJson.getString("GoldVariable"),
							itemJson.getString("ResidueGold"));

					dataList.add(record);
				}

				adapter.notifyDataSetChanged();

				pullListView.onRefreshComplete();
				break;
			}
		} catch (Exception ex) {
			AppUtil.logException(ex);
		}
	}

	/**
	 * Sets up a fresh load: the next reply clears dataList before adding rows, and paging is
	 * allowed again.
	 */
	final void resetLoadState() {
		refreshing = true;
		noMore = false;
	}

}
