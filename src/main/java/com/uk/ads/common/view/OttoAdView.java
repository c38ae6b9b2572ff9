/*
 * Ad container layout that carries per-view display options: the show time in seconds, an optional
 * action callback, and video and image settings objects that are created with the view and never
 * replaced. Its only behaviour of its own is notifying the one-step listener on detach, so
 * removing the view from its window is what triggers close.
 */
package com.uk.ads.common.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.uk.ads.common.engine.base.ActionCallBack;

public class OttoAdView extends RelativeLayout {
    private final VideoSetting videoSetting = new VideoSetting();
    private final ImageSetting imageSetting = new ImageSetting();
    private int adShowTime;
    private ActionCallBack actionCallBack;
    private OneStepShowAdListener oneStepShowAdListener;

    public OttoAdView(Context context) { super(context); }
    public int getAdShowTime() { return adShowTime; }
    public void setAdShowTime(int seconds) { adShowTime = seconds; }
    public ActionCallBack getActionCallBack() { return actionCallBack; }
    public void setActionCallBack(ActionCallBack callBack) { actionCallBack = callBack; }
    public VideoSetting getVideoSetting() { return videoSetting; }
    public ImageSetting getImageSetting() { return imageSetting; }
    public void setOneStepShowAdListener(OneStepShowAdListener listener) { oneStepShowAdListener = listener; }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after super, so the view is already detached. With no listener set, detaching does
        // nothing more.
        if (oneStepShowAdListener != null) oneStepShowAdListener.close();
    }
}
