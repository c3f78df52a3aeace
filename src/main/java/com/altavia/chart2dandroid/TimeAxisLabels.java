package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The TimeAxisLabels class represents the tick labels for a
 * TimeAxis class instance.<P>
 * <I>Inherits from class AxisLabels.</I>
 */

public class TimeAxisLabels extends AxisLabels
{
    protected int dateCrossoverMode = 0;
    protected int dateCrossoverCondition = 0;
    protected int crossoverLabelFormat = 21;
    protected String customTimeFormatString = "";
    protected String customTimeCrossoverFormatString = "";
    protected int axisLabelsDecimalPos = 0;
    protected boolean euroAutoFormatMonthDay = false;
    protected boolean autoFormatCrossoverLabels = true;

    protected TimeZone labelTimeZone = null;

    protected int[] timeBaseLabelFormats;

    /**
     * Constructor creates a TimeAxisLabels instance without any axis object
     */
    public TimeAxisLabels()
    {
        initDefaults();
    }


    /**
     * Constructor will assign this object to the default axis labels instance
     * for an axis containing tick marks whose base is a time interval
     *
     * @param baseaxis the axis to be associated with the labels
     */
    public TimeAxisLabels(TimeAxis baseaxis)
    {
        baseAxis = baseaxis;
        // Defaults must be set before calcTimeLabelFormats reads the format table.
        initDefaults();
        if (baseAxis != null) {
            chartObjScale = baseAxis.getChartObjScale();
            // Set this label object as the axis label object.
            baseAxis.setAxisLabels(this);
            // The label format is set from the tick time base before calcAutoAxisLabels recomputes
            // it together with the crossover settings.
            axisLabelsFormat = calcTimeLabelFormats(((TimeAxis) baseAxis).getAxisTickMarkTimeBase());
            calcAutoAxisLabels();
        }
    }

    private void initDefaults()
    {
        chartObjType = 403;   // Type of ChartObj..
        initTimeBaseLabelFormats();
        axisLabelsFormat = 23;
    }

    /**
     * Error check TimeAxisLabels object for inconsistent parameter settings or options.
     * Call the error check methods for this nodes child objects.<P>
     *
     * @param nerror used to determine if there are one or more errors
     * @return 0 if no error was found, otherwise an error code
     * <BR>Error checks that can be made for this method:
     * <BR>* Configuration of TimeAxisLabels obj invalid
     */
    @Override
    public int errorCheck(int nerror)
    {

        // Earlier error codes are kept. Code 120 means no axis and 121 means the axis is not a
        // TimeAxis. The result is still passed on to the superclass check.
        if (nerror == 0) {
            if (baseAxis == null) {
                nerror = 120;
            }
            if (nerror == 0) {
                if (!(baseAxis instanceof TimeAxis)) {
                    nerror = 121;
                }
            }
        }

        return (super.errorCheck(nerror));

    }

    /**
     * Copies another TimeAxisLabels object
     *
     * @param source - object to copy from
     */
    public void copy(TimeAxisLabels source)
    {
        if (source != null) {
            // initDefaults runs first so the time base format table and type are reset before the
            // inherited and crossover fields are copied. The format table, euroAutoFormatMonthDay,
            // autoFormatCrossoverLabels and labelTimeZone are not copied from source.
            initDefaults();
            super.copy(source);

            this.dateCrossoverMode = source.dateCrossoverMode;
            this.crossoverLabelFormat = source.crossoverLabelFormat;
            this.dateCrossoverCondition = source.dateCrossoverCondition;
            this.axisLabelsDecimalPos = source.axisLabelsDecimalPos;
            this.customTimeFormatString = source.customTimeFormatString;
            this.customTimeCrossoverFormatString = source.customTimeCrossoverFormatString;
        }
    }

    /**
     * Return a copy of the current instance of TimeAxisLabels
     *
     * @return copied TimeAxisLabels instance
     */
    @Override
    public Object clone()
    {
        TimeAxisLabels result = new TimeAxisLabels();
        result.copy(this);
        return (result);
    }

    // Default label format for each tick mark time base
    private void initTimeBaseLabelFormats()
    {
        // The table has 116 slots so that time bases 0 through 115 can be indexed, matching the
        // range accepted by setTimeBaseLabelFormats and getTimeBaseLabelFormats. The loop fills
        // indexes 0 to 115.
        timeBaseLabelFormats = new int[116];
        for (int i = 0; i < 116; i++) {
            int labelformat;
            switch (i) {
                case 6:
                case 7:
                    labelformat = 15;
                    break;
                case 8:
                    labelformat = 14;
                    break;
                case 9:
                    labelformat = 15;
                    break;
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                    labelformat = 5;
                    break;
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                    labelformat = 6;
                    break;
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                    labelformat = 6;
                    break;
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                    labelformat = 6;
                    break;
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                    labelformat = 21;
                    break;
                case 69:
                case 70:
                    labelformat = 21;
                    break;
                case 88:
                case 89:
                    labelformat = 21;
                    break;
                case 90:
                    labelformat = 23;
                    break;
                case 99:
                case 100:
                    labelformat = 34;
                    break;
                case 109:
                case 110:
                case 111:
                case 112:
                case 113:
                case 114:
                case 115:
                    labelformat = 35;
                    break;
                // Any time base not listed above, for example 0 to 5, 23, 24 or 61 to 68, gets
                // label format 21.
                default:
                    labelformat = 21;
                    break;
            }
            timeBaseLabelFormats[i] = labelformat;
        }
    }

    /**
     * No range check here, so the tick mark time base must lie in 0..115. Any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private int calcTimeLabelFormats(int tickmarkbase)
    {
        return (timeBaseLabelFormats[tickmarkbase]);
    }

    /**
     * Calculate the automatically generated time axis labels.
     * For time based axes, the label format is selected based on the time
     * interval reported by TimeAxis.getAxisTickMarkTimeBase()
     */
    @Override
    public void calcAutoAxisLabels()
    {
        if (baseAxis != null) {
            if (baseAxis instanceof TimeAxis) {
                int timebase = ((TimeAxis) baseAxis).getAxisTickMarkTimeBase();
                // First calculate the labels format
                axisLabelsFormat = calcTimeLabelFormats(timebase);
                // The swap from 21 to 22 happens before the crossover checks below. Because 22
                // falls in none of their ranges, a swapped format never gets a crossover.
                if (euroAutoFormatMonthDay) {
                    if (axisLabelsFormat == 21) {
                        axisLabelsFormat = 22;
                    }
                }
                // The crossover mode and condition are reset on every call, so values set earlier
                // through the setters are overwritten here. When autoFormatCrossoverLabels is
                // false they stay 0, which turns crossover labelling off.
                dateCrossoverMode = 0;
                dateCrossoverCondition = 0;
                // Select the crossover condition and crossover label format for the label format
                if (axisLabelsFormat >= 5 && axisLabelsFormat <= 16) {
                    if (autoFormatCrossoverLabels) {
                        dateCrossoverMode = 2;
                        dateCrossoverCondition = 1;
                        if (euroAutoFormatMonthDay) {
                            crossoverLabelFormat = 22;
                        } else {
                            crossoverLabelFormat = 21;
                        }
                    }
                }
                else if (axisLabelsFormat == 26 || axisLabelsFormat == 30 || axisLabelsFormat == 28) {
                    if (autoFormatCrossoverLabels) {
                        dateCrossoverMode = 2;
                        dateCrossoverCondition = 2;
                        if (euroAutoFormatMonthDay) {
                            crossoverLabelFormat = 22;
                        } else {
                            crossoverLabelFormat = 21;
                        }
                    }
                } else if (axisLabelsFormat == 25 || axisLabelsFormat == 29 || axisLabelsFormat == 27) {
                    if (autoFormatCrossoverLabels) {
                        dateCrossoverMode = 2;
                        dateCrossoverCondition = 4;
                        crossoverLabelFormat = 35;
                    }
                }
                // The label direction follows the axis tick direction, so labels sit on the same
                // side as the ticks.
                axisLabelsDir = baseAxis.getAxisTickDir();
            }
        }
    }

    /**
     * Determines if the calendar date of the tick mark crosses over, based on
     * what's defined in <I>dateCrossoverMode</I> and <I>dateCrossoverCondition</I>.
     *
     * @param tickmark the <I>TickMark</I> object whose tick date will be checked
     * @return boolean value <I>true</I> if a crossover occurs, <I>false</I> otherwise
     */
    private boolean checkCrossover(TickMark tickmark)
    {
        boolean result = false;

        if (baseAxis == null) {
            result = false;
        } else {
            // This casts baseAxis to TimeAxis without a check. It relies on errorCheck, run before
            // drawing, having rejected any other axis type.
            GregorianCalendar tickdate = tickmark.getTickDate();
            TimeCoordinates timecoords = ((TimeAxis) baseAxis).getTimeCoordinates();
            int weektype = timecoords.getTimeScale(((TimeAxis) baseAxis).getAxisType()).getWeekType();
            // Mode 0 means no crossover ever, whatever the condition. An unknown condition also
            // yields false.
            if (dateCrossoverMode != 0) {
                switch (dateCrossoverCondition) {
                    case 1:
                        // Condition 1 is met only when the tick time of day, in milliseconds,
                        // exactly equals the start time of day of the scale, so a tick offset by
                        // even 1 ms never crosses over.
                        if (ChartCalendar.getTODMsecs(tickdate) == timecoords.getTimeScale(baseAxis.getAxisType()).getScaleStartTOD()) {
                            result = true;
                        }
                        break;
                    case 2:
                        // Conditions 2 to 4 test whether the tick date sits at the minimum of the
                        // day-of-week, day-of-month or day-of-year field, using the scale week
                        // type and a 1000 tolerance argument.
                        if (ChartCalendar.calendarCheckMin(tickdate, GregorianCalendar.DAY_OF_WEEK, weektype, 1000)) {
                            result = true;
                        }
                        break;
                    case 3:
                        if (ChartCalendar.calendarCheckMin(tickdate, GregorianCalendar.DAY_OF_MONTH, weektype, 1000)) {
                            result = true;
                        }
                        break;
                    case 4:
                        if (ChartCalendar.calendarCheckMin(tickdate, GregorianCalendar.DAY_OF_YEAR, weektype, 1000)) {
                            result = true;
                        }
                        break;
                }
            }
        }
        return (result);
    }


    private int calcLabelFormat(TickMark tickmark)
    {
        int ticklabelformat = tickmark.getTickLabelFormat();
        // A per-tick format of 0 means the tick has no format of its own, so the axis-wide format
        // is used.
        if (ticklabelformat == 0) {
            ticklabelformat = axisLabelsFormat;
        }
        return (ticklabelformat);
    }

    /**
     * Sets the decimal position for the axis labels numerical values.
     *
     * @param decimalpos the number of digit to the right of the decimal point
     */
    @Override
    public void setAxisLabelsDecimalPos(int decimalpos)
    {
        axisLabelsDecimalPos = decimalpos;
    }


    /**
     * Returns the desired decimal position for the axis labels numerical values
     * based on the value that is passed to the routine.<P>
     *
     * @param value the numeric tick location of the axis label
     * @return the decimal position
     */
    public int getAxisLabelsDecimalPos(double value)
    {
        // The value argument is ignored. The same fixed decimal position is returned for every
        // tick.
        return (axisLabelsDecimalPos);
    }

    /**
     * Returns the axis tick mark label format for time axis text objects
     * based on settings of axis labels and tick mark objects.<P>
     *
     * @param tickmark - TickMark object that contains tick location and value
     * @return the axis label format
     */
    @Override
    public int getAxisLabelsFormat(TickMark tickmark)
    {
        return (calcLabelFormat(tickmark));
    }


    /**
     * Return the ChartLabel object compatible with this AxisLabels object
     *
     * @return ChartLabel object
     */
    @Override
    public ChartLabel getCompatibleLabel()
    {
        return (new TimeLabel());
    }


    private void formatAxisLabel(TimeLabel textobj, TickMark ticmark)
    {
        double tickLocation = ticmark.getTickLocation();
        int nformat = getAxisLabelsFormat(ticmark);
        // On a crossover tick an empty custom string leaves the label's existing custom format
        // untouched. It is not cleared.
        if (customTimeFormatString.length() > 0) {
            textobj.setCustomTimeFormatString(customTimeFormatString);
        }
        if (checkCrossover(ticmark)) {
            // On a crossover tick, mode 1 replaces the label format,
            // mode 2 adds a crossover format to the label
            if (dateCrossoverMode == 1) {
                if (customTimeCrossoverFormatString.length() > 0) {
                    textobj.setCustomTimeFormatString(customTimeCrossoverFormatString);
                } else {
                    nformat = crossoverLabelFormat;
                }
            } else if (dateCrossoverMode == 2) {
                if (customTimeCrossoverFormatString.length() > 0) {
                    textobj.setCustomTimeCrossoverFormatString(customTimeCrossoverFormatString);
                } else {
                    textobj.setCrossoverTimeFormat(crossoverLabelFormat);
                }
            }
        } else {
            // The same TimeLabel is reused for every tick, so crossover settings from a previous
            // crossover tick must be cleared here. Otherwise they would leak onto ordinary ticks.
            textobj.setCrossoverTimeFormat(0);
            textobj.setCustomTimeCrossoverFormatString("");
            textobj.setCustomTimeFormatString(customTimeFormatString);
        }
        // The format is applied after the crossover step because mode 1 may have replaced nformat.
        textobj.setTimeFormat(nformat);
        textobj.setTimeNumericValue(tickLocation);
    }

    private void calcAxisLabels(Canvas g2)
    {
        if (baseAxis != null) {
            int ticcntr = 0;
            // One TimeLabel is built from these settings and then reformatted and redrawn for each
            // tick.
            TimeLabel textobj = new TimeLabel();
            textobj.copy(this);
            int nmajornthtick = baseAxis.getAxisMajorNthTick();
            Vector<TickMark> tickarray = baseAxis.getAxisTicksArrayList();
            int nnumtics = tickarray.size();
            boundingBox.reset();
            textobj.setChartObjClipping(1);
            // Clearing the last label box means the overlap test on the first label compares
            // against nothing.
            lastLabelBoundingBox.setFrame(0, 0, 0, 0);

            int overlapmode = getOverlapLabelMode();

            // A null label time zone is passed through as is.
            textobj.setLabelTimeZone(labelTimeZone);

            for (int i = 0; i < nnumtics; i++) {
                TickMark ticmark = tickarray.get(i);
                if (ticmark.getTickLabelFlag()) {
                    // ticcntr counts only ticks whose label flag is set, so every nth labelled
                    // tick is drawn, not every nth tick. nmajornthtick must be positive, since 0
                    // would make the modulo throw ArithmeticException.
                    if ((ticcntr % nmajornthtick) == 0) {
                        formatAxisLabel(textobj, ticmark);
                        outAxisLabel(g2, textobj, ticmark);
                        // The overlap mode is changed after the label is drawn, so it affects the
                        // labels that follow. After a mode 2 crossover label, overlap handling is
                        // switched off (0). The first ordinary tick after it restores the saved
                        // mode.
                        if (checkCrossover(ticmark)) {
                            if (dateCrossoverMode == 2) {
                                setOverlapLabelMode(0);
                            }
                        } else {
                            setOverlapLabelMode(overlapmode);
                        }
                        ChartRectangle2D bb = textobj.getBoundingBox();
                        // boundingBox gathers the box of every drawn label.
                        boundingBox.addRect(bb.getRectF(), Path.Direction.CW);
                    }
                    ticcntr++;
                }
            }
            setOverlapLabelMode(overlapmode);
        }
    }

    /**
     * Set the array that contains the default tick mark label formats for
     * each time interval
     *
     * @param index  array index which corresponds to a time base
     * @param format the corresponding label format
     */
    public void setTimeBaseLabelFormats(int index, int format)
    {
        // Indexes outside 0..115 are silently ignored.
        if (index >= 0 && index <= 115) {
            timeBaseLabelFormats[index] = format;
        }
    }

    /**
     * Return the label format of the corresponding array index
     *
     * @param index - array index which corresponds to a time base
     * @return label format of the corresponding array index
     */
    public int getTimeBaseLabelFormats(int index)
    {
        int result = 0;
        // An out-of-range index returns 0 rather than throwing.
        if (index >= 0 && index <= 115) {
            result = timeBaseLabelFormats[index];
        }
        return result;
    }

    /**
     * Draw the axis tick mark labels.
     *
     * @param g2 Canvas object on which to draw on
     */
    @Override
    public void draw(Canvas g2)
    {
        // Labels are drawn only when errorCheck finds no error, which guarantees a TimeAxis base
        // for the casts in checkCrossover.
        if (errorCheck(0) == 0) {
            calcAxisLabels(g2);
        }
    }

    /**
     * Sets the condition dates should be compared to check whether the calendar crossed over from previous tick mark.
     *
     * @param crossover condition to check whether the calendar crossed over from previous tick mark
     */
    public void setDateCrossoverCondition(int crossover)
    {
        dateCrossoverCondition = crossover;
    }

    /**
     * Gets the condition dates should be compared to check whether the calendar crossed over from previous tick mark.
     *
     * @return condition to check whether the calendar crossed over from previous tick mark
     */
    public int getDateCrossoverCondition()
    {
        return (dateCrossoverCondition);
    }

    /**
     * Sets the axis date crossover mode to use when processing and formatting axis labels.
     *
     * @param crossover axis date crossover mode
     */
    public void setDateCrossoverMode(int crossover)
    {
        dateCrossoverMode = crossover;
    }

    /**
     * Gets the axis date crossover mode to use when processing and formatting axis labels.
     *
     * @return axis date crossover mode
     */
    public int getDateCrossoverMode()
    {
        return (dateCrossoverMode);
    }

    /**
     * Sets the format number to use for automatically formatting
     * label text when crossover occurs
     *
     * @param labelformat the crossover label format number
     */
    public void setCrossoverLabelFormat(int labelformat)
    {
        crossoverLabelFormat = labelformat;
    }

    /**
     * Gets the format number to use for automatically formatting
     * label text when crossover occurs
     *
     * @return the crossover label format number
     */
    public int getCrossoverLabelFormat()
    {
        return (crossoverLabelFormat);
    }


    /**
     * User defined format string for the normal labels
     *
     * @param timeformatstring the format string
     */
    public void setCustomTimeFormatString(String timeformatstring)
    {
        customTimeFormatString = timeformatstring;
    }

    /**
     * Returns the user defined format string for the normal labels
     *
     * @return the format string
     */
    public String getCustomTimeFormatString()
    {
        return (customTimeFormatString);
    }

    /**
     * User defined format string for crossover labels
     *
     * @param timeformatstring the format string
     */
    public void setCustomTimeCrossoverFormatString(String timeformatstring)
    {
        customTimeCrossoverFormatString = timeformatstring;
    }

    /**
     * Returns the user defined format string for crossover labels
     *
     * @return the format string
     */
    public String getCustomTimeCrossoverFormatString()
    {
        return (customTimeCrossoverFormatString);
    }

    /**
     * TimeZone associated with the time axis labels
     *
     * @param value TimeZone object
     */
    public void setLabelTimeZone(TimeZone value)
    {
        labelTimeZone = value;
    }

    /**
     * TimeZone associated with the time axis labels
     *
     * @return timezone
     */
    public TimeZone getLabelTimeZone()
    {
        return (labelTimeZone);
    }

} // class TimeAxisLabels
