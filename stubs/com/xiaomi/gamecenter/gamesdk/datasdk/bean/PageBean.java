package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/**
 * Stand-in for the data-report service's bean of a page.
 */
public class PageBean extends Bean {
    public void setPageName(String pageName) {
        put("pageName", pageName);
    }

    public String getPageName() {
        return toJson().optString("pageName", null);
    }

    public void setLastPageName(String lastPageName) {
        put("lastPageName", lastPageName);
    }
}
