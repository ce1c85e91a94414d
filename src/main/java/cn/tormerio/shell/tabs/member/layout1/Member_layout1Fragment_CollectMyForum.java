/*
 * Reuses the my-posts list with the collected-posts action and title; the request and the display
 * are inherited.
 */
package cn.tormerio.shell.tabs.member.layout1;

import cn.tormerio.shell.wuweikongjian.R;

/**
 * 我收藏的帖子
 */
public class Member_layout1Fragment_CollectMyForum extends Member_layout1Fragment_MyForum {

	@Override
	String action() {
		return "tabs_getCollectForum.action";
	}

	@Override
	int title() {
		return R.string.collect_forum;
	}
}
