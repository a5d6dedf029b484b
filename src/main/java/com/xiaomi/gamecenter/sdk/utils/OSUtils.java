/*
 * Turns VendorDetector's brand and version into a ROM value, taking a major version from the first
 * run of digits in the version string.
 */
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

    /** The ROM VendorDetector found: its brand, version and major version. */
    public static final class ROM {
        private final String name;
        private final String version;
        private final int baseVersion;

        ROM(String name, String version) {
            this.name = name;
            // An empty version is stored as null, so callers test only one case.
            this.version = TextUtils.isEmpty(version) ? null : version;
            Matcher major = FIRST_NUMBER.matcher(this.version == null ? "" : this.version);
            // Example: V12.5.3 gives 12; a null, empty or digit-free version gives -1.
            this.baseVersion = major.find() ? Integer.parseInt(major.group()) : -1;
        }

        /** The ROM's brand. */
        public String name() {
            return name;
        }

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
        // Asks VendorDetector afresh on every call; nothing is cached here.
        VendorDetector.RomInfo info = VendorDetector.getRomInfo();
        return new ROM(info.brand, info.version);
    }
}
