package sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Building an instance immediately starts loading a secondary reward video. The video shows itself
 * as soon as it loads.
 */
public class RewardVideoLauncher {
    private RewardVideoViewModel viewModel;
    private Activity activity;

    public RewardVideoLauncher(Activity activity) {
        this.activity = activity;
        logMessage("初始化激励视频");
        // The view model is created directly, not through a ViewModelProvider, so onCleared is
        // never invoked for it.
        viewModel = new RewardVideoViewModel(activity.getApplication());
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
