/*
 * Parses an ad configuration JSON object into public fields and inner-class objects. Limits holds
 * the frequency and display caps, PlacementList keeps placements both in order and keyed by name,
 * and Campaign entries are listed and also indexed by tag. Each optional section is read only when
 * present, and numeric fields use optInt, so missing keys become 0, or -1 for campaign priority.
 * Any exception while parsing is printed and swallowed, which leaves the fields parsed up to that
 * point and Java defaults for the rest.
 */
package app.ads.impl.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.xiaomi.onetrack.util.Logger2;

public class AdConfig {
    public int type;
    public int count;
    public Limits frequency;
    public Limits display;
    public PlacementList placements;
    public List<Campaign> campaigns;
    /**
     * Keyed by campaign tag; a later campaign with the same tag replaces the earlier one here,
     * while both stay in campaigns.
     */
    public HashMap<String, Campaign> campaignsById;


    /**
     * Initialized before the constructor body runs, so it is already set for the null-input log
     * below.
     */
    public String tag = AdConfig.class.getSimpleName();

    public Limits getFrequency() {
        return frequency;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public PlacementList getPlacements() {
        return placements;
    }

    public Limits getDisplay() {
        return display;
    }

    public AdConfig(JSONObject jSONObject) {
        // With null input nothing is parsed and every field keeps its Java default, including null
        // campaigns and campaignsById, so callers must check them.
        if (jSONObject == null){
            Logger2.logDebug(tag, Base64DecryptUtils.decrypt(new byte[]{},124));
            return;
        }
        try {
            type = jSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{115,100,109,50,119,90,55,122,107,117,111,61,10},194));
            count = jSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{},86));
            if (jSONObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{},80)) != null){
                frequency = new Limits(jSONObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{},189)));
            }
            if (jSONObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{},35)) != null){
                display = new Limits(jSONObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{},11)));
            }else {
                Logger2.logDebug(tag, HexDecryptUtils.decrypt(new byte[]{},169));
            }
            if (null != jSONObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{},133))) {
                placements = new PlacementList(jSONObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{},194)));
            }
            JSONArray jSONArray = jSONObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{},118));

            // Both collections are created only after the optional sections, so an exception
            // thrown before this point leaves them null.
            this.campaigns = new ArrayList<>();
            this.campaignsById = new HashMap<>();
            // An absent or empty array leaves both collections empty rather than null.
            if (jSONArray != null && jSONArray.length() > 0) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    // getJSONObject throws when an element is not an object, which ends parsing;
                    // campaigns added before it are kept.
                    JSONObject object = jSONArray.getJSONObject(i);
                    Campaign campaign = new Campaign(object);

                    campaignsById.put(Campaign.getTag(campaign), campaign);
                    campaigns.add(campaign);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Non-static inner class, so each instance holds a reference to its enclosing AdConfig.
     */
    public class Limits {
        public int daily;

        public int hourly;


        public int total;

        public int session;

        public Limits(JSONObject jSONObject) {
            daily = jSONObject.optInt(HexDecryptUtils.decrypt(new byte[]{},53));
            hourly = jSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{},194));
            jSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{},61));
            total = jSONObject.optInt(HexDecryptUtils.decrypt(new byte[]{},214));
            session = jSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{},127));
            jSONObject.optInt(HexDecryptUtils.decrypt(new byte[]{},38));
        }
    }

    public class PlacementList {
        public List<Placement> items;
        public HashMap<String, Placement> byName;

        /**
         * Expects a non-null array. items keeps every entry in order, while byName keeps only the
         * last placement for each name, so a duplicated name appears twice in items but once in
         * byName. A non-object element stops the loop and keeps the entries read before it.
         */
        public PlacementList(JSONArray jSONArray) {
            this.items = new ArrayList<>();
            this.byName = new HashMap<>();
            try {
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject object = jSONArray.getJSONObject(i);
                    Placement placement = new Placement(object);
                    this.items.add(placement);
                    this.byName.put(placement.name, placement);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public class Placement {
        public int priority;
        public String name;
        public int limit;
        public int interval;

        public Placement(JSONObject jSONObject) {
            // optString turns a missing key into an empty string, so all placements without a name
            // share one byName entry.
            name = jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{},146));
            jSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{},159));
            jSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{},70));
            jSONObject.optInt(HexDecryptUtils.decrypt(new byte[]{},119));
            limit = jSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{},55));
            interval = jSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{},53));
            priority = jSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{},192));
            jSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{},58));
        }
    }
    public class Campaign {
        public String tag;
        public int priority;
        public int limit;
        public int weight;
        public int delay;

        public Campaign(JSONObject jSONObject) {
            tag = jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{},234));
            // A missing or non-numeric priority becomes -1, which tells an absent priority apart
            // from an explicit 0; the other fields fall back to 0.
            priority = jSONObject.optInt(HexDecryptUtils.decrypt(new byte[]{},178), -1);
            limit = jSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{},252));
            weight = jSONObject.optInt(HexDecryptUtils.decrypt(new byte[]{},121));
            delay = jSONObject.optInt(HexDecryptUtils.decrypt(new byte[]{},190));
        }


        /**
         * The constructor of AdConfig uses this as the key for campaignsById.
         */
        public static String getTag(Campaign campaign) {
            return campaign.tag;
        }
    }
}
