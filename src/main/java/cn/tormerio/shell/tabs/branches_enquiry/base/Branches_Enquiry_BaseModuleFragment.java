/*
 * Base for the branch lookup list screens: it fetches every branch for the tab from the server,
 * parses the reply into BranchesInfors and shows the branches in a pull-to-refresh list, or an
 * empty view when there are none. onCreate prepares the context, the list, the cache flag, the
 * dialog and the server address, and onCreateView wires up the views. onResume then either redraws
 * the kept list or calls onRefresh, whose reply comes back through httpRequestDidFinish or
 * httpRequestDidFail. When caching is on, each parsed reply is saved and read back when a reply is
 * empty or the request fails. Subclasses supply only the adapter.
 */
package cn.tormerio.shell.tabs.branches_enquiry.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.AppsFragmentActivity;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.database.CacheDatabaseManager;
import cn.tormerio.base.utilities.CommonUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.JSONUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsLoadingDialog;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.ListItemClickListener;
import cn.tormerio.base.views.LoadingDialogListener;
import cn.tormerio.base.views.RefreshListViewListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.nh.BranchesInfors;
import cn.tormerio.shell.wuweikongjian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 门店查询基础类
 * 
 */
@SuppressLint("ValidFragment")
public abstract class Branches_Enquiry_BaseModuleFragment extends
		AppsRootFragment implements LoadingDialogListener, HttpRequestListener, RefreshListViewListener, ListItemClickListener {

	/**
	 * 上下文
	 */
	protected Context context;
	/**
	 * 服务器Url地址
	 */
	protected String serverUrl;
	/**
	 * 加载进度对话框
	 */
	protected AppsLoadingDialog loadingDialog;
	/**
	 * 请求地址
	 */
	protected String url;
	/**
	 * 数据请求
	 */
	protected AppsHttpRequest request;
	protected AppsRefreshListView listView;
	protected ArrayList<BranchesInfors> dataList;
	protected Boolean autoLoad = true;
	/**
	 * 是否打开缓存,默认为否
	 */
	protected Boolean cacheEnabled = false;
	protected View rootView;
	protected AppsEmptyView emptyView;

	public Branches_Enquiry_BaseModuleFragment() {

	}

	public Branches_Enquiry_BaseModuleFragment(AppsFragmentActivity parent,
			int pushFromWhere) {
		super(parent, pushFromWhere);
	}

	/**
	 * 子类实现，填充Adapter
	 */
	protected abstract AppsBaseAdapter<BranchesInfors> createAdapter();

	/**
	 * The adapter is rebuilt from createAdapter on every call, but only when there is data; an
	 * empty list keeps the old adapter and hides the list behind the empty view.
	 */
	private void updateListView() {
		if (dataList != null && dataList.size() > 0) {
			listView.setAdapter(createAdapter());
		}
		if (dataList == null || dataList.size() == 0) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setEmptyContentShow();
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * 没有网络处理缓存视图:如果没有缓存数据，则获取是否联网决定提示语句
	 * 
	 * @param connectNet
	 */
	public void DealCacheView(boolean connectNet) {
		// dataList is emptied first, so the screen shows only cached rows or the empty view, never
		// rows from an earlier reply. This needs onCreate and onCreateView to have run.
		dataList.clear();
		if (cacheEnabled) {
			List<BranchesInfors> ltmp = ReadCacheDate();
			if (ltmp != null && ltmp.size() > 0) {
				dataList.addAll(ltmp);
			}
		}
		if (dataList != null && dataList.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			updateListView();
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			// connectNet picks the message: true, when a reply arrived but was empty, shows the
			// no-content text; false, when the request failed, shows the no-network text.
			if (connectNet) {
				emptyView.setEmptyContentShow();
			} else {
				emptyView.setNotNetShow();
			}
		}
	}

	/**
	 * 读取门店缓存数据
	 * 
	 * @return 缓存的门店列表，未开启缓存时为null
	 */
	public List<BranchesInfors> ReadCacheDate() {
		// The cache key is url plus the tab id, the same pair saveAndClear uses, so url must
		// already hold the address set by onRefresh.
		if (cacheEnabled) {
			return CacheDatabaseManager.defaultManager().ReadBranchesInforsCache(
					context, url, fragmentInfo.getCustomizeTabId());
		}
		return null;
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String errorString) {
		onCancelLoadingDialog();
		listView.stopLoadMore();
		listView.stopRefresh();
		// With caching off, the old rows stay in dataList but are hidden behind the no-network
		// view.
		if (cacheEnabled) {
			DealCacheView(false);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyView.setNotNetShow();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String url, String datas) {
		onCancelLoadingDialog();
		listView.stopLoadMore();
		listView.stopRefresh();
		// An empty body is treated as a reply with no data: cached rows are shown if there are
		// any, otherwise the no-content message.
		if (TextUtils.isEmpty(datas)) {
			DealCacheView(true);
		} else if (!TextUtils.isEmpty(datas)) {
			try {
				ArrayList<BranchesInfors> temp = BranchesInfors
						.createFromJSON(JSONUtils.subStringToJSONArray(datas));
				// 保存缓存的数据
				if (cacheEnabled) {
					// The raw response is stored once it parses, so a bad body keeps the cache.
					CacheDatabaseManager.defaultManager()
							.saveAndClear(context, this.url,
									fragmentInfo.getCustomizeTabId(), datas,
									1);
				}
				// An empty parse result leaves dataList as it was, so the previous rows stay on
				// screen. A parse error is only logged, and the list is not redrawn.
				if (temp != null && temp.size() > 0) {
					dataList.clear();
					dataList.addAll(temp);
				}
				updateListView();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void initListener() {
		listView.setOnItemClickListener(this);
		listView.setRefreshListViewListener(this);
	}

	public void initView(View view) {
		listView = (AppsRefreshListView) view.findViewById(R.id.listView);
		// Only pull-to-refresh is on; onLoadMore is empty, so there is no paging.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setRefreshListViewListener(this);
		listView.setDividerHeight(0);
		emptyView = (AppsEmptyView) view.findViewById(R.id.emptyview_base);
		initListener();
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 初始化基本信息
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These fields are set before super.onCreate, and onRefresh, the callbacks and the cache
		// methods all read them.
		context = getActivity();
		dataList = new ArrayList<BranchesInfors>();
		// Caching follows the OpenCache entry of the cache.data config, with false as the given
		// default.
		cacheEnabled = (Boolean) ConfigUtils.readConfig(context, "cache.data",
				"OpenCache", false, ConfigUtils.TYPE_BOOLEAN);
		loadingDialog = new AppsLoadingDialog(context, R.style.LoadingDialog, this);// 创建加载进度对话框
		serverUrl = AppsDataInfo.getInstance(context).getServer();// 获取服务器地址
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_branches_enquiry_base, container, false);
		rootView = view;
		initView(rootView);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions past the data are ignored, and taps on positions within range have no action
		// here.
		if (dataList == null || position >= dataList.size()) {
			return;
		}
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * 执行数据请求
	 */
	@Override
	public void onRefresh() {
		// The request object is created once and reused. The url field is overwritten on each call
		// and also serves as the cache key.
		if (request == null) {
			request = new AppsHttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "apps123callback");
		StringBuffer urlSBuffer = new StringBuffer();
		url = urlSBuffer
				.append(serverUrl)
				.append("/Apps123/tabs_getAllBranchInfo.action")
				.toString();
		if (loadingDialog != null) {
			loadingDialog.show(CommonUtils.getString(context, R.string.str_loading));
		}
		// The reply arrives through httpRequestDidFinish or httpRequestDidFail, and both close the
		// dialog and stop the refresh animation.
		request.post(this, url, params);
	}

	@Override
	public void onResume() {
		// Kept rows are redrawn without a request, so returning to the tab does not refetch; only
		// an empty list triggers onRefresh.
		if (dataList != null && dataList.size() > 0) {
			updateListView();
		} else {
			onRefresh();
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
