/*
 * Full-screen viewer for the single image passed as the launching intent's data URI. onCreate
 * builds the title area and back button and resolves the URI to a path. It then starts
 * PhotoLoadTask, which reads uri, path and context from this activity and writes the decoded image
 * back into its bitmap field.
 */
package cn.tormerio.base.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.tormerio.base.views.LoadingDialogListener;
import cn.tormerio.shell.wuweikongjian.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class OpenPhotoActivity extends Activity implements LoadingDialogListener {

	private Resources resources;
	LinearLayout navBar;//nav 容器
	private LinearLayout titleLayout;
	private ImageViewTouch photoView;

	Context context;

	Bitmap bitmap;
	Uri uri;

	String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features have to be requested before any content is set, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_message_center_base_photo_viewer);
		context = this;
		resources = context.getResources();
		// 初始化标题区域
		titleLayout = (LinearLayout) findViewById(R.id.mbase_show_title_relativelayout);
		CommonUtils.initTabBar(titleLayout, context);

		navBar = (LinearLayout) findViewById(R.id.navbar);
		// An alpha of 60 out of 255 leaves the nav bar background mostly see-through over the
		// photo.
		navBar.getBackground().setAlpha(60);

		ImageView ivBack = (ImageView) findViewById(R.id.back_but);
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		photoView = (ImageViewTouch) findViewById(R.id.openfile_view);
		Intent intent = getIntent();
		uri = intent.getData();
		// The path is used only for its file extension; the image itself is opened from uri.
		path = CommonUtils.getPathFromMediaContent(context, uri);
		
		photoView.setSingleTapListener(new PhotoSingleTapListener(this));

		initViewShow();
	}

	public void initViewShow() {
		photoView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
		// The task takes its input from the activity's fields, so an empty parameter array is
		// passed.
		new PhotoLoadTask(this, photoView).execute(new String[0]);
	}

	/**
	 * Left empty because this screen shows no dialog, yet PhotoLoadTask still calls it when
	 * loading ends.
	 */
	@Override
	public void onCancelLoadingDialog() {
		
	}

}
