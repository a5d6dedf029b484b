package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.gamecenter.sdk.log.Logger;

/**
 * Stand-in for the channel SDK's analytics entry (not rebuilt): each counter and page view
 * it is given goes to the log.
 */
public final class DataCollectFactory {
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();

    private DataCollectFactory() {
    }

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public void trackNum(OneTrackNumBean bean) {
        Logger.d(Logger.DEF_TAG, "trackNum " + bean);
    }

    public void trackPV(OneTrackEventBean bean) {
        Logger.d(Logger.DEF_TAG, "trackPV " + bean);
    }
}
