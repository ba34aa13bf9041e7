/*
 * Every second, while refreshEnabled is set and the "trade" tab is current, queries scheme data
 * for the international or the domestic code set, chosen by whether the first trade radio is
 * checked. When refresh is disabled, it calls refreshOnIdle() at most once per 5000 ms, timed with
 * lastHeartbeat.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.AppUtil;
import com.dorrivo.futures.api.TradeApi;

final class MainRefreshTask implements Runnable {
	MainRefreshTask(MainActivity activity) {
		this.mainActivity = activity;
	}

	public final void run() {
		if (this.mainActivity.refreshEnabled) {
			if (this.mainActivity.tabHost.getCurrentTabTag().equals("trade")) {
				try {
					if (this.mainActivity.tradeView.firstTabRadio.isChecked())
						TradeApi.queryScheme(this.mainActivity,
								this.mainActivity.internationalCodes, 1, 1, 1, 10, null,
								this.mainActivity.handler);
					else
						TradeApi.queryScheme(this.mainActivity,
								this.mainActivity.domesticCodes, 1, 1, 1, 10, null,
								this.mainActivity.handler);
				} catch (Exception e) {
					AppUtil.logException(e);
				}
			}
		}
		// Posted before the early returns below, so the task repeats whether refresh is enabled or
		// not.
		this.mainActivity.handler.postDelayed(this, 1000L);
		if (this.mainActivity.refreshEnabled)
			return;
		long now = System.currentTimeMillis();
		// A gap of exactly 5000 ms still returns; 5001 ms lets refreshOnIdle() run.
		if (now - this.mainActivity.lastHeartbeat <= 5000L)
			return;
		this.mainActivity.refreshOnIdle();
		this.mainActivity.lastHeartbeat = now;
	}

	final MainActivity mainActivity;
}
