/*
 * Binds PageInfo items to product-style cells that show a thumbnail, a star rating, a title and a
 * price with its unit. A cell is inflated and given the skin's more-bg.png background only when no
 * recycled view is supplied, so that background is set once per view. The item fields are rebound
 * on every call, and thumbnails are fetched by ImageLoader at 80 by 60.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.utilities.AppsBitmapManager;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.wuweikongjian.R;

import java.util.List;

public final class PhotoInfoCellAdapter extends AppsBaseAdapter<PageInfo> {

    /**
     * All three constructors forward their arguments unchanged to AppsBaseAdapter; getView reads
     * items through the inherited list and context.
     */
    public PhotoInfoCellAdapter(Context context, int layoutId, List<PageInfo> objects){
    	
    	super(context, layoutId, objects);
    }
    
    public PhotoInfoCellAdapter(Context context, int layoutId, int titleTextViewResId, List<PageInfo> objects) {
		super(context, layoutId,titleTextViewResId, objects);
		
	}

	public PhotoInfoCellAdapter(Context context,
			int layoutId, int titleTextViewResId, List<PageInfo> data, final View layoutWrapView) {
		super(context, layoutId,titleTextViewResId, data,layoutWrapView);
		
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
    	if(convertView == null) {
    		LayoutInflater inflater = LayoutInflater.from(context);
    		convertView = inflater.inflate(R.layout.adapter_tabs_photo_info_tab_level2_base_cell, null);
    		
    		Bitmap bitmapBtnbg = AppsBitmapManager.getInstance().getBitmap(context, AppsDataInfo.getInstance(getContext())
					.getSkinPath() + "/images/more-bg.png");
			BitmapDrawable DrawableBtnBg = new BitmapDrawable(bitmapBtnbg);
			
			convertView.setBackgroundDrawable(DrawableBtnBg);
    	}
    	
    	PageInfo vo = list.get(position);
    	
    	ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
    	
        // getPicture1 must not be null here. An empty string clears the image, so a recycled view
        // never keeps the previous row's image.
        if (!vo.getPicture1().equals("")) {
            ImageLoader.setBitmapWithURL(imageView, vo.getPicture1(), 80, 60);
        } else {
            imageView.setBackgroundDrawable(null);
        }
		
		// The rating comes straight from getRating1 and is applied on every bind, so a recycled
		// cell never keeps an earlier item's stars.
		AppsRatingView ratingView = (AppsRatingView) convertView.findViewById(R.id.rating_view);
		
		ratingView.setRating(vo.getRating1());
		
		TextView nameText = (TextView) convertView.findViewById(R.id.textview_name);
		
		TextView priceText = (TextView) convertView.findViewById(R.id.textview_price);
		
		
		nameText.setText(vo.getTitle());
		
		// Price and unit are joined with a slash, so price 30 and unit box show as 30/box.
		priceText.setText(vo.getPrice() + "/" + vo.getUnit());
    	

    	return convertView;
    }
}
