/*
 * Scrolls CreateOrderActivity's scroll view back to its top-left corner when run.
 */
package com.dorrivo.futures.activity;

final class ScrollToTopRunnable implements Runnable {

	ScrollToTopRunnable(CreateOrderActivity orderActivity) {
		this.orderActivity = orderActivity;
	}

	@Override
	public final void run() {
		// Both offsets are 0, so scrolling resets both vertically and horizontally.
		this.orderActivity.scrollView.scrollTo(0, 0);
	}

	final CreateOrderActivity orderActivity;
}
