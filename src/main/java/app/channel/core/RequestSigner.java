/*
 * Builds a canonical query string by sorting parameters by name, then signs it with HMAC-SHA1
 * keyed by the app key and returns the signature in hex.
 */
package app.channel.core;

import com.device.DeviceInfo;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request to the game server: the parameters as a query string sorted by name, and
 * its HMAC-SHA1 keyed by the app key, in hex.
 */
public final class RequestSigner {

    private RequestSigner() {
    }

    public static String buildQueryString(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        // TreeMap sorts keys in natural String order, so {b=2, a=1} becomes "a=1&b=2" whatever the
        // input map's order. Values are not URL-encoded, and a null key throws
        // NullPointerException.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return query.toString();
    }

    /**
     * The signature covers exactly the string buildQueryString makes, so any change to that format
     * changes every signature. Mac.getInstance throws NoSuchAlgorithmException if HmacSHA1 is
     * unavailable.
     */
    public static String sign(Map<String, String> params, String appKey) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return DeviceInfo.bytesToHex(mac.doFinal(buildQueryString(params).getBytes(StandardCharsets.UTF_8)));
    }
}
