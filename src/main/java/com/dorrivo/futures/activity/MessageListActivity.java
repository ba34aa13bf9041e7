/*
 * Hosts two message-list tabs, tagged "unread" and "read", inside a TabHost that is driven by a
 * RadioGroup instead of the TabHost's own indicators. Each tab's content comes from a tab factory
 * that wraps its own MessageListController, built with 2 for the unread tab and 3 for the read
 * tab. Checking a radio button switches the tab by tag, so the radio ids and tag strings must stay
 * in step.
 */
package com.dorrivo.futures.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorrivo.futures.R;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.home.MessageListController;

public class MessageListActivity extends StubActivity {

	private ImageView backButton;
	private TextView titleText;
	private RadioGroup tabGroup;

	private TabHost tabHost;
	private TabHost.TabSpec tabSpec;

	@Override
	public final void onRadioChecked(int id) {
		switch (id) {
		case R.id.message_list_tab_button1:
			tabHost.setCurrentTabByTag("unread");
			break;
		case R.id.message_list_tab_button2:
			tabHost.setCurrentTabByTag("read");
			break;
		}
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.message_list);

		backButton = (ImageView) findViewById(R.id.back);

		titleText = (TextView) findViewById(R.id.topbar_title);
		tabGroup = (RadioGroup) findViewById(R.id.message_list_tab_group);

		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must be called before tabs are added when the TabHost is found by id rather than
		// hosted by a TabActivity.
		tabHost.setup();

		LayoutInflater inflater = LayoutInflater.from(this);
		tabSpec = tabHost.newTabSpec("unread");
		MessageListController mlc = new MessageListController(MessageListActivity.this, inflater, 2);
		tabSpec.setContent(new MessageListUnreadTabFactory(this, mlc));
		tabSpec.setIndicator("unread");
		tabHost.addTab(tabSpec);

		tabSpec = tabHost.newTabSpec("read");
		mlc = new MessageListController(MessageListActivity.this, inflater, 3);
		tabSpec.setContent(new MessageListReadTabFactory(this, mlc));
		tabSpec.setIndicator("read");
		tabHost.addTab(tabSpec);

		// The unread tab starts selected, matching the first radio button.
		tabHost.setCurrentTabByTag("unread");
	}

	@Override
	public final void initData() {
		titleText.setText(getString(R.string.message_list_title));
	}

	@Override
	public final void initListeners() {
		backButton.setOnClickListener(this);
		tabGroup.setOnCheckedChangeListener(this);
	}

}
