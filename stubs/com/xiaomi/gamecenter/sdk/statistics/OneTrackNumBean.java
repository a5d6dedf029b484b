package com.xiaomi.gamecenter.sdk.statistics;

/**
 * Stand-in for the channel SDK's analytics counter event: a number and its event type.
 */
public final class OneTrackNumBean {
    private final int num;
    private final String eventType;

    private OneTrackNumBean(Builder builder) {
        this.num = builder.num;
        this.eventType = builder.eventType;
    }

    @Override
    public String toString() {
        return num + " " + eventType;
    }

    public static final class Builder {
        private int num;
        private String eventType;

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public Builder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public OneTrackNumBean build() {
            return new OneTrackNumBean(this);
        }
    }
}
