/*
 * Stand-in for the tracker's collector server (a raw TCP service that cannot be had). It listens
 * on 127.0.0.1 only, reads one packet per connection - [code:1][channel:1][type:1][length:4,
 * big-endian][protobuf body] - decodes the body with the generated message classes, keeps what
 * it decoded for the caller to read, and answers one byte: 0 for OK, else a failure.
 * Settings: system property tracker.collector.port (0 or unset: a free port); point the tracker
 * at it with -Dtracker.collector=127.0.0.1:<port>.
 */
package stubs.tracker;

import com.google.protobuf.InvalidProtocolBufferException;
import com.letv.tracker.msg.device.Apps;
import com.letv.tracker.msg.device.Batches;
import com.letv.tracker.msg.device.DeviceInfoOuterClass;
import com.letv.tracker.msg.device.Events;
import com.letv.tracker.msg.device.MusicPlays;
import com.letv.tracker.msg.device.VideoPlays;
import com.letv.tracker.msg.device.Widgets;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class TrackerCollector implements Runnable {

    /** One packet as the collector decoded it. */
    public static class Packet {
        public final int code;
        public final int channel;
        public final int type;
        /** The decoded message, or the raw body (byte[]) for a compressed batch (0x89). */
        public final Object message;

        Packet(int code, int channel, int type, Object message) {
            this.code = code;
            this.channel = channel;
            this.type = type;
            this.message = message;
        }
    }

    private final ServerSocket server;
    private final List<Packet> packets = new ArrayList<Packet>();
    private volatile int answer = 0;

    private TrackerCollector(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    /** Starts a collector on the port of tracker.collector.port, or a free one. */
    public static TrackerCollector start() throws IOException {
        TrackerCollector c = new TrackerCollector(Integer.getInteger("tracker.collector.port", 0));
        Thread t = new Thread(c, "tracker-collector");
        t.setDaemon(true);
        t.start();
        return c;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** host:port, the value for the tracker.collector setting. */
    public String getAddress() {
        return "127.0.0.1:" + getPort();
    }

    /** The byte answered to each packet: 0 accepts it, anything else refuses it. */
    public void setAnswer(int answer) {
        this.answer = answer;
    }

    /** The packets decoded so far, with the given message code. */
    public synchronized List<Packet> received(int code) {
        List<Packet> out = new ArrayList<Packet>();
        for (Packet p : packets) {
            if (p.code == code) {
                out.add(p);
            }
        }
        return out;
    }

    /** Waits up to timeoutMs until count packets with the code have come, then returns them. */
    public synchronized List<Packet> await(int code, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (received(code).size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return received(code);
    }

    public void stop() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                handle(s);
            } catch (IOException e) {
                // a broken connection ends that packet only
            }
        }
    }

    private void handle(Socket s) throws IOException {
        s.setSoTimeout(20000);
        DataInputStream in = new DataInputStream(s.getInputStream());
        int code = in.readUnsignedByte();
        int channel = in.readUnsignedByte();
        int type = in.readUnsignedByte();
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        int reply = answer;
        if (reply == 0) {
            try {
                Object message = decode(code, body);
                synchronized (this) {
                    packets.add(new Packet(code, channel, type, message));
                    notifyAll();
                }
            } catch (InvalidProtocolBufferException e) {
                reply = 1;
            }
        }
        s.getOutputStream().write(reply);
        s.getOutputStream().flush();
    }

    private static Object decode(int code, byte[] body) throws InvalidProtocolBufferException {
        switch (code) {
            case 0x03:
                return DeviceInfoOuterClass.DeviceInfo.parseFrom(body);
            case 0x04:
                return Apps.AppData.parseFrom(body);
            case 0x05:
                return Events.EventData.parseFrom(body);
            case 0x06:
                return VideoPlays.VideoPlayData.parseFrom(body);
            case 0x07:
                return MusicPlays.MusicPlayData.parseFrom(body);
            case 0x08:
                return Widgets.WidgetData.parseFrom(body);
            case 0x09:
                return Batches.BatchData.parseFrom(body);
            case 0x89:
                return body;
            default:
                throw new InvalidProtocolBufferException("unknown message code " + code);
        }
    }

    /** Runs a collector until the process ends, printing its address. */
    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.setProperty("tracker.collector.port", args[0]);
        }
        TrackerCollector c = start();
        System.out.println("tracker collector at " + c.getAddress());
        Thread.sleep(Long.MAX_VALUE);
    }
}
