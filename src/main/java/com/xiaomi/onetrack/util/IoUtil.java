/*
 * Null-safe wrappers over com.xiaomi.ad.common.io.b and HttpURLConnection.
 */
package com.xiaomi.onetrack.util;

import com.xiaomi.ad.common.io.b;

import java.io.Closeable;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The SDK's io helpers: the io helpers of com.xiaomi.ad.common.io.b under the SDK's names.
 */
public class IoUtil {

    public static void closeQuietly(Closeable closeable) {
        // A null argument does nothing, so callers can pass an unopened stream.
        if (closeable != null) {
            b.a(closeable);
        }
    }

    public static void closeQuietly(HttpURLConnection connection) {
        if (connection != null) {
            // disconnect releases the connection.
            connection.disconnect();
        }
    }

    public static byte[] readBytes(InputStream in) {
        return b.a(in);
    }

    public static String toHex(byte[] data) {
        return b.a(data);
    }
}
