// Stand-in for fastjson's JSONObject under its shrunk name; wraps a com.alibaba.fastjson.JSONObject and shares its data.
package com.a.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONAware;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/** Not a JSONObject subclass: com.json.core.JsonObject is also an e and needs a static parse(String), which JSON declares final. */
public class e implements JSONAware {

	/** The data; shared with the object this one was taken from. */
	final JSONObject json;

	public e() {
		this(new JSONObject());
	}

	e(JSONObject json) {
		this.json = json;
	}

	/** Another name for the same data. */
	protected e(e other) {
		this(other.json);
	}

	static e wrap(JSONObject json) {
		return json == null ? null : new e(json);
	}

	/** parseObject */
	public static e b(String text) {
		try {
			return wrap(JSON.parseObject(text));
		} catch (JSONException ex) {
			throw new d_2(ex);
		}
	}

	/** put; an e is stored as its data, so that it stays shared. */
	public void a(String key, Object value) {
		json.put(key, value instanceof e ? ((e) value).json : value);
	}

	/** toJSONString */
	public String a() {
		return json.toJSONString();
	}

	/** getJSONObject */
	public e c(String key) {
		try {
			return wrap(json.getJSONObject(key));
		} catch (JSONException ex) {
			throw new d_2(ex);
		}
	}

	/** getJSONArray */
	public b_2 d(String key) {
		try {
			JSONArray array = json.getJSONArray(key);
			return array == null ? null : new b_2(array);
		} catch (JSONException ex) {
			throw new d_2(ex);
		}
	}

	/** getIntValue */
	public int e(String key) {
		try {
			return json.getIntValue(key);
		} catch (JSONException ex) {
			throw new d_2(ex);
		}
	}

	/** getDouble */
	public Double f(String key) {
		try {
			return json.getDouble(key);
		} catch (JSONException ex) {
			throw new d_2(ex);
		}
	}

	/** getDoubleValue */
	public double g(String key) {
		try {
			return json.getDoubleValue(key);
		} catch (JSONException ex) {
			throw new d_2(ex);
		}
	}

	/** getString */
	public String h(String key) {
		return json.getString(key);
	}

	public boolean containsKey(String key) {
		return json.containsKey(key);
	}

	@Override
	public String toJSONString() {
		return json.toJSONString();
	}

	@Override
	public String toString() {
		return json.toJSONString();
	}
}
