/*
 * Sends asynchronous GET requests through one shared OkHttp client and turns every outcome into an
 * AdRequest for the caller's callback. The url and params are joined into one query, and the call
 * is queued on OkHttp's dispatcher. A network failure and a non-2xx response both come back as
 * empty bytes, so the callback hears about every request that was queued.
 */
package app.cache.model;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.ad.sdk.banner.model.AdRequest;
import com.xiaomi.onetrack.util.Logger2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP client for the app: asynchronous GETs whose result comes back as an {@link AdRequest}
 * (name = the caller's tag, value = the body, bytes, timestamp).
 */
public final class HttpClientManager {
    private static final String TAG = "HttpClientManager";
    private static final HttpClientManager instance = new HttpClientManager();

    private final OkHttpClient client = new OkHttpClient();

    public static HttpClientManager getInstance() {
        return instance;
    }

    /** GETs {@code url} with {@code params} as its query; {@code callback} is told on a worker thread. */
    public void getAsync(String url, Map<String, String> params, HttpApi.ResultCallback callback, String tag) {
        // HttpUrl.get throws IllegalArgumentException on a malformed url before anything is
        // queued, and the callback is not told.
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // The builder encodes each key and value, so params can hold spaces or '&' without
                // breaking the query.
                httpUrl.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        client.newCall(new Request.Builder().url(httpUrl.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Logger2.d(TAG, tag + " failed: " + e);
                callback.onResult(result(tag, new byte[0]));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // try-with-resources closes the body, which frees the connection, even when the
                // callback throws.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status such as 404 is reported like a failure, with empty bytes
                    // and an empty value.
                    byte[] bytes = response.isSuccessful() ? body.bytes() : new byte[0];
                    callback.onResult(result(tag, bytes));
                }
            }
        });
    }

    /**
     * The timestamp is taken when the result is built, so it records when the response or failure
     * arrived, not when the request was sent. value is the UTF-8 decoding of the same bytes.
     */
    private static AdRequest result(String tag, byte[] bytes) {
        AdRequest result = new AdRequest();
        result.setName(tag);
        result.setBytes(bytes);
        result.setValue(new String(bytes, StandardCharsets.UTF_8));
        result.timestamp = System.currentTimeMillis();
        return result;
    }
}
