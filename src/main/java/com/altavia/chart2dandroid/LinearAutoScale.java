package com.altavia.chart2dandroid;

/**
 * <p/>
 * Class to calculate appropriate starting values, label values,
 * and ending values based on an original working range, defined
 * by three alternative methods (a) floating point range values
 * (b) PhysicalCoordinates objects or (c) ChartDataset objects.
 * <p/>
 * An appropriate starting values are calculated such that the working range
 * is expanded, "nicely rounded" number of minor tick locations on the axis,
 * and an appropriate label set spacing is calcualted so that the labels are
 * not over crowded.
 */
public class LinearAutoScale extends AutoScale {
    /**
     * Initial axis minor tick interval
     */
    protected double tickInterval = 1.0;

    /**
     * Create LinearAutoScale object.
     */
    public LinearAutoScale() {
        initDefaults();
    }

    /**
     * LinearAutoScale constructor.
     *
     * @param rmin       lowest data value in data set.
     * @param rmax       highest data value in data set.
     * @param naxis      value description after applying scaling, 0=horizontal axis,
     *                   1=vertical axis
     * @param nmode      integer [0,1] - 1 disables rounding,
     *                   0 enables the calculated values to be nicely rounded.
     */
    public LinearAutoScale(double rmin, double rmax, int naxis, int nmode) {
        initDefaults();
        setChartAutoScale(rmin, rmax, naxis, nmode);
        calcChartAutoScaleInitialValues();
    }

    /**
     * LinearAutoScale constructor.
     *
     * @param dataset    the range of values from this dataset will be used as the
     *                   input working range which will be expanded to calculate appropriate starting, end and label
     *                   values.
     * @param naxis      value description after applying scaling, 0=horizontal axis,
     *                   1=vertical axis
     * @param nmode      integer [0,1] - 1 disables rounding,
     *                   0 enables the calculated values to be nicely rounded.
     */
    public LinearAutoScale(ChartDataset dataset, int naxis, int nmode) {
        initDefaults();
        setChartAutoScale(dataset, naxis, nmode);
        calcChartAutoScaleDataset();
    }

    /**
     * LinearAutoScale constructor.
     *
     * @param transform the range of values from this PhysicalCoordinates object will be
     *                  used as the input working range which will be expanded to calculate
     *                  appropriate starting, end and label values.
     */
    public LinearAutoScale(PhysicalCoordinates transform) {
        initDefaults();
        theChartCoordinates = transform;
        calcChartAutoScaleTransform();
    }

    /**
     * LinearAutoScale constructor.
     *
     * @param transform  the PhysicalCoordinates object
     * @param naxis      value description after applying scaling, 0=horizontal axis,
     *                   1=vertical axis
     * @param nmode      integer [0,1] 1 disables rounding, 0 enables the calculated
     *                   values to be nicely rounded.
     */
    public LinearAutoScale(PhysicalCoordinates transform, int naxis, int nmode) {
        initDefaults();
        setChartAutoScale(transform, naxis, nmode);
        calcChartAutoScaleTransform();
    }

    /**
     * LinearAutoScale constructor.
     *
     * @param datasets   the range of values from this array of ChartDataset objects
     *                   will be used as the input working range which will be expanded to calculate
     *                   appropriate starting, end and label values.
     * @param naxis      value description after applying scaling, 0=horizontal axis,
     *                   1=vertical axis
     * @param nmode      integer [0,1] 1 disables rounding, 0 enables
     *                   the calculated values to be nicely rounded.
     */
    public LinearAutoScale(ChartDataset[] datasets, int naxis, int nmode) {
        initDefaults();
        setChartAutoScale(datasets, naxis, nmode);
        calcChartAutoScaleDatasets();
    }

    private void initDefaults() {
        chartObjType = 201;
    }

    /**
     * Method to check whether PhysicalCoordinates objects are setup
     * correctly and there are no conflicts.
     *
     * @param nerror the input error
     * @return the updated error
     */
    public int errorCheck(int nerror) {
        return super.errorCheck(nerror);
    }

    public void copy(LinearAutoScale source) {
        super.copy(source);
        tickInterval = source.tickInterval;
    }

    @Override
    public Object clone() {
        LinearAutoScale result = new LinearAutoScale();
        result.copy(this);
        return result;
    }

    // calculate the value where the axis labels start

    private double calcLabelStart(double rmin, double rmax,
                                  double rtickinterval, int nthtick) {
        double result;
        int nmin;

        // If the range includes negative and positive values, the label "nice rounsing"
        // will not be applied, a 0 will always be a label position.
        if (((rmin <= 0) && (rmax >= 0)) || ((rmax <= 0) && (rmin >= 0))) {
            result = 0.0;
        } else // The enitre range is greater than or less than zero. Set the origin of the labels
        // to be the nicely rounded value as the tick marks.
        {
            // The cast truncates toward zero, so the result is rounded to an integer. For example,
            // a range of 13 to 40 with a major step of 10 gives 13 - 3 + 10 = 20.
            nmin = (int) rmin;
            // This guards the modulo: if the major step truncates to 0, the division would
            // otherwise throw ArithmeticException.
            if ((int) (nthtick * rtickinterval) == 0) result = nmin;
            else if ((int) (Math.abs(rmin)) % (int) (nthtick * rtickinterval) == 0) result = (double) nmin;
            else {
                result = (double) (nmin - (int) (Math.abs(rmin)) % (int) (nthtick * rtickinterval) + nthtick * rtickinterval);
            }
        }
        return result;
    }

    @Override
    public void calcRoundAxisValues(double raxmin, double raxmax, int nroundmode) {
        boolean swapflag = false;

        initialMin = raxmin;
        minValue = initialMin;
        initialMax = raxmax;
        maxValue = initialMax;

        // This may change minValue and maxValue after they have been copied from the raw inputs,
        // so the swap below checks the adjusted values.
        adjustForZeroEndpoints(initialMin, initialMax);

        if (minValue > maxValue) {
            double temp = minValue;
            minValue = maxValue;
            maxValue = temp;
            swapflag = true;
        }

        double scalerange = maxValue - minValue; // calc initial range of axis values

        maxValue += maxRangeAdjust;
        minValue -= minRangeAdjust;


        // Each range band scales the values to about two significant digits, picks the ticks, and
        // then scales the results back.
        if (scalerange < 10.0) {

            // For example, a range of 0.5 gives log10 of about -0.3. That truncates to 0, so the
            // shift is 2 and 0.5 becomes 50.
            int shiftrange = -(int) ChartSupport.log10Abs(scalerange) + 2;
            minValue = ShiftDecimalLeft(minValue, shiftrange);  // move enough to have 2 significant digits
            maxValue = ShiftDecimalLeft(maxValue, shiftrange);  //move enough to have 2 significant digits
            double offsetvalue1 = calcOffset(minValue, 2);
            double minDigits = minValue - offsetvalue1;  // get 2 significant digits
            double maxDigits = maxValue - offsetvalue1;  //get 2 significant digits


            double rWorkingRange = maxDigits - minDigits;


            tickInterval = calcTickInterval(rWorkingRange);
            axisMinorTicksPerMajor = calcNthTickMajor(rWorkingRange);
            labelsOrigin = calcLabelStart(minValue, maxValue, tickInterval, axisMinorTicksPerMajor);
            labelsOrigin = ShiftDecimalRight(labelsOrigin, shiftrange);

            finalMin = calcFinalMin(minDigits, tickInterval, axisMinorTicksPerMajor, nroundmode);
            finalMin = ShiftDecimalRight(finalMin + offsetvalue1, shiftrange);
            //
            finalMax = calcFinalMax(maxDigits, tickInterval, axisMinorTicksPerMajor, nroundmode);
            finalMax = ShiftDecimalRight(finalMax + offsetvalue1, shiftrange);

            tickInterval = ShiftDecimalRight(tickInterval, shiftrange);

        } else if (scalerange < 100.0) {
            double offsetmin, offsetmax;

            double minDigits = MaskDigits(minValue, 2);
            double maxDigits = MaskDigits(maxValue, 2);
            offsetmin = calcOffset(minValue, 2);
            offsetmax = calcOffset(maxValue, 2);

            // If the two-digit masks wrap, for example 95 and 5, then 100 is moved from the offset
            // into the digits so that the working range stays positive.
            if (maxDigits <= minDigits) {
                maxDigits += 100;
                offsetmax -= 100;

            }

            double rWorkingRange = maxDigits - minDigits;
            tickInterval = calcTickInterval(rWorkingRange);
            axisMinorTicksPerMajor = calcNthTickMajor(rWorkingRange);
            labelsOrigin = calcLabelStart(minValue, maxValue, tickInterval, axisMinorTicksPerMajor);

            finalMin = calcFinalMin(minDigits, tickInterval, axisMinorTicksPerMajor, nroundmode) + offsetmin;

            finalMax = calcFinalMax(maxDigits, tickInterval, axisMinorTicksPerMajor, nroundmode) + offsetmax;


        } else {

            // For example, a range of 500 gives a log10 that truncates to 2, so the shift is 1
            // before masking to two digits.
            int shiftrange = (int) ChartSupport.log10Abs(scalerange) - 1;
            minValue = ShiftDecimalRight(minValue, shiftrange);
            maxValue = ShiftDecimalRight(maxValue, shiftrange);

            double minDigits = MaskDigits(minValue, 2);
            double maxDigits = MaskDigits(maxValue, 2);
            double offsetmin = calcOffset(minValue, 2);
            double offsetmax = calcOffset(maxValue, 2);

            if (maxDigits <= minDigits) {
                maxDigits += 100;
                offsetmax -= 100;
            }

            double rWorkingRange = maxDigits - minDigits;
            tickInterval = calcTickInterval(rWorkingRange);
            axisMinorTicksPerMajor = calcNthTickMajor(rWorkingRange);
            labelsOrigin = calcLabelStart(minValue, maxValue, tickInterval, axisMinorTicksPerMajor);
            labelsOrigin = ShiftDecimalLeft(labelsOrigin, shiftrange);

            finalMin = calcFinalMin(minDigits, tickInterval, axisMinorTicksPerMajor, nroundmode) + offsetmin;
            finalMin = ShiftDecimalLeft(finalMin, shiftrange);

            finalMax = calcFinalMax(maxDigits, tickInterval, axisMinorTicksPerMajor, nroundmode) + offsetmax;
            finalMax = ShiftDecimalLeft(finalMax, shiftrange);
            tickInterval = ShiftDecimalLeft(tickInterval, shiftrange);

        }
        //swap order if need be
        if (swapflag) {
            double temp = finalMin;
            finalMin = finalMax;
            finalMax = temp;
        }
    }

    /**
     * Returns the calculated tick interval.
     *
     * @return the tick interval
     */
    public double getTickInterval() {
        return tickInterval;
    }
}
