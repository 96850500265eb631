/*
 * Loads a full-screen interstitial ad and shows it as soon as it loads. The constructor creates
 * the SDK loader with the application context and the static placement id, and calls onCreate on
 * it. loadAd builds a portrait 1080x1920 config bound to the stored activity and passes the shared
 * listener. That listener shows the ad on that activity. Load errors and every interaction
 * callback are ignored, so a failed request leaves nothing on screen.
 */
package sdk;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import sdk.config.AppConfig;

public class FullScreenAdManager {
    private MMAdFullScreenInterstitial interstitialAd;
    /**
     * Static, so it is read from AppConfig once, when the class is first loaded.
     */
    private static String placementId = AppConfig.miAppSecret;
    public Activity activity;
    public FullScreenAdManager(Activity activity) {
        this.activity = activity;
        interstitialAd = new MMAdFullScreenInterstitial(App.getContext(),placementId);
        // onCreate must run on the loader before loadAd issues a request.
        interstitialAd.onCreate();
    }

    public void loadAd(){
       MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(activity);
        // Each call starts a new request, and every successful load shows its ad right away.
        interstitialAd.load(adConfig, interstitialListener);
    }

    /**
     * Field initialisers run before the constructor body, so this listener exists before loadAd
     * can use it.
     */
    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener interstitialListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
        }

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            if (mmFullScreenInterstitialAd != null) {
                //展示广告
                mmFullScreenInterstitialAd.showAd(activity);
                // The listener is attached after showAd; since every callback body is empty, the
                // order has no effect.
                mmFullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    }

                    @Override
                    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                    }

                    @Override
                    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                    }

                    @Override
                    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {

                    }

                    @Override
                    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                    }

                    @Override
                    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

                    }
                });
            }
        }
    };
}
