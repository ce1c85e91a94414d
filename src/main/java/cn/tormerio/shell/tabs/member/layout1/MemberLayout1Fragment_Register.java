/*
 * Register form: both fields are required and are sent as userName and password without a member
 * id. On success the page pops back by default.
 */
package cn.tormerio.shell.tabs.member.layout1;

import cn.tormerio.shell.wuweikongjian.R;

import java.util.Map;

/**
 * 注册：用户名与密码
 */
public class MemberLayout1Fragment_Register extends MemberFormFragment {

	int[] texts() {
		return new int[] { R.string.register_title, R.string.hint_username, R.string.username_or_phone_is_empty,
				R.string.hint_password, R.string.password_is_empty };
	}

	String action() {
		return "tabs_memberRegister.action";
	}

	void fill(Map<String, String> params, String text1, String text2) {
		params.put("userName", text1);
		params.put("password", text2);
	}
}
