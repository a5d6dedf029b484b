/*
 * Receives an ad's state for a placement; TaskGuard calls it on the main thread.
 */
package app.ads.core.common.service.lifecycle;

/**
 * The game's callback for its ads: told the state of an ad of a placement.
 */
public interface GameLifecycle {

    void onState(int state, String placement, String extra);
}
