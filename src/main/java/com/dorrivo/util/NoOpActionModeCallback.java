/*
 * ActionMode callback that refuses every action mode; AppUtil.disableTextSelection uses it to stop
 * the long-press selection menu.
 */
package com.dorrivo.util;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * 用于禁止文本框长按选取的回调类，空的实现
 */
final class NoOpActionModeCallback implements ActionMode.Callback {

	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return false;
	}

	/**
	 * Returning false aborts the action mode at creation, so the other callbacks do not get a mode
	 * to work on.
	 */
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	public void onDestroyActionMode(ActionMode mode) {
		// 空的实现
	}

	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}
}
