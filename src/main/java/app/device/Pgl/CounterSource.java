/*
 * Counts installed packages through PackageManager with no flags. The context from the first
 * getInstance call is kept for good, and contexts passed later are ignored. On newer Android
 * versions, package visibility rules limit which packages are counted.
 */
package app.device.Pgl;

import android.content.Context;

/**
 * Counts the packages installed on the device.
 */
public final class CounterSource {
    private static CounterSource instance;

    private final Context context;

    private CounterSource(Context context) {
        this.context = context;
    }

    public static synchronized CounterSource getInstance(Context context) {
        if (instance == null) {
            instance = new CounterSource(context);
        }
        return instance;
    }

    public int getCount() {
        return context.getPackageManager().getInstalledPackages(0).size();
    }
}
