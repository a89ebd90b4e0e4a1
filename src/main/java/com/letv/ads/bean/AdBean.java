package com.letv.ads.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The ads of one video, as the ad SDK plugin returns them.
 */
public class AdBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list rather than null.
     */
    public ArrayList<AdElementMime> adLists = new ArrayList<AdElementMime>();
}
