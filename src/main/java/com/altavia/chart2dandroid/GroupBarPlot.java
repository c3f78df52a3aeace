package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Bars of every group side by side at each x value: barWidth is shared among the groups, and
 * each bar rises from fillBaseValue to its value. As in the other bar plots, barJust starts the
 * group of bars at (0), centers it on (1) or ends it at (2) the x value; barOrient 0 lays them
 * horizontally.
 */
public abstract class GroupBarPlot extends GroupPlot {

    public GroupBarPlot() {
        super();
    }

    public void initGroupBarPlot(GroupDataset dataset, double rbarwidth, double rbarbase, ChartAttribute[] attribs, int nbarjust) {
        setDataset(dataset);
        barWidth = rbarwidth;
        fillBaseValue = rbarbase;
        barJust = nbarjust;
        initSegmentAttributes(attribs, dataset);
    }

    public void copy(GroupBarPlot source) {
        super.copy(source);
    }

    private void drawGroupBarPlot(Canvas g2, Path path) {
        ChartRectangle2D barrect = new ChartRectangle2D();
        if (barOrient == 0)
            coordinateSwap = true;
        displayDataset = groupDataset.getFastClipDataset("", chartObjScale, fastClipMode,
                coordinateSwap ? 1 : 0, Integer.valueOf(0));
        fastClipOffset = groupDataset.fastClipOffset;
        DoubleArray xdata = displayDataset.getXDataObj();
        DoubleArray2D ydata = displayDataset.getYDataObj();
        int nnumpnts = displayDataset.getNumberDatapoints();
        int nnumgroups = displayDataset.getNumberGroups();
        if (nnumgroups == 0)
            return;
        double width = barWidth / nnumgroups;
        double start = barJust == 1 ? -barWidth / 2.0 : barJust == 2 ? -barWidth : 0.0;
        for (int i = 0; i < nnumpnts; i++) {
            for (int j = 0; j < nnumgroups; j++) {
                if (!displayDataset.checkValidGroupData(chartObjScale, j, i))
                    continue;
                double pos = xdata.getElement(i) + start + j * width;
                double value = ydata.getElement(j, i);
                if (barOrient == 0)
                    barrect.setFrame(fillBaseValue, pos, value - fillBaseValue, width);
                else
                    barrect.setFrame(pos, fillBaseValue, width, value - fillBaseValue);
                chartObjScale.setCurrentAttributes(getSegmentAttributes(j));
                chartObjScale.wRectangle(path, barrect.getX(), barrect.getY(), barrect.getWidth(), barrect.getHeight());
                chartObjScale.drawFillPath(g2, path);
                path.reset();
                if (showDatapointValue)
                    drawBarDatapointValue(g2, xdata.getElement(i), value, barrect);
            }
        }
    }

    public void draw(Canvas g2) {
        if (getChartObjEnable() == 1 && errorCheck(0) == 0) {
            prePlot(g2);
            drawGroupBarPlot(g2, thePath);
        }
    }
}
