package com.dorrivo.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivo.futures.R;
import com.dorrivo.futures.adapter.StringListAdapter;
import com.dorrivo.futures.api.UpdateChecker;
import com.dorrivo.futures.model.TextHolder;

import java.util.ArrayList;

/**
 * Static factories for the app's centered dialogs. Each one sizes its window to 80% of the screen
 * width.
 */
@SuppressLint("SimpleDateFormat")
public final class Dialogs {

	/**
	 * Creates a centered status dialog with a rotating icon. The dialog is
	 * not shown.
	 * 
	 * @param context
	 * @param type
	 *            2 selects the grey style, any other value the white one.
	 * @return a new status dialog.
	 */
	public static Dialog createStatusDialog(Context context, int type) {
		// Tapping outside or pressing back cancels this dialog.
		Dialog dialog = new Dialog(context, R.style.MiddleDialogTheme);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(context).inflate(R.layout.status_dialog,
				null);
		LinearLayout bgLayout = (LinearLayout) ViewFinder.findViewCached(view, R.id.dialog_bg_wrapper);
		ImageView statusIcon = (ImageView) ViewFinder.findViewCached(view, R.id.status_img);
		TextView statusText = (TextView) ViewFinder.findViewCached(view, R.id.status);
		// Only 2 gives the grey style. Every other value, including 0 and negatives, gives the
		// white one.
		if (type == 2) {
			bgLayout.setBackgroundResource(R.drawable.loading_failure);
			statusIcon.setImageResource(R.drawable.mindful);
			statusText.setTextColor(Color.parseColor("#afafaf"));
		} else {
			bgLayout.setBackgroundResource(R.drawable.loading_success);
			statusIcon.setImageResource(R.drawable.smile);
			statusText.setTextColor(Color.WHITE);
		}
		// The rotation starts before the dialog is shown, so the icon is already spinning when it
		// appears.
		RotateAnimation rotation = (RotateAnimation) AnimationUtils.loadAnimation(
				context, R.anim.loading);
		statusIcon.startAnimation(rotation);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Width comes from the current display metrics. For example, 1080 px wide gives 864 px.
		// Height stays as the theme sets it.
		lp.width = (int) (metrics.widthPixels * 0.8);
		dialogWindow.setAttributes(lp);
		return dialog;
	}

	/**
	 * Creates a new dialog object used to show the app update info.
	 * 
	 * @param context
	 * @param checker
	 *            The UpdateChecker object with update info.
	 * @return a new dialog object with UpdateChecker instance data.
	 */
	public static Dialog createUpdateDialog(Context context,
			UpdateChecker checker) {
		// The user cannot cancel this dialog by pressing back or tapping outside. It closes only
		// through the exit or update buttons.
		Dialog dialog = new Dialog(context, R.style.MiddleDialogTheme);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
		TextView updatetitle = (TextView) ViewFinder.findViewCached(view, R.id.update_title);
		TextView tvsize = (TextView) ViewFinder.findViewCached(view, R.id.tv_size);
		TextView content = (TextView) ViewFinder.findViewCached(view, R.id.update_content);
		TextView version = (TextView) ViewFinder.findViewCached(view, R.id.update_version);
		TextView lastversion = (TextView) ViewFinder.findViewCached(view, R.id.last_version);
		TextView exit = (TextView) ViewFinder.findViewCached(view, R.id.update_exit);
		TextView update = (TextView) ViewFinder.findViewCached(view, R.id.update_now);
		updatetitle.setText(context.getString(R.string.app_name)
				+ "有新版本可以升级");
		tvsize.setText("大小：" + checker.updateInfo.size);
		// Server text may carry literal backslash-n pairs. These become real line breaks. A null
		// content field throws here.
		content.setText(checker.updateInfo.content.replace("\\n", "\n"));
		version.setText("最新版本：" + checker.updateInfo.versionName);
		lastversion.setText("当前版本：" + SystemInfo.getVersionName(context));
		// When forceUpdate is 1, the exit button is relabelled. Any other value keeps the layout's
		// label.
		if (checker.updateInfo.forceUpdate == 1) {
			exit.setText("退出APP");
		}
		update.setOnClickListener(new DownloadClickListener(
				context,checker));
		exit.setOnClickListener(new DialogConfirmListener(dialog, checker));
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		lp.width = (int) (metrics.widthPixels * 0.8);
		dialogWindow.setAttributes(lp);
		return dialog;
	}
	/**
	 * Creates a new dialog object that used to let user enter the operation
	 * password.
	 * 
	 * @param activity
	 *            Reference to the current running activity.
	 * @param handler
	 *            The handler object passed on to the submit listener.
	 */
	public static void createInputDialog(Activity activity, Handler handler) {
		// Cancelable by default. The close icon is only one way to dismiss it.
		Dialog dialog = new Dialog(activity, R.style.MiddleDialogTheme);
		View view = LayoutInflater.from(activity).inflate(R.layout.pay_password, null);
		ImageView closeSheet = (ImageView) ViewFinder.findViewCached(view, R.id.close_input_sheet);
		EditText payPwd = (EditText) ViewFinder.findViewCached(view, R.id.pay_password);
		TextView submitPwd = (TextView) ViewFinder.findViewCached(view, R.id.submit_pay_password);
		TextView updatePayPwd = (TextView) ViewFinder.findViewCached(view, R.id.update_pay_password);

		AppUtil.disableTextSelection(payPwd);

		closeSheet.setOnClickListener(new DialogCloseListener(dialog));
		submitPwd.setOnClickListener(new PayPasswordSubmitListener(
				payPwd, activity, dialog, submitPwd, handler));
		updatePayPwd.setOnClickListener(new UpdatePayPwdListener(dialog, activity));

		Dialogs.showDialog(dialog, view, activity);
	}
	
	/**
	 * Creates a dialog with string list for user to select. After the selection is made,
	 * it immediately shows the user chosen value in the selectedValueHolder TextView object.
	 *
	 * @param activity
	 * @param selectedValueHolder
	 *            The TextView object which shows the chosen value from user.
	 * @param itemList
	 *            It contains a list of the items from which user can choose.
	 */
	public static void createSelectionDialog(Activity activity,
			TextView selectedValueHolder, ArrayList itemList) {
		Dialog dialog = new Dialog(activity, R.style.MiddleDialogTheme);
		View view = LayoutInflater.from(activity).inflate(R.layout.selection, null);
		ListView selections = (ListView) ViewFinder.findViewCached(view, R.id.selection_list);
		TextView selectionCancel = (TextView) ViewFinder.findViewCached(view, R.id.selection_cancel);

		// Every element must be a TextHolder, or the cast throws ClassCastException. An empty list
		// shows an empty dialog.
		int size = itemList.size();
		String[] itemNames = new String[size];
		for (int i = 0; i < size; i++) {
			itemNames[i] = ((TextHolder) itemList.get(i)).text;
		}
		ListAdapter adapter = new StringListAdapter(activity, itemNames);
		selections.setAdapter(adapter);
		// The adapter and the listener share itemNames, so a clicked position always indexes the
		// text that was shown.
		selections.setOnItemClickListener(new SelectionItemClickListener(dialog, selectedValueHolder, itemNames, activity));
		selectionCancel.setOnClickListener(new CloseSelectionClickListener(dialog));

		Dialogs.showDialog(dialog, view, activity);
	}
	
	/**
	 * Creates a dialog with a confirm message.
	 * 
	 * @param activity
	 * @param title
	 *            The title of the message.
	 * @param message
	 *            The message.
	 */
	public static void createConfirmDialog(Activity activity, String title, String message)
	{
		Dialog dialog = new Dialog(activity, R.style.MiddleDialogTheme);
		View view = LayoutInflater.from(activity).inflate(R.layout.confirm, null);
		TextView hintTitle = (TextView) ViewFinder.findViewCached(view, R.id.hint_title);
		TextView hintDetail = (TextView) ViewFinder.findViewCached(view, R.id.hint_detail);
		TextView copy = (TextView) ViewFinder.findViewCached(view, R.id.copy_text);
		TextView close = (TextView) ViewFinder.findViewCached(view, R.id.cancel_close);
		
		hintTitle.setText(title);
		hintDetail.setText(message);
		
		copy.setOnClickListener(new CopyTextClickListener(dialog, activity, title, message));
		close.setOnClickListener(new CancelDialogListener(dialog));
		
		Dialogs.showDialog(dialog, view, activity);
	}
	
	/**
	 * Creates a dialog for user to choose the stop loss amount. Each offered
	 * amount is the value in stopLosses multiplied by the number in volumeText.
	 *
	 * @param activity Reference to current running activity.
	 */
	public static void createStopLossDialog(Activity activity,
			String[] stopLosses, String[] stopProfits, TextView volumeText,
			TextView stopProfitText, TextView stopLossText, TextView feeText,
			TextView totalText, TextView lossAmountText, double riskRate, double couponMoney, int tradeType)
	{
		Dialog dialog = new Dialog(activity, R.style.MiddleDialogTheme);
		View view = LayoutInflater.from(activity).inflate(R.layout.selection, null);
		TextView title = (TextView) ViewFinder.findViewCached(view, R.id.selection_title);
		ListView selections = (ListView) ViewFinder.findViewCached(view, R.id.selection_list);
		TextView selectionCancel = (TextView) ViewFinder.findViewCached(view, R.id.selection_cancel);
		
		title.setText("请选择止损金额");
		// volumeText must hold an integer and feeText a decimal. Otherwise parsing throws before
		// the dialog is built.
		int vol = Integer.parseInt(volumeText.getText().toString());
		double fee = Double.parseDouble(feeText.getText().toString());
		int size = stopLosses.length;
		String[] itemNames = new String[size];
		for (int i = 0; i < size; i++) {
			// For example, vol 2 and stopLosses[i] "300" give an offered amount of 600.
			double value = vol * Double.parseDouble(stopLosses[i]);
			itemNames[i] = AppUtil.formatAmount(value);
		}
		title.setBackgroundColor(activity.getResources().getColor(R.color.red_text));
		ListAdapter adapter = new StringListAdapter(activity, itemNames);
		selections.setAdapter(adapter);
		// Positions index both stopLosses and stopProfits, so stopProfits must be at least as long as stopLosses.
		selections.setOnItemClickListener(new AmountItemClickListener(dialog, stopLosses, vol, stopLossText, stopProfits, stopProfitText, lossAmountText, riskRate, tradeType, couponMoney, fee, totalText));
		selectionCancel.setOnClickListener(new StopLossCancelListener(dialog));
		
		Dialogs.showDialog(dialog, view, activity);
	}

	/**
	 * Sets the content view, centers the window, sets its width to 80% of the screen, then shows
	 * it.
	 */
	public static void showDialog(Dialog dialog, View view, Context context)
	{
		// The content view is set first, and the width is applied before show(), so the first
		// layout already uses it.
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		lp.width = (int) (metrics.widthPixels * 0.8);
		dialogWindow.setAttributes(lp);
		dialog.show();
	}
	
	/**
	 * Shows the service hotline popup dialog.
	 */
	public static void createServiceDialog(Context context) {
		// context must be an Activity. A dialog shown from a non-Activity context fails when
		// show() is called.
		Dialog dialog = new Dialog(context, R.style.MiddleDialogTheme);
		View view = LayoutInflater.from(context).inflate(R.layout.service, null);
		TextView title = (TextView) ViewFinder.findViewCached(view, R.id.service_title);
		TextView number = (TextView) ViewFinder.findViewCached(view, R.id.service_number);
		TextView ok = (TextView) ViewFinder.findViewCached(view, R.id.dial_service);
		TextView cancel = (TextView) ViewFinder.findViewCached(view, R.id.cancel_dial);
		
		title.setText("客服热线");
		number.setText("电话：400-000-0000");
		ok.setText("拨打");
		cancel.setText("取消");
		
		cancel.setOnClickListener(new ServiceDialogCancelListener(dialog));
		ok.setOnClickListener(new CallPhoneClickListener(dialog, context));
		
		Dialogs.showDialog(dialog, view, context);
	}
}
