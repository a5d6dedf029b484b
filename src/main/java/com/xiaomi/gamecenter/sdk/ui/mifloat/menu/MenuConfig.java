/*
 * Gives the menu's fixed size in dp turned into pixels, worked out again on each call.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import android.content.res.Resources;

/**
 * The size of the ball's menu, in pixels of the screen.
 */
public final class MenuConfig {
    private static final int MENU_WIDTH_DP = 120;
    private static final int MENU_HEIGHT_DP = 48;
    private static final MenuConfig instance = new MenuConfig();

    private MenuConfig() {
    }

    public static MenuConfig getInstance() {
        return instance;
    }

    private static int dp(int dp) {
        // Uses the system's resources rather than an app context; density 3 gives a 360 by 144 px
        // menu.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public int getMenuWidth() {
        return dp(MENU_WIDTH_DP);
    }

    public int getMenuHeight() {
        return dp(MENU_HEIGHT_DP);
    }
}
