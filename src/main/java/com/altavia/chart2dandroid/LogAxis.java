package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * The LogAxis Class creates a axis object with logarithmic scaling.
 * 
 * @see com.altavia.chart2dandroid.Axis
 */
public class LogAxis extends Axis {

    protected int logTickFormat;

    public LogAxis() {
        logTickFormat = 0;
        initDefaults();
    }

    /**
     * Creates a two-dimensional axis object. The Y axis is perpendicular to the
     * X axis. Usual orientations are: Left, right, top, or bottom. An X axis
     * intercepts the Y axis at the origin and vice versa.
     * 
     * @param transform
     *            Coordinate system the axis is placed in.
     * @param axtype
     *            Axis Orientation: X axis or Y axis.
     */
    public LogAxis(PhysicalCoordinates transform, int axtype) {
        logTickFormat = 0;
        initDefaults();
        initAxis(transform, axtype, transform.getStart(axtype), transform.getStop(axtype));
        calcAutoAxis();
    }

    private void initDefaults() {
        chartObjType = 102;
    }

    /**
     * Creates a two-dimensional log (logarithmic scaling) axis object. The Y
     * axis is perpendicular to the X axis. Usual orientations are: Left, right,
     * top, or bottom. An X axis intercepts the Y axis at the origin and vice
     * versa. This constructor overrides the minimum/maximum values defined in
     * the PhysicalCoordinates object.
     * 
     * @param transform
     *            Coordinate system the axis is placed in.
     * @param axtype
     *            Axis Orientation: X axis or Y axis.
     * 
     * @param minval
     *            Minimum value for the log axis.
     * 
     * @param maxval
     *            Maximum value for the log axis.
     * 
     */
    public LogAxis(PhysicalCoordinates transform, int axtype, double minval, double maxval) {
        logTickFormat = 0;
        initDefaults();
        initAxis(transform, axtype, minval, maxval);
        calcAutoAxis(minval, maxval);
    }

    @Override
    public int errorCheck(int nerror) {

        nerror = super.errorCheck(nerror);
        return nerror;
    }

    // Copy method for overridden attributes
    public void copy(LogAxis source) {
        if (source != null) {
            initDefaults();
            super.copy(source);
            logTickFormat = source.logTickFormat;
        }
    }

    @Override
    public Object clone() {
        LogAxis result = new LogAxis();
        result.copy(this);
        return result;
    }

    /**
     * Makes the axis range usable on a log scale: ordered, positive, and not empty. Example: a
     * range of 0 to 50 becomes 1 to 50, and 0 to 5 becomes 0.05 to 5.
     */
    private void fixAxisValues() {
        double newmin, newmax;
        double originalmin = axisMin;
        double originalmax = axisMax;

        newmin = Math.min(originalmin, originalmax);
        newmax = Math.max(originalmin, originalmax);

        axisMin = newmin;
        axisMax = newmax;
        if (axisMin <= 0 && axisMax > 0) {
            if ((axisMax) >= 10.0) {
                axisMin = 1.0;
            } else {
                axisMin = (axisMax) / 100;
            }
        } else {
            if (axisMax <= 0 && axisMin > 0)
                axisMax = (axisMin) * 100;
            else if (axisMax <= 0 && axisMin <= 0) {
                axisMin = 1.0;
                axisMax = 100;
            }

        }

        if (axisMin == axisMax) {
            axisMax = (axisMin) * 100;
        }

        // The tick origin is reset only when a bound actually changed, so a valid, user-set origin
        // survives.
        if ((originalmin != axisMin) || (originalmax != axisMax)) {
            axisTickOrigin = axisMin;
        }
    }

    @Override
    public void calcAutoAxis() {

        double rmin, rmax;

        // Do autoscale to get max,min and series offset
        LogAutoScale autoscale = new LogAutoScale(chartObjScale, axisType, 0);
        // The scale is recomputed explicitly even though the constructor already ran with a
        // transform.
        autoscale.calcChartAutoScaleTransform();
        rmin = autoscale.getFinalMin();
        rmax = autoscale.getFinalMax();
        initAxis(chartObjScale, axisType, rmin, rmax);
        // An X axis (type 0) crosses at the Y start, and any other axis at the X start.
        if (axisType == 0)
            setAxisIntercept(chartObjScale.getStartY());
        else
            setAxisIntercept(chartObjScale.getStartX());

        setAxisTicks(autoscale.getLabelsOrigin(), logTickFormat);

        if (axisLabels != null)
            axisLabels.setAxisLabelsDecimalPos(autoscale.getAxisLabelsDecimalPos());
    }

    /**
     * Same as calcAutoAxis(), but rmin and rmax are given in place of the coordinate system's
     * range.
     */
    public void calcAutoAxis(double rmin, double rmax) {

        // Do autoscale to get max,min and series offset
        LogAutoScale autoscale = new LogAutoScale(rmin, rmax, axisType, 0);
        rmin = autoscale.getFinalMin();
        rmax = autoscale.getFinalMax();
        initAxis(chartObjScale, axisType, rmin, rmax);
        if (axisType == 0)
            setAxisIntercept(chartObjScale.getStartY());
        else
            setAxisIntercept(chartObjScale.getStartX());

        setAxisTicks(autoscale.getLabelsOrigin(), logTickFormat);

        if (axisLabels != null)
            axisLabels.setAxisLabelsDecimalPos(autoscale.getAxisLabelsDecimalPos());
    }

    /**
     * Set axis Origin and logTickFormat, a number representing the logarithmic
     * tick sub-axis format.
     * 
     * @param tickorigin
     *            Value of the axis's zeroth tick. Usually, equal to the range
     *            minimum.
     * 
     * @param nlogtickformat
     *            Log tick format, selecting which minor ticks are labeled;
     *            clamped to the range 0 to 8.
     */
    public void setAxisTicks(double tickorigin, int nlogtickformat) {
        axisTickOrigin = tickorigin;
        logTickFormat = ChartSupport.clampInt(nlogtickformat, 0, 8);
    }

    /**
     * Sets the axis parameters specifying to the locations of tick marks.
     * 
     * @param origin
     *            Value of the axis's zeroth tick.
     * @param nlogtickformat
     *            Log tick format, selecting which minor ticks are labeled;
     *            clamped to the range 0 to 8.
     * @param minorticklength
     *            Length of minor tick lines.
     * @param majorticklength
     *            Length of major tick lines.
     * @param tickdir
     *            Direction of ticks relative to the axis line.
     */
    public void setAxisTicks(double origin, int nlogtickformat, double minorticklength, double majorticklength, int tickdir) {
        axisTickOrigin = origin;
        logTickFormat = ChartSupport.clampInt(nlogtickformat, 0, 8);
        axisMinorTickLength = minorticklength;
        axisMajorTickLength = majorticklength;
        axisTickDir = tickdir;
    }

    private void drawLogAxis(Path path) {
        chartObjScale.setCurrentAttributes(chartObjAttributes);

        defineLogAxisTicks();

        drawAxis(path);
    }

    @Override
    public int calcAxisLabelsDecimalPos() {

        return -99;
    }

    // Returns true if the minor tick at index tickIndex (the (tickIndex + 2)
    // multiple of the decade) is labeled in the current log tick format.
    private boolean checkLogTickFormat(int tickIndex) {
        boolean result = false;
        switch (logTickFormat) {
        case 1:
            switch (tickIndex) {
            case 3:
                result = true;
                break;
            default:
                break;
            }
            break;

        case 2:
            switch (tickIndex) {
            case 0:
            case 3:
                result = true;
                break;
            default:
                break;
            }
            break;

        case 3:
            switch (tickIndex) {
            case 0:
            case 1:
            case 3:
                result = true;
                break;
            default:
                break;
            }
            break;

        case 4:
            switch (tickIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
                result = true;
                break;
            default:
                break;
            }
            break;

        case 5:
            switch (tickIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                result = true;
                break;
            default:
                break;
            }
            break;

        case 6:
            switch (tickIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                result = true;
                break;
            default:
                break;
            }
            break;

        case 7:
            switch (tickIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                result = true;
                break;
            default:
                break;
            }
            break;

        case 8:
            switch (tickIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                result = true;
                break;
            default:
                break;
            }
            break;

        default:
            break;
        }
        return result;
    }

    /**
     * Builds the major and minor tick list. The 1% margin on each bound keeps ticks that fall
     * exactly on an end from being lost to floating-point error.
     */
    private void defineLogAxisTicks() {
        int i, k;
        double p1, minorincr;
        int nstaggerlevel = 0;
        ChartPoint2D pstart = new ChartPoint2D();
        ChartPoint2D pstop = new ChartPoint2D();

        int cntr;

        double rmin = axisMin * .99;
        double rmax = axisMax * 1.01;

        resetAxisTicks();

        // Pass 0 walks up from the tick origin, pass 1 walks down from it
        for (i = 0; i < 2; i++) {
            // The start point is clamped into the padded range so the walk loop always runs at
            // least once.
            p1 = axisTickOrigin;
            if (axisTickOrigin < rmin)
                p1 = rmin;
            if (axisTickOrigin > rmax)
                p1 = rmax;
            minorincr = p1;
            cntr = 0;
            // Going up, the step equals the decade value (1 -> 2, 3, ..., 10). Going down, the
            // step is a tenth of the value, negated (10 -> 9, 8, ..., 1).
            if (i == 1)
                minorincr = -p1 / 10.0;

            while (p1 <= rmax && p1 >= rmin) {

                // Get tick endpoints in physical coordinates
                calcCartesianTickPoint(p1, 0, pstart, pstop, nstaggerlevel);

                addAxisTick(pstart, pstop, p1, 0);

                // Add minor ticks

                for (k = 0; k < 8; k++) {
                    p1 += minorincr;
                    if (p1 <= rmax && p1 >= rmin) {
                        calcCartesianTickPoint(p1, 1, pstart, pstop,
                                               nstaggerlevel);

                        addAxisTick(pstart, pstop, p1, 1, checkLogTickFormat(k));
                    }
                }
                // A nonzero origin is needed for either pass to advance; otherwise p1 stays 0 and
                // the loop would not terminate.
                p1 += minorincr;
                if (i == 0) {
                    minorincr = p1;
                } else if (i == 1) {
                    minorincr = -p1 / 10.0;
                }
                cntr++;
            }
        }
    }

    /**
     * Returns the number of decimal places needed to show r, e.g. 0.05 gives 2. Any r of 1 or more
     * gives 0.
     */
    public int calcAxisLabelsDecimalPos(double r) {
        int result;
        if (r >= 1)
            result = 0;
        else
            result = -(int) Math.floor(ChartSupport.log10Ex(r));
        return result;
    }

    @Override
    public void draw(Canvas g2) {

        // Check for invalid upper and lower axis values
        fixAxisValues();

        // Check for errors
        int nerror = errorCheck(0);
        if (nerror != 0)
            return;
        // Call default prePlot method
        prePlot(g2);

        drawLogAxis(thePath);

        if (getChartObjEnable() == 1)
            g2.drawPath(thePath, chartObjAttributes.getStrokePaint());

        // The path is dropped after each draw.
        thePath = null;
    }

    @Override
    public AxisLabels getCompatibleAxisLabels() {
        return new NumericAxisLabels(this);
    }

    @Override
    public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {
        return defaultcheckIntersection(testpoint, np);
    }

    public void setLogTickFormat(int nlogtickformat) {
        logTickFormat = ChartSupport.clampInt(nlogtickformat, 0, 8);

    }

    public int getLogTickFormat() {
        return logTickFormat;
    }
}
