/*
 * Binds each category to a fixed row layout that shows the category's item name and an arrow icon
 * taken from the current skin directory. A row is inflated only when no recycled view is supplied.
 * The title and the icon are set on every call, so a recycled row always shows the category at its
 * new position.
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
import cn.tormerio.base.utilities.AppsBitmapManager;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.CategoryVO;
import cn.tormerio.shell.wuweikongjian.R;

import java.util.List;

public final class PhotoInfoCategoryAdapter extends AppsBaseAdapter<CategoryVO> {

    public PhotoInfoCategoryAdapter(Context context, int layoutId, List<CategoryVO> objects){
    	super(context, layoutId, objects);
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	if(convertView == null) {
    		
    		LayoutInflater inflater = LayoutInflater.from(context);
    		convertView = inflater.inflate(R.layout.adapter_tabs_photo_info_tab_level2_base_cell_species, null);
    		
    	}
    	
    	CategoryVO vo = list.get(position);

		
		ImageView imageView = null;
      
		
		TextView text = (TextView) convertView.findViewById(R.id.textview_title);
		text.setText(vo.getItemName());
		imageView=(ImageView) convertView.findViewById(R.id.imageView1);
		// The icon path is the skin path plus /images/icon-arrow-01.png. When the bitmap manager
		// returns null, the image view keeps whatever background it already had.
		Bitmap bitmap = AppsBitmapManager.getInstance().getBitmap(context, AppsDataInfo.getInstance(getContext()).getSkinPath() + "/images/icon-arrow-01.png");
		if (bitmap != null) {
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		return convertView;

    }
}
