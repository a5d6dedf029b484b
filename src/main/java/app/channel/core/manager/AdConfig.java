/*
 * Holds one exit action: the channel sets a Runnable, and openExitGame runs it on the caller's
 * thread.
 */
package app.channel.core.manager;

/**
 * The game's exit request: the pay channel sets what it runs, and the game opens it.
 */
public class AdConfig {
    private static final AdConfig instance = new AdConfig();
    private Runnable exitGameCallback;

    public static AdConfig getInstance() {
        return instance;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        exitGameCallback = callback;
    }

    /** The game asks to exit: runs the channel's exit; false when no channel set one. */
    public boolean openExitGame() {
        // The field is read once into a local, so clearing it between the check and the run can't
        // cause a NullPointerException.
        Runnable callback = exitGameCallback;
        if (callback == null) {
            return false;
        }
        callback.run();
        return true;
    }
}
