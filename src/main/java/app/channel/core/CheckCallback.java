/*
 * Called by RetryTask once for each trigger it consumes.
 */
package app.channel.core;

/**
 * The check a {@link RetryTask} runs once each time it is triggered.
 */
public interface CheckCallback {
    void onCheck();
}
