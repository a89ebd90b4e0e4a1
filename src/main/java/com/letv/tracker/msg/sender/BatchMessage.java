/*
 * Sends a batch to the collector in one of two forms, chosen in serialize: a raw byte payload
 * framed under the CmpsBatch code, or a BatchData protobuf framed under the Batch code. setPayload
 * and setMessage both store their state on the one shared instance and then call
 * Message2.connectAndSend, which connects and invokes serialize. setMessage clears the payload so
 * that its protobuf is the one written.
 */
package com.letv.tracker.msg.sender;

import com.letv.agnes.constants.MessageType;
import com.letv.tracker.msg.device.Batches.BatchData;
import com.letv.tracker.msg.device.Batches.BatchData.Builder;

import java.io.IOException;
import java.io.OutputStream;

/**
 * BatchMessage
 */
public final class BatchMessage extends Message2 {

    /**
     * batch messages list
     */
    private BatchData message;

    /**
     * data
     */
    private byte[] payload = null;

    /**
     * type
     */
    private byte type;

    /**
     * @return BatchMessage
     */
    public static BatchMessage getInstance() {
        return BatchHolder.instance;
    }

    @Override
    protected String serialize(OutputStream out) throws IOException {
        // A payload left by setPayload takes precedence over any stored message until the next
        // setMessage resets it to null.
        if (this.payload != null) {
            out.write(MessageType.CmpsBatch.getCode());
            out.write(this.getChannel());
            out.write(this.type);
            int size = this.payload.length;
            Message2.writeLength(out, size);
            out.write(this.payload);
            // Masking with 0xFF renders the code as an unsigned hex value in the header text that
            // connectAndSend puts in its failure message.
            return new StringBuffer().append(Integer.toHexString(MessageType.CmpsBatch.getCode() & 0xFF))
                    .append(this.getChannel()).append(this.type).append(size).toString();
        } else {
            out.write(MessageType.Batch.getCode());
            out.write(this.getChannel());
            out.write(this.type);
            int size = this.message.toByteArray().length;
            Message2.writeLength(out, size);
            this.message.writeTo(out);
            return new StringBuffer().append(MessageType.Batch.getCode()).append(this.getChannel()).append(this.type)
                    .append(size).toString();
        }
    }

    /**
     * @param type type
     * @param data batch messages list
     */
    public void setMessage(byte type, BatchData data) {
        this.payload = null;
        this.type = type;
        Builder builder = data.toBuilder();
        // toBuilder works on a copy, so the caller's BatchData is left unchanged; the added
        // send_time prop holds the current epoch milliseconds as a decimal string.
        builder.addProps(com.letv.tracker.msg.device.Fields.FieldSet.Field.newBuilder().setName("send_time")
                .setValue(Long.toString(System.currentTimeMillis())));
        this.message = builder.build();
        super.connectAndSend();
    }

    /**
     * @param type type
     * @param data batch messages data
     */
    public void setPayload(byte type, byte[] data) {
        this.type = type;
        // message is not cleared here; it stays unused while the payload is non-null.
        this.payload = data;
        super.connectAndSend();
    }


    /**
     *  instance
     */
    static class BatchHolder {
        /**
         *  instance
         */
        private static final BatchMessage instance = new BatchMessage();
    }
}
