/*
 * Clears the global return-after-login flag, then pops one page off the member fragment's
 * navigation stack.
 */
package cn.tormerio.shell.tabs.member.layout1;

import cn.tormerio.base.utilities.MemberUtils;

/**
 * 登录成功后返回要求登录的页面
 */
final class LoginSuccessRunnable implements Runnable {

	private final MemberLayout1Fragment fragment;

	LoginSuccessRunnable(MemberLayout1Fragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		MemberUtils.returnAfterLogin = false;
		fragment.navigationFragment.pop();
	}
}
