/*
 * Holds an app version either as a free string or as major, minor and patch numbers with an
 * optional build part, and formats it in toString.
 */
package com.letv.b.tracking.event;

import java.io.Serializable;

public class AppVersion implements Serializable {
    /**
     * -1 marks a number as unset, which isValid checks for.
     */
    private int major = -1;
    private int minor = -1;
    private int patch = -1;
    private String build;
    private String version;

    public int getMajor() {
        return this.major;
    }

    /**
     * Clears the numeric parts so the string is the only source of the version.
     */
    public void setVersion(String version) {
        this.major = -1;
        this.minor = -1;
        this.patch = -1;
        this.build = null;
        this.version = version;
    }

    public int getMinor() {
        return this.minor;
    }

    public int getPatch() {
        return this.patch;
    }

    public String getBuild() {
        return this.build;
    }

    public String getVersion() {
        return this.version;
    }

    public boolean isValid() {
        return this.version != null || (major > -1 && minor > -1 && patch > -1);
    }

    /**
     * The string wins when set; otherwise major 1, minor 2, patch 3 with build b7 gives 1.2.3.b7,
     * and without a build gives 1.2.3.
     */
    public String toString() {
        return this.version == null ? (this.build == null ? String.format("%d.%d.%d", new Object[]{Integer.valueOf(this.major), Integer.valueOf(this.minor), Integer.valueOf(this.patch)}) : String.format("%d.%d.%d.%s", new Object[]{Integer.valueOf(this.major), Integer.valueOf(this.minor), Integer.valueOf(this.patch), this.build})) : this.version;
    }
}
