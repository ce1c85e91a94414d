/*
 * One page of a category's items, parsed strictly from JSON into PageInfo entries.
 */
package cn.tormerio.base.vo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片信息的一页：当前页、该栏目条目总数与本页条目
 */
public class PhotoInfoTabVO {

	private int current;
	private int count;
	private final List<PageInfo> pageInfolist = new ArrayList<PageInfo>();

	public static PhotoInfoTabVO createFromJSON(JSONObject obj) throws JSONException {
		// A null object is reported as JSONException, so callers handle one error type.
		if (obj == null) {
			throw new JSONException("no page");
		}
		PhotoInfoTabVO vo = new PhotoInfoTabVO();
		// current, count and the pageInfolist array are all required, and each array element must
		// be an object.
		vo.current = obj.getInt("current");
		vo.count = obj.getInt("count");
		JSONArray array = obj.getJSONArray("pageInfolist");
		for (int i = 0; i < array.length(); i++) {
			vo.pageInfolist.add(PageInfo.createFromJSON(array.getJSONObject(i)));
		}
		return vo;
	}

	public int getCurrent() {
		return current;
	}

	public int getCount() {
		return count;
	}

	public List<PageInfo> getPageInfolist() {
		return pageInfolist;
	}
}
