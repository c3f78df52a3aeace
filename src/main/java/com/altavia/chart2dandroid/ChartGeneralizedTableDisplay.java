package com.altavia.chart2dandroid;

import java.util.GregorianCalendar;

/**
 * Lays a table out as chart labels in a ChartView, row by row: each add puts one cell at the
 * current position (normalized plot coordinates, y down), in a box of backgroundColor1 with text
 * of backgroundColor2, adds it to the view and moves right by the cell's width; incrementRow
 * moves down by rows of textRowSpacing and back to the first column.
 */
public class ChartGeneralizedTableDisplay extends ChartObj {

    protected ChartView parentView;
    /**
     * Every placed cell shares this one coordinate system.
     */
    public CartesianCoordinates defaultCoordinates = new CartesianCoordinates(0.0, 0.0, 1.0, 1.0);
    public double textColumnSpacing = 0.1;
    public double textRowSpacing = 0.05;
    public double numericColumnSpacing = 0.1;
    public double numericRowSpacing = 0.05;
    public double startRowPosition = 0.0;
    public double startColumnPosition = 0.0;
    public double currentRowPosition = 0.0;
    public double currentColumnPosition = 0.0;
    public StringLabel stringItemTemplate = new StringLabel();
    public NumericLabel sampleItemTemplate = new NumericLabel(1, 2);
    public ChartColor backgroundColor1 = ChartColor.WHITE;
    public ChartColor backgroundColor2 = ChartColor.BLACK;

    public ChartGeneralizedTableDisplay(ChartView parent) {
        super();
        parentView = parent;
        chartObjType = 1500;
    }

    /** Moves down by the given number of rows and back to the first column. */
    public void incrementRow(int rows) {
        // E.g. 2 rows at a spacing of 0.05 move down 0.1; numericRowSpacing plays no part.
        currentRowPosition += rows * textRowSpacing;
        currentColumnPosition = startColumnPosition;
    }

    /** Places a cell of the given width at the current position and moves past it. */
    private <T extends ChartLabel> T place(T label, double colwidth, int xjust) {
        // The anchor follows the justification: left edge for 0, middle for 1, right edge for 2,
        // left for any other. E.g. a column at 0.3, width 0.2, xjust 1 gives x 0.4.
        double x = currentColumnPosition + (xjust == 1 ? colwidth / 2 : xjust == 2 ? colwidth : 0);
        label.setChartObjScale(defaultCoordinates);
        // The anchor sits halfway down the current row, matching the vertical justification of 1
        // below.
        label.setLocation(x, currentRowPosition + textRowSpacing / 2, 4);
        label.setXJust(xjust);
        label.setYJust(1);
        label.setTextBoxMode(true);
        label.setTextBoxColor(backgroundColor1);
        label.setColor(backgroundColor2);
        // Without a view the label is still styled, returned and stepped past.
        if (parentView != null)
            parentView.addChartObject(label);
        currentColumnPosition += colwidth;
        return label;
    }

    public StringLabel addStringItem(String s, double colwidth, int xjust) {
        // A clone, so the template itself is never placed and can be reused.
        StringLabel label = (StringLabel) stringItemTemplate.clone();
        label.setTextString(s);
        return place(label, colwidth, xjust);
    }

    public NumericLabel addNumericItem(double value, double colwidth, int xjust) {
        NumericLabel label = (NumericLabel) sampleItemTemplate.clone();
        label.setNumericValue(value);
        return place(label, colwidth, xjust);
    }

    public TimeLabel addTimeItem(GregorianCalendar date, double colwidth, int xjust, int timeformat) {
        // Only the font is taken from the numeric template.
        TimeLabel label = new TimeLabel(timeformat);
        label.setTextFont(sampleItemTemplate.getTextFont());
        label.setTimeValue(date);
        return place(label, colwidth, xjust);
    }

    public ElapsedTimeLabel addElapsedTimeItem(ChartTimeSpan span, double colwidth, int xjust, int timeformat) {
        ElapsedTimeLabel label = new ElapsedTimeLabel(timeformat);
        label.setTextFont(sampleItemTemplate.getTextFont());
        label.setTimeValue(span);
        return place(label, colwidth, xjust);
    }

    public ChartLabel addChartLabelItem(ChartLabel label, double colwidth) {
        // The label itself is placed, not a copy, and keeps its own horizontal justification.
        return place(label, colwidth, label.xJust);
    }
}
