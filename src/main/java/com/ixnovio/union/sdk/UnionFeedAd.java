/*
 * A feed ad gives its view; its listener gets either an error or the loaded ads.
 */
package com.ixnovio.union.sdk;

import android.view.View;

import java.util.List;

/**
 * 信息流广告
 */
public interface UnionFeedAd {

    interface UnionFeedAdListener {
        void onError(int code, String msg);

        void onLoad(List<UnionFeedAd> ads);
    }

    View getView();
}
