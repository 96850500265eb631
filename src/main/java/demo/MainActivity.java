/*
 * Starts the app: it stores itself in JSBridge so the game's ad calls have an activity, and it
 * listens on EventBus. On a first launch, with no consent stored, it shows the consent dialog;
 * otherwise it shows the banner straight away. A "requestPermission" message on the bus asks for
 * two permissions and then shows the banner.
 */
package demo;

import android.Manifest;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sdk.BannerAdWindow;
import sdk.PrivacyPolicyDialog;
import sdk.PrivacyPrefs;
import sdk.UrlHolder;

/**
 * The start: asks for consent on a first launch, otherwise shows the banner.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so JSBridge's static calls reach this instance; a newer
        // activity overwrites it.
        JSBridge.mMainActivity = this;
        EventBus.getDefault().register(this);
        if (!PrivacyPrefs.isAgreed(this)) {
            // After a recreation the fragment manager restores the dialog itself.
            if (savedInstanceState == null) new PrivacyPolicyDialog(this).show(getSupportFragmentManager(), "privacy");
        } else {
            new BannerAdWindow(this).showBanner();
        }
    }

    @Subscribe
    public void onUrlHolder(UrlHolder holder) {
        if ("requestPermission".equals(holder.url)) {
            // Request code 1. The banner below is shown at once, without waiting for the user's
            // answer.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            new BannerAdWindow(this).showBanner();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, so the bus holds no reference to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
