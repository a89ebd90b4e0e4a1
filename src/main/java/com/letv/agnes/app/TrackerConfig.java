/*
 * Holds the tracker's runtime settings and refreshes them from a remote config service. The
 * settings cover channel quotas and intervals, sync and heartbeat intervals, report priorities and
 * a blacklist. startConfigThread runs a ConfigThread that loops forever, calling fetchConfig and
 * then sleeping for syncInterval minutes, or twice that when the last fetch brought no change.
 * fetchConfig queries only while shouldQuery is set and the default AgnesTracker reports a usable
 * network. It parses the JSON only when the body differs from lastResponse, and then replaces
 * priorities and blackList with freshly built maps. The app key and imei setters also point
 * StoragePaths at their values, and loadExtInfo reads an integer ext setting from a content
 * provider.
 */
package com.letv.agnes.app;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.letv.agnes.constants.ServerEnvironment;
import com.letv.agnes.log.Logger2;
import com.letv.tracker.model.Item;
import com.letv.tracker.msg.util.StoragePaths;
import com.letv.tracker.util.NetworkUtil;
import com.letv.tracker.util.TrackerContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置状态
 * <p/>
 * 定义了LeTracker配置本身的状态
 *
 */


public final class TrackerConfig {

    /**
     * Stored by setAppKey, which also passes it to StoragePaths as the root directory.
     */
    private String appKey;

    /**
     * Stored by setImei, which also passes it to StoragePaths as the app path.
     */
    private String imei;

    /**
     * Runs fetchConfig in a loop; startConfigThread replaces it only when it is absent or
     * terminated.
     */
    private ConfigThread configThread;

    private ServerEnvironment environment= ServerEnvironment.PROD;

    /**
     * Set true at the end of each query round that got a response, whether or not that response
     * changed anything.
     */
    private boolean configFetched=false;

    /**
     * Static, so shared by every instance. It is true after a fetch that parsed a new response and
     * false after an unchanged one, and ConfigThread reads it to pick its sleep time.
     */
    private static boolean configUpdated=false;

    /**
     * 扩展配置信息
     */
    private int extType=2;

    /**
     * 跟踪器当前版本
     */
    private String sdkVersion="0.9.8";

    /**
     * 缓冲区大小
     */
    private int maxCacheSize=1024*100; //100Kb

    /**
     * 优先级队列的最大长度
     */
    private int queueLimit=10;

    /**
     * 信道A的限额
     */
    private int countLimitA=50;

    /**
     * 信道A的发送间隔
     */
    private int intervalA=1;

    /**
     * 信道B的限额
     */
    private int countLimitB=30;

    /**
     * 信道B的发送间隔
     */
    private int intervalB=1;

    /**
     * 信道C的限额
     */
    private int countLimitC=20;

    /**
     * 信道C的发送间隔
     */
    private int intervalC=1;

    /**
     * 服务端反馈过来的同步间隔
     */
    private int syncInterval=60;

    /**
     * 心跳时间间隔
     */
    private int heartbeatInterval=15;

    /**
     * 一条消息负载的最大长度
     */
    private int maxPayloadSize=1024*100;

    /**
     * 一组消息的最大个数
     */
    private int maxBatchCount=50;

    /**
     * 队列最大长度
     */
    private int maxQueueCount=10;

    /**
     * 上一次服务器查询所返回的结果
     */
    protected String lastResponse ="";

    /**
     * 事件及行为的上报优先级
     */
    protected Map<String,Integer> priorities=new TreeMap<String,Integer>();

    /**
     * 上报黑名单
     */
    protected Map<String,Integer> blackList=new TreeMap<String,Integer>();

    /**
     * 跟踪器是否查询跟踪服务器上关于配置的相关信息
     */
    protected boolean shouldQuery =true;


    /**
     * Construction only sets the logger tag to sdkVersion.
     */
    TrackerConfig(){
        this.logVersion();
    }


    /**
     *  读取json对象中的字符串数组
     * @param json
     * @param fieldName
     * @param values
     * @throws JSONException
     */
    private final void readStringArray(JSONObject json,String fieldName, List<String> values) throws JSONException {
        // getJSONArray throws JSONException when the field is missing or is not an array, and the
        // caller's catch then ends that part of the parse. Values are appended in order, so their
        // positions are the indexes the priority rows refer to.
        JSONArray array=json.getJSONArray(fieldName);
        for(int i=0;i<array.length();i++){
            String field=array.getString(i);
            values.add(field);
        }
    }


    /**
     * 设置调试选项
     * @param enabled
     */
    private void setDebugEnabled(boolean enabled){
        Logger2.setEnabled(enabled);
    }

    /**
     * 启用跟踪调试功能
     */
    public void enable() {
        this.setDebugEnabled(true);
    }
    public void setCountLimitA(int countLimitA) {
        this.countLimitA = countLimitA;
    }

    /**
     * Reads the row whose KEY is 'ext' from the TrackerContract.Info provider and parses its VALUE
     * as an integer into extType. A null cursor, a missing row, a non-numeric value or any other
     * exception leaves extType at 2.
     */
    public void loadExtInfo(Context context){
        try{
           String[] cols={"_id", "KEY", "VALUE"};
           Cursor cursor = context.getContentResolver().query(TrackerContract.Info.CONTENT_URI, cols, "KEY='ext'", null, null);
           if(cursor!=null && cursor.moveToFirst()) {
               Log.i("AgnesTracker_Configuration","getExtInfo,key:" + cursor.getString(cursor.getColumnIndex("KEY")) + ",value:" + cursor.getString(cursor.getColumnIndex("VALUE"))); ;
               String ext=cursor.getString(cursor.getColumnIndex("VALUE"));
               cursor.close();
               extType=Integer.parseInt(ext);
           }else{
               this.extType=2;
               Log.i("AgnesTracker_Configuration","no ext records");
           }

        }catch(Exception exception){
            this.extType=2;
            Log.i("AgnesTracker_Configuration","getExtInfo err:"+exception);
        }

    }


    public void setImei(String imei) {
        this.imei=imei;
        StoragePaths.setAppPath(imei);
    }

    /**
     * 从服务器抓取配置
     */
    public void fetchConfig() {
        try {
            Logger2.info("AgnesTracker_Configuration", "", "ConfigThread run" + ",qeury:" + this.shouldQuery + ",canSendHigh:" + AgnesTracker.getDefaultInstance().isNetworkUsable());

            // Queries only while shouldQuery is set and the network is usable; otherwise nothing
            // changes, including configFetched.
            if (this.shouldQuery && AgnesTracker.getDefaultInstance().isNetworkUsable()) {
                //发送HTTP请求
                String url = "https://config.example/agnes_home/config/query";
                // the setting tracker.config.url points the query at another server
                if (System.getProperty("tracker.config.url") != null) {
                    url = System.getProperty("tracker.config.url");
                }
                // The imei sent to the server is the label of the phone section's first item, not
                // the imei field; a null label becomes an empty "imei=" parameter.
                Item item = (Item) AgnesTracker.getDefaultInstance().getNetwork().getPhone().getItems().get(0);
                String imei = item.getLabel();
                String param = null;
                if (imei != null) {
                    param = "imei=" + imei;
                } else {
                    param = "imei=";
                }

                String response = NetworkUtil.httpGet(url, param);
                // lastResponse starts as "", so the first non-empty response is always parsed. An
                // identical later response skips parsing and sets configUpdated false, which
                // doubles the thread's next sleep.
                if (!response.equals(this.lastResponse)) {
                    this.lastResponse = response;

                    // A body that is not JSON or lacks res.value throws here, and the outer catch
                    // ends the round. lastResponse already holds that body, so the same body next
                    // time counts as unchanged.
                    JSONObject raw = new JSONObject(response);

                    JSONObject res = raw.getJSONObject("res");

                    JSONObject config = res.getJSONObject("value");

                    //读取queue信息
                    try {
                        // The six values are read in turn from queues.count and queues.interval.
                        // The first missing one throws, so values set before it are kept and the
                        // rest keep their old settings.
                        this.setCountLimitA(config.getJSONObject("queues").getJSONObject("count").getInt("a"));
                        this.setCountLimitB(config.getJSONObject("queues").getJSONObject("count").getInt("b"));
                        this.setCountLimitC(config.getJSONObject("queues").getJSONObject("count").getInt("c"));

                        this.setIntervalA(config.getJSONObject("queues").getJSONObject("interval").getInt("a"));
                        this.setIntervalB(config.getJSONObject("queues").getJSONObject("interval").getInt("b"));
                        this.setIntervalC(config.getJSONObject("queues").getJSONObject("interval").getInt("c"));

                    } catch (Exception exception) {
                        Logger2.error("AgnesTracker_Configuration", "", "Failed to get queues' configuration", exception);
                    }

                    //读取heartbeat信息
                    try {
                        // Heartbeat and sync each have their own catch, so a missing section
                        // leaves only that one value unchanged.
                        this.setHeartbeatInterval(config.getJSONObject("heartbeat").getInt("interval"));
                    } catch (Exception exception) {
                        Logger2.error("AgnesTracker_Configuration", "", "Failed to get heartbeat configuration", exception);
                    }

                    //读取sync信息
                    try {
                        this.setSyncInterval(config.getJSONObject("sync").getInt("interval"));
                    } catch (Exception exception) {
                        Logger2.error("AgnesTracker_Configuration", "", "Failed to get sync configuration", exception);
                    }

                    //读取优先级上报信息
                    List<String> apps = new ArrayList<String>();
                    List<String> widgets = new ArrayList<String>();
                    List<String> events = new ArrayList<String>();
                    List<String> acts = new ArrayList<String>();
                    Map<String, Integer> newPreferences = new TreeMap<String, Integer>();
                    try {
                        JSONObject appPriority=config.getJSONObject("app_priority");
                        try {
                            // evt_pri holds three name lists and rows of [appIndex, widgetIndex,
                            // eventIndex, priority], and each row becomes the key
                            // app_widget_event. For example, apps ["a"], widgets ["w"], events
                            // ["e"] and the row [0,0,0,3] give "a_w_e" mapped to 3.
                            JSONObject evtPriority=appPriority.getJSONObject("evt_pri");
                            this.readStringArray(evtPriority, "apps", apps);
                            this.readStringArray(evtPriority, "widgets", widgets);
                            this.readStringArray(evtPriority, "events", events);
                            JSONArray items = evtPriority.getJSONArray("values");
                            for (int i = 0; i < items.length(); i++) {
                                JSONArray values = items.getJSONArray(i);
                                int appIndex = values.getInt(0);
                                int widgetIndex = values.getInt(1);
                                int eventIndex = values.getInt(2);
                                String priAppId = apps.get(appIndex);
                                String priWidgetId = widgets.get(widgetIndex);
                                String priEventId = events.get(eventIndex);
                                int pri = values.getInt(3);
                                String priKey = priAppId + "_" + priWidgetId + "_" + priEventId;
                                newPreferences.put(priKey, pri);
                                Logger2.info("AgnesTracker_Configuration", "", priKey + ",pri:" + values.getInt(3));
                            }

                        } catch (Exception exception) {
                           System.out.println("get event priority error:"+exception);
                        }

                        try {
                            JSONObject actPriority=appPriority.getJSONObject("act_pri");
                            // apps is cleared because act_pri carries its own app list, and its
                            // indexes point into that list, not the event one.
                            apps.clear();
                            this.readStringArray(actPriority, "apps", apps);
                            this.readStringArray(actPriority, "acts", acts);
                            // Rows are [appIndex, actIndex, priority] and become the key app_act.
                            // For example, apps ["a"], acts ["play"] and the row [0,0,1] give
                            // "a_play" mapped to 1.
                            JSONArray items = actPriority.getJSONArray("values");
                            for (int i = 0; i < items.length(); i++) {
                                JSONArray values = items.getJSONArray(i);
                                int appIndex = values.getInt(0);
                                int actIndex = values.getInt(1);
                                String priAppId = apps.get(appIndex);
                                String priActId = acts.get(actIndex);
                                String priKey = priAppId + "_" + priActId;
                                int pri = values.getInt(2);
                                newPreferences.put(priKey, pri);
                            }

                        } catch (Exception exception) {
                            Logger2.error("AgnesTracker_Configuration", "", "get action priority error", exception);
                        }

                    } catch (Exception exception) {
                        Logger2.error("AgnesTracker_Configuration", "", "get priority error:", exception);
                    }

                    // The map is replaced even when parsing stopped early, so priorities hold only
                    // what was read this round; a missing app_priority leaves the map empty.
                    this.priorities = newPreferences;

                    //读取黑名单信息
                    Map<String, Integer> newBlackList = new TreeMap<String, Integer>();
                    try {
                        JSONArray blackLists = config.getJSONObject("black_list").getJSONArray("widgets");
                        for (int i = 0; i < blackLists.length(); ++i) {
                            JSONObject item1 = blackLists.getJSONObject(i);
                            // Widget entries are keyed as app_name_app_version_widget_id, and
                            // every blacklist entry maps to -1.
                            newBlackList.put(item1.getString("app_name") + "_" + item1.getString("app_version") + "_" + item1.getString("widget_id"), -1);
                        }

                        JSONArray blackListApps = config.getJSONObject("black_list").getJSONArray("apps");
                        for(int i=0;i<blackListApps.length();i++){
                            String appId=blackListApps.getString(i);
                            // Whole apps are listed by their id alone.
                            newBlackList.put(appId,-1);
                        }
                    } catch (Exception exception) {
                        Logger2.error("AgnesTracker_Configuration", "", "Failed to get black list configuration", exception);
                    }
                    // Replaced in the same way as priorities: the previous list is dropped, and
                    // only the entries parsed before any error remain.
                    this.blackList = newBlackList;


                    try {
                        Logger2.info("AgnesTracker_Configuration", "", "imei:"+imei+",ext:"+this.extType);

                    } catch (Exception exception) {
                        Logger2.error("AgnesTracker_Configuration", "", "Failed to get ext info");
                    }

                    Logger2.info("AgnesTracker_Configuration", "", "Update configuration");
                    this.configUpdated=true;
                } else {
                    Logger2.info("AgnesTracker_Configuration", "", "No changes to configuration");
                    this.configUpdated=false;
                }
                this.configFetched=true;
            }
        } catch (Throwable e) {
            // Catches Throwable, so a failed round ends here and ConfigThread goes on to its
            // sleep.
            Logger2.error("AgnesTracker_Configuration", "", "Failed to communicating with agnes home", e);

        }
    }

    public void setIntervalA(int intervalA) {
        this.intervalA = intervalA;
    }

    public void setAppKey(String appKey) {
        this.appKey=appKey;
        StoragePaths.setRootDir(appKey);
    }

    public void logVersion(){
        Logger2.setTag(this.sdkVersion);
    }

    public void setCountLimitB(int countLimitB) {
        this.countLimitB = countLimitB;
    }

    /**
     * A running thread is not duplicated; only shouldQuery is set again, so its next round
     * queries.
     */
    public void startConfigThread(){
        if(this.configThread==null||this.configThread.getState()== Thread.State.TERMINATED) {
            this.configThread = new ConfigThread();
            this.configThread.start();
        }else{
            this.shouldQuery=true;
        }
    }

    public void setIntervalB(int intervalB) {
        this.intervalB = intervalB;
    }

    public int getExt() {
        return this.extType;
    }

    public void setCountLimitC(int countLimitC) {
        this.countLimitC = countLimitC;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setIntervalC(int intervalC) {
        this.intervalC = intervalC;
    }

    /**
     * 获取信道A的上限
     * @return
     */
    public int getUploadLimit(){
        // Channel A's count limit, 50 unless a server config has changed it.
        return this.countLimitA;
    }

    public void setSyncInterval(int syncInterval) {
        this.syncInterval = syncInterval;
    }

    public int getIntervalB() {
        return intervalB;
    }

    public void setHeartbeatInterval(int heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
    }

    public int getCountLimitC() {
        return countLimitC;
    }

    public int getIntervalC() {
        return intervalC;
    }

    public int getSyncInterval() {
        return syncInterval;
    }

    /**
     * Loops forever: one fetch, then one sleep. An interrupt is only logged, and the loop goes on.
     */
    class ConfigThread extends Thread{

      @Override
      public void run() {
          while (true) {
              TrackerConfig.this.fetchConfig();
              try {

                  // syncInterval is in minutes. The default of 60 gives 3,600,000 ms, and the
                  // shift below doubles that to 7,200,000 ms when the last fetch found no change.
                  long sleepTime = 1000L*60*TrackerConfig.this.getSyncInterval();
                  if (!TrackerConfig.this.configUpdated) {
                      sleepTime=sleepTime<<1;
                      Logger2.info("AgnesTracker_Configuration", "", "This thread is gonna sleep " +sleepTime);
                      sleep(sleepTime);

                  } else {
                      Logger2.info("AgnesTracker_Configuration", "", "This thread is gonna sleep " + sleepTime);
                      sleep(sleepTime);
                  }
              } catch (InterruptedException exception) {
                  Logger2.error("AgnesTracker_Configuration", "", "Sleep Falied!", exception);
              }
          }
      }

  }

}
