// Stand-in for the ad mediation SDK's banner loader (an ad service, not served here).
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAd;

import java.util.Collections;
import java.util.List;

public class MMAdBanner extends StandInAd {

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> bannerAds);
    }

    public MMAdBanner(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Makes no request to an ad service, unlike the SDK; the outcome rests only on loadError's
     * placement and network check.
     */
    public void load(final MMAdConfig config, final BannerAdListener listener) {
        final MMAdError error = loadError();
        post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onBannerAdLoadError(error);
                } else {
                    listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config)));
                }
            }
        });
    }
}
