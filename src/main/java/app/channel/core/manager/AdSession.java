/*
 * Queues Runnables until finishInit, then runs them in the order they were added. After that,
 * runAfterInit runs each task immediately on the caller's thread.
 */
package app.channel.core.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Work held until the session's set-up is finished: what is run after init waits for
 * {@link #finishInit()}, and runs at once after it.
 */
public class AdSession {
    private static final AdSession instance = new AdSession();
    private final List<Runnable> pending = new ArrayList<>();
    private boolean finished;

    public static AdSession getInstance() {
        return instance;
    }

    public void runAfterInit(Runnable task) {
        synchronized (pending) {
            if (!finished) {
                pending.add(task);
                return;
            }
        }
        // Runs outside the lock, so a long task doesn't block other callers.
        task.run();
    }

    public void finishInit() {
        List<Runnable> tasks;
        synchronized (pending) {
            finished = true;
            // Tasks run after the lock is released, so a task that calls runAfterInit sees
            // finished as true and runs its new task directly. A second finishInit call finds the
            // list empty and runs nothing.
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
