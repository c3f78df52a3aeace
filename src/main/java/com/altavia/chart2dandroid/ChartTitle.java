package com.altavia.chart2dandroid;

import android.graphics.Canvas;

/**
 * A chart's title, placed in the graph area (normalized graph coordinates) on every draw:
 * titleType 0 is a header at the top, 1 a subhead below it, 2 a footer at the bottom;
 * titlePosition 0 centers it, 1 puts it left, 2 right.
 */
public class ChartTitle extends ChartText {

    protected int titleType = 0;
    protected int titlePosition = 0;

    public ChartTitle() {
        super();
        initDefaults();
    }

    public ChartTitle(PhysicalCoordinates transform, ChartFont tfont, String tstring) {
        super(transform, tfont, tstring);
        initDefaults();
    }

    private void initDefaults() {
        chartObjType = 601;
        chartObjClipping = 0;
        zOrder = 100;
    }

    public void copy(ChartTitle source) {
        if (source == null)
            return;
        super.copy(source);
        titleType = source.titleType;
        titlePosition = source.titlePosition;
    }

    public Object clone() {
        ChartTitle result = new ChartTitle();
        result.copy(this);
        return result;
    }

    public void setTitleType(int type) {
        titleType = type;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitlePosition(int position) {
        titlePosition = position;
    }

    public int getTitlePosition() {
        return titlePosition;
    }

    /**
     * Position and justification are recomputed on every draw, so values set on the title from
     * outside are overwritten.
     */
    public void draw(Canvas g2) {
        double x = titlePosition == 1 ? 0.02 : titlePosition == 2 ? 0.98 : 0.5;
        // Any titleType other than 1 or 2 draws as a header, and any titlePosition other than 1 or
        // 2 centers.
        double y = titleType == 2 ? 0.98 : titleType == 1 ? 0.08 : 0.02;
        setLocation(x, y, 3);
        setXJust(titlePosition == 1 ? 0 : titlePosition == 2 ? 2 : 1);
        setYJust(titleType == 2 ? 0 : 2);
        super.draw(g2);
    }
}
