/*
 * Polls scheme data through TradeApi once a second on the activity's handler while needsRefresh is
 * set, and otherwise calls refreshOnIdle() at most once per 5000 ms. Each run reposts itself, so a
 * single initial post keeps the loop going.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.AppUtil;
import com.dorrivo.futures.api.TradeApi;

/**
 * 定时刷新执行类
 */
final class ContractDetailRefreshRunnable implements Runnable {

	final ContractDetailActivity activity;

	ContractDetailRefreshRunnable(ContractDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.needsRefresh) {
			try {
				TradeApi.queryScheme(activity, activity.marketCode, activity.tradeType, 1, 1, 10, null, activity.handler);
			} catch (Exception e) {
				AppUtil.logException(e);
			}
		}
		// Queued before the idle branch, so the next tick is already scheduled even if
		// refreshOnIdle() throws.
		activity.handler.postDelayed(this, 1000L);
		// While paused, refreshOnIdle() runs at most once every 5000 ms or more.
		if (!activity.needsRefresh) {
			// 不刷新时每隔5000毫秒执行一次
			long current = System.currentTimeMillis();
			if (current - activity.lastHeartbeat > 5000L) {
				activity.refreshOnIdle();
				// Stamped after the idle call; e.g. lastHeartbeat 10000 and now 15001 runs it and
				// stores 15001.
				activity.lastHeartbeat = current;
			}
		}
	}
}
