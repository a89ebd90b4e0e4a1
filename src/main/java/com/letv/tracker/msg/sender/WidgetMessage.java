/*
 * Sends one widget record to the collector under the Widget code. setMessage stores the type byte
 * and the result of RequestBuilder.addWidgetFields on the singleton, then calls
 * Message2.connectAndSend, which writes the frame through serialize. The frame holds the code,
 * channel, type, four-byte big-endian length and protobuf body.
 */
package com.letv.tracker.msg.sender;

import com.letv.agnes.constants.MessageType;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.device.Widgets.WidgetData;

import java.io.IOException;
import java.io.OutputStream;

/**
 * WidgetMessage
 */
public final class WidgetMessage extends Message2 {

    /**
     * widget message data
     */
    private WidgetData message;

    /**
     * type
     */
    private byte type;

    private WidgetMessage() {

    }

    /**
     * @return WidgetMessage
     */
    public static WidgetMessage getInstance() {
        // The WidgetHolder class loads on the first call here, so Message2's constructor runs then
        // and sets the host from AgnesTracker's area.
        return WidgetHolder.instance;
    }

    @Override
    protected String serialize(OutputStream out) throws IOException {
        out.write(MessageType.Widget.getCode());
        out.write(this.getChannel());
        out.write(this.type);
        int size = this.message.toByteArray().length;
        Message2.writeLength(out, size);
        this.message.writeTo(out);
        return new StringBuffer().append(MessageType.Widget.getCode()).append(this.getChannel()).append(this.type)
                .append(size).toString();
    }

    /**
     * @param type type
     * @param data widget message data
     */
    public void setMessage(byte type, WidgetData data) {
        this.type = type;
        this.message = RequestBuilder.addWidgetFields(data, true);
        // Returns only after the server's status byte was read and was 0; any other outcome throws
        // out of this method.
        super.connectAndSend();
    }


    /**
     *  instance
     */
    static class WidgetHolder {
        /**
         *  instance
         */
        private static final WidgetMessage instance = new WidgetMessage();
    }
}
