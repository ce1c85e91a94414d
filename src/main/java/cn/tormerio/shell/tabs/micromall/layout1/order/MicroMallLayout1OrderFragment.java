/*
 * Shows the member's orders as a paged list from the order-list action and opens the detail page
 * for a tapped order. onCreate registers a receiver that is handed this fragment, and isRefreash
 * is the flag onResume reads to reload page 1 once. The receiver is unregistered in onDestroy, so
 * registration and removal pair over the fragment's life.
 */
package cn.tormerio.shell.tabs.micromall.layout1.order;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.shell.tabs.micromall.layout1.MicroMallLayout1ListFragment;
import cn.tormerio.shell.tabs.micromall.layout1.vo.OrderVO;
import cn.tormerio.shell.wuweikongjian.R;

import org.json.JSONObject;

import java.util.List;

/**
 * 我的订单（微商城）：分页列出会员的订单，点击进入订单详情；订单状态变化的广播到来后，回到本页时重新加载
 */
public class MicroMallLayout1OrderFragment extends MicroMallLayout1ListFragment<OrderVO> {

	/**
	 * Read and cleared only in onResume; while it is false, coming back to the page does not
	 * reload.
	 */
	boolean isRefreash = false;
	private MicroMallLayout1OrderRefreshReceiver receiver;

	public MicroMallLayout1OrderFragment() {
		this(null, 0);
	}

	public MicroMallLayout1OrderFragment(AppsRootFragment root, int pushFromWhere) {
		super(root, pushFromWhere, "mctab_getOrderList.action", R.string.micro_mall_order);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiver = new MicroMallLayout1OrderRefreshReceiver(this);
		// The action name ends with this app's ID, so a status broadcast sent for another app ID
		// does not reach this receiver.
		context.registerReceiver(receiver, new IntentFilter("updateorderstatus"
				+ AppsProjectInfo.getInstance(context).appID));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isRefreash) {
			// Cleared before the request, so a later resume without a new broadcast does not fetch
			// again.
			isRefreash = false;
			requestPage(1);
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate; without it the context would keep the receiver,
		// and through it this fragment, after the page is gone.
		context.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected AppsBaseAdapter<OrderVO> createAdapter(List<OrderVO> list) {
		return new MicroMallLayout1OrderAdapter(list, context);
	}

	@Override
	protected OrderVO createItem(JSONObject obj) {
		return OrderVO.createFromJSON(obj);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object order = parent.getItemAtPosition(position);
		// A row whose item is not an OrderVO, a null item included, opens nothing.
		if (order instanceof OrderVO) {
			// Only the order id reaches the detail page, and it is set on the field before the
			// push.
			MicroMallLayout1OrderDetailFragment detail = new MicroMallLayout1OrderDetailFragment(navigationFragment, 0);
			detail.orderId = ((OrderVO) order).getId();
			navigationFragment.pushNext(detail, true);
		}
	}
}
