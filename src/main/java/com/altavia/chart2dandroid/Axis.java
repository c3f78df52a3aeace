package com.altavia.chart2dandroid;

import android.graphics.Path;

import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * The base of every axis: its type (0 horizontal, 1 vertical), its range, where it crosses the
 * other axis, its tick marks and their direction and lengths, and the labels attached to it.
 * Subclasses place the ticks (defineLinearAxisTicks and the like) through calcCartesianTickPoint
 * and addAxisTick; drawAxis then adds the axis line and the ticks to a path, in device
 * coordinates.
 */
public abstract class Axis extends GraphObj {

    /**
     * Set by initAxis; the constructor default is 0, a horizontal axis.
     */
    protected int axisType = 0;
    protected double axisMin = 0.0;
    protected double axisMax = 1.0;
    /** Where the axis crosses the other axis, in that axis' physical units. */
    protected double axisIntercept = 0.0;
    /** The intercept as a fraction of the other axis' range, kept across a rescale. */
    protected double axisNormIntercept = 0.0;
    /**
     * Ticks are laid out from this value; initAxis resets it to axisMin, and setAxisTickOrigin
     * sets it freely.
     */
    protected double axisTickOrigin = 0.0;
    protected int axisMinorTicksPerMajor = 1;
    /** Tick lengths in device units. */
    protected double axisMajorTickLength = 10;
    protected double axisMinorTickLength = 5;
    /** 0 ticks below a horizontal axis or left of a vertical one, 1 centered, 2 the other side. */
    protected int axisTickDir = 0;
    protected int axisMajorNthTick = 1;
    protected int axisMinorNthTick = 1;
    /**
     * Cleared together with the tick list in resetAxisTicks.
     */
    protected int majorTickCntr = 0;
    /** Major ticks are staggered over this many lengths, so crowded labels can alternate. */
    protected int numTickStagger = 1;
    protected boolean axisLineEnable = true;
    protected boolean axisTicksEnable = true;
    protected AxisLabels axisLabels = null;
    protected Vector<TickMark> axisTicksArrayList = new Vector<TickMark>();

    public Axis() {
        super();
        chartObjType = 100;
        zOrder = 60;
    }

    public abstract void calcAutoAxis();

    public abstract int calcAxisLabelsDecimalPos();

    public abstract AxisLabels getCompatibleAxisLabels();

    /**
     * A code passed in unchanged wins; otherwise 130 for a range with axisMin at or above axisMax,
     * then 140 for fewer than one minor tick per major. The base class check runs last either way.
     */
    public int errorCheck(int nerror) {
        if (nerror == 0 && axisMin >= axisMax)
            nerror = 130;
        if (nerror == 0 && axisMinorTicksPerMajor < 1)
            nerror = 140;
        return super.errorCheck(nerror);
    }

    /**
     * The tick list and majorTickCntr are not copied, and axisLabels is the same object as the
     * source's.
     */
    public void copy(Axis source) {
        if (source == null)
            return;
        super.copy(source);
        axisType = source.axisType;
        axisMin = source.axisMin;
        axisMax = source.axisMax;
        axisIntercept = source.axisIntercept;
        axisNormIntercept = source.axisNormIntercept;
        axisTickOrigin = source.axisTickOrigin;
        axisMinorTicksPerMajor = source.axisMinorTicksPerMajor;
        axisMajorTickLength = source.axisMajorTickLength;
        axisMinorTickLength = source.axisMinorTickLength;
        axisTickDir = source.axisTickDir;
        axisMajorNthTick = source.axisMajorNthTick;
        axisMinorNthTick = source.axisMinorNthTick;
        numTickStagger = source.numTickStagger;
        axisLineEnable = source.axisLineEnable;
        axisTicksEnable = source.axisTicksEnable;
        axisLabels = source.axisLabels;
    }

    /** Sets the coordinate system, the axis type and its range; the tick origin starts at the minimum. */
    public void initAxis(PhysicalCoordinates transform, int axtype, double minval, double maxval) {
        setChartObjScale(transform);
        axisType = axtype;
        // Ordering the two values lets callers pass the range either way round; equal values still
        // fail errorCheck with 130.
        axisMin = Math.min(minval, maxval);
        axisMax = Math.max(minval, maxval);
        axisTickOrigin = axisMin;
        updateFlag = true;
    }

    /** The device coordinates of a point given along this axis at its intercept. */
    private ChartPoint2D axisPoint(double value) {
        // A horizontal axis runs along x at y = axisIntercept, a vertical one along y at x =
        // axisIntercept.
        ChartPoint2D phys = axisType == 0 ? new ChartPoint2D(value, axisIntercept)
                : new ChartPoint2D(axisIntercept, value);
        return chartObjScale.convertCoord(0, phys, 1);
    }

    /**
     * The two ends of a tick at value: major ticks (type 0) take the major length, others the
     * minor one; a major tick on stagger level n reaches n lengths further.
     */
    public void calcCartesianTickPoint(double value, int ticktype, ChartPoint2D pstart, ChartPoint2D pstop, int nstaggerlevel) {
        ChartPoint2D p = axisPoint(value);
        // E.g. a major length of 10, stagger level 2 and resizeMultiplier 1 give 30; minor ticks
        // ignore the stagger level.
        double length = (ticktype == 0 ? axisMajorTickLength * (1 + nstaggerlevel) : axisMinorTickLength) * resizeMultiplier;
        // Centered ticks run from -length/2 to +length/2 across the axis, the others from the axis
        // out to length.
        double before = axisTickDir == 1 ? -length / 2 : 0;
        double after = axisTickDir == 1 ? length / 2 : length;
        // Device y grows downward, so "below" a horizontal axis is +y and "left" of a vertical one is -x.
        double sign = axisTickDir == 2 ? -1 : 1;
        if (axisType == 0) {
            pstart.setLocation(p.getX(), p.getY() + sign * before);
            pstop.setLocation(p.getX(), p.getY() + sign * after);
        } else {
            // The x offset is subtracted, so on a vertical axis at x = 100 a direction 0 tick of
            // length 10 runs from 100 to 90.
            pstart.setLocation(p.getX() - sign * before, p.getY());
            pstop.setLocation(p.getX() - sign * after, p.getY());
        }
    }

    public void resetAxisTicks() {
        axisTicksArrayList.clear();
        majorTickCntr = 0;
    }

    /** Adds a tick; major ticks (type 0) carry a label. */
    public void addAxisTick(ChartPoint2D pstart, ChartPoint2D pstop, double location, int ticktype) {
        addAxisTick(pstart, pstop, location, ticktype, ticktype == 0);
    }

    public void addAxisTick(ChartPoint2D pstart, ChartPoint2D pstop, double location, int ticktype, boolean labelflag) {
        axisTicksArrayList.add(new TickMark(pstart, pstop, location, ticktype, labelflag));
    }

    /**
     * Same as the overload without a label flag, with the date attached to the tick.
     */
    public void addAxisTick(ChartPoint2D pstart, ChartPoint2D pstop, double location, GregorianCalendar date, int ticktype) {
        TickMark tick = new TickMark(pstart, pstop, location, ticktype, ticktype == 0);
        tick.setTickDate(date);
        axisTicksArrayList.add(tick);
    }

    public void drawAxisLine(Path path) {
        // The line always spans the whole range at the intercept, whatever ticks exist.
        ChartPoint2D p1 = axisPoint(axisMin);
        ChartPoint2D p2 = axisPoint(axisMax);
        chartObjScale.pLineAbs(path, p1.getX(), p1.getY(), p2.getX(), p2.getY());
    }

    public void drawAxisTicks(Path path) {
        // Tick ends were stored in device coordinates, so they are drawn without conversion.
        for (TickMark tick : axisTicksArrayList)
            chartObjScale.pLineAbs(path, tick.getTickStart().getX(), tick.getTickStart().getY(),
                    tick.getTickStop().getX(), tick.getTickStop().getY());
    }

    /** Adds the enabled axis line and ticks to the path, which then bounds the axis. */
    public void drawAxis(Path path) {
        if (axisLineEnable)
            drawAxisLine(path);
        if (axisTicksEnable)
            drawAxisTicks(path);
        // The box is taken from the whole path, so shapes the caller put in the path before widen
        // it too.
        boundingBox.reset();
        boundingBox.addPath(path);
    }

    /** The intercept as a fraction of the other axis' current range. */
    public void calcAxisNormIntercept() {
        int other = axisType == 0 ? 1 : 0;
        double start = chartObjScale.getStart(other), stop = chartObjScale.getStop(other);
        // A zero-length range gives 0 instead of dividing by zero. E.g. range 0..50 with intercept
        // 10 gives 0.2.
        axisNormIntercept = stop == start ? 0 : (axisIntercept - start) / (stop - start);
    }

    /** Puts the intercept back at its fraction of the other axis' range, after a rescale. */
    public void restoreAxisNormIntercept() {
        int other = axisType == 0 ? 1 : 0;
        double start = chartObjScale.getStart(other), stop = chartObjScale.getStop(other);
        // E.g. a fraction of 0.2 and a new range of 100..200 give an intercept of 120.
        axisIntercept = start + axisNormIntercept * (stop - start);
    }

    public int getAxisType() {
        return axisType;
    }

    public void setAxisType(int axtype) {
        axisType = axtype;
    }

    public double getAxisMin() {
        return axisMin;
    }

    /**
     * Unlike initAxis, no reordering against axisMax takes place; a min at or above max shows up
     * in errorCheck as 130.
     */
    public void setAxisMin(double min) {
        axisMin = min;
        updateFlag = true;
    }

    public double getAxisMax() {
        return axisMax;
    }

    public void setAxisMax(double max) {
        axisMax = max;
        updateFlag = true;
    }

    public double getAxisRange() {
        return axisMax - axisMin;
    }

    public double getAxisIntercept() {
        return axisIntercept;
    }

    public void setAxisIntercept(double intercept) {
        axisIntercept = intercept;
        updateFlag = true;
    }

    public double getAxisTickOrigin() {
        return axisTickOrigin;
    }

    public void setAxisTickOrigin(double origin) {
        axisTickOrigin = origin;
        updateFlag = true;
    }

    public int getAxisTickDir() {
        return axisTickDir;
    }

    /**
     * The tick setters below leave updateFlag as it is, unlike the range setters above.
     */
    public void setAxisTickDir(int tickdir) {
        axisTickDir = tickdir;
    }

    public double getAxisMajorTickLength() {
        return axisMajorTickLength;
    }

    public void setAxisMajorTickLength(double length) {
        axisMajorTickLength = length;
    }

    public double getAxisMinorTickLength() {
        return axisMinorTickLength;
    }

    public void setAxisMinorTickLength(double length) {
        axisMinorTickLength = length;
    }

    public int getAxisMinorTicksPerMajor() {
        return axisMinorTicksPerMajor;
    }

    /**
     * Values below 1 make errorCheck return 140.
     */
    public void setAxisMinorTicksPerMajor(int n) {
        axisMinorTicksPerMajor = n;
    }

    public int getAxisMajorNthTick() {
        return axisMajorNthTick;
    }

    public void setAxisMajorNthTick(int n) {
        axisMajorNthTick = n;
    }

    /**
     * The live list, not a copy.
     */
    public Vector<TickMark> getAxisTicksArrayList() {
        return axisTicksArrayList;
    }

    public AxisLabels getAxisLabels() {
        return axisLabels;
    }

    public void setAxisLabels(AxisLabels labels) {
        axisLabels = labels;
    }

    public void setAxisLineEnable(boolean enable) {
        axisLineEnable = enable;
    }

    public void setAxisTicksEnable(boolean enable) {
        axisTicksEnable = enable;
    }
}
