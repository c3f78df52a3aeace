package com.altavia.chart2dandroid;

import android.graphics.Canvas;

/**
 * The AntennaPlot is the abstract base class for plots in an antenna chart
 * window. It represents data points as connected lines or scatter plot
 * points in the coordinate system of an AntennaCoordinates transform.
 *
 * @see AntennaScatterPlot
 */
public abstract class AntennaPlot extends ChartPlot {
    // ------------------------------------------------------------------
    // Members
    // ------------------------------------------------------------------

    /**
     * SimpleDataset for line or scatter plot.
     */
    protected SimpleDataset theDataset = null;

    // ------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------

    /**
     * AntennaPlot Constructor.
     */
    public AntennaPlot() {
        initDefaults();
    }

    private void initDefaults() {
        chartObjClipping = 2;
        moveableType = 2;
        positionType = 5;
    }

    /**
     * {@inheritDoc}
     */
    public int errorCheck(int error) {
        int etemp = 0;

        // An error already passed in is kept and the dataset is not examined.
        etemp = error;

        if (etemp == 0) {
            if (theDataset == null) {
                // A missing dataset gives error 530, which also skips the dataset's own check
                // below.
                etemp = 530;
            }

            if (etemp == 0) {
                etemp = theDataset.errorCheck(etemp);
            }
        }

        // The result still goes through the parent check, even when an error was found here.
        return super.errorCheck(etemp);
    }

    /**
     * Copies the data members of an AntennaPlot.
     *
     * @param src Source AntennaPlot object.
     */
    public void copy(AntennaPlot src) {
        if (src != null) {
            super.copy(src);
            // The dataset is deep-copied, so a copied plot does not share data with its source; a
            // null source dataset leaves this one unchanged.
            if (src.theDataset != null) {
                theDataset = new SimpleDataset();
                theDataset.copy(src.theDataset);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean calcNearestPoint(
            ChartPoint2D coord,
            int referenceType,
            NearestPointData nearestPoint) {
        boolean success = false;

        success =
                ChartSupport.calcNearestPoint(
                        chartObjScale,
                        theDataset,
                        coordinateSwap,
                        coord,
                        referenceType,
                        nearestPoint);
        return success;
    }

    /**
     * {@inheritDoc}
     */
    public boolean checkValidPoint(double x, double y, boolean valid) {
        return (valid && chartObjScale.checkValidPoint(x, y));
    }

    /**
     * Replaces dataset with another SimpleDataset.
     *
     * @param inDataset Input SimpleDataset.
     */
    public void setDataset(SimpleDataset inDataset) {
        theDataset = inDataset;
        // Per-segment colours are cleared because they are indexed by point and may not fit the
        // new data.
        freeSegmentColors();
    }

    /**
     * {@inheritDoc}
     */
    public ChartDataset getDataset() {
        return (ChartDataset) theDataset;
    }

    /**
     * {@inheritDoc}
     */
    public abstract void draw(Canvas g2);

} // end of AntennaPlot
