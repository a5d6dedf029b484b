/*
 * Collects device identifiers and traits: IMEI and MEID lists, subscriber ids, serial, a
 * content-resolver id, the advertising id, ROM channel and signature checks, region, screen size
 * and storage figures. Identifier reads are gated by PermissionChecker. They first try reflected
 * methods resolved once in the static initializer, then fall back to TelephonyManager calls.
 * Results are kept in static fields. Each hash getter first asks a raw-id getter, which fills the
 * shared cache through collectDeviceIds or readImeiCandidates. Getters treat an empty cached
 * string as absent, so a failed lookup repeats on each call. RomUtil handles signature and channel
 * reads, and GAIDClient queries the advertising id over a bound binder.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设备信息的获取
 */
public class DeviceUtil {
    private static final String staticTag = Base64DecryptUtils.decrypt(new byte[]{}, 50);

    /**
     * Reflected handles resolved once in the static initializer. Each stays null if its lookup
     * fails, and each user checks for null before invoking it.
     */
    private static Method systemPropertyGetMethod;
    private static Method imeiListMethod;
    private static Method slotMethod;
    private static Method slotImeiMethod;
    private static Method meidListMethod;
    /**
     * Receiver for the reflected list and slot methods, obtained from a static no-argument factory
     * call; null when that call fails, in which case invoking an instance method on it throws and
     * is caught by the caller.
     */
    private static Object serviceInstance;
    /**
     * Smallest and second-smallest entries of the sorted device-id list, written by
     * collectDeviceIds and read by getPrimaryImei and getSecondaryImei.
     */
    private static volatile String primaryImei;
    private static volatile String secondaryImei;
    /**
     * Set once the one-time device-id query has run, even when it found nothing, so deviceIdList
     * (possibly null or empty) is reused instead of querying again. It is only set after the
     * read-permission check passes.
     */
    private static volatile boolean imeiQueried = false;
    private static volatile List<String> deviceIdList;
    /**
     * Inclusive length bounds for isValidDeviceId, which checks subscriber ids: 6 to 15
     * characters.
     */
    public static final int MIN_DEVICE_ID_LENGTH = 6;
    public static final int MAX_IMEI_LENGTH = 15;

    /**
     * Exact lengths required by isValidImei (15) and isValidMeid (14).
     */
    private static final int IMEI_LENGTH = 15;
    private static final int MEID_LENGTH = 14;

    /**
     * Per-value caches for the public getters; each getter treats an empty string here as not yet
     * cached.
     */
    private static String cachedImei;
    private static String cachedUniqueId;
    private static String cachedSerial;
    private static String cachedGsfId;
    private static String cachedAdvertisingId;
    private static String cachedDeviceType;
    private static Boolean cachedRomCheck;
    private static String cachedImeiHashB;
    private static String cachedImeiHashD;
    private static String cachedSecondaryImeiHashD;
    private static String cachedImeiHashC;
    private static String cachedSecondaryImeiHashB;
    private static String cachedImeiHashF;
    private static String cachedSerialHashD;
    private static String cachedSerialHashB;
    private static String cachedImeiHashE;
    private static String cachedSerialHashC;
    private static String cachedSecondaryImeiHashC;

    static {
        // Each lookup has its own try, so one failing leaves the other handles usable; failures
        // are only logged.
        try {
            Class<?> systemPropertiesClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 227));
            systemPropertyGetMethod = systemPropertiesClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 126), String.class);
        } catch (Throwable cause) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 234),
                    HexDecryptUtils.decrypt(new byte[]{}, 240) + cause.getMessage());
        }

        // The factory result becomes serviceInstance. If a later getMethod throws, the handles
        // after it stay null while those assigned before it keep their values.
        try {
            Class<?> deviceInfoClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 188));
            Method getInstanceMethod = deviceInfoClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 63));
            serviceInstance = getInstanceMethod.invoke(null);
            imeiListMethod = deviceInfoClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{
                    52, 89, 84, 119, 117, 100, 83, 120, 50, 74, 84, 57, 106, 118, 111, 61, 10
            }, 134));
            meidListMethod = deviceInfoClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 30));
            slotImeiMethod = deviceInfoClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 169), int.class);
        } catch (Throwable cause) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 104),
                    HexDecryptUtils.decrypt(new byte[]{}, 145) + cause.getMessage());
        }

        try {
            // The per-slot getter is only looked up on API 21+, which matches readImeiList being
            // called only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Class<?> telephonyManagerClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 145));
                slotMethod = telephonyManagerClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 64), int.class);
            }
        } catch (Throwable cause) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 89),
                    Base64DecryptUtils.decrypt(new byte[]{}, 175) + cause.getMessage());
        }
    }

    /**
     * 获取缓存的第一个MEID，没有时重新读取
     */
    private static String loadImei(Context context) {
        String imeiValue;

        imeiValue = cachedImei;
        if (!TextUtils.isEmpty(imeiValue)) {
            return imeiValue;
        }

        // Relies on readImeiCandidates setting cachedImei as a side effect; the list it returns is
        // ignored. Nothing is stored on failure, so every call without an id repeats the full
        // query.
        readImeiCandidates(context);
        imeiValue = cachedImei;
        if (!TextUtils.isEmpty(imeiValue)) {
            return imeiValue;
        }
        return "";
    }

    /**
     * Android L(5.0)以上通过TelephonyManager接口获取IMEI/MEID列表
     *
     * @param context 上下文
     * @return IMEI/MEID列表
     */
    private static List<String> readImeiList(Context context) {
        String imei1;
        // Returns null only when slotMethod is missing or a call throws. An empty list means the
        // calls worked but no slot gave a 15-character id passing isValidImei. Slot 1 is read only
        // on isSpecialDevice devices, so other devices yield at most one entry.
        if (slotMethod != null) {
            try {
                List<String> imeiList = new ArrayList<>();
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 149));

                // 获取IMEI1
                imei1 = (String) slotMethod.invoke(telephony, 0);
                if (isValidImei(imei1)) {
                    imeiList.add(imei1);
                }

                if (isSpecialDevice()) {
                    String imei2 = (String) slotMethod.invoke(telephony, 1);
                    if (isValidImei(imei2)) {
                        imeiList.add(imei2);
                    }
                }
                return imeiList;
            } catch (Exception e) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 142),
                        Base64DecryptUtils.decrypt(new byte[]{}, 132) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Android L(5.0)以下通过TelephonyManager.getDeviceId()接口获取IMEI/MEID列表
     *
     * @param context 上下文
     * @return IMEI/MEID列表
     */
    @SuppressLint("MissingPermission")
    private static List<String> readDeviceIdList(Context context) {
        boolean isSpecialDevice;
        String imei1;
        String imei2;
        try {
            List<String> imeiList = new ArrayList<>();
            Class<?> telephonyCls = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 43));
            isSpecialDevice = isSpecialDevice();
            // Non-special devices read a single id from a static default-instance getter. Special
            // devices use two static per-slot getters with indices 0 and 1.
            if (!isSpecialDevice) {
                Method getDefaultMethod = telephonyCls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 189));
                TelephonyManager telephony = (TelephonyManager) getDefaultMethod.invoke(null);
                imei1 = telephony.getDeviceId();
                if (isValidImei(imei1)) {
                    imeiList.add(imei1);
                }
            } else {
                // Both slot ids are read before either is validated, so an exception while reading
                // slot 1 discards slot 0 as well and the method returns null.
                Method getSlotMethod = telephonyCls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 18), int.class);
                TelephonyManager telephony1 = (TelephonyManager) getSlotMethod.invoke(null, 0);
                imei1 = telephony1.getDeviceId();

                Method getSecondSlotMethod = telephonyCls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 82), int.class);
                TelephonyManager telephony2 = (TelephonyManager) getSecondSlotMethod.invoke(null, 1);
                imei2 = telephony2.getDeviceId();
                if (isValidImei(imei1)) {
                    imeiList.add(imei1);
                }
                if (isValidImei(imei2)) {
                    imeiList.add(imei2);
                }
            }

            return imeiList;
        } catch (Throwable cause) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 73),
                    HexDecryptUtils.decrypt(new byte[]{}, 175) + cause.getMessage());
        }
        return null;
    }

    /**
     * @return 通过系统服务接口或TelephonyManager接口获取的MEID列表
     */
    @SuppressLint("MissingPermission")
    private static List<String> readImeiCandidates(Context context) {
        String meid;
        // Without the permission nothing is read, null is returned and cachedImei is left as it
        // was.
        if (PermissionChecker.canReadImei(context)) {
            if (meidListMethod != null) {
                try {
                    List<String> imeiList = (List<String>) meidListMethod.invoke(serviceInstance);
                    // The service list is accepted only as a whole: it must be non-empty and every
                    // entry must be a valid 14-character MEID. One bad entry sends control to the
                    // TelephonyManager fallback below.
                    if (imeiList != null && imeiList.size() > 0 && !hasInvalidMeid(imeiList)) {
                        // Sorted in place so the lexically smallest entry becomes cachedImei. An
                        // unmodifiable list would throw here, which the catch turns into a
                        // fall-through to the fallback.
                        Collections.sort(imeiList);
                        cachedImei = imeiList.get(0);
                        return imeiList;
                    }
                } catch (Exception e) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 2),
                            HexDecryptUtils.decrypt(new byte[]{}, 193) + e.getMessage());
                }
            }
            try {
                Class<?> telephonyCls = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 60));
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 253));
                if (telephonyCls != null) {
                    // API 26+ and older versions use different reflected getters. Either result
                    // must still pass isValidMeid before it is cached and returned as a one-entry
                    // list.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Method getMeidMethod = telephonyCls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 15));
                        if (getMeidMethod != null) {
                            meid = (String) getMeidMethod.invoke(telephony);
                        } else {
                            meid = null;
                        }
                    } else {
                        Method getDeviceIdMethod = telephonyCls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 136));
                        if (getDeviceIdMethod != null) {
                            meid = (String) getDeviceIdMethod.invoke(telephony);
                        } else {
                            meid = null;
                        }
                    }
                } else {
                    meid = null;
                }
                if (isValidMeid(meid)) {
                    List<String> meids = new ArrayList<>();
                    meids.add(meid);
                    cachedImei = meid;
                    return meids;
                }
            } catch (Throwable cause) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 160),
                        HexDecryptUtils.decrypt(new byte[]{}, 143) + cause.getMessage());
            }
        }
        return null;
    }

    private static boolean isLargeScreen(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // Masks out the screen-size bits. Both LARGE and XLARGE pass, since XLARGE has the higher
        // constant.
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static boolean isPadDevice(Context context) {
        // The && binds tighter than ||. A television uiMode therefore counts as a pad with no
        // signature check, while a large screen counts only with the expected signature.
        return RomUtil.isOfficialSignature(context) && isLargeScreen(context) ||
                ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK)
                        == Configuration.UI_MODE_TYPE_TELEVISION);
    }

    /**
     * Public wrapper over the reflected property getter; it returns null when the handle is
     * missing or the call throws.
     */
    public static String getProperty(String key) {
        return getSystemProperty(key);
    }

    // 获取IMEI1的hash值
    public static String getImeiHashB(Context context) {
        // Hashes IMEI1 from getPrimaryImei with digestStringHex and caches it. An empty id stores
        // "", which fails the isEmpty test, so the next call looks the id up again.
        String imei1Md5 = cachedImeiHashB;
        if (!TextUtils.isEmpty(imei1Md5)) {
            return imei1Md5;
        }
        String primary = getPrimaryImei(context);
        if (!TextUtils.isEmpty(primary)) {
            imei1Md5 = HashUtils.digestStringHex(primary);
        } else {
            imei1Md5 = "";
        }
        cachedImeiHashB = imei1Md5;
        return imei1Md5;
    }

    /**
     * Same flow as getImeiHashB, hashing with digestStringHexLower into cachedImeiHashC.
     */
    public static String getImeiHashC(Context context) {
        String imeiMd5 = cachedImeiHashC;
        if (!TextUtils.isEmpty(imeiMd5)) {
            return imeiMd5;
        }
        String primary = getPrimaryImei(context);
        if (!TextUtils.isEmpty(primary)) {
            imeiMd5 = HashUtils.digestStringHexLower(primary);
        } else {
            imeiMd5 = "";
        }
        cachedImeiHashC = imeiMd5;
        return imeiMd5;
    }

    /**
     * Same flow as getImeiHashB, hashing with digestStringAltHex into cachedImeiHashD.
     */
    public static String getImeiHashD(Context context) {
        String imeiH = cachedImeiHashD;
        if (!TextUtils.isEmpty(imeiH)) {
            return imeiH;
        }
        String primary = getPrimaryImei(context);
        if (!TextUtils.isEmpty(primary)) {
            imeiH = HashUtils.digestStringAltHex(primary);
        } else {
            imeiH = "";
        }
        cachedImeiHashD = imeiH;
        return imeiH;
    }

    // 获取IMEI2
    public static String getSecondaryImei(Context context) {
        // collectDeviceIds sets secondaryImei only when the sorted list has two or more entries,
        // so a device reporting a single id gets "" here.
        String imei2 = secondaryImei;
        if (!TextUtils.isEmpty(imei2)) {
            return imei2;
        }
        collectDeviceIds(context);
        imei2 = secondaryImei;
        if (!TextUtils.isEmpty(imei2)) {
            return imei2;
        }
        return "";
    }

    // 获取IMEI2的hash值
    public static String getSecondaryImeiHashB(Context context) {
        // Hashes IMEI2 with digestStringHex; an empty IMEI2 stores "" and is retried on the next
        // call.
        String imei2M = cachedSecondaryImeiHashB;
        if (!TextUtils.isEmpty(imei2M)) {
            return imei2M;
        }
        String imei2 = getSecondaryImei(context);
        if (!TextUtils.isEmpty(imei2)) {
            imei2M = HashUtils.digestStringHex(imei2);
        } else {
            imei2M = "";
        }
        cachedSecondaryImeiHashB = imei2M;
        return imei2M;
    }

    /**
     * IMEI2 hashed with digestStringHexLower, cached in cachedSecondaryImeiHashC.
     */
    public static String getSecondaryImeiHashC(Context context) {
        String imeiHashC2 = cachedSecondaryImeiHashC;
        if (!TextUtils.isEmpty(imeiHashC2)) {
            return imeiHashC2;
        }
        String imei2 = getSecondaryImei(context);
        if (!TextUtils.isEmpty(imei2)) {
            imeiHashC2 = HashUtils.digestStringHexLower(imei2);
        } else {
            imeiHashC2 = "";
        }
        cachedSecondaryImeiHashC = imeiHashC2;
        return imeiHashC2;
    }

    /**
     * IMEI2 hashed with digestStringAltHex, cached in cachedSecondaryImeiHashD.
     */
    public static String getSecondaryImeiHashD(Context context) {
        String imeiHashD2 = cachedSecondaryImeiHashD;
        if (!TextUtils.isEmpty(imeiHashD2)) {
            return imeiHashD2;
        }

        String imei2 = getSecondaryImei(context);
        if (!TextUtils.isEmpty(imei2)) {
            imeiHashD2 = HashUtils.digestStringAltHex(imei2);
        } else {
            imeiHashD2 = "";
        }

        cachedSecondaryImeiHashD = imeiHashD2;
        return imeiHashD2;
    }

    /**
     * Hashes the MEID from loadImei, not an entry of the IMEI list, with digestStringHex.
     */
    public static String getImeiHashE(Context context) {
        String meidM = cachedImeiHashE;
        if (!TextUtils.isEmpty(meidM)) {
            return meidM;
        }
        String meid = loadImei(context);
        if (!TextUtils.isEmpty(meid)) {
            meidM = HashUtils.digestStringHex(meid);
        } else {
            meidM = "";
        }
        cachedImeiHashE = meidM;
        return meidM;
    }

    /**
     * MEID from loadImei hashed with digestStringHexLower into cachedImeiHashF.
     */
    public static String getImeiHashF(Context context) {
        String meidHashC = cachedImeiHashF;
        if (!TextUtils.isEmpty(meidHashC)) {
            return meidHashC;
        }
        String meid = loadImei(context);
        if (!TextUtils.isEmpty(meid)) {
            meidHashC = HashUtils.digestStringHexLower(meid);
        } else {
            meidHashC = "";
        }
        cachedImeiHashF = meidHashC;
        return meidHashC;
    }

    public static String getUniqueId(Context context) {
        String uid = cachedUniqueId;
        if (!TextUtils.isEmpty(uid)) {
            return uid;
        }
        // Takes the channel string from RomUtil.getRomChannel. Only a non-empty result is cached,
        // so an empty channel is read again on every call.
        String uniqueId = RomUtil.getRomChannel(context);
        if (!TextUtils.isEmpty(uniqueId)) {
            cachedUniqueId = uniqueId;
            return uniqueId;
        }
        return "";
    }

    public static String getSerial(Context context) {
        String serial = cachedSerial;
        if (!TextUtils.isEmpty(serial)) {
            return serial;
        }
        // getSerialNumber also writes cachedSerial itself on success, so this assignment repeats
        // what it already stored.
        String serialNum = getSerialNumber(context);
        if (!TextUtils.isEmpty(serialNum)) {
            // 设置Serial
            cachedSerial = serialNum;
            return serialNum;
        }
        return "";
    }

    /**
     * Hashes the serial from getSerial with digestStringHex into cachedSerialHashC.
     */
    public static String getSerialHashC(Context context) {
        String serialHashB = cachedSerialHashC;
        if (!TextUtils.isEmpty(serialHashB)) {
            return serialHashB;
        }
        String ser = getSerial(context);
        if (!TextUtils.isEmpty(ser)) {
            serialHashB = HashUtils.digestStringHex(ser);
        } else {
            serialHashB = "";
        }
        cachedSerialHashC = serialHashB;
        return serialHashB;
    }

    /**
     * Hashes the serial with digestStringHexLower into cachedSerialHashD.
     */
    public static String getSerialHashD(Context context) {
        String serialHashD = cachedSerialHashD;
        if (!TextUtils.isEmpty(serialHashD)) {
            return serialHashD;
        }
        String ser = getSerial(context);
        if (!TextUtils.isEmpty(ser)) {
            serialHashD = HashUtils.digestStringHexLower(ser);
        } else {
            serialHashD = "";
        }
        cachedSerialHashD = serialHashD;
        return serialHashD;
    }

    public static String getGsfId(Context context) {
        String deviceGsfId = cachedGsfId;
        if (!TextUtils.isEmpty(deviceGsfId)) {
            return deviceGsfId;
        }
        try {
            // First source is the type string the content resolver reports for a fixed URI. If it
            // is empty, a reflected static method taking the ContentResolver is tried next.
            String gsfId = context.getContentResolver().getType(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 168)));
            if (!TextUtils.isEmpty(gsfId)) {
                cachedGsfId = gsfId;
                return gsfId;
            }

            Class<?> gFrameworkClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 31));
            Method getStringMethod = gFrameworkClass.getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[]{}, 36), ContentResolver.class);
            Object obj = getStringMethod.invoke(null, context.getContentResolver());
            // Only a non-empty String result is accepted and cached. A throwable from either
            // source ends in "".
            if (obj instanceof String && !TextUtils.isEmpty((CharSequence) obj)) {
                cachedGsfId = (String) obj;
                return (String) obj;
            }
        } catch (Throwable throwable) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 222),
                    Base64DecryptUtils.decrypt(new byte[]{}, 202) + throwable.getMessage());
        }
        return "";
    }

    /**
     * 获取广告ID
     *
     * @param ctx 上下文
     */
    public static String getAdvertisingId(Context ctx) {
        String advertisingId = cachedAdvertisingId;
        if (!TextUtils.isEmpty(advertisingId)) {
            return advertisingId;
        }
        // The limit check runs before the id query and binds to the service on its own, so an
        // uncached call can bind twice. A limited result returns "" without caching, so the limit
        // is checked again on each call.
        if (GAIDClient.isLimitAdTrackingEnabled(ctx)) {
            return "";
        }
        // Each GAIDClient call can block the calling thread for up to 30 s while it waits for the
        // binder.
        advertisingId = GAIDClient.queryAdvertisingId(ctx);
        if (!TextUtils.isEmpty(advertisingId)) {
            cachedAdvertisingId = advertisingId;
            return advertisingId;
        }
        return "";
    }

    /**
     * 返回进行hash处理的MEID/IMEI列表
     */
    public static List<String> getHashedDeviceIds(Context context) {
        // May reuse the cached list from an earlier query. The hashes go into a new list, so the
        // cache keeps the raw ids. Empty entries are skipped, and the result is never null, only
        // possibly empty.
        List<String> deviceIds = collectDeviceIds(context);

        List<String> deviceIdHashList = new ArrayList<>();
        if (deviceIds != null && !deviceIds.isEmpty()) {
            for (int i = 0; i < deviceIds.size(); i++) {
                if (!TextUtils.isEmpty(deviceIds.get(i))) {
                    String deviceIdHash = HashUtils.digestStringHex(deviceIds.get(i));
                    deviceIdHashList.add(deviceIdHash);
                }
            }
        }
        return deviceIdHashList;
    }

    /**
     * 获取设备IMEI/MEID列表并缓存
     */
    @SuppressLint("MissingPermission")
    public static List<String> collectDeviceIds(Context context) {
        List<String> list = null;
        // Without permission the list stays null and imeiQueried stays false, so a later call made
        // after the permission is granted still runs the query.
        if (PermissionChecker.canReadImei(context)) {
            if (!imeiQueried) {
                // Sources are tried in order: the reflected service list first, then, if that is
                // null or empty, per-slot TelephonyManager reads on API 21+ or device-id reads
                // below it.
                list = getImeiListFromService();
                // 如果上面的接口返回为null，则使用TelephonyManager接口进行采集
                if (list == null || list.isEmpty()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        list = readImeiList(context);
                    } else {
                        list = readDeviceIdList(context);
                    }
                }
                // Stored even when null or empty, so a device with no readable id is not queried
                // again while the class stays loaded.
                deviceIdList = list;
                imeiQueried = true;
            } else {
                list = deviceIdList;
            }
        }
        if (list != null && !list.isEmpty()) {
            // Sorts the shared cached list in place on every call, and lexical order decides
            // IMEI1. For example, [869…7, 861…3] sorts to [861…3, 869…7], making 861…3 primary.
            Collections.sort(list);
            // 缓存IMEI1
            primaryImei = list.get(0);
            // With a single entry, secondaryImei keeps whatever value it already had; it is never
            // cleared here.
            if (list.size() >= 2) {
                // 缓存IMEI2
                secondaryImei = list.get(1);
            }
        }
        return list;
    }

    /**
     * 返回进行hash处理的MEID列表字符串
     */
    public static String getHashedImeiString(Context context) {
        try {
            // Re-runs readImeiCandidates on every call instead of using the cache, which also
            // refreshes cachedImei. Entries are ordered with StringComparator, replaced in place
            // by hashNonEmptyString, and rendered by List.toString in "[h1, h2]" form. A null list
            // or any throwable gives "".
            List<String> imeiList = readImeiCandidates(context);
            if (imeiList != null) {
                Collections.sort(imeiList, new StringComparator());
                for (int i = 0; i < imeiList.size(); i++) {
                    String md5Imei = HashUtils.hashNonEmptyString(imeiList.get(i));
                    imeiList.set(i, md5Imei);
                }
                return imeiList.toString();
            }
        } catch (Throwable throwable) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 92),
                    Base64DecryptUtils.decrypt(new byte[]{}, 32),
                    throwable);
        }
        return "";
    }

    /**
     * 获取SubscriberId列表
     */
    @SuppressLint("MissingPermission")
    public static List<String> getSubscriberIds(Context context) {
        boolean isSpecial;
        String subscriberId1;
        String subscriberId2;
        String subscriberId;
        // Returns null when the permission is missing, on a SecurityException or on any other
        // throwable; otherwise it returns a list, which may be empty.
        if (!PermissionChecker.canReadPhoneInfo(context)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        try {
            isSpecial = isSpecialDevice();
            // Special devices always get exactly two entries in slot order, with an invalid id
            // replaced by "" so positions stay fixed. Other devices get zero or one entry from the
            // default TelephonyManager.
            if (isSpecial) {
                Class<?> cls = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 255));
                // API 22+ resolves subscription ids per slot through SubscriptionManager, using
                // the pre-29 helper below API 29 and the other helper from 29 up. Older versions
                // use static per-slot TelephonyManager getters.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 160));
                    SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 248));
                    Class<?> subManager = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 180));
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        subscriberId1 = getSlotSubscriberIdsPre29(cls, subManager, telephonyManager, subscriptionManager)[0];
                        subscriberId2 = getSlotSubscriberIdsPre29(cls, subManager, telephonyManager, subscriptionManager)[1];
                    } else {
                        subscriberId1 = getSlotSubscriberIdsPost28(cls, subManager, telephonyManager, subscriptionManager)[0];
                        subscriberId2 = getSlotSubscriberIdsPost28(cls, subManager, telephonyManager, subscriptionManager)[1];
                    }
                } else {
                    TelephonyManager telephonyManager1 = (TelephonyManager) cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 230), Integer.TYPE).invoke(null, 0);
                    subscriberId1 = telephonyManager1.getSubscriberId();
                    TelephonyManager telephonyManager2 = (TelephonyManager) cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 18), Integer.TYPE).invoke(null, 1);
                    subscriberId2 = telephonyManager2.getSubscriberId();
                }
                // isValidDeviceId rejects null, so a slot a helper could not fill also becomes "".
                if (!isValidDeviceId(subscriberId1)) {
                    subscriberId1 = "";
                }
                list.add(subscriberId1);
                if (!isValidDeviceId(subscriberId2)) {
                    subscriberId2 = "";
                }
                list.add(subscriberId2);
            } else {
                TelephonyManager telephonyManager3 = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 219));
                subscriberId = telephonyManager3.getSubscriberId();
                if (isValidDeviceId(subscriberId)) {
                    list.add(subscriberId);
                }
            }
        } catch (SecurityException e2) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 188),
                    Base64DecryptUtils.decrypt(new byte[]{}, 178));
            return null;
        } catch (Throwable cause) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 239),
                    HexDecryptUtils.decrypt(new byte[]{}, 221) + cause.getMessage());
            return null;
        }
        return list;
    }

    /**
     * 获取设备序列号
     */
    @SuppressLint("MissingPermission")
    public static String getSerialNumber(Context context) {
        String serial = null;

        // API 26+ reads the serial through a reflected static getter, and only with phone-info
        // permission. Older versions take Build.SERIAL directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (PermissionChecker.canReadPhoneInfo(context)) {
                try {
                    Method getSerialMethod = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 171)).getMethod(HexDecryptUtils.decrypt(new byte[]{}, 243));
                    if (getSerialMethod != null) {
                        serial = (String) getSerialMethod.invoke(null);
                    }
                } catch (Throwable cause) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 224),
                            HexDecryptUtils.decrypt(new byte[]{}, 85) + cause.getMessage());
                }
            }
        } else {
            serial = Build.SERIAL;
        }

        // Rejects empty values and one fixed placeholder string. An accepted value is also written
        // to cachedSerial, so later getSerial calls skip this method.
        if (!TextUtils.isEmpty(serial) && !Base64DecryptUtils.decrypt(new byte[]{}, 143).equals(serial)) {
            cachedSerial = serial;
            return serial;
        }
        return "";
    }

    /**
     * 返回进行hash加密的SubscriberIds
     */
    public static String getHashedSubscriberIds(Context context) {
        try {
            // Each entry, including the "" placeholders for empty slots, is replaced in place by
            // hashNonEmptyString and then rendered by List.toString. A null list gives "".
            List<String> subscriberIds = getSubscriberIds(context);
            if (subscriberIds != null) {
                for (int i = 0; i < subscriberIds.size(); i++) {
                    String md5Str = HashUtils.hashNonEmptyString(subscriberIds.get(i));
                    subscriberIds.set(i, md5Str);
                }
                return subscriberIds.toString();
            }
        } catch (Throwable cause) {
            Logger2.error(Logger2.buildTag(HexDecryptUtils.decrypt(new byte[]{}, 220)),
                    Base64DecryptUtils.decrypt(new byte[]{}, 105),
                    cause);
        }
        return "";
    }

    /**
     * 获取设备类型
     */
    public static String getDeviceType(Context ctx) {
        String deviceType = cachedDeviceType;
        if (!TextUtils.isEmpty(deviceType)) {
            return deviceType;
        }

        // On a positive region check, the fixed type string is cached and returned.
        if (isChinaRegion()) {
            return cachedDeviceType = Base64DecryptUtils.decrypt(new byte[]{}, 242);
        }

        // Only the pad result is written to cachedDeviceType. The other value is returned
        // uncached, so isChinaRegion and isPadDevice run again on the next call.
        return isPadDevice(ctx) ? cachedDeviceType = HexDecryptUtils.decrypt(new byte[]{}, 28) : HexDecryptUtils.decrypt(new byte[]{}, 13);
    }

    /**
     * 判断指定包的签名是否与预置签名一致
     */
    public static boolean isMiuiDevice(Context context) {
        Boolean isMiuiDev = cachedRomCheck;
        // A null Boolean marks not-yet-checked. After the first call the signature result, true or
        // false, is reused without asking PackageManager again.
        if (isMiuiDev == null) {
            isMiuiDev = RomUtil.isOfficialSignature(context);
        } else {
            return isMiuiDev;
        }
        cachedRomCheck = isMiuiDev;
        return isMiuiDev;
    }

    public static String getOaid(Context ctx) {
        // Delegates entirely to the OaidManager singleton; nothing is cached in this class.
        return OaidManager.getInstance().getOaid(ctx);
    }

    /**
     * 获取设备分辨率
     *
     * @return 分辨率字符串
     */
    public static String getScreenResolution(Context context) {
        WindowManager winMgr = (WindowManager) context
                .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 23));
        Display display = winMgr.getDefaultDisplay();

        Point point = new Point();
        // API 17+ uses getRealSize, which includes areas taken by system decorations. Older
        // versions use getSize, the area available to the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        // Height (point.y) is passed before width (point.x), so a 1080×2400 portrait screen puts
        // 2400 first in the formatted text.
        return String.format(HexDecryptUtils.decrypt(new byte[]{}, 130),
                Integer.valueOf(point.y), Integer.valueOf(point.x));
    }

    public static String getPrimaryImei(Context context) {
        String imei = primaryImei;
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        // Triggers collectDeviceIds only while primaryImei is empty. Once that query has run,
        // later calls reuse deviceIdList instead of reading the hardware again.
        collectDeviceIds(context);
        imei = primaryImei;
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        return "";
    }

    private static String getSystemProperty(String key) {
        String value = null;
        try {
            if (systemPropertyGetMethod != null) {
                // String.valueOf turns a null return into the four-letter text null. The method
                // returns a real null only when the handle is missing or the call throws.
                value = String.valueOf(systemPropertyGetMethod.invoke(null, key));
            }
        } catch (Exception cause) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 214),
                    HexDecryptUtils.decrypt(new byte[]{}, 135) + cause.getMessage());
        }
        return value;
    }

    private static boolean isValidImei(String imei) {
        // Requires exactly 15 characters and no match against a fixed pattern.
        return imei != null
                && imei.length() == IMEI_LENGTH
                && !imei.matches(Base64DecryptUtils.decrypt(new byte[]{}, 177));
    }

    private static boolean isValidMeid(String meid) {
        // Requires exactly 14 characters and no match against a fixed pattern.
        return meid != null
                && meid.length() == MEID_LENGTH
                && !meid.matches(Base64DecryptUtils.decrypt(new byte[]{}, 252));
    }

    private static boolean isValidDeviceId(String deviceId) {
        // Accepts lengths 6 to 15 inclusive, minus a fixed pattern; used for subscriber ids, whose
        // lengths vary.
        return deviceId != null
                && deviceId.length() >= MIN_DEVICE_ID_LENGTH
                && deviceId.length() <= MAX_IMEI_LENGTH
                && !deviceId.matches(HexDecryptUtils.decrypt(new byte[]{}, 22));
    }

    public static String getOsName() {
        try {
            String osName = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 101));
            // TextUtils.isEmpty counts null as empty, so a missing property also falls back to
            // Build.MODEL.
            return TextUtils.isEmpty(osName) ? getDeviceModel() : osName;
        } catch (Exception cause) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 5),
                    Base64DecryptUtils.decrypt(new byte[]{}, 206),
                    cause);
        }
        return "";
    }

    /**
     * 获取device属性，取不到时返回Build.DEVICE
     */
    public static String getDeviceName() {
        try {
            // Reads through SystemPropertiesUtil with an empty default and substitutes
            // Build.DEVICE when the value is empty; "" is returned only if the read throws.
            String device = SystemPropertiesUtil.get(Base64DecryptUtils.decrypt(new byte[]{}, 159), "");
            return TextUtils.isEmpty(device) ? Build.DEVICE : device;
        } catch (Exception cause) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 148),
                    Base64DecryptUtils.decrypt(new byte[]{}, 81),
                    cause);
        }
        return "";
    }

    /**
     * 获取ROM版本号
     */
    public static String getRomVersion() {
        return SystemPropertiesUtil.get(HexDecryptUtils.decrypt(new byte[]{}, 80), "");
    }

    public static String getMiuiVersion() {
        String miUIVersion = "";
        try {
            // A failed read is logged and leaves the empty default as the result.
            miUIVersion = SystemPropertiesUtil.get(Base64DecryptUtils.decrypt(new byte[]{}, 19), "");
        } catch (Exception cause) {
            Logger2.error(Logger2.buildTag(Base64DecryptUtils.decrypt(new byte[]{}, 125)),
                    HexDecryptUtils.decrypt(new byte[]{}, 239),
                    cause);
        }
        return miUIVersion;
    }

    public static String getHardwareProperty() {
        return DeviceUtil.getProperty(HexDecryptUtils.decrypt(new byte[]{}, 72));
    }

    /**
     * 获取设备制造商名称
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    private static boolean isChinaRegion() {
        try {
            // First source is a public static boolean field of a reflected class. If the class or
            // field is missing, or the field holds null and the unboxing throws, control moves on
            // to the second source.
            Class<?> miuiBuild = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 202));
            if (miuiBuild != null) {
                Field isEEARegion = miuiBuild.getField(Base64DecryptUtils.decrypt(new byte[]{}, 177));
                return (Boolean) isEEARegion.get(null);
            }
        } catch (Throwable cause) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 220),
                    HexDecryptUtils.decrypt(new byte[]{}, 51) + cause.getMessage());
        }

        try {
            // Second source is a reflected static get(String, boolean) called with default false.
            // Any failure there leaves the method returning false.
            Class<?> systemProperties = Class.forName(Base64DecryptUtils.decrypt(new byte[]{
                    53, 73, 51, 52, 107, 98, 47, 75, 118, 116, 101, 55, 108, 100, 79, 50, 49, 54, 80, 87, 112, 77, 71, 82, 56, 73, 76, 120, 108, 79, 89, 61, 10
            }, 137));
            if (systemProperties != null) {
                Method getMethod = systemProperties.getMethod(Base64DecryptUtils.decrypt(new byte[]{
                        107, 102, 83, 65, 119, 113, 51, 67, 114, 115, 117, 113, 120, 65, 61, 61, 10
                }, 246), String.class, boolean.class);
                return (Boolean) getMethod.invoke(null, HexDecryptUtils.decrypt(new byte[]{}, 137), false);
            }
        } catch (Throwable cause) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 150),
                    Base64DecryptUtils.decrypt(new byte[]{}, 97) + cause.getMessage());
        }
        return false;
    }

    private static boolean hasInvalidImei(List<String> imeiList) {
        // Returns true as soon as one entry fails. An empty list yields false, which is why
        // callers also check the size.
        for (String imei : imeiList) {
            if (!isValidImei(imei)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasInvalidMeid(List<String> meidList) {
        // Same scan as hasInvalidImei, using isValidMeid.
        for (String meid : meidList) {
            if (!isValidMeid(meid)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> getImeiListFromService() {
        // Returns null when the handle is missing, the device matches isBlacklistedDevice, the
        // call throws, or the list is empty or holds any id failing isValidImei. A null result
        // tells collectDeviceIds to use TelephonyManager.
        if (imeiListMethod == null) {
            return null;
        }
        if (isBlacklistedDevice()) {
            return null;
        }
        try {
            List<String> imeiList = (List<String>) imeiListMethod.invoke(serviceInstance);
            if (imeiList != null && imeiList.size() > 0 && !hasInvalidImei(imeiList)) {
                return imeiList;
            }
        } catch (Exception cause) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 13),
                    Base64DecryptUtils.decrypt(new byte[]{}, 212) + cause.getMessage());
        }
        return null;
    }

    /**
     * 按系统属性或设备名判断是否需要按双卡方式读取
     */
    private static boolean isSpecialDevice() {
        // True when one system property equals a fixed value, or when Build.DEVICE equals one of
        // seven fixed names. The result selects two-slot reading in readImeiList, readDeviceIdList
        // and getSubscriberIds. Nothing caches it, so each caller reads the property again.
        boolean specialBrand = HexDecryptUtils.decrypt(new byte[]{}, 221)
                .equals(getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 35)));
        if (specialBrand) {
            return true;
        }
        String device = Build.DEVICE;
        return Base64DecryptUtils.decrypt(new byte[]{}, 152).equals(device)
                || Base64DecryptUtils.decrypt(new byte[]{}, 113).equals(device)
                || Base64DecryptUtils.decrypt(new byte[]{}, 38).equals(device)
                || Base64DecryptUtils.decrypt(new byte[]{}, 212).equals(device)
                || HexDecryptUtils.decrypt(new byte[]{}, 216).equals(device)
                || HexDecryptUtils.decrypt(new byte[]{}, 128).equals(device)
                || HexDecryptUtils.decrypt(new byte[]{}, 140).equals(device);
    }

    public static void clearAdvertisingIdCache() {
        // Forces the next getAdvertisingId call to re-check the limit flag and query the service
        // again.
        cachedAdvertisingId = null;
    }

    private static String[] getSlotSubscriberIdsPre29(Class<?> deviceInfoCls, Class<?> subInfoCls, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
        String[] subscribers = new String[2];
        try {
            // Exactly API 21 uses long subscription ids and a long-parameter getter; later
            // versions use int ones.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                long[] subIds0 = (long[]) subInfoCls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 49), int.class).invoke(subscriptionManager, 0);
                subscribers[0] = (String) deviceInfoCls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 229), long.class).invoke(telephonyManager, subIds0[0]);
            } else {
                int[] subIds02 = (int[]) subInfoCls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 140), int.class).invoke(subscriptionManager, 0);
                subscribers[0] = (String) deviceInfoCls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 199), int.class).invoke(telephonyManager, subIds02[0]);
            }

            // When slot 0 gives no valid id and the service handles exist, both slots are taken
            // from slotImeiMethod instead, and slot 1 is never asked through SubscriptionManager.
            if (!isValidDeviceId(subscribers[0]) && slotImeiMethod != null && serviceInstance != null) {
                subscribers[0] = (String) slotImeiMethod.invoke(serviceInstance, 0);
                subscribers[1] = (String) slotImeiMethod.invoke(serviceInstance, 1);
                return subscribers;
            }
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                long[] subIds1 = (long[]) subInfoCls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 103), int.class).invoke(subscriptionManager, 1);
                subscribers[1] = (String) deviceInfoCls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 151), long.class).invoke(telephonyManager, subIds1[0]);
            } else {
                int[] subIds12 = (int[]) subInfoCls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 129), int.class).invoke(subscriptionManager, 1);
                subscribers[1] = (String) deviceInfoCls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 161), int.class).invoke(telephonyManager, subIds12[0]);
            }
        } catch (Exception e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 79),
                    Base64DecryptUtils.decrypt(new byte[]{}, 226) + e);
        }

        // An exception leaves the array partly filled with nulls, which getSubscriberIds turns
        // into "".
        return subscribers;
    }

    @SuppressLint("MissingPermission")
    private static String[] getSlotSubscriberIdsPost28(Class<?> deviceInfoCls, Class<?> subInfoCls, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
        String[] subscribers = new String[2];
        try {
            // Each slot has its own try, so a failure on slot 0 does not stop slot 1. An empty id
            // array throws on index 0 and is caught like any other failure.
            int[] subIds0 = (int[]) subInfoCls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 180), int.class).invoke(subscriptionManager, 0);
            if (subIds0 != null) {
                subscribers[0] = (String) deviceInfoCls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 57), int.class).invoke(telephonyManager, subIds0[0]);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 167),
                    HexDecryptUtils.decrypt(new byte[]{}, 75) + e);
        }

        try {
            int[] subIds1 = (int[]) subInfoCls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 14), int.class).invoke(subscriptionManager, 1);
            if (subIds1 != null) {
                subscribers[1] = (String) deviceInfoCls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 1), int.class).invoke(telephonyManager, subIds1[0]);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 115),
                    HexDecryptUtils.decrypt(new byte[]{}, 214) + e);
        }

        return subscribers;
    }

    private static boolean isBlacklistedDevice() {
        // Always false from API 21 up. Below that, the device matches by one of two Build.DEVICE
        // names, by a third name together with a property value (&& binds before ||), by one of
        // four hardware property values, or by Build.MODEL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        String device = Build.DEVICE;
        String hardware = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 121));

        return Base64DecryptUtils.decrypt(new byte[]{}, 91).equals(device)
                || HexDecryptUtils.decrypt(new byte[]{}, 218).equals(device)
                || Base64DecryptUtils.decrypt(new byte[]{}, 123).equals(device) && Base64DecryptUtils.decrypt(new byte[]{}, 237).equals(getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 56)))
                || HexDecryptUtils.decrypt(new byte[]{}, 189).equals(hardware)
                || HexDecryptUtils.decrypt(new byte[]{}, 37).equals(hardware)
                || HexDecryptUtils.decrypt(new byte[]{}, 179).equals(hardware)
                || HexDecryptUtils.decrypt(new byte[]{}, 195).equals(hardware)
                || Base64DecryptUtils.decrypt(new byte[]{}, 222).equals(Build.MODEL);
    }

    public static String getLocale() {
        // Locale.toString gives forms such as en_US, with an underscore between language and
        // country.
        return java.util.Locale.getDefault().toString();
    }

    public static String getProductName() {
        // Can return null, or the text null, as described for getSystemProperty.
        return getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 219));
    }

    // 将字节数向上取整到存储规格，返回以GB(10^9)为单位的值
    private static long roundStorageSize(long size) {
        // At 8e9 bytes or more, the whole number of gigabytes is raised to a power of two: 100e9
        // gives 100, log2 is about 6.64, the ceiling is 7, so 128e9. Below that the result is
        // truncated gigabytes plus one: 5.5e9 gives 5 + 1 = 6e9.
        long rounded = (size >= 8000000000L
                ? (long) Math.pow(2.0, Math.ceil(Math.log(size / 1000000000L) / Math.log(2.0)))
                : size / 1000000000L + 1L) * 1000000000L;
        // If truncating size to whole gigabytes leaves rounded below size, nextStorageSize
        // supplies the next step up instead. The result is returned in units of 10^9 bytes.
        return (rounded < size ? nextStorageSize(size) : rounded) / 1000000000L;
    }

    // 按 1,2,4...512 乘以 1000 的幂的序列找到不小于 size 的最小值
    private static long nextStorageSize(long size) {
        // Steps through 1, 2, 4 … 512, then 1000, 2000 … 512000, and so on, returning the first
        // product not below size. For example, 700 gives 1000 (1024 is never produced), and 64.5e9
        // gives 128e9. A size of 1 or less returns 1.
        long val = 1L;
        long pow = 1L;
        while (true) {
            long product = val * pow;
            if (product >= size) {
                return product;
            }
            val <<= 1;
            if (val > 512L) {
                pow *= 1000L;
                val = 1L;
            }
        }
    }

    public static long scaleStorageSize(long totalBytes) {
        // Divides by 1000 up to three times, each time only while the value exceeds 900, so the
        // unit depends on magnitude. For example, 32e9 becomes 32e6, then 32000, then 32, while
        // 2e12 stops at 2000 after three steps and 500 is returned unchanged. The cast truncates,
        // so 1.5e9 gives 1.
        float val = totalBytes;
        if (val > 900.0) {
            val /= 1000.0F;
        }
        if (val > 900.0) {
            val /= 1000.0F;
        }
        return (long) (val > 900.0 ? val / 1000.0F : val);
    }

    /**
     * 获取设备内部总存储空间（GB）
     */
    public static long getTotalStorageGb() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(sdcardDir.getPath());

        final long blockSize;
        final long totalBlocks;
        // The long StatFs getters exist from API 18; older versions use the int getters, whose
        // values are widened to long before multiplying.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            totalBlocks = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            totalBlocks = statFs.getBlockCount();
        }

        long totalBytes = blockSize * totalBlocks;

        // Divides by 2^30, so 64e9 bytes reports 59 (59.6 truncated), whereas getTotalStorageText
        // reports the same volume in decimal capacity steps.
        return totalBytes / (1024 * 1024 * 1024);
    }

    /**
     * 获取设备内部总存储空间(GB)，按存储规格取整
     */
    public static String getTotalStorageText() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(sdcardDir.getPath());

        final long blockSize;
        final long totalBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            totalBlocks = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            totalBlocks = statFs.getBlockCount();
        }

        long totalBytes = blockSize * totalBlocks;
        // Formats the decimal-gigabyte value from roundStorageSize; for example, 100e9 bytes gives
        // 128.
        return String.format(HexDecryptUtils.decrypt(new byte[]{}, 249), roundStorageSize(totalBytes));
    }

    /**
     * 获取设备内部可用空间
     */
    public static long getAvailableStorage() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(sdcardDir.getPath());

        final long blockSize;
        final long availBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            availBlocks = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            availBlocks = statFs.getAvailableBlocks();
        }

        long availBytes = blockSize * availBlocks;
        // Reports available space, not total, scaled by scaleStorageSize, so the unit varies with
        // magnitude.
        return scaleStorageSize(availBytes);
    }

    /**
     * 签名校验与刷机渠道读取
     */
    public static class RomUtil {
        /**
         * Compared with the first signature of a fixed package in isOfficialSignature.
         */
        private static final Signature expectedSignature =
                new Signature(Base64DecryptUtils.decrypt(new byte[]{}, 137));
        private static final String romPropertyName = Base64DecryptUtils.decrypt(new byte[]{}, 101);
        private static final String romPropertyKeyD = Base64DecryptUtils.decrypt(new byte[]{}, 126);
        private static final String romPropertyKeyE = HexDecryptUtils.decrypt(new byte[]{}, 45);
        private static final String romPropertyKeyAlt = Base64DecryptUtils.decrypt(new byte[]{}, 9);
        private static final String settingsKey = HexDecryptUtils.decrypt(new byte[]{}, 91);

        /**
         * Holds a one-element array, so a failed lookup (a null element) is cached too, and
         * PackageManager is asked only once.
         */
        private static Signature[] cachedSignatures;

        private RomUtil() {
        }

        /**
         * 判断指定包是否使用预置签名
         */
        public static boolean isOfficialSignature(Context context) {
            Signature[] currentSignature = cachedSignatures;
            if (currentSignature == null) {
                currentSignature = new Signature[1];
                currentSignature[0] = getSignature(context);
                cachedSignatures = currentSignature;
            }
            // Signature.equals compares the raw signature bytes, so only an exact match passes; a
            // null element gives false.
            return currentSignature[0] != null && currentSignature[0].equals(expectedSignature);
        }

        public static String getRomChannel(Context ctx) {
            // From API 17 a global setting is tried first. Any exception there is ignored, and the
            // property and file sources below follow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    ContentResolver cr = ctx.getContentResolver();
                    String rom = Settings.Global.getString(cr, HexDecryptUtils.decrypt(new byte[]{}, 9));
                    if (!TextUtils.isEmpty(rom)) {
                        return rom;
                    }
                } catch (Exception ignored) {
                }
            }

            try {
                String product = Build.PRODUCT;
                String hardware = DeviceUtil.getProperty(HexDecryptUtils.decrypt(new byte[]{}, 42));
                String miuiVersionCode = getMiuiVersionCode();

                // Grouping is (version code matches and product is neither of two names) or
                // product equals either of two other names.
                boolean isPrecuFromVersion = TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 226), miuiVersionCode)
                        && !HexDecryptUtils.decrypt(new byte[]{}, 180).equals(product) && !Base64DecryptUtils.decrypt(new byte[]{}, 1).equals(product)
                        || Base64DecryptUtils.decrypt(new byte[]{}, 83).equals(product)
                        || Base64DecryptUtils.decrypt(new byte[]{}, 199).equals(product);
                String channel;

                // Sources are chosen in order. One product reads a system property. A
                // product-and-hardware pair, or another product, reads the first line of one file.
                // The flag above selects a second file, and everything else reads a default file.
                if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 59), product)) {
                    channel = DeviceUtil.getProperty(Base64DecryptUtils.decrypt(new byte[]{}, 254));
                } else if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 187), product) && TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 94), hardware)
                        || TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 151), product)) {
                    channel = readFirstLine(HexDecryptUtils.decrypt(new byte[]{}, 161));
                } else if (isPrecuFromVersion) {
                    channel = readFirstLine(Base64DecryptUtils.decrypt(new byte[]{}, 15));
                } else {
                    channel = readFirstLine(Base64DecryptUtils.decrypt(new byte[]{}, 14));
                }
                // Whitespace is trimmed only from a non-empty result; an empty, null or failed
                // read returns "".
                if (!TextUtils.isEmpty(channel)) {
                    return channel.trim();
                }
            } catch (Exception e) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 184),
                        Base64DecryptUtils.decrypt(new byte[]{}, 219), e);
            }
            return "";
        }

        private static Signature getSignature(Context context) {
            Signature signature = null;
            try {
                // Requests the package's signatures with GET_SIGNATURES; any failure, including a
                // missing package, leaves null.
                signature = extractFirstSignature(
                        context.getPackageManager().getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{},
                                201), PackageManager.GET_SIGNATURES));
            } catch (Exception ignored) {
            }
            return signature;
        }

        private static Signature extractFirstSignature(PackageInfo packageInfo) {
            // Missing package info, a missing array or an empty array each give null.
            if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                return packageInfo.signatures[0];
            }
            return null;
        }

        private static String readFirstLine(String path) {
            BufferedReader is = null;
            String s = "";
            try {
                is = new BufferedReader(new InputStreamReader(new FileInputStream(path)), 512);
                String line2 = is.readLine();
                if (line2 != null) {
                    // An empty file (readLine gives null) and an empty first line both return "".
                    s = "" + line2;
                }
            } catch (Exception ex) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 6),
                        HexDecryptUtils.decrypt(new byte[]{}, 250),
                        ex);
            } finally {
                IoUtil.closeQuietly(is);
            }
            return s;
        }

        private static String getMiuiVersionCode() {
            String miuiVersionCode = "";
            try {
                Class<?> miuiBuild = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 183));
                Method get = miuiBuild.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 128));
                // Invoked with the Class object as receiver, which a static target ignores. Its
                // result is the object whose int getter is read next.
                Object miuiBuildOb = get.invoke(miuiBuild);
                Method getInt = miuiBuild.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 15));
                int versionResult = Integer.parseInt(String.valueOf(getInt.invoke(miuiBuildOb)));
                Class<?> miuiClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 192));
                // The version int is compared with four static fields read by getStaticFieldValue.
                // A missing field gives null, which String.valueOf turns into text that parseInt
                // rejects, so the outer catch returns "". No match also leaves "".
                if (versionResult == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(miuiClass, Base64DecryptUtils.decrypt(new byte[]{}, 151))))) {
                    miuiVersionCode = Base64DecryptUtils.decrypt(new byte[]{}, 132);
                } else if (versionResult == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(miuiClass, Base64DecryptUtils.decrypt(new byte[]{}, 214))))) {
                    miuiVersionCode = HexDecryptUtils.decrypt(new byte[]{}, 139);
                } else if (versionResult == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(miuiClass, Base64DecryptUtils.decrypt(new byte[]{}, 110))))) {
                    miuiVersionCode = HexDecryptUtils.decrypt(new byte[]{}, 193);
                } else if (versionResult == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(miuiClass, Base64DecryptUtils.decrypt(new byte[]{}, 175))))) {
                    miuiVersionCode = Base64DecryptUtils.decrypt(new byte[]{}, 116);
                }
            } catch (Throwable tr) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 31),
                        HexDecryptUtils.decrypt(new byte[]{}, 118) + tr.getMessage());
            }
            return miuiVersionCode;
        }

        private static <T> T getStaticFieldValue(Class<?> clz, String fieldName) {
            T var;
            try {
                // getDeclaredField finds fields declared on clz itself, not inherited ones.
                // setAccessible lets non-public fields be read, and get(null) reads a static
                // value. Any exception is logged and returns null. Because of the unchecked cast,
                // a wrong T only fails at the caller.
                Field field = clz.getDeclaredField(fieldName);
                field.setAccessible(true);
                var = (T) field.get(null);
            } catch (Exception ex) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 102),
                        Base64DecryptUtils.decrypt(new byte[]{}, 128), ex);
                var = null;
            }
            return var;
        }
    }

    public static class GAIDClient {
        private GAIDClient() {
        }

        public static String queryAdvertisingId(Context ctx) {
            // Checks for the provider package first, so no bind is attempted when it is absent.
            if (!isAdServicePresent(ctx)) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 93),
                        Base64DecryptUtils.decrypt(new byte[]{}, 103));
                return "";
            }

            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 110));
                intent.setPackage(HexDecryptUtils.decrypt(new byte[]{}, 37));
                if (!ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    return "";
                }
                // Blocks until onServiceConnected delivers the binder or 30 s pass. Connection
                // callbacks arrive on the main thread, so this method must run off it.
                AdvertisingInterface adInterface = new AdvertisingInterface(connection.waitForBinder());
                return adInterface.getAdvertisingIdFromRemote();
            } catch (Exception exception) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 131),
                        HexDecryptUtils.decrypt(new byte[]{}, 0),
                        exception);
                return "";
            } finally {
                // Unbinds on every path through the try, so each call opens and closes its own
                // connection.
                ctx.unbindService(connection);
            }
        }

        public static boolean isLimitAdTrackingEnabled(Context ctx) {
            // Uses the same bind flow as queryAdvertisingId but asks for the limit flag. A missing
            // package, refused bind or any failure reports false, meaning not limited.
            if (!isAdServicePresent(ctx)) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 74),
                        HexDecryptUtils.decrypt(new byte[]{}, 99));
                return false;
            }

            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 220));
                intent.setPackage(HexDecryptUtils.decrypt(new byte[]{}, 161));
                if (!ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    return false;
                }
                AdvertisingInterface adInterface = new AdvertisingInterface(connection.waitForBinder());
                // The true argument is written into the request parcel as the int 1.
                return adInterface.isLimitAdTrackingFromRemote(true);
            } catch (Exception exception) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 203),
                        Base64DecryptUtils.decrypt(new byte[]{}, 33),
                        exception);
                return false;
            } finally {
                ctx.unbindService(connection);
            }
        }

        private static boolean isAdServicePresent(Context ctx) {
            try {
                PackageManager packageManager = ctx.getPackageManager();
                // Presence means getPackageInfo did not throw NameNotFoundException; other runtime
                // exceptions propagate to the caller.
                packageManager.getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 245),
                        16384);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Proxy over a raw IBinder in the shape of a generated AIDL stub: each call writes the
         * interface token, transacts a fixed code and reads the reply.
         */
        public static final class AdvertisingInterface implements IInterface {
            private IBinder remoteBinder;

            public AdvertisingInterface(IBinder binder) {
                remoteBinder = binder;
            }

            @Override
            public IBinder asBinder() {
                return remoteBinder;
            }

            /**
             * 通过远程调用，获取AdId
             */
            public String getAdvertisingIdFromRemote() throws RemoteException {
                if (remoteBinder == null) {
                    return "";
                }

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 124));
                    // Code 1 is the id request; flags 0 make it a blocking two-way call.
                    remoteBinder.transact(1, data, reply, 0);
                    // readException rethrows a remote-side exception before the string is read.
                    // Both parcels are recycled in finally whatever happens.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * 通过远程调用，获取是否限制广告跟踪
             */
            public boolean isLimitAdTrackingFromRemote(boolean paramBoolean) throws RemoteException {
                if (remoteBinder == null) {
                    return false;
                }
                boolean isLimit = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 173));
                    data.writeInt(paramBoolean ? 1 : 0);
                    // Code 2 sends the int flag and reads back an int, where a nonzero value means
                    // limited.
                    remoteBinder.transact(2, data, reply, 0);
                    reply.readException();
                    isLimit = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return isLimit;
            }
        }

        /**
         * 用于和远程服务建立连接并获取IBinder
         */
        public static final class AdvertisingConnection implements ServiceConnection {
            /**
             * Handshake between the binding thread and the connection callback: onServiceConnected
             * stores the binder and notifies, and waitForBinder waits on the same monitor.
             */
            private static final int TIMEOUT_MS = 30 * 1000;

            /**
             * Set by onServiceDisconnected. When it is true and no binder is held, waitForBinder
             * skips the wait and returns null.
             */
            private boolean disconnected = false;

            private IBinder serviceBinder;

            private AdvertisingConnection() {
            }

            /**
             * 异步获取IBinder对象，最长时间30s
             *
             * @return IBinder对象
             * @throws InterruptedException 超时30s IBinder未初始化完成，会抛出该异常
             */
            public IBinder waitForBinder() throws InterruptedException {
                if (serviceBinder != null) {
                    return serviceBinder;
                }

                if (serviceBinder == null && !disconnected) {
                    synchronized (this) {
                        // Rechecked under the lock, because a binder delivered before the lock was
                        // taken would already have had its notifyAll fire.
                        if (serviceBinder == null) {
                            wait(TIMEOUT_MS);
                        }
                        // Still null after the wait means the 30 s timeout elapsed or the wait
                        // woke early. This is reported as InterruptedException, which both
                        // GAIDClient callers catch as Exception.
                        if (serviceBinder == null) {
                            throw new InterruptedException(Base64DecryptUtils.decrypt(new byte[]{}, 238));
                        }
                    }
                }
                return serviceBinder;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                synchronized (this) {
                    // Stores the binder and notifies under the same lock used by the wait, so a
                    // waiter cannot miss the wakeup.
                    serviceBinder = service;
                    notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                disconnected = true;
                serviceBinder = null;
            }
        }
    }
}
