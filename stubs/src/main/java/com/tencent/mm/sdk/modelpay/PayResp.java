// Stand-in for the old WeChat SDK's pay answer (type 5, the value WXPayEntryActivity and
// PaymentActivity test for). Built only by the stand-in IWXAPI.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return 5;
    }
}
