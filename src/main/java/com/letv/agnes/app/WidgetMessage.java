/*
 * Builds a WidgetData report for one widget, carrying app id, widget id, device identity, the
 * creation time and any props. The constructor fixes the identity fields. createEvent passes the
 * same values to a new Event for a given action, and build turns the current props into fields and
 * then empties them.
 */
package com.letv.agnes.app;

import com.letv.agnes.constants.EventType;
import com.letv.agnes.log.Logger2;
import com.letv.b.tracking.event.AppVersion;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.device.Fields.FieldSet;
import com.letv.tracker.msg.device.Widgets.WidgetData;

import java.util.HashMap;
import java.util.Map;

/**
 * Widget message
 */

public final class WidgetMessage extends SizedMessage {

    private int msglen = 0;

    private long timestamp;

    private String appId;

    private String id;

    private AppVersion appVer;

    private Map<String, String> props;
    
    private String appRunId;

    /**
     * The timestamp is taken here, so every report built from this instance carries its creation
     * time rather than the build time.
     */
    WidgetMessage(String appId, String appRunId, AppVersion appVer, String id) {
        this.props = new HashMap<String, String>();
        
        this.appId = appId;
        this.appVer = appVer;
        this.id = id;
        
        this.appRunId = appRunId;
        
        timestamp = System.currentTimeMillis();
    }

    public Event createEvent(EventType act) {
        return new Event(appId, appRunId, appVer, id, act);
    }

    public String getAppVersion() {
        // appVer must be non-null here, because it is dereferenced without a check; an invalid
        // version gives null.
        if (appVer.isValid())
            return appVer.toString();
        else
            return null;
    }

    public WidgetData build() {
        WidgetData result = null;
        try {
            WidgetData.Builder builder = WidgetData.newBuilder();

            builder.setTimestamp(timestamp);
            builder.setAppId(appId);
            builder.setWidgetId(id);

            String deviceId = RequestBuilder.getDeviceIdentity();
            String deviceTypeName = AgnesTracker.getDefaultInstance().getDeviceTypeName();

            builder.setDeviceId(deviceId);
            builder.setDeviceType(deviceTypeName);

            // extract main fields to props
            if (getAppVersion() != null)
                props.put("app_version", getAppVersion());
            props.put("app_run_id", appRunId);

            // build to builder
            for (Map.Entry<String, String> e : props.entrySet()) {
                FieldSet.Field.Builder fb = FieldSet.Field.newBuilder();
                fb.setName(e.getKey());
                fb.setValue(e.getValue());
                builder.addProps(fb);
            }

            // props is emptied after every build, so app_version and app_run_id are put again next
            // time and other props are sent only once.
            props.clear();

            result = builder.build();

            result = RequestBuilder.addWidgetFields(result, false);

        } catch (Exception e) {
            Logger2.error("AgnesTracker_Widget", "",
                    "Failed to build widget request", e);
        }

        return result;
    }

}
