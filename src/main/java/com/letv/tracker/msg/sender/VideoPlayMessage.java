/*
 * Sends one video-play record to the collector under the VideoPlay code. setMessage stores the
 * type byte and the result of RequestBuilder.addVideoFields on the singleton, then calls
 * Message2.connectAndSend, which writes the frame through serialize. The frame is the code,
 * channel, type, four-byte length and protobuf body, and the caller waits for a one-byte reply.
 */
package com.letv.tracker.msg.sender;

import com.letv.agnes.constants.MessageType;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.device.VideoPlays.VideoPlayData;

import java.io.IOException;
import java.io.OutputStream;

/**
 * VideoPlayMessage
 */
public final class VideoPlayMessage extends Message2 {

    /**
     * videoplay message data
     */
    private VideoPlayData message;

    /**
     * type
     */
    private byte type;

    private VideoPlayMessage() {

    }

    /**
     * @return VideoPlayMessage
     */
    public static VideoPlayMessage getInstance() {
        // The holder class loads on the first call, so the instance, and its Message2 constructor
        // that reads the region from AgnesTracker, are created at that point.
        return VideoPlayHolder.instance;
    }

    @Override
    protected String serialize(OutputStream out) throws IOException {
        out.write(MessageType.VideoPlay.getCode());
        out.write(this.getChannel());
        out.write(this.type);
        int size = this.message.toByteArray().length;
        // The length is written big-endian: a 70000-byte body gives the bytes 0, 1, 17, 112.
        Message2.writeLength(out, size);
        this.message.writeTo(out);
        return new StringBuffer().append(MessageType.VideoPlay.getCode()).append(this.getChannel()).append(this.type)
                .append(size).toString();
    }

    /**
     * @param type type
     * @param data videoplay message data
     */
    public void setMessage(byte type, VideoPlayData data) {
        this.type = type;
        this.message = RequestBuilder.addVideoFields(data, true);
        super.connectAndSend();
    }


    /**
     *  instance
     */
    static class VideoPlayHolder {
        /**
         *  instance
         */
        private static final VideoPlayMessage instance = new VideoPlayMessage();
    }
}
