/*
 * Reports an event of type view and moves ReportData's page record forward, with every other field
 * passed through unchanged.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;

import java.util.List;

/**
 * A page shown: it becomes the current page, the one shown before it the last page.
 */
class ViewDataRunnable extends DataRunnable {
    ViewDataRunnable(String pageName, String eventName, String eventId, String elementName,
                     String elementType, String elementId, String elementContent, List<ItemBean> itemList) {
        super("view", pageName, eventName, eventId, elementName, elementType, elementId, elementContent, itemList);
    }

    @Override
    PageBean page() {
        // super.page reads the old current page as this page's last page, so that call must come
        // before the two assignments; the old page goes to lastPage and this page becomes current.
        PageBean page = super.page();
        ReportData.lastPage = ReportData.currentPage;
        ReportData.currentPage = page;
        return page;
    }
}
