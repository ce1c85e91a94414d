/*
 * Lists the member's cart from the shopping-car action through the shared list fragment, which
 * needs only a row parser and an adapter from this class. Cart items are parsed as ProductOrderVO
 * and drawn with the order-detail adapter, so a cart row has the same layout as a line of an order
 * detail.
 */
package cn.tormerio.shell.tabs.micromall.layout1.shoppingcar;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.shell.tabs.micromall.layout1.MicroMallLayout1ListFragment;
import cn.tormerio.shell.tabs.micromall.layout1.order.MicroMallLayout1OrderDetailAdapter;
import cn.tormerio.shell.tabs.micromall.layout1.vo.ProductOrderVO;
import cn.tormerio.shell.wuweikongjian.R;

import org.json.JSONObject;

import java.util.List;

/**
 * 购物车（微商城）：会员购物车中的商品
 */
public class MicroMallLayout1CarFragment extends MicroMallLayout1ListFragment<ProductOrderVO> {

	public MicroMallLayout1CarFragment() {
		this(null, 0);
	}

	public MicroMallLayout1CarFragment(AppsRootFragment root, int pushFromWhere) {
		super(root, pushFromWhere, "mctab_getShoppingCar.action", R.string.micro_mall_car);
	}

	@Override
	protected AppsBaseAdapter<ProductOrderVO> createAdapter(List<ProductOrderVO> list) {
		// The order package's adapter fits here because both lists hold ProductOrderVO rows.
		return new MicroMallLayout1OrderDetailAdapter(list, context);
	}

	@Override
	protected ProductOrderVO createItem(JSONObject obj) {
		return ProductOrderVO.createFromJSON(obj);
	}
}
