/*
 * Holds one shared log-tag string; the private constructor keeps the class from being
 * instantiated.
 */
package ad.banner.internal;

public final class Constants {
    public static final String LOG_TAG = "NtpClient";

    private Constants() {
    }
}
