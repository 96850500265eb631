package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.victor.loading.newton.NewtonCradleLoading;
import com.xtwl.jnrbq.mi.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import demo.JSBridge;
import demo.MainActivity;
import sdk.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Context context;
    private final List<String> results = new ArrayList<>();
    private ActivityController<MainActivity> app;

    /** The banner's own window, or null when none is added. */
    static View bannerWindow() {
        // Searches every view added through the window manager, via Robolectric's shadow, and
        // matches the banner by its ad container id.
        WindowManager wm = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(R.id.ad_container) != null) return view;
        }
        return null;
    }

    @Subscribe
    public void onResult(UrlHolder holder) {
        // Records every UrlHolder posted while this test is registered, in order, so a reward
        // outcome shows up as a single entry.
        results.add(holder.url);
    }

    @Before
    public void listen() {
        context = App.getContext();
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        // Only tests that launched an activity set app; preferencesKeepDefaultsUntilSaved does
        // not.
        if (app != null) app.destroy();
    }

    private void launchWithConsent() {
        // Consent is stored before the activity is built, so onCreate takes the banner branch
        // instead of showing the consent dialog.
        PrivacyPrefs.setAgreed(context);
        app = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerShowsAtBottomCentreUntilClosed() {
        launchWithConsent();
        // The banner's load result is posted, so its window exists only after idling.
        idle();
        View window = bannerWindow();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        // The gravity is masked per axis because the params combine a vertical flag and a
        // horizontal flag.
        assertEquals(Gravity.BOTTOM, params.gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(Gravity.CENTER_HORIZONTAL, params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        ViewGroup container = window.findViewById(R.id.ad_container);
        assertEquals("广告", ((TextView) container.getChildAt(0)).getText().toString());

        // Closing must both empty the container and remove the whole window.
        window.findViewById(R.id.ad_close).performClick();
        assertEquals(0, container.getChildCount());
        assertNull(bannerWindow());
    }

    @Test
    public void bannerDestroyedBeforeItLoadsAddsNoWindow() {
        // No consent is stored here, so onCreate shows the dialog rather than a banner; the test
        // builds its own banner instead.
        app = Robolectric.buildActivity(MainActivity.class).setup();
        BannerAdWindow banner = new BannerAdWindow(app.get());
        banner.showBanner();
        // destroy runs before the posted load result arrives, so when idle delivers that result no
        // window may be added.
        banner.destroy();
        idle();
        assertNull(bannerWindow());
    }

    @Test
    public void bannerLoadErrorAddsNoWindow() {
        String key = AppConfig.miAppKey;
        AppConfig.miAppKey = "";
        try {
            launchWithConsent();
            idle();
            assertNull(bannerWindow());
        } finally {
            AppConfig.miAppKey = key;
        }
    }

    @Test
    public void interstitialShowsOnceLoaded() {
        launchWithConsent();
        JSBridge.showInterstitial();
        // Nothing is shown during the call itself; the loaded ad arrives only when the looper
        // runs.
        assertNull(ShadowDialog.getLatestDialog());
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertSame(app.get(), ad.getOwnerActivity());
    }

    @Test
    public void rewardVideoShowsLoadingThenPostsReward() {
        launchWithConsent();
        JSBridge.showVideo();
        // runOnUiThread runs at once when called on the main thread, so the loading dialog and its
        // animation are up before the load result arrives.
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        NewtonCradleLoading cradle = loading.findViewById(R.id.newton_cradle_loading);
        assertTrue(loading.isShowing());
        assertTrue(cradle.isStart());

        idle();
        // After idling, the load and every show callback have run: the dialog is closed, the
        // cradle has stopped, and exactly one success has been posted.
        assertFalse(loading.isShowing());
        assertFalse(cradle.isStart());
        assertEquals(Collections.singletonList("rewardSuccess"), results);
    }

    @Test
    public void rewardLoadErrorToastsAndClosesLoading() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launchWithConsent();
        JSBridge.showVideo();
        Dialog loading = ShadowDialog.getLatestDialog();
        idle();

        // A load failure must show this toast, close the loading dialog and post no result at all.
        assertEquals("暂无合适广告", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void rewardShowErrorPostsFail() {
        launchWithConsent();
        JSBridge.showVideo();
        Dialog loading = ShadowDialog.getLatestDialog();
        app.get().finish();
        idle();

        assertEquals("暂无合适广告", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
        assertEquals(Collections.singletonList("rewardFail"), results);
    }

    @Test
    public void preferencesKeepDefaultsUntilSaved() {
        assertEquals(20, PrivacyPrefs.getAdIntervalTime(context));
        assertEquals(0, PrivacyPrefs.getBannerTime(context));
        assertEquals(0, PrivacyPrefs.getInteractionTime(context));
        // The save methods store the current time in milliseconds, so each stored value must fall
        // between before and after.
        long before = System.currentTimeMillis();
        PrivacyPrefs.saveBannerTime(context);
        PrivacyPrefs.saveInteractionTime(context);
        long after = System.currentTimeMillis();
        assertTrue(PrivacyPrefs.getBannerTime(context) >= before && PrivacyPrefs.getBannerTime(context) <= after);
        assertTrue(PrivacyPrefs.getInteractionTime(context) >= before && PrivacyPrefs.getInteractionTime(context) <= after);

        assertEquals("0", PrivacyPrefs.getWuChuFlag());
        PrivacyPrefs.setWuChuFlag("1");
        assertEquals("1", PrivacyPrefs.getWuChuFlag());

        assertFalse(PrivacyPrefs.isAgreed(context));
        PrivacyPrefs.setAgreed(context);
        assertTrue(PrivacyPrefs.isAgreed(context));
    }
}
