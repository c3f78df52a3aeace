/*
 * Stand-in for the FTDI D2XX driver's device manager (a device driver that no registry serves).
 * It has only what the app calls: the device at index 0 is the acquisition unit's stand-in
 * listening on host:port over loopback; with nothing listening there is no device.
 */
package com.ftdi.j2xx;

import android.content.Context;

import java.io.IOException;
import java.net.Socket;

public class D2xxManager {

    public static String host = "127.0.0.1";
    public static int port = 29461;

    private static final D2xxManager instance = new D2xxManager();

    public static D2xxManager getInstance(Context context) {
        return instance;
    }

    /** The device at the index, opened; null when there is none. */
    public FT_Device openByIndex(Context context, int index) {
        if (index != 0)
            return null;
        try {
            return new FT_Device(new Socket(host, port));
        } catch (IOException e) {
            return null;
        }
    }
}
