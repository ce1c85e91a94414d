/*
 * Drives the first tab, the team list, through a real app start against a server over a copied
 * data folder. The tests cover paging by the footer, tab switching, pull to refresh, the empty and
 * offline views, and the call icon. Several tests rewrite team.json in the copy while the server
 * runs, and @After stops any server the field still holds.
 */
package cn.tormerio.shell.tabs.about_team;

import static cn.tormerio.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.shell.wuweikongjian.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutTeamTest {

	private AppServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	private ListView list(AppsFragmentContainerActivity activity) {
		return (ListView) activity.findViewById(R.id.listView);
	}

	@Test
	public void listsTeamPagesAndStopsAtLastPage() throws Exception {
		server = startServer(copyData());
		AppsFragmentContainerActivity activity = startApp();
		ListView list = list(activity);
		waitUntil("first page", () -> list.getAdapter().getCount() > 1);
		assertEquals("关于团队", ((android.widget.TextView) activity.findViewById(R.id.title_text)).getText().toString());
		List<String> texts = texts(list);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("张伟", "总经理", "zhangwei@example.com")));
		// 5 rows and the footer; tapping the footer loads page 2, then it says last page
		assertEquals(6, list.getAdapter().getCount());
		list.setSelection(5);
		idle();
		waitUntil("second page", () -> list.getAdapter().getCount() == 8);
		assertEquals("赵敏", ((android.widget.TextView) list.getAdapter().getView(6, null, list)
				.findViewById(R.id.textview_name)).getText().toString());
		// Selecting the new footer asks for more, and with none left the footer text changes while
		// the count stays 8.
		list.setSelection(7);
		waitUntil("last page shown", () -> texts(list).contains("已是最后一页"));
		assertEquals(8, list.getAdapter().getCount());
	}

	@Test
	public void tappingTheShownTabKeepsItsPageAndOtherTabsStillSwitch() throws Exception {
		server = startServer(copyData());
		AppsFragmentContainerActivity activity = startApp();
		waitUntil("first page", () -> list(activity).getAdapter().getCount() > 1);
		// Tapping the tab already shown keeps its list. The member tab then replaces it, and going
		// back removes the member login view.
		clickTab(activity, "关于团队");
		assertTrue(list(activity) != null && list(activity).isShown());
		clickTab(activity, "会员");
		assertNotNull(activity.findViewById(R.id.micro_mall_member_layout1_account_login));
		clickTab(activity, "关于团队");
		assertTrue(list(activity) != null && list(activity).isShown());
		assertNull(activity.findViewById(R.id.micro_mall_member_layout1_account_login));
	}

	@Test
	public void pullToRefreshReloadsFirstPage() throws Exception {
		File data = copyData();
		server = startServer(data);
		AppsFragmentContainerActivity activity = startApp();
		ListView list = list(activity);
		waitUntil("first page", () -> list.getAdapter().getCount() > 1);
		// The served file is rewritten after the first load, so only a refresh can show the new
		// entry; 2 is that row plus the footer.
		Files.write(new File(data, "team.json").toPath(),
				"{\"101\":[{\"title\":\"新成员\",\"phone\":\"1\"}]}".getBytes("UTF-8"));
		pullDown(list);
		waitUntil("refreshed list", () -> texts(list).contains("新成员"));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void emptyTeamShowsEmptyViewAndStoppedServerShowsNoNetwork() throws Exception {
		File data = copyData();
		// An empty object serves no rows, so the empty view must show its no-content text.
		Files.write(new File(data, "team.json").toPath(), "{}".getBytes("UTF-8"));
		server = startServer(data);
		AppsFragmentContainerActivity activity = startApp();
		View empty = activity.findViewById(R.id.emptyview_base);
		waitUntil("empty view", () -> empty.getVisibility() == View.VISIBLE);
		assertEquals("暂无内容", ((android.widget.TextView) empty).getText().toString());
		// With the server stopped, a fresh start shows the same empty view with the no-network
		// text.
		server.stop();
		server = null;
		AppsFragmentContainerActivity again = startApp();
		View noNet = again.findViewById(R.id.emptyview_base);
		waitUntil("no network view", () -> noNet.getVisibility() == View.VISIBLE);
		assertEquals("网络不给力，请稍后再试", ((android.widget.TextView) noNet).getText().toString());
	}

	@Test
	public void callIconDialsTheRowsPhone() throws Exception {
		server = startServer(copyData());
		AppsFragmentContainerActivity activity = startApp();
		ListView list = list(activity);
		waitUntil("first page", () -> list.getAdapter().getCount() > 1);
		// Child 1 is the second visible row, and its call icon must start ACTION_CALL with a tel:
		// URI for that row's phone.
		assertTrue(list.getChildAt(1).findViewById(R.id.imageView1).performClick());
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getData().toString());
	}
}
