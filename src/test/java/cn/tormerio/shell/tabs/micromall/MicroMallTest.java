package cn.tormerio.shell.tabs.micromall;

import static cn.tormerio.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.tormerio.base.AppsFragment;
import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.config.AppConfig;
import cn.tormerio.base.utilities.CommonUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.shell.base.alipay.AlipayClient;
import cn.tormerio.shell.wuweikongjian.R;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MicroMallTest {

	private static final String PKG = "cn.tormerio.shell.tabs.micromall.layout1.";
	private AppServer server;
	private AppsFragmentContainerActivity activity;

	@After
	public void stop() {
		AlipayClient.answerPaidForTest(false);
		AppConfig.payEnabled = true;
		server.stop();
	}

	/** Logs in as the member page's login does, starts the app and opens the shop page. */
	private ListView open(String memberId, String page) throws Exception {
		server = startServer(copyData());
		Context ctx = RuntimeEnvironment.getApplication();
		ConfigUtils.saveConfig(ctx, "loginFile", "memberId", memberId, 5, true);
		ConfigUtils.saveConfig(ctx, "loginFile", "IsLogin", true, 2, true);
		activity = startApp();
		// as the member page's shop rows do (swap for tapping them once the Member tab has landed)
		AppsRootFragment root = (AppsRootFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container);
		AppsFragment shop = (AppsFragment) CommonUtils.createInstanceByConstructor(PKG + page,
				new Class[] { AppsRootFragment.class, int.class }, new Object[] { root, 0 });
		root.pushNext(shop, true);
		idle();
		return (ListView) activity.findViewById(R.id.micro_mall_list);
	}

	private ListView orders() throws Exception {
		ListView list = open("1", "order.MicroMallLayout1OrderFragment");
		waitUntil("orders", () -> list.getAdapter().getCount() > 1);
		return list;
	}

	private static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
	}

	private View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static CustomDialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof CustomDialog && shown.get(i).isShowing()) {
				return (CustomDialog) shown.get(i);
			}
		}
		return null;
	}

	private static void waitDialog(String message) throws Exception {
		waitUntil("dialog " + message, () -> dialog() != null
				&& message.equals(((TextView) dialog().findViewById(R.id.dialog_message)).getText().toString()));
	}

	private static void tap(int buttonId) {
		assertTrue(dialog().findViewById(buttonId).performClick());
		idle();
	}

	/** Taps an order row and waits for its product lines. */
	private ListView detail(ListView orders, int position) throws Exception {
		orders.performItemClick(orders.getChildAt(position), position, 0);
		idle();
		ListView lines = (ListView) activity.findViewById(R.id.micro_mall_order_detail_list);
		waitUntil("order lines", () -> lines.getAdapter().getCount() > 0);
		return lines;
	}

	@Test
	public void myOrdersListsOrdersByPage() throws Exception {
		ListView list = orders();
		assertEquals("我的订单", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		assertEquals(Arrays.asList("2024-06-02 09:15", "待发货", "未支付", "布艺沙发", "¥2999.00", "1", "3", "¥3900.00"),
				texts(row(list, 0)));
		assertEquals(6, list.getAdapter().getCount());
		// the footer row "加载更多" loads page 2
		assertEquals(Arrays.asList("加载更多"), texts(row(list, 5)));
		assertTrue(row(list, 5).performClick());
		waitUntil("second page", () -> list.getAdapter().getCount() == 7);
		assertEquals("床头柜", text(row(list, 5), R.id.micro_mall_layout1_order_name));
		assertEquals(Arrays.asList("已是最后一页"), texts(row(list, 6)));
	}

	@Test
	public void statusAndPayStatusDisplayRules() throws Exception {
		ListView list = orders();
		int paid = activity.getResources().getColor(R.color.micro_mall_list_staue);
		int unpaid = activity.getResources().getColor(R.color.car_submit_order_xinxi);
		String[][] shown = { { "待发货", "未支付" }, { "已取消", "(hidden)" }, { "已收货", "已支付" },
				{ "处理中", "(hidden)" }, { "已发货", "已支付" } };
		for (int i = 0; i < shown.length; i++) {
			View row = row(list, i);
			assertEquals(Arrays.asList(shown[i]), Arrays.asList(text(row, R.id.micro_mall_layout1_order_stau),
					text(row, R.id.micro_mall_layout1_order_pay_stau)));
		}
		assertEquals(unpaid, ((TextView) row(list, 0).findViewById(R.id.micro_mall_layout1_order_pay_stau)).getCurrentTextColor());
		assertEquals(paid, ((TextView) row(list, 2).findViewById(R.id.micro_mall_layout1_order_pay_stau)).getCurrentTextColor());
		assertEquals(paid, ((TextView) row(list, 4).findViewById(R.id.micro_mall_layout1_order_stau)).getCurrentTextColor());
		AppConfig.payEnabled = false;
		assertEquals("(hidden)", text(row(list, 2), R.id.micro_mall_layout1_order_pay_stau));
	}

	@Test
	public void cancellingAnOrderAsksCancelsAndTheListShowsItCancelled() throws Exception {
		ListView list = orders();
		ListView lines = detail(list, 0);
		assertEquals(2, lines.getAdapter().getCount());
		assertEquals(Arrays.asList("羊毛地毯", "¥450.50", "2"), texts(lines.getAdapter().getView(1, null, lines)));
		assertTrue(activity.findViewById(R.id.micro_mall_order_detail_cancel).performClick());
		waitDialog("确定要取消该订单吗？");
		tap(R.id.dialog_left);
		waitDialog("订单已取消");
		tap(R.id.dialog_one);
		TextView status = (TextView) activity.findViewById(R.id.micro_mall_order_detail_status);
		waitUntil("detail cancelled", () -> status.getText().toString().equals("已取消"));
		assertEquals(View.GONE, activity.findViewById(R.id.micro_mall_order_detail_cancel).getVisibility());
		activity.findViewById(R.id.back_button).performClick();
		idle();
		ListView again = (ListView) activity.findViewById(R.id.micro_mall_list);
		waitUntil("list shows it cancelled", () -> again.getAdapter().getCount() > 1
				&& text(row(again, 0), R.id.micro_mall_layout1_order_stau).equals("已取消"));
		assertEquals("(hidden)", text(row(again, 0), R.id.micro_mall_layout1_order_pay_stau));
	}

	@Test
	public void payingFailsUnlessTheStandInAnswersPaid() throws Exception {
		ListView list = orders();
		detail(list, 0);
		View pay = activity.findViewById(R.id.micro_mall_order_detail_pay);
		assertTrue(pay.performClick());
		waitDialog("购买失败");
		tap(R.id.dialog_one);
		assertNull(dialog());
		assertEquals(View.VISIBLE, pay.getVisibility());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

		AlipayClient.answerPaidForTest(true);
		assertTrue(pay.performClick());
		waitDialog("购买成功");
		tap(R.id.dialog_one);
		assertEquals("updateorderstatuswuweikongjian",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		waitUntil("detail popped", () -> activity.findViewById(R.id.micro_mall_order_detail_list) == null
				&& activity.findViewById(R.id.micro_mall_list) != null);
	}

	@Test
	public void carAndCollectionListTheirItems() throws Exception {
		ListView car = open("1", "shoppingcar.MicroMallLayout1CarFragment");
		waitUntil("car", () -> car.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("餐椅", "¥260.00", "4"), texts(row(car, 0)));
		assertEquals("购物车", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		server.stop();
		ListView collect = open("1", "collect.Micro_MallLayout1FragmentCollet");
		waitUntil("collection", () -> collect.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("布艺沙发", "¥2999.00", "1"), texts(row(collect, 0)));
	}

	@Test
	public void emptyCarShowsTheEmptyView() throws Exception {
		open("2", "shoppingcar.MicroMallLayout1CarFragment");
		View empty = activity.findViewById(R.id.micro_mall_empty);
		waitUntil("empty view", () -> empty.getVisibility() == View.VISIBLE);
		assertEquals("暂无内容", ((TextView) empty).getText().toString());
	}
}
