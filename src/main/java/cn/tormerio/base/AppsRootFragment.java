/*
 * Tab root that also acts as the tab's navigator. It points navigationFragment at itself unless
 * given a parent, pushes pages onto the host activity's back stack, and reapplies its tab title on
 * every resume.
 */
package cn.tormerio.base;

/**
 * 标签的根页面，也是该标签的导航：pushNext 压入新页面，pop 返回
 */
public class AppsRootFragment extends AppsFragment {

	public AppsRootFragment() {
		navigationFragment = this;
	}

	public AppsRootFragment(AppsFragmentActivity activity, int pushFromWhere) {
		navigationFragment = this;
	}

	public AppsRootFragment(AppsRootFragment parent, int pushFromWhere) {
		navigationFragment = parent;
	}

	/**
	 * 事务提交后不立即执行，调用者可在之后 setArguments
	 */
	public void pushNext(AppsFragment fragment, boolean anim) {
		// A navigator set by the page's constructor is kept; only unset pages join this tab.
		if (fragment.navigationFragment == null) {
			fragment.navigationFragment = this;
		}
		((AppsFragmentActivity) getActivity()).pushFragment(fragment);
	}

	public void pop() {
		((AppsFragmentActivity) getActivity()).getSupportFragmentManager().popBackStack();
	}

	/**
	 * 谷歌地图页面离开时移除地图
	 */
	public void RemoveGoogleMap() {
	}

	@Override
	public void onResume() {
		super.onResume();
		if (fragmentInfo != null) {
			setTitle(fragmentInfo.getTitle());
		}
	}
}
