/*
 * Full-screen dialog that loads AppConfig.agreementUrl into a WebView. It closes only through its
 * close icon, because the back key is consumed. showDialog shows it and posts message 0 to a
 * main-looper handler, which calls the empty onDelayed hook.
 */
package sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.xtwl.jnrbq.mi.R;

import sdk.config.AppConfig;

public class PrivacyDetailDialog extends Dialog {

    private Context context;
    private WebView webView;
    /**
     * Bound to the main looper, so onDelayed runs on the UI thread after the messages already
     * queued.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                onDelayed();
            }
        }
    };
    private ImageView closeButton;
    private Activity activity;

    public PrivacyDetailDialog(@NonNull Activity activity) {
        super(activity, R.style.Splash);
        this.activity= activity;
        // Only the application context is stored; the activity is the dialog's own context.
        this.context = activity.getApplicationContext();
    }

    private void bindListeners() {

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

    }

    public void close() {
        this.dismiss();
    }

    public void showDialog() {
        this.show();
        // Sent with no delay, so onDelayed runs as soon as the main queue reaches it.
        handler.sendEmptyMessage(0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key, so the dialog cannot be dismissed with it.
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_detail_dialog);
        webView = findViewById(R.id.my_web);
        closeButton = findViewById(R.id.close_iv);
        bindListeners();
        // The URL is read once, in onCreate, so agreementUrl must be set before the first show.
        webView.loadUrl(AppConfig.agreementUrl);
    }

    public void onDelayed() {

    }
}
