/*
 * Collects the state of one video playback and turns it into a VideoPlayData report, sending only
 * when something changed. Callers fill the fields, props and queued acts, and build then copies
 * them into a generated builder. The video identity fields go into every report, but they count as
 * a change only when they differ from their rpt_ copies from the last report. Most other fields
 * are one-shot and are set back to null once copied. A fixed set of status keys stays in props and
 * rides along on later reports, while the rest of props is dropped after each send.
 */
package com.letv.agnes.app;

import com.letv.agnes.constants.AudienceType;
import com.letv.agnes.constants.NetworkType;
import com.letv.agnes.constants.ParamKey;
import com.letv.agnes.constants.VideoSource;
import com.letv.agnes.log.Logger2;
import com.letv.b.tracking.event.AppVersion;
import com.letv.b.tracking.event.TrackingEvent;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.device.Fields.FieldSet;
import com.letv.tracker.msg.device.VideoPlays.VideoPlayData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Video player play message
 */
public final class VideoPlayMessage extends SizedMessage {
    /**
     * videoId, videoLength, type, bitStream and url are written into every built report while set,
     * but they flag a send only when they differ from their rpt_ copies.
     */
    private String videoId;

    private int videoLength;

    private VideoSource type;

    private String bitStream;

    private String url;

    private String from;

    private String ivkplaytype;

    private int msglen;

    /**
     * Holds custom properties plus the status keys kept from earlier builds; putParam and putProp
     * map a null value to "".
     */
    private Map<String, String> props;

    /**
     * Events waiting for the next build, for example those queued by cancel; build converts them
     * and then empties the list.
     */
    private List<TrackingEvent> acts;

    private String id;

    private int heartCount;

    private NetworkType networkModel;

    private AppVersion appVer;

    private String appId;

    private String widgetId;

    private long timestamp;

    private String playerVersion;

    private String station;

    private String liveId;

    private AudienceType userType;

    private String appRunId;

    private String caller;

    // cde id
    private String cdeappid;

    //cde version
    private String cdeversion;

    private String productcode;

    private String auid;

    private String adtype;

    private String push;

    private String subjectid;

    private String channelid;

    private String albumid;

    private String membertype;

    private String paytype;

    // report builder used field below
    private String rpt_url;
    
    private String rpt_bitStream;
    
    private String rpt_videoId;
    
    /**
     * As an int this starts at 0, so a videoLength of 0 on the first build is written but does not
     * by itself flag a send.
     */
    private int rpt_videoLength;
    
    private String rpt_type;

    /**
     * Only props and acts are created here; the rpt_ fields start null, so the first value set
     * always counts as a change.
     */
    public VideoPlayMessage() {
        props = new HashMap<String, String>();
        acts = new ArrayList<TrackingEvent>();
    }

    /**
     * Returns null both when no version is set and when it is not valid; build then leaves
     * app_version out.
     */
    public String getAppVersion() {
        if (appVer != null && appVer.isValid())
            return appVer.toString();
        else
            return null;
    }

    public void putParam(ParamKey k, String v) {
        // Keyed by the enum's key string; unlike putProp, reserved keys are stored as they are.
        props.put(k.getKey(), (v != null ? v : ""));
    }

    public void putProp(String k, String v) {
        // Keys reserved by ParamKey are stored as "ERR:" plus the key: putProp("url", x) lands
        // under "ERR:url", which keeps it apart from the reserved name.
        if (!ParamKey.isKnownParam(k)) {
            props.put(k, (v != null ? v : ""));
        } else
            props.put("ERR:" + k, (v != null ? v : ""));
    }

    public String getTypeName() {
        return this.type != null ? type.getId() : null;
    }

    public String getNetworkName() {
        return this.networkModel != null ? networkModel.getId() : null;
    }

    /**
     * Queues a cancel event whose prg property is the progress as a decimal string; it goes out
     * with the next build.
     */
    public void cancel(int progress) {
        TrackingEvent e = new TrackingEvent("cancel");
        e.addProperty("prg", String.valueOf(progress));

        acts.add(e);
    }

    /**
     * Returns null when nothing counted as a change or when building threw. When nothing changed,
     * no field has been cleared, so a later build sees the same state.
     */
    public VideoPlayData build() {
        boolean canSend = false;
        VideoPlayData result = null;
        try {
            VideoPlayData.Builder builder = VideoPlayData.newBuilder();
            // Example: a first build with videoId "v1" copies it to rpt_videoId and flags a send;
            // a second build with "v1" still writes it but flags nothing.
            if (this.videoId != null) {
                builder.setVideoId(videoId);
                if (!videoId.equals(rpt_videoId)) {
                    rpt_videoId = videoId;
                    canSend = true;
                }
            }

            // A value of -1 or below means unset and is left out of the report.
            if (this.videoLength > -1) {
                builder.setVideoLength(videoLength);
                if (videoLength != rpt_videoLength){
                    rpt_videoLength = videoLength;
                    canSend = true;
                }
            }

            
            if (this.type != null) {
                builder.setType(getTypeName());
                if (!getTypeName().equals(rpt_type)) {
                    rpt_type = getTypeName();
                    canSend = true;
                }
            }
            

            if (this.bitStream != null) {
                builder.setBitStream(getBitStream());
                if (!bitStream.equals(rpt_bitStream)) {
                    rpt_bitStream = bitStream;
                    canSend = true;
                }
            }
            
            if (this.url != null) {
                builder.setUrl(url);
                if (!url.equals(rpt_url)) {
                    rpt_url = url;
                    canSend = true;
                }
            }
            
            // from goes straight to the builder rather than into props, and clearing it means it
            // appears on one report only.
            if (this.from != null) {
                builder.setFrom(from);
                from = null;
                canSend = true;
            }

            if (this.playerVersion != null) {
                // version and userType are not status keys, so they are sent once and then dropped
                // from props. The status-key fields further down are also cleared here, but their
                // props entries are kept.
                putProp("version", playerVersion);
                playerVersion = null;
                canSend = true;
            }

            if (this.station != null) {
                putProp("stationId", station);
                station = null;
                canSend = true;
            }

            if (this.liveId != null) {
                putProp("liveId", liveId);
                liveId = null;
                canSend = true;
            }

            if (this.userType != null) {
                putProp("userType", userType.toString());
                userType = null;
                canSend = true;
            }

            // putParam stores this under networkType, which is a status key, so the network type
            // keeps being sent after this field is cleared.
            if (this.networkModel != null) {
                putParam(ParamKey.networkType, getNetworkName());
                networkModel = null;
                canSend = true;
            }

            if (this.productcode != null) {
                putProp("pcode", productcode);
                productcode = null;
                canSend = true;
            }

            if (this.auid != null) {
                putParam(ParamKey.auid, auid);
                auid = null;
                canSend = true;
            }

            if (this.channelid != null) {
                putProp("channel_id", channelid);
                channelid = null;
                canSend = true;
            }

            if (this.albumid != null) {
                putProp("album_id", albumid);
                albumid = null;
                canSend = true;
            }

            if (this.subjectid != null) {
                putProp("subject_id", subjectid);
                subjectid = null;
                canSend = true;
            }

            if (this.adtype != null) {
                putProp("is_ad", adtype);
                adtype = null;
                canSend = true;
            }

            if (this.membertype != null) {
                putProp("vip_type", membertype);
                membertype = null;
                canSend = true;
            }

            if (this.paytype != null) {
                putProp("payment", paytype);
                paytype = null;
                canSend = true;
            }

            if (this.push != null) {
                putProp("push_type", push);
                push = null;
                canSend = true;
            }

            if (this.cdeappid != null) {
                putProp("cde_id", cdeappid);
                cdeappid = null;
                canSend = true;
            }

            if (this.cdeversion != null) {
                putProp("cde_version", cdeversion);
                cdeversion = null;
                canSend = true;
            }

            if (this.ivkplaytype != null) {
                putProp("ipt", ivkplaytype);
                ivkplaytype = null;
                canSend = true;
            }

            // RequestBuilder converts each queued event; the list is emptied right away so that no
            // event goes out twice.
            if (!this.acts.isEmpty()) {
                for (TrackingEvent e : acts) {
                    builder.addActs(RequestBuilder.buildTrackingEvent(e));
                }
                acts.clear();
                canSend = true;
            }

            // send also when props hold none of the status keys
            if (this.props.size() > 0 && !(props.containsKey("stationId") || props.containsKey("liveId")
                    || props.containsKey("networkType") || props.containsKey("pcode")
                    || props.containsKey("auid") || props.containsKey("channel_id")
                    || props.containsKey("album_id") || props.containsKey("subject_id")
                    || props.containsKey("is_ad") || props.containsKey("vip_type")
                    || props.containsKey("payment") || props.containsKey("push_type")
                    || props.containsKey("cde_id") || props.containsKey("cde_version")
                    || props.containsKey("ipt")))
                canSend = true;

            // Example: if props holds only a pcode kept from an earlier report and nothing else
            // changed, the check above fails and build logs "empty message" and returns null.
            // Extra ad-hoc props alone do not change that while any status key is present.
            if (canSend) {
                // extract main fields to props
                if (this.getAppVersion() != null)
                    props.put("app_version", getAppVersion());
                // Put only when set, since the builder does not accept a null value.
                if (appRunId != null)
                    props.put("app_run_id", appRunId);
                if (caller != null)
                    props.put("caller", caller);

                // build to builder
                for (Map.Entry<String, String> e : props.entrySet()) {
                    FieldSet.Field.Builder fb = FieldSet.Field.newBuilder();
                    fb.setName(e.getKey());
                    fb.setValue(e.getValue());
                    builder.addProps(fb);
                }
                // keep only the status keys
                Iterator<String> iter = props.keySet().iterator();
                // Removes everything except the 15 status keys, including app_version, app_run_id
                // and caller, which are added again on the next send. The key list here has to
                // match the one in the send check above.
                while (iter.hasNext()) {
                    String k = iter.next();
                    if (!(k.equals("stationId") || k.equals("liveId") || k.equals("networkType")
                            || k.equals("pcode") || k.equals("auid")
                            || k.equals("channel_id") || k.equals("album_id")
                            || k.equals("subject_id") || k.equals("is_ad")
                            || k.equals("vip_type") || k.equals("payment")
                            || k.equals("push_type") || k.equals("cde_id")
                            || k.equals("cde_version") || k.equals("ipt")))
                        iter.remove();
                }

                // Timestamp and id take their current field values; unlike appId and widgetId,
                // they are set without a null check.
                builder.setTimestamp(timestamp);
                builder.setId(id);
                if (appId != null)
                    builder.setAppId(appId);

                if (widgetId != null)
                    builder.setWidgetId(widgetId);

                // Device identity and type come from shared tracker state at build time, not from
                // this message.
                String deviceId = RequestBuilder.getDeviceIdentity();
                String deviceTypeName = AgnesTracker.getDefaultInstance().getDeviceTypeName();

                builder.setDeviceId(deviceId);
                builder.setDeviceType(deviceTypeName);

                result = builder.build();

                // The second argument is passed as false here; its meaning lies in RequestBuilder.
                result = RequestBuilder.addVideoFields(result, false);
            } else
                Logger2.warn("AgnesTracker_VideoPlay", "", "empty message");
        } catch (Exception e) {
            // Any exception while building is logged and leaves result null.
            Logger2.error("AgnesTracker_VideoPlay", "",
                    "Failed to build video play request", e);
        }

        return result;
    }

    public String getBitStream() {
        return bitStream;
    }

}
