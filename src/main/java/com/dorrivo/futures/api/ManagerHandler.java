/*
 * Handler that turns send results from RequestSenderThread into connection state. A message with
 * what 0 (send failed) pauses the reader and turns on reconnecting. A message with what 1 (send
 * succeeded) turns reconnecting off and resumes reading.
 */
package com.dorrivo.futures.api;

import android.os.Handler;
import android.os.Message;

import com.dorrivo.util.AppUtil;

final class ManagerHandler extends Handler {
	
	final SocketManager manager;
	
	ManagerHandler(SocketManager manager) {
		this.manager = manager;
	}
	
	@Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0: // 连接失败
        	AppUtil.logDebug(">>Socket是否连接：false");
        	
        	// 开启读取线程锁
        	manager.setReaderPaused(true);
        	
        	// 执行重连操作
			manager.setReconnecting(true);
			
        	break;
        // Every successful heartbeat write reaches this case, so a running reconnect is switched
        // off after each one.
        case 1: // 连接成功
        	AppUtil.logDebug(">>Socket是否连接：true");
        	
        	// 关闭重连
        	manager.setReconnecting(false);
        	
        	// 关闭读取线程锁
        	manager.setReaderPaused(false);
        	
        	break;
        default:
            break;
        }
    }
}
