package com.xiaomi.ad.mediation.rewardvideoad;

/**
 * Stand-in for the reward the ad service grants when a reward video is watched to its end.
 */
public class MMAdReward {
    public final String name;
    public final int count;

    MMAdReward(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
