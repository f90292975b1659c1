/*
 * Adds no behaviour to RadioGroup; the two constructors let it be created in code and inflated
 * from XML layouts.
 */
package zenbetec.microdriver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The segment bars of the order tabs and the ranking: a row of radio buttons.
 */
public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context) {
		super(context);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
