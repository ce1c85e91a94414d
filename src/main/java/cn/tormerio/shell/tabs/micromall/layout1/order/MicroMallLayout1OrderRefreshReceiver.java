/*
 * Sets the fragment's isRefreash flag on any broadcast it receives, whatever the intent holds. It
 * does not reload anything itself; acting on the flag is left to the fragment.
 */
package cn.tormerio.shell.tabs.micromall.layout1.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MicroMallLayout1OrderRefreshReceiver extends BroadcastReceiver {
	final MicroMallLayout1OrderFragment fragment;

	MicroMallLayout1OrderRefreshReceiver(
			MicroMallLayout1OrderFragment microMallOrderFragment) {
		fragment = microMallOrderFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.isRefreash = true;
	}
}
