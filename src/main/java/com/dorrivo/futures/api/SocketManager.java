/*
 * Singleton that builds JSON packets and links five worker threads. Callers enqueue packets on
 * RequestSenderThread. SocketReaderThread pushes received text into FrameParserThread through
 * feed. HeartbeatThread enqueues periodic packets whose results reach ManagerHandler, which
 * toggles the reader pause and ReconnectThread. getInstance creates and starts the threads once.
 * release only sets stop flags and drops the instance, so a later getInstance builds new threads.
 */
package com.dorrivo.futures.api;

import com.alibaba.fastjson.JSONObject;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;

import com.dorrivo.futures.model.HandlerRequest;
import com.dorrivo.util.TextUtil;

import java.text.SimpleDateFormat;

public class SocketManager {
	
	private static volatile SocketManager instance = null;
	
	private HeartbeatThread heartbeat = null;
	private SocketReaderThread reader = null;
	private RequestSenderThread sender = null;
	private FrameParserThread parser = null;
	private ReconnectThread reconnecter = null;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new ManagerHandler(this);
	
	// 构造函数
	private SocketManager() {
		heartbeat = new HeartbeatThread(handler);
		reader = new SocketReaderThread();
		sender = new RequestSenderThread();
		parser = new FrameParserThread();
		reconnecter = new ReconnectThread();
	}
	
	// 单例获取Socket管理器
	public static SocketManager getInstance() {
		if (instance == null) {
			synchronized (SocketManager.class) {
				if (instance == null) {
					instance = new SocketManager();
					
					// 启动心跳线程
					instance.heartbeat.start();
					
					// 启动读取线程
					instance.reader.setRunning(true);
					// The reader starts unpaused; a failed heartbeat send later pauses it through
					// ManagerHandler.
					instance.reader.setPaused(false);
					instance.reader.start();
					
					// 启动发送线程
					instance.sender.setRunning(true);
					instance.sender.start();
					
					// 启动解析线程
					instance.parser.setRunning(true);
					instance.parser.start();
					
					// 启动重连线程
					instance.reconnecter.setRunning(true);
					instance.reconnecter.setReconnecting(false);
					instance.reconnecter.start();
				}
			}
		}
		return instance;
	}
	
	// 构建报文
	@SuppressLint("SimpleDateFormat")
	public static String buildPacket(int method, Object data, int apiType, String sign) {
		JSONObject params = new JSONObject();
		
		params.put("Method", method);
		// Local time to the second, as fourteen digits with the year first.
		params.put("TimeStamp", new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()));
		params.put("Data", data);
		params.put("Token", 0);
		params.put("Sign", sign);
		params.put("Version", "Android" + TextUtil.replaceIllegalChars(Build.VERSION.RELEASE, ""));
		params.put("ApiType", apiType);

		// Packets end with CRLF, while received frames are split by their length prefix.
		return params.toString() + "\r\n";
	}
	
	// 发送消息
	public final void send(int method, Object data, int apiType, String sign, Handler callback) {
		// Ordinary sends keep failed packets queued for another try, whereas heartbeats pass
		// dropOnFailure true.
		enqueue(buildPacket(method, data, apiType, sign), false, callback);
	}
	
	// 设置监听者
	public final void setListener(MessageListener listener) {
		parser.setListener(listener);
	}
	
	// 释放Socket管理器
	public static synchronized void release() {
		// Only flags are set here; each thread stops when its loop next checks its running flag.
		if (instance != null) {
			
			SocketManager manager = instance;
			
			// 停止心跳线程
			manager.heartbeat.requestStop();
			
			// 停止读取线程
			manager.reader.setPaused(true);
			manager.reader.setRunning(false);
			
			// 停止发送线程
			manager.sender.setRunning(false);
			
			// 停止解析线程
			manager.parser.setRunning(false);
			
			// 停止重连线程
			manager.reconnecter.setRunning(false);
			manager.reconnecter.setReconnecting(false);
			
			instance = null;
		}
	}
	
	// 接收Socket数据
	public final void feed(String data) {
		// Called by SocketReaderThread with decoded text that may hold part of a frame or several
		// frames.
		parser.append(data);
	}
	
	// 请求入队
	public final void enqueue(String packet, boolean dropOnFailure, Handler callback) {
		HandlerRequest request = new HandlerRequest(packet, dropOnFailure, callback);
		
		sender.enqueue(request);
	}
	
	// 设置读取线程锁标志位
	public final void setReaderPaused(boolean paused) {
		reader.setPaused(paused);
	}
	
	// 设置重连标志位
	public final void setReconnecting(boolean reconnecting) {
		reconnecter.setReconnecting(reconnecting);
	}
	
	// 清空发送队列
	public final void clearQueue() {
		sender.clearQueue();
	}
}
