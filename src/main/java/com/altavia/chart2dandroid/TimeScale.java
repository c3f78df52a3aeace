package com.altavia.chart2dandroid;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Maps time values to working scale coordinates. Time is in millisecond representation. Time of day is
 * an increasing number of milliseconds since midnight.
 *
 */
public class TimeScale extends ChartScale {
    protected int timeAxis = 0;
    protected long countedDays = 1;
    protected long millisecondsPerDay = ((long) 86400.0 * (long) 1000.0);
    protected long totalMilliseconds = ((long) 86400.0 * (long) 1000.0);
    protected GregorianCalendar scaleDateStart = new GregorianCalendar();
    protected GregorianCalendar scaleDateStop = new GregorianCalendar();
    protected long scaleStartTOD = 0;
    protected long scaleStopTOD = (long) 86400.0 * (long) 1000.0;
    protected int weekType = 0;
    protected GregorianCalendar localCalendar = new GregorianCalendar();

    /**
     * Default Constructor.
     *
     */
    public TimeScale() {
        super();
        initDefaults();
    }

    /**
     * Constructor.
     *
     */
    public TimeScale(int timeaxis) {
        super();
        initDefaults();
        timeAxis = timeaxis;
    }

    /**
     * Constructor for time dimension and real world coordinates.
     *
     */
    public TimeScale(int timeaxis, long nstartdate, long nstopdate) {
        super();
        initDefaults();
        timeAxis = timeaxis;
        ChartCalendar.setCalendarMsecs(scaleDateStart, nstartdate);
        ChartCalendar.setCalendarMsecs(scaleDateStop, nstopdate);
        adjustTimeScaleEndpoints();
    }

    /**
     * Constructor for time dimension and real world coordinates.
     *
     */
    public TimeScale(int timeaxis, GregorianCalendar startdate, GregorianCalendar stopdate) {
        super();
        initDefaults();
        timeAxis = timeaxis;
        // The start and stop are cloned, so later changes to the caller's calendars do not move
        // the scale.
        scaleDateStart = (GregorianCalendar) startdate.clone();
        scaleDateStop = (GregorianCalendar) stopdate.clone();
        adjustTimeScaleEndpoints();
    }

    /**
     * Constructor for X dimension and real world coordinates.
     *
     */
    public TimeScale(long nstartdate, long nstopdate) {
        super();
        initDefaults();
        timeAxis = 0;
        ChartCalendar.setCalendarMsecs(scaleDateStart, nstartdate);
        ChartCalendar.setCalendarMsecs(scaleDateStop, nstopdate);
        adjustTimeScaleEndpoints();
    }

    /**
     * Constructor for X dimension and real world coordinates.
     *
     */
    public TimeScale(GregorianCalendar startdate, GregorianCalendar stopdate) {
        super();
        initDefaults();
        timeAxis = 0;
        scaleDateStart = (GregorianCalendar) startdate.clone();
        scaleDateStop = (GregorianCalendar) stopdate.clone();
        adjustTimeScaleEndpoints();
    }

    private void initDefaults() {
        // The default scale spans one day starting now.
        scaleDateStop.add(Calendar.DAY_OF_YEAR, 1);
        chartObjType = 1202;
    }

    @Override
    public int errorCheck(int nerror) {
        return super.errorCheck(nerror);
    }

    /**
     * true if time value is good
     *
     */
    public boolean timeValueGood(GregorianCalendar cdate) {
        boolean result = false;

        // A zero millisecond time is treated as no value.
        if (ChartCalendar.getCalendarMsecs(cdate) == 0) {
            result = false;
        } else {
            int dayofweek = cdate.get(Calendar.DAY_OF_WEEK);

            if (weekType == 1) {
                if ((dayofweek != 6) && (dayofweek != 0)) {
                    result = true;
                }
            }

            if (result == true) {
                long todmsecs = ChartCalendar.getTODMsecs(cdate);

                // The time of day must lie inside a non-empty window, inclusive at both ends.
                if ((scaleStartTOD != scaleStopTOD) && (scaleStopTOD > scaleStartTOD) && (todmsecs >= scaleStartTOD) && (todmsecs <= scaleStopTOD)) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * true if time value is good
     *
     */
    public boolean timeValueGood(long ndate) {
        boolean result;

        if (ndate == 0) {
            result = false;
        } else {
            // The shared localCalendar is reused, so concurrent calls on one instance interfere.
            localCalendar.setTimeInMillis(ndate);
            result = timeValueGood(localCalendar);
        }

        return result;
    }

    public double checkTimeValue(long ndate) {
        double result;

        result = ndate;

        // Double.MAX_VALUE marks a rejected time for callers.
        if (!timeValueGood(ndate)) {
            result = Double.MAX_VALUE;
        }

        return result;
    }

    public double checkTimeValue(GregorianCalendar cdate) {
        double result;

        result = ChartCalendar.getCalendarMsecs(cdate);

        if (!timeValueGood(cdate)) {
            result = Double.MAX_VALUE;
        }

        return result;
    }

    /**
     * Convert from physical coordinate to working scale coordinate.
     *
     */
    @Override
    public double physToWorkingScale(double v) {
        return physToWorkingScale((long) v);
    }

    @Override
    public double workingToPhysScale(double v) {
        return fastConvertXYCoordToTime((long) v);
    }

    public double physToWorkingScale(long v) {
        double result;

        result = fastPhysToWorkingScale(v);

        return result;
    }

    /**
     * Convert from physical coordinate to working scale coordinate.
     *
     */
    public double fastPhysToWorkingScale(long tval) {
        // The start date's milliseconds plus the compressed window time from the start to tval
        // give a coordinate that grows only during counted time.
        double result = 0;

        if (!(result == Double.MAX_VALUE)) {
            result = ChartCalendar.getCalendarMsecs(scaleDateStart);
            result += (double) calendarSecsDiff(scaleDateStart, tval);
        }

        return result;
    }

    /**
     * Convert from working scale coordinate to physical coordinate. Convert from working coordinate to physical coordinate.
     *
     */
    public void workingToPhysScale(GregorianCalendar d, double v) {
        GregorianCalendar result = convertXYCoordToTime((long) v);

        ChartCalendar.calendarCopy(d, result);
    }

    /**
     * Sets time scale with new real world values.
     *
     */
    void setTimeScale(GregorianCalendar dstart, long starttime, GregorianCalendar dstop, long stoptime, int ntimeaxis, int nweektype) {
        // A null date leaves every field unchanged.
        if ((dstart == null) || (dstop == null)) {
            return;
        }

        weekType = nweektype;
        scaleStartTOD = starttime;
        scaleStopTOD = stoptime;
        timeAxis = ntimeaxis;
        // The day length becomes the window width. A zero or reversed window falls back to a full
        // 86,400,000 ms day.
        millisecondsPerDay = scaleStopTOD - scaleStartTOD;

        if (millisecondsPerDay <= 0) {
            millisecondsPerDay = ((long) 86400000);
        }

        setScaleDateStart(dstart);
        setScaleDateStop(dstop);
        adjustTimeScaleEndpoints();

        // A start before the window open is moved up to the open, so the first partial day is
        // measured from a valid time.
        if (ChartCalendar.getTODMsecs(scaleDateStart) < scaleStartTOD) {
            ChartCalendar.setTODMsecs(scaleDateStart, scaleStartTOD);
        }

        // countedDays and totalMilliseconds are cached here and are refreshed only by this method.
        // Calling the individual setters leaves them stale.
        countedDays = ChartCalendar.calendarDaysDiff(scaleDateStart, scaleDateStop, weekType);
        totalMilliseconds = calendarSecsDiff(scaleDateStart,scaleDateStop);
    }

    void setTimeScale(double dstart, long starttime, double dstop, long stoptime, int ntimeaxis, int nweektype) {
        GregorianCalendar datestart = ChartCalendar.newCalendar((long)dstart);
        GregorianCalendar datestop = ChartCalendar.newCalendar((long)dstop);
        setTimeScale(datestart, starttime, datestop, stoptime, ntimeaxis, nweektype);
    }


    /**
     * Adjust scale endpoints according to the week type.
     *
     */
    public void adjustTimeScaleEndpoints() {
        ChartCalendar.calendarWeekAdjust(scaleDateStart, weekType, true);
        ChartCalendar.calendarWeekAdjust(scaleDateStop, weekType, true);
    }

    /**
     * Returns a time that is rsecs milliseconds offset from the original time. Takes the start time of the day into account.
     *
     */
    @Override
    public double coordinateAdd(double rdatevalue1, double rsecs) {
        long ndatevalue1 = (long) rdatevalue1;
        long nsecs = (long) rsecs;
        GregorianCalendar dDate = ChartCalendar.newCalendar(ndatevalue1);
        // The offset is split into whole windows and a remainder; the time of day is then measured
        // from the window open, so any overflow past the close rolls into further days.
        long days = nsecs / millisecondsPerDay;
        long daysrem = nsecs % millisecondsPerDay;
        long todsecs = ChartCalendar.getTODMsecs(dDate);
        GregorianCalendar truncdate = (GregorianCalendar) dDate.clone();

        ChartCalendar.calendarTruncate(truncdate, Calendar.DAY_OF_YEAR);

        // Example with a 9:30 to 16:00 window: starting at 15:00 (54,000,000) and adding 7,200,000
        // gives an overflow of 27,000,000. That is one more day plus 3,600,000, which lands at
        // 10:30 on the next counted day.
        long overflowsecs = (todsecs + daysrem) - scaleStartTOD;
        long daysoverflow = overflowsecs / millisecondsPerDay;

        days += daysoverflow;

        long secsoverflowrem = overflowsecs % millisecondsPerDay;
        // The day is stepped by calendarDaysAdd with weekType, so days excluded by the week type
        // are skipped rather than counted.
        GregorianCalendar ddate = ChartCalendar.calendarDaysAdd(truncdate, (int) days, weekType);
        double result = (double) ChartCalendar.getCalendarMsecs(ddate) + secsoverflowrem + scaleStartTOD;

        ChartCalendar.setCalendarMsecs(dDate, (long) result);

        // Negative offsets adjust in the other direction, so a result landing on an excluded day
        // moves back instead of forward.
        if (nsecs >= 0) {
            ChartCalendar.calendarWeekAdjust(dDate, weekType, true);
        } else {
            ChartCalendar.calendarWeekAdjust(dDate, weekType, false);
        }

        result = (double) ChartCalendar.getCalendarMsecs(dDate);

        return result;
    }

    /**
     * For two time values return number of milliseconds between start and stop.
     *
     */
    public long calendarSecsDiff(GregorianCalendar datestart, GregorianCalendar datestop) {
        if (datestop == null) {
            return 0;
        }
        return calendarSecsDiff(datestart, datestop.getTimeInMillis());
    }

    public long calendarSecsDiff(GregorianCalendar datestart, long datestop) {
        long result = 0;
        long nstart, nstop, dstartms, dstopms, difference, nsecs;
        long firstdaydifference = 0;
        long lastdaydifference = 0;
        boolean swapflag = false;
        difference = 0;
        if (datestart == null) {
            return 0;
        }

        // With full 24-hour days and no week filtering the scale is continuous, so the difference
        // is plain millisecond subtraction; every other case counts only the time that falls
        // inside the daily window.
        if ((millisecondsPerDay == ((long) 86400000)) && (weekType == 0)) {
            result = datestop - ChartCalendar.getCalendarMsecs(datestart);
        } else {
            GregorianCalendar dstart = ChartCalendar.newCalendar(datestart);
            GregorianCalendar dstop = ChartCalendar.newCalendar(datestop);
            nstart = ChartCalendar.getCalendarMsecs(dstart);
            nstop = ChartCalendar.getCalendarMsecs(dstop);
            result = nstop - nstart;

            // Working from the earlier date to the later one keeps the partial-day arithmetic
            // below non-negative; the sign is restored at the end.
            if (result < 0) {

                // swap
                GregorianCalendar dum;

                dum = dstart;
                dstart = dstop;
                dstop = dum;
                result = -result;
                swapflag = true;
            }

            GregorianCalendar d1 = ChartCalendar.newCalendar(dstart);
            GregorianCalendar d2 = ChartCalendar.newCalendar(dstop);
            GregorianCalendar d3 = ChartCalendar.newCalendar(dstop);

            dstopms = ChartCalendar.getCalendarMsecs(dstop);
            dstartms = ChartCalendar.getCalendarMsecs(dstart);

            // Equal instants leave difference and both partial days at zero, so the result is
            // zero.
            if (!(dstopms <= dstartms)) {
                // d1 and d2 become the window close on the start and stop days, and d3 becomes the
                // window open on the stop day. These bound the partial first and last days.
                ChartCalendar.setTODMsecs(d1, scaleStopTOD);
                ChartCalendar.setTODMsecs(d2, scaleStopTOD);
                ChartCalendar.setTODMsecs(d3, scaleStartTOD);
                difference = ChartCalendar.calendarDaysDiff(dstart, dstop, weekType);

                // Example with a 9:30 to 16:00 window (34,200,000 to 57,600,000, so
                // millisecondsPerDay = 23,400,000): from 15:00 on one day to 10:30 on a day
                // counted one apart, the first day gives 3,600,000 and the last day gives
                // 3,600,000, for a total of 7,200,000.
                if (difference == 0) {
                    firstdaydifference = dstopms - dstartms;
                } else if (difference == 1) {
                    firstdaydifference = ChartCalendar.getCalendarMsecs(d1) - dstartms;
                    lastdaydifference = ChartCalendar.getCalendarMsecs(ChartCalendar.calendarMin(dstop, d2)) - ChartCalendar.getCalendarMsecs(d3);
                } else {
                    firstdaydifference = ChartCalendar.getCalendarMsecs(d1) - dstartms;
                    lastdaydifference = ChartCalendar.getCalendarMsecs(ChartCalendar.calendarMin(dstop, d2)) - ChartCalendar.getCalendarMsecs(d3);
                }
            }

            // full days between the first and last day
            nsecs = Math.max(0, difference - 1);
            nsecs *= millisecondsPerDay;
            result = Math.max(0, lastdaydifference) + nsecs + Math.max(0, firstdaydifference);

            if (swapflag) {
                result = -result;
            }
        }

        return result;
    }

    /**
     * Convert from x coordinate to time.
     *
     */
    protected GregorianCalendar convertXYCoordToTime(long x) {
        long dayseconds;

        long startsecs = ChartCalendar.getCalendarMsecs(scaleDateStart);
        // The coordinate is the start date plus compressed milliseconds. Splitting it by
        // millisecondsPerDay and passing it through coordinateAdd expands it back to a real
        // calendar time.
        long days = (x - startsecs) / millisecondsPerDay;
        long daysrem = (x - startsecs) % millisecondsPerDay;

        dayseconds = (long) coordinateAdd(ChartCalendar.getCalendarMsecs(scaleDateStart), (double) (millisecondsPerDay * days) + daysrem);

        GregorianCalendar result = ChartCalendar.newCalendar(dayseconds);

        return result;
    }

    protected long fastConvertXYCoordToTime(long x) {
        long dayseconds;

        long startsecs = ChartCalendar.getCalendarMsecs(scaleDateStart);
        long days = (x - startsecs) / millisecondsPerDay;
        long daysrem = (x - startsecs) % millisecondsPerDay;

        dayseconds = (long) coordinateAdd(ChartCalendar.getCalendarMsecs(scaleDateStart), (double) (millisecondsPerDay * days) + daysrem);

        return dayseconds;
    }

    public void setScaleStartTOD(long starttime) {
        scaleStartTOD = starttime;
    }

    public void setScaleStopTOD(long stoptime) {
        scaleStopTOD = stoptime;
    }

    public long getScaleStartTOD() {
        return scaleStartTOD;
    }

    public long getScaleStopTOD() {
        return scaleStopTOD;
    }

    public void setScaleDateStart(GregorianCalendar startdate) {
        // Each endpoint is re-adjusted for the week type as soon as it is set.
        scaleDateStart = (GregorianCalendar) startdate.clone();
        adjustTimeScaleEndpoints();
    }

    public void setScaleDateStop(GregorianCalendar stopdate) {
        scaleDateStop = (GregorianCalendar) stopdate.clone();
        adjustTimeScaleEndpoints();
    }

    /**
     * A copy is returned so callers cannot change the scale's dates.
     */
    public GregorianCalendar getScaleDateStart() {
        return (GregorianCalendar) scaleDateStart.clone();
    }

    public GregorianCalendar getScaleDateStop() {
        return (GregorianCalendar) scaleDateStop.clone();
    }

    public void setWeekType(int weektype) {
        weekType = weektype;
    }

    public int getWeekType() {
        return this.weekType;
    }

    public long getCountedDays() {
        return countedDays;
    }

    public long getMillisecondsPerDay() {
        return millisecondsPerDay;
    }

    public long getTotalMilliseconds() {
        return totalMilliseconds;
    }

    public void copy(TimeScale source) {
        if (source == null) {
            return;
        }

        super.copy((ChartScale) source);
        weekType = source.weekType;
        timeAxis = source.timeAxis;
        countedDays = source.countedDays;
        millisecondsPerDay = source.millisecondsPerDay;
        totalMilliseconds = source.totalMilliseconds;

        if (source.scaleDateStart != null) {
            scaleDateStart = (GregorianCalendar) source.scaleDateStart.clone();
        }

        if (source.scaleDateStop != null) {
            scaleDateStop = (GregorianCalendar) source.scaleDateStop.clone();
        }

        scaleStartTOD = source.scaleStartTOD;
        scaleStopTOD = source.scaleStopTOD;
    }

    @Override
    public Object clone() {

        // clone copies through copy(), which sets the window, week type and cached counts from
        // this instance.
        TimeScale result = new TimeScale();

        result.copy(this);

        return (Object) result;
    }

    /**
     * Returns the earlier of the two calendar dates. Comparison is done in milliseconds.
     *
     */
    public GregorianCalendar getScaleDateMin() {
        GregorianCalendar result;

        if (scaleDateStart.getTimeInMillis() < scaleDateStop.getTimeInMillis()) {
            result = getScaleDateStart();
        } else {
            result = getScaleDateStop();
        }

        return result;
    }

    /**
     * Returns the smaller of the two calendar dates in milliseconds. Comparison is done in milliseconds.
     *
     */
    public long getScaleDateMinMillis() {
        long result;

        if (scaleDateStart.getTimeInMillis() < scaleDateStop.getTimeInMillis()) {
            result = scaleDateStart.getTimeInMillis();
        } else {
            result = scaleDateStop.getTimeInMillis();
        }

        return result;
    }

    /**
     * Returns the later of the two calendar dates. Comparison is done in milliseconds.
     *
     */
    public GregorianCalendar getScaleDateMax() {
        GregorianCalendar result;

        if (scaleDateStart.getTimeInMillis() < scaleDateStop.getTimeInMillis()) {
            result = getScaleDateStop();
        } else {
            result = getScaleDateStart();
        }

        return result;
    }

    /**
     * Returns the larger of the two calendar dates in milliseconds. Comparison is done in milliseconds.
     *
     */
    public long getScaleDateMaxMillis() {
        long result;

        if (scaleDateStart.getTimeInMillis() < scaleDateStop.getTimeInMillis()) {
            result = scaleDateStop.getTimeInMillis();
        } else {
            result = scaleDateStart.getTimeInMillis();
        }

        return result;
    }

    @Override
    public Axis getCompatibleAxis() {
        return new TimeAxis();
    }

    @Override
    public AutoScale getCompatibleAutoScale() {
        return new TimeAutoScale(this);
    }

    public boolean isContinuousTime() {
        // True only for full 24-hour days with weekType 0, the same condition that lets
        // calendarSecsDiff use direct subtraction.
        boolean result = (millisecondsPerDay == ((long) 86400000)) && (weekType == 0);

        return result;
    }

}
