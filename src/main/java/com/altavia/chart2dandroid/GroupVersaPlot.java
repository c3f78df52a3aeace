/*
 * Draws a grouped dataset in one of several plot styles, chosen at run time by plotType. The
 * constructors load the scale, data and styling into the inherited group-bar state. draw checks
 * that the plot is enabled and error-free, then hands off to drawMultiPlot. For value 21 that
 * method uses the inherited bar drawing. For the other handled values it builds a new plot object
 * of the matching class, copies this object's state into it and lets it draw. plotType is the only
 * state added here, and copy and clone carry it along.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;

public class GroupVersaPlot extends GroupBarPlot {
    /**
     * Selects the drawing branch in drawMultiPlot; every constructor first sets it to 21 and only
     * then may override it.
     */
    protected int plotType;

    public GroupVersaPlot() {
        this.plotType = 21;
        this.initDefaults();
    }

    public GroupVersaPlot(PhysicalCoordinates initscale) {
        this.plotType = 21;
        this.initDefaults();
        this.setChartObjScale(initscale);
    }

    public GroupVersaPlot(PhysicalCoordinates initscale, GroupDataset ptrData, double rbarwidth, double rbarbase, ChartAttribute[] fillpattern, int nbarjust) {
        this.plotType = 21;
        this.initDefaults();
        this.setChartObjScale(initscale);
        this.initGroupBarPlot(ptrData, rbarwidth, rbarbase, fillpattern, nbarjust);
        this.plotType = 21;
    }

    public GroupVersaPlot(PhysicalCoordinates initscale, GroupDataset ptrData, double rbarwidth, double rbarbase, ChartAttribute[] fillpattern, int nbarjust, int plottype) {
        this.plotType = 21;
        this.initDefaults();
        this.setChartObjScale(initscale);
        this.initGroupBarPlot(ptrData, rbarwidth, rbarbase, fillpattern, nbarjust);
        // Assigned after initGroupBarPlot, so the caller's plottype is the value left when the
        // constructor finishes.
        this.plotType = plottype;
    }

    public GroupVersaPlot(PhysicalCoordinates initscale, GroupDataset ptrData, double rflagwidth, ChartAttribute linestyle) {
        this.plotType = 21;
        this.initDefaults();
        this.setChartObjScale(initscale);
        this.chartObjAttributes.copy(linestyle);
        this.setDataset(ptrData);
        this.barWidth = rflagwidth;
        // The flag width is kept in barWidth, and plotType 27 routes drawing to the OHLCPlot
        // branch of drawMultiPlot.
        this.plotType = 27;
    }

    void initDefaults() {
        this.chartObjType = 40;
        this.chartObjClipping = 2;
        this.moveableType = 2;
    }

    public void copy(GroupVersaPlot target) {
        if(target != null) {
            super.copy(target);
            this.plotType = target.plotType;
        }

    }

    /**
     * Builds a default instance and then copies into it, so the clone ends up with this plot's
     * plotType as well as the inherited settings.
     */
    public Object clone() {
        GroupVersaPlot theclone = new GroupVersaPlot();
        theclone.copy(this);
        return theclone;
    }

    /**
     * Each delegate is created and filled from this object on every call, so later changes to this
     * plot appear on the next draw; a value with no case, such as 25, draws nothing because the
     * switch has no default branch.
     */
    private void drawMultiPlot(Canvas g2) {
        switch(this.plotType) {
            case 21:
                super.draw(g2);
                break;
            case 22:
                StackedBarPlot stkbar = new StackedBarPlot();
                stkbar.copy(this);
                stkbar.draw(g2);
                break;
            case 23:
                StackedLinePlot slp = new StackedLinePlot();
                slp.copy(this);
                slp.draw(g2);
                break;
            case 24:
                MultiLinePlot mlp = new MultiLinePlot();
                mlp.copy(this);
                mlp.draw(g2);
                break;
            case 26:
                FloatingBarPlot fbp = new FloatingBarPlot();
                fbp.copy(this);
                fbp.draw(g2);
                break;
            case 27:
                OHLCPlot ohlc = new OHLCPlot();
                ohlc.copy(this);
                ohlc.draw(g2);
                break;
            case 28:
                CandlestickPlot cndstk = new CandlestickPlot();
                cndstk.copy(this);
                cndstk.draw(g2);
                break;
            case 35:
                FloatingStackedBarPlot fsbp = new FloatingStackedBarPlot();
                fsbp.copy(this);
                fsbp.draw(g2);
        }

    }

    public void draw(Canvas g2) {
        // Drawing happens only when the object is enabled (1) and errorCheck reports no error (0).
        if(this.getChartObjEnable() == 1 && this.errorCheck(0) == 0) {
            this.prePlot(g2);
            this.thePath = null;
            this.drawMultiPlot(g2);
        }
    }

    public void setPlotType(int value) {
        this.plotType = value;
    }

    public int getPlotType() {
        return this.plotType;
    }
}
