/*
 * Merges a header list and several child adapters into one flat list for a ListView. addSection
 * appends a header and its adapter together, so mHeaders and mSections stay index-aligned. Every
 * lookup goes through locate, which maps a flat position to a section and a row. The view-type
 * numbering gives headers and each section types of their own, so ListView recycles their views
 * separately.
 */
package zenbetec.microdriver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import zenbetec.microdriver.models.UserSection;

/**
 * Sections one after another, each a header row drawn by UserInfoSectionAdapter followed by its
 * adapter's rows; positions count the headers. Headers cannot be clicked.
 */
public class SeparatedListAdapter extends BaseAdapter
{
	/**
	 * Index i of mHeaders is the header of mSections.get(i); only addSection adds to either list,
	 * so the two always have the same length.
	 */
	UserInfoSectionAdapter mHeaders = new UserInfoSectionAdapter();
	List<Adapter> mSections = new ArrayList<Adapter>();

	public SeparatedListAdapter(Context context)
	{
	}

	public void addSection(UserSection section, Adapter adapter)
	{
		mHeaders.add(section);
		mSections.add(adapter);
	}

	@Override
	public int getCount()
	{
		int count = 0;
		for (Adapter adapter : mSections)
		{
			// The 1 counts the section's header row, so a section whose adapter is empty still
			// shows its header.
			count += 1 + adapter.getCount();
		}
		return count;
	}

	/**
	 * The section a list position falls in, and the row within that section, -1 for its header.
	 */
	private int[] locate(int position)
	{
		int section = 0;
		// Steps past whole sections, header plus rows, until the position falls inside one. With
		// sections of 2 and 3 rows, position 4 exceeds 2 and drops by 3 to 1 in section 1, giving
		// {1, 0}; position 3 gives {1, -1}, that section's header.
		while (position > mSections.get(section).getCount())
		{
			position -= 1 + mSections.get(section).getCount();
			section++;
		}
		return new int[] { section, position - 1 };
	}

	@Override
	public Object getItem(int position)
	{
		int[] at = locate(position);
		return at[1] < 0 ? mHeaders.getItem(at[0]) : mSections.get(at[0]).getItem(at[1]);
	}

	@Override
	public long getItemId(int position)
	{
		// The flat position serves as the id, so a row's id changes when a section before it
		// grows.
		return position;
	}

	/**
	 * Type 0 is the header; each section's own types follow.
	 */
	@Override
	public int getViewTypeCount()
	{
		int count = 1;
		for (Adapter adapter : mSections)
		{
			count += adapter.getViewTypeCount();
		}
		return count;
	}

	@Override
	public int getItemViewType(int position)
	{
		int[] at = locate(position);
		if (at[1] < 0)
		{
			return 0;
		}
		// Places the section's own type after type 0 and after every earlier section's types. If
		// section 0 has 1 type and section 1 has 2, a section 1 row of its type 1 gets 1 + 1 + 1 =
		// 3, which stays below the total count of 4.
		int type = 1;
		for (int i = 0; i < at[0]; i++)
		{
			type += mSections.get(i).getViewTypeCount();
		}
		return type + mSections.get(at[0]).getItemViewType(at[1]);
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		// False makes ListView ask isEnabled for each row, and that is how the headers stay
		// unclickable.
		return false;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return locate(position)[1] >= 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		int[] at = locate(position);
		if (at[1] < 0)
		{
			// The header adapter is asked by section index. convertView can come from either side
			// without mix-ups because getItemViewType keeps their types apart.
			return mHeaders.getView(at[0], convertView, parent);
		}
		return mSections.get(at[0]).getView(at[1], convertView, parent);
	}
}
