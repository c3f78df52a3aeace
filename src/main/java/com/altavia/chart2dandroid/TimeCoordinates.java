package com.altavia.chart2dandroid;

import java.util.GregorianCalendar;

/**
 * Cartesian coordinates with a TimeScale (dates in milliseconds) on one axis: scale type 2 is
 * time, 1 logarithmic, anything else linear. timeAxis tells which axis holds the time, 0 for x.
 */
public class TimeCoordinates extends CartesianCoordinates {

    protected int timeAxis = 0;

    public TimeCoordinates() {
        super();
        // By default time is on x and y is linear.
        setTimeScaleTransforms(2, 0);
        chartObjType = 1187;
    }

    public TimeCoordinates(int xscale, int yscale) {
        super();
        setTimeScaleTransforms(xscale, yscale);
        chartObjType = 1187;
    }

    public TimeCoordinates(GregorianCalendar x1, double y1, GregorianCalendar x2, double y2) {
        this(2, 0);
        setCoordinateBounds(x1.getTimeInMillis(), y1, x2.getTimeInMillis(), y2);
    }

    private static ChartScale scaleOfType(int type, int axis) {
        if (type == 2)
            return new TimeScale(axis);
        if (type == 1)
            return new LogScale(1.0, 100.0);
        return new LinearScale(0.0, 100.0);
    }

    public void setTimeScaleTransforms(int xscale, int yscale) {
        // y is the time axis only when y alone has a time scale; both or neither gives x (0).
        timeAxis = (yscale == 2 && xscale != 2) ? 1 : 0;
        setXScale(scaleOfType(xscale, 0));
        setYScale(scaleOfType(yscale, 1));
    }

    public void copy(TimeCoordinates source) {
        if (source == null)
            return;
        super.copy(source);
        timeAxis = source.timeAxis;
    }

    public void copy(Object source) {
        // A source of another class throws ClassCastException; null casts through and is ignored.
        copy((TimeCoordinates) source);
    }

    public Object clone() {
        TimeCoordinates result = new TimeCoordinates();
        result.copy(this);
        return result;
    }

    /** The time scale of an axis (0 x, else y); a linear or log axis has none. */
    public TimeScale getTimeScale(int axis) {
        ChartScale scale = axis == 0 ? getXScale() : getYScale();
        return scale instanceof TimeScale ? (TimeScale) scale : null;
    }

    public TimeScale getTimeScale() {
        return getTimeScale(timeAxis);
    }

    /** Whether a date is one the time scale shows (weekdays, time of day window). */
    public boolean checkValidDate(GregorianCalendar date) {
        TimeScale scale = getTimeScale();
        return scale == null || ChartCalendar.checkValidDate(date, scale.getScaleStartTOD(),
                scale.getScaleStopTOD(), scale.getWeekType());
    }

    public long getScaleStartTOD() {
        // Needs a time scale on timeAxis, since getTimeScale returns null otherwise.
        return getTimeScale().getScaleStartTOD();
    }

    public long getScaleStopTOD() {
        return getTimeScale().getScaleStopTOD();
    }

    public boolean checkValidPoint(double x, double y) {
        if (!ChartSupport.bGoodValue(x, y))
            return false;
        // Values that are not good fail first; the time value is then cut to whole milliseconds
        // for the date check.
        return checkValidDate(ChartCalendar.newCalendar((long) (timeAxis == 0 ? x : y)));
    }

    public Axis getCompatibleAxis(int axis) {
        Axis result = axis == 0 ? getXScale().getCompatibleAxis() : getYScale().getCompatibleAxis();
        // Whatever scale supplied the axis, it is bound to these coordinates and told which axis
        // it is.
        result.setChartObjScale(this);
        result.setAxisType(axis);
        return result;
    }
}
