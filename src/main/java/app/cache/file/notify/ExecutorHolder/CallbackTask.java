/*
 * Runnable that wraps the subclass's doWork between onStart and onFinish calls whenever a callback
 * is set, and carries an integer progress value.
 */
package app.cache.file.notify.ExecutorHolder;

public abstract class CallbackTask implements Runnable {
    public TaskCallback callback;
    public int progress = 0;

    @Override
    public void run() {
        if (callback != null) {
            callback.onStart(this);
        }
        // If doWork throws, onFinish is skipped.
        doWork();
        if (callback != null) {
            callback.onFinish(this);
        }
    }

    public abstract void doWork();

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
