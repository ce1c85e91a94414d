/*
 * Base for a category bar above a paged list. Subclasses supply the row adapter and extra detail
 * arguments, and this class handles both kinds of tap. A category tap stores the index and code,
 * swaps in a new empty page list at page 1 and calls reFreshView. A row tap packs that row's
 * PageInfo, lets the subclass add to the bundle, then pushes the detail page.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.vo.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目加列表页面：点栏目切换并重新加载第1页，点条目进入详情
 */
public abstract class Photo_Info_Tab_Level2LayoutDetailBaseFragmentt<T> extends Photo_Info_Tab_Level2Layout_Choose_BaseFragment {

	protected abstract AppsBaseAdapter<PageInfo> createAdapter(List<PageInfo> pageList);

	/** 子类在详情参数中加入自己的内容 */
	protected abstract void prepareArguments(Bundle arguments);

	@Override
	protected AppsBaseAdapter<PageInfo> createAdapter() {
		return createAdapter(pageList);
	}

	@Override
	protected String getCustomizeTabId() {
		return fragmentInfo.getCustomizeTabId();
	}

	@Override
	public void setListent() {
		// 栏目点击由 didClick 处理
	}

	@Override
	public void didClick(View view, int index) {
		selectedIndex = index;
		categoryId = categories.get(index).getCode();
		pageList = new ArrayList<PageInfo>();
		currentPage = 1;
		// 列表为空，reFreshView 高亮所选栏目并请求第1页
		reFreshView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle arguments = new Bundle();
		// position indexes pageList directly, so list rows must line up one-to-one with pageList
		// from the top.
		arguments.putSerializable("pageinfo", pageList.get(position));
		prepareArguments(arguments);
		Photo_Info_Tab_Level2_LayoutDetailFragment fragment = new Photo_Info_Tab_Level2_LayoutDetailFragment(this, 0);
		fragment.setArguments(arguments);
		push(fragment, true);
	}
}
