/*
 * Tests the shop pages reached from the member page: the order list with paging and status
 * display, order cancellation and payment, and the car and collection lists. open() copies the
 * data, optionally empties car.json, starts the server and app, logs in and taps a member-page
 * row. It returns the micro_mall_list ListView that all three pages use. @After resets
 * AlipayClient's test answer and AppConfig.payEnabled, both static and otherwise carried into the
 * next test. Rows are built by calling the adapter's getView with no convertView, or with an
 * earlier row to check recycling.
 */
package cn.tormerio.shell.tabs.micromall;

import static cn.tormerio.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.tormerio.base.AppsFragmentContainerActivity;
import cn.tormerio.base.config.AppConfig;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.shell.base.alipay.AlipayClient;
import cn.tormerio.shell.tabs.micromall.layout1.vo.ProductOrderVO;
import cn.tormerio.shell.wuweikongjian.R;

import java.io.File;
import java.nio.file.Files;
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

	private AppServer server;
	private AppsFragmentContainerActivity activity;

	@After
	public void stop() {
		AlipayClient.answerPaidForTest(false);
		AppConfig.payEnabled = true;
		// No null check: every test starts a server through open().
		server.stop();
	}

	/** Logs in on the member tab and taps the member page's shop row (the member has an empty car if asked). */
	private ListView open(boolean emptyCar, int row) throws Exception {
		File data = copyData();
		if (emptyCar) {
			Files.write(new File(data, "car.json").toPath(), "{}".getBytes("UTF-8"));
		}
		server = startServer(data);
		activity = startApp();
		clickTab(activity, "会员");
		((EditText) activity.findViewById(R.id.micro_mall_member_layout1_account_username)).setText("zhangsan");
		((EditText) activity.findViewById(R.id.micro_mall_member_layout1_account_password)).setText("123456");
		activity.findViewById(R.id.micro_mall_member_layout1_account_login).performClick();
		View shopRow = activity.findViewById(row);
		// The shop row is shown only once the login answer has produced the member page.
		waitUntil("the member page", shopRow::isShown);
		shopRow.performClick();
		idle();
		return (ListView) activity.findViewById(R.id.micro_mall_list);
	}

	private ListView orders() throws Exception {
		ListView list = open(false, R.id.micro_order);
		// More than one row is required because the footer row is always counted.
		waitUntil("orders", () -> list.getAdapter().getCount() > 1);
		return list;
	}

	private static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		// Hidden fields read as "(hidden)", so one comparison checks both text and visibility.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
	}

	private View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static CustomDialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searches newest first and returns only a CustomDialog that is still showing, skipping
		// dismissed and other dialogs.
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
		// Uses the on-screen child at that position, so the position must be one already laid out.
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
		// Row 0 fields in view order, ending with the order total ¥3900.00.
		assertEquals(Arrays.asList("2024-06-02 09:15", "待发货", "未支付", "布艺沙发", "¥2999.00", "1", "3", "¥3900.00"),
				texts(row(list, 0)));
		// Page 1 has 5 orders plus the footer; the footer's click adds one order, giving 7 rows: 6
		// orders, then a footer reading 已是最后一页.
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
		// Cancelled and in-progress orders hide their pay status entirely.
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
		// a row that showed 已发货 and is drawn again for 待发货 is back in the normal colour
		View recycled = list.getAdapter().getView(0, row(list, 4), list);
		assertEquals(activity.getResources().getColor(R.color.text_dark),
				((TextView) recycled.findViewById(R.id.micro_mall_layout1_order_stau)).getCurrentTextColor());
		// With payment turned off, pay status is hidden even for a paid order; @After restores the
		// flag.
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
		// dialog_left confirms the cancellation; dialog_one dismisses the single-button result.
		tap(R.id.dialog_left);
		waitDialog("订单已取消");
		tap(R.id.dialog_one);
		TextView status = (TextView) activity.findViewById(R.id.micro_mall_order_detail_status);
		waitUntil("detail cancelled", () -> status.getText().toString().equals("已取消"));
		assertEquals(View.GONE, activity.findViewById(R.id.micro_mall_order_detail_cancel).getVisibility());
		activity.findViewById(R.id.back_button).performClick();
		idle();
		ListView again = (ListView) activity.findViewById(R.id.micro_mall_list);
		// The list reloads after back, so the order's new status comes from the server.
		waitUntil("list shows it cancelled", () -> again.getAdapter().getCount() > 1
				&& text(row(again, 0), R.id.micro_mall_layout1_order_stau).equals("已取消"));
		assertEquals("(hidden)", text(row(again, 0), R.id.micro_mall_layout1_order_pay_stau));
	}

	private static boolean orderUpdateSent() {
		// An order update is detected as a broadcast with this action sent on the application.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "updateorderstatuswuweikongjian".equals(i.getAction()));
	}

	@Test
	public void payingFailsUnlessTheStandInAnswersPaid() throws Exception {
		ListView list = orders();
		detail(list, 0);
		View pay = activity.findViewById(R.id.micro_mall_order_detail_pay);
		assertTrue(pay.performClick());
		// AlipayClient's test answer starts as not paid, so this attempt must fail and send no
		// update.
		waitDialog("购买失败");
		tap(R.id.dialog_one);
		assertNull(dialog());
		assertEquals(View.VISIBLE, pay.getVisibility());
		assertFalse(orderUpdateSent());

		AlipayClient.answerPaidForTest(true);
		assertTrue(pay.performClick());
		waitDialog("购买成功");
		tap(R.id.dialog_one);
		assertTrue(orderUpdateSent());
		// After a successful payment, the detail page is popped back to the order list.
		waitUntil("detail popped", () -> activity.findViewById(R.id.micro_mall_order_detail_list) == null
				&& activity.findViewById(R.id.micro_mall_list) != null);
	}

	@Test
	public void carAndCollectionListTheirItems() throws Exception {
		ListView car = open(false, R.id.my_order_car);
		waitUntil("car", () -> car.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("餐椅", "¥260.00", "4"), texts(row(car, 0)));
		assertEquals("购物车", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		// a row drawn again for a product without a picture drops the picture it showed
		View shown = row(car, 0), picture = shown.findViewById(R.id.micro_mall_order_detail_img);
		waitUntil("picture", () -> picture.getBackground() != null);
		((ProductOrderVO) car.getItemAtPosition(1)).getProductImageVOList().clear();
		car.getAdapter().getView(1, shown, car);
		assertNull(picture.getBackground());
		// Stopped here because open() starts a new server and overwrites the field.
		server.stop();
		ListView collect = open(false, R.id.my_collect);
		waitUntil("collection", () -> collect.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("布艺沙发", "¥2999.00", "1"), texts(row(collect, 0)));
	}

	@Test
	public void emptyCarShowsTheEmptyView() throws Exception {
		// car.json holding "{}" gives the member an empty car.
		open(true, R.id.my_order_car);
		View empty = activity.findViewById(R.id.micro_mall_empty);
		waitUntil("empty view", () -> empty.getVisibility() == View.VISIBLE);
		assertEquals("暂无内容", ((TextView) empty).getText().toString());
	}
}
