/*
 * Generic paged list of member data for the micro mall, configured with an action name and a
 * title. Subclasses build the adapter and turn each JSON object into an item. Requests carry the
 * saved memberId and a page number: pull-to-refresh asks for page 1 and load-more asks for
 * currentPage + 1. httpRequestDidFinish accepts either a paged object or a bare array, fills
 * dataList and toggles between the list and the empty view. A body that yields no array is treated
 * as a network failure. onCancelLoadingDialog also stops the refresh and load-more indicators, so
 * they are reset after every finished request.
 */
package cn.tormerio.shell.tabs.micromall.layout1;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.CommonUtils;
import cn.tormerio.base.utilities.ConfigUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.JSONUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsLoadingDialog;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.ListItemClickListener;
import cn.tormerio.base.views.LoadingDialogListener;
import cn.tormerio.base.views.RefreshListViewListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.shell.wuweikongjian.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微商城会员列表页（订单、购物车、收藏）：按 memberId 加载，分页应答 {current,count,pageInfoList} 或整张数组；
 * 下拉刷新、加载更多、空视图
 */
public abstract class MicroMallLayout1ListFragment<T> extends AppsNormalFragment implements HttpRequestListener,
		LoadingDialogListener, RefreshListViewListener, ListItemClickListener {

	protected Context context;
	/**
	 * Backs the adapter directly. It is kept across view recreation, so a returning view does not
	 * reload page 1.
	 */
	protected List<T> dataList = new ArrayList<T>();
	private AppsLoadingDialog loadingDialog;
	private AppsHttpRequest request;
	private AppsRefreshListView listView;
	private AppsEmptyView emptyView;
	private AppsBaseAdapter<T> adapter;
	/**
	 * Page number the server last reported, or 1 for a bare array; it is not the page last
	 * requested.
	 */
	private int currentPage = 1;
	private final String action;
	private final int titleRes;

	protected MicroMallLayout1ListFragment(AppsRootFragment root, int pushFromWhere, String action, int titleRes) {
		super(root, pushFromWhere);
		this.action = action;
		this.titleRes = titleRes;
	}

	protected abstract AppsBaseAdapter<T> createAdapter(List<T> list);

	/**
	 * Called for each array element. It receives null when an element is not a JSON object.
	 */
	protected abstract T createItem(JSONObject obj);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		loadingDialog = new AppsLoadingDialog(context, R.style.LoadingDialog, this);
		request = new AppsHttpRequest(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_micromall_layout1_list, container, false);
		listView = (AppsRefreshListView) view.findViewById(R.id.micro_mall_list);
		emptyView = (AppsEmptyView) view.findViewById(R.id.micro_mall_empty);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setRefreshListViewListener(this);
		listView.setOnItemClickListener(this);
		adapter = createAdapter(dataList);
		listView.setAdapter(adapter);
		if (dataList.isEmpty()) {
			requestPage(1);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(titleRes));
	}

	protected void requestPage(int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberId", (String) ConfigUtils.readConfig(context, "loginFile", "memberId", null, ConfigUtils.TYPE_STRING));
		params.put("current", String.valueOf(page));
		params.put("jsoncallback", "apps123callback");
		loadingDialog.show(CommonUtils.getString(context, R.string.str_loading));
		request.post(this, AppsDataInfo.getInstance(context).getServer() + "/Apps123/" + action, params);
	}

	@Override
	public void onRefresh() {
		requestPage(1);
	}

	@Override
	public void onLoadMore() {
		requestPage(currentPage + 1);
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String url, String body) {
		JSONObject page = JSONUtils.subStringToJSONObject(body);
		// When the body parses as an object, only its pageInfoList is used. The bare-array parse
		// is tried only when no object parses, so an object without pageInfoList fails.
		JSONArray items = page != null ? page.optJSONArray("pageInfoList") : JSONUtils.subStringToJSONArray(body);
		if (items == null) {
			httpRequestDidFail(request, url);
			return;
		}
		onCancelLoadingDialog();
		// A bare array counts as page 1 and always replaces the list; page 1 or below clears
		// dataList.
		int current = page != null ? page.optInt("current", 1) : 1;
		if (current <= 1) {
			dataList.clear();
		}
		currentPage = current;
		for (int i = 0; i < items.length(); i++) {
			dataList.add(createItem(items.optJSONObject(i)));
		}
		adapter.notifyDataSetChanged();
		// Example: count 25 with 25 items loaded gives 25 >= 25, which is the last page. A bare
		// array, or an object without count (optInt gives 0), always marks the last page.
		listView.setIsLastPage(page == null || dataList.size() >= page.optInt("count"));
		showList(!dataList.isEmpty());
		emptyView.setEmptyContentShow();
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String url) {
		onCancelLoadingDialog();
		// Rows already loaded stay visible after a failed refresh or load-more.
		if (dataList.isEmpty()) {
			showList(false);
			emptyView.setNotNetShow();
		}
	}

	private void showList(boolean show) {
		listView.setVisibility(show ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onCancelLoadingDialog() {
		loadingDialog.dismiss();
		listView.stopRefresh();
		listView.stopLoadMore();
	}
}
