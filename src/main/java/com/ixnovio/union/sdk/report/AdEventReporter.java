/*
 * Static helpers that turn ad and slot state into string maps and send each one as a single
 * ReportHandler event. Three builders cover the cases: buildParams for a loaded ad's AdInfo,
 * slotParams for a slot before any ad exists, and errorParams for failures. The public methods
 * combine these and add one or two keys. Values are put as they are, so null AdInfo fields enter
 * the HashMap as null values.
 */
package com.ixnovio.union.sdk.report;

import com.ixnovio.adx.sdk.tracker.ReportConstants;
import com.ixnovio.adx.sdk.tracker.ReportHandler;
import com.ixnovio.union.sdk.UnionAdSlot;
import com.ixnovio.union.sdk.feed.AdInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Each report sends one ReportConstants event with the slot's or the ad's fields.
 */
public class AdEventReporter {

    /**
     * Reads adInfo at call time, so a field set just before a report, such as cacheTime, is
     * included. wfPrice is sent under the ECPM key. Numbers become strings: cpm 1.5 gives "1.5",
     * and force gives "true" or "false".
     */
    public static Map<String, String> buildParams(AdInfo adInfo) {
        Map<String, String> params = new HashMap<>();
        params.put(ReportConstants.SLOT_ID, String.valueOf(adInfo.slotId));
        params.put(ReportConstants.SOURCE, adInfo.source);
        params.put(ReportConstants.UNIT_ID, adInfo.unitId);
        params.put(ReportConstants.CPM, String.valueOf(adInfo.cpm));
        params.put(ReportConstants.WF_SWITCH, adInfo.wfSwitch);
        params.put(ReportConstants.WF_SORT, adInfo.wfSort);
        params.put(ReportConstants.ECPM, adInfo.wfPrice);
        params.put(ReportConstants.IS_FORCE, String.valueOf(adInfo.force));
        params.put(ReportConstants.CACHE_TIME, adInfo.cacheTime);
        params.put(ReportConstants.UUID, adInfo.requestId);
        return params;
    }

    /**
     * Slot-level fields only, without wfPrice, cache time or request id. The source is the one
     * passed in, not read from the slot.
     */
    private static Map<String, String> slotParams(UnionAdSlot slot, String source) {
        Map<String, String> params = new HashMap<>();
        params.put(ReportConstants.SLOT_ID, String.valueOf(slot.getSlotId()));
        params.put(ReportConstants.SOURCE, source);
        params.put(ReportConstants.UNIT_ID, slot.getUnitId());
        params.put(ReportConstants.CPM, String.valueOf(slot.getCpm()));
        params.put(ReportConstants.WF_SWITCH, slot.getWf_switch());
        params.put(ReportConstants.WF_SORT, slot.getWf_sort());
        params.put(ReportConstants.IS_FORCE, String.valueOf(slot.isForce()));
        return params;
    }

    /**
     * The base of every failure event; the code is sent as its decimal string, for example -1
     * gives "-1".
     */
    private static Map<String, String> errorParams(long slotId, String source, int code, String message) {
        Map<String, String> params = new HashMap<>();
        params.put(ReportConstants.SLOT_ID, String.valueOf(slotId));
        params.put(ReportConstants.SOURCE, source);
        params.put(ReportConstants.ERROR_CODE, String.valueOf(code));
        params.put(ReportConstants.ERROR_MESSAGE, message);
        return params;
    }

    public static void reportChooseSource(UnionAdSlot slot, String source) {
        ReportHandler.onEvent(ReportConstants.AD_SLOT, slotParams(slot, source));
    }

    public static void reportRewardRequest(UnionAdSlot slot, String source, String rewardName) {
        Map<String, String> params = slotParams(slot, source);
        // The reward name is sent under the scene key of the real-slot event.
        params.put(ReportConstants.SCENE, rewardName);
        ReportHandler.onEvent(ReportConstants.AD_REAL_SLOT, params);
    }

    /**
     * A request to one network.
     */
    public static void reportRequest(UnionAdSlot slot, String source, String requestId) {
        Map<String, String> params = slotParams(slot, source);
        params.put(ReportConstants.UUID, requestId);
        ReportHandler.onEvent(ReportConstants.AD_DSP, params);
    }

    /**
     * A network failed the slot's request, which goes on to the next source.
     */
    public static void reportSlotLoadFailure(UnionAdSlot slot, String source, int code, String message) {
        Map<String, String> params = slotParams(slot, source);
        // putAll rewrites the slot id and source keys with the same values and adds the error code
        // and message.
        params.putAll(errorParams(slot.getSlotId(), source, code, message));
        // Time since the slot started fetching: a fetch started at 1000 that fails at 3500 sends
        // "2500".
        params.put(ReportConstants.LOAD_TIME, String.valueOf(System.currentTimeMillis() - slot.getStartFetchTime()));
        ReportHandler.onEvent(ReportConstants.AD_DSP_LOAD, params);
    }

    /**
     * The same AD_ERROR event as reportLoadFailure, but without a request id key.
     */
    public static void reportError(long slotId, String source, int code, String message) {
        ReportHandler.onEvent(ReportConstants.AD_ERROR, errorParams(slotId, source, code, message));
    }

    public static void reportLoadFailure(long slotId, String source, int code, String message, String requestId) {
        Map<String, String> params = errorParams(slotId, source, code, message);
        params.put(ReportConstants.UUID, requestId);
        ReportHandler.onEvent(ReportConstants.AD_ERROR, params);
    }

    public static void reportLoadSuccess(AdInfo adInfo) {
        ReportHandler.onEvent(ReportConstants.AD_FILL, buildParams(adInfo));
    }

    public static void reportPreload(AdInfo adInfo) {
        ReportHandler.onEvent(ReportConstants.AD_PRELOAD, buildParams(adInfo));
    }

    /**
     * A cached ad was served.
     */
    public static void reportCacheUsed(AdInfo adInfo) {
        // Same fields as reportShow, but sent under the pre-show event.
        ReportHandler.onEvent(ReportConstants.AD_PRE_SHOW, buildParams(adInfo));
    }

    public static void reportShow(AdInfo adInfo) {
        ReportHandler.onEvent(ReportConstants.AD_SHOW, buildParams(adInfo));
    }

    public static void reportClick(AdInfo adInfo) {
        ReportHandler.onEvent(ReportConstants.AD_CLICK, buildParams(adInfo));
    }

    public static void reportPlayFinish(AdInfo adInfo) {
        ReportHandler.onEvent(ReportConstants.AD_COMPLETE, buildParams(adInfo));
    }

    /**
     * The video played to its end, so the reward is due.
     */
    public static void reportPlayComplete(AdInfo adInfo) {
        ReportHandler.onEvent(ReportConstants.AD_REWARD, buildParams(adInfo));
    }

    public static void reportClose(AdInfo adInfo) {
        ReportHandler.onEvent(ReportConstants.AD_CLOSE, buildParams(adInfo));
    }

    public static void reportPlayDuration(AdInfo adInfo, long duration) {
        // The duration in ms comes from the caller, such as close time minus show time.
        Map<String, String> params = buildParams(adInfo);
        params.put(ReportConstants.TAKE_UP_TIME, String.valueOf(duration));
        ReportHandler.onEvent(ReportConstants.AD_STAY, params);
    }
}
