/*
 * Sends a view event for the ball's page or for its menu's page through ReportData, each under a
 * fixed page name.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.utils.ReportData;

/**
 * The ball's page views for the channel's game data report.
 */
public final class MiFloatDataReport {
    static final String PAGE_FLOAT = "float";
    static final String PAGE_FLOAT_MENU = "float_menu";

    private MiFloatDataReport() {
    }

    public static void reportShow() {
        ReportData.createViewData(PAGE_FLOAT);
    }

    public static void reportMenuShow() {
        ReportData.createViewData(PAGE_FLOAT_MENU);
    }
}
