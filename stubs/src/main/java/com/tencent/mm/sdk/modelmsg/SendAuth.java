// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelmsg.SendAuth: the sign-in request and
// its answer (type 1). The stand-in IWXAPI answers a Req with a cancelled Resp unless a test set a code
// (WXAPIFactory.setNextAuthCode).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;

        @Override
        public int getType() {
            return 1;
        }
    }
}
