// Stand-in for a Star LAN receipt printer, for the tests and the example (the host's part): no
// printer exists here. It answers StarIO on one loopback address only (127.0.0.x, never any other):
// the UDP query on 22222, the data connection on 9100 (keeping every byte it receives and the ETB
// counter) and the status connection on 9101, answered from its state: online or offline, cover
// open or closed, paper ready, near empty or empty. Its threads are daemons whose loops end when it
// is closed or, at the latest, LIFETIME_MS after it started.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;

public class StarLanPrinter implements Closeable {
    public enum Paper { READY, NEAR_EMPTY, EMPTY }

    private static final long LIFETIME_MS = 10 * 60 * 1000;
    private static final int STATUS_REQUEST_SIZE = 51;

    public volatile boolean offline = false;
    public volatile boolean coverOpen = false;
    public volatile Paper paper = Paper.READY;

    private final String host;
    private final long deadline = System.currentTimeMillis() + LIFETIME_MS;
    private final DatagramSocket query;
    private final ServerSocket data;
    private final ServerSocket status;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private volatile boolean closed = false;

    // The command parser, so that 0x17 counts as ETB only where it is a command.
    private int etbCounter = 0;
    private int skip = 0;
    private boolean raster = false;
    private final ByteArrayOutputStream command = new ByteArrayOutputStream();

    public StarLanPrinter(String host) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        if (!address.isLoopbackAddress()) {
            throw new IllegalArgumentException("the stand-in printer listens on the loopback range only: " + host);
        }
        this.host = host;
        query = new DatagramSocket(new InetSocketAddress(address, 22222));
        data = listen(address, 9100);
        status = listen(address, 9101);
        query.setSoTimeout(500);
        start(this::answerQueries);
        start(() -> accept(data, this::receive));
        start(() -> accept(status, this::answerStatus));
    }

    /** The name StarIO opens this printer by. */
    public String portName() {
        return "TCP:" + host;
    }

    /** Every byte received on the data connection so far. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    /**
     * Waits up to 60 s for the next line logged under the tag, idling Robolectric's main looper,
     * where StarPrinter's send callback is posted. Null if nothing was logged.
     */
    public static String awaitLog(String tag) throws InterruptedException {
        int before = ShadowLog.getLogsForTag(tag).size();
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
            if (logs.size() > before) {
                return logs.get(logs.size() - 1).msg;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Override
    public void close() {
        closed = true;
        query.close();
        closeQuietly(data);
        closeQuietly(status);
    }

    private boolean alive() {
        return !closed && System.currentTimeMillis() < deadline;
    }

    private static ServerSocket listen(InetAddress address, int port) throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(address, port));
        socket.setSoTimeout(500);
        return socket;
    }

    private static void start(Runnable loop) {
        Thread thread = new Thread(loop, "star-lan-printer");
        thread.setDaemon(true);
        thread.start();
    }

    private interface Connection {
        void serve(Socket socket) throws IOException;
    }

    private void accept(ServerSocket server, Connection connection) {
        while (alive()) {
            try {
                Socket socket = server.accept();
                start(() -> {
                    try (Socket s = socket) {
                        s.setSoTimeout(500);
                        connection.serve(s);
                    } catch (IOException ignored) {
                        // the peer went away
                    }
                });
            } catch (SocketTimeoutException ignored) {
                // look at alive() again
            } catch (IOException e) {
                return;
            }
        }
    }

    private void answerQueries() {
        byte[] buffer = new byte[64];
        while (alive()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                query.receive(request);
                // Any datagram gets the same one-byte reply, whatever it asks; a Star printer
                // answers this query with information about itself.
                query.send(new DatagramPacket(new byte[]{1}, 1, request.getSocketAddress()));
            } catch (SocketTimeoutException ignored) {
                // look at alive() again
            } catch (IOException e) {
                return;
            }
        }
    }

    private void receive(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        byte[] buffer = new byte[4096];
        while (alive()) {
            int n;
            try {
                n = in.read(buffer);
            } catch (SocketTimeoutException e) {
                continue;
            }
            if (n < 0) {
                return;
            }
            synchronized (this) {
                // The bytes are only stored and scanned for ETB; nothing is printed and nothing is
                // sent back on this connection.
                received.write(buffer, 0, n);
                for (int i = 0; i < n; i++) {
                    parse(buffer[i] & 0xff);
                }
            }
        }
    }

    private void answerStatus(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        int read = 0;
        try {
            while (read < STATUS_REQUEST_SIZE && in.read() >= 0) {
                read++;
            }
        } catch (SocketTimeoutException ignored) {
            // answer what arrived
        }
        // The request is read and ignored: every status connection gets one reply built from the
        // public fields, then closes.
        socket.getOutputStream().write(statusBytes());
        socket.getOutputStream().flush();
    }

    private synchronized byte[] statusBytes() {
        byte[] reply = {0x23, (byte) 0x86, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // Only the offline, cover, paper and ETB bits are ever set; every other status bit stays
        // zero, so no other condition a printer can report ever shows.
        reply[2] = (byte) ((offline ? 0x08 : 0) | (coverOpen ? 0x20 : 0));
        reply[5] = (byte) (paper == Paper.NEAR_EMPTY ? 0x04 : paper == Paper.EMPTY ? 0x08 : 0);
        reply[7] = (byte) (((etbCounter & 7) << 1) | ((etbCounter & 0x18) << 2));
        return reply;
    }

    /** Follows the command stream one byte at a time; ESC RS E clears the ETB counter, ETB adds one. */
    private void parse(int b) {
        if (skip > 0) {
            skip--;
            return;
        }
        command.write(b);
        byte[] c = command.toByteArray();
        if (c[0] == 0x1b) {
            if (c.length < 2) {
                return;
            }
            switch (c[1]) {
                case 0x1d: // ESC GS: four argument bytes
                    skip = 4;
                    break;
                case 0x0c: // ESC FF n
                    skip = 1;
                    break;
                case 0x07: // ESC BEL n1 n2
                    skip = 2;
                    break;
                case 0x1e: // ESC RS E n: clear the ETB counter
                case 0x2a: // ESC * r A / ESC * r B: raster mode on and off
                    if (c.length < 4) {
                        return;
                    }
                    if (c[1] == 0x1e && c[2] == 'E') {
                        etbCounter = 0;
                    } else if (c[1] == 0x2a && c[2] == 'r') {
                        raster = c[3] == 'A' || (raster && c[3] != 'B');
                    }
                    break;
                default:
                    break;
            }
        } else if (raster && c[0] == 'b') { // a raster row: b n1 n2 and n1 + 256 * n2 data bytes
            if (c.length < 3) {
                return;
            }
            skip = (c[1] & 0xff) + 256 * (c[2] & 0xff);
        } else if (c[0] == 0x17) {
            etbCounter++;
        }
        command.reset();
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
