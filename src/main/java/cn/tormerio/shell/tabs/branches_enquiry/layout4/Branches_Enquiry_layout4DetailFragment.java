/*
 * Shows the detail page of one branch, passed in the arguments as mShowBranchesInfors, with the
 * page title under title. onCreateView binds the views, loads the amenity and call icons from the
 * skin folder, and fills everything through setNdtContent. setNdtContent sets the texts, amenity
 * visibility, the HTML description and the picture pager. The pager advances itself through
 * handler message 1, which starts two seconds after the pictures are set, pauses while the user
 * drags, restarts after a swipe settles and is removed in onDestroyView. The call button dials the
 * branch's first phone number.
 */
package cn.tormerio.shell.tabs.branches_enquiry.layout4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tormerio.base.AppsImageViewListener;
import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsPageShowAdapter;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.utilities.AppsBitmapManager;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.utilities.CommonUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsImageView;
import cn.tormerio.base.views.AppsLoadingDialog;
import cn.tormerio.base.views.LoadingDialogListener;
import cn.tormerio.base.views.AppsPageControl;
import cn.tormerio.base.views.AppsViewPagerScrollView;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.nh.BranchesInfors;
import cn.tormerio.shell.wuweikongjian.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class Branches_Enquiry_layout4DetailFragment extends AppsNormalFragment implements OnPageChangeListener,AppsImageViewListener,LoadingDialogListener{
	protected ImageLoader loader;

	protected AppsLoadingDialog loadingDialog;

	Context context;

	private Resources resources;
	private TextView titleView;
	private TextView phoneView;
	private TextView addressView;
	private ImageView wifiIcon;
	private ImageView wcIcon;
	private ImageView atmIcon;
	private ImageView parkingIcon;
	private ImageView callIcon;
	private WebView descriptionView;
	BranchesInfors branch;
	private String title;
	private AppsEmptyView emptyView;
	private AppsViewPagerScrollView scrollView;
	private AppsPageShowAdapter pageAdapter;
	ViewPager viewPager;//页卡内容   
	private AppsPageControl pageControl;
	ArrayList<AppsImageView> imageViews;
	private RelativeLayout galleryLayout;
	/**
	 * Holds the non-empty picture URLs pic1 to pic5, in that order, and is rebuilt on each
	 * setNdtContent.
	 */
	private ArrayList<String> picUrls = new ArrayList<String>();
	private final int defaultPage = 1;
	/**
	 * An empty options map, passed to every picture load.
	 */
	private HashMap<String,Object> imageOptions = new HashMap<String, Object>();
	@Override
	public void didClick(View view, int position) {

	}

	public Branches_Enquiry_layout4DetailFragment(AppsRootFragment appsRootFragment,int type){
		super(appsRootFragment, type);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 绑定布局
		View rootView = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout4_detail_view, container, false);
		context = getActivity();
		// The same list is handed to the adapter here and to setCount later in setNdtContent.
		imageViews = new ArrayList<AppsImageView>();
		pageAdapter = new AppsPageShowAdapter(context, imageViews);
		pageAdapter.setAppsImageViewListener(this);
		// Requires arguments holding mShowBranchesInfors and title, set by the caller before the
		// view is created.
		branch = (BranchesInfors) this.getArguments().get("mShowBranchesInfors");
		title = (String)this.getArguments().get("title");

		resources = context.getResources();
		loader = new ImageLoader();
		titleView = (TextView) rootView.findViewById(R.id.branchse_layout1_description_title);
		emptyView = (AppsEmptyView) rootView.findViewById(R.id.company_empty);
		scrollView = (AppsViewPagerScrollView) rootView.findViewById(R.id.company_scrollview);
		viewPager = (ViewPager) rootView.findViewById(R.id.homepage4_viewpage);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(this);
		pageControl = (AppsPageControl) rootView.findViewById(R.id.homepage4_pagecontrol);
		loadingDialog = new AppsLoadingDialog(context, R.style.LoadingDialog, this);
		galleryLayout = (RelativeLayout) rootView.findViewById(R.id.topGalleryLayout);
		// The gallery height comes from CommonUtils.fitScreenWidth with a fixed factor and is
		// written into the existing layout params.
		final int viewpager_height = CommonUtils.fitScreenWidth(getActivity(), 2.1333334f);
		galleryLayout.getLayoutParams().height = viewpager_height;
		phoneView = (TextView) rootView.findViewById(R.id.branchse_layout1_phone);
		addressView = (TextView) rootView.findViewById(R.id.branchse_layout1_address);
		wifiIcon = (ImageView) rootView.findViewById(R.id.branchse_layout1_wifi);
		 // Each amenity icon is read from the skin folder first and, if that bitmap is missing,
		 // from the bundled asset of the same name.
		 String categoryPath = AppsDataInfo.getInstance(context).getSkinPath() + "/images/icon-wifi.png";
	     Bitmap categoryImage = AppsBitmapManager.getInstance().getBitmap(context,categoryPath);
	     if(categoryImage==null){
	    	 categoryImage = AppsBitmapManager.getInstance().getBitmap(context,"assets/projectinfo/www/css/icon-wifi.png");
	     }
	     wifiIcon.setBackgroundDrawable(new BitmapDrawable(categoryImage));
		wcIcon = (ImageView) rootView.findViewById(R.id.branchse_layout1_wc);
		 String categoryPath2 = AppsDataInfo.getInstance(context).getSkinPath() + "/images/icon-wc.png";
	     Bitmap categoryImage2 = AppsBitmapManager.getInstance().getBitmap(context,categoryPath2);
	     if(categoryImage2==null){
	    	 categoryImage2 = AppsBitmapManager.getInstance().getBitmap(context,"assets/projectinfo/www/css/icon-wc.png");
	     }
	     wcIcon.setBackgroundDrawable(new BitmapDrawable(categoryImage2));
		atmIcon = (ImageView) rootView.findViewById(R.id.branchse_layout1_atm);
	     String categoryPath3 = AppsDataInfo.getInstance(context).getSkinPath() + "/images/icon-atm.png";
	     Bitmap categoryImage3 = AppsBitmapManager.getInstance().getBitmap(context,categoryPath3);
	     if(categoryImage3==null){
	    	 categoryImage3 = AppsBitmapManager.getInstance().getBitmap(context,"assets/projectinfo/www/css/icon-atm.png");
	     }
	     atmIcon.setBackgroundDrawable(new BitmapDrawable(categoryImage3));
		parkingIcon = (ImageView) rootView.findViewById(R.id.branchse_layout1_p);
	     String categoryPath4 = AppsDataInfo.getInstance(context).getSkinPath() + "/images/icon-p.png";
	     Bitmap categoryImage4 = AppsBitmapManager.getInstance().getBitmap(context,categoryPath4);
	     if(categoryImage4==null){
	    	 categoryImage4 = AppsBitmapManager.getInstance().getBitmap(context,"assets/projectinfo/www/css/icon-p.png");
	     }
	     parkingIcon.setBackgroundDrawable(new BitmapDrawable(categoryImage4));
		descriptionView = (WebView) rootView.findViewById(R.id.branchse_layout1_description);
		 // categoryImage is reused for the panel background, which is read only from the bundled
		 // asset.
		 categoryImage = AppsBitmapManager.getInstance().getBitmap(context,"assets/picture/branches_icon_bg.png");
		 View typeView = rootView.findViewById(R.id.branches_layout4);
		 typeView.setBackgroundDrawable(new BitmapDrawable(categoryImage));
		 callIcon = (ImageView) rootView.findViewById(R.id.branches_enquiry_call);
			String categoryPath5 = AppsDataInfo.getInstance(context).getSkinPath() + "/images/about-btn-tel-01.png";
		     Bitmap categoryImage5 = AppsBitmapManager.getInstance().getBitmap(context,categoryPath5);
		     callIcon.setBackgroundDrawable(new BitmapDrawable(categoryImage5));
		     callIcon.setOnClickListener( new OnClickListener(){

					@Override
					public void onClick(View v) {
						String phoneNumber = branch.getPhone();
						
						// An empty phone number skips the call entirely.
						if(!TextUtils.isEmpty(branch.getPhone())){
							try{
								BranchesInfors bran = new BranchesInfors();
								// Only the first number is dialled when several are listed. A
								// comma or ideographic comma after the first character splits the
								// string, so "111,222" dials "111"; a separator at position 0 does
								// not split it.
								if(branch.getPhone().indexOf(",")>0){
									String[] list = bran.splitToStringList(branch.getPhone(), ",");
									phoneNumber = list[0];
								}else if(branch.getPhone().indexOf("、")>0){
									String[] list = bran.splitToStringList(branch.getPhone(), "、");
									phoneNumber = list[0];
								}
								// ACTION_CALL starts the call straight away instead of opening the
								// dialer. Any exception from splitting or starting the call is
								// printed, and the tap then does nothing.
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phoneNumber)); 
								startActivity(intent);
							}catch(Exception e){
								e.printStackTrace();
							}   
						}

					}
					
				});
		// A missing branch leaves the views as they were inflated.
		if(branch!=null){
			setNdtContent(branch);
		}
		
		return rootView;
	}

	public void setNdtContent(BranchesInfors branch) {
		// Texts, amenity icons and the description are filled only for a non-null branch. A null
		// branch reaches the else part below, which shows the empty view instead.
		if (branch != null) {
			titleView.setText(branch.getBranchName());
			phoneView.setText(resources.getString(R.string.phone_title) + branch.getPhone());
			addressView.setText(resources.getString(R.string.adress_title) + branch.getAddress());
			// Each amenity icon is either shown or set to GONE, so absent amenities leave no gap.
			if(branch.getHaveWifi())
				wifiIcon.setVisibility(View.VISIBLE);
			else
				wifiIcon.setVisibility(View.GONE);
			if(branch.getHaveWC())
				wcIcon.setVisibility(View.VISIBLE);
			else
				wcIcon.setVisibility(View.GONE);
			if(branch.isAllowCreditcard())
				atmIcon.setVisibility(View.VISIBLE);
			else
				atmIcon.setVisibility(View.GONE);
			if(branch.isHaveCarpark())
				parkingIcon.setVisibility(View.VISIBLE);
			else
				parkingIcon.setVisibility(View.GONE);
			// The description is HTML, rendered in the WebView with no base URL.
			descriptionView.loadDataWithBaseURL(null, branch.getShortDescription(), "text/html", "utf-8", null);
		}if(branch!=null){
			// Clearing first stops pictures from a previously shown branch from piling up when
			// this is called again.
			picUrls.clear();
			if (!TextUtils.isEmpty(branch.getPic1())) {			
				picUrls.add(branch.getPic1());
			}
			if (!TextUtils.isEmpty(branch.getPic2())) {
				picUrls.add(branch.getPic2());
			}		
			if (!TextUtils.isEmpty(branch.getPic3())) {
				picUrls.add(branch.getPic3());
			}	
			if (!TextUtils.isEmpty(branch.getPic4())) {
				picUrls.add(branch.getPic4());
			}
			if (!TextUtils.isEmpty(branch.getPic5())) {
				picUrls.add(branch.getPic5());
			}
			// The old pages are dropped and the adapter is notified before the new views are
			// built.
			imageViews.clear();
			pageAdapter.notifyDataSetChanged();
			if(picUrls!=null&&picUrls.size()>0){
				 for (int i = 0; i < picUrls.size(); i++) {
					 AppsImageView image = new AppsImageView(context);
					 image.startLoadImage(picUrls.get(i), 0,true,imageOptions);
					
						imageViews.add(image); 
			       }
				 // The pager and page dots are updated only when at least one picture exists; with
				 // none, no auto-advance is scheduled.
				 pageAdapter.setCount(imageViews);
					if(imageViews!=null && imageViews.size() > 0){
						pageControl.setPageSize(imageViews.size());
						pageControl.setCurrentPage(0);
						// The first auto-advance comes 2 seconds after the pictures are set.
						handler.sendEmptyMessageDelayed(1,2000);
					}
			}
			 
		} else{
			// Reached only for a null branch.
			scrollView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setEmptyShow();
		}
		
	}
	
	
	@Override
	public void onPageSelected(int index) {

		// Keeps the page dots in step with the pager, whether the page was changed by a swipe or
		// by the handler.
		pageControl.setCurrentPage(index);
	}

	/**
	 * 按下、滑动、停止
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		// Settling after a swipe restarts the two-second countdown. Dragging cancels it so the
		// pager does not jump under the user's finger. Idle changes nothing.
		if(state == ViewPager.SCROLL_STATE_SETTLING){
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1,2000);
		}else if(state == ViewPager.SCROLL_STATE_DRAGGING){
			handler.removeMessages(1);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	// moves the image pager to the next page each time message 1 arrives
	final Handler handler = new Handler(){
		// Goes on from the page shown and wraps to the first after the last one; each step schedules
		// the next in 2.5 seconds, so the cycle runs until message 1 is removed with the view.
		private int currentItem = 0;
		public void handleMessage(android.os.Message msg) {
			// Reads the page actually shown, so a manual swipe changes where the cycle continues.
			// Example: with three pictures, page 2 goes back to 0 and page 0 goes to 1.
			currentItem = viewPager.getCurrentItem();
			int totalItem = viewPager.getAdapter().getCount();
			if(currentItem == (totalItem - 1)){
				currentItem = 0;
				viewPager.setCurrentItem(currentItem);
			}
			else{
				viewPager.setCurrentItem(++currentItem);
			}
			handler.sendEmptyMessageDelayed(1,2500);
		};
	};
	@Override
	public void onResume() {
		super.onResume();
		// The title from the arguments is applied on every resume.
		setTitle(this.title);
	}

	@Override
	public void onDestroyView() {
		// Pending advances are removed before the view goes, so the handler does not keep moving a
		// pager whose view is gone.
		handler.removeMessages(1);
		super.onDestroyView();
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}


}
