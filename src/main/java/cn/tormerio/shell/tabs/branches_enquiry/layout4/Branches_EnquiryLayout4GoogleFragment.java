/*
 * Shows each branch of this tab as a marker on a Google map and opens a detail page when a
 * marker's pop-up is tapped. onResume either reuses a loaded list or fetches one with initData. A
 * non-empty reply in httpRequestDidFinish is parsed and drawn by init, which adds the markers and
 * either fits the camera to all branches or centres on the chosen one. markerBranches links each
 * marker id to its branch for the click handler. The map comes from the activity's map fragment,
 * and it is removed and forgotten before the detail page opens and when the view or fragment is
 * destroyed.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout4;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.JSONUtils;
import cn.tormerio.base.utilities.CommonUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsLoadingDialog;
import cn.tormerio.base.views.LoadingDialogListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.nh.BranchesInfors;
import cn.tormerio.shell.wuweikongjian.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Branches_EnquiryLayout4GoogleFragment extends AppsRootFragment implements HttpRequestListener,LoadingDialogListener,GoogleMap.OnInfoWindowClickListener{

	protected AppsHttpRequest request;
	private String requestUrl;
	protected AppsLoadingDialog loadingDialog;
	private FragmentActivity activity;
	private AppsEmptyView emptyView;
	private BranchesInfors selectedBranch;
	GoogleMap googleMap;
	private LatLng center;
	private Fragment mapFragment;
	private ArrayList<BranchesInfors> branchesList;
	private Context context;
	LayoutInflater layoutInflater;
	private String serverAddress;
	/**
	 * Filled by init with marker id to branch and read by onInfoWindowClick.
	 */
	private HashMap<String, BranchesInfors> markerBranches = new HashMap<String, BranchesInfors>();
	/**
	 * Stays true until a branch is opened. While it is true, init fits all branches into view;
	 * afterwards init centres on the selected branch at zoom 5.
	 */
	private boolean fitOnLoad = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		layoutInflater = inflater;
		View rootView = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout4_google_view, container, false);
		activity = getActivity();
		// The map is looked up only while none is held. After RemoveGoogleMap has nulled it, the
		// next onCreateView looks it up again. If getMap gives null, no listeners are set and init
		// draws nothing.
		if (googleMap == null) {
			googleMap = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			if (googleMap != null) {
				googleMap.setTrafficEnabled(true);
				googleMap.setMyLocationEnabled(true);
				googleMap.setOnInfoWindowClickListener(this);
				googleMap.setInfoWindowAdapter(new BranchInfoWindowAdapter(this));
			}
		}
		initView(rootView);
		return rootView;
	}
	
	@Override
    public void onInfoWindowClick(Marker marker) {
		if(markerBranches.size()>0){
			BranchesInfors branchInfo = markerBranches.get(marker.getId());
			// Taps on markers that have no stored branch do nothing.
			if(branchInfo != null){
				selectedBranch = branchInfo;
				// The map is removed before the detail page is pushed. fitOnLoad is cleared so
				// that, on return, init centres on this branch instead of fitting all of them.
				this.RemoveGoogleMap();
				fitOnLoad = false;
				Bundle bundle = new Bundle();
				bundle.putSerializable("mShowBranchesInfors", branchInfo);
				bundle.putString("title", fragmentInfo.getTitle());
				Branches_Enquiry_layout4DetailFragment frg4 =  new Branches_Enquiry_layout4DetailFragment(Branches_EnquiryLayout4GoogleFragment.this, 0);
				pushNext(frg4, true);
				frg4.setArguments(bundle);
			}
		}
    }

	private boolean hasGoogleMap() {
		return googleMap != null;
	}

	@Override
	public void RemoveGoogleMap() {
		try
		{
			if(activity != null)
				mapFragment = activity.getSupportFragmentManager().findFragmentById(R.id.map);
			if(mapFragment != null)
			{
				// commitAllowingStateLoss lets the removal go through even after the activity
				// state has been saved, which can be the case when this runs from onDestroy.
				activity.getSupportFragmentManager().beginTransaction()
				.remove(mapFragment)
				.commitAllowingStateLoss();

				onResetMap();
				// Nulling the map makes hasGoogleMap false, so init and the clear methods skip the
				// map until it is looked up again.
				googleMap = null;

			}
		}
		catch(NullPointerException npe)
		{
			npe.printStackTrace();
		}
	}
	@Override
	public void onResume() {
		// A list loaded earlier is redrawn without a new request; a missing or empty list triggers
		// a fetch.
		if(branchesList != null && branchesList.size() > 0)
			init();
		else
			initData();
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		activity = getActivity();
		serverAddress = AppsDataInfo.getInstance(context).getServer();
		// 初始化等待框
		loadingDialog = new AppsLoadingDialog(context, R.style.LoadingDialog, this);
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String error) {
		onCancelLoadingDialog();

		emptyView.setVisibility(View.VISIBLE);
		emptyView.setEmptyContentShow();
	}


	@Override
	public void httpRequestDidFinish(AppsHttpRequest request,String url, String result) {
		onCancelLoadingDialog();
		// An empty response only dismisses the dialog and leaves the view as it was.
		if (!TextUtils.isEmpty(result)) {
			if(result != null){
				try {
					// If parsing throws, branchesList keeps its earlier value. On a first load it
					// therefore stays null and the empty view is shown.
					JSONArray shuJsonArray = JSONUtils.subStringToJSONArray(result);
					branchesList = BranchesInfors.createFromJSON(shuJsonArray);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(branchesList != null && branchesList.size() > 0){
					emptyView.setVisibility(View.GONE);
					init();
				}else{
					emptyView.setVisibility(View.VISIBLE);
					emptyView.setEmptyContentShow();
				}
			}
			onCancelLoadingDialog();
		}
	}

	public void initData() {

		if (request == null) {
			request = new AppsHttpRequest(context);
		}
		Map<String, String> params = new HashMap<String, String>();
		// The request carries the tab id and a fixed jsoncallback name. The reply arrives in
		// httpRequestDidFinish or httpRequestDidFail.
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "apps123callback");
		StringBuffer bufferURL = new StringBuffer().append(serverAddress).append("/Apps123/tabs_getAllBranchInfo.action");
		requestUrl = bufferURL.toString();
		if (loadingDialog != null) {
			loadingDialog.show(CommonUtils.getString(context, R.string.str_loading));
		}
		request.post(this, requestUrl, params);

	}

	public void initView(View rootView) {
		emptyView = (AppsEmptyView) rootView.findViewById(R.id.map_emptyview_base);
	}

	public void init(){
		Drawable marker = getResources().getDrawable(R.drawable.icon_location);
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		// Does nothing unless the map exists and the list is non-empty. So the call from onResume
		// before data arrives, and the call after a load when no map was found, both draw nothing.
		if(hasGoogleMap() && branchesList!=null && branchesList.size()>0){
			if (branchesList.size() > 0) {
				if(fitOnLoad && branchesList != null && branchesList.size() > 0) {
		            // The box starts inverted, with south and west at their maximum and north and
		            // east at their minimum, so the first parsed branch sets every edge. Branches
		            // whose coordinates fail to parse are skipped by the catch. Example: branches
		            // at (30, 120) and (32, 122) give a centre of (31, 121).
		            float swLat = 90;     
		            float swLng = 180;     
		            float neLat = -90;     
		            float neLng = -180; 
		            for (int i = 0; i < branchesList.size(); i++) { 
		            	try{
		                BranchesInfors item = branchesList.get(i); 
		                double itemLat = Double.valueOf(item.getGgLatitude()); 
		                double itemLng = Double.valueOf(item.getGgLongitude());
		                neLat = Math.max(neLat, (float) itemLat); 
		                swLng = Math.min(swLng, (float) itemLng);
		                swLat = Math.min(swLat, (float) itemLat); 
		                neLng = Math.max(neLng, (float) itemLng); 
		            	}catch(Exception e){
		            		e.printStackTrace();
		            	}
		            }
				     LatLng center = new LatLng((swLat+neLat)/2,(swLng+neLng)/2);
					View mapView = activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
					int map_width = mapView.getWidth();
					int map_height = mapView.getHeight();
					// zoom levels that fit the latitude (Mercator) and longitude spans into the map view
					float northMercator = (float) Math.log(Math.tan(Math.PI / 4 + (float) (neLat * Math.PI / 180.0) / 2.0));
					float southMercator = (float) Math.log(Math.tan(Math.PI / 4 + (float) (swLat * Math.PI / 180.0) / 2.0));
					float latZoom = (float) (log((float) Math.log(Math.tan(1.5271630664659908)) * ((map_height - 10) * 2) / (northMercator - southMercator), 2.0) - 8.0);
					// Takes the width in pixels times 360, divides by the longitude span, takes
					// log base 2 and subtracts 8. Example: a 1090-pixel-wide view and a 2-degree
					// span give log2(1080 × 360 / 2) = log2(194400) ≈ 17.57, so a zoom of about
					// 9.57.
					float lngZoom = (float) (log((map_width - 10) * 360 / (neLng - swLng), 2.0) - 8.0);
            		// Posted with no delay, the move runs on a later pass of the main looper,
            		// after init returns and the markers below have been added.
            		new Handler().postDelayed(new DelayedCameraMove(this, center, latZoom, lngZoom), 0);
				}
				// When no branch has been chosen yet, the first branch is selected so that one
				// marker opens its pop-up.
				if (selectedBranch == null) {
					selectedBranch = branchesList.get(0);
				}
				
				
			}
			if (selectedBranch != null) {
				center = new LatLng(CommonUtils.objToDouble(selectedBranch.getGgLatitude()), CommonUtils.objToDouble(selectedBranch.getGgLongitude()));
				if(!fitOnLoad)
					googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 5));
				for (BranchesInfors branchesInfors : branchesList) {
					LatLng branchCenter = new LatLng(CommonUtils.objToDouble(branchesInfors.getGgLatitude()),CommonUtils.objToDouble(branchesInfors.getGgLongitude()));
					MarkerOptions markerOptions = new MarkerOptions()
					.position(branchCenter)
					.title(branchesInfors.getBranchName())
					.snippet(branchesInfors.getAddress());
					if (markerOptions != null) {
						Marker amark = googleMap.addMarker(markerOptions);
						String key = amark.getId();
						markerBranches.put(key,	branchesInfors);
						// Branches are matched to the selection by id, so the selected branch's
						// marker shows its pop-up even when the list holds newly parsed objects.
						if (branchesInfors.getId().equals(
								selectedBranch.getId()))
							amark.showInfoWindow();
					}
				}
			}
		}

	}

	public double log(double value, double base) {
		// Change of base, for example log(8, 2) = ln 8 / ln 2 = 3.
		return (Math.log(value) / Math.log(base));
	}
		public void onResetMap() {

			if(hasGoogleMap())
				googleMap.clear();

		}


		@Override
		public void onDestroyView() {
			RemoveGoogleMap();
			super.onDestroyView();
		}

		@Override
		public void onDestroy() {
			RemoveGoogleMap();
			super.onDestroy();
		}

		@Override
		public void onPause() {
			super.onPause();

		}


		public void onClearMap(View view) {

			if(hasGoogleMap()){
				googleMap.clear();
			}

		}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

}
