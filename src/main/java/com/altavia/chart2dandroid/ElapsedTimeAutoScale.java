package com.altavia.chart2dandroid;

/*
    this class is used for Autoscaling axis that represent elapsed time values.
*/
/**
 * ElapsedTimeAutoScale is used for Autoscaling axis that represent elapsed time values.
 */
public class ElapsedTimeAutoScale extends AutoScale
{
    // Global data area
    double tickInterval;
    int timeBase;

    /**
     * Constructor
     */
    public ElapsedTimeAutoScale ()
    {
        super ();
        tickInterval = 1000.;
        timeBase = 14;
        initDefaults ();
    }

    /**
     * Constructor
     */
    public ElapsedTimeAutoScale (double rmin, double rmax, int naxis, int nmode)
    {
        super ();
        tickInterval = 1000.;
        timeBase = 14;
        initDefaults ();
        setChartAutoScale (rmin, rmax, naxis, nmode);
        calcChartAutoScaleInitialValues ();
    }

    /**
     * Constructor
     */
    public ElapsedTimeAutoScale (ChartDataset dataset, int naxis, int nmode)
    {
        super ();
        tickInterval = 1000.;
        timeBase = 14;
        initDefaults ();
        setChartAutoScale (dataset, naxis, nmode);
        calcChartAutoScaleDataset ();
    }

    /**
     * Constructor
     */
    public ElapsedTimeAutoScale (PhysicalCoordinates transform)
    {
        super ();
        tickInterval = 1000.;
        timeBase = 14;
        initDefaults ();
        this.theChartCoordinates = transform;
        calcChartAutoScaleTransform ();
    }

    /**
     * Constructor
     */
    public ElapsedTimeAutoScale (PhysicalCoordinates transform, int naxis, int nmode)
    {
        super ();
        tickInterval = 1000.;
        timeBase = 14;
        initDefaults ();
        setChartAutoScale (transform, naxis, nmode);
        calcChartAutoScaleTransform ();
    }

    /**
     * Constructor
     *
     * @param datasets
     * @param naxis
     * @param nmode
     */
    public ElapsedTimeAutoScale (ChartDataset[] datasets, int naxis, int nmode)
    {
        super ();
        tickInterval = 1000.;
        timeBase = 14;
        initDefaults ();
        setChartAutoScale (datasets, naxis, nmode);
        calcChartAutoScaleDatasets ();
    }

    /**
     * Member function that initializes the private member variables to initial default values.
     */
    private void initDefaults ()
    {
        chartObjType = 205;
        // Runs in the constructors before any setTimeBase call, so it always sees 14 there;
        // changing the time base later does not reset tickInterval.
        tickInterval = (timeBase == 14) ? (1000.) : 1.0;
    }

    public int errorCheck(int nerror)
    {
        int error = 0;
        error = super.errorCheck(nerror); // check the parent class first

        return error;
    }

    /**
     * Member function that copies contents of another ElapsedTimeAutoScale object into this
     * ElapsedTimeAutoScale object.
     *
     * @param sourceObject
     */
    public  void copy (ElapsedTimeAutoScale sourceObject)
    {
        super.copy(sourceObject);  // copy AutoScale class first
        tickInterval = sourceObject.tickInterval;
    }

    public Object clone()
    {
        ElapsedTimeAutoScale result = new ElapsedTimeAutoScale();
        result.copy(this);
        return result;
    }

    private double calcLabelStart (double rmin, double rmax, double rtickinterval, int nthtick)
    {
        int nmin;
        double result;
        double rmin1;
        double rmax1;
        // Time base 14: values are in milliseconds, work in seconds
        if (timeBase == 14)
        {
            rmin1  = rmin/1000.;
            rmax1  = rmax/1000.;
            rtickinterval = rtickinterval/1000.;
        }
        else
        {
            rmin1  = rmin;
            rmax1  = rmax;
        }

        // A range that spans zero always starts labels at zero.
        if (((rmin1 <= 0.) && (rmax1 >= 0.)) || ((rmax1 <= 0.) && (rmin1 >= 0.)))
            result = 0.;
        else
        {
            // Casting truncates toward zero, so for rmin1 = -7.5 nmin is -7.
            nmin = (int) rmin1;
            // A step that truncates to 0, as with a 0.2 s tick, would make the modulo divide by
            // zero, so the start is just the truncated minimum.
            if ((int) (nthtick * rtickinterval) == 0)
                result = nmin;
            else if ((int) Math.abs (rmin1) % (int) (nthtick * rtickinterval) == 0)
                result = nmin;
            else
                result = nmin - (int) Math.abs (rmin1) % (int) (nthtick * rtickinterval) + nthtick * rtickinterval;
        }
        // Converts back to milliseconds for time base 14.
        if (timeBase == 14) result *= 1000.;
        return result;
    }

    /**
     * Member function to determine the tick spacing on an axis for the requested range of the data values.
     * It allows the tick spacing to be adjusted for various time scales.
     * @return the calculated tick interval value
     */
    public double calcTickInterval (double rrange)
    {
        double dltan;
        double result;
        dltan = Math.abs(rrange);
        double dltan1;
        if (timeBase == 14)
            dltan1 = dltan/1000.;
        else
            dltan1 = dltan;

        if (dltan1 > 1814400)  //DAYS
        {
            // Above 21 days the generic interval is computed in day units and scaled back, e.g. 30
            // days gives a whole-day multiple.
            result = super.calcTickInterval(dltan1/86400.)*86400.;
            axisMinorTicksPerMajor = super.calcNthTickMajor(dltan1/86400.);
        }
        else if (dltan1 > 46800)  //HOURS
        {
            result = 3600;
            axisMinorTicksPerMajor = 8;
        }
        else if (dltan1 > 18000) //MINUTES
        {
            result = 60 * 15;
            axisMinorTicksPerMajor = 4;
        }
        else if (dltan1 > 3900) //MINUTES
        {
            result = 60 * 5;
            axisMinorTicksPerMajor = 3;
        }
        else if (dltan1 > 1020) //SECONDS
        {
            result = 30;
            axisMinorTicksPerMajor = 10;
        }
        else if (dltan1 > 360) //SECONDS
        {
            result = 15;
            axisMinorTicksPerMajor = 4;
        }
        else if (dltan1 > 65) //SECONDS
        {
            result = 5;
            axisMinorTicksPerMajor = 3;
        }
        else if (dltan1 > 17) //SECONDS
        {
            result = 1;
            axisMinorTicksPerMajor = 10;
        }
        else if (dltan1 > 6) //MILLISECONDS
        {
            result = .2;
            axisMinorTicksPerMajor = 5;
        }
        else
        {
            result = super.calcTickInterval(dltan1);
            axisMinorTicksPerMajor = super.calcNthTickMajor(dltan1);
        }
        // Return value is in the axis units, so for time base 14 a 5 s tick is 5000.
        if (timeBase == 14) result *= 1000.;
        return result;
    }

    /**
     * Member function to determine the minor tick marks per major tick on an axis for the requested range
     * of the data values. It returns the value set by the last call to calcTickInterval.
     * @return the number of minor tick marks per major tick on the axis.
     */
    public int calcNthTickMajor(double rrange)
    {
        // Depends on calcTickInterval having run first; before that it returns whatever value
        // axisMinorTicksPerMajor holds.
        return axisMinorTicksPerMajor;
    }

    /**
     * This method will use the min and max values passed as arguments and set the minValue and maxValue
     * member variables. It will round the range of this axis to nice numbers.
     *
     * @param raxmin
     * @param raxmax
     */
    public void calcRoundAxisValues(double raxmin, double raxmax, int nroundmode)
    {
        initialMin = raxmin; // minimum value used for scaling
        minValue = raxmin;
        initialMax = raxmax; // maximum value used for scaling
        maxValue = raxmax;

        LinearAutoScale las = new LinearAutoScale(raxmin, raxmax, this.axisType, nroundmode);
        minValue = las.getFinalMin();
        maxValue = las.getFinalMax();

        // Range adjustments are applied after rounding, so they are not themselves rounded.
        maxValue += maxRangeAdjust;
        minValue -= minRangeAdjust;
        double rWorkingRange = maxValue - minValue;
        tickInterval = calcTickInterval(rWorkingRange); // minor tick intervals over complete axis
        // Label origin uses the interval and minor count just computed, so these two calls must
        // stay in this order.
        labelsOrigin = calcLabelStart(minValue, maxValue, tickInterval, axisMinorTicksPerMajor);
        finalMin = minValue;
        finalMax = maxValue;
    }

    /**
     * Get tick interval value
     * @return tickInterval
     */
    public double getTickInterval()
    {
        return tickInterval;
    }

    /**
     * Set the time base. With the default time base the values are
     * milliseconds scaled in seconds.
     * @param value
     */
    public void setTimeBase(int value)
    {
        timeBase = value;
    }

    /**
     * Get the time base.
     * @return timeBase
     */
    public int getTimeBase()
    {
        return timeBase;
    }
}
