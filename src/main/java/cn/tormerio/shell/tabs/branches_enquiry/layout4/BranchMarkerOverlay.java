/*
 * Holds the branch markers of the Baidu map and reacts to taps on them. A plain list of items
 * backs createItem and size. A marker tap copies the matching branch and its index into the
 * fragment, then moves and fills the fragment's shared pop-up view, so the item order must match
 * the fragment's branch list.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout4;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.tormerio.shell.wuweikongjian.R;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

final  class BranchMarkerOverlay extends com.baidu.mapapi.map.ItemizedOverlay<OverlayItem> {
	final Branches_EnquiryLayout4Fragment fragment;
	public List<OverlayItem> items = new ArrayList<OverlayItem>();
	private Context context = null;
	
	public BranchMarkerOverlay(Branches_EnquiryLayout4Fragment fragment, Drawable marker, MapView mapView) {
		super(marker, mapView);
		this.fragment = fragment;
	}
	@Override
	protected final OverlayItem createItem(int index) {
		return items.get(index);
	}

	@Override
	protected final boolean onTap(int index) {
		// The tap index is used for both lists, so items must be added in the same order as
		// mBranchesInforsList or the pop-up shows another branch's name and address.
		fragment.mShowBranchesInfors = fragment.mBranchesInforsList.get(index);
		fragment.selectposition = index;
		int height = fragment.marker.getIntrinsicHeight();
		    // Moves the pop-up bubble to the tapped item, lifted by the marker's height so it sits
		    // above the pin.
		    fragment.mapView.updateViewLayout(
		    		fragment.popView,
		    		new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,MapView.LayoutParams.WRAP_CONTENT,
		    				getItem(index).getPoint(), -3, -height, Gravity.BOTTOM
		    		          | Gravity.CENTER_HORIZONTAL
		    				));
		    TextView tvTitle = (TextView) fragment.popView.findViewById(R.id.map_title);
			TextView tvBubble = (TextView)fragment.popView.findViewById(R.id.map_bubbleText);
			tvTitle.setText(fragment.mShowBranchesInfors.getBranchName());
			tvBubble.setText(fragment.mShowBranchesInfors.getAddress());
			
			fragment.popView.setVisibility(View.VISIBLE);

		return true;
	}

	@Override
	public final boolean onTap(GeoPoint point, MapView mapView) {
		super.onTap(point, mapView);
		// Lets the base overlay handle the map tap, then returns false so this overlay does not
		// consume it.
		return false;
	}

	@Override
	public final int size() {
		return items.size();
	}
	

	public void addItem(OverlayItem item) {
		items.add(item);
	}
}
