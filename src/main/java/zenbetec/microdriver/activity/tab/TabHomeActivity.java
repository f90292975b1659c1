/*
 * Home screen with three identical panels (freight, taxi relay, designated driving), each an
 * included layout whose children share the same ids. onCreate builds, for each panel, a map from
 * child view id to a text or a drawable id, and setupView applies it. Each panel's two buttons are
 * tagged with the panel's include id. onClick uses that tag to pick the order type and the button
 * id to pick the screen: AddOrderActivity on the left, OrderListActivity on the right. Guests get
 * a toast instead of navigation.
 */
package zenbetec.microdriver.activity.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.activity.orders.AddOrderActivity;
import zenbetec.microdriver.activity.orders.OrderListActivity;
import zenbetec.microdriver.enums.OrderType;
import zenbetec.microdriver.utils.LoginUtils;
import zenbetec.microdriver.utils.ToastUtil;

public class TabHomeActivity extends BaseActivity implements View.OnClickListener {
	Context mContext;
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tab_home);
		mContext=this;
		
		
		// Keys are the child view ids shared by all panels; values are Strings for text views and
		// Integer drawable ids for image views. getTextValue and getImageValue look values up by
		// the view's own id, so every id they read must be present, or the lookup returns null and
		// the call throws.
		Map<Integer, Object> valueMap = new HashMap<Integer, Object>();
		valueMap.put(R.id.home_tab_content_text_left, "发货");
		valueMap.put(R.id.home_tab_content_text_right, "接货");
		valueMap.put(R.id.home_tab_content_title, "货运");
		valueMap.put(R.id.home_tab_content_button_left, R.drawable.f1);
		valueMap.put(R.id.home_tab_content_button_right, R.drawable.f2);
		valueMap.put(R.id.home_tab_content_img, R.drawable.title_freight);

		// The map is applied immediately, so assigning a fresh map to the same variable for the
		// next panel does not affect this one.
		setupView(R.id.include1, valueMap);

		valueMap = new HashMap<Integer, Object>();
		valueMap.put(R.id.home_tab_content_text_left, "找司机");
		valueMap.put(R.id.home_tab_content_text_right, "接替班");
		valueMap.put(R.id.home_tab_content_title, "替班");
		valueMap.put(R.id.home_tab_content_button_left, R.drawable.t1);
		valueMap.put(R.id.home_tab_content_button_right, R.drawable.t2);
		valueMap.put(R.id.home_tab_content_img, R.drawable.title_texi);

		setupView(R.id.include2, valueMap);

		valueMap = new HashMap<Integer, Object>();
		valueMap.put(R.id.home_tab_content_text_left, "找代驾");
		valueMap.put(R.id.home_tab_content_text_right, "代驾接活");
		valueMap.put(R.id.home_tab_content_title, "代驾");
		valueMap.put(R.id.home_tab_content_button_left, R.drawable.w1);
		valueMap.put(R.id.home_tab_content_button_right, R.drawable.w2);
		valueMap.put(R.id.home_tab_content_img, R.drawable.title_wine);

		setupView(R.id.include3, valueMap);

	}

	/**
	 * Searches inside the include with the given id, because the three panels reuse the same child
	 * ids; a search from the activity would return the first panel's child every time.
	 */
	private void setupView(int id, Map<Integer, Object> contentMap) {

		ImageButton leftView = (ImageButton) findViewById(id).findViewById(
				R.id.home_tab_content_button_left);
		ImageButton rightView = (ImageButton) findViewById(id).findViewById(
				R.id.home_tab_content_button_right);
		ImageView titleImg=(ImageView) findViewById(id).findViewById(
				R.id.home_tab_content_img);

		leftView.setOnClickListener(this);
		// The tag records which panel the button belongs to, for example include2 for taxi relay;
		// onClick compares against it.
		leftView.setTag(id);
		rightView.setOnClickListener(this);
		rightView.setTag(id);

		getImageValue(leftView, contentMap);
		getImageValue(rightView, contentMap);
		getImageValue(titleImg, contentMap);

		TextView tvLeft = (TextView) findViewById(id).findViewById(
				R.id.home_tab_content_text_left);
		TextView tvRight = (TextView) findViewById(id).findViewById(
				R.id.home_tab_content_text_right);
		TextView title = (TextView) findViewById(id).findViewById(
				R.id.home_tab_content_title);
		
		getTextValue(tvLeft, contentMap);
		getTextValue(tvRight, contentMap);		
		getTextValue(title, contentMap);
	}
	
	private void getTextValue(TextView tv, Map<Integer, Object> contentMap){
		tv.setText(contentMap.get(tv.getId()).toString());
	}

	private void getImageValue(ImageView img, Map<Integer, Object> contentMap){
		
		// The value must be an Integer drawable id, or the cast fails; it is set as the view's
		// background, not as its image.
		img.setBackgroundResource((Integer)contentMap.get(img.getId()));
	}
	
	@Override
	public void onClick(View v) {
		// The guest check comes first, so guests can neither add orders nor open order lists from
		// here.
		if(LoginUtils.getInstance().isGuest()){
			ToastUtil.showToast(mContext, "游客无法发布订单");
		}else{
		
		Intent intent=new Intent();
		// The tag is a boxed Integer and the int argument is autoboxed, so equals compares the
		// values. Example: the right button of include3 matches the third block and opens
		// OrderListActivity with orderlistType set to the driving type's value.
		if (v.getTag().equals(R.id.include1)){
			switch (v.getId()) {
			case R.id.home_tab_content_button_left:
				intent.setClass(mContext, AddOrderActivity.class);
				// Adding uses the extra key "orderAddType" and listing uses "orderlistType", so
				// each target activity reads its own key.
				intent.putExtra("orderAddType", OrderType.OrderTypeFreight.getValue());
				break;
			case R.id.home_tab_content_button_right:
				intent.setClass(mContext, OrderListActivity.class);
				intent.putExtra("orderlistType", OrderType.OrderTypeFreight.getValue());
				break;

			default:
				break;
			}
		}
		if (v.getTag().equals(R.id.include2)){
			switch (v.getId()) {
			case R.id.home_tab_content_button_left:
				intent.setClass(mContext, AddOrderActivity.class);
				intent.putExtra("orderAddType", OrderType.OrderTypeTaxiRelay.getValue());
				break;
			case R.id.home_tab_content_button_right:
				intent.setClass(mContext, OrderListActivity.class);
				intent.putExtra("orderlistType", OrderType.OrderTypeTaxiRelay.getValue());
				break;

			default:
				break;
			}
		}
		
		if (v.getTag().equals(R.id.include3)){
			switch (v.getId()) {
			case R.id.home_tab_content_button_left:
				intent.setClass(mContext, AddOrderActivity.class);
				intent.putExtra("orderAddType", OrderType.OrderTypeDriving.getValue());
				break;
			case R.id.home_tab_content_button_right:
				intent.setClass(mContext, OrderListActivity.class);
				intent.putExtra("orderlistType", OrderType.OrderTypeDriving.getValue());
				break;

			default:
				break;
			}
		}
		startActivity(intent);
		}
		
	}
	

}
