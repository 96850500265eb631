/*
 * Shows a banner ad in a separate floating window added through the WindowManager. showBanner
 * inflates the banner layout as the window content and pins it to the bottom centre. It then binds
 * the close button and container, creates the banner loader and requests an ad. When an ad
 * arrives, attachView adds the view to the window and showBannerAd renders into the container.
 * Every setter edits the shared windowParams and calls updateLayout, which only reaches the window
 * manager while attached. destroy nulls the params and view, so after it attachView throws and a
 * new instance is needed to show again.
 */
package sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xtwl.jnrbq.mi.R;

import java.util.List;

import sdk.config.AppConfig;

public class BannerAdWindow {

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private View adView;
    private RelativeLayout adContainer;
    /**
     * Used to inflate content and to check whether the host is finishing; cleared by destroy.
     */
    private Context context;
    /**
     * True only between a successful addView and removeView; it gates updateLayout and removeView.
     */
    private boolean attached;

    /**
     * The first ad of the latest successful load; destroy releases it.
     */
    public MMBannerAd bannerAd;
    private MMAdBanner banner;
    private Activity activity;

    /**
     * Only this constructor sets activity, which bindAdView and loadAd hand to the ad SDK.
     */
    public BannerAdWindow(Activity activity) {
        this((Context) activity);
        this.activity = activity;
        //若activity全屏,则boolean为true
        boolean fullScreen = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        // Hosts can hide the status bar through system UI visibility flags instead of the window
        // flag, so both sources are checked.
        int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
        boolean systemUiFullScreen = (uiOptions & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
        // When either check finds the host fullscreen, the ad window requests fullscreen too.
        if((fullScreen||systemUiFullScreen))
            addWindowFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /**
     * Does nothing unless setContentView or setContentLayout ran first, because every lookup goes
     * through adView.
     */
    private void bindAdView() {
        if(adView != null) {

            adContainer = findView(R.id.ad_container);
            findView(R.id.ad_close)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View view) {
                            // The close button tears down the whole window and ad, not just the
                            // banner view.
                            BannerAdWindow.this.destroy();
                        }
                    });

            banner = new MMAdBanner(activity, AppConfig.miAppKey);
            // The loader's onCreate runs before any load call on it.
            banner.onCreate();

            loadAd();
        }

    }

    /**
     * Clearing the container first keeps a reload from stacking an old banner under the new one.
     */
    private void loadAd(){
        adContainer.removeAllViews();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        // 设置横幅组件容器
        adConfig.setBannerContainer(adContainer);
        // 设置Activity
        adConfig.setBannerActivity(activity);

        banner.load(adConfig, new MMAdBanner.BannerAdListener() {

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                // A failed load is only logged; the window is never attached, so nothing appears
                // on screen.
                Log.d("Banner:", error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> bannerAds) {
                // After destroy (adView is null) a late ad is dropped.
                if (bannerAds != null && bannerAds.size() > 0 && adView != null) {
                    // Only the first ad is used; any further ads in the list are ignored.
                    bannerAd = bannerAds.get(0);
                    if (null != bannerAd) {
                        // attachView runs first so the container is already inside a window when
                        // show renders into it.
                        attachView();
                        showBannerAd();
                    }
                }
            }
        });
    }

    /**
     * Adds flags to the current flags that are applied to the window.
     *
     * @param flags    The flags to add.
     * @see WindowManager.LayoutParams#flags
     */
    public void addWindowFlags(final int flags) {
        // OR keeps the flags set in the private constructor; this class has no way to clear a
        // flag.
        windowParams.flags |= flags;

        updateLayout();
    }

    /**
     * Call this method to remove view;
     */
    public void removeView() {
        // A second call, or a call before attaching, does nothing.
        if(this.attached) {
            try {
                windowManager.removeViewImmediate(adView);
            } catch (IllegalArgumentException | IllegalStateException | NullPointerException e) {
                e.printStackTrace();
            } finally {
                // Reset even when removal threw, so a later attachView tries addView again instead
                // of only updating.
                this.attached = false;
            }
        }
    }


    /**
     * The return type is inferred from the caller's assignment; a missing id returns null.
     */
    public <V extends View> V findView(final int resId) {
        if(adView == null) throw new IllegalStateException("Please setup view");

        // The type is not checked; a wrong target type fails with ClassCastException at the caller.
        return adView.findViewById(resId);
    }

    /**
     * 销毁横幅广告并关闭
     */
    public void destroy() {
        // The ad is released first, then the window view is removed, and only then are the
        // references dropped.
        if (bannerAd != null)
            bannerAd.destroy();
        if(this.isAttached())
            removeView();

        context = null;
        adView = null;
        windowManager = null;
        windowParams = null;
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * Builds the default window params: wrap-content size, translucent pixels, toast animation,
     * screen kept on. Not-focusable plus not-touch-modal leaves key input with the activity and
     * passes touches outside the banner to the windows below.
     */
    private BannerAdWindow(final Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        windowParams = new WindowManager.LayoutParams();
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = android.R.style.Animation_Toast;
        windowParams.packageName = context.getPackageName();
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    }

    /**
     * Sets the window gravity; {@link Gravity#CENTER} is always combined with the given value.
     *
     * @param gravity the gravity to apply
     */
    public void setGravity(final int gravity) {
        // CENTER is always OR-ed in. BOTTOM | CENTER_HORIZONTAL stays as it is, because BOTTOM
        // already holds CENTER_VERTICAL's bit.
        windowParams.gravity = Gravity.CENTER | gravity;

        updateLayout();
    }


    /**
     * Takes a pixel count or a ViewGroup.LayoutParams constant such as WRAP_CONTENT.
     */
    public void setHeight(final int pixelsHeight) {
        windowParams.height = pixelsHeight;

        updateLayout();
    }

    public void setContentLayout(@LayoutRes final int resource) {
        // The throwaway FrameLayout parent, with attach false, makes the root's layout attributes
        // come back as FrameLayout.LayoutParams, which setContentView reads for size and gravity.
        setContentView(LayoutInflater.from(context).inflate(resource, new FrameLayout(context), false));
    }

    /**
     * A view built in code without layout params keeps the window's current size; with no gravity
     * set, it still ends up centred.
     */
    public void setContentView(final View adView) {
        this.adView = adView;

        final ViewGroup.LayoutParams params = adView.getLayoutParams();
        // The layout's size is copied only while both window dimensions are still WRAP_CONTENT, so
        // an explicit setWidth or setHeight made earlier wins.
        if(params != null && windowParams.width == ViewGroup.LayoutParams.WRAP_CONTENT
                && windowParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setWidth(params.width);
            setHeight(params.height);
        }

        // Gravity is copied only while it is still NO_GRAVITY (0). Because setGravity always ORs
        // in CENTER, any copied value is non-zero, so the fallback below fires only when nothing
        // was copied.
        if(windowParams.gravity == Gravity.NO_GRAVITY) {
            if(params instanceof FrameLayout.LayoutParams) {
                final int gravity = ((FrameLayout.LayoutParams) params).gravity;
                if(gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) setGravity(gravity);
            } else if(params instanceof LinearLayout.LayoutParams) {
                final int gravity = ((LinearLayout.LayoutParams) params).gravity;
                // -1 is the "no gravity set" value for LinearLayout params too.
                if(gravity != -1) setGravity(gravity);
            }

            if(windowParams.gravity == Gravity.NO_GRAVITY) setGravity(Gravity.CENTER);
        }
        // Pushes the new params if the window is already attached.
        updateLayout();
    }

    public void setWidth(final int pixelsWidth) {
        windowParams.width = pixelsWidth;

        updateLayout();
    }

    /**
     * Throws once destroy has run or before any content is set. When already attached it only
     * refreshes the layout.
     */
    public void attachView() {
        if(adView == null || windowParams == null)
            throw new IllegalArgumentException("WindowParams and view cannot be empty");

        if(attached) {
            updateLayout();
            return;
        } else if(context instanceof Activity) {
            final Activity activity = (Activity) context;

            // Adding a window for an activity that is finishing or destroyed is skipped;
            // isDestroyed exists only from API 17.
            if(activity.isFinishing()) return;
            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if(activity.isDestroyed()) return;
            }
        }

        try {
            // addView rejects a view that still has a parent, so it is detached through the window
            // manager first.
            if(adView.getParent() != null)
                windowManager.removeViewImmediate(adView);

            windowManager.addView(adView, windowParams);

            // Stays false when any of the caught exceptions is thrown, so isAttached reports
            // whether the view really reached the window.
            attached = true;
        } catch (NullPointerException | IllegalStateException | IllegalArgumentException
                | WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires bannerAd to be non-null, which the load callback checks before calling it; every
     * callback here is empty.
     */
    public void showBannerAd() {
        bannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override public void onAdDismissed() {
            }

            @Override public void onAdShow() {
            }

            @Override public void onAdRenderFail(int code, String msg) {
            }

            @Override public void onAdClicked() {
            }
        });
    }


    /**
     *显示横幅广告
     */
    public void showBanner() {

        setContentLayout(R.layout.banner_ad);
        // Set after setContentLayout, so it replaces whatever gravity the layout gave the window.
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Runs last because bindAdView looks up the container and close button inside the content
        // set just above.
        bindAdView();
    }

    public void updateLayout() {
        // Before attachment, changes only sit in windowParams; addView applies them when
        // attachView runs.
        if(isAttached()) windowManager.updateViewLayout(adView, windowParams);
    }
}
