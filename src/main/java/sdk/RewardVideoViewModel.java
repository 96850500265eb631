/*
 * View model that loads a rewarded video and shows it as soon as it arrives. setActivity must run
 * before loadAd, because the config and the loading dialog both use the activity. loadAd builds
 * the config, starts the request on the primary or secondary loader, and shows a LoadingDialog.
 * The shared listener publishes the ad or error to LiveData, attaches interaction callbacks and
 * shows the ad. The dialog is dismissed once the ad appears or fails. The reward outcome goes to
 * JSBridge.postResult: true on reward, false on a show error.
 */
package sdk;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import demo.JSBridge;
import sdk.config.AppConfig;

public class RewardVideoViewModel extends AndroidViewModel {

    /**
     * Holds the latest loaded ad; onCleared reads it back to destroy it.
     */
    public MutableLiveData<MMRewardVideoAd> rewardAd = new MutableLiveData<>();

    public MutableLiveData<MMAdError> adError = new MutableLiveData<>();
    private MMAdRewardVideo primaryRewardVideo;
    private MMAdRewardVideo secondaryRewardVideo;
    /**
     * The callbacks read loadingDialog when they run, and loadAd assigns it right after starting
     * the request.
     */
    private MMAdRewardVideo.RewardVideoAdListener rewardListener = new MMAdRewardVideo.RewardVideoAdListener() {

        @Override
        public void onRewardVideoAdLoadError(MMAdError mmAdError) {
            // LiveData.setValue throws off the main thread, so these callbacks depend on being
            // delivered there.
            adError.setValue(mmAdError);
            ToastUtil.show("暂无合适广告");
            loadingDialog.dismissLoading();
        }

        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {

            if (mmRewardVideoAd != null) {
                // setValue is synchronous, so getValue below returns this same ad.
                rewardAd.setValue(mmRewardVideoAd);
                // 设置广告交互回调
                getRewardAd().getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                    @Override
                    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                        loadingDialog.dismissLoading();
                    }

                    @Override
                    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    }

                    @Override
                    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    }

                    @Override
                    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    }

                    /**
                     * 奖励回调
                     * @param rewardVideoAd 奖励对应的广告对象;
                     * @param reward 奖励对应数据对象;
                     */
                    @Override
                    public void onAdReward(MMRewardVideoAd rewardVideoAd, MMAdReward reward) {
                        // Only a reward reports true; skipped and closed videos report nothing.
                        JSBridge.postResult(true);
                    }

                    @Override
                    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    }

                    @Override
                    public void onAdError(MMRewardVideoAd rewardVideoAd, MMAdError error) {
                        ToastUtil.show("暂无合适广告");
                        loadingDialog.dismissLoading();
                        // A failure while showing reports false, so the JavaScript side gets an
                        // answer either way.
                        JSBridge.postResult(false);
                    }
                });
                //展示广告
                getRewardAd().getValue().showAd(activity);
            } else {
                loadingDialog.dismissLoading();
                // An error object built with code -100 is published so observers of adError still
                // see a failure.
                adError.setValue(new MMAdError(-100));
                ToastUtil.show("没有可用广告");
            }
        }
    };
    private LoadingDialog loadingDialog;

    private static String placementId = AppConfig.mediationKey;
    /**
     * Both loaders end up with the same mediationKey placement.
     */
    private static String primaryPlacementId = placementId;

    public Activity activity;

    public RewardVideoViewModel(@NonNull final Application application) {
        super(application);

        primaryRewardVideo = new MMAdRewardVideo(getApplication(), primaryPlacementId);
        secondaryRewardVideo = new MMAdRewardVideo(getApplication(), placementId);
        secondaryRewardVideo.onCreate();
        // onCreate runs on both loaders before either can load.
        primaryRewardVideo.onCreate();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        MMRewardVideoAd rewardVideoAd = rewardAd.getValue();
        loadingDialog.dismissLoading();
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
    }

    public MutableLiveData<MMRewardVideoAd> getRewardAd() {
        return rewardAd;
    }

    /**
     * A null argument throws NullPointerException when unboxed in the branch below.
     */
    public void loadAd(Boolean isPrimaryRequest) {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;

        // Reward of 5 units named in the config, passed to the SDK with the request.
        adConfig.rewardCount = 5;
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        // 设置Activity
        adConfig.setRewardVideoActivity(activity);

        if (isPrimaryRequest){
            primaryRewardVideo.load(adConfig, rewardListener);
        } else {
            secondaryRewardVideo.load(adConfig, rewardListener);
        }
        // A new dialog is created on each call and replaces the previous reference, so only the
        // latest one is dismissed by the callbacks.
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
