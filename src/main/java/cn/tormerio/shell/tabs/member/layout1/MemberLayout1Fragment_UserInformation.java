/*
 * Single-field form that prefills the member's surname and submits the change for the saved member
 * id.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.shell.wuweikongjian.R;

import java.util.Map;

/**
 * 会员信息：显示并修改姓名，成功后通知会员页重新加载
 */
public class MemberLayout1Fragment_UserInformation extends MemberFormFragment {

	int[] texts() {
		return new int[] { R.string.user_information_title, R.string.hint_surname, R.string.surname_is_empty, 0, 0 };
	}

	String action() {
		return "tabs_updateMember.action";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Requires navigationFragment to be a MemberLayout1Fragment with a loaded mMemberVo;
		// otherwise the cast or the getSurname call throws.
		field1.setText(((MemberLayout1Fragment) navigationFragment).mMemberVo.getSurname());
		return view;
	}

	void fill(Map<String, String> params, String text1, String text2) {
		params.put("memberId", memberId());
		params.put("surname", text1);
	}

	@Override
	void succeeded() {
		// The action name carries the app id, so it only reaches receivers registered for this
		// app's action. It is sent before the page pops.
		getActivity().sendBroadcast(new Intent("SentTOMember" + AppsProjectInfo.getInstance(getActivity()).appID));
		super.succeeded();
	}
}
