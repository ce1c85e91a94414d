/*
 * Supplies the pop-ups for the Google map's markers. One view is inflated up front, filled with
 * the tapped marker's title and snippet, and returned as the whole info window, so every marker
 * reuses that same view.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout4;

import android.view.View;
import android.widget.TextView;

import cn.tormerio.shell.wuweikongjian.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

final class BranchInfoWindowAdapter implements GoogleMap.InfoWindowAdapter
{
  private final View contentView;
  final Branches_EnquiryLayout4GoogleFragment fragment;

  BranchInfoWindowAdapter(Branches_EnquiryLayout4GoogleFragment fragment)
  {
	this.fragment = fragment;
    this.contentView = fragment.layoutInflater.inflate(
      R.layout.base_branches_enquiry_may_google_layout1, null);
  }

  public final View getInfoContents(Marker marker)
  {
    // Returning null does no harm here. The map asks for contents only when getInfoWindow returns
    // null, and getInfoWindow always returns the inflated view.
    return null;
  }

  public final View getInfoWindow(Marker marker)
  {
	TextView title = (TextView) contentView.findViewById(R.id.map_title);
	TextView bubbleText = (TextView)contentView.findViewById(R.id.map_bubbleText);
    title.setText(marker.getTitle());
    bubbleText.setText(marker.getSnippet());
    return contentView;
  }
}
