/*
 * Copies the label picked in a selection dialog into a target text view and marks it with the
 * selected-text color.
 */
package com.dorrivo.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorrivo.futures.R;

final class SelectionItemClickListener implements AdapterView.OnItemClickListener {
	private final Dialog dialog;
	private final TextView selectedView;
	private final String[] items;
	private final Activity activity;
	
	SelectionItemClickListener(Dialog dialog, TextView selectedView,
			String[] items, Activity activity) {
		this.dialog = dialog;
		this.selectedView = selectedView;
		this.items = items;
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		dialog.dismiss();
		// The comparison ignores case. Picking a label equal to the current text, such as "ABC"
		// over "abc", changes neither the text nor the color.
		if (!selectedView.getText().toString().equalsIgnoreCase(items[position]))
		{
			selectedView.setText(items[position]);
			selectedView.setTextColor(activity.getResources().getColor(R.color.selected_text));
		}
	}
}
