/*
 * Shows all orders in three segments (all, unfinished, finished) by swapping fragments in one
 * container as the segmented radio selection changes. The three fragments are created once in
 * onCreate and reused, so switching back to a segment puts the same instance into the container
 * again. The all-orders fragment is shown first.
 */
package zenbetec.microdriver.activity.tab;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.RadioGroup;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.activity.orderfragment.AllOrderListFragment;
import zenbetec.microdriver.activity.orderfragment.FinishOrderListFragment;
import zenbetec.microdriver.activity.orderfragment.UnfinishOrderListFragment;
import zenbetec.microdriver.widget.SegmentedRadioGroup;

public class TabAllOrdersActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	
	SegmentedRadioGroup mSegmentedRadioGroup;
	private FragmentTransaction fragmentTransaction;
	AllOrderListFragment mAllOrderListFragment;
	UnfinishOrderListFragment mUnfinishOrderListFragment;
	FinishOrderListFragment mFinishOrderListFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tab_all_orders);
		fragmentTransaction = getFragmentManager().beginTransaction();
		
		mAllOrderListFragment = new AllOrderListFragment();
		mUnfinishOrderListFragment = new UnfinishOrderListFragment();
		mFinishOrderListFragment = new FinishOrderListFragment();
		// The all-orders list is placed in the container directly, without waiting for a check
		// event from the radio group.
		getFragmentManager().beginTransaction().replace(R.id.fragment_order_list, mAllOrderListFragment).commit();
		
		mSegmentedRadioGroup = (SegmentedRadioGroup) findViewById(R.id.segment_order_type);
		mSegmentedRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case replaces whatever fragment is in the container; an unknown id leaves the
		// current list in place.
		switch (checkedId) {
		case R.id.button_all:
			getFragmentManager().beginTransaction().replace(R.id.fragment_order_list, mAllOrderListFragment).commit();
			break;
		case R.id.button_unfinished:
			getFragmentManager().beginTransaction().replace(R.id.fragment_order_list, mUnfinishOrderListFragment).commit();
			break;
		case R.id.button_finished:
			getFragmentManager().beginTransaction().replace(R.id.fragment_order_list, mFinishOrderListFragment).commit();
			break;
		default:
			break;
		}
	}

}
