/*
 * Builds and sends the platform's own playback beacons (init, error and playing status), but only
 * when the listener does not report third-party URL playback. Each public method checks the
 * listener, fills a map from inherited state (vodVideo, liveInfo, actionInfo, uuid, ac, pt) and
 * hands it to a BaseStatsRequest subclass run on the pool executor. isVod() picks the VOD fields
 * and ty "0", or the live fields and ty "1". getCustId supplies both the custid value and the
 * "bcloud_"-prefixed ch value used by every builder.
 */
package com.lecloud.sdk.api.stats.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lecloud.sdk.api.stats.request.PlayStatusRequest;
import com.lecloud.sdk.api.stats.request.PlayerErrorRequest;
import com.lecloud.sdk.api.stats.request.PlayerInitRequest;
import com.lecloud.sdk.utils.PlayErrorUtils;

import java.util.HashMap;
import java.util.Map;

public class StatsData extends BaseStatsData {

    public StatsData(Context context) {
        this.context = context;
    }

    /**
     * For VOD this is the video's user id, or "" when there is no video. For live, the action
     * info's customer id is tried first; its absence or an empty value falls back to the live
     * info's id. The result can be null when neither object exists.
     */
    @Override
    public String getCustId() {
        String custId = "";
        if (isVod()) {
            if (getVodVideo() != null) {
                custId = getVodVideo().getUserId();
            }
        } else {
            if (getActionInfo() != null) {
                custId = getActionInfo().getCustomerId();
            } else {
                custId = null;
            }
            if (TextUtils.isEmpty(custId) && getLiveInfo() != null) {
                custId = getLiveInfo().getCustomerId();
            }
        }
        return custId;
    }

    /**
     * Reads the error code from the "stats_code" int, which is 0 when absent. cvid is the video id
     * for VOD, or the stream id for the current vtype for live. logcontent is built by
     * PlayErrorUtils from args and mediaDataParam.
     */
    protected Map<String, String> buildAPIError(Bundle args) {
        Map<String, String> params = new HashMap<String, String>();
        int statusCode = args.getInt("stats_code");
        params.put("ec", statusCode + "");
        if (isVod()) {
            params.put("ty", "0");
            if (vodVideo != null) {
                params.put("cvid", vodVideo.getVideoId());
            }
        } else {
            params.put("ty", "1");
            if (liveInfo != null) {
                params.put("cvid", liveInfo.getStreamIdByVtype(getmVtype()));
            }
        }
        params.put("uuid", uuid);
        params.put("ch", "bcloud_" + getCustId());
        params.put("custid", getCustId());
        params.put("logcontent", PlayErrorUtils.getReportErrorBody(args,
                mediaDataParam));
        return params;
    }

    protected Map<String, String> buildLivePlayError(Bundle args) {
        Map<String, String> errorParams = new HashMap<String, String>();
        if (liveInfo != null) {
            errorParams.put("lid", liveInfo.getLiveId());
            errorParams.put("sid", liveInfo.getStreamIdByVtype(getmVtype()));
        }
        // With no scheme, authority or path, the builder renders only the query, as
        // "?ch=...&custid=...".
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.appendQueryParameter("ch", "bcloud_" + getCustId());
        uriBuilder.appendQueryParameter("custid", getCustId());
        if (liveInfo != null) {
            uriBuilder.appendQueryParameter("liveId", liveInfo.getLiveId());
            uriBuilder.appendQueryParameter("streamId", liveInfo.getStreamIdByVtype
                    (getmVtype()));
        }
        if (actionInfo != null) {
            uriBuilder.appendQueryParameter("activityId", actionInfo.getActivityId());
        }
        if (TextUtils.isEmpty(uriBuilder.toString())) {
            errorParams.put("ep", "");
        } else {
            // substring(1) drops the leading "?", so "?ch=bcloud_7&custid=7" becomes
            // "ch=bcloud_7&custid=7".
            errorParams.put("ep", uriBuilder.toString().substring(1));
        }
        errorParams.put("ty", "1");
        return errorParams;
    }

    protected Map<String, String> buildVodPlayError(Bundle args) {
        Map<String, String> errorParams = new HashMap<String, String>();
        if (vodVideo != null) {
            errorParams.put("cid", vodVideo.getCid());
            errorParams.put("pid", vodVideo.getPid());
            errorParams.put("vid", vodVideo.getVideoId());
        }
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.appendQueryParameter("ch", "bcloud_" + getCustId());
        uriBuilder.appendQueryParameter("custid", getCustId());
        if (vodVideo != null) {
            uriBuilder.appendQueryParameter("uuid", vodVideo.getUU());
            uriBuilder.appendQueryParameter("vu", vodVideo.getVU());
        }
        errorParams.put("ty", "0");
        // Same "?" stripping as the live builder; ch and custid are always appended, so the string
        // always has a first character to drop.
        errorParams.put("ep", uriBuilder.toString().substring(1));
        return errorParams;
    }

    /**
     * The init beacon carries only apprunid and uuid; PlayerInitRequest adds the device and
     * environment fields.
     */
    public void playerInitRequest() {
        if (listener == null || listener.getIsThirdUrlPlay()) {
            return;
        }
        PlayerInitRequest request = new PlayerInitRequest(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put("apprunid", getAppRunId());
        params.put("uuid", uuid);
        request.setStatsParams(params);
        request.executeOnPoolExecutor();
    }

    public void playerErrorRequest(Bundle args) {
        if (listener == null || listener.getIsThirdUrlPlay()) {
            return;
        }
        PlayerErrorRequest request = new PlayerErrorRequest(context);
        Map<String, String> errorParams;
        if (isVod()) {
            errorParams = buildVodPlayError(args);
        } else {
            errorParams = buildLivePlayError(args);
        }
        // These fields are added after the VOD or live builder has run, so they apply to both
        // branches. err comes from the "status_code" int in args, which is 0 when absent.
        errorParams.put("ap", "1");
        errorParams.put("apprunid", getAppRunId());
        errorParams.put("err", String.valueOf(args.getInt("status_code")));
        errorParams.put("uuid", uuid);
        request.setStatsParams(errorParams);
        request.executeOnPoolExecutor();
    }

    /**
     * Dereferences listener and mediaDataParam without checks. It is reached only through
     * playerPlayingRequest, which rejects a null listener first. Live streams report a fixed vlen
     * of "6000".
     */
    protected Map<String, String> buildPlayingStatus() {
        Map<String, String> statusParams = new HashMap<String, String>();
        statusParams.put("ac", ac);
        statusParams.put("pay", "0");
        statusParams.put("ch", "bcloud_" + getCustId());
        statusParams.put("vt", getmVtype());
        statusParams.put("py", "replaytype=" + replaytype + "&p=" +
                mediaDataParam.getString("businessline", ""));
        statusParams.put("ap", "1");
        statusParams.put("custid", getCustId());
        statusParams.put("uuid", uuid);
        statusParams.put("apprunid", getAppRunId());
        if (isVod()) {
            if (vodVideo != null) {
                statusParams.put("cid", vodVideo.getCid());
                statusParams.put("pid", vodVideo.getPid());
                statusParams.put("vid", vodVideo.getVideoId());
            }
            statusParams.put("ty", "0");
            statusParams.put("vlen", String.valueOf(listener.getVideoDuration()));
        } else {
            if (liveInfo != null) {
                statusParams.put("lid", liveInfo.getLiveId());
                statusParams.put("sid", liveInfo.getStreamIdByVtype(getmVtype()));
            }
            if (actionInfo != null) {
                statusParams.put("zid", actionInfo.getActivityId());
            }
            statusParams.put("ty", "1");
            statusParams.put("vlen", "6000");
        }
        // Play position converted to whole seconds, with non-positive values sent as 0; for
        // example 12500 ms gives "12".
        statusParams.put("prg", String.valueOf((int) (listener.getPlayPosition() > 0 ?
                listener.getPlayPosition() / 1000 : 0)));
        // Value comparison: this branch runs only when ac equals "play", whichever String
        // instance holds it.
        if ("play".equals(ac)) {
            // The startup timings (mr, gslbr, addr, pr) travel as one query string in stc, with
            // its leading "?" stripped.
            Uri.Builder uriBuilder = new Uri.Builder();
            uriBuilder.appendQueryParameter("mr", String.valueOf(listener.getMeiziTime()));
            uriBuilder.appendQueryParameter("gslbr", String.valueOf(listener.getGslbTime()));
            uriBuilder.appendQueryParameter("addr", String.valueOf(adPlayTime));
            uriBuilder.appendQueryParameter("pr", String.valueOf(playerInitTime));
            statusParams.put("stc", uriBuilder.toString().substring(1));
            statusParams.put("joint", String.valueOf(listener.adIsJoint()));
        }
        if ("time".equals(ac)) {
            // pt is sent in whole seconds: 15999 gives "15", and 0 or a negative value gives "0".
            if (pt <= 0) {
                statusParams.put("pt", "0");
            } else {
                statusParams.put("pt", (pt / 1000) + "");
            }
        }
        return statusParams;
    }

    public void playerPlayingRequest() {
        if (listener == null || listener.getIsThirdUrlPlay()) {
            return;
        }
        PlayStatusRequest request = new PlayStatusRequest(context);
        request.setStatsParams(buildPlayingStatus());
        request.executeOnPoolExecutor();
    }
}
