/*
 * Small device and app helpers for decimal division, the screen size class, resource and manifest
 * meta-data lookup, network type labels and immersive full-screen mode. The methods are static and
 * independent of one another. Several return 0 or an empty string instead of throwing when the
 * context is null or a lookup fails.
 */
package ad.banner.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.math.BigDecimal;

public final class SystemUtils {

    public static double safeDivide(double d1, double d2, int digit) {
        // Double.toString gives the shortest decimal form, so 0.1 enters as exactly 0.1 rather
        // than its binary expansion.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(d1));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(d2));

        // digit is the result scale, with half-up rounding, so safeDivide(2, 3, 2) gives 0.67. A
        // zero divisor throws ArithmeticException, and NaN or infinite inputs make the BigDecimal
        // constructor throw NumberFormatException.
        return bigDecimal.divide(bigDecimal2, digit, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        // Size classes are ordered values, so large and extra-large pass while small, normal and
        // undefined fail.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getResourceId(Context context, String name, String defType) {
        int i = 0;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                Resources resources = pm.getResourcesForApplication(context.getPackageName());
                // getIdentifier returns 0 when no resource matches, the same value used for a null
                // context or an unknown package.
                i = resources.getIdentifier(name, defType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return i;
    }

    public static int getDefaultResourceId(Context context) {
        if (context != null) {
            // Looks up one fixed resource name and type in the app's own package.
            return getResourceId(context, Base64DecryptUtils.decrypt(new byte[]{},93), Base64DecryptUtils.decrypt(new byte[]{},13));
        }
        return 0;
    }


    public static String getNetworkType(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(HexDecryptUtils.decrypt(new byte[]{},23));
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // No active network, or one that is neither connected nor connecting, yields an empty
            // string.
            if (ni == null) {
                return "";
            }
            if (ni.isConnectedOrConnecting()) {
                String typeName = ni.getTypeName();
                // The type name is lowercased with the default locale and compared with one fixed
                // label, which maps to its own result.
                if (typeName.toLowerCase().equals(Base64DecryptUtils.decrypt(new byte[]{},127))) {
                    return Base64DecryptUtils.decrypt(new byte[]{},61);
                } else {
                    String subtypeName = HexDecryptUtils.decrypt(new byte[]{},195);
                    int networkType = ni.getSubtype();
                    // Each listed subtype code replaces the default label; unlisted codes such as
                    // 0, 1, 2, 4 and 11 return the default set just above.
                    switch (networkType) {
                        case 3:
                            subtypeName = HexDecryptUtils.decrypt(new byte[]{},178);
                            break;
                        case 5:
                            subtypeName = Base64DecryptUtils.decrypt(new byte[]{},60);
                            break;
                        case 6:
                            subtypeName = Base64DecryptUtils.decrypt(new byte[]{},21);
                            break;
                        case 7:
                            subtypeName = Base64DecryptUtils.decrypt(new byte[]{},18);
                            break;
                        case 8:
                            subtypeName = Base64DecryptUtils.decrypt(new byte[]{},19);
                            break;
                        case 9:
                            subtypeName = Base64DecryptUtils.decrypt(new byte[]{},15);
                            break;
                        case 10:
                            subtypeName = Base64DecryptUtils.decrypt(new byte[]{},92);
                            break;
                        case 12:
                            subtypeName = HexDecryptUtils.decrypt(new byte[]{},15);
                            break;
                        case 13:
                            subtypeName = HexDecryptUtils.decrypt(new byte[]{},36);
                            break;
                        case 14:
                            subtypeName = Base64DecryptUtils.decrypt(new byte[]{},177);
                            break;
                        case 15:
                            subtypeName = Base64DecryptUtils.decrypt(new byte[]{},32);
                            break;
                    }
                    return subtypeName;
                }
            }
        }

        return "";
    }


    @SuppressLint("InlinedApi")
    public static void setImmersive(Activity activity) {
        // The flags are applied only from API 19 on, and older versions leave the window as it is.
        // With the sticky flag, the bars reappear briefly after a swipe from the edge and then
        // hide again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static String getMetaData(Context context, String key) {
        String metaData = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest has no meta-data, metaData is null and the resulting exception is
            // caught, giving an empty string.
            if (info.metaData.get(key)!=null){
                // Appending to the empty string turns any value into text, so an integer entry 5
                // returns "5".
                metaData += info.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaData;
    }
}
