/*
 * Loads a paged list of team members for one tab. Subclasses supply the adapter and handle item
 * clicks. onCreateView binds the refresh list to the shared dataList and requests page 1 when
 * nothing is loaded yet. Pull-to-refresh requests page 1 again, and load-more requests currentPage
 * + 1. Every response lands in httpRequestDidFinish, which replaces or extends the list, updates
 * the last-page flag and switches between the list and the empty view. A body that does not parse
 * as a JSON object is handled as a network failure.
 */
package cn.tormerio.shell.tabs.about_team.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.utilities.AppsHttpRequest;
import cn.tormerio.base.utilities.CommonUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.JSONUtils;
import cn.tormerio.base.views.AppsEmptyView;
import cn.tormerio.base.views.AppsLoadingDialog;
import cn.tormerio.base.views.AppsRefreshListView;
import cn.tormerio.base.views.ListItemClickListener;
import cn.tormerio.base.views.LoadingDialogListener;
import cn.tormerio.base.views.RefreshListViewListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.Pagination;
import cn.tormerio.shell.wuweikongjian.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关于团队基础类：分页加载团队成员，下拉刷新、滑到底部加载下一页
 */
public abstract class AboutTeamLayoutBaseFragment<T> extends AppsRootFragment implements HttpRequestListener,
		LoadingDialogListener, RefreshListViewListener, ListItemClickListener {

	protected Context context;
	protected AppsLoadingDialog loadingDialog;
	protected AppsHttpRequest request;
	protected AppsRefreshListView listView;
	protected AppsEmptyView emptyView;
	protected AppsBaseAdapter<T> adapter;
	/**
	 * The adapter is built on this same list, so changes made here appear once
	 * notifyDataSetChanged is called. It is a field, so it outlives the view.
	 */
	protected List<T> dataList = new ArrayList<T>();
	/**
	 * Holds the page number the server last reported, not the one last requested. onLoadMore asks
	 * for one past it.
	 */
	protected int currentPage = 1;
	private String url;

	/**
	 * Called on each view creation with dataList itself, so the adapter must read from that list
	 * for updates to show.
	 */
	protected abstract AppsBaseAdapter<T> getListViewAdapyer(List<T> list);

	protected abstract void onItemClick(T t);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		loadingDialog = new AppsLoadingDialog(context, R.style.LoadingDialog, this);
		request = new AppsHttpRequest(context);
		url = AppsDataInfo.getInstance(context).getServer() + "/Apps123/tabs_getAboutTeamList.action";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_about_team_base, container, false);
		listView = (AppsRefreshListView) view.findViewById(R.id.listView);
		emptyView = (AppsEmptyView) view.findViewById(R.id.emptyview_base);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setRefreshListViewListener(this);
		listView.setOnItemClickListener(this);
		adapter = getListViewAdapyer(dataList);
		listView.setAdapter(adapter);
		// Loaded rows survive view recreation, so returning to the tab reuses them instead of
		// fetching page 1 again.
		if (dataList.isEmpty()) {
			requestPage(1);
		}
		return view;
	}

	private void requestPage(int page) {
		Map<String, String> params = new HashMap<String, String>();
		// Selects which tab's team list the server returns; the page number is sent as a decimal
		// string.
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		params.put("current", String.valueOf(page));
		params.put("jsoncallback", "apps123callback");
		// The dialog is dismissed in both the finish and the failure callbacks.
		loadingDialog.show(CommonUtils.getString(context, R.string.str_loading));
		request.post(this, url, params);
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
		JSONObject obj = JSONUtils.subStringToJSONObject(body);
		if (obj == null) {
			httpRequestDidFail(request, url);
			return;
		}
		onCancelLoadingDialog();
		listView.stopRefresh();
		listView.stopLoadMore();
		Pagination page = Pagination.createFromJSON(obj);
		// A reported page of 1 or less replaces the list and later pages append to it, so a
		// refresh does not duplicate rows.
		if (page.current <= 1) {
			dataList.clear();
		}
		// Stores the server's page so the next load-more asks for page + 1. Example: with count 25
		// and 10 items per page, page 3 brings the list to 25, and the check below treats that as
		// the end.
		currentPage = page.current;
		// Elements are cast to T unchecked, so a type mismatch only surfaces when the adapter
		// reads them.
		dataList.addAll((List<T>) page.pageInfoList);
		adapter.notifyDataSetChanged();
		// 已加载条数达到总数即为最后一页
		listView.setIsLastPage(dataList.size() >= page.count);
		showList(!dataList.isEmpty());
		// Runs after showList, so if the empty view is visible it shows the no-content state
		// rather than an earlier no-network one.
		emptyView.setEmptyContentShow();
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String url) {
		onCancelLoadingDialog();
		listView.stopRefresh();
		listView.stopLoadMore();
		// A failed refresh or load-more keeps the rows already shown; only an empty list switches
		// to the no-network view.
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
		// The item is resolved through the parent rather than by indexing dataList, and a null
		// item, such as a non-data row, is ignored.
		Object item = parent.getItemAtPosition(position);
		if (item != null) {
			onItemClick((T) item);
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		loadingDialog.dismiss();
	}
}
