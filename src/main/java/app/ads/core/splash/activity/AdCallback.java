/*
 * Holds one constant and is unrelated to the AdCallback interfaces that share its name.
 */
package app.ads.core.splash.activity;

/**
 * What an ActivityProvider event tells: the activity came to the front.
 */
public enum AdCallback {
    activityRef
}
