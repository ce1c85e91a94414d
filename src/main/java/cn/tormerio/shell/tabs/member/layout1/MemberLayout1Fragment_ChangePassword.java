/*
 * Change-password form: the old password goes in field1 and the new one in field2. Both are
 * required and are sent with the saved member id.
 */
package cn.tormerio.shell.tabs.member.layout1;

import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.shell.wuweikongjian.R;

import java.util.Map;

/**
 * 修改密码：原密码与新密码
 */
public class MemberLayout1Fragment_ChangePassword extends MemberFormFragment {

	int[] texts() {
		return new int[] { R.string.change_password_title, R.string.hint_old_password, R.string.password_is_empty,
				R.string.hint_new_password, R.string.new_password_is_empty };
	}

	String action() {
		return "tabs_changePassword.action";
	}

	void fill(Map<String, String> params, String text1, String text2) {
		params.put("memberId", memberId());
		params.put("password", text1);
		params.put("newPassword", text2);
	}

	@Override
	void succeeded() {
		// Saves the new password to loginFile before popping, so the logout path that refills the
		// login fields picks up the changed password.
		ConfigUtils.saveConfig(getActivity(), "loginFile", "password", field2.getText().toString(), ConfigUtils.TYPE_STRING, true);
		super.succeeded();
	}
}
