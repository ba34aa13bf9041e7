/*
 * While the activity is active, queries scheme data every second for the up or the down contract
 * codes, chosen by whether upRadio is checked. While inactive, it calls refreshOnIdle() at most
 * every 5000 ms, timed with lastUpdateTime. Each run reposts itself on the handler.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.AppUtil;
import com.dorrivo.futures.api.TradeApi;

/**
 * 定时刷新执行类
 */
final class SimulatedFuturesRefreshRunnable implements Runnable {

	final SimulatedFuturesActivity activity;
	
	SimulatedFuturesRefreshRunnable(SimulatedFuturesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.isActive) {
			try {
				// Only the code set differs between the two calls; the other arguments are
				// identical.
				if (activity.upRadio.isChecked()) {
					TradeApi.queryScheme(activity, activity.upContractCodes, 2, 1, 1, 10, null, activity.handler);
				} else {
					TradeApi.queryScheme(activity, activity.downContractCodes, 2, 1, 1, 10, null, activity.handler);
				}
			} catch (Exception e) {
				AppUtil.logException(e);
			}
		}
		activity.handler.postDelayed(this, 1000L);
		// While inactive, refreshOnIdle() runs at most once every 5000 ms or more.
		if (!activity.isActive) {
			// 不刷新时每隔5000毫秒执行一次
			long current = System.currentTimeMillis();
			// The test is strictly greater: a gap of exactly 5000 ms waits for a later tick, and
			// 5001 runs.
			if (current - activity.lastUpdateTime > 5000L) {
				activity.refreshOnIdle();
				activity.lastUpdateTime = current;
			}
		}
	}
}
