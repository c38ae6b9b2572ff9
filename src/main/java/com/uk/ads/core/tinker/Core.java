/*
 * Exposes the SDK's entry points through invoke, which maps numeric request ids to calls and casts
 * each params entry to the type the target method expects. Ids 50001 and 50002 set the app key,
 * initialise SdkManager and configure logging and test ads. Ids 50003 and 50010 build native ad
 * loaders from JSON requests, and 50004 and 50009 forward the raw params to the download and
 * tracking handlers. Only 50003 and 50008 return a value; every other id, including unknown ones,
 * returns null.
 */
package com.uk.ads.core.tinker;

import android.app.Activity;
import android.content.Context;

import com.uk.ads.base.util.Logger;
import com.uk.ads.common.nati.OttoAdLoaderListener;
import com.uk.ads.common.nati.OttoNativeAd;
import com.uk.ads.common.tinker.TinkerObject;
import com.uk.ads.common.tinker.TinkerObjectProxy;
import com.uk.ads.common.view.OttoAdListener;
import com.uk.ads.common.view.OttoAdView;
import com.uk.ads.core.ad.NativeAdLoader;
import com.uk.ads.core.splash.SplashAdLoader;
import com.uk.ads.core.video.VideoPlayerImp;
import com.uk.ads.engine.request.AdRequest;
import com.uk.ads.engine.config.AdConfig;
import com.uk.ads.engine.download.DownloadManager;
import com.uk.ads.engine.log.TrackingLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Core implements TinkerObject {
    private boolean testAdEnabled;
    private boolean debugModeEnabled;

    //init 初始化
    public void initSdk(Context context, String appKey) {
        com.uk.ads.engine.env.SdkEnv.appKey = appKey;
        SdkManager.getInstance().init(context);
    }

    //初始化debug和测试广告
    public void setConfig(boolean isDebugModel, boolean isTestAd) {
        Logger.debug("---------isDebugModel:" + isDebugModel + "-isTestAd:" + isTestAd + "-------------------------");
        // Logging is re-initialised with the debug flag, the configured log target and a fixed
        // tag, so the line above is written under the previous logger settings.
        Logger.init(isDebugModel, AdConfig.logTarget, "OTTOAD");
        SdkManager.getInstance().setTestAd(isTestAd);
    }
    //多条广告
    public NativeAdLoader getNativeAdLoader(Context context, OttoAdLoaderListener<OttoNativeAd> ottoAdLoaderListener, ArrayList<JSONObject> data) {
        // Builds one AdRequest per JSON object, in list order, and returns the loader without
        // calling loadAds; an empty list gives a zero-length request array.
        AdRequest[] requests = new AdRequest[data.size()];
        for (int i = 0; i < data.size(); i++) {
            requests[i] = new AdRequest(data.get(i));
        }
        return new NativeAdLoader(requests, ottoAdLoaderListener);
    }

    //下载
    public void downloadRelevant(Object... objects) {
        DownloadManager.handle(objects);
    }
    //user 统计
    public void userTrackingRelevant(Object... objects) {
        TrackingLogger.getInstance().track(objects);
    }

    //开屏的离线信息
    public void initSplashAdOfflineTask(Context applicationContext, String key) {
    }

    //开屏广告
    public void getNativeSplashAd(Context applicationContext, String seatId, int adShowCount, long timeoutMs, OttoAdLoaderListener<TinkerObjectProxy> ottoAdLoaderListener) {
        // Wraps the seat id in a single request with 1 and an empty JSON array; the new loader is
        // neither stored nor returned, and no load method is called here.
        AdRequest[] requests = {new AdRequest(seatId, 1, new JSONArray())};
        new SplashAdLoader(requests, adShowCount, timeoutMs, ottoAdLoaderListener);
    }

    /**
     * Loads one ad from the JSON and shows the first loaded ad in the given view on success; a
     * load failure passes its code and message straight to the ad listener.
     */
    public void loadAndShowAd(Activity activity, OttoAdView adView, JSONObject obj, OttoAdListener adListener) {
        new NativeAdLoader(new AdRequest[]{new AdRequest(obj)}, new OttoAdLoaderListener<OttoNativeAd>() {
            @Override
            public void onAdLoadSuccess(List<OttoNativeAd> nativeAd) {
                nativeAd.get(0).showAd(activity, adView, adListener);
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                adListener.onAdFailed(errorCode,errorMessage);
            }
        }).loadAds();
    }

    /**
     * Each case relies on the caller's argument order and types; a short array or a wrong type
     * throws ArrayIndexOutOfBoundsException or ClassCastException out of invoke.
     */
    @Override
    public Object invoke(int requestId, Object... params) {
        Object result = null;
        switch (requestId) {
            case 50001: {
                initSdk((Context) params[0], (String) params[1]);
                break;
            }
            case 50002: {
                setConfig((Boolean) params[0], (Boolean) params[1]);
                break;
            }
            case 50003: {//多条广告加载
                // The generic casts are unchecked, so a list with other element types is only
                // caught later, when the elements are used.
                result = getNativeAdLoader((Context) params[0], (OttoAdLoaderListener<OttoNativeAd>) params[1], (ArrayList<JSONObject>) params[2]);
                break;
            }
            case 50004: {//下载
                // The whole params array is forwarded, so the download handler receives every
                // argument unchanged; 50009 does the same for tracking.
                downloadRelevant(params);
                break;
            }
            case 50008: {
                result = new VideoPlayerImp((Activity) params[0]);
                break;
            }
            case 50009: {//用户行为跟踪
                userTrackingRelevant(params);
                break;
            }
            case 50010:{//单独的流广告
                loadAndShowAd((Activity)params[0],(OttoAdView)params[1],(JSONObject) params[2],(OttoAdListener) params[3] );

                break;

            }
            default:
                break;
        }
        return result;
    }
}
