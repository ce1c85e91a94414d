/*
 * Process-wide cache of raw server responses in one SQLite table keyed by url, tab id and category
 * id. save deletes the key's rows before inserting, so each key holds at most one row. read
 * returns the text of the lowest-page row, or null. Public methods store with a null category
 * (kept as an empty string) or a given one, and parse the text with JSONUtils into branch,
 * category or photo objects.
 */
package cn.tormerio.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.tormerio.base.utilities.JSONUtils;
import cn.tormerio.base.vo.CategoryVO;
import cn.tormerio.base.vo.PhotoInfoTabVO;
import cn.tormerio.base.vo.nh.BranchesInfors;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线缓存：按请求地址、标签ID（和栏目ID）保存服务器应答原文
 */
public final class CacheDatabaseManager {

	private static final CacheDatabaseManager instance = new CacheDatabaseManager();
	private SQLiteOpenHelper helper;
	private Context appContext;

	public static CacheDatabaseManager defaultManager() {
		return instance;
	}

	private synchronized SQLiteDatabase db(Context context) {
		// Rebuilds the helper only when the application context differs from the stored one;
		// getWritableDatabase creates the table on first use.
		if (helper == null || appContext != context.getApplicationContext()) {
			appContext = context.getApplicationContext();
			helper = new SQLiteOpenHelper(appContext, "cache.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					// No key constraint: uniqueness comes from save deleting before inserting.
					db.execSQL("CREATE TABLE cache (url TEXT, tabId TEXT, categoryId TEXT, page INTEGER, data TEXT)");
				}

				// The upgrade step is empty, so raising the version would keep the old table
				// unchanged.
				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}

	/**
	 * 保存一页应答，先清除同一地址、标签（和栏目）下的旧缓存
	 */
	void save(Context context, String url, String tabId, String categoryId, String data, int page) {
		SQLiteDatabase db = db(context);
		// key maps null to the empty string on both write and read. SQL equality never matches
		// NULL, so rows stored with a NULL category could not be read back.
		db.delete("cache", "url = ? AND tabId = ? AND categoryId = ?", new String[] { url, tabId, key(categoryId) });
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("tabId", tabId);
		values.put("categoryId", key(categoryId));
		values.put("page", page);
		values.put("data", data);
		db.insert("cache", null, values);
	}

	/**
	 * 读取缓存的应答原文，没有时为 null
	 */
	String read(Context context, String url, String tabId, String categoryId) {
		Cursor c = db(context).query("cache", new String[] { "data" }, "url = ? AND tabId = ? AND categoryId = ?",
				new String[] { url, tabId, key(categoryId) }, null, null, "page");
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			// finally releases the cursor even if getString throws.
			c.close();
		}
	}

	private static String key(String categoryId) {
		return categoryId == null ? "" : categoryId;
	}

	/**
	 * Stored under the empty category; the clearing is save's delete of the key's previous row.
	 */
	public void saveAndClear(Context context, String url, String tabId, String data, int page) {
		save(context, url, tabId, null, data, page);
	}

	/**
	 * 缓存的门店列表，没有或无法解析时为 null
	 */
	public List<BranchesInfors> ReadBranchesInforsCache(Context context, String url, String tabId) {
		String data = read(context, url, tabId, null);
		JSONArray array = data == null ? null : JSONUtils.subStringToJSONArray(data);
		return array == null ? null : BranchesInfors.createFromJSON(array);
	}

	public void saveHasCateGoryID(Context context, String url, String tabId, String data, int page, String categoryId) {
		save(context, url, tabId, categoryId, data, page);
	}

	/**
	 * 缓存的栏目列表，没有时为空列表
	 */
	public ArrayList<CategoryVO> ReadCategoryVOfromDetailCache(Context context, String url, String tabId) {
		ArrayList<CategoryVO> categories = new ArrayList<CategoryVO>();
		String data = read(context, url, tabId, null);
		JSONArray array = data == null ? null : JSONUtils.subStringToJSONArray(data);
		try {
			// A null array gives an empty list. A JSONException stops at that element and keeps
			// those already added.
			for (int i = 0; array != null && i < array.length(); i++) {
				categories.add(CategoryVO.createFromJSON(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return categories;
	}

	/**
	 * 缓存的某栏目第1页，没有时为 null
	 */
	public PhotoInfoTabVO ReadPhotoInfofromDetailCacheHasCategorycode(Context context, String url, String tabId, String categoryId) {
		// Matches only rows saved by saveHasCateGoryID with the same category id.
		String data = read(context, url, tabId, categoryId);
		try {
			return data == null ? null : PhotoInfoTabVO.createFromJSON(JSONUtils.subStringToJSONObject(data));
		} catch (JSONException e) {
			return null;
		}
	}
}
