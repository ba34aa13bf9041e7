// Stand-in for fastjson's JSON under its shrunk name; hands on to com.alibaba.fastjson.
package com.a.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

public class a_2 {

	/** parse */
	public static Object a(String text) {
		try {
			return JSON.parse(text);
		} catch (JSONException ex) {
			throw new d_2(ex);
		}
	}
}
