/*
 * Stores the project's cache switch, then either shows the server-choice dialog or goes straight
 * to initActivityData. initActivityData starts the fragment container and finishes the splash, so
 * the splash does not stay on the back stack.
 */
package cn.tormerio.shell.wuweikongjian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.utilities.CommonUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.vo.AppsProjectInfo;

/**
 * 启动页：项目配置要求时先选择服务器，然后进入主框架
 */
public class AppsSplashActivity extends Activity {

	/** 屏幕宽度（像素），应用启动时记下 */
	public static int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppsProjectInfo info = AppsProjectInfo.getInstance(this);
		// OpenCache under cache.data is rewritten from the project info on every launch.
		ConfigUtils.saveConfig(this, "cache.data", "OpenCache", info.openCache, ConfigUtils.TYPE_BOOLEAN, true);
		if (info.serverChoice) {
			CommonUtils.showServerChoiceDialog(this);
		} else {
			initActivityData();
		}
	}

	public void initActivityData() {
		AppsProjectInfo.getInstance(this);
		startActivity(new Intent(this, AppsFragmentContainerActivity.class));
		finish();
	}
}
