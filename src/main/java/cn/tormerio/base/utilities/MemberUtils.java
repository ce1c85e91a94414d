/*
 * The login flag is one boolean in the private preferences file "loginFile", written with a
 * synchronous commit. The module getters return the first project tab whose system tab name
 * matches, or null.
 */
package cn.tormerio.base.utilities;

import android.content.Context;

import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.AppsProjectInfo;

import org.json.JSONObject;

/**
 * 会员登录状态与会员、微商城、论坛模块的标签信息
 */
public final class MemberUtils {

	/** 登录成功后是否返回要求登录的页面 */
	public static boolean returnAfterLogin;

	public static boolean isLogin(Context context) {
		// False when the key has never been written.
		return (Boolean) ConfigUtils.readConfig(context, "loginFile", "IsLogin", false, ConfigUtils.TYPE_BOOLEAN);
	}

	public static void setLogin(boolean login, Context context) {
		ConfigUtils.saveConfig(context, "loginFile", "IsLogin", login, ConfigUtils.TYPE_BOOLEAN, true);
	}

	public static AppsFragmentInfo getMemberAppsFragmentInfo(Context context) {
		return tab(context, "Member");
	}

	public static AppsFragmentInfo getMicro_MallFragmentInfo(Context context) {
		return tab(context, "MicroMall");
	}

	public static AppsFragmentInfo getMicro_MallFragmentfroum(Context context) {
		return tab(context, "Forum");
	}

	/** 项目信息中第一个该模块的标签，没有则为 null */
	static AppsFragmentInfo tab(Context context, String sysTabName) {
		for (AppsFragmentInfo info : AppsProjectInfo.getInstance(context).tabs) {
			// Case-sensitive match, scanned afresh on every call.
			if (sysTabName.equals(info.getSysTabName())) {
				return info;
			}
		}
		return null;
	}

	public static JSONObject subStringToJSONObject(String data) {
		return JSONUtils.subStringToJSONObject(data);
	}
}
