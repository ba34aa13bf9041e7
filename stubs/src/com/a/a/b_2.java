// Stand-in for fastjson's JSONArray under its shrunk name; wraps a com.alibaba.fastjson.JSONArray.
package com.a.a;

import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;

public class b_2 extends JSONArray {

	/** Shares the given list: changes through either are seen through both. */
	b_2(List<Object> list) {
		super(list);
	}

	/** getJSONObject */
	public e a(int index) {
		try {
			return e.wrap(getJSONObject(index));
		} catch (JSONException ex) {
			throw new d_2(ex);
		}
	}

	/** getString */
	public String b(int index) {
		return getString(index);
	}
}
