/*
 * Background thread that collects raw text passed to append and splits it into frames of the form
 * length;body, handing each body that parses as JSON to the listener. append adds text and sets
 * pending under the thread's own monitor. run parses the whole buffer and then waits, unless an
 * append arrived while it was parsing. Bad prefixes or bodies are skipped by deleting up to a
 * closing brace, or by clearing the whole buffer.
 */
package com.dorrivo.futures.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dorrivo.util.AppUtil;

public final class FrameParserThread extends Thread {
	
	private volatile boolean running = true;
	
	/**
	 * Set by append and cleared by run, so a notify that arrives while run is parsing is not lost.
	 */
	private boolean pending = false;
	
	private StringBuffer buffer = new StringBuffer();
	
	private MessageListener listener;
	
	// 设置监听者
	public final void setListener(MessageListener listener) {
		this.listener = listener;
	}
	
	// 添加数据
	public final void append(String data) {
		synchronized (this) {
			buffer.append(data);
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
			synchronized (buffer) {
				int len = buffer.length();
				
				// 报文格式：长度;内容
				while (len > 0) {
					int semicolon = buffer.indexOf(";");
					
					// With no semicolon, or one at index 0 (an empty length), no frame can start
					// here, so everything buffered is dropped.
					if (semicolon <= 0) {
						buffer.delete(0, buffer.length());
						
						break;
					}
					
					String length = buffer.substring(0, semicolon);
					
					if (TextUtils.isDigitsOnly(length)) {
						int frameSize = Integer.parseInt(length);
						
						String rest = buffer.substring(semicolon + 1);
						
						int realSize = rest.length();
						
						// More text than the frame: for "3;abc4;wxyz" frameSize is 3 and the frame
						// is "abc", and 1+3+1=5 chars are deleted, so the loop continues at
						// "4;wxyz".
						if (realSize > frameSize) {
							String frame = rest.substring(0, frameSize);
							
							try {
								JSON.parse(frame);
								
								// 监听结果
								if (listener != null) {
									listener.onMessage(frame);
								}
								
								buffer.delete(0, semicolon + frameSize + 1);
							} catch (Exception e) {
								// For a body that is not JSON, text through the last } before the
								// next ; is deleted and the loop rescans from there.
								if (rest.indexOf(";") != -1 && rest.indexOf("}") != -1) {
									String head = rest.substring(0, rest.indexOf(";"));
									
									int lastIndexOfBrace = head.lastIndexOf("}");
									
									buffer.delete(0, semicolon + lastIndexOfBrace + 2);
								} else {
									buffer.delete(0, buffer.length());
									
									break;
								}
							}
						} else if (frameSize == realSize) {
							try {
								JSON.parse(rest);
								
								// 监听结果
								if (listener != null) {
									listener.onMessage(rest);
								}
							} catch (Exception e) {
								// 无法解析的帧直接丢弃
							}
							
							buffer.delete(0, semicolon + frameSize + 1);
							
							break;
						} else {
							break;
						}
					} else {
						// For a non-digit prefix, text through its last } is deleted and scanning
						// resumes; with no brace the buffer is cleared.
						if (length.indexOf("}") != -1) {
							int lastIndexOfBrace = length.lastIndexOf("}");
							
							buffer.delete(0, lastIndexOfBrace + 1);
							
							continue;
						}
						
						buffer.delete(0, buffer.length());
						
						break;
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
