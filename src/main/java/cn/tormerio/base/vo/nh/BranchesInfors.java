/*
 * A serializable store record. createFromJSON turns a JSON array of objects into a list of
 * records, one per element and in order. Coordinates for both systems are kept as the strings the
 * JSON gives, and five picture fields sit in a fixed array.
 */
package cn.tormerio.base.vo.nh;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 门店信息（百度坐标 latitude/longitude，谷歌坐标 ggLatitude/ggLongitude）
 */
public class BranchesInfors implements Serializable {
	/**
	 * A fixed value, so Java serialization matches on it rather than on a computed one.
	 */
	private static final long serialVersionUID = 1L;

	private String id, branchName, address, phone, latitude, longitude, ggLatitude, ggLongitude, shortDescription;
	private boolean haveWifi, haveWC, allowCreditcard, haveCarpark;
	private final String[] pics = new String[5];

	public static ArrayList<BranchesInfors> createFromJSON(JSONArray array) {
		ArrayList<BranchesInfors> list = new ArrayList<BranchesInfors>();
		for (int i = 0; i < array.length(); i++) {
			// Missing strings become empty and missing flags become false.
			JSONObject o = array.optJSONObject(i);
			BranchesInfors b = new BranchesInfors();
			b.id = o.optString("id");
			b.branchName = o.optString("branchName");
			b.address = o.optString("address");
			b.phone = o.optString("phone");
			b.latitude = o.optString("latitude");
			b.longitude = o.optString("longitude");
			b.ggLatitude = o.optString("ggLatitude");
			b.ggLongitude = o.optString("ggLongitude");
			b.shortDescription = o.optString("shortDescription");
			b.haveWifi = o.optBoolean("haveWifi");
			b.haveWC = o.optBoolean("haveWC");
			b.allowCreditcard = o.optBoolean("allowCreditcard");
			b.haveCarpark = o.optBoolean("haveCarpark");
			// pic1 to pic5 fill pics[0] to pics[4], e.g. pics[2] comes from "pic3"; absent ones
			// are empty strings.
			for (int p = 0; p < 5; p++) {
				b.pics[p] = o.optString("pic" + (p + 1));
			}
			list.add(b);
		}
		return list;
	}

	/** 按分隔符拆分，如多个电话 */
	public String[] splitToStringList(String text, String separator) {
		// The separator is quoted, so "|" or "." splits literally: "1|2" gives ["1", "2"].
		// Trailing empty pieces are dropped.
		return text.split(Pattern.quote(separator));
	}

	public String getId() {
		return id;
	}

	public String getBranchName() {
		return branchName;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * Coordinates are returned as stored text, not parsed.
	 */
	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getGgLatitude() {
		return ggLatitude;
	}

	public String getGgLongitude() {
		return ggLongitude;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public boolean getHaveWifi() {
		return haveWifi;
	}

	public boolean getHaveWC() {
		return haveWC;
	}

	public boolean isAllowCreditcard() {
		return allowCreditcard;
	}

	public boolean isHaveCarpark() {
		return haveCarpark;
	}

	/**
	 * The picture getters return slots 0 to 4 of pics.
	 */
	public String getPic1() {
		return pics[0];
	}

	public String getPic2() {
		return pics[1];
	}

	public String getPic3() {
		return pics[2];
	}

	public String getPic4() {
		return pics[3];
	}

	public String getPic5() {
		return pics[4];
	}
}
