/*
 * Formats a player error report as multi-line text from two bundles, one holding the error fields
 * and the other the play parameters.
 */
package com.lecloud.sdk.utils;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;

public class PlayErrorUtils {

    public static String getReportErrorBody(Bundle bundle, Bundle paramsBundle) {
        String errorCode = bundle.getString("error_code");
        String errorMsg = bundle.getString("error_msg");
        String statsContent = bundle.getString("stats_content");
        StringBuilder message = new StringBuilder("");

        // Each parameter becomes a line " key=value"; a null value prints as null through string
        // concatenation.
        if (paramsBundle != null) {
            StringBuilder params = new StringBuilder("");
            params.append("param:").append("\n");
            Iterator<String> iterator = paramsBundle.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = paramsBundle.get(key) + "";
                params.append(" ").append(key).append("=").append(value).append("\n");
            }
            message.append(params);
        }

        // Missing or empty error fields are skipped, so with no params and no fields the report is
        // an empty string.
        if (!TextUtils.isEmpty(errorCode)) {
            message.append(" errorCode:").append(errorCode).append("\n");
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            message.append(" errorMsg:").append(errorMsg).append("\n");
        }
        if (!TextUtils.isEmpty(statsContent)) {
            message.append(" content:").append(statsContent);
        }
        int what = bundle.getInt("error_what", -1);
        String extra = bundle.getString("error_extra", null);
        // The player-frame section is added only when error_what is present (not -1) and
        // error_extra is non-null; the first bundle itself must be non-null.
        if (what != -1 && extra != null) {
            message.append("\n");
            message.append("Player frame error message:\n");
            message.append("what:");
            message.append(what);
            message.append(" extra:");
            message.append(extra);
        }
        return message.toString();
    }
}
