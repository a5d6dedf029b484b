/*
 * Stores IP-based location values in Prefs and reads them back, under keys produced by decrypt
 * calls. A lazily created singleton serves as the entry point. fetchIpCity checks one stored value
 * and, only when it is empty, starts an asynchronous request through HttpClientManager. The
 * response callback parses a JSON body, extracts three fields, writes each to Prefs and logs them.
 * getIp and getCity simply return whatever Prefs holds, or an empty string.
 */
package ad.banner.internal;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

import app.ad.sdk.banner.model.AdRequest;
import app.cache.model.HttpApi;
import app.cache.model.HttpClientManager;
import com.xiaomi.onetrack.util.Logger2;

public class NetIpCityUtils {
    public static String TAG = "NetIpCityUtils";

    public static NetIpCityUtils instance = null;

    /**
     * Creates the instance on the first call, with no locking around the null check.
     */
    public static NetIpCityUtils getInstance() {
        if (instance == null) {
            instance = new NetIpCityUtils();
        }
        return instance;
    }


    //获取ip
    public String getIp() {
        // Returns the value stored under this key, or an empty string when nothing has been stored
        // yet.
        return Prefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 227), "");
    }

    public String getCity() {
        return Prefs.getString(HexDecryptUtils.decrypt(new byte[]{}, 35), "");
    }

    public void fetchIpCity() {
        String ipStr = Prefs.getString(Base64DecryptUtils.decrypt(new byte[]{}, 12), "");
        // A request is made only when the stored value is missing or empty; once it is filled,
        // later calls return without any network work.
        if (TextUtils.isEmpty(ipStr)) {
            HttpClientManager client = HttpClientManager.getInstance();
            HttpApi.ResultCallback callback = new HttpApi.ResultCallback() {
                @Override
                public void onResult(AdRequest result) {
                    // TextUtils.isEmpty covers both null and "", so an empty response is only
                    // logged and nothing is written.
                    if (!TextUtils.isEmpty(result.getValue())) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.getValue());
                            // optString returns an empty string for absent fields, so a response
                            // missing some fields still stores empty values instead of failing.
                            String country = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 80));
                            String ip = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 247));
                            String region = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 210));
                            Prefs.putString(HexDecryptUtils.decrypt(new byte[]{}, 86), ip);
                            Prefs.putString(Base64DecryptUtils.decrypt(new byte[]{}, 236), country);
                            Prefs.putString(HexDecryptUtils.decrypt(new byte[]{}, 203), region);
                            Logger2.logDetail(TAG, HexDecryptUtils.decrypt(new byte[]{}, 32) + ip + HexDecryptUtils.decrypt(new byte[]{}, 33) + country + HexDecryptUtils.decrypt(new byte[]{}, 202) + region);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger2.logDetail(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 43) + e.getMessage());
                        }
                    } else {
                        Logger2.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 220));
                    }
                }
            };
            // Returns at once; the stored values appear only after the callback above has run.
            client.getAsync(HexDecryptUtils.decrypt(new byte[]{}, 83), null, callback, Base64DecryptUtils.decrypt(new byte[]{}, 131));
        }
    }
}
