/*
 * Passes every field through to DataRunnable under the type click, so the event differs from the
 * other kinds only in that string.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;

import java.util.List;

/**
 * A click on an element of a page.
 */
class ClickDataRunnable extends DataRunnable {
    ClickDataRunnable(String pageName, String eventName, String eventId, String elementName,
                      String elementType, String elementId, String elementContent, List<ItemBean> itemList) {
        super("click", pageName, eventName, eventId, elementName, elementType, elementId, elementContent, itemList);
    }
}
