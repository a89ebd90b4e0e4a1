/*
 * Gathers the data of one music play and turns whatever changed into a MusicPlayData request. That
 * data covers song, album, length, bit stream, source, station, network, previous song, actions
 * such as cancel, and free properties. Each buildRequest sends a field once and then resets it,
 * while the song id is kept and only flagged as reported. If no field, action or property is
 * pending, the method builds nothing and returns null. The event id, app id, widget id and
 * timestamp are attached to every built request, each id only when it is non-null.
 */
package com.letv.agnes.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.letv.agnes.constants.NetworkType;
import com.letv.agnes.log.Logger2;
import com.letv.b.tracking.event.AppVersion;
import com.letv.b.tracking.event.TrackingEvent;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.device.Fields;
import com.letv.tracker.msg.device.MusicPlays.MusicPlayData;

/**
 * 音乐播放事件
 * <p/>
 * 记录一次音乐播放的各项静态及动态过程数据
 *
 */
public final class MusicPlay extends SizedMessage {

   //可缓存数据

    private boolean songIdReported;

    /**
     * Sent only in the first request after it is set; songIdReported guards it instead of clearing
     * it.
     */
    private String songId;

    private String albumId;

    private int heartCount;

    private int musicLength;

    private String bitStream;

    private String from;

    private String station;

    /**
     * 音乐播放所处的网络模式
     */
    private NetworkType networkModel;

    /**
     * 当前播放音乐的前一条音乐标识
     */
    private String preMusicId;

    /**
     * 应用版本
     */
    private AppVersion appVer;


    //事件本身信息
    /**
     * 音乐事件标识符
     */
    private String id;

    /**
     * 应用标识
     */
    private String appId;

    /**
     * widget标识
     */
    private String widgetId;

    /**
     * 应用运行标识
     */
    private String appRunId;


    /**
     * 时间戳
     */
    private long timestamp;

    /**
     * 行为事件记录
     */
    private List<TrackingEvent> acts=new ArrayList<TrackingEvent>();

    /**
     * 消息属性(上下文)
     */
    private Map<String,String> props=new HashMap<String,String>();

    private int msglen;

    public String getAppVersion(){
        // A null or invalid version gives null, which keeps app_version out of the properties.
        return this.appVer!=null&&this.appVer.isValid()?this.appVer.toString():null;
    }

    /**
     * 构造音乐播放事件请求
     * @return
     */
    public MusicPlayData buildRequest(){
        MusicPlayData request=null;
        try {
            boolean valid=false;
            MusicPlayData.Builder builder = MusicPlayData.newBuilder();

            if(this.songId!=null&&!this.songIdReported){
                builder.setSongId(this.songId);
                this.songIdReported=true;
                valid=true;
            }

            if(this.albumId!=null){
                builder.setAlbumId(this.albumId);
                this.albumId=null;
                valid=true;
            }

            // Set to -1 after sending so that the greater-than-zero test skips it later; zero or
            // negative lengths are never sent.
            if(this.musicLength>0){
                builder.setMusicLength(this.musicLength);
                this.musicLength=-1;
                valid=true;
            }

            if(this.bitStream!=null){
                builder.setBitStream(this.bitStream);
                this.bitStream=null;
                valid=true;
            }

            if(this.from!=null){
                builder.setFrom(this.from);
                this.from=null;
                valid=true;
            }

            if(this.station!=null){
                builder.setStation(this.station);
                this.station=null;
                valid=true;
            }


            if(this.networkModel!=null){
                builder.setNetworkName(this.networkModel.getId());
                this.networkModel=null;
                valid=true;
            }

            if(this.preMusicId!=null){
                builder.setPreMusicId(this.preMusicId);
                this.preMusicId=null;
                valid=true;
            }

            if(!this.acts.isEmpty()){
                for(TrackingEvent obj: this.acts){
                    builder.addActs(RequestBuilder.buildTrackingEvent(obj));
                }
                acts.clear();
                valid=true;
            }


            // Properties alone also trigger a request. For example, a first build with songId "s1"
            // and albumId "a1" sends both; a second build with nothing new has valid false and
            // empty props, and returns null.
            if(valid||!this.props.isEmpty()){
                if(this.getAppVersion()!=null){
                     this.props.put("app_version", this.getAppVersion());
                }

                if(this.appRunId!=null){
                    this.props.put("app_run_id",this.appRunId);
                }

                // app_version and app_run_id are put into props just before this loop, so they
                // overwrite caller properties of the same name and are sent with each non-empty
                // request.
                Set<Map.Entry<String,String>> entrySet = this.props.entrySet();
                for(Map.Entry<String,String> item : entrySet){
                    Fields.FieldSet.Field.Builder value = Fields.FieldSet.Field.newBuilder();
                    value.setName(item.getKey());
                    value.setValue(item.getValue());
                    builder.addProps(value);
                }

                this.props.clear();
                // The timestamp is never reset, so every request from this object carries the same
                // value.
                builder.setTimestamp(this.timestamp);
                if(this.id!=null){
                    builder.setEventId(this.id);
                }

                if(this.appId!=null){
                    builder.setAppId(this.appId);
                }

                if(this.widgetId!=null){
                    builder.setWidgetId(this.widgetId);
                }
               //设备标识
                String deviceIdentity=RequestBuilder.getDeviceIdentity();
                String deviceTypeName=AgnesTracker.getDefaultInstance().getDeviceTypeName();
                builder.setDeviceIdentity(deviceIdentity);
                builder.setDeviceTypeName(deviceTypeName);

                request= builder.build();
                // Any exception from the steps above is logged below, and null is returned.
                request = RequestBuilder.addMusicFields(request,false);
            }

        }catch (Exception exception){
            Logger2.error("AgnesTracker_MusicPlay","","Failed to build music play request",exception);
        }
        return request;
    }


    /**
     * 记录一次音乐播放的取消行为
     * @param progress 退出时的播放进度
     */
    public void cancel(int progress){
        TrackingEvent act = new TrackingEvent("cancel");
        // The progress is stored as its decimal string under "prg" and goes out with the next
        // request's actions.
        act.addProperty("prg",String.valueOf(progress));
        this.acts.add(act);
    }

}
