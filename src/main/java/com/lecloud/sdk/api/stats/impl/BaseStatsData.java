/*
 * Turns player lifecycle callbacks into playback statistics reports and audience-measurement
 * tracker calls. Most callbacks set an action code in ac and call playerPlayingRequest, which
 * forwards to the attached StatsData and CdnStatsData children. Every setter also copies its value
 * into those children through dataArrayList, so they report the same state. A one-second heartbeat
 * Runnable on handler adds up play time in pt and sends periodic "time" reports. flagHandler
 * delivers delayed messages that re-enable buffer reporting and emit pause reports. Callers should
 * run initDevice and playByUrl before playRenderStart, and set the position listener before any
 * render, stop, completion or bitrate switch.
 */
package com.lecloud.sdk.api.stats.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lecloud.sdk.api.IRtracker.IRTrackerProxy;
import com.lecloud.sdk.api.feedback.LeFeedBack;
import com.lecloud.sdk.api.md.entity.action.ActionInfo;
import com.lecloud.sdk.api.md.entity.live.LiveInfo;
import com.lecloud.sdk.api.md.entity.vod.VideoHolder;
import com.lecloud.sdk.api.stats.IStats;
import com.lecloud.sdk.http.httputils.DataUtils;

import java.util.ArrayList;
import java.util.Map;

public class BaseStatsData implements IStats {

    public static final String TAG = "BaseStatsData";
    protected String uuid;
    private String mVtype;
    protected int replaytype;
    protected String url;
    protected String cdeUrl;
    protected long pt;
    private String appRunId;
    protected long heartNo;
    protected String ac;
    protected int ec;
    protected long adPlayTime;
    protected int playerType;
    /**
     * Reported as is until setCustomId replaces it.
     */
    protected String customId = "-";
    protected boolean isPlaying;
    protected long seekTime;
    /**
     * Set to false for one second after a URL is set or a seek starts or ends, so playBufferStart
     * does not report the buffering these cause; flagHandler later sets it back to true.
     */
    protected boolean enableBuffer = true;
    protected long setPlayUrlTime;
    protected long playerInitTime;
    protected long playerBufferTime;
    private long playerBufferStartTime;
    protected Handler handler;
    /**
     * Player type codes: 0 for the on-demand player, 1 for the live player.
     */
    protected final int PlayerTypeVod = 0;
    protected final int PlayerTypeLive = 1;
    protected Bundle mediaDataParam;
    private StatsData statsData;
    private CdnStatsData cdnStatsData;
    protected VideoHolder vodVideo;
    protected LiveInfo liveInfo;
    protected ActionInfo actionInfo;
    /**
     * Children that receive a copy of each setter's value; setCdnStatsData and setStatsData fill
     * it, and its members are the children that playerInitRequest and playerPlayingRequest call.
     */
    private ArrayList<BaseStatsData> dataArrayList;
    protected Context context;
    protected IRTrackerProxy irTrackerProxy;

    public BaseStatsData() {
    }

    /**
     * Creates the heartbeat handler, the tracker and the child list before calling init, because
     * init appends a CdnStatsData to that list; the Handler is bound to the Looper of the calling
     * thread.
     */
    public BaseStatsData(Context context) {
        this.context = context;
        handler = new Handler();
        irTrackerProxy = new IRTrackerProxy(context.getApplicationContext());
        dataArrayList = new ArrayList<BaseStatsData>();
        this.init(context);
    }

    /**
     * Only attaches the CDN child; the general StatsData child is attached later through
     * setStatsData.
     */
    public void init(Context activity) {

        setCdnStatsData(activity);
    }

    /**
     * Sent once per initDevice, to each child that is present.
     */
    private void playerInitRequest() {
        if (statsData != null) {
            statsData.playerInitRequest();
        }
        if (cdnStatsData != null) {
            cdnStatsData.playerInitRequest();
        }
    }

    private void playerPlayingRequest() {
        if (statsData != null) {
            statsData.playerPlayingRequest();
        }
        if (cdnStatsData != null) {
            cdnStatsData.playerPlayingRequest();
        }
    }

    /**
     * Errors go only to the general StatsData child, never to the CDN child.
     */
    private void playerErrorRequest(Bundle params) {
        if (statsData != null) {
            statsData.playerErrorRequest(params);
        }
    }

    /**
     * Marks playback active so the heartbeat counts play time, and reports the "init" action.
     */
    @Override
    public void playStart() {
        isPlaying = true;
        if (isLeCloud()) {
            log("playStart");
            this.setAc("init");
            playerPlayingRequest();
        }
    }

    /**
     * The first render after clearData derives start-up time from the timestamp that playByUrl
     * recorded. A URL set at 10,000 ms and a first frame at 11,250 ms give playerInitTime 1,250
     * and a "play" report. Later renders skip this because playerInitTime is no longer 0. Each
     * render restarts the heartbeat, removing it first so only one chain runs, and sends a tracker
     * start.
     */
    @Override
    public void playRenderStart() {
        if (isLeCloud()) {
            log("开始渲染");
            if (getPlayerInitTime() == 0) {
                long playerInitTime = System.currentTimeMillis() - getSetPlayUrlTime();
                this.setPlayerInitTime(playerInitTime);
                this.setAc("play");
                playerPlayingRequest();
            }
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);

            sendIRstart();
        }
    }

    /**
     * Removing the pending pause message means a stop within a second of a pause sends only "end",
     * not "pa" followed by "end".
     */
    @Override
    public void playStop() {
        log("stop");
        if (isLeCloud()) {
            flagHandler.removeMessages(FLAG_STATS_PAUSE);
            this.isPlaying = false;
            this.setAc("end");
            handler.removeCallbacks(runnable);
            playerPlayingRequest();

            sendIRend();
        }
    }

    /**
     * Sends "finish", then zeroes the timing fields so the next render measures start-up again.
     */
    @Override
    public void playCompleted() {
        if (isLeCloud()) {
            this.isPlaying = false;
            log("播放完成");
            handler.removeCallbacks(runnable);
            this.setAc("finish");
            playerPlayingRequest();

            sendIRend();
            clearData();
        }
    }

    /**
     * Errors skip playerPlayingRequest; the bundle goes to StatsData and the timings are cleared.
     */
    @Override
    public void playError(Bundle params) {
        if (isLeCloud()) {
            log("播放失败");
            this.isPlaying = false;
            playerErrorRequest(params);
            clearData();
        }
    }

    /**
     * Feedback is posted only when params carries stats_code; with no StatsData child,
     * buildAPIError yields null for the feedback call.
     */
    @Override
    public void apiError(Bundle params) {
        log("请求出错");
        if (isLeCloud()) {
            this.isPlaying = false;
            if (params.getInt("stats_code", -1) != -1) {
                LeFeedBack.postPlayError(context, buildAPIError(params));
            }
        }
    }

    /**
     * A "drag" report with the target seekTime is sent only while playing, and the heartbeat stops
     * until the next render restarts it. Buffer reporting is muted for one second in either case.
     */
    @Override
    public void playSeekStart(long seekTime) {
        if (isLeCloud()) {
            log("开始seek");
            if (isPlaying) {
                this.setAc("drag");
                handler.removeCallbacks(runnable);
                this.setSeekTime(seekTime);
                playerPlayingRequest();
            }
            this.enableBuffer = false;
            scheduleFlag(FLAG_STATS_ENABLE_BUFFER, true, 1000L);
        }
    }

    /**
     * Mutes buffer reporting again; scheduleFlag replaces the pending re-enable, so the one-second
     * window restarts from the end of the seek.
     */
    @Override
    public void playSeekEnd() {
        log("seekEnd");
        this.enableBuffer = false;
        scheduleFlag(FLAG_STATS_ENABLE_BUFFER, true, 1000L);
    }

    /**
     * The pause report is deferred by one second through FLAG_STATS_PAUSE; playStop and
     * playRelease can cancel it before it fires.
     */
    @Override
    public void playPause() {
        this.isPlaying = false;
        if (isLeCloud()) {
            flagHandler.sendEmptyMessageDelayed(FLAG_STATS_PAUSE, 1000L);
        }
    }

    /**
     * The timestamp stored here is what playRenderStart subtracts to compute start-up time.
     */
    @Override
    public void playByUrl() {
        if (isLeCloud()) {
            log("设置播放地址");
            this.setSetPlayUrlTime(System.currentTimeMillis());
            this.enableBuffer = false;
            scheduleFlag(FLAG_STATS_ENABLE_BUFFER, true, 1000L);
        }
    }

    /**
     * The first vtype (mVtype null), or a repeat of the current one, sets replaytype 1 with no
     * report. A switch such as "A" to "B" sets replaytype 2, stops play-time counting, reports
     * "tg" and ends the tracker session.
     */
    @Override
    public void playByVtype(String vtype) {
        if (isLeCloud()) {
            log("切换码率:" + vtype);
            boolean mvtypeNull = this.mVtype == null ? true : false;
            boolean diff = TextUtils.equals(this.mVtype, vtype) ? false : true;
            this.setmVtype(vtype);
            if (!mvtypeNull && diff) {
                this.setReplaytype(2);
                this.isPlaying = false;
                this.setAc("tg");
                playerPlayingRequest();

                sendIRend();
            } else {
                this.setReplaytype(1);
            }
        }
    }

    /**
     * Stops the heartbeat and drops every pending flag message, including a deferred pause report.
     */
    @Override
    public void playRelease() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        flagHandler.removeCallbacksAndMessages(null);
    }

    /**
     * New media resets accumulated play time and the heartbeat count, so the first "time" report
     * again comes 15 ticks after the heartbeat restarts. The heartbeat stays stopped until
     * playRenderStart; heartNo is reset on this instance only.
     */
    public void setMediaDataParam(Bundle mediaDataParam) {
        this.mediaDataParam = mediaDataParam;
        this.setPt(0);
        this.heartNo = 0;
        this.enableBuffer = true;
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.mediaDataParam = mediaDataParam;
        }
        this.handler.removeCallbacks(runnable);
    }

    public Bundle getMediaDataParam() {
        return this.mediaDataParam;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.uuid = uuid;
        }
    }

    public String getmVtype() {
        return mVtype;
    }

    public void setmVtype(String vtype) {
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.mVtype = vtype;
        }
        this.mVtype = vtype;
    }

    public int getReplaytype() {
        return replaytype;
    }

    public void setReplaytype(int replaytype) {
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.replaytype = replaytype;
        }
        this.replaytype = replaytype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.url = url;
        }
    }

    public String getCdeUrl() {
        return cdeUrl;
    }

    public void setCdeUrl(String cdeUrl) {
        this.cdeUrl = cdeUrl;
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.cdeUrl = cdeUrl;
        }
    }

    public long getPt() {
        return pt;
    }

    public void setPt(long playTime) {
        this.pt = playTime;
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.pt = playTime;
        }
    }

    public String getAppRunId() {
        return appRunId;
    }

    public void setAppRunId(String appRunId) {
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.appRunId = appRunId;
        }
        this.appRunId = appRunId;
    }

    public long getHeartNo() {
        return heartNo;
    }

    public void setHeartNo(long heartNo) {
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.heartNo = heartNo;
        }
        this.heartNo = heartNo;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.ac = ac;
        }
    }

    public int getEc() {
        return ec;
    }

    public void setEc(int errorCode) {
        this.ec = errorCode;
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.ec = errorCode;
        }
    }

    public long getAdPlayTime() {
        return adPlayTime;
    }

    /**
     * st is a start timestamp, and the stored value is the time elapsed since it: an st 3,000 ms
     * before now gives 3000, and 0 clears the value. Children receive the computed duration, not
     * st.
     */
    public void setAdPlayTime(long st) {
        if (st == 0) {
            this.adPlayTime = 0;
        } else {
            this.adPlayTime = System.currentTimeMillis() - st;
        }
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.adPlayTime = adPlayTime;
        }
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.playerType = playerType;
        }
    }

    public String getCustId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.customId = customId;
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.isPlaying = this.isPlaying;
        }
    }

    public long getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.seekTime = seekTime;
        }
    }

    public boolean isEnableBuffer() {
        return enableBuffer;
    }

    public void setEnableBuffer(boolean enableBuffer) {
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.enableBuffer = enableBuffer;
        }
        this.enableBuffer = enableBuffer;
    }

    public long getSetPlayUrlTime() {
        return setPlayUrlTime;
    }

    public void setSetPlayUrlTime(long setPlayUrlTime) {
        this.setPlayUrlTime = setPlayUrlTime;
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.setPlayUrlTime = setPlayUrlTime;
        }
    }

    public long getPlayerInitTime() {
        return playerInitTime;
    }

    public void setPlayerInitTime(long playerInitTime) {
        this.playerInitTime = playerInitTime;
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.playerInitTime = playerInitTime;
        }
    }

    public long getPlayerBufferTime() {
        return playerBufferTime;
    }

    public void setPlayerBufferTime(long playerBufferTime) {
        this.playerBufferTime = playerBufferTime;
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.playerBufferTime = playerBufferTime;
        }
    }

    public long getPlayerBufferStartTime() {
        return playerBufferStartTime;
    }

    public void setPlayerBufferStartTime(long playerBufferStartTime) {
        this.playerBufferStartTime = playerBufferStartTime;
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.playerBufferStartTime = playerBufferStartTime;
        }
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    /**
     * The live id goes to the tracker only for plain live media; when mediaDataParam also has an
     * actionId, setActionInfo supplies the id instead.
     */
    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
        log("setLiveInfo:" + (liveInfo == null));
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.liveInfo = liveInfo;
        }

        if (isLive() && !isActionLive() && liveInfo != null) {
            irTrackerProxy.setVideoUnique(liveInfo.getLiveId());
        }

    }

    public ActionInfo getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(ActionInfo actionInfo) {
        this.actionInfo = actionInfo;
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.actionInfo = actionInfo;
        }
        log("setActionInfo:" + (actionInfo == null));

        if (isActionLive() && actionInfo != null) {
            irTrackerProxy.setVideoUnique(actionInfo.getActivityId());
        }

    }

    /**
     * Adding the child to dataArrayList makes later setters reach it; values set before this call
     * are not copied to it.
     */
    public void setStatsData(StatsData statsData) {
        this.statsData = statsData;
        dataArrayList.add(statsData);
    }

    /**
     * Called from init; each call creates a new CdnStatsData and appends it to the child list.
     */
    public void setCdnStatsData(Context context) {
        cdnStatsData = new CdnStatsData(context);
        dataArrayList.add(cdnStatsData);
    }

    /**
     * Supplies the position and duration that sendIRstart and sendIRend read, so it must be set
     * before those run.
     */
    public void setOnPlayPositionListener(OnPlayPositionListener listener) {
        this.listener = listener;
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.listener = listener;
        }
    }

    public void playPrepare() {

    }

    /**
     * Reports "block" and records its start time only while buffer reporting is enabled; isPlaying
     * is cleared regardless, so the heartbeat stops adding play time.
     */
    public void playBufferStart() {
        isPlaying = false;
        if (isLeCloud() && this.enableBuffer) {
            setPlayerBufferStartTime(System.currentTimeMillis());
            log("缓冲开始");
            this.setAc("block");
            playerPlayingRequest();
        }
    }

    /**
     * Reports only when ac still holds "block" from playBufferStart, so a buffer end after any
     * other action reports nothing. A stall from 20,000 ms to 20,500 ms gives a playerBufferTime
     * of 500.
     */
    public void playBufferEnd() {
        isPlaying = true;
        if (isLeCloud() && ac == "block") {
            long tmp = System.currentTimeMillis() - this.playerBufferStartTime;
            setPlayerBufferTime(tmp);
            log("缓冲结束");
            this.setAc("eblock");
            playerPlayingRequest();
        }
    }

    /**
     * Converts milliseconds to whole seconds by integer division, so 125,400 ms becomes 125;
     * values that are not positive are sent as 0.
     */
    private void sendIRend() {
        long duration = 0, currentPosition = 0;
        if (listener.getVideoDuration() > 0) {
            duration = (listener.getVideoDuration() / 1000);
        }
        if (listener.getPlayPosition() > 0) {
            currentPosition = (listener.getPlayPosition() / 1000);
        }

        irTrackerProxy.playEnd(duration, currentPosition);
    }

    /**
     * Uses the same millisecond-to-second conversion as sendIRend, then opens a tracker play
     * session.
     */
    private void sendIRstart() {
        long duration = 0, currentPosition = 0;
        if (listener.getVideoDuration() > 0) {
            duration = (listener.getVideoDuration() / 1000);
        }
        if (listener.getPlayPosition() > 0) {
            currentPosition = (listener.getPlayPosition() / 1000);
        }

        irTrackerProxy.play(duration, currentPosition);
    }

    /**
     * Message codes that flagHandler dispatches on; scheduleFlag and playPause post them.
     */
    private static final int FLAG_STATS_ENABLE_BUFFER = 100001;
    public static final int FLAG_STATS_PAUSE = 100002;
    /**
     * Created during field initialization, so it is bound to the Looper of the thread that
     * constructs this object, and messages are handled there.
     */
    protected Handler flagHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FLAG_STATS_ENABLE_BUFFER) {
                // obj carries the Boolean that was passed to scheduleFlag, which is true in every
                // call here.
                enableBuffer = (Boolean) msg.obj;
                log("允许buffer:" + enableBuffer);
            } else if (msg.what == FLAG_STATS_PAUSE) {
                log("pause");
                setAc("pa");
                playerPlayingRequest();
            }
        }

    };

    /**
     * Ticks once a second while the chain runs, adding 1000 ms to pt on each tick while playing.
     * On ticks 15 and 75, and every 180 ticks after 75 (255, 435, ...), it sends "time" and resets
     * pt. The first report therefore carries up to 15,000 ms, the second up to 60,000 ms, and
     * later ones up to 180,000 ms.
     */
    protected Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // The tick count is kept on this instance only and is not copied to the children.
            heartNo++;
            if (isPlaying) {
                setPt(getPt() + 1000);
            }
            if (heartNo == 15) {

                setAc("time");
                playerPlayingRequest();
                setPt(0);
            } else if (heartNo == 75) {
                setAc("time");
                playerPlayingRequest();
                setPt(0);
            } else if ((heartNo - 75) % 180 == 0) {
                setAc("time");
                playerPlayingRequest();
                setPt(0);
            }
            // The Runnable reposts itself; only removeCallbacks stops the chain.
            handler.postDelayed(runnable, 1000);
        }
    };

    /**
     * Removing pending messages with the same code first means repeated calls postpone the message
     * instead of stacking it; only the last call's message fires.
     */
    private void scheduleFlag(final int what, final Object obj, final long delay) {
        final Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        flagHandler.removeMessages(what);
        flagHandler.sendMessageDelayed(msg, delay);
    }

    private boolean isLeCloud() {
        return true;
    }

    private Map<String, String> buildAPIError(Bundle params) {
        return statsData != null ? statsData.buildAPIError(params) : null;
    }

    /**
     * Media counts as on-demand only when both uuid and vuid are non-empty.
     */
    protected boolean isVod() {
        if (mediaDataParam != null) {
            String uuid = mediaDataParam.getString("uuid", null);
            String vuid = mediaDataParam.getString("vuid", null);
            if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(vuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Media counts as live when liveid is non-empty.
     */
    protected boolean isLive() {
        if (mediaDataParam != null) {
            String liveid = mediaDataParam.getString("liveid", null);
            if (!TextUtils.isEmpty(liveid) && !TextUtils.isEmpty(liveid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Media counts as action live when actionId is non-empty; setLiveInfo and setActionInfo use
     * this to pick which id goes to the tracker.
     */
    protected boolean isActionLive() {
        if (mediaDataParam != null) {
            String actionId = mediaDataParam.getString("actionId", null);
            if (!TextUtils.isEmpty(actionId) && !TextUtils.isEmpty(actionId)) {
                return true;
            }
        }
        return false;
    }

    public VideoHolder getVodVideo() {
        return vodVideo;
    }

    /**
     * The video id goes to the tracker with the "bcloud" prefix whenever vodVideo is non-null,
     * whatever the media type.
     */
    public void setVodVideo(VideoHolder vodVideo) {
        this.vodVideo = vodVideo;
        for (BaseStatsData baseStatsData : dataArrayList) {
            baseStatsData.vodVideo = vodVideo;
        }
        if (vodVideo != null) {

            irTrackerProxy.setVideoUnique("bcloud" + vodVideo.getVideoId());
        }

    }

    /**
     * Starts a session: a fresh app-run id for all children, zeroed timings, then one init
     * request.
     */
    public void initDevice() {
        if (isLeCloud()) {
            this.setAppRunId(DataUtils.apprunid(context));
            log("init");
            clearData();
            playerInitRequest();
        }
    }

    /**
     * A zero playerInitTime is what lets playRenderStart measure start-up time again.
     */
    private void clearData() {
        this.setPlayerBufferStartTime(0);
        this.setPlayerBufferTime(0);
        this.setSetPlayUrlTime(0);
        this.setPlayerInitTime(0);
    }

    private void log(String message) {

    }

    /**
     * Null until setOnPlayPositionListener runs; sendIRstart and sendIRend read from it.
     */
    protected OnPlayPositionListener listener;

    /**
     * Implemented by the owner so the stats code can read playback state; only position and
     * duration, in milliseconds, are read here.
     */
    public interface OnPlayPositionListener {
        /**
         * 获取播放位置
         */
        long getPlayPosition();

        /**
         * 获取播放总时长
         */
        long getVideoDuration();

        /**
         * 是否是三方地址播放
         */
        boolean getIsThirdUrlPlay();

        /**
         * 判断广告类型
         */
        int adIsJoint();

        /**
         * 获取gslb时长
         */
        long getGslbTime();

        /**
         * 获取美子时长
         */
        long getMeiziTime();

    }
}
