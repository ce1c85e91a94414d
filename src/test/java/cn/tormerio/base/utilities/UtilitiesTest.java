/*
 * Exercises the utilities package under Robolectric: the photo viewer opened by another app's
 * intent, image loading into a view, route requests and their listener callbacks, polyline
 * decoding, and photo naming. HTTP tests start a server on a free port over a copied data folder,
 * and the @After method stops it.
 */
package cn.tormerio.base.utilities;

import static cn.tormerio.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.shell.wuweikongjian.R;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	/**
	 * Set by tests that start a server; a test that stops it itself sets it to null, so stop()
	 * does not stop it twice.
	 */
	private AppServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	/** A gallery app's provider: the DATA column of one picture (its bytes are registered with the resolver). */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so that the provider instance Robolectric creates can see the file the test
		 * picked; it must be set before any query.
		 */
		static File file;

		@Override public boolean onCreate() { return true; }
		/**
		 * Every query, whatever its URI or selection, gets one row holding the file path.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { file.getPath() });
			return cursor;
		}
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private static File image(File dir, String name, int width, int height) throws Exception {
		File file = new File(dir, name);
		// The last three characters of the name pick the ImageIO writer, so names must end in a
		// format like jpg, png or gif. The picture is all black at the given size.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), name.substring(name.length() - 3), file);
		return file;
	}

	private static OpenPhotoActivity open(Uri uri) {
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*");
		assertEquals(OpenPhotoActivity.class.getName(), org.robolectric.RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(view, 0).activityInfo.name);
		// as on a phone, the picture is decoded after the screen is laid out: hold the tasks' queue until then
		java.util.concurrent.CountDownLatch shown = new java.util.concurrent.CountDownLatch(1);
		// AsyncTask.execute runs tasks one at a time, so this blocking task holds back the later
		// ones, the picture decode among them, until the latch opens.
		android.os.AsyncTask.execute(() -> {
			try {
				shown.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		OpenPhotoActivity activity = Robolectric.buildActivity(OpenPhotoActivity.class, view).setup().get();
		idle();
		// The latch opens only after setup and one idle, so layout has its size before the decode
		// runs.
		shown.countDown();
		return activity;
	}

	private static void tap(View view) {
		cn.tormerio.AppTestSupport.tap(view, 50, 200);
		// Advancing the looper clock 500 ms lets any delayed reaction to the tap run before the
		// bar is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Opened by another app in a fresh process, before any splash, on a screen wider than the other tests' */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w480dp")
	public void photoViewerShowsPngAndJpgAtScreenWidthTapTogglesBarBackCloses() throws Exception {
		File dir = Files.createTempDirectory("photos").toFile();
		// The content case is a 640×480 JPG, wider than the 480dp screen; the file case is a
		// 160×80 PNG, narrower.
		Gallery.file = image(dir, "big.jpg", 640, 480);
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		// The provider gives only the path, and this registration supplies the bytes a resolver
		// stream returns.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStream(Uri.parse("content://gallery/1"), new java.io.FileInputStream(Gallery.file));
		// a PNG narrower than the screen by file:, a JPG wider than it through a gallery's content:
		for (Uri uri : new Uri[] { Uri.fromFile(image(dir, "small.png", 160, 80)), Uri.parse("content://gallery/1") }) {
			OpenPhotoActivity activity = open(uri);
			ImageView photo = (ImageView) activity.findViewById(R.id.openfile_view);
			float[] m = new float[9];
			// Shown width is MSCALE_X times the intrinsic width: 160 px needs scale 3 to reach
			// 480, and 640 px needs 0.75.
			waitUntil("picture of " + uri + " at screen width", () -> {
				photo.getImageMatrix().getValues(m);
				return photo.getDrawable() != null
						&& 480 == Math.round(m[Matrix.MSCALE_X] * photo.getDrawable().getIntrinsicWidth());
			});
			View bar = activity.findViewById(R.id.navbar);
			tap(photo);
			assertEquals(View.GONE, bar.getVisibility());
			tap(photo);
			assertEquals(View.VISIBLE, bar.getVisibility());
			assertTrue(activity.findViewById(R.id.back_but).performClick());
			assertTrue(activity.isFinishing());
		}
		// The short sleep lets the background decode run, so a null drawable means the GIF was not
		// shown, not that it had yet to load.
		OpenPhotoActivity gif = open(Uri.fromFile(image(dir, "anim.gif", 64, 64)));
		Thread.sleep(300);
		idle();
		assertNull(((ImageView) gif.findViewById(R.id.openfile_view)).getDrawable());
	}

	@Test
	public void imageloadShowsServedImageAndEmptyUrlKeepsView() throws Exception {
		server = startServer(copyData());
		AppsFragmentContainerActivity activity = startApp();
		ImageView view = new ImageView(activity);
		ColorDrawable before = new ColorDrawable(0xffff0000);
		view.setImageDrawable(before);
		((ViewGroup) activity.findViewById(R.id.fragment_container)).addView(view, new FrameLayout.LayoutParams(80, 60));
		idle();
		// An empty URL must leave the very same drawable in place.
		PhotoUtils.imageload(activity, view, "");
		assertSame(before, view.getDrawable());
		PhotoUtils.imageload(activity, view, AppsDataInfo.getInstance(activity).getServer() + "/images/team1.png");
		waitUntil("served image", () -> view.getDrawable() instanceof BitmapDrawable);
		assertEquals(80, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
	}

	/**
	 * Keeps the delivered polyline and counts failures, so a test can tell success, failure and no
	 * callback apart.
	 */
	static class Listener implements GoogleRouteListener {
		PolylineOptions line;
		int fails;

		@Override public void httpGoogleRoutRequestDidFinish(PolylineOptions polylineOptions) { line = polylineOptions; }
		@Override public void httpGoogleRoutRequestDidFail() { fails++; }
	}

	/**
	 * Points route requests at the app's configured server.
	 */
	private String directions(String query) {
		return AppsDataInfo.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getServer()
				+ "/maps/api/directions/json?" + query;
	}

	@Test
	public void routeRequestGivesPolylineFromOriginToDestination() throws Exception {
		server = startServer(copyData());
		AppsFragmentContainerActivity activity = startApp();
		GoogleRouteRequest request = new GoogleRouteRequest(activity);
		Listener listener = new Listener();
		LatLng origin = new LatLng(22.5431, 114.0579), destination = new LatLng(22.5333, 113.9305);
		// The endpoints go both in the query and as LatLng, and they must come back as the first
		// and last points.
		request.startRequest(listener, directions("origin=22.5431,114.0579&destination=22.5333,113.9305&sensor=false"),
				origin, destination);
		waitUntil("route", () -> listener.line != null);
		List<LatLng> points = listener.line.getPoints();
		assertEquals(origin.latitude, points.get(0).latitude, 1e-6);
		assertEquals(origin.longitude, points.get(0).longitude, 1e-6);
		assertEquals(destination.latitude, points.get(points.size() - 1).latitude, 1e-6);
		assertEquals(destination.longitude, points.get(points.size() - 1).longitude, 1e-6);
		assertSame(listener.line, request.polylineOptions);
		assertEquals(0, listener.fails);
	}

	@Test
	public void routeCancelledCallsNothingNoRouteOrStoppedServerFails() throws Exception {
		server = startServer(copyData());
		AppsFragmentContainerActivity activity = startApp();
		Listener cancelled = new Listener(), noRoute = new Listener(), down = new Listener();
		GoogleRouteRequest request = new GoogleRouteRequest(activity);
		request.startRequest(cancelled, directions("origin=1,2&destination=3,4"), null, null);
		request.cancelRequest();
		// tasks run one after another: once the next request has answered, the cancelled one is over
		new GoogleRouteRequest(activity).startRequest(noRoute, directions("origin=1,2"), null, null);
		// A query without a destination is the no-route case and must report exactly one failure.
		waitUntil("no route", () -> noRoute.fails == 1);
		// The cancelled request delivered neither a line nor a failure.
		assertNull(cancelled.line);
		assertEquals(0, cancelled.fails);
		server.stop();
		server = null;
		// With the server stopped, the connection fails, and that must reach the listener as one
		// failure and no line.
		new GoogleRouteRequest(activity).startRequest(down, directions("origin=1,2&destination=3,4"), null, null);
		waitUntil("stopped server", () -> down.fails == 1);
		assertNull(down.line);
	}

	@Test
	public void encodedPolylineDecodesToDeltaSumsOfLatLngE5() {
		// the encoded polyline format's own example
		List<LatLng> points = RouteParserTask.decodePoly("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
		// Each point is a running sum of decoded deltas in 1e-5 degree units, so point 2 is point
		// 1 plus 2.2 and -0.75.
		assertEquals(3, points.size());
		assertEquals(38.5, points.get(0).latitude, 1e-9);
		assertEquals(-120.2, points.get(0).longitude, 1e-9);
		assertEquals(40.7, points.get(1).latitude, 1e-9);
		assertEquals(-120.95, points.get(1).longitude, 1e-9);
		assertEquals(43.252, points.get(2).latitude, 1e-9);
		assertEquals(-126.453, points.get(2).longitude, 1e-9);
	}

	@Test
	public void photoNameIsTimestampJpg() {
		// The name is taken between two timestamps. The fixed-width digits make string order equal
		// time order, so the check holds across a second boundary.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String before = format.format(new Date()) + ".jpg";
		String name = PhotoUtils.createPhotoName();
		String after = format.format(new Date()) + ".jpg";
		assertTrue(name, name.matches("\\d{14}\\.jpg") && name.compareTo(before) >= 0 && name.compareTo(after) <= 0);
		// Single digits are padded to two characters.
		assertEquals("05", PhotoUtils.formatNum(5));
		assertEquals("12", PhotoUtils.formatNum(12));
	}
}
