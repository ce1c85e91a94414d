/*
 * A list that asks its listener to refresh after a long enough pull-down at the top, and to load
 * more when the last row comes into view or the footer is tapped. The flags block repeated
 * requests until the caller calls stopRefresh or stopLoadMore.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.tormerio.shell.wuweikongjian.R;

/**
 * 下拉刷新、滑到底部加载更多的列表
 */
public class AppsRefreshListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	private final TextView footer;
	private RefreshListViewListener listener;
	/**
	 * A load never starts during a refresh, but a refresh can start during a load.
	 */
	private boolean pullRefresh = true, pullLoad = true, lastPage, refreshing, loading;
	private float downY = -1;

	public AppsRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 20, 0, 20);
		footer.setOnClickListener(this);
		// The footer is added as unselectable, and it still counts in totalItemCount in onScroll.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
		updateFooter();
	}

	public void setRefreshListViewListener(RefreshListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		updateFooter();
	}

	public void setIsLastPage(boolean isLastPage) {
		lastPage = isLastPage;
		updateFooter();
	}

	public void stopRefresh() {
		refreshing = false;
	}

	public void stopLoadMore() {
		loading = false;
		updateFooter();
	}

	private void updateFooter() {
		footer.setVisibility(pullLoad ? View.VISIBLE : View.GONE);
		footer.setText(loading ? R.string.str_loading : lastPage ? R.string.last_page : R.string.load_more);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
			// 在顶部下拉超过一定距离时刷新
			if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0
					&& ev.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
				refreshing = true;
				if (listener != null) {
					listener.onRefresh();
				}
			}
			// Reset so that an up event without a recorded down event is ignored.
			downY = -1;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		loadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer, so a value of 1 means an empty list and nothing
		// loads. With 10 rows, 5 rows visible from row 6 reach 11 and trigger a load.
		if (totalItemCount > 1 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private void loadMore() {
		if (pullLoad && !lastPage && !loading && !refreshing && listener != null) {
			loading = true;
			updateFooter();
			listener.onLoadMore();
		}
	}
}
