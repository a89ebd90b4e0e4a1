/*
 * Sends one event record to the collector as a framed packet under the Event code. setMessage
 * stores the type byte and the result of RequestBuilder.addEventFields on the single shared
 * instance, then calls Message2.connectAndSend. connectAndSend opens the socket and calls
 * serialize to write the code, channel, type, length and body.
 */
package com.letv.tracker.msg.sender;

import com.letv.agnes.constants.MessageType;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.device.Events.EventData;

import java.io.IOException;
import java.io.OutputStream;

/**
 * EventMessage
 */

public final class EventMessage extends Message2 {

    /**
     * event message data
     */
    private EventData message;

    /**
     * type
     */
    private byte type;

    private EventMessage() {

    }

    /**
     * @return EventMessage
     */
    public static EventMessage getInstance() {
        return EventHolder.instance;
    }

    @Override
    protected String serialize(OutputStream out) throws IOException {
        out.write(MessageType.Event.getCode());
        out.write(this.getChannel());
        out.write(this.type);
        int size = this.message.toByteArray().length;
        Message2.writeLength(out, size);
        this.message.writeTo(out);
        return new StringBuffer().append(MessageType.Event.getCode()).append(this.getChannel()).append(this.type)
                .append(size).toString();
    }

    /**
     * @param type type value
     * @param data event data
     */
    public void setMessage(byte type, EventData data) {
        this.type = type;
        // The result of RequestBuilder.addEventFields, not the caller's object, is what serialize
        // writes.
        this.message = RequestBuilder.addEventFields(data, true);
        // connectAndSend throws on a failed or missing response, so a normal return means the
        // server answered with 0.
        super.connectAndSend();
    }


    /**
     *  instance
     */
    static class EventHolder {
        /**
         *  instance
         */
        private static final EventMessage instance = new EventMessage();
    }
}
