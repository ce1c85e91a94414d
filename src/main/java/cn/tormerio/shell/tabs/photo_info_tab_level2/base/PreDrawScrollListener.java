/*
 * Scrolls the category chooser to the selected category before a draw, once for each time the
 * fragment sets needScroll. The offset comes from the chooser adapter's scrollPositions at
 * selectedIndex, and an index past the end of that list skips the scroll.
 */
package cn.tormerio.shell.tabs.photo_info_tab_level2.base;

import android.view.ViewTreeObserver;

final class PreDrawScrollListener implements ViewTreeObserver.OnPreDrawListener {
	
	final Photo_Info_Tab_Level2Layout_Choose_BaseFragment fragment;

     PreDrawScrollListener(Photo_Info_Tab_Level2Layout_Choose_BaseFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final boolean onPreDraw() {
    	if (fragment.selectedIndex < fragment.categoryAdapter.scrollPositions.size() && fragment.needScroll)
		{
			int selectedWidth = fragment.categoryAdapter.scrollPositions.get(fragment.selectedIndex).intValue(); 
			fragment.chooseView.ScrollTo(selectedWidth);
			fragment.needScroll = false;
		}
	    return true;
    }
}
