/*
 * Plugs the team list into AboutTeamLayoutBaseFragment by supplying an AboutTeamAdapter over the
 * layout1 cell. Row taps have no action, and calls start from each row's phone button.
 */
package cn.tormerio.shell.tabs.about_team.layout1;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.vo.Pagination;
import cn.tormerio.shell.tabs.about_team.base.AboutTeamLayoutBaseFragment;
import cn.tormerio.shell.wuweikongjian.R;

import java.util.List;

/**
 * 关于团队布局1 Fragment
 * 
 */
public class About_TeamLayout1Fragment extends AboutTeamLayoutBaseFragment<Pagination.AboutTeamVO> {
	
	@Override
	protected AppsBaseAdapter<Pagination.AboutTeamVO> getListViewAdapyer(List<Pagination.AboutTeamVO> list) {
		return new AboutTeamAdapter(getActivity(), R.layout.adapter_tabs_about_team_layout1_cell, list);
	}

	@Override
	protected void onItemClick(Pagination.AboutTeamVO aboutTeamVO) {
		
	}
	

}
