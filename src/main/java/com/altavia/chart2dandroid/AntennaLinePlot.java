package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * The AntennaLinePlot draws a line plot in an antenna chart window.
 * It represents data points as connected line segments in the coordinate
 * system of an AntennaCoordinates transform.
 *
 * @see AntennaPlot
 */
public class AntennaLinePlot extends AntennaPlot {

    // ------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------
    private void initDefaults() {
        chartObjClipping = 2;
        moveableType = 2;
        positionType = 5;
        chartObjType = 63;
    }

    /**
     * {@inheritDoc}
     */
    public int errorCheck(int error) {
        // The subclass adds no checks of its own; all validation comes from AntennaPlot and above.
        int etemp = 0;

        etemp = super.errorCheck(error);

        return etemp;
    }

    /**
     * Copies the data members of an AntennaLinePlot.
     */
    public void copy(AntennaLinePlot src) {
        if (src != null) {
            super.copy(src);
        }
    }

    /**
     * Creates a copy of an AntennaLinePlot.
     */
    public Object clone() {
        // Built with the no-argument constructor so initDefaults sets the type codes, then copy
        // overwrites the shared state.
        AntennaLinePlot newobj = new AntennaLinePlot();
        newobj.copy(this);
        return newobj;
    }

    /**
     * Empty AntennaLinePlot Constructor.
     */
    public AntennaLinePlot() {
        initDefaults();
    }

    /**
     * Empty AntennaLinePlot Constructor. Assigns the coordinate transform.
     *
     * @param currentTransform Chart Coordinate Transformation object.
     */
    public AntennaLinePlot(AntennaCoordinates currentTransform) {
        initDefaults();
        setChartObjScale(currentTransform);
    }

    /**
     * AntennaLinePlot constructor with a ChartAttribute input.
     *
     * @param currentTransform Chart Coordinate Transformation object.
     * @param inDataset        A simple x, y dataset.
     * @param defaultAttribute Default drawing attributes: lines,
     *                         fill and text.
     */
    public AntennaLinePlot(
            AntennaCoordinates currentTransform,
            SimpleDataset inDataset,
            ChartAttribute defaultAttribute) {
        initDefaults();
        setChartObjScale(currentTransform);
        initAntennaLinePlot(inDataset, defaultAttribute);
    }

    /**
     * Initializes a AntennaLinePlot from parameters.
     *
     * @param inDataset        A simple x, y dataset.
     * @param defaultAttribute Default drawing attributes: lines, fill and text.
     * @return Always equal to 1.
     */
    public int initAntennaLinePlot(
            SimpleDataset inDataset,
            ChartAttribute defaultAttribute) {
        // The dataset is held by reference, not copied, so later changes to it show up in the
        // plot.
        theDataset = inDataset;
        chartObjAttributes.copy(defaultAttribute);

        return (1);
    }

    /**
     * Draws a AntennaLinePlot.
     */
    private void drawAntennaLinePlot(Canvas g2, Path thePath) {
        double[] xdata;
        double[] ydata;
        int i;
        int nnumpnts;

        // The x and y arrays are indexed by point number up to getNumberDatapoints, so both must
        // hold at least that many entries.
        xdata = theDataset.getXData();
        ydata = theDataset.getYData();
        nnumpnts = theDataset.getNumberDatapoints();

        chartObjScale.setCurrentAttributes(chartObjAttributes);
        if (!chartObjAttributes.getFillFlag()) {
            // No fill: stroke each valid segment with its own attributes
            for (i = 0; i < nnumpnts - 1; i++) {
                if (theDataset.checkValidData(chartObjScale, i)
                        && theDataset.checkValidData(chartObjScale, i + 1)) {
                    ChartAttribute tempSeg =
                            getSegmentAttributes(i);

                    ((AntennaCoordinates) chartObjScale).antennaMoveToAbs(thePath, xdata[i], ydata[i]);
                    ((AntennaCoordinates) chartObjScale).antennaLineToAbs(thePath, xdata[i + 1], ydata[i + 1], true);
                    // Each segment is stroked and the path reset before the next one, so every
                    // segment can carry its own stroke from getSegmentAttributes.
                    g2.drawPath(thePath, tempSeg.simpleStroke);
                    thePath.reset();
                }
            } // for
        } // end of if (!chartObjAttributes.getFillFlag())
        else if (chartObjAttributes.getFillFlag() && !segmentColorMode) {
            // Fill case:
            // build a single path from the baseline through all data
            // points and back to the baseline, then fill it.
            for (i = 0; i < nnumpnts; i++) {
                if (theDataset.checkValidData(chartObjScale, i)) {
                    // The baseline move is emitted only when point 0 is valid; if point 0 is
                    // invalid, the first lineTo starts the path with no move to the baseline.
                    if (i == 0) {
                        ((AntennaCoordinates) chartObjScale).antennaMoveToAbs(thePath, xdata[i], 0.0);
                    }
                    ((AntennaCoordinates) chartObjScale).antennaLineToAbs(thePath, xdata[i], ydata[i], true);
                } // if checkValidData
            } // for
            // After the loop i equals nnumpnts, so xdata[i - 1] is the last point's x, whether or
            // not that point was valid; with no points the path is not closed back to the
            // baseline.
            if (i > 0) {
                ((AntennaCoordinates) chartObjScale).antennaLineToAbs(
                        thePath,
                        xdata[i - 1],
                        0.0,
                        true);
            }
            chartObjScale.drawFillPath(g2, thePath);
            thePath.reset();
        } // end of (chartObjAttributes.getFillFlag() && !segmentColorMode)
        else if (chartObjAttributes.getFillFlag() && segmentColorMode) {
            // In segment colour mode each pair of valid points becomes its own four-sided region
            // down to y = 0, filled with that segment's attributes.
            for (i = 0; i < nnumpnts - 1; i++) {
                if (theDataset.checkValidData(chartObjScale, i)
                        && theDataset.checkValidData(chartObjScale, i + 1)) {
                    segmentAttributesSet(i);
                    ((AntennaCoordinates) chartObjScale).antennaMoveToAbs(thePath, xdata[i], 0.0);
                    ((AntennaCoordinates) chartObjScale).antennaLineToAbs(thePath, xdata[i], ydata[i], true);
                    ((AntennaCoordinates) chartObjScale).antennaLineToAbs(thePath, xdata[i + 1], ydata[i + 1], true);
                    ((AntennaCoordinates) chartObjScale).antennaLineToAbs(
                            thePath,
                            xdata[i + 1],
                            0.0,
                            true);
                    chartObjScale.drawFillPath(g2, thePath);
                    thePath.reset();
                }
            } // for
        } // else if (chartObjAttributes.getFillFlag() && segmentColorMode) {

    } // end of drawAntennaLinePlot

    /**
     * {@inheritDoc}
     */
    public void draw(Canvas g2) {
        int error = 0;

        // Nothing is drawn unless the object is enabled and errorCheck reports 0.
        if (getChartObjEnable() == 1) {
            error = errorCheck(0);
            if (error == 0) {
                prePlot(g2);
                drawAntennaLinePlot(g2, thePath);
            }
        }
    }
}
