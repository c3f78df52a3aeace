/*
 * Draws each valid point of a grouped dataset as a filled rectangle and finds which rectangle
 * contains a test point. For each point, the position value places the bar along one axis. Row 0
 * of the y data gives the far end of the bar, measured from fillBaseValue, and row 1 gives the
 * bar's thickness. drawHistogramPlot stores the clipped displayDataset and fastClipOffset, and
 * checkIntersection reads those same fields, so hit tests use the data from the most recent draw.
 * Both paths build their rectangles through calcHistogramRect, so the tested bars match the drawn
 * ones.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

/**HistogramPlot is a drawing and interaction class for the Histogram Plot **/

public class HistogramPlot extends GroupPlot {
    public HistogramPlot() {
        this.initDefaults();
    }

    public int errorCheck(int nerror) {
        nerror = super.errorCheck(nerror);
        return nerror;
    }

    private void initDefaults() {
        this.chartObjType = 33;
        this.chartObjClipping = 2;
        this.moveableType = 2;
    }

    public void copy(HistogramPlot target) {
        if(target != null) {
            super.copy(target);
        }

    }

    public Object clone() {
        HistogramPlot theclone = new HistogramPlot();
        theclone.copy(this);
        return theclone;
    }

    public HistogramPlot(PhysicalCoordinates initscale) {
        this.initDefaults();
        this.setChartObjScale(initscale);
    }

    public HistogramPlot(PhysicalCoordinates initscale, GroupDataset ptrData, double rbarbase, ChartAttribute barpattern) {
        this.initDefaults();
        this.setChartObjScale(initscale);
        this.initHistogramPlot(ptrData, rbarbase, barpattern);
    }

    /**
     * ptrData must not be null, since its point count sizes the per-segment attributes that
     * segmentAttributesSet applies while drawing.
     */
    public void initHistogramPlot(GroupDataset ptrData, double rbarbase, ChartAttribute barpattern) {
        this.setDataset(ptrData);
        this.chartObjAttributes.copy(barpattern);
        this.fillBaseValue = rbarbase;
        this.initSegmentAttributes(barpattern, ptrData.getNumberDatapoints());
    }

    /**
     * roffset moves the bar start back according to barJust: 1 centres the bar on nxpnt, 2 ends it
     * at nxpnt, and any other value starts it there. For example, with barJust 1, barOrient 1,
     * nxpnt 10, ndata 4, nypnt 7 and fillBaseValue 0, roffset is 2. The frame then starts at
     * physAddX(10, -2) and the base 0, and is 4 wide and 7 tall.
     */
    private void calcHistogramRect(double nxpnt, double nypnt, double ndata, ChartRectangle2D barrect) {
        double xstart;
        double ystart;
        double xend;
        double yend;
        double roffset = 0.0D;
        if(this.barJust == 1) {
            roffset = ndata / 2.0D;
        } else if(this.barJust == 2) {
            roffset = ndata;
        }

        // xend and yend hold the width and height of the bar
        if(this.barOrient == 0) {
            xstart = this.fillBaseValue;
            ystart = this.chartObjScale.physAddY(nxpnt, -roffset);
            xend = nypnt - xstart;
            yend = ndata;
        } else {
            xstart = this.chartObjScale.physAddX(nxpnt, -roffset);
            ystart = this.fillBaseValue;
            xend = ndata;
            yend = nypnt - this.fillBaseValue;
        }

        barrect.setFrame(xstart, ystart, xend, yend);
    }

    private void drawHistogramPlot(Canvas g2, Path myPath) {
        Integer fastclipoffset = new Integer(0);
        ChartRectangle2D barrect = new ChartRectangle2D();
        // Keeps only the points the clip mode selects for the current scale; fastClipOffset is
        // added to local indices so segment attributes and hit indices refer to the full dataset.
        this.displayDataset = this.groupDataset.getFastClipDataset("", this.chartObjScale, this.fastClipMode, this.coordinateSwap?1:0, fastclipoffset);
        this.fastClipOffset = this.groupDataset.fastClipOffset;
        DoubleArray xdata = this.displayDataset.getXDataObj();
        DoubleArray2D ydata = this.displayDataset.getYDataObj();
        int nnumpnts = this.displayDataset.getNumberDatapoints();
        // Sets the base attributes once for all bars; segmentAttributesSet can then switch to each
        // bar's own segment attributes inside the loop.
        this.chartObjScale.setCurrentAttributes(this.chartObjAttributes);

        for(int i = 0; i < nnumpnts; ++i) {
            if(this.displayDataset.checkValidGroupData(this.chartObjScale, i)) {
                this.segmentAttributesSet(this.fastClipOffset + i);
                this.calcHistogramRect(xdata.getElement(i), ydata.getElement(0, i), ydata.getElement(1, i), barrect);
                this.chartObjScale.wRectangle(myPath, barrect.getX(), barrect.getY(), barrect.getWidth(), barrect.getHeight());
                this.chartObjScale.drawFillPath(g2, myPath);
                // Clears the path after each fill, so the next bar does not refill the rectangles
                // before it.
                myPath.reset();
                if(this.showDatapointValue) {
                    this.drawBarDatapointValue(g2, xdata.getElement(i), ydata.getElement(0, i), barrect);
                }
            }
        }

    }

    public void draw(Canvas g2) {
        if(this.getChartObjEnable() == 1 && this.errorCheck(0) == 0) {
            this.prePlot(g2);
            this.drawHistogramPlot(g2, this.thePath);
        }
    }

    public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {
        boolean iretval = false;
        int i = 0;
        ChartRectangle2D barrect = new ChartRectangle2D();
        double dxdata = 0.0D;
        double dydata0 = 0.0D;
        double dydata1 = 0.0D;
        DoubleArray xdata = this.displayDataset.getXDataObj();
        DoubleArray2D ydata = this.displayDataset.getYDataObj();
        int nnumpnts = this.displayDataset.getNumberDatapoints();
        ChartPoint2D newtestpoint = this.convertFromTransformMatrix(testpoint);
        // physcoord is used only to report the test location in np.actualPoint.
        ChartPoint2D physcoord = this.chartObjScale.convertCoord(1, newtestpoint, 0);

        for(; i < nnumpnts; ++i) {
            if(this.displayDataset.checkValidGroupData(this.chartObjScale, i)) {
                dxdata = xdata.getElement(i);
                dydata0 = ydata.getElement(0, i);
                dydata1 = ydata.getElement(1, i);
                this.calcHistogramRect(dxdata, dydata0, dydata1, barrect);
                // Converts the bar into the test point's coordinate space before the contains
                // check, which truncates the test point to ints.
                this.chartObjScale.convertRect(barrect, 0, barrect, 1);
                if(barrect.contains((int)newtestpoint.getX(), (int)newtestpoint.getY())) {
                    iretval = true;
                    np.nearestPointValid = true;
                    np.nearestPoint.setLocation(dxdata, dydata0);
                    np.actualPoint.setLocation(physcoord);
                    np.nearestPointMinDistance = 0.0D;
                    np.nearestPointIndex = this.fastClipOffset + i;
                    // The loop stops at the first bar that contains the point, so among
                    // overlapping bars the lowest index is reported, and a distance of 0 marks a
                    // direct hit.
                    break;
                }
            }
        }

        return iretval;
    }
}
