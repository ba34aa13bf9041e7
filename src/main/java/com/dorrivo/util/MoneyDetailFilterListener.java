/*
 * Applies a filter picked from a list dialog to the money-detail screen. A pick dismisses the
 * dialog, empties the shared list and resets the activity's paging state. It then relabels the tab
 * view and starts a fresh trade-log query for the matching filter code.
 */
package com.dorrivo.util;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorrivo.futures.activity.MoneyDetailActivity;
import com.dorrivo.futures.adapter.IncomeAdapter;
import com.dorrivo.futures.api.UserApi;

import java.util.ArrayList;

public final class MoneyDetailFilterListener implements AdapterView.OnItemClickListener {
	private final Dialog dialog;
	private final ArrayList list;
	private final IncomeAdapter adapter;
	private final MoneyDetailActivity activity;
	private final TextView tabView;
	private final Handler handler;
	
	public MoneyDetailFilterListener(Dialog dialog,
			ArrayList dataList, IncomeAdapter listAdapter,
			MoneyDetailActivity accountDetail, TextView tabView,
			Handler handler) {
		this.dialog = dialog;
		this.list = dataList;
		this.adapter = listAdapter;
		this.activity = accountDetail;
		this.tabView = tabView;
		this.handler = handler;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		dialog.dismiss();
		try {
			// Clearing the shared list and notifying the adapter empties the screen before new
			// results arrive, so rows from the previous filter never mix with the new ones.
			list.clear();
			adapter.notifyDataSetChanged();
			// Paging restarts at page 1 for the new filter, matching the 1 passed to each query
			// below.
			activity.noMore = false;
			activity.pageIndex = 1;
			// Positions 0, 1, 2 and 3 map to filter codes -1, 1, 2 and 3. Each query passes the
			// code, 1 and 10, plus a new white status dialog. Any other position leaves the list
			// cleared with no query.
			switch (position) {
				case 0:
					tabView.setText("全部明细");
					UserApi.queryAccountTradeLog(activity, -1, 1,
							10, Dialogs
									.createStatusDialog(activity,
											1), handler);
					// The tag keeps the current filter code on the tab view. It is set after the
					// query call, so an exception thrown there leaves the old tag.
					tabView.setTag(-1);
					break;
				case 1:
					tabView.setText("充值提现");
					UserApi.queryAccountTradeLog(activity, 1, 1,
							10, Dialogs
									.createStatusDialog(activity,
											1), handler);
					tabView.setTag(1);
					break;
				case 2:
					tabView.setText("交易明细");
					UserApi.queryAccountTradeLog(activity, 2, 1,
							10, Dialogs
									.createStatusDialog(activity,
											1), handler);
					tabView.setTag(2);
					break;
				case 3:
					tabView.setText("推广佣金");
					UserApi.queryAccountTradeLog(activity, 3, 1,
							10, Dialogs
									.createStatusDialog(activity,
											1), handler);
					tabView.setTag(3);
					break;
			}
		} catch (Exception e) {
			// Exceptions from the adapter, the activity fields or the query are logged and not
			// rethrown.
			AppUtil.logException(e);
		}
	}
}
