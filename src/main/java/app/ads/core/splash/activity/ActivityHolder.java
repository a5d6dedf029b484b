/*
 * Has one constant, so every event it marks refers to the same activity.
 */
package app.ads.core.splash.activity;

/**
 * Which activity an ActivityProvider event is about: the one now in front.
 */
public enum ActivityHolder {
    current
}
