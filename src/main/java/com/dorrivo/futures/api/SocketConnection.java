/*
 * Singleton holding one non-blocking SocketChannel to ServerConfig's host and port, registered for
 * reads on a Selector that SocketReaderThread polls. The first getInstance connects, and a failure
 * is logged and leaves connected false instead of throwing. write pushes all bytes of a packet.
 * reconnect closes and reopens both channel and selector, and reopenSelector swaps in a fresh
 * selector for the same channel. getSelector, reconnect, reopenSelector and disconnect share the
 * instance lock.
 */
package com.dorrivo.futures.api;

import com.dorrivo.util.AppUtil;
import com.dorrivo.futures.settings.ServerConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class SocketConnection {
	
	private static volatile SocketConnection instance = null;
	
	
	private final int CONNECTION_TIMEOUT = 10000;
	
	private String host = "";
	private int port = 0;
	
	private SocketChannel channel = null;
	private Selector selector = null;
	
	private boolean connected = false;
	
	// 私有化构造函数
	private SocketConnection(String host) {
		this.host = host;
		this.port = ServerConfig.serverPort;
		
		try {
			connect();
			connected = true;
		} catch (Exception e) {
			connected = false;
			AppUtil.logException(e);
		}
	}
	
	// 单例获取Socket连接
	public static SocketConnection getInstance() {
		if (instance == null) {
			synchronized (SocketConnection.class) {
				if (instance == null) {
					instance = new SocketConnection(ServerConfig.serverHost);
				}
			}
		}
		return instance;
	}
	
	// 打开连接
	private void connect() throws IOException {
		boolean success = true;
		try {
			// Opening with an address connects in blocking mode before returning. Blocking is
			// switched off only afterwards, because a channel must be non-blocking to register
			// with a selector.
			channel = SocketChannel.open(new InetSocketAddress(host, port));
			
			if (channel != null) {
				channel.socket().setTcpNoDelay(true);
				channel.socket().setKeepAlive(true);
				channel.socket().setSoTimeout(CONNECTION_TIMEOUT);
				
				channel.configureBlocking(false);
				
				selector = Selector.open();
				
				if (selector != null) {
					channel.register(selector, SelectionKey.OP_READ);
				} else {
					success = false;
				}
			} else {
				success = false;
			}
		} catch (Throwable e) {
			// On any error both objects are closed before rethrowing, so a half-built connection
			// leaves nothing open.
			if (selector != null) {
				selector.close();
			}
			
			if (channel != null) {
				channel.close();
			}
			
			throw e;
		}
		
		if (!success && selector != null) {
			selector.close();
		}
		
		if (!success && channel != null) {
			channel.close();
		}
	}
	
	// 关闭连接
	private synchronized void disconnect() {
		try {
			if (channel != null) {
				channel.close();
			}
		} catch (IOException e) {
			AppUtil.logException(e);
		}
		
		try {
			if (selector != null) {
				selector.close();
			}
		} catch (IOException e) {
			AppUtil.logException(e);
		}
	}
	
	// 向服务器发送数据
	public final void write(String data) throws IOException {
		// getBytes uses the default charset. The loop repeats because a non-blocking write may
		// send only part of the buffer.
		ByteBuffer output = ByteBuffer.wrap(data.getBytes());
		
		while (output.hasRemaining()) {
			channel.write(output);
		}
		// Registering again with the same selector only resets the key's interest set to reads.
		channel.register(selector, SelectionKey.OP_READ);
		// 报文中含有凭据，只记录长度
		AppUtil.logDebug(">>Socket发送数据：" + data.length());
	}
	
	// 获取Selector
	public synchronized final Selector getSelector() {
		return selector;
	}
	
	// 重连
	public synchronized final boolean reconnect() {
		disconnect();
		
		try {
			connect();
			
			connected = true;
		} catch (Exception e) {
			connected = false;
			
			AppUtil.logException(e);
		}
		
		return connected;
	}
	
	// 重新打开Selector
	public synchronized final void reopenSelector() {
		if (channel != null && channel.isOpen() && selector != null && selector.isOpen()) {
			try {
				selector.close();
				
				selector = Selector.open();
				
				channel.register(selector, SelectionKey.OP_READ);
			} catch (IOException e) {
				AppUtil.logException(e);
			}
		}
	}
}
