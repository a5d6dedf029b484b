/*
 * Keeps a clock corrected against network time servers, as a lazily created singleton. syncTime
 * posts a background task that queries each source in turn, with a 30-second timeout each. It
 * stops at the first success and records a pair: the corrected wall time and the elapsed-realtime
 * moment it was taken. currentDate then extrapolates from that pair using elapsed realtime, so
 * later changes to the device clock do not move it. Before any sync, it falls back to the device
 * clock.
 */
package ad.banner.internal;

import android.os.SystemClock;

import app.cache.file.notify.ExecutorHolder.TaskExecutor;
import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.Date;
import com.xiaomi.onetrack.util.Logger2;

public class TimeSync {

    public static TimeSync instance;
    /**
     * Queried in array order; with the default empty array, syncTime queries nothing and synced
     * stays false.
     */
    public String[] sources = {};
    /**
     * syncElapsed and syncedTime form one pair written by the background task; volatile lets
     * callers on other threads see the new values.
     */
    public volatile long syncElapsed;
    public volatile long syncedTime;
    public static String TAG = "DNTimeUtils";
    public boolean synced = false;




    public static TimeSync getInstance() {
        if (instance == null) {
            instance = new TimeSync();
        }
        return instance;
    }

    public void syncTime(){
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                NtpClient client = new NtpClient();
                for (String ntpServer : sources) {
                    // 3*10*1000 gives a 30000 ms timeout for each server.
                    if (client.queryServer(ntpServer, 3*10*1000)) {
                        // now is in seconds and is used only for the log line.
                        long now = (client.getSyncedTime() + SystemClock.elapsedRealtime() - client.getLastSyncElapsed()) / 1000;
                        Logger2.logPair(TAG, Base64DecryptUtils.decrypt(new byte[]{},137) + now);
                        // The stored time is the device clock plus the measured offset, not the
                        // server's time read directly.
                        syncedTime = System.currentTimeMillis() + client.getClockOffset();
                        syncElapsed = SystemClock.elapsedRealtime();
                        synced = true;
                        break;
                    }
                }
            }
        });
    }

    public  Date currentDate() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // A syncElapsed of 0 means no sync has happened; the two elapsedRealtime reads nearly
        // cancel, so the result is about System.currentTimeMillis().
        if (syncElapsed==0) {
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + elapsedRealtime);
        }
        // Example: synced at elapsed 10000 ms with time T; at elapsed 12500 ms this returns T +
        // 2500.
        return new Date(elapsedRealtime - syncElapsed + syncedTime);
    }



    public long getSyncOffset() {
        // Positive when the synced clock runs ahead of the device clock, and close to zero before
        // any sync.
        return currentDate().getTime() - System.currentTimeMillis();
    }

    public long elapsedRealtime(){
        return SystemClock.elapsedRealtime();
    }

    public static String[] getSources(TimeSync adSource) {
        return adSource.sources;
    }

    public static long setSyncElapsed(TimeSync adSource, long value) {
        adSource.syncElapsed = value;
        return value;
    }

    public static long setSyncedTime(TimeSync adSource,long value) {
        adSource.syncedTime = value;
        return value;
    }
}
