/*
 * Turns a raw data range into endpoints for a base-10 logarithmic axis. Each constructor sets
 * defaults, then takes its input range from a dataset, a dataset array, a coordinate system or
 * explicit limits, and runs a calculation inherited from AutoScale. calcRoundAxisValues orders and
 * pads the range, then rounds it outward by decade through calcLogMin and calcLogMax, and starts
 * the labels at the rounded minimum.
 */
package com.altavia.chart2dandroid;

/**
 * The LogAutoScale class calculates the starting and stopping minimum and
 * maximum values for a log scale (logarithmic axis) axis given a minimum and
 * maximum values. These range data values have to be positive. The class
 * calculates the best start and end positions and the minimum tick value.
 * LogAutoScale scales based on decades, which are powers of ten.
 */
public class LogAutoScale extends AutoScale {

    private void initDefaults() {
        chartObjType = 202;
        axisLabelsDecimalPos = -99;
    }

    public LogAutoScale() {
        initDefaults();
    }

    public LogAutoScale(ChartDataset dataset, int naxis, int nmode) {
        initDefaults();
        setChartAutoScale(dataset, naxis, nmode);
        calcChartAutoScaleDataset();
    }

    public LogAutoScale(ChartDataset[] datasets, int naxis, int nmode) {
        initDefaults();
        setChartAutoScale(datasets, naxis, nmode);
        calcChartAutoScaleDatasets();
    }

    public LogAutoScale(PhysicalCoordinates transform) {
        initDefaults();
        theChartCoordinates = transform;
        calcChartAutoScaleTransform();
    }

    public LogAutoScale(PhysicalCoordinates transform, int naxis, int nmode) {
        initDefaults();
        setChartAutoScale(transform, naxis, nmode);
        calcChartAutoScaleTransform();
    }

    public LogAutoScale(double rmin, double rmax, int naxis, int nmode) {
        initDefaults();
        setChartAutoScale(rmin, rmax, naxis, nmode);
        calcChartAutoScaleInitialValues();
    }

    // Copy method for overridden attributes
    public void copy(LogAutoScale source) {
        super.copy(source);
    }

    // Check data or request for errors
    @Override
    public int errorCheck(int nerror) {
        nerror = super.errorCheck(nerror);
        return nerror;
    }

    @Override
    public Object clone() {
        LogAutoScale result = new LogAutoScale();
        result.copy(this);
        return result;
    }

    private double calcLogMin(double rmin, double rmax, int nroundmode) {
        int nlog;
        double rlog;

        // A logarithm needs a positive minimum, so a nonpositive one is replaced with a value
        // three decades below the maximum; for example, a maximum of 50 gives about 0.05.
        if (rmin <= 0.0)
            rmin = rmax / 999.9;
        rlog = ChartSupport.log10Ex(rmin);
        // Scaling a negative log toward zero keeps an exact negative power of ten in its own
        // decade: a log of -2.0000000001 becomes -1.9999998, which floors to -2 rather than -3.
        if (rlog < 0.0)
            nlog = (int) Math.floor(0.9999999 * rlog);
        else
            nlog = (int) Math.floor(rlog);
            
        // Mode 1 keeps one significant digit (345 becomes 300), mode 2 drops to the decade (345
        // becomes 100), and any other mode returns the minimum unchanged.
        switch (nroundmode) {
        case 1:
            rmin = Math.floor(rmin / Math.pow(10.0, nlog));
            rmin *= Math.pow(10.0, nlog);
            break;
        case 2:
            rmin = Math.pow(10.0, nlog);
            break;
        default:
            break;

        }
        return rmin;
    }

    private double calcLogMax(double rmin, double rmax, int nroundmode) {
        int nlog;
        double rlog;

        rlog = ChartSupport.log10Ex(rmax);
        // The factor pushes a negative log slightly away from zero, so -1.99999999 ceils to -2
        // rather than -1.
        if (rlog < 0.0)
            nlog = (int) Math.ceil(1.0000001 * rlog);
        else
            nlog = (int) Math.ceil(rlog);
        // Mode 1 rounds up to one significant digit (345 becomes 400), and mode 2 rounds up to the
        // next decade (345 becomes 1000).
        switch (nroundmode) {
        case 1:
            rmax = Math.ceil(rmax / Math.pow(10.0, nlog - 1));
            rmax *= Math.pow(10.0, nlog - 1);
            break;

        case 2:
            rmax = Math.pow(10.0, nlog);
            break;
        default:
            break;

        }
        return rmax;
    }

    @Override
    public void calcRoundAxisValues(double raxmin, double raxmax, int nroundmode) {
        initialMin = raxmin;
        minValue = raxmin;
        initialMax = raxmax;
        maxValue = raxmax;

        adjustForZeroEndpoints(initialMin, initialMax);

        // The two values are swapped so that the padding below widens the range outward instead of
        // shrinking it.
        if (minValue > maxValue) {
            double temp;
            temp = minValue;
            minValue = maxValue;
            maxValue = temp;
        }
        maxValue += maxRangeAdjust;
        minValue -= minRangeAdjust;
        // The padding is applied first, so the rounded endpoints cover the padded range.
        finalMin = calcLogMin(minValue, maxValue, nroundmode);
        finalMax = calcLogMax(minValue, maxValue, nroundmode);
        labelsOrigin = finalMin;
    }
}
