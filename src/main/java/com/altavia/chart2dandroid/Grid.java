package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Grid lines across the plot area at the ticks of one axis: gridAxisType 0 draws lines at the x
 * axis' ticks across the y axis' range, 1 at the y axis' ticks across the x axis' range.
 * gridType 0 uses the major ticks, 1 the minor ones, 2 both. The lines come from the axis'
 * ticks, so a grid draws after its axes.
 */
public class Grid extends GraphObj {

    protected Axis gridXAxis = null;
    protected Axis gridYAxis = null;
    protected int gridAxisType = 0;
    protected int gridType = 0;

    public Grid() {
        super();
        initDefaults();
    }

    public Grid(Axis xaxis, Axis yaxis, int gridaxistype, int gridtype) {
        super();
        initDefaults();
        gridXAxis = xaxis;
        gridYAxis = yaxis;
        gridAxisType = gridaxistype;
        gridType = gridtype;
        // The grid takes its scale from the x axis, so this constructor needs a non-null xaxis.
        setChartObjScale(xaxis.getChartObjScale());
    }

    private void initDefaults() {
        chartObjType = 300;
        // After the axes (60), whose ticks the lines follow.
        zOrder = 61;
        chartObjAttributes.setLineAttributes(ChartColor.LIGHTGRAY, 1.0, 0);
    }

    public int errorCheck(int nerror) {
        // Code 150 means an axis is missing: one axis gives the positions and the other the span.
        if (nerror == 0 && (gridXAxis == null || gridYAxis == null))
            nerror = 150;
        return super.errorCheck(nerror);
    }

    public void copy(Grid source) {
        if (source == null)
            return;
        super.copy(source);
        gridXAxis = source.gridXAxis;
        gridYAxis = source.gridYAxis;
        gridAxisType = source.gridAxisType;
        gridType = source.gridType;
    }

    public Object clone() {
        Grid result = new Grid();
        result.copy(this);
        return result;
    }

    public void draw(Canvas g2) {
        if (getChartObjEnable() != 1 || errorCheck(0) != 0)
            return;
        prePlot(g2);
        // The tick axis gives each line's position; the other axis gives its span, from its
        // minimum to its maximum.
        Axis ticks = getGridAxis(gridAxisType);
        Axis across = getGridAxis(gridAxisType == 0 ? 1 : 0);
        for (TickMark tick : ticks.getAxisTicksArrayList()) {
            int type = tick.getTickType();
            // gridType 2 keeps every tick; 0 or 1 keeps only the ticks of that type.
            if (gridType != 2 && type != gridType)
                continue;
            double v = tick.getTickLocation();
            if (gridAxisType == 0)
                chartObjScale.wLineAbs(thePath, v, across.getAxisMin(), v, across.getAxisMax());
            else
                chartObjScale.wLineAbs(thePath, across.getAxisMin(), v, across.getAxisMax(), v);
        }
        g2.drawPath(thePath, chartObjAttributes.getStrokePaint());
        // The bounding box is rebuilt on every draw from the lines just drawn.
        boundingBox.reset();
        boundingBox.addPath(thePath);
    }

    public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {
        return defaultcheckIntersection(testpoint, np);
    }

    /** Axis 0 is the x axis, any other the y axis. */
    public Axis getGridAxis(int naxis) {
        return naxis == 0 ? gridXAxis : gridYAxis;
    }

    public void setGridAxis(int naxis, Axis axis) {
        // Same numbering as getGridAxis: 0 is the x axis, any other value the y axis.
        if (naxis == 0)
            gridXAxis = axis;
        else
            gridYAxis = axis;
    }

    public Axis getGridXAxis() {
        return gridXAxis;
    }

    public Axis getGridYAxis() {
        return gridYAxis;
    }

    public int getGridAxisType() {
        return gridAxisType;
    }

    public int getGridType() {
        return gridType;
    }
}
