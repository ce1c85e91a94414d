/*
 * Handles the two items of a photo dialog: the first opens the system image picker and the second
 * delegates to the fragment's takePhoto.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.content.Intent;
import android.provider.MediaStore;

import cn.tormerio.base.views.AppsItemsDialog;

/**
 * 头像或背景图片：相册选择或拍照（结果按页面编号回到会员页）
 */
final class HeadPhotoItemsListener implements AppsItemsDialog.ItemsClickListener {

	private final MemberLayout1Fragment fragment;

	HeadPhotoItemsListener(MemberLayout1Fragment fragment, AppsItemsDialog dialog) {
		this.fragment = fragment;
	}

	public void DialogItems1OnClick() {
		// The result returns to the activity with request code 2 plus ten times the fragment's
		// tag. For example, tag "3" gives 32; a non-numeric tag makes parseInt throw.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// 请求码 2 为相册
		fragment.getActivity().startActivityForResult(intent, 2 + Integer.parseInt(fragment.getUniqueTag()) * 10);
	}

	public void DialogItems2OnClick() {
		fragment.takePhoto();
	}
}
