/*
 * Shows the current user's orders in two segments, unfinished and finished, by swapping fragments
 * in one container as the segmented radio selection changes. Both fragments are created once in
 * onCreate and reused, and the unfinished list is shown first.
 */
package zenbetec.microdriver.activity.tab;

import android.os.Bundle;
import android.widget.RadioGroup;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.activity.orderfragment.MyFinishOrderListFragment;
import zenbetec.microdriver.activity.orderfragment.MyUnfinishOrderListFragment;
import zenbetec.microdriver.widget.SegmentedRadioGroup;

public class TabMyOrdersActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    private SegmentedRadioGroup mSegmentedRadioGroup;
    
    MyFinishOrderListFragment mMyFinishOrderListFragment;
    MyUnfinishOrderListFragment mMyUnfinishOrderListFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tab_myorder);
		
		
		mSegmentedRadioGroup = (SegmentedRadioGroup) findViewById(R.id.segment_order_type);
		
		mSegmentedRadioGroup.setOnCheckedChangeListener(this);
		
		mMyFinishOrderListFragment = new MyFinishOrderListFragment();
		mMyUnfinishOrderListFragment = new MyUnfinishOrderListFragment();
		// The unfinished list goes into the container directly at start, without waiting for a
		// check event.
		getFragmentManager().beginTransaction().replace(R.id.fragment_order_list, mMyUnfinishOrderListFragment).commit();
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// This group has no "all" segment; any id other than the two handled leaves the current
		// fragment in place.
		switch (checkedId) {
		
		case R.id.button_unfinished:
			getFragmentManager().beginTransaction().replace(R.id.fragment_order_list, mMyUnfinishOrderListFragment).commit();
			break;
		case R.id.button_finished:
			getFragmentManager().beginTransaction().replace(R.id.fragment_order_list, mMyFinishOrderListFragment).commit();
			break;
		default:
			break;
		}
	}

}
