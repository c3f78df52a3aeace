/*
 * Stand-in for the FTDI D2XX driver's device (a device driver that no registry serves). It has
 * only the members the app calls and moves the bytes to and from the acquisition unit's stand-in
 * over a loopback socket; received bytes wait in a queue as they would in the chip's buffer.
 */
package com.ftdi.j2xx;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class FT_Device {

    private static final int DEFAULT_TIMEOUT = 5000;

    private final Socket socket;
    private final OutputStream out;
    private final byte[] queue = new byte[1 << 20];
    private int head, size;

    FT_Device(Socket socket) throws IOException {
        this.socket = socket;
        this.out = socket.getOutputStream();
        final InputStream in = socket.getInputStream();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] b = new byte[4096];
                try {
                    for (int n; (n = in.read(b)) > 0; )
                        receive(b, n);
                } catch (IOException e) {
                    // the link is closed
                }
            }
        }, "FT_Device reader");
        reader.setDaemon(true);
        reader.start();
    }

    private synchronized void receive(byte[] b, int n) {
        for (int i = 0; i < n && size < queue.length; i++, size++)
            queue[(head + size) % queue.length] = b[i];
        notifyAll();
    }

    public int write(byte[] data) {
        return write(data, data.length);
    }

    public int write(byte[] data, int length) {
        try {
            out.write(data, 0, length);
            out.flush();
            return length;
        } catch (IOException e) {
            return -1;
        }
    }

    public int read(byte[] data) {
        return read(data, data.length);
    }

    public int read(byte[] data, int length) {
        return read(data, length, DEFAULT_TIMEOUT);
    }

    /** Waits until length bytes are queued or the timeout passes; returns how many were read. */
    public synchronized int read(byte[] data, int length, long timeout) {
        long end = System.currentTimeMillis() + timeout;
        try {
            for (long left = timeout; size < length && left > 0; left = end - System.currentTimeMillis())
                wait(left);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        int n = Math.min(size, length);
        for (int i = 0; i < n; i++)
            data[i] = queue[(head + i) % queue.length];
        head = (head + n) % queue.length;
        size -= n;
        return n;
    }

    public synchronized int getQueueStatus() {
        return size;
    }

    /** Bit 1 empties the receive queue; bit 2 (transmit) has nothing waiting here. */
    public synchronized boolean purge(byte flags) {
        if ((flags & 1) != 0)
            size = 0;
        return true;
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
