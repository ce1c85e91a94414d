/*
 * Holds the nine views of one order row. MicroMallLayout1OrderAdapter.getView fills it once when
 * it inflates a row and reads it back from the row's tag on reuse; the owning adapter is set in
 * the constructor.
 */
package cn.tormerio.shell.tabs.micromall.layout1.order;

import android.widget.ImageView;
import android.widget.TextView;

final class MicroMallLayout1OrderViewHolder {
	final MicroMallLayout1OrderAdapter adapter;
	
	//订单下单时间
	TextView timeView;
	//订单状态
	TextView statusView;
	//图片
	ImageView imageView;
	//商品名
	TextView nameView;
	//商品单价
	TextView priceView;
	//商品数量
	TextView numView;
	//商品总价
	TextView totalPriceView;
	//商品总数量
	TextView totalNumView;
	//支付状态
	TextView payStatusView;
	MicroMallLayout1OrderViewHolder(MicroMallLayout1OrderAdapter microMallLayout1OrderAdapter){
		adapter=microMallLayout1OrderAdapter;
	}
}
