/*
 * Image loader callback that puts a loaded bitmap into the member page's head photo view, or the
 * bundled default head when no data arrives.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.tormerio.base.utilities.ImageLoadedListener;
import cn.tormerio.shell.wuweikongjian.R;

/**
 * 头像加载完成后显示，失败时显示默认头像
 */
final class HeadImageLoadCallback implements ImageLoadedListener {

	private final MemberLayout1Fragment fragment;

	HeadImageLoadCallback(MemberLayout1Fragment fragment) {
		this.fragment = fragment;
	}

	public void imageLoaded(Object data, String loadImageUrl) {
		// The view is looked up on every callback, so it uses whatever account view the fragment
		// holds at that moment.
		ImageView head = (ImageView) fragment.OperationAccoutView.findViewById(R.id.micro_mall_member_main_people_photo);
		if (data != null) {
			head.setImageBitmap((Bitmap) data);
		} else {
			head.setImageResource(R.drawable.mc_head);
		}
	}
}
