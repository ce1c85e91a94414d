/*
 * Checks two base utilities under Robolectric. The first test covers the JSON helpers, which strip
 * a callback wrapper before parsing. The second covers the config store, which keeps values under
 * a type code.
 */
package cn.tormerio.base;

import static org.junit.Assert.*;

import android.content.Context;

import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.JSONUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

	@Test
	public void callbackWrapperIsStrippedBeforeParsing() throws Exception {
		assertEquals(2, JSONUtils.subStringToJSONObject("apps123callback({\"current\":2})").getInt("current"));
		// Only the outer wrapper is removed, so parentheses inside the JSON text survive. A plain
		// object with no wrapper still parses, and non-JSON text gives null.
		assertEquals("a(b)", JSONUtils.subStringToJSONArray("null([\"a(b)\"])").getString(0));
		assertEquals("x (y)", JSONUtils.subStringToJSONObject("{\"t\":\"x (y)\"}").getString("t"));
		assertNull(JSONUtils.subStringToJSONObject("<html>error</html>"));
	}

	@Test
	public void configKeepsEachTypeAndRefusesOthers() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(false, ConfigUtils.readConfig(context, "f", "k", false, 2));
		ConfigUtils.saveConfig(context, "f", "k", true, 2, true);
		ConfigUtils.saveConfig(context, "f", "s", "v", 5, false);
		assertEquals(true, ConfigUtils.readConfig(context, "f", "k", false, 2));
		assertEquals("v", ConfigUtils.readConfig(context, "f", "s", null, 5));
		try {
			// Reading a key saved with type code 2 using type code 1 must throw
			// IllegalArgumentException.
			ConfigUtils.readConfig(context, "f", "k", 0, 1);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
