/*
 * Robolectric tests of the Photo Info tab, run against a local server that serves a copy of the
 * test data (shared helpers such as startServer, clickTab, texts and waitUntil come from
 * AppTestSupport). Each test starts the app, opens the tab through open(rows), and then checks one
 * behaviour: the category strip and paging, pull-to-refresh, category taps, the detail screen,
 * offline caching, or the two adapters used directly. The server field is the only state the tests
 * share, and the @After method stops it. Loads happen asynchronously, so the tests poll with
 * waitUntil instead of asserting straight away.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2;

import static cn.tormerio.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.vo.CategoryVO;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.tabs.photo_info_tab_level2.base.PhotoInfoCategoryAdapter;
import cn.tormerio.shell.tabs.photo_info_tab_level2.base.PhotoInfoListAdapter;
import cn.tormerio.shell.wuweikongjian.R;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoInfoTest {

	/**
	 * Each test that starts a server sets this. A test that stops the server itself sets it back
	 * to null, so stop() does not stop it a second time.
	 */
	private AppServer server;

	@After
	public void stop() {
		// A null here means the test had no server or already stopped it.
		if (server != null) {
			server.stop();
		}
	}

	/** Starts the app, opens the Photo Info tab and waits for rows (footer row included). */
	private ListView open(int rows) throws Exception {
		// Each call starts a new activity. When one test calls this several times, the later calls
		// see whatever the earlier visits cached.
		AppsFragmentContainerActivity activity = startApp();
		clickTab(activity, "图片信息");
		ListView list = (ListView) activity.findViewById(R.id.layout2_listView);
		// The adapter is null until the first load arrives, which is why it is checked before
		// getCount. The count includes the footer row, so in the tests below open(6) stands for
		// five items plus the footer.
		waitUntil(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	/**
	 * The category strip is outside the list, so it is looked up by id from the root of the view
	 * tree.
	 */
	private View strip(View list) {
		return list.getRootView().findViewById(R.id.appschooseView);
	}

	/**
	 * The empty view is also a sibling of the list. The tests expect it to be shown in place of
	 * the list, which then goes GONE.
	 */
	private View empty(View list) {
		return list.getRootView().findViewById(R.id.level2_layout2_empty);
	}

	/**
	 * This resolves the colour resource to its ARGB value so it can be compared with
	 * getCurrentTextColor.
	 */
	private int color(int res) {
		return RuntimeEnvironment.getApplication().getResources().getColor(res);
	}

	/**
	 * The first page holds five items. Selecting a row next to the footer fetches the next page,
	 * which adds two items. The footer then shows the last-page text.
	 */
	@Test
	public void showsCategoryStripAndItemsAndPagesToLastPage() throws Exception {
		server = startServer(copyData());
		ListView list = open(6);
		View strip = strip(list);
		assertEquals(Arrays.asList("客厅", "卧室", "厨房"), texts(strip));
		// The first category starts out selected and is drawn in category_select_color, while the
		// others use text_dark.
		assertEquals(color(R.color.category_select_color), findText(strip, "客厅").getCurrentTextColor());
		assertEquals(color(R.color.text_dark), findText(strip, "卧室").getCurrentTextColor());
		assertTrue(texts(list).containsAll(Arrays.asList("北欧沙发", "3200/套", "实木茶几", "1500/张")));
		View row = list.getChildAt(0);
		assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.rating_view)).getRating(), 0);
		// Pictures load asynchronously, so the test waits for the background to be set instead of
		// asserting it.
		waitUntil("picture", () -> row.findViewById(R.id.imageView).getBackground() != null);
		list.setSelection(4);
		waitUntil("second page shown", () -> texts(list).contains("装饰画"));
		list.setSelection(6);
		waitUntil("last page", () -> texts(list).contains("已是最后一页"));
		// Position 6 is the seventh item. Together with the footer this gives the count of 8
		// checked next.
		assertEquals("单人椅", ((PageInfo) list.getItemAtPosition(6)).getTitle());
		assertEquals(8, list.getAdapter().getCount());
	}

	@Test
	public void pullDownReloadsFirstPage() throws Exception {
		File data = copyData();
		server = startServer(data);
		ListView list = open(6);
		// This overwrites the served file in place, so the next request returns one category
		// holding one item.
		Files.write(new File(data, "photoinfo.json").toPath(), ("{\"102\":[{\"code\":\"11\",\"name\":\"客厅\",\"items\":"
				+ "[{\"title\":\"新沙发\",\"picture1\":\"\",\"price\":\"1\",\"unit\":\"套\"}]}]}").getBytes("UTF-8"));
		pullDown(list);
		waitUntil("refreshed", () -> texts(list).contains("新沙发"));
		// The refresh replaces the rows rather than appending: one item plus the footer.
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void tappingCategoryShowsItsItemsAndEmptyCategoryShowsEmptyView() throws Exception {
		server = startServer(copyData());
		ListView list = open(6);
		View strip = strip(list);
		// The click goes to the text's parent, the strip cell. performClick returns true only when
		// a click listener ran, so the assertion shows that the cell holds the handler.
		assertTrue(((View) findText(strip, "卧室").getParent()).performClick());
		waitUntil("bedroom items", () -> texts(list).containsAll(Arrays.asList("双人床", "4800/张", "衣柜")));
		// The bedroom rows replace the first category's six rows instead of being added to them.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(color(R.color.category_select_color), findText(strip, "卧室").getCurrentTextColor());
		assertEquals(color(R.color.text_dark), findText(strip, "客厅").getCurrentTextColor());
		// The kitchen category has no items, so the empty view appears with its no-content text
		// and the list is hidden.
		assertTrue(((View) findText(strip, "厨房").getParent()).performClick());
		waitUntil("empty view", () -> empty(list).getVisibility() == View.VISIBLE);
		assertEquals("暂无内容", ((TextView) empty(list)).getText().toString());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void tappingItemOpensDetailWithRatingPriceAndDescription() throws Exception {
		server = startServer(copyData());
		ListView list = open(6);
		View root = list.getRootView();
		// Row 1 is the second item, 实木茶几.
		list.performItemClick(list.getChildAt(1), 1, 1);
		// The detail screen is built asynchronously, so the test waits until both its title and
		// its price view exist.
		waitUntil("detail", () -> findText(root, "实木茶几") != null && root.findViewById(R.id.priceview) != null);
		assertEquals(View.VISIBLE, root.findViewById(R.id.priceview).getVisibility());
		assertEquals(4f, ((RatingBar) root.findViewById(R.id.ratingview)).getRating(), 0);
		// The detail shows the bare price, without the "/张" unit used in the list.
		assertEquals("1500", ((TextView) root.findViewById(R.id.textivew_price)).getText().toString());
		// The description HTML reaches the WebView through loadDataWithBaseURL, and Robolectric's
		// shadow records the last such call.
		assertEquals("<p>胡桃木，带抽屉。</p>", shadowOf((android.webkit.WebView) root.findViewById(R.id.myshow_description))
				.getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void afterAVisitCachedCategoriesAndFirstPageShowOffline() throws Exception {
		server = startServer(copyData());
		ListView list = open(6);
		// Page two is loaded first so that the offline check shows it was not kept.
		list.setSelection(4);
		waitUntil("second page", () -> list.getAdapter().getCount() == 8);
		server.stop();
		server = null;
		// only page 1 is kept, per category: the unvisited one has nothing
		ListView offline = open(6);
		assertEquals(Arrays.asList("客厅", "卧室", "厨房"), texts(strip(offline)));
		assertTrue(texts(offline).containsAll(Arrays.asList("北欧沙发", "3200/套")));
		// The bedroom category was never opened while online, so nothing is cached for it and the
		// no-network text appears.
		assertTrue(((View) findText(strip(offline), "卧室").getParent()).performClick());
		waitUntil("no network", () -> empty(offline).getVisibility() == View.VISIBLE);
		assertEquals("网络不给力，请稍后再试", ((TextView) empty(offline)).getText().toString());
		// an empty answer from the same server shows the cached categories and first page too
		String address = (String) ConfigUtils.readConfig(RuntimeEnvironment.getApplication(), "server", "address", null, 5);
		HttpServer blank = HttpServer.create(new InetSocketAddress("127.0.0.1", java.net.URI.create(address).getPort()), 0);
		// A response length of -1 sends status 200 with no body, for every path.
		blank.createContext("/", e -> { e.sendResponseHeaders(200, -1); e.close(); });
		blank.start();
		ListView answeredEmpty = open(6);
		// stop(0) closes the blank server at once. By this point open has already seen the six
		// rows.
		blank.stop(0);
		// An empty 200 answer also falls back to the cached categories and first page.
		assertEquals(Arrays.asList("客厅", "卧室", "厨房"), texts(strip(answeredEmpty)));
		assertTrue(texts(answeredEmpty).contains("北欧沙发"));
	}

	@Test
	public void withCacheSwitchedOffNothingIsKeptAndOfflineShowsNoNetwork() throws Exception {
		server = startServer(copyData());
		AppsFragmentContainerActivity activity = startApp();
		// The cache setting is turned off before the tab opens, so the first page is never stored.
		ConfigUtils.saveConfig(activity, "cache.data", "OpenCache", false, 2, true);
		clickTab(activity, "图片信息");
		ListView list = (ListView) activity.findViewById(R.id.layout2_listView);
		waitUntil("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		server.stop();
		server = null;
		// a failed next page keeps the rows shown
		list.setSelection(4);
		// A failed load gives no event to wait for, so the test lets one second of wall time pass
		// and then checks that nothing was removed.
		long until = System.currentTimeMillis() + 1000;
		waitUntil("a second", () -> System.currentTimeMillis() > until);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(6, list.getAdapter().getCount());
		// A new activity with nothing cached shows the no-network text and hides the category
		// strip.
		AppsFragmentContainerActivity again = startApp();
		clickTab(again, "图片信息");
		View empty = again.findViewById(R.id.level2_layout2_empty);
		waitUntil("no network", () -> empty.getVisibility() == View.VISIBLE);
		assertEquals("网络不给力，请稍后再试", ((TextView) empty).getText().toString());
		assertEquals(View.GONE, again.findViewById(R.id.appschooseView).getVisibility());
	}

	@Test
	public void listAndCategoryAdaptersRenderTheirRows() throws Exception {
		server = startServer(copyData());
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		// The picture URL is built on the configured server address, so the picture is fetched
		// from the test server.
		String base = (String) ConfigUtils.readConfig(ctx, "server", "address", null, 5);
		PageInfo withPicture = PageInfo.createFromJSON(new JSONObject()
				.put("title", "北欧沙发").put("briefDescription", "布艺").put("picture1", base + "/images/photo1.png"));
		PageInfo noPicture = PageInfo.createFromJSON(new JSONObject().put("title", "电视柜").put("picture1", ""));
		// The adapters are built directly, with 0 as the resource id, and rendered without a
		// parent.
		PhotoInfoListAdapter items = new PhotoInfoListAdapter(ctx, 0, Arrays.asList(withPicture, noPicture));
		// A null convertView makes the adapter inflate a new row.
		View row = items.getView(0, null, null);
		assertEquals(Arrays.asList("北欧沙发", "布艺"), texts(row));
		waitUntil("picture", () -> row.findViewById(R.id.imageView1).getBackground() != null);
		// a recycled row without a picture is cleared
		assertSame(row, items.getView(1, row, null));
		assertNull(row.findViewById(R.id.imageView1).getBackground());
		assertEquals("电视柜", ((TextView) row.findViewById(R.id.textview_title)).getText().toString());
		CategoryVO category = CategoryVO.createFromJSON(new JSONObject().put("code", "11").put("name", "客厅"));
		View cat = new PhotoInfoCategoryAdapter(ctx, 0, Arrays.asList(category)).getView(0, null, null);
		assertEquals(Arrays.asList("客厅"), texts(cat));
		// The category here carries no picture field, but its row still gets a background on
		// imageView1.
		assertNotNull(cat.findViewById(R.id.imageView1).getBackground());
	}
}
