/*
 * Micro mall favourites list: it plugs the favourites action and title into the shared paged list.
 * Items are built with ProductOrderVO.createFromJSON and shown with the order detail adapter.
 */
package cn.tormerio.shell.tabs.micromall.layout1.collect;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.shell.tabs.micromall.layout1.MicroMallLayout1ListFragment;
import cn.tormerio.shell.tabs.micromall.layout1.order.MicroMallLayout1OrderDetailAdapter;
import cn.tormerio.shell.tabs.micromall.layout1.vo.ProductOrderVO;
import cn.tormerio.shell.wuweikongjian.R;

import org.json.JSONObject;

import java.util.List;

/**
 * 我的收藏（微商城）：会员收藏的商品
 */
public class Micro_MallLayout1FragmentCollet extends MicroMallLayout1ListFragment<ProductOrderVO> {

	public Micro_MallLayout1FragmentCollet() {
		// The no-argument constructor passes a null root and 0 as pushFromWhere.
		this(null, 0);
	}

	public Micro_MallLayout1FragmentCollet(AppsRootFragment root, int pushFromWhere) {
		super(root, pushFromWhere, "mctab_getCollect.action", R.string.micro_mall_collect);
	}

	@Override
	protected AppsBaseAdapter<ProductOrderVO> createAdapter(List<ProductOrderVO> list) {
		// context is set in the base onCreate, which runs before onCreateView builds this adapter.
		return new MicroMallLayout1OrderDetailAdapter(list, context);
	}

	@Override
	protected ProductOrderVO createItem(JSONObject obj) {
		return ProductOrderVO.createFromJSON(obj);
	}
}
