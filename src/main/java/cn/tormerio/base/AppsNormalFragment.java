/*
 * Pushed page; the two-argument constructor binds its root navigation, otherwise pushNext sets it.
 */
package cn.tormerio.base;

/**
 * 压入标签导航中的普通页面
 */
public class AppsNormalFragment extends AppsFragment {

	public AppsNormalFragment() {
	}

	public AppsNormalFragment(AppsRootFragment parent, int pushFromWhere) {
		navigationFragment = parent;
	}
}
