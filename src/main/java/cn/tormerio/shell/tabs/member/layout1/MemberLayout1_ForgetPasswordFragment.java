/*
 * Single-field form that posts the entered user name to the forgot-password action; no member id
 * is sent.
 */
package cn.tormerio.shell.tabs.member.layout1;

import cn.tormerio.shell.wuweikongjian.R;

import java.util.Map;

/**
 * 忘记密码：按用户名申请找回
 */
public class MemberLayout1_ForgetPasswordFragment extends MemberFormFragment {

	int[] texts() {
		return new int[] { R.string.forget_title, R.string.hint_username, R.string.username_or_phone_is_empty, 0, 0 };
	}

	String action() {
		return "tabs_forgetPassword.action";
	}

	/**
	 * text2 is always empty here because the second field is hidden.
	 */
	void fill(Map<String, String> params, String text1, String text2) {
		params.put("userName", text1);
	}
}
