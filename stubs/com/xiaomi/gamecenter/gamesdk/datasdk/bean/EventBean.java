package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import java.util.List;

/**
 * Stand-in for the data-report service's bean of an event.
 */
public class EventBean extends Bean {
    public void setType(String type) {
        put("type", type);
    }

    public void setEventName(String eventName) {
        put("eventName", eventName);
    }

    public void setEventId(String eventId) {
        put("eventId", eventId);
    }

    public void setElementName(String elementName) {
        put("elementName", elementName);
    }

    public void setElementType(String elementType) {
        put("elementType", elementType);
    }

    public void setElementId(String elementId) {
        put("elementId", elementId);
    }

    public void setElementContent(String elementContent) {
        put("elementContent", elementContent);
    }

    public void setItemList(List<ItemBean> itemList) {
        putAll("itemList", itemList);
    }

    public void setLosingTime(long losingTime) {
        put("losingTime", losingTime);
    }
}
