/*
 * One eagerly created shared instance whose public timestamp any code may set or read.
 */
package app.analytics;

/**
 * The analytics session's start time, marked when the session starts.
 */
public class Analytics {
    private static final Analytics instance = new Analytics();

    public long timestamp;

    public static Analytics getInstance() {
        return instance;
    }
}
