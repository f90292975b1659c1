/*
 * Detects pull gestures by watching touch events in dispatchTouchEvent before ListView handles
 * them, and reports them to the single listener set through setonRefreshListener. A pull down
 * switches the header to a refreshing message, and onRefreshComplete switches it back; a pull up
 * changes no text.
 */
package zenbetec.microdriver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with one header row that tells the refresh state, so the first item is at position 1.
 * Pulling the list down at its top asks for a refresh; pulling it up at its last row asks for the
 * next page.
 */
public class RefreshListView extends ListView {

	public interface onRefreshListener {
		void onPullDownRefresh();

		void onPullUpRefresh();
	}

	private static final int PULL_DISTANCE = 80;

	private TextView mHeaderView;
	private onRefreshListener mListener;
	private float mDownY;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setPadding(0, 10, 0, 10);
		mHeaderView.setText("下拉刷新");
		// Passing false makes the header unselectable, and the header moves every adapter item one
		// position down.
		addHeaderView(mHeaderView, null, false);
	}

	public void setonRefreshListener(onRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * Call this when a refresh the listener started has finished; it only resets the header text.
	 */
	public void onRefreshComplete() {
		mHeaderView.setText("下拉刷新");
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Measured in raw pixels, only between the last down and this up: down at 100 and up
			// at 200 gives 100, which is over 80, so it counts as a pull down.
			float distance = ev.getY() - mDownY;
			if (mListener == null) {
				break;
			}
			// Pulling down needs the header row in view. Pulling up needs the last row in view,
			// and getCount includes the header row.
			if (distance > PULL_DISTANCE && getFirstVisiblePosition() == 0) {
				mHeaderView.setText("正在刷新...");
				mListener.onPullDownRefresh();
			} else if (distance < -PULL_DISTANCE && getLastVisiblePosition() == getCount() - 1) {
				mListener.onPullUpRefresh();
			}
			break;
		default:
			break;
		}
		// Every event still reaches ListView, so ordinary scrolling and clicks keep working.
		return super.dispatchTouchEvent(ev);
	}
}
