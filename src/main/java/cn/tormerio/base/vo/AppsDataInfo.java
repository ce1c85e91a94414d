/*
 * Holds the application context and resolves the server address: the saved address unless the read
 * returns null, otherwise the production entry from the servers table in AppsProjectInfo. The Set
 * methods copy a named entry into the saved configuration.
 */
package cn.tormerio.base.vo;

import android.content.Context;

import cn.tormerio.base.utilities.ConfigUtils;

/**
 * 服务器地址与皮肤路径；所选服务器保存在配置中
 */
public class AppsDataInfo {

	private static AppsDataInfo instance;
	private final Context context;

	private AppsDataInfo(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AppsDataInfo getInstance(Context context) {
		// A new instance replaces the old one if a different application context is passed.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new AppsDataInfo(context);
		}
		return instance;
	}

	public String getServer() {
		String server = (String) ConfigUtils.readConfig(context, "server", "address", null, ConfigUtils.TYPE_STRING);
		return server != null ? server : address("production");
	}

	public String getSkinPath() {
		return AppsProjectInfo.getInstance(context).skinPath;
	}

	public void SetProductionServer() {
		choose("production");
	}

	public void SetDevelopment_118Server() {
		choose("development118");
	}

	public void SetDevelopment_108Server() {
		choose("development108");
	}

	private String address(String name) {
		// optString returns an empty string for an unknown name, and that empty value is what
		// choose would save.
		return AppsProjectInfo.getInstance(context).servers.optString(name);
	}

	private void choose(String name) {
		ConfigUtils.saveConfig(context, "server", "address", address(name), ConfigUtils.TYPE_STRING, true);
	}
}
