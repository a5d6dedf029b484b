/*
 * Declares the service the registry hands out: setup, requests, start and stop, pause, mode,
 * status and formatting.
 */
package app.registry.types;

import android.content.Context;

import app.registry.types.module.service.page.PageResultListener;
import app.registry.types.module.service.page.request.AdRequest;

/** The real-name and anti-addiction service, handed out by the service registries. */
public interface ToastService {
    /**
     * Declares InterruptedException, so callers must handle a wait that is interrupted during
     * setup.
     */
    void initialize(Context context) throws InterruptedException;

    void register(AdRequest request);

    void setEnabled(boolean enabled);

    void start(String first, String second, PageResultListener listener);

    void stop();

    void pause();

    void setMode(int mode);

    int getStatus();

    String format(String value);
}
