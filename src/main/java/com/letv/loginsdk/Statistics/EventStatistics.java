package com.letv.loginsdk.Statistics;

import android.text.TextUtils;

import com.letv.agnes.app.AgnesTracker;
import com.letv.agnes.app.Event;
import com.letv.agnes.constants.EventType;

/**
 * Sends one analytics event of the given type to the "LoginUI" tracker, its name as the "name"
 * prop. A null or empty result is left off the event rather than sent as an empty prop.
 */
public class EventStatistics {
    public static void onEvent(EventType eventType,String event_name,String result){
        AgnesTracker tracker = AgnesTracker.getDefaultInstance();
        Event event = tracker
                .getOrCreateTracker("LoginUI")
                .createEvent(eventType);
        event.putProp("name", event_name);
        // The "result" prop is only attached when a value is given, so events without an outcome
        // carry no result key.
        if(!TextUtils.isEmpty(result)){
            event.putProp("result",result);
        }
        tracker.reportEvent(event);
    }
}
