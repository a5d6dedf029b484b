/*
 * Sends HTTP requests over HttpURLConnection and returns the response body as a string, or null
 * when the exchange fails. postBytes writes a raw byte body with headers built from ConfigManager
 * tokens, the clock, the network type and client info. The post and get overloads pass a method
 * constant to request, which turns the parameter map into a query via buildQuery (optionally
 * signed by signParams) and sends it in the URL or in the body. resolveRedirects probes a URL and
 * follows redirects by hand. Each method closes its streams and connection in finally.
 */
package com.xiaomi.onetrack.http;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.util.IoUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 发送http请求
 */
public class HttpUtil {
    /**
     * Cap on redirect hops in resolveRedirects; since the counter starts at zero and grows only on
     * a redirect, at most four requests are made.
     */
    private static final int maxRedirects = 3;
    /**
     * Tag passed to every Logger2 call in this class.
     */
    private static String logTag = HexDecryptUtils.decrypt(new byte[]{}, 129);
    /**
     * Both timeouts are in milliseconds, so connecting may take up to 10 s and each read may block
     * up to 15 s; every connection here uses them.
     */
    public static final int connectTimeout = 10000;
    public static final int readTimeout = 15000;
    private static final String base64Text89 = Base64DecryptUtils.decrypt(new byte[]{}, 89);
    private static final String base64Text102 = Base64DecryptUtils.decrypt(new byte[]{}, 102);
    private static final String hexText211 = HexDecryptUtils.decrypt(new byte[]{}, 211);
    private static final String base64Text4 = Base64DecryptUtils.decrypt(new byte[]{}, 4);
    private static final String hexText151 = HexDecryptUtils.decrypt(new byte[]{}, 151);
    private static final String hexText57 = HexDecryptUtils.decrypt(new byte[]{}, 57);
    public static final String hexText161 = HexDecryptUtils.decrypt(new byte[]{}, 161);
    public static final String hexText76 = HexDecryptUtils.decrypt(new byte[]{}, 76);
    public static final String base64Text185 = Base64DecryptUtils.decrypt(new byte[]{}, 185);
    public static final String hexText24 = HexDecryptUtils.decrypt(new byte[]{}, 24);
    public static final String base64Text121 = Base64DecryptUtils.decrypt(new byte[]{}, 121);

    /**
     * Private so the class is never instantiated; everything is reached through static methods.
     */
    private HttpUtil() {
    }

    /**
     * A null data array throws at the length in the first log call, before any connection is
     * opened.
     */
    public static String postBytes(String url, byte[] data) throws IOException {
        Logger2.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 104) + url
                + Base64DecryptUtils.decrypt(new byte[]{}, 9) + data.length);
        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream in = null;

        try {
            conn = (HttpURLConnection)(new URL(url)).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setDoOutput(true);
            conn.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 153));
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 228),
                    Base64DecryptUtils.decrypt(new byte[]{}, 25));
            // getTokens must return at least two elements, because index 1 is sent as a header and
            // logged; a shorter array throws ArrayIndexOutOfBoundsException, which the IOException
            // handler does not catch, so it reaches the caller.
            String[] tokens = ConfigManager.getInstance().getTokens();
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 237), tokens[1]);

            // Current time in milliseconds since the epoch, taken fresh for each call.
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 64),
                    Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 31),
                    NetworkUtils.getNetworkType(AppContext.getContext()).toString());
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 146), AppContext.getClientInfo());
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 125),
                    HexDecryptUtils.decrypt(new byte[]{}, 161));
            Logger2.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 183) + tokens[1]);

            // The whole array is written in one call and flushed before the status is read.
            out = conn.getOutputStream();
            out.write(data, 0, data.length);
            out.flush();
            // getResponseCode completes the request; for error statuses getInputStream then throws
            // an IOException, so those responses end in the null return rather than a body.
            int statusCode = conn.getResponseCode();
            in = conn.getInputStream();
            byte[] responseBytes = IoUtil.readBytes(in);
            Logger2.debug(logTag, String.format(HexDecryptUtils.decrypt(new byte[]{}, 95), url, statusCode));
            return new String(responseBytes, HexDecryptUtils.decrypt(new byte[]{}, 153));
        } catch (IOException e) {
            // Failures are logged with the URL and message and swallowed, so callers must treat
            // null as failure.
            Logger2.error(logTag, String.format(HexDecryptUtils.decrypt(new byte[]{}, 101), url, e.getMessage()));
            return null;
        } finally {
            IoUtil.closeQuietly(in);
            IoUtil.closeQuietly(out);
            IoUtil.closeQuietly(conn);
        }
    }

    /**
     * Signs the parameters by default.
     */
    public static String post(String url, Map<String, String> params) throws IOException {
        return post(url, params, true);
    }

    public static String post(String url, Map<String, String> params, boolean addSign) throws IOException {
        // request catches every exception and returns null, so no IOException reaches the caller
        // from this path.
        return request(HexDecryptUtils.decrypt(new byte[]{}, 242), url, params, addSign);
    }

    /**
     * Follows up to three redirects without letting the connection follow them itself.
     * Returns false on a server error or a failed request, true otherwise.
     */
    public static boolean resolveRedirects(String urlAddr) {
        // Null or empty input counts as success without any request.
        if (TextUtils.isEmpty(urlAddr)) {
            Logger2.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 128));
            return true;
        } else {
            int recursiveCnt = 0;
            int statusCode = 0;
            String url = urlAddr;
            HttpURLConnection conn = null;

            try {
                while (recursiveCnt < maxRedirects) {
                    try {
                        // Skipped on the first pass because statusCode starts at zero; later it is
                        // 3xx only after conn was assigned, so the header is read from a live
                        // connection.
                        if (statusCode / 100 == 3) {
                            ++recursiveCnt;
                            // The next URL comes from a header of the previous response, which is
                            // closed only after reading it; a missing header leaves url null, and
                            // building the URL then fails into the general handler, returning
                            // false.
                            url = conn.getHeaderField(Base64DecryptUtils.decrypt(new byte[]{}, 163));
                            IoUtil.closeQuietly(conn);
                            Logger2.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 103) + url);
                        }

                        conn = (HttpURLConnection)(new URL(url)).openConnection();
                        // Automatic redirects are off so each hop is counted here against
                        // maxRedirects.
                        conn.setInstanceFollowRedirects(false);
                        conn.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 52));
                        conn.setConnectTimeout(connectTimeout);
                        conn.setReadTimeout(readTimeout);
                        statusCode = conn.getResponseCode();
                        Logger2.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 59) + url
                                + Base64DecryptUtils.decrypt(new byte[]{}, 98) + statusCode);
                        // Any status outside 3xx and 5xx, including 2xx and 4xx, counts as
                        // success; a 404, for example, returns true.
                        if (statusCode / 100 != 5 && statusCode / 100 != 3) {
                            return true;
                        }
                    } catch (ProtocolException e) {
                        // A ProtocolException counts as success only if its message contains a
                        // specific marker string; any other one returns false.
                        if (!TextUtils.isEmpty(e.getMessage())
                                && e.getMessage().contains(HexDecryptUtils.decrypt(new byte[]{}, 72))) {
                            Logger2.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 235));
                            return true;
                        }
                        return false;
                    } catch (Exception e) {
                        Logger2.error(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 246) + e.getMessage());
                        return false;
                    }

                    // Reached only for 3xx and 5xx: 5xx returns false, while 3xx loops to follow
                    // the redirect.
                    if (statusCode / 100 != 3) {
                        return false;
                    }
                }

                // Trace: four 302 responses raise the counter to 3 on the fourth request, so the
                // loop exits and the URL still counts as reachable.
                Logger2.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 189));
                return true;
            } finally {
                // Closes whichever connection was opened last, on every return path.
                try {
                    IoUtil.closeQuietly(conn);
                } catch (Exception e) {
                    // closing errors are ignored
                }
            }
        }
    }

    /**
     * No parameters means no query string and no signature.
     */
    public static String get(String url) throws IOException {
        return get(url, null, false);
    }

    /**
     * With parameters, signs by default.
     */
    public static String get(String url, Map<String, String> params) throws IOException {
        return get(url, params, true);
    }

    public static String get(String url, Map<String, String> params, boolean addSign) throws IOException {
        return request(HexDecryptUtils.decrypt(new byte[]{}, 184), url, params, addSign);
    }

    private static String request(String method, String url, Map<String, String> params, boolean addSign) {
        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream input = null;

        try {
            // A null map gives a null query, so neither branch below adds a query or a body.
            String queryString = params == null ? null : buildQuery(params, addSign);
            String reqString;
            // The query is appended to the URL only for one method constant; the branch below
            // sends it as the body for another.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 47).equals(method) && queryString != null) {
                reqString = url + Base64DecryptUtils.decrypt(new byte[]{}, 69) + queryString;
            } else {
                reqString = url;
            }

            conn = (HttpURLConnection)(new URL(reqString)).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            if (Base64DecryptUtils.decrypt(new byte[]{}, 60).equals(method)) {
                conn.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 80));
            } else if (Base64DecryptUtils.decrypt(new byte[]{}, 62).equals(method) && queryString != null) {
                conn.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 139));
                conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 115),
                        Base64DecryptUtils.decrypt(new byte[]{}, 227));
                conn.setDoOutput(true);
                byte[] data = queryString.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 99));
                out = conn.getOutputStream();
                out.write(data, 0, data.length);
                out.flush();
            }

            // The status is logged but not checked; error statuses make getInputStream throw, and
            // the catch turns that into null.
            int statusCode = conn.getResponseCode();
            input = conn.getInputStream();
            byte[] responseBytes = IoUtil.readBytes(input);
            Logger2.debug(logTag, String.format(Base64DecryptUtils.decrypt(new byte[]{}, 218), url, statusCode));
            return new String(responseBytes, Base64DecryptUtils.decrypt(new byte[]{}, 168));
        } catch (Exception e) {
            Logger2.error(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 192), e);
            return null;
        } finally {
            IoUtil.closeQuietly(input);
            IoUtil.closeQuietly(out);
            IoUtil.closeQuietly(conn);
        }
    }

    private static String buildQuery(Map<String, String> params, boolean addSign) {
        StringBuilder query = new StringBuilder();
        // Pairs are emitted in the map's own iteration order; only signParams sorts keys.
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

        try {
            while(true) {
                if (!iterator.hasNext()) {
                    // The signature is computed from the whole map, not from the query built so
                    // far, and is appended last as one more encoded name-value pair.
                    if (addSign) {
                        String sign = signParams(params);
                        if (query.length() > 0) {
                            query.append(Base64DecryptUtils.decrypt(new byte[]{}, 162));
                        }

                        query.append(URLEncoder.encode(HexDecryptUtils.decrypt(new byte[]{}, 99),
                                HexDecryptUtils.decrypt(new byte[]{}, 175)));
                        query.append(HexDecryptUtils.decrypt(new byte[]{}, 141));
                        query.append(URLEncoder.encode(sign, HexDecryptUtils.decrypt(new byte[]{}, 116)));
                    }
                    break;
                }

                Map.Entry<String, String> pair = iterator.next();
                // Entries with null or empty keys are skipped, as signParams also skips them.
                if (!TextUtils.isEmpty(pair.getKey())) {
                    if (query.length() > 0) {
                        query.append(HexDecryptUtils.decrypt(new byte[]{}, 162));
                    }

                    query.append(URLEncoder.encode(pair.getKey(), Base64DecryptUtils.decrypt(new byte[]{}, 20)));
                    query.append(Base64DecryptUtils.decrypt(new byte[]{}, 164));
                    // A null value is replaced with a fixed constant so URLEncoder never receives
                    // null.
                    query.append(URLEncoder.encode(pair.getValue() == null
                            ? HexDecryptUtils.decrypt(new byte[]{}, 35) : pair.getValue(),
                            HexDecryptUtils.decrypt(new byte[]{}, 36)));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset ends the loop, and whatever was appended so far is returned,
            // possibly without the signature.
            Logger2.error(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 127));
        }

        return query.toString();
    }

    /**
     * Concatenates the non-empty keys in sorted order with their values, appends a fixed suffix and hashes the result.
     */
    public static String signParams(Map<String, String> params) {
        // Example: {"b":"2","a":"1"} builds "a1b2" before the suffix; keys sort in natural String
        // order, so "B" comes before "a".
        StringBuilder paramsStr = new StringBuilder();
        // A null map leaves only the suffix to hash.
        if (params != null) {
            List<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            Iterator<String> iterator = keys.iterator();

            while(iterator.hasNext()) {
                String key = iterator.next();
                if (!TextUtils.isEmpty(key)) {
                    paramsStr.append(key);
                    // StringBuilder appends a null value as the four characters null.
                    paramsStr.append(params.get(key));
                }
            }
        }

        // The fixed suffix is always appended after the pairs, and the whole string is then
        // hashed.
        paramsStr.append(HexDecryptUtils.decrypt(new byte[]{}, 210));
        return HashUtils.hashNonEmptyString(paramsStr.toString());
    }
}
