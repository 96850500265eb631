// Stand-in for the ad mediation SDK (an ad service, not served here): what its loaders share.
// No ad is fetched; a load succeeds when the placement id is set and the device has an active
// network. Every callback is posted to the main looper, never run inside the call.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public abstract class StandInAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final Context context;
    protected final String placementId;

    protected StandInAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    /** The reason a load fails, or null when it can succeed. */
    protected MMAdError loadError() {
        if (TextUtils.isEmpty(placementId)) {
            return new MMAdError(-1, "empty placement id");
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return new MMAdError(-2, "no active network");
        }
        return null;
    }

    public static void post(Runnable callback) {
        MAIN.post(callback);
    }

    /** The placeholder that stands for an ad's creative: a solid colour with the word 广告. */
    public static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
