/*
 * Polls hold positions on a one-second loop through the activity's handler. While refreshEnabled
 * is true, each tick sends a queryScheme request. While it is false, the task instead calls
 * refreshOnIdle at most about once every 5 seconds, measured from lastReceiveTime.
 */
package com.dorrivo.futures.activity;

import com.dorrivo.util.AppUtil;
import com.dorrivo.futures.api.TradeApi;

final class HoldPositionRefreshTask implements Runnable {
	HoldPositionRefreshTask(HoldPositionActivity activity) {
		this.holdPositionActivity = activity;
	}

	public final void run() {
		if (this.holdPositionActivity.refreshEnabled)
			try {
				TradeApi.queryScheme(this.holdPositionActivity,
						this.holdPositionActivity.code,
						this.holdPositionActivity.tradeType, 1, 1, 10, null,
						this.holdPositionActivity.handler);
			} catch (Exception e) {
				AppUtil.logException(e);
			}
		// The task reposts itself on every tick whatever the flag says, so polling continues until
		// it is removed from the handler.
		this.holdPositionActivity.handler.postDelayed(this, 1000L);
		if (this.holdPositionActivity.refreshEnabled)
			return;
		long now = System.currentTimeMillis();
		// Example: lastReceiveTime 0 and now 6000 gives 6000 > 5000, so refreshOnIdle runs and
		// lastReceiveTime becomes 6000; the next idle call comes no sooner than about 5 seconds
		// later.
		if (now - this.holdPositionActivity.lastReceiveTime <= 5000L)
			return;
		this.holdPositionActivity.refreshOnIdle();
		this.holdPositionActivity.lastReceiveTime = now;
	}

	final HoldPositionActivity holdPositionActivity;
}
