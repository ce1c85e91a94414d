/*
 * Callback that AppsRefreshListView, through RefreshListViewListener, uses to ask for more rows.
 */
package cn.tormerio.base.views;

/**
 * 加载更多
 */
public interface LoadMoreListener {
	void onLoadMore();
}
