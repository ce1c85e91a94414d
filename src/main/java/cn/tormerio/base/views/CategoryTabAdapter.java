/*
 * Tabs are inflated lazily and labelled from the category list. Each tab reports its layout back
 * here, and its first left edge, relative to its parent row, is appended to scrollPositions.
 */
package cn.tormerio.base.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tormerio.base.vo.CategoryVO;
import cn.tormerio.shell.wuweikongjian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目条的按钮：每个位置只有一个按钮视图，getView 总是返回它；
 * scrollPositions 依次记下各按钮布局后的横向位置
 */
public class CategoryTabAdapter extends BaseAdapter implements View.OnLayoutChangeListener {

	public final List<Integer> scrollPositions = new ArrayList<Integer>();
	private final List<View> tabs = new ArrayList<View>();
	private final Context context;
	private List<CategoryVO> categories;

	public CategoryTabAdapter(List<CategoryVO> categories, Context context) {
		this.categories = categories;
		this.context = context;
	}

	/**
	 * 换上栏目列表，按钮重新生成（都为未选中样式）
	 */
	public void setCount(List<CategoryVO> categories) {
		this.categories = categories;
		// Views already shown are not replaced until getView is called again.
		tabs.clear();
		scrollPositions.clear();
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored. Missing tabs are created in order up to position, so tab k
		// always carries the name of category k.
		while (tabs.size() <= position) {
			View tab = LayoutInflater.from(context).inflate(R.layout.base_category_tab, null);
			((TextView) tab.findViewById(R.id.gallery_bt)).setText(categories.get(tabs.size()).getItemName());
			tab.addOnLayoutChangeListener(this);
			tabs.add(tab);
		}
		return tabs.get(position);
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
			int oldBottom) {
		// 按钮按顺序布局，第一次布局时记下位置
		if (tabs.indexOf(v) == scrollPositions.size()) {
			scrollPositions.add(left);
		}
	}
}
