/*
 * Decodes the viewer activity's image off the main thread and shows it scaled to the screen width
 * and centred vertically. loadBitmap reads the activity's path and uri. onPostExecute runs on the
 * main thread, stores the bitmap in the activity and sets a matrix on the view. The view's current
 * height is used for centring.
 */
package cn.tormerio.base.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.tormerio.shell.wuweikongjian.AppsSplashActivity;

import java.io.InputStream;

/**
 * 打开图片异步任务
 */
public final class PhotoLoadTask extends AsyncTask<String, Void, Bitmap> {
	final OpenPhotoActivity activity;
	
	ImageView imageView;
	
	public PhotoLoadTask(OpenPhotoActivity activity, ImageView imageView ){
		this.activity = activity;
		this.imageView = imageView;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected final Bitmap doInBackground(String... params) {
		return loadBitmap();
	}
	
	@Override
	protected final void onPostExecute(Bitmap bitmap) {
		activity.onCancelLoadingDialog();
		if (bitmap != null) {
			activity.bitmap = bitmap;
			// The scale makes the bitmap width match AppsSplashActivity.screenWidth. For example, 720
			// with a 1440 px wide image gives 0.5.
			float scale = (float) AppsSplashActivity.screenWidth / bitmap.getWidth();
			imageView.setImageBitmap(bitmap);
			Matrix matrix = new Matrix();
			matrix.set(imageView.getImageMatrix());
			// Height after scaling, e.g. a 1440 by 2560 image at 0.5 becomes 1280 px tall.
			int imageHeight = (int) (bitmap.getHeight() * scale);
			matrix.postScale(scale, scale, 0, 0);
			// Moves the image down by half the spare height, e.g. a 1920 px view and a 1280 px
			// image give 320; an image taller than the view gives a negative shift.
			matrix.postTranslate(0,
					(imageView.getHeight() - imageHeight) / 2);
			imageView.setImageMatrix(matrix);
		}
		super.onPostExecute(bitmap);
	}
	
	private Bitmap loadBitmap() {
		Bitmap bitmap = null;
		try {
			// Only names ending in jpg or png (case-sensitive) are decoded; any other name, or a
			// null path, returns null and leaves the view empty.
			if (activity.path != null
					&& (activity.path.endsWith("jpg") || activity.path
							.endsWith("png"))) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inPurgeable = true;
				options.inInputShareable = true;
				InputStream is = activity.context.getContentResolver().openInputStream(activity.uri);
				Bitmap decoded = BitmapFactory.decodeStream(is, null, options);
				is.close();
				// decodeStream returns null when the data cannot be decoded, and the result then
				// stays null.
				if (decoded != null) {
					bitmap = decoded;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
