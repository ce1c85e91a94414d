/*
 * Binds one row per ProductOrderVO in an order's detail list. Rows reuse a
 * MicroMallLayout1OrderDetailViewHolder kept as the view's tag. The image takes the same path as
 * in the order list: a lookup in imageCache by URL, and on a miss an ImageLoader request for a
 * 130x130 rounded image whose callback, MicroMallLayout1OrderDetailAdapterImageCallback, fills the
 * cache for later binds.
 */
package cn.tormerio.shell.tabs.micromall.layout1.order;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.shell.tabs.micromall.layout1.vo.ProductImageVO;
import cn.tormerio.shell.tabs.micromall.layout1.vo.ProductOrderVO;
import cn.tormerio.shell.wuweikongjian.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the product lines in an order's detail view, one row per ProductOrderVO with the
 * first image, name, amount and price.
 */
public final class MicroMallLayout1OrderDetailAdapter extends AppsBaseAdapter<ProductOrderVO> {

	// 图片
	HashMap<String, Bitmap> imageCache = new HashMap<String, Bitmap>();
	/**
	 * One loader is shared by all rows of this adapter; imageCache above has package access so the
	 * callback class in this package can write to it.
	 */
	private ImageLoader imageLoader = new ImageLoader();

	private Resources resources;

	public MicroMallLayout1OrderDetailAdapter(List<ProductOrderVO> listObject,
		Context context) {
		super(listObject, context);
		resources=context.getResources();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MicroMallLayout1OrderDetailViewHolder holder = null;
		// Inflation and the four view lookups happen only for a new row; recycled rows read the
		// holder back from their tag.
		if (convertView == null) {
			holder = new MicroMallLayout1OrderDetailViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_tabs_micromall_layout1_order_detail_view,
					null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.micro_mall_order_detail_img);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.micro_mall_order_detail_Title);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.micro_mall_detail_price);
			holder.numView = (TextView) convertView
					.findViewById(R.id.micro_mall_detail_num);
			convertView.setTag(holder);
		} else {
			holder = (MicroMallLayout1OrderDetailViewHolder) convertView.getTag();
		}
		if (list != null && list.size() > 0 && position <= list.size()) {
			ProductOrderVO voBean = list.get(position);
			// 标题
			holder.titleView.setText(voBean.getProductName());

			// 数量
			holder.numView.setText(String.valueOf(voBean.getAmount()));
			// 价格
			DecimalFormat dFormat = new DecimalFormat("0.00");
			holder.priceView.setText("" + "\u00A5"
					+ dFormat.format(voBean.getPrice()));
			// 图片
			ProductImageVO imageVo = null;
			// Only the first image of the product is used; with an empty image list imgUrl stays
			// null and the image is cleared below.
			if (voBean != null && voBean.getProductImageVOList().size() > 0) {
				imageVo = voBean.getProductImageVOList().get(0);
			}
			String imgUrl = null;
			if (voBean != null && imageVo != null && voBean.getProductImageVOList().size() > 0) {
				imgUrl = imageVo.getImageURL();
			}
			// When there is no URL, the image is cleared so a recycled row drops the previous picture.
			if (!TextUtils.isEmpty(imgUrl)) {
				if (!TextUtils.isEmpty(imgUrl)) {
					String key = imgUrl;

					// A cached bitmap is shown at once, with no load request.
					if (imageCache.get(key) != null) {
						holder.imageView
								.setBackgroundDrawable(new BitmapDrawable(
										imageCache.get(key)));
					} else {
						// The position goes on the view as its tag and into the loader call with
						// the view, the size and the callback that caches the result.
						holder.imageView.setTag(new Integer(position));
						imageLoader.synLimitedSizeRadiusImage(context, imgUrl, 130, 130,
								position, holder.imageView, true,new MicroMallLayout1OrderDetailAdapterImageCallback(
										this));

					}
				}
			} else {
				holder.imageView.setBackgroundDrawable(null);
			}
		}

		// The row is returned even when the guard above skipped binding.
		return convertView;
	}

}
