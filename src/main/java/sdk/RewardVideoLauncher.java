package sdk;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Building an instance immediately starts loading a secondary reward video. The video shows itself
 * as soon as it loads.
 */
public class RewardVideoLauncher {
    private RewardVideoViewModel viewModel;
    private Activity activity;
    private static int launches;

    public RewardVideoLauncher(Activity activity) {
        this.activity = activity;
        logMessage("初始化激励视频");
        // Each launch keeps its own view model in the activity's ViewModelStore, which runs
        // onCleared when the activity is finally destroyed.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()))
                .get("reward" + launches++, RewardVideoViewModel.class);
        viewModel.setActivity(this.activity);
        requestAd();
    }

    private void requestAd() {
        viewModel.loadAd(false);
        Log.d("RewardVideoActivity", "请求加载视频广告.");
    }

    /**
     * @param message 展示log信息
     */
    public void logMessage(String message) {
        Log.d("RewardVideoActivity", message);
    }
}
