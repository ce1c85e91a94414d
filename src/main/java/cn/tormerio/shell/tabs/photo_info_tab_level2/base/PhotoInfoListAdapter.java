/*
 * Binds PageInfo items to list rows that show a thumbnail, a title and a brief description. A row
 * is inflated and given the skin's more-bg.png background only when no recycled view is supplied,
 * so that background is set once per view. The item fields are rebound on every call, and
 * thumbnails are loaded by ImageLoader at 80 by 60.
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
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.wuweikongjian.R;

import java.util.List;

public final class PhotoInfoListAdapter extends AppsBaseAdapter<PageInfo> {

    public PhotoInfoListAdapter(Context context, int layoutId, List<PageInfo> objects){
    	
    	super(context, layoutId, objects);
    }
    
    public PhotoInfoListAdapter(Context context, int layoutId, int titleTextViewResId, List<PageInfo> objects) {
		super(context, layoutId,titleTextViewResId, objects);
		
	}

	/**
	 * All constructors forward unchanged to AppsBaseAdapter, whose list and context getView reads.
	 */
	public PhotoInfoListAdapter(Context context,
			int layoutId, int resource, List<PageInfo> data, final View layoutWrapView) {
		super(context, layoutId,resource, data,layoutWrapView);
		
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
	   	if(convertView == null) {
	   		
	   		LayoutInflater inflater = LayoutInflater.from(context);
	   		convertView = inflater.inflate(R.layout.adapter_tabs_photo_info_tab_level2_base_list, null);
	   		
	   		Bitmap bitmapBtnbg = AppsBitmapManager.getInstance().getBitmap(context, AppsDataInfo.getInstance(getContext())
					.getSkinPath() + "/images/more-bg.png");
			BitmapDrawable DrawableBtnBg = new BitmapDrawable(bitmapBtnbg);
			
			convertView.setBackgroundDrawable(DrawableBtnBg);
	   	}
	   	

	   	PageInfo vo = list.get(position);
	    	
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
		// A null item binds nothing, so the row is returned just as it was inflated or recycled.
		if(vo != null) {
			// When there is no picture, the image is cleared, so a recycled row never shows an
			// older image.
			if(vo.getPicture1() == null || vo.getPicture1().equals("")) {
				imageView.setBackgroundDrawable(null);
			} else {
				ImageLoader.setBitmapWithURL(imageView, vo.getPicture1(),80,60);
				
			}
			TextView text1 = (TextView) convertView.findViewById(R.id.textview_title);
			text1.setText(vo.getTitle());
			// The second line shows getBriefDescription, not the full detail text that the detail
			// fragment renders.
			TextView text2 = (TextView) convertView.findViewById(R.id.textview_desc);
			text2.setText(vo.getBriefDescription());

			
		}
			return convertView;
    }

}
