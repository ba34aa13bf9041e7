package com.dorrivo.futures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import com.dorrivo.futures.activity.LoginActivity;
import com.dorrivo.futures.activity.MainActivity;

import org.junit.Test;

public class MainScreenTest extends AppTestBase {

	@Test
	public void accountTabAsksForLoginAndPutsThePreviousTabBack() {
		MainActivity main = start(MainActivity.class);
		assertEquals(4, main.tabHost.getTabWidget().getTabCount());
		((RadioButton) main.findViewById(R.id.rb_stock_operation_activity_main)).setChecked(true);
		assertEquals("trade", main.tabHost.getCurrentTabTag());

		((RadioButton) main.findViewById(R.id.rb_wealth_activity_main)).setChecked(true);

		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
		assertEquals("trade", main.tabHost.getCurrentTabTag());
		assertTrue(((RadioButton) main.findViewById(R.id.rb_stock_operation_activity_main)).isChecked());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(!main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void homeTabShowsTheProductListsFromTheServer() {
		MainActivity main = start(MainActivity.class);
		ExpandableListView list = main.findViewById(R.id.elv_data_tab_home);
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		assertTrue(list.isGroupExpanded(1));
	}
}
