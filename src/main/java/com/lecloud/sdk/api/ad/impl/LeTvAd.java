/*
 * Fetches ads, filters them and tracks their playback through the ad SDK. init checks for required
 * asset files, then initialises the SDK on a background thread. getAdData starts two chained
 * asynchronous requests: the element list, then a combine check that keeps only the elements it
 * flags. The chain ends in one adListener.onAdEvent call, either AD_COMBINE with the kept elements
 * or a failure. During playback, adTime maps the player's time onto the kept elements and drives
 * one AdStatusManager per element to report start, progress and completion.
 */
package com.lecloud.sdk.api.ad.impl;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lecloud.sdk.api.ad.ILeTvAd;
import com.lecloud.sdk.api.ad.ILeTvAdContext;
import com.lecloud.sdk.api.ad.constant.ADPlayerParams;
import com.lecloud.sdk.api.ad.constant.AdEvent;
import com.lecloud.sdk.api.ad.constant.StatusCode;
import com.lecloud.sdk.api.ad.entity.AdCombineInfo;
import com.lecloud.sdk.api.ad.request.AdCombineRequest;
import com.lecloud.sdk.api.ad.request.LeTvAdElementRequest;
import com.lecloud.sdk.http.httputils.DataUtils;
import com.lecloud.sdk.api.ad.utils.LetvUtils;
import com.lecloud.sdk.http.request.HttpRequest;
import com.letv.ads.AdSdkProxy;
import com.letv.ads.bean.AdBean;
import com.letv.ads.bean.AdElementMime;
import com.letv.ads.listener.AdServiceListener;
import com.letv.plugin.pluginloader.ad.AdJarLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class LeTvAd extends Ad implements ILeTvAd {
    private final String TAG = "LeTvAd";
    private ILeTvAdContext mLeTvAdContext;
    /**
     * Total duration of the kept elements; getAdData resets it to 0 and the combine callback adds
     * each kept element's duration.
     */
    private int adDuration = 0;
    private String authority;
    /**
     * Elements the combine check kept, in request order; null until a combine result arrives, and
     * adTime and the time helpers do nothing with it while null.
     */
    private ArrayList<AdElementMime> mBaseAdElements;

    private ArrayList<String> mClickThrough;
    /**
     * Index of the ad last seen by adTime; it starts at -1 so the first call always counts as a
     * change, and it may equal the element count once playback is past every ad.
     */
    private int index = -1;
    /**
     * Manager for the element now playing; null until adTime first starts an ad, and the
     * forwarding methods do nothing while it is null.
     */
    private AdStatusManager mAdStatusManager;

    public LeTvAd(ILeTvAdContext adContext) {
        super(adContext);
        mLeTvAdContext = adContext;
    }

    @Override
    public void init(Context context, final Bundle bundle) throws Exception {
        // The asset check runs on the calling thread before any background work and may throw
        // IOException from AssetManager.list.
        if (!hasAdAssetsFile(context)) {
            throw new Exception("Some Assets Files are missed, please check demo app");
        }

        // SDK setup runs on an AsyncTask, so init returns at once; errors inside are only logged,
        // so a normal return does not mean the SDK is ready.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... args) {
                try {
                    AdJarLoader.listJars(context);
                    String versionName = bundle.getString(ADPlayerParams.KEY_AD_VERSION_NAME);
                    // Host type defaults to 1 when absent, which maps to broadcast type "-1".
                    int hostType = bundle.getInt(ADPlayerParams.KEY_HOST_TYPE, 1);
                    String ch = "acmevideo_cloud";// 渠道号
                    String deviceType = "3";// 机型归属
                    String p1 = "3";// 操作系统归属
                    String p2 = "32";// 下载源归属
                    String p3 = "322";// 下载器产品归属
                    String pv = versionName;
                    String pcode = "010510000";
                    String isTest = "0";// 是否允许测试
                    String isDebug = "1";

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("ch", ch);
                    params.put("cuid", DataUtils.generateDeviceId(context));
                    params.put("deviceType", deviceType);
                    params.put("p1", p1);
                    params.put("p2", p2);
                    params.put("p3", p3);
                    params.put("pv", pv);
                    params.put("pcode", pcode);
                    params.put("isTest", isTest);
                    params.put("isDebug", isDebug);
                    params.put("mac", LetvUtils.getMacAddress(context));
                    params.put("wmac", LetvUtils.getMacAddress(context));// 无线网mac地址
                    params.put("im", LetvUtils.getIMEI(context));
                    params.put("broadcast_type", getTVBroadCastType(hostType));
                    params.put("model", "X60");
                    // The map reaches the SDK only after every entry is filled; an exception from
                    // any lookup above skips initAd and the two setters.
                    AdSdkProxy.getInstance(context).initAd(context, params);
                    AdSdkProxy.getInstance(context).setShowAd(true);
                    AdSdkProxy.getInstance(context).setIsVip(false);
                } catch (Exception e) {
                    Log.d(TAG, "AD init failed");
                }
                return null;
            }
        }.execute();
    }

    /**
     * 获取TV广播类型
     */
    private String getTVBroadCastType(int type) {
        // Maps host type to a broadcast type string: 1 gives "-1", 2 gives "2", 3 gives "4", and
        // any other value keeps the "-1" default.
        String str = String.valueOf(-1);
        switch (type) {
            case 1:
                str = String.valueOf(-1);
                break;
            case 2:
                str = String.valueOf(2);
                break;
            case 3:
                str = String.valueOf(4);
                break;
            default:
        }
        return str;
    }

    private boolean hasAdAssetsFile(Context context) throws IOException {
        boolean isSuccess = false;
        AssetManager asset = context.getAssets();
        // Succeeds only when the asset root lists both config files and an ad_jars folder, and
        // that folder lists both its config file and the package; the nested loops accept the
        // names in any order.
        String[] adPlayerList = asset.list("");
        for (int i = 0; i < adPlayerList.length; i++) {
            if (adPlayerList[i].equals("arkapsconf.json")) {
                for (int j = 0; j < adPlayerList.length; j++) {
                    if (adPlayerList[j].equals("sdkconfig.xml")) {
                        for (int k = 0; k < adPlayerList.length; k++) {
                            if (adPlayerList[k].equals("ad_jars")) {
                                String[] adJarList = asset.list(adPlayerList[k]);
                                for (int l = 0; l < adJarList.length; l++) {
                                    if (adJarList[l].equals("ad_jarsconfig.xml")) {
                                        for (int m = 0; m < adJarList.length; m++) {
                                            if (adJarList[m].equals("Letv_Ads.apk")) {
                                                // Sets the static flag on Ad for all instances; this
                                                // method only ever sets it to true.
                                                isPlayable = true;
                                                isSuccess = true;
                                                return isSuccess;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return isSuccess;
    }

    /**
     * 广告点击回调
     */
    private void onAdClicked(Context context) {
        if (mAdStatusManager != null) {
            mAdStatusManager.onAdClicked();
        }
    }

    @Override
    public void getAdData(Bundle bundle) {
        // Reset before a new fetch so the reported duration covers only this request's kept ads.
        adDuration = 0;
        // Without a context no request is made and the listener gets AD_INIT with AD_FAIL status.
        if (null == mLeTvAdContext) {
            failure(AdEvent.AD_INIT);
        } else {
            if (bundle != null) {
                // The mark becomes the authority of the combine request; with a null bundle the
                // previous value stays.
                authority = bundle.getString(ADPlayerParams.KEY_AD_MARK);
            }
            requestAdElementMime();
        }
    }

    /**
     * 第一次请求，从sdk获取广告素材数据
     */
    public void requestAdElementMime() {
        LeTvAdElementRequest adElementRequest = new LeTvAdElementRequest();
        adElementRequest.setLeTvAdContext(mLeTvAdContext);
        // Data given to this listener is ignored; the element list is handled only by the result
        // listener below.
        adElementRequest.setIAdServiceListener(new AdServiceListener() {

            public void onAdDataReturn(String url, String position, long adTime,
                                       String checksum) {
            }
        });
        adElementRequest.setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void OnRequestResult(HttpRequest httpRequest, Object object) {
                // A result that is not an AdBean, null included, and an empty ad list both end as
                // AD_ERROR.
                if (null != object && object instanceof AdBean) {
                    AdBean adBean = (AdBean) object;
                    ArrayList<AdElementMime> adElements = adBean.adLists;
                    if (adElements.size() > 0) {
                        // 第二次请求，组合判断广告适应完整性，并获取原始素材
                        requestCombineData(adElements);
                    } else {
                        failure(AdEvent.AD_ERROR);
                    }
                } else {
                    failure(AdEvent.AD_ERROR);
                }
            }
        });
        // Runs asynchronously, so getAdData returns before any result arrives.
        adElementRequest.executeOnPoolExecutor();
    }

    /**
     * 广告数据不存在或获取失败时回调
     *
     * @param code 事件
     */
    private void failure(int code) {
        // Every failure sends status AD_FAIL with the same message; only the event code shows
        // which stage failed: AD_INIT, AD_ERROR or AD_COMBINE.
        Log.d(TAG, "No Ad Exists ");
        Bundle result = new Bundle();
        result.putInt(ADPlayerParams.KEY_RESULT_STATUS_CODE, StatusCode.AD_FAIL);
        result.putString(ADPlayerParams.KEY_RESULT_ERROR_MSG, "NO AD EXISTS");
        adListener.onAdEvent(code, result);
    }

    /**
     * 第二次请求，获取广告组合数据
     *
     * @param adElements 广告素材列表
     */
    public void requestCombineData(final ArrayList<AdElementMime> adElements) {
        AdCombineRequest request = new AdCombineRequest();
        request.setAuthority(authority);
        // The element list goes out as one string from getAhl, so the flags that come back in ahs
        // line up with adElements by position.
        request.setAhl(getAhl(adElements));
        request.setAtl(null);
        request.setVl(mLeTvAdContext.getVideoUrl());
        request.setRequestMethod(1);
        request.setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void OnRequestResult(HttpRequest httpRequest, Object object) {
                if (object != null) {
                    AdCombineInfo response = (AdCombineInfo) object;
                    String ahs = response.ahs;
                    if (!TextUtils.isEmpty(ahs)) {
                        // ahs holds one comma-separated flag per element, and a value above 0
                        // keeps that element; for example "1,0,2" with three elements keeps
                        // elements 0 and 2 and adds their durations to adDuration.
                        String[] combine_index = ahs.split(",");
                        // Both lists are replaced on each combine result, so elements from an
                        // earlier fetch are dropped here.
                        mBaseAdElements = new ArrayList<AdElementMime>();
                        mClickThrough = new ArrayList<String>();
                        int combined_ad_size = 0;
                        for (int i = 0; i < combine_index.length; i++) {
                            if (combine_index[i] != null && Integer.valueOf
                                    (combine_index[i]) > 0) {
                                combined_ad_size++;
                                mBaseAdElements.add(adElements.get(i));
                                mClickThrough.add(adElements.get(i).getClickThrough());
                                adDuration += adElements.get(i).duration;
                            } else {
                                Log.d(TAG, "Ad Combine failed" + adElements.get(i).getId());
                            }
                        }
                        // Success needs at least one kept element; an empty or all-zero ahs, or a
                        // null response, falls through to failure with AD_COMBINE.
                        if (combined_ad_size > 0) {
                            Bundle result = new Bundle();
                            result.putInt(ADPlayerParams.KEY_RESULT_STATUS_CODE, StatusCode
                                    .AD_SUCCESS);
                            result.putString(ADPlayerParams.KEY_RESULT_ERROR_MSG, "");
                            result.putInt(ADPlayerParams.KEY_AD_DURATION, adDuration);
                            result.putSerializable(ADPlayerParams.KEY_AD_ELEMENTS,
                                    mBaseAdElements);
                            // Along with the kept elements and their total duration, the listener
                            // gets the combined media URL from the response.
                            result.putString(ADPlayerParams.KEY_AD_URL, response.muri);
                            adListener.onAdEvent(AdEvent.AD_COMBINE, result);
                            return;
                        }
                    }
                }
                failure(AdEvent.AD_COMBINE);
            }
        });
        request.executeOnPoolExecutor();
    }

    /**
     * 广告开始、进度、结束回调
     */
    @Override
    public void adTime(int time) {
        // Called with the player's current time; nothing happens until a combine result has set
        // mBaseAdElements.
        if (mBaseAdElements != null) {
            // Start and completion are sent only when the time crosses into a different ad, while
            // progress below is sent on every call with time above 0.
            if (index != getAdIndex(time)) {
                index = getAdIndex(time);
                if (mAdStatusManager != null) {
                    // For a middle index the manager is rebuilt for the previous element so
                    // completion is reported against it; otherwise the existing manager receives
                    // it. On the first change the manager is still null, so no completion is sent.
                    // With durations 5, 10 and 15, time 6 moves index from 0 to 1, so element 0
                    // completes and element 1 starts.
                    if ((index > 0) && (index < (mBaseAdElements.size() - 1))) {
                        mAdStatusManager = new AdStatusManager(mLeTvAdContext.getContext(), mBaseAdElements.get(index - 1));
                    }
                    onAdPlayComplete();
                }
                // An index equal to the size means playback is past all ads, so no new manager is
                // made and no start fires.
                if (index < mBaseAdElements.size()) {
                    mAdStatusManager = new AdStatusManager(mLeTvAdContext.getContext(), mBaseAdElements.get(index));
                    onAdPlayStart();
                }
            }
            // Progress is the time within the current ad: time 8 with index 1 and a first duration
            // of 5 reports 3.
            if (time > 0) {
                onAdPlayProgress(getAdPlayedTime(time, index));
            }
        }
    }

    /**
     * 将广告素材列表字符串形式拼接，用于组合判断
     *
     * @param adElements 广告素材列表
     * @return 广告素材列表字符串
     */
    private String getAhl(ArrayList<AdElementMime> adElements) {
        // Each element becomes its url (a null url becomes the text "null") plus "&m3v=1&tss=ios",
        // and the parts are joined by "|" with none after the last. Two elements give
        // "u1&m3v=1&tss=ios|u2&m3v=1&tss=ios".
        StringBuilder r = new StringBuilder();
        int length = adElements.size();
        for (int i = 0; i < length; i++) {
            AdElementMime a = adElements.get(i);
            r.append(a.url + "");
            r.append("&m3v=1&tss=ios");
            if (i < adElements.size() - 1) {
                r.append("|");
            }
        }
        return r.toString();
    }

    /**
     * 获取广告索引
     *
     * @param time 当前播放视频时长
     * @return 索引
     */
    private int getAdIndex(int time) {
        // Walks the running total of durations and returns the first ad that ends at or after
        // time; with durations 5, 10 and 15, time 5 gives 0, time 6 gives 1 and time 31 gives 3,
        // the element count.
        if (mBaseAdElements != null) {
            int length = 0;
            for (int i = 0; i < mBaseAdElements.size(); i++) {
                length += mBaseAdElements.get(i).duration;
                if (time <= length) {
                    return i;
                }
            }
            return mBaseAdElements.size();
        }
        return 0;
    }

    /**
     * 获取广告已经播放的时长，主要用作处理进度条
     *
     * @param time  当前播放时间
     * @param index 播放的广告的索引
     * @return 广告已经播放的时长
     */
    private int getAdPlayedTime(int time, int index) {
        // Subtracts the durations of all ads before index from time; for index 0 or below, time
        // comes back unchanged.
        if (mBaseAdElements != null) {
            if (mBaseAdElements.size() > 0) {
                if (index > 0) {
                    int length = 0;
                    for (int i = 0; i < index; i++) {
                        length += mBaseAdElements.get(i).duration;
                    }
                    time -= length;
                }
            }
        }
        return time;
    }

    /**
     * 获取当前广告播放的时间点
     *
     * @param time To get the current playPosition.
     */
    public int getCurADPlayerCurTime(double time) {
        // Uses the index last set by adTime, and the i < size guard keeps an index equal to the
        // element count in range. The summed durations are multiplied by 1000 before being
        // subtracted, so with durations 5 and 10 and index 2, time 17000 gives 2000. With no
        // elements known it returns 0.
        int playTime = 0;
        if (null != mBaseAdElements) {
            int lengthCount = 0;
            for (int i = 0; i < index; i++) {
                if (i < mBaseAdElements.size()) {
                    lengthCount += mBaseAdElements.get(i).duration;
                }
            }
            playTime = (int) (time - lengthCount * 1000);
        }
        return playTime;
    }

    /**
     * 点击广告回调
     */
    @Override
    public void clickAd() {

    }

    /**
     * 广告开始播放回调
     */
    @Override
    public void onAdPlayStart() {
        // These forwarding methods send to the current element's manager and do nothing before
        // adTime has started an ad.
        if (mAdStatusManager != null) {
            mAdStatusManager.onAdPlayStart();
        }
    }

    /**
     * 广告暂停播放回调
     */
    @Override
    public void onAdPaused() {
        if (mAdStatusManager != null) {
            mAdStatusManager.onAdPaused();
        }
    }

    /**
     * 广告恢复播放回调
     */
    @Override
    public void onAdResumed() {
        if (mAdStatusManager != null) {
            mAdStatusManager.onAdResumed();
        }
    }

    /**
     * 广告播放结束回调
     */
    @Override
    public void onAdPlayComplete() {
        if (mAdStatusManager != null) {
            mAdStatusManager.onAdPlayComplete();
        }
    }

    /**
     * 广告播放过程中的播放进度
     *
     * @param progress 播放进度
     */
    @Override
    public void onAdPlayProgress(int progress) {
        if (mAdStatusManager != null) {
            mAdStatusManager.onAdPlayProgress(progress);
        }
    }

    /**
     * 客户端上报广告加载失败
     */
    @Override
    public void onAdLoadError() {
        if (mAdStatusManager != null) {
            mAdStatusManager.onAdLoadError();
        }
    }

}
