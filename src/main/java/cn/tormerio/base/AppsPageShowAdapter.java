/*
 * Pager adapter over a caller-owned list of image views. Each page is the list's view itself,
 * added to the container on instantiate and removed on destroy. Taps go, with the page index, to
 * an optional listener.
 */
package cn.tormerio.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.views.AppsImageView;

import java.util.ArrayList;

/**
 * 图片翻页：每页一个 AppsImageView，点击交给 AppsImageViewListener
 */
public class AppsPageShowAdapter extends PagerAdapter {
	private ArrayList<AppsImageView> views;
	private AppsImageViewListener listener;

	public AppsPageShowAdapter(Context context, ArrayList<AppsImageView> views) {
		this.views = views;
	}

	public void setAppsImageViewListener(AppsImageViewListener listener) {
		this.listener = listener;
	}

	/**
	 * POSITION_NONE from getItemPosition makes notifyDataSetChanged rebuild every page from the
	 * new list.
	 */
	public void setCount(ArrayList<AppsImageView> views) {
		this.views = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = views.get(position);
		// A view still attached to another parent would make addView throw.
		container.addView(view);
		// Set on each instantiate so the reported position is this page's.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.didClick(v, position);
				}
			}
		});
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
