/*
 * Callback that receives each complete JSON frame body, called on FrameParserThread's thread.
 */
package com.dorrivo.futures.api;

public interface MessageListener {
	
	public void onMessage(String echo);
}
