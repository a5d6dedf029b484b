/*
 * Holds nested types only: an interface that marks recommendation events, the app mode with its
 * type string, and the kinds of network connection.
 */
package com.xiaomi.onetrack;

/**
 * The analytics SDK's public types: the event hook, the app mode and the network type.
 */
public class OneTrack {

    /** Tells which events are recommendation events (they carry the advertising id abroad). */
    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    public enum Mode {
        /**
         * The only mode; getType gives the string app.
         */
        APP("app");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public enum NetType {
        NOT_CONNECTED, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, UNKNOWN
    }
}
