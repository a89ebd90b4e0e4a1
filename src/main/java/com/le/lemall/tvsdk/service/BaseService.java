/*
 * Shared base for the services: the success status string "200" and a log tag named after each
 * subclass.
 */
package com.le.lemall.tvsdk.service;

public class BaseService {
    protected String TAG = getClass().getSimpleName();

    public static final String STATUS_OK = "200";
}
