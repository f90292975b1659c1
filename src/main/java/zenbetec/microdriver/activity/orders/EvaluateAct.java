/*
 * Shows an order's evaluation screen, either to write a new rating and text or, when the
 * "hadEvaluated" extra is true, to view an existing one. onCreate binds the rating bar, text field
 * and submit button. In view mode, initData locks the form through initView and fills it from
 * getEvaluate. In write mode, the button sends orderId, the rating as an integer string and the
 * text through submitEvaluate. A successful submit also calls initView, so the form turns
 * read-only in place, and failures appear as toasts.
 */
package zenbetec.microdriver.activity.orders;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import zenbetec.microdriver.activity.R;
import zenbetec.microdriver.activity.base.BaseActivity;
import zenbetec.microdriver.interfaces.ApiRequestListener;
import zenbetec.microdriver.models.BaseModel;
import zenbetec.microdriver.models.EvaluationModel;
import zenbetec.microdriver.net.NetApi;
import zenbetec.microdriver.utils.StaticParameter;
import zenbetec.microdriver.utils.ToastUtil;
import zenbetec.microdriver.utils.Utils;

public class EvaluateAct extends BaseActivity {
    private Context mContext;
    EditText mEtEvaluation;
    Button mBtSubmit;
    RatingBar ratingBar;
    /**
     * Taken from the intent once and reused by both the load and the submit requests.
     */
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, with the title layout set
        // right after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.layout_evaluate);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.titlebar_detail);
        mContext = this;
        setTitle("评价");
        orderId = getIntent().getStringExtra("orderId");
        boolean hadEvaluated = getIntent()
                .getBooleanExtra("hadEvaluated", false);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar_evaluate);
        mEtEvaluation = (EditText) findViewById(R.id.et_evaluate);
        mBtSubmit = (Button) findViewById(R.id.btn_evaluate);
        // Only view mode loads existing data; write mode leaves the widgets empty and editable.
        if (hadEvaluated) {
            initData();
        }
        mBtSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty text blocks the request and keeps the form editable, so the user can
                // fix it and press submit again.
                if (Utils.stringIsEmpty(mEtEvaluation.getText().toString())) {
                    ToastUtil.showToast(mContext, "评价内容不能为空");
                } else {
                    // The arguments follow the listener: orderId, then the rating cast to int and
                    // turned into a string, so 3.5 stars is sent as "3", then the text.
                    NetApi.getInstance().submitEvaluate(
                            new ApiRequestListener<BaseModel>() {

                                @Override
                                public void onResponse(BaseModel t) {
                                    if (t.getCode() == StaticParameter.STATUS_OK) {
                                        // On success the activity stays open; only the input is
                                        // locked and the button hidden.
                                        initView();
                                    } else {
                                        ToastUtil.showToast(mContext, "评论失败:"
                                                + t.getDesc());
                                    }
                                }

                                @Override
                                public void onError(Exception t) {
                                    ToastUtil.showToast(mContext, "评论失败:"
                                            + t.getMessage());
                                }
                            }, orderId, (int) ratingBar.getRating() + "",
                            mEtEvaluation.getText().toString());
                }
            }
        });
    }

    /**
     * initView runs before the request is sent, so the form is already read-only even if loading
     * fails and only the toast appears.
     */
    private void initData() {
        initView();
        NetApi.getInstance().getEvaluate(
                new ApiRequestListener<EvaluationModel>() {

                    @Override
                    public void onResponse(EvaluationModel t) {
                        if (t.getCode() == StaticParameter.STATUS_OK) {
                            // The rating is touched only when the level string is present; it is
                            // parsed with Float.valueOf, so "4" shows as 4.0 of the 5 stars fixed
                            // by setNumStars. The content is set either way.
                            if (!Utils
                                    .stringIsEmpty(t.getEvaluation().getLevel())) {
                                ratingBar.setNumStars(5);
                                ratingBar.setRating(Float.valueOf(t
                                        .getEvaluation().getLevel()));
                            }
                            mEtEvaluation.setText(t.getEvaluation()
                                    .getContent());
                        }
                    }

                    @Override
                    public void onError(Exception t) {
                        ToastUtil.showToast(mContext, "加载失败,请重试");
                    }
                }, orderId);
    }

    /**
     * Making the text field non-focusable stops editing, and hiding the button removes the only
     * path to submitEvaluate.
     */
    private void initView() {
        mEtEvaluation.setFocusable(false);
        mBtSubmit.setVisibility(View.GONE);
    }
}
