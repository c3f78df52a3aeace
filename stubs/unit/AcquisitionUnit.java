/*
 * Stand-in for the field acquisition unit (a device). It listens on a loopback TCP port and speaks
 * the unit's side of the link as the app's PortCom code expects it, serving the records of the
 * file it is given; nothing is made up. The file's suffix gives the kind:
 * - .bin (PRO): after autobaud, the 8-byte header of the file; then it reads the first and last
 *   point (two little-endian 4-byte values) and 11 bytes, and on each ask (0x0F) or
 *   after each ack (0x55) sends the next record page of the range, then page -1.
 * - .r1r (V9): one 58-byte record of the file per 0x07; 0x04 ends.
 * - .r1m: after autobaud it pushes the file's datafiles (A5 A5, profile, device and measurement
 *   records) as they stand, then stays silent.
 * Autobaud: it echoes '@' and sends two text lines, the speed and the name.
 * Run: java unit.AcquisitionUnit FILE [PORT]
 */
package unit;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

public class AcquisitionUnit implements Runnable {

    private static final int PRO_HEADER = 8;
    private static final int PRO_RECORD = 284;
    private static final int V9_RECORD = 58;

    private final byte[] file;
    private final String kind;
    private final ServerSocket server;

    public AcquisitionUnit(File file, int port) throws IOException {
        this.file = Files.readAllBytes(file.toPath());
        String name = file.getName().toLowerCase();
        this.kind = name.substring(name.lastIndexOf('.') + 1);
        this.server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this, "acquisition unit");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                serve(new DataInputStream(socket.getInputStream()), socket.getOutputStream());
            } catch (IOException e) {
                // the link was closed; wait for the next one
            }
        }
    }

    private void serve(DataInputStream in, OutputStream out) throws IOException {
        while (in.readUnsignedByte() != '@') {
            // bytes before the autobaud character are ignored
        }
        out.write("@9600 bauds\r\nAcquisition unit stand-in\r\n".getBytes("US-ASCII"));
        out.flush();
        if (kind.equals("bin"))
            servePro(in, out);
        else if (kind.equals("r1r"))
            serveV9(in, out);
        else {
            out.write(file);
            out.flush();
            drain(in);
        }
    }

    private void servePro(DataInputStream in, OutputStream out) throws IOException {
        out.write(file, 0, PRO_HEADER);
        out.flush();
        byte[] range = new byte[19];
        in.readFully(range);
        ByteBuffer points = ByteBuffer.wrap(range).order(ByteOrder.LITTLE_ENDIAN);
        int first = points.getInt(), last = points.getInt();
        int next = PRO_HEADER;
        while (true) {
            int c = in.readUnsignedByte();
            if (c != 0x0F && c != 0x55)
                break;
            while (next + PRO_RECORD <= file.length && page(next) != -1 && page(next) < first)
                next += PRO_RECORD;
            if (next + PRO_RECORD > file.length || page(next) == -1 || page(next) > last) {
                out.write(new byte[]{-1, -1, -1, -1});
            } else {
                out.write(file, next, PRO_RECORD);
                next += PRO_RECORD;
            }
            out.flush();
        }
        drain(in);
    }

    private int page(int offset) {
        return ByteBuffer.wrap(file, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    private void serveV9(DataInputStream in, OutputStream out) throws IOException {
        int next = 0;
        while (true) {
            int c = in.readUnsignedByte();
            if (c == 0x04)
                break;
            if (c == 0x07 && next + V9_RECORD <= file.length) {
                out.write(Arrays.copyOfRange(file, next, next + V9_RECORD));
                out.flush();
                next += V9_RECORD;
            }
        }
        drain(in);
    }

    private static void drain(InputStream in) throws IOException {
        try {
            while (in.read() >= 0) {
                // flow control and end bytes need no answer
            }
        } catch (EOFException e) {
            // closed
        }
    }

    public static void main(String[] args) throws Exception {
        AcquisitionUnit unit = new AcquisitionUnit(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 29461);
        System.out.println("acquisition unit stand-in on 127.0.0.1:" + unit.getPort());
        Thread.currentThread().join();
    }
}
