/*
 * Holds the HTTP status and body text returned by the upload server, and judges success from both.
 */
package com.lecloud.uploadservice;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The upload server's answer: HTTP 200 with {"code":0} is a success.
 */
public class CdeServerResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int httpCode;
    private final String body;

    public CdeServerResponse(int httpCode, String body) {
        this.httpCode = httpCode;
        this.body = body;
    }

    public boolean isSuccess() {
        // Any status other than 200 fails before the body is parsed.
        if (httpCode != 200) {
            return false;
        }
        try {
            // A missing "code" becomes -1, and a body that is not a JSON object throws; both count
            // as failure.
            return new JSONObject(body).optInt("code", -1) == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
