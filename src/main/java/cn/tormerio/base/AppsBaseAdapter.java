/*
 * ArrayAdapter base that also keeps the Context and the backing list in protected fields for
 * subclasses. Each constructor passes that same list object to ArrayAdapter.
 */
package cn.tormerio.base;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 列表适配器基类：context 与数据 list 供子类的 getView 使用
 */
public class AppsBaseAdapter<T> extends ArrayAdapter<T> {

	protected Context context;
	protected List<T> list;

	public AppsBaseAdapter(Context context, int itemResource, List<T> objects) {
		super(context, itemResource, objects);
		this.context = context;
		this.list = objects;
	}

	public AppsBaseAdapter(Context context, int itemResource, int textViewResourceId, List<T> objects) {
		super(context, itemResource, textViewResourceId, objects);
		this.context = context;
		this.list = objects;
	}

	public AppsBaseAdapter(Context context, int itemResource, int textViewResourceId, List<T> objects, View footer) {
		this(context, itemResource, textViewResourceId, objects);
	}

	/**
	 * Passes item resource 0, so subclasses using this constructor must inflate their own rows in
	 * getView.
	 */
	public AppsBaseAdapter(List<T> objects, Context context) {
		this(context, 0, objects);
	}
}
