/*
 * Thread that, until requestStop, enqueues a packet with method code 500 built from the static
 * payload and sign every 3000 ms, with dropOnFailure true and the manager's handler as callback.
 */
package com.dorrivo.futures.api;

import android.os.Handler;

import com.dorrivo.util.AppUtil;

public final class HeartbeatThread extends Thread {
	
	public static String payload = "";
	public static String sign = "";
	
	private final int SEND_INTERVAL = 3000;
	
	private volatile boolean manualStop = false;
	
	private Handler handler = null;
	
	public HeartbeatThread(Handler handler) {
		this.handler = handler;
	}
	
	// 停止心跳线程
	public final void requestStop() {
		this.manualStop = true;
	}
	
	@Override
	public final void run() {
		// Resetting the flag here means a requestStop made before start has no effect.
		manualStop = false;
		
		while (!manualStop) {
			try {
				SocketManager.getInstance().enqueue(SocketManager.buildPacket(500, payload, 0, sign), true, handler);
			} catch (Exception e) {
				AppUtil.logException(e);
			}
			
			try {
				sleep(SEND_INTERVAL);
			} catch (InterruptedException e) {
				AppUtil.logException(e);
			}
		}
	}
}
