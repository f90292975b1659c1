/*
 * Shows one order's details as a list with a single action button in a footer. The button's role
 * comes from the "oper" extra: accept, cancel, write an evaluation or view one. onCreate reads
 * orderId and either a serialized SingleOrder or a list of OrderItem, builds the adapter, inflates
 * the footer, then calls initSubView. initSubView optionally fills the other party's contact info
 * and wires the button to the matching handler. Accepting goes through OrderReciveUtils, which is
 * given this activity, and recieveSuccess then sets result 0 and finishes. Cancelling calls
 * NetApi.cancelOrder with orderId and finishes on success.
 */
package zenbetec.microdriver.activity.orders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.adapter.AddOrderListAdapter;
import zenbetec.microdriver.app.MicroDriverApplication;
import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.interfaces.OrderRecieveCallBack;
import zenbetec.microdriver.items.OrderItem;
import zenbetec.microdriver.models.BaseModel;
import zenbetec.microdriver.models.orders.SingleOrder;
import zenbetec.microdriver.net.NetApi;
import zenbetec.microdriver.utils.LoginUtils;
import zenbetec.microdriver.utils.OrderReciveUtils;
import zenbetec.microdriver.utils.StaticParameter;
import zenbetec.microdriver.utils.ToastUtil;

public class OrderAddedActivity extends BaseActivity implements
        OrderRecieveCallBack {
    /**
     * The footer holds the action button plus a tip row; each init*View method restyles it, and
     * the default case hides all of it.
     */
    private LinearLayout mAddOrderfootView;
    private AddOrderListAdapter mAdapter;
    private ListView mListView;
    Button btnOper;
    Context mContext;
    String orderId;
    SingleOrder singleOrder;
    TextView mTvOrderTips;
    View mOrderTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.layout_order_added);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.titlebar_detail);
        mContext = this;
        setTitle("订单详情");
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        @SuppressWarnings("unchecked")
        List<OrderItem> data = (List<OrderItem>) intent
                .getSerializableExtra("data");
        singleOrder = (SingleOrder) intent.getSerializableExtra("singleOrder");
        // Inflated with no parent because addFooterView is what attaches it to the list.
        mAddOrderfootView = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.sublayout_footview_cancel, null);
        btnOper = (Button) mAddOrderfootView.findViewById(R.id.btn_order_cancel);
        mOrderTips = mAddOrderfootView.findViewById(R.id.rl_order_tips);
        mTvOrderTips = (TextView) mAddOrderfootView
                .findViewById(R.id.tv_rl_order_tips);
        mListView = (ListView) findViewById(R.id.lv_order_added);
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to appear.
        mListView.addFooterView(mAddOrderfootView);
        mListView.setFooterDividersEnabled(false);
        // When both extras are present the SingleOrder wins and the OrderItem list is ignored.
        if (singleOrder != null) {
            mAdapter = new AddOrderListAdapter(singleOrder);
        } else {
            mAdapter = new AddOrderListAdapter(data);
        }
        mListView.setAdapter(mAdapter);
        initSubView();

    }

    private void initSubView() {
        // A missing "oper" extra gives 0, and any value not matched below takes the default branch
        // and hides the footer.
        int typeOper = getIntent().getIntExtra("oper", 0);
        boolean isSelf = getIntent().getBooleanExtra("self", false);
        LinearLayout llContactInfo = (LinearLayout) findViewById(R.id.layout_order_contact_info_detail);
        // This branch dereferences singleOrder, so a caller that sets "self" must also pass a
        // SingleOrder.
        if (isSelf) {
            TextView tvUsername = (TextView) llContactInfo
                    .findViewById(R.id.tv_order_contact_info_name_value);
            final Button tvPhone = (Button) llContactInfo
                    .findViewById(R.id.btn_order_contact_info_phone_value);
            // The contact block is forced visible only once the order has a receiver; otherwise it
            // keeps the visibility from its layout.
            if (singleOrder.getRecUserId() != null){
                llContactInfo.setVisibility(View.VISIBLE);
            }
            // The logged-in user sees the other side. As receiver they get the releaser's phone
            // and name; as releaser they get the receiver's. If they are neither, the fields keep
            // their layout text.
            if (LoginUtils.getInstance().getUser().getUserInfo().getUserId()
                    .equals(singleOrder.getRecUserId())) {
                tvPhone.setText(singleOrder.getRlsPhone());
                tvUsername.setText(singleOrder.getRlsTrueName());
            } else if (LoginUtils.getInstance().getUser().getUserInfo()
                    .getUserId().equals(singleOrder.getRlsUserId())) {
                tvPhone.setText(singleOrder.getRecPhone());
                tvUsername.setText(singleOrder.getRecTrueName());
            }
            // Dials whatever number the button currently shows; ACTION_CALL starts the call
            // directly and needs the CALL_PHONE permission.
            tvPhone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + tvPhone.getText().toString()));
                    startActivity(intent);
                }
            });
        }
        // Only one handler is wired; each constant maps to one footer setup.
        switch (typeOper) {
            case StaticParameter._OrderBtnOperationRecieve:
                initRecieveView();
                break;
            case StaticParameter._OrderBtnOperationCancelOrder:
                initCancelView();
                break;
            case StaticParameter._OrderBtnOperationEvaluate:
                initEvaluationView();
                break;
            case StaticParameter._OrderBtnOperationSeeEvaluate:
                initSeeEvaluationView();
                break;
            default:
                mAddOrderfootView.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Opens EvaluateAct in view mode for this order and closes the detail screen, so going back
     * does not return here.
     */
    private void initSeeEvaluationView() {
        mOrderTips.setVisibility(View.GONE);
        btnOper.setBackgroundResource(R.drawable.selector_btn_l_green);
        btnOper.setText("查看评论");
        btnOper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MicroDriverApplication.getAppContext(),
                        EvaluateAct.class);
                intent.putExtra("orderId", singleOrder.getOrderId());
                intent.putExtra("hadEvaluated", true);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Same as the view-mode button, but EvaluateAct opens editable. Both use singleOrder's id
     * rather than the orderId extra.
     */
    private void initEvaluationView() {
        mOrderTips.setVisibility(View.GONE);
        btnOper.setBackgroundResource(R.drawable.selector_btn_l_green);
        btnOper.setText("评论");
        btnOper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MicroDriverApplication.getAppContext(),
                        EvaluateAct.class);
                intent.putExtra("orderId", singleOrder.getOrderId());
                intent.putExtra("hadEvaluated", false);
                startActivity(intent);
                finish();
            }
        });
    }

    private void initRecieveView() {
        // The fee is the receive price parsed as a whole number and multiplied by 10, so a price
        // of "15" shows 150 points; the price string must be an integer.
        mTvOrderTips.setText("接单时必须支付平台费"
                + Integer.valueOf(singleOrder.getRecPrice()) * 10 + "积分");
        btnOper.setText("接单");
        btnOper.setBackgroundResource(R.drawable.selector_btn_yes);
        btnOper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recieveOrder();
            }
        });
    }

    /**
     * Unlike the other setups, this one keeps the footer's layout text, background and tip row
     * unchanged.
     */
    private void initCancelView() {
        btnOper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
    }

    private void recieveOrder() {
        OrderReciveUtils.getInstance(this).recieveOrder(singleOrder);
    }

    /**
     * Uses the orderId extra, not singleOrder, so it also works when the screen was opened with an
     * OrderItem list.
     */
    private void cancelOrder() {
        NetApi.getInstance().cancelOrder(new ApiRequestListener<BaseModel>() {

            @Override
            public void onResponse(BaseModel t) {
                if (t.getCode() == StaticParameter.STATUS_OK) {
                    // Uses the same result code 0 as recieveSuccess, so the caller gets one code
                    // for both a cancel and an accept.
                    setResult(0);
                    finish();
                } else {
                    ToastUtil.showToast(mContext, "取消失败:" + t.getDesc());
                }
            }

            @Override
            public void onError(Exception t) {
                ToastUtil.showToast(mContext, "取消失败:" + t.getMessage());
            }
        }, orderId);
    }

    @Override
    public void recieveSuccess() {
        setResult(0);
        finish();
    }

    @Override
    public void cancelSuccess() {

    }


}
