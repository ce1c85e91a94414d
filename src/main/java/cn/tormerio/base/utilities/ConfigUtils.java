/*
 * Typed wrapper over private SharedPreferences files. The type code selects the boolean or string
 * getter and putter, and any other code throws IllegalArgumentException.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写；type：2 boolean，5 String
 */
public final class ConfigUtils {

	public static final int TYPE_BOOLEAN = 2;
	public static final int TYPE_STRING = 5;

	public static Object readConfig(Context context, String file, String key, Object defValue, int type) {
		SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		switch (type) {
		case TYPE_BOOLEAN:
			// defValue must be a Boolean; null or another type throws on the cast or unboxing.
			return sp.getBoolean(key, (Boolean) defValue);
		case TYPE_STRING:
			return sp.getString(key, (String) defValue);
		default:
			throw new IllegalArgumentException("type " + type);
		}
	}

	public static void saveConfig(Context context, String file, String key, Object value, int type, boolean commit) {
		SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		switch (type) {
		case TYPE_BOOLEAN:
			editor.putBoolean(key, (Boolean) value);
			break;
		case TYPE_STRING:
			editor.putString(key, (String) value);
			break;
		default:
			throw new IllegalArgumentException("type " + type);
		}
		// commit writes synchronously; apply returns at once and writes to disk later.
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}
}
