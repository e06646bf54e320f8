// Stand-in for com.scorpio.frame.event.BusProvider (in-house "scorpio frame" library, not served):
// the single app-wide otto event bus. The work is done by the served otto library.
package com.scorpio.frame.event;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public final class BusProvider {
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
