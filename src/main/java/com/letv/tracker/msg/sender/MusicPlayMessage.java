/*
 * Sends one music-play record to the collector under the MusicPlay code. setMessage stores the
 * type byte and the result of RequestBuilder.addMusicFields on the singleton, then calls
 * Message2.connectAndSend, which calls serialize on the open socket stream. The frame is the code,
 * channel, type, a four-byte big-endian length and the protobuf body.
 */
package com.letv.tracker.msg.sender;

import com.letv.agnes.constants.MessageType;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.device.MusicPlays.MusicPlayData;

import java.io.IOException;
import java.io.OutputStream;

/**
 * MusicPlayMessage
 */
public final class MusicPlayMessage extends Message2 {

    /**
     * musicplay message data
     */
    private MusicPlayData message;

    /**
     * type
     */
    private byte type;

    private MusicPlayMessage() {

    }

    /**
     * @return MusicPlayMessage
     */
    public static MusicPlayMessage getInstance() {
        return MusicPlayHolder.instance;
    }

    @Override
    protected String serialize(OutputStream out) throws IOException {
        out.write(MessageType.MusicPlay.getCode());
        out.write(this.getChannel());
        out.write(this.type);
        int size = this.message.toByteArray().length;
        Message2.writeLength(out, size);
        this.message.writeTo(out);
        // The returned text joins the fields with no separators: after the code, a channel of 1, a
        // type of 2 and a size of 30 append as "1230".
        return new StringBuffer().append(MessageType.MusicPlay.getCode()).append(this.getChannel()).append(this.type)
                .append(size).toString();
    }

    /**
     * @param type type
     * @param data musicplay message data
     */
    public void setMessage(byte type, MusicPlayData data) {
        this.type = type;
        this.message = RequestBuilder.addMusicFields(data, true);
        super.connectAndSend();
    }


    /**
     *  instance
     */
    static class MusicPlayHolder {
        /**
         *  instance
         */
        private static final MusicPlayMessage instance = new MusicPlayMessage();
    }
}
