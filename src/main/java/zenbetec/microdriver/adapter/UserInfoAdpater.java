/*
 * Lists a user's profile fields, one UserCell per row. Each row shows the field's label with a
 * colon and its value. The edit and see-detail parts appear only when the cell allows them.
 */
package zenbetec.microdriver.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.app.MicroDriverApplication;
import zenbetec.microdriver.models.UserCell;
import zenbetec.microdriver.utils.Utils;

public class UserInfoAdpater extends BaseAdapter
{
	/**
	 * Supplied once by the constructor; getCount treats null as empty.
	 */
	List<UserCell> mData;
	
	public UserInfoAdpater(List<UserCell> mData)
	{
		this.mData = mData;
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
			convertView = LayoutInflater.from(MicroDriverApplication.getAppContext()).inflate(R.layout.listitem_user_info_cell, null);
		}
		
		TextView mTvLable = ViewHolder.get(convertView, R.id.tv_user_cell_label);
		TextView mTvValue = ViewHolder.get(convertView, R.id.tv_user_cell_value);
		
		LinearLayout editView = ViewHolder.get(convertView, R.id.view_edit);
		RelativeLayout seeDetailView = ViewHolder.get(convertView, R.id.view_see_detail);
		
		UserCell uc = (UserCell) getItem(position);
		
		// The colon is appended here, so labels in the cells carry none.
		mTvLable.setText(uc.getLabel() + ":");
		
		// An empty value clears the text a recycled row showed before.
		if (!Utils.stringIsEmpty(uc.getValue()))
		{
			mTvValue.setText(uc.getValue());
		}
		else
		{
			mTvValue.setText("");
		}
		
		// Both visibility branches are needed because a recycled row keeps the previous cell's
		// settings.
		if (uc.isCanEdit())
		{
			editView.setVisibility(View.VISIBLE);
		}
		else 
		{
			editView.setVisibility(View.GONE);
		}
		
		if (uc.isCanSeeDetail())
		{
			seeDetailView.setVisibility(View.VISIBLE);
		}
		else 
		{
			seeDetailView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
