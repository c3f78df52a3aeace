/*
 * Draws one line per group of a GroupDataset, all groups sharing the same x values. draw checks
 * the enable flag and errorCheck, runs prePlot, then drawMultiLinePlot, which takes a fast-clipped
 * view of the data and sets each group's segment attributes on the scale before drawing it. A
 * group with any invalid point, or every group when stepMode is 3, is drawn segment by segment
 * with gaps; otherwise shifted copies of its data go to wPolyLineAbs in one call.
 * checkIntersection maps indices found in the clipped data back to the full dataset.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

public class MultiLinePlot extends GroupPlot {

    public MultiLinePlot() {
        super();
        initDefaults();
    }

    public int errorCheck(int nerror) {
        return super.errorCheck(nerror);
    }

    private void initDefaults() {
        // Moveable type 2, so MoveObj.findObj, which requires type 1, does not pick this plot
        // while this value stands.
        moveableType = 2;
        chartObjType = 24;
        chartObjClipping = 2;
    }

    public void copy(MultiLinePlot source) {
        if (source == null) return;
        super.copy(source);
    }

    public Object clone() {
        MultiLinePlot result = new MultiLinePlot();
        result.copy(this);
        return result;
    }

    public MultiLinePlot(PhysicalCoordinates transform) {
        initDefaults();
        setChartObjScale(transform);
    }

    public MultiLinePlot(PhysicalCoordinates transform, GroupDataset dataset, ChartAttribute[] attribs) {
        super();
        initDefaults();
        setChartObjScale(transform);
        initMultiLinePlot(dataset, attribs);
    }

    public void initMultiLinePlot(GroupDataset dataset, ChartAttribute[] attribs) {
        setDataset(dataset);
        initSegmentAttributes(attribs, dataset);
    }

    private void drawMultiLinePlot(Canvas g2, Path path) {
        double x1, y1, x2 = 0, y2 = 0;
        int nnumpnts, nnumgroups;
        Integer fastclipoffset = new Integer(0);

        // With barOrient 0 the x array is drawn on the vertical axis, so the fast clip is asked
        // for swapped coordinates, passed as 1.
        if (barOrient == 0)
            coordinateSwap = true;

        displayDataset =
                groupDataset.getFastClipDataset("", chartObjScale, fastClipMode,
                        coordinateSwap ? 1 : 0, fastclipoffset);
        // Kept so checkIntersection can add it to indices found in the clipped data.
        fastClipOffset = groupDataset.fastClipOffset;
        DoubleArray xdataorig = displayDataset.getXDataObj();
        displayDataset.getXDataObj();
        DoubleArray xposdata = xdataorig;
        DoubleArray2D ygroupdata = displayDataset.getYDataObj();
        DoubleArray ydata = null;
        DoubleArray xdatashift;
        int j, i;

        ygroupdata.getRowObject(0);
        nnumpnts = displayDataset.getNumberDatapoints();
        nnumgroups = displayDataset.getNumberGroups();

        ChartAttribute attrib;
        int nstart;
        boolean containsInvalidData;

        for (j = 0; j < nnumgroups; j++) {

            attrib = getSegmentAttributes(j);
            chartObjScale.setCurrentAttributes(attrib);

            if (barOrient == 0) {
                nstart = displayDataset.getFirstValidIndex(j);
                xposdata.getElement(nstart);
                ygroupdata.getElement(j, nstart);
            } else {
                nstart = displayDataset.getFirstValidIndex(j);
                xposdata.getElement(nstart);
                ygroupdata.getElement(j, nstart);
            }

            containsInvalidData = false;
            // A single invalid point from nstart onward sends the whole group down the
            // segment-by-segment path.
            for (i = nstart; i < nnumpnts; i++) {
                if (displayDataset.checkValidGroupData(chartObjScale, j, i) == false) {
                    containsInvalidData = true;
                    break;
                }
            }

            if ((stepMode == 3) || containsInvalidData) {
                for (i = nstart; i < nnumpnts; i++) {
                    if (barOrient == 0) {
                        y1 = xposdata.getElement(i);
                        x1 = ygroupdata.getElement(j, i);
                    } else {
                        x1 = xposdata.getElement(i);
                        y1 = ygroupdata.getElement(j, i);
                    }

                    // A segment from the previous point (x2, y2) is added only when both ends are
                    // valid; otherwise the path built so far is stroked and cleared, leaving a
                    // gap. E.g. validity true, true, false, true, true for indices 0 to 4 yields
                    // segments 0-1 and 3-4, drawn as two separate strokes.
                    if (i > nstart) {
                        if ((displayDataset.checkValidGroupData(chartObjScale, j, i) == true)
                                && (displayDataset.checkValidGroupData(chartObjScale, j, i - 1) == true)) {
                            chartObjScale.wMoveToAbs(path, x2, y2);
                            chartObjScale.wStepLineToAbs(path, x1, y1, stepMode);
                            if (showDatapointValue)
                                drawSimpleDatapointValue(g2, xposdata.getElement(i),
                                        ygroupdata.getElement(j, i), ygroupdata.getElement(j, i));
                        } else {
                            g2.drawPath(path, attrib.getStrokePaint());
                            path.reset();
                        }
                    }
                    // Remembered even when invalid, as the start of the next segment.
                    x2 = x1;
                    y2 = y1;
                }
                // Strokes whatever remains after the last point and clears the path for the next
                // group.
                g2.drawPath(path, attrib.getStrokePaint());
                path.reset();
            } else {

                // Fast path: drops the leading invalid points from copies of the data so the polyline
                // starts at nstart, e.g. 100 points with nstart 3 leaves 97.
                ydata = (DoubleArray) ygroupdata.getRowObject(j).clone();
                ydata.shiftLeft(nstart, true);
                ydata.setLength(nnumpnts - nstart);
                xdatashift = (DoubleArray) displayDataset.getXDataObj().clone();
                xdatashift.shiftLeft(nstart, true);
                xdatashift.setLength(nnumpnts - nstart);
                // The argument order flips with orientation, matching the swap in the segment
                // path.
                if (barOrient == 0)
                    chartObjScale.wPolyLineAbs(g2, ydata, xdatashift, stepMode);
                else
                    chartObjScale.wPolyLineAbs(g2, xdatashift, ydata, stepMode);
                // wPolyLineAbs draws onto the canvas itself, so the path is only cleared, not
                // stroked.
                path.reset();

            }

        }
    }

    public void draw(Canvas g2) {

        if (getChartObjEnable() == 1) {
            if (errorCheck(0) == 0) {
                prePlot(g2);
                drawMultiLinePlot(g2, thePath);
            }
        }
    }

    /**
     * Maps the touch point through the view's inverse transform, then into physical coordinates,
     * and asks calcNearestPoint for the nearest data point. A hit needs both a found point and a
     * distance below intersectionTestDistance; only then is the index shifted by fastClipOffset,
     * e.g. index 3 in the clipped data with an offset of 40 becomes 43.
     */
    public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {
        ChartPoint2D newtestpoint;
        ChartPoint2D physcoord;

        newtestpoint = convertFromTransformMatrix(testpoint);
        physcoord =
                chartObjScale.convertCoord(1, newtestpoint, 0);
        boolean bfound = calcNearestPoint(physcoord, 5, np);
        boolean result = false;
        if (bfound && (np.nearestPointMinDistance < intersectionTestDistance)) {
            result = true;
            np.nearestPointIndex = np.nearestPointIndex + fastClipOffset;
        }
        return result;
    }

}
