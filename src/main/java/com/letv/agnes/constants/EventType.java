/*
 * Enumerates user action kinds, each holding the short id string that getId returns; that id does
 * not always match the constant name.
 */
package com.letv.agnes.constants;

/**
 * Event action define
 */
public enum EventType {
	Expose("expose"), Click("click"), 
	Install("install"), Uninstall("uninstall"), 
	Upgrade("upgrade"),
	Download("download"),
	Jump("jump"),
	Sync("sync"),
	Upload("upload"),
	/**
	 * Ids are not always the constant name in lower case: SearchResult is "searchRes", GoBack is
	 * "back", TakePhoto is "photo" and AnswerPhone is "answer".
	 */
	SearchResult("searchRes"),
	Book("book"),
	Unbook("unbook"),
	Follow("follow"),
	Exception("exception"),
	Push("push"),
	Sort("sort"),
	SwitchDesktop("switchDesktop"),
	Remove("remove"),
	Open("open"),
	Unopen("unopen"),
	Close("close"),
	GoBack("back"),
	SwitchMode("switchMode"),
	Connect("connect"),
	Share("share"),
	SwitchMessage("switchMess"),
	SwitchApp("switchApp"),
	Set("set"),
    Intercept("intercept"),
    Reminder("reminder"),
	Receive("receive"),
    Mute("mute"),
	AnswerPhone("answer"),
	Hangup("hangup"),
	LoseConnect("loseConn"),
	Callback("callback"),
    Shortcut("shortcut"),
    TakePhoto("photo"),
    Record("record"),
    PhotoFilter("filter"),
    Unlock("unlock"),
	
	ShowNoticebar("showNoticebar"),
	ClearMemory("clearMemory"),
	Timeout("timeout"),
	
	Comment("comment"),
    Up("up"),
    Down("down"),
    Popup("popup"),
    TopAllocated("top"),
    Add("add"),
    CallOut("callout"),
    Copy("copy"),
    Move("move"),
    Send("send"),
    Delete("delete"),
    Compress("compress"),
    Decompress("decompress"),
    Rename("rename"),
    Create("create"),
    
    Switch("switch"),
    Subscrible("subscrible"),
    Unsubscrible("unsubscrible"),
    Accept("accept"),
    Refuse("refuse"),
    NotSure("notsure"),
    
    Play("play"),
    
    Update("update"),
    Refresh("refresh"),
    Glide("glide"),
    
	acStart("acStart"),
	acEnd("acEnd"),

	Invoke("invoke"),//调用
	;
    
    /**
     * There is no lookup from id to constant here; a caller holding an id string has to scan
     * values().
     */
    EventType(String id) {
		this.id = id;
	}
	private String id;
	public String getId() {
		return id;
	}
	
}
