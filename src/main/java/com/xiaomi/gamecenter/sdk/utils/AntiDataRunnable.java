/*
 * Builds an event of type anti with only the page and event names, then adds losingTime to the
 * event the base class made.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;

/**
 * An anti-addiction event of a page, with its time (losingTime).
 */
class AntiDataRunnable extends DataRunnable {
    private final long losingTime;

    AntiDataRunnable(long losingTime, String pageName, String eventName) {
        // Every element field and the item list stay null for this kind.
        super("anti", pageName, eventName, null, null, null, null, null, null);
        this.losingTime = losingTime;
    }

    @Override
    EventBean event() {
        EventBean event = super.event();
        event.setLosingTime(losingTime);
        return event;
    }
}
