/*
 * Fetches the logged-in member's posts on each view creation and shows them in a two-line list:
 * the title above the date and content. The request sends only the saved member id, to the action
 * returned by action(); subclasses override that method together with title(). A failed request
 * shows the no-network empty view. A finished one builds a new adapter and shows the empty view
 * only when no rows were parsed.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.JSONUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.shell.wuweikongjian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的帖子：会员发表的帖子列表，没有时显示空视图
 */
public class Member_layout1Fragment_MyForum extends AppsNormalFragment implements HttpRequestListener {

	private ListView listView;
	private AppsEmptyView emptyView;

	/**
	 * Overridden by subclasses to fetch a different list; the value is appended to the server's
	 * /Apps123/ path.
	 */
	String action() {
		return "tabs_getMyForum.action";
	}

	int title() {
		return R.string.my_forum;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_member_layout1_forum, container, false);
		listView = (ListView) view.findViewById(R.id.member_forum_list);
		emptyView = (AppsEmptyView) view.findViewById(R.id.member_forum_empty);
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberId", (String) ConfigUtils.readConfig(getActivity(), "loginFile", "memberId", null, ConfigUtils.TYPE_STRING));
		// Posted on every onCreateView, so coming back to this page fetches the list again instead
		// of reusing rows.
		new AppsHttpRequest(getActivity()).post(this, AppsDataInfo.getInstance(getActivity()).getServer() + "/Apps123/" + action(), params);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(title()));
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String url) {
		emptyView.setNotNetShow();
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String url, String body) {
		// A body that is not a JSON array yields null and therefore zero rows, which shows the
		// empty view rather than an error.
		JSONArray array = JSONUtils.subStringToJSONArray(body);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			Map<String, String> row = new HashMap<String, String>();
			row.put("title", obj.optString("title"));
			// Example: createDate "D" and content "C" become "D  C", with two spaces. optString
			// gives an empty string for missing keys.
			row.put("content", obj.optString("createDate") + "  " + obj.optString("content"));
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[] { "title", "content" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		emptyView.setEmptyContentShow();
		emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
