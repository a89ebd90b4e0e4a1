/*
 * Sends one app record to the collector as a framed packet: setMessage stores a type byte and the
 * data returned by RequestBuilder.addAppFields, then Message2.connectAndSend opens a socket and
 * calls serialize. The frame is the App code, a channel byte taken from the device type index, the
 * type byte, a four-byte big-endian body length and the protobuf body, and the server answers with
 * one status byte.
 */
package com.letv.tracker.msg.sender;

import com.letv.agnes.constants.MessageType;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.device.Apps.AppData;

import java.io.IOException;
import java.io.OutputStream;

/**
 * AppMessage
 */
public final class AppMessage extends Message2 {

    /**
     * app message data
     */
    private AppData message;

    /**
     * type
     */
    private byte type;

    private AppMessage() {

    }

    /**
     * @return AppMessage
     */
    public static AppMessage getInstance() {
        return AppHolder.instance;
    }

    @Override
    protected String serialize(OutputStream out) throws IOException {
        out.write(MessageType.App.getCode());
        out.write(this.getChannel());
        out.write(this.type);
        // size is the byte count of a full encoding, so the length field matches what writeTo
        // emits next; for example, a 300-byte body is written as the length bytes 0, 0, 1, 44.
        int size = this.message.toByteArray().length;
        Message2.writeLength(out, size);
        this.message.writeTo(out);
        return new StringBuffer().append(MessageType.App.getCode()).append(this.getChannel()).append(this.type)
                .append(size).toString();
    }

    /**
     * @param type type
     * @param data app message data
     */
    public void setMessage(byte type, AppData data) {
        this.type = type;
        this.message = RequestBuilder.addAppFields(data, true);
        // Blocks for the whole socket round trip; a non-zero status byte or a connection error
        // comes back to the caller as an exception.
        super.connectAndSend();
    }


    /**
     *  instance
     */
    static class AppHolder {
        /**
         *  instance
         */
        private static final AppMessage instance = new AppMessage();
    }
}
