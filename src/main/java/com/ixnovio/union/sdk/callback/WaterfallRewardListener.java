package com.ixnovio.union.sdk.callback;

import com.ixnovio.adx.sdk.model.AdSetting.Data.SlotConfig.WaterfallConfig.WfSource;
import com.ixnovio.union.sdk.AdManager;
import com.ixnovio.union.sdk.UnionAdConstant;
import com.ixnovio.union.sdk.UnionAdSlot;
import com.ixnovio.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * A request to one waterfall tier: its fallback goes on with the next tier, or ends with an error
 * when none is left.
 */
public class WaterfallRewardListener extends AdLoadCallback {
    private final List<WfSource> wfList;
    private final boolean isWf;

    public WaterfallRewardListener(UnionAdSlot adSlot, List<WfSource> wfList, UnionRewardVideoAd.UnionRewardVideoAdListener listener, boolean isWf) {
        super(adSlot, listener);
        this.wfList = wfList;
        this.isWf = isWf;
    }

    @Override
    public void fallbackTo(String failedSource) {
        if (!finish()) {
            return;
        }
        if (wfList != null && !wfList.isEmpty()) {
            AdManager.get().fetchWfRewardVideoAd(adSlot, wfList, listener, isWf);
        } else if (listener != null) {
            listener.onError(UnionAdConstant.AdError.NO_FILL, "瀑布流广告源均无填充: " + failedSource);
        }
    }
}
