/*
 * A serializable tab description filled from one element of the project file's tabs array.
 */
package cn.tormerio.base.vo;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 一个标签页的配置：标签ID、标题、系统模块名、布局与根Fragment类名
 */
public class AppsFragmentInfo implements Serializable {

	private String customizeTabId;
	private String title;
	private String sysTabName;
	private String layout;
	private String fragmentClass;

	/**
	 * Uses opt lookups only, so absent keys never raise JSONException.
	 */
	public static AppsFragmentInfo createFromJSON(JSONObject obj) {
		AppsFragmentInfo info = new AppsFragmentInfo();
		// Missing keys become empty strings, except fragmentClass, which stays null so callers can
		// tell it was absent.
		info.customizeTabId = obj.optString("customizeTabId");
		info.title = obj.optString("title");
		info.sysTabName = obj.optString("sysTabName");
		info.layout = obj.optString("layout");
		info.fragmentClass = obj.optString("fragmentClass", null);
		return info;
	}

	public String getCustomizeTabId() {
		return customizeTabId;
	}

	public void setCustomizeTabId(String customizeTabId) {
		this.customizeTabId = customizeTabId;
	}

	/**
	 * The title has no setter; it comes only from the JSON.
	 */
	public String getTitle() {
		return title;
	}

	public String getSysTabName() {
		return sysTabName;
	}

	public void setSysTabName(String sysTabName) {
		this.sysTabName = sysTabName;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public String getFragmentClass() {
		return fragmentClass;
	}
}
