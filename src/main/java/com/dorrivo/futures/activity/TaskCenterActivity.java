/*
 * Shows a two-tab list screen whose rows are TaskItem objects parsed from JSON replies that reach
 * onHandleMessage. Each tab keeps its own list and adapter (taskItems with taskAdapter,
 * rewardItems with rewardAdapter), and both share one ListView. Checking a tab reuses its filled
 * list, or calls UserApi.queryTaskCenter with 1 for the task tab or 2 for the redeem tab, passing
 * the activity's handler. loadData requests the task tab's data, and the title bar's right-hand
 * text opens a rules dialog. Message 160 shows a dialog and then reloads whichever tab is checked.
 */
package com.dorrivo.futures.activity;

import com.alibaba.fastjson.JSONObject;
import android.app.Dialog;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dorrivo.util.AppUtil;
import com.dorrivo.util.Dialogs;
import com.dorrivo.util.ExitDialogListener;
import com.dorrivo.util.ShutDialogListener;
import com.dorrivo.util.ViewFinder;
import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.TaskAdapter;
import com.dorrivo.futures.api.UserApi;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.model.TaskItem;

import java.util.ArrayList;

public class TaskCenterActivity extends StubActivity {
	private ImageView backButton;
	private ListView listView;
	private RadioButton taskTab;
	private RadioButton redeemTab;
	/**
	 * Rows for the task tab, filled by message 155 and kept so that checking the tab again can
	 * reuse them without a new request.
	 */
	private ArrayList taskItems = new ArrayList();
	/**
	 * Rows for the redeem tab, filled by message 156 in the same way.
	 */
	private ArrayList rewardItems = new ArrayList();
	/**
	 * Null until a non-empty 155 reply builds it over taskItems.
	 */
	private TaskAdapter taskAdapter;
	private TaskAdapter rewardAdapter;
	private TextView titleView;
	private TextView ruleButton;

	@Override
	public final void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 155:
			try {
				// Clearing first makes each reply replace the list rather than append to it. If
				// the List array is empty, no adapter is set and the ListView keeps whatever it
				// showed before.
				taskItems.clear();
				JSONObject resp = JSONObject.parseObject(msg.obj.toString());
				// Expects the shape {ResultData:{List:[...]}}; a missing key raises an exception,
				// which the catch only logs.
				JSONArray arr = resp.getJSONObject("ResultData").getJSONArray("List");
				int len = arr.size();
				if (len > 0) {
					for (int i = 0; i < len; i++) {
						JSONObject jsonObject = arr.getJSONObject(i);
						// Each element maps key by key: Id, PointsStatus and ActionType as ints
						// (getIntValue yields 0 when a key is absent), and Title, Point and Detail
						// as strings.
						TaskItem item = new TaskItem(jsonObject.getIntValue("Id"),
								jsonObject.getString("Title"), jsonObject.getString("Point"),
								jsonObject.getIntValue("PointsStatus"),
								jsonObject.getString("Detail"),
								jsonObject.getIntValue("ActionType"));
						taskItems.add(item);
					}
					// A fresh adapter over the just-filled list is installed, so this tab's rows
					// replace whatever the shared ListView showed.
					taskAdapter = new TaskAdapter(this, taskItems);
					listView.setAdapter(taskAdapter);
				}

			} catch (Exception e) {
				AppUtil.logException(e);
			}
			break;
		case 156:
			try {
				// Same parsing as 155, but into the redeem tab's list and adapter.
				rewardItems.clear();
				JSONObject resp = JSONObject.parseObject(msg.obj.toString());
				JSONArray arr = resp.getJSONObject("ResultData").getJSONArray("List");
				int len = arr.size();
				if (len > 0) {
					for (int i = 0; i < len; i++) {
						JSONObject jsonObject = arr.getJSONObject(i);
						TaskItem item = new TaskItem(jsonObject.getIntValue("Id"),
								jsonObject.getString("Title"), jsonObject.getString("Point"),
								jsonObject.getIntValue("PointsStatus"),
								jsonObject.getString("Detail"),
								jsonObject.getIntValue("ActionType"));
						rewardItems.add(item);
					}
					rewardAdapter = new TaskAdapter(this, rewardItems);
					listView.setAdapter(rewardAdapter);
				}

			} catch (Exception e) {
				AppUtil.logException(e);
			}
			break;
		case 160:
			// show the grade dialog, then reload the currently checked tab
			Dialog gradeDialog = new Dialog(this,
					R.style.Dialog_Fullscreen);
			View dialogView = LayoutInflater.from(this).inflate(
					R.layout.dialog_grade, null);
			TextView txtDelay = (TextView) ViewFinder.findViewCached(dialogView,
					R.id.txtDelay);
			// Tapping txtDelay closes the grade dialog through ShutDialogListener.
			txtDelay.setOnClickListener(new ShutDialogListener(gradeDialog));
			Dialogs.showDialog(gradeDialog, dialogView, this);
			// The reload is sent right after the dialog is shown, not after it closes. Only a
			// checked tab is refetched, and its reply replaces that tab's list.
			try {
				if (taskTab.isChecked())
					UserApi.queryTaskCenter(this, 1,
							Dialogs.createStatusDialog(this, 1), handler);
				if (redeemTab.isChecked())
					UserApi.queryTaskCenter(this, 2,
							Dialogs.createStatusDialog(this, 1), handler);
			} catch (Exception e) {
				AppUtil.logException(e);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_task_center);
		backButton = (ImageView) findViewById(R.id.title_imgbtn_back);
		titleView = (TextView) findViewById(R.id.titletext);
		ruleButton = (TextView) findViewById(R.id.right_textview);
		taskTab = (RadioButton) findViewById(R.id.taskcenter_rbtn_task);
		redeemTab = (RadioButton) findViewById(R.id.taskcenter_rbtn_redeem);

		listView = (ListView) findViewById(R.id.taskcenter_listview);

	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
		ruleButton.setOnClickListener(this);
		taskTab.setOnCheckedChangeListener(this);
		redeemTab.setOnCheckedChangeListener(this);
	}

	@Override
	public final void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
		try {

			// Unchecking events are ignored, so only the newly checked tab acts. A tab that
			// already has rows gets its stored adapter back at once; an empty one triggers a query
			// with 1 (task) or 2 (redeem).
			if (isChecked) {
				if (buttonView == taskTab) {
					if (taskItems.size() > 0) {
						listView.setAdapter(taskAdapter);
					} else {
						UserApi.queryTaskCenter(this, 1,
								Dialogs.createStatusDialog(this, 1), handler);
					}
				} else if (buttonView == redeemTab) {
					if (rewardItems.size() > 0) {
						listView.setAdapter(rewardAdapter);
					} else {
						UserApi.queryTaskCenter(this, 2,
								Dialogs.createStatusDialog(this, 1), handler);
					}
				}
			}
		} catch (Exception e) {
			AppUtil.logException(e);
		}
	}

	@Override
	public final void initData() {
		titleView.setText(getString(R.string.grade_taskcenter));
		ruleButton.setText(getString(R.string.grade_rule));
		ruleButton.setVisibility(View.VISIBLE);
		// The task tab starts selected, matching loadData, which requests type 1.
		taskTab.setChecked(true);
	}

	@Override
	public final void loadData() {
		try {
			// Only the task tab is fetched up front; the redeem tab is fetched on its first
			// selection.
			UserApi.queryTaskCenter(this, 1,
					Dialogs.createStatusDialog(this, 1), handler);
		} catch (Exception e) {
			AppUtil.logException(e);
		}
	}

	@Override
	public void doClick(View v) {
		Dialog dialog;
		switch (v.getId()) {
		case R.id.title_imgbtn_back:
			finish();
			break;
		case R.id.right_textview:
			// The rules dialog is inflated anew on every tap, and the close image dismisses it
			// through ExitDialogListener.
			dialog = new Dialog(this, R.style.Dialog_Fullscreen);
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_rate_rule, null);
			ImageView btnClose = (ImageView) ViewFinder.findViewCached(view, R.id.btnClose);
			TextView txtRuleDetail1 = (TextView) ViewFinder.findViewCached(view,
					R.id.txtGradeRule1);
			TextView txtRuleDetail2 = (TextView) ViewFinder.findViewCached(view,
					R.id.txtGradeRule2);
			TextView txtRuleDetail3 = (TextView) ViewFinder.findViewCached(view,
					R.id.txtGradeRule3);
			TextView txtRuleDetail4 = (TextView) ViewFinder.findViewCached(view,
					R.id.txtGradeRule4);
			btnClose.setOnClickListener(new ExitDialogListener(dialog));
			// The first two rule lines go through Html.fromHtml so their bold labels render. The
			// last two are plain text with the app_name string inserted at each mention.
			txtRuleDetail1
					.setText(Html
							.fromHtml("<b>积分</b>：可进行现金券兑换（仅限100的倍数使用，如100积分，200积分），以及在会员俱乐部进行商品兑换，有效期为一个自然年；"));
			txtRuleDetail2.setText(Html
					.fromHtml("<b>现金券</b>：可抵扣用户操盘所产生的交易综合费；"));
			String appName = getString(R.string.app_name);
			txtRuleDetail3
					.setText("积分、现金券仅限"
							+ appName
							+ "平台内使用，可以和其他活动中获得奖励累积使用。在获取和使用积分过程中，如果出现违规行为（如作弊领取等），"
							+ appName
							+ "将取消您获得积分的资格，并有权撤销违规交易，收回活动中所得的积分（含已使用的积分及未使用的积分），必要时将追究法律责任。发放积分的相关税款已经由"
							+ appName
							+ "承担并支付。对于中奖积分换购商品，"
							+ appName
							+ "将不开具相应发票。");
			txtRuleDetail4
					.setText("本规则解释权归" + appName + "所有，如有疑问请拨打客服热线400-555-0123");
			Dialogs.showDialog(dialog, view, this);
			break;
		default:
			break;
		}
	}
}
