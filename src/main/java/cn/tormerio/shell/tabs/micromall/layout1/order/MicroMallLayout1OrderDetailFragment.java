/*
 * Shows one order's product lines, creation time, status and total, and offers cancel and pay
 * actions. When the view is created with no order yet, a detail request for orderId is sent. Its
 * response replaces order and refills the lines list behind the adapter, then showOrder updates
 * the texts and button visibility. Cancel opens a confirmation dialog handled by
 * MicroMallLayout1OrderDetailDialogListener; cancelOrder posts the same orderId and memberId to
 * the cancel action. Pay hands the order to AlipayClient. Both requests share one callback and are
 * told apart by comparing the URL with cancelUrl.
 */
package cn.tormerio.shell.tabs.micromall.layout1.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.config.AppConfig;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.CommonUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.JSONUtils;
import cn.tormerio.base.views.AppsLoadingDialog;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.LoadingDialogListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.shell.base.alipay.AlipayClient;
import cn.tormerio.shell.tabs.micromall.layout1.vo.OrderVO;
import cn.tormerio.shell.tabs.micromall.layout1.vo.ProductOrderVO;
import cn.tormerio.shell.wuweikongjian.R;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情（微商城）：订单的商品；待发货、处理中的订单可取消，未支付的在线支付订单可去支付
 */
public class MicroMallLayout1OrderDetailFragment extends AppsNormalFragment implements HttpRequestListener,
		LoadingDialogListener, View.OnClickListener {

	/**
	 * Indexed by status - 1 for statuses 1 to 5. For example, status 3 maps to the shipped text;
	 * any other value shows no status.
	 */
	private static final int[] STATUS_TEXT = { R.string.no_shipping, R.string.dealing, R.string.shipped,
			R.string.received, R.string.quited };

	Context context;
	/**
	 * Read by post at call time, so it has to hold the order id before the first detail request.
	 */
	String orderId;
	private OrderVO order;
	/**
	 * Backs the adapter, so it is cleared and refilled in place rather than replaced.
	 */
	private final List<ProductOrderVO> lines = new ArrayList<ProductOrderVO>();
	private AppsLoadingDialog loadingDialog;
	private AppsHttpRequest request;
	private String detailUrl, cancelUrl;
	private MicroMallLayout1OrderDetailAdapter adapter;
	private TextView timeView, statusView, totalView;
	private View cancelButton, payButton;

	public MicroMallLayout1OrderDetailFragment() {
	}

	public MicroMallLayout1OrderDetailFragment(AppsRootFragment root, int pushFromWhere) {
		super(root, pushFromWhere);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		loadingDialog = new AppsLoadingDialog(context, R.style.LoadingDialog, this);
		request = new AppsHttpRequest(context);
		String server = AppsDataInfo.getInstance(context).getServer() + "/Apps123/";
		detailUrl = server + "mctab_getOrderDetail.action";
		cancelUrl = server + "mctab_cancelOrder.action";
		// The adapter is built in onCreate, so it and lines persist across view recreation.
		adapter = new MicroMallLayout1OrderDetailAdapter(lines, context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_micromall_layout1_order_detail, container, false);
		timeView = (TextView) view.findViewById(R.id.micro_mall_order_detail_time);
		statusView = (TextView) view.findViewById(R.id.micro_mall_order_detail_status);
		totalView = (TextView) view.findViewById(R.id.micro_mall_order_detail_total);
		cancelButton = view.findViewById(R.id.micro_mall_order_detail_cancel);
		payButton = view.findViewById(R.id.micro_mall_order_detail_pay);
		cancelButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		((ListView) view.findViewById(R.id.micro_mall_order_detail_list)).setAdapter(adapter);
		showOrder();
		// showOrder runs first so a recreated view shows the cached order; only a view with no
		// order yet fetches it.
		if (order == null) {
			post(detailUrl);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.micro_mall_order_detail));
	}

	private void post(String url) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("memberId", (String) ConfigUtils.readConfig(context, "loginFile", "memberId", null, ConfigUtils.TYPE_STRING));
		params.put("jsoncallback", "apps123callback");
		loadingDialog.show(CommonUtils.getString(context, R.string.str_loading));
		request.post(this, url, params);
	}

	void cancelOrder(String orderId) {
		post(cancelUrl);
	}

	private void showOrder() {
		// With no order the status is 0, so every text is blank and both buttons are hidden.
		boolean shown = order != null;
		int status = shown ? order.getStatus() : 0;
		timeView.setText(shown ? order.getCreateDate() : "");
		statusView.setText(status >= 1 && status <= 5 ? getString(STATUS_TEXT[status - 1]) : "");
		totalView.setText(shown ? getString(R.string.micro_mall_total,
				new DecimalFormat("0.00").format(order.getTotalMoney())) : "");
		cancelButton.setVisibility(status == 1 || status == 2 ? View.VISIBLE : View.GONE);
		// Pay shows only when payment is enabled in AppConfig, the order is loaded, its status is
		// not 5 (the quited text), payStatus is not 1 and the pay type is the string "0".
		payButton.setVisibility(AppConfig.payEnabled && shown && status != 5 && order.getPayStatus() != 1
				&& "0".equals(order.getPayType()) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			CustomDialog dialog = new CustomDialog(context, 2);
			dialog.show();
			dialog.setDialogMessage(getString(R.string.micro_mall_cancel_ask));
			dialog.setDialogLeftButText(getString(R.string.str_fixed));
			dialog.setDialogRightButText(getString(R.string.micro_mall_not_cancel));
			dialog.setDialogBtClickinterfaceListen(new MicroMallLayout1OrderDetailDialogListener(this, dialog));
		} else {
			// The payment subject is the first product's name, or the order id when the order has
			// no product lines.
			String subject = order.getProductOrderVOList().isEmpty() ? orderId
					: order.getProductOrderVOList().get(0).getProductName();
			new AlipayClient(context, new MicroMallLayout1OrderPayResultListener(this)).pay(orderId, subject,
					order.getTotalMoney());
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String url, String body) {
		JSONObject obj = JSONUtils.subStringToJSONObject(body);
		if (obj == null) {
			httpRequestDidFail(request, url);
			return;
		}
		onCancelLoadingDialog();
		// Both actions share this callback, and the URL tells a cancel result from a detail load.
		if (url.equals(cancelUrl)) {
			CustomDialog dialog = new CustomDialog(context, 1);
			dialog.show();
			// The server's reason is shown whatever the status; only status 1 triggers the
			// broadcast and the reload.
			dialog.setDialogMessage(obj.optString("reason"));
			dialog.setDialogSumitButText(R.string.str_fixed);
			dialog.setDialogBtClickinterfaceListen(new MicroMallLayout1OrderCancelDialogListener(this, dialog));
			if (obj.optInt("status") == 1) {
				// 通知订单列表刷新，并重新加载本订单
				context.sendBroadcast(new Intent("updateorderstatus" + AppsProjectInfo.getInstance(context).appID));
				// Reloads the detail with the same order id so the status and buttons reflect the
				// cancellation.
				post(detailUrl);
			}
			return;
		}
		// A detail response replaces the whole order object.
		order = OrderVO.createFromJSON(obj);
		lines.clear();
		lines.addAll(order.getProductOrderVOList());
		adapter.notifyDataSetChanged();
		showOrder();
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String url) {
		onCancelLoadingDialog();
		// On failure the previous texts and button states stay, except the status, which shows the
		// no-network text.
		statusView.setText(R.string.not_net);
	}

	@Override
	public void onCancelLoadingDialog() {
		loadingDialog.dismiss();
	}
}
