/*
 * Thread that, while reconnect is set, calls SocketConnection.reconnect every 2000 ms and clears
 * the flag itself once a reconnect succeeds.
 */
package com.dorrivo.futures.api;

import com.dorrivo.util.AppUtil;

public final class ReconnectThread extends Thread {
	
	private volatile boolean running = true;
	
	private volatile boolean reconnect = false;
	
	private final int RECONNECT_INTERVAL = 2000;
	
	// 设置重连标志位
	public final void setReconnecting(boolean reconnect) {
		this.reconnect = reconnect;
	}
	
	// 设置运行标志位
	public final void setRunning(boolean running) {
		this.running = running;
	}
	
	@Override
	public final void run() {
		while (running) {
			// While reconnect is false the loop repeats without sleeping until running or
			// reconnect changes.
			if (reconnect) {
				this.reconnect = !SocketConnection.getInstance().reconnect();
				
				try {
					sleep(RECONNECT_INTERVAL);
				} catch (InterruptedException e) {
					AppUtil.logException(e);
				}
			}
		}
	}
}
