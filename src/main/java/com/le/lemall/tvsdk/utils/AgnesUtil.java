/*
 * Wraps the Agnes analytics tracker as a single shared instance. The constructor picks a Region
 * from the device's sales area and binds the AgnesTracker to the context. The sales area comes
 * from a system property or from the first letters of the build id. init must run before any
 * report call: it creates the app tracker once, sets version and channel, records run and ready,
 * and reports the app. Until then app is null and each report method does nothing. Each report
 * builds a click or page-duration event, adds the stored uid, and sends it through agnes.
 */
package com.le.lemall.tvsdk.utils;

import android.content.Context;

import com.le.lemall.framework.util.LMFramework_APPUtil;
import com.le.lemall.framework.util.LMFramework_Logger;
import com.letv.agnes.app.AgnesTracker;
import com.letv.agnes.app.AppTracker;
import com.letv.agnes.app.Event;
import com.letv.agnes.constants.DeviceType;
import com.letv.agnes.constants.EventType;
import com.letv.agnes.constants.Region;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AgnesUtil {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static AgnesUtil instance;
    /**
     * Kept for the channel lookup that init performs.
     */
    private Context mContext;
    private AgnesTracker agnes;
    /**
     * Stays null until init, and every report method checks it first.
     */
    private AppTracker app;
    private static SharedPreferencesUtils preferencesUtils;

    protected AgnesUtil(Context context) {
        mContext = context;
        Region region;
        // Any value other than the five codes, including the empty string, falls back to
        // Region.CN.
        switch (getSalesArea()) {
            case "CN":
                region = Region.CN;
                break;
            case "US":
                region = Region.US;
                break;
            case "IN":
                region = Region.IN;
                break;
            case "HK":
                region = Region.HK;
                break;
            case "RU":
                region = Region.RU;
                break;
            default:
                region = Region.CN;
        }
        agnes = AgnesTracker.getInstance(DeviceType.TV_COMMON, region);
        agnes.setContext(context);
    }

    /**
     * 获取实例
     *
     * @param mContext 上下文参数
     */
    public static AgnesUtil getInstance(Context mContext) {
        if (instance == null) {
            synchronized (AgnesUtil.class) {
                if (instance == null)
                    instance = new AgnesUtil(mContext);
            }
        }
        return instance;
    }

    /**
     * A non-blank persist.sys.salesarea property wins. Otherwise the region is derived from
     * ro.build.id, and "" is returned when nothing matches.
     */
    private String getSalesArea() {
        String sales = "";
        //get salesArea from systemProperty
        sales = getSystemProperty("persist.sys.salesarea");
        if (!isStringEmpty(sales)) {
            return sales;
        }

        //get salesArea from build version
        String buildid = getSystemProperty("ro.build.id");
        // The id needs at least four characters, so a three-character id returns "". Only its
        // first three characters are examined.
        if (null != buildid && !buildid.isEmpty() && buildid.length() > 3) {
            char[] buildIdSub = buildid.substring(0, 3).toCharArray();
            // The third character must be an uppercase 'X'. The first two characters are then
            // checked against fixed letter tables in the order CN, US, IN, HK, RU, and the first
            // match wins. For example, "AAX1" matches the CN table with 'A' and 'A'. "ZJX1" misses
            // CN, because Z there allows only A–I, L and O, and then matches US.
            if (buildIdSub[2] == 'X') {
                // CN
                if ((buildIdSub[0] == 'A' && buildIdSub[1] >= 'A' && buildIdSub[1] <= 'C') ||
                        (buildIdSub[0] == 'B' && buildIdSub[1] >= 'A' && buildIdSub[1] <= 'E') ||
                        (buildIdSub[0] == 'C' && buildIdSub[1] >= 'A' && buildIdSub[1] <= 'E') ||
                        (buildIdSub[0] == 'D' && (buildIdSub[1] >= 'A' && buildIdSub[1] <= 'C' ||
                                buildIdSub[1] == 'J' ||
                                buildIdSub[1] == 'K' ||
                                buildIdSub[1] >= 'X' && buildIdSub[1] <= 'Z')) ||
                        (buildIdSub[0] == 'E' && buildIdSub[1] >= 'A' && buildIdSub[1] <= 'E') ||
                        (buildIdSub[0] == 'F' && (buildIdSub[1] == 'A' ||
                                buildIdSub[1] >= 'C' && buildIdSub[1] <= 'E' ||
                                buildIdSub[1] >= 'W' && buildIdSub[1] <= 'Z')) ||
                        (buildIdSub[0] == 'G' && (buildIdSub[1] == 'A' ||
                                buildIdSub[1] >= 'C' && buildIdSub[1] <= 'E' ||
                                buildIdSub[1] >= 'X' && buildIdSub[1] <= 'Z')) ||
                        (buildIdSub[0] == 'H' && (buildIdSub[1] >= 'A' && buildIdSub[1] <= 'C' ||
                                buildIdSub[1] == 'E' ||
                                buildIdSub[1] == 'F')) ||
                        (buildIdSub[0] == 'I' && (buildIdSub[1] >= 'A' && buildIdSub[1] <= 'C' ||
                                buildIdSub[1] == 'E' ||
                                buildIdSub[1] == 'J' ||
                                buildIdSub[1] == 'K')) ||
                        (buildIdSub[0] == 'J' && (buildIdSub[1] == 'C' || buildIdSub[1] == 'E')) ||
                        (buildIdSub[0] == 'K' && (buildIdSub[1] >= 'A' && buildIdSub[1] <= 'D' ||
                                buildIdSub[1] == 'G' ||
                                buildIdSub[1] >= 'J' && buildIdSub[1] <= 'L')) ||
                        (buildIdSub[0] == 'M' && (buildIdSub[1] >= 'A' && buildIdSub[1] <= 'C' ||
                                buildIdSub[1] == 'E')) ||
                        (buildIdSub[0] == 'W' && (buildIdSub[1] >= 'A' && buildIdSub[1] <= 'D')) ||
                        (buildIdSub[0] == 'Y' && (buildIdSub[1] == 'A' || buildIdSub[1] == 'B')) ||
                        (buildIdSub[0] == 'Z' && (buildIdSub[1] >= 'A' && buildIdSub[1] <= 'I' ||
                                buildIdSub[1] == 'L' ||
                                buildIdSub[1] == 'O')))
                    return "CN";
                // US
                if ((buildIdSub[0] == 'B' && buildIdSub[1] == 'G') ||
                        (buildIdSub[0] == 'C' && buildIdSub[1] == 'G') ||
                        (buildIdSub[0] == 'F' && buildIdSub[1] >= 'H' && buildIdSub[1] <= 'J') ||
                        (buildIdSub[0] == 'G' && buildIdSub[1] == 'F') ||
                        (buildIdSub[0] == 'I' && (buildIdSub[1] == 'F' || buildIdSub[1] == 'L')) ||
                        (buildIdSub[0] == 'J' && buildIdSub[1] == 'F') ||
                        (buildIdSub[0] == 'M' && (buildIdSub[1] == 'G' || buildIdSub[1] == 'H')) ||
                        (buildIdSub[0] == 'W' && buildIdSub[1] == 'E') ||
                        (buildIdSub[0] == 'Z' && (buildIdSub[1] == 'J' || buildIdSub[1] == 'M'
                                || buildIdSub[1] == 'K'
                                || buildIdSub[1] == 'N')))
                    return "US";

                // IN
                if (buildIdSub[0] == 'C' && buildIdSub[1] == 'H' ||
                        buildIdSub[0] == 'D' && buildIdSub[1] == 'W' ||
                        buildIdSub[0] == 'F' && buildIdSub[1] == 'G' ||
                        buildIdSub[0] == 'G' && buildIdSub[1] == 'G' ||
                        buildIdSub[0] == 'I' && buildIdSub[1] == 'I' ||
                        buildIdSub[0] == 'J' && buildIdSub[1] == 'H' ||
                        buildIdSub[0] == 'K' && (buildIdSub[1] == 'E' || buildIdSub[1] == 'M') ||
                        buildIdSub[0] == 'M' && buildIdSub[1] == 'J' ||
                        buildIdSub[0] == 'W' && buildIdSub[1] == 'F'
                        )
                    return "IN";

                // HK
                if (buildIdSub[0] == 'C' && buildIdSub[1] == 'I' ||
                        buildIdSub[0] == 'D' && (buildIdSub[1] == 'H' || buildIdSub[1] == 'I') ||
                        buildIdSub[0] == 'F' && buildIdSub[1] == 'F' ||
                        buildIdSub[0] == 'G' && buildIdSub[1] == 'H' ||
                        buildIdSub[0] == 'I' && buildIdSub[1] == 'H' ||
                        buildIdSub[0] == 'J' && buildIdSub[1] == 'I' ||
                        buildIdSub[0] == 'K' && (buildIdSub[1] == 'F' || buildIdSub[1] == 'N') ||
                        buildIdSub[0] == 'M' && buildIdSub[1] == 'K' ||
                        buildIdSub[0] == 'W' && buildIdSub[1] == 'G'
                        )
                    return "HK";

                // RU
                if (buildIdSub[0] == 'W' && buildIdSub[1] == 'H' ||
                        buildIdSub[0] == 'I' && (buildIdSub[1] == 'M' || buildIdSub[1] == 'G') ||
                        buildIdSub[0] == 'F' && buildIdSub[1] == 'K' ||
                        buildIdSub[0] == 'J' && buildIdSub[1] == 'G' ||
                        buildIdSub[0] == 'M' && buildIdSub[1] == 'I'
                        )
                    return "RU";
            }
        }
        return "";
    }

    /**
     * android.os.SystemProperties is not part of the public SDK, so its get(name, default) is
     * looked up by reflection with "" as the default. Any reflection failure is logged and yields
     * "".
     */
    private String getSystemProperty(String propName) {
        String line;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method mtd = cls.getMethod("get", String.class, String.class);
            line = (String) mtd.invoke(null, propName, "");
        } catch (Exception ex) {
            ex.printStackTrace();
            line = "";
        }
        return line;
    }

    /**
     * Unlike TextUtils.isEmpty, this also treats text made only of whitespace as empty.
     */
    private boolean isStringEmpty(String str) {
        return str == null || str.length() == 0 || str.trim().length() == 0;
    }

    /**
     * detectAreaFromBuild runs on every call. The app == null guard means the tracker is created,
     * and the run, ready and app reports are sent, only on the first call.
     */
    public void init() {
        agnes.detectAreaFromBuild();

        if (app == null) {
            app = agnes.getOrCreateTracker("LemallTV_SDK");
            // The numeric version code is sent as text.
            app.getVersion().setVersion(LMFramework_APPUtil.getAppVersionCode() + "");
            app.setChannel(ChannelUtil.getGloablChannelId(mContext));
            app.recordRun();
            app.recordReady();
            agnes.reportApp(app);
        }
    }

    /**
     * 单项数据统计
     *
     * @param wId 统计参数
     */
    public void reportClickEvent(String wId) {
        // The uid is read through a new SharedPreferencesUtils on each call, under the key "uid"
        // with "" as the default.
        if (null != app) {
            LMFramework_Logger.i("Agnes", "数据统计参数：" + wId);
            Event event = app.createWidgetEvent(wId).createEvent(EventType.Click);
            event.putProp("uid", String.valueOf(new SharedPreferencesUtils().get("uid", "")));
            agnes.reportEvent(event);
        }
    }

    /**
     * 多项数据统计
     *
     * @param wId 统计大项参数 、
     * @param kv  统计各子项参数集合、
     */
    public void reportClickEvent(String wId, HashMap<String, String> kv) {
        // A null or empty map drops the event entirely, unlike the one-argument form. Each pair is
        // copied into the event and logged, and the uid is added after the caller's pairs.
        if (null != app && null != kv && !kv.isEmpty()) {
            HashMap<String, String> keyValues = new HashMap<>();
            Event event = app.createWidgetEvent(wId).createEvent(EventType.Click);
            for (Map.Entry entry : kv.entrySet()) {
                event.putProp((String) entry.getKey(), (String) entry.getValue());
                keyValues.put((String) entry.getKey(), (String) entry.getValue());
                LMFramework_Logger.i("Agnes", "数据统计参数：" + wId + "&" + (String) entry.getKey() + "&" + (String) entry.getValue());
            }
            event.putProp("uid", String.valueOf(new SharedPreferencesUtils().get("uid", "")));
            agnes.reportEvent(event);
        }
    }

    /**
     * 页面时长事件统计
     *
     * @param isStart     页面启动/退出
     * @param pageId      统计参数
     * @param page_uuid   页面id
     */
    public void reportacEvent(boolean isStart, String pageId, String page_uuid) {
        // isStart true sends acStart, otherwise acEnd. Both carry pageId, page_uuid and the stored
        // uid.
        if (null != app) {
            Event event;
            if (isStart) {
                event = app.createEvent(EventType.acStart);
            } else {
                event = app.createEvent(EventType.acEnd);
            }
            event.putProp("pageId", pageId);
            event.putProp("page_uuid", page_uuid);
            event.putProp("uid", String.valueOf(new SharedPreferencesUtils().get("uid", "")));
            agnes.reportEvent(event);
        }
    }
}
