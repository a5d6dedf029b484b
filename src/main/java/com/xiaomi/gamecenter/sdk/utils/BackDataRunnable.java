/*
 * Reports an event of type back, with every field passed through unchanged; it differs from a
 * click only in that type string.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;

import java.util.List;

/**
 * A page left with the back key.
 */
class BackDataRunnable extends DataRunnable {
    BackDataRunnable(String pageName, String eventName, String eventId, String elementName,
                     String elementType, String elementId, String elementContent, List<ItemBean> itemList) {
        super("back", pageName, eventName, eventId, elementName, elementType, elementId, elementContent, itemList);
    }
}
