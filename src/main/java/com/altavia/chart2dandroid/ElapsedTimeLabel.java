/*
 * Turns a stored elapsed-time number into label text and hands that text to the ChartLabel base
 * class for drawing. The value lives in timeNumericValue as a double. makeTimeLabel converts it to
 * a ChartTimeSpan, formats it with the static dateToASCII using this label's timeFormat, dayFormat
 * and decimalPos, and stores the result through setTextString. getTextString and draw both rebuild
 * the text first, so changes to the value or the formats appear without calling makeLabel. The two
 * day strings are static and shared by every label.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;

/**
 * A Elapsedtime label derived from a ChartLabel class
 */
public class ElapsedTimeLabel extends ChartLabel {
	/**
	 * The short string follows the day count in day format 2; the long string starts the second
	 * line in day format 3.
	 */
	protected static String shortDayString = "D ";
	protected static String longDayString = "Day ";
	protected static String decimalSeparator = ".";
	/**
	 * These select the cases in dateToASCII. A decimalPos of -1 shows decimals only when there are
	 * fractional seconds, and then uses three places.
	 */
	protected int dayFormat = 1;
	protected int timeFormat = 5;
	/**
	 * When timeBase is 14, timeNumericValue is used unchanged; any other value is multiplied by
	 * 1000 before the ChartTimeSpan is built.
	 */
	int timeBase = 14;
	protected double timeNumericValue = 0.0;
	protected int decimalPos = -1;

	public ElapsedTimeLabel() {
		initDefaults();
	}

	public ElapsedTimeLabel(int timeformat) {
		ChartTimeSpan t = new ChartTimeSpan(100.0);
		initDefaults();
		timeFormat = timeformat;
		setTimeValue(t);
		makeTimeLabel();
	}

	public ElapsedTimeLabel(ChartFont tfont, int timeformat) {
		initDefaults();
		setTextFont(tfont);
		timeFormat = timeformat;
		setTimeValue(new ChartTimeSpan());
		makeTimeLabel();
	}

	public ElapsedTimeLabel(PhysicalCoordinates transform) {
		setChartObjScale(transform);
		initDefaults();
	}

	public ElapsedTimeLabel(
		PhysicalCoordinates transform,
		ChartFont tfont, ChartTimeSpan timespan,
		double x,
		double y,
		int npostype,
		int timeformat,
		int xjust,
		int yjust,
		double rotation) {
		initDefaults();
		initChartText(transform, tfont, "", x, y, npostype, xjust, yjust, rotation);
		timeFormat = timeformat;
		setTimeValue(timespan);
		makeTimeLabel();
	}

	public ElapsedTimeLabel(
		PhysicalCoordinates transform,
		ChartTimeSpan timespan,
		int timeformat) {
		setChartObjScale(transform);
		initDefaults();
		timeFormat = timeformat;
		setTimeValue(timespan);
		makeTimeLabel();
	}

	/**
	 * Only code 0 reaches the base check. Any other code returns 0 without calling super.
	 */
	public int errorCheck(int nerror) {
		int result = 0;
		if (nerror == 0) {
			result = super.errorCheck(nerror);
		}
		return result;
	}

	private void initDefaults() {
		chartObjType = 610;
		chartObjClipping = 1;
		moveableType = 1;
		positionType = 1;
		initTimeFormatArray();
	}

	private void initTimeFormatArray() {
	}

	public void copy(ElapsedTimeLabel source) {
		if (source != null) {
			super.copy(source);
			timeNumericValue = source.timeNumericValue;
			timeFormat = source.timeFormat;
			dayFormat = source.dayFormat;
			decimalPos = source.decimalPos;
		}
	}

	public Object clone() {
		ElapsedTimeLabel result = new ElapsedTimeLabel();
		result.copy(this);
		return result;
	}

	/**
	 * Builds the text as sign, then day part, then time part, then optional decimals and day line.
	 * For 1 day 2 h 3 min 4 s, with time format 5 and day format 2, the result is "1D 2:03:04".
	 */
	public static String dateToASCII(ChartTimeSpan tdate, int timeformat, int daydateformat, int decimalpos) {
		String result, sign;
		String temp;
		int hrs;
		sign = "";
		hrs = 0;
		// Spans outside ChartTimeSpan's min/max range print as "****".
		if ((tdate.time > (ChartTimeSpan.getMaxValue().time)) || (tdate.time < (ChartTimeSpan.getMinValue().time)))
			result = "****";
		else {
			if (tdate.time < ChartTimeSpan.getZero().time)
			sign = "-";
			result = sign;
			// Days are written only when greater than 0 in formats 1 and 2. Format 3 moves them to
			// a trailing line. Any other value folds days into hours, so 1 day 2 h gives hrs = 26.
			switch (daydateformat) {
				case 1 :
					if (tdate.getDays() > 0)
						result += (Integer.toString(tdate.getDays()) + ".");
					hrs = tdate.getHours();
					break;
				case 2 :
					if (tdate.getDays() > 0)
						result += (Integer.toString(tdate.getDays()) + shortDayString);
					hrs = tdate.getHours();
					break;
				case 3 :
					hrs = tdate.getHours();
					break;
				default :
					hrs = tdate.getDays() * 24;
					hrs += tdate.getHours();
					break;
			}
			// Format 5 gives h:mm:ss, 7 gives mm:ss, 0 adds nothing, and any other value gives
			// h:mm. Minutes and seconds are zero-padded to two digits, but hours are not.
			switch (timeformat) {
				case 5 :
					result += (Integer.toString(hrs) + ":");
					temp = Integer.toString(tdate.getMinutes());
					if (temp.length() < 2)
						temp = "0" + temp;
					result += (temp + ":");
					temp = Integer.toString(tdate.getSeconds());
					if (temp.length() < 2)
						temp = "0" + temp;
					result += (temp);
					break;
				case 7 :
					temp = Integer.toString(tdate.getMinutes());
					if (temp.length() < 2)
						temp = "0" + temp;
					result += (temp + ":");
					temp = Integer.toString(tdate.getSeconds());
					if (temp.length() < 2)
						temp = "0" + temp;
					result += (temp);
					break;
				case 0 :
					break;
				default :
					result += (Integer.toString(hrs) + ":");
					temp = Integer.toString(tdate.getMinutes());
					if (temp.length() < 2)
						temp = "0" + temp;
					result += (temp);
					break;
			}
			// With time format 0 both the decimals and the day-3 line are skipped, so only the
			// sign and any day prefix remain.
			if (timeformat != 0) {
				double fracpart; 
				// check for remainder
				fracpart = tdate.getTotalSeconds() - Math.floor(tdate.getTotalSeconds());
				// For example, 4.5 s with decpos -1 has fracpart 0.5, so decpos becomes 3. A whole
				// 4 s keeps -1 and adds no decimals.
				int decpos = decimalpos;
				if (decpos == -1) {
					if (fracpart > 0.0) {
						decpos = 3;
					}
				}
				if (decpos > 0) {
					double remainder = tdate.getTotalSeconds() - Math.floor(tdate.getTotalSeconds());
					String decs;
					decs = ChartSupport.numToString(remainder, 1, decpos, "");
					// The leading character of the formatted remainder is stripped, and what is
					// left is appended after the seconds.
					decs = decs.substring(1);
					result += (decs);
				}
				if (daydateformat == 3) {
					result += "\n";
					result += (longDayString + Integer.toString(tdate.getDays()));
				}
			}
		}
		return result;
	}

	private String getTimeString(ChartTimeSpan tdate) {
		return (dateToASCII(tdate, timeFormat, dayFormat, decimalPos));
	}

	public void makeLabel() {
		makeTimeLabel();
	}

	private void makeTimeLabel() {
		ChartTimeSpan tdate;
		double tbmult = (timeBase == 14) ? 1 : 1000;
		// The cast to long drops any fraction of the scaled value.
		tdate = new ChartTimeSpan((long) (timeNumericValue * tbmult));
		String s = getTimeString(tdate);
		super.setTextString(s);
	}

	/**
	 * Any text set directly is overwritten here by the formatted value.
	 */
	public String getTextString() {
		makeTimeLabel();
		return super.getTextString();
	}

	public void draw(Canvas g2) {
		if (errorCheck(0) == 0) {
			makeTimeLabel();
			super.draw(g2);
		}
	}

	public ChartTimeSpan getTimeValue() {
		double tbmult = (timeBase == 14) ? 1 : 1000;
		ChartTimeSpan tdate = new ChartTimeSpan((long) (timeNumericValue * tbmult));
		return tdate;
	}

	/**
	 * Stores total milliseconds whatever timeBase is set to.
	 */
	public void setTimeValue(ChartTimeSpan tdate) {
		timeNumericValue = tdate.getTotalMilliseconds();
	}

	public void setTimeFormat(int nformat) {
		timeFormat = nformat;
	}

	public double getTimeNumericValue() {
		return timeNumericValue;
	}

	public void setTimeNumericValue(double rvalue) {
		timeNumericValue = rvalue;
	}

	/**
	 * This and setNumericValue alias timeNumericValue.
	 */
	public double getNumericValue() {
		return timeNumericValue;
	}

	public void setNumericValue(double rvalue) {
		timeNumericValue = rvalue;
	}

	/**
	 * Parses the freshly formatted text, so the value is round-tripped through formatting. On
	 * empty text the value is left unchanged and a default span is returned.
	 */
	public ChartTimeSpan parse() {
		ChartTimeSpan d = new ChartTimeSpan();
		String s = getTextString();
		if ((s != null) && (s.length() > 0)) {
			d = ChartTimeSpan.parse(s);
			timeNumericValue = d.getTotalMilliseconds();
		}
		return d;
	}

	public void setLabelFormat(int format) {
		timeFormat = format;
	}

	public int getLabelFormat() {
		return timeFormat;
	}

	public int getDecimalPos() 
	{
		return decimalPos;
	}
	
	public void setDecimalPos(int ndecplace) 
	{
		decimalPos = ndecplace;
	}
	
	public static void setShortDayString(String value) {
		shortDayString = value;
	}
	public static String getShortDayString() {
		return shortDayString;
	}

	public static void setLongDayString(String value) {
		longDayString = value;
	}
	public static String getLongDayString() {
		return longDayString;
	}

	public void setDayFormat(int value) {
		dayFormat = value;
	}
	public int getDayFormat() {
		return dayFormat;
	}

	public int getTimeFormat() {
		return timeFormat;
	}
	
}
