/*
 * Shows one native ad inside an OttoAdView and handles clicks on it. showAd reads the ad content
 * in a posted task. It takes the image path when the "imgs" array has entries, else the video path
 * when "video" is non-empty, else it reports failure. Both paths first run prepareAdView, which
 * cancels old timers, creates the show timer, builds the countdown badge when needed and installs
 * the click listener; the image or video callbacks then start that timer and attach the badge.
 * adView, adListener, showAdTimer, countDownView and videoPlayer are shared by these callbacks, so
 * showAd must run before any of them fire.
 */
package com.uk.ads.core.ad;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uk.ads.base.util.Logger;
import com.uk.ads.base.util.AdChecks;
import com.uk.ads.base.app.AdMetrics;
import com.uk.ads.base.context.AppContext;
import com.uk.ads.base.context.ContextTask;
import com.uk.ads.common.engine.base.ActionCallBack;
import com.uk.ads.common.nati.OttoNativeAd;
import com.uk.ads.common.video.OttoVideoListener;
import com.uk.ads.common.video.OttoVideoPlayer;
import com.uk.ads.common.video.OttoVideoUpdateUIListener;
import com.uk.ads.common.view.OneStepShowAdListener;
import com.uk.ads.common.view.OttoAdListener;
import com.uk.ads.common.view.OttoAdView;
import com.uk.ads.common.view.VideoSetting;
import com.uk.ads.core.action.AdActionHelper;
import com.uk.ads.core.action.ClickGuard;
import com.uk.ads.core.action.DefaultClickGuard;
import com.uk.ads.core.video.VideoPlayerImp;
import com.uk.ads.core.view.CountDownView;
import com.uk.ads.engine.bean.IAdBean;
import com.uk.ads.engine.bean.AdInfo;
import com.uk.ads.engine.imagecache.ImageCache;
import com.uk.ads.engine.log.EventLogger;
import com.uk.ads.engine.task.CountDownTimerShowAd;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实现不同广告的展示
 */

public class UKNativeAdapter extends DefNativeAdAdapter implements OneStepShowAdListener {

    /**
     * Created only on the video path and left null for image ads, so startVideoTimer and
     * bindCountDownUpdate depend on the video callbacks firing after playVideo has assigned it.
     */
    private OttoVideoPlayer videoPlayer;

    /**
     * Set by showAd and read by every later step, so prepareAdView and the load callbacks need
     * showAd to have run first.
     */
    private OttoAdView adView;

    /**
     * Same bean that is passed to the superclass constructor; it supplies the JSON content for
     * showAd and the action settings used on click.
     */
    private IAdBean<AdInfo> adBean;

    private OttoAdListener adListener;

    /**
     * Replaced on each prepareAdView after close has cancelled the previous one; when it fires it
     * reports the show through onAdShowed(null).
     */
    private CountDownTimerShowAd showAdTimer;

    /**
     * Built only when the view's show time is positive; it is not added to adView until the image
     * loads or the video starts playing.
     */
    private CountDownView countDownView;

    /**
     * Throttles repeated clicks per ad key using the bean's click interval.
     */
    private ClickGuard clickGuard;

    public static final int TYPE_INNER = 1;


    /**
     * Gives the superclass a new AdActionHelper and keeps its own reference to the bean for
     * content and click handling.
     */
    public UKNativeAdapter(IAdBean<AdInfo> adBean) {
        super(adBean,new AdActionHelper());
        this.adBean = adBean;
        clickGuard = new DefaultClickGuard();
    }

    @Override
    public JSONObject getContent() {
        return adBean.getAdInfo();
    }

    /**
     * Runs the superclass handling and logs the click event with its position. Then, unless the
     * guard blocks a repeat click within the interval, it dispatches on the action type. clickType
     * is a bit mask: bit 0 enables type 0 actions and bit 1 enables type 2 actions, so 3 allows
     * both and 1 allows only type 0.
     */
    @Override
    public void onAdClick(final Activity activity, View view, int clickType, ActionCallBack actionCallBack, int position) {
        super.onAdClick(activity, view, clickType, actionCallBack, position);
        if (null != adBean) {
            EventLogger.event(21).withAd(adBean).withPosition(position)
                    .send();
            if (!clickGuard.isBlocked(adBean.getKey(), adBean.getIAdBean().getClickInterval())) {
                if (adBean.getActionType() == 0 && ((clickType & 1) == 1)) {
                    if (null != actionCallBack) {
                        actionCallBack.onAction(0,adBean.getAction().extra,new OttoNativeAd(new NativeAd(this)));
                    }
                } else if (adBean.getActionType() == 2 && (((clickType >> 1) & 1) == 1)) {
                    // Type 2 needs the package installed at a version of at least the action's
                    // versionCode; with versionCode 10 and version 9 installed, the callback gets
                    // action 2 with the extra data instead of a launch.
                    if (AdChecks.isAppInstalled(adBean.getAction().packageName)) {
                        if (AdMetrics.getVersionCode(adBean.getAction().packageName) >= adBean.getAction().versionCode) {
                            // A successful launch reports code 605000 with empty JSON and logs
                            // event 65; a failed launch of a disabled app reports 605001 and shows
                            // a toast, and any other failed launch reports the bean's own action
                            // type.
                            if (AdChecks.launchApp(adBean.getAction().packageName)) {
                                if (null != actionCallBack) {
                                    actionCallBack.onAction(605000,new JSONObject(),new OttoNativeAd(new NativeAd(this)));
                                }
                                EventLogger.event(65).withAd(adBean).send();
                            } else if (AdChecks.isAppDisabled(adBean.getAction().packageName)) {
                                if (null != actionCallBack) {
                                    actionCallBack.onAction(605001,new JSONObject(),new OttoNativeAd(new NativeAd(this)));
                                }
                                AppContext.showToast("\u5e94\u7528\u5df2\u88ab\u7981\u6b62\u542f\u52a8");
                            } else {
                                if (null != actionCallBack)
                                    actionCallBack.onAction(adBean.getActionType(),adBean.getAction().extra,new OttoNativeAd(new NativeAd(this)));
                            }
                        } else {
                            if (null != actionCallBack) {
                                actionCallBack.onAction(2,adBean.getAction().extra,new OttoNativeAd(new NativeAd(this)));
                            }
                        }
                    } else {
                        if (null != actionCallBack) {
                            actionCallBack.onAction(2,adBean.getAction().extra,new OttoNativeAd(new NativeAd(this)));
                        }
                    }

                } else {
                    // Handles every other type and mask combination, such as type 2 with bit 1
                    // clear, by handing the bean to the action helper with the application
                    // context.
                    AdActionHelper.OnClick(AppContext.getContext(),adBean);
                }
            }
        }
    }


    /**
     * close must run before startShowTimer overwrites showAdTimer, so the old timer and countdown
     * task are cancelled; the badge must exist before the load callbacks check it for null.
     */
    private void prepareAdView(Activity activity, int adType) {
        close();
        startShowTimer(adType);

        addCountDownView(activity, adType);
        bindClickListener(activity, adType);
    }

    /**
     * Builds the timer for this ad type without starting it; the image success callback or the
     * video start callback starts it.
     */
    private void startShowTimer(int adType) {
        showAdTimer = new CountDownTimerShowAd(adType, new CountDownTimerShowAd.CountDownCallBack() {
            @Override
            public void onAdShow() {
                onAdShowed(null);
            }
        });

    }

    /**
     * Makes the badge a square one tenth of the ad view's height, with text one twenty-fifth of
     * it, pinned top-right with 50 px margins; a 1000 px tall view gives a 100 px square with 40
     * px text.
     */
    private void addCountDownView(Activity activity, final int type) {
        if (adView.getAdShowTime() > 0) {
            countDownView = new CountDownView(activity, new CountDownViewListener(type));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adView.getHeight() / 10, adView.getHeight() / 10);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.topMargin = 50;
            layoutParams.rightMargin = 50;
            countDownView.setLayoutParams(layoutParams);
            countDownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adView.getHeight() / 25);
        }
    }

    /**
     * Every click notifies the listener first. Image ads (type 0) then go through onAdClick with
     * clickType 1, which sets only the type 0 bit, and position 1. Video ads (type 1) toggle
     * between play and pause instead.
     */
    private void bindClickListener(final Activity activity, final int type) {
        adView.setClickable(true);
        adView.setFocusable(true);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adListener.onAdClicked();
                if (type == 0) {
                    onAdClick(activity, null, 1, adView.getActionCallBack(), 1);
                } else if (type == 1) {
                    VideoSetting videoSetting = adView.getVideoSetting();
                    if (videoSetting.isPlaying()) {
                        videoSetting.pause();
                    } else {
                        videoSetting.start();
                    }
                }
            }
        });
    }


    /**
     * Clears old children, registers this adapter as the one-step listener, and stores the view
     * and listener before posting, so the posted task and all later callbacks see them. Any
     * exception while reading content or preparing the view is reported as failure 800003.
     */
    @Override
    public void showAd(final Activity activity, OttoAdView adView, OttoAdListener adListener) {
        this.adView = adView;
        if (adView.getChildCount()!=0){
            adView.removeAllViews();
        }
        adView.setOneStepShowAdListener(this);
        this.adListener = adListener;
        AppContext.post(new ContextTask() {
            @Override
            protected void hookRun() {
                try {
                    Logger.debug(getContent().toString());
                    JSONArray array = getContent().optJSONArray("imgs");
                    String video = getContent().optString("video");
                    // Images take priority: when both keys are present, only the first image URL
                    // is used and the video is ignored.
                    if (array != null && array.length() > 0) {
                        prepareAdView(activity, 0);
                        loadImage(activity, array.getString(0));
                    } else if (!TextUtils.isEmpty(video)) {
                        prepareAdView(activity, 1);
                        playVideo(activity, video);
                    }else {
                        UKNativeAdapter.this.adListener.onAdFailed(800002,"ad url is empty");
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                    UKNativeAdapter.this.adListener.onAdFailed(800003,"show ad error!");
                }

            }
        });
    }


    /**
     * Binds a new player to adView with autoplay and maps player events to adapter and listener
     * calls; if prepare throws, 80001 is reported and the player is never attached to the view's
     * video setting.
     */
    private void playVideo(final Activity activity, String url) {
        videoPlayer = new VideoPlayerImp(activity);
        videoPlayer.into(adView)
                .setUri(Uri.parse(url))
                .setPlayWhenReady(true)
                .setOttoVideoListener(new OttoVideoListener() {
                    @Override
                    public void onVideoPlayError(int errorCode, String errorMessage) {
                        // Error and exit both cancel the show timer, whose callback would
                        // otherwise call onAdShowed.
                        adListener.onAdFailed(80001, errorMessage);
                        showAdTimer.cancel();
                    }

                    @Override
                    public void onVideoPlayStart() {
                        // The player's duration is read only after playback starts, so the timer's
                        // duration is set and the timer started here rather than in prepareAdView.
                        onVideoStart();
                        startVideoTimer();
                        bindCountDownUpdate();
                    }

                    @Override
                    public void onVideoPlayPause() {
                        onVideoPause();
                    }

                    @Override
                    public void onVideoPlayConti() {
                        onVideoConti();
                    }

                    @Override
                    public void onVideoPlayExit() {
                        onVideoExit();
                        showAdTimer.cancel();
                    }

                    @Override
                    public void onVideoPlayComplete() {
                        // dismissAd tells the listener and cancels the timer before the adapter's
                        // own completion handling runs.
                        dismissAd();
                        onVideoComplete();
                    }
                });
        try {
            videoPlayer.prepare();
            adView.getVideoSetting().setPlayer(videoPlayer);
        } catch (Exception e) {
            Logger.error(e.getMessage());
            adListener.onAdFailed(80001, "Url error");
        }
    }

    private void startVideoTimer() {
        showAdTimer.setDuration(videoPlayer.getDuration());
        showAdTimer.start();
    }

    /**
     * Adds the badge and asks for updates every 1000 ms. The badge shows whole seconds left,
     * rounded down and never below 1: at 4500 of 10000 ms it shows 5, and at 9800 it shows 1
     * instead of 0.
     */
    private void bindCountDownUpdate() {
        if (countDownView != null) {
            adView.addView(countDownView);
            videoPlayer.setUpdateUIListener(new OttoVideoUpdateUIListener() {
                @Override
                public void onUpdate(long currentTimeMills, long totalDuration, long bufferLocation, boolean isPlaying) {
                    int showTime = (int) ((totalDuration - currentTimeMills) / 1000);
                    if (showTime < 1)
                        showTime = 1;
                    countDownView.setText(showTime + "");
                }
            }, 1000);
        }
    }

    private void dismissAd(){
        adListener.onAdDismiss();
        showAdTimer.cancel();
    }

    /**
     * Adds a full-size, stretched ImageView that holds the placeholder if one is set, then loads
     * the URL into it. Only on success is the ad reported shown, the show timer started, and the
     * badge added and started with the view's show time; on failure 80000 is reported and nothing
     * starts.
     */
    private void loadImage(Activity activity, String imgUrl) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        final ImageView imgView = new ImageView(activity);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        Drawable placeImg = adView.getImageSetting().getPlaceholderImage();
        if (placeImg != null) {
            imgView.setImageDrawable(placeImg);
        }
        adView.addView(imgView, layoutParams);
        ImageCache.getInstance().load(imgView, imgUrl, new ImageCache.ImageLoaderListener() {
            @Override
            public void onSuccess() {
                adListener.onAdShowed();
                showAdTimer.start();
                if (countDownView != null) {
                    adView.addView(countDownView);
                    countDownView.setAdShowTime(adView.getAdShowTime());
                    countDownView.startTask();
                }
            }

            @Override
            public void onFailure() {
                adListener.onAdFailed(80000, "Image load failure");
            }
        });
    }

    /**
     * Cancels the countdown task and the show timer when they exist; prepareAdView calls it first,
     * so showing again does not leave the previous timers running.
     */
    public void close() {
        if (countDownView != null)
            countDownView.clearTask();
        if (showAdTimer != null) {
            showAdTimer.cancel();
        }
    }

    /**
     * Only image ads (type 0) are dismissed when the badge countdown finishes; for video, playback
     * completion drives dismissal through dismissAd.
     */
    class CountDownViewListener implements CountDownView.CountDownCallBack {
        private final int type;

        CountDownViewListener(int type) {
            this.type = type;
        }

        @Override
        public void onFinish() {
            if (type == 0) {
                dismissAd();
            }
        }
    }
}
