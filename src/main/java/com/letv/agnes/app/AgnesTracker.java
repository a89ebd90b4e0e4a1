/*
 * Process-wide tracker that holds the device type, region, start timestamps and the config,
 * environment and processor objects, and hands out one AppTracker per name. One instance is
 * created lazily by getDefaultInstance or getInstance. Whichever runs first fixes the device type
 * and region, and later arguments are ignored. setContext must be called with a Context before
 * reporting: it gives storage and network their paths and state and dispatches start codes. After
 * that, reportApp and reportEvent pass each message that fits the size limit to the
 * MessageProcessor. Upload checks read the send condition from DeviceEnvironment.
 */
package com.letv.agnes.app;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.letv.agnes.constants.DeviceType;
import com.letv.agnes.constants.MessageType;
import com.letv.agnes.constants.Operator;
import com.letv.agnes.constants.Region;
import com.letv.agnes.log.Logger2;
import com.letv.tracker.util.SystemUtil;

import java.util.Map;
import java.util.TreeMap;

public final class AgnesTracker {

    private DeviceType deviceType =  DeviceType.PHONE_COMMON;
    private Region area = Region.CN;
    private Operator operatorInfo;
    private String channelId = "";
    private DeviceEnvironment network;
    private boolean uploadEnabled = false;
    private long maxCacheBytes = 5*1024;
    private long startTimeMillis = 0;
    private long startElapsedMillis = 0;
    /**
     * Static and -1 by default. getSessionStartMillis scales it by 1000, and setContext dispatches
     * code 4 only when it is above zero.
     */
    private static long sessionStartSec = -1;
    private TrackerConfig storage;
    private MessageProcessor sender;
    private static AgnesTracker instance;

    /**
     * TreeMap with natural String ordering, so tracker names are kept sorted. A null name throws
     * NullPointerException on lookup.
     */
    private Map<String, AppTracker> namedTrackers = new TreeMap<String, AppTracker>();
    
    /**
     * Keeps the field defaults of PHONE_COMMON and CN. Region.initDomains runs before the config,
     * environment and processor objects are built.
     */
    private AgnesTracker() {
        startTimeMillis = System.currentTimeMillis();
        startElapsedMillis = SystemClock.elapsedRealtime();
        Region.initDomains();
        storage = new TrackerConfig();
        Log.i("AgnesTracker_Agnes","agens ctor no parameters,hwtype:" + deviceType.getHwname() + ",area:" + area.getAreaId());
        network = new DeviceEnvironment();
        sender = new MessageProcessor();
    }
    
    /**
     * The log line shows the region as passed in. When that region is NONE, detectAreaFromBuild
     * replaces it, and a build id that matches no table leaves it NONE.
     */
    private AgnesTracker(DeviceType deviceType, Region area) {
        this.deviceType = deviceType;
        this.area = area;
        startTimeMillis = System.currentTimeMillis();
        startElapsedMillis = SystemClock.elapsedRealtime();
        Region.initDomains();
        storage = new TrackerConfig();
        Log.i("AgnesTracker_Agnes","agnes ctor,hwtype:" + deviceType.getHwname() + ",area:" + area.getAreaId());
        network = new DeviceEnvironment();
        sender = new MessageProcessor();
        if(area == Region.NONE){//find area from build id
        	this.area = detectAreaFromBuild();
            Log.i("AgnesTracker_Agnes","agnes ctor area:" + this.area.getAreaId());
        }
    }

    /**
     * Double-checked lazy creation under the class lock. If getInstance ran first, this returns
     * that instance with its device type and region unchanged.
     */
    public static AgnesTracker getDefaultInstance() {
        if(instance == null) {
            synchronized (AgnesTracker.class) {
                if(instance == null) {
                    instance = new AgnesTracker();
                }

            }
        }
        return instance;
    }

    /**
     * The arguments are used only by the call that creates the instance. Any later call returns
     * the existing tracker and ignores them.
     */
    public static AgnesTracker getInstance(DeviceType deviceType, Region area) {
        if(instance == null) {
            synchronized (AgnesTracker.class) {
                if(instance == null) {
                    instance = new AgnesTracker(deviceType, area);
                }

            }
        }
        return instance;
    }

    /**
     * Converts the stored seconds to milliseconds. At the default of -1 this returns -1000.
     */
    public static long getSessionStartMillis(){
        return sessionStartSec*1000;
    }

    /**
     * Synchronized, so two threads asking for the same name get the same AppTracker and never
     * create two.
     */
    public synchronized AppTracker getOrCreateTracker(String prop) {
        AppTracker tracker;
        if(this.namedTrackers.containsKey(prop)) {
            tracker = (AppTracker)this.namedTrackers.get(prop);
        } else {
            tracker = new AppTracker(prop);
            this.namedTrackers.put(prop, tracker);
        }

        return tracker;
    }
    
    /**
     * Reads ro.build.id and classifies it by its first three characters only. The id must be
     * longer than three characters, so "ABX" gives NONE. The third character must be 'X' for any
     * region other than NONE. The tables are tried in the order CN, US, IN, HK, RU, and the first
     * match wins. For example, "ABX12" gives A, B, X: first letter A with second letter B in A..C,
     * so CN. "ABY12" fails the 'X' test and stays NONE.
     */
    public Region detectAreaFromBuild(){
        Region region = Region.NONE;
        String buildversion = (String) SystemUtil.getSystemProperties().get("ro.build.id");
        if (buildversion == null || buildversion.isEmpty() || buildversion.length() <= 3) {
            return region;
        }
        
        Log.i("AgnesTracker_Agnes","getAreabyBldVer,buildversion:" + buildversion);
        
        char[] cons = buildversion.substring(0, 3).toCharArray();
        
        if(cons[2] == 'X' && ((cons[0] =='A' && (cons[1] >= 'A' && cons[1] <= 'C'))
                || (cons[0] == 'B' && (cons[1] >= 'A' && cons[1] <= 'E'))
                || (cons[0] == 'C' && (cons[1] >= 'A' && cons[1] <= 'E'))
                || (cons[0] == 'D' && ((cons[1] >= 'A' && cons[1] <= 'C') || cons[1] == 'J' || cons[1] == 'K'  || (cons[1] >= 'X' && cons[1] <= 'Z')))
                || (cons[0] == 'E' && (cons[1] >= 'A' && cons[1] <= 'E'))
                || (cons[0] == 'F' && (cons[1] =='A' || (cons[1] >= 'C' && cons[1] <= 'E') || (cons[1] >= 'W' && cons[1] <= 'Z')))
                || (cons[0] == 'G' && (cons[1] =='A' || (cons[1] >= 'C' && cons[1] <= 'E') || (cons[1] >= 'X' && cons[1] <= 'Z')))
                || (cons[0] == 'H' && ((cons[1] >= 'A' && cons[1] <= 'C') || cons[1] == 'E' || cons[1] == 'F'))
                || (cons[0] == 'I' && ((cons[1] >= 'A' && cons[1] <= 'C') || cons[1] == 'E' || cons[1] == 'J' || cons[1] == 'K'))
                || (cons[0] == 'J' && (cons[1] == 'C' || cons[1] == 'E'))
                || (cons[0] == 'K' && ((cons[1] >= 'A' && cons[1] <= 'D') || (cons[1] == 'G') || (cons[1] >= 'J' && cons[1] <= 'L')))
                || (cons[0] == 'M' && ((cons[1] >= 'A' && cons[1] <= 'C') || cons[1] == 'E'))
                || (cons[0] == 'W' && (cons[1] >= 'A' && cons[1] <= 'D'))
                || (cons[0] == 'Y' && ((cons[1] == 'A') || (cons[1] == 'B')))
                || (cons[0] == 'Z' && ((cons[1] >= 'A' && cons[1] <= 'I') || cons[1] == 'L' || cons[1] == 'O'))))
        		region = Region.CN;
        else if (cons[2] == 'X' &&
        		((cons[0] == 'B' && (cons[1] == 'G'))
                || (cons[0] == 'C' && (cons[1] == 'G'))
                || (cons[0] == 'F' && (cons[1] >= 'H' && cons[1] <= 'J'))
                || (cons[0] == 'G' && (cons[1] == 'F'))
                || (cons[0] == 'I' && ((cons[1] == 'F') || (cons[1] == 'L')))
                || (cons[0] == 'J' && (cons[1] == 'F'))
                || (cons[0] == 'M' && ((cons[1] == 'G') || (cons[1] == 'H')))
                || (cons[0] == 'W' && (cons[1] == 'E'))
                || (cons[0] =='Z' && ((cons[1] == 'J') || cons[1] == 'M' || cons[1] == 'K' || cons[1] == 'N'))
                ))
        	region = Region.US;
        else if (cons[2] == 'X' && 
        		((cons[0]=='C' && (cons[1] == 'H'))
        		|| (cons[0]=='D' && (cons[1] == 'W'))
                || (cons[0]=='F' && (cons[1] == 'G'))
                || (cons[0]=='G' && (cons[1] == 'G'))
                || (cons[0]=='I' && (cons[1] == 'I'))
                || (cons[0]=='J' && (cons[1] == 'H'))
                || (cons[0]=='K' && (( cons[1] == 'E') || (cons[1] == 'M')))
                || (cons[0]=='M' && (cons[1] == 'J'))
                || (cons[0]=='W' && (cons[1] == 'F'))))
     		region = Region.IN;
        else if (cons[2] == 'X' && 
        		((cons[0]=='C' && (cons[1] == 'I'))
        		|| (cons[0]=='D' && ((cons[1] == 'H' || cons[1] == 'I')))
                || (cons[0]=='F' && (cons[1] == 'F'))
                || (cons[0]=='G' && (cons[1] == 'H'))
                || (cons[0]=='I' && (cons[1] == 'H'))
                || (cons[0]=='J' && (cons[1] == 'I'))
                || (cons[0]=='K' && ((cons[1] == 'F') || (cons[1] == 'N')))
                || (cons[0]=='M' && (cons[1] == 'K'))
                || (cons[0]=='W' && (cons[1] == 'G'))))
     		region = Region.HK;
        else if ((cons[2] == 'X' &&
        		((cons[0]=='W' && (cons[1] == 'H'))
        		|| (cons[0]=='I' && ((cons[1] == 'M' || cons[1] == 'G')))
                || (cons[0]=='F' && (cons[1] == 'K'))
                || (cons[0]=='J' && (cons[1] == 'G'))
                || (cons[0]=='M' && (cons[1] == 'I'))))
                )
     		region = Region.RU;
        return region;
    }

    /**
     * Proceeds unless both area and operatorInfo are null, as happens when getInstance was given a
     * null region. In that case only a log line is written.
     */
    public void setContext(Context ctx) {
        if(this.area == null  && this.operatorInfo == null) {
            Log.i("AgnesTracker_Agnes","error,setContext:not pass area/operator when create agnes exit");
        } else {
            try {
                // Hands the canonical files-dir and cache-dir paths to storage through setImei and
                // setAppKey. getCanonicalPath can throw IOException, which the catch below logs,
                // and the remaining steps are then skipped.
                this.storage.setImei(ctx.getFilesDir().getCanonicalPath());
                this.storage.setAppKey(ctx.getCacheDir().getCanonicalPath());
                this.storage.loadExtInfo(ctx);
                this.network.init(ctx);
                // Dispatch code 2 is sent only after storage and network are initialised. Code 4,
                // also sent by uploadPending, follows only when sessionStartSec is positive.
                this.sender.dispatch(2, 0, null);

                if(sessionStartSec > 0)
                    this.sender.dispatch(4, 0, null);

                Log.i("AgnesTracker_Agnes","setContext:" + ctx.getFilesDir().getCanonicalPath());
            } catch (Exception exception) {
                Log.e("AgnesTracker_Agnes","setContext error:" + exception.getMessage());
            }

        }
    }

    /**
     * The area/operator guard is checked before the null check. A message passes when its measured
     * size is at most SizedMessage.getMaxSize(). With a limit of 1024, a size of 1024 passes,
     * while 1025 is logged and rejected.
     */
    private boolean isWithinSizeLimit(SizedMessage pmsg){
    	if(this.area == null  && this.operatorInfo == null) {
            Log.i("AgnesTracker_Agnes","error,report“+pmsg.getClass()+”:not pass area/operator when create agnes exit");
            return false;
       }
    	
        if(pmsg == null)
            return false;

        int slzSize = pmsg.measureSize();
        int limit = SizedMessage.getMaxSize();
        if(slzSize > limit) {
            Logger2.info("AgnesTracker_Agnes","","report:" + String.valueOf(pmsg.getClass()) + " err slz_size:" + slzSize + ",over maxlen:" + limit);
            return false;
        }

        return true;
    }

    public void reportApp(AppTracker app1) {
        if(isWithinSizeLimit(app1)) {
            // Code 0 with the MessageType ordinal tells the processor which kind of message the
            // third argument holds.
            this.sender.dispatch(0, MessageType.App.ordinal(), app1);
        }
    }

    public void reportEvent(Event evt) {
      if(isWithinSizeLimit(evt)) {
          this.sender.dispatch(0, MessageType.Event.ordinal(), evt);
      }
    }

    public TrackerConfig getStorage() {
        return this.storage;
    }

    public DeviceEnvironment getNetwork() {
        return this.network;
    }

    public boolean isNetworkUsable() {
        return this.network.getNetwork().isConnected();
    }

    /**
     * Send condition 0 allows any connected network, and condition 1 allows only wifi or ethernet.
     * Any other value yields false.
     */
    public boolean isUploadAllowed() {
        boolean ret = false;
        int cond = this.network.getSendCond();
        if(cond == 0) {
            ret = this.isNetworkUsable();
        } else if(cond == 1) {
            if(this.network.getNetwork().isWifi() || this.network.getNetwork().isEthernet()) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Applies the same rule as isUploadAllowed.
     */
    public boolean isUploadAllowedNow() {
        boolean ret = false;
        int cond = this.network.getSendCond();
        if(cond == 0) {
            ret = this.isNetworkUsable();
        } else if(cond == 1) {
            if(this.network.getNetwork().isWifi() || this.network.getNetwork().isEthernet()) {
                ret = true;
            }
        }

        return ret;
    }

    public void flush() {
        // Dispatch code 1 with no payload.
        this.sender.dispatch(1, 0, null);
    }

    /**
     * Checks phone, TV, car and VR in that order, and the first true test wins. A type that
     * matches none gives an empty string.
     */
    public String getDeviceTypeName() {
        String type = "";
        if(this.deviceType.isPhone()) {
            type = "phone";
        } else if(this.deviceType.isTv()) {
            type = "TV";
        } else if(this.deviceType.isCar()) {
            type = "car";
        } else if(this.deviceType.isVr()) {
            type = "VR";
        }

        return type;
    }

    public String getChannelId() {
    	// Replaces a null channel id with "", so callers never receive null.
    	if(this.channelId == null)
    		channelId = "";
    	
        return this.channelId;
    }

    public long getStartTimeMillis() {
        return this.startTimeMillis;
    }

    /**
     * elapsedRealtime is measured since boot and is not affected by wall-clock changes, unlike
     * getStartTimeMillis. Both values are captured in the constructor.
     */
    public long getStartElapsedMillis() {
        return this.startElapsedMillis;
    }

    public void uploadPending() {
        this.sender.dispatch(4, 0, null);
    }

    public DeviceType getDeviceType() {
        return this.deviceType;
    }

    public Region getArea() {
        return this.area;
    }

    public Operator getOperator() {
        return this.operatorInfo;
    }
}
