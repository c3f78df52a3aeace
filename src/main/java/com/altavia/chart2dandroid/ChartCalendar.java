/*
 * Provides static helpers that read and write GregorianCalendar instants and time-of-day fields,
 * truncate or round dates to a resolution code, compare and order them, and count or step days
 * over all calendar days or over weekdays only. Truncation is the base step: ceiling and both
 * day-difference routines build on it, and the axis-width math uses the same resolution codes. The
 * setters, truncate and ceil change the calendar passed in, while calendarDaysAdd,
 * calendarDaysDiff, calendarDaysDiffx and calendarCheckMin work on clones. Week type 1 treats
 * Saturday and Sunday as non-days; other values count every day.
 */
package com.altavia.chart2dandroid;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 *  Static utilities for working with GregorianCalendar date/time values:
 *  conversions, truncation, comparisons and day arithmetic.
 *
 *  Week type arguments: 0 = all days, 1 = trading days (weekends skipped).
 **/

public class ChartCalendar extends ChartObj {

    // ==============================================================
    // ChartCalendar Unit Conversion Values
    // ==============================================================
    public static final GregorianCalendar epochDate = new GregorianCalendar(1900, 0, 01);

    /**
     * Millisecond instant of 1900-01-01 00:00 in the default time zone at class load, taken from
     * epochDate; it is negative because the date precedes 1970.
     */
    public static final long epochOffset = epochDate.getTimeInMillis();

    /**
     * 86,400,000 ms, which fits in an int; calendarDaysDiffx divides wall-clock millisecond gaps
     * by it to get whole days.
     */
    public static final int milliSecondsPerDay = 24 * 60 * 60 * 1000; // milliseconds

    public static final int ticksPerMilliSecond = 1;
    /**
     * 1000 ticks, since one tick is one millisecond; getCalendarWidthValue builds its second,
     * minute, hour, day and week sizes on it.
     */
    public static final int ticksPerSecond = ticksPerMilliSecond * 1000;

    private static GregorianCalendar result = null;

    /**
     * Sets the inherited chartObjType code; the date utilities themselves are static and need no
     * instance.
     */
    private void initDefaults() {
        chartObjType = 1030;
    }

    public ChartCalendar() {
        initDefaults();
    }

    /**
     * Epoch milliseconds of the instant; comparisons, min/max and the day-difference offsets here
     * go through it.
     */
    public static long getCalendarMsecs(final GregorianCalendar date) {
        final long result = date.getTimeInMillis();
        return result;
    }

    public static long getCalendarSecs(final GregorianCalendar date) {
        // Integer division truncates toward zero, so an instant before 1970 with a partial second
        // moves toward zero, e.g. -1500 ms gives -1.
        final long result = date.getTimeInMillis() / 1000;
        return result;
    }

    public static long getTODMsecs(final GregorianCalendar date) {
        long result;
        // Builds seconds from the hour, minute and second fields, scales to milliseconds and adds
        // the millisecond field: 10:30:15.250 gives (36000 + 1800 + 15) * 1000 + 250 = 37,815,250.
        // It reads wall-clock fields, so on a DST change day it still gives clock time, not
        // elapsed time.
        result = (date.get(Calendar.HOUR_OF_DAY) * 3600);
        result += date.get(Calendar.MINUTE) * 60;
        result += date.get(Calendar.SECOND);
        result *= 1000;
        result += date.get(Calendar.MILLISECOND);
        return result;
    }

    public static long getTODSeconds(final GregorianCalendar date) {
        long result;
        // Same sum without the millisecond part, so fractions are dropped: 10:30:15.250 gives
        // 37,815.
        result = (date.get(Calendar.HOUR_OF_DAY) * 3600);
        result += date.get(Calendar.MINUTE) * 60;
        result += date.get(Calendar.SECOND);
        return result;
    }

    public static void setCalendarMsecs(final GregorianCalendar date, long msecs) {
        date.setTimeInMillis(msecs);
    }

    public static void setCalendarSecs(final GregorianCalendar date, long secs) {
        // Seconds since 1970 scaled to milliseconds; the inverse of getCalendarSecs for whole
        // seconds.
        final long msecs = secs * 1000;
        date.setTimeInMillis(msecs);
    }

    /**
     * Only week type 1 does anything: a weekend date moves to the nearest weekday in the direction
     * of travel, Saturday +2 or Sunday +1 to Monday going forward, Saturday -1 or Sunday -2 to
     * Friday going back. Weekdays and the time of day are left alone. calendarDaysAdd calls it
     * before and after its stepping loop.
     */
    public static void calendarWeekAdjust(GregorianCalendar result, int nweektype, boolean forward) {
        if (nweektype == 1) {
            if (forward) {
                // DAY_OF_WEEK 7 is Saturday and 1 is Sunday in Calendar's numbering.
                if (result.get(Calendar.DAY_OF_WEEK) == 7)
                    result.add(Calendar.DAY_OF_YEAR, 2);
                else if (result.get(Calendar.DAY_OF_WEEK) == 1)
                    result.add(Calendar.DAY_OF_YEAR, 1);
            } else {
                if (result.get(Calendar.DAY_OF_WEEK) == 7)
                    result.add(Calendar.DAY_OF_YEAR, -1);
                else if (result.get(Calendar.DAY_OF_WEEK) == 1)
                    result.add(Calendar.DAY_OF_YEAR, -2);
            }
        }
    }

    /**
     * Tests whether the calendar field numbered ntimebase, taken modulo modulus, equals that
     * field's minimum; e.g. field MONTH with modulus 3 is true for January, April, July and
     * October (0, 3, 6, 9). With week type 1 a weekend or Monday also passes if a neighbouring day
     * in its Saturday-to-Monday span passes. A null date tests the current time, and the caller's
     * date is never changed. A zero modulus makes the % throw ArithmeticException.
     */
    public static boolean calendarCheckMin(GregorianCalendar cdate, int ntimebase, int nweektype, int modulus) {
        final int ncaltimebase = ntimebase;
        GregorianCalendar ndate;
        if (cdate == null)
            ndate = new GregorianCalendar();
        else
            ndate = (GregorianCalendar) cdate.clone();
        // The minimum comes from the calendar itself, e.g. 0 for MONTH and 1 for DATE, so the
        // remainder must equal that exact value.
        final int minimumvalue = ndate.getMinimum(ncaltimebase);
        boolean result = false;
        if (nweektype == 0) {
            if ((ndate.get(ncaltimebase) % modulus) == minimumvalue)
                result = true;
        } else {
            final int dow = ndate.get(Calendar.DAY_OF_WEEK);
            // Saturday also checks the following Sunday and Monday.
            if (dow == 7) {
                if ((ndate.get(ncaltimebase) % modulus) == minimumvalue)
                    result = true;
                ndate.add(Calendar.DAY_OF_YEAR, 1);
                if ((ndate.get(ncaltimebase) % modulus) == minimumvalue)
                    result = true;
                ndate.add(Calendar.DAY_OF_YEAR, 1);
                if ((ndate.get(ncaltimebase) % modulus) == minimumvalue)
                    result = true;
            } else if (dow == 1) {
                // Sunday checks itself and the following Monday.
                if ((ndate.get(ncaltimebase) % modulus) == minimumvalue)
                    result = true;
                ndate.add(Calendar.DAY_OF_YEAR, 1);
                if ((ndate.get(ncaltimebase) % modulus) == minimumvalue)
                    result = true;
            } else if (dow == 2) {
                // Monday looks back over Sunday and Saturday, the mirror of the Saturday case.
                if ((ndate.get(ncaltimebase) % modulus) == minimumvalue)
                    result = true;
                ndate.add(Calendar.DAY_OF_YEAR, -1);
                if ((ndate.get(ncaltimebase) % modulus) == minimumvalue)
                    result = true;
                ndate.add(Calendar.DAY_OF_YEAR, -1);
                if ((ndate.get(ncaltimebase) % modulus) == minimumvalue)
                    result = true;
            } else {
                // Tuesday to Friday test only the date itself.
                if ((ndate.get(ncaltimebase) % modulus) == minimumvalue)
                    result = true;
            }
        }

        return result;
    }

    /** Returns the comparison between <b><i>date1</i></b> and <b><i>date2</i></b>.
     *
     * @param date1  first GregorianCalendar
     * @param date2  second GregorianCalendar
     *
     * @return       true if date1 <b><i>before</i></b> date2, false otherwise */
    public static boolean calendarCompare2(final GregorianCalendar date1, final GregorianCalendar date2) {
        boolean result;
        result = getCalendarMsecs(date1) < getCalendarMsecs(date2);
        return result;
    }

    /**
     * True when date1 is before or at the same millisecond as date2; the inclusive partner of
     * calendarCompare2.
     */
    static public boolean calendarCompare22(GregorianCalendar date1, GregorianCalendar date2) {
        boolean result, beforeit;

        beforeit = getCalendarMsecs(date1) < getCalendarMsecs(date2);
        result = beforeit || (getCalendarMsecs(date1) == getCalendarMsecs(date2));

        return result;
    }

    /**
     * Copies hour, minute, second and millisecond from ttime and keeps ddate's year, month and
     * day. Calendar.set defers recomputation, so the new instant appears on the next get or
     * getTimeInMillis.
     */
    public static void setTOD(final GregorianCalendar ddate, final GregorianCalendar ttime) {
        ddate.set(Calendar.HOUR_OF_DAY, ttime.get(Calendar.HOUR_OF_DAY));
        ddate.set(Calendar.MINUTE, ttime.get(Calendar.MINUTE));
        ddate.set(Calendar.SECOND, ttime.get(Calendar.SECOND));
        ddate.set(Calendar.MILLISECOND, ttime.get(Calendar.MILLISECOND));
    }

    /**
     * Explicit fields with milliseconds zeroed; out-of-range values roll over under the default
     * lenient mode, e.g. hour 10 with minute 75 becomes 11:15.
     */
    public static void setTOD(final GregorianCalendar ddate, int hour, int minute, int second) {
        ddate.set(Calendar.HOUR_OF_DAY, hour);
        ddate.set(Calendar.MINUTE, minute);
        ddate.set(Calendar.SECOND, second);
        ddate.set(Calendar.MILLISECOND, 00);
    }

    public static void setTOD(final GregorianCalendar ddate, int hour, int minute, int second, int msec) {
        ddate.set(Calendar.HOUR_OF_DAY, hour);
        ddate.set(Calendar.MINUTE, minute);
        ddate.set(Calendar.SECOND, second);
        ddate.set(Calendar.MILLISECOND, msec);
    }

    /**
     * Puts the whole seconds-of-day count into the SECOND field and relies on lenient rollover:
     * 3725 gives 01:02:05. The millisecond field keeps its old value.
     */
    public static void setTODSeconds(final GregorianCalendar ddate, long seconds) {
        ddate.set(Calendar.HOUR_OF_DAY, 0);
        ddate.set(Calendar.MINUTE, 0);
        ddate.set(Calendar.SECOND, (int) seconds);
    }

    /**
     * Splits the value into whole seconds and leftover milliseconds, then lets rollover place
     * them: 3,725,500 gives 01:02:05.500.
     */
    public static void setTODMsecs(final GregorianCalendar ddate, long milliseconds) {
        ddate.set(Calendar.HOUR_OF_DAY, 0);
        ddate.set(Calendar.MINUTE, 0);
        ddate.set(Calendar.SECOND, (int) (milliseconds / 1000));
        ddate.set(Calendar.MILLISECOND, (int) milliseconds % 1000);
    }

    // Resolutions: 1 = year, 2 = month, 3/4 = week, 5-7 = day, 10/11 = hour, 12 = minute, 13 = second
    public static void calendarTruncate(final GregorianCalendar date, int nresolution) {
        // Cases fall through, so each resolution clears its own field and every finer one. Year
        // sets January and then, through the month case, day 1 and midnight; month stops after the
        // time fields. Codes not listed, such as 8 or 9, leave the date untouched.
        switch (nresolution) {
            case 1:
                // January is month 0; falling into the month case supplies the day and time.
                date.set(Calendar.MONTH, date.getMinimum(Calendar.MONTH));
            case 2:
                date.set(Calendar.DATE, date.getMinimum(Calendar.DATE));
                date.set(Calendar.HOUR_OF_DAY, date.getMinimum(Calendar.HOUR_OF_DAY));
                date.set(Calendar.MINUTE, date.getMinimum(Calendar.MINUTE));
                date.set(Calendar.SECOND, date.getMinimum(Calendar.SECOND));
                date.set(Calendar.MILLISECOND, date.getMinimum(Calendar.MILLISECOND));
                // Month ends here; without this break the week case would also move the day to
                // Sunday.
                break;
            case 3:
            case 4:
                // Sunday is the DAY_OF_WEEK minimum, resolved inside the current week as bounded
                // by the calendar's first-day-of-week setting; with a Sunday-first week, Wednesday
                // 10:30 becomes the preceding Sunday 00:00.
                date.set(Calendar.DAY_OF_WEEK, date.getMinimum(Calendar.DAY_OF_WEEK));
            case 5:
            case 6:
            case 7:
                // Day codes enter here and clear hour through millisecond; hour codes start at the
                // minute.
                date.set(Calendar.HOUR_OF_DAY, date.getMinimum(Calendar.HOUR_OF_DAY));
            case 10:
            case 11:
                date.set(Calendar.MINUTE, date.getMinimum(Calendar.MINUTE));
            case 12:
                date.set(Calendar.SECOND, date.getMinimum(Calendar.SECOND));
            case 13:
                date.set(Calendar.MILLISECOND, date.getMinimum(Calendar.MILLISECOND));
                break;
            default:
                break;
        }
    }

    /**
     * Rounds up by adding just under one unit and then truncating, e.g. with day resolution 10:30
     * plus one day less a millisecond lands on the next day and truncates to its midnight. An exact
     * boundary still moves to the next unit for the year case, since the add is larger than the
     * remaining gap is zero.
     */
    public static void calendarCeil(final GregorianCalendar date, int nresolution) {
        switch (nresolution) {
            case 1:
                // Example: 2023-07-10 plus 365 days is 2024-07-09, which truncates to 2024-01-01.
                date.add(Calendar.DAY_OF_YEAR, 365);
                calendarTruncate(date, 1);
                break;
            case 2:
                // One month less a millisecond reaches the next month unless the date is already
                // on the first instant of its month.
                date.add(Calendar.MONTH, 1);
                date.add(Calendar.MILLISECOND, -1);
                calendarTruncate(date, 2);
                break;
            case 3:
            case 4:
                // Six days forward, then truncate to the week start: with a Sunday-first week,
                // Wednesday moves to Tuesday and truncates to the next Sunday, while a Sunday at
                // midnight stays on that Sunday.
                date.add(Calendar.DAY_OF_YEAR, 6);
                calendarTruncate(date, 4);
                break;
            case 5:
            case 6:
            case 7:
                // Adds one calendar day less a millisecond, so any time past midnight reaches the
                // next day.
                date.add(Calendar.DAY_OF_YEAR, 1);
                date.add(Calendar.MILLISECOND, -1);
                calendarTruncate(date, 6);
                break;
            case 10:
            case 11:
                // Example: 10:30 becomes 11:29:59.999 and truncates to 11:00, while 10:00:00.000
                // becomes 10:59:59.999 and stays at 10:00.
                date.add(Calendar.HOUR_OF_DAY, 1);
                date.add(Calendar.MILLISECOND, -1);
                calendarTruncate(date, 10);
                break;
            case 12:
                // Same pattern per minute: 10:30:00.001 rounds to 10:31:00.000.
                date.add(Calendar.MINUTE, 1);
                date.add(Calendar.MILLISECOND, -1);
                calendarTruncate(date, 12);
                break;
            case 13:
                // 999 ms is one second less a millisecond: 10:00:00.001 becomes 10:00:01.000, and
                // an exact second is unchanged.
                date.add(Calendar.MILLISECOND, 999);
                calendarTruncate(date, 13);
                break;
            default:
                break;
        }
    }

    /** Returns the minimum of <b><i>d1</i></b> and <b><i>d2</i></b>.
     *
     * @param d1  first date (time) argument
     * @param d2  second date (time) argument
     *
     * @return minimum of <b><i>d1</i></b> and <b><i>d2</i></b> */
    public static GregorianCalendar calendarMin(GregorianCalendar d1, GregorianCalendar d2) {
        // Returns one of the argument objects, not a copy, so later changes to the result change
        // that argument; on a tie d2 is returned.
        return (getCalendarMsecs(d1) >= getCalendarMsecs(d2)) ? d2 : d1;
    }

    /** Returns the maximum of <b><i>d1</i></b> and <b><i>d2</i></b>.
     *
     * @param d1  first date (time) argument
     * @param d2  second date (time) argument
     *
     * @return maximum of <b><i>d1</i></b> and <b><i>d2</i></b> */
    public static GregorianCalendar calendarMax(GregorianCalendar d1, GregorianCalendar d2) {
        // On a tie d2 is returned here too, so min and max of equal instants are the same object.
        return (getCalendarMsecs(d1) <= getCalendarMsecs(d2)) ? d2 : d1;
    }

    /**
     * Week types other than 1 go to calendarDaysDiffx. Week type 1 walks a midnight copy of dstart
     * forward in 8-week chunks worth 40 trading days, backs off one week (5 trading days) at a
     * time, then closes in one trading day at a time. A stop date not after the start gives 0.
     */
    public static long calendarDaysDiff(GregorianCalendar dstart, GregorianCalendar dstop, int nweektype) {
        long result;
        int weekday;

        if (nweektype != 1) {
            result = calendarDaysDiffx(dstart, dstop, nweektype);
        } else {
            int daycount = 0;
            GregorianCalendar d1 = (GregorianCalendar) dstart.clone();
            GregorianCalendar d2 = (GregorianCalendar) dstop.clone();

            // Both copies are cut to midnight, so only the dates matter and the arguments stay
            // unchanged.
            calendarTruncate(d1, 6);
            calendarTruncate(d2, 6);

            // Only a start date earlier than the stop date gives a non-zero count

            if (d1.compareTo(d2) < 0) {
                // Step forward in eight-week chunks (40 trading days) until past the stop date
                do {
                    daycount += 40;
                    // 56 calendar days is eight full weeks, so the weekday never changes here; the
                    // weekend check only acts when the start itself was a weekend.
                    d1.add(Calendar.DAY_OF_YEAR, 56);
                    weekday = d1.get(Calendar.DAY_OF_WEEK);
                    if (weekday == 7) {
                        d1.add(Calendar.DAY_OF_YEAR, 2);
                    } else if (weekday == 1) {
                        d1.add(Calendar.DAY_OF_YEAR, 1);
                    }
                } while (d1.compareTo(d2) <= 0);
                // Check for equality
                if (d1.compareTo(dstop) == 0) {
                    result = daycount;
                    return (result);
                }

                // Case where d1 > dstop: step back a week at a time
                do {
                    // Each week back is worth 5 trading days; a Saturday or Sunday landing moves
                    // to Friday.
                    daycount -= 5;
                    d1.add(Calendar.DAY_OF_YEAR, -7);
                    weekday = d1.get(Calendar.DAY_OF_WEEK);
                    if (weekday == 7) {
                        d1.add(Calendar.DAY_OF_YEAR, -1);
                    } else if (weekday == 1) {
                        d1.add(Calendar.DAY_OF_YEAR, -2);
                    }
                } while (d1.compareTo(d2) > 0);
                // Check for equality
                if (d1.compareTo(d2) == 0) {
                    result = daycount;
                    return (result);
                }

                // Case where d1 < dstop

                daycount += 5;
                // Undoes the last weekly step so d1 is again after d2, and the single-day loop
                // below counts down to it.
                d1.add(Calendar.DAY_OF_YEAR, 7);

                // Now finish in the backward counting direction to work back toward the stop date
                do {
                    // Example, Monday to Wednesday of one week: the chunk loop ends at 40, eight
                    // weekly steps back reach the start Monday at 0, the re-add gives next Monday
                    // at 5, and day steps give Friday 4 (Sunday skips to Friday), Thursday 3,
                    // Wednesday 2, so the result is 2.
                    daycount--;
                    d1.add(Calendar.DAY_OF_YEAR, -1);
                    weekday = d1.get(Calendar.DAY_OF_WEEK);
                    if (weekday == 7) {
                        d1.add(Calendar.DAY_OF_YEAR, -1);
                    } else if (weekday == 1) {
                        d1.add(Calendar.DAY_OF_YEAR, -2);
                    }
                } while (d1.compareTo(d2) > 0);
            }
            // A start not before the stop leaves daycount at 0.
            result = daycount;
        }

        return result;
    }

    /**
     * Counts whole days between the local calendar dates of dstart and dstop. Adding ZONE_OFFSET
     * and DST_OFFSET turns each instant into local wall-clock milliseconds, so a 23- or 25-hour
     * DST day still divides to exactly one day. A stop not after the start gives 0.
     */
    public static long calendarDaysDiffx(GregorianCalendar dstart, GregorianCalendar dstop, int nweektype) {
        long calcdays = 0;
        final TimeZone tz = TimeZone.getDefault();

        final GregorianCalendar d1 = (GregorianCalendar) dstart.clone();
        final GregorianCalendar d2 = (GregorianCalendar) dstop.clone();

        calendarTruncate(d1, 6);
        calendarTruncate(d2, 6);
        // One second past midnight: Monday to Wednesday gives 172,801,000 ms, which the truncating
        // division turns into 2.
        d2.add(Calendar.SECOND, 1);

        long d1ms = getCalendarMsecs(d1) + d1.get(Calendar.ZONE_OFFSET) + d1.get(Calendar.DST_OFFSET);
        long d2ms = getCalendarMsecs(d2) + d2.get(Calendar.ZONE_OFFSET) + d2.get(Calendar.DST_OFFSET);

        if (d2ms > d1ms) {
            calcdays = (d2ms - d1ms) / (milliSecondsPerDay);

            long days = calcdays;
            // Week type 1 is reached here only by direct calls, since calendarDaysDiff handles
            // that type itself.
            if (nweektype == 1) {
                tz.inDaylightTime(d1.getTime());
                tz.inDaylightTime(d2.getTime());

                int startweekday = d1.get(Calendar.DAY_OF_WEEK);
                // Shifts each date to the Monday of its week by adding 2 minus its DAY_OF_WEEK;
                // Sunday (1) moves forward to the next Monday.
                d1.add(Calendar.DAY_OF_WEEK, -startweekday + 2);

                int stopweekday = d2.get(Calendar.DAY_OF_WEEK);
                d2.add(Calendar.DAY_OF_WEEK, -stopweekday + 2);

                // Get whole weeks
                long weekends, weekenddays;

                // Whole weeks between the two Mondays, two weekend days each: Monday to the next
                // week's Wednesday is 9 days with Mondays 1 week apart, so 9 - 2 = 7 trading days.
                weekends = ((getCalendarMsecs(d2) - getCalendarMsecs(d1)) / milliSecondsPerDay) / 7;
                weekenddays = 2 * weekends;
                calcdays = days - weekenddays;
                if (stopweekday == 0) {
                    calcdays++;
                }
            }
        }
        return calcdays;
    }

    /**
     * Returns a new calendar numdays after dstart; dstart is not changed, and 0 gives a plain
     * copy. With week type 1 the date first steps off a weekend, then a day-by-day loop counts
     * trading days until it reaches the target or hits a weekend, and any remainder is added as
     * calendar days with two extra per five. Negative numdays run the same steps backward.
     */
    public static GregorianCalendar calendarDaysAdd(GregorianCalendar dstart, long numdays, int nweektype) {
        boolean breakloop;
        int increment;
        boolean forward;

        final GregorianCalendar calcday = (GregorianCalendar) dstart.clone();

        if (numdays != 0) {
            if (nweektype == 1) {
                increment = 1;
                forward = true;
                if (numdays < 0) {
                    increment = -1;
                    forward = false;
                }

                // Moving off a weekend first means the loop starts on a weekday: Saturday going
                // forward starts from Monday.
                calendarWeekAdjust(calcday, nweektype, forward);

                long daycounter = 0;
                // Example, Wednesday plus 2: Wednesday counts 1 and steps to Thursday, Thursday
                // counts 2 and steps to Friday, the count matches numdays, and the result is
                // Friday.
                do {
                    // Calendar DAY_OF_WEEK values run 1 to 7, so 0 never matches here; the step
                    // off Friday (6) going forward or off Monday (2) going back is not counted.
                    if (calcday.get(Calendar.DAY_OF_WEEK) != (forward ? 6 : 2) && calcday.get(Calendar.DAY_OF_WEEK) != 0) {
                        daycounter += increment;
                    }
                    calcday.add(Calendar.DAY_OF_WEEK, increment);
                    if (forward) {
                        if (calcday.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                            breakloop = true;
                        } else
                            breakloop = false;
                    } else {
                        if (calcday.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                            breakloop = true;
                        } else
                            breakloop = false;
                    }
                } while (!(breakloop || (daycounter == numdays)));

                // The loop can stop on Sunday going forward or Saturday going back; this returns
                // it to a weekday before the remainder is added.
                calendarWeekAdjust(calcday, nweektype, forward);

                if (forward) {
                    if (daycounter < numdays) {
                        long l = (numdays - daycounter);
                        // A remainder of 7 adds one full week's weekend: 7 + 2 * (7 / 5) = 9
                        // calendar days.
                        l += 2 * (l / 5);
                        calcday.add(Calendar.DAY_OF_YEAR, (int) l);
                    }
                } else {
                    if (daycounter > numdays) {
                        long l = (numdays - daycounter);
                        // Java long division truncates toward zero, so a backward remainder of -7
                        // becomes -7 + 2 * (-1) = -9.
                        l += 2 * (l / 5);
                        calcday.add(Calendar.DAY_OF_YEAR, (int) l);
                    }
                }
            } else {
                // Plain calendar days; the long is narrowed to int for Calendar.add.
                calcday.add(Calendar.DAY_OF_YEAR, (int) numdays);
            }
        }
        return calcday;
    }

    /**
     * Week type 1 rejects Saturday and Sunday; any other type accepts every date.
     */
    public static boolean checkValidDate(GregorianCalendar ddate, int nweektype) {
        boolean result;

        result = true;

        if (nweektype == 1) {
            if ((ddate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) || (ddate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Also requires the time of day in milliseconds to lie within starttime to stoptime inclusive,
     * e.g. 9:30 to 16:00 is 34,200,000 to 57,600,000. The time check runs only if the weekday test
     * passed.
     */
    public static boolean checkValidDate(GregorianCalendar ddate, long starttime, long stoptime, int nweektype) {
        boolean result;

        long dayTOD;

        result = true;

        if (nweektype == 1) {
            if ((ddate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) || (ddate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
                result = false;
            }
        }
        if (result) {
            dayTOD = getTODMsecs(ddate);
            if (dayTOD < starttime || dayTOD > stoptime)
                result = false;
        }

        return result;
    }

    public static void calendarCopy(GregorianCalendar dest, GregorianCalendar source) {
        // Copies only the instant through a Date; dest keeps its own time zone and other settings.
        dest.setTime(source.getTime());
    }

    public static GregorianCalendar newCalendar(GregorianCalendar source) {
        // The new calendar uses the default time zone and locale, not those of source; only the
        // instant carries over.
        GregorianCalendar result = new GregorianCalendar();
        result.setTime(source.getTime());
        return result;
    }

    public static GregorianCalendar newCalendar(long msecs) {
        GregorianCalendar result = new GregorianCalendar();
        setCalendarMsecs(result, msecs);
        return result;
    }

    /**
     * Exchanges instants only; each calendar keeps its own time zone.
     */
    public static void calendarSwap(GregorianCalendar d1, GregorianCalendar d2) {
        long msecs;
        msecs = d1.getTimeInMillis();
        d1.setTimeInMillis(d2.getTimeInMillis());
        d2.setTimeInMillis(msecs);
    }

    /**
     * Returns width times the length in milliseconds of the unit for a resolution code: months
     * count as 4 weeks (2,419,200,000 ms) and years as 365 days (31,536,000,000 ms). Unknown codes
     * use 1. Example: code 6 with width 0.5 gives 43,200,000.
     */
    public static double getCalendarWidthValue(int timebase, double width) {
        double result = 1.0;

        // Holds milliseconds per day, the same value as ndaysbase, and feeds only the year size.
        final long nsecondsperday = 24 * 60 * 60 * 1000; // milliseconds
        final long nsecondsbase = ticksPerSecond;
        final long nminutesbase = 60 * nsecondsbase;
        final long nhoursbase = 60 * nminutesbase;
        final long ndaysbase = 24 * nhoursbase;
        final long nweekbase = 7 * ndaysbase;
        final long nmonthbase = 4 * nweekbase;
        final long nyearbase = 365 * nsecondsperday;

        switch (timebase) {
            case 1:
                result = nyearbase;
                break;
            case 2:
                result = nmonthbase;
                break;
            case 3:
            case 4:
                result = nweekbase;
                break;
            case 5:
            case 6:
            case 7:
                result = ndaysbase;
                break;
            case 10:
            case 11:
                result = nhoursbase;
                break;
            case 12:
                result = nminutesbase;
                break;
            case 13:
                result = nsecondsbase;
                break;
            case 14:
                // Code 14 also uses the one-second size.
                result = nsecondsbase;
                break;
            default:
                break;
        }

        return (result * width);
    }

    /**
     * Maps a time-axis code to two counts passed to ChartDimension.setSize: minortickspermajor,
     * then minornthtick. Codes not listed keep 1 and 1. Only code 69 depends on weekmode, taking 5
     * instead of 7 when weekmode is 1.
     */
    public static ChartDimension getTimeAxisTickParameters(int timebase, int weekmode) {
        final ChartDimension result = new ChartDimension(1.0, 1.0);

        int minortickspermajor = 1;
        int minornthtick = 1;

        int numdaysperweek = 7;

        if (weekmode == 1) {
            numdaysperweek = 5;
        }

        switch (timebase) {
            case 6:
                minortickspermajor = 10;
                minornthtick = 1;
                break;
            case 7:
                minortickspermajor = 10;
                minornthtick = 1;
                break;
            case 8:
                minortickspermajor = 10;
                minornthtick = 1;
                break;
            case 11:
                minortickspermajor = 1;
                minornthtick = 1;
                break;
            case 12:
                minortickspermajor = 2;
                minornthtick = 1;
                break;
            case 13:
                minortickspermajor = 5;
                minornthtick = 1;
                break;
            case 14:
                minortickspermajor = 10;
                minornthtick = 2;
                break;
            case 15:
                minortickspermajor = 15;
                minornthtick = 5;
                break;
            case 16:
                minortickspermajor = 30;
                minornthtick = 5;
                break;
            case 18:
                minortickspermajor = 60;
                minornthtick = 2;
                break;
            case 19:
                minortickspermajor = 60;
                minornthtick = 5;
                break;
            case 20:
                minortickspermajor = 60;
                minornthtick = 10;
                break;
            case 21:
                minortickspermajor = 60;
                minornthtick = 15;
                break;
            case 22:
                minortickspermajor = 60;
                minornthtick = 30;
                break;
            case 25:
                minortickspermajor = 1;
                minornthtick = 1;
                break;
            case 26:
                minortickspermajor = 2;
                minornthtick = 1;
                break;
            case 27:
                minortickspermajor = 5;
                minornthtick = 1;
                break;
            case 28:
                minortickspermajor = 10;
                minornthtick = 2;
                break;
            case 29:
                minortickspermajor = 15;
                minornthtick = 5;
                break;
            case 30:
                minortickspermajor = 30;
                minornthtick = 5;
                break;
            case 36:
                minortickspermajor = 60;
                minornthtick = 2;
                break;
            case 37:
                minortickspermajor = 60;
                minornthtick = 5;
                break;
            case 38:
                minortickspermajor = 60;
                minornthtick = 10;
                break;
            case 39:
                minortickspermajor = 60;
                minornthtick = 15;
                break;
            case 40:
                minortickspermajor = 60;
                minornthtick = 30;
                break;
            case 47:
                minortickspermajor = 1;
                minornthtick = 1;
                break;
            case 48:
                minortickspermajor = 2;
                minornthtick = 1;
                break;
            case 49:
                minortickspermajor = 4;
                minornthtick = 1;
                break;
            case 50:
                minortickspermajor = 8;
                minornthtick = 1;
                break;
            case 51:
                minortickspermajor = 12;
                minornthtick = 1;
                break;
            case 56:
                minortickspermajor = 24;
                minornthtick = 2;
                break;
            case 57:
                minortickspermajor = 24;
                minornthtick = 4;
                break;
            case 58:
                minortickspermajor = 24;
                minornthtick = 8;
                break;
            case 59:
                minortickspermajor = 24;
                minornthtick = 12;
                break;
            case 60:
                minortickspermajor = 1;
                minornthtick = 1;
                break;
            case 69:
                minortickspermajor = numdaysperweek;
                minornthtick = 1;
                break;
            case 70:
                minortickspermajor = 1;
                minornthtick = 1;
                break;
            case 88:
                minortickspermajor = 1;
                minornthtick = 1;
                break;
            case 89:
                minortickspermajor = 1;
                minornthtick = 1;
                break;
            case 90:
                minortickspermajor = 1;
                minornthtick = 1;
                break;
            case 99:
                minortickspermajor = 1;
                minornthtick = 1;
                break;
            case 100:
                minortickspermajor = 1;
                minornthtick = 1;
                break;
            case 109:
                minortickspermajor = 1;
                minornthtick = 1;
                break;
            case 110:
                minortickspermajor = 1;
                minornthtick = 1;
                break;
            case 111:
                minortickspermajor = 1;
                minornthtick = 1;
                break;
            case 112:
                minortickspermajor = 5;
                minornthtick = 1;
                break;
            case 113:
                minortickspermajor = 10;
                minornthtick = 1;
                break;
            case 114:
                minortickspermajor = 20;
                minornthtick = 5;
                break;
            case 115:
                minortickspermajor = 50;
                minornthtick = 10;
                break;
            default:
                break;
        }
        // The constructor's 1.0, 1.0 is replaced on every path by these two counts.
        result.setSize(minortickspermajor, minornthtick);
        return result;
    }

    /**
     * Same strict before test as calendarCompare2.
     */
    public static boolean calendarCompare(GregorianCalendar date1, GregorianCalendar date2) {
        final long arg1ms = getCalendarMsecs(date1);
        final long arg2ms = getCalendarMsecs(date2);
        boolean result;
        result = arg1ms < arg2ms;

        return result;
    }

    /**
     * Builds a TimeLabel with the given format code, hands it the date, and returns its text.
     */
    static public String toString(final GregorianCalendar tdate, int ndateformat) {
        final TimeLabel timelab = new TimeLabel(ndateformat);
        timelab.setTimeValue(tdate);
        return (timelab.getTextString());
    }

    static public String toString(final GregorianCalendar tdate) {
        final String result;

        // SimpleDateFormat's no-argument form uses the default locale's short date and time
        // pattern and the default time zone, not tdate's zone.
        final Date thedate = tdate.getTime();
        final SimpleDateFormat formatter = new SimpleDateFormat();
        result = formatter.format(thedate);

        return result;
    }
}
