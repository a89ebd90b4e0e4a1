/*
 * Enumerates five video sources, each exposing a lowercase string id through getId.
 */
package com.letv.agnes.constants;

public enum VideoSource {
    OnDemand("demand"), Live("live"), Carousels("carousels"), Cache("cache"), Local("local");

    private String id;

    VideoSource(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
