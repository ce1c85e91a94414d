/*
 * Downloads images on a new thread per call and applies results on the main thread through a
 * shared handler. setBitmapWithURL uses a static url-keyed cache and tags the view with the url,
 * so a reused view shows only its latest image. The instance methods skip that cache and check a
 * caller-set position tag instead. download, shared by all three, returns null on any failure.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络图片加载：后台下载、按尺寸缩小、缓存，在主线程设为 ImageView 的背景
 */
public class ImageLoader {

	private static final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Static, so shared by every ImageLoader and never evicted; touched only inside synchronized
	 * (cache).
	 */
	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static void setBitmapWithURL(final ImageView imageView, final String url, final int width, final int height) {
		// Tagging before the cache check means an earlier download for another url finds a changed
		// tag and leaves this view alone.
		imageView.setTag(url);
		Bitmap cached;
		synchronized (cache) {
			cached = cache.get(url);
		}
		if (cached != null) {
			imageView.setBackgroundDrawable(new BitmapDrawable(imageView.getResources(), cached));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url, width, height);
				// A failed download is neither cached nor reported; the view keeps its current
				// background.
				if (bitmap == null) {
					return;
				}
				synchronized (cache) {
					cache.put(url, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 行被复用后不再显示旧地址的图片
						if (url.equals(imageView.getTag())) {
							imageView.setBackgroundDrawable(new BitmapDrawable(imageView.getResources(), bitmap));
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Only width limits size. When both bounds are above 0 and the image is wider, it is scaled to
	 * that width with height kept in ratio, e.g. 1200×800 at width 600 becomes 600×400.
	 */
	static Bitmap download(String url, int width, int height) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			if (bitmap != null && width > 0 && height > 0 && bitmap.getWidth() > width) {
				bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 后台下载限定宽度的图片（radius 时切圆角）；视图的 tag 仍是 position（未被别的行复用）时设为背景，
	 * 然后在主线程把下载到的图片（失败为 null）交给 listener
	 */
	public void synLimitedSizeRadiusImage(Context context, final String url, final int width, final int height,
			final int position, final ImageView imageView, final boolean radius, final ImageLoadedListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url, width, height);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The listener still gets the unrounded bitmap.
						Bitmap shown = bitmap != null && radius ? BitmapUtil.getRoundedCornerBitmap(bitmap) : bitmap;
						// equals with Integer.valueOf(position) needs the tag to be an Integer,
						// e.g. set by setTag(position).
						if (shown != null && Integer.valueOf(position).equals(imageView.getTag())) {
							imageView.setBackgroundDrawable(new BitmapDrawable(imageView.getResources(), shown));
						}
						listener.imageLoaded(bitmap, url);
					}
				});
			}
		}).start();
	}

	/**
	 * 后台下载并裁成圆形，在主线程交给回调（失败为 null）；视图的 tag 已不是 position 时不回调
	 */
	public void synImageRound(Context context, final String url, final int position, final ImageView imageView,
			boolean cache, final ImageLoadedListener callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = download(url, 0, 0);
				// The square side is the shorter edge: 300×200 gives 200×200.
				final Bitmap round = bitmap == null ? null : Bitmap.createBitmap(Math.min(bitmap.getWidth(), bitmap.getHeight()),
						Math.min(bitmap.getWidth(), bitmap.getHeight()), Bitmap.Config.ARGB_8888);
				if (round != null) {
					int r = round.getWidth() / 2;
					Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
					// The shader is unscaled and anchored at the origin, so the circle shows the
					// source's top-left square, with transparent corners outside it.
					new Canvas(round).drawCircle(r, r, r, paint);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (Integer.valueOf(position).equals(imageView.getTag())) {
							callback.imageLoaded(round, url);
						}
					}
				});
			}
		}).start();
	}
}
