package com.altavia.chart2dandroid;

/**
 * A surface z = f(x, y), sampled to fill a contour dataset or a polysurface.
 */
public interface SurfaceFunction {
    double calcZValue(double x, double y);
}
