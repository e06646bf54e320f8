// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory. There is no WeChat app
// here: sendReq records the request and keeps WeChat's answer pending; the next handleIntent (as the
// app's WXEntryActivity / WXPayEntryActivity do when started) hands that answer to the handler.
// Sign-in (SendAuth.Req) answers ERR_USER_CANCEL and pay (PayReq) answers ERR_USER_CANCEL (unpaid),
// unless a test's own call set otherwise with setNextAuthCode / setNextPayErrCode (each used once).
// Share requests get no answer. getLastReq lets a test see what was sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static BaseReq lastReq;
    private static BaseResp pendingResp;
    private static String nextAuthCode;
    private static Integer nextPayErrCode;

    /**
     * Context and appId are ignored; the SDK's handle talks to the installed WeChat app.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StubWXAPI();
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StubWXAPI();
    }

    /** Test hook: the next SendAuth.Req is answered ERR_OK with this code. */
    public static void setNextAuthCode(String code) {
        nextAuthCode = code;
    }

    /** Test hook: the next PayReq is answered with this errCode (0 = paid). */
    public static void setNextPayErrCode(int errCode) {
        nextPayErrCode = errCode;
    }

    /** Test hook: the last request given to sendReq. */
    public static BaseReq getLastReq() {
        return lastReq;
    }

    private static class StubWXAPI implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastReq = req;
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.code = nextAuthCode;
                resp.errCode = nextAuthCode != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                nextAuthCode = null;
                pendingResp = resp;
            } else if (req instanceof PayReq) {
                PayResp resp = new PayResp();
                resp.errCode = nextPayErrCode != null ? nextPayErrCode : BaseResp.ErrCode.ERR_USER_CANCEL;
                nextPayErrCode = null;
                pendingResp = resp;
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // The intent is ignored; the SDK reads WeChat's answer from the intent's extras.
            BaseResp resp = pendingResp;
            if (resp == null) {
                return false;
            }
            pendingResp = null;
            handler.onResp(resp);
            return true;
        }
    }
}
