/*
 * A serializable category with a code and a display name, read from JSON.
 */
package cn.tormerio.base.vo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 图片信息的栏目：编号与名称（PhotoInfoTabCategory 同为此类）
 */
public class CategoryVO implements Serializable {

	private String code;
	private String name;

	public static CategoryVO createFromJSON(JSONObject obj) throws JSONException {
		CategoryVO vo = new CategoryVO();
		// code is required and throws JSONException if absent; name defaults to an empty string.
		vo.code = obj.getString("code");
		vo.name = obj.optString("name");
		return vo;
	}

	public String getCode() {
		return code;
	}

	public String getItemName() {
		return name;
	}
}
