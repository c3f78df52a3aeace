package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * <p/>
 * LineGapPlot is a 2D chart object that uses the x-values and 2 y-values of each point
 * in a GroupDataset to draw two lines, or to fill the gap between them.
 * <p/>
 * Usage:<BR>
 * LineGapPlot plot = new LineGapPlot();<BR>
 * Assign interface class elements directly or use function interface<BR>
 */
public class LineGapPlot extends GroupPlot {

    /**
     * Method to check whether PhysicalCoordinates objects are setup
     * correctly and there are no conflicts.
     *
     * @param nerror the input error
     * @return the updated error
     */
    public int errorCheck(int nerror) {
        return super.errorCheck(nerror);
    }

    private void initDefaults() {
        chartObjType = 31;
        chartObjClipping = 2;
        moveableType = 2;
    }

    public void copy(LineGapPlot source) {
        if (source != null) {
            super.copy(source);

        }
    }

    @Override
    public Object clone() {
        LineGapPlot result = new LineGapPlot();
        result.copy(this);
        return result;
    }

    /**
     * Create LineGapPlot object with default initial attributes and
     * PhysicalCoordinates transformation.
     */
    public LineGapPlot() {
        initDefaults();
    }

    /**
     * Create LineGapPlot object with default initial attributes and
     * PhysicalCoordinates transformation.
     *
     * @param transform the initial transformation value
     */
    public LineGapPlot(PhysicalCoordinates transform) {
        initDefaults();
        setChartObjScale(transform);
    }

    /**
     * LineGapPlot constructor.
     *
     * @param transform     the initial transformation value
     * @param dataset       GroupDataset for the plot
     * @param attrib ChartAttributes for the intial attributes given to the LineGapPlot
     */
    public LineGapPlot(PhysicalCoordinates transform, GroupDataset dataset, ChartAttribute attrib) {
        initDefaults();
        setChartObjScale(transform);
        initLineGapPlot(dataset, attrib);
    }

    /**
     * @param dataset       GroupDataset for the plot
     * @param attrib ChartAttributes for the initial attributes given to the LineGapPlot
     */
    public void initLineGapPlot(GroupDataset dataset, ChartAttribute attrib) {
        setDataset(dataset);
        chartObjAttributes.copy(attrib);
    }


    private void drawLineGapPlot(Canvas g2, Path path) {

        // The offset argument is not read back; the offset of the clipped subset is taken from
        // groupDataset.fastClipOffset instead, so indexes into the full dataset stay correct.
        Integer fastclipoffset = new Integer(0);
        // coordinateSwap is set before the clip call, so even the first draw clips along the
        // axis that the x values lie on.
        if (barOrient == 0) coordinateSwap = true;

        displayDataset = groupDataset.getFastClipDataset("", chartObjScale, fastClipMode,
                coordinateSwap ? 1 : 0, fastclipoffset);
        fastClipOffset = groupDataset.fastClipOffset;

        DoubleArray xdata = displayDataset.getXDataObj();
        DoubleArray2D ydata = displayDataset.getYDataObj();
        int nnumpnts = displayDataset.getNumberDatapoints();

        // Attributes must be applied to the scale before any segment is drawn, because the outline
        // branch does not set them per segment.
        chartObjScale.setCurrentAttributes(chartObjAttributes);

        // just draw the outlines
        if (!chartObjAttributes.getFillFlag() & (!segmentColorMode)) {
            path.reset();

            // With fewer than two points the loop never runs and nothing is drawn.
            for (int i = 0; i < nnumpnts - 1; i++) {
                if (displayDataset.checkValidGroupData(chartObjScale, i) &&
                        displayDataset.checkValidGroupData(chartObjScale, i + 1)) {
                    // dodraw true strokes each segment as it is added; appendpath true also
                    // collects it in the shared path.
                    chartObjScale.wLineAbs(g2, path, xdata.getElement(i), ydata.getElement(0, i), xdata.getElement(i + 1), ydata.getElement(0, i + 1), true, true);
                }
            }
            for (int i = 0; i < nnumpnts - 1; i++) {
                if (displayDataset.checkValidGroupData(chartObjScale, i) &&
                        displayDataset.checkValidGroupData(chartObjScale, i + 1)) {
                    chartObjScale.wLineAbs(g2, path, xdata.getElement(i), ydata.getElement(1, i), xdata.getElement(i + 1), ydata.getElement(1, i + 1), true, true);
                }
            }
        } else if (!chartObjAttributes.getFillFlag() & segmentColorMode) {  // draw the line segments one at a time, each with its own attributes

            for (int i = 0; i < nnumpnts - 1; i++) {
                if (displayDataset.checkValidGroupData(chartObjScale, i) &&
                        displayDataset.checkValidGroupData(chartObjScale, i + 1)) {
                    // The clipped index i is shifted by fastClipOffset so that segment attributes
                    // stay tied to the point in the full dataset.
                    segmentAttributesSet(fastClipOffset + i);
                    chartObjScale.wLineAbs(g2, path, xdata.getElement(i), ydata.getElement(0, i), xdata.getElement(i + 1), ydata.getElement(0, i + 1), true, false);
                }
            }
            for (int i = 0; i < nnumpnts - 1; i++) {
                if (displayDataset.checkValidGroupData(chartObjScale, i) &&
                        displayDataset.checkValidGroupData(chartObjScale, i + 1)) {
                    segmentAttributesSet(fastClipOffset + i);
                    chartObjScale.wLineAbs(g2, path, xdata.getElement(i), ydata.getElement(1, i), xdata.getElement(i + 1), ydata.getElement(1, i + 1), true, false);
                }
            }

        }
        //
        // This just fills in the gaps, with out outlines
        //
        else if (chartObjAttributes.getFillFlag()) {
            // Each filled cell is a closed quadrilateral. Five vertices are used so the fifth
            // repeats the first and closes the outline. For example, with x 1 and 2, row 0 at 3
            // and 4, and row 1 at 5 and 6, the vertices are (1,3) (2,4) (2,6) (1,5) (1,3).
            double xtemp[] = new double[5];
            double ytemp[] = new double[5];
            for (int i = 0; i < nnumpnts - 1; i++) {
                if (displayDataset.checkValidGroupData(chartObjScale, i) &&
                        displayDataset.checkValidGroupData(chartObjScale, i + 1)) {
                    if (stepMode == 0) {
                        // When barOrient is 0 the axes are exchanged: x values go into ytemp and y
                        // values into xtemp.
                        if (barOrient == 0) {
                            ytemp[0] = xdata.getElement(i);
                            xtemp[0] = ydata.getElement(0, i);
                            ytemp[1] = xdata.getElement(i + 1);
                            xtemp[1] = ydata.getElement(0, i + 1);
                            ytemp[2] = xdata.getElement(i + 1);
                            xtemp[2] = ydata.getElement(1, i + 1);
                            ytemp[3] = xdata.getElement(i);
                            xtemp[3] = ydata.getElement(1, i);
                            ytemp[4] = xdata.getElement(i);
                            xtemp[4] = ydata.getElement(0, i);

                        } else {
                            xtemp[0] = xdata.getElement(i);
                            ytemp[0] = ydata.getElement(0, i);
                            xtemp[1] = xdata.getElement(i + 1);
                            ytemp[1] = ydata.getElement(0, i + 1);
                            xtemp[2] = xdata.getElement(i + 1);
                            ytemp[2] = ydata.getElement(1, i + 1);
                            xtemp[3] = xdata.getElement(i);
                            ytemp[3] = ydata.getElement(1, i);
                            xtemp[4] = xdata.getElement(i);
                            ytemp[4] = ydata.getElement(0, i);
                        }
                        segmentAttributesSet(fastClipOffset + i);
                        chartObjScale.wPolyLineAbs(path, xtemp, ytemp, 5, stepMode);
                        chartObjScale.drawFillPath(g2, path);
                        // The path is reset after every cell so each quadrilateral is filled on
                        // its own.
                        path.reset();
                    } else if (stepMode == 1) {
                        // In step mode 1 both rows take their values from point i+1 across the
                        // whole interval, which gives a rectangle in place of a sloped band.
                        if (barOrient == 0) {
                            ytemp[0] = xdata.getElement(i);
                            xtemp[0] = ydata.getElement(0, i + 1);
                            ytemp[1] = xdata.getElement(i + 1);
                            xtemp[1] = ydata.getElement(0, i + 1);
                            ytemp[2] = xdata.getElement(i + 1);
                            xtemp[2] = ydata.getElement(1, i + 1);
                            ytemp[3] = xdata.getElement(i);
                            xtemp[3] = ydata.getElement(1, i + 1);
                            ytemp[4] = xdata.getElement(i);
                            xtemp[4] = ydata.getElement(0, i + 1);

                        } else {
                            xtemp[0] = xdata.getElement(i);
                            ytemp[0] = ydata.getElement(0, i + 1);
                            xtemp[1] = xdata.getElement(i + 1);
                            ytemp[1] = ydata.getElement(0, i + 1);
                            xtemp[2] = xdata.getElement(i + 1);
                            ytemp[2] = ydata.getElement(1, i + 1);
                            xtemp[3] = xdata.getElement(i);
                            ytemp[3] = ydata.getElement(1, i + 1);
                            xtemp[4] = xdata.getElement(i);
                            ytemp[4] = ydata.getElement(0, i + 1);
                        }

                        chartObjScale.wPolyLineAbs(path, xtemp, ytemp, 5, stepMode);
                        chartObjScale.drawFillPath(g2, path);
                        path.reset();
                    } else if (stepMode == 2) {
                        if (barOrient == 0) {
                            ytemp[0] = xdata.getElement(i);
                            xtemp[0] = ydata.getElement(0, i);
                            ytemp[1] = xdata.getElement(i + 1);
                            xtemp[1] = ydata.getElement(0, i);
                            ytemp[2] = xdata.getElement(i + 1);
                            xtemp[2] = ydata.getElement(1, i);
                            ytemp[3] = xdata.getElement(i);
                            xtemp[3] = ydata.getElement(1, i);
                            ytemp[4] = xdata.getElement(i);
                            xtemp[4] = ydata.getElement(0, i);

                        } else {
                            xtemp[0] = xdata.getElement(i);
                            ytemp[0] = ydata.getElement(0, i);
                            xtemp[1] = xdata.getElement(i + 1);
                            ytemp[1] = ydata.getElement(0, i);
                            xtemp[2] = xdata.getElement(i + 1);
                            ytemp[2] = ydata.getElement(1, i);
                            xtemp[3] = xdata.getElement(i);
                            ytemp[3] = ydata.getElement(1, i);
                            xtemp[4] = xdata.getElement(i);
                            ytemp[4] = ydata.getElement(0, i);
                        }

                        chartObjScale.wPolyLineAbs(path, xtemp, ytemp, 5, stepMode);
                        chartObjScale.drawFillPath(g2, path);
                        path.reset();
                    }


                }


            }
        }


    }


    /**
     * Check the validity of the data and draw the LineGapPlot on the graph
     *
     * @param g2 the graphics context
     */
    public void draw(Canvas g2) {
        // Nothing is drawn when the object is disabled or when errorCheck reports any error.
        if (getChartObjEnable() == 1 && errorCheck(0) == 0) {
            prePlot(g2);
            drawLineGapPlot(g2, thePath);
        }
    }

    /**
     * Compute intersection of point with visible points on LineGapPlot
     *
     * @param testpoint the test point
     * @param np        NearestPointData object used to return information if there is an intersection
     * @return true if the point intersects.
     */
    public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {

        // check if the test point intersects with the data points
        // with in the screen distance

        boolean result;
        ChartPoint2D newtestpoint;

        newtestpoint = this.convertFromTransformMatrix(testpoint);
        ChartPoint2D physcoord = chartObjScale.convertCoord(1, newtestpoint,
                0);


        result = false;

        // Mode 5 is passed on unchanged to calcNearestPoint.
        int nmode = 5;

        boolean bfound = calcNearestPoint(physcoord, nmode, np);
        if (bfound) {
            if (np.nearestPointMinDistance < intersectionTestDistance) {
                result = true;
                // The nearest index is relative to the clipped subset, so fastClipOffset is added
                // to map it back to the full dataset. This only happens on a hit.
                np.nearestPointIndex += fastClipOffset;
            }
        }
        return result;
    }

}
