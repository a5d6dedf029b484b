/*
 * Calls ReportData.initHeader each time it runs, with no state of its own.
 */
package com.xiaomi.gamecenter.sdk.utils;

/**
 * Run by the data-report service before it sends an event: brings the header's time,
 * network, fuid and SDK type up to date.
 */
public class HeaderProvider implements Runnable {
    @Override
    public void run() {
        ReportData.initHeader();
    }
}
