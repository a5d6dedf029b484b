/*
 * Initialises ReportData against the test application, sends a view and a click, and checks the
 * JSON records that DataSDK keeps in its outbox. The records are made on another thread, so the
 * test polls the outbox instead of reading it at once.
 */
package com.xiaomi.gamecenter.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import vendor.detection.VendorDetector;

/** Game data report: the header built at init, events sent on ReportData's thread. */
@RunWith(RobolectricTestRunner.class)
public class ReportDataTest {

    /**
     * Polls every 10 ms for up to 500 tries, about 5 s, until the record at index exists. If it
     * never appears, List.get throws IndexOutOfBoundsException and the test fails.
     */
    private static JSONObject awaitRecord(int index) throws InterruptedException {
        List<JSONObject> outbox = DataSDK.getOutbox();
        for (int i = 0; i < 500 && outbox.size() <= index; i++) {
            Thread.sleep(10);
        }
        return outbox.get(index);
    }

    @Test
    public void eventsCarryTheHeaderAndThePageBefore() throws Exception {
        ReportData.init(RuntimeEnvironment.getApplication(), "2882303761", "sdk-1", "game-2", "client-3");
        ReportData.startEvent();
        ReportData.setFuid(42L);
        // Records already in the outbox are skipped by starting the index after them.
        int first = DataSDK.getOutbox().size();
        ReportData.createViewData("pay_list");
        ReportData.createClickData("pay_list", "pay", "btn_pay");

        JSONObject view = awaitRecord(first);
        JSONObject click = awaitRecord(first + 1);
        JSONObject header = click.getJSONObject("header");
        assertEquals("42", header.getString("fuid"));
        assertTrue(header.getLong("localTime") > 0);
        assertEquals(VendorDetector.getRomInfo().brand, header.getString("os"));

        assertEquals("view", view.getJSONObject("event").getString("type"));
        assertEquals("click", click.getJSONObject("event").getString("type"));
        assertEquals("btn_pay", click.getJSONObject("event").getString("eventId"));
        assertEquals("pay_list", click.getJSONObject("page").getString("pageName"));
        // The click's previous page is the view just recorded, so both names are pay_list.
        assertEquals("pay_list", click.getJSONObject("page").getString("lastPageName"));
        assertEquals(view.getString("traceId"), click.getString("traceId"));
    }
}
