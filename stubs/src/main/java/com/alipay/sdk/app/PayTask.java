// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (hands an order string to Alipay and
// returns its result string "resultStatus={..};memo={..};result={..}"). There is no Alipay here:
// pay answers unpaid (resultStatus 6001, cancelled by the user), unless a test's own call set the next
// result with setNextResult (used once).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String CANCELLED = "resultStatus={6001};memo={操作已经取消。};result={}";
    private static volatile String nextResult;

    public PayTask(Activity activity) {
    }

    /** Test hook: the next pay call returns this result string. */
    public static void setNextResult(String result) {
        nextResult = result;
    }

    /**
     * Returns at once; the real pay blocks until payment ends.
     */
    public String pay(String orderInfo) {
        String result = nextResult != null ? nextResult : CANCELLED;
        nextResult = null;
        return result;
    }
}
