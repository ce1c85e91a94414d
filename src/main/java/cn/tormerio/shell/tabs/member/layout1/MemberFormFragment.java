/*
 * Base class for member forms with one or two fields; subclasses give the texts, the action name
 * and how the fields map to request parameters. onCreateView applies the hints and hides the
 * second field when it has no hint. A submit click checks the visible fields, adds projectId and
 * the subclass parameters, and posts to the server. A response with status 1 shows the server's
 * reason, or a default success text, and calls succeeded. Any other response shows the reason or a
 * failure text.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.JSONUtils;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.shell.wuweikongjian.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 会员的表单页面（注册、忘记密码、修改密码、会员信息）：一或两个输入框，提交到服务器
 */
abstract class MemberFormFragment extends AppsNormalFragment implements View.OnClickListener, HttpRequestListener {

	/**
	 * field2 is hidden when texts()[3] is 0, and its text is then skipped by the empty check.
	 */
	EditText field1, field2;

	/** {标题, 输入框1提示, 输入框1为空的提示, 输入框2提示（0 为无）, 输入框2为空的提示} */
	abstract int[] texts();

	/**
	 * Action file name appended to the server's /Apps123/ path.
	 */
	abstract String action();

	/** 两个输入框的内容放入请求参数 */
	abstract void fill(Map<String, String> params, String text1, String text2);

	/** 提交成功后：默认返回上一页 */
	void succeeded() {
		navigationFragment.pop();
	}

	/**
	 * Returns the member id saved at login, or null when none is stored. Subclasses that need it
	 * add it to the parameters themselves.
	 */
	String memberId() {
		return (String) ConfigUtils.readConfig(getActivity(), "loginFile", "memberId", null, ConfigUtils.TYPE_STRING);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_member_layout1_form, container, false);
		field1 = (EditText) view.findViewById(R.id.member_form_field1);
		field2 = (EditText) view.findViewById(R.id.member_form_field2);
		field1.setHint(texts()[1]);
		if (texts()[3] == 0) {
			field2.setVisibility(View.GONE);
		} else {
			field2.setHint(texts()[3]);
		}
		view.findViewById(R.id.member_form_submit).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(texts()[0]));
	}

	@Override
	public void onClick(View v) {
		String text1 = field1.getText().toString(), text2 = field2.getText().toString();
		// Example: change password with the old password filled and the new one empty. text1 is
		// not empty, texts()[3] is nonzero and text2 is empty, so the toast uses texts()[4].
		if (TextUtils.isEmpty(text1) || (texts()[3] != 0 && TextUtils.isEmpty(text2))) {
			Toast.makeText(getActivity(), texts()[TextUtils.isEmpty(text1) ? 2 : 4], Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("projectId", AppsProjectInfo.getInstance(getActivity()).appID);
		fill(params, text1, text2);
		new AppsHttpRequest(getActivity()).post(this,
				AppsDataInfo.getInstance(getActivity()).getServer() + "/Apps123/" + action(), params);
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String url) {
		Toast.makeText(getActivity(), R.string.not_net, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String url, String body) {
		JSONObject obj = JSONUtils.subStringToJSONObject(body);
		// reason stays null when the body is not JSON or has no reason key, because the null
		// fallback is kept rather than an empty string.
		String reason = obj == null ? null : obj.optString("reason", null);
		if (obj != null && obj.optInt("status") == 1) {
			Toast.makeText(getActivity(), reason != null ? reason : getString(R.string.sumbit_sucess), Toast.LENGTH_SHORT).show();
			succeeded();
		} else {
			Toast.makeText(getActivity(), reason != null ? reason : getString(R.string.sumbit_faile), Toast.LENGTH_SHORT).show();
		}
	}
}
