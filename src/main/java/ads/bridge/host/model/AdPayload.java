/*
 * Holds the identifiers of one ad request and turns them into a JSON string. The constructor sets
 * the app key, unit id, package name and extra, and setAdParams fills in placement, slot, session
 * and count afterwards. If toJson runs before setAdParams, count is written as 0 and the three
 * unset strings are null.
 */
package ads.bridge.host.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPayload {
    public String appKey;
    public String unitId;
    public String packageName;
    public String placementId;
    public String slotId;
    public String sessionId;
    public String extra;
    public int count;

    public AdPayload(String appKey, String unitId, String packageName, String extra) {
        this.appKey = appKey;
        this.unitId = unitId;
        this.packageName = packageName;
        this.extra = extra;
    }

    public void setAdParams(String placementId, String slotId, String sessionId, int count) {
        this.placementId = placementId;
        this.slotId = slotId;
        this.sessionId = sessionId;
        this.count = count;
    }

    public String getUnitId() {
        return unitId;
    }

    /**
     * Each field goes under a key name returned by the decrypt helpers. org.json's put with a null
     * value removes that key instead of writing null, so any unset string field is simply absent
     * from the output.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 189), this.count);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 213), this.placementId);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 222), this.slotId);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 167), this.sessionId);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 203), this.appKey);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 176), this.unitId);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 101), this.packageName);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 42), this.extra);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return jsonObject.toString();
    }
}
