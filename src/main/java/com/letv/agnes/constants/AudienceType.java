/*
 * Enumerates three audience categories, each holding a lowercase string id.
 */
package com.letv.agnes.constants;

public enum AudienceType {
    Male("male"), Female("female"), Child("child");

    private String id;

    AudienceType(String id) {
        this.id = id;
    }
}
