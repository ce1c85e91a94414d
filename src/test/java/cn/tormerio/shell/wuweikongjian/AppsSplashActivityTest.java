/*
 * Robolectric tests of the splash screen's server-choice dialog, which appears when
 * AppsProjectInfo.serverChoice is on. choose(id) starts the splash, checks that nothing has
 * started while the dialog waits, and taps one button. Each button must store its server address
 * in AppsDataInfo, start the container activity and finish the splash. Cancelling the dialog must
 * finish the splash without starting anything.
 */
package cn.tormerio.shell.wuweikongjian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics mode measures text with real fonts, which the one-line check on the button
 * labels relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppsSplashActivityTest {

	@Before
	public void turnOnServerChoice() {
		// The project info object is a shared instance, so this flag is turned off again after
		// each test.
		AppsProjectInfo.getInstance(RuntimeEnvironment.getApplication()).serverChoice = true;
	}

	@After
	public void turnOffServerChoice() {
		AppsProjectInfo.getInstance(RuntimeEnvironment.getApplication()).serverChoice = false;
	}

	/** Taps the button with the given id of the server-choice dialog; gives the splash. */
	private Activity choose(int buttonId) {
		// setup() takes the activity through create, start and resume, which shows the dialog.
		Activity splash = Robolectric.buildActivity(AppsSplashActivity.class).setup().get();
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNull("waits for the choice", shadowOf(splash).getNextStartedActivity());
		// Pending main-thread work runs here so the button text gets laid out. Before layout,
		// getLineCount gives 0.
		cn.tormerio.AppTestSupport.idle();
		assertEquals("whole word on one line", 1, ((TextView) dialog.findViewById(buttonId)).getLineCount());
		assertTrue(dialog.findViewById(buttonId).performClick());
		assertFalse(dialog.isShowing());
		return splash;
	}

	private void assertChosen(int buttonId, String server) {
		Activity splash = choose(buttonId);
		assertEquals(server, AppsDataInfo.getInstance(splash).getServer());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(AppsFragmentContainerActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void eachButtonStoresItsServerAndGoesOn() {
		// Each call builds a new splash, so the three buttons are checked independently of one
		// another.
		assertChosen(R.id.dialog_left, "http://127.0.0.1:8118");
		assertChosen(R.id.dialog_one, "http://127.0.0.1:8108");
		assertChosen(R.id.dialog_right, "http://127.0.0.1:8123");
	}

	@Test
	public void cancellingClosesTheSplash() {
		Activity splash = Robolectric.buildActivity(AppsSplashActivity.class).setup().get();
		// The dialog is cancelled with no button pressed.
		ShadowDialog.getLatestDialog().cancel();
		cn.tormerio.AppTestSupport.idle();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
