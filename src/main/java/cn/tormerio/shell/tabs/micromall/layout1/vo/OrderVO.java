/*
 * Turns one order's JSON object into a value with id, creation date, status codes, payment type,
 * total and product lines. createFromJSON is the only code that fills the private fields. The
 * getters return the fields as stored, and the product list is handed out as the live list, so a
 * caller that changes it changes the order.
 */
package cn.tormerio.shell.tabs.micromall.layout1.vo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单：状态 1.待发货 2.处理中 3.已发货 4.已收货 5.已取消；payStatus 1 已支付；payType "0" 在线支付
 */
public class OrderVO {
	private String id;
	private String createDate;
	private int status;
	private int payStatus;
	private String payType;
	private double totalMoney;
	private List<ProductOrderVO> productOrderVOList = new ArrayList<ProductOrderVO>();

	public static OrderVO createFromJSON(JSONObject obj) {
		OrderVO vo = new OrderVO();
		vo.id = obj.optString("id");
		vo.createDate = obj.optString("createDate");
		vo.status = obj.optInt("status");
		vo.payStatus = obj.optInt("payStatus");
		vo.payType = obj.optString("payType");
		// optDouble with fallback 0 gives 0 when totalMoney is missing or not numeric; optInt and
		// optString give 0 and empty text for missing keys.
		vo.totalMoney = obj.optDouble("totalMoney", 0);
		JSONArray array = obj.optJSONArray("productOrderVOList");
		// A missing or non-array productOrderVOList leaves the list empty instead of failing;
		// otherwise there is one entry per element, in array order.
		for (int i = 0; array != null && i < array.length(); i++) {
			vo.productOrderVOList.add(ProductOrderVO.createFromJSON(array.optJSONObject(i)));
		}
		return vo;
	}

	public String getId() {
		return id;
	}

	public String getCreateDate() {
		return createDate;
	}

	public int getStatus() {
		return status;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public String getPayType() {
		return payType;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public List<ProductOrderVO> getProductOrderVOList() {
		return productOrderVOList;
	}
}
