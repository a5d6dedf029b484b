package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/**
 * Stand-in for the data-report service's bean of one item shown in a page.
 */
public class ItemBean extends Bean {
}
