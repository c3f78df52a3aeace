package com.altavia.chart2dandroid;

/**
 * One row of a group dataset: an x value and the y value of each group.
 */
public class GroupPoint2D {

    private double x;
    private double[] y;

    public GroupPoint2D(double x, double[] y) {
        this.x = x;
        // The array is kept as given, so later changes to it show through getY.
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double[] getY() {
        return y;
    }
}
