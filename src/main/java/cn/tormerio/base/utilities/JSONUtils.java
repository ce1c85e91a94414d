/*
 * Parses server text that may be wrapped as name(...). unwrap strips the wrapper, and the parse
 * helpers return null on malformed JSON.
 */
package cn.tormerio.base.utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 去掉服务器应答的 callback( ... ) 包装后解析
 */
public final class JSONUtils {

	public static String unwrap(String data) {
		String s = data.trim();
		int open = s.indexOf('(');
		// E.g. " cb({"a":1}) " becomes {"a":1}; text starting with { or [ is kept.
		if (!s.startsWith("{") && !s.startsWith("[") && open >= 0 && s.endsWith(")")) {
			s = s.substring(open + 1, s.length() - 1);
		}
		return s;
	}

	public static JSONObject subStringToJSONObject(String data) {
		try {
			return new JSONObject(unwrap(data));
		} catch (JSONException e) {
			return null;
		}
	}

	public static JSONArray subStringToJSONArray(String data) {
		try {
			return new JSONArray(unwrap(data));
		} catch (JSONException e) {
			return null;
		}
	}
}
