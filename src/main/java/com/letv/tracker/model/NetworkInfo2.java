package com.letv.tracker.model;

import android.net.ConnectivityManager;

/**
 * Object encapsulates the information about current network connection status.
 */
public class NetworkInfo2 {

	// -1 while no network type has been set
	private volatile int networkType = -1;
    private volatile String ipAddress;
    /**
     * Not volatile, unlike the other fields.
     */
    private String carrier;
    /**
     * Volatile so values set from a network callback thread are visible to readers elsewhere.
     */
    private volatile String bssid;
    
	/**
	 * Return the current network ip address
	 * @return  IP address
	 */
	public String getIpAddress() {
		return ipAddress;
	}
	
	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getCarrier() {
		return carrier;
	}
	
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getBssid() {
		return bssid;
	}
	
	public void setBssid(String bssid) {
		this.bssid = bssid;
	}
	
	/**
	 * if current network is connected by wifi
	 * @return true, if current network is connected by wifi, otherwise false
	 */
	public boolean isWifi() {
		return networkType == ConnectivityManager.TYPE_WIFI;
	}
	
	/**
	 * if current network is connected by ethernet
	 * @return true, if current network is connected by ethernet tunnel, otherwise false
	 */
	public boolean isEthernet() {
		return networkType == ConnectivityManager.TYPE_ETHERNET;
	}
	
	/**
	 * if current network is connected by mobile
	 * @return true, if current network is connected by mobile, otherwise false
	 */
	public boolean isMobile() {
		return networkType == ConnectivityManager.TYPE_MOBILE;
	}
	
	/**
	 * if current network is connected
	 * @return true, if current network is connected, otherwise false
	 */
	public boolean isConnected() {
		// Only mobile, wifi and ethernet count as connected; -1 and every other type report false.
		return networkType == ConnectivityManager.TYPE_MOBILE || networkType == ConnectivityManager.TYPE_WIFI
				|| networkType == ConnectivityManager.TYPE_ETHERNET;
	}
	
	/**
	 * Returns null while the type is unset (-1), and "UNKNOWN" for any other type that is not
	 * ethernet, mobile or wifi.
	 */
	public String getNetworkTypeName() {
		String name;
		
		switch(networkType) {
		case ConnectivityManager.TYPE_ETHERNET:
			name = "ETHERNET";
			break;
		case ConnectivityManager.TYPE_MOBILE:
			name = "MOBILE";
			break;
		case ConnectivityManager.TYPE_WIFI:
			name = "WIFI";
			break;
		case -1:
			name = null;
			break;
		default:
			name = "UNKNOWN";
			break;
		}
		return name;
	}
	
	public int getNetworkType() {
		return networkType;
	}
}
