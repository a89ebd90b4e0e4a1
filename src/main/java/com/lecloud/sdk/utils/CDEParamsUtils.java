/*
 * Builds the query-style parameter strings passed to the CDE component. The init string carries
 * the port, app id, OS type, SSL flag, an optional region domain, an optional loopback address and
 * the log locations. The other methods return fixed test init parameters and per-play VOD and live
 * strings. genCdeInitParams reads its settings from LeCloudPlayerConfig, so the context, host type
 * and SSL flag there must be set before it is called.
 */
package com.lecloud.sdk.utils;

import android.content.Context;
import android.os.Environment;

import com.lecloud.sdk.config.LeCloudPlayerConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CDEParamsUtils {

    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_RTMP = "rtmp";
    public static final String DEFAULT_PORT = "6990";
    public static final String APP_ID = "600";
    public static final String SSL_AUTH = "1";


    public static String genCdeInitParams() {
        StringBuilder params = new StringBuilder();
        params.append("port=6990").append("&").append("app_id=600").append("&").append("ostype=android").append("&")
                .append("ssl_auth=" + LeCloudPlayerConfig.getInstance().getSSL_AUTH());

        // Host type 2 adds root_domain=cibn2 and host type 3 adds root_domain=usa; any other value
        // leaves the parameter out.
        switch (LeCloudPlayerConfig.getHostType()) {
            case 2:
                params.append("&").append("root_domain=cibn2");
                break;
            case 3:
                params.append("&").append("root_domain=usa");
                break;
            default:
                break;
        }

        // The loopback address is sent only when USE_CDE_PORT is false.
        if (!LeCloudPlayerConfig.USE_CDE_PORT) {
            params.append("&").append("address=127.0.0.1");
        }

        // Log directories are resolved at call time, so the SDK log folder name carries the
        // current date.
        String logDirPath = getCdeLogDir();
        params.append("&log_type=255&log_dir=").append(logDirPath).append("&log_size_capacity=10240000")
                .append("&other_log_dirs=").append(getSdkLogDir());

        return params.toString();
    }

    public static String genCdeTestInitParams() {
        StringBuilder params = new StringBuilder();
        params.append("app_id=").append(9).append("&")
                .append("port=").append(26990).append("&")
                .append("term_id=2&app_channel=unknown&custid=test");
        return params.toString();
    }

    /**
     * The channel is sent with a bcloud_ prefix as ch but bare as custid, while genLiveParams
     * sends it bare in both.
     */
    public static String genVodParams(String id, String ch, String uuid) {
        String vodParams = "uuid=" + uuid + "&p1=" + 3 + "&p2=" + 32 + "&p3=" + 322 + "&vid=" + id
                + "&ch=bcloud_" + ch + "&custid=" + ch;
        return vodParams;
    }


    public static String genLiveParams(String id, String ch, String uuid) {
        String lCDESubmitParams = "uuid=" + uuid + "&p1=" + 3 + "&p2=" + 32 + "&p3=" + 322 + "&liveid=" + id
                + "&ch=" + ch + "&custid=" + ch;
        return lCDESubmitParams;
    }



    /**
     * For package com.example on mounted storage this gives <external
     * root>/Android/data/com.example/cde; without a context the package segment is left out.
     */
    private static String getCdeLogDir() {
        String logPath = "/Android/data/";
        Context context = LeCloudPlayerConfig.getContext();
        if (context != null) {
            logPath = logPath + context.getPackageName();
        }
        logPath += File.separator + "cde" + File.separator;
        return new File(getStorageDir(), logPath).getAbsolutePath();
    }

    private static String getSdkLogDir() {
        String logPath = "/Android/data/";
        Context context = LeCloudPlayerConfig.getContext();
        if (context != null) {
            logPath = logPath + context.getPackageName();
        }
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
        logPath += File.separator + "lelog/" + date + File.separator;
        return new File(getStorageDir(), logPath).getAbsolutePath();
    }

    /**
     * Falls back to the device data directory whenever external storage is not in the mounted
     * state, which includes read-only mounts.
     */
    private static File getStorageDir() {
        return Environment.getExternalStorageState().equals(Environment
                .MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory() : Environment
                .getDataDirectory();
    }
}
