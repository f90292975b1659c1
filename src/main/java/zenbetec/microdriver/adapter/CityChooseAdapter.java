/*
 * Lists each string of the given array as one listitem_simple row; the adapter is built on the
 * application context, so callers pass only the data.
 */
package zenbetec.microdriver.adapter;

import android.widget.ArrayAdapter;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.app.MicroDriverApplication;

/**
 * One row a province or city name.
 */
public class CityChooseAdapter extends ArrayAdapter<String>
{
	public CityChooseAdapter(String[] mData)
	{
		super(MicroDriverApplication.getAppContext(), R.layout.listitem_simple, mData);
	}
}
