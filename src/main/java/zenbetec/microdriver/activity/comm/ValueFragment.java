/*
 * Form for one value whose mode is chosen by key: "bulk", "weight" and "payment" take numbers,
 * while "beginTime" and "endTime" make the text read-only and show date and time pickers that
 * write the formatted pick into it. An optional city row shows LocationUtils' order city and opens
 * CityChooseActivity. The setters must run before onCreateView, where initView reads them, and
 * onActivityCreated then wires the listeners and the picker limits. Submit checks the city, the
 * text and, in date mode, the min and max limits before passing the text to
 * ValueDetailActivity.callBackValue, the activity this fragment expects to sit in.
 */
package zenbetec.microdriver.activity.comm;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

import zenbetec.microdriver.activity.CityChooseActivity;
import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.utils.LocationUtils;
import zenbetec.microdriver.utils.ToastUtil;
import zenbetec.microdriver.utils.Utils;

@SuppressLint("ValidFragment")
public class ValueFragment extends Fragment  {

	Button mBtnCityChoose;

	EditText mEtValue;

	Button mBtnSubmitValue;
	DatePicker mDp;
	TimePicker mTp;
	LinearLayout llCityChoose;
	
	LinearLayout llDateTime;

	Date minData;
	/**
	 * A null string leaves the earlier limit in place; otherwise the text is parsed by
	 * Utils.getDateByString.
	 */
	public void setMinData(String minData) {
		if (minData!=null) {
			this.minData = Utils.getDateByString(minData);
		}
	}

	Date maxData;
	public void setMaxData(String maxData) {
		if (maxData!=null) {
			this.maxData = Utils.getDateByString(maxData);
		}
	}
	
	String key;
	String value;

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The view must exist first, since mBtnCityChoose is only found in onCreateView.
	 */
	public void setOrderCity() {
		if (needCity) {
			mBtnCityChoose.setText(LocationUtils.getInstance()
					.getOrderCityName());
		}
	}

	boolean needCity = false;

	public ValueFragment(boolean needCity) {
		this.needCity = needCity;
	}

	/**
	 * Used when Android restores the fragment; ValueDetailActivity.onCreate then replaces it with
	 * one made from its extras.
	 */
	public ValueFragment() {
	}
	
	private void initView() {
		if (!needCity) {
			llCityChoose.setVisibility(View.GONE);
		} else {
			llCityChoose.setVisibility(View.VISIBLE);
			mBtnCityChoose.setText(LocationUtils.getInstance()
					.getOrderCityName());
		}
		mEtValue.setText(value);
		if (key!=null) {
			// Any non-null key hides the date row first, and only the time keys below show it
			// again; a null key leaves the layout's own visibility.
			llDateTime.setVisibility(View.GONE);

			if (key.equals("bulk")) {
				mEtValue.setHint("请输入大概的体积,输入1表示1m³");
				mEtValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				llDateTime.setVisibility(View.GONE);
			}

			if ((key.equals("beginTime") || key.equals("endTime"))) {
				// The field is not focusable, so its text can only be set through the pickers.
				mEtValue.setFocusable(false);
				llDateTime.setVisibility(View.VISIBLE);
			}

			if (key.equals("weight") || key.equals("payment")) {
				mEtValue.setInputType(InputType.TYPE_CLASS_NUMBER);
				llDateTime.setVisibility(View.GONE);
			}

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_layout_base_value, container,
				false);
		llCityChoose = (LinearLayout) view.findViewById(R.id.ll_value_city);
		mBtnCityChoose = (Button) view.findViewById(R.id.btn_city_choose);
		mEtValue = (EditText) view.findViewById(R.id.et_value);
		mBtnSubmitValue = (Button) view.findViewById(R.id.btn_submit_value);
		mDp = (DatePicker) view.findViewById(R.id.dp_date);
		mTp = (TimePicker) view.findViewById(R.id.tp_date);
		llDateTime = (LinearLayout) view.findViewById(R.id.ll_time);

		initView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 城市选择 事件
		if (needCity) {
			mBtnCityChoose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Opened with startActivity, not for a result; the chosen city is read back
					// from LocationUtils in setOrderCity.
					intent.setClass(getActivity(), CityChooseActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("class", ValueDetailActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}

		// 提交按钮事件
		mBtnSubmitValue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (needCity
						&& Utils.stringIsEmpty(LocationUtils.getInstance()
								.getOrderCityName())) {
					ToastUtil.showToast(getActivity(), "城市不能为空");
				} else if (Utils.stringIsEmpty(mEtValue.getText().toString())) {
					ToastUtil.showToast(getActivity(), "内容不能为空");
				} else {
					// Date limits apply only when the pickers are shown. The minimum is exclusive
					// and the maximum inclusive: text equal to minData is rejected, while text
					// equal to maxData passes.
					if (llDateTime.getVisibility()==View.VISIBLE) {
						if (minData!=null &&
								Utils.StringToUtilDate( mEtValue.getText().toString() ).compareTo(minData)<=0) {
							
							ToastUtil.showToast(getActivity(), "不能早于时间:"+ Utils.DateToString(minData) );
							return;
						}
						if (maxData!=null &&
								Utils.StringToUtilDate( mEtValue.getText().toString() ).compareTo(maxData)>0) {
							ToastUtil.showToast(getActivity(), "不能晚于时间:"+ Utils.DateToString(maxData) );
							return;
						}
					}
					((ValueDetailActivity) getActivity()).callBackValue(mEtValue
							.getText().toString());
				}

			}
		});

		mTp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				updateDateAndTime();
			}
		});

		// The date picker starts at today's date, and its change listener rewrites the text the
		// same way the time listener does.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

		mDp.init(year, monthOfYear, dayOfMonth,
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						updateDateAndTime();
					}
				});
		
		if (maxData!=null) {
			mDp.setMaxDate(maxData.getTime());
		}
		if (minData!=null) {
			// An exception from setMinDate is caught and ignored, so the picker keeps working
			// without that lower bound.
			try {
				mDp.setMinDate(minData.getTime());
			} catch (Exception e) {
			}
			
		}

		// Fills the text from the pickers only in date mode with no starting value, so an existing
		// value is shown unchanged.
		if (llDateTime.getVisibility() == View.VISIBLE && Utils.stringIsEmpty(value)) {
			updateDateAndTime();
		}
	}

	/**
	 * 转换时间
	 */
	private void updateDateAndTime() {
		// The deprecated Date constructor counts years from 1900 and months from 0; DatePicker
		// months are already 0-based, so only the year is offset.
		Date datePicked = new Date(mDp.getYear() - 1900, mDp.getMonth(),
				mDp.getDayOfMonth(), mTp.getCurrentHour(),
				mTp.getCurrentMinute());
		mEtValue.setText(Utils.DateToString(datePicked));
	}

}
