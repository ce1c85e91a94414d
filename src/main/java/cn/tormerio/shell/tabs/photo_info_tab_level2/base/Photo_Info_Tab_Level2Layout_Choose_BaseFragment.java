/*
 * Shows a horizontal category chooser above a paged, pull-to-refresh list of items for the chosen
 * category. onResume reuses categories already loaded or requests them; the category response
 * fills categories, and reFreshView picks the one at selectedIndex and requests page 1 if the list
 * is empty. A page numbered 1 replaces the list and any later page is appended, while onLoadMore
 * asks for currentPage plus one until isLastPage is set. Both requests answer through
 * httpRequestDidFinish or httpRequestDidFail, which tell them apart by URL. With cacheEnabled,
 * page 1 and the categories are saved and read back on empty or failed responses.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.database.CacheDatabaseManager;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.JSONUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.CommonUtils;
import cn.tormerio.base.views.AppsChooseView;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.CategoryTabAdapter;
import cn.tormerio.base.views.ChooseViewClickListener;
import cn.tormerio.base.views.ListItemClickListener;
import cn.tormerio.base.views.LoadMoreListener;
import cn.tormerio.base.views.AppsLoadingDialog;
import cn.tormerio.base.views.LoadingDialogListener;
import cn.tormerio.base.views.RefreshListViewListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.CategoryVO;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.base.vo.PhotoInfoTabVO;
import cn.tormerio.shell.wuweikongjian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class Photo_Info_Tab_Level2Layout_Choose_BaseFragment extends AppsRootFragment implements HttpRequestListener, ChooseViewClickListener, LoadingDialogListener, ListItemClickListener, RefreshListViewListener, LoadMoreListener{
	
	protected AppsLoadingDialog loadingDialog;
	AppsHttpRequest requestHelper;
	protected String categoryId;
	protected List<PageInfo> pageList; 
	protected AppsRefreshListView listView;
	protected AppsChooseView chooseView;
	/**
	 * Index into categories of the highlighted category; reFreshView takes categoryId from it, and
	 * PreDrawScrollListener scrolls the chooser to it.
	 */
	protected int selectedIndex = 0;
	/**
	 * Number of the last page received from the server or the cache; load-more requests
	 * currentPage + 1.
	 */
	protected int currentPage = 1;
	/**
	 * Set once the list holds at least as many items as the reported count; while set, onLoadMore
	 * sends nothing.
	 */
	private boolean isLastPage;
	protected ArrayList<CategoryVO> categories;
	protected CategoryTabAdapter categoryAdapter;
	protected Context context;
	private String serverUrl;
	protected TextView categoryTextView;
	protected ImageView lineImageView;
	private String categoryUrl = null; // 栏目URL
	private String pageUrl = null; // 列表URL
	protected AppsEmptyView emptyView;
	/**
	 * Set in onCreateView and onResume and cleared by PreDrawScrollListener after it scrolls, so
	 * the chooser scrolls once per resume.
	 */
	boolean needScroll = false;
	//加入数据缓存
	protected Boolean cacheEnabled = false;

	
	
	protected abstract String getCustomizeTabId();
	
	protected abstract AppsBaseAdapter<PageInfo> createAdapter();

	
	/**
	 * Posts a request for one page of the current tab and category, with pages counted from 1;
	 * pageUrl is rebuilt first so the callbacks can match it as the tag.
	 */
	private void requestPage(int current){
		
		if (requestHelper == null){
			requestHelper = new AppsHttpRequest(getActivity());
		}
		
		Map<String,String> mapParams = new HashMap<String, String>();
		mapParams.put("customizeTabId", this.getCustomizeTabId());
		mapParams.put("current", String.valueOf(current));
		mapParams.put("categoryId", categoryId);
		mapParams.put("jsoncallback", "apps123callback");
		pageUrl = new StringBuffer().append(serverUrl).append("/Apps123/tabs_getPhotoInfoTabFromL2ToL1.action").toString();
		if(loadingDialog != null)
			loadingDialog.show(CommonUtils.getString(context, R.string.str_loading));
		requestHelper.post(this, pageUrl, mapParams);
	}

	/**
	 * Restores the cached first page of the current category when the network gives nothing. re is
	 * true after an empty response, which shows the empty-content view when nothing is cached, and
	 * false after a failure, which shows the no-network view.
	 */
	public void DealCacheView(boolean re){
		if(cacheEnabled){
			
			PhotoInfoTabVO reDate = ReadSecondCacheDate();
			if( null!=reDate ){
				this.currentPage = reDate.getCurrent();
				updatePageList(reDate.getPageInfolist(),
						reDate.getCurrent() == 1 ? (byte) 0 :(byte) 1 );
				// This is the same last-page rule as for a live response: 20 cached items against
				// a count of 45 leave load-more enabled.
				if(pageList != null
						&& pageList.size() < reDate.getCount()) {
					isLastPage = false;
					listView.setIsLastPage(false);
					listView.setPullLoadEnable(true);
				}
				else{
					this.isLastPage = true;
					listView.setIsLastPage(true);
				}
				return;
			}
			else{
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				if(re){
					emptyView.setEmptyContentShow();
				}
				else{
					emptyView.setNotNetShow();
				}
			}
		}
	}
	
	
	/**
	 * Falls back to cached categories after an empty or failed category request, appending them to
	 * categories. If none are cached, the chooser and list are hidden, and the empty view shows
	 * empty content when re is true or no network when it is false.
	 */
	public void DealFirstLevelCacheView(boolean re){
		if(cacheEnabled){
			categories.addAll(ReadFirstCacheDate());
		
			if(categories != null && categories.size() > 0) {
				reFreshView();
			}
			else{
				if(re){
					chooseView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					emptyView.setEmptyContentShow();
				}else{
					chooseView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					emptyView.setNotNetShow();
				}
				
			}
		}
	}
	public ArrayList<CategoryVO> ReadFirstCacheDate()
	{
		ArrayList<CategoryVO> cades= new ArrayList<CategoryVO>();
		if(cacheEnabled){
			cades =CacheDatabaseManager.defaultManager().ReadCategoryVOfromDetailCache(context,categoryUrl, getCustomizeTabId()) ;
		}
		return cades;
	}
	
	/**
	 * Returns the cached page stored under pageUrl, the tab id and categoryId, or null when
	 * caching is off.
	 */
	public PhotoInfoTabVO ReadSecondCacheDate()
	{
		PhotoInfoTabVO reDate= null;
		if(cacheEnabled){
			reDate= CacheDatabaseManager.defaultManager().ReadPhotoInfofromDetailCacheHasCategorycode(context,pageUrl, getCustomizeTabId(), categoryId) ;
		}
		return reDate;
	}
	
	/**
	 * Applies a page of items: oper 0 replaces the list and installs a fresh adapter, and oper 1
	 * appends and notifies the adapter already in place. Callers here pass 0 when the page number
	 * is 1 and 1 otherwise.
	 */
	private void updatePageList(List<PageInfo> pageList, byte oper){
		if(oper == 0){
			if(pageList != null && getActivity() != null){
				this.pageList = pageList;
				listView.setAdapter(createAdapter());
			}
		}
		else if(oper == 1){
			if(pageList != null && pageList.size() > 0){
				// The list view returns its adapter wrapped in a HeaderViewListAdapter, so the
				// notification goes to the wrapped AppsBaseAdapter.
				this.pageList.addAll(pageList);
				((AppsBaseAdapter<?>) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			}
		}
		else{
			//不应该发送生这样的事
			throw new RuntimeException("oper != LISTOPER_RELOAD && oper != LISTOPER_ADD");
		}
		
		// Visibility depends on the accumulated list, so an empty later page keeps the earlier items.
		if(this.pageList != null && this.pageList.size() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyView.setEmptyContentShow();
			
		}
	}

	@Override
	public void didClick(View view, int index) {
	}
	
	@Override
	public void httpRequestDidFail(AppsHttpRequest requestHelper, String tag) {
		// The dialog and both pull indicators are reset first, so every failure ends the loading
		// state whichever request it was.
		onCancelLoadingDialog();
		listView.stopLoadMore();
		listView.stopRefresh();
		// Failures are told apart by the URL used as the request tag. Only a first-page failure
		// falls back to the cache or the no-network view, so a failed load-more keeps the rows shown.
		if(tag.equals(pageUrl)){
			if (cacheEnabled) {
				if (this.currentPage == 1) {
					DealCacheView(false);
					}

			} else if (pageList.isEmpty()) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setNotNetShow();
			}
		}else if (tag.equals(categoryUrl)) {

			if (cacheEnabled) {
				// 读取数据缓存
				DealFirstLevelCacheView(false);

			} else {
				chooseView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyView.setNotNetShow();
			}

		}
		
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest requestHelper, String tag, String returnString) {
		// Loading state is reset before any branch, so every outcome ends refresh and load-more,
		// including an empty body.
		listView.stopLoadMore();
		listView.stopRefresh();
		onCancelLoadingDialog();
			// 返回数据为空
		if(TextUtils.isEmpty(returnString)) {

			// An empty body is handled per request: without a cache the empty-content view is
			// shown, and with one the cache is read with re set to true.
			if (tag.equals(categoryUrl)) {

				if (!cacheEnabled) {
					chooseView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					emptyView.setEmptyContentShow();
					return;
				}
				else{
					DealFirstLevelCacheView(true);
				}

			}else if(tag.equals(this.pageUrl)){
				if (!cacheEnabled) {
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					emptyView.setEmptyContentShow();
					return;
				}
				else{
					DealCacheView(true);
				}
			}
			return;
		}


		if (tag.equals(pageUrl)) {
			try {
				PhotoInfoTabVO reDate =PhotoInfoTabVO.createFromJSON(JSONUtils.subStringToJSONObject(returnString));
				if(reDate != null) 
				{
					this.currentPage = reDate.getCurrent();
					updatePageList(reDate.getPageInfolist(),
							reDate.getCurrent() == 1 ? (byte) 0 : (byte) 1);

				}
				//加入数据缓存
				if (cacheEnabled) {
					// Only page 1 is cached, stored with the raw response under pageUrl and
					// categoryId, which is exactly what ReadSecondCacheDate looks up.
					if(this.currentPage == 1&&cacheEnabled){
						CacheDatabaseManager.defaultManager().saveHasCateGoryID(context,pageUrl, getCustomizeTabId(),returnString,1,categoryId) ;
					}
				}
				// Worked case with 20 items per page and a count of 45: after pages 1 and 2 the
				// list holds 40, fewer than 45, so load-more stays on. After page 3 it holds 45,
				// so this is the last page.
				if(reDate != null && pageList != null
						&& pageList.size() < reDate.getCount()) {
					isLastPage = false;
					listView.setIsLastPage(false);
					listView.setPullLoadEnable(true);
				}
				else{
					this.isLastPage = true;
					listView.setIsLastPage(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (tag.equals(categoryUrl)) {

			categories.clear();
			try {
				JSONArray jsonArray=JSONUtils.subStringToJSONArray(returnString);
				if(jsonArray!=null){
					if (cacheEnabled) {
						// 保存数据到缓存
						CacheDatabaseManager.defaultManager().saveAndClear(context,
								categoryUrl,
								getCustomizeTabId(),
								returnString,
								1);
					}

					// Each array element becomes one CategoryVO; a JSONException stops the loop
					// and keeps the categories parsed so far.
					for(int index = 0;index <jsonArray.length();index++){
						CategoryVO vo = CategoryVO.createFromJSON(jsonArray.getJSONObject(index));
						categories.add(vo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(categories != null && categories.size() > 0) {
				reFreshView();
			}

			else{

				chooseView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyView.setEmptyContentShow();

			}


		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if(loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serverUrl = AppsDataInfo.getInstance(getActivity()).getServer();
		context = getActivity();
		pageList = new ArrayList<PageInfo>();
		categories = new ArrayList<CategoryVO>();
		// The cache flag comes from the OpenCache key of the cache.data config and defaults to
		// false.
		cacheEnabled = (Boolean) ConfigUtils.readConfig(context, "cache.data", "OpenCache", false, ConfigUtils.TYPE_BOOLEAN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level2_base_choose, container, false);
		needScroll = true;
		categoryAdapter = new CategoryTabAdapter(categories, this.getActivity());
		// setListent is the subclass hook, and it runs before the views below are looked up.
		setListent();
		listView = (AppsRefreshListView) view.findViewById(R.id.layout2_listView);
		chooseView = (AppsChooseView) view.findViewById(R.id.appschooseView);
		chooseView.SetAppsChooseViewClickListent(this);
		
		emptyView = (AppsEmptyView) view.findViewById(R.id.level2_layout2_empty);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);
		listView.setRefreshListViewListener(this);
		
		loadingDialog = new AppsLoadingDialog(context, R.style.LoadingDialog, this);
		
		return view;
	}

	@Override
	public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);
	
	public abstract void setListent();
	

	@Override
	public void onLoadMore() {
		if(!isLastPage) {
			requestPage(currentPage + 1);
		}
	}

	/**
	 * Refresh always restarts from page 1, which replaces the list; reFreshView also calls this
	 * when the list is empty.
	 */
	@Override
	public void onRefresh() {
		requestPage(1);
	}

	
	
	@Override
	public void onResume() {
		if(categories != null && categories.size() > 0) {
			reFreshView();
		}
		else{
			//里面数据为空
			requestHelper = new AppsHttpRequest(getActivity());
			
			Map<String,String> mapParams = new HashMap<String, String>();
			mapParams.put("customizeTabId", this.getCustomizeTabId());
			mapParams.put("jsoncallback", "apps123callback");
			categoryUrl = new StringBuffer().append(serverUrl).append("/Apps123/tabs_getPhotoInfoTabCategory.action").toString();
			if(loadingDialog != null)
				loadingDialog.show(CommonUtils.getString(context, R.string.str_loading));
			requestHelper.post(this, categoryUrl, mapParams);
		}
		// A pre-draw listener is added on each resume. needScroll is set just before it, so the
		// next draw scrolls the chooser to the selected category once.
		ViewTreeObserver vto = chooseView.getViewTreeObserver();
		needScroll = true;
		vto.addOnPreDrawListener(new PreDrawScrollListener(this));
		super.onResume();
	}

	 /**
	  * Shows the chooser, selects the category at selectedIndex and then either loads its first
	  * page or rebinds the items already held. Callers first check that categories is not empty,
	  * because categories.get(selectedIndex) needs an element at that index.
	  */
	 public void reFreshView(){
	     chooseView.setVisibility(View.VISIBLE);
	     emptyView.setVisibility(View.GONE);
	     categoryAdapter.setCount(categories);
	     chooseView.getAppsLayout().setAdapter(categoryAdapter);
	     // A view for the selected index is built straight from the chooser adapter, so its text
	     // and underline can be coloured as selected.
	     View view = categoryAdapter.getView(selectedIndex,null,null);
	     categoryId = categories.get(selectedIndex).getCode();
	     if(view != null) {
	  		TextView categoryText = (TextView) view.findViewById(R.id.gallery_bt);
	  		ImageView line = (ImageView) view.findViewById(R.id.gallery_line);
	  		
	  		lineImageView = line;
	  		categoryTextView = categoryText;
	  		categoryTextView.setBackgroundColor(Color.TRANSPARENT);
	  		categoryTextView.setTextColor(context.getResources().getColor(R.color.category_select_color));
	  		lineImageView.setBackgroundColor(context.getResources().getColor(R.color.category_select_color));
	  		
	  		// An empty list triggers page 1. Otherwise the existing items get a fresh adapter, and
	  		// the last-page flag is restored on the list view.
	  		if(pageList != null && pageList.size() <= 0){
	  			onRefresh();
	  		}
	  		else{
	  			listView.setAdapter(createAdapter()); // 重新设置一次adapter
	  			if(isLastPage) { 
					listView.setIsLastPage(true);
				}
	  		}
	     }
	}

}
