/*
 * Full-screen-styled dialog that plays a Newton's-cradle loading animation. show starts the
 * animation, and dismissLoading stops it before closing. loadingView is only set in onCreate,
 * which runs during the first show, so dismissLoading needs a prior show.
 */
package sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.victor.loading.newton.NewtonCradleLoading;
import com.xtwl.jnrbq.mi.R;

public class LoadingDialog extends Dialog {

    private Context context;
    private NewtonCradleLoading loadingView;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.Splash);
        this.context = context;
    }

    public void dismissLoading() {
        if (loadingView.isStart()){
            loadingView.stop();
        }
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newton_cradle);
        loadingView = findViewById(R.id.newton_cradle_loading);
    }

    @Override
    public void show() {
        super.show();
        // super.show has already run onCreate, so loadingView is set here.
        if (!loadingView.isStart()) {
            loadingView.start();
        }
    }
}
