/*
 * One tracked action with its name, creation time, optional description and string properties.
 */
package com.letv.b.tracking.event;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TrackingEvent implements Serializable {

    private long timestamp;
    private String action;
    private String des;
    private Map<String, String> props = new HashMap<>();

    public TrackingEvent(String tag) {
        this.action = tag;
        // The timestamp is taken when the object is built, in epoch milliseconds.
        this.timestamp = System.currentTimeMillis();
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void addProperty(String k, String v) {
        // A repeated key overwrites the earlier value; getProps returns this same map, so edits by
        // callers change the event.
        this.props.put(k, v);
    }

    public String getAction() {
        return action;
    }

    public String getDes() {
        return des;
    }

    public Map<String, String> getProps() {
        return props;
    }
}
