/*
 * Concrete BaseActivity whose hooks are all empty, so it still gets the base class's receiver
 * registration, its place in the activity list and the socket request in onCreate, but sets up no
 * views. Both long-click hooks return false, so those events are not consumed.
 */
package com.dorrivo.futures.base;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;

public class StubActivity extends BaseActivity {
    @Override
    public void doClick(View view) {
    }

    @Override
    public void onCheckChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public boolean onViewLongClicked(View v) {
        return false;
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onRadioChecked(int checkedId) {

    }

    @Override
    public void onItemClicked(int position) {

    }

    @Override
    public boolean onItemLongClicked(int position) {
        return false;
    }

    @Override
    public void onBroadcastReceived(Intent intent) {

    }

    @Override
    public void onHandleMessage(Message msg) {

    }
}
