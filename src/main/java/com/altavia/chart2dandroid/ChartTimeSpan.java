package com.altavia.chart2dandroid;

import java.util.Calendar;

/**
 * Represents an time duration stored in milliseconds.  Provides commonly used
 * methods of computing with time durations.
 */

public class ChartTimeSpan {

	/**
	 * The number of TimeSpan ticks contained in one second.
	 */
	public static final int ticksPerSecond = 1000;

	/**
	 * The number of TimeSpan that this instance represents.  The actual unit is based on the
	 * <code>unit</code> variable.
	 */
	protected double time = 0.0;

	/**
	 * The TimeSpan units of the value of this TimeSpan represents.  By default, this
	 * is <code>MILLISECOND</code>.
	 *
	 * @see java.util.Calendar
	 */
	protected int unit = Calendar.MILLISECOND;

	final static int millisecondsPerDay = 86400000;

	final static int millisecondsPerHour = 3600000;

	final static int millisecondsPerMinute = 60000;

	static char parseDecimalDelimiter = '.';

	static char parseTimeDelimiter = ':';

	public ChartTimeSpan() {
		super();
	}

	// /
	// / <summary>
	// / Initializes a new instance of the TimeSpan structure to a specified
	// / number of milliseconds.
	// / </summary>
	// /
	// / <param name="msecs">
	// / A millisecond value.
	// / </param>
	public ChartTimeSpan(double msecs) {
		super();
		time = msecs;
		unit = Calendar.MILLISECOND;
	}

	// /
	// / <summary>
	// / Initializes a new instance of the TimeSpan structure from a
	// / time span string.
	// / </summary>
	// / <param name="tsstring"></param>
	public ChartTimeSpan(String tsstring) {
		super();
		parse(tsstring, this);
	}

	// /
	// / <summary>
	// / Gets a <code>TimeSpan</code> that represents the maximum time supported by the
	// <code>TimeSpan</code> class, 10675199 days.
	// / </summary>
	public static ChartTimeSpan getMaxValue() {
		ChartTimeSpan result = fromDays(10675199);
		return (result);
	}

	// /
	// / <summary>
	// / Gets a TimeSpan that represents the minimum time supported by TimeSpan;
	// that is, -10675199 days.
	// / </summary>
	public static ChartTimeSpan getMinValue() {
		ChartTimeSpan result = fromDays(-10675199);
		return (result);
	}

	// /
	// / <summary>
	// / Gets a TimeSpan that represents the null or zero time.
	// / </summary>
	// /
	// / <value>
	// / A TimeSpan that represents the null time, 0 milliseconds.
	// / </value>
	public static ChartTimeSpan getZero() {
		ChartTimeSpan result = fromDays(0);
		return (result);
	}

	public static ChartTimeSpan fromDays(double days) {
		double msecs;

		msecs = days * (double) millisecondsPerDay;
		ChartTimeSpan result = new ChartTimeSpan(msecs);
		return (result);
	}

	public static ChartTimeSpan fromHours(double hours) {
		double msecs;

		msecs = hours * (double) millisecondsPerHour;
		ChartTimeSpan result = new ChartTimeSpan(msecs);
		return (result);
	}

	public static ChartTimeSpan fromMinutes(double min) {
		double msecs;

		msecs = min * (double) millisecondsPerMinute;
		ChartTimeSpan result = new ChartTimeSpan(msecs);
		return (result);
	}

	public static ChartTimeSpan fromSeconds(double secs) {
		double msecs;

		msecs = secs * (double) ticksPerSecond;
		ChartTimeSpan result = new ChartTimeSpan(msecs);
		return (result);
	}

	public static ChartTimeSpan fromMilliseconds(double msecs) {
		ChartTimeSpan result = new ChartTimeSpan(msecs);
		return (result);
	}

	public double getTime() {
		return (time);
	}

	public void setTime(long t) {
		time = t;
	}

	// /
	// / <summary>
	// / Adds the specificed duration to this duration.
	// /
	// / <param name="ts">
	// / A TimeSpan
	// / </param>
	// / </summary>
	// / <returns>
	// / A TimeSpan whose value is the sum of the values of the two time spans.
	// / </returns>
	public ChartTimeSpan add(ChartTimeSpan ts) {
		// This changes this span in place and also returns a new span holding the sum.
		time = time + ts.time;
		return (new ChartTimeSpan(time));
	}

	// /
	// / <summary>
	// / Subtacts the specificed duration from this duration.
	// /
	// / <param name="ts">
	// / A TimeSpan
	// / </param>
	// / </summary>
	// / <returns>
	// / A TimeSpan whose value is the difference of the values of the two time spans.
	// / </returns>
	public ChartTimeSpan subtract(ChartTimeSpan ts) {
		// This changes this span in place and also returns a new span holding the difference.
		time = time - ts.time;
		return (new ChartTimeSpan(time));
	}

	public boolean equals(Object o) {
		if (o instanceof ChartTimeSpan) {
			if (this == (ChartTimeSpan) o)
				return (true);
			// The null test can never be true here, because instanceof has already ruled out null.
			if ((o == null) || (getClass() != o.getClass()))
				return false;

			ChartTimeSpan duration = (ChartTimeSpan) o;

			if (time != duration.time)
				return (false);
			return (unit == duration.unit);
		}
		return (false);
	}

	public String toString() {
		String s;
		s = ElapsedTimeLabel.dateToASCII(this, Calendar.DAY_OF_MONTH, 1, -1);
		return (s);
	}

	// /
	// / <summary>
	// / Gets a TimeSpan that represents a specified time.
	// / </summary>
	// /
	// / <param name="text">
	// / A string that represents a time.
	// / </param>
	// / <returns>
	// / A TimeSpan that represents the value of the time span specified by the text
	// / parameter.
	// / </returns>
	public static ChartTimeSpan parse(String text) {

		ChartTimeSpan d = new ChartTimeSpan();

		parse(text, d);
		return (d);
	}

	/**
	 * Reads [d.]h:m:s[.frac] from right to left; each field is the run of digits before one
	 * delimiter of any kind, and fields that are left out count as zero. For example,
	 * "1.02:03:04.5" is 1 day + 2 h + 3 min + 4 s + 500 ms = 93784500 ms.
	 */
	private static void parse(String text, ChartTimeSpan d) {

		double msecs;
		String s; // Current remaining string
		int i;
		int decpos;
		int nd;
		char c;
		StringBuilder t;
		String ms;
		// A fraction of n digits is multiplied by multipliers[n-1], which turns it into
		// milliseconds: ".5" is 100 * 5 = 500 and ".25" is 10 * 25 = 250.
		double[] multipliers = {100.0, 10.0, 1.0, 0.1, 0.01, 0.001, 0.0001,
				0.00001, 0.000001, 0.0000001};

		msecs = 0;

		s = text.trim();
		t = new StringBuilder();

		i = s.length() - 1;
		decpos = s.lastIndexOf(parseDecimalDelimiter);
		if (decpos < s.lastIndexOf(parseTimeDelimiter))
			decpos = -1;
		if ((decpos >= 0) && (decpos < i)) {
			ms = s.substring(decpos + 1, i + 1);
			nd = ms.length();
			// A fraction of 10 or more digits is skipped and adds nothing; Integer.parseInt throws
			// NumberFormatException on a value past int range or one with a sign.
			if ((nd > 0) && (nd < 10))
				msecs = multipliers[nd - 1] * Integer.parseInt(ms);
			i = decpos - 1;
		} else if (decpos == i)
			i = decpos - 1;

		while (i >= 0) {
			c = s.charAt(i);
			if (!Character.isDigit(c))
				break;
			t.insert(0, c);
			i--;
		}
		if (t.toString().length() > 0)
			msecs += 1000.0 * Integer.parseInt(t.toString());

		// discard delimiter
		if (i >= 0)
			i--;

		t = new StringBuilder();
		while (i >= 0) {
			c = s.charAt(i);
			if (!Character.isDigit(c))
				break;
			t.insert(0, c);
			i--;
		}

		if (t.toString().length() > 0)
			msecs += 60000.0 * Integer.parseInt(t.toString());

		// discard delimiter
		if (i >= 0)
			i--;

		t = new StringBuilder();
		while (i >= 0) {
			c = s.charAt(i);
			if (!Character.isDigit(c))
				break;
			t.insert(0, c);
			i--;
		}
		if (t.toString().length() > 0)
			msecs += 3600000.0 * Integer.parseInt(t.toString());

		// discard delimiter
		if (i >= 0)
			i--;

		// the days part collects every remaining digit
		t = new StringBuilder();
		// Non-digits in this part are skipped rather than ending the part, so "1 x2.00:00:00"
		// reads as 12 days.
		while (i >= 0) {
			c = s.charAt(i);
			if (Character.isDigit(c))
				t.insert(0, c);
			i--;
		}
		if (t.toString().length() > 0)
			msecs += 86400000.0 * Integer.parseInt(t.toString());

		// discard leftovers
		if (i >= 0)
			i--;

		// Only time is set; unit keeps its value, which is MILLISECOND from the field initialiser.
		d.time = msecs;
	}

	// /
	// / <summary>
	// / Throws IllegalArgumentException.
	// / </summary>
	// /
	// / <param name="text">
	// / The String to display in the exception.
	// / </param>
	private static void invalidFormat(String text) {
		throw new IllegalArgumentException(
				"Illegal duration format: '" + text
						+ "'.  Valid examples are '10s' or '10 seconds'.");
	}

	// /
	// / <summary>
	// / The 'days' component of this duration.
	// / </summary>
	public int getDays() {
		double days;
		days = time / (double) millisecondsPerDay;
		// floor rounds toward negative infinity, so -1 ms gives -1 day and getHours then gives 23.
		return ((int) Math.floor(days));
	}

	// /
	// / <summary>
	// / The 'hours' component of this duration.
	// / </summary>
	public int getHours() {
		double days;
		double hours;
		days = getDays();
		hours = (time - (double) millisecondsPerDay * days)
				/ (double) millisecondsPerHour;
		return ((int) Math.floor(hours));
	}

	// /
	// / <summary>
	// / The 'milliseconds' component of this duration.
	// / </summary>
	public int getMilliseconds() {
		double days;
		double hours;
		double minutes;
		double seconds;
		double milliseconds;

		days = getDays();
		hours = getHours();
		minutes = getMinutes();
		seconds = getSeconds();

		// Each part here is worked out again from the start by getDays, getHours and getMinutes,
		// so a single call does repeated work.
		milliseconds = time - (double) millisecondsPerDay * days
				- (double) millisecondsPerHour * hours
				- (double) millisecondsPerMinute * minutes
				- (double) ticksPerSecond * seconds;

		return ((int) Math.floor(milliseconds));
	}

	// /
	// / <summary>
	// / The 'minutes' component of this duration.
	// / </summary>
	public int getMinutes() {
		double days;
		double hours;
		double minutes;
		days = getDays();
		hours = getHours();
		minutes = (time - (double) millisecondsPerDay * days - (double) millisecondsPerHour
				* hours)
				/ (double) millisecondsPerMinute;

		return ((int) Math.floor(minutes));
	}

	// /
	// / <summary>
	// / The 'seconds' component of this duration.
	// / </summary>
	public int getSeconds() {
		double days;
		double hours;
		double minutes;
		double seconds;
		days = getDays();
		hours = getHours();
		minutes = getMinutes();
		seconds = (time - (double) millisecondsPerDay * days
				- (double) millisecondsPerHour * hours - (double) millisecondsPerMinute
				* minutes)
				/ (double) ticksPerSecond;

		return ((int) Math.floor(seconds));
	}

	// /
	// / <summary>
	// / This duration in days.
	// / </summary>
	public double getTotalDays() {
		double days;
		days = time / (double) millisecondsPerDay;
		return (days);
	}

	// /
	// / <summary>
	// / This duration in hours.
	// / </summary>
	public double getTotalHours() {
		double hours;
		hours = time / (double) millisecondsPerHour;
		return (hours);
	}

	// /
	// / <summary>
	// / This duration in milliseconds.
	// / </summary>
	public double getTotalMilliseconds() {
		return (time);
	}

	// /
	// / <summary>
	// / This duration in minutes.
	// / </summary>
	public double getTotalMinutes() {
		double minutes;
		minutes = time / (double) millisecondsPerMinute;
		return (minutes);
	}

	// /
	// / <summary>
	// / This duration in seconds.
	// / </summary>
	public double getTotalSeconds() {
		double seconds;
		seconds = time / (double) ticksPerSecond;
		return (seconds);
	}
}
