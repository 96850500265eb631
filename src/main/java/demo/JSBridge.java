package demo;

import org.greenrobot.eventbus.EventBus;

import sdk.FullScreenAdManager;
import sdk.RewardVideoLauncher;
import sdk.UrlHolder;

/**
 * The door between the game's JavaScript engine (a host that is not in this project) and the ad
 * layer. The game calls showVideo and showInterstitial; the reward result goes back to it on
 * EventBus as "rewardSuccess" or "rewardFail".
 */
public class JSBridge {
    /**
     * Set by MainActivity.onCreate and replaced on each recreation; before the first onCreate it
     * is null, and both show methods then throw NullPointerException.
     */
    public static MainActivity mMainActivity;

    public static void showVideo() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new RewardVideoLauncher(mMainActivity);
            }
        });
    }

    public static void showInterstitial() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new FullScreenAdManager(mMainActivity).loadAd();
            }
        });
    }

    /**
     * MainActivity's subscriber ignores both results, since it acts only on "requestPermission".
     */
    public static void postResult(boolean success) {
        EventBus.getDefault().post(UrlHolder.of(success ? "rewardSuccess" : "rewardFail"));
    }
}
