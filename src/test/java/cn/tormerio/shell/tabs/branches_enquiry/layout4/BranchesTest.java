/*
 * Drives the branch-finder tabs under Robolectric against a local AppServer that serves files from
 * a copied data directory. The tests cover the Baidu-map and Google-map fragments, the branch
 * detail page, and the base list's cache and empty-state fallbacks. Each test starts the server
 * with startServer(copyData()), optionally editing branches.json first, then starts the app and
 * switches tabs by their labels. The shared server field lets the @After method stop whatever a
 * test left running. checkDetail ends by pressing back, so callers must have a detail page open
 * when they call it.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout4;

import static cn.tormerio.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.base.vo.nh.BranchesInfors;
import cn.tormerio.shell.tabs.branches_enquiry.base.Branches_Enquiry_BaseModuleFragment;
import cn.tormerio.shell.wuweikongjian.R;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.android.gms.maps.model.CameraPosition;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BranchesTest {

	/**
	 * Kept in a field so stop() can shut it down even after a failed assertion; tests that stop it
	 * themselves set it to null so it is not stopped twice.
	 */
	private AppServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Unchecked cast to whatever type the caller assigns; a wrong fragment type surfaces as a
	 * ClassCastException at the call site.
	 */
	private static <T> T shown(AppsFragmentContainerActivity a) {
		return (T) a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private static String text(AppsFragmentContainerActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The detail shows name, phone, address, only the branch's facilities, turns its pictures and dials the first number. */
	private static void checkDetail(AppsFragmentContainerActivity a, String name, String phone, String address,
			boolean[] facilities, String dialled) throws Exception {
		// Idles first so the fragment transaction started by the click that opened the detail has
		// committed before its views are looked up.
		idle();
		assertEquals(name, text(a, R.id.branchse_layout1_description_title));
		assertEquals("电话：" + phone, text(a, R.id.branchse_layout1_phone));
		assertEquals("地址：" + address, text(a, R.id.branchse_layout1_address));
		// The facility views follow the order of the facilities array, so { false, true, false,
		// true } expects only the wc and p views to be visible.
		int[] ids = { R.id.branchse_layout1_wifi, R.id.branchse_layout1_wc, R.id.branchse_layout1_atm, R.id.branchse_layout1_p };
		for (int i = 0; i < 4; i++) {
			assertEquals("facility " + i, facilities[i], a.findViewById(ids[i]).getVisibility() == View.VISIBLE);
		}
		ViewPager pager = (ViewPager) a.findViewById(R.id.homepage4_viewpage);
		// Each branch in the test data has two pictures; waiting for item 1 proves the pager
		// advances without a swipe.
		assertEquals(2, pager.getAdapter().getCount());
		waitUntil("pager turns by itself", () -> pager.getCurrentItem() == 1);
		assertTrue(a.findViewById(R.id.branches_enquiry_call).performClick());
		// Only the first number is dialled: "021-62220002,021-62220003" gives tel:021-62220002,
		// and the Google test checks the same with the 、 separator.
		assertEquals("tel:" + dialled, shadowOf(a).getNextStartedActivity().getData().toString());
		// Taken before pressing back so its handler can still be inspected after the page is gone.
		Branches_Enquiry_layout4DetailFragment d = shown(a);
		assertTrue(a.findViewById(R.id.back_button).performClick());
		idle();
		// Message 1 is the handler's page-turn message; if it stayed queued, it would keep turning
		// a pager that is no longer shown.
		assertFalse("paging stops with the page", d.handler.hasMessages(1));
	}

	/** Taps the Google map's marker of the given branch: its info window shows its name and address. */
	private static View tapMarker(AppsFragmentContainerActivity a, int index, String name, String address) {
		Branches_EnquiryLayout4GoogleFragment g = shown(a);
		View mapView = a.getSupportFragmentManager().findFragmentById(R.id.map).getView();
		// The marker's screen point must fall inside the map view, or the tap below would miss it.
		Point p = g.googleMap.toScreenLocation(g.googleMap.markers.get(index).getPosition());
		assertTrue(p.toString(), p.x > 0 && p.x < mapView.getWidth() && p.y > 0 && p.y < mapView.getHeight());
		// Taps 10 pixels above the anchor so the tap lands on the marker image drawn above its
		// position.
		tap(mapView, p.x, p.y - 10);
		assertTrue(texts(mapView).containsAll(Arrays.asList(name, address)));
		// Returns the info window (the parent of the name text) so the caller can click it to open
		// the detail.
		return (View) findText(mapView, name).getParent();
	}

	@Test
	public void baiduMapShowsBranchesAndTappedOneOpensDetail() throws Exception {
		server = startServer(copyData());
		AppsFragmentContainerActivity a = startApp();
		clickTab(a, "门店");
		Branches_EnquiryLayout4Fragment f = shown(a);
		// The overlay appears only after the branch request returns, so this polls instead of
		// relying on one idle().
		waitUntil("overlay", () -> f.mapView.getOverlays().size() > 0);
		idle();
		MapView map = f.mapView;
		ItemizedOverlay<?> overlay = map.getOverlays().get(0);
		assertEquals(2, overlay.size());
		// a resume with the branches loaded draws them again in place of the old overlay
		new Instrumentation().callActivityOnPause(a);
		new Instrumentation().callActivityOnResume(a);
		idle();
		// After the pause and resume, exactly one overlay remains, so the redraw replaced the old
		// overlay instead of stacking a second one.
		assertEquals(1, map.getOverlays().size());
		// The bubble starts on the first branch.
		assertEquals(Arrays.asList("静安店", "上海市南京西路1号"), texts(f.popView));
		// bounds/centre rule: centred on the middle of the branches' bounds; the doubled span keeps
		// every branch in the middle half of the map
		GeoPoint c = map.getMapCenter();
		// The two branches' latitudes, 31.23 and 31.19, average to 31.21; coordinates are held as
		// E6 integers, hence the division.
		assertEquals(31.21, c.getLatitudeE6() / 1e6, 1e-5);
		assertEquals(121.44, c.getLongitudeE6() / 1e6, 1e-5);
		for (int i = 0; i < 2; i++) {
			Point p = map.toPixels(overlay.getItem(i).getPoint());
			// The 2-pixel slack absorbs rounding between E6 coordinates and pixel projection.
			assertTrue(p.toString(), Math.abs(p.x - map.getWidth() / 2) <= map.getWidth() / 4 + 2
					&& Math.abs(p.y - map.getHeight() / 2) <= map.getHeight() / 4 + 2);
		}
		// tap the second branch's marker: the bubble moves there and shows it
		Point p = map.toPixels(overlay.getItem(1).getPoint());
		tap(map, p.x, p.y - 10);
		assertEquals(Arrays.asList("徐汇店", "上海市漕溪北路2号"), texts(f.popView));
		// The bubble's layout point has moved to the tapped branch, at latitude 31.19.
		assertEquals(31.19, ((MapView.LayoutParams) f.popView.getLayoutParams()).point.getLatitudeE6() / 1e6, 1e-5);
		assertTrue(f.popView.performClick());
		checkDetail(a, "徐汇店", "021-62220002,021-62220003", "上海市漕溪北路2号",
				new boolean[] { false, true, false, true }, "021-62220002");
		// After checkDetail presses back, the title is the tab label again.
		assertEquals("门店", text(a, R.id.title_text));
	}

	@Test
	public void googleMapInfoWindowOpensDetailAndBackCentresOnIt() throws Exception {
		server = startServer(copyData());
		AppsFragmentContainerActivity a = startApp();
		clickTab(a, "门店地图");
		Branches_EnquiryLayout4GoogleFragment g = shown(a);
		waitUntil("markers", () -> g.googleMap.markers.size() == 2);
		idle();
		View mapView = a.getSupportFragmentManager().findFragmentById(R.id.map).getView();
		assertTrue(texts(mapView).containsAll(Arrays.asList("国贸店", "北京市建国门外大街3号")));
		// bounds/centre rule: the camera looks at the middle of the bounds at a zoom that fits them
		CameraPosition cam = g.googleMap.getCameraPosition();
		// The camera target is the midpoint of the two branches: (39.908 + 39.984) / 2 latitude
		// and (116.459 + 116.314) / 2 longitude.
		assertEquals((39.908 + 39.984) / 2, cam.target.latitude, 1e-4);
		assertEquals((116.459 + 116.314) / 2, cam.target.longitude, 1e-4);
		// At zoom z a Mercator world is 256·2^z pixels wide, so the 0.145° longitude span covers
		// 0.145·256·2^z/360 pixels; that must fit in the map width.
		double lngPixels = (116.459 - 116.314) * 256 * Math.pow(2, cam.zoom) / 360;
		assertTrue(lngPixels + " of " + mapView.getWidth(), lngPixels > 0 && lngPixels <= mapView.getWidth());
		// tap the second branch's marker, then its window: its detail opens; back centres on it
		assertTrue(tapMarker(a, 1, "中关村店", "北京市中关村大街4号").performClick());
		idle();
		assertEquals("中关村店", text(a, R.id.branchse_layout1_description_title));
		assertTrue(a.findViewById(R.id.branches_enquiry_call).performClick());
		assertEquals("tel:010-62660004", shadowOf(a).getNextStartedActivity().getData().toString());
		assertTrue(a.findViewById(R.id.back_button).performClick());
		idle();
		// googleMap can be null while the map is rebuilt after back, so it is checked before
		// reading markers.
		waitUntil("map again", () -> g.googleMap != null && g.googleMap.markers.size() == 2);
		cam = g.googleMap.getCameraPosition();
		// Back centres exactly on the branch whose detail was opened, the second one at 39.984,
		// 116.314.
		assertEquals(39.984, cam.target.latitude, 1e-6);
		assertEquals(116.314, cam.target.longitude, 1e-6);
		assertTrue(tapMarker(a, 0, "国贸店", "北京市建国门外大街3号").performClick());
		checkDetail(a, "国贸店", "010-65550001、010-65550002", "北京市建国门外大街3号",
				new boolean[] { true, true, false, true }, "010-65550001");
	}

	@Test
	public void noBranchesOrStoppedServerShowEmptyView() throws Exception {
		File data = copyData();
		// "{}" carries no branch list, so the server answers with nothing to show.
		Files.write(new File(data, "branches.json").toPath(), "{}".getBytes("UTF-8"));
		server = startServer(data);
		AppsFragmentContainerActivity a = startApp();
		// The first pass uses the empty answer and the second a stopped server; both tabs must
		// show the same "暂无内容" view in each case.
		for (boolean stopped : new boolean[] { false, true }) {
			if (stopped) {
				server.stop();
				server = null;
			}
			for (String tab : new String[] { "门店", "门店地图" }) {
				clickTab(a, tab);
				waitUntil(tab + " empty, stopped " + stopped,
						() -> a.findViewById(R.id.map_emptyview_base).getVisibility() == View.VISIBLE);
				assertEquals("暂无内容", text(a, R.id.map_emptyview_base));
			}
		}
	}

	@Test
	public void branchWithoutCoordinatesLeavesBothMapsWorking() throws Exception {
		File data = copyData();
		File file = new File(data, "branches.json");
		// Blanks the first Shanghai branch's latitude and makes the first Beijing one "x"; both
		// maps must still end with two items, so a bad coordinate must neither drop the branch nor
		// stop the map.
		Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath()), "UTF-8")
				.replace("31.230000", "").replace("39.908000", "x").getBytes("UTF-8"));
		server = startServer(data);
		AppsFragmentContainerActivity a = startApp();
		clickTab(a, "门店");
		Branches_EnquiryLayout4Fragment f = shown(a);
		waitUntil("overlay", () -> f.mapView.getOverlays().size() > 0);
		assertEquals(2, f.mapView.getOverlays().get(0).size());
		clickTab(a, "门店地图");
		Branches_EnquiryLayout4GoogleFragment g = shown(a);
		waitUntil("markers", () -> g.googleMap.markers.size() == 2);
		idle();
	}

	/** A list of branch names on the base. */
	public static class NameList extends Branches_Enquiry_BaseModuleFragment {
		@Override
		protected AppsBaseAdapter<BranchesInfors> createAdapter() {
			// Reuses the base's context and dataList and draws one TextView per branch holding its
			// name, which lets texts() find the names in the list.
			return new AppsBaseAdapter<BranchesInfors>(context, 0, dataList) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					TextView row = new TextView(context);
					row.setText(list.get(position).getBranchName());
					return row;
				}
			};
		}
	}

	private static void openList(AppsFragmentContainerActivity a) {
		NameList list = new NameList();
		// Tab 2's project info gives the base fragment what it needs for its request; each
		// openList pushes a fresh instance, so each call makes a new request.
		list.fragmentInfo = AppsProjectInfo.getInstance(a).tabs.get(2);
		a.pushFragment(list);
		idle();
	}

	@Test
	public void baseListFallsBackToCacheElseShowsEmptyStates() throws Exception {
		File data = copyData();
		server = startServer(data);
		AppsFragmentContainerActivity a = startApp();
		openList(a);
		waitUntil("rows", () -> texts(a.findViewById(R.id.listView)).contains("徐汇店"));
		// With the server stopped, the next list can only be filled from the cache written by the
		// first load.
		server.stop();
		server = null;
		openList(a);
		waitUntil("cached rows", () -> texts(a.findViewById(R.id.listView)).containsAll(Arrays.asList("静安店", "徐汇店")));
		assertEquals(View.GONE, a.findViewById(R.id.emptyview_base).getVisibility());
		// without the cache a failed request says no network; an empty answer says no content
		ConfigUtils.saveConfig(a, "cache.data", "OpenCache", false, 2, true);
		openList(a);
		waitUntil("no network", () -> a.findViewById(R.id.emptyview_base).getVisibility() == View.VISIBLE);
		assertEquals("网络不给力，请稍后再试", text(a, R.id.emptyview_base));
		// A restarted server answering "{}" must give the no-content text, not the no-network
		// text.
		Files.write(new File(data, "branches.json").toPath(), "{}".getBytes("UTF-8"));
		server = startServer(data);
		openList(a);
		waitUntil("no content", () -> a.findViewById(R.id.emptyview_base).getVisibility() == View.VISIBLE);
		assertEquals("暂无内容", text(a, R.id.emptyview_base));
	}
}
