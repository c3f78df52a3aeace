/*
 * Draws a time axis on a chart whose scale is a TimeCoordinates system, and builds its tick marks
 * by stepping a GregorianCalendar through the scale's date range. The constructors and
 * calcAutoAxis get the axis limits, tick time base, minor and major tick counts and label origin
 * from a TimeAutoScale. At draw time, draw runs errorCheck, then drawTimeAxis draws the axis line
 * and calls defineTimeAxisTics. That method switches on axisTickMarkTimeBase to pick one
 * define...AxisTicks walker, and each walker calls calcTickMark to add ticks to the inherited tick
 * list before drawAxis renders them. The walkers share helpers that keep ticks inside the scale's
 * date limits and its daily start/stop time-of-day window.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Class TimeAxis draws a horizontal or vertical time axis and axis labels on a
 * chart,<br>
 * one axis for each x- and/or y-coordinate system.<br>
 * 
 * @see Axis
 * 
 */
public class TimeAxis extends Axis {

	/** Base unit for the location of the time axis tick marks. */
	protected int axisTickMarkTimeBase = 89;

	/** Spacing of the space based tick marks. */
	protected double axisTickSpace = 100; // ticks every 100 msec

	/** Origin of axis labels (time-based). */
	protected GregorianCalendar timeLabelsOrigin = new GregorianCalendar();

	/**
	 * Added to the zero-based month before the "% 3 == 0" quarter test in the quarter walkers, and
	 * negative values count as 0 through Math.max. For example, an offset of 1 makes February (1),
	 * May (4), August (7) and November (10) the quarter-start months.
	 */
	protected int quarterOffset = 0;

	/** Constructs a default TimeAxis. */
	public TimeAxis() {
		// Sets only the object type. clone relies on this constructor and then overwrites the
		// fields with copy.
		initDefaults();
	}

	/** Constructs a TimeAxis using a TimeCoordinates coordinate system. */
	public TimeAxis(TimeCoordinates transform) {
		// The axis type is 0 unless the y scale is a TimeScale, in which case it is 1. getStart
		// and getStop then read the limits of that direction.
		int axtype = 0;
		if (ChartSupport.isKindOf(transform.yScale, "TimeScale", true))
			axtype = 1;
		initTimeAxis(transform, axtype);
		// Runs after initTimeAxis because it needs the coordinate system and axisType that
		// initAxis has just set.
		calcAutoAxis();
	}

	/**
	 * Constructs a TimeAxis using a TimeCoordinates coordinate system for an axis
	 * determined based on the ChartObject class type parameter.
	 */
	public TimeAxis(TimeCoordinates transform, int axtype) {
		// The caller picks the axis type here instead of having it inferred from the y scale.
		initTimeAxis(transform, axtype);
		calcAutoAxis();
	}

	/**
	 * Constructs a TimeAxis using a TimeCoordinates coordinate system for an
	 * axis-type based on the ChartObject class type parameter, and specifies the
	 * tick mark time base.
	 */
	public TimeAxis(TimeCoordinates transform, int axtype, int ntickmarkbase) {
		initTimeAxis(transform, axtype);
		calcAutoAxis();
		// Assigned after calcAutoAxis because calcAutoAxisWork overwrites axisTickMarkTimeBase
		// with the auto-scale value, so the other order would lose the argument. The minor and
		// major tick counts stay as auto-computed, unlike setAxisTickMarkTimeBase, which
		// recomputes them.
		axisTickMarkTimeBase = ntickmarkbase;
	}

	/**
	 * Constructs a TimeAxis using a TimeCoordinates coordinate system for an
	 * axis-type based on the ChartObject class type parameter with a tick
	 * separation defined by the parameters ntickmarkbase and nminornthtick.
	 **/
	public TimeAxis(TimeCoordinates transform, int axtype, int ntickmarkbase, int nminornthtick) {
		initTimeAxis(transform, axtype);
		calcAutoAxis();
		// Both overrides come after calcAutoAxis for the same reason: the auto-scale pass would
		// otherwise replace them.
		axisTickMarkTimeBase = ntickmarkbase;
		axisMinorNthTick = nminornthtick;
	}

	/**
	 * Constructs a TimeAxis using a TimeCoordinates coordinate system. The axis
	 * minimum and maximum values are defined by GregorianCalendar parameters
	 * dstart and dstop.
	 */
	public TimeAxis(TimeCoordinates transform, GregorianCalendar dstart, GregorianCalendar dstop) {
		int axtype = 0;
		if (ChartSupport.isKindOf(transform.yScale, "TimeScale", true))
			axtype = 1;
		initTimeAxis(transform, axtype);
		// The auto-scale range comes from dstart and dstop rather than from the coordinate
		// system's own start and stop.
		calcAutoAxis(dstart, dstop);
	}

	private void initDefaults() {
		// Sets the type code on every init and copy, so a copied axis keeps this class's code even
		// after super.copy.
		chartObjType = 103;
	}

	@Override
	public int calcAxisLabelsDecimalPos() {
		// Time labels are not numeric, so no decimal position is ever computed.
		return (0);
	}

	@Override
	public int errorCheck(int nerror) {
		// An error code that is already nonzero passes through unchanged. Code 20 is set only when
		// no earlier error exists and there is no TimeCoordinates scale, and then the base class
		// checks further.
		int nretcode = nerror;
		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if ((nretcode == 0) && (theTimeCoords == null)) {
			nretcode = 20;
		}

		return super.errorCheck(nretcode);
	}

	/** Initialization value for TimeAxis. */
	public void initTimeAxis(TimeCoordinates transform, int axtype) {
		initDefaults();

		// With a null transform only the type code is set. Otherwise the axis limits come from the
		// transform's start and stop for the chosen axis type.
		if (transform != null)
			initAxis(transform, axtype, transform.getStart(axtype), transform.getStop(axtype));
	}

	/** Copies values from argument TimeAxis object. */
	public void copy(TimeAxis source) {
		// A null source leaves this object untouched.
		if (source == null)
			return;
		initDefaults();
		// The base-class fields are copied first, and then the time-specific fields are laid over
		// them.
		super.copy(source);
		axisTickSpace = source.axisTickSpace;
		// The origin calendar is cloned so the two axes don't share one mutable calendar. If the
		// source's origin is null, this axis keeps its own.
		if (source.timeLabelsOrigin != null)
			timeLabelsOrigin = (GregorianCalendar) source.timeLabelsOrigin.clone();
		axisTickMarkTimeBase = source.axisTickMarkTimeBase;
		quarterOffset = source.quarterOffset;
	}

	/**
	 * Returns a copy of the calling TimeAxis.
	 */
	@Override
	public Object clone() {
		// Builds a default axis and then copies every field from this one.
		TimeAxis result = new TimeAxis();
		result.copy(this);
		return (result);
	}

	/**
	 * Applies a finished TimeAutoScale to this axis and does nothing when no TimeCoordinates scale
	 * is attached. Both calcAutoAxis overloads share this method, so it is the only place where
	 * auto-scaling writes the axis fields.
	 */
	private void calcAutoAxisWork(TimeAutoScale autoScale) {
		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {
			// Re-initialises the axis with the auto-scaled final limits, which can differ from the
			// raw data range.
			initAxis(theTimeCoords, axisType, autoScale.getFinalMin(), autoScale.getFinalMax());

			// An axis of type 0 crosses the opposite direction at the scale's y start, and any
			// other type crosses at its x start.
			if (axisType == 0)
				setAxisIntercept(this.chartObjScale.getStartY());
			else
				setAxisIntercept(this.chartObjScale.getStartX());

			axisMin = autoScale.getFinalMin();
			axisMax = autoScale.getFinalMax();

			// The tick time base chosen here is the value defineTimeAxisTics later switches on.
			axisTickMarkTimeBase = autoScale.getTimeScaleBase();
			axisMinorTicksPerMajor = autoScale.getAxisMinorTicksPerMajor();
			// The minor and major nth-tick values are taken as computed. calcTickMark uses
			// axisMinorNthTick as its step in the year walker.
			axisMinorNthTick = autoScale.getTimeMinorNthTick();
			axisMajorNthTick = autoScale.getTimeMajorNthTick();
			axisTickOrigin = autoScale.getLabelsOrigin();
			timeLabelsOrigin = autoScale.adjustTimeLabelsOrigin(autoScale.getDateStart(), 0, 11);

			timeLabelsOrigin = autoScale.getTimeLabelsOrigin();
			// axisTickSpace becomes the auto-scale tick interval in milliseconds, which the
			// millisecond walkers use as their step.
			axisTickSpace = autoScale.getTickInterval();

			// Runs after every field above is updated, and is skipped when no labels object is
			// attached.
			if (axisLabels != null)
				axisLabels.calcAutoAxisLabels();
		}
	}

	/**
	 * Calculate reasonable values for all TimeAxis data members (the axis min,
	 * max). See the discussion under AutoScale for more details. The minimum and
	 * maximum values of the time range are defined with parameters dstart and
	 * dstop.
	 */
	public void calcAutoAxis(GregorianCalendar dstart, GregorianCalendar dstop) {
		// Does nothing when no TimeCoordinates scale is attached.
		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {
			TimeAutoScale autoScale = new TimeAutoScale(theTimeCoords, dstart, dstop, axisType, 0);
			calcAutoAxisWork(autoScale);
		}
	}

	/** Calculate reasonable values for all TimeAxis data members. */
	@Override
	public void calcAutoAxis() {
		// Same as the overload above, but the auto-scale works from the coordinate system's own
		// range.
		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {
			TimeAutoScale autoScale = new TimeAutoScale(theTimeCoords, axisType, 0);
			calcAutoAxisWork(autoScale);
		}
	}

	/**
	 * Adds one tick at currentdate and then moves currentdate forward by increment units of the
	 * nbaseincr field. Callers that pass an increment of 0 step the date themselves. For example,
	 * defineMonthAxisTicks passes MONTH and 1, so each call places a tick and advances one month.
	 */
	private void calcTickMark(GregorianCalendar startdate, GregorianCalendar currentdate, int nticktype, int ncalbase,
			int nbaseincr, int increment) {
		ChartPoint2D pstart = new ChartPoint2D();
		ChartPoint2D pstop = new ChartPoint2D();
		int nstaggerlevel;
		double p1;

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {
			// The tick position is the date in milliseconds, the same unit as axisMin and axisMax.
			p1 = ChartCalendar.getCalendarMsecs(currentdate);
			// Major ticks cycle through the stagger levels. For example, with numTickStagger 2 the
			// levels go 0, 1, 0, 1, and so on. numTickStagger must be nonzero.
			nstaggerlevel = majorTickCntr % numTickStagger;
			calcCartesianTickPoint(p1, nticktype, pstart, pstop, nstaggerlevel);
			addAxisTick(pstart, pstop, p1, currentdate, nticktype);
			// Only major ticks (type 0) advance the stagger counter, so minor ticks never change a
			// major tick's level.
			if (nticktype == 0)
				majorTickCntr++;
			currentdate.add(nbaseincr, increment);
			// After the step, the date is adjusted for the scale's week type, which can move it
			// further than the increment.
			ChartCalendar.calendarWeekAdjust(currentdate, theTimeCoords.getTimeScale(axisType).getWeekType(), true);
		}
	}

	/**
	 * Unlike initCurrentTODRange, this moves currentdate itself: it is set to the scale's start
	 * time of day and week-adjusted. startofday and endofday are then set to the start and stop
	 * times of that same day.
	 */
	private void initNewDay(GregorianCalendar currentdate, GregorianCalendar startofday, GregorianCalendar endofday) {
		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {
			ChartCalendar.setTODMsecs(currentdate, theTimeCoords.getTimeScale(axisType).getScaleStartTOD());
			ChartCalendar.calendarWeekAdjust(currentdate, theTimeCoords.getTimeScale(axisType).getWeekType(), true);
			// Both window bounds are copied from the already week-adjusted date, so they fall on
			// the day the walk actually continues on.
			ChartCalendar.calendarCopy(endofday, currentdate);
			ChartCalendar.calendarCopy(startofday, currentdate);
			ChartCalendar.setTODMsecs(endofday, theTimeCoords.getTimeScale(axisType).getScaleStopTOD());
			ChartCalendar.setTODMsecs(startofday, theTimeCoords.getTimeScale(axisType).getScaleStartTOD());
		}
	}

	/**
	 * Builds the same daily window as initNewDay but works on a clone. That way a walker that has
	 * truncated currentdate to the hour or minute keeps its position.
	 */
	private void initCurrentTODRange(GregorianCalendar currentdate, GregorianCalendar startofday,
			GregorianCalendar endofday) {

		GregorianCalendar cdate = (GregorianCalendar) currentdate.clone();

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {
			ChartCalendar.setTODMsecs(cdate, theTimeCoords.getTimeScale(axisType).getScaleStartTOD());
			ChartCalendar.calendarWeekAdjust(cdate, theTimeCoords.getTimeScale(axisType).getWeekType(), true);
			ChartCalendar.calendarCopy(endofday, cdate);
			ChartCalendar.calendarCopy(startofday, cdate);
			ChartCalendar.setTODMsecs(endofday, theTimeCoords.getTimeScale(axisType).getScaleStopTOD());
			ChartCalendar.setTODMsecs(startofday, theTimeCoords.getTimeScale(axisType).getScaleStartTOD());
		}
	}

	/**
	 * Returns 0 (major) when calendarCheckMin finds the given field at its minimum under the week
	 * type and modulus, and 1 (minor) otherwise. It also returns 0 when no coordinates are
	 * attached.
	 */
	private int getTickType(GregorianCalendar currentdate, int nbase, int modulus) {
		int result = 0;
		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {
			if (ChartCalendar.calendarCheckMin(currentdate, nbase, theTimeCoords.getTimeScale(axisType).getWeekType(),
					modulus)) {
				result = 0;
			} else
				result = 1;
		}
		return (result);
	}

	/**
	 * True only when the date lies in the half-open window [startofday, endofday) and also inside
	 * the scale's inclusive date limits. Because the end is excluded, the walkers' main loops
	 * never place a tick at exactly the stop time of day. For example, with a 09:00 to 17:00
	 * window, 17:00 is rejected here but accepted by inValidTODRange2.
	 */
	private boolean inValidTODRange(GregorianCalendar currentdate, GregorianCalendar startofday,
			GregorianCalendar endofday) {
		boolean result = false;
		long currentseconds = ChartCalendar.getCalendarMsecs(currentdate);
		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords == null)
			return (result);
		if (currentseconds >= ChartCalendar.getCalendarMsecs(startofday)
				&& currentseconds < ChartCalendar.getCalendarMsecs(endofday)
				&& currentseconds >= ChartCalendar
						.getCalendarMsecs(theTimeCoords.getTimeScale(axisType).getScaleDateMin())
				&& currentseconds <= ChartCalendar
						.getCalendarMsecs(theTimeCoords.getTimeScale(axisType).getScaleDateMax()))
			result = true;
		return (result);
	}

	/**
	 * Differs from inValidTODRange only in accepting the end of the day window. processLastTick
	 * uses it to allow a final tick exactly at the stop time.
	 */
	private boolean inValidTODRange2(GregorianCalendar currentdate, GregorianCalendar startofday,
			GregorianCalendar endofday) {
		boolean result = false;
		long currentseconds = ChartCalendar.getCalendarMsecs(currentdate);
		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords == null)
			return (result);
		if (currentseconds >= ChartCalendar.getCalendarMsecs(startofday)
				&& currentseconds <= ChartCalendar.getCalendarMsecs(endofday)
				&& currentseconds >= ChartCalendar
						.getCalendarMsecs(theTimeCoords.getTimeScale(axisType).getScaleDateMin())
				&& currentseconds <= ChartCalendar.getCalendarMsecs(theTimeCoords.getTimeScale(axisType).getScaleDateMax()))
			result = true;
		return (result);
	}

	/**
	 * Checks only the scale's date limits and ignores the time of day. The walkers for days and
	 * longer units use this check.
	 */
	private boolean inValidTimeScaleRange(GregorianCalendar currentdate) {
		boolean result = false;
		long currentseconds = ChartCalendar.getCalendarMsecs(currentdate);
		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords == null)
			return (result);
		if (currentseconds >= ChartCalendar.getCalendarMsecs(theTimeCoords.getTimeScale(axisType).getScaleDateMin())
				&& currentseconds <= ChartCalendar
						.getCalendarMsecs(theTimeCoords.getTimeScale(axisType).getScaleDateMax()))
			result = true;
		return (result);
	}

	/**
	 * Depending on how currentdate compares with the window, the day's window is rebuilt in place
	 * or the date first moves one day forward and is then reset to that day's start time. This
	 * keeps the sub-daily walkers from producing ticks outside the daily window.
	 */
	private void jumpForwardToValidTOD(GregorianCalendar currentdate, GregorianCalendar startofday,
			GregorianCalendar endofday) {
		if (ChartCalendar.calendarCompare(currentdate, startofday))
			initNewDay(currentdate, startofday, endofday);
		else if (ChartCalendar.calendarCompare(endofday, currentdate)) {
			currentdate.add(Calendar.DAY_OF_YEAR, 1);
			initNewDay(currentdate, startofday, endofday);
		}
	}

	/**
	 * If the nroundbase field is not at its minimum, this adds one nbase unit and sets nroundbase
	 * to its minimum. For example, with MONTH and DATE, 15 March becomes 15 April and then 1
	 * April. The date is week-adjusted in either case.
	 */
	private void RoundDateUp(GregorianCalendar currentdate, int nbase, int nroundbase) {
		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {
			if (!ChartCalendar.calendarCheckMin(currentdate, nroundbase,
					theTimeCoords.getTimeScale(axisType).getWeekType(), 1000)) {
				currentdate.add(nbase, 1);
				currentdate.set(nroundbase, currentdate.getMinimum(nroundbase));
			}
			ChartCalendar.calendarWeekAdjust(currentdate, theTimeCoords.getTimeScale(axisType).getWeekType(), true);
		}
	}

	/**
	 * After a walker's loop ends, this adds one major tick when currentdate lies exactly on the
	 * scale's start or stop time of day, is later than the last tick in the list and passes the
	 * inclusive window check. It reads the last element of the tick list and uses the coordinates
	 * without a null check, so it needs at least one tick and an attached scale.
	 */
	private void processLastTick(GregorianCalendar currentdate, GregorianCalendar startdate, GregorianCalendar stopdate,
			int nbase, int modulus) {
		TickMark tickmark;
		int ntick = 0;
		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if ((ChartCalendar.getTODMsecs(currentdate) == theTimeCoords.getScaleStartTOD())
				|| (ChartCalendar.getTODMsecs(currentdate) == theTimeCoords.getScaleStopTOD())) {
			tickmark = axisTicksArrayList.get(axisTicksArrayList.size() - 1);
			if ((ChartCalendar.getCalendarMsecs(currentdate) > ChartCalendar.getCalendarMsecs(tickmark.getTickDate()))
					&& inValidTODRange2(currentdate, startdate, stopdate)) {
				// Passes nbase as the step field with an increment of 1, so currentdate moves on
				// after this final tick.
				calcTickMark(startdate, currentdate, ntick, nbase, nbase, 1);
			}
		}
	}

	/**
	 * Walks day by day. Each day gets a major tick at its start, and then minor ticks every
	 * minorincrement hours counted from midnight. minorincrement must be nonzero because it is a
	 * divisor.
	 */
	private void defineDayHourAxisTicks(GregorianCalendar currentdate, int timebase, int minortickspermajor,
			int minorincrement) {

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {

			int modulo = 24;
			int nticktype, numminorticks;
			GregorianCalendar endofday = new GregorianCalendar();
			GregorianCalendar startofday = new GregorianCalendar();

			// The count of minor ticks between majors. For example, 24 / 6 - 1 = 3 gives minor
			// ticks at 06, 12 and 18, and the next 6-hour step reaches 00 of the next day.
			numminorticks = (minortickspermajor / minorincrement) - 1;

			GregorianCalendar scalestartdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestoptdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStop());

			ChartCalendar.calendarWeekAdjust(scalestartdate, theTimeCoords.getTimeScale(axisType).getWeekType(), true);
			ChartCalendar.calendarWeekAdjust(scalestoptdate, theTimeCoords.getTimeScale(axisType).getWeekType(), true);

			// Starts the walk at midnight of the scale's first day. initNewDay then moves it to
			// that day's start time.
			ChartCalendar.calendarTruncate(currentdate, Calendar.DAY_OF_YEAR);
			ChartCalendar.calendarWeekAdjust(currentdate, theTimeCoords.getTimeScale(axisType).getWeekType(), false);
			initNewDay(currentdate, startofday, endofday);
			do {
				nticktype = 0;
				if (inValidTODRange(currentdate, startofday, endofday))
					calcTickMark(scalestartdate, currentdate, nticktype, Calendar.HOUR_OF_DAY, Calendar.HOUR_OF_DAY, 0);
				nticktype = 1;

				// Minor ticks are measured from midnight, not from the start time of day, so they
				// stay on whole multiples of the increment.
				ChartCalendar.calendarTruncate(currentdate, Calendar.DAY_OF_YEAR);
				for (int i = 0; i < numminorticks; i++) {
					currentdate.add(Calendar.HOUR_OF_DAY, minorincrement);
					if (inValidTODRange(currentdate, startofday, endofday)) {
						calcTickMark(scalestartdate, currentdate, nticktype, Calendar.HOUR_OF_DAY,
								Calendar.HOUR_OF_DAY, 0);
					}
				}
				currentdate.add(Calendar.HOUR_OF_DAY, minorincrement);

				// Hour 0 means the step crossed into a new day, so the day window and start
				// position are rebuilt for it.
				if (currentdate.get(Calendar.HOUR_OF_DAY) == 0) {
					initNewDay(currentdate, startofday, endofday);
				}
			} while (ChartCalendar.calendarCompare2(currentdate, scalestoptdate));
			processLastTick(currentdate, scalestartdate, scalestoptdate, Calendar.HOUR, modulo);
		}
	}

	/**
	 * Walks hour by hour within each day. An hour divisible by majorincrement gets a major tick,
	 * otherwise one divisible by minorincrement gets a minor tick, and other hours are skipped.
	 * For example, with 6 and 2, hours 2 and 4 are minor and hour 6 is major. Both values must be
	 * nonzero because they are used with %.
	 */
	private void defineHourHourAxisTicks(GregorianCalendar currentdate, int timebase, int majorincrement,
			int minorincrement) {

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {

			int modulo = 60;
			int nticktype, numminorticks;
			GregorianCalendar endofday = new GregorianCalendar();
			GregorianCalendar startofday = new GregorianCalendar();

			// The loop below stops once the hour reaches 23. The add after the loop then rolls the
			// date to hour 0 of the next day.
			numminorticks = 24 - 1;

			GregorianCalendar scalestartdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestoptdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStop());
			ChartCalendar.calendarWeekAdjust(scalestartdate, theTimeCoords.getTimeScale(axisType).getWeekType(), false);
			ChartCalendar.calendarWeekAdjust(scalestoptdate, theTimeCoords.getTimeScale(axisType).getWeekType(), true);

			ChartCalendar.calendarTruncate(currentdate, Calendar.HOUR_OF_DAY);

			do {
				// The window is rebuilt at the top of every pass, and this also moves currentdate
				// to the day's start time, so each pass covers one day.
				initNewDay(currentdate, startofday, endofday);

				nticktype = 0;
				if (inValidTODRange(currentdate, startofday, endofday))
					calcTickMark(scalestartdate, currentdate, nticktype, Calendar.HOUR_OF_DAY, Calendar.HOUR_OF_DAY, 0);

				ChartCalendar.calendarTruncate(currentdate, Calendar.HOUR_OF_DAY);
				// The counter starts at the current hour. For example, a 09:00 start makes 14
				// single-hour steps to 23:00.
				for (int i = currentdate.get(Calendar.HOUR_OF_DAY); i < numminorticks; i++) {
					currentdate.add(Calendar.HOUR_OF_DAY, 1);
					if ((currentdate.get(Calendar.HOUR_OF_DAY) % majorincrement) == 0)
						nticktype = 0;
					else if ((currentdate.get(Calendar.HOUR_OF_DAY) % minorincrement) == 0)
						nticktype = 1;
					else
						continue;
					if (inValidTODRange(currentdate, startofday, endofday)) {
						calcTickMark(scalestartdate, currentdate, nticktype, Calendar.HOUR_OF_DAY,
								Calendar.HOUR_OF_DAY, 0);
					}
				}
				currentdate.add(Calendar.HOUR_OF_DAY, 1);
			} while (ChartCalendar.calendarCompare2(currentdate, scalestoptdate));
			processLastTick(currentdate, scalestartdate, scalestoptdate, Calendar.HOUR, modulo);
		}
	}

	/**
	 * Walks hour by hour. Each hour gets a major tick and then evenly spaced minor ticks every
	 * minorincrement minutes. For example, 60 / 15 - 1 = 3 gives minor ticks at :15, :30 and :45,
	 * and the fourth step reaches the next hour.
	 */
	private void defineHourMinuteAxisTicks(GregorianCalendar currentdate, int timebase, int minortickspermajor,
			int minorincrement) {

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {

			int modulo = 60;
			int nticktype, numminorticks;
			GregorianCalendar endofday = new GregorianCalendar();
			GregorianCalendar startofday = new GregorianCalendar();

			numminorticks = (minortickspermajor / minorincrement) - 1;

			GregorianCalendar scalestartdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestoptdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStop());
			ChartCalendar.calendarWeekAdjust(scalestartdate, theTimeCoords.getTimeScale(axisType).getWeekType(), false);
			ChartCalendar.calendarWeekAdjust(scalestoptdate, theTimeCoords.getTimeScale(axisType).getWeekType(), true);

			// Aligns the start to the top of its hour before the day window is built.
			ChartCalendar.calendarTruncate(currentdate, Calendar.HOUR_OF_DAY);
			ChartCalendar.calendarWeekAdjust(currentdate, theTimeCoords.getTimeScale(axisType).getWeekType(), false);
			initNewDay(currentdate, startofday, endofday);

			do {

				nticktype = 0;
				if (inValidTODRange(currentdate, startofday, endofday))
					calcTickMark(scalestartdate, currentdate, nticktype, Calendar.MINUTE, Calendar.MINUTE, 0);

				// Re-aligns to the top of the hour so the minor ticks are counted from there.
				ChartCalendar.calendarTruncate(currentdate, Calendar.HOUR_OF_DAY);
				for (int i = 0; i < numminorticks; i++) {
					currentdate.add(Calendar.MINUTE, minorincrement);
					nticktype = 1;
					if (inValidTODRange(currentdate, startofday, endofday)) {
						calcTickMark(scalestartdate, currentdate, nticktype, Calendar.MINUTE, Calendar.MINUTE, 0);
					}
				}
				currentdate.add(Calendar.MINUTE, minorincrement);

				// Hour 0 after a step means midnight was crossed, so the new day's window is
				// built.
				if (currentdate.get(Calendar.HOUR_OF_DAY) == 0) {
					initNewDay(currentdate, startofday, endofday);
				}

				// Moves past hours outside the daily window so that no empty hours are walked tick
				// by tick.
				jumpForwardToValidTOD(currentdate, startofday, endofday);

			} while (ChartCalendar.calendarCompare2(currentdate, scalestoptdate));
			processLastTick(currentdate, scalestartdate, scalestoptdate, Calendar.SECOND, modulo);
		}
	}

	/**
	 * Walks minute by minute through each hour. A minute divisible by minortickspermajor gets a
	 * major tick, one divisible only by minorincrement gets a minor tick, and the rest are
	 * skipped. For example, with 15 and 5, :05 and :10 are minor and :15 is major. Both values
	 * must be nonzero.
	 */
	private void defineMinuteMinuteAxisTicks(GregorianCalendar currentdate, int timebase, int minortickspermajor,
			int minorincrement) {

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {

			int modulo = 60;
			int nticktype, numminorticks;
			GregorianCalendar endofday = new GregorianCalendar();
			GregorianCalendar startofday = new GregorianCalendar();

			// The inner loop stops once the minute reaches 59. The single-minute add after it
			// rolls over to the next hour.
			numminorticks = 60 - 1;

			GregorianCalendar scalestartdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestoptdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStop());

			ChartCalendar.calendarWeekAdjust(scalestartdate, theTimeCoords.getTimeScale(axisType).getWeekType(), false);
			ChartCalendar.calendarWeekAdjust(scalestoptdate, theTimeCoords.getTimeScale(axisType).getWeekType(), true);

			ChartCalendar.calendarTruncate(currentdate, Calendar.HOUR_OF_DAY);
			ChartCalendar.calendarWeekAdjust(currentdate, theTimeCoords.getTimeScale(axisType).getWeekType(), false);

			// This keeps the position truncated to the hour, whereas initNewDay would move it to
			// the day's start time.
			initCurrentTODRange(currentdate, startofday, endofday);
			do {

				nticktype = 0;
				if (inValidTODRange(currentdate, startofday, endofday))
					calcTickMark(scalestartdate, currentdate, nticktype, Calendar.MINUTE, Calendar.MINUTE, 0);

				ChartCalendar.calendarTruncate(currentdate, Calendar.MINUTE);
				for (int i = currentdate.get(Calendar.MINUTE); i < numminorticks; i++) {
					currentdate.add(Calendar.MINUTE, 1);

					if ((currentdate.get(Calendar.MINUTE) % minortickspermajor) == 0)
						nticktype = 0;
					else if ((currentdate.get(Calendar.MINUTE) % minorincrement) == 0)
						nticktype = 1;
					else
						continue;

					if (inValidTODRange(currentdate, startofday, endofday)) {
						calcTickMark(scalestartdate, currentdate, nticktype, Calendar.MINUTE, Calendar.MINUTE, 0);
					}
				}
				currentdate.add(Calendar.MINUTE, 1);

				// Both hour and minute must be 0 to mean a new day, because hour 0 alone is true
				// for every minute of the first hour.
				if (currentdate.get(Calendar.HOUR_OF_DAY) == 0 && currentdate.get(Calendar.MINUTE) == 0) {
					initNewDay(currentdate, startofday, endofday);
				}

				jumpForwardToValidTOD(currentdate, startofday, endofday);

			} while (ChartCalendar.calendarCompare2(currentdate, scalestoptdate));
			processLastTick(currentdate, scalestartdate, scalestoptdate, Calendar.MINUTE, modulo);
		}
	}

	/**
	 * Walks minute by minute. Each minute gets a major tick and then a minor tick every
	 * minorincrement seconds. For example, 60 / 10 - 1 = 5 gives ticks at :10 through :50, and the
	 * sixth step reaches the next minute.
	 */
	private void defineMinuteSecondAxisTicks(GregorianCalendar currentdate, int timebase, int minortickspermajor,
			int minorincrement) {

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {

			int modulo = 60;
			int nticktype, numminorticks;
			GregorianCalendar endofday = new GregorianCalendar();
			GregorianCalendar startofday = new GregorianCalendar();

			numminorticks = (minortickspermajor / minorincrement) - 1;

			GregorianCalendar scalestartdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestoptdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStop());
			ChartCalendar.calendarWeekAdjust(scalestartdate, theTimeCoords.getTimeScale(axisType).getWeekType(), false);
			ChartCalendar.calendarWeekAdjust(scalestoptdate, theTimeCoords.getTimeScale(axisType).getWeekType(), true);

			ChartCalendar.calendarTruncate(currentdate, Calendar.MINUTE);
			ChartCalendar.calendarWeekAdjust(currentdate, theTimeCoords.getTimeScale(axisType).getWeekType(), false);

			initCurrentTODRange(currentdate, startofday, endofday);
			do {

				nticktype = 0;
				if (inValidTODRange(currentdate, startofday, endofday))
					calcTickMark(scalestartdate, currentdate, nticktype, Calendar.SECOND, Calendar.SECOND, 0);

				for (int i = 0; i < numminorticks; i++) {
					currentdate.add(Calendar.SECOND, minorincrement);
					nticktype = 1;
					if (inValidTODRange(currentdate, startofday, endofday)) {
						calcTickMark(scalestartdate, currentdate, nticktype, Calendar.SECOND, Calendar.SECOND, 0);
					}
				}
				currentdate.add(Calendar.SECOND, minorincrement);

				// Only 00:00:00 counts as a new day at this resolution.
				if ((currentdate.get(Calendar.HOUR_OF_DAY) == 0) && (currentdate.get(Calendar.MINUTE) == 0)
						&& (currentdate.get(Calendar.SECOND) == 0)) {
					initNewDay(currentdate, startofday, endofday);
				}
				jumpForwardToValidTOD(currentdate, startofday, endofday);

			} while (ChartCalendar.calendarCompare2(currentdate, scalestoptdate));
			processLastTick(currentdate, scalestartdate, scalestoptdate, Calendar.SECOND, modulo);
		}
	}

	/**
	 * Walks second by second through each minute. A second divisible by minortickspermajor is
	 * major, one divisible only by minorincrement is minor, and others are skipped. For example,
	 * with 10 and 2, :02 through :08 are minor and :10 is major.
	 */
	private void defineSecondSecondAxisTicks(GregorianCalendar currentdate, int timebase, int minortickspermajor,
			int minorincrement) {

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {

			int modulo = 60;
			int nticktype, numminorticks;
			GregorianCalendar endofday = new GregorianCalendar();
			GregorianCalendar startofday = new GregorianCalendar();

			numminorticks = 60 - 1;
			GregorianCalendar scalestartdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestoptdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStop());
			ChartCalendar.calendarWeekAdjust(scalestartdate, theTimeCoords.getTimeScale(axisType).getWeekType(), false);
			ChartCalendar.calendarWeekAdjust(scalestoptdate, theTimeCoords.getTimeScale(axisType).getWeekType(), true);

			ChartCalendar.calendarTruncate(currentdate, Calendar.MINUTE);
			ChartCalendar.calendarWeekAdjust(currentdate, theTimeCoords.getTimeScale(axisType).getWeekType(), false);

			initCurrentTODRange(currentdate, startofday, endofday);
			do {

				nticktype = 0;
				if (inValidTODRange(currentdate, startofday, endofday))
					calcTickMark(scalestartdate, currentdate, nticktype, Calendar.SECOND, Calendar.SECOND, 0);

				// The counter starts at the current second, so a pass always ends at :59, and the
				// add below rolls over to the next minute.
				for (int i = currentdate.get(Calendar.SECOND); i < numminorticks; i++) {
					currentdate.add(Calendar.SECOND, 1);
					if (currentdate.get(Calendar.SECOND) % minortickspermajor == 0)
						nticktype = 0;
					else if (currentdate.get(Calendar.SECOND) % minorincrement == 0)
						nticktype = 1;
					else
						continue;

					if (inValidTODRange(currentdate, startofday, endofday)) {
						calcTickMark(scalestartdate, currentdate, nticktype, Calendar.SECOND, Calendar.SECOND, 0);
					}
				}
				currentdate.add(Calendar.SECOND, 1);

				if ((currentdate.get(Calendar.HOUR_OF_DAY) == 0) && (currentdate.get(Calendar.MINUTE) == 0)
						&& (currentdate.get(Calendar.SECOND) == 0)) {
					initNewDay(currentdate, startofday, endofday);
				}
				jumpForwardToValidTOD(currentdate, startofday, endofday);

			} while (ChartCalendar.calendarCompare2(currentdate, scalestoptdate));
			processLastTick(currentdate, scalestartdate, scalestoptdate, Calendar.SECOND, modulo);
		}
	}

	/**
	 * Steps a fixed axisTickSpace interval in milliseconds, starting from the labels origin. Each
	 * group has one major tick followed by axisMinorTicksPerMajor - 1 minor ticks. For example,
	 * with a 100 ms space and 5 ticks per major, the minors fall at +100 to +400 and the next
	 * major at +500. The currentdate argument only serves to build the first day window.
	 */
	private void defineMillisecondAxisTicks(GregorianCalendar currentdate, int timebase, int minortickspermajor,
			int minorincrement) {

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {

			int nticktype, numminorticks;
			double tickinterval = axisTickSpace;
			GregorianCalendar endofday = new GregorianCalendar();
			GregorianCalendar startofday = new GregorianCalendar();

			// This comes from the axis field, not from the walker's parameters, so the 1 and 100
			// that the dispatcher passes have no effect on the spacing.
			numminorticks = axisMinorTicksPerMajor;
			GregorianCalendar scalestartdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestoptdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStop());
			ChartCalendar.calendarWeekAdjust(scalestartdate, theTimeCoords.getTimeScale(axisType).getWeekType(), false);
			ChartCalendar.calendarWeekAdjust(scalestoptdate, theTimeCoords.getTimeScale(axisType).getWeekType(), true);

			ChartCalendar.calendarTruncate(currentdate, Calendar.SECOND);
			ChartCalendar.calendarWeekAdjust(currentdate, theTimeCoords.getTimeScale(axisType).getWeekType(), false);

			initCurrentTODRange(currentdate, startofday, endofday);

			// Ticks are stepped from the labels origin rather than from the scale start
			GregorianCalendar currentdate1 = (GregorianCalendar) timeLabelsOrigin.clone();
			do {
				nticktype = 0;
				if (inValidTODRange(currentdate1, startofday, endofday))
					calcTickMark(scalestartdate, currentdate1, nticktype, Calendar.HOUR, Calendar.MILLISECOND, 0);
				for (int i = 1; i < numminorticks; i++) {
					// The interval is cast to int, so a fractional part is dropped (250.7 becomes
					// 250), and Math.max keeps every step at least 1 ms so the walk always
					// advances.
					currentdate1.add(Calendar.MILLISECOND, Math.max(1, (int) tickinterval));

					nticktype = 1;

					if (inValidTODRange(currentdate1, startofday, endofday)) {
						calcTickMark(scalestartdate, currentdate1, nticktype, Calendar.MILLISECOND, Calendar.MILLISECOND,
								0);
					}

				}
				currentdate1.add(Calendar.MILLISECOND, Math.max(1, (int) tickinterval));

				// Every time field must be zero for midnight at millisecond resolution.
				if ((currentdate1.get(Calendar.HOUR_OF_DAY) == 0) && (currentdate1.get(Calendar.MINUTE) == 0)
						&& (currentdate1.get(Calendar.SECOND) == 0) && (currentdate1.get(Calendar.MILLISECOND) == 0)) {
					initNewDay(currentdate1, startofday, endofday);
				}

				jumpForwardToValidTOD(currentdate1, startofday, endofday);

			} while (ChartCalendar.calendarCompare2(currentdate1, scalestoptdate));

			// The loop can end exactly on the scale stop without ticking it, so a major tick is
			// added there.
			if (ChartCalendar.getCalendarMsecs(currentdate1) == ChartCalendar.getCalendarMsecs(scalestoptdate)) {
				calcTickMark(scalestartdate, currentdate1, 0, Calendar.MILLISECOND,
						Calendar.MILLISECOND, 0);
			}
		}
	}

	/**
	 * Places one major tick at the truncated start second, then repeatedly makes 9 steps of
	 * axisTickSpace milliseconds. A step landing on millisecond 0 gives a major tick, one on a
	 * multiple of minorincrement gives a minor tick, and others are skipped. For example, with a
	 * 100 ms space, .100 through .900 are minor, and the first step of the next pass lands on .000
	 * and gives a major tick.
	 */
	private void defineSecondMillisecondAxisTicks(GregorianCalendar currentdate, int timebase, int minortickspermajor,
			int minorincrement) {

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {

			int modulo = 10000;
			int nticktype, numminorticks;
			double tickinterval = axisTickSpace;

			GregorianCalendar endofday = new GregorianCalendar();
			GregorianCalendar startofday = new GregorianCalendar();

			numminorticks = 10;
			GregorianCalendar scalestartdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestoptdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStop());
			ChartCalendar.calendarWeekAdjust(scalestartdate, theTimeCoords.getTimeScale(axisType).getWeekType(), false);
			ChartCalendar.calendarWeekAdjust(scalestoptdate, theTimeCoords.getTimeScale(axisType).getWeekType(), true);

			ChartCalendar.calendarTruncate(currentdate, Calendar.SECOND);
			ChartCalendar.calendarWeekAdjust(currentdate, theTimeCoords.getTimeScale(axisType).getWeekType(), false);

			initCurrentTODRange(currentdate, startofday, endofday);
			nticktype = 0;
			if (inValidTODRange(currentdate, startofday, endofday))
				calcTickMark(scalestartdate, currentdate, nticktype, Calendar.MILLISECOND, Calendar.MILLISECOND, 0);
			do {
				for (int i = 1; i < numminorticks; i++) {
					currentdate.add(Calendar.MILLISECOND, Math.max(1, (int) tickinterval));
					// The tick type depends on the millisecond within the second, not on the count
					// of steps taken, so spacing that does not divide evenly yields no tick at
					// that step.
					int msecs = currentdate.get(Calendar.MILLISECOND);
					if (msecs == 0)
						nticktype = 0;
					else if ((msecs % minorincrement) == 0)
						nticktype = 1;
					else
						continue;

					if (inValidTODRange(currentdate, startofday, endofday)) {
						calcTickMark(scalestartdate, currentdate, nticktype, Calendar.MILLISECOND, Calendar.MILLISECOND,
								0);
					}
				}

				if ((currentdate.get(Calendar.HOUR_OF_DAY) == 0) && (currentdate.get(Calendar.MINUTE) == 0)
						&& (currentdate.get(Calendar.SECOND) == 0) && (currentdate.get(Calendar.MILLISECOND) == 0)) {
					initNewDay(currentdate, startofday, endofday);
				}
				jumpForwardToValidTOD(currentdate, startofday, endofday);

			} while (ChartCalendar.calendarCompare2(currentdate, scalestoptdate));
			processLastTick(currentdate, scalestartdate, scalestoptdate, Calendar.MILLISECOND, modulo);
		}
	}

	/**
	 * Truncates to the start of the timebase unit and walks forward. Units outside the scale
	 * limits are skipped by minorincrement, and the others get a major tick when their value
	 * divides by minortickspermajor. For example, with 5, the year 2020 is major and 2021 is
	 * minor. Each tick advances by axisMinorNthTick units, so that value must be nonzero for the
	 * loop to end.
	 */
	private void defineYearYearAxisTicks(GregorianCalendar currentdate, int timebase, int minortickspermajor,
			int minorincrement) {

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {

			int nticktype;
			GregorianCalendar scalestartdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestoptdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStop());

			ChartCalendar.calendarTruncate(currentdate, timebase);
			while (ChartCalendar.calendarCompare2(currentdate, scalestoptdate)) {
				if (!inValidTimeScaleRange(currentdate)) {
					currentdate.add(timebase, minorincrement);
					continue;
				}
				if ((currentdate.get(timebase) % minortickspermajor) == 0)
					nticktype = 0;
				else
					nticktype = 1;

				calcTickMark(scalestartdate, currentdate, nticktype, timebase, timebase, axisMinorNthTick);
			}
		}
	}

	/**
	 * Every month gets a tick, whose type comes from getTickType with modulus 4. Each tick then
	 * advances three months, and an out-of-range month steps one month at a time.
	 */
	private void defineYearQuarterAxisTicks(GregorianCalendar currentdate, int timebase, int minortickspermajor,
			int minorincrement) {

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {

			int nticktype;
			GregorianCalendar scalestartdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestoptdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStop());

			RoundDateUp(currentdate, Calendar.MONTH, Calendar.MONTH);

			while (ChartCalendar.calendarCompare2(currentdate, scalestoptdate)) {
				nticktype = getTickType(currentdate, Calendar.MONTH, 4);

				// The week adjustment happens after the tick type is chosen, so the type reflects
				// the unadjusted date.
				ChartCalendar.calendarWeekAdjust(currentdate, theTimeCoords.getTimeScale(axisType).getWeekType(), true);
				if (inValidTimeScaleRange(currentdate))
					calcTickMark(scalestartdate, currentdate, nticktype, Calendar.MONTH, Calendar.MONTH, 3);
				else
					currentdate.add(Calendar.MONTH, 1);
			}
		}
	}

	/**
	 * Same walk as the quarter version, but with modulus 1000 and one-month steps, so every month
	 * inside the limits gets a tick.
	 */
	private void defineYearMonthAxisTicks(GregorianCalendar currentdate, int timebase, int minortickspermajor,
			int minorincrement) {

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {

			int nticktype;
			GregorianCalendar scalestartdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestoptdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStop());

			RoundDateUp(currentdate, Calendar.MONTH, Calendar.MONTH);

			while (ChartCalendar.calendarCompare2(currentdate, scalestoptdate)) {
				nticktype = getTickType(currentdate, Calendar.MONTH, 1000);

				ChartCalendar.calendarWeekAdjust(currentdate, theTimeCoords.getTimeScale(axisType).getWeekType(), true);
				if (inValidTimeScaleRange(currentdate))
					calcTickMark(scalestartdate, currentdate, nticktype, Calendar.MONTH, Calendar.MONTH, 1);
				else
					currentdate.add(Calendar.MONTH, 1);
			}
		}
	}

	/**
	 * Walks day by day and places only major ticks. A day gets one when it is the first of its
	 * month and (month + offset) % 3 == 0. For example, with no offset, 1 January and 1 April
	 * qualify and 1 February does not.
	 */
	private void defineQuarterAxisTicks(GregorianCalendar currentdate, int timebase, int minortickspermajor,
			int minorincrement) {

		int ntick = 0;

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {
			
			GregorianCalendar scalestartdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestoptdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStop());

			// Rounds a mid-month start up to the 1st of the next month.
			RoundDateUp(currentdate, Calendar.MONTH, Calendar.DATE);

			while (ChartCalendar.calendarCompare2(currentdate, scalestoptdate)) {
				if (!inValidTimeScaleRange(currentdate)) {
					currentdate.add(Calendar.MONTH, 1);
					continue;
				}
				if (ChartCalendar.calendarCheckMin(currentdate, Calendar.DATE,
						theTimeCoords.getTimeScale(axisType).getWeekType(), 1000)
						&& (currentdate.get(Calendar.MONTH) + Math.max(0, quarterOffset)) % 3 == 0) 
					calcTickMark(scalestartdate, currentdate, ntick, Calendar.MONTH, Calendar.DAY_OF_YEAR, 1);
				else
					currentdate.add(Calendar.DATE, 1);
			}
		}
	}

	/**
	 * Walks through the 1st of each month. A quarter month (after the offset) gets a major tick
	 * and any other month a minor tick. Days that are not the 1st are skipped one at a time with a
	 * week adjustment, so a week type that moves dates does not stall the walk.
	 */
	private void defineQuarterMonthAxisTicks(GregorianCalendar currentdate, int timebase, int minortickspermajor,
			int minorincrement) {

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {

			GregorianCalendar scalestartdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestoptdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStop());

			int ntick;

			RoundDateUp(currentdate, Calendar.MONTH, Calendar.DATE);

			while (ChartCalendar.calendarCompare2(currentdate, scalestoptdate)) {
				if (!inValidTimeScaleRange(currentdate)) {
					currentdate.add(Calendar.MONTH, 1);
					continue;
				}

				if (ChartCalendar.calendarCheckMin(currentdate, Calendar.DATE,
						theTimeCoords.getTimeScale(axisType).getWeekType(), 1000)
						&& (currentdate.get(Calendar.MONTH) + Math.max(0, quarterOffset)) % 3 == 0)
					ntick = 0;
				else if (!ChartCalendar.calendarCheckMin(currentdate, Calendar.DATE,
						theTimeCoords.getTimeScale(axisType).getWeekType(), 1000)) {
					currentdate.add(Calendar.DATE, 1);
					ChartCalendar.calendarWeekAdjust(currentdate, theTimeCoords.getTimeScale(axisType).getWeekType(),
							true);
					continue;
				} else
					ntick = 1;
				calcTickMark(scalestartdate, currentdate, ntick, Calendar.MONTH, Calendar.DAY_OF_YEAR, 1);
			}
		}
	}

	/**
	 * Rounds up to the 1st and then places a major tick every month. Months outside the scale
	 * limits are skipped by adding one month.
	 */
	private void defineMonthAxisTicks(GregorianCalendar currentdate, int timebase, int minortickspermajor,
			int minorincrement) {

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {

			GregorianCalendar scalestartdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestoptdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStop());

			int ntick;

			RoundDateUp(currentdate, Calendar.MONTH, Calendar.DATE);

			while (ChartCalendar.calendarCompare2(currentdate, scalestoptdate)) {
				if (!inValidTimeScaleRange(currentdate)) {
					currentdate.add(Calendar.MONTH, 1);
					continue;
				}

				ntick = 0;
				calcTickMark(scalestartdate, currentdate, ntick, Calendar.MONTH, Calendar.MONTH, 1);
			}
		}
	}

	/**
	 * Walks day by day. The first day of a month gets a major tick, the first day of a week (per
	 * the scale's week type) gets a minor tick, and other days are skipped.
	 */
	private void defineMonthWeekAxisTicks(GregorianCalendar currentdate, int timebase, int minortickspermajor,
			int minorincrement) {

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {

			GregorianCalendar scalestartdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestoptdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStop());

			int ntick;

			ChartCalendar.calendarTruncate(currentdate, Calendar.DAY_OF_YEAR);
			ChartCalendar.calendarWeekAdjust(currentdate, theTimeCoords.getTimeScale(axisType).getWeekType(), true);

			while (ChartCalendar.calendarCompare2(currentdate, scalestoptdate)) {
				if (!inValidTimeScaleRange(currentdate)) {
					currentdate.add(Calendar.DAY_OF_YEAR, 1);
					continue;
				}

				if (ChartCalendar.calendarCheckMin(currentdate, Calendar.DAY_OF_MONTH,
						theTimeCoords.getTimeScale(axisType).getWeekType(), 1000))
					ntick = 0;
				else if (!ChartCalendar.calendarCheckMin(currentdate, Calendar.DAY_OF_WEEK,
						theTimeCoords.getTimeScale(axisType).getWeekType(), 1000)) {
					currentdate.add(Calendar.DATE, 1);
					ChartCalendar.calendarWeekAdjust(currentdate, theTimeCoords.getTimeScale(axisType).getWeekType(),
							true);
					continue;
				} else
					ntick = 1;
				calcTickMark(scalestartdate, currentdate, ntick, Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_YEAR, 1);
			}
		}
	}

	/**
	 * Places a tick on every day inside the limits, and the first day of each month is major
	 * through getTickType.
	 */
	private void defineMonthDayAxisTicks(GregorianCalendar currentdate, int timebase, int minortickspermajor,
			int minorincrement) {

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {
			GregorianCalendar scalestartdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestoptdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStop());
			int ntick;

			ChartCalendar.calendarTruncate(currentdate, Calendar.DAY_OF_YEAR);
			ChartCalendar.calendarWeekAdjust(currentdate, theTimeCoords.getTimeScale(axisType).getWeekType(), true);

			while (ChartCalendar.calendarCompare2(currentdate, scalestoptdate)) {
				if (!inValidTimeScaleRange(currentdate)) {
					currentdate.add(Calendar.DAY_OF_YEAR, 1);
					continue;
				}

				ntick = getTickType(currentdate, Calendar.DAY_OF_MONTH, 1000);
				calcTickMark(scalestartdate, currentdate, ntick, Calendar.DAY_OF_MONTH, Calendar.DATE, 1);
			}
		}
	}

	/**
	 * Truncates to midnight and rounds up to the first day of the next week when needed. Each week
	 * then gets a major tick and calcTickMark advances one week.
	 */
	private void defineWeekAxisTicks(GregorianCalendar currentdate, int timebase, int minortickspermajor,
			int minorincrement) {

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {

			GregorianCalendar scalestartdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestoptdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStop());

			int ntick;

			ChartCalendar.calendarTruncate(currentdate, Calendar.DAY_OF_YEAR);
			RoundDateUp(currentdate, Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_WEEK);

			while (ChartCalendar.calendarCompare2(currentdate, scalestoptdate)) {
				if (!inValidTimeScaleRange(currentdate)) {
					currentdate.add(Calendar.DAY_OF_YEAR, 1);
					continue;
				}

				ntick = 0;
				calcTickMark(scalestartdate, currentdate, ntick, Calendar.WEEK_OF_YEAR, Calendar.WEEK_OF_YEAR, 1);
			}          
		}
	}

	/**
	 * The do-while runs the body at least once. A continue in it jumps to the loop condition, so
	 * out-of-range days are still bounded by the stop date. The first day of each week is major
	 * and other days are minor.
	 */
	private void defineWeekDayAxisTicks(GregorianCalendar currentdate, int timebase, int minortickspermajor,
			int minorincrement) {

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {

			GregorianCalendar scalestartdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestoptdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStop());

			int ntick;

			ChartCalendar.calendarTruncate(currentdate, Calendar.DAY_OF_YEAR);
			ChartCalendar.calendarWeekAdjust(currentdate, theTimeCoords.getTimeScale(axisType).getWeekType(), true);

			do {
				if (!inValidTimeScaleRange(currentdate)) {
					currentdate.add(Calendar.DAY_OF_YEAR, 1);
					continue;
				}

				if (ChartCalendar.calendarCheckMin(currentdate, Calendar.DAY_OF_WEEK,
						theTimeCoords.getTimeScale(axisType).getWeekType(), 1000))
					ntick = 0;
				else
					ntick = 1;
				calcTickMark(scalestartdate, currentdate, ntick, Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_YEAR, 1);
			} while (ChartCalendar.calendarCompare2(currentdate, scalestoptdate));
		}
	}

	/**
	 * Places a major tick on every day inside the scale limits and steps one day per tick.
	 */
	private void defineDayAxisTicks(GregorianCalendar currentdate, int timebase, int minortickspermajor,
			int minorincrement) {

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {

			int nticktype;
			GregorianCalendar scalestartdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestoptdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStop());
			ChartCalendar.calendarTruncate(currentdate, Calendar.DAY_OF_YEAR);
			ChartCalendar.calendarWeekAdjust(currentdate, theTimeCoords.getTimeScale(axisType).getWeekType(), true);

			do {
				if (!inValidTimeScaleRange(currentdate)) {
					currentdate.add(Calendar.DAY_OF_YEAR, 1);
					continue;
				}

				nticktype = 0;
				calcTickMark(scalestartdate, currentdate, nticktype, Calendar.DAY_OF_YEAR, Calendar.DAY_OF_YEAR, 1);
			} while (ChartCalendar.calendarCompare2(currentdate, scalestoptdate));
		}
	}

	/**
	 * Rebuilds the tick list from scratch. It is cleared first so that repeated draws don't pile
	 * up ticks, and it stays empty when the scale has no start or stop date.
	 */
	private void defineTimeAxisTics() {

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {
			resetAxisTicks();
			if (theTimeCoords.getTimeScale(axisType).getScaleDateStart() == null
					|| theTimeCoords.getTimeScale(axisType).getScaleDateStop() == null)
				return;
			GregorianCalendar currentdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestartdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStart());
			GregorianCalendar scalestoptdate = ChartCalendar
					.newCalendar(theTimeCoords.getTimeScale(axisType).getScaleDateStop());
			ChartCalendar.calendarWeekAdjust(scalestartdate, theTimeCoords.getTimeScale(axisType).getWeekType(), false);
			ChartCalendar.calendarWeekAdjust(scalestoptdate, theTimeCoords.getTimeScale(axisType).getWeekType(), true);
			// Each time-base code selects one walker, and codes with no case (for example 23 or
			// 41) leave the axis with no ticks. The default of 89 selects
			// defineMonthWeekAxisTicks.
			switch (axisTickMarkTimeBase) {
			case 6:
				// Codes 6 through 9 all use the fixed-interval millisecond walker, whose spacing
				// comes from axisTickSpace.
				defineMillisecondAxisTicks(currentdate, Calendar.SECOND, 1, 100);
				break;
			case 7:
				defineMillisecondAxisTicks(currentdate, Calendar.SECOND, 1, 100);
				break;
			case 8:
				defineMillisecondAxisTicks(currentdate, Calendar.SECOND, 1, 100);
				break;
			case 9:
				defineMillisecondAxisTicks(currentdate, Calendar.SECOND, 1, 100);
				break;
			case 10:
				defineSecondMillisecondAxisTicks(currentdate, Calendar.SECOND, 1, 100);
				break;
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				defineSecondSecondAxisTicks(currentdate, Calendar.SECOND, axisMinorTicksPerMajor, axisMinorNthTick);
				break;
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
				defineMinuteSecondAxisTicks(currentdate, Calendar.SECOND, axisMinorTicksPerMajor, axisMinorNthTick);
				break;
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
				defineMinuteMinuteAxisTicks(currentdate, Calendar.MINUTE, axisMinorTicksPerMajor, axisMinorNthTick);
				break;
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
				defineHourMinuteAxisTicks(currentdate, Calendar.MINUTE, axisMinorTicksPerMajor, axisMinorNthTick);
				break;
			case 47:
			case 48:
			case 49:
			case 50:
				defineHourHourAxisTicks(currentdate, Calendar.HOUR_OF_DAY, axisMinorTicksPerMajor, axisMinorNthTick);
				break;

			case 55:
			case 56:
			case 57:
			case 58:
			case 59:
				defineDayHourAxisTicks(currentdate, Calendar.HOUR_OF_DAY, axisMinorTicksPerMajor, axisMinorNthTick);
				break;

			case 60:
				defineDayAxisTicks(currentdate, Calendar.DAY_OF_YEAR, axisMinorTicksPerMajor, axisMinorNthTick);
				break;
			case 69:
				defineWeekDayAxisTicks(currentdate, Calendar.DAY_OF_YEAR, axisMinorTicksPerMajor, axisMinorNthTick);
				break;
			case 70:
				defineWeekAxisTicks(currentdate, Calendar.DAY_OF_YEAR, axisMinorTicksPerMajor, axisMinorNthTick);
				break;
			case 88:
				defineMonthDayAxisTicks(currentdate, Calendar.DAY_OF_YEAR, axisMinorTicksPerMajor, axisMinorNthTick);
				break;
			case 89:
				defineMonthWeekAxisTicks(currentdate, Calendar.DAY_OF_YEAR, axisMinorTicksPerMajor, axisMinorNthTick);
				break;
			case 90:
				defineMonthAxisTicks(currentdate, Calendar.MONTH, axisMinorTicksPerMajor, axisMinorNthTick);
				break;
			case 99:
				defineQuarterMonthAxisTicks(currentdate, Calendar.MONTH, axisMinorTicksPerMajor, axisMinorNthTick);
				break;
			case 100:
				defineQuarterAxisTicks(currentdate, Calendar.MONTH, axisMinorTicksPerMajor, axisMinorNthTick);
				break;
			case 109:
				defineYearMonthAxisTicks(currentdate, Calendar.MONTH, axisMinorTicksPerMajor, axisMinorNthTick);
				break;
			case 110:
				defineYearQuarterAxisTicks(currentdate, Calendar.MONTH, axisMinorTicksPerMajor, axisMinorNthTick);
				break;
			case 111:
			case 112:
			case 113:
			case 114:
			case 115:
				defineYearYearAxisTicks(currentdate, Calendar.YEAR, axisMinorTicksPerMajor, axisMinorNthTick);
				break;
			default:
				break;
			}

		}
	}

	/** Sets the scaling for the axes tick marks. */
	public void setAxisTickMarkTimeBase(int ntickmarkbase) {
		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {
			axisTickMarkTimeBase = ntickmarkbase;
			ChartDimension tickparameters = ChartCalendar.getTimeAxisTickParameters(axisTickMarkTimeBase,
					theTimeCoords.getTimeScale(axisType).getWeekType());
			axisMinorNthTick = (int) tickparameters.getHeight(); 
			axisMinorTicksPerMajor = (int) tickparameters.getWidth();
		}
	}

	/** Gets the scaling used for the axes tick marks. */
	public int getAxisTickMarkTimeBase() {
		return (axisTickMarkTimeBase);
	}

	/** Sets the labels origin for the axes labels. */
	public void setTimeLabelsOrigin(GregorianCalendar origin) {
		// The argument is cloned so later changes by the caller don't move the labels. A null
		// origin throws NullPointerException.
		timeLabelsOrigin = (GregorianCalendar) origin.clone();
	}

	/** Gets the labels origin value for the axes labels. */
	public GregorianCalendar getTimeLabelsOrigin() {
		// Returns a clone so callers cannot change the axis through the result.
		return ((GregorianCalendar) timeLabelsOrigin.clone());
	}

	/** Sets the axis minimum value for time axis. */
	public void setTimeAxisMin(GregorianCalendar start) {
		// Stored as epoch milliseconds in the double axisMin, the same unit that calcTickMark uses
		// for tick positions.
		axisMin = ChartCalendar.getCalendarMsecs(start);
	}

	/** Sets the axis maximum value for time axis. */
	public void setTimeAxisMax(GregorianCalendar stop) {
		axisMax = ChartCalendar.getCalendarMsecs(stop);
	}

	/** Gets the axis minimum value for time axis. */
	public GregorianCalendar getTimeAxisMin() {
		// The cast to long drops any fractional millisecond in axisMin.
		GregorianCalendar result = ChartCalendar.newCalendar((long) axisMin);
		return (result);
	}

	/** Gets the axis maximum value for time axis. */
	public GregorianCalendar getTimeAxisMax() {
		GregorianCalendar result = ChartCalendar.newCalendar((long) axisMax);
		return (result);
	}

	/**
	 * The order is: apply the stroke attributes, draw the axis line, rebuild the ticks and then
	 * drawAxis. When ticks are disabled, the existing tick list is not rebuilt.
	 */
	private void drawTimeAxis(Path path) {

		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (theTimeCoords != null) {
			theTimeCoords.setCurrentAttributes(chartObjAttributes);
			if (axisLineEnable) {
				drawAxisLine(path);
			}
			if (axisTicksEnable) {
				defineTimeAxisTics();
			}
			drawAxis(path);
		}
	}

	/** Gets the coordinate system associated with the calling TimeAxis object. */
	public TimeCoordinates getTimeCoordinates() {
		// Returns null when the scale is missing or is not a TimeCoordinates. Every method that
		// uses the result checks for null first, or runs only after errorCheck has passed.
		TimeCoordinates result = null;
		
		PhysicalCoordinates physcoords = getChartObjScale();
		if (ChartSupport.isKindOf(physcoords, "TimeCoordinates"))			
			result = (TimeCoordinates) physcoords;
		
		return (result);
	}

	/**
	 * Draws the calling TimeAxis object on the argument Graphic device. The
	 * TimeAxis must have an active, valid TimeCoordinates coordinate system
	 * pointer.
	 */
	@Override
	public void draw(Canvas g2) {
		// theTimeCoords is used only after errorCheck(0) returns 0, which is never the case when
		// it is null.
		TimeCoordinates theTimeCoords = getTimeCoordinates();
		if (errorCheck(0) == 0) {
			// A new Path is built on every draw, so segments from an earlier draw are never
			// stroked again.
			thePath = new Path();
			theTimeCoords.chartTransform(g2);
			theTimeCoords.setClippingArea(chartObjClipping);
			drawTimeAxis(thePath);
			// The path is built in any case, but it is only stroked when the enable flag is
			// exactly 1.
			if (this.getChartObjEnable() == 1)
				g2.drawPath(thePath, this.chartObjAttributes.getStrokePaint());
		}
	}

	@Override
	public AxisLabels getCompatibleAxisLabels() {
		// Pairs this axis with TimeAxisLabels rather than numeric labels.
		return (new TimeAxisLabels(this));
	}

	/**
	 * Determines whether the TimeAxis contains the argument ChartPoint2D pixel
	 * location testpoint. The argument NearestPointData np will report back the
	 * distance of testpoint (in pixels) from the TimeAxis.
	 **/
	@Override
	public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {
		// Uses the base class hit test unchanged.
		return (defaultcheckIntersection(testpoint, np));
	}

	/** Sets the tick spacing for the time axis based on a fixed space */
	public void setAxisTickSpace(double tickspace) {
		// The value is in milliseconds and is read only by the two millisecond walkers. In the
		// fixed-interval walker it is cast to int and any value below 1 is treated as 1.
		axisTickSpace = tickspace;
	}

	/** Gets the tick spacing for the time axis based on a fixed space */
	public double getAxisTickSpace() {
		return (axisTickSpace);
	}

}// end of class definition TimeAxis
