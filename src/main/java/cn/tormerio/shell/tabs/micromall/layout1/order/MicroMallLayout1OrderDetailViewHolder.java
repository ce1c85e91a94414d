/*
 * Groups one order-detail row's picture, title, price and quantity views with the adapter that
 * created the holder; the constructor sets only the adapter and leaves the view fields null.
 */
package cn.tormerio.shell.tabs.micromall.layout1.order;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 订单详情一行的视图，存为行视图的 tag
 */
final class MicroMallLayout1OrderDetailViewHolder {
	final MicroMallLayout1OrderDetailAdapter adapter;
	ImageView imageView;
	TextView titleView;
	TextView priceView;
	TextView numView;

	MicroMallLayout1OrderDetailViewHolder(MicroMallLayout1OrderDetailAdapter microMallLayout1OrderDetailAdapter) {
		adapter = microMallLayout1OrderDetailAdapter;
	}
}
