/*
 * Collects a snapshot of the device for tracker reports and keeps it current: hardware, OS, SIM
 * and account data, network state and boot identity. init must run first. It sets up the shared
 * preferences that the IMEI, baseband, boot-id and uuid caches depend on, fills the hardware, os,
 * network and phone models step by step, then registers receivers that patch those same objects
 * when battery, connectivity or account events arrive. buildReport turns the models into a full
 * DeviceInfo once, and afterwards into update messages only when the update map is non-empty.
 */
package com.letv.agnes.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.letv.agnes.constants.DeviceType;
import com.letv.agnes.log.Logger2;
import com.letv.tracker.model.AppInfo2;
import com.letv.tracker.model.BootRecord;
import com.letv.tracker.model.Extra;
import com.letv.tracker.model.Item;
import com.letv.tracker.model.NetworkInfo2;
import com.letv.tracker.model.Payload;
import com.letv.tracker.model.Section;
import com.letv.tracker.model.Session;
import com.letv.tracker.model.SystemProfile;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.device.DeviceInfoOuterClass;
import com.letv.tracker.util.Hashing;
import com.letv.tracker.util.SystemUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Holds mutable model objects that receivers running on the main thread and callers of the public
 * methods both read and write, without any locking apart from isReported.
 */
public final class DeviceEnvironment extends SizedMessage {
    /**
     * Boot identity built by initBootInfo; it stays null until init has run.
     */
    private BootRecord bootup;
    private Context context;
    /**
     * Set by the first buildReport call, so only that first call sends the full environment.
     */
    private boolean reported;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefEditor;
    private TelephonyManager telephonyManager;
    private Section phone;
    private DeviceInfoOuterClass.DeviceInfo toSend;
    /**
     * Pending changed fields; a non-empty map makes buildReport emit an update, after which the
     * map is replaced with an empty one.
     */
    private Map<String, String> updateInfo=new TreeMap<String, String>();
    /**
     * Both flags start true and are cleared only when initBootInfo reuses a cached boot id, that
     * is, when the process is still in the same boot.
     */
    private boolean isFirstLaunch=true;
    private boolean isFirstUpdate=true;
    /**
     * Volatile because the ContentObserver callback rewrites it on the Handler's thread, while
     * other threads may read it.
     */
    private volatile int dataTransfer;
    private ContentObserver dataTransferObserver;
    private int ext=2;
    /**
     * Loaded from the "sendCond" preference at the end of init; it stays 0 until then.
     */
    private  int  sendCond=0;
    /**
     * Copies battery state into the hardware Session: percentage level as status, charging flag as
     * active, temperature in degrees as the session id string.
     */
    private BroadcastReceiver mBatInfoReveiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // Missing extras default to -1, except temperature, which defaults to 0.
                int level  = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale  = scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
                // The extra is in tenths of a degree, so a raw 312 becomes 31.2.
                double temperature = Double.valueOf(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)) / 10;
                // Scales to a percentage; level 3 with scale 4 gives 300/4 = 75.
                level = level*100/scale;
                // The update is skipped when the Payload has no session yet.
                Session s = hardware.getSession();
                if (s != null) {
                    s.setStatus(level);
                    s.setActive(isCharging);
                    s.setSessionId(String.valueOf(temperature));
                }
            }

        }
    };

    /**
     * Tracks the active connection type and flushes the tracker whenever the type changes. It does
     * nothing when the network is up and its type matches the stored one.
     */
    private BroadcastReceiver mWifiInfoReveiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conn.getActiveNetworkInfo();

            boolean networkAvailable = true;
            // Treats disabled background data as no network at all, the same as a missing active
            // network.
            if(netInfo == null || !conn.getBackgroundDataSetting()) {
                netInfo = null;
                networkAvailable = false;
            }

            if(!networkAvailable) {
                Logger2.info("AgnesTracker_Environment", "", "Network not available!");

                // Type -1 matches no real connection type, so the next available network of any
                // type counts as a change and triggers a flush.
                network.setNetworkType(-1);
                network.setIpAddress((String)null);
                network.setBssid((String)null);
            } else {
                int type = netInfo.getType();
                // A change in connection type alone drives the update; reconnecting on the same
                // type leaves the stored address fields as they are.
                if (type != network.getNetworkType()) {
                    if(netInfo.isConnected()) {
                        Logger2.info("AgnesTracker_Environment", "", "New connection was created, type : " + netInfo.getTypeName() + " status : " + netInfo.getDetailedState());
                        if (type == ConnectivityManager.TYPE_WIFI) {
                            WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                            WifiInfo wifiInfo = wm.getConnectionInfo();
                            int ip = wifiInfo.getIpAddress();
                            // WifiInfo gives the IPv4 address as a little-endian int, so the
                            // lowest byte comes first; 0x0100A8C0 formats as 192.168.0.1.
                            String ipString = String.format(
                                    "%d.%d.%d.%d",
                                    (ip & 0xff),
                                    (ip >> 8 & 0xff),
                                    (ip >> 16 & 0xff),
                                    (ip >> 24 & 0xff));
                            network.setIpAddress(ipString);
                            // The SSID is stored through setBssid and the interface MAC through
                            // setCarrier, matching what initNetworkInfo writes.
                            network.setBssid(wifiInfo.getSSID());
                            network.setCarrier(readWlanMac());
                        } else {
                            network.setIpAddress((String)null);
                            network.setBssid((String)null);
                            if (type == ConnectivityManager.TYPE_MOBILE) {
                                // On mobile data the SIM and operator fields are re-read, because
                                // the radio network type may have changed.
                                updateSimInfo();
                            }
                        }
                    } else {
                        Logger2.info("AgnesTracker_Environment", "", "Old connection was broken, type : " + netInfo.getTypeName() + " status : " + netInfo.getDetailedState());
                    }
                    // The type is recorded even when the change is a broken connection, so the
                    // same event is not handled twice.
                    network.setNetworkType(type);
                    AgnesTracker tracker = AgnesTracker.getDefaultInstance();
                    tracker.flush();
                }
            }
        }
    };

    /**
     * On any delivered intent, asks the default tracker to upload its pending messages.
     */
    private BroadcastReceiver mItvMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("AgnesTracker_Environment","Interval message send");
            AgnesTracker.getDefaultInstance().uploadPending();
        }
    };


    /**
     * Each of the four account actions it handles rebuilds the comma-joined user id list from
     * scratch through updateAccountInfo. Other actions are ignored.
     */
    private BroadcastReceiver accountChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AccountManager mAm = AccountManager.get(context);

            String action = intent.getAction();

            if ("com.letv.android.account.ACTION_LOGIN".equals(action)) {
                Logger2.info("AgnesTracker_Environment", "", "Action Receiver : " + "LETV_ACCOUNT_LOGIN");
                updateAccountInfo(mAm);
            } else if ("com.letv.android.account.ACTION_LOGOUT".equals(action)) {
                Logger2.info("AgnesTracker_Environment", "", "Action Receiver : " + "LETV_ACCOUNT_LOGOUT");
                updateAccountInfo(mAm);
            } else if ("com.letv.android.account.ACTION_LOGOUT_SAVE".equals(action)) {
                Logger2.info("AgnesTracker_Environment", "", "Action Receiver : " + "LETV_ACCOUNT_LOGOUT_SAVE");
                updateAccountInfo(mAm);
            } else if ("com.letv.android.account.ACTION_TOKEN_UPDATE".equals(action)) {
                Logger2.info("AgnesTracker_Environment", "", "Action Receiver : " + "LETV_ACCOUNT_TOKEN_UPDATE");
                updateAccountInfo(mAm);
            }
        }
    };

    /**
     * These three models are created with the instance and filled in place by init and the
     * receivers; the getters return the same objects, not copies.
     */
    private Payload hardware = new Payload();
    private SystemProfile os = new SystemProfile();
    private NetworkInfo2 network = new NetworkInfo2();

    DeviceEnvironment() {
    }


    /**
     * Records total RAM and usage of the data partition on the hardware environment. A failure
     * reading the memory file is logged and does not stop the storage part.
     */
    private void initMemoryAndStorage() {
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            String str1 = localBufferedReader.readLine();
            if (null != str1) {
                // On Linux the first line of /proc/meminfo is normally "MemTotal: N kB", so token
                // 1 is that number in kB; a line with a single token would throw and be caught
                // below.
                String[] tmp1 = str1.split("\\s+");
                hardware.getEnvironment().getDeviceIdentity().setDeviceId(tmp1[1]);
            }
            localBufferedReader.close();
        } catch (Exception e) {
           Logger2.error("AgnesTracker_Environment", "", "Failed to get memory info", e);
        }

        File phoneFile = Environment.getDataDirectory();
        StatFs localStatFs = new StatFs(phoneFile.getPath());
        long l1 = localStatFs.getBlockSize();
        long l2 = localStatFs.getBlockCount();
        long l3 = localStatFs.getAvailableBlocks();
        // Block counts are converted to KB; 4096-byte blocks with 1,000,000 total and 250,000 free
        // give 4,000,000 KB total and 3,000,000 KB used.
        long sizeKB = l2 * l1 / 1024;
        long availableKB = l3 * l1 / 1024;
        // The partition path goes into unit, the total size into key and the used size into value.
        hardware.getEnvironment().getAttributes().setUnit(phoneFile.getPath());
        hardware.getEnvironment().getAttributes().setKey(String.valueOf(sizeKB));
        hardware.getEnvironment().getAttributes().setValue(String.valueOf(sizeKB - availableKB));

    }

    /**
     * Reads the MAC address from wlan0's sysfs file and falls back to eth0 only when that yields
     * nothing. It returns "" when neither gives a line.
     */
    private String readWlanMac() {
        String ret="";
        FileReader rdr = null;
        BufferedReader reader = null;
        try {
            rdr = new FileReader("/sys/class/net/wlan0/address");
            reader = new BufferedReader(rdr, 8192);

            String line = "";
            // Keeps only the last line read, so a file with one address line returns that line.
            while ((line = reader.readLine()) != null) {
                ret=line;
            }
        } catch (IOException ex) {
            Log.e("AgnesTracker_Environment","getMacAddress fail", ex);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }

                if (rdr != null) {
                    rdr.close();
                }
            } catch (IOException e) {
                Log.e("AgnesTracker_Environment","getMacAddress err", e);
            }
        }

        // The empty check also covers an empty or missing wlan0 file, since the IOException path
        // leaves ret as "".
        if (ret.isEmpty()) {
            try {
                rdr = new FileReader("/sys/class/net/eth0/address");
                reader = new BufferedReader(rdr, 8192);

                String line = "";
                while ((line = reader.readLine()) != null) {
                    ret=line;
                }
            } catch (IOException ex) {
                Log.e("AgnesTracker_Environment","getMacAddress fail", ex);
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }

                    if (rdr != null) {
                        rdr.close();
                    }
                } catch (IOException e) {
                    Log.e("AgnesTracker_Environment","getMacAddress err", e);
                }
            }
        }

        return ret;
    }

    /**
     * Derives the TV identifier from a MAC address rather than from telephony. It tries the
     * platform manager's static getLetvMac through reflection, but only on the device type that
     * isTvLetv accepts, then eth0, then wlan0. The colon-free MAC is hashed, and "" is returned
     * when no MAC is found.
     */
    private String getTvImei(DeviceType devType) {
        String ret = "";
        String mac = "";
        try {
            if (devType.isTvLetv()) {
                Class<?> mgrClass = Class.forName("com.android.letvmanager.LetvManager");
                Method method = mgrClass.getDeclaredMethod("getLetvMac");
                // invoke(null) calls getLetvMac as a static method; a null result is turned into
                // "" so the file fallbacks run.
                Object macObj = method.invoke(null);
                mac = (macObj == null) ? "" : String.valueOf(macObj);
            }
        } catch (Exception ex) {
            Logger2.error("AgnesTracker_Environment", "", "letv mgr get mac error:"+ex);
        }
        if ((null==mac)||(mac.isEmpty())) {
            mac = readFileLastLine("/sys/class/net/eth0/address");
        }
        if ((null==mac)||(mac.isEmpty())) {
            mac = readFileLastLine("/sys/class/net/wlan0/address");
        }
        if ((null!=mac)&&(!mac.isEmpty())) {
            // Removes the separators before hashing; "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
            String[] tmp = mac.split(":");
            for (int i = 0; i < tmp.length; i++) {
                ret += tmp[i];
            }
            ret = Hashing.hash(ret);
        } else {
            Log.i("AgnesTracker_Environment", "getTVImei mac null");
        }
       return ret;
    }
    /**
     * Returns the last line of the file, or "" if it cannot be opened or read; any error is logged
     * at info level and never thrown.
     */
    private String readFileLastLine(String fn) {
        FileReader rdr = null;
        BufferedReader reader = null;
        String ret="";
        try {
            String line = "";
            rdr = new FileReader(fn);
            reader = new BufferedReader(rdr, 8192);
            while ((line = reader.readLine()) != null) {
                ret = line;
            }
        } catch (Exception ex) {
            Log.i("AgnesTracker_Environment","readAddress err:"+ex.toString());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }

                if (rdr != null) {
                    rdr.close();
                }

            } catch (Exception e) {
                Log.i("AgnesTracker_Environment","readAddress error:"+e.toString());
            }
        }

        return ret;
    }

    /**
     * Buckets a TelephonyManager radio type into a generation label; LTE gives "MOBILE_4G", and an
     * unlisted value such as 0 gives "MOBILE_UNKNOWN_type:0".
     */
    public static String networkTypeName(int networkType) {
        String networkTypeName;
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                networkTypeName = "MOBILE_2G";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkTypeName = "MOBILE_3G";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkTypeName = "MOBILE_4G";
                break;
            default:
                networkTypeName = "MOBILE_UNKNOWN_type:" + networkType;
        }

        return networkTypeName;
    }



    /**
     * The build id comes from the property map when one is supplied, otherwise from Build.DISPLAY.
     * Brand, model and the Phone device type are set on every call, whatever the real device type.
     */
    private void fillHardwareInfo(Map<String, String> property) {
        if (property != null) {
            String buildId = property.get("ro.build.id");
            hardware.getAccount().getProfile().setVersion(buildId);
        } else {
            hardware.getAccount().getProfile().setVersion(Build.DISPLAY);
        }
        hardware.getAccount().setAccountName(Build.BRAND);
        hardware.setUserId(Build.MODEL);
        hardware.setDeviceType(Payload.DeviceType.Phone);
    }

    /**
     * Fills the OS profile: release version and branch from system properties, baseband into the
     * device id, and the root flag.
     */
    private void fillOsInfo(Map<String,String> property) {
        os.setOsType(SystemProfile.OsType.Android);
        if (property != null) {
            os.getBuildInfo().setVersion(property.get("ro.build.version.release"));
            os.setAppVersion(property.get("ro.letv.release.branch"));
        } else {
            Log.e("AgnesTracker_Environment","Failed to get os version and letv release branch");
        }

        // A cached baseband wins over the live property, so once "cp_version" is saved it is never
        // re-read from the system properties.
        String baseBand = prefs.getString("cp_version", "");
        if (!baseBand.isEmpty()) {
            os.setDeviceId(baseBand);
            Log.i("AgnesTracker_Environment", "Get cp version from cache");
        } else {
            if (property != null) {
                String baseBandNow = property.get("gsm.version.baseband");
                // A missing baseband property is not cached, so the next init tries again.
                if (baseBandNow != null) {
                    os.setDeviceId(property.get("gsm.version.baseband"));
                    prefEditor.putString("cp_version", baseBandNow);
                    prefEditor.commit();
                }
            } else {
                Log.e("AgnesTracker_Environment", "Failed to get baseband version now");
            }
        }

        os.setRooted(SystemUtil.isRooted());
    }

    /**
     * Keeps one start id per device boot. Boot time is derived as wall-clock now minus time since
     * boot, and the cached id is reused when the stored boot time is within 3 seconds of it.
     */
    private void initBootInfo() {
        long currentBootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        long bootTimePrefs = prefs.getLong("startTime", 0L);
        String startId = prefs.getString("startId", "");
        // The ±3000 ms window absorbs drift between the two clocks; stored 1,000,000 and current
        // 1,002,500 differ by 2,500, so the cached id is reused. Any difference of 3,000 or more,
        // or no cached id, starts a new boot record.
        if ((startId.isEmpty()) || ((currentBootTime - bootTimePrefs) >= 3000L) || ((currentBootTime - bootTimePrefs) <= -3000L)) {
            // A random UUID without dashes gives a 32-character hex id.
            startId = UUID.randomUUID().toString().replace("-", "");
            this.bootup = new BootRecord(startId, currentBootTime);
            prefEditor.putLong("startTime", currentBootTime);
            prefEditor.putString("startId", startId);
            prefEditor.commit();
        } else {
            // Reusing the stored boot time keeps the record identical across process restarts
            // within one boot.
            this.bootup = new BootRecord(startId, bootTimePrefs);
            this.isFirstLaunch = false;
            this.isFirstUpdate = false;
        }

        // Publishes the id to RequestBuilder so outgoing requests carry it.
        RequestBuilder.setStartId(startId);
        Log.i("AgnesTracker_Environment", "Start id " + startId + ",app:"+getAppIdentity());
    }

    /**
     * The battery registration receives the current sticky battery intent right away, so the
     * hardware session is filled without waiting for a change. The account receiver is registered
     * once per action, each with its own filter.
     */
    private void registerReceivers() {
        context.registerReceiver(mBatInfoReveiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        context.registerReceiver(mWifiInfoReveiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        context.registerReceiver(accountChangeReceiver, new IntentFilter("com.letv.android.account.ACTION_LOGIN"));
        context.registerReceiver(accountChangeReceiver, new IntentFilter("com.letv.android.account.ACTION_LOGOUT"));
        context.registerReceiver(accountChangeReceiver, new IntentFilter("com.letv.android.account.ACTION_LOGOUT_SAVE"));
        context.registerReceiver(accountChangeReceiver, new IntentFilter("com.letv.android.account.ACTION_TOKEN_UPDATE"));

    }

    /**
     * Builds the phone section: a persistent ANDROID_ID copy as subtitle, a generated uuid as
     * footer, and one Item with the device id and SIM details. Later code reads and replaces item
     * 0, so exactly one item is added here.
     */
    private void initPhoneInfo() {
        this.phone = new Section();

        String fuuid = prefs.getString("fuuid", "");
        String uuid = prefs.getString("uuid", "");

        // ANDROID_ID is read once and cached; later runs take the stored value even if the setting
        // changes.
        if (context != null && fuuid.isEmpty()) {
            fuuid = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            prefEditor.putString("fuuid", fuuid);
            prefEditor.commit();
        }

        // The uuid is created once and kept in preferences, so it survives restarts but not
        // cleared app data.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            prefEditor.putString("uuid", uuid);
            prefEditor.commit();
        }

        this.phone.setSubtitle(fuuid);
        this.phone.setFooter(uuid);

        Item curItem = new Item();


        // fillImei runs before the TV check, so TVs also get a label from a MAC-based hash.
        fillImei(curItem);
        // The telephony manager may still be null here if init's background retry has not
        // finished; the SIM fields then stay unset until updateSimInfo or refreshImei fill them.
        if(!AgnesTracker.getDefaultInstance().getDeviceType().isTv() && telephonyManager != null) {
            curItem.setUrl(telephonyManager.getNetworkOperatorName());
            curItem.setImageUrl(networkTypeName(telephonyManager.getNetworkType()));
            String phoneNum =null;
            try {
                // These getters can throw without the phone permission; the field then falls back
                // to "".
                phoneNum =telephonyManager.getLine1Number();
                curItem.setSku(phoneNum);
            } catch (Exception e) {
                Logger2.info("AgnesTracker_Environment", "", "getLineNumber fail:" + e);
                curItem.setSku( "");
            }
            String imsi=null;
            try {
                imsi =telephonyManager.getSubscriberId();
                curItem.setCategory(imsi);
            } catch (Exception e) {
                Logger2.info("AgnesTracker_Environment", "", "getSubscriberId fail:" + e);
                curItem.setCategory("");
            }
        }

        this.phone.addItem(curItem);
    }


    /**
     * Must run after initPhoneInfo, since updateAccountInfo writes into the phone section and only
     * logs when it is still null.
     */
    private void initUserInfo() {
        AccountManager mAm = AccountManager.get(context);
        if (mAm != null) {
            updateAccountInfo(mAm);
        }

    }

    /**
     * Blocks until the connectivity and Wi-Fi services are available, polling every 200 ms with no
     * upper limit, then records the initial network state.
     */
    private void initNetworkInfo() {
        ConnectivityManager conn;

        for(conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE); conn == null; conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
               Log.e("AgnesTracker_Environment","Error : ", e);
            }
        }

        NetworkInfo netInfo = conn.getActiveNetworkInfo();
        // The network type is set only for a connected network with background data allowed;
        // otherwise the model keeps whatever value it had.
        if(netInfo != null && conn.getBackgroundDataSetting() && netInfo.isConnected()) {
            this.network.setNetworkType(netInfo.getType());
        }

        WifiManager wm;
        for(wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE); wm == null; wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE)) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                Log.e("AgnesTracker_Environment","Error : ", e);
            }
        }

        WifiInfo wifiInfo = wm.getConnectionInfo();
        // The interface MAC is recorded whenever Wi-Fi info exists; IP address and SSID only when
        // the active network is Wi-Fi.
        if (wifiInfo!=null) {
            this.network.setCarrier(readWlanMac());
            if (netInfo!=null && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                int ip = wifiInfo.getIpAddress();
                // Same little-endian IPv4 formatting as the connectivity receiver.
                String ipString = String.format(
                        "%d.%d.%d.%d",
                        (ip & 0xff),
                        (ip >> 8 & 0xff),
                        (ip >> 16 & 0xff),
                        (ip >> 24 & 0xff));
                this.network.setIpAddress(ipString);
                this.network.setBssid(wifiInfo.getSSID());
            }
        }
    }

    /**
     * Fills the CPU architecture, core count and max frequency, then display size, memory and
     * storage. Each helper handles its own read errors, apart from the display lookup.
     */
    private void initExtraHardwareInfo() {
        hardware.getEvent().setName(readCpuArch());
        hardware.getEvent().setCount(getCpuCoreNum());
        hardware.getEvent().setLabel(readMaxCpuFreq());
        initDisplayInfo(context);
        initMemoryAndStorage();
        initStorageInfo(context);
    }

    /**
     * Reads the "leui_exp_program_enabled" system setting into dataTransfer and watches it for
     * changes. A missing value defaults to 0 at start.
     */
    private void initDataTransferPermission() {
        try {
            dataTransfer = Settings.System.getInt(context.getContentResolver(), "leui_exp_program_enabled", 0);
            Log.i("AgnesTracker_Environment", "Get user permission " + dataTransfer);
        } catch (Exception e) {
            Log.e("AgnesTracker_Environment","Failed to get system value " + "leui_exp_program_enabled", e);
        }

        // new Handler() binds to the calling thread's Looper, so init must run on a thread that
        // has one or this step fails and is recorded in the init error summary.
        dataTransferObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                try {
                    // Without a default, a missing setting throws here; the exception is logged
                    // and the previous value is kept.
                    dataTransfer = Settings.System.getInt(context.getContentResolver(), "leui_exp_program_enabled");
                    Log.i("AgnesTracker_Environment", "Get user permission " + dataTransfer);
                } catch (Exception e) {
                    Log.e("AgnesTracker_Environment", "Failed to create content observer!", e);
                }
            }
        };

        context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor("leui_exp_program_enabled"), true, dataTransferObserver
        );
    }

    /**
     * Joins tokens from index 2 onward of the first /proc/cpuinfo line without spaces; a first
     * line "Processor : ARMv7 rev 1" gives "ARMv7rev1". It returns "" on error.
     */
    private String readCpuArch() {
        String CPUartch = "";

        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            StringBuffer sb = new StringBuffer();
            String str2 = br.readLine();
            if (null != str2) {
                String[] tmp = str2.split("\\s+");
                for (int i = 2; i < tmp.length; i++) {
                    sb.append(tmp[i]);
                }
            }
            br.close();
            CPUartch = sb.toString();
        } catch (Exception e) {
           Logger2.error("AgnesTracker_Environment", "", "Failed to get cpu archit!", e);
        }

        return CPUartch;
    }

    /**
     * Runs cat on cpu0's cpuinfo_max_freq and collects its output 24 bytes at a time.
     */
    private String readMaxCpuFreq() {
        StringBuffer sb = new StringBuffer();
        String maxCpuFreq = "";

        try {
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                sb.append(new String(re));
            }
            in.close();

            // trim drops surrounding whitespace such as the trailing newline from cat.
            maxCpuFreq = sb.toString().trim();
        } catch (Exception e) {
           Logger2.error("AgnesTracker_Environment", "", "Failed to get max cpu freq!", e);
        }

        return maxCpuFreq;
    }

    public  int getSendCond() {
            return sendCond;
        }

    /**
     * Rebuilds the phone section's url as a comma-separated list of "uid" values from the JSON
     * "UserInfo" data of every account of the given type.
     */
    public void updateAccountInfo(AccountManager mAm) {
        Account accounts[] = mAm.getAccountsByType("com.letv");

        String userIds = null;

        if (this.phone != null) {
            if (accounts != null && accounts.length > 0) {

                for (Account account : accounts) {

                    try {

                        // Accounts with missing or empty user data are skipped without an error.
                        if (mAm.getUserData(account, "UserInfo") == null || mAm.getUserData(account, "UserInfo").length() <= 0) {
                            continue;
                        }

                        String outUserInfo = mAm.getUserData(account, "UserInfo");
                        // A JSON parse failure or a missing "uid" skips only that account; the
                        // others are still joined.
                        JSONObject jsonObject = new JSONObject(outUserInfo);
                        String uid = jsonObject.getString("uid");

                        // Joins in the order AccountManager returns them; uids 101 and 202 give
                        // "101,202". If every account is skipped, the url is set to null.
                        if (userIds == null) {
                            userIds = uid;
                        } else {
                            userIds += "," + uid;
                        }

                    } catch (Exception e) {
                        Logger2.error("AgnesTracker_Environment", "", "Error occurs when getting User bean!", e);
                    }
                }

                this.phone.setUrl(userIds);
            } else {
                this.phone.setUrl((String)null);
                Log.i("AgnesTracker_Environment", "Get No User Account");
            }
        } else {
            Log.i("AgnesTracker_Environment", "Phone is null. Get No UserInfo");
        }
    }

    /**
     * Runs every setup step in a fixed order and catches each step's exception separately, so one
     * failure does not stop the later steps. The failures are gathered into one log line.
     */
    public void init(Context context) {
        Log.i("AgnesTracker_Environment", "Start to initialize env");

        Map<String, String> property = SystemUtil.getSystemProperties();

        this.context = context;
        StringBuffer initEnvFailed = new StringBuffer();

        try {
            // Preferences are opened only on the first init; bootup, OS, phone and IMEI caching
            // all read or write through them, so they have to exist before those steps.
            if (this.prefs == null) {
                this.prefs = context.getSharedPreferences("agnes", 0);
                this.prefEditor = this.prefs.edit();
            }

            if(!AgnesTracker.getDefaultInstance().getDeviceType().isTv()) {
                telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                if (telephonyManager==null) {
                    // When the telephony service is not ready, a background thread retries up to
                    // 20 times at 200 ms, about 4 seconds in all, and writes the field when it
                    // succeeds. init does not wait for it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int  loopCount=0;
                            int delayMillis = 200;
                            int loopCountMax=20;
                            while ((loopCount++) < loopCountMax) {
                                try {
                                    Thread.sleep(delayMillis);
                                } catch (InterruptedException e) {
                                    Log.e("AgnesTracker_Environment","get telephonymanager sleep err: ",e);
                                }
                                telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                                if (telephonyManager!=null) {
                                    break;
                                }
                            }
                        }
                    }).start();
                }
            }

            try {
                // Boot info comes early because its start id is handed to RequestBuilder for later
                // requests.
                initBootInfo();
            } catch (Exception e) {
                Log.e("AgnesTracker_Environment", "Env boot info init failed!", e);
                initEnvFailed.append("  [initBootInfo ERR]");
                initEnvFailed.append(e.getMessage());
            }

            try {
                initDataTransferPermission();
            } catch (Exception e) {
                Log.e("AgnesTracker_Environment", "Env user permission failed!", e);
                initEnvFailed.append("  [readUserPermission ERR]");
                initEnvFailed.append(e.getMessage());
            }

            try {
                fillHardwareInfo(property);
            } catch (Exception e) {
                Log.e("AgnesTracker_Environment","Env get hardware basic failed!", e);
                initEnvFailed.append("  [getHardwareInfo ERR]");
                initEnvFailed.append(e.getMessage());
            }

            try {
                fillOsInfo(property);
            } catch (Exception e) {
               Log.e("AgnesTracker_Environment","Env get OS basic failed!", e);
                initEnvFailed.append("  [getOSInfo ERR]");
                initEnvFailed.append(e.getMessage());
            }

            try {
                initPhoneInfo();
            } catch (Exception e) {
                Log.e("AgnesTracker_Environment","Env get simcard failed!", e);
                initEnvFailed.append("  [getPhoneInfo ERR]");
                initEnvFailed.append(e.getMessage());
            }

            try {
                initUserInfo();
            } catch (Exception e) {
                Log.e("AgnesTracker_Environment","Env get user id failed!", e);
                initEnvFailed.append("  [initUserInfo ERR]");
                initEnvFailed.append(e.getMessage());
            }

            try {
                initNetworkInfo();
            } catch (Exception e) {
               Log.e("AgnesTracker_Environment","Env get network failed!", e);
                initEnvFailed.append("  [getNetworkInfo ERR]");
                initEnvFailed.append(e.getMessage());
            }

            try {
                initExtraHardwareInfo();
            } catch (Exception e) {
                Log.e("AgnesTracker_Environment","Env get additional hardware info failed!", e);
                initEnvFailed.append("  [getAdditionalHardwareInfo ERR]");
                initEnvFailed.append(e.getMessage());
            }

            try {
                registerReceivers();
            } catch (Exception e) {
                Log.e("AgnesTracker_Environment", "Env register broadcast failed!", e);
                initEnvFailed.append("  [registerBroadcasts ERR]");
                initEnvFailed.append(e.getMessage());
            }

            String errorResult = initEnvFailed.toString();
            if (!errorResult.isEmpty()) {
                Log.i("AgnesTracker_Environment", "initEnvFailed:" + errorResult);
            }

            Log.i("AgnesTracker_Environment", "Finished initialize env");
        } catch (Exception e) {
            Log.e("AgnesTracker_Environment", "Env init failed!", e);
        }

        // Reads the "sendCond" preference after setup, so getSendCond returns 0 until init has
        // run.
        sendCond=prefs.getInt("sendCond",0);
    }

    /**
     * Sets the item's label to a device id. The cached "imei" preference is used when present, so
     * the lookup below runs only until a non-empty value has been stored once.
     */
    public void fillImei(Item item) {
        String imei = prefs.getString("imei", "");
        if (!imei.isEmpty()) {
            item.setLabel(imei);
            Logger2.info("AgnesTracker_Environment", "", "Get imei from cache:"+imei);
        } else {
            DeviceType hwType = AgnesTracker.getDefaultInstance().getDeviceType();
            if(hwType.isTv()) {
                // TVs use the MAC-derived hash instead of telephony.
                imei = getTvImei(hwType);
                Log.i("AgnesTracker_Environment", "getIMEI call getTVImei frist time:"+imei);
            } else {
                try {
                    // try to get the device id which is from letv
                    if (telephonyManager != null) {
                        // The vendor-specific getLEUIDeviceId is tried first through reflection;
                        // if the method is absent or throws, the exception path falls back to the
                        // standard getDeviceId.
                        Method method = telephonyManager.getClass().getDeclaredMethod("getLEUIDeviceId");
                        imei = (String)method.invoke(telephonyManager);
                    }
                } catch (Exception e) {
                    if (telephonyManager != null) {
                        imei = telephonyManager.getDeviceId();
                    }
                    Log.i("AgnesTracker_Environment", "Failed to use method getLEUIDeviceId,getDevicedId:" + imei);
                }
            }
            // Only a non-empty id is cached; an empty result sets a "" label and leaves the cache
            // empty, so later calls retry.
            if (imei!=null&&!imei.isEmpty()) {
                item.setLabel(imei);
                prefEditor.putString("imei", imei);
                prefEditor.commit();
            } else {
                item.setLabel("");
                Log.i("AgnesTracker_Environment", "getIMEI hwtype:"+hwType.getHwname()+",imei:"+imei);
            }
        }
    }

    /**
     * Returns the full environment on the first call, an update message on later calls that have
     * pending fields, and null otherwise. Building the update clears the pending map.
     */
    public DeviceInfoOuterClass.DeviceInfo buildReport() {
        DeviceInfoOuterClass.DeviceInfo toSend = null;

        if (!reported) {
            reported = true;
            toSend = RequestBuilder.buildEnvironment(this);
        } else if (!updateInfo.isEmpty()) {
            toSend = RequestBuilder.buildEnvironmentUpdate(this);
            resetUpdateInfo();
        }

        return toSend;
    }

    /**
     * Adds one Extra holding the default display's width as key and height as value, both as
     * decimal strings.
     */
    public void initDisplayInfo(Context context) {
        Extra displayInfo = new Extra();

        WindowManager wm = (WindowManager)context.getSystemService("window");

        String width = Integer.toString(wm.getDefaultDisplay().getWidth());
        String height = Integer.toString(wm.getDefaultDisplay().getHeight());

        displayInfo.setKey(width);
        displayInfo.setValue(height);

        hardware.addExtra(displayInfo);
    }

    public Payload getHardware() {
        return hardware;
    }


    /**
     * Lists volume paths through StorageManager's getVolumePaths, called by reflection, and adds
     * an entry per visited volume: the path as channel, total KB as appKey, used KB as appVersion.
     * Any failure, including a missing method, is logged and ends the whole step.
     */
    public void initStorageInfo(Context context) {
        try {
            StorageManager storageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
            Class<?> storageManagerClass = storageManager.getClass();
            Method getVolumePathsMethod = storageManagerClass.getMethod("getVolumePaths");
            String[] volumePaths = (String[]) getVolumePathsMethod.invoke(storageManager);

            int length = volumePaths.length;
            for (int i = 0; i <length-1; i++) {
                AppInfo2 appInfo = new AppInfo2();
                File  sdCard = new File(volumePaths[i]);
                StatFs localStatFs = new StatFs(sdCard.getPath());
                long l1 = localStatFs.getBlockSize();
                long l2 = localStatFs.getBlockCount();
                long l3 = localStatFs.getAvailableBlocks();
                // Same KB arithmetic as initMemoryAndStorage: block count times block size,
                // divided by 1024.
                long  sizeKB = l2 * l1 / 1024;
                long availableKB = l3 * l1 / 1024;
                appInfo.setChannel(volumePaths[i]);
                appInfo.setAppKey(String.valueOf(sizeKB));
                appInfo.setAppVersion(String.valueOf(sizeKB - availableKB));
                hardware.getEnvironment().addEntry(appInfo);
            }
        } catch (Exception e) {
            Logger2.error("AgnesTracker_Environment", "", "Failed to get external storage info", e);

        }
    }

    public SystemProfile getOs() {
        return os;
    }

    public NetworkInfo2 getNetwork() {
        return network;
    }

    public BootRecord getBootup() {
        return bootup;
    }

    @Override
    protected void finalize() {
        Log.i("AgnesTracker_Environment", "finalize");
    }

    public Section getPhone() {
        return phone;
    }

    public Map<String, String> getUpdateInfo() {
        return updateInfo;
    }

    /**
     * Replaces the map instead of clearing it, so a reference obtained earlier from getUpdateInfo
     * no longer affects reporting.
     */
    public void resetUpdateInfo() {
        updateInfo = new TreeMap<String, String>();
    }

    public synchronized boolean isReported() {
        return reported;
    }

    /**
     * Refreshes the SIM and operator fields of phone item 0. It fetches the telephony manager
     * lazily when it is still missing and returns quietly when no context has been set.
     */
    public void updateSimInfo(){
        if (telephonyManager==null) {
            if (context==null) {
                return;
            } else {
                try {
                    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                } catch (Exception e) {
                    Logger2.error("AgnesTracker_Environment", "", "Failed to update environment info", e);
                }
            }
        }

        try {
            if (telephonyManager !=null) {
                if (phone!=null) {
                    // Edits item 0 in place, then writes it back with replaceItem; a section with
                    // no items throws here and is logged like any other failure.
                    Item updatedItem = (Item) phone.getItems().get(0);
                    updatedItem.setUrl(telephonyManager.getNetworkOperatorName());
                    updatedItem.setImageUrl(networkTypeName(telephonyManager.getNetworkType()));
                    updatedItem.setSku(telephonyManager.getLine1Number());
                    updatedItem.setCategory(telephonyManager.getSubscriberId());
                    phone.replaceItem(0,updatedItem);
                } else {
                    // Without a phone section, a new one is created with only SIM fields; uuid,
                    // subtitle and device id are not filled on this path.
                    phone = new Section();
                    Item curItem = new Item();

                    curItem.setUrl(telephonyManager.getNetworkOperatorName());
                    curItem.setImageUrl(DeviceEnvironment.networkTypeName(telephonyManager.getNetworkType()));
                    curItem.setSku(telephonyManager.getLine1Number());
                    curItem.setCategory(telephonyManager.getSubscriberId());

                    phone.addItem(curItem);
                }
            }
        } catch (Exception e) {
            Logger2.error("AgnesTracker_Environment", "", "Update failed! Failed to get Simcards");
        }
    }


    /**
     * Fills in the device id only when item 0's label is empty, using the same source order as
     * fillImei. On non-TV devices it also fills an empty IMSI or line number. Any failure, such as
     * a null phone section, is logged at info level.
     */
    public void refreshImei() {
        try {
            Item updatedItem = (Item) phone.getItems().get(0);
            String imei = updatedItem.getLabel();
            DeviceType devType = AgnesTracker.getDefaultInstance().getDeviceType();
            if(imei.isEmpty()) {
                if(devType.isTv()) {
                    imei = getTvImei(devType);
                } else {
                    try{
                        // try to get the device id which is from letv
                        if (telephonyManager != null) {
                            Method method = telephonyManager.getClass().getDeclaredMethod("getLEUIDeviceId");
                            imei = (String)method.invoke(telephonyManager);
                        } else {
                            imei = "";
                        }
                    } catch (Exception e) {
                        Logger2.info("AgnesTracker_Environment", "", "refreshIMEIInfo can't getLEUIDeviceId");
                        if (telephonyManager != null) {
                            imei = telephonyManager.getDeviceId();
                        } else {
                            imei = "";
                        }
                    }
                }
                // As in fillImei, only a non-empty id is stored and cached.
                if (imei != null && !imei.isEmpty()) {
                    Logger2.info("AgnesTracker_Environment", "", "refreshIMEIInfo,imei:"+imei);
                    updatedItem.setLabel(imei);
                    phone.replaceItem(0, updatedItem);
                    prefEditor.putString("imei", imei);
                    prefEditor.commit();
                }
            }

            if (!devType.isTv()) {
                String imsi = "";
                // Each field is fetched only when it is empty and the manager exists; a failed
                // lookup stores "" so the next call tries again.
                if (updatedItem.getCategory().isEmpty() && telephonyManager != null) {
                    try {
                        imsi =telephonyManager.getSubscriberId();
                        updatedItem.setCategory(imsi);
                    } catch (Exception e) {
                        Logger2.info("AgnesTracker_Environment", "", "getSubscriberId fail:" + e);
                        updatedItem.setCategory("");
                    }
                }
                if (updatedItem.getSku().isEmpty() && telephonyManager != null) {
                    try {
                        String lineNum =telephonyManager.getLine1Number();
                        updatedItem.setSku(lineNum);
                    } catch (Exception e) {
                        Logger2.info("AgnesTracker_Environment", "", "getLineNumber fail:" + e);
                        updatedItem.setSku("");
                    }
                }
            }
        } catch (Exception ex) {
            Logger2.info("AgnesTracker_Environment", "", "refreshIMEIInfo err:"+ex);
        }

    }

    /**
     * Counts entries under the CPU sysfs directory whose whole name is "cpu" followed by exactly
     * one digit, so entries like "cpufreq" and "cpuidle" are excluded. It returns 0 when the
     * listing fails.
     */
    public int getCpuCoreNum() {
        int cpuCoreNum = 0;
        try {
            class CpuCoreFilter implements FileFilter
            {
                @Override
                public boolean accept(File pathname) {
                    //Check if filename is "cpu", followed by a single digit number
                    if(Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }
            cpuCoreNum = new File("/sys/devices/system/cpu/").listFiles(new CpuCoreFilter()).length;
        } catch (Exception ex) {
            Logger2.error("AgnesTracker_Environment", "", "Failed to get cpu core num!", ex);
        }

        return cpuCoreNum;
    }

    /**
     * Builds "package_label_versionName_versionCode", for example
     * "com.example.app_Example_1.2_12". Any failure, including a lookup error, returns whatever
     * identity has been set so far, which is "" before the string is built.
     */
    public String getAppIdentity() {
        String identity = "";
        try {
            String packageName = "";
            PackageManager pm = null;
            String appVersion = "";
            int appVersionCode =  0;
            ApplicationInfo mAppInfo = null;
            try {
                packageName = context.getPackageName();
                pm = context.getPackageManager();
                appVersion = pm.getPackageInfo(packageName,0).versionName;
                appVersionCode = pm.getPackageInfo(packageName,0).versionCode;
                mAppInfo = pm.getApplicationInfo(packageName,0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            identity = packageName +"_"+ (String) pm.getApplicationLabel(mAppInfo) + "_" + appVersion+"_"+appVersionCode;
            Logger2.info("AgnesTracker_Environment", "", identity);
            return identity;
        } catch (Exception ex) {
            Logger2.info("AgnesTracker_Environment", "", "get packagename error");
            return identity;
        }
    }

}
