/*
 * Robolectric tests of the first-launch consent dialog. Agreeing stores consent, requests two
 * permissions and shows the banner, and later launches skip the dialog. The dialog survives
 * recreation without being duplicated. The button with id tv_privacy_policy_dialog_detail kills
 * the process. The policy page opens either from a button or from a link in the text, and only its
 * close button dismisses it.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.xtwl.jnrbq.mi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

import demo.MainActivity;
import sdk.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ConsentFlowTest {
    private ActivityController<MainActivity> app;

    private Dialog launch() {
        // Each call builds a fresh activity and overwrites app, so a caller that launches twice
        // must destroy the first activity itself.
        app = Robolectric.buildActivity(MainActivity.class).setup();
        DialogFragment consent = (DialogFragment) app.get().getSupportFragmentManager().findFragmentByTag("privacy");
        // Gives null when no fragment carries the "privacy" tag, meaning the consent dialog was
        // never added.
        return consent == null ? null : consent.getDialog();
    }

    @After
    public void close() {
        // Every test calls launch, so app is always set by the time this runs.
        app.destroy();
    }

    @Test
    public void agreeStoresConsentAsksPermissionsAndShowsBanner() {
        Dialog consent = launch();
        consent.findViewById(R.id.tv_privacy_policy_dialog_agree).performClick();
        // Idling runs the queued main-looper work, including the banner's posted load result.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(consent.isShowing());
        assertTrue(PrivacyPrefs.isAgreed(app.get()));
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(app.get()).getLastRequestedPermission().requestedPermissions));
        // Reuses AdsTest's lookup of the banner's own window.
        assertNotNull(AdsTest.bannerWindow());

        // A later launch asks nothing and shows the banner.
        app.destroy();
        // With consent now stored, onCreate adds no dialog fragment, so launch gives null.
        assertNull(launch());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AdsTest.bannerWindow());
    }

    @Test
    public void consentDialogSurvivesRecreationAndStillAgrees() {
        launch();
        // recreate saves and restores state, so onCreate receives a savedInstanceState and skips
        // its own show; the count of 1 proves only the restored dialog exists.
        app.recreate();
        DialogFragment consent = (DialogFragment) app.get().getSupportFragmentManager().findFragmentByTag("privacy");
        assertEquals(1, app.get().getSupportFragmentManager().getFragments().size());
        consent.getDialog().findViewById(R.id.tv_privacy_policy_dialog_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PrivacyPrefs.isAgreed(app.get()));
        assertNotNull(AdsTest.bannerWindow());
    }

    @Test
    public void disagreeKillsTheProcess() {
        Dialog consent = launch();
        // This id is the button that refuses consent; Robolectric's ShadowProcess records the kill
        // instead of ending the test run.
        consent.findViewById(R.id.tv_privacy_policy_dialog_detail).performClick();

        assertFalse(consent.isShowing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(PrivacyPrefs.isAgreed(app.get()));
    }

    @Test
    public void detailButtonOpensPolicyPageThatOnlyCloseDismisses() {
        launch().findViewById(R.id.go_detail).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof PrivacyDetailDialog);
        WebView page = detail.findViewById(R.id.my_web);
        // The detail dialog loads whatever AppConfig.agreementUrl holds at the moment it opens.
        assertEquals(AppConfig.agreementUrl, shadowOf(page).getLastLoadedUrl());

        // A full back press, down then up, must leave the detail dialog showing.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isShowing());

        detail.findViewById(R.id.close_iv).performClick();
        assertFalse(detail.isShowing());
    }

    @Test
    public void linkInPolicyTextSetsAgreementUrlAndOpensIt() {
        // A different value is seeded first, so the assertion proves that the link itself writes
        // the address.
        AppConfig.agreementUrl = "about:blank";
        TextView content = launch().findViewById(R.id.tv_privacy_policy_dialog_content);
        Spanned text = (Spanned) content.getText();
        // Calls onClick on the first clickable span in the consent text, just as tapping the link
        // would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);

        assertEquals("https://privacy.example/media/app.html", AppConfig.agreementUrl);
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.my_web);
        assertEquals(AppConfig.agreementUrl, shadowOf(page).getLastLoadedUrl());
    }
}
