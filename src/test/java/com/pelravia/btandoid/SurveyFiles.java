package com.pelravia.btandoid;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Writes survey download files in the unit's record layout for the tests. */
class SurveyFiles {

    /** One record: array code, A, B, M, N as (x, y, z), rho, M, Vp, In, Dev. */
    static byte[] record(int page, int array, float[][] abmn, float rho, float m, float vp, float in, float dev, boolean badChecksum) {
        // Data block of 260 bytes, the size that write puts in the file header.
        ByteBuffer data = ByteBuffer.allocate(260).order(ByteOrder.LITTLE_ENDIAN);
        data.putInt(8, array);
        for (int e = 0; e < 4; e++)
            for (int c = 0; c < 3; c++)
                data.putFloat(72 + 12 * e + 4 * c, abmn[e][c]);
        data.putFloat(132, rho).putFloat(136, dev).putFloat(168, vp).putFloat(172, in).putFloat(176, m);
        // The checksum is the unsigned byte sum of the data block, at most 260 × 255 = 66300, so
        // an int cannot overflow.
        int sum = 0;
        for (byte b : data.array())
            sum += b & 0xFF;
        // 284 bytes = page 4 + 1000×page 4 + name 12 + data 260 + checksum 4.
        ByteBuffer r = ByteBuffer.allocate(284).order(ByteOrder.LITTLE_ENDIAN);
        r.putInt(page).putInt(1000 * page);
        // "P" and 11 digits make 12 bytes, e.g. P00000000002 for page 2.
        r.put(String.format("P%011d", page).getBytes());
        r.put(data.array()).putInt(badChecksum ? sum + 1 : sum);
        return r.array();
    }

    /** A record of a dipole-dipole line at x positions a, b, m, n. */
    static byte[] line(int page, float a, float b, float m, float n, float rho, float mpp, float vp, float in, float dev) {
        return record(page, 1, new float[][]{{a, 0, 0}, {b, 0, 0}, {m, 0, 0}, {n, 0, 0}}, rho, mpp, vp, in, dev, false);
    }

    static File write(File file, byte[]... records) throws IOException {
        // Creates the Syscal folder when it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Header: the value 3, then the 260-byte data size of each record.
            ByteBuffer head = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(3).putInt(260);
            out.write(head.array());
            for (byte[] r : records)
                out.write(r);
        }
        return file;
    }
}
