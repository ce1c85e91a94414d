/*
 * Shows the submitting dialog when constructed, then uploads the path already stored in
 * PhotoPathHolder off the UI thread. Afterwards it sends message 1 to the fragment's handler.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.content.Context;
import android.os.AsyncTask;

import cn.tormerio.base.utilities.CommonUtils;
import cn.tormerio.base.utilities.PhotoPathHolder;
import cn.tormerio.shell.wuweikongjian.R;

/**
 * 上传待上传的图片，结束后交给 MemberHandler
 */
final class PrepareImageTask extends AsyncTask<Void, Void, Void> {

	private final MemberLayout1Fragment fragment;

	PrepareImageTask(MemberLayout1Fragment fragment, Context context) {
		this.fragment = fragment;
		fragment.loginDialog.show(CommonUtils.getString(context, R.string.sumbiting));
	}

	@Override
	protected Void doInBackground(Void... params) {
		fragment.postPhotofile(PhotoPathHolder.uploadPhotoPath);
		// Sent whether or not the upload produced a URL; the handler decides what to show.
		fragment.mHandler.sendEmptyMessage(1);
		return null;
	}
}
