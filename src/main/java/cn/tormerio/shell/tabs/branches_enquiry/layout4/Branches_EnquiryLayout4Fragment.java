/*
 * Shows every branch of the tab as a pin on a map, with a bubble that names one branch and gives
 * its address. onCreate sets up the context, server address and loading dialog, and creates the
 * map manager once per application. onCreateView finds the map and adds the hidden bubble, and
 * onResume redraws from the kept list or calls initData. httpRequestDidFinish parses the reply,
 * and when it holds branches, init centers the map, places the bubble over the selected branch and
 * rebuilds the pin overlay. Tapping the bubble opens a detail fragment for that branch.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout4;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.tabs.maps.AppsMapApplication;
import cn.tormerio.base.tabs.maps.AppsMapApplication.MyGeneralListener;
import cn.tormerio.base.utilities.CommonUtils;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.JSONUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsLoadingDialog;
import cn.tormerio.base.views.LoadingDialogListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.nh.BranchesInfors;
import cn.tormerio.shell.wuweikongjian.R;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 门店查询布局四
 * 
 */
public class Branches_EnquiryLayout4Fragment extends AppsRootFragment implements LoadingDialogListener, HttpRequestListener, View.OnClickListener {
	/**
	 * 加载进度对话框
	 */
	protected AppsLoadingDialog loadingDialog;
	/**
	 * 数据请求
	 */
	protected AppsHttpRequest request;

	private Context mContext;// 上下文
	private String ServerUrL;// 服务器地址
	private String mUrl;// 请求地址
	private AppsEmptyView mAppsEmptyView;
	/** 地图Key **/
	private String mMapKey = "YOUR_BAIDU_MAP_KEY";
	private MKSearch mSearch;
	/**
	 * The pin overlay currently on the map, kept so that init can remove it before adding a new
	 * one.
	 */
	BranchMarkerOverlay myOverItemT;
	MapView mapView;
	MapController mMapController = null;
	/** 门店信息 */
	ArrayList<BranchesInfors> mBranchesInforsList;
	View popView;
	private GeoPoint point;
	Drawable marker;
	// 当前选中的点
	int selectposition = 0;
	/**
	 * The branch shown in the bubble and handed to the detail page; init sets it.
	 */
	BranchesInfors mShowBranchesInfors;

	/**
	 * 初始化PopView
	 */
	private void initPopview() {
		// The bubble is added to the map hidden and with no geographic point; init later gives it
		// a point and shows it. initView must run first so that mapView is set.
		popView = getActivity().getLayoutInflater().inflate(
				R.layout.base_branches_enquiry_may_layout1, null);
		mapView.addView(popView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.LEFT | Gravity.TOP));
		popView.setVisibility(View.GONE);
		popView.setOnClickListener(this);
	}

	/**
	 * 设置中心点
	 */
	private void selectAnnotations() {
		if ((mBranchesInforsList != null) && (mBranchesInforsList.size() > 0)) {
			BranchesInfors d = mBranchesInforsList.get(0);

			// The extremes start at the opposite limits in microdegrees, so the first parsed
			// branch replaces them. A branch whose coordinates fail to parse is skipped.
			int maxLatitude = -90000000;
			int minLatitude = 90000000 ;
			int maxLongitude = -180000000;
			int minLongitude = 180000000;
			for (int i = 0; i < mBranchesInforsList.size(); i++) {
				try {
					BranchesInfors mBranchesInfors = mBranchesInforsList.get(i);
					float lat = Float.valueOf(mBranchesInfors.getLatitude());
					float lon = Float.valueOf(mBranchesInfors.getLongitude());
					// Coordinates become degrees times one million, so 31.2 becomes about
					// 31200000.
					int bjlatitude = (int) (lat * 1E6);
					int bjlongitude = (int) (lon * 1E6);

					maxLatitude = Math.max(maxLatitude, bjlatitude);
					minLongitude = Math.min(minLongitude, bjlongitude);
					minLatitude = Math.min(minLatitude, bjlatitude);
					maxLongitude = Math.max(maxLongitude, bjlongitude);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Example: latitudes 31.2 and 31.4 give a center near 31300000 and a span near 400000,
			// twice the spread of the branches. If no branch parses, the center is (0, 0) and the
			// spans are 360000000 and 720000000.
			GeoPoint center = new GeoPoint((maxLatitude + minLatitude) / 2,
					(minLongitude + maxLongitude) / 2);
			int LatSpan = (int) (Math.abs(maxLatitude - minLatitude) * 2.0);
			int LonSpan = (int) (Math.abs(maxLongitude - minLongitude) * 2.0);
			GeoPoint centerpoint = new GeoPoint(
					(int) (CommonUtils.objToFloat(d.getLatitude()) * 1E6),
					(int) (CommonUtils.objToFloat(d.getLongitude()) * 1E6));
			centerpoint.setLatitudeE6((int) (CommonUtils.objToFloat(d.getLatitude()) * 1E6));
			centerpoint.setLongitudeE6((int) (CommonUtils.objToFloat(d.getLongitude()) * 1E6));
			// Even with zero delay, the runnable is queued on the calling thread's looper and runs
			// only after the current call returns.
			Handler handler = new Handler();
			handler.postDelayed(new MapCenterRunnable(
					Branches_EnquiryLayout4Fragment.this, center, LatSpan, LonSpan),
					0);
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String errorString) {
		// A failure shows the no-content message, and pins and bubble from an earlier reply are
		// left as they are.
		onCancelLoadingDialog();
		mAppsEmptyView.setVisibility(View.VISIBLE);
		mAppsEmptyView.setEmptyContentShow();
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String requestUrl, String datas) {
		// An empty body only closes the dialog; the empty view and the map are left as they were.
		if (TextUtils.isEmpty(datas)) {
			onCancelLoadingDialog();
		} else {
			if (datas != null) {
				try {
					// If parsing throws, the field keeps its earlier list, so init draws a
					// previous successful reply again.
					mBranchesInforsList = BranchesInfors.createFromJSON(JSONUtils
							.subStringToJSONArray(datas));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mBranchesInforsList != null && mBranchesInforsList.size() > 0) {
					mAppsEmptyView.setVisibility(View.GONE);
					init();
				} else {
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mAppsEmptyView.setEmptyContentShow();
				}
			}
			onCancelLoadingDialog();
		}
	}

	public void init() {
		Resources mResources = getResources();
		// A fresh marker drawable, with bounds set to its own size, is used for the pins and for
		// the bubble offset.
		Drawable marker = mResources
				.getDrawable(R.drawable.icon_location);
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());
		if (mBranchesInforsList != null && mBranchesInforsList.size() > 0) {
			if (mBranchesInforsList.size() > 0) {
				selectAnnotations();
				// selectposition picks the branch shown in the bubble; if it points past the end
				// of the list, the first branch is shown.
				if (selectposition < mBranchesInforsList.size()) {
					mShowBranchesInfors = mBranchesInforsList.get(selectposition);
				} else {
					mShowBranchesInfors = mBranchesInforsList.get(0);
				}
			}
			if (mShowBranchesInfors != null) {
				point = new GeoPoint(
						(int) (CommonUtils
								.objToFloat(mShowBranchesInfors
										.getLatitude()) * 1e6),
						(int) (CommonUtils.objToFloat(mShowBranchesInfors
								.getLongitude()) * 1e6));
				// The map is centered on the selected branch at once. The MapCenterRunnable posted
				// by selectAnnotations runs after this call, with the midpoint and spans of all
				// branches.
				mMapController.setCenter(point);
				point.setLatitudeE6((int) (CommonUtils.objToFloat(mShowBranchesInfors
						.getLatitude()) * 1e6));
				point.setLongitudeE6((int) (CommonUtils.objToFloat(mShowBranchesInfors
						.getLongitude()) * 1e6));
				// The marker height shifts the popup upward so it sits above the pin and does not
				// cover it.
				TextView title = (TextView) popView.findViewById(R.id.map_title);
				TextView desc = (TextView) popView
						.findViewById(R.id.map_bubbleText);
				title.setText(mShowBranchesInfors.getBranchName());
				if (mapView != null)
					mapView.updateViewLayout(
							popView,
							new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT, point,
									-3,
									-marker.getIntrinsicHeight(), Gravity.BOTTOM
											| Gravity.CENTER_HORIZONTAL));
				desc.setText(mShowBranchesInfors.getAddress());
				popView.setVisibility(View.VISIBLE);
				// init runs on every resume with data, so the overlay it added before is replaced.
				if (mapView != null && mapView.getOverlays() != null) {
					mapView.getOverlays().remove(myOverItemT);
					BranchMarkerOverlay itemOverlay = new BranchMarkerOverlay(this, marker,
							mapView);
					GeoPoint p = null;
					// A bad coordinate reads as 0, so each item keeps the index of its branch.
					for (BranchesInfors pi : mBranchesInforsList) {
						p = new GeoPoint(
								(int) (CommonUtils.objToFloat(pi.getLatitude()) * 1E6),
								(int) (CommonUtils.objToFloat(pi.getLongitude()) * 1E6));
						OverlayItem item1 = new OverlayItem(p, null, null);
						item1.setMarker(marker);
						itemOverlay.addItem(item1);
					}
					mapView.getOverlays().add(myOverItemT = itemOverlay);
					mapView.refresh();
				}
			}

		}
	}

	/**
	 * 门店数据请求
	 */
	public void initData() {
		// This sends the same request as the list screens: all branches for this tab id, posted to
		// the tabs_getAllBranchInfo action at the server address read in onCreate. The reply comes
		// back through the two callbacks above.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "apps123callback");
		StringBuffer urlSBuffer = new StringBuffer();
		mUrl = urlSBuffer
				.append(ServerUrL)
				.append("/Apps123/tabs_getAllBranchInfo.action")
				.toString();
		if (loadingDialog != null) {
			loadingDialog.show(CommonUtils.getString(mContext,
					R.string.str_loading));
		}
		request.post(this, mUrl, params);
	}

	/***
	 * 初始化地图控件
	 * 
	 * @param rootView
	 */
	public void initView(View rootView) {
		mAppsEmptyView = (AppsEmptyView) rootView
				.findViewById(R.id.map_emptyview_base);
		mapView = (MapView) rootView.findViewById(R.id.my_maps_view);
		mMapController = mapView.getController();
		// Sets the starting zoom before any data arrives.
		mMapController.setZoom(12.0f);// 设置地图显示比例
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * PopView点击事件
	 */
	@Override
	public void onClick(View v) {
		// Only a view with id R.id.popview opens the detail page. The bundle carries the bubble's
		// branch under mShowBranchesInfors and the tab title under title.
		switch (v.getId()) {
		case (R.id.popview):
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("mShowBranchesInfors", mShowBranchesInfors);
			mBundle.putString("title", this.fragmentInfo.getTitle());
			Branches_Enquiry_layout4DetailFragment detailFragment = new Branches_Enquiry_layout4DetailFragment(
					Branches_EnquiryLayout4Fragment.this, 0);
			this.pushNext(detailFragment, true);
			detailFragment.setArguments(mBundle);
		default:
			break;
		}

	}

	/**
	 * 初始化基本信息
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		loadingDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);// 创建加载进度对话框
		// The map manager is kept on the AppsMapApplication, so only the first instance creates it
		// and initialises it with mMapKey, and later instances reuse it. The application context
		// must be an AppsMapApplication, or the cast fails.
		AppsMapApplication app = (AppsMapApplication) mContext
				.getApplicationContext();
		if (app.mapManager == null) {
			app.mapManager = new BMapManager(mContext);
			app.mapManager.init(mMapKey, new MyGeneralListener());
		}
		marker = getResources().getDrawable(R.drawable.icon_location);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_tabs_branches_enquiry_layout4_view,
				container, false);
		initView(rootView);
		initPopview();
		return rootView;
	}

	@Override
	public void onDestroy() {
		// The map view is destroyed before super.onDestroy, so it must not be used after this
		// point.
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onPause() {
		// The map view's own pause and resume are driven from the fragment's lifecycle.
		mapView.onPause();
		super.onPause();
	}

	// 重载onResume
	@Override
	public void onResume() {
		mapView.onResume();
		// When branches are kept, init redraws them without a request; otherwise initData fetches
		// them.
		if (mBranchesInforsList != null && mBranchesInforsList.size() > 0) {
			init();
		} else {
			initData();
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
