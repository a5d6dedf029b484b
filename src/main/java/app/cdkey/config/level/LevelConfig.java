/*
 * Holds one compile-time constant, which is inlined into every class that reads it, so changing it
 * needs those classes recompiled.
 */
package app.cdkey.config.level;

/** The level for which a CD key's reward payload takes its first form (CDKeyInfo.buildPayload). */
public class LevelConfig {
    public static final int TARGET_LEVEL = 0;
}
