/*
 * Hooks that BaseActivity calls: initViews, initData, loadData and initListeners run once, in that
 * order, from onCreate; the others receive forwarded listener, broadcast and Handler events.
 */
package com.dorrivo.futures.base;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;

public interface ActivityCallbacks {
    void doClick(View view);
    void onCheckChanged(CompoundButton buttonView, boolean isChecked);
    boolean onViewLongClicked(View v);
    void onFocusChanged(boolean hasFocus);
    void initViews();
    void initData();
    void loadData();
    void initListeners();
    void onRadioChecked(int checkedId);
    void onItemClicked(int position);
    boolean onItemLongClicked(int position);
    void onBroadcastReceived(Intent intent);
    void onHandleMessage(Message msg);
}
