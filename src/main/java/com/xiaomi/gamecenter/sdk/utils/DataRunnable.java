/*
 * Holds the fields of one page event and, when run, builds a page and an event from them and
 * passes both to DataSDK.report. Subclasses fix the event type and may change page or event. run
 * calls page before event, so ViewDataRunnable's update of the current page happens before the
 * event is built; the event is also kept in ReportData.lastEvent.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

/**
 * One event of a page, sent to the data-report service on ReportData's thread. The page
 * carries the page shown before it.
 */
abstract class DataRunnable implements Runnable {
    private final String type;
    /**
     * Package-private, unlike the other fields, so subclasses can read the page name.
     */
    final String pageName;
    private final String eventName;
    private final String eventId;
    private final String elementName;
    private final String elementType;
    private final String elementId;
    private final String elementContent;
    private final List<ItemBean> itemList;

    DataRunnable(String type, String pageName, String eventName, String eventId, String elementName,
                 String elementType, String elementId, String elementContent, List<ItemBean> itemList) {
        this.type = type;
        this.pageName = pageName;
        this.eventName = eventName;
        this.eventId = eventId;
        this.elementName = elementName;
        this.elementType = elementType;
        this.elementId = elementId;
        this.elementContent = elementContent;
        this.itemList = itemList;
    }

    PageBean page() {
        PageBean page = new PageBean();
        page.setPageName(pageName);
        // The last page is whatever ReportData holds as current when this runs, null before any
        // page has been shown; for a view it is read before the new page takes its place.
        page.setLastPageName(ReportData.currentPage == null ? null : ReportData.currentPage.getPageName());
        return page;
    }

    EventBean event() {
        EventBean event = new EventBean();
        event.setType(type);
        event.setEventName(eventName);
        event.setEventId(eventId);
        event.setElementName(elementName);
        event.setElementType(elementType);
        event.setElementId(elementId);
        event.setElementContent(elementContent);
        event.setItemList(itemList);
        return event;
    }

    @Override
    public void run() {
        PageBean page = page();
        // lastEvent is set before the report call, so it holds this event even if report throws.
        ReportData.lastEvent = event();
        DataSDK.report(page, ReportData.lastEvent);
    }
}
