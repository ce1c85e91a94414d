/*
 * A serializable page of team members. It parses the current page number, the total count and a
 * list of member objects, each through AboutTeamVO.
 */
package cn.tormerio.base.vo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页结果：当前页、总条数与本页数据
 */
public class Pagination implements Serializable {

	public int current;
	public int count;
	/**
	 * Holds the members in the order of the JSON array.
	 */
	public List<AboutTeamVO> pageInfoList = new ArrayList<AboutTeamVO>();

	public static Pagination createFromJSON(JSONObject obj) {
		Pagination page = new Pagination();
		page.current = obj.optInt("current");
		page.count = obj.optInt("count");
		// A missing array leaves the list empty, and missing numbers read as 0.
		JSONArray array = obj.optJSONArray("pageInfoList");
		for (int i = 0; array != null && i < array.length(); i++) {
			page.pageInfoList.add(AboutTeamVO.createFromJSON(array.optJSONObject(i)));
		}
		return page;
	}

	/**
	 * 团队成员
	 */
	public static class AboutTeamVO implements Serializable {
		private String id;
		private String title;
		private String jobTitle;
		private String departmentEmail;
		private String phone;
		private String picture1;

		/**
		 * Each member field falls back to an empty string when its key is absent.
		 */
		public static AboutTeamVO createFromJSON(JSONObject obj) {
			AboutTeamVO vo = new AboutTeamVO();
			vo.id = obj.optString("id");
			vo.title = obj.optString("title");
			vo.jobTitle = obj.optString("jobTitle");
			vo.departmentEmail = obj.optString("departmentEmail");
			vo.phone = obj.optString("phone");
			vo.picture1 = obj.optString("picture1");
			return vo;
		}

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getJobTitle() {
			return jobTitle;
		}

		public String getDepartmentEmail() {
			return departmentEmail;
		}

		public String getPhone() {
			return phone;
		}

		public String getPicture1() {
			return picture1;
		}
	}
}
