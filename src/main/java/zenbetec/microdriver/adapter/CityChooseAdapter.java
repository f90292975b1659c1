package zenbetec.microdriver.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.app.MicroDriverApplication;

/**
 * One row a province or city name.
 */
public class CityChooseAdapter extends BaseAdapter
{
	String[] mData;

	public CityChooseAdapter(String[] mData)
	{
		this.mData = mData;
	}

	@Override
	public int getCount()
	{
		return mData.length;
	}

	@Override
	public String getItem(int position)
	{
		return mData[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(MicroDriverApplication.getAppContext()).inflate(R.layout.listitem_simple, null);
		}
		((TextView) convertView).setText(getItem(position));
		return convertView;
	}
}
