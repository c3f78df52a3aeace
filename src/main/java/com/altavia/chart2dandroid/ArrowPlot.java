package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * The ArrowPlot is derived from GroupPlot.
 * <P>
 * The ArrowPlot draws a plot using arrows in a chart window.
 * ArrowPlot represents data points using arrow copies
 * transformed to specified anchor positions.
 *
 * @see GroupPlot
 */
public class ArrowPlot extends GroupPlot {
    // ------------------------------------------------------------------
    // Members
    // ------------------------------------------------------------------

    /**
     * Base Arrow object.
     */
    private Arrow baseArrow = new Arrow();

    // ------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------
    public ArrowPlot() {
        initDefaults();
    }

    /**
     * ArrowPlot constructor.
     */
    public ArrowPlot(PhysicalCoordinates currentTransform) {
        initDefaults();
        setChartObjScale(currentTransform);
    }

    /**
     * ArrowPlot constructor.
     */
    public ArrowPlot(PhysicalCoordinates currentTransform,
                     GroupDataset inDataset,
                     Arrow
                             basearrow,
                     ChartAttribute defaultAttribute) {
        initDefaults();
        setChartObjScale(currentTransform);
        initArrowPlot(inDataset, basearrow, defaultAttribute);
    }

    // ------------------------------------------------------------------
    // Error Handling
    // ------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    public int errorCheck(int error) {
        if (error == 0) {
            if (baseArrow == null) {
                // A missing base arrow gives error 700.
                error = 700;
            } else {
                error = baseArrow.errorCheck(error);
            }
        }
        return super.errorCheck(error);
    }

    private void initDefaults() {
        chartObjType = 30;
        chartObjClipping = 2;
        moveableType = 2;
    }

    /**
     * Copies the data members of an ArrowPlot.
     */
    public void copy(ArrowPlot src) {
        if (src != null) {
            super.copy(src);
            // The base arrow is cloned, so the copy does not share it with the source.
            baseArrow = (Arrow) src.baseArrow.clone();
        }
    }

    /**
     * Creates a copy of an ArrowPlot.
     */
    public Object clone() {
        ArrowPlot newobj = new ArrowPlot();
        newobj.copy(this);
        return newobj;
    }

    /**
     * Initializes an ArrowPlot from parameters.
     */
    public void initArrowPlot(GroupDataset
                                      inDataset,
                              Arrow
                                      basearrow,
                              ChartAttribute defaultAttribute) {
        setDataset(inDataset);

        if (basearrow != null) {
            baseArrow = (Arrow) basearrow.clone();
        } else {
            baseArrow = new Arrow();
        }

        chartObjAttributes.copy(defaultAttribute);
    }

/**
 * Calculate an arrow symbol.
 *
 * @param currentArrow Base arrow symbol.
 * @param x            X position of data point.
 * @param y            Y position of data point.
 * @param size         Arrow scale factor.
 * @param angle        Arrow rotation angle.
 * @return <code>ChartShape</code> => ChartShape representing arrow.
 */
	private ChartShape calcArrowShape(
			Arrow currentArrow,
			double x,
			double y,
			double size,
			double angle) {
		ChartShape result = new ChartShape(chartObjScale);

		// This sets the scale on the arrow passed in, so callers pass a working copy instead of
		// baseArrow.
		currentArrow.setArrowScaleFactor(size);
		result.setShapeObj(currentArrow.getArrowShape());
		result.setLocation(x, y);
		// The shape is placed by its location in position type 1, rotated by the data angle.
		result.setPositionType(1);
		result.setShapeCoordsType(0);
		result.setShapeRotation(angle);

		return (result);
	}

    /**
     * Draws a ArrowPlot.
     */
    private void drawArrowPlot(Canvas g2, Path thePath) {
        Arrow localarrow;
        DoubleArray xdata;
        DoubleArray2D ydata;

        double x1;
        double y1;
        double arrowsize;
        double arrowangle;
        int i;
        int nnumpnts;

        // A clone is scaled per point, which leaves the stored base arrow untouched.
        localarrow = (Arrow) baseArrow.clone();
        ChartShape localshape = new ChartShape(chartObjScale);

        // The full group dataset is drawn; checkIntersection later reads the displayDataset set
        // here.
        displayDataset = groupDataset;

        xdata = displayDataset.getXDataObj();
        ydata = displayDataset.getYDataObj();

        nnumpnts = displayDataset.getNumberDatapoints();

        chartObjScale.setCurrentAttributes(chartObjAttributes);

        for (i = 0; i < nnumpnts; i++) {
            if (displayDataset.checkValidGroupData(chartObjScale, i)) {
                // Group rows: 0 = y position, 1 = arrow size, 2 = arrow angle
                x1 = xdata.getElement(i);
                y1 = ydata.getElement(0, i);
                arrowsize = ydata.getElement(1, i);
                arrowangle = ydata.getElement(2, i);

                segmentAttributesSet(i);
                localshape = calcArrowShape(localarrow, x1, y1, arrowsize, arrowangle);
                localshape.setChartObjAttributes(chartObjScale.getCurrentAttributes());
                // Unlike the other plots, draw does not check the enable flag, so it is checked
                // per shape here.
                if (getChartObjEnable() == 1)
                    localshape.drawShape(g2, thePath);
                thePath.reset();
            }
        } // for
    } // drawArrowPlot

    /**
     * {@inheritDoc}
     */
    public void draw(Canvas g2) {
        int error = 0;

        error = errorCheck(0);
        if (error == 0) {
            prePlot(g2);

            drawArrowPlot(g2, thePath);
        }
    }

    /**
     * Sets the <code>baseArrow</code> member of an Arrow object.
     */
    public void setBaseArrow(Arrow basearrow) {
        baseArrow = (Arrow) basearrow.clone();
    }

    /**
     * Gets the <code>baseArrow</code> member of an Arrow object.
     */
    public Arrow getBaseArrow() {
        return ((Arrow) baseArrow.clone());
    }

    public boolean checkIntersection(ChartPoint2D testPoint, NearestPointData np) {
        Arrow localarrow;
        DoubleArray xdata;
        DoubleArray2D ydata;
        ChartPoint2D physcoord;

        double x1;
        double y1;
        double arrowsize;
        double arrowangle;

        int i;
        int nnumpnts;

        boolean result = false;

        // Hit testing uses a default Arrow, not baseArrow, so its sizes may differ from the drawn
        // arrows.
        localarrow = new Arrow();

        ChartShape localshape = new ChartShape();

        xdata = displayDataset.getXDataObj();
        ydata = displayDataset.getYDataObj();

        nnumpnts = displayDataset.getNumberDatapoints();
        physcoord = chartObjScale.convertCoord(1,
                testPoint,
                0);
        for (i = 0; i < nnumpnts; i++) {
            if (displayDataset.checkValidGroupData(chartObjScale, i)) {
                x1 = xdata.getElement(i);
                y1 = ydata.getElement(0, i);
                arrowsize = ydata.getElement(1, i);
                arrowangle = ydata.getElement(2, i);
                localshape = calcArrowShape(localarrow, x1, y1, arrowsize, arrowangle);
                ChartRectangle2D objectArea = new ChartRectangle2D(localshape.getBoundingBox());
                // The test point is checked against each arrow's bounding box, not its outline,
                // and the first hit wins.
                if (objectArea.contains((int) testPoint.getX(), (int) testPoint.getY())) {
                    result = true;
                    np.nearestPointValid = true;
                    // The reported point is the converted test point, not the data point, with
                    // distance set to 0.
                    np.nearestPoint.setLocation(physcoord);
                    np.nearestPointMinDistance = 0.0;
                    return (result);
                }
            } // if
        } // for
        return (result);
    } // checkIntersection(ChartPoint2D testPoint)

} // end of ArrowPlot
