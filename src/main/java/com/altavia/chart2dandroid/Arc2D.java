/*
 * Arc2D keeps an arc as a center point, a radius and start, sweep and stop angles in degrees,
 * together with a square frame around that center, and turns them into an Android Path whose shape
 * depends on arcType. Constructors, setArc and setFrame derive the center and radius from a
 * rectangle or a point and refresh the path right away. The angle setters update only the angle
 * fields, so getArcPath must be called afterwards to rebuild the path. contains and the start and
 * end point helpers all read the same stored center, radius and angles.
 */
package com.altavia.chart2dandroid;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * An Arc object.
 */
public class Arc2D extends ChartRectangle2D {

    /**
     * Center of the arc; getStartPoint, getEndPoint and PIE paths measure from here.
     */
    ChartPoint2D location = new ChartPoint2D();
    double arcRadius = 1.0;
    double startAngle = 0.0;
    double stopAngle = 45.0;
    /**
     * Kept equal to stopAngle minus startAngle by every setter and constructor that changes either
     * value.
     */
    double sweepAngle = 45.0;
    int arcType;
    /**
     * Rebuilt as a new Path by updateArcPath, so callers of an earlier path keep the old shape.
     */
    Path arcPath = new Path();
    // Bounds type constants
    public static final int OPEN = 0;

    public static final int ARC = 0;
    public static final int CHORD = 1;
    public static final int PIE = 2;
    public static final int CIRCLE = 3;

    /**
     * Leaves the frame, center and path at their field defaults and builds no path until one is
     * requested.
     */
    public Arc2D() {
        arcType = ARC;
    }

    public Arc2D(double x, double y, double r) {
        super();
        RectF arcrect = new RectF((float) (x - r), (float) (y - r),
                (float) (x + r), (float) (y + r));
        setFrame(arcrect);
        arcRadius = r;
        startAngle = 0.0;
        // The full-circle constructor sets a 360 degree sweep and the center location.
        location.setLocation(x, y);
        // A full 360 degree sweep with type CIRCLE makes updateArcPath draw the whole circle and
        // ignore the angles.
        sweepAngle = 360.0;
        stopAngle = 360.0;
        arcType = CIRCLE;
        updateArcPath();
    }

    public Arc2D(double x, double y, double r,
                 double start, double length, int type) {
        super();
        RectF arcrect = new RectF((float) (x - r), (float) (y - r),
                (float) (x + r), (float) (y + r));
        setFrame(arcrect);
        location.setLocation(x, y);
        arcRadius = r;
        startAngle = start;
        sweepAngle = length;
        // Example: start 30 and length 60 give stopAngle 90, the end point used by CHORD.
        stopAngle = startAngle + sweepAngle;
        arcType = type;
        updateArcPath();
    }

    public Arc2D(ChartPoint2D p, double r,
                 double start, double length, int type) {
        super();
        double x = p.x;
        double y = p.y;
        RectF arcrect = new RectF((float) (x - r), (float) (y - r),
                (float) (x + r), (float) (y + r));
        setFrame(arcrect);
        location.setLocation(x, y);
        arcRadius = r;
        startAngle = start;
        sweepAngle = length;
        stopAngle = startAngle + sweepAngle;
        arcType = type;
        updateArcPath();
    }

    public Arc2D(ChartRectangle2D rect, double start, double angle, int type) {
        super();
        setArc(rect, start, angle, type);
    }

    public void copy(Arc2D src) {
        if (src != null) {
            super.copy(src);
            location.setLocation(src.location.x, src.location.y);
            arcRadius = src.arcRadius;
            startAngle = src.startAngle;
            stopAngle = src.stopAngle;
            sweepAngle = src.sweepAngle;
            arcType = src.arcType;
            arcPath = new Path(src.arcPath);
        }
    }

    public Object clone() {
        Arc2D newobj = new Arc2D();
        newobj.copy(this);
        return newobj;
    }

    public void setArc(ChartRectangle2D rect, double start, double angle, int type) {
        // Only the rectangle's width sets the radius, so a non-square rectangle yields a circle of
        // half its width centered in it.
        double x = rect.position.x + rect.width / 2;
        double y = rect.position.y + rect.height / 2;
        double r = rect.width / 2;

        RectF arcrect = new RectF((float) (x - r), (float) (y - r),
                (float) (x + r), (float) (y + r));
        setFrame(arcrect);
        location.setLocation(x, y);
        arcRadius = r;
        startAngle = start;
        sweepAngle = angle;
        stopAngle = startAngle + sweepAngle;
        arcType = type;
        updateArcPath();
    }

    public boolean contains(double x, double y) {
        // The region clipped to the frame turns the path into whole pixels, and the test point is
        // truncated to int, so points near the edge can fall either way.
        Region clipr = new Region(getRect());
        Region r = new Region();
        r.setPath(this.arcPath, clipr);
        return r.contains((int) x, (int) y);
    }

    public ChartPoint2D getStartPoint() {
        ChartPoint2D result = new ChartPoint2D();
        // Angles run counterclockwise on screen: y is subtracted because screen y grows downward.
        // Example: start 0 gives (cx + r, cy), start 90 gives (cx, cy - r).
        double x = location.x + arcRadius * Math.cos(ChartSupport.toRadians(startAngle));
        double y = location.y - arcRadius * Math.sin(ChartSupport.toRadians(startAngle));
        result.setLocation(x, y);
        return result;
    }

    public ChartPoint2D getEndPoint() {
        ChartPoint2D result = new ChartPoint2D();
        double x = location.x + arcRadius * Math.cos(ChartSupport.toRadians(stopAngle));
        double y = location.y - arcRadius * Math.sin(ChartSupport.toRadians(stopAngle));
        result.setLocation(x, y);
        return result;
    }

    public double getCenterX() {
        return location.x;
    }

    public double getCenterY() {
        return location.y;
    }

    public double getAngleExtent() {
        return sweepAngle;
    }

    public double getAngleStart() {
        return startAngle;
    }

    public void setFrame(ChartRectangle2D arcrect) {
        arcrect.getRectF();
        super.setFrame(arcrect);
        // Like setArc, the center is the rectangle's midpoint and the radius is half its width.
        location.setLocation(arcrect.position.x + arcrect.width / 2,
                arcrect.position.y + arcrect.height / 2);
        arcRadius = arcrect.width / 2;
        updateArcPath();
    }

    public void setAngleStart(double start) {
        // Changing the start keeps the sweep and moves stopAngle with it; the path is rebuilt
        // when it is next requested.
        startAngle = start;
        stopAngle = startAngle + sweepAngle;
    }

    /**
     * As with setAngleStart, the path is not rebuilt here; getArcPath does that.
     */
    public void setAngleExtent(double extent) {
        sweepAngle = extent;
        stopAngle = startAngle + sweepAngle;
    }

    public void setArcType(int type) {
        this.arcType = type;
    }

    public Path getArcPath() {
        return updateArcPath();
    }

    public Path updateArcPath() {
        arcPath = new Path();
        switch (this.arcType) {
            case ARC:
                if (Math.abs(sweepAngle) <= 359.5) {
                    // Android arcTo measures angles clockwise, so both angles are negated to keep
                    // the counterclockwise convention of getStartPoint. Example: start 30, sweep
                    // 60 becomes arcTo(-30, -60).
                    arcPath.arcTo(getRectF(), (float) (-startAngle), (float) (-sweepAngle));
                    break;
                } else {
                    arcPath.addCircle((float) (getX1() + getWidth() / 2.0), (float) (getY1() + getHeight() / 2.0),
                            (float) getWidth() / 2.0f, Path.Direction.CW);
                    break;
                }
            case CHORD:
                // CHORD draws only the straight segment between the start and end points, with no
                // curved part.
                arcPath.moveTo((float) getStartPoint().x, (float) getStartPoint().y);
                arcPath.lineTo((float) getEndPoint().x, (float) getEndPoint().y);
                break;
            case PIE:
                // PIE starts at the center, and close() adds the line from the arc's end back to
                // the center.
                arcPath.moveTo((float) (location.x), (float) (location.y));
                arcPath.arcTo(getRectF(), (float) (-startAngle), (float) (-sweepAngle));
                arcPath.close();
                break;
            case CIRCLE:
                arcPath.addCircle((float) (getX1() + getWidth() / 2.0), (float) (getY1() + getHeight() / 2.0),
                        (float) getWidth() / 2.0f, Path.Direction.CW);
                break;
        }
        return arcPath;
    }
}
