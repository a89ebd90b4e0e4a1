/*
 * Measures wall-clock milliseconds under a tag, adding every start/end interval into use;
 * intervals of 120 and 80 print as load:200.
 */
package com.lecloud.sdk.utils;

public class UseTime {
    public String tag = "";
    public long start = 0;
    public long end = 0;
    public long use = 0;

    public UseTime(String tag) {
        this.tag = tag;
        start();
    }

    public void end() {
        this.end = System.currentTimeMillis();
        use += end - start;
    }

    public void start() {
        this.start = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return tag + ":" + use;
    }

}
