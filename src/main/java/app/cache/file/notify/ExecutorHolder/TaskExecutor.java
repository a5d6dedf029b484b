/*
 * Shared executor that holds three thread pools and sends each CallbackTask to one of them by a
 * numeric type. post and postDelayed wrap a plain Runnable in a task that waits, logs and then
 * runs it on the cached pool.
 */
package app.cache.file.notify.ExecutorHolder;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.xiaomi.onetrack.util.Logger2;

public class TaskExecutor {

    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    public static final class InstanceHolder { // 持有类

        public static final TaskExecutor instance = new TaskExecutor();

        public static TaskExecutor getInstance() {
            return instance;
        }
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.getInstance();
    }

    public TaskExecutor(){
        // The fixed pool runs at most two tasks at once, while the single pool runs tasks one at a
        // time in the order they were submitted.
        fixedPool = Executors.newFixedThreadPool(2);
        cachedPool = Executors.newCachedThreadPool();
        singlePool = Executors.newSingleThreadExecutor();
    }

    public void execute(CallbackTask task, int corePoolType){
        ExecutorService pool = null;
        // Type 3 selects the fixed pool, 2 the cached pool and 1 the single pool; any other value
        // silently drops the task without running it.
        switch (corePoolType){
            case 3:
                pool = fixedPool;
                break;
            case 2:
                pool = cachedPool;
                break;
            case 1:
                pool = singlePool;
                break;
            default:
                return;
        }
        pool.execute(task);
    }

    public void execute(CallbackTask task){
        execute(task, 2);
    }

    public void post(Runnable runnable){
        postDelayed(runnable,0);
    }

    public void postDelayed(final Runnable runnable, final long delayMillis){
        if(runnable==null)
            return;

        CallbackTask task = new CallbackTask() {
            @Override
            public void doWork() {
                try {
                    // The delay blocks a pool thread instead of being scheduled; an interrupt ends
                    // the wait early, and the runnable still runs.
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 249)+getProgress();
                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{},191),msg);
                runnable.run();
            }
        };
        // Progress stores the submit time in epoch seconds, cut to an int, and is appended to the
        // debug message logged just before the runnable runs.
        task.setProgress(new Long(System.currentTimeMillis()/1000).intValue());
        execute(task);
    }

}
