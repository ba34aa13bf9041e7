// Stand-in for com.json.core.JsonObject, the app's other name for fastjson's JSONObject: it is a com.a.a.e.
package com.json.core;

import com.a.a.e;

public class JsonObject extends e {

	public JsonObject() {
	}

	private JsonObject(e other) {
		super(other);
	}

	/** parseObject */
	public static JsonObject parse(String text) {
		e parsed = b(text);
		return parsed == null ? null : new JsonObject(parsed);
	}

	/** put */
	public void put(String key, Object value) {
		a(key, value);
	}

	/** getIntValue */
	public int getInt(String key) {
		return e(key);
	}

	/** getString */
	public String getString(String key) {
		return h(key);
	}
}
