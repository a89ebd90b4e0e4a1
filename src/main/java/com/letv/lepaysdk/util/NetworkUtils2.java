/*
 * Turns parameter lists and maps into query strings, parses them back, builds a device-information
 * query string, and opens HttpURLConnections that go through the system HTTP proxy when one is
 * set. Static state is shared across calls: a device-info map filled once on first use, a cached
 * ConnectivityManager, and the reflected Proxy.getProxy method resolved at class load.
 * openConnection2 first checks the active network, then asks getProxyHost and getProxyPort, which
 * branch on API level, and falls back to a direct connection. getDeviceQueryString fills the cache
 * through initDeviceInfo before encoding it.
 */
package com.letv.lepaysdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class NetworkUtils2 {
    /**
     * Filled once by initDeviceInfo and never cleared, so later changes such as a new network type
     * are not reflected for the life of the process.
     */
    private static Map<String, String> deviceInfoCache;
    /**
     * Cached from the first Context passed to getConnectivityManager.
     */
    private static ConnectivityManager connectivityManager;
    /**
     * Null when Proxy.getProxy(Context, String) is not present; in that case the API 16 branch of
     * the proxy helpers finds no proxy.
     */
    private static Method getProxyMethod;
    private static final Comparator<NameValuePair> nameComparator;

    static {
        try {
            Class<Proxy> klass = Proxy.class;
            getProxyMethod = klass.getMethod("getProxy", Context.class, String.class);
        } catch (NoSuchMethodException e) {
            getProxyMethod = null;
        }

        // Orders pairs by name, ignoring case. Collections.sort is stable, so pairs whose names
        // compare equal keep their original order.
        nameComparator = new Comparator() {
            public int compareByName(NameValuePair o1, NameValuePair o2) {
                return o1.getName().equals(o2.getName()) ? 0 : o1.getName().compareToIgnoreCase(o2.getName());
            }


            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByName((NameValuePair) lhs, (NameValuePair) rhs);
            }
        };
    }

    /**
     * Sorts the caller's list in place, then joins the percent-encoded name=value pairs with "&".
     * Pairs with a null or empty value are dropped. Returns "" for a null or empty list.
     */
    public static String encodeNameValuePairs(List<NameValuePair> nameValuePairs) {
        String encodingStr = "";


        if (nameValuePairs != null && nameValuePairs.size() != 0) {
            Collections.sort(nameValuePairs, nameComparator);
            StringBuffer sb = new StringBuffer();
            int len = nameValuePairs.size();
            for (int i = 0; i < len; i++) {
                //排除空值和null
                if (TextUtils.isEmpty(nameValuePairs.get(i).getValue())) {
                    continue;
                }

                if (sb.length() != 0) {
                    sb.append("&");
                }

                // Each pair is form-encoded on its own, so the separator logic above decides where
                // "&" goes. For example, ("a b","1") and ("c","") yield "a+b=1".
                sb.append(URLEncodedUtils.format(Collections.singletonList(nameValuePairs.get(i)), "UTF-8"));
            }
            Logger2.debug("encodingStr===" + sb.toString());
            encodingStr = sb.toString();
        }

        return encodingStr;
    }


    /**
     * Unlike encodeNameValuePairs, keys and values are appended raw, with no encoding or sorting,
     * so the order follows the map's iteration order. Entries with null or empty values are
     * skipped: {a=1, b=""} gives "a=1".
     */
    public static String encodeMapParams(Map<String, String> nameValuePairs) {
        String encodingStr = "";


        if (nameValuePairs != null && nameValuePairs.size() != 0) {
            StringBuffer sb = new StringBuffer();
            int i = 0;
            Iterator iterator = nameValuePairs.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                System.out.println("key= " + (String) entry.getKey() + " and value= " + (String) entry.getValue());

                //                排除空值和null
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();

                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                // i counts the pairs already written, so "&" goes only between kept pairs and
                // never before the first one.
                if (i != 0) {
                    sb.append("&");
                }

                sb.append(key);
                sb.append("=");
                sb.append(value);
                i++;
            }
            Logger2.debug("encodingStr===" + sb.toString());
            encodingStr = sb.toString();
        }

        return encodingStr;
    }


    /**
     * Logs the key and its value before returning it; a missing key returns null.
     */
    public static String getMapValue(Map<String, String> map, String key) {

        Logger2.debug(key + "=" + map.get(key));

        return map.get(key);
    }


    public static HttpURLConnection openConnection2(Context context, String url) throws IOException {
        String proxyHost = null;
        int proxyPort = -1;


        // Proxy settings are read only when the active network's type is 0; otherwise host and
        // port stay unset and the direct connection below is used.
        if (isWifiConnected(context)) {
            proxyHost = getProxyHost(context, url);
            proxyPort = getProxyPort(context, url);
        }


        // A proxy is used only when both a host and a port were found.
        if (proxyHost != null && proxyPort != -1) {
            try {

                java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
                return (HttpURLConnection) new URL(url).openConnection(proxy);
            } catch (IllegalArgumentException e) {
                // InetSocketAddress rejects a port outside 0-65535 with IllegalArgumentException;
                // the exception is logged and the code falls through to a direct connection.
                Log2.error("NetworkUtils", "Unexpected exception: ", e);
            }
        }

        return (HttpURLConnection) new URL(url).openConnection();
    }


    /**
     * Splits on "&" and then on "="; pieces without a value are skipped, and only the text between
     * the first and second "=" is kept, so "a=1&b&c=2=3&d=" gives {a=1, c=2}, because split drops
     * the trailing empty string of "d=". A repeated key keeps its last value, and a null query
     * throws.
     */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<String, String>();

        String[] s = query.split("&");

        for (int i = 0; i < s.length; i++) {
            String string = s[i];

            String[] temp = string.split("=");
            if (temp == null || temp.length == 0) {
                continue;
            }

            if (temp.length >= 2) {
                map.put(temp[0], temp[1]);
            }
        }

        return map;
    }


    /**
     * Stores "unknown" in place of a null or empty value, so every device-info key has a value.
     */
    private static Map<String, String> putWithDefault(String key, String value, Map<String, String> nameValuePairs) {
        if (!TextUtils.isEmpty(value)) {
            nameValuePairs.put(key, value);
        } else {
            nameValuePairs.put(key, "unknown");
        }

        return nameValuePairs;
    }

    /**
     * Uses the same defaulting as putWithDefault, but appends to a list.
     */
    private static void addWithDefault(String key, String value, List<NameValuePair> nameValuePairs) {

        if (!TextUtils.isEmpty(value)) {
            nameValuePairs.add(new BasicNameValuePair(key, value));
        } else {
            nameValuePairs.add(new BasicNameValuePair(key, "unknown"));
        }
    }


    /**
     * True only when an active network exists and reports itself connected.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getConnectivityManager(context).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


    public static String getDeviceQueryString(Context context) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        initDeviceInfo(context);
        // Iterates over a copy of the cache; its values were already defaulted, so addWithDefault
        // keeps them, and key order follows HashMap iteration.
        Map<String, String> tempCache = new HashMap<String, String>(deviceInfoCache);

        Set<String> keySet = tempCache.keySet();
        for (String key : keySet) {
            String value = tempCache.get(key);
            addWithDefault(key, value, nameValuePairs);
        }

        // Form-encodes the pairs and joins them with "&".
        return URLEncodedUtils.format(nameValuePairs, "UTF-8");
    }

    /**
     * Below API 16 the context-based getter is used, and from 17 the default host; API 16 alone
     * goes through the reflected getProxy. Reflection failures and a NO_PROXY result leave null.
     */
    private static String getProxyHost(Context context, String url) {
        String proxyHost = null;
        if (Build.VERSION.SDK_INT < 16) {
            proxyHost = Proxy.getHost(context);
        } else if (Build.VERSION.SDK_INT >= 17) {
            proxyHost = Proxy.getDefaultHost();
        } else if (getProxyMethod != null) {
            try {
                java.net.Proxy proxy = (java.net.Proxy) getProxyMethod.invoke(null, new Object[]{context, url});
                if (proxy != null && proxy != java.net.Proxy.NO_PROXY) {
                    proxyHost = ((InetSocketAddress) proxy.address()).getHostName();
                }
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }

        return proxyHost;
    }

    /**
     * Mirrors getProxyHost's branches for the port; -1 means no port was found.
     */
    private static int getProxyPort(Context context, String url) {
        int proxyPort = -1;
        if (Build.VERSION.SDK_INT < 16) {
            proxyPort = Proxy.getPort(context);
        } else if (Build.VERSION.SDK_INT >= 17) {
            proxyPort = Proxy.getDefaultPort();
        } else if (getProxyMethod != null) {
            Object[] args = new Object[]{context, url};

            try {
                java.net.Proxy proxy = (java.net.Proxy) getProxyMethod.invoke(null, args);
                if (proxy != null && proxy != java.net.Proxy.NO_PROXY) {
                    proxyPort = ((InetSocketAddress) proxy.address()).getPort();
                }
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }

        return proxyPort;
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        // Lazily cached; "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        }

        return connectivityManager;
    }

    // network type 0 is the mobile (cellular) connection
    private static boolean isWifiConnected(Context context) {
        NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
        return info != null && info.getType() == 0;
    }


    private static void initDeviceInfo(Context context) {
        // The body runs only on the first call; d_terminal and d_osname both take getDeviceType().
        if (deviceInfoCache == null) {
            deviceInfoCache = new HashMap<String, String>();
            putWithDefault("d_sdk_version", DeviceInfo.getSdkVersion(context), deviceInfoCache);
            putWithDefault("d_app_version", DeviceInfo.getLibraryVersion(context), deviceInfoCache);
            putWithDefault("d_imsi", DeviceInfo.getImsi(context), deviceInfoCache);
            putWithDefault("d_imei", DeviceInfo.getDeviceId2(context), deviceInfoCache);
            putWithDefault("d_wifi_mac", DeviceInfo.getWifiMac(context), deviceInfoCache);
            putWithDefault("d_model", DeviceInfo.getModel(context), deviceInfoCache);
            putWithDefault("d_os_version", DeviceInfo.getAndroidVersion(context), deviceInfoCache);
            putWithDefault("d_display", DeviceInfo.getScreenResolution(context), deviceInfoCache);
            putWithDefault("d_package_version", DeviceInfo.getPackageVersionCode(context), deviceInfoCache);
            putWithDefault("d_package_name", DeviceInfo.getPackageVersionName(context), deviceInfoCache);
            putWithDefault("d_ram", DeviceInfo.getTotalStorage(context), deviceInfoCache);
            putWithDefault("d_net", DeviceInfo.getNetworkType(context), deviceInfoCache);
            putWithDefault("d_terminal", DeviceInfo.getDeviceType(), deviceInfoCache);
            putWithDefault("d_osname", DeviceInfo.getDeviceType(), deviceInfoCache);

        }
    }


}
