/*
 * Queries ActivityManager's running processes. isRunning finds this process's own entry and checks
 * its importance. killAllAppProcesses finishes the given activity's task, kills every other
 * process with this uid, and then kills its own.
 */
package app.core.util.process;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.xiaomi.onetrack.util.Logger2;

import java.util.Collections;
import java.util.List;

import ad.core.splash.ActivityProvider;

/**
 * The app's processes: whether the app runs in the foreground, and ending all of them.
 */
public final class AppKillUtils {
    private static final String TAG = "AppKillUtils";

    private AppKillUtils() {
    }

    /** Whether the app's own process is in the foreground. */
    public static boolean isRunning() {
        // Only the entry whose pid matches this process counts. With no such entry, or no context,
        // the answer is false. Only IMPORTANCE_FOREGROUND counts, so a merely visible process also
        // gives false.
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(ActivityProvider.getInstance().getContext())) {
            if (info.pid == Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** Finishes the activity's task and kills every process of the app, its own last. */
    public static void killAllAppProcesses(Activity activity) {
        // Falls back to the tracker's context when no activity is passed, so the other processes
        // can still be found. finishAffinity runs only when a real activity is given.
        Context context = activity != null ? activity : ActivityProvider.getInstance().getContext();
        if (activity != null) {
            activity.finishAffinity();
        }
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
            // The same uid picks this app's other processes; the own pid is skipped here so the
            // current process is killed last, after the log line.
            if (info.uid == Process.myUid() && info.pid != Process.myPid()) {
                Process.killProcess(info.pid);
            }
        }
        Logger2.d(TAG, "killing the app");
        Process.killProcess(Process.myPid());
    }

    private static List<ActivityManager.RunningAppProcessInfo> runningProcesses(Context context) {
        // A null context and a null list from getRunningAppProcesses both become an empty list, so
        // callers can loop without checks.
        List<ActivityManager.RunningAppProcessInfo> processes = context == null ? null
                : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        return processes == null ? Collections.<ActivityManager.RunningAppProcessInfo>emptyList() : processes;
    }
}
