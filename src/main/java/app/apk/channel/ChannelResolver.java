/*
 * Resolves the app's distribution channel by trying three sources in a fixed order: HumeSDK, then
 * TurboHelper, then a value read from the installed APK file through ApkFileReader. loadChannel
 * runs that chain once and memoizes its result in channel. resolveChannel instead returns
 * cachedChannel, which each source method writes as a side effect whenever it accepts a raw value.
 * Every source returns "" when it finds nothing usable, and strips a trailing "_<number>" from the
 * value it returns, while cachedChannel keeps the unstripped text. One instance is shared through
 * BaseSingleton's getInstance.
 */
package app.apk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;

import java.io.File;

import app.ads.model.BaseSingleton;
import com.xiaomi.onetrack.util.Logger2;
import app.util.ApkReader.ApkFiles.ApkFileReader;

public class ChannelResolver extends BaseSingleton {

    /**
     * Result of loadChannel; null means the source chain has not run yet, and after one run it is
     * never null.
     */
    public String channel = null;

    /**
     * Raw value from whichever source last accepted one, before suffix stripping; resolveChannel
     * turns null or empty into "".
     */
    public String cachedChannel = null;


    /**
     * Returns the application's sourceDir, or null when there is no ApplicationInfo or the lookup
     * throws, for example on a null context.
     */
    public static String getApkPath(Context context) {
        String apkPath = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;

            }
            apkPath = applicationInfo.sourceDir;

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return apkPath;
    }

    public static ChannelResolver sharedInstance() {
        return (ChannelResolver) getInstance(ChannelResolver.class);
    }




    /**
     * Loads only while cachedChannel is null; storing "" when no source set it keeps later calls
     * from loading again. The value returned is the unstripped raw one, so "store_12" comes back
     * as "store_12", not "store".
     */
    public String resolveChannel(Context context) {
        if (cachedChannel==null){
            loadChannel(context);
            if (TextUtils.isEmpty(cachedChannel)) {
                cachedChannel = "";
            }
        }

        return cachedChannel;
    }

    /**
     * A null context, a null answer or an empty answer from HumeSDK all yield "".
     */
    public final String getHumeChannel(Context context) {
        String humeChannel = "";

        try {
            if (context == null) {
                return humeChannel;
            }
            humeChannel = HumeSDK.getChannel(context);
            if (TextUtils.isEmpty(humeChannel)) {
                return "";
            }
            //重置channel
            if (humeChannel.length() > 0) {
                // Values longer than 30 characters are replaced by a fixed marker and are not
                // cached.
                if (humeChannel.length() > 30) {
                    return "error_csj";
                }
                // Cached before stripping, so cachedChannel keeps any numeric suffix.
                cachedChannel = humeChannel;
                // strip a numeric "_<n>" suffix
                if (humeChannel.contains("_")) {
                    // "store_12" splits into two parts and "12" parses, so "store" is returned.
                    // "a_b_1" has three parts and "store_x" fails to parse, so both stay
                    // unchanged.
                    String[] ignore = humeChannel.split("_");
                    if (ignore.length == 2) {
                        try {
                            Integer.parseInt(ignore[1]);
                            humeChannel = humeChannel.split("_")[0];
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return humeChannel;
    }

    /**
     * Same rules as getHumeChannel, with TurboHelper as the source and its own over-length marker.
     */
    public final String getKuaishouChannel(Context context) {
        String kuaishouChannel = "";

        try {
            if (context == null) {
                return kuaishouChannel;
            }
            kuaishouChannel = TurboHelper.getChannel(context);
            if (TextUtils.isEmpty(kuaishouChannel)) {
                return "";
            }
            //重置channel
            if (kuaishouChannel.length() > 0) {
                if (kuaishouChannel.length() > 30) {
                    return "error_kuaishou";
                }
                cachedChannel = kuaishouChannel;
                // strip a numeric "_<n>" suffix
                if (kuaishouChannel.contains("_")) {
                    String[] ignore = kuaishouChannel.split("_");
                    if (ignore.length == 2) {
                        try {
                            Integer.parseInt(ignore[1]);
                            kuaishouChannel = kuaishouChannel.split("_")[0];
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return kuaishouChannel;
    }

    /**
     * If the primary reader throws, "" is returned at once; if it returns null, the fallback
     * reader is tried on the same file.
     */
    public final String readChannelFromFile(File file) {
        String gdtChannel = "";
        try {
            gdtChannel = ApkFileReader.readChannel(file);
        } catch (Throwable e) {
            e.printStackTrace();
            return gdtChannel;
        }
        try {

            if (gdtChannel == null) {
                gdtChannel = ApkFileReader.readChannelFallback(file);
            }

            if (TextUtils.isEmpty(gdtChannel)) {

                return "";
            }
            // values of 10 or more characters are rejected
            if (gdtChannel.length() >= 10) {
                return "";
            }
            cachedChannel = gdtChannel;
            // strip a numeric "_<n>" suffix
            if (gdtChannel.contains("_")) {
                String[] ignore = gdtChannel.split("_");
                if (ignore.length == 2) {
                    try {
                        Integer.parseInt(ignore[1]);
                        gdtChannel = gdtChannel.split("_")[0];
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return gdtChannel;
    }

    /**
     * Returns "" when no APK path can be found; otherwise the result of readChannelFromFile.
     */
    public final String getChannelFromApk(Context context) {

        String apkStr = getApkPath(context);
        if (apkStr!=null){
            File apkLocation = new File(apkStr);
            return  readChannelFromFile(apkLocation);
        }

        return "";
    }

    public String loadChannel(Context context) {
        if (channel == null) {
            // try each source in turn until one yields a channel
            channel = getHumeChannel(context);
            Logger2.logPair("", "csj_channel: " + channel);

            if (TextUtils.isEmpty(channel)) {
                channel = getKuaishouChannel(context);
            }
            Logger2.logPair("", "kuaishou_channel: " + channel);

            if (TextUtils.isEmpty(channel)) {
                channel = getChannelFromApk(context);
            }
            Logger2.logPair("", "gdt_channel: " + channel);

            // The literal text "null" counts as no channel.
            if (!TextUtils.isEmpty(channel) && "null".equals(channel)) {
                channel = "";
            }
            // Ensures channel is non-null, so later calls skip the chain and return the stored
            // value.
            if (TextUtils.isEmpty(channel)) {
                channel = "";
            }
        }

        Logger2.logPair("", "channel: " + channel);


        return channel;
    }


}
