/*
 * Contract for a draw-style video feed ad and the listeners it reports through.
 * UnionDrawVideoAdListener delivers loaded ads as a list, or an error code and message. Callers
 * attach VideoListener for playback and progress events and InteractionListener for show, click
 * and render outcomes, then use render and getDrawView. DspListener reports per-source start,
 * load, click and finish together with the DspAdSetting and AdInfo involved.
 */
package com.ixnovio.union.sdk;

import android.view.View;

import com.ixnovio.adx.sdk.model.AdSetting.Data.Placement.DspGroup.DspAdSetting;
import com.ixnovio.union.sdk.feed.AdInfo;

import java.util.List;

/**
 * 视频信息流广告
 */
public interface UnionDrawVideoAd {

    interface DspListener {
        void onDspStart(DspAdSetting setting, AdInfo adInfo);
        void onDspDone(boolean interrupted, AdInfo adInfo);
        void onDspLoad(boolean loadSuccess, DspAdSetting setting, AdInfo adInfo,boolean isLast);
        void onDspClick(AdInfo adInfo);
    }

    interface UnionDrawVideoAdListener {
        void onLoad(List<UnionDrawVideoAd> ads);

        void onError(int code, String msg);
    }

    interface VideoListener {
        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onVideoError(int errorCode, int extraCode);

        void onVideoLoad();
    }

    interface InteractionListener {
        void onAdShow(View view, int type);

        void onAdClick(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    void setVideoListener(VideoListener listener);

    void setInteractionListener(InteractionListener listener);

    View getDrawView();

    void render();

    double getVideoDuration();
}
