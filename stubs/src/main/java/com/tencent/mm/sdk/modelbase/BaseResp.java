// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (WeChat's answer handed to
// an IWXAPIEventHandler). The ErrCode values are compile-time constants: the app uses them as case
// labels.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String openId;

    public abstract int getType();

    /**
     * Only three of the SDK's error codes.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
