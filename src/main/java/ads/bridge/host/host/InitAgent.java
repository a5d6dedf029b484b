/*
 * Starts the ad service with the source's app id and, once the service calls back, stores the
 * service's own initialized state in the public flag that SplashAgent waits on before showing.
 */
package ads.bridge.host.host;

import ad.feed.view.MiMoInitializer;
import ads.bridge.host.model.AdSource;

/**
 * Starts the ad service with the ad network's account; the plugin loads no ad before it has.
 */
public class InitAgent extends BaseAgent {
    public boolean initialized;

    public interface InitCallback {
        default void onInit(boolean initialized) {
        }
    }

    public void loadSource(AdSource adSource, InitCallback callback) {
        MiMoInitializer.getInstance().init(adSource.appId, () -> {
            initialized = MiMoInitializer.getInstance().isInitialized();
            callback.onInit(initialized);
        });
    }
}
