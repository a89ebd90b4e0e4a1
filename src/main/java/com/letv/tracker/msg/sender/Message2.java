package com.letv.tracker.msg.sender;

import com.letv.agnes.app.AgnesTracker;
import com.letv.agnes.constants.Region;
import com.letv.tracker.exception.InitException;
import com.letv.tracker.exception.TrackerException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Message
 */
abstract class Message2 {

    /**
     * host
     */
    private static String host = "collector.example";

    /**
     * port
     */
    private static int port = 80;

    /**
     * host is static, so every subclass instance that is built sets it again for all messages, and
     * the last one built wins. port stays at 80.
     */
    Message2() {
        AgnesTracker.getDefaultInstance().getStorage();
        // the server host comes from the region; an operator has no host of its own
        host = Region.getDomain(AgnesTracker.getDefaultInstance().getArea());
    }

    /**
     * Response status.
     */
    private enum Status {
        OK,

        ERROR
    }

    /**
     * Converting response code to Status object.
     * 
     * @param statusCode response code
     * @return Status
     */
    private static Status toStatus(int statusCode) {
        switch (statusCode) {
            case 0:
                return Status.OK;
            default:
                return Status.ERROR;
        }
    }

    /**
     * Write packet's body's length to out stream.
     * 
     * @param out out stream
     * @param size packet's body's length
     * @throws IOException exception
     */
    protected static void writeLength(OutputStream out, int size) throws IOException {
        // The length is written big-endian in 4 bytes. For example, size 300 is written as 0, 0,
        // 1, 44.
        out.write(size >>> 24 & 255);
        out.write(size >>> 16 & 255);
        out.write(size >>> 8 & 255);
        out.write(size >>> 0 & 255);
    }

    /**
     * serialize
     * 
     * @param out out stream
     * @return head info
     * @throws IOException exception
     */
    protected abstract String serialize(OutputStream out) throws IOException;

    /**
     * Get channel number.
     * 
     * @return byte
     */
    protected byte getChannel() {
        // Only the low 8 bits of the device type code are kept as the channel byte.
        int deviceType = AgnesTracker.getDefaultInstance().getDeviceType().getIndex();
        return (byte) deviceType;
    }

    /**
     * Create connect and send packet to server.
     */
    protected void connectAndSend() {
        String opLog = "";
        boolean sendSuccess = false;
        Socket socket = null;
        InputStream in = null;
        OutputStream out = null;
        // the setting tracker.collector (host:port) points the tracker at another collector
        String target = host;
        int targetPort = port;
        String collector = System.getProperty("tracker.collector");
        if (collector != null && collector.lastIndexOf(':') > 0) {
            target = collector.substring(0, collector.lastIndexOf(':'));
            targetPort = Integer.parseInt(collector.substring(collector.lastIndexOf(':') + 1));
        }
        try {
            // connect
            socket = new Socket(target, targetPort);
            // The 20 second timeout applies to reads on this socket, so a server that never
            // replies ends in SocketTimeoutException.
            socket.setSoTimeout(20000); // set timeout to 20s
            // send
            out = socket.getOutputStream();
            in = socket.getInputStream();
            opLog = this.serialize(out);

            // Only a reply byte of 0 counts as success; any other value, or the end of the stream,
            // counts as failure.
            byte[] responseCode = new byte[1];
            if (in.read(responseCode) < 0) { // socket disconnect
                sendSuccess = false;
            } else {
                if (Message2.toStatus(responseCode[0]) == Status.OK) {
                    sendSuccess = true;
                } else {
                    sendSuccess = false;
                }
            }
        } catch (SocketTimeoutException e) {
            sendSuccess = false;
            throw new TrackerException("read sever timeout", e);
        } catch (Exception e) {
            sendSuccess = false;
            throw new TrackerException("Error occurs when connecting server", e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                // An error while closing is thrown from the finally block, and that replaces any
                // exception thrown inside the try block.
                throw new TrackerException("Error occurs when closing connection", e);
            }
        }

        // The check runs only when no exception was thrown. The error text carries the head info
        // string that serialize returned.
        if (!sendSuccess) {
            throw new InitException("Get a failed response code from server, head info is : " + opLog);
        }
    }

}
