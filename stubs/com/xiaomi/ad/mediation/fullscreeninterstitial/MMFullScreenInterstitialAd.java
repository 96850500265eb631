// Stand-in for the ad mediation SDK's full-screen interstitial ad (an ad service, not served
// here): shows a placeholder dialog over the activity.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.xiaomi.ad.mediation.StandInAd;

public class MMFullScreenInterstitialAd {

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);
    }

    private FullScreenInterstitialAdInteractionListener listener;

    MMFullScreenInterstitialAd() {
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a placeholder dialog instead of a real ad, and never reports clicks, render failures,
     * skips or video completion, which the SDK reports when those events occur.
     */
    public void showAd(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(StandInAd.placeholder(activity));
        dialog.setOwnerActivity(activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) listener.onAdClosed(MMFullScreenInterstitialAd.this);
            }
        });
        dialog.show();
        StandInAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShown(MMFullScreenInterstitialAd.this);
            }
        });
    }
}
