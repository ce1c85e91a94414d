/*
 * Base page: each instance takes a distinct string tag from a static counter when it is
 * constructed. Title and navigation-bar requests reach the host only when it is an
 * AppsFragmentActivity, and otherwise do nothing. push delegates to navigationFragment, which must
 * be set first.
 */
package cn.tormerio.base;

import android.support.v4.app.Fragment;

import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.vo.AppsFragmentInfo;

/**
 * 所有页面的基类：标签信息、所在导航（标签根页面）、标题栏
 */
public class AppsFragment extends Fragment {

	private static int nextTag = 1;
	/**
	 * Tags restart at 1 in a new process.
	 */
	private final String uniqueTag = String.valueOf(nextTag++);

	public AppsFragmentInfo fragmentInfo;
	public AppsRootFragment navigationFragment;
	public ImageLoader imageLoader = new ImageLoader();

	/**
	 * 每个页面唯一的编号，startActivityForResult 的请求码按它路由回本页面
	 */
	public String getUniqueTag() {
		return uniqueTag;
	}

	public void setTitle(String title) {
		if (getActivity() instanceof AppsFragmentActivity) {
			((AppsFragmentActivity) getActivity()).setNavigationTitle(title);
		}
	}

	public void showNavigationBar(boolean show) {
		if (getActivity() instanceof AppsFragmentActivity) {
			((AppsFragmentActivity) getActivity()).showNavigationBar(show);
		}
	}

	public void push(AppsFragment fragment, boolean anim) {
		navigationFragment.pushNext(fragment, anim);
	}
}
