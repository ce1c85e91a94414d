/*
 * Builds one order-list row per OrderVO: the creation date, the total money, the name, price,
 * amount and image of the first product line, the summed amount of all product lines, the order
 * status and an optional pay status. Rows are recycled through a MicroMallLayout1OrderViewHolder
 * kept as the row's tag. Images are looked up in imageCache by URL. On a miss, ImageLoader is
 * asked for a 130x130 rounded image, and its callback stores the bitmap in imageCache so a later
 * bind of that URL takes the cache path. resources is read once in the constructor and supplies
 * every status string and colour.
 */
package cn.tormerio.shell.tabs.micromall.layout1.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.config.AppConfig;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.shell.tabs.micromall.layout1.vo.OrderVO;
import cn.tormerio.shell.tabs.micromall.layout1.vo.ProductOrderVO;
import cn.tormerio.shell.wuweikongjian.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public final class MicroMallLayout1OrderAdapter extends AppsBaseAdapter<OrderVO> {
	/**
	 * Every branch of the pay-status switch assigns this, so it always holds the value for the row
	 * being bound.
	 */
	private String payStatusText = "";
	private String statusText="";
	// 图片
	HashMap<String, Bitmap> imageCache = new HashMap<String, Bitmap>();
	/**
	 * One loader serves every row of this adapter; imageCache above has package access because
	 * MicroMallLayout1OrderAdapterImageCallback writes to it from the same package.
	 */
	private ImageLoader imageLoader = new ImageLoader();
	public Resources resources;
	public MicroMallLayout1OrderAdapter(List<OrderVO> listObject, Context context) {
		super(listObject, context);
		resources=context.getResources();
		// listObject must be non-null here, since size() is called on it before any row is built.
		Log.i("gg", "listObject----"+listObject.size());
	}

	@Override
	@SuppressLint("UseValueOf")
	public View getView(final int position, View convertView, ViewGroup parent) {
		MicroMallLayout1OrderViewHolder holder = null;
		// Only a fresh row pays for inflation and the nine findViewById lookups; a recycled row
		// reuses the holder stored below.
		if (convertView == null) {
			holder = new MicroMallLayout1OrderViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_tabs_micromall_layout1_order_view, null);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.micro_mall_layout1_order_time);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.micro_mall_layout1_order_stau);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.micro_mall_layout1_order_images);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.micro_mall_layout1_order_name);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.micro_mall_layout1_order_price);
			holder.numView = (TextView) convertView
					.findViewById(R.id.micro_mall_layout1_order_num);
			holder.totalPriceView = (TextView) convertView
					.findViewById(R.id.micro_mall_layout1_order_totalprice);
			holder.totalNumView = (TextView) convertView
					.findViewById(R.id.micro_mall_layout1_order_totalnum);
			holder.payStatusView=(TextView) convertView
					.findViewById(R.id.micro_mall_layout1_order_pay_stau);
			// Stores the holder as the tag so the else branch can fetch the views without
			// searching the layout again.
			convertView.setTag(holder);
		} else {
			holder = (MicroMallLayout1OrderViewHolder) convertView.getTag();
		}
		// An empty list or a position past the end skips binding, and the row is returned showing
		// whatever it held before.
		if (list != null && list.size() > 0 && position < list.size()) {
			OrderVO orderVoBean = list.get(position);
			DecimalFormat dFormat = new DecimalFormat("0.00");
			holder.totalPriceView.setText("" + "\u00A5" + dFormat.format(orderVoBean.getTotalMoney()));
			ProductOrderVO productOrderVO = null;
			// Only the first product line feeds the name, unit price, amount and image; with no
			// lines productOrderVO stays null and those views keep their old text.
			if (orderVoBean != null && orderVoBean.getProductOrderVOList().size() > 0) {
				productOrderVO = orderVoBean.getProductOrderVOList().get(0);
			}
			// 处理图片
			String url = null;
			if (productOrderVO != null && productOrderVO.getProductImageVOList().size() > 0) {
				url = productOrderVO.getProductImageVOList().get(0).getImageURL();
			}
			// A null or empty URL clears the background so a recycled row does not keep the
			// previous order's picture.
			if (!TextUtils.isEmpty(url)) {
				if (!TextUtils.isEmpty(url)) {
					String key = url;
					// A cached bitmap is set straight away with no load.
					if (imageCache.get(key) != null) {
						holder.imageView.setBackgroundDrawable(new BitmapDrawable(imageCache.get(key)));
					} else {
						// The position is set as the view's tag and passed to the loader with the
						// view, the 130x130 size, the true flag and a callback that only fills
						// imageCache.
						holder.imageView.setTag(new Integer(position));
						imageLoader.synLimitedSizeRadiusImage(context, url, 130, 130, position,holder.imageView, true, new MicroMallLayout1OrderAdapterImageCallback(this));
					}
				}
			} else {
				holder.imageView.setBackgroundDrawable(null);
			}
			if (orderVoBean != null) {
				holder.timeView.setText(orderVoBean.getCreateDate());

			}
			if (productOrderVO != null) {
				// 总数量(加法)
				if (orderVoBean != null && productOrderVO != null) {
					// Adds up the amounts of every product line, e.g. amounts 2 and 3 give 5 in
					// totalNumView, while numView shows only the first line's 2.
					int sumAmount = 0;
					for (ProductOrderVO proVO : orderVoBean.getProductOrderVOList()) {
						sumAmount = sumAmount + proVO.getAmount();
					}
					holder.totalNumView.setText(String.valueOf(sumAmount));
				}
				holder.nameView.setText(productOrderVO.getProductName());
			}
			if (productOrderVO != null) {
				holder.priceView.setText("\u00A5" + dFormat.format(productOrderVO.getPrice()));
				holder.numView.setText(String.valueOf(productOrderVO.getAmount()));
			}
			// 订单状态，1.待发货 2.处理中 3.已发货 4.已收货 5.已取消
			int status=orderVoBean.getStatus();
			// statusText is a field and is not reset here, so an unknown status code repeats the
			// last text set on any row. Only status 3 has its own colour; the others show in the normal one.
			holder.statusView.setTextColor(resources.getColor(R.color.text_dark));
			// Codes 1 to 5 each pick a string resource; for example, status 3 picks
			// R.string.shipped and replaces the text_dark colour set just above with
			// micro_mall_list_staue.
			switch (status) {
			case 1:
				statusText=resources.getString(R.string.no_shipping);
				break;
			case 2:
				statusText=resources.getString(R.string.dealing);
				break;
			case 3:
				statusText=resources.getString(R.string.shipped);
				holder.statusView.setTextColor(resources.getColor(R.color.micro_mall_list_staue));
				break;
			case 4:
				statusText=resources.getString(R.string.received);
				break;
			case 5:
				statusText=resources.getString(R.string.quited);
				break;	
			default:
				break;
			}
			holder.statusView.setText(statusText);
			
			//支付状态
			switch (orderVoBean.getPayStatus()) {
			// payStatus 1 gets one fixed label in micro_mall_list_staue; 0 and any other value
			// share the other label in car_submit_order_xinxi.
			case 1:
				payStatusText="已支付";
				holder.payStatusView.setTextColor(resources.getColor(R.color.micro_mall_list_staue));
				break;
			case 0:
				payStatusText="未支付";
				holder.payStatusView.setTextColor(resources.getColor(R.color.car_submit_order_xinxi));
				break;
			default:
				payStatusText="未支付";
				holder.payStatusView.setTextColor(resources.getColor(R.color.car_submit_order_xinxi));
				break;
			}
			// The pay status can be shown only while AppConfig.payEnabled is true and the order
			// status is not 5.
			boolean flag=false;
			if(AppConfig.payEnabled){
				flag=true;
			}
			//已取消状态，不显示已支付
			if(status==5){
				flag=false;
			}
		
			if(flag){
				// It also needs a pay type of exactly "0"; a null, empty or different pay type
				// hides the view.
				if(!TextUtils.isEmpty(orderVoBean.getPayType()) && orderVoBean.getPayType().equals("0")){
					holder.payStatusView.setVisibility(View.VISIBLE);
					holder.payStatusView.setText(payStatusText);
				}else{
					holder.payStatusView.setVisibility(View.INVISIBLE);
				}
			}else{
				// INVISIBLE rather than GONE keeps the view's space, so every row has the same
				// layout whether or not it shows a pay status.
				holder.payStatusView.setVisibility(View.INVISIBLE);
			}
			

		}
		// The same view is returned whether or not the guard above bound any data.
		return convertView;
	}
}
