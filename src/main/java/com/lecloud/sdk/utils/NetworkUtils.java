package com.lecloud.sdk.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network facts of this device.
 */
public class NetworkUtils {
    /** The first non-loopback IPv4 address of this device, or "" when there is none. */
    public static String getIP() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped. With several candidates, the interface order
                    // decides which address is returned.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // getNetworkInterfaces can return null; the resulting exception is caught here and ""
            // is returned.
            e.printStackTrace();
        }
        return "";
    }
}
