/*
 * Lists the section headers of the user info screen. A section shows its label, plus a status text
 * and icon when the section asks for them.
 */
package zenbetec.microdriver.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.app.MicroDriverApplication;
import zenbetec.microdriver.models.UserSection;

public class UserInfoSectionAdapter extends BaseAdapter
{
	List<UserSection> mData;
	
	public UserInfoSectionAdapter()
	{
		// Starts with an empty list so add can be used straight away.
		this.mData = new ArrayList<UserSection>();
	}
	
	public UserInfoSectionAdapter(List<UserSection> mData)
	{
		this.mData = mData;
	}
	
	/**
	 * Appends only; the list shows the new section after notifyDataSetChanged.
	 */
	public void add (UserSection us)
	{
		mData.add(us);
	}
	
	@Override
	public int getCount() 
	{
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(MicroDriverApplication.getAppContext()).inflate(R.layout.listitem_user_info_section, null);
		}
		
		TextView mTvLable = ViewHolder.get(convertView, R.id.tv_user_section_label);
		TextView mTvStatus = ViewHolder.get(convertView, R.id.tv_user_section_status);
		ImageView mIvStatus = ViewHolder.get(convertView, R.id.iv_user_section_status);
		
		UserSection us = (UserSection) getItem(position);
		
		mTvLable.setText(us.getLabel());
		
		// When no status is wanted, text and image are cleared so a recycled row does not keep
		// another section's status.
		if (us.isShowStatus())
		{
			// 显示状态
			mTvStatus.setText(us.getStatus());
			mIvStatus.setImageResource(us.getResIdStatus());
		}
		else
		{
			mTvStatus.setText("");
			mIvStatus.setImageResource(0);
		}
		
		return convertView;
	}
}
