/*
 * Shows a ranking list. Each row has a name and a count from a SingleRange. The first three
 * positions get medal-style icons and later positions show their 1-based rank as text.
 */
package zenbetec.microdriver.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.app.MicroDriverApplication;
import zenbetec.microdriver.models.range.Range;
import zenbetec.microdriver.models.range.SingleRange;

public class RangeAdapter extends BaseAdapter
{
	Range range;
	
	/**
	 * Replaces the data without notifying; callers refresh the list themselves.
	 */
	public void setRange(Range range) {
		this.range = range;
	}

	public RangeAdapter(Range range)
	{
		this.range = range;
	}

	@Override
	public int getCount() 
	{
		// Null Range or null inner list both count as empty.
		return range != null && range.getList() != null ? range.getList().size() : 0;
	}

	@Override
	public Object getItem(int position) 
	{
		return range != null && range.getList() != null ? range.getList().get(position) : null;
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
			convertView = LayoutInflater.from(MicroDriverApplication.getAppContext()).inflate(R.layout.listitem_range, null);
		}
		
		TextView rangeText = ViewHolder.get(convertView, R.id.tv_range_text);
		TextView trueName = ViewHolder.get(convertView, R.id.tv_range_name);
		TextView count = ViewHolder.get(convertView, R.id.tv_range_accept_count);
		ImageView icon = ViewHolder.get(convertView, R.id.iv_range_icon);
		
		SingleRange sr = (SingleRange) getItem(position);
		
		// Both are cleared first so a recycled row cannot keep an icon or number from its previous
		// position.
		icon.setVisibility(View.GONE);
		rangeText.setText("");
		
				switch (position) 
				{
					case 0:
						icon.setVisibility(View.VISIBLE);
						icon.setImageResource(R.drawable.icon_range_0);
						break;
					case 1:
						icon.setVisibility(View.VISIBLE);
						icon.setImageResource(R.drawable.icon_range_1);
						break;
					case 2:
						icon.setVisibility(View.VISIBLE);
						icon.setImageResource(R.drawable.icon_range_2);
						break;
				default:
					// Rank text is position plus one; position 3 shows "4".
					rangeText.setText((position + 1) + "");
					break;
				}
		
		trueName.setText(sr.getTrueName());
		count.setText(sr.getNum());
		
		return convertView;
	}
}
