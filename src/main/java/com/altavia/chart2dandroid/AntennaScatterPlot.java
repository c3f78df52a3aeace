package com.altavia.chart2dandroid;

import android.graphics.Canvas;

/**
 * The AntennaScatterPlot draws a scatter plot in an antenna chart window.
 * It represents data points as symbols in the coordinate system of an
 * AntennaCoordinates transform.
 *
 * @see AntennaPlot
 */
public class AntennaScatterPlot extends AntennaPlot {
    // ------------------------------------------------------------------
    // Members
    // ------------------------------------------------------------------

    /**
     * Symbol to use for data points in scatter plot.
     */
    protected int scatterPlotSymbol = 0;
    /**
     * When set, this symbol takes the place of scatterPlotSymbol at draw time.
     */
    private ChartSymbol customScatterPlotSymbol = null;

    // ------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------
    /**
     * AntennaScatterPlot Constructor.
     */
    public AntennaScatterPlot() {
        initDefaults();
    }

    /**
     * AntennaScatterPlot Constructor. Assigns the coordinate transform.
     *
     * @param currentTransform Chart Coordinate Transformation object.
     */
    public AntennaScatterPlot(AntennaCoordinates currentTransform) {
        initDefaults();
        setChartObjScale(currentTransform);
    }

    /**
     * AntennaScatterPlot Constructor.
     *
     * @param currentTransform Chart Coordinate Transformation object.
     * @param inDataset        A simple x, y dataset.
     * @param theSymbol        Symbol type.
     * @param defaultAttribute Default drawing attributes: lines, fill and text.
     */
    public AntennaScatterPlot(
            AntennaCoordinates currentTransform,
            SimpleDataset inDataset,
            int theSymbol,
            ChartAttribute defaultAttribute) {
        initDefaults();

        setChartObjScale(currentTransform);
        initAntennaScatterPlot(inDataset, theSymbol, defaultAttribute);
    }

    private void initDefaults() {
        chartObjClipping = 2;
        moveableType = 2;
        positionType = 5;
        // Type code 64 sets scatter plots apart from line plots, which use 63.
        chartObjType = 64;
    }

    /**
     * {@inheritDoc}
     */
    public int errorCheck(int error) {
        int etemp = 0;

        // No scatter-specific checks; validation comes from AntennaPlot and above.
        etemp = super.errorCheck(error);

        return etemp;
    }

    /**
     * Copies the data members of an AntennaScatterPlot.
     *
     * @param src Source AntennaScatterPlot object.
     */
    public void copy(AntennaScatterPlot src) {
        if (src != null) {
            super.copy(src);
            // A null custom symbol in the source leaves this object's current custom symbol in
            // place rather than clearing it.
            if (src.customScatterPlotSymbol != null)
                customScatterPlotSymbol =
                        (ChartSymbol) src.customScatterPlotSymbol.clone();
            scatterPlotSymbol = src.scatterPlotSymbol;
        }
    }

    /**
     * Creates a copy of an AntennaScatterPlot.
     */
    public Object clone() {
        AntennaScatterPlot newobj = new AntennaScatterPlot();
        newobj.copy(this);
        return newobj;
    }

    /**
     * Initializes a AntennaScatterPlot from parameters.
     *
     * @param inDataset        A simple x, y dataset.
     * @param theSymbol        Symbol type.
     * @param defaultAttribute Default drawing attributes: lines, fill and text.
     */
    public void initAntennaScatterPlot(
            SimpleDataset inDataset,
            int theSymbol,
            ChartAttribute defaultAttribute) {
        // The dataset is stored by reference; the attributes are copied into this object's own
        // attribute object.
        theDataset = inDataset;
        scatterPlotSymbol = theSymbol;
        chartObjAttributes.copy(defaultAttribute);
    }

    private void drawAntennaScatterPlot(Canvas g2) {
        double[] xdata;
        double[] ydata;
        int i;
        int nnumpnts;
        ChartPoint2D physicalPoint = new ChartPoint2D();
        ChartPoint2D viewPoint = new ChartPoint2D();
        ChartSymbol theSymbol;

        xdata = theDataset.getXData();
        ydata = theDataset.getYData();
        nnumpnts = theDataset.getNumberDatapoints();

        // Without a custom symbol, a new ChartSymbol is built on each draw from the current index
        // and attributes.
        if (customScatterPlotSymbol == null)
            theSymbol =
                    new ChartSymbol(chartObjScale, scatterPlotSymbol, chartObjAttributes);
        else {
            theSymbol = customScatterPlotSymbol;
            // The custom symbol is bound to this plot's scale and attributes each draw, so it
            // follows whichever plot last drew it.
            theSymbol.setChartObjScale(chartObjScale);
            theSymbol.setChartObjAttributes(chartObjAttributes);
        }

        for (i = 0; i < nnumpnts; i++) {
            if (theDataset.checkValidData(chartObjScale, i)) {
                // Per-point attributes are applied before the symbol is placed, so each point can
                // use its own colour.
                segmentAttributesSet(i);

                // The point is converted from coordinate system 5 to system 1, and the symbol is
                // then placed using system 1.
                viewPoint.setLocation(xdata[i], ydata[i]);
                // Convert the antenna coordinates of the point for symbol placement
                chartObjScale.convertCoord(
                        physicalPoint,
                        1,
                        viewPoint,
                        5);
                theSymbol.setLocation(physicalPoint.getX(), physicalPoint.getY(), 1);
                theSymbol.draw(g2);
            } // if
        } // for
    } // end of drawAntennaScatterPlot(Canvas g2)

    /**
     * {@inheritDoc}
     */
    public void draw(Canvas g2) {
        int error = 0;

        if (getChartObjEnable() == 1) {
            error = errorCheck(0);
            if (error == 0) {
                prePlot(g2);
                drawAntennaScatterPlot(g2);
            }
        }
    }

    /**
     * AntennaScatterPlot set customScatterPlotSymbol.
     *
     * @param theSymbol ChartSymbol to use for custom scatter plot symbol.
     */
    public void setCustomScatterPlotSymbol(ChartSymbol theSymbol) {
        // The symbol is cloned, so later changes to the caller's object do not reach the plot; a
        // null argument throws.
        customScatterPlotSymbol = (ChartSymbol) theSymbol.clone();
    }

    /**
     * AntennaScatterPlot get customScatterPlotSymbol.
     *
     * @return Current custom scatter plot symbol to use for data points in
     * scatter plot.
     */
    public ChartSymbol getCustomScatterPlotSymbol() {
        return (customScatterPlotSymbol);
    }

    /**
     * Set currently selected symbol.
     *
     * @param nSymbol Symbol index value for current data point symbol.
     */
    public void setScatterPlotSymbol(int nSymbol) {
        scatterPlotSymbol = nSymbol;
    }

    /**
     * Get currently selected symbol.
     *
     * @return Current data point symbol.
     */
    public int getScatterPlotSymbol() {
        return (scatterPlotSymbol);
    }
} // end of AntennaScatterPlot
