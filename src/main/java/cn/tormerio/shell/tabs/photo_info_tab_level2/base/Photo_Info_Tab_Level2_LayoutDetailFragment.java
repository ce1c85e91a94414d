/*
 * Shows one item's detail page: its title, optionally its rating and price, and its HTML
 * description in a WebView. Everything comes from the fragment arguments, namely the serializable
 * pageinfo and the show_price flag. initView reads them while onCreateView builds the view, so the
 * arguments must be set before the view is created.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.views.AppsRatingView;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.wuweikongjian.R;

public class Photo_Info_Tab_Level2_LayoutDetailFragment extends AppsNormalFragment {

	private Context activity;

	
	public Photo_Info_Tab_Level2_LayoutDetailFragment(AppsRootFragment fragment, int position){
		super(fragment, position);
	
	}
	
	public void initView(View view){
		PageInfo pageInfo = (PageInfo)getArguments().getSerializable("pageinfo");
		// An absent show_price key reads as false, which leaves the price block as the layout
		// defines it.
		boolean showPrice = getArguments().getBoolean("show_price");
		
		TextView titleView = (TextView) view.findViewById(R.id.textview_title);
		titleView.setText(pageInfo.getTitle());
		
		
	      ViewGroup price = (ViewGroup) view.findViewById(R.id.priceview);
			if (showPrice) {
				price.setVisibility(View.VISIBLE);
				
				AppsRatingView ratingView = (AppsRatingView) price.findViewById(R.id.ratingview);
				float rating1 = pageInfo.getRating1();
				ratingView.setRating(rating1);
				
			    // 价格显示
				
				TextView priceText = (TextView) price.findViewById(R.id.textivew_price);
				
				// Only the price is shown here, without the unit that the list cells add.
				priceText.setText(pageInfo.getPrice());

			} 
			
			
		
		WebView webView = (WebView) view
				.findViewById(R.id.myshow_description);
		webView.loadDataWithBaseURL("", pageInfo.getDetailDescription(), "text/html", "UTF-8", "");

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level2_base_detail, container, false);
		
		activity = getActivity();
		
		initView(view);
		return view;
	}

}
