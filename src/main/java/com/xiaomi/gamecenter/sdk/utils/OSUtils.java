package com.xiaomi.gamecenter.sdk.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vendor.detection.VendorDetector;

/**
 * The device's ROM for the data-report header, as VendorDetector finds it.
 */
public final class OSUtils {
    private static final Pattern FIRST_NUMBER = Pattern.compile("\\d+");

    private OSUtils() {
    }

    public enum ROM {
        /** The ROM VendorDetector names; its brand and version are read at each getRom(). */
        Detected;

        private int baseVersion = -1;
        private String version;

        /** The ROM's major version, or -1 when unknown. */
        public int getBaseVersion() {
            return baseVersion;
        }

        /** The ROM's version, or null when unknown. */
        public String getVersion() {
            return version;
        }
    }

    public static ROM getRom() {
        VendorDetector.RomInfo info = VendorDetector.getRomInfo();
        ROM rom = ROM.Detected;
        rom.version = TextUtils.isEmpty(info.version) ? null : info.version;
        Matcher major = FIRST_NUMBER.matcher(rom.version == null ? "" : rom.version);
        rom.baseVersion = major.find() ? Integer.parseInt(major.group()) : -1;
        return rom;
    }
}
