package cn.tormerio.base.views;

import android.widget.AdapterView;

/**
 * 列表项点击
 */
public interface ListItemClickListener extends AdapterView.OnItemClickListener {
}
