package com.xiaomi.ad.mediation;

/**
 * Stand-in for the ad service's error: a code and a message.
 */
public class MMAdError {
    public static final int NO_POSITION = 1001;
    public static final int NO_CONTAINER = 1002;
    public static final int NOT_INITIALIZED = 1003;

    public int errorCode;
    public String externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.externalErrorCode = String.valueOf(errorCode);
        this.errorMessage = errorMessage;
    }
}
