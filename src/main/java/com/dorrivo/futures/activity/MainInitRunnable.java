package com.dorrivo.futures.activity;

final class MainInitRunnable implements Runnable {
	MainInitRunnable(MainActivity a) {
		this.mainActivity = a;
	}

	public final void run() {
		this.mainActivity.loadData();
	}

	final MainActivity mainActivity;
}
