/*
 * Moves the Google map camera to a given centre, using the smaller of two zoom levels so that both
 * spans they were computed for fit in view.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout4;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

final class DelayedCameraMove implements Runnable {
    final Branches_EnquiryLayout4GoogleFragment fragment;
    private final LatLng target;
    private final float zoomFirst;
    private final float zoomSecond;

    DelayedCameraMove(Branches_EnquiryLayout4GoogleFragment fragment, LatLng target, float zoomFirst,float zoomSecond) {
        this.fragment = fragment;
        this.target = target;
        this.zoomFirst = zoomFirst;
        this.zoomSecond = zoomSecond;
    }

    @Override
    public final void run() {
    	// googleMap is read when the task runs, not when it is built.
    	fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, Math.min(zoomFirst,zoomSecond)));
    }
}
