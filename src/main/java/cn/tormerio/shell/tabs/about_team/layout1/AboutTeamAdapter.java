/*
 * Fills each row of the team member list and places phone calls from it. getView reads the
 * AboutTeamVO at the row's position, loads its picture, sets the name, job title and department
 * email, and stores the phone number as the tag of the row's phone button. The adapter itself is
 * the click listener of that button, so onClick reads the number back from the tag and starts a
 * call.
 */
package cn.tormerio.shell.tabs.about_team.layout1;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tormerio.base.AppsBaseAdapter;
import cn.tormerio.base.utilities.AppsBitmapManager;
import cn.tormerio.base.utilities.ImageLoader;
import cn.tormerio.base.vo.Pagination;
import cn.tormerio.shell.wuweikongjian.R;

import java.util.List;

/**
 * about team layout1 Adapter
 *
 */
public final class AboutTeamAdapter extends AppsBaseAdapter<Pagination.AboutTeamVO> implements View.OnClickListener {

	public AboutTeamAdapter(Context context, int itemResource, List<Pagination.AboutTeamVO> objects) {
		super(context, itemResource, objects);
	}

	public AboutTeamAdapter(Context context, int itemResource, int textViewResourceId, List<Pagination.AboutTeamVO> objects) {
		super(context, itemResource, textViewResourceId, objects);
	}

	/**
	 * FooterRef is passed to AppsBaseAdapter unchanged. The other two constructors differ only in
	 * which base constructor they reach.
	 */
	public AboutTeamAdapter(Context context, int itemResource, int textViewResourceId, List<Pagination.AboutTeamVO> objects, View FooterRef) {
		super(context, itemResource, textViewResourceId, objects, FooterRef);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old image and texts, so every field below is set again for each
		// position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_about_team_layout1_cell, null);
		}
		Pagination.AboutTeamVO vo = list.get(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
		if (!TextUtils.isEmpty(vo.getPicture1())) {
			ImageLoader.setBitmapWithURL(imageView, vo.getPicture1(), 160, 120);
		} else {
			imageView.setBackgroundDrawable(null);
		}
		((TextView)convertView.findViewById(R.id.textview_name)).setText(vo.getTitle());
		((TextView)convertView.findViewById(R.id.textview_job_tip)).setText(vo.getJobTitle());
		((TextView)convertView.findViewById(R.id.textview_email_tip)).setText(vo.getDepartmentEmail());
		ImageView iv = (ImageView) convertView.findViewById(R.id.imageView1);
		iv.setImageBitmap(AppsBitmapManager.getInstance().getBitmap(context, "assets/projectinfo/www/css/team-btn-tel-01.png"));
		// The number travels in the tag because one listener serves the phone button of every row.
		iv.setTag(vo.getPhone());
		iv.setOnClickListener(this);
		return convertView;
	}
	
	

	@Override
	public final void onClick(View v) {
		// ACTION_CALL dials at once instead of opening the dialer; a tag of 12345 becomes the URI
		// tel:12345.
		String str =v.getTag().toString();
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+str));  
        getContext().startActivity(intent);  
	}
}
