/*
 * Builds a product line from JSON: name, unit price, quantity and the picture URLs of the
 * productImageVOList array, each wrapped in a ProductImageVO. A missing name, price or amount
 * comes out as empty text, 0 and 0.
 */
package cn.tormerio.shell.tabs.micromall.layout1.vo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单中的一种商品（订单详情的一行，也是购物车、收藏的一项）
 */
public class ProductOrderVO {
	private String productName;
	private double price;
	private int amount;
	private List<ProductImageVO> productImageVOList = new ArrayList<ProductImageVO>();

	public static ProductOrderVO createFromJSON(JSONObject obj) {
		ProductOrderVO vo = new ProductOrderVO();
		vo.productName = obj.optString("productName");
		vo.price = obj.optDouble("price", 0);
		vo.amount = obj.optInt("amount");
		JSONArray array = obj.optJSONArray("productImageVOList");
		// Without the image array the list stays empty; a present array adds one image per
		// element, in order.
		for (int i = 0; array != null && i < array.length(); i++) {
			vo.productImageVOList.add(new ProductImageVO(array.optJSONObject(i).optString("imageURL")));
		}
		return vo;
	}

	public String getProductName() {
		return productName;
	}

	public double getPrice() {
		return price;
	}

	public int getAmount() {
		return amount;
	}

	public List<ProductImageVO> getProductImageVOList() {
		return productImageVOList;
	}
}
