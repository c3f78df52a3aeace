package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 The Marker class is a graph object used for drawing marker symbols at a location in chart device space
 using one of various available marker symbol types.
 <p>
 Marker places a marker symbol at the location of the object.
 The markerType determines which kind of marker symbol gets drawn.
 The markerSize determines the marker size in pixels in the X and Y direction.

 @see GraphObj
 */

public class Marker extends GraphObj {
    // Marker type: vertical line, horizontal line, crosshairs, hollow square,
    // full horizontal and vertical lines, or crosshairs with a gap
    protected int markerType = 3;

    // Length of marker, in pixels, centered at the marker location
    protected double markerSize = 12.0;

    /**
     * Fraction of the user clip width and height left empty around the location by marker type 6;
     * 0.2 leaves a gap of one fifth of the plot area in each direction.
     */
    protected ChartDimension markerGap = new ChartDimension(.2, .2);

    public Marker() {
        super();
        // initDefaults already calls initChartMarker with the current chartObjScale, so a Marker
        // built this way has location (0, 0), type 3 and size 12.
        initDefaults();

    }

    /**
     * Constructs a new Marker with a PhysicalCoordinates scale.
     *
     * @param ptcs PhysicalCoordinates object to associate with this object
     */
    public Marker(PhysicalCoordinates ptcs) {
        super();
        // initDefaults sets the object type, clipping and line attributes; initChartMarker below
        // then overwrites the scale, location, type and size.
        initDefaults();
        double xlocation = 0.0;
        double ylocation = 0.0;
        markerType = 3;
        markerSize = 12;
        int npostype = 1;
        // Position type 1 is passed as the coordinate system of the location, the same value
        // initDefaults uses.
        initChartMarker(ptcs, markerType, xlocation, ylocation, markerSize,
                npostype);
    }

    /**
     * Constructs a Marker with a PhysicalCoordinates scale, marker type, x and y coordinates of location,
     * size of marker, and position type.
     *
     * @param ptcs      PhysicalCoordinates object to associate with this object
     * @param ntype     Type of marker
     * @param xlocation x coordinate of marker location
     * @param ylocation y coordinate of marker location
     * @param rsize     Size of marker
     * @param npostype  Location position type
     */

    public Marker(PhysicalCoordinates ptcs, int ntype, double xlocation,
                  double ylocation, double rsize, int npostype) {
        super();
        initDefaults();
        initChartMarker(ptcs, ntype, xlocation, ylocation, rsize, npostype);
    }

    // This method is called to perform error checking. Returns a non-zero
    // integer if there is a problem with the object.
    @Override
    public int errorCheck(int nerror) {
        return super.errorCheck(nerror);
    }

    private void initDefaults() {
        // These codes are read by other chart objects: MoveData treats only moveableType 2 as
        // draggable, so a Marker with moveableType 1 is never picked up by it.
        chartObjType = 1000;
        moveableType = 1;
        chartObjClipping = 2;
        // Markers are stroked only, never filled, so only the line attributes matter for drawing.
        chartObjAttributes.setLineAttributes(ChartColor.BLACK, 1.0, 0);
        double xlocation = 0.0;
        double ylocation = 0.0;
        int npostype = 1;
        double rsize = 12;
        int ntype = 3;
        initChartMarker(chartObjScale, ntype, xlocation, ylocation, rsize,
                npostype);
    }

    /**
     * Copies state of a Marker object to this object.
     *
     * @param source Object to copy into this object
     */

    public void copy(Marker source) {
        // A null source leaves this object unchanged.
        if (source != null) {
            super.copy(source);
            markerType = source.markerType;
            // markerGap is not copied, so a clone keeps the default 0.2 by 0.2 gap.
            markerSize = source.markerSize;
        }

    }

    /**
     * Creates a copy of a Marker
     *
     * @return a clone of this Marker object
     */
    @Override
    public Object clone() {
        // The no-argument constructor runs initDefaults first, and copy then replaces the
        // inherited state and the marker type and size.
        Marker result = new Marker();
        result.copy(this);
        return result;
    }

    /**
     * Initialize Marker properties
     *
     * @param ptcs      PhysicalCoordinates object to associate with this object
     * @param ntype     Type of marker
     * @param xlocation x coordinate of marker location
     * @param ylocation y coordinate of marker location
     * @param rsize     Size of marker
     * @param npostype  Location position type
     */
    void initChartMarker(PhysicalCoordinates ptcs, int ntype, double xlocation,
                         double ylocation, double rsize, int npostype) {
        // The scale must be set before the location so later coordinate conversions use this
        // scale.
        setChartObjScale(ptcs);
        setLocation(xlocation, ylocation);
        markerType = ntype;
        markerSize = rsize;
        positionType = npostype;
    }

    /**
     * Sets the type of Marker
     *
     * @param ntype the marker type to set.
     */
    public void setMarkerType(int ntype) {
        markerType = ntype;
    }

    /**
     * Gets marker type
     *
     * @return marker type property
     */
    public int getMarkerType() {
        return markerType;
    }

    /**
     * Sets the size of marker symbol
     *
     * @param rsize the size of mark.
     */
    public void setMarkerSize(double rsize) {
        markerSize = rsize;
    }

    /**
     * Gets marker size in pixels
     *
     * @return marker size property in pixels
     */
    public double getMarkerSize() {
        return markerSize;
    }

    // Plotting methods
    /**
     * Draw marker
     */
    void drawMarker(Path thePath) {
        double xlocation;
        double ylocation;
        double startx;
        double starty;
        double stopx;
        double stopy;
        int x;
        int y;
        ChartPoint2D vplocation;
        // Location converted to world coordinates (target system 1) so full-width and full-height
        // lines can span the scale's start and stop values.
        ChartPoint2D p1 = chartObjScale.convertCoord(1, getLocation(), positionType);
        xlocation = p1.getX();
        ylocation = p1.getY();
        startx = chartObjScale.getStartX();
        stopx = chartObjScale.getStopX();
        starty = chartObjScale.getStartY();
        stopy = chartObjScale.getStopY();

        // Set the attributes for this object
        chartObjScale.setCurrentAttributes(chartObjAttributes);

        int markersize;
        switch (markerType) {
            case 1: // vertical line
                chartObjScale.wLineAbs(thePath, xlocation, starty, xlocation, stopy);
                break;
            case 2: // horizontal line
                chartObjScale.wLineAbs(thePath, startx, ylocation, stopx, ylocation);
                break;
            case 3: // crosshairs
                // Draw marker
                vplocation = chartObjScale.convertCoord(0, p1, 1);
                // The cast binds to markerSize before the division, so a size of 13.7 becomes 13
                // and then a half-length of 6 pixels on each side.
                markersize = (int) markerSize / 2;
                x = (int) vplocation.getX();
                y = (int) vplocation.getY();
                // Device coordinates are truncated to whole pixels, so the arms are symmetric
                // about an integer point.
                chartObjScale.pLineAbs(thePath, (x - markersize), y, (x + markersize), y);
                chartObjScale.pLineAbs(thePath, x, (y - markersize), x, (y + markersize));
                break;
            case 4: // hollow square
                // Draw marker
                vplocation = chartObjScale.convertCoord(0, p1, 1);
                markersize = (int) markerSize / 2;
                x = (int) vplocation.getX();
                y = (int) vplocation.getY();
                // The square is closed by returning explicitly to the first corner rather than by
                // closing the path.
                chartObjScale.pMoveToAbs(thePath, (x - markersize), (y - markersize));
                chartObjScale.pLineToAbs(thePath, (x - markersize), (y + markersize));
                chartObjScale.pLineToAbs(thePath, (x + markersize), (y + markersize));
                chartObjScale.pLineToAbs(thePath, (x + markersize), (y - markersize));
                chartObjScale.pLineToAbs(thePath, (x - markersize), (y - markersize));
                break;
            case 5: // full vertical and horizontal lines
                // vertical line
                chartObjScale.wLineAbs(thePath, xlocation, starty, xlocation, stopy);

                // horizontal line
                chartObjScale.wLineAbs(thePath, startx, ylocation, stopx, ylocation);
                break;
            case 6: // crosshairs with a gap around the location

                // Gap in device units is the gap fraction times the clip size; with a 500 by 300
                // clip and the default 0.2, the gap is 100 by 60 pixels.
                ChartDimension markerdevdim = new ChartDimension(this.markerGap.getWidth() * chartObjScale.userClip.getWidth(), this.markerGap.getHeight() * chartObjScale.userClip.getHeight());

                ChartPoint2D pdev = chartObjScale.convertCoord(0, this.getLocation(), positionType);

                ChartRectangle2D plotdev = chartObjScale.userClip;

                // vertical line
                chartObjScale.pLineAbs(thePath, pdev.x, plotdev.position.y, pdev.x, pdev.y - markerdevdim.getHeight() / 2.0);
                // The explicit moveTo starts a new subpath so no stroke is drawn across the gap.
                thePath.moveTo((float) pdev.x, (float) (pdev.y + markerdevdim.getHeight() / 2.0));
                chartObjScale.pLineAbs(thePath, pdev.x, pdev.y + markerdevdim.getHeight() / 2.0, pdev.x, plotdev.getY2());

                // horizontal line
                thePath.moveTo((float) plotdev.position.x, (float) pdev.y);
                chartObjScale.pLineAbs(thePath, plotdev.position.x, pdev.y, pdev.x - markerdevdim.getWidth() / 2.0, pdev.y);

                thePath.moveTo((float) (pdev.x + markerdevdim.getWidth() / 2.0), (float) pdev.y);
                chartObjScale.pLineAbs(thePath, (float) (pdev.x + markerdevdim.getWidth() / 2.0), (float) pdev.y, (float) plotdev.getX2(), (float) pdev.y);
                break;
            default:
                break;

        }
    }

    // This method checks if the coordinate testpoint (in device coordinates)
    // intersects the GraphObj object and returns true if it is.
    @Override
    public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {
        // Hit test: builds a rectangle between the two ends of the marker and checks whether the
        // touch point falls inside it.
        ChartRectangle2D barRect = new ChartRectangle2D();
        boolean result = false;
        ChartPoint2D startp = new ChartPoint2D();
        ChartPoint2D stopp = new ChartPoint2D();

        // The test point is mapped back through the object's transform matrix before comparison.
        ChartPoint2D newtestpoint = convertFromTransformMatrix(testpoint);

        // Convert location to user coordinates
        ChartPoint2D p1 = chartObjScale.convertCoord(1, getLocation(), positionType);
        ChartPoint2D p2;
        // p2 must be a separate object because p1 and p2 are changed independently below.
        p2 = (ChartPoint2D) p1.clone();
        switch (markerType) {
            case 1: // vertical line
                p1.setY(chartObjScale.getStartY());
                p2.setY(chartObjScale.getStopY());
                break;
            case 2: // horizontal line
                p1.setX(chartObjScale.getStartX());
                p2.setX(chartObjScale.getStopX());
                break;
            // For other marker types p1 and p2 are the same point, so the rectangle has zero size
            // unless intersectionTestDistance widens it.
            default:
                break;
        }

        // Calculate bounding box for widget
        // in device coordinates

        chartObjScale.convertCoord(startp, 0, p1, 1);
        chartObjScale.convertCoord(stopp, 0, p2, 1);
        // Lines are widened by intersectionTestDistance across their thickness so a touch near a
        // one-pixel line still counts as a hit.
        if (markerType == 2) {
            startp.setLocation(startp.getX(), startp.getY()
                    + intersectionTestDistance);
            stopp.setLocation(stopp.getX(), stopp.getY()
                    - intersectionTestDistance);
        } else if (markerType == 1) {
            startp.setLocation(startp.getX() + intersectionTestDistance,
                    startp.getY());
            stopp.setLocation(stopp.getX() - intersectionTestDistance,
                    stopp.getY());
        }

        barRect.setFrameFromDiagonal(startp, stopp);

        // Normalize the rectangle
        barRect.normalizeHW();

        // Coordinates are truncated to int before the containment test.
        if (barRect.contains((int) newtestpoint.getX(), (int) newtestpoint.getY())) {
            result = true;
        }
        return (result);
    }

    /**
     * Draw Marker displays a Marker symbol at the location of the object
     *
     * @param g2 Canvas to draw into
     */

    @Override
    public void draw(Canvas g2) {
        // Error check the object
        if (errorCheck(0) != 0)
            return;

        // Set the clipping and attributes
        prePlot(g2);

        // Draw the GraphObj using the basic shape object
        drawMarker(this.thePath);

        // The bounding box is rebuilt from the path on every draw, so it matches the last drawn
        // marker.
        boundingBox.reset();
        boundingBox.addPath(thePath);
        // Draw the shape
        if (getChartObjEnable() == 1) {
            // The path is still built and the bounding box updated when the object is disabled;
            // only the stroke is skipped.
            g2.drawPath(thePath, chartObjAttributes.simpleStroke);
        }
    }

    public ChartDimension getMarkerGap() {
        return markerGap;
    }

    public void setMarkerGap(ChartDimension markerGap) {
        this.markerGap = markerGap;
    }

} // end of class Marker
