/*
 * Sends device information to the collector under the Environment code. setMessage runs the data
 * through RequestBuilder.addRegionFields, stores the result with the type byte and calls
 * Message2.connectAndSend. connectAndSend connects and calls serialize to write the code, channel,
 * type, four-byte length and protobuf body.
 */
package com.letv.tracker.msg.sender;

import com.letv.agnes.constants.MessageType;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.device.DeviceInfoOuterClass.DeviceInfo;

import java.io.IOException;
import java.io.OutputStream;

/**
 * EnvironmentMessage
 */
public final class EnvironmentMessage extends Message2 {

    /**
     * environment message data
     */
    private DeviceInfo message;

    /**
     * type
     */
    byte type = 2;

    /**
     * Private, so AppMessage-style access goes only through the EnvironmentHolder instance; the
     * type field starts at 2 until setMessage overwrites it.
     */
    private EnvironmentMessage() {

    }

    /**
     * @return EnvironmentMessage
     */
    public static EnvironmentMessage getInstance() {
        return EnvironmentHolder.instance;
    }

    @Override
    protected String serialize(OutputStream out) throws IOException {
        out.write(MessageType.Environment.getCode());
        out.write(this.getChannel());
        out.write(this.type);
        int size = this.message.toByteArray().length;
        Message2.writeLength(out, size);
        this.message.writeTo(out);
        return new StringBuffer().append(MessageType.Environment.getCode()).append(this.getChannel()).append(2)
                .append(size).toString();
    }

    /**
     * @param type type value
     * @param data environment message data
     */
    public void setMessage(byte type, DeviceInfo data) {
        this.type = type;
        this.message = RequestBuilder.addRegionFields(data);
        // Blocks on the socket round trip; a non-zero response byte or a connection error surfaces
        // as an exception from this call.
        super.connectAndSend();
    }

    /**
     *  instance
     */
    static class EnvironmentHolder {

        /**
         *  instance
         */
        private static final EnvironmentMessage instance = new EnvironmentMessage();
    }
}
