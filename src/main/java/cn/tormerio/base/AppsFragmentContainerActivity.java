/*
 * Main frame: onCreate builds one root page and tab button for each tab that can be instantiated,
 * then shows the first. A tab switch clears the back stack and puts that tab's root in the
 * container. Pushed pages go on the back stack, whose size shows or hides the back button.
 * Activity results are routed by splitting the request code.
 */
package cn.tormerio.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.tormerio.base.utilities.CommonUtils;
import cn.tormerio.base.vo.AppsFragmentInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.shell.wuweikongjian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主框架：标题栏、页面容器和底部标签栏，每个标签一个根页面
 */
public class AppsFragmentContainerActivity extends AppsFragmentActivity implements View.OnClickListener,
		FragmentManager.OnBackStackChangedListener {

	/**
	 * Display width in pixels, static so other classes can read it; 0 until this activity's
	 * onCreate runs.
	 */
	public static int screenWidth;

	private final List<AppsRootFragment> roots = new ArrayList<AppsRootFragment>();
	private final List<Button> tabButtons = new ArrayList<Button>();
	private View backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_container);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		LinearLayout tabBar = (LinearLayout) findViewById(R.id.tab_bar);
		for (AppsFragmentInfo info : AppsProjectInfo.getInstance(this).tabs) {
			// 没有页面类的标签（如微商城、论坛模块）不显示按钮
			AppsRootFragment root = info.getFragmentClass() == null ? null : (AppsRootFragment) CommonUtils
					.createInstanceByConstructor(info.getFragmentClass(), new Class[0], new Object[0]);
			// A class that is missing or has no public no-argument constructor also gives null and
			// is skipped.
			if (root == null) {
				continue;
			}
			root.fragmentInfo = info;
			Button button = new Button(this);
			button.setText(info.getTitle());
			// The tag is the index into roots and tabButtons, which are appended together so their
			// indexes match; onClick reads it back.
			button.setTag(roots.size());
			button.setOnClickListener(this);
			tabBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			roots.add(root);
			tabButtons.add(button);
		}
		getSupportFragmentManager().addOnBackStackChangedListener(this);
		if (!roots.isEmpty()) {
			showTab(0);
		}
	}

	public void showTab(int index) {
		FragmentManager fm = getSupportFragmentManager();
		// Synchronously pops every entry, so pages pushed under the previous tab are removed
		// before the root is swapped in.
		fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// No replace when this root is already shown, e.g. when the current tab is tapped.
		if (fm.findFragmentById(R.id.fragment_container) != roots.get(index)) {
			fm.beginTransaction().replace(R.id.fragment_container, roots.get(index)).commit();
		}
		for (int i = 0; i < tabButtons.size(); i++) {
			tabButtons.get(i).setSelected(i == index);
			tabButtons.get(i).setBackgroundColor(getResources().getColor(i == index ? R.color.tab_selected : R.color.tab_normal));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			getSupportFragmentManager().popBackStack();
		} else {
			showTab((Integer) v.getTag());
		}
	}

	@Override
	public void onBackStackChanged() {
		backButton.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 请求码为 code + uniqueTag * 10：交给 uniqueTag 相同的页面，请求码还原为 code
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		List<Fragment> candidates = new ArrayList<Fragment>(roots);
		candidates.add(getSupportFragmentManager().findFragmentById(R.id.fragment_container));
		for (Fragment f : candidates) {
			// Example: requestCode 73 gives tag "7" and code 3, so the page with tag 7 gets
			// onActivityResult(3, ...). The split only round-trips for codes 0..9.
			if (f instanceof AppsFragment && String.valueOf(requestCode / 10).equals(((AppsFragment) f).getUniqueTag())) {
				f.onActivityResult(requestCode % 10, resultCode, data);
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
