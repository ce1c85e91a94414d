/*
 * A member's name and two image fields, read from JSON; the two image fields can be replaced
 * afterwards through setters.
 */
package cn.tormerio.base.vo.nh;

import org.json.JSONObject;

/**
 * 会员信息：姓名、头像、背景图片
 */
public class MicroMallMemberVo {

	private String surname;
	private String headPortrait;
	private String background;

	public static MicroMallMemberVo createFromJSON(JSONObject obj) {
		MicroMallMemberVo vo = new MicroMallMemberVo();
		// Absent keys become empty strings.
		vo.surname = obj.optString("surname");
		vo.headPortrait = obj.optString("headPortrait");
		vo.background = obj.optString("background");
		return vo;
	}

	public String getSurname() {
		return surname;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}
}
