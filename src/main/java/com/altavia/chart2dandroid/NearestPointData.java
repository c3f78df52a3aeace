package com.altavia.chart2dandroid;

/**
 * The result of a nearest-point search: the point searched from, the nearest point found, its
 * group and point indices, its distance, and whether anything was found.
 */
public class NearestPointData {

    public ChartPoint2D actualPoint = new ChartPoint2D();
    public ChartPoint2D nearestPoint = new ChartPoint2D();
    /**
     * -1 indices, the largest distance and false mean that nothing has been found; any real
     * distance is smaller.
     */
    public int nearestGroupIndex = -1;
    public int nearestPointIndex = -1;
    public double nearestPointMinDistance = Double.MAX_VALUE;
    public boolean nearestPointValid = false;

    public NearestPointData() {
    }

    public void copy(NearestPointData source) {
        if (source == null)
            return;
        // Only the coordinates are copied into this object's own points, so the two objects share
        // no point.
        actualPoint.setLocation(source.actualPoint.getX(), source.actualPoint.getY());
        nearestPoint.setLocation(source.nearestPoint.getX(), source.nearestPoint.getY());
        nearestGroupIndex = source.nearestGroupIndex;
        nearestPointIndex = source.nearestPointIndex;
        nearestPointMinDistance = source.nearestPointMinDistance;
        nearestPointValid = source.nearestPointValid;
    }
}
