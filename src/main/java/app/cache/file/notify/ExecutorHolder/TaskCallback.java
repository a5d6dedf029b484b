/*
 * Notified with the task just before and just after its doWork runs.
 */
package app.cache.file.notify.ExecutorHolder;

public interface TaskCallback {
    void onFinish(CallbackTask task);
    void onStart(CallbackTask task);
}
