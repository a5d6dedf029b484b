package ads.bridge.host.model;

/**
 * What the game is told about one of its ads (it hands this in with the ad or when it opens it).
 */
public interface AdCallback {
    /**
     * @param event   one of AdInfo's EVENT_ values
     * @param code    the ad service's error code, for EVENT_ERROR
     * @param message what went wrong, for EVENT_ERROR
     */
    void onAdEvent(AdInfo adInfo, int event, String code, String message);
}
