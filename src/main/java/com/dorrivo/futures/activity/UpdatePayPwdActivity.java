/*
 * Hosts two pages in a TabHost, tagged "update" and "reset", and switches between them from a
 * RadioGroup rather than from the TabHost's own indicators. initViews builds both tabs, with
 * content factories created from this activity, and opens on "update". onRadioChecked maps the two
 * radio ids onto those tags.
 */
package com.dorrivo.futures.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.dorrivo.futures.R;
import com.dorrivo.futures.base.StubActivity;
import com.dorrivo.futures.home.ResetPayPwdView;
import com.dorrivo.futures.home.UpdatePayPwdView;

public class UpdatePayPwdActivity extends StubActivity
{

	private ImageView backButton;
	private RadioGroup tabGroup;
	private TabHost tabHost;
	private LayoutInflater inflater;
	private TabHost.TabSpec tabSpec;
	UpdatePayPwdView updateTab;
	ResetPayPwdView resetTab;

	@Override
	public final void initViews()
	{
		setContentView(R.layout.activity_update_pay_pwd);
		inflater = LayoutInflater.from(this);
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
		// setup() must be called before addTab when the TabHost is found by id instead of coming
		// from a TabActivity.
		tabHost.setup();
		tabSpec = tabHost.newTabSpec("update");
		// Created before its tab is added; the field is package-visible, like resetTab.
		updateTab = new UpdatePayPwdView(this, inflater);
		tabSpec.setContent(new UpdatePayPwdInputTabFactory(this));
		tabSpec.setIndicator("update");
		tabHost.addTab(tabSpec);
		tabSpec = tabHost.newTabSpec("reset");
		resetTab = new ResetPayPwdView(this, inflater);
		tabSpec.setContent(new UpdatePayPwdPhoneTabFactory(this));
		tabSpec.setIndicator("reset");
		tabHost.addTab(tabSpec);
		// The screen always opens on the update tab.
		tabHost.setCurrentTabByTag("update");
		backButton = (ImageView)findViewById(R.id.img_left_arrow_activity_update_pay_pwd);
		tabGroup = (RadioGroup)findViewById(R.id.selector_tab_group);
	}

	@Override
	public final void initListeners()
	{
		backButton.setOnClickListener(this);
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public final void onRadioChecked(int id)
	{
		switch(id)
		{
		// Ids other than the two radio buttons leave the current tab as it is.
		default:
			break;
		case R.id.rb_update_activity_update_pay_pwd: 
			tabHost.setCurrentTabByTag("update");
			break;
		case R.id.rb_reset_activity_update_pay_pwd: 
			tabHost.setCurrentTabByTag("reset");
			break;
		}
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
			case R.id.img_left_arrow_activity_update_pay_pwd:
				finish();
				break;
			default:
				break;
		}
	}

}
