package com.altavia.chart2dandroid;

/**
 * This abstract class calculates the min and max values for either a dataset,
 * arrays of datasets, a physical coordinate system, or specified min
 * and max values. The two main public methods contained in this class are
 * calcChartAutoScaleDataset() and calcChartAutoScaleDatasets(). The actual
 * rounding of the final min. and max. values is done by subclasses in
 * calcRoundAxisValues.
 */
public abstract class AutoScale extends ChartObj {

    protected double finalMin = 0.0;
    protected double finalMax = 1.0;
    protected double labelsOrigin = 0.0;
    protected double initialMin = 0.0;
    protected double initialMax = 1.0;
    protected double minValue = 0.0;
    protected double maxValue = 1.0;
    protected int axisType = 0;
    protected int roundMode = 1;
    protected int axisMinorTicksPerMajor = 5;
    protected int majorNthTick = 1;
    protected int axisLabelsDecimalPos = 0;
    protected ChartDataset theDataset = null;
    protected ChartDataset[] theDatasetsArray = null;
    protected int numDatasets = 0;
    protected PhysicalCoordinates theChartCoordinates = null;
    /**
     * Spans narrower than this count as zero width in adjustForZeroEndpoints.
     */
    protected double zeroEndpointTestValue = 1.0e-30;
    protected double minRangeAdjust = 0.0;
    protected double maxRangeAdjust = 0.0;

    /**
     * Creates a new instance of AutoScale.
     */
    public AutoScale() {
        super();
        initDefaults();
    }

    private void initDefaults() {
        chartObjType = 200;
    }

    /**
     * Checks the autoscale class for any errors.
     * @param nerror The current value of the error variable.
     * @return The value of the error variable.
     */
    public int errorCheck(int nerror) {
        return super.errorCheck(nerror);
    }

    /**
     * Copies the data from the AutoScale class into this one
     * @param source The AutoScale class used to fill this one.
     */
    public void copy(AutoScale source) {
        finalMin = source.finalMin;
        finalMax = source.finalMax;
        labelsOrigin = source.labelsOrigin;
        initialMin = source.initialMin;
        initialMax = source.initialMax;
        minValue = source.minValue;
        maxValue = source.maxValue;
        axisType = source.axisType;
        roundMode = source.roundMode;
        axisMinorTicksPerMajor = source.axisMinorTicksPerMajor;
        axisLabelsDecimalPos = source.axisLabelsDecimalPos;
        theDataset = source.theDataset;
        numDatasets = source.numDatasets;
        // Allocates a new array, so afterwards this object and the
        // source hold separate arrays that refer to the same datasets.
        if (numDatasets > 0) {
            theDatasetsArray = new ChartDataset[numDatasets];
        }
        for (int i = 0; i < numDatasets; i++) {
            theDatasetsArray[i] = source.theDatasetsArray[i];
        }
        theChartCoordinates = source.theChartCoordinates;
        minRangeAdjust = source.minRangeAdjust;
        maxRangeAdjust = source.maxRangeAdjust;
    }

    /**
     * Sets the min, max, and axistype of this autoscale class for a one dataset
     * @param dataset the dataset to use
     * @param naxistype the axis type used is either XAXIS or YAXIS
     * @param nroundmode the type of rounding use: NORMAL, ROUND, or FLOOR
     * @see Axis for a description of axis types and rounding modes
     */
    public void setChartAutoScale(ChartDataset dataset, int naxistype, int nroundmode) {
        theDataset = dataset;
        axisType = naxistype;
        roundMode = nroundmode;
    }

    /**
     * Sets the min, max, and axistype of this autoscale class for an array of datasets
     * @param datasets an array of datasets to use.
     * @param naxistype the axis type used: either XAXIS or YAXIS
     * @param nroundmode the type of rounding use NORMAL, ROUND, or FLOOR
     * @see Axis for a description of axis types and rounding modes
     */
    public void setChartAutoScale(ChartDataset[] datasets, int naxistype, int nroundmode) {
        axisType = naxistype;
        roundMode = nroundmode;
        numDatasets = datasets.length;
        // Keeps the caller's array itself, so later changes to it show up on the next range
        // calculation.
        theDatasetsArray = datasets;
    }

    /**
     * Sets the min, max, and axistype of this autoscale class for physical coordinates
     * @param transform the physical coordinates
     * @param naxistype the axis type used: XAXIS or YAXIS
     * @param nroundmode the type use of rounding used: NORMAL, ROUND, or FLOOR
     * @see Axis for a description of axis types and rounding modes
     */
    public void setChartAutoScale(PhysicalCoordinates transform, int naxistype, int nroundmode) {
        axisType = naxistype;
        roundMode = nroundmode;
        theChartCoordinates = transform;
    }

    /**
     * Sets the min, max, and axistype of this autoscale class for specified min and max values
     * @param rmin the minimum value
     * @param rmax the maximum value
     * @param naxistype the axis type used: XAXIS or YAXIS
     * @param nroundmode the type use of rounding used: NORMAL, ROUND, or FLOOR
     * @see Axis for a description of axis types and rounding modes
     */
    public void setChartAutoScale(double rmin, double rmax, int naxistype, int nroundmode) {
        axisType = naxistype;
        roundMode = nroundmode;
        initialMin = rmin;
        initialMax = rmax;
    }

    /**
     * Calculates the autoscale values for a dataset. The results of this function is the set of final min and max values.
     */
    public void calcChartAutoScaleDataset() {
        // errorCheck only reports the code; execution continues, and calcDatasetRange dereferences
        // theDataset.
        if (theDataset == null) {
            errorCheck(901);
        }
        calcDatasetRange();
        calcRoundAxisValues(initialMin, initialMax, roundMode);
    }

    /**
     * Calculates the autoscale values for an array  of datasets. The results of this function is the set of final min and max values.
     */
    public void calcChartAutoScaleDatasets() {
        if (theDatasetsArray == null) {
            errorCheck(902);
        }
        calcDatasetsRange();
        calcRoundAxisValues(initialMin, initialMax, roundMode);
    }

    /**
     * Calculates the initial min and max values of a dataset.
     */
    public void calcDatasetRange() {
        double Min, Max, rmin;
        if (theDataset == null) {
            errorCheck(901);
        }

        rmin = theDataset.getDatasetMin(axisType);
        Max = theDataset.getDatasetMax(axisType);

        // Stacked datasets use the group sums on the y-axis
        if (theDataset.getStackMode() == 1 && (axisType == 1)) {
            rmin = theDataset.getGroupDatasetSumMin(axisType);
            Max = theDataset.getGroupDatasetSumMax(axisType);
        }
        Min = rmin;
        initialMin = Min;
        initialMax = Max;
    }

    /**
     * Calculates the initial min and max values of a list of datasets.
     */
    public void calcDatasetsRange() {
        double Min, Max, rmax=0.0, rmin;
        if (theDatasetsArray == null) {
            errorCheck(902);
        }
        // Starts from the combined min and max, then the loop below widens them where a stacked
        // dataset's group sums reach further.
        Min = ChartSupport.getDatasetsMin(theDatasetsArray, numDatasets, axisType);
        Max = ChartSupport.getDatasetsMax(theDatasetsArray, numDatasets, axisType);

        for (int i = 0; i < numDatasets; i++) {
            ChartDataset pchartobject = (ChartDataset) theDatasetsArray[i];
            rmin = pchartobject.getDatasetMin(axisType);
            rmax = pchartobject.getDatasetMax(axisType);
            // On the y-axis (axisType 1) a stacked dataset (stack mode 1) is scaled by its group
            // sums rather than by individual values, since stacked bars reach the summed height.
            if (pchartobject.getStackMode() == 1 && axisType == 1) {
                rmin = pchartobject.getGroupDatasetSumMin(axisType);
                rmax = pchartobject.getGroupDatasetSumMax(axisType);
            }
            if (rmin < Min) {
                Min = rmin;
            }
            if (rmax > Max) {
                Max = rmax;
            }
        }
        initialMin = Min;
        initialMax = Max;
    }

    /**
     * Calculates the rounded axis values for the start and stop values of the physical coordinates.
     */
    public void calcChartAutoScaleTransform() {
        if (theChartCoordinates == null) {
            errorCheck(903);
        }
        double rmin = theChartCoordinates.getStart(axisType);
        double rmax = theChartCoordinates.getStop(axisType);
        calcRoundAxisValues(rmin, rmax, roundMode);
    }

    /**
     * Calculates the rounded axis values for the initial min, max pair.
     */
    public void calcChartAutoScaleInitialValues() {
        calcRoundAxisValues(initialMin, initialMax, roundMode);
    }

    /**
     * Widens a degenerate range whose endpoints differ by less than zeroEndpointTestValue so later
     * tick math has a nonzero span. Results go to minValue and maxValue only; the parameters are
     * local copies.
     */
    public void adjustForZeroEndpoints(double rmin, double rmax) {
        if (Math.abs(rmin - rmax) < zeroEndpointTestValue) {
            // Both ends near zero: falls back to the range 0..10.
            if (Math.abs(rmax) < zeroEndpointTestValue) {
                rmax = 10.0;
                rmin = 0.0;
            } else if (rmin < 0.0) {
                rmax = 0.0;
                rmin = rmin * 2.0;
            } else {
                // Positive single value v becomes 0..2v; e.g. 3 gives 0..6.
                rmin = 0.0;
                rmax = rmax * 2.0;
            }
        }
        minValue = rmin;
        maxValue = rmax;
    }

    /**
     * Performs the operation of calculating the min tick interval for a range of values
     * @param rrange the range of the values
     * @return the min tick interval
     */
    public double calcTickInterval(double rrange) {
        // Step table by range; a negative range keeps the default of 1.0. E.g. range 75 gives 5.0,
        // range 3 gives 0.2.
        double rtickinterval = 1.0;
        if (rrange > 200.0) {
            rtickinterval = 20.0;
        } else if (rrange > 100.0) {
            rtickinterval = 10.0;
        } else if (rrange > 50.0) {
            rtickinterval = 5.0;
        } else if (rrange > 20.0) {
            rtickinterval = 2.0;
        } else if (rrange > 10.0) {
            rtickinterval = 1.0;
        } else if (rrange > 5.0) {
            rtickinterval = 0.5;
        } else if (rrange > 2.0) {
            rtickinterval = 0.2;
        } else if (rrange >= 0.0) {
            rtickinterval = 0.1;
        }
        return (rtickinterval);
    }

    /**
     * Performs the operation of calculating the nth tick major interval for a range of values
     * @param rrange the range of the values
     * @return the nth tick major interval
     */
    public int calcNthTickMajor(double rrange) {
        // Minor ticks per major tick by range; the 4 entries pair with 5.0 and 0.5 steps so a
        // major interval becomes 20 or 2.
        int nmajortick = 5;
        if (rrange > 200.0) {
            nmajortick = 5;
        } else if (rrange > 100.0) {
            nmajortick = 5;
        } else if (rrange > 50.0) {
            nmajortick = 4;
        } else if (rrange > 20.0) {
            nmajortick = 5;
        } else if (rrange > 10.0) {
            nmajortick = 5;
        } else if (rrange > 5.0) {
            nmajortick = 4;
        } else if (rrange > 2.0) {
            nmajortick = 5;
        } else if (rrange >= 0.0) {
            nmajortick = 5;
        }
        return (nmajortick);
    }

    public double calcFinalMin(double rmin, double rtickinterval, int nthtick, int roundmode) {
        double rfinalmin = rmin;
        // Major interval truncated to an int; e.g. tick 0.5 with nthtick 5 gives 2, tick 0.2 gives
        // 1.
        int nmajortickinterval = (int) ((double) (nthtick) * rtickinterval);
        // Ticks below 1.0, or a major interval that truncates to 0, cannot drive the integer
        // division below, so the value passes through unrounded.
        if (nmajortickinterval == 0 || rtickinterval == 0.0 || rtickinterval < 1.0) {
            return rfinalmin;
        }
        switch (roundmode) {
            case 0:
                rfinalmin = rmin;
                break;
            case 1:
                if (rmin < 0.0) {
                    rmin -= rtickinterval;
                }
                // Truncating int division rounds toward zero, so a negative min is first pushed
                // one tick lower; e.g. rmin=-7, tick=5: -12/5*5 = -10, which lies below -7, while
                // 7 gives 5.
                rfinalmin = (((int) rmin) / (int) rtickinterval) * (int) rtickinterval;
                break;
            default:
                if (rmin < 0.0) {
                    rmin -= nmajortickinterval;
                }
                // Same rounding as mode 1 but on the major interval; e.g. rmin=-3, tick 2, nthtick
                // 5: major 10, -13/10*10 = -10.
                rfinalmin = (((int) rmin) / (int) nmajortickinterval) * (int) nmajortickinterval;

                break;
        }

        return (rfinalmin);
    }

    public double calcFinalMax(double rmax, double rtickinterval, int nthtick, int roundmode) {

        double rfinalmax = rmax;
        double rmajortickinterval = rtickinterval * ((double) (nthtick));
        int nmajortickinterval = (int) (rmajortickinterval);
        // Same guard as calcFinalMin; without it the integer division below would divide by zero
        // for fractional tick intervals.
        if (nmajortickinterval == 0 || rtickinterval == 0.0 || rtickinterval < 1.0) {
            return rfinalmax;
        }
        switch (roundmode) {
            case 0:
                rfinalmax = rmax;
                break;
            case 1:
                // Adding one tick before truncating always moves the max up to the next multiple,
                // even when rmax already sits on one; e.g. rmax=20, tick=5 gives 25, and rmax=17
                // gives 20.
                rfinalmax = (int) ((rmax + rtickinterval) / rtickinterval) * rtickinterval;
                break;
            default:
                // Rounds up to the next major-interval multiple with the same one-step push; e.g.
                // rmax=23, major 10: 33/10*10 = 30. Casts truncate, so for negative rmax this
                // rounds toward zero.
                rfinalmax = (int) (rmax + nmajortickinterval) / (int) nmajortickinterval * (int) nmajortickinterval;

                break;
        }

        return (rfinalmax);
    }

    /**
     * Performs the operation of shifting the decimal n places left
     * @param r the number to shift
     * @param n then number of places to shift
     * @return the shifted number
     */
    public double ShiftDecimalLeft(double r, int n) {

        // Multiplies by 10^n; a negative n shifts the other way.
        double roffset = (double) Math.pow(10.0, n);
        double result = (double) r * (double) roffset;
        return (result);
    }

    /**
     * Performs the operation of shifting the decimal n places right
     * @param r the number to shift
     * @param n then number of places to shift
     * @return the shifted number
     */
    public double ShiftDecimalRight(double r, int n) {
        double roffset = (double) Math.pow(10.0, n);
        double result = (double) r / (double) roffset;
        return (result);
    }

    /**
     * Performs the operation of masking the n least significant digits of a numer
     * @param r the number to shift
     * @param n then number of least significant digits to mask
     * @return the number with the n least significant digits masked
     */
    public double MaskDigits(double r, int n) {
        double roffset = calcOffset(r, n);
        // E.g. r=1234, n=2 leaves 34.
        double result = r - roffset;
        return (result);
    }

    /**
     * Calculates the offset needed to offset the n least significant digits
     * @param r the number to shift
     * @param n then number of least significant digits
     * @return the shift offset
     */
    public double calcOffset(double r, int n) {
        double roffset = ShiftDecimalRight(r, n);
        // Keeps the digits above the n least significant ones; e.g. r=1234, n=2: 12.34 truncates
        // to 12, giving 1200. The long cast truncates toward zero for negatives.
        double result = ((long) roffset) * ShiftDecimalLeft(1.0, n);
        return (result);
    }

    /**
     * Gets the initial min value.
     * @return the initial minumum value
     */
    public double getInitialMin() {
        return initialMin;
    }

    /**
     * Gets the initial max value.
     * @return the initial maximum value
     */
    public double getInitialMax() {
        return initialMax;
    }

    /**
     * Gets the final min value; final values calculated from the autoscale function.
     * @return the final minumum value
     */
    public double getFinalMin() {
        return finalMin;
    }

    /**
     * Gets the final max value; final values calculated from the autoscale function.
     * @return the final max value
     */
    public double getFinalMax() {
        return finalMax;
    }

    /**
     * Gets the value of the Axis Minor Ticks Per Major (Axis Minor Ticks Per Major Tick) property.
     * @return the current value of Axis Minor Ticks Per Major (Axis Minor Ticks Per Major Tick)
     */
    public int getAxisMinorTicksPerMajor() {
        return axisMinorTicksPerMajor;
    }

    /**
     * Gets the axis labels origin property.
     * @return the current axis labels origin property
     */
    public double getLabelsOrigin() {
        return labelsOrigin;
    }

    /**
     * Gets the axis labels decimal position.
     * @return the current deciaml position for the axis labels.
     */
    public int getAxisLabelsDecimalPos() {
        return axisLabelsDecimalPos;
    }

    public void setMinRangeAdjust(double r) {
        minRangeAdjust = r;
    }

    public void setMaxRangeAdjust(double r) {
        maxRangeAdjust = r;
    }

    public double getMinRangeAdjust() {
        return minRangeAdjust;
    }

    public double getMaxRangeAdjust() {
        return maxRangeAdjust;
    }

    /**
     * Subclasses must set finalMin and finalMax from the given range and rounding mode; every
     * calcChartAutoScale method ends here.
     */
    public abstract void calcRoundAxisValues(double rmin, double rmax, int roundmode);
} // end of AutoScale
