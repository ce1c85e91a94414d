/*
 * A serializable item read from one JSON object, with read-only getters.
 */
package cn.tormerio.base.vo;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 图片信息的一个条目
 */
public class PageInfo implements Serializable {

	private String title;
	private String picture1;
	private float rating1;
	private String price;
	private String unit;
	private String briefDescription;
	private String detailDescription;

	/**
	 * Every field is optional: missing strings become empty and a missing rating becomes 0.
	 */
	public static PageInfo createFromJSON(JSONObject obj) {
		PageInfo vo = new PageInfo();
		vo.title = obj.optString("title");
		vo.picture1 = obj.optString("picture1");
		// The rating is read as a double and narrowed to a float.
		vo.rating1 = (float) obj.optDouble("rating1", 0);
		// price is kept as text, not parsed.
		vo.price = obj.optString("price");
		vo.unit = obj.optString("unit");
		vo.briefDescription = obj.optString("briefDescription");
		vo.detailDescription = obj.optString("detailDescription");
		return vo;
	}

	public String getTitle() {
		return title;
	}

	public String getPicture1() {
		return picture1;
	}

	public float getRating1() {
		return rating1;
	}

	public String getPrice() {
		return price;
	}

	public String getUnit() {
		return unit;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	public String getDetailDescription() {
		return detailDescription;
	}
}
