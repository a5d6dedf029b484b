/*
 * Holds the callback type that the HTTP calls answer through; the class itself has no instances.
 */
package app.cache.model;

import app.ad.sdk.banner.model.AdRequest;

/**
 * The app's HTTP calls: each answers with the response of the request.
 */
public final class HttpApi {
    private HttpApi() {
    }

    /** Told once per request: the response body as value, empty where the request failed. */
    public interface ResultCallback {
        /**
         * Also called when the request fails, in which case bytes and value are empty.
         */
        void onResult(AdRequest result);
    }
}
