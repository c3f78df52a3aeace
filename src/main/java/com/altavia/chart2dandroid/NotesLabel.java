/*
 * A movable text label that holds a short and a long string and shows one of them. draw sets the
 * displayed text to the long string when longStringEnable is true and to the short one otherwise,
 * then hands drawing to StringLabel only if errorCheck returns 0. Its defaults give moveable type
 * 1, the type MoveObj.findObj accepts.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;

public class NotesLabel extends StringLabel {

    /**
     * Shown by default; the constructors that take strings replace it with their shortstring
     * argument.
     */
    String shortString = "N";
    String longString = "";
    boolean longStringEnable = false;
    int stringIndex = 0;

    public NotesLabel() {
        super();
        initDefaults();
    }
    public NotesLabel(ChartFont tfont, String shortstring, String longstring) {
        super();
        initDefaults();
        shortString = shortstring;
        longString = longstring;
        // Starts with the short string, no transform and position (0, 0); draw chooses the string
        // again on every call.
        super.initChartText(null, tfont, shortstring, (double) 0.0, (double) 0.0, 1, 0, 0, 0.0);
    }
    public NotesLabel(PhysicalCoordinates transform) {
        super();
        setChartObjScale(transform);
        initDefaults();
    }
    public NotesLabel(
            PhysicalCoordinates transform, ChartFont tfont, String shortstring, String longstring,
            double x, double y, int npostype) {
        super();
        initDefaults();
        shortString = shortstring;
        longString = longstring;
        super.initChartText(transform, tfont, shortString, x, y, npostype, 0, 0, 0.0);
    }

    public NotesLabel(
            PhysicalCoordinates transform, ChartFont tfont, String shortstring, String longstring,
            double x, double y, int npostype, int xjust, int yjust, double rotation) {
        super();
        initDefaults();
        shortString = shortstring;
        longString = longstring;
        super.initChartText(transform, tfont, shortstring, x, y, npostype, xjust, yjust, rotation);
    }

    public int errorCheck(int nerror) {
        return super.errorCheck(nerror);
    }

    private void initDefaults() {
        chartObjType = 608;
        chartObjClipping = 1;
        moveableType = 1;
        positionType = 1;
    }

    /**
     * Copies both strings and the enable flag on top of the base state, so the copy shows the same
     * text on its next draw.
     */
    public void copy(NotesLabel source) {
        if (source == null) return;
        super.copy(source);
        shortString = source.shortString;
        longString = source.longString;
        longStringEnable = source.longStringEnable;
    }

    public Object clone() {
        NotesLabel result = new NotesLabel();
        result.copy(this);
        return result;
    }

    /**
     * Because the text is set again on each draw, any setTextString call made elsewhere is
     * overwritten; change shortString or longString instead.
     */
    public void draw(Canvas g2) {
        if (longStringEnable)
            super.setTextString(longString);
        else
            super.setTextString(shortString);

        if (errorCheck(0) == 0) {
            super.draw(g2);
        }
    }

    public String getShortString() {
        return shortString;
    }

    public void setShortString(String value) {
        shortString = value;
    }

    public String getLongString() {
        return longString;
    }

    public void setLongString(String value) {
        longString = value;
    }
    public boolean getLongStringEnable() {
        return longStringEnable;
    }

    public void setLongStringEnable(boolean value) {
        longStringEnable = value;
    }

    public int getStringIndex() {
        return stringIndex;
    }

    public void setStringIndex(int value) {
        stringIndex = value;
    }
}
