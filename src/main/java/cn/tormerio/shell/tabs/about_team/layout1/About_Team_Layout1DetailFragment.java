/*
 * Shows a static team detail page: onCreateView inflates the layout1 detail layout and adds no
 * data or listeners.
 */
package cn.tormerio.shell.tabs.about_team.layout1;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.shell.wuweikongjian.R;

/**
 * 
 * 关于团队布局1：详情页
 * 
 */
@SuppressLint("ValidFragment")
public class About_Team_Layout1DetailFragment extends AppsNormalFragment {

	public About_Team_Layout1DetailFragment() {
		super();
	}

	/**
	 * Android recreates fragments through the public no-argument constructor, so that one must
	 * stay alongside this one.
	 */
	@SuppressLint("ValidFragment")
	public About_Team_Layout1DetailFragment(AppsRootFragment parent, int pushFromWhere) {
		super(parent, pushFromWhere);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the container adds the returned view itself.
		return inflater.inflate(R.layout.fragment_tabs_about_team_layout1_detail, container, false);
	}
}
