package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Class to create and manage a linear axes for horizontal and vertical axes.
 * Use this class where the Axis scale values are floating point numbers.
 * LinearAxis is used in Lineplots, ScatterPlots, etc.
 */
public class LinearAxis extends Axis {
    /** the tick spacing for the axis */
    protected double axisTickSpace;

    /**
     * LinearAxis constructor.
     */
    public LinearAxis() {
        initDefaults();
    }

    /**
     * Axis creation method for an existing PhysicalCoordinates object.
     *
     * @param transform
     *            the PhysicalCoordiantes associated with the axis.
     * @param axtype
     *            the axis type CO.HORIZONTAL, CO.VERTICAL, CO.ORTHOGONAL
     */
    public LinearAxis(PhysicalCoordinates transform, int axtype) {
        initDefaults();
        if (transform != null) {
            initAxis(transform, axtype, transform.getStart(axtype),
                    transform.getStop(axtype));
            calcAutoAxis();
        }
    }

    /**
     * Linear Axis creation method.
     *
     * @param transform
     *            the PhysicalCoordiantes associated with the axis.
     * @param axtype
     *            the axis type CO.HORIZONTAL, CO.VERTICAL, CO.ORTHOGONAL
     * @param minval
     *            the min axis value for this axis
     * @param maxval
     *            the max axis value for this axis
     */
    @SuppressWarnings("OverridableMethodCallInConstructor")
    public LinearAxis(PhysicalCoordinates transform, int axtype, double minval,
                      double maxval) {
        initDefaults();
        if (transform != null) {
            initAxis(transform, axtype, minval, maxval);
            calcAutoAxis(minval, maxval);
        }
    }

    private void initDefaults() {
        chartObjType = 101;
        axisTickSpace = 1.0;
    }

    /**
     * Method to check whether PhysicalCoordinates objects are setup
     * correctly and there are no conflicts.
     *
     * @param nerror the input error
     * @return the updated error
     */
    public int errorCheck(int nerror) {

        if (nerror == 0) {
            // A zero tick space would make the tick walk loop forever, so it is reported as error
            // 140.
            if (axisTickSpace == 0.0) {
                nerror = 140;
            }
        }
        return super.errorCheck(nerror);
    }

    public void copy(LinearAxis source) {
        if (source != null) {
            super.copy(source);
            axisTickSpace = source.axisTickSpace;
        }
    }

    @Override
    public Object clone() {
        LinearAxis result = new LinearAxis();
        result.copy(this);
        return result;
    }

    private void fixAxisValues() {
        double originalmin = axisMin;
        double originalmax = axisMax;

        // Both calls use the original values, which are also kept for the comparison below.
        axisMin = Math.min(originalmin, originalmax);
        axisMax = Math.max(originalmin, originalmax);

        // A zero-width range is widened toward zero, or to 0..1 when the value is 0, so the axis
        // always has some extent.
        if (axisMin == axisMax) {
            if (axisMin == 0.0) axisMax = 1.0;
            else if (axisMin < 0.0) axisMax = 0.0;
            else if (axisMin > 0.0) axisMin = 0.0;
        }

        // The tick origin is reset only when the range had to be corrected.
        if(originalmin != axisMin || originalmax != axisMax) axisTickOrigin = axisMin;
    }


    /**
     * Axisis automatically calculates the axis values from the PhysicalCoordiantes
     */
    public void calcAutoAxis() {
        double rstopref = 0.0;

        if (chartObjScale != null) {

            LinearAutoScale autoscale = new LinearAutoScale(chartObjScale, axisType, 0);
            initAxis(chartObjScale, axisType, autoscale.getFinalMin(), autoscale.getFinalMax());
            // A horizontal axis (type 0) crosses at the scale's start Y, and any other axis
            // crosses at its start X.
            if (axisType == 0) rstopref = chartObjScale.getStartY();
            else rstopref = chartObjScale.getStartX();
            setAxisIntercept(rstopref);
            setAxisTicks(autoscale.getLabelsOrigin(), autoscale.getTickInterval(), autoscale.getAxisMinorTicksPerMajor());
            if (axisLabels != null) axisLabels.setAxisLabelsDecimalPos(calcAxisLabelsDecimalPos());
        }

        return;

    }

    /**
     * AxisLabels are calculated, with appropriate ticks using rmin and rmax.
     *
     * @param rmin the lowest data value in data set.
     *
     * @param rmax the highest data value in data set
     */
    public void calcAutoAxis(double rmin, double rmax) {

        double rstopref = 0.0;

        if (chartObjScale != null) {
            LinearAutoScale autoscale = new LinearAutoScale(rmin, rmax, axisType, 0);
            initAxis(chartObjScale, axisType, autoscale.getFinalMin(), autoscale.getFinalMax());
            if (axisType == 0) rstopref = chartObjScale.getStartY();
            else rstopref = chartObjScale.getStartX();
            setAxisIntercept(rstopref);
            setAxisTicks(autoscale.getLabelsOrigin(), autoscale.getTickInterval(), autoscale.getAxisMinorTicksPerMajor());
            if (axisLabels != null) axisLabels.setAxisLabelsDecimalPos(calcAxisLabelsDecimalPos());
        }
        return;

    }

    /**
     * Sets the Axis tick parameters.
     *
     * @param tickorigin
     *            axis origin coordinate where ticks should start.
     * @param tickspace
     *            axis minor tick spacing
     * @param ntickspermajor
     *            number of minor ticks per major tick marks
     */
    public void setAxisTicks(double tickorigin, double tickspace,
                             int ntickspermajor) {
        axisTickOrigin = tickorigin;
        axisTickSpace = tickspace;
        axisMinorTicksPerMajor = ntickspermajor;
        updateFlag = true;
    }

    /**
     * Sets the Axis tick parameters.
     *
     * @param tickorigin
     *            axis origin coordinate where ticks should start.
     * @param tickspace
     *            axis minor tick spacing
     * @param nminortickspermajor
     *            number of minor ticks per major tick marks
     * @param minorticklength
     *            the length of the minor ticks on the axis
     * @param majortricklength
     *            the length of the major ticks on the axis
     * @param tickdir
     *            the direction of the ticks: left of axis, right of axis or
     *            centered on axis
     */
    public void setAxisTicks(double tickorigin, double tickspace,
                             int nminortickspermajor, double minorticklength, double majortricklength,
                             int tickdir) {
        axisTickOrigin = tickorigin;
        axisTickSpace = tickspace;
        axisMinorTicksPerMajor = nminortickspermajor;
        axisMinorTickLength = minorticklength;
        axisMajorTickLength = majortricklength;
        axisTickDir = tickdir;
        updateFlag = true;
    }

    public int calcAxisLabelsDecimalPos() {
        // Decimal places come from the major tick spacing. For example, 5 minor ticks of 0.02 give
        // a major step of 0.1, so log10 is -1 and the result is 1.
        double tickspace = getAxisMinorTicksPerMajor()*getAxisTickSpace();
        return -(int)Math.floor( ChartSupport.log10Ex(tickspace));
    }

    /**
     * Calculates the position of the axis (ticks and labels). This is called to
     * set up the initial axis when coordinate transforms are defined. The axis
     * values can be overridden with subsequent calls to {@link #setAxisScale}
     *
     * @param path Path object that will be used to draw the axis ticks in the PhysicalCoordinates object
     */
    public void drawLinearAxis(Path path) {

        chartObjScale.setCurrentAttributes(chartObjAttributes);

        defineLinearAxisTicks();
        drawAxis(path);
    }

    /**
     * Calculates the position of the axis (ticks and labels). This is called
     * when constructing a new Axis or the when the axis values are being
     * updated. The axis values can be overridden with subsequent calls to
     * {@link #setAxisScale}.
     */

    public void defineLinearAxisTicks() {
        int i;
        ChartPoint2D pstart = new ChartPoint2D();
        ChartPoint2D pstop = new ChartPoint2D();
        double p1;
        int ncurtic, cntr, nstaggerlevel;

        double roundingerror; // prevent the roundoff error from dropping the last tick

        // The tolerance is relative to the tick size, so a tick that lands just past the end
        // through floating drift is still kept.
        roundingerror = axisTickSpace / 1000.0;

        resetAxisTicks();

        // first pass walks up from the tick origin, second pass walks down
        for (i = 0; i < 2; i++) {
            p1 = axisTickOrigin;
            // The walk start is clamped into the axis range, so the ticks begin from the nearer
            // edge when the origin lies outside it.
            if (axisTickOrigin < axisMin)
                p1 = axisMin;
            if (axisTickOrigin > axisMax)
                p1 = axisMax;
            cntr = 0;
            // The downward pass starts one step below the origin so the origin tick is not drawn
            // twice. cntr starts at 1 so the major and minor pattern continues.
            if (i == 1) {
                p1 -= axisTickSpace;
                cntr++;
            }
            while (p1 <= (axisMax + roundingerror)
                    && p1 >= (axisMin - roundingerror)) {
                // Every axisMinorTicksPerMajor-th tick from the start is major. A value of 0 here
                // would throw ArithmeticException.
                if (cntr % axisMinorTicksPerMajor != 0)
                    ncurtic = 1;
                else
                    ncurtic = 0;
                nstaggerlevel = majorTickCntr % numTickStagger;
                calcCartesianTickPoint(p1, ncurtic, pstart, pstop,
                        nstaggerlevel);
                addAxisTick(pstart, pstop, p1, ncurtic);
                if (i == 0)
                    p1 += axisTickSpace;
                else
                    p1 -= axisTickSpace;
                cntr++;
                if (ncurtic == 0)
                    majorTickCntr++;
            }
        }

    }

    /**
     * Performs validity checking and the draws axis
     *
     * @param g2 the graphics context
     *
     */
    public void draw(Canvas g2) {

        // The range is normalized before errorCheck so that inverted or zero-width ranges do not
        // fail the check.
        fixAxisValues();
        if (errorCheck(0) == 0) {
            prePlot(g2);
            drawLinearAxis(thePath);
            if (getChartObjEnable() == 1)
                g2.drawPath(thePath, chartObjAttributes.getStrokePaint());
            // The path is dropped after drawing. It is assumed that prePlot supplies a new one on
            // the next draw.
            thePath = null;
        }

    }

    /**
     * Checks if the test point intersects with the axis.
     *
     * @param testpoint the test point
     * @param np NearestPointData object used to return information if there is an intersection
     * @return true if the point intersects.
     */
    public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {
        return defaultcheckIntersection(testpoint, np);
    }

    public AxisLabels getCompatibleAxisLabels() {
        return new NumericAxisLabels(this);
    }

    /**
     * Set the tick spacing.
     *
     * @param tickspace
     *            the tick spacing
     */
    public void setAxisTickSpace(double tickspace) {
        axisTickSpace = tickspace;
        updateFlag = true;
    }

    /**
     * Get the tick spacing.
     *
     * @return tick spacing
     */
    public double getAxisTickSpace() {
        return axisTickSpace;
    }

}
