/*
 * Collects what one app run reports (user id, run, ready and login actions, and named properties)
 * and turns it into an AppData request on demand. The constructor fixes the app id, a fresh run id
 * and a timestamp. createEvent and createWidgetEvent hand those same values to Event and
 * WidgetMessage, so their messages point back to this run. Each buildRequest call drains what was
 * gathered since the previous call: actions and properties are cleared, and the user id is sent
 * once after each setUserId or login. When nothing is pending and the version is not valid, it
 * logs an empty message and returns null.
 */
package com.letv.agnes.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.letv.agnes.constants.ClientApp;
import com.letv.agnes.constants.EventType;
import com.letv.agnes.constants.StoreChannel;
import com.letv.agnes.constants.SystemApp;
import com.letv.agnes.log.Logger2;
import com.letv.b.tracking.event.AppVersion;
import com.letv.b.tracking.event.TrackingEvent;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.device.Apps.AppData;
import com.letv.tracker.msg.device.Fields;

/**
 * 应用跟踪辅助类
 * <p/>
 * 定义了一个通用应用的跟踪行为
 *
 */

public  final class AppTracker extends  SizedMessage {

    private int msglen=0;

    /**
     * 应用标识
     */
    private String id;

    /**
     * 应用版本
     */
    private AppVersion version;

    /**
     * 应用运行期间的用户标识
     */
    private String userId;

    /**
     * 应用运行标识
     */
    private String runId;

    /**
     * 消息生成时的时间戳
     */
    private long timestamp;

    /**
     * 当前应用所属的应用商店
     */
    private StoreChannel appStore;


    /**
     * Set by setUserId and cleared by buildRequest, so the user id is sent only in the first
     * request after it changes.
     */
    private boolean userHolder = false;


    private boolean storeHolder = false;

    /**
     * 当前消息存储的数据
     */
    private Map<String,String> props =new HashMap<String,String>();


    /**
     * 记录应用运行期间的行为事件
     */
    private List<TrackingEvent> acts = new ArrayList<TrackingEvent>();

    /**
     * Ids recognized by ClientApp or SystemApp are stored with an "ERR:" prefix, and any other id
     * is kept as given. Both branches create a new AppVersion and a run id made from a random UUID
     * with its dashes removed, which gives 32 hex characters.
     */
    AppTracker(String appId){
        if(!ClientApp.isKnownAppId(appId) && !SystemApp.isSystemApp(appId)){
            this.version=new AppVersion();
            this.id=appId;
            this.runId= UUID.randomUUID().toString().replace("-","");
        }else{
            this.version=new AppVersion();
            this.id="ERR:" + appId;
            this.runId= UUID.randomUUID().toString().replace("-","");
        }
        // Creation time; every request built by this tracker carries this same timestamp.
        this.timestamp=System.currentTimeMillis();
    }

    /**
     * 返回应用跟踪期间的事件句柄
     * @param eventType
     * @return
     */
    public Event createEvent(EventType eventType){
        // Shares this tracker's id, run id and version object with the event, so its request names
        // the same app and run.
        return new Event(this.id,this.runId,this.version,eventType);
    }

    /**
     * 返回应用所属的商店标识
     * @return
     */
    public String getAppStore(){
        return appStore.toString();
    }

    /**
     * 设置用户标识
     * @param userId
     */
    public void setUserId(String userId){
        this.userId=userId;
        // A null id clears the flag, so buildRequest then leaves the user id out.
        if(userId==null) this.userHolder= false;
        else this.userHolder=true;
    }

    /**
     * 记录应用运行起始时间
     */
    public void recordRun(){
        TrackingEvent act = new TrackingEvent("run");
        acts.add(act);
    }

    /**
     * 设置应用所属的渠道标识
     * @param channel
     */
    public void setChannel(String channel){
        // A null channel is ignored. A value stays in props until the next buildRequest sends and
        // clears it, and a later call before that overwrites it.
        if(channel!=null) {
            this.props.put("channel",channel);
        }
    }

    /**
     * 返回组件事件句柄
     * @param widgetId
     * @return
     */
    public WidgetMessage createWidgetEvent(String widgetId){
        return new WidgetMessage(this.id, runId, this.version, widgetId);
    }

    /**
     * 记录应用准备完成的时刻
     */
    public void recordReady(){
        TrackingEvent act = new TrackingEvent("ready");
        acts.add(act);
    }


    /**
     * 构造应用请求消息体
     * @return
     */
    public AppData buildRequest(){

        // Counts the sections that carried data, and only a count above zero produces a request.
        // For example, setUserId("u") then recordRun() with an invalid version gives 2, while
        // nothing pending with an invalid version gives 0 and a null result.
        int validation = 0;


        AppData req = null;

        try {
            AppData.Builder builder = AppData.newBuilder();


            if(this.userHolder){
                builder.setUserId(this.userId);
                this.userHolder=false;
                validation++;
            }

            if(this.storeHolder){
                builder.setStore(this.getAppStore());
                this.storeHolder=false;
                validation++;
            }

            // Actions are converted in the order they were recorded and then cleared, so each one
            // is sent once.
            if(!this.acts.isEmpty()){
                for(TrackingEvent obj: this.acts){
                    builder.addActs(RequestBuilder.buildTrackingEvent(obj));
                }
                acts.clear();
                validation++;
            }


            if(!this.props.isEmpty()){
                Set<Map.Entry<String,String>> entrySet = this.props.entrySet();
                for(Map.Entry<String,String> item : entrySet){
                    Fields.FieldSet.Field.Builder value = Fields.FieldSet.Field.newBuilder();
                    value.setName(item.getKey());
                    value.setValue(item.getValue());
                    builder.addProps(value);
                }
                props.clear();
                validation++;
            }

            // A valid version counts as content on its own, so with one every call yields a
            // request even when nothing else is pending.
            if (version.isValid()){
                validation++;
                builder.setVersion(RequestBuilder.buildVersion(version));
            }

            if(validation>0) {
                builder.setTimestamp(this.timestamp);
                builder.setAppId(this.id);

                // The run id is added after props was cleared, so it goes with every built request
                // but never stays in props.
                Fields.FieldSet.Field.Builder prop = Fields.FieldSet.Field.newBuilder();
                prop.setName("app_run_id");
                prop.setValue(this.runId);
                builder.addProps(prop);
                //设备标识
                String deviceIdentity=RequestBuilder.getDeviceIdentity();
                String deviceTypeName=AgnesTracker.getDefaultInstance().getDeviceTypeName();
                builder.setDeviceIdentity(deviceIdentity);
                builder.setDeviceTypeName(deviceTypeName);
                AppData request = builder.build();
                // Any exception in these steps lands in the catch below, and the method then
                // returns null.
                req = RequestBuilder.addAppFields(request, false);
            }else{
                Logger2.info("AgnesTracker_App","", "app:"+this.id+",empty message");
            }

        }catch (Exception exception){
            Logger2.error("AgnesTracker_App","","failed to build app request",exception);
        }
        return req;
    }


    /**
     * 获取应用版本
     * @return
     */
    public AppVersion getVersion() {
        return version;
    }


    /**
     * 记录应用登陆标志位
     * @param account
     */
    public void login(String account){
        // Adds a login action described by the account and also makes the account the user id, so
        // the next request carries both. A null account clears the user id flag.
        TrackingEvent age = new TrackingEvent("login");
        age.setDes(account);
        acts.add(age);
        setUserId(account);
    }

}
