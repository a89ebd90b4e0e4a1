/*
 * Names built-in system apps, each holding the id string that is reported. isSystemApp tests a raw
 * id against them.
 */
package com.letv.agnes.constants;

/**
 * SystemApp define enum type
 */
public enum SystemApp {
	Desktop("Desktop"),
    Browser("Browser"),
    FileManagement("FileManagement"),
    Message("Message"),
    Phone("Phone"),
    Photo("Photo"),
    LockBar("LockBar"),
    NoticeBar("NoticeBar"),
    ControlCenter("ControlCenter"),
    SystemSetting("SystemSetting"),
    AppManagement("AppManagement"),
    DialPanel("DialPanel"),
    Calendar("Calendar"),
    Notepaper("Notepaper"),
    Calculator("Calculator"),
    Weather("Weather"),
    Map("Map"),
    Clock("Clock"),
    Email("Email"),
    Wallpaper("Wallpaper"),
    Recorder("Recorder"),
    Video("Video"),
    Contacts("Contacts"),
    /**
     * The id here is "Telecontroller", so it differs from the constant name Telectr.
     */
    Telectr("Telecontroller"),
    Music("Music"),
    SIMCardApp("SIMCardApp"),
    Download("Download"),
    Feedback("Feedback"),
    SystemUpgrade("SystemUpgrade"),
    RecordMemo("RecordMemo"),
    Camera("Camera"),
    Calling("Calling"),
    VoiceAssist("VoiceAssist"),
    Sports("Sports"),
    LeStoreMobile("LeStoreMobile"),
    Huangye("Huangye"),
    PackageInstaller("PackageInstaller"),
    LeCloud("LeCloud"),
    LetvVoipPhone("LetvVoipPhone"),
    BatteryUsage("BatteryUsage"),
    
	;
	
    /**
     * Linear, case-sensitive scan of all ids. It returns false for null or any unlisted id; for
     * example, "desktop" does not match Desktop's id "Desktop".
     */
    public static boolean isSystemApp(String id) {
        boolean result = false;
        for (SystemApp a: SystemApp.values()) {
            if (a.getId().equals(id)) {
                result = true;
                break;
            }
        }
        
        return result;
    }
    
    SystemApp(String id) {
        this.id = id;
    }
	private String id;
	public String getId() {
		return id;
	}
	
}
