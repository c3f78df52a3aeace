/*
 * Draws a stacked bar chart in which each data point's bar is built from one rectangle per group,
 * laid end to end along the value axis. drawStackedBarPlot takes a fast-clipped copy of the group
 * dataset and keeps it in displayDataset and fastClipOffset. For each point it adds the valid
 * group values one at a time, and calcStackedBarRect turns each old-to-new running sum into a
 * rectangle that is filled with that group's segment attributes. checkIntersection repeats the
 * same walk over displayDataset to find the first segment under a test point, so it depends on a
 * draw having run first.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

// A bar-style plot
// Derived from GroupPlot

public class StackedBarPlot extends GroupPlot {
    /**
     * Leaves the scale and dataset unset, so setChartObjScale and initStackedBarPlot must be
     * called before drawing.
     */
    public StackedBarPlot() {
        super();
        initDefaults();
    }

    public int errorCheck(int nerror) {
        nerror = super.errorCheck(nerror);
        return (nerror);
    }

    private void initDefaults() {
        chartObjType = 22;
        chartObjClipping = 2;
        moveableType = 0;
    }

    /**
     * A null source is ignored, and only state held by GroupPlot is copied, since this class adds
     * no fields.
     */
    public void copy(StackedBarPlot source) {
        if (source != null) {
            super.copy(source);
        }
    }

    /**
     * Builds a fresh plot through the no-argument constructor and copies this plot's state into
     * it.
     */
    public Object clone() {
        StackedBarPlot result = new StackedBarPlot();
        result.copy(this);
        return (result);
    }

    // Constructors for StackedBarPlot

	/*
     * @param PhysicalCoordinates transform ============================ Chart
	 * Object Scale to draw on.
	 */
    public StackedBarPlot(PhysicalCoordinates transform) {
        super();
        initDefaults();
        setChartObjScale(transform);
    }

	/*
     * @param PhysicalCoordinates transform ChartObjScale to draw on. @param
	 * GroupDataset dataset Dataset containing Y and X (optional) data. @param
	 * double rbarwidth Width of a bar in this group. @param double rbarbase
	 * Fill Base Value is the bottom of all the rectangular fill objects,
	 * expressed in terms of units along the Y axis. @param ChartAttribute[]
	 * attribs Sets the line color, width and style for the stacked bar
	 * boundary. @param int nbarjust Sets the justification method of for the
	 * bars in the group.
	 */

    public StackedBarPlot(PhysicalCoordinates transform, GroupDataset dataset,
                          double rbarwidth, double rbarbase, ChartAttribute[] attribs, int nbarjust) {
        super();
        initDefaults();
        setChartObjScale(transform);
        initStackedBarPlot(dataset, rbarwidth, rbarbase, attribs, nbarjust);
    }

    /**
     * Stores the bar geometry, sets one segment attribute per group from attribs and turns on
     * stackMode. fillBaseValue is stored, but the stacks drawn here still start at zero.
     */
    public void initStackedBarPlot(GroupDataset dataset, double rbarwidth,
                                   double rbarbase, ChartAttribute[] attribs, int nbarjust) {
        setDataset(dataset);
        barWidth = rbarwidth;
        fillBaseValue = rbarbase;
        barJust = nbarjust;
        initSegmentAttributes(attribs, dataset);
        stackMode = true;
    }

    // The segment rectangle spans from the previous stack height to the current one
    private void calcStackedBarRect(double x, double sumy, double yprev,
                                    int ngroup, ChartRectangle2D rect) {
        double y1;
        double x1;
        double roffset = 0.0;
        double rwidth;
        double barheight;
        double barwidth;

        // Justification moves the bar's start back from the x value. With barWidth 0.8, mode 1
        // starts the bar at x - 0.4 so it is centred, mode 2 starts it at x - 0.8 so it ends at x,
        // and any other mode starts it at x.
        if (barJust == 1) {
            roffset = barWidth / 2.0;
        } else if (barJust == 2) {
            roffset = barWidth;
        }

        rwidth = barWidth;

        // Orientation 0 gives horizontal bars. The stack runs along the x axis from yprev to sumy,
        // and the category value x is placed on the y axis with the bar width as the rectangle
        // height.
        if (barOrient == 0) {
            x1 = yprev;
            y1 = chartObjScale.physAddY(x, -roffset);

            barheight = rwidth;
            barwidth = sumy - x1;
        } else {
            y1 = yprev;
            x1 = chartObjScale.physAddX(x, -roffset);

            barheight = sumy - y1;
            barwidth = rwidth;
        }
        rect.setFrame(x1, y1, barwidth, barheight);
    }

    // method to draw the plot
    private void drawStackedBarPlot(Canvas g2, Path path) {
        ChartRectangle2D barrect = new ChartRectangle2D();
        double sumyprevious;
        double sumcurrent;

        // Must be set before getFastClipDataset, which is passed 1 here so the clipping uses the
        // swapped axes.
        if (barOrient == 0)
            coordinateSwap = true;

        Integer fastclipoffset = new Integer(0);
        displayDataset = groupDataset.getFastClipDataset("", chartObjScale,
                fastClipMode, ((coordinateSwap) ? 1 : 0), fastclipoffset);

        // Saved so checkIntersection can turn an index into the clipped dataset back into an index
        // into the full dataset.
        fastClipOffset = groupDataset.fastClipOffset;

        DoubleArray xdata = displayDataset.getXDataObj();
        DoubleArray2D ydata = displayDataset.getYDataObj();

        int nnumpnts = displayDataset.getNumberDatapoints();
        int nnumgroups = displayDataset.getNumberGroups();

        DoubleArray sumy = new DoubleArray(nnumpnts);

        // Each point's stack restarts at zero. For group values 3 and 2 the first segment spans 0
        // to 3 and the second spans 3 to 5.
        for (int i = 0; i < nnumpnts; i++) {
            sumy.setElement(i, 0);
            for (int j = 0; j < nnumgroups; j++) {
                // A skipped group adds nothing to the running sum, so the next valid group sits
                // directly on the last valid one.
                if (!displayDataset.checkValidGroupData(chartObjScale, j, i))
                    continue;
                sumyprevious = sumy.getElement(i);
                sumcurrent = sumy.getElement(i) + ydata.getElement(j, i);
                sumy.setElement(i, sumcurrent);

                calcStackedBarRect(xdata.getElement(i), sumy.getElement(i),
                        sumyprevious, j, barrect);

                // fill it in
                ChartAttribute attrib = getSegmentAttributes(j);
                chartObjScale.setCurrentAttributes(attrib);
                chartObjScale
                        .wRectangle(path, barrect.getX(), barrect.getY(),
                                barrect.getWidth(), barrect.getHeight());

                chartObjScale.drawFillPath(g2, path);
                // Resetting after every fill keeps each segment a separate shape with its own
                // group colour.
                path.reset();

                if (showDatapointValue)
                    drawBarDatapointValue(g2, xdata.getElement(i),
                            ydata.getElement(j, i), barrect);

            } // end of loop over number of groups
        } // end of loop over number of data points
    }

    /**
     * Nothing is drawn when the object is disabled or errorCheck reports any error. prePlot runs
     * before the bars are drawn.
     */
    public void draw(Canvas g2) {
        if (getChartObjEnable() != 1)
            return;
        if (errorCheck(0) != 0)
            return;
        prePlot(g2);
        drawStackedBarPlot(g2, thePath);
    }

    /**
     * Rebuilds the same segment rectangles from displayDataset and stops at the first point and
     * group whose rectangle contains the test point.
     */
    public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {
        ChartPoint2D physcoord;
        ChartPoint2D newtestpoint;
        ChartRectangle2D barrect = new ChartRectangle2D();
        boolean result = false;

        double sumyprevious;
        double sumcurrent;

        DoubleArray xdata = displayDataset.getXDataObj();
        DoubleArray2D ydata = displayDataset.getYDataObj();

        int nnumpnts = displayDataset.getNumberDatapoints();
        int nnumgroups = displayDataset.getNumberGroups();

        DoubleArray sumy = new DoubleArray(nnumpnts);

        newtestpoint = convertFromTransformMatrix(testpoint);
        physcoord = chartObjScale.convertCoord(1,
                newtestpoint, 0);

        for (int i = 0; i < nnumpnts; i++) {
            sumy.setElement(i, 0);
            for (int j = 0; j < nnumgroups; j++) {
                if (!displayDataset.checkValidGroupData(chartObjScale, j, i))
                    continue;
                sumyprevious = sumy.getElement(i);
                sumcurrent = sumy.getElement(i) + ydata.getElement(j, i);
                sumy.setElement(i, sumcurrent);

                calcStackedBarRect(xdata.getElement(i), sumy.getElement(i),
                        sumyprevious, j, barrect);

                // Converts the rectangle in place so it can be compared with newtestpoint, whose
                // coordinates are cut to integers for contains.
                chartObjScale.convertRect(barrect,
                        0, barrect,
                        1);

                if (barrect != null) {
                    if (barrect.contains((int) newtestpoint.getX(),
                            (int) newtestpoint.getY())) {
                        result = true;
                        np.nearestPointValid = true;
                        np.actualPoint.setLocation(physcoord);
                        np.nearestPointMinDistance = 0.0;
                        np.nearestPointIndex = i;
                        np.nearestGroupIndex = j;
                        // Values are read with the clipped index i, and fastClipOffset is added
                        // only afterwards. In swapped mode nearestPoint is switched back to the
                        // data's own x/y order.
                        np.nearestPoint.setLocation(displayDataset
                                .getXDataValue(np.nearestPointIndex),
                                displayDataset.getYDataValue(
                                        np.nearestGroupIndex,
                                        np.nearestPointIndex));
                        if (coordinateSwap == true)
                            ChartSupport.swapCoords(np.nearestPoint);
                        np.nearestPointIndex = fastClipOffset + i;
                    }
                }
                if (result == true)
                    break;
            } // end loop over groups
            if (result == true)
                break;
        } // end loop over data points
        return (result);
    }
}
