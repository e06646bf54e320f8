// Stand-in for com.scorpio.frame.util.Access (in-house "scorpio frame" library, not served):
// gives the current local time as text for message rows and cached times.
package com.scorpio.frame.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Access {

    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public String getTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
