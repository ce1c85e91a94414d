/*
 * Shows list items with PhotoInfoCellAdapter and uses prepareArguments to set show_price, the flag
 * that Photo_Info_Tab_Level2_LayoutDetailFragment reads to show price and rating.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.base;

import android.os.Bundle;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.vo.PageInfo;
import cn.tormerio.shell.wuweikongjian.R;

import java.util.List;

public class Photo_Info_Tab_Level2Layout_FragmentCell extends Photo_Info_Tab_Level2LayoutDetailBaseFragmentt<PageInfo> {


	@Override
	protected AppsBaseAdapter<PageInfo> createAdapter(List<PageInfo> pageList) {
		return new PhotoInfoCellAdapter(getActivity(),  R.layout.adapter_tabs_photo_info_tab_level2_base_cell_sp, pageList);
	}
	@Override
	protected void prepareArguments(Bundle arguments) {
		arguments.putBoolean("show_price", true);
		
		
	}
}
