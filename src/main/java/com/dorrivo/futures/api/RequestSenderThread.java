/*
 * Thread that writes queued HandlerRequest packets to the SocketConnection and reports each result
 * to the request's Handler: what 1 with the packet on success, what 0 on failure. enqueue adds a
 * request and sets pending under the thread's monitor. run drains the queue and then waits for the
 * next enqueue. A failed request stays queued unless dropOnFailure is set, so it is sent again on
 * the next drain.
 */
package com.dorrivo.futures.api;

import android.os.Handler;
import android.os.Message;

import com.dorrivo.futures.model.HandlerRequest;
import com.dorrivo.util.AppUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RequestSenderThread extends Thread {
	
	private volatile boolean running = true;
	
	private boolean pending = false;
	
	/**
	 * CopyOnWriteArrayList lets the iterator walk a snapshot while remove and enqueue change the
	 * list.
	 */
	private List queue = new CopyOnWriteArrayList();
	
	// 清空队列
	public final void clearQueue() {
		queue.clear();
	}
	
	// 入队
	public final void enqueue(HandlerRequest request) {
		synchronized (this) {
			queue.add(request);
			pending = true;
			notify();
		}
	}
	
	// 设置运行标志位
	public final void setRunning(boolean running) {
		this.running = running;
	}
	
	@Override
	public final void run() {
		while (running) {
			synchronized (queue) {
				Iterator<HandlerRequest> iter = queue.iterator();
				
				while (iter.hasNext()) {
					HandlerRequest request = iter.next();
					
					Handler handler = request.callback;
					
					// 发送请求到服务器
					try {
						SocketConnection.getInstance().write(request.packet);
						
						queue.remove(request);
						
						if (handler != null) {
							Message message = handler.obtainMessage(1, request.packet);
							
							// 发送消息到UI线程
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						AppUtil.logException(e);
						
						// Heartbeats set dropOnFailure, so they are discarded on failure; ordinary
						// sends are kept for the next pass.
						if (request.dropOnFailure) {
							queue.remove(request);
						}
						
						if (handler != null) {
							Message message = handler.obtainMessage(0, request.packet);
							
							// 发送消息到UI线程
							handler.sendMessage(message);
						}
					}
				}
			}
			
			synchronized (this) {
				try {
					if (!pending) {
						wait();
					}
					pending = false;
				} catch (InterruptedException e) {
					AppUtil.logException(e);
				}
			}
		}
	}
}
