/*
 * Adds the pull-down refresh request to the load-more callback for AppsRefreshListView.
 */
package cn.tormerio.base.views;

/**
 * 下拉刷新与加载更多
 */
public interface RefreshListViewListener extends LoadMoreListener {
	void onRefresh();
}
