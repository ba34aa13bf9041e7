/*
 * Lists account money records page by page in a pull-to-refresh list. loadData requests them via
 * UserApi.queryAccountTradeLog, and the JSON reply arrives through the activity handler as message
 * 117. Replies are parsed into IncomeRecord items and appended to dataList, which the
 * IncomeAdapter displays. The refreshing and noMore flags, together with resetLoadState, decide
 * whether a reply replaces or extends the list and whether the last page was reached. The top-bar
 * filter button opens a dialog whose item listener is given the same list, adapter, title view and
 * handler.
 */
package com.dorrivo.futures.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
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
import com.dorrivo.util.CloseDialogClickListener;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.MoneyDetailFilterListener;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.IncomeAdapter;
import com.dorrivo.futures.adapter.StringListAdapter;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.model.IncomeRecord;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class MoneyDetailActivity extends StubActivity {

	private ImageView backButton;
	TextView typeText;
	PullToRefreshListView pullListView;
	private RelativeLayout emptyLayout;
	private TextView typeSelectButton;

	private IncomeAdapter adapter;
	/**
	 * Shared by reference with the adapter and the filter listener, so it is cleared and filled in
	 * place rather than replaced.
	 */
	private ArrayList dataList = new ArrayList();

	private String[] typeOptions = new String[] { "全部明细", "充值提现", "交易明细", "推广佣金" };

	/**
	 * One-based page number sent with pageSize on each request; public so it can be changed from
	 * outside this class.
	 */
	public int pageIndex = 1;
	int pageSize = 10;
	public boolean noMore = false;

	boolean refreshing = false;

	private OnRefreshListener2 refreshListener = new MoneyDetailRefreshListener(this);

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.topbar_right_button: {
			// 类型筛选对话框
			Dialog dialog = new Dialog(this, R.style.MiddleDialogTheme);
			View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_bank, null);
			TextView dialogTitle = (TextView) ViewFinder.findViewCached(dialogView, R.id.tv_title_dialog_bank);
			ListView typeList = (ListView) ViewFinder.findViewCached(dialogView, R.id.lv_data_dialog_bank);
			TextView closeButton = (TextView) ViewFinder.findViewCached(dialogView, R.id.tv_close_dialog_bank);
			dialogTitle.setText("");
			typeList.setAdapter(new StringListAdapter(this, typeOptions));
			typeList.setOnItemClickListener(new MoneyDetailFilterListener(dialog, this.dataList, this.adapter, this,
					typeText, this.handler));
			closeButton.setOnClickListener(new CloseDialogClickListener(dialog));
			Dialogs.showDialog(dialog, dialogView, this);
			break;
		}
		}
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.money_detail);

		backButton = (ImageView) findViewById(R.id.back);

		typeText = (TextView) findViewById(R.id.topbar_title);

		pullListView = (PullToRefreshListView) findViewById(R.id.money_detail_list);
		emptyLayout = (RelativeLayout) findViewById(R.id.list_empty);

		typeSelectButton = (TextView) findViewById(R.id.topbar_right_button);
	}

	@Override
	public final void initData() {
		typeText.setText(getString(R.string.money_detail_title));
		// The title's tag starts at -1, the same value loadData passes as the type argument.
		typeText.setTag(-1);

		typeSelectButton.setText(getString(R.string.filter_icon));
		typeSelectButton.setVisibility(View.VISIBLE);

		// BOTH enables pull-down at the top and pull-up at the bottom of the list.
		pullListView.setMode(Mode.BOTH);

		ILoadingLayout loadingLayoutProxy = pullListView.getLoadingLayoutProxy(true, false);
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
		adapter = new IncomeAdapter(this, this.dataList);
		pullListView.setAdapter(adapter);

		pullListView.setEmptyView(emptyLayout);
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
		typeSelectButton.setOnClickListener(this);
		pullListView.setOnRefreshListener(refreshListener);
	}

	@Override
	public final void loadData() {
		try {
			// 加载数据
			UserApi.queryAccountTradeLog(this, -1, this.pageIndex, this.pageSize,
					Dialogs.createStatusDialog(this, 1), this.handler);
		} catch (Exception ex) {
			AppUtil.logException(ex);
		}
	}

	@Override
	public final void onHandleMessage(Message msg) {
		String json;
		switch (msg.what) {
		case 117:
			json = msg.obj.toString();
			try {
				// A refresh clears the old rows only when its reply arrives, so the list stays
				// visible while the request runs.
				if (this.refreshing) {
					dataList.clear();
					this.refreshing = false;
				}
				JSONObject jRoot = JSONObject.parseObject(json);
				JSONObject jResultData = jRoot.getJSONObject("ResultData");

				// 总记录数
				int total = jResultData.getIntValue("Total");
				// An empty result still releases the pull indicator and notifies the adapter, so a
				// refresh that returns nothing shows the empty view.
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
				// With pageSize 10, a page of 7 rows marks the last page, and a total of exactly
				// 10 also ends paging after one full page; a total of 25 with 10 rows returned
				// leaves noMore false.
				if ((size < this.pageSize) || (total == this.pageSize)) {
					this.noMore = true;
				}

				for (int i = 0; i < size; i++) {
					JSONObject itemJson = jArray.getJSONObject(i);
					IncomeRecord record = new IncomeRecord(itemJson.getString("CreateDate"), itemJson.getString("TradeType"),
							itemJson.getString("Variable"));

					dataList.add(record);
				}

				adapter.notifyDataSetChanged();

				pullListView.onRefreshComplete();
			} catch (Exception ex) {
				// On a parse failure the list keeps the rows it already had and the refresh
				// indicator is still released.
				AppUtil.logException(ex);
				adapter.notifyDataSetChanged();
				pullListView.onRefreshComplete();
			}
			break;
		}
	}

	/**
	 * Sets up a fresh load: the next reply replaces dataList instead of extending it, and paging
	 * may continue.
	 */
	final void resetLoadState() {
		refreshing = true;
		noMore = false;
	}

}
