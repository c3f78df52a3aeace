/*
 * Holds a width and height as two public doubles, with no checks on sign or size; equality and
 * hashing both go by the two values.
 */
package com.altavia.chart2dandroid;

/**
 * A width and height pair, in whatever units the caller works in.
 */
public class ChartDimension {

    public double dimWidth = 0;
    public double dimHeight = 0;

    public ChartDimension() {
    }

    public ChartDimension(double width, double height) {
        setSize(width, height);
    }

    public double getWidth() {
        return dimWidth;
    }

    public double getHeight() {
        return dimHeight;
    }

    public void setWidth(double width) {
        dimWidth = width;
    }

    public void setHeight(double height) {
        dimHeight = height;
    }

    public void setSize(double width, double height) {
        dimWidth = width;
        dimHeight = height;
    }

    public Object clone() {
        return new ChartDimension(dimWidth, dimHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Compares with double ==, so a dimension holding NaN never equals anything, itself
        // included.
        return o instanceof ChartDimension && ((ChartDimension) o).dimWidth == dimWidth
                && ((ChartDimension) o).dimHeight == dimHeight;
    }

    @Override
    public int hashCode() {
        // Combines the two Double hashes as width times 31 plus height, so swapped sizes such as 2
        // by 3 and 3 by 2 do not simply hash alike.
        return Double.valueOf(dimWidth).hashCode() * 31 + Double.valueOf(dimHeight).hashCode();
    }

    public void setSize(ChartDimension source) {
        setSize(source.dimWidth, source.dimHeight);
    }
}
