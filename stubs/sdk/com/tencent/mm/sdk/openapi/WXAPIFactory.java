// Stand-in for the WeChat SDK (sign-in and billing). There is no WeChat here: the API it makes
// answers unpaid. sendReq pays nothing and returns false; handleIntent hands on only a response
// that the intent itself carries in its extras (only a test's own intent carries one).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    /** Extras of an intent that carries a response: its type, error code, open id and auth code. */
    public static final String EXTRA_RESP_TYPE = "wx_resp_type";
    public static final String EXTRA_RESP_ERRCODE = "wx_resp_errcode";
    public static final String EXTRA_RESP_OPENID = "wx_resp_openid";
    public static final String EXTRA_RESP_CODE = "wx_resp_code";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored here; WeChat's SDK uses it to check WeChat's app signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                // Registers nothing with WeChat, whose registerApp hands the app id to the WeChat
                // client.
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_RESP_TYPE)) {
                    return false;
                }
                final int type = intent.getIntExtra(EXTRA_RESP_TYPE, 0);
                BaseResp resp;
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_RESP_CODE);
                    resp = auth;
                } else {
                    resp = new BaseResp() {
                        @Override
                        public int getType() {
                            return type;
                        }
                    };
                }
                resp.errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, BaseResp.ErrCode.ERR_OK);
                resp.openId = intent.getStringExtra(EXTRA_RESP_OPENID);
                handler.onResp(resp);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
