/*
 * Immutable record of one tracked event, with every field set in the constructor.
 */
package com.xiaomi.onetrack.api;

/**
 * An event the app tracks through the SDK's public API, with its app id, channel and addresses.
 */
public class TrackEvent {
    private final String name;
    private final String appId;
    private final String channel;
    private final String ipv4;
    private final String ipv6;
    private final long timestamp;

    public TrackEvent(String name, String appId, String channel, String ipv4, String ipv6) {
        this.name = name;
        this.appId = appId;
        this.channel = channel;
        this.ipv4 = ipv4;
        this.ipv6 = ipv6;
        // Stamped from the wall clock in milliseconds since the epoch, so it marks when the object
        // was built, not when it is sent.
        this.timestamp = System.currentTimeMillis();
    }

    public String getName() {
        return name;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getIpv4() {
        return ipv4;
    }

    public String getIpv6() {
        return ipv6;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
