/*
 * Labels an axis's tick marks with their numeric positions. initAxisLabels binds the labels to a
 * base axis, sharing its scale and registering with it, and calcAutoAxisLabels takes the decimal
 * count and label direction from that axis. draw clears the bounding-box path, then walks the axis
 * ticks, formats every nth labelled tick into one reused NumericLabel, draws it through
 * outAxisLabel and adds its box to the path.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

import java.util.Vector;

public class NumericAxisLabels extends AxisLabels {

    /**
     * Digits after the decimal point on every label; set by calcAutoAxisLabels or setAxisLabels.
     */
    protected int axisLabelsDecimalPos = 0;

    public NumericAxisLabels() {
        super();
        initDefaults();
    }

    public NumericAxisLabels(Axis baseaxis) {
        super();
        initAxisLabels(baseaxis);
        // Runs after initAxisLabels so baseAxis is set before the axis is asked for decimals and
        // tick direction.
        calcAutoAxisLabels();
    }

    private void initDefaults() {
        chartObjType = 401;
    }

    public int errorCheck(int nerror) {
        return super.errorCheck(nerror);
    }

    public void initAxisLabels(Axis baseaxis) {
        initDefaults();
        baseAxis = baseaxis;
        if (baseAxis != null) {
            setChartObjScale(baseAxis.getChartObjScale());
            baseAxis.setAxisLabels(this);
        }
    }

    public void copy(NumericAxisLabels source) {
        if (source == null) return;
        initDefaults();
        super.copy(source);
        axisLabelsDecimalPos = source.axisLabelsDecimalPos;
    }

    public Object clone() {
        NumericAxisLabels result = new NumericAxisLabels();
        result.copy(this);
        return result;
    }

    public void setAxisLabels(
            ChartFont font, double rotation, int labdir, int decimalpos, int labelends,
            ChartColor labcolor) {
        setTextFont(font);
        textRotation = rotation;
        axisLabelsDecimalPos = decimalpos;
        axisLabelsDir = labdir;
        axisLabelsEnds = labelends;
        chartObjAttributes.setPrimaryColor(labcolor);
    }

    public void calcAutoAxisLabels() {
        if (baseAxis != null) {
            axisLabelsDecimalPos = baseAxis.calcAxisLabelsDecimalPos();
            axisLabelsDir = baseAxis.getAxisTickDir();
        }
    }

    public void setAxisLabelsDecimalPos(int decimalpos) {
        axisLabelsDecimalPos = decimalpos;
    }

    public int getAxisLabelsDecimalPos(double r) {
        return axisLabelsDecimalPos;
    }

    public int getAxisLabelsDecimalPos() {
        return axisLabelsDecimalPos;
    }

    public ChartLabel getCompatibleLabel() {
        return new NumericLabel();
    }

    /**
     * Fills the reused label from one tick: its location becomes the value, shown with this
     * object's decimal count and the format from getAxisLabelsFormat.
     */
    public void FormatAxisLabel(NumericLabel textobj, TickMark ticmark) {
        int nformat, decs;
        double p1 = ticmark.getTickLocation();

        decs = axisLabelsDecimalPos;
        nformat = getAxisLabelsFormat(ticmark);
        textobj.setNumericFormat(nformat);
        textobj.setNumericValue(p1);
        textobj.setDecimalPos(decs);
    }

    private void calcAxisLabels(Canvas g2) {
        NumericLabel textobj;
        int nmajornthtick;
        Vector<TickMark> tickarray;
        TickMark ticmark;
        int nnumtics, i;
        int ticcntr = 0;
        ChartRectangle2D bb;

        if (baseAxis != null) {
            textobj = new NumericLabel();
            // A single label copied from this object's settings is reformatted for each tick
            // rather than creating one per label.
            textobj.copy(this);

            nmajornthtick = baseAxis.getAxisMajorNthTick();
            tickarray = baseAxis.getAxisTicksArrayList();
            nnumtics = tickarray.size();
            lastLabelBoundingBox.setFrame(0, 0, 0, 0);
            textobj.setChartObjClipping(1);
            for (i = 0; i < nnumtics; i++) {
                ticmark = tickarray.get(i);
                if (ticmark.getTickLabelFlag() == true) {
                    // only every nth labelled tick gets a label
                    if (ticcntr % nmajornthtick == 0) {
                        FormatAxisLabel(textobj, ticmark);
                        outAxisLabel(g2, textobj, ticmark);
                        bb = textobj.getBoundingBox();
                        // Each drawn label's box is appended to the path that draw cleared, so the
                        // path covers exactly this pass's labels.
                        boundingBox.addRect(bb.getRectF(), Path.Direction.CW);
                    }
                    // Counts only labelled ticks, so with nmajornthtick 2 and five labelled ticks
                    // the first, third and fifth get labels however many unlabelled ticks lie
                    // between.
                    ticcntr++;
                }
            }
        }
    }

    public int getAxisLabelsFormat(TickMark tickmark) {
        return axisLabelsFormat;
    }

    public void draw(Canvas g2) {
        if (errorCheck(0) == 0) {
            boundingBox.reset();
            calcAxisLabels(g2);
        }
    }

}
