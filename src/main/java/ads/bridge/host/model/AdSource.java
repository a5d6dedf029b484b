package ads.bridge.host.model;

/**
 * The ad network account the plugin's init agent starts the ad service with.
 */
public class AdSource {
    public final String appId;

    public AdSource(String appId) {
        this.appId = appId;
    }
}
