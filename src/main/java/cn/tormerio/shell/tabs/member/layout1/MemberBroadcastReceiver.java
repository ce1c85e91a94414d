/*
 * Receiver that only flags the member fragment for refresh. It ignores the intent's action and
 * extras and does not reload inside onReceive.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 会员信息变化（登录、微商城、其他页面通知）：回到会员页时重新加载
 */
final class MemberBroadcastReceiver extends BroadcastReceiver {

	private final MemberLayout1Fragment fragment;

	MemberBroadcastReceiver(MemberLayout1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.isRefreash = true;
	}
}
