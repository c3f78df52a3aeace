package com.altavia.chart2dandroid;

import java.util.GregorianCalendar;

/**
 * One tick of an axis: its two ends in device coordinates, its value along the axis, its type
 * (0 major, 1 minor), whether it carries a label, and for time axes its date and label format.
 */
public class TickMark {

    private final ChartPoint2D tickStart = new ChartPoint2D();
    private final ChartPoint2D tickStop = new ChartPoint2D();
    private double tickLocation;
    private int tickType;
    private boolean tickLabelFlag;
    private GregorianCalendar tickDate = null;
    /** 0: the axis labels' own format applies. */
    private int tickLabelFormat = 0;

    public TickMark(ChartPoint2D start, ChartPoint2D stop, double location, int ticktype, boolean labelflag) {
        // The ends are copied into the tick's own points, so later changes to start or stop do not
        // move the tick.
        tickStart.setLocation(start);
        tickStop.setLocation(stop);
        tickLocation = location;
        tickType = ticktype;
        tickLabelFlag = labelflag;
    }

    public ChartPoint2D getTickStart() {
        // Returns the tick's own point, not a copy; changing it moves the tick.
        return tickStart;
    }

    public ChartPoint2D getTickStop() {
        return tickStop;
    }

    public double getTickLocation() {
        return tickLocation;
    }

    public int getTickType() {
        return tickType;
    }

    public boolean getTickLabelFlag() {
        return tickLabelFlag;
    }

    public GregorianCalendar getTickDate() {
        return tickDate;
    }

    public void setTickDate(GregorianCalendar date) {
        // Stores a copy, so the caller may reuse its calendar; null clears the date.
        tickDate = date == null ? null : (GregorianCalendar) date.clone();
    }

    public int getTickLabelFormat() {
        return tickLabelFormat;
    }

    public void setTickLabelFormat(int format) {
        tickLabelFormat = format;
    }
}
