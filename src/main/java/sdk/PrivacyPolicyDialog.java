/*
 * Consent dialog fragment for the user agreement and privacy policy. onCreateView inflates the
 * layout and finds the views. onStart sizes the window from the screen width, fills in the title
 * and HTML body, and swaps each link span for an in-app span that opens PrivacyDetailDialog. It
 * also wires the buttons. Agree stores consent and posts a "requestPermission" UrlHolder on the
 * default EventBus. Disagree kills the process, and the detail button opens the detail dialog for
 * the current agreement URL.
 */
package sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.xtwl.jnrbq.mi.R;

import org.greenrobot.eventbus.EventBus;

import sdk.config.AppConfig;

public class PrivacyPolicyDialog extends DialogFragment {

    public Context context;
    public Activity activity;
    private TextView contentView;
    private TextView titleView;
    private Button agreeButton;
    private Button disagreeButton;
    private Button goDetailButton;


    /**
     * Stores the activity and its application context; onAttach sets both again from the host.
     */
    public PrivacyPolicyDialog(@NonNull Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    // The framework recreates the fragment with this constructor; onAttach sets the fields.
    public PrivacyPolicyDialog() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.activity = requireActivity();
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the default display's full width in pixels.
     */
    private int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Back cancels the dialog, but a touch outside does not; the null check covers a fragment that
     * has no dialog.
     */
    protected void configureDialog(Dialog dialog) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme while dropping the title.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is set, which happens only after this
        // method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        configureDialog(getDialog());
        View rootView = inflater.inflate(R.layout.layout_privacy_policy_dialog, container, false);

        titleView = rootView.findViewById(R.id.tv_privacy_policy_dialog_title);
        contentView = rootView.findViewById(R.id.tv_privacy_policy_dialog_content);
        agreeButton = rootView.findViewById(R.id.tv_privacy_policy_dialog_agree);
        // The view with the ..._detail id is used as the disagree button; goDetailButton is the
        // one that opens the detail dialog.
        disagreeButton = rootView.findViewById(R.id.tv_privacy_policy_dialog_detail);
        goDetailButton = rootView.findViewById(R.id.go_detail);

        return rootView;
    }

    @Override
    public void onStart() {
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Leaves a 48-pixel margin on each side of the dialog.
        lp.width = getScreenWidth() - 96;
        // Height keeps a 285:380 ratio. A 1080-pixel screen gives width 984 and height 984 * 380 /
        // 285 = 1312; other widths truncate.
        lp.height = lp.width * 380 / 285;
        getDialog().getWindow().setAttributes(lp);
        // The size is applied before super.onStart shows the dialog.
        super.onStart();

        titleView.setText("用户协议与隐私政策");

        // Without a movement method the spans in the text get no taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setClickable(false);
        contentView.setText(Html.fromHtml("我们会遵循隐私政策收集,使用信息,但不会超过隐私条款内的条例越权强制收集其他信息。<br>" +
                "权限均不会默认开启,只有经过明示授权才会在为实现功能或服务时使用,不会在功能或服务不需要时而通过您授权的权限搜集信息。<br>" +
                "生效日期：2021年12月11日 <br>" +
                "请您阅读并同意<a href=\"https://privacy.example/media/app.html\">《产品隐私说明》</a>"));
        CharSequence text = contentView.getText();
        // With a movement method set, TextView stores the text as a Spannable, so this branch is
        // taken.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) contentView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // All spans are removed, so the default URLSpans that would open a browser are gone.
            // Only the link ranges get the new spans back, at the same start and end.
            style.clearSpans();
            for (URLSpan url : urls) {
                UrlClickSpan span = new UrlClickSpan(url.getURL());
                style.setSpan(span, sp.getSpanStart(url), sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            contentView.setText(style);
        }
        agreeButton.setText("同意并使用");
        disagreeButton.setText("不同意");
        agreeButton.setOnClickListener(new AgreeClickListener());
        disagreeButton.setOnClickListener(new DisagreeClickListener());
        goDetailButton.setOnClickListener(new DetailClickListener());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Clickable link that opens the policy in the in-app detail dialog instead of a browser.
     */
    private class UrlClickSpan extends ClickableSpan {
        private String url;

        UrlClickSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Lowercases the whole URL; repeated clicks give the same result.
            this.url = this.url.toLowerCase();

                // Overwrites the static URL, so the detail button afterwards also opens this link.
                AppConfig.agreementUrl =  url;
                PrivacyDetailDialog detailDialog = new PrivacyDetailDialog(activity);
                detailDialog.showDialog();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws links blue and underlined, overriding the theme's link colour.
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(true);
        }
    }

    class AgreeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Consent is written with apply, so the disk write finishes in the background.
            PrivacyPrefs.setAgreed(context);
            PrivacyPolicyDialog.this.dismiss();
            // Posted after dismiss; any subscriber to UrlHolder events receives
            // "requestPermission" in its url field.
            EventBus.getDefault().post(UrlHolder.of("requestPermission"));
        }
    }

    class DisagreeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            PrivacyPolicyDialog.this.dismiss();
            // Ends the app's process at once.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    class DetailClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens whatever AppConfig.agreementUrl currently holds, which a link tap may have
            // replaced.
            PrivacyDetailDialog detailDialog = new PrivacyDetailDialog(activity);
            detailDialog.showDialog();
        }
    }
}
