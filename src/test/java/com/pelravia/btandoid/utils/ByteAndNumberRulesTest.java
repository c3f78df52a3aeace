/*
 * Checks that Transcrypt reads little-endian values at a moving offset, giving 0 past the end, and
 * that FormatDouble rounds and parses numbers, with Double.MAX_VALUE for bad text.
 */
package com.pelravia.btandoid.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The little-endian reads and number texts that the downloads and the export rest on. */
public class ByteAndNumberRulesTest {

    @Test
    public void transcryptReadsLittleEndianAtTheOffsetAndZeroPastTheEnd() {
        // Bytes 01 02 00 00 read as 1 + 2·256 = 513; 00 00 80 3F is the float 1.0; FE FF is the
        // short -2.
        byte[] b = {1, 2, 0, 0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                0, 0, (byte) 0x80, 0x3F, (byte) 0xFE, (byte) 0xFF};
        Transcrypt t = new Transcrypt(b);
        assertEquals(513, t.GetInt());
        assertEquals(-1, t.GetInt());
        assertEquals(1.0f, t.GetFloat(), 0f);
        assertEquals(-2, t.GetShort());
        assertEquals(0, t.GetShort());

        t.Offset = 0;
        assertEquals(513, t.GetUInt());
        assertEquals(4, t.Offset);
        t.Offset = 8;
        assertEquals(1.0f, t.GetFloat(), 0f);
        t.Offset = 12;
        // Only two bytes remain from offset 12, so the int reads as 0 and the offset stays at 12.
        assertEquals(0, t.GetInt());
        assertEquals(12, t.Offset);
    }

    @Test
    public void formatDoubleWritesUsDecimalsAndFallsBackOnText() {
        assertEquals("1234.57", FormatDouble.String(2, 1234.567));
        assertEquals("1234568", FormatDouble.String(0, 1234567.89));
        assertEquals(2.5, FormatDouble.Double("2.5"), 0);
        assertEquals(Double.MAX_VALUE, FormatDouble.Double("abc"), 0);
    }
}
