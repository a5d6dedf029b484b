/*
 * Sends signed form posts to the account server and keeps what it last reported about the player.
 * login, register and submit all lead into post. post builds the URL from a system property plus
 * the action, adds appId and a time stamp, signs the sorted fields and enqueues the call. Replies
 * come back on the HTTP client's background thread through ReportCallback. A successful reply
 * updates status, and a login or register reply also sets account and idNo, which the periodic
 * check later sends. startRequest sets the appId and appKey that every signature uses.
 */
package app.exit;

import android.content.Context;
import android.content.Intent;

import com.account.RealNameRegisterActivity;
import com.app.login.LoginActivity;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import ad.core.splash.ActivityProvider;
import app.channel.core.RequestSigner;
import app.sdk.base.common.util.HashUtils;
import app.registry.types.module.service.page.PageResultListener;
import app.registry.types.module.service.page.request.AdRequest;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The signed client of the account server (login, real-name registration, the player's state).
 * Each request carries the app id, a time stamp and a signature: the MD5 of its fields, sorted
 * by name as "k=v" joined by "&", followed by the app key. The server's URL is a setting.
 */
public class SignedApiClient {
    /** The setting (a system property) that holds the account server's URL. */
    public static final String SERVER_URL = "account.server.url";
    private static final String TAG = "SignedApiClient";
    public static SignedApiClient instance;

    public interface ReportCallback {
        /**
         * code is the server's code, or -1 for a local or network failure; msg is its message; n
         * is the reply's n field, 0 when the reply has none.
         */
        void onReport(int code, String msg, int n);
    }

    /** The player's age as the account server last told it; 0 while unknown. */
    public volatile int status;
    /** The page that startRequest opens: 0 the login, otherwise the real-name registration. */
    public int mode;
    public String appId = "";
    public String appKey = "";
    /** The signed-in player. */
    public volatile String account;
    public volatile String idNo;
    public PageResultListener pageListener;
    private final OkHttpClient http = new OkHttpClient();

    public static synchronized SignedApiClient getInstance() {
        if (instance == null) {
            instance = new SignedApiClient();
        }
        return instance;
    }

    /**
     * On a code-0 reply the phone number becomes the stored account.
     */
    public void login(String phone, String password, String idNo, ReportCallback callback) {
        Map<String, String> fields = new TreeMap<>();
        fields.put("phone", phone);
        fields.put("password", password);
        fields.put("idNo", idNo);
        post("login", fields, phone, idNo, callback);
    }

    /**
     * On success the stored account is user, not realName.
     */
    public void register(String user, String password, String realName, String idNo, ReportCallback callback) {
        Map<String, String> fields = new TreeMap<>();
        fields.put("user", user);
        fields.put("password", password);
        fields.put("realName", realName);
        fields.put("idNo", idNo);
        post("register", fields, user, idNo, callback);
    }

    public void submit(final AdRequest request) {
        // Passes null as the player, so a check reply updates status but never changes account or
        // idNo. The request's listener, when set, gets only the code and the message.
        post(request.action, request.params, null, null, new ReportCallback() {
            @Override
            public void onReport(int code, String msg, int n) {
                if (request.listener != null) {
                    request.listener.onPageResult(code, msg);
                }
            }
        });
    }

    /** Keeps the app's id and key, and opens the page of the current mode; its result goes to the listener. */
    public void startRequest(String appId, String appKey, PageResultListener listener) {
        this.appId = appId;
        this.appKey = appKey;
        this.pageListener = listener;
        // The callback reads pageListener when it fires, not now, so a later updateMode with a new
        // listener redirects the result. It always reports code 0 together with the player.
        ToastActivity.callback = new ToastActivity.AccountCallback() {
            @Override
            public void onMessage(String player) {
                if (pageListener != null) {
                    pageListener.onPageResult(0, player);
                }
            }
        };
        Context context = ActivityProvider.getInstance().getContext();
        Intent intent = new Intent(context, mode == 0 ? LoginActivity.class : RealNameRegisterActivity.class);
        // Starting an activity from a context that is not an Activity needs a new task, and the
        // provider's context may be such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void updateMode(int mode, PageResultListener listener) {
        this.mode = mode;
        // A null listener keeps the current one. The new mode applies at the next startRequest.
        if (listener != null) {
            this.pageListener = listener;
        }
    }

    private void post(String action, Map<String, String> fields, final String player, final String playerIdNo,
                      final ReportCallback callback) {
        // A base of B and the action "login" give B/login. With the property unset the text is
        // "/login", which HttpUrl.parse rejects with null, so the caller hears -1 without any
        // network call.
        HttpUrl url = HttpUrl.parse(System.getProperty(SERVER_URL, "") + "/" + action);
        if (url == null) {
            callback.onReport(-1, "no account server", 0);
            return;
        }
        // The TreeMap keeps the keys sorted, which fixes one order for both the form and the
        // signature: login's fields go out as appId, idNo, password, phone, ts.
        TreeMap<String, String> params = new TreeMap<>(fields);
        params.put("appId", appId);
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        // Null values become "", so every form field and the signed text are plain strings.
        params.replaceAll((k, v) -> v == null ? "" : v);
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        // sign is computed over all the other fields and added last, so it is never part of its
        // own input.
        form.add("sign", sign(params, appKey));
        // Logs only the action, not the fields.
        Logger2.d(TAG, "post " + action);
        http.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A null exception message becomes the text "null".
                callback.onReport(-1, String.valueOf(e.getMessage()), 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject json;
                try {
                    // A body that isn't a JSON object, such as an error page, is reported as -1
                    // with the HTTP status code.
                    json = new JSONObject(response.body().string());
                } catch (JSONException e) {
                    callback.onReport(-1, "HTTP " + response.code(), 0);
                    return;
                }
                // A reply without a code counts as a failure.
                int code = json.optInt("code", -1);
                int n = json.optInt("n");
                if (code == 0) {
                    // These fields are written here on the HTTP thread before the callback runs
                    // and read from other threads, hence volatile.
                    status = n;
                    if (player != null) {
                        account = player;
                        idNo = playerIdNo;
                    }
                }
                // Called for every reply that parses, whatever its code.
                callback.onReport(code, json.optString("msg"), n);
            }
        });
    }

    /** MD5 (hex) of the fields sorted by name as "k=v" joined by "&", followed by the key. */
    public static String sign(Map<String, String> params, String key) {
        return HashUtils.md5Hex(RequestSigner.buildQueryString(params) + key);
    }
}
