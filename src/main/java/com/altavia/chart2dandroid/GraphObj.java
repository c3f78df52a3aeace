/*
 * Base for chart objects that are placed in a coordinate system and drawn on a Canvas. Each object
 * holds a location, the coordinate type that location is in, a reference to a PhysicalCoordinates
 * scale, and drawing attributes. prePlot prepares the scale and resets the device-space path
 * before drawing. defaultcheckIntersection offers a hit test that compares a small square around
 * the touch point with the boundingBox path. Subclasses supply clone, draw and checkIntersection.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.GregorianCalendar;
import java.util.Vector;

public abstract class GraphObj extends ChartObj {

    /**
     * Static, so every object that never calls setChartObjScale shares this one
     * CartesianCoordinates instance, and changes to it affect all of them.
     */
    protected static PhysicalCoordinates defaultChartObjScale = new CartesianCoordinates();
    protected static ChartFont defaultChartFont = new ChartFont("sans", Typeface.NORMAL, 14.0);
    protected ChartView chartObjComponent = null;
    protected PhysicalCoordinates chartObjScale =
            defaultChartObjScale; // reference to the physical
    // coordinate system of the chart
    protected int chartObjEnable = 1; // 1 if chartobj enabled
    protected int chartObjClipping = 1;
    protected int moveableType = 0;
    // 0 = fixed position
    protected boolean updateFlag = false; // flag to tell if chart successfully initialized
    protected int positionType = 1;
    // 1-world, 2-device
    public ChartPoint2D location =
            new ChartPoint2D(); // position of chartobj; position is coordinates of upper
    // left hand corner of rect in earth units which are the physical
    // coordinates (same as world under default conditions)
    protected ChartAttribute chartObjAttributes = new ChartAttribute(); // Drawing attributes
    // used for rendering DrawingObjects
    protected Path thePath = null; // When the draw() function is called, the vector shape of the graphic object mapped to device coordinates
    protected Path boundingBox = new Path(); // Bounding box of the graphic object in device coordinates
    protected double intersectionTestDistance = 15; // Area tolerance around controlpoint for interactive object picking
    protected int zOrder =
            50;
    // 1-99 drawing order where 0 is on bottom of drawing order, and 100 is on top of drawing order
    protected double resizeMultiplier = 1.0; // changes size of fonts and line widths on screen
    protected boolean compositeGraphObj = false; // Are the graphic objects used to create this object independently moveable

    /**
     * A null argument is ignored. The component and scale are shared by reference, while location
     * and attributes are cloned, so moving or restyling the copy leaves the source alone. thePath,
     * boundingBox and compositeGraphObj are not copied.
     */
    public void copy(GraphObj a) {
        if (a != null) {
            super.copy(a);
            chartObjComponent = a.chartObjComponent;
            chartObjScale = a.chartObjScale;
            chartObjEnable = a.chartObjEnable;
            chartObjClipping = a.chartObjClipping;
            moveableType = a.moveableType;
            zOrder = a.zOrder;
            positionType = a.positionType;
            updateFlag = a.updateFlag;
            intersectionTestDistance = a.intersectionTestDistance;
            resizeMultiplier = a.resizeMultiplier;
            if (a.location != null) {
                location = (ChartPoint2D) a.location.clone();
            }
            if (a.chartObjAttributes != null) {
                chartObjAttributes = (ChartAttribute) a.chartObjAttributes.clone();
            }
            if (defaultChartFont != null) {
                defaultChartFont = defaultChartFont;
            }
        }
    }

    /**
     * An incoming error code of 0 becomes 20 when no scale is set. Any non-zero code passes
     * through unchanged, and the final result comes from the superclass check.
     */
    public int errorCheck(int nerror) {

        if (nerror == 0 && chartObjScale == null) {
            nerror = 20;
        }

        return super.errorCheck(nerror);

    }

    public void setLocation(double x, double y) {
        location.setLocation(x, y);
    }

    public void setLocation(ChartPoint2D xy) {
        location.setLocation(xy);
    }

    public ChartPoint2D getLocation() {

        // Returns a new point, so changing the result does not move the object.
        return new ChartPoint2D(location.getX(), location.getY());

    }

    /**
     * Only relabels the coordinate type and stores xy as given. No conversion from the old
     * position type takes place.
     */
    public void setLocation(ChartPoint2D xy, int npositiontype) {

        positionType = npositiontype;
        setLocation(xy);

    }

    public void setLocation(double x, double y, int npositiontype) {
        positionType = npositiontype;
        setLocation(x, y);

    }

    /**
     * Converts the stored location from its own positionType into the requested type through the
     * object's scale. The stored location is left unchanged.
     */
    public ChartPoint2D getLocation(int npositiontype) {

        return chartObjScale.convertCoord(npositiontype, location, positionType);

    }

    /**
     * The x coordinate is stored as the calendar's time in milliseconds, so the object's x axis
     * must be a time scale in milliseconds.
     */
    public void setLocation(GregorianCalendar xdate, double y) {

        double x = ChartCalendar.getCalendarMsecs(xdate);
        location.setLocation(x, y);

    }

    /**
     * Writes the stored x back into xdate as a side effect, and returns only y.
     */
    public double getLocation(GregorianCalendar xdate) {

        ChartCalendar.setCalendarMsecs(xdate, (long) location.getX());
        return location.getY();
    }

    /**
     * dx and dy are added in whatever units positionType currently uses.
     */
    public void moveRel(double dx, double dy) {

        double x = location.getX();
        double y = location.getY();
        location.setLocation(x + dx, y + dy);

    }

    public int getPositionType() {

        return positionType;

    }

    public void setPositionType(int posmode) {
        positionType = posmode;
    }

    public int getMoveableType() {
        return moveableType;

    }

    public void setChartObjComponent(ChartView component) {
        chartObjComponent = component;
    }

    public ChartView getChartObjComponent() {
        return chartObjComponent;
    }

    public void setChartObjScale(PhysicalCoordinates transform) {
        chartObjScale = transform;
    }

    public PhysicalCoordinates getChartObjScale() {
        return chartObjScale;
    }

    public void setChartObjEnable(int benable) {
        chartObjEnable = benable;
    }

    public int getChartObjEnable() {
        return chartObjEnable;
    }

    public void setChartObjClipping(int clipping) {
        chartObjClipping = clipping;
    }

    public int getChartObjClipping() {
        return chartObjClipping;
    }

    public void setUpdateFlag(boolean bupdate) {
        updateFlag = bupdate;
    }

    public boolean getUpdateFlag() {
        return updateFlag;
    }

    /**
     * setColor and setLineColor both set the same primary colour.
     */
    public void setColor(ChartColor rgbcolor) {
        chartObjAttributes.setColor(rgbcolor);
    }

    public ChartColor getColor() {
        return chartObjAttributes.getPrimaryColor();
    }

    public void setLineColor(ChartColor rgbcolor) {
        chartObjAttributes.setColor(rgbcolor);
    }

    public ChartColor getLineColor() {
        return chartObjAttributes.getPrimaryColor();
    }

    public void setLineWidth(double linewidth) {

        chartObjAttributes.setLineWidth(linewidth);

    }

    public double getLineWidth() {
        return chartObjAttributes.getLineWidth();

    }

    public void setLineStyle(int linestyle) {
        chartObjAttributes.setLineStyle(linestyle);

    }

    public int getLineStyle() {
        return chartObjAttributes.getLineStyle();
    }

    /**
     * Copies into the existing attribute object instead of replacing it, so references obtained
     * from getChartObjAttributes see the new values.
     */
    public void setChartObjAttributes(ChartAttribute attr) {
        chartObjAttributes.copy(attr);
    }

    public void setZOrder(int zorder) {
        zOrder = zorder;
    }

    public int getZOrder() {
        return zOrder;
    }

    public ChartAttribute getChartObjAttributes() {
        return chartObjAttributes;
    }

    public static void setDefaultChartFont(ChartFont tfont) {
        defaultChartFont = tfont;
    }

    public static ChartFont getDefaultChartFont() {
        return defaultChartFont;
    }

    /**
     * Uses the exact bounds of boundingBox. Until a subclass fills that path, the result is an
     * empty rectangle.
     */
    public ChartRectangle2D getBoundingBox() {

        RectF r = new RectF();
        boundingBox.computeBounds(r, true);

        ChartRectangle2D result = new ChartRectangle2D(r);
        return result;
    }

    public void setIntersectionTestDistance(double intersectiontestdistance) {
        intersectionTestDistance = intersectiontestdistance;
    }

    public double getIntersectionTestDistance() {
        return intersectionTestDistance;
    }

    /**
     * Without a component, a clone of the point is returned unchanged. Otherwise the component's
     * inverse mapping decides the result.
     */
    public ChartPoint2D convertFromTransformMatrix(ChartPoint2D testpoint) {

        ChartPoint2D result = (ChartPoint2D) testpoint.clone();
        if (chartObjComponent != null) {
            result = chartObjComponent.convertFromTransformMatrix(testpoint);
        }
        return result;

    }

    /**
     * The cast binds before the division, so the half-width is an integer. With the default
     * distance of 15, half is 7, and a touch at (100,200) becomes the square from (93,193) with
     * sides of 15. A hit means that square intersects the bounding box.
     */
    public boolean defaultcheckIntersection(ChartPoint2D testpoint, NearestPointData np) {

        ChartPoint2D newtestpoint = convertFromTransformMatrix(testpoint);

        ChartRectangle2D hitRect =
                new ChartRectangle2D(
                        (int) newtestpoint.getX() - (int) intersectionTestDistance / 2,
                        (int) newtestpoint.getY() - (int) intersectionTestDistance / 2,
                        (int) intersectionTestDistance,
                        (int) intersectionTestDistance);
        ChartRectangle2D objectArea = getBoundingBox();
        boolean result = (objectArea != null && objectArea.intersectsWith(hitRect));

        return result;
    }

    /**
     * The value is also passed to ChartAttribute's static setter, not only stored in this object.
     */
    public void setResizeMultiplier(double multiplier) {
        resizeMultiplier = multiplier;
        ChartAttribute.setResizeMultiplier(
                resizeMultiplier); // Changes rendered size of the line widths and text when resized
    }

    public double getResizeMultiplier() {
        return resizeMultiplier;
    }

    public abstract Object clone();

    public abstract void draw(Canvas g2);

    public abstract boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np);

    /**
     * Aspect-ratio correction runs before chartTransform, so the transform applied to g2 reflects
     * the corrected scale. thePath is replaced with an empty Path on every call, so each drawing
     * pass builds its device-space shape from scratch. The clipping and current attributes are
     * then set on the shared scale.
     */
    public void prePlot(Canvas g2) {

        if (chartObjScale.autoAspectRatioCorrection) {
            chartObjScale.forceApectRatioToOne(0);
        }
        thePath = new Path();

        chartObjScale.chartTransform(g2);
        chartObjScale.setClippingArea(chartObjClipping);
        chartObjScale.setCurrentAttributes(chartObjAttributes);
    }

    public void addInternalObjects() {
    }

    // Are the graphic objects used to create this object independently movable
    public boolean getCompositeGraphObj() {

        return compositeGraphObj;
    }

    public void setCompositeGraphObj(boolean value) {

        compositeGraphObj = value;

    }


}  // End of GraphObj.java
