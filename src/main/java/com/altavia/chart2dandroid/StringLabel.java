/*
 * A ChartLabel that shows a plain string: it sets its own object type, clipping, moveable type and
 * position type. It also keeps a label format, a decimal position and a numeric value that are
 * only stored, copied and returned; nothing in this class uses them to build the text.
 */
package com.altavia.chart2dandroid;

/**
 * A label whose text is a plain string. The numeric members of ChartLabel are kept as given, so
 * a string cell can stand where a numeric one is expected, but they do not change the text.
 */
public class StringLabel extends ChartLabel {

    protected int labelFormat = 0;
    protected int decimalPos = 0;
    protected double numericValue = 0;

    public StringLabel() {
        super();
        initDefaults();
    }

    public StringLabel(PhysicalCoordinates transform) {
        super();
        setChartObjScale(transform);
        initDefaults();
    }

    /**
     * initDefaults runs before initChartText, so whatever initChartText sets from its arguments is
     * not overwritten by the defaults. The constructor with transform only does it the other way
     * round, setting the scale first.
     */
    public StringLabel(PhysicalCoordinates transform, ChartFont tfont, String tstring, double x, double y, int npostype) {
        super();
        initDefaults();
        initChartText(transform, tfont, tstring, x, y, npostype, 0, 0, 0.0);
    }

    public StringLabel(PhysicalCoordinates transform, ChartFont tfont, String tstring, double x, double y, int npostype,
                       int xjust, int yjust, double rotation) {
        super();
        initDefaults();
        initChartText(transform, tfont, tstring, x, y, npostype, xjust, yjust, rotation);
    }

    private void initDefaults() {
        chartObjType = 607;
        chartObjClipping = 1;
        moveableType = 1;
        positionType = 1;
    }

    /**
     * A null source returns at once and leaves this label unchanged. Otherwise ChartLabel's state
     * is copied first, then the three numeric members.
     */
    public void copy(StringLabel source) {
        if (source == null)
            return;
        super.copy(source);
        labelFormat = source.labelFormat;
        decimalPos = source.decimalPos;
        numericValue = source.numericValue;
    }

    /**
     * Builds a default StringLabel and copies into it. Because of this, a clone has the same class
     * and every member that copy covers.
     */
    public Object clone() {
        StringLabel result = new StringLabel();
        result.copy(this);
        return result;
    }

    public int getLabelFormat() {
        return labelFormat;
    }

    public void setLabelFormat(int fmt) {
        labelFormat = fmt;
    }

    public int getDecimalPos() {
        return decimalPos;
    }

    public void setDecimalPos(int dec) {
        decimalPos = dec;
    }

    public double getNumericValue() {
        return numericValue;
    }

    public void setNumericValue(double value) {
        numericValue = value;
    }
}
