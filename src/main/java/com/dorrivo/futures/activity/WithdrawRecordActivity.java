/*
 * Lists the user's withdrawal records page by page in a pull-to-refresh list. loadData asks for
 * page pageIndex of pageSize items. The reply, message 120, appends its rows to records, the list
 * handed to recordAdapter. Pulls are handed to WithdrawRecordPullListener. resetPaging sets
 * reloading, so the next reply clears the list before appending, and it clears noMoreData.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.WithdrawRecordAdapter;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.model.RechargeRecord;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class WithdrawRecordActivity extends StubActivity {

	private ImageView backButton;

	private TextView titleView;

	PullToRefreshListView listView;

	private WithdrawRecordAdapter recordAdapter;

	/**
	 * Backing list handed to the adapter; it is changed in place and redrawn with
	 * notifyDataSetChanged.
	 */
	private ArrayList<RechargeRecord> records = new ArrayList<RechargeRecord>();

	int pageIndex = 1;

	int pageSize = 10;

	/**
	 * Set when a reply shows that no further page exists; only resetPaging clears it.
	 */
	boolean noMoreData = false;

	/**
	 * When true, the next page reply first clears records, so a refresh replaces the rows instead
	 * of appending; it is reset right after that clear.
	 */
	boolean reloading = false;

	private RelativeLayout emptyView;

	private OnRefreshListener2 refreshListener = new WithdrawRecordPullListener(this);

	@Override
	public final void initViews() {
		this.setContentView(R.layout.pulllistview_layout);
		backButton = (ImageView) this.findViewById(R.id.back_btn);
		titleView = (TextView) this.findViewById(R.id.topbar_title_tv);
		listView = (PullToRefreshListView) this.findViewById(R.id.listview);
		emptyView = (RelativeLayout) this.findViewById(R.id.empty_layout_rl);
	}

	@Override
	public final void initData() {
		titleView.setText(getString(R.string.menu_withdraw_record));
		// BOTH enables pull down to refresh and pull up to load more, each with its own labels
		// below.
		listView.setMode(Mode.BOTH);
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉进行刷新");
		startLabels.setRefreshingLabel("正在请求数据");
		startLabels.setReleaseLabel("释放立即刷新");
		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载更多");
		endLabels.setRefreshingLabel("正在载入数据");
		endLabels.setReleaseLabel("放开加载更多");
		ListView refreshableView = listView.getRefreshableView();
		// A fully transparent cache hint and selector, so rows show no default background while
		// scrolling and no highlight when pressed.
		refreshableView.setCacheColorHint(0x00000000);
		refreshableView.setSelector(new ColorDrawable(0x00000000));
		recordAdapter = new WithdrawRecordAdapter(this, records);
		listView.setAdapter(recordAdapter);
		// The empty layout shows whenever the adapter has no rows, for example after a reply with
		// Total 0 on a fresh list.
		listView.setEmptyView(emptyView);
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
		listView.setOnRefreshListener(refreshListener);
	}

	@Override
	public final void loadData() {
		try {
			Dialog loadingDialog = Dialogs.createStatusDialog(this, 1);
			UserApi.queryFetchMoneyLog(this, pageIndex, pageSize, loadingDialog, handler);
		} catch (Exception e) {
			AppUtil.logException(e);
		}
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 120:
			try {
				if (reloading) {
					records.clear();
					reloading = false;
				}
				JSONObject jsonObject = JSONObject.parseObject(msg.obj.toString());
				JSONObject resultObject = jsonObject.getJSONObject("ResultData");
				int total = resultObject.getIntValue("Total");
				if (total > 0) {
					JSONArray array = resultObject.getJSONArray("List");
					if (!array.isEmpty()) {
						int count = array.size();
						// With pageSize 10, a page of 7 rows or a Total of exactly 10 marks the
						// end; a full page of 10 rows out of a Total of 23 keeps paging open.
						if (count < pageSize || total == pageSize) {
							noMoreData = true;
						}
						for (int i = 0; i < count; i++) {
							JSONObject recordObject = array.getJSONObject(i);
							String createTime = recordObject.getString("CreateTime");
							String variable = recordObject.getString("Variable");
							String reference = recordObject.getString("Reference");
							String tradeType = recordObject.getString("TradeType");
							RechargeRecord record = new RechargeRecord(createTime, variable, reference, tradeType);
							records.add(record);
						}
						recordAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					} else {
						// Every branch ends the refresh animation; an empty page or a Total of
						// zero also marks the end.
						listView.onRefreshComplete();
						noMoreData = true;
						recordAdapter.notifyDataSetChanged();
					}
				} else {
					listView.onRefreshComplete();
					noMoreData = true;
					recordAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				AppUtil.logException(e);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Prepares a refresh: the next page reply replaces the list, and paging may continue.
	 * pageIndex is left untouched here.
	 */
	static void resetPaging(WithdrawRecordActivity activity) {
		activity.reloading = true;
		activity.noMoreData = false;
	}
}
