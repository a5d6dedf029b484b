/*
 * Reports the primary ABI and core count as one string.
 */
package com.xiaomi.onetrack.util;

import android.os.Build;

/**
 * The CPU facts sent with each event: the main ABI and the number of cores.
 */
public class CpuInfo {

    public String getInfo() {
        // For example, an arm64-v8a device with 8 cores gives "arm64-v8a_8".
        return Build.SUPPORTED_ABIS[0] + "_" + Runtime.getRuntime().availableProcessors();
    }
}
