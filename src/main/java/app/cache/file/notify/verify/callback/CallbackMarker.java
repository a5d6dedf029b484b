/*
 * Launch-gate callback whose default onPassed hands control to Navigator's proceed.
 */
package app.cache.file.notify.verify.callback;

import app.launch.Navigator;

/**
 * Told once the launch gate lets the game go on; by default it goes on as an open gate does.
 */
public interface CallbackMarker {

    default void onPassed() {
        Navigator.getInstance().proceed();
    }
}
