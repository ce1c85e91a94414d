/*
 * Copies a picked gallery image into a new file in the app cache directory on a background thread,
 * records its path in PhotoPathHolder and uploads it through the member fragment. Whether that
 * succeeds or throws, it then sends message 1 to the fragment's handler, which reads the outcome
 * from the fragment's fields.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.net.Uri;

import cn.tormerio.base.utilities.PhotoPathHolder;
import cn.tormerio.base.utilities.PhotoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把相册中选中的图片复制为文件并上传，结束后交给 MemberHandler
 */
final class AlbumPhotoThread extends Thread {

	private final MemberLayout1Fragment fragment;
	private final Uri uri;

	AlbumPhotoThread(MemberLayout1Fragment fragment, Uri uri) {
		this.fragment = fragment;
		this.uri = uri;
	}

	@Override
	public void run() {
		try {
			File file = new File(fragment.mContext.getCacheDir(), PhotoUtils.createPhotoName());
			InputStream in = fragment.mContext.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop; the 8 KB buffer keeps
			// memory flat for large images.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			PhotoPathHolder.uploadPhotoPath = file.getAbsolutePath();
			fragment.postPhotofile(PhotoPathHolder.uploadPhotoPath);
		} catch (Exception e) {
			// Any failure clears the uploaded URL, so the handler reports the upload as failed.
			fragment.URLupload = null;
		}
		fragment.mHandler.sendEmptyMessage(1);
	}
}
