/*
 * Robolectric test that a first launch, with no consent stored, shows the consent dialog under the
 * "privacy" tag, with its title and a policy link in its text.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.xtwl.jnrbq.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsConsentDialog() {
        // setup() runs the activity through create and resume, so onCreate has already shown the
        // dialog fragment by the time it returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment consent = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("privacy");
        assertTrue(consent.getDialog().isShowing());
        TextView title = consent.getDialog().findViewById(R.id.tv_privacy_policy_dialog_title);
        TextView content = consent.getDialog().findViewById(R.id.tv_privacy_policy_dialog_content);
        assertEquals("用户协议与隐私政策", title.getText().toString());
        assertTrue(content.getText().toString().contains("《产品隐私说明》"));
    }
}
