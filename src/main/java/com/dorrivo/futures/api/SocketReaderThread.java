/*
 * Thread that polls the SocketConnection selector, reads ready bytes into a persistent buffer,
 * decodes them as UTF-8 and feeds the text to SocketManager. Any read error, end of stream or
 * exception sets paused. The loop then skips all work until ManagerHandler clears paused after a
 * successful send. When select returns nothing or the selector is closed, a fresh selector is
 * requested.
 */
package com.dorrivo.futures.api;

import com.dorrivo.util.AppUtil;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.Set;

public final class SocketReaderThread extends Thread {
	
	// 跨越两次读取的多字节字符留到下次解码
	private final ByteBuffer buffer = ByteBuffer.allocate(1024);
	
	/**
	 * REPLACE substitutes bad byte sequences instead of throwing.
	 */
	private final CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder().onMalformedInput(CodingErrorAction.REPLACE);
	
	private volatile boolean running = true;
	
	private volatile boolean paused = false;
	
	// 设置暂停标志位
	public final void setPaused(boolean paused) {
		this.paused = paused;
	}
	
	// 设置运行标志位
	public final void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public final void run() {
		while (running) {
			if (paused) {
				continue;
			}
			
			try {
				Selector selector = SocketConnection.getInstance().getSelector();
				
				if (selector != null) {
					// select blocks until a registered key is ready; zero ready keys or a closed
					// selector leads to reopenSelector below.
					if (selector.isOpen() && selector.select() > 0) {
						Set<SelectionKey> selectionKeys = selector.selectedKeys();
						
						for (SelectionKey selectionKey : selectionKeys) {
							if (selectionKey.isReadable()) {
								SocketChannel socketChannel = (SocketChannel) selectionKey.channel();
								
								// 读取套接字管道中的数据
								int bytes = 0;
								
								try {
									if (socketChannel.isOpen()) {
										bytes = socketChannel.read(buffer);
									}
								} catch (Exception e) {
									AppUtil.logException(e);
									paused = true;
								}
								
								// flip exposes the new bytes together with any undecoded tail that
								// compact kept from the previous pass.
								buffer.flip();
								
								String echo = "";
								
								try {
									if (bytes > 0) {
										CharBuffer chars = CharBuffer.allocate(1024);
										// 1024 bytes of UTF-8 decode to at most 1024 chars, so
										// this buffer always fits and every complete character is
										// consumed.
										decoder.decode(buffer, chars, false);
										chars.flip();
										echo = chars.toString().trim();
										// feed never receives line breaks; frame boundaries come
										// only from the length prefixes.
										echo = echo.replace("\r\n", "");
										
										// 将返回的数据送入解析器
										SocketManager.getInstance().feed(echo);
									} else {
										paused = true;
									}
								} catch (Exception e) {
									AppUtil.logException(e);
									paused = true;
								}
								
								AppUtil.logDebug(">>Socket初始返回结果：" + echo);
								
								buffer.compact();
							}

							try {
								if (selectionKey.isValid()) {
									selectionKey.interestOps(SelectionKey.OP_READ);
								}
								
								// Removed from the selected set, so it is reported again only on a
								// new read event.
								selectionKeys.remove(selectionKey);
							} catch (Exception e) {
								AppUtil.logException(e);
								paused = true;
							}
						}
					} else {
						// 重新打开Selector
						SocketConnection.getInstance().reopenSelector();
					}
				}
			} catch (Exception e) {
				AppUtil.logException(e);
				paused = true;
			}
		}
	}
}
