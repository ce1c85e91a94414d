package cn.tormerio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.shell.wuweikongjian.AppsSplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.AppServer;

/** Shared steps of the app's tests: the stand-in server, the app's start, waiting, reading the screen. */
public final class AppTestSupport {

	/** A copy of the stand-in's data folder that a test may change. */
	public static File copyData() throws Exception {
		Path from = Paths.get("stubs/standin/data");
		Path to = Files.createTempDirectory("standin");
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk visits a directory before its contents, so each folder exists before its
			// files are copied into it.
			for (Path p : (Iterable<Path>) files::iterator) {
				// Relativized, then resolved as a string, so the path maps from the data folder
				// into the temp folder.
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		return to.toFile();
	}

	/** Starts the stand-in on a free port over the data folder and points the app's server setting at it. */
	public static AppServer startServer(File data) throws Exception {
		AppServer server = new AppServer(data);
		// Port 0 asks for a free port. The returned address is stored as the server setting with
		// type 5, the code these tests use for strings.
		String address = server.start(0);
		ConfigUtils.saveConfig(RuntimeEnvironment.getApplication(), "server", "address", address, 5, true);
		return server;
	}

	/** Starts the app from its splash and gives the container that it opens, first tab shown. */
	public static AppsFragmentContainerActivity startApp() {
		Activity splash = Robolectric.buildActivity(AppsSplashActivity.class).setup().get();
		// A started intent exists only when the splash goes straight to initActivityData, that is,
		// when no server dialog is shown.
		Intent next = shadowOf(splash).getNextStartedActivity();
		AppsFragmentContainerActivity activity = Robolectric
				.buildActivity(AppsFragmentContainerActivity.class, next).setup().get();
		// Runs whatever setup left queued on the main looper before the container is returned.
		idle();
		return activity;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger down and up at x, y of the view; then the main looper runs. */
	public static void tap(View view, int x, int y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the down, well under the long-press timeout, so it counts
		// as a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** A finger dragged down from the top of the list, as to pull it to refresh. */
	public static void pullDown(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
		// Drags 10 → 200 → 400 px over 200 ms. There is no idle here, so callers wait with
		// waitUntil.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** Runs the main looper (and the clock) until the condition holds, at most 10 s. */
	public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10_000;
		// Uses a wall-clock deadline. Each round, idleFor moves the looper's clock 50 ms so
		// delayed posts come due, and the sleep lets server and task threads progress.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		// Checks once more, so a condition met right at the deadline still passes; the message
		// names what was awaited.
		assertTrue("waited for " + what, condition.getAsBoolean());
	}

	/** The texts of the shown TextViews (buttons included) under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A view that is not VISIBLE is skipped with its whole subtree; empty texts are left out.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The shown TextView with exactly this text, or null. */
	public static TextView findText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Returns the first match in depth-first layout order.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the tab button with this title. */
	public static void clickTab(Activity activity, String title) {
		TextView tab = findText(activity.findViewById(cn.tormerio.shell.wuweikongjian.R.id.tab_bar), title);
		// performClick returns false when no click listener is set, which also fails here.
		assertTrue("tab " + title, tab != null && tab.performClick());
		idle();
	}

	/** Draws the window into a PNG file. */
	public static void render(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The window must already be laid out, because createBitmap throws on a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
