/*
 * Carries one account-server action, its fields and its listener.
 */
package app.registry.types.module.service.page.request;

import java.util.HashMap;
import java.util.Map;

import app.registry.types.module.service.page.PageResultListener;

/** A request of the service to the account server: its action, its fields and who hears the answer. */
public class AdRequest {
    public String action;
    /**
     * Starts empty. SignedApiClient copies it into a sorted map before signing, so the order of
     * insertion doesn't matter.
     */
    public Map<String, String> params = new HashMap<>();
    public PageResultListener listener;

    public AdRequest(String action, PageResultListener listener) {
        this.action = action;
        this.listener = listener;
    }
}
