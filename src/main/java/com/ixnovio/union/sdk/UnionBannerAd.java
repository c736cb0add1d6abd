/*
 * A banner ad gives its view; its listener gets either an error or the loaded ads.
 */
package com.ixnovio.union.sdk;

import android.view.View;

import java.util.List;

/**
 * Banner广告
 */
public interface UnionBannerAd {

    interface UnionBannerAdListener {
        void onError(int code, String msg);

        void onLoad(List<UnionBannerAd> ads);
    }

    View getView();
}
