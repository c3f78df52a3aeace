/*
 * Picks time axis tick parameters for a range given in milliseconds. calcRoundAxisValues orders
 * and keeps the range, chooses a time base code from its length with timeBaseFor, and takes the
 * minor ticks per major and the nth minor tick for that base and the week type from ChartCalendar.
 * It also sets a tick interval of one tenth of the range and puts both calendars at the range
 * start. Each constructor stores weekType before the range is computed, so the tick parameters use
 * the scale's week type.
 */
package com.altavia.chart2dandroid;

import java.util.GregorianCalendar;

/**
 * Autoscaling for a time axis (values in milliseconds): the range is kept as given, and the tick
 * time base (TimeAxis' codes: seconds, minutes, hours, days, weeks, months, years) is picked from
 * its length, with the minor ticks per major of that base.
 */
public class TimeAutoScale extends AutoScale {

    /**
     * Typed long so the products are exact: DAY is 86,400,000.
     */
    private static final long SECOND = 1000L, MINUTE = 60 * SECOND, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /**
     * Before any range is computed, this holds the code that timeBaseFor gives for ranges from 21
     * up to 92 days.
     */
    protected int timeScaleBase = 89;
    protected int timeMinorNthTick = 1;
    protected int timeMajorNthTick = 1;
    /**
     * After calcRoundAxisValues this is one tenth of the range, in milliseconds.
     */
    protected double tickInterval = 100;
    protected int weekType = 0;
    protected GregorianCalendar dateStart = new GregorianCalendar();
    protected GregorianCalendar timeLabelsOrigin = new GregorianCalendar();

    public TimeAutoScale() {
        super();
        chartObjType = 203;
    }

    public TimeAutoScale(TimeScale scale) {
        this();
        weekType = scale.getWeekType();
        calcRoundAxisValues(scale.getScaleStart(), scale.getScaleStop(), roundMode);
    }

    public TimeAutoScale(TimeCoordinates transform, int naxis, int nmode) {
        this();
        setChartAutoScale(transform, naxis, nmode);
        TimeScale scale = transform.getTimeScale(naxis);
        if (scale != null)
            weekType = scale.getWeekType();
        calcChartAutoScaleTransform();
    }

    public TimeAutoScale(TimeCoordinates transform, GregorianCalendar dstart, GregorianCalendar dstop, int naxis, int nmode) {
        this();
        setChartAutoScale(transform, naxis, nmode);
        TimeScale scale = transform.getTimeScale(naxis);
        if (scale != null)
            weekType = scale.getWeekType();
        calcRoundAxisValues(dstart.getTimeInMillis(), dstop.getTimeInMillis(), nmode);
    }

    /** The tick time base for a range of the given length in milliseconds. */
    static int timeBaseFor(double range) {
        // Every bound is strict, so a range that falls exactly on one belongs to the next band.
        // For example, 2,000 ms gives 17, and exactly two days gives 60.
        if (range < 2 * SECOND)
            return 10;
        if (range < 2 * MINUTE)
            return 17;
        if (range < 2 * HOUR)
            return 35;
        if (range < 2 * DAY)
            return 55;
        if (range < 21 * DAY)
            return 60;
        if (range < 92 * DAY)
            return 89;
        if (range < 730 * DAY)
            return 90;
        return 111;
    }

    /**
     * nroundmode is not read, so the ends are never rounded. Example: rmin 10,800,000 and rmax 0
     * are swapped to 0 and 10,800,000 (3 hours). That is at least 2 hours and under 2 days, so the
     * base is 55 and tickInterval is 1,080,000.
     */
    public void calcRoundAxisValues(double rmin, double rmax, int nroundmode) {
        finalMin = Math.min(rmin, rmax);
        finalMax = Math.max(rmin, rmax);
        // An empty range is widened by one day, which keeps later divisions by the range from
        // being zero. One day is under 2 days, so base 55 follows.
        if (finalMin == finalMax)
            finalMax = finalMin + DAY;
        labelsOrigin = finalMin;
        timeScaleBase = timeBaseFor(finalMax - finalMin);
        ChartDimension ticks = ChartCalendar.getTimeAxisTickParameters(timeScaleBase, weekType);
        axisMinorTicksPerMajor = (int) ticks.getWidth();
        timeMinorNthTick = (int) ticks.getHeight();
        tickInterval = (finalMax - finalMin) / 10.0;
        // The cast to long drops any fraction of a millisecond. The same start is used both for
        // dateStart and for the labels' origin.
        dateStart = ChartCalendar.newCalendar((long) finalMin);
        timeLabelsOrigin = ChartCalendar.newCalendar((long) finalMin);
    }

    public void copy(TimeAutoScale source) {
        super.copy(source);
        timeScaleBase = source.timeScaleBase;
        timeMinorNthTick = source.timeMinorNthTick;
        timeMajorNthTick = source.timeMajorNthTick;
        tickInterval = source.tickInterval;
        weekType = source.weekType;
        dateStart = ChartCalendar.newCalendar(source.dateStart);
        timeLabelsOrigin = ChartCalendar.newCalendar(source.timeLabelsOrigin);
    }

    public Object clone() {
        TimeAutoScale result = new TimeAutoScale();
        result.copy(this);
        return result;
    }

    /** The labels' origin: the given date moved back to the start of its time base. */
    public GregorianCalendar adjustTimeLabelsOrigin(GregorianCalendar date, int nweektype, int nresolution) {
        GregorianCalendar result = ChartCalendar.newCalendar(date);
        ChartCalendar.calendarTruncate(result, nresolution);
        timeLabelsOrigin = result;
        return result;
    }

    public int getTimeScaleBase() {
        return timeScaleBase;
    }

    public int getTimeMinorNthTick() {
        return timeMinorNthTick;
    }

    public int getTimeMajorNthTick() {
        return timeMajorNthTick;
    }

    public double getTickInterval() {
        return tickInterval;
    }

    public GregorianCalendar getDateStart() {
        return dateStart;
    }

    public GregorianCalendar getTimeLabelsOrigin() {
        return timeLabelsOrigin;
    }
}
