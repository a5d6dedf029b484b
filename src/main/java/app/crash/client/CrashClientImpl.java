/*
 * Implements the crash SDK client callbacks, logging what the SDK reports and answering its
 * requests for extra data in onGetCallbackInfo. That method loads a class by name at run time and
 * reads three private static fields: an entry list, a callback and a Context. It then picks a
 * branch by matching the type against decrypted strings. One branch turns the list into JSON, one
 * invokes a static method with the Context, and one asks the callback for text. Any failure ends
 * in null. onLogGenerated also passes the log type to CrashLogStore.
 */
package app.crash.client;

import android.content.Context;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import u8975u6b1au6b1au7e92u8975.u8975u8070u6b1au8070u8975.u8975u7e92u6b1au7e92.u8975u8975u8975u6b1au6b1a.CrashLogStore;
import com.xiaomi.onetrack.util.Logger2;

public class CrashClientImpl implements ICrashClient {
    /**
     * Only logs the title and both counts; they are not stored.
     */
    @Override
    public void onAddCrashStats(String title, int i, int i1) {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 194) + title + HexDecryptUtils.decrypt(new byte[]{}, 255) + i + HexDecryptUtils.decrypt(new byte[]{}, 57) + i1);
    }

    @Override
    public String onGetCallbackInfo(String type,boolean isSuccess){
        // Stays null if reflection fails before the list is read; the outer catch then yields
        // null.
        ArrayList entries=null;
        try {
            // Read the SDK's static state through reflection
            Class sdkClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 237));

            Field listField = sdkClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 239));
            listField.setAccessible(true);
            // get(null) reads a static field; a value that is not an ArrayList throws
            // ClassCastException, caught below.
            entries = (ArrayList)listField.get(null);
            Field fieldCrashCallback = sdkClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 161));
            fieldCrashCallback.setAccessible(true);
            UMCrashCallback umCrashCallback = (UMCrashCallback) fieldCrashCallback.get(null);
            Field fieldContext = sdkClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 212));
            fieldContext.setAccessible(true);
            Context context = (Context)fieldContext.get(null);

            // A null list is logged as size 0.
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 119) + (entries == null ? 0 : entries.size()) + HexDecryptUtils.decrypt(new byte[]{}, 213) + umCrashCallback + HexDecryptUtils.decrypt(new byte[]{}, 113) + context);
            if(HexDecryptUtils.decrypt(new byte[]{}, 129).equals(type)) {
                // A missing or empty list builds no JSON and falls through to the final return
                // null.
                if (entries != null && entries.size() > 0) {
                    String entriesJson;
                    try {
                        JSONObject json = new JSONObject();
                        json.put(Base64DecryptUtils.decrypt(new byte[]{}, 147), 0);
                        json.put(HexDecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 142));
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < entries.size(); i++) {
                            // A non-String element throws here, and the inner catch returns null.
                            String entry = (String) entries.get(i);
                            // Null entries are skipped, so three entries with one null give an
                            // array of two objects.
                            if (entry != null) {
                                JSONObject jo = new JSONObject();
                                jo.put(Base64DecryptUtils.decrypt(new byte[]{}, 27), entry);
                                array.put(jo);
                            }
                        }
                        json.put(HexDecryptUtils.decrypt(new byte[]{}, 45), array);
                        entriesJson = json.toString();
                    } catch (Throwable throwable) {
                        // Any failure while building the JSON returns null without logging it.
                        return null;
                    }
                    // A logging failure is swallowed so the JSON is still returned.
                    try{
                        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 127) + entriesJson);
                    }catch (Throwable throwable){
                    }

                    return entriesJson;
                }
            }else if(HexDecryptUtils.decrypt(new byte[]{}, 197).equals(type)){
                // Finds a static method taking a Context and calls it with the Context read above,
                // even if that Context is null.
                Method valueMethod = sdkClass.getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[]{}, 2), Context.class);
                valueMethod.setAccessible(true);
                String value = (String) valueMethod.invoke(null, context);
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 112) + value);
                return value;
            }else if(Base64DecryptUtils.decrypt(new byte[]{}, 172).equals(type)){
                // With no callback set, this type always answers null.
                if (umCrashCallback != null) {
                    String crashInfo = umCrashCallback.onCallback();
                    if (crashInfo == null) {
                        return null;
                    } else {
                        // The byte count uses the trimmed text in the default charset, but the
                        // untrimmed text is split. For example, 300 ASCII characters exceed 256
                        // and go to splitByByte.
                        if (crashInfo.trim().getBytes().length > 256) {
                            crashInfo = UMCrashUtils.splitByByte(crashInfo, 256);
                        }
                        return crashInfo;
                    }
                }
                return null;
            }
        } catch (Throwable throwable) {
            // Catches lookup, access, invocation and cast failures, prints the stack trace and
            // logs a message.
            throwable.printStackTrace();
            Logger2.logPair(HexDecryptUtils.decrypt(new byte[]{}, 242), HexDecryptUtils.decrypt(new byte[]{}, 202) + throwable);
        }
        // Reached for unmatched types, an empty list, or after a caught failure.
        return null;
    }

    @Override
    public void onLogGenerated(File file, String type){
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 233) + type + Base64DecryptUtils.decrypt(new byte[]{}, 233) + file.toString());
        // Only the type is recorded; the file is not passed on.
        CrashLogStore.recordLog(type);
    }

    @Override
    public void onClientProcessLogGenerated(String uuid, File logFile, String time) {
    }

    /**
     * Returns the same file, so no substitute file is supplied.
     */
    @Override
    public File onBeforeUploadLog(File logFile) {
        return logFile;
    }

    /**
     * Only logs the flag passed in.
     */
    @Override
    public void onCrashRestarting(boolean systemCurrentTimeMillis){
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 184), HexDecryptUtils.decrypt(new byte[]{}, 92) + systemCurrentTimeMillis);
    }
}
