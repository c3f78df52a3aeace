package com.altavia.chart2dandroid;

import android.graphics.Canvas;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
	The <code>TimeLabel</code> class extends the
	<code>ChartLabel</code> class to implement a label which
	displays an absolute time value.
	<p>
	Font size, bold, italic aspects of the <code>TimeLabel</code>
	are controlled by using a <code>ChartFont</code> object. Multiple time formats
	are available.
	@see ChartLabel
*/

public class TimeLabel extends ChartLabel {
	/** format code used for the label text */
	protected int timeFormat = 21;
	/** format code used for the second (crossover) line of the label; 0 means none */
	protected int crossoverTimeFormat = 0;
	/** time value of the label in milliseconds */
	protected double timeNumericValue = 0.0;
	/** SimpleDateFormat patterns, indexed by format code */
	protected String[] timeFormatStrings;
	/** custom format string; when not empty it replaces the pattern of timeFormat */
	protected String customTimeFormatString = "";
	/** custom crossover format string; when not empty it replaces the pattern of crossoverTimeFormat */
	protected String customTimeCrossoverFormatString = "";
	/** time zone used when formatting the label; null uses the default time zone */
	protected TimeZone labelTimeZone = null;
	/**
	 * Creates a <code>TimeLabel</code> with default properties.
	*/
	public TimeLabel ()
	{
		initDefaults ();
	}
	/**
	 * Creates a <code>TimeLabel</code> with a user-specified time format,
	 * showing the current time.
	 * @param  ntFormat	format code of the label.
	*/

	public TimeLabel (int ntFormat)
	{
		initDefaults ();
		timeFormat = ntFormat;
		// The current time is used as the value. The no-argument and transform-only constructors
		// leave it at 0, and they build no text until makeLabel, getTextString or draw is called.
		setTimeValue (new GregorianCalendar ());
		makeTimeLabel ();
	}
	/**
	 * 	TimeLabel constructor that sets chartObjScale.
	 * @param transform	PhysicalCoordinates object to use for positioning and scaling.
	*/
	public TimeLabel (PhysicalCoordinates transform)
	{
		// The scale is set before initDefaults; initDefaults does not touch it, so the order of
		// these two calls does not matter.
		setChartObjScale (transform);
		initDefaults ();
	}
	/**
	 * Creates a <code>TimeLabel</code> with a user-specified time value and format.
	 * @param transform	geometry pipeline for scaling and clipping.
	 * @param tfont	ChartFont object to set the font, bold, italic, font size for the text
	 * @param date time to display on the label.
	 * @param x	x location of the label
	 * @param y	y location of the label
	 * @param npostype position type used for the location of the label.
	 * @param timeformat	format code of the label.
	 * @param xjust justification along X axis
	 * @param yjust justification along Y axis
	 * @param rotation  angle to rotate text by.
	*/
	public TimeLabel (PhysicalCoordinates transform, ChartFont tfont,
		GregorianCalendar date, double x, double y,
         int npostype, int timeformat,
		int xjust, int yjust, double rotation)
	{
		initDefaults ();
		// An empty text is passed here, and makeTimeLabel below replaces it once the format and
		// time are set.
		initChartText (transform, tfont, "", x, y, npostype, xjust, yjust, rotation);
		timeFormat = timeformat;
		setTimeValue (date);
		makeTimeLabel ();
	}
	/**
	 * Creates a <code>TimeLabel</code> with a user-specified time value and format.
	 * <p>
	 * <code>transform</code> sets the chartObjScale for this chart element.
	 * @param transform    PhysicalCoordinates object used for scaling and clipping.
	 * @param date time to display on label.
	 * @param timeformat	format code of the label.
	*/
	public TimeLabel (PhysicalCoordinates transform, GregorianCalendar date, int timeformat)
	{
		
		setChartObjScale (transform);
		initDefaults ();
		timeFormat = timeformat;
		setTimeValue (date);
		makeTimeLabel ();
	}
	/**
	 * Checks the properties of this <code>TimeLabel</code> instance for completeness and
	 * consistency with other properties.
	 * <p>
	 * @param nerror	the error to check for. If <code>nerror </code>= 0; <u>all</u> errors are checked for.
	 * @return the result of <code>super.errorCheck</code>, called with an error code
	 * if <code>timeFormatStrings</code> is not set.
	 	@see ChartLabel
	*/
	@Override
	public int errorCheck (int nerror)
	{
		// The format-table check applies only when all errors are requested (nerror == 0). Any
		// other code is passed through unchanged.
		if  ((nerror == 0) && (timeFormatStrings == null)   )
			nerror = 220;
		nerror = super.errorCheck (nerror);
		return nerror;
	}

	/** intializes some values */
	private void initDefaults ()
	{
		chartObjType =  607; 
		chartObjClipping =  1; 
		moveableType = 1;
		positionType = 1;
	
		initTimeFormatArray (); 
	}
	/** intializes format strings for displaying different time formats */
	private void initTimeFormatArray ()
	{
		int i;
		String sformatstring;
		// The table holds codes 0..35. Every code without a case of its own (0-4, 17-19, 24) gets
		// the default "d/MM/yy", and the index checks in the accessors rely on this size.
		timeFormatStrings = new String [36];

			for (i = 0; i <= 35; i++)
			{
				switch (i)
				{		/* remember SimpleDateFormat class uses the Java Date format specification */
					case 5:
						sformatstring = "H:mm:ss";
						break;
					case 6:
						sformatstring = "H:mm";
						break;
					case 7:
						sformatstring = "m:ss";
						break;
					case 8:
						sformatstring = "h:mm:ss";
						break;
					case 9:
						sformatstring = "h:mm";
						break;
					case 10:
						sformatstring = "H:mm:ss.S";
						break;
					case 11:
						sformatstring = "H:mm:ss.SS";
						break;
					case 12:
						sformatstring = "h:mm.ss.S";
						break;
					case 13:
						sformatstring = "h:mm.ss.SS";
						break;
					case 14:
						// Codes 14, 15 and 16 share this pattern; dateToASCII trims trailing zeros
						// differently for 14 and 15.
						sformatstring = "mm:ss.SSS";
						break;
					case 15:
						sformatstring = "mm:ss.SSS";
						break;
					case 16:
						sformatstring = "mm:ss.SSS";
						break;
					case 20:
						sformatstring = "MMMMM dd, yyyy";
						break;
					case 21:
						sformatstring = "M/dd/yy";
						break;
					case 22:
						sformatstring = "d/MM/yy";
						break;
					case 23:
						sformatstring = "M/yy";
						break;
					case 25:
						sformatstring = "MMMM";
						break;
					case 26:
						sformatstring = "EEEE";
						break;
					case 27:
						sformatstring = "MMM";
						break;
					case 28:
						sformatstring = "EEE";
						break;
					case 29:
						sformatstring = "MMM";
						break;
					case 30:
						sformatstring = "EEE";
						break;
					case 31:
						sformatstring = "yy";
						break;
					case 32:
						sformatstring = "M/dd/yyyy";
						break; 
					case 33:
						sformatstring = "d/MM/yyyy";
						break;
					case 34:
						sformatstring = "M/yyyy";
						break;
					case 35:
						sformatstring = "yyyy";
						break;
					default:
						sformatstring = "d/MM/yy";
						break;
				}
				timeFormatStrings[i] = new String (sformatstring);
			}

	}
	/**
	 * Copy the properties of one <code>TimeLabel</code> to this
	 * <code>TimeLabel</code>.
	 * @param  source	an existing <code>TimeLabel</code> object.
	 * <p>
	 * The <code>timeFormatStrings</code> array is not copied; it is only set
	 * when the constructor is called.
	*/
	public void copy (TimeLabel source)
	{
		if (source !=  null)
		{
			// The table of format strings and the label time zone are not copied, so a clone gets
			// the default patterns and the default zone.
			super.copy (source);	/* copy parent object first */
			timeNumericValue = source.timeNumericValue;
			timeFormat = source.timeFormat;
			crossoverTimeFormat = source.crossoverTimeFormat;
			customTimeFormatString= source.customTimeFormatString;
			customTimeCrossoverFormatString = source.customTimeCrossoverFormatString;
		}
	}
	/**
	 * Creates an object with established parameters equal to those of
	 * this <code>TimeLabel</code> instance.
	 * <p>
	 * The same parameters are set here as in the copy method. 
	 * @return new <code>TimeLabel</code> instance as <code>Object</code>.
	*/
	@Override
	public Object clone ()
	{
		TimeLabel result;

		// The no-argument constructor runs initDefaults, so the clone has a complete format table
		// before copy fills in the values.
		result = new TimeLabel ();
		result.copy (this);
		return result;

	}
	/**
	 * Converts the Gregorian time format to an ASCII time string.
	 * <p>
	 * @param tdate	time to be converted to ASCII format
	 * @param  ndateformat	format code that the ASCII string is to be generated in;
	 * 24 produces the quarter of the year.
	 * @param suserDefinedFormatString format string used instead of the format code when not empty.
	*/
	
	private String dateToASCII (GregorianCalendar tdate, int ndateformat, String suserDefinedFormatString)
	{
		String sformatstring;
		String datestring;
		String	result = "";
		String quarterstring1;
		String quarternumstring;
		int monthnum;
		int quarternum;
		

		if (tdate != null)
		{
			// Format 24 bypasses SimpleDateFormat and the custom string entirely. Calendar.MONTH
			// is zero-based, so June (5) gives 5 / 3 + 1 = 2, shown as "Q2". The label time zone
			// is not applied here; the quarter comes from the calendar's own fields.
			if ((ndateformat == 24))
			{
				monthnum = tdate.get (Calendar.MONTH);
				quarternum = (monthnum - Calendar.JANUARY) / 3 + 1;
				quarternumstring =String.valueOf (quarternum);
				quarterstring1 = "Q" + quarternumstring;
				result = quarterstring1;
			}
			else
			{	
				if (suserDefinedFormatString.length() > 0)
					sformatstring = suserDefinedFormatString;
				else
					sformatstring = timeFormatStrings[ndateformat];
				Date thedate = tdate.getTime();
				SimpleDateFormat formatter = new SimpleDateFormat (sformatstring);	/* create a java time/date formatter */
				// With no label zone set, SimpleDateFormat uses the default time zone.
				if (labelTimeZone != null)
					formatter.setTimeZone(labelTimeZone);
				datestring = formatter.format (thedate);
				/* In some cases we have 3.450 and only 3.45 is wanted,
				so remove a trailing 0.
				*/
				if ((ndateformat == 15)
					|| (ndateformat == 14))
					{
					// Format 14 prints exactly three millisecond digits, so at most two trailing
					// zeros are dropped (e.g. "03:45.500" becomes "03:45.5"). Format 15 drops only
					// one ("03:45.500" becomes "03:45.50"). This assumes the pattern ends in the
					// milliseconds field; with a custom pattern the last character may be
					// something else.
					if (datestring.charAt(datestring.length() - 1) == '0')
						datestring = datestring.substring(0,datestring.length()-1);
					}
				if (ndateformat == 14)
					{ /* remove a second trailing 0 */
					if (datestring.charAt(datestring.length() - 1) == '0')
						datestring = datestring.substring(0,datestring.length()-1);
				}
				result=datestring;
				// Formats 27 and 28 keep the first three characters of the month or day name, and
				// 29 and 30 keep only the first. substring throws StringIndexOutOfBoundsException
				// if the formatted text is shorter than that, which a locale's short names or a
				// custom pattern can cause.
				if (ndateformat == 28)
					result = datestring.substring(0,3);
				if (ndateformat == 30)
					result = datestring.substring(0,1);
				if (ndateformat == 27)
					result = datestring.substring(0,3);
				if (ndateformat == 29)
					result = datestring.substring(0,1);
			}
		}
	return result;
	}


	/**
	 * Build an ASCII string of the calendar time.
	 * @return A formatted composite string to be used as the time label.
	*/
	private String getTimeString(GregorianCalendar tdate)
	{
		String tlabelstring;


		tlabelstring = dateToASCII (tdate, timeFormat, customTimeFormatString);
		// A second line is added when either a crossover code or a custom crossover string is set.
		// With a custom string and crossoverTimeFormat still 0, the custom string is used and the
		// code's own pattern is ignored.
		if ((customTimeCrossoverFormatString.length() > 0) || (crossoverTimeFormat != 0))
		{

				tlabelstring += "\n" + dateToASCII (tdate, crossoverTimeFormat, customTimeCrossoverFormatString);
		}
		return tlabelstring;
	}
	/**
	 * Build the TimeLabel string.
	*/
	@Override
	public void makeLabel ()
	{
		makeTimeLabel ();
	}

	/**
	 * Build the TimeLabel string; formats outside 5..35 give an empty string.
	*/
	private void makeTimeLabel ()
	{
		String thetext;
		thetext ="";
		if ((timeFormat >= 5) && (timeFormat <= 35))
		{
			// timeNumericValue is truncated to whole milliseconds. Codes outside 5..35 produce an
			// empty label rather than an exception.
			GregorianCalendar tdate = 	ChartCalendar.newCalendar ((long)timeNumericValue);
			thetext = getTimeString (tdate);
		}
		super.setTextString (thetext);
	}
 
	/**
	 * Interpret the text string and set the time value from it. If the text
	 * cannot be parsed, the current time value is kept.
	 * @return date based on the text string.
	*/
	public GregorianCalendar parse ()
	{
		String sformatstring;
		// get the date value from the text string
		GregorianCalendar c = new GregorianCalendar();
		String s = textString;
		if ((s != null) && (s.length() > 0))
		{
			// Parsing uses Locale.US while formatting uses the default locale. Month or day names
			// shown in another locale may therefore fail to parse and fall back to the stored
			// value.
			if (customTimeFormatString.length() > 0)
				sformatstring = customTimeFormatString;
			else
				sformatstring = timeFormatStrings[timeFormat];

			SimpleDateFormat sdf = new SimpleDateFormat(sformatstring, Locale.US);
			if (labelTimeZone != null)
				sdf.setTimeZone(labelTimeZone);
			try
			{
				// A successful parse fills only the fields in the pattern; everything else takes
				// SimpleDateFormat defaults. For example "H:mm" yields a time on its default date,
				// not on the label's previous date.
				Date d = sdf.parse(s);	
				Calendar cal = Calendar.getInstance();
				cal.setTime(d);
				c = ChartCalendar.newCalendar (cal.getTimeInMillis());
			}
			catch (ParseException px)
			{
				// On a parse failure c keeps the previous value, so timeNumericValue below is
				// written back unchanged.
				ChartCalendar.setCalendarMsecs (c,(long)timeNumericValue);
			}
			// Only a non-empty text string updates timeNumericValue. Otherwise a new
			// GregorianCalendar set to the current time is returned, and the stored value is left
			// as it was.
			timeNumericValue =  ChartCalendar.getCalendarMsecs(c);
		}
		return c;

	}
	
	/**
	 * Build the TimeLabel.
	 * @return the string.
	*/
	@Override
	public String getTextString ()
	{
		// Rebuilding here discards any text set directly through setTextString. The returned text
		// always reflects the current time value and format.
		makeTimeLabel ();
		return super.getTextString ();
	} 
	/**
	* Draws the time label.
	<p>
	* @param canvas	 Android graphics Canvas object.
	* Call superclass method.
	* @see	ChartLabel#draw
	*/
	@Override
	public void draw (Canvas canvas)
	{
		// The label text is rebuilt just before drawing, so changes to the time, format or zone
		// since the last build are shown. Nothing is drawn if errorCheck reports a problem.
		if (errorCheck (0) == 0)
		{
			makeTimeLabel ();
			super.draw (canvas);
		}
	}
	/*********************************************************************
	TimeLabel timeNumericValue accessor functions
	********************************************************************/
	/**
	 * get the current TimeLabel value.
	*	@return the current time label value as a GregorianCalendar
	*/
	public GregorianCalendar getTimeValue ()
	{
		GregorianCalendar tdate =  ChartCalendar.newCalendar ((long)timeNumericValue);
		return tdate;
	}
	/** set label time value
	*	@param tdate time to use for label
	*/
	public void setTimeValue (GregorianCalendar tdate)
	{
		timeNumericValue =  ChartCalendar.getCalendarMsecs(tdate);
	}
	/************************************************
	timelabel format accessor functions
	************************************************/
	/**
	* get the current label format.
	*	@return numeric format code.
	*/
	public int getTimeFormat ()
	{
		return timeFormat;
	}
	/**
	* set the time label format.
	*	@param nformat a time label format code.
	*/
	public void setTimeFormat (int nformat)
	{
		timeFormat = nformat;
	}
	/**
	* get the current label crossoverformat.
	*	@return numeric format code.
	*/
	public int getCrossoverTimeFormat ()
	{
		return crossoverTimeFormat;
	}
	/**
	* set the time label crossoverformat format.
	*	@param nformat a time label format code.
	*/
	public void setCrossoverTimeFormat (int nformat)
	{
		crossoverTimeFormat = nformat;
	}	
/**
	*	Accessor method to get a copy of the value of the current time label.
	* @return the current label value.
	* @see	#setTimeNumericValue
	*/
	public double getTimeNumericValue ()
	{
		return timeNumericValue;
	}
	/**
	*	Accessor method to set the value of the current time label.
	* @param rvalue a new label value.
	* @see	#getTimeNumericValue
	*/
	public void setTimeNumericValue (double rvalue)
	{
		timeNumericValue = rvalue;
	}
		/*************************************************
	accessor functions for the timeformat
	**************************************************/
	/**
	* Set one of the format strings used in the time/date display. See the Java SimpleDateFormat specification.
	* This method is useful for setting a different format for each time format display.
	<p>
	* @param index format code of the format to change.
	* @param	formatstring1 string that represents the format.
	*/
	public void setTimeFormatStrings (int index, String formatstring1)
	{
		// Indices outside 0..35 are ignored silently. A null stored here makes the next format or
		// parse with that code fail.
		if ((index >= 0) && (index <= 35))
			timeFormatStrings[index] = formatstring1;
	}	
		
	/**
	* get a time format string for the time format.
	*	@return the current format string.
	*/
	public String getTimeFormatStrings (int index)
	{
		String result = "";
		if ((index >= 0) && (index <= 35))
			result = timeFormatStrings[index];
		return result;
	}

	public void setCustomTimeFormatString(String formatstring1) {
		customTimeFormatString = formatstring1;
	}
	public String getCustomTimeFormatStrings () {
		return customTimeFormatString;
	}
	public void  setCustomTimeCrossoverFormatString(String formatstring1) {
		customTimeCrossoverFormatString = formatstring1;
	}
	public String getCustomTimeCrossoverFormatStrings () {
		return customTimeCrossoverFormatString;
	}

		/**
	*	Accessor method to get the current label format.
	<p>
	* @return an integer representing the format of the label text.
	*/


	@Override
	public int getLabelFormat ()
	{		                                        
		return timeFormat;
	}

	/**
	*	Accessor method to set the label format.
	<p>
	* @param nlabelFormat    an integer representing the format of the time label text.
	*/

	@Override
	public void setLabelFormat (int nlabelFormat)
	{
		timeFormat =  nlabelFormat;        
	}                       

		/**
	 * Gets the numeric value of the data used for labeling this object.
	*/
	@Override
	public double getNumericValue ()
	{
		return timeNumericValue;
	}
	/**
	 * Sets the numeric value of the data used for labeling this object.
	 * @param  xvalue	the new numeric value of the label.
	*/
	@Override
	public void setNumericValue (double xvalue)
	{
		timeNumericValue = xvalue;
	}        
        
	public void setLabelTimeZone(TimeZone value) {
		labelTimeZone = value;
	}
			/**
	* Gets the label time zone.
	<p>
	* @return labelTimeZone
	*/
		public TimeZone  getLabelTimeZone () {
		return labelTimeZone;
	}
	/**
	 * Gets the number of decimal places that a label is allowed to have when converted to ASCII.
	 * @return The number of decimal places allowed.
	*/
	@Override
	public int getDecimalPos ()
	{
		
		// Only formats 5, 10 and 11 map to a number of decimals (0, 1, 2); every other format
		// reports -1.
		int decs = -1;
		if (timeFormat == 5)
		{
			decs = 0;
		}
		else if (timeFormat == 10)
		{
			decs = 1;
		}
		else if (timeFormat == 11) 
		{
			decs = 2;
		}
		return decs;
	}
	/**
	 * Sets the number of decimal places that a label is allowed to have when converted to ASCII. 
	 * @param decs	The number of decimal places allowed.
	*/
	@Override
	public void setDecimalPos (int decs)
	{
		if (decs == 0)
		{
			setTimeFormat (5);
		}
		else if (decs == 1)
		{
			setTimeFormat (10);
		}
		else if (decs >= 2)
		{
			setTimeFormat (11);
		}
	}        
}
