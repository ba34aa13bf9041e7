// Stand-in for com.json.core.JsonArray, the app's other name for fastjson's JSONArray.
package com.json.core;

import com.alibaba.fastjson.JSONArray;

public class JsonArray extends JSONArray {
}
