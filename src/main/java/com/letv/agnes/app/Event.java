/*
 * Holds one event of an app run and converts it into an EventData request. The event carries its
 * type id, app and run ids, optional widget and push ids, a result and free-form properties. The
 * creation time is fixed in the constructor and reused by every build. putProp marks names that
 * ParamKey already knows with an "ERR:" prefix. buildRequest fills the device identity from
 * RequestBuilder and the default AgnesTracker, adds the app version and run id as properties,
 * sends and clears the collected properties, and returns null if any step throws.
 */
package com.letv.agnes.app;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.letv.agnes.constants.EventType;
import com.letv.agnes.constants.ParamKey;
import com.letv.agnes.constants.Result;
import com.letv.agnes.log.Logger2;
import com.letv.b.tracking.event.AppVersion;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.device.Events.EventData;
import com.letv.tracker.msg.device.Fields;

/**
 * 事件类
 * <p/>
 * 定义了应用事件的通用字段
 *
 */
public class Event extends  SizedMessage {

    /**
     * 事件标识
     */
    private String id;

    /**
     * 应用标识
     */
    private String appId;

    /**
     * 应用版本
     */
    private AppVersion appVer;

    /**
     * 组件编号
     */
    private String widgetId;

    /**
     * 推送编号
     */
    private String pushId;

    /**
     * 事件时间戳
     */
    private long timestamp;

    /**
     * 处理结果
     */
    private Result result;

    /**
     * 原始消息上下文
     */
    private Map<String,String> props=new HashMap<String,String>();

    /**
     * 应用运行标识
     */
    private String appRunId;

    private int msglen=0;


    /**
     * The event type is read once here, and only its id is kept.
     */
    Event(String appId,String appRunId,AppVersion appVer,EventType eventType){
        this.appId=appId;
        this.appVer=appVer;
        this.id=eventType.getId();
        this.timestamp=System.currentTimeMillis();
        this.appRunId=appRunId;
    }

    Event(String appId,String appRunId,AppVersion appVer,String widgetId,EventType eventType){
        this.appId=appId;
        this.appVer=appVer;
        this.widgetId=widgetId;
        this.id=eventType.getId();
        this.timestamp=System.currentTimeMillis();
        this.appRunId=appRunId;
    }

    public String getAppVersion(){
        // Returns null for an invalid version so that buildRequest skips the app_version property.
        return this.appVer.isValid()?this.appVer.toString():null;
    }

    /**
     * 记录一条消息，name & value
     * @param name
     * @param value
     */
    public void putProp(String name,String value){
        // Null values are stored as "", and a repeated name overwrites the earlier value.
        if(!ParamKey.isKnownParam(name)){
            this.props.put(name,value==null?"":value);
        }else{
            //标识非法的键
            this.props.put("ERR:"+name,value==null?"":value);
        }
    }

    /**
     * 获取事件结果
     * @return
     */
    public String getResultText(){
       return this.result!=null?this.result.getId():null;
    }

    /**
     * 构造事件请求
     * @return
     */
    public EventData buildRequest(){
        EventData req=null;
        try {
            EventData.Builder builder = EventData.newBuilder();
            builder.setTimestamp(this.timestamp);
            builder.setEventId(this.id);
            builder.setAppId(this.appId);
            String deviceIdentity=RequestBuilder.getDeviceIdentity();
            String deviceTypeName=AgnesTracker.getDefaultInstance().getDeviceTypeName();
            builder.setDeviceIdentity(deviceIdentity);
            builder.setDeviceTypeName(deviceTypeName);

            if (this.widgetId != null) {
                builder.setWidgetId(this.widgetId);
            }

            if (this.pushId != null) {
                builder.setPushId(this.pushId);
            }

            if (this.getResultText() != null) {
                builder.setResult(this.getResultText());
            }


            // app_version and app_run_id are written into props before the loop, so they are sent
            // with the caller's properties and overwrite any of the same name.
            if (this.getAppVersion() != null) {
                props.put("app_version", this.getAppVersion());
            }

            props.put("app_run_id", this.appRunId);

            if(!this.props.isEmpty()){
                 Set<Map.Entry<String,String>> entrySet = this.props.entrySet();
                 for(Map.Entry<String,String> item : entrySet){
                     Fields.FieldSet.Field.Builder value = Fields.FieldSet.Field.newBuilder();
                     value.setName(item.getKey());
                     value.setValue(item.getValue());
                     builder.addProps(value);
                 }

              // Clearing means properties from putProp go out in one request only, while the two
              // built-in ones are added again on each call.
              this.props.clear();
            }
            EventData request = builder.build();
            req = RequestBuilder.addEventFields(request, false);
        }catch (Exception exception){
            Logger2.error("AgnesTracker_Event","","Failed to build event request",exception);
        }

        return req;
    }




}
