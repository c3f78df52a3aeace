package com.altavia.chart2dandroid;

/**
 * LinearScale defines a the class and functions used by floating point axis.
 */
public class LinearScale extends ChartScale {

    private void initDefaults() {
        setScale(0.0, 100.0);
        chartObjType = 1200;
    }

    private void adjustLinearScaleForCommonErrors() {
        // A zero-width scale is widened toward zero, or to 0..1 when both ends are 0, which avoids
        // a zero-span transform.
        if (scaleStart == scaleStop) {
            if (scaleStart == 0.0)
                scaleStop = 1.0;
            else if (scaleStart < 0.0)
                scaleStop = 0.0;
            else if (scaleStart > 0.0)
                scaleStart = 0.0;
        }
    }

    public int errorCheck(int nerror) {
        // The scale is corrected before the base check, so errorCheck can change scaleStart and
        // scaleStop.
        adjustLinearScaleForCommonErrors();
        return super.errorCheck(nerror);
    }

    public void copy(LinearScale source) {
        if (source != null) {
            super.copy(source);
        }
    }

    @Override
    public Object clone() {
        LinearScale result = new LinearScale();
        result.copy(this);
        return result;
    }

    /**
     * LinearScale constructor. The scale starts at 0 and stops at 100. This
     * default setting lets users of the object easily set the height and width
     * for a chart object without setting a PhysicalCoordinates Object.
     */
    public LinearScale() {
        initDefaults();
    }

    /**
     * LinearScale constructor. This is the floating point linear
     * PhysicalCoordinates object used throughout the package.
     *
     * @param rstart
     *            start coordinate of the axis - minimum value
     * @param rstop
     *            stop coordinate of the axis - maximum value
     */
    public LinearScale(double rstart, double rstop) {
        initDefaults();
        setScale(rstart, rstop);
    }

    /**
     * Returns LinearAutoScale class used to compute "nicely rounded" axis
     * values
     *
     * @return empty LinearAutoScale object
     */
    public AutoScale getCompatibleAutoScale() {
        return new LinearAutoScale();
    }

    /**
     * Returns LinearAxis class used to convert floating point values to axis
     * position
     *
     * @return return an empty LinearAxis object
     */
    public Axis getCompatibleAxis() {
        return new LinearAxis();
    }

    /**
     * Return the physical value coming into the scale mapped as a working value
     *
     * @param v incoming physical value
     * @return mapped working value
     */
    public double physToWorkingScale(double v) {
        // The linear scale is an identity mapping; other scales transform the value here instead.
        return (v);
    }

    /**
     * Returns the working value output from the scale. For a linear
     * PhysicalCoordinates object it is the same as the working value.
     *
     * @param v incoming working value
     * @return mapped physical value
     */
    public double workingToPhysScale(double v) {

        return (v);
    }

    /**
     * Add the increment value to the input value to calculate the output value.
     * Same for all PhysicalCoordinates object.
     *
     * @param rinputvalue input value to be incremented
     * @param rincrement increment to be added
     * @return output value
     */
    public double coordinateAdd(double rinputvalue, double rincrement) {

        return (rinputvalue + rincrement);
    }

}
