/*
 * Wraps one color as an Android packed ARGB int. The component constructors clamp each value to
 * 0..255 and pack it with Color.argb. The getters shift and mask the components back out. Equality
 * and hashing compare only the packed int.
 */
package com.altavia.chart2dandroid;

import android.graphics.Color;

/**
 * A color held as one packed ARGB int, with the named colors the charts use. Components given
 * outside 0..255 are clamped.
 */
public class ChartColor {

    public static final ChartColor BLACK = new ChartColor(0, 0, 0);
    public static final ChartColor WHITE = new ChartColor(255, 255, 255);
    public static final ChartColor RED = new ChartColor(255, 0, 0);
    public static final ChartColor GREEN = new ChartColor(0, 128, 0);
    public static final ChartColor BLUE = new ChartColor(0, 0, 255);
    public static final ChartColor YELLOW = new ChartColor(255, 255, 0);
    public static final ChartColor ORANGE = new ChartColor(255, 165, 0);
    public static final ChartColor MAGENTA = new ChartColor(255, 0, 255);
    public static final ChartColor GRAY = new ChartColor(128, 128, 128);
    public static final ChartColor DARKGRAY = new ChartColor(169, 169, 169);
    public static final ChartColor LIGHTGRAY = new ChartColor(211, 211, 211);
    public static final ChartColor LIGHTGREEN = new ChartColor(144, 238, 144);
    public static final ChartColor LIGHTPINK = new ChartColor(255, 182, 193);
    public static final ChartColor LIGHTCYAN = new ChartColor(224, 255, 255);
    public static final ChartColor DARKSEAGREEN = new ChartColor(143, 188, 143);
    /** No color: fully transparent, and tested by identity where "not set" matters. */
    public static final ChartColor EmptyColor = new ChartColor(0, 0, 0, 0);

    /** The packed ARGB value, as android.graphics.Paint takes it. */
    public int theColor;

    /**
     * Takes an already packed value as is, without clamping; clone uses it to copy the exact bits.
     */
    public ChartColor(int argb) {
        theColor = argb;
    }

    public ChartColor(int r, int g, int b) {
        this(r, g, b, 255);
    }

    /**
     * For example (300, -5, 128) with alpha 255 clamps to 255, 0, 128 and packs to 0xFFFF0080.
     */
    public ChartColor(int r, int g, int b, int alpha) {
        theColor = Color.argb(clamp(alpha), clamp(r), clamp(g), clamp(b));
    }

    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }

    public int getColor() {
        return theColor;
    }

    /**
     * Red sits in bits 16..23, and the mask drops the alpha bits that the arithmetic shift carries
     * down, so 0xFFFF0080 gives 255.
     */
    public int getRed() {
        return (theColor >> 16) & 0xFF;
    }

    public int getGreen() {
        return (theColor >> 8) & 0xFF;
    }

    public int getBlue() {
        return theColor & 0xFF;
    }

    /**
     * The unsigned shift brings alpha down from bits 24..31 without sign extension.
     */
    public int getAlpha() {
        return (theColor >>> 24) & 0xFF;
    }

    public Object clone() {
        return new ChartColor(theColor);
    }

    /**
     * Two colors with the same packed value are equal, so a transparent black built here matches
     * EmptyColor; only an identity test tells them apart.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ChartColor && ((ChartColor) o).theColor == theColor;
    }

    @Override
    public int hashCode() {
        return theColor;
    }
}
