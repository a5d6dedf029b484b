/*
 * Works out the device's ROM brand and a version string, and caches the result in public static
 * fields that all callers share. getRomInfo lowercases Build.BRAND and Build.MANUFACTURER, tests
 * them against the ordered tag arrays with containsAnyToken, and takes the first matching array's
 * element 0 as the brand. It then reads a version through getSystemProperty. getSystemProperty
 * tries, in order, a reflective getter on Build, a shell command, a properties file under the
 * system root, a reflective class lookup on older releases and finally Build.DISPLAY, stopping at
 * the first non-empty answer.
 */
package vendor.detection;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

public final class VendorDetector {

    /**
     * Reflective getter found on Build by getSystemProperty. It stays null until a lookup
     * succeeds, so a failed lookup is tried again on the next call. It is written under the class
     * lock and read outside it.
     */
    public static Method cachedGetter;
    /**
     * Result of the first getRomInfo call; every later call returns this same instance.
     */
    public static RomInfo cachedInfo;

    /**
     * getRomInfo tests these arrays in declaration order, and the first array with any entry found
     * in the brand or manufacturer wins. An empty array never matches, because containsAnyToken
     * loops over no entries and returns false.
     */
    public static final String[] romTagsFirst = {};
    public static final String[] romTagsSecond = {};
    public static final String[] romTagsThird = {};
    public static final String[] romTagsFourth = {};
    public static final String[] romTagsFifth = {};
    public static final String[] romTagsSixth = {};
    public static final String[] romTagsSeventh = {HexDecryptUtils.decrypt(new byte[]{}, 14)};
    public static final String[] romTagsEighth = {};
    public static final String[] romTagsNinth = {};
    public static final String[] romTagsTenth = {};
    public static final String[] romTagsEleventh = {Base64DecryptUtils.decrypt(new byte[]{}, 16),
            HexDecryptUtils.decrypt(new byte[]{}, 107)};
    public static final String[] romTagsTwelfth = {};
    public static final String[] romTagsThirteenth = {};
    public static final String[] romTagsFourteenth = {};
    public static final String[] romTagsFifteenth = {};
    public static final String[] romTagsSixteenth = {};
    public static final String[] romTagsSeventeenth = {};
    public static final String[] romTagsEighteenth = {};
    public static final String[] romTagsNineteenth = {};
    public static final String[] romTagsTwentieth = {};


    public static class RomInfo {
        public String brand;
        public String version;

        @Override
        public String toString() {
            // Concatenates decrypted separators around the two fields; a null field prints as
            // "null".
            return Base64DecryptUtils.decrypt(new byte[]{}, 54) + brand + HexDecryptUtils.decrypt(new byte[]{}, 116) + version + Base64DecryptUtils.decrypt(new byte[]{}, 182);
        }
    }


    /**
     * @return rom info instance
     */
    public static RomInfo getRomInfo() {
        // Detection runs once; later calls skip every Build read and property lookup.
        if (cachedInfo != null) return cachedInfo;
        // The instance is cached before its fields are set, so every branch below fills this same
        // object.
        cachedInfo = new RomInfo();
        // Defaults kept when the Build field is empty or reading it throws.
        String tagbrand = HexDecryptUtils.decrypt(new byte[]{}, 218);
        String tagManufacturer = HexDecryptUtils.decrypt(new byte[]{}, 76);
        try {
            // Both values are lowercased, so tags match by lowercase substring.
            if (!TextUtils.isEmpty(Build.BRAND))
                tagbrand = Build.BRAND.toLowerCase();
        } catch (Throwable ignored) {
        }
        try {
            if (!TextUtils.isEmpty(Build.MANUFACTURER))
                tagManufacturer = Build.MANUFACTURER.toLowerCase();
        } catch (Throwable ignored) {
        }

        if (containsAnyToken(tagbrand, tagManufacturer, romTagsFirst)) {
            cachedInfo.brand = romTagsFirst[0];
            // The property is split on a decrypted separator. With two or more parts the second is
            // kept: parts ["x","y","z"] give "y". With one part the whole string is kept.
            String buildVersion = getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 148));
            String[] props = buildVersion.split(Base64DecryptUtils.decrypt(new byte[]{}, 192));
            if (props.length > 1) {
                cachedInfo.version = props[1];
            } else {
                cachedInfo.version = buildVersion;
            }
            return cachedInfo;
        }

        // Each matched branch reads its own property key and returns at once, so later arrays are
        // not tested.
        if (containsAnyToken(tagbrand, tagManufacturer, romTagsSecond)) {
            cachedInfo.brand = romTagsSecond[0];
            cachedInfo.version = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 129));
            return cachedInfo;
        }

        if (containsAnyToken(tagbrand, tagManufacturer, romTagsThird)) {
            cachedInfo.brand = romTagsThird[0];
            cachedInfo.version = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 43));
            return cachedInfo;
        }

        if (containsAnyToken(tagbrand, tagManufacturer, romTagsFourth)) {
            cachedInfo.brand = romTagsFourth[0];
            cachedInfo.version = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 44));
            return cachedInfo;
        }

        if (containsAnyToken(tagbrand, tagManufacturer, romTagsFifth)) {
            cachedInfo.brand = romTagsFifth[0];
            cachedInfo.version = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 9));
            return cachedInfo;
        }

        if (containsAnyToken(tagbrand, tagManufacturer, romTagsSixth)) {
            cachedInfo.brand = romTagsSixth[0];
            cachedInfo.version = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 179));
            return cachedInfo;
        }

        if (containsAnyToken(tagbrand, tagManufacturer, romTagsSeventh)) {
            cachedInfo.brand = romTagsSeventh[0];
            cachedInfo.version = getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 205));
            return cachedInfo;
        }

        if (containsAnyToken(tagbrand, tagManufacturer, romTagsEighth)) {
            cachedInfo.brand = romTagsEighth[0];
            cachedInfo.version = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 188));
            return cachedInfo;
        }

        if (containsAnyToken(tagbrand, tagManufacturer, romTagsNinth)) {
            cachedInfo.brand = romTagsNinth[0];
            cachedInfo.version = getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 51));
            return cachedInfo;
        }

        // From here the branches set only the brand; the version is read once, after the chain.
        if (containsAnyToken(tagbrand, tagManufacturer, romTagsTenth)) {
            cachedInfo.brand = romTagsTenth[0];
        } else if (containsAnyToken(tagbrand, tagManufacturer, romTagsEleventh)) {
            cachedInfo.brand = romTagsEleventh[0];
        } else if (containsAnyToken(tagbrand, tagManufacturer, romTagsTwelfth)) {
            cachedInfo.brand = romTagsTwelfth[0];
        } else if (containsAnyToken(tagbrand, tagManufacturer, romTagsThirteenth)) {
            cachedInfo.brand = romTagsThirteenth[0];
        } else if (containsAnyToken(tagbrand, tagManufacturer, romTagsFourteenth)) {
            cachedInfo.brand = romTagsFourteenth[0];
        } else if (containsAnyToken(tagbrand, tagManufacturer, romTagsFifteenth)) {
            cachedInfo.brand = romTagsFifteenth[0];
        } else if (containsAnyToken(tagbrand, tagManufacturer, romTagsSixteenth)) {
            cachedInfo.brand = romTagsSixteenth[0];
        } else if (containsAnyToken(tagbrand, tagManufacturer, romTagsSeventeenth)) {
            cachedInfo.brand = romTagsSeventeenth[0];
        } else if (containsAnyToken(tagbrand, tagManufacturer, romTagsEighteenth)) {
            cachedInfo.brand = romTagsEighteenth[0];
        } else if (containsAnyToken(tagbrand, tagManufacturer, romTagsNineteenth)) {
            cachedInfo.brand = romTagsNineteenth[0];
        } else if (containsAnyToken(tagbrand, tagManufacturer, romTagsTwentieth)) {
            cachedInfo.brand = romTagsTwentieth[0];
        } else {
            // With no tag matched, the brand is the lowercased manufacturer, or its default from
            // above.
            cachedInfo.brand = tagManufacturer;
        }

        cachedInfo.version = getSystemProperty("");
        return cachedInfo;
    }


    public static boolean isVivoRom() {
        return romTagsSecond[0].equals(getRomInfo().brand);
    }

    /**
     * android get system property
     */
    public static String getSystemProperty(String key) {
        // A null or empty key returns an empty string before any lookup or locking.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String ret = "";
        // The lock covers only finding and caching the getter, not the property reads below.
        synchronized (VendorDetector.class) {
            // look up the reflective getter once and cache it
            if (cachedGetter == null) {
                String methodName = Base64DecryptUtils.decrypt(new byte[]{}, 34);
                Method declaredMethod;
                try {
                    // A NoSuchMethodException leaves cachedGetter null, so this lookup repeats on
                    // every call until it succeeds.
                    declaredMethod = Build.class.getDeclaredMethod(methodName, String.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    declaredMethod = null;
                }
                if (declaredMethod != null) {
                    // Allows the method to be invoked even if it is not public.
                    declaredMethod.setAccessible(true);
                    cachedGetter = declaredMethod;
                }
            }
        }

        // Copied to a local so the read below uses one consistent value outside the lock.
        Method getter = cachedGetter;
        try {
            if (getter != null) {
                // Invoked with a null receiver, as for a static method. A non-empty result ends
                // the search here; an empty result or any exception falls through to the next
                // source.
                ret = (String) getter.invoke(null, key);
                if (!TextUtils.isEmpty(ret)) {
                    return ret;
                }
            }
        } catch (Exception ignored) {
        }

        if (!TextUtils.isEmpty(key)) {
            BufferedReader bufReader = null;
            try {
                // Runs a decrypted command with the key appended and keeps only the first output
                // line. No output gives a null line, which becomes an empty string. An IOException
                // leaves ret as the getter left it.
                Process p = Runtime.getRuntime().exec(Base64DecryptUtils.decrypt(new byte[]{}, 184) + key);
                bufReader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
                ret = bufReader.readLine();
                if (ret == null) {
                    ret = "";
                }
            } catch (IOException ignored) {
            } finally {
                // The reader is closed in finally, whether or not the read succeeded.
                try {
                    if (bufReader != null) {
                        bufReader.close();
                    }
                } catch (IOException ignored) {
                }
            }

            if (TextUtils.isEmpty(ret)) {
                // Reads a decrypted file under the system root directory as Java properties. A
                // missing key gives an empty string, and any exception leaves ret unchanged.
                try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), Base64DecryptUtils.decrypt(new byte[]{}, 128)))) {
                    Properties prop = new Properties();
                    prop.load(in);
                    ret = prop.getProperty(key, "");
                } catch (Exception ignored) {
                }

                // Tried only when the earlier sources gave nothing and the SDK is below API 28
                // (P).
                if (TextUtils.isEmpty(ret) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    try {
                        Class pSystemPropClz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 154));
                        try {
                            Method mGet = pSystemPropClz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 125), String.class, String.class);
                            // Static two-argument getter invoked with the key and an empty
                            // default.
                            ret = (String) mGet.invoke(pSystemPropClz, key, "");
                        } catch (Exception ignored) {
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // An empty result, or one equal to a decrypted marker, is replaced by the lowercased
        // Build.DISPLAY when that is set.
        if (TextUtils.isEmpty(ret) || ret.equals(HexDecryptUtils.decrypt(new byte[]{}, 110))) {
            try {
                if (!TextUtils.isEmpty(Build.DISPLAY))
                    ret = Build.DISPLAY.toLowerCase();
            } catch (Throwable ignored) {

            }
        }
        // An empty result is replaced by a decrypted default.
        return TextUtils.isEmpty(ret) ? HexDecryptUtils.decrypt(new byte[]{}, 209) : ret;
    }


    /**
     * True as soon as any tag is a substring of either string: brand "abcx" with tag "bc" matches.
     * An empty tag list returns false.
     */
    public static boolean containsAnyToken(String tagbrand, String tagManufacturer, String... romTags) {
        for (String tagStr : romTags) {
            if (tagbrand.contains(tagStr) || tagManufacturer.contains(tagStr)) {
                return true;
            }
        }
        return false;
    }

}
