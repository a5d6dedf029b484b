/*
 * Forwards load, show and destroy of a reward video request to one RewardVideoManager, passing
 * this agent along when showing.
 */
package ads.bridge.host.host;

import ad.feed.view.RewardVideoManager;
import ads.bridge.host.model.AdInfo;

/**
 * Reward videos: loaded ahead, shown over the activity; the reward is told when the video was watched.
 */
public class RewardVideoAgent extends BaseAgent {
    public final RewardVideoManager manager = new RewardVideoManager();

    public void loadReward(AdInfo adInfo) {
        manager.loadAd(adInfo);
    }

    public void openReward(AdInfo adInfo) {
        manager.showAd(adInfo, this);
    }

    /**
     * Closing destroys the loaded ad rather than only hiding it.
     */
    public void closeReward(AdInfo adInfo) {
        manager.destroyAd(adInfo);
    }
}
