package com.altavia.chart2dandroid;

/**
 * LogScale maps physical coordinates to a logarithmic (base 10) working scale.
 */
public class LogScale extends ChartScale {
 
    private void initDefaults() {
        // The default log scaling coordinate mapping.
        setScale(1.0, 100.0);
        chartObjType = 1201;
    }

    /**
     * Log mapping needs positive ends. A non-positive start becomes 1, a non-positive stop becomes
     * 10, and equal ends widen by one decade.
     */
    private void adjustLogScaleForCommonErrors() {
        if (scaleStart <= 0.0)
            scaleStart = 1.0;
        if (scaleStop <= 0.0)
            scaleStop = 10.0;
        if (scaleStart == scaleStop)
            scaleStop = scaleStart * 10.0;
    }

    @Override
    public int errorCheck(int nerror) {
        // Adjusting first means the base check sees the corrected values and does not report them
        // as errors.
        adjustLogScaleForCommonErrors();
        nerror = super.errorCheck(nerror);
        return nerror;
    }

    // Copy method for overridden attributes
    public void copy(LogScale source) {
        if (source != null) {
            super.copy(source);
        }
    }

    @Override
    public Object clone() {
        LogScale result = new LogScale();
        result.copy(this);
        return result;
    }

    /*
     * Create a log scale object with the default start and stop values
     */
    public LogScale() {
        initDefaults();
    }

    /*
     * Create a log scale object and set it's start and stop values
     */
    public LogScale(double rstart, double rstop) {
        initDefaults();
        setScale(rstart, rstop);
    }

    @Override
    public AutoScale getCompatibleAutoScale() {
        return new LogAutoScale();
    }

    @Override
    public Axis getCompatibleAxis() {
        return new LogAxis();
    }

    // Physical to working coordinate transforms
    @Override
    public double physToWorkingScale(double v) {
        return ChartSupport.log10Ex(v);
    }

    @Override
    public double workingToPhysScale(double v) {
        return ChartSupport.antilog10Ex(v);
    }

    /**
     * Increments are added in physical units, not as multiplying factors.
     */
    @Override
    public double coordinateAdd(double v, double rincrement) {
        return v + rincrement;
    }

}
