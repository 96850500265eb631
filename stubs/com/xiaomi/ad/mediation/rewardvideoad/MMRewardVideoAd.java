// Stand-in for the ad mediation SDK's reward video ad (an ad service, not served here): no video
// plays; showing it reports shown, complete, reward and closed, in that order.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

public class MMRewardVideoAd {

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);
    }

    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd() {
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * No video plays, so onAdClicked and onAdVideoSkipped never fire here; the only error is a
     * null or finishing activity, checked when the posted task runs.
     */
    public void showAd(final Activity activity) {
        final RewardVideoAdInteractionListener l = listener;
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    l.onAdError(MMRewardVideoAd.this, new MMAdError(-3, "no activity to show on"));
                    return;
                }
                l.onAdShown(MMRewardVideoAd.this);
                l.onAdVideoComplete(MMRewardVideoAd.this);
                l.onAdReward(MMRewardVideoAd.this, new MMAdReward());
                l.onAdClosed(MMRewardVideoAd.this);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
