/*
 * Looks config values up by key through the stats cache singleton on each call, with no caching of
 * its own.
 */
package com.config;

import app.stats.cache.StatsCache;

/**
 * The app's config values by key (read from the app's config file by the stats cache).
 */
public final class ConfigReader {

    private ConfigReader() {
    }

    public static String readValue(String key) {
        return StatsCache.getInstance().getConfigValue(key);
    }
}
