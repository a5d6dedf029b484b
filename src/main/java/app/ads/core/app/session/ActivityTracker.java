/*
 * Keeps a process-wide set of string handles and a JSON array of counter entries in static fields,
 * and persists each change through Prefs. applyParams and onEvent fill these fields from incoming
 * maps, and restore reloads them from Prefs. sendReport gathers whichever values are non-empty,
 * plus any StatsCache params, into one map and passes it to AdRequest.reportEvent. Before counters
 * are attached, flushPending removes entries whose stored date is older than the synced current
 * date, at most once per process.
 */
package app.ads.core.app.session;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.stats.cache.StatsCache;
import com.xiaomi.onetrack.util.Logger2;
import ad.banner.internal.Prefs;
import ad.banner.internal.TimeSync;
import app.analytics.core.config.session.AdRequest;

/**
 * Every field is static, so the single instance only gives access to restore, sendReport, onEvent
 * and buildEntry; all of them share the same state.
 */
public class ActivityTracker {
    /**
     * The handle fields start empty and are set by applyParams, onEvent or restore; sendReport
     * skips any handle that is still empty.
     */
    public static String gammaHandle = "";
    public static String epsilonHandle = "";
    public static ActivityTracker instance;
    /**
     * Set the first time flushPending runs with a non-zero synced time, so pruning happens only
     * once per process.
     */
    public static boolean countersPruned = false;
    public static String betaHandle = "";
    public static String ValueFetcher = "";
    /**
     * Stays null until restore parses a stored array or applyParams creates a new one; every
     * reader checks for null first.
     */
    public static JSONArray counters = null;

    /**
     * Lazily creates the instance on first call and returns the same object afterwards.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }


    public static void flushPending() {
        // A synced time of zero means TimeSync has no usable date yet, so pruning waits without
        // setting the flag and can run on a later call.
        if (TimeSync.getInstance().currentDate().getTime() != 0) {
            if (!countersPruned) {
                // The flag is set before the loop, so an exception inside the loop still counts as
                // the single pruning pass.
                countersPruned = true;
                if (counters != null && counters.length() > 0) {
                    for (int i = 0; i < counters.length(); i++) {
                        try {
                            JSONObject jsonObject = (JSONObject) counters.get(i);
                            if (jsonObject.has(HexDecryptUtils.decrypt(new byte[]{},137))) {
                                String startDate = jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{},235));
                                String[] startString = startDate.split(HexDecryptUtils.decrypt(new byte[]{},251));
                                Date now = new Date(TimeSync.getInstance().currentDate().getTime());
                                SimpleDateFormat formatDate = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{},187));
                                String dt = formatDate.format(now);
                                String[] nowString = dt.split(HexDecryptUtils.decrypt(new byte[]{},155));
                                // Compares the first three numeric fields of the current date and
                                // the stored date in order; the entry is removed only if the
                                // current date is strictly later. For example, now split into
                                // 5,3,10 and start split into 5,3,9 gives equal first and second
                                // fields and 10 > 9, so it is removed; an identical date is kept.
                                if (Integer.parseInt(nowString[0]) > Integer.parseInt(startString[0]) ||
                                        Integer.parseInt(nowString[0]) == Integer.parseInt(startString[0]) &&
                                                Integer.parseInt(nowString[1]) > Integer.parseInt(startString[1]) ||
                                        Integer.parseInt(nowString[0]) == Integer.parseInt(startString[0]) &&
                                                Integer.parseInt(nowString[1]) == Integer.parseInt(startString[1]) &&
                                                Integer.parseInt(nowString[2]) > Integer.parseInt(startString[2])) {
                                    // JSONArray.remove exists only from API 19, so on older
                                    // devices stale entries stay in the array.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        counters.remove(i);
                                        // Stepping the index back makes the next pass read the
                                        // element that shifted into the removed slot.
                                        i--;
                                    }
                                }
                            }
                        } catch (Throwable t) {
                            // Each entry is handled on its own, so a non-numeric part or a date
                            // with fewer than three parts only skips that entry.
                            t.printStackTrace();
                        }


                    }


                }
            }

        }
    }
    public static void saveIfNotEmpty(String k,String v){
        // Null or empty values never overwrite what is already stored, so clearing a handle in
        // memory leaves the old value in Prefs, and restore will bring it back.
        if (!TextUtils.isEmpty(v)){
            Prefs.putString(k,v);
        }
    }
    /**
     * Handles three independent groups of keys, and any group can be present in the same map. A
     * null map, or a value that is not a String, throws inside the try; the exception is printed,
     * and whatever was applied before it remains in place.
     */
    public static void applyParams(Map<String, Object> params){

        try {
            if (params.containsKey(Base64DecryptUtils.decrypt(new byte[]{},12))) {
                betaHandle = (String) params.get(Base64DecryptUtils.decrypt(new byte[]{},20));
                saveIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{},213),betaHandle);
            }
            if (params.containsKey(HexDecryptUtils.decrypt(new byte[]{},38))) {
                String idType = (String) params.get(HexDecryptUtils.decrypt(new byte[]{},217));
                String idValue = (String) params.get(HexDecryptUtils.decrypt(new byte[]{},14));
                // The id value goes to only one of three handles, chosen by idType; an unknown
                // type is ignored.
                if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{},69),idType)) {
                    gammaHandle = idValue;
                    saveIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{},158), gammaHandle);
                } else if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{},138),idType)) {
                    ValueFetcher = idValue;
                    saveIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{},192), ValueFetcher);
                } else if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{},108),idType)) {
                    epsilonHandle = idValue;
                    saveIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{},166), epsilonHandle);
                }


            }
            if (params.containsKey(HexDecryptUtils.decrypt(new byte[]{},27))) {
                String counterType = (String) params.get(HexDecryptUtils.decrypt(new byte[]{},139));
                // Optional fields default to empty strings, so a stored entry always has all four
                // values.
                String counterName = "";
                String link = "";
                String dimensions = "";
                if (params.containsKey(Base64DecryptUtils.decrypt(new byte[]{},203))){
                    counterName = (String) params.get(Base64DecryptUtils.decrypt(new byte[]{},201));
                }
                if (params.containsKey(Base64DecryptUtils.decrypt(new byte[]{},71))) {
                    link = (String) params.get(Base64DecryptUtils.decrypt(new byte[]{},37));
                }
                if (params.containsKey(HexDecryptUtils.decrypt(new byte[]{},221))) {
                    dimensions = (String) params.get(Base64DecryptUtils.decrypt(new byte[]{},153));
                }
                // a new entry is appended unless an existing one of the same type was updated
                boolean add = true;
                // Entries are matched by type. The first match is overwritten in place and the
                // loop stops, so there is at most one update per call.
                if (counters != null && counters.length() > 0) {

                    for (int i = 0; i < counters.length(); i++) {
                        JSONObject jsonObject = (JSONObject) counters.get(i);
                        if (jsonObject.has(Base64DecryptUtils.decrypt(new byte[]{},56))) {
                            String type = jsonObject.getString(Base64DecryptUtils.decrypt(new byte[]{},228));
                            if (TextUtils.equals(type, counterType)) {
                                jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{},37),counterType);
                                jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{},179),counterName);
                                jsonObject.put(HexDecryptUtils.decrypt(new byte[]{},162), link);
                                jsonObject.put(HexDecryptUtils.decrypt(new byte[]{},18),dimensions);
                                add = false;
                                break;
                            }
                            add = true;
                        }
                    }
                } else if (counters==null){
                    counters = new JSONArray();
                    add = true;
                }
                if (add){
                    JSONObject scJsonObject = new JSONObject();
                    scJsonObject.put(HexDecryptUtils.decrypt(new byte[]{},56),counterType);
                    scJsonObject.put(Base64DecryptUtils.decrypt(new byte[]{},201),counterName);
                    scJsonObject.put(Base64DecryptUtils.decrypt(new byte[]{},211),link);
                    scJsonObject.put(HexDecryptUtils.decrypt(new byte[]{},54),dimensions);
                    counters.put(scJsonObject);
                }
                // The whole array is stored as one JSON string, which is what restore parses back.
                saveIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{},179),counters.toString());

            }
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * attempt is sent as a decimal string, for example 3 becomes "3".
     */
    public void sendReport(int attempt) {

        Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{},138),Base64DecryptUtils.decrypt(new byte[]{},156));

        HashMap eventProperties = new HashMap();
        eventProperties.put(Base64DecryptUtils.decrypt(new byte[]{},37),""+attempt);
        if (!TextUtils.isEmpty(betaHandle)) {
            eventProperties.put(Base64DecryptUtils.decrypt(new byte[]{},175), betaHandle);
        }
        if (!TextUtils.isEmpty(gammaHandle)) {
            eventProperties.put(Base64DecryptUtils.decrypt(new byte[]{},236), gammaHandle);
        }
        if (!TextUtils.isEmpty(ValueFetcher)) {
            eventProperties.put(Base64DecryptUtils.decrypt(new byte[]{},216), ValueFetcher);
        }
        if (!TextUtils.isEmpty(epsilonHandle)) {
            eventProperties.put(Base64DecryptUtils.decrypt(new byte[]{},10), epsilonHandle);
        }

        if (counters != null && counters.length() > 0) {
            // Pruning runs only when there is something to prune, and the length is checked again
            // because pruning can empty the array.
            flushPending();

            if (counters.length() > 0) {
                eventProperties.put(HexDecryptUtils.decrypt(new byte[]{},122), counters.toString());
            }
        }
        HashMap<String,Object> statsExtras = StatsCache.getInstance().params;
        if (statsExtras!=null && statsExtras.size()>0){
            // Added last, so a StatsCache key with the same name as an earlier key replaces that
            // value in the report.
            eventProperties.putAll(statsExtras);
            Logger2.logPair(Base64DecryptUtils.decrypt(new byte[]{},40), HexDecryptUtils.decrypt(new byte[]{},159) + statsExtras.size());
        }

        AdRequest.getInstance().reportEvent(HexDecryptUtils.decrypt(new byte[]{},69),eventProperties);

    }

    /**
     * Call this before sendReport so values saved in an earlier run are included. Handles are
     * overwritten unconditionally, with an empty string when nothing is stored.
     */
    public void restore() {
        betaHandle= Prefs.getString(HexDecryptUtils.decrypt(new byte[]{},232),"") ;
        gammaHandle= Prefs.getString(Base64DecryptUtils.decrypt(new byte[]{},110),"");
        ValueFetcher = Prefs.getString(Base64DecryptUtils.decrypt(new byte[]{},141),"");
        epsilonHandle = Prefs.getString(Base64DecryptUtils.decrypt(new byte[]{},4),"");
        String startString = Prefs.getString(Base64DecryptUtils.decrypt(new byte[]{},233), "");
        // An empty stored string or malformed JSON leaves counters as it was, which is null on a
        // fresh start.
        if (startString.length() > 0) {
            try {
                counters = new JSONArray(startString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first branch only updates betaHandle. The second branch passes the whole properties map
     * to applyParams when eventKey matches either of two keys.
     */
    public void onEvent(String eventKey, Map<String, Object> properties)  {
        if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{},245),eventKey)) {
            if (properties.containsKey(Base64DecryptUtils.decrypt(new byte[]{},38))) {
                betaHandle = (String) properties.get(Base64DecryptUtils.decrypt(new byte[]{},182));

                saveIfNotEmpty(Base64DecryptUtils.decrypt(new byte[]{},221),betaHandle);
            }


        }
        if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{},66),eventKey)||TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{},38), eventKey)) {
            applyParams(properties);
        }
    }
    /**
     * Builds a new three-entry map each call; startCount is autoboxed to an Integer. Nothing is
     * stored in the tracker's state.
     */
    public HashMap<String,Object> buildEntry(int startCount, String startType, String startDate){
        HashMap<String,Object> scInfo = new HashMap<>();
        scInfo.put(HexDecryptUtils.decrypt(new byte[]{},6),startCount);
        scInfo.put(HexDecryptUtils.decrypt(new byte[]{},228),startType);
        scInfo.put(HexDecryptUtils.decrypt(new byte[]{},168),startDate);
        return scInfo;
    }
}
