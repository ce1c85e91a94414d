/*
 * Lazily parses the bundled project file once into a shared instance that holds the app ID, skin
 * path, server table, two flags and the tab list.
 */
package cn.tormerio.base.vo;

import android.content.Context;

import cn.tormerio.base.utilities.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目信息：读取 assets/projectinfo/projectinfo.json
 */
public class AppsProjectInfo {

	private static AppsProjectInfo instance;

	public String appID;
	public String skinPath;
	public JSONObject servers;
	public boolean serverChoice;
	public boolean openCache;
	public List<AppsFragmentInfo> tabs = new ArrayList<AppsFragmentInfo>();

	public static synchronized AppsProjectInfo getInstance(Context context) {
		if (instance == null) {
			try {
				JSONObject obj = new JSONObject(CommonUtils.readAsset(context, "projectinfo/projectinfo.json"));
				AppsProjectInfo info = new AppsProjectInfo();
				// appID, skinPath, servers and tabs are required; if any one is missing, the whole
				// load fails.
				info.appID = obj.getString("appID");
				info.skinPath = obj.getString("skinPath");
				info.servers = obj.getJSONObject("servers");
				// Both flags default to false when absent.
				info.serverChoice = obj.optBoolean("serverChoice");
				info.openCache = obj.optBoolean("openCache");
				JSONArray array = obj.getJSONArray("tabs");
				for (int i = 0; i < array.length(); i++) {
					info.tabs.add(AppsFragmentInfo.createFromJSON(array.getJSONObject(i)));
				}
				// Assigned only after a full parse, so a failure leaves instance null and the next
				// call tries again.
				instance = info;
			} catch (Exception e) {
				throw new IllegalStateException("projectinfo.json", e);
			}
		}
		return instance;
	}
}
