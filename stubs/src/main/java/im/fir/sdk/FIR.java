// Stand-in for fir.im's im.fir.sdk.FIR (crash reporting / update service). Does nothing: nothing is
// reported anywhere.
package im.fir.sdk;

import android.content.Context;

public class FIR {

    public static void init(Context context) {
    }
}
