/*
 * Routes clicks on home-page entries by view id. The guide entry opens WebViewHelpActivity with
 * url and title extras, and the simulated entry opens SimulatedFuturesActivity. The domestic and
 * foreign title entries switch the main TabHost to its "trade" tab and check a sub-tab radio in
 * the trade view. Any other id is ignored.
 */
package com.dorrivo.futures.home;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.dorrivo.futures.R;
import com.dorrivo.futures.activity.SimulatedFuturesActivity;
import com.dorrivo.futures.activity.WebViewHelpActivity;

final class HomeEntryClickListener implements View.OnClickListener {
	final HomePresenter presenter;

	HomeEntryClickListener(HomePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.newbie_guide_text:
			intent = new Intent(presenter.activity, WebViewHelpActivity.class);
			intent.putExtra("url", "http://app.example/static/guide.html");
			intent.putExtra("title", "新手指引");
			presenter.activity.startActivity(intent);
			break;
		case R.id.simulated_futures_text:
			intent = new Intent(presenter.activity,
					SimulatedFuturesActivity.class);
			presenter.activity.startActivity(intent);
			break;
		case R.id.txt_home_title_domestic:
			// Switching the TabHost leaves the bottom RadioGroup alone, so its child at index 1 is
			// checked by hand to match. The cast assumes that child is a RadioButton.
			presenter.activity.tabHost.setCurrentTabByTag("trade");
			
			((RadioButton) presenter.activity.tabRadioGroup.getChildAt(1)).setChecked(true);
			// The null check skips selecting the sub-tab while tradeView has not set
			// secondTabRadio yet.
			if(presenter.activity.tradeView.secondTabRadio != null) {
				presenter.activity.tradeView.secondTabRadio.setChecked(true);
			}
			break;
		case R.id.txt_home_title_foreign:
			presenter.activity.tabHost.setCurrentTabByTag("trade");
			
			((RadioButton) presenter.activity.tabRadioGroup.getChildAt(1)).setChecked(true);
			// The foreign entry mirrors the domestic one but selects firstTabRadio instead.
			if(presenter.activity.tradeView.firstTabRadio != null) {
				presenter.activity.tradeView.firstTabRadio.setChecked(true);
			}
			break;
		default:
			break;
		}
	}
}
