/*
 * Static image helpers: a file name built from the current local time, and two Picasso loaders
 * that do nothing when the URL is null or empty.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.Calendar;

/**
 * 图片相关工具
 * 
 */
public final class PhotoUtils {

	/**
	 * 创建一个时间命名的图片
	 */
	public static String createPhotoName() {
		// The name is precise only to the second, so two names created within the same second are
		// identical.
		Calendar calendar = Calendar.getInstance();

		return String
				.valueOf(calendar.get(Calendar.YEAR))
				+ formatNum(calendar.get(Calendar.MONTH) + 1)
				+ formatNum(calendar.get(Calendar.DAY_OF_MONTH))
				+ formatNum(calendar.get(Calendar.HOUR_OF_DAY))
				+ formatNum(calendar.get(Calendar.MINUTE))
				+ formatNum(calendar.get(Calendar.SECOND))
				+ ".jpg";
	}
	
	/**
	 * 如果小于10则前面加0否则不加
	 */
	public static String formatNum(int num) {
		// Pads single-digit values to two characters so each date and time field has a fixed
		// width, e.g. 7 gives "07" and 12 stays "12".
		return num < 10 ? "0" + num : String.valueOf(num);
	}
	/**
	 * 图片加载
	 */
	public static void imageload(Context context,ImageView imageView,String url){
		if(!TextUtils.isEmpty(url)){
			com.squareup.picasso.Picasso.with(context).load(url).fit().into(imageView);
		}
	}
	
	/**
	 * 图片加载(可以控制高度)
	 */
	public static void imageFitload(Context context,ImageView imageView,String url,int width, int height){
		if(!TextUtils.isEmpty(url)){
        	com.squareup.picasso.Picasso.with(context)
        	  .load(url)
        	  .centerInside()
        	  .resizeDimen(width, height)
        	  .into(imageView);
        }
	}
}
