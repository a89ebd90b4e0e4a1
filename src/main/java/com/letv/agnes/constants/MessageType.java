/*
 * Maps message kinds to one-byte codes; each Cmps kind is the plain code with bit 0x80 set, e.g.
 * App 0x04 and CmpsApp 0x84. The byte cast makes 0x84 read as -124.
 */
package com.letv.agnes.constants;

/**
 * Message type enum
 */
public enum MessageType {

	Heartbeat(0x00),
	SEMSError(0x01),
	LogFile(0x02),
	Environment(0x03),
	App(0x04),
	Event(0x05),
	VideoPlay(0x06),
	MusicPlay(0x07),
	Widget(0x08),
	Batch(0x09),
	
	CmpsApp(0x84),
	CmpsEvent(0x85),
	CmpsPlay(0x86),
	CmpsMusicPlay(0x87),
	CmpsWidget(0x88),
	CmpsBatch(0x89),

	ItvEvent(0x10);

	private byte code;

	MessageType(int code) {
		this.code = (byte) code;
	}

	public byte getCode() {
		return code;
	}
}
