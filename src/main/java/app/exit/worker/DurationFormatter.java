/*
 * Formats a count of seconds as hours, minutes and seconds joined by fixed separator strings.
 */
package app.exit.worker;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class DurationFormatter {
    // Splits a number of seconds into hours, minutes and seconds.
    public static String format(int duration) {
        int hours = 0;
        int minutes = 0;
        int secs = duration;
        // For 3725 seconds this gives 1 hour, then the remaining 125 give 2 minutes and 5 seconds;
        // 3630 gives 1, 0, 30.
        if (secs >= 3600) {
            hours = secs / 3600;
            secs = secs % 3600;
            if (secs != 0) {
                if (secs >= 60) {
                    minutes = secs / 60;
                    secs = secs % 60;
                    if (secs == 0) {
                        secs = 0;
                    }
                }
            } else {
                minutes = 0;
                secs = 0;
            }
        } else {
            // Under an hour, 120 gives 0, 2, 0; a negative count such as -90 gives -1 minute and
            // -30 seconds.
            minutes = secs / 60;
            secs = secs % 60;
            if (secs == 0) {
                secs = 0;
            }
        }
        return hours + HexDecryptUtils.decrypt(new byte[]{}, 115) + minutes + HexDecryptUtils.decrypt(new byte[]{}, 238) + secs + HexDecryptUtils.decrypt(new byte[]{}, 225);
    }
}
