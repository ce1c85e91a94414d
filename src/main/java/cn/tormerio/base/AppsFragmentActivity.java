/*
 * Activity owning the title text, navigation bar and fragment container views; pages call it to
 * set the title, show or hide the bar, and replace the container content.
 */
package cn.tormerio.base;

import android.util.AttributeSet;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.tormerio.shell.wuweikongjian.R;

/**
 * 带标题栏与页面容器的 Activity
 */
public class AppsFragmentActivity extends FragmentActivity {

	public void setNavigationTitle(String title) {
		((TextView) findViewById(R.id.title_text)).setText(title);
	}

	public void showNavigationBar(boolean show) {
		findViewById(R.id.navigation_bar).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 压入新页面；事务只提交不立即执行
	 */
	public void pushFragment(AppsFragment fragment) {
		// addToBackStack makes the back key, or a popBackStack call, restore the page this one
		// replaces.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
				.addToBackStack(null).commit();
	}

	/**
	 * 布局中的 <fragment> 交给 support 库的 FragmentManager（新系统默认交给系统自带的）
	 */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name)) {
			return onCreateView(name, context, attrs);
		}
		return super.onCreateView(parent, name, context, attrs);
	}
}
