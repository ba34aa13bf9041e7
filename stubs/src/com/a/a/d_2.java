// Stand-in for fastjson's JSONException under its shrunk name.
package com.a.a;

import com.alibaba.fastjson.JSONException;

public class d_2 extends JSONException {

	public d_2(JSONException cause) {
		super(cause.getMessage(), cause);
	}
}
