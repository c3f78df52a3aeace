package com.altavia.chart2dandroid;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Miscellaneous useful function implementations.
 * 
 */
public class ChartSupport extends ChartObj {

	/**
	 * Simple array of ChartColor colors that is useful for testing purposes.
	 */
	static ChartColor[] simpleColorArray = { ChartColor.BLACK,
		ChartColor.BLUE, ChartColor.LIGHTCYAN, ChartColor.DARKGRAY,
		ChartColor.GRAY, ChartColor.GREEN, ChartColor.LIGHTGRAY,
		ChartColor.MAGENTA, ChartColor.ORANGE, ChartColor.LIGHTPINK,
		ChartColor.RED, ChartColor.WHITE, ChartColor.YELLOW
	};
	
	
	/**
	 * Return a ChartColor object initialized with the specified RGB and alpha
	 * values. The alpha value is ignored on platforms that do not support alpha
	 * blending.
	 * 
	 * @param alpha
	 *            The alpha value between 0-255.
	 * @param r
	 *            The red color value between 0-255.
	 * @param g
	 *            The green color value between 0-255.
	 * @param b
	 *            The blue color value between 0-255.
	 * @return The ChartColor object initialized with the specified RGB and alpha
	 *         values.
	 */
	public static ChartColor fromArgb(int alpha, int r, int g, int b) {
		ChartColor result = new ChartColor(r, g, b, alpha);
		return result;
	}

	/**
	 * Return the number of columns in the specified two-dimensional double
	 * array.
	 * 
	 * @param y
	 *            The two dimensional array.
	 * @return The number of columns.
	 */
	public static int getNumColumns(double[][] y) {
		// Only the first row is measured, so the arrays are taken to be rectangular; an array with
		// no rows gives 0.
		int columns = 0;

		int rows = y.length;
		if (rows > 0)
			columns = y[0].length;

		return (columns);
	}

	/**
	 * Return the number of columns in the specified two-dimensional
	 * GregorianCalendar array.
	 * 
	 * @param y
	 *            The two dimensional array.
	 * @return The number of columns.
	 */
	public static int getNumColumns(GregorianCalendar[][] y) {
		int columns = 0;

		int rows = y.length;
		if (rows > 0)
			columns = y[0].length;

		return (columns);
	}

	/**
	 * Return the number of columns in the specified two-dimensional ChartTimeSpan
	 * array.
	 * 
	 * @param y
	 *            The two dimensional array.
	 * @return The number of columns.
	 */
	public static int getNumColumns(ChartTimeSpan[][] y) {
		int columns = 0;

		int rows = y.length;
		if (rows > 0)
			columns = y[0].length;

		return (columns);
	}

	/**
	 * Return a random double between 0 and 1.
	 * 
	 * @return A random double between 0 and 1.
	 */
	public static double getRandomDouble() {
		return (Math.random());
	}

	/**
	 * Return a ChartSupport object.
	 * 
	 * @return A new ChartSupport object.
	 */
	public Object clone() {
		ChartSupport result = new ChartSupport();
		return result;
	}

	/**
	 * Swap the x and y coordinates of the ChartPoint2D object.
	 * 
	 * @param dest
	 * 		Destination of swapped coordinates.
	 * @param source
	 * 		Source of swapped coordinates.
	 */
	public static void swapCoords(ChartPoint2D dest, ChartPoint2D source) {
		if (dest == null)
			dest = new ChartPoint2D();

		double temp;

		temp = source.getX();
		dest.setLocation(source.getY(), temp);
	}

	/**
	 * Swap the x and y coordinates of the specified ChartPoint2D object.
	 * 
	 * @param source
	 *            The specified ChartPoint2D object.
	 */
	public static void swapCoords(ChartPoint2D source) {
		// A null point is ignored here instead of causing an exception.
		if (source != null) {
			double temp = source.getX();
			source.setLocation(source.getY(), temp);
		}
	}

	/**
	 * Return true if the double value x is not equal to Double.MAX_VALUE.
	 * 
	 * @param x
	 *            A double value.
	 * @return True if the double value x is not equal to Double.MAX_VALUE.
	 * */
	public static boolean bGoodValue(double x) {
		// Double.MAX_VALUE is the flag used throughout this class for a missing or invalid data
		// value.
		boolean result = true;
		if (x == Double.MAX_VALUE)
			result = false;
		return (result);
	}

	/**
	 * Return true if the double value x and value y are not equal to
	 * Double.MAX_VALUE.
	 * 
	 * @param x
	 *            A double value.
	 * @param y
	 *            A double value.
	 * @return True if the double value x and value y are not equal to
	 *         Double.MAX_VALUE.
	 */
	public static boolean bGoodValue(double x, double y) {
		boolean result = true;
		if (x == Double.MAX_VALUE)
			result = false;
		if (y == Double.MAX_VALUE)
			result = false;
		return (result);
	}

	/**
	 * Return true if both the x and y fields of the ChartPoint2D object are not
	 * equal to Double.MAX_VALUE.
	 * 
	 * @param p
	 *            A ChartPoint2D object.
	 * @return True if both the x and y fields of the ChartPoint2D object are not
	 *         equal to Double.MAX_VALUE.
	 */
	public static boolean bGoodValue(ChartPoint2D p) {
		boolean result = true;
		if (p.getX() == Double.MAX_VALUE)
			result = false;
		if (p.getY() == Double.MAX_VALUE)
			result = false;
		return (result);
	}

	/**
	 * Return true if both pairs of values are not equal to Double.MAX_VALUE.
	 * 
	 * @return True if both pairs of values are not equal to Double.MAX_VALUE.
	 */
	public static boolean bGoodValue(double x1, double y1, double x2, double y2) {
		boolean result = true;
		if (!(bGoodValue(x1, y1)))
			result = false;
		if (!(bGoodValue(x2, y2)))
			result = false;
		return (result);
	}

	/**
	 * Return true if x1, y1 and z1 are not equal to Double.MAX_VALUE.
	 * 
	 * @return True if x1, y1 and z1 are not equal to Double.MAX_VALUE.
	 */
	public static boolean bGoodValue(double x1, double y1, double z1) {
		boolean result = true;
		if (!(bGoodValue(x1, y1)))
			result = false;
		if (!(bGoodValue(z1)))
			result = false;
		return (result);
	}

	/**
	 * Return false if a2 is further than threshold from the value a1.
	 * 
	 * @param a1
	 *            A double value.
	 * @param a2
	 *            A double value different than a1.
	 * @param threshold
	 *            The specified threshold.
	 * @return False if a2 is further than threshold from the value a1.
	 */
	public static boolean nearTest(double a1, double a2, double threshold) {
		boolean result = true;
		// The test is inclusive: a difference exactly equal to threshold still counts as near.
		if (Math.abs(a2 - a1) > threshold)
			result = false;

		return (result);
	}

	/**
	 * Return the base 10 log of the double variable r, with range protection.
	 * 
	 * @param r
	 *            A double variable.
	 * @return The base 10 log of the specified variable.
	 */
	public static double log10Ex(double r) {
		// Values of zero or less are mapped to 1.0, so their result is 0 rather than NaN or
		// negative infinity.
		double result = 1.0;

		if (r <= 0)
			r = 1.0;
		else if (r < 1.e-30)
			r = 1.e-30;
		else if (result > 1.e+30)
			r = 1.e+30;

		// 0.434294481 = 1 / 2.302585093
		// log10(x) = ln(x) * 0.434294481;

		result = Math.log(r) / 2.302585093;

		return (result);
	}

	/**
	 * Return the antilog for the specified logarithmic value.
	 * 
	 * @param r
	 *            A double variable.
	 * @return The antilog for the specified logarithmic value.
	 */
	public static double antilog10Ex(double r) {
		return (Math.pow(10, r));
	}

	/**
	 * Return the logarithm of the absolute value of r.
	 * 
	 * @return The logarithm of the absolute value of r.
	 */
	public static double log10Abs(double r) {
		return (log10Ex(Math.abs(r)));
	}

	/**
	 * Return decs adjusted by the power of 10 of r.
	 * 
	 * @return decs plus the power of 10 of r, or 1 if r is 0.
	 */
	public static int adjustDecs(double r, int decs) {
		// A zero input has no logarithm, so it returns 1 whatever decs is.
		int i;
		if (r != 0) {
			double rlog = log10Ex(Math.abs(r));
			int nlog = (int) Math.floor(rlog);
			i = decs + nlog;
		} else
			i = 1;

		return (i);
	}

	/**
	 * Return the string representing the formatted value of the double variable
	 * num. The formatting is determined by the value of format and decs and
	 * modified with the string numStrPostfix.
	 * 
	 * @param num
	 *            A double which represents a value on the axis scale.
	 * @param format
	 *            Specified format type.
	 * @param decs
	 *            Number of decimals places recommended for the number format.
	 * @param numStrPostfix
	 *            String representing standard modifiers used with numerical data.
	 * @return The String representation of the formatted number.
	 */
	public static String numToString(double num, int format, int decs,
			String numStrPostfix) {

		StringBuffer formatString = new StringBuffer();
		double r;
		int index;
		String sym = "";
		int finaldecs = decs;

		// Format codes: 1 fixed, 2 and 6 scientific with decimals scaled to the magnitude, 3
		// engineering suffix, 4 fixed or scientific by size, 5 percent with a sign, 7 currency
		// with suffix, 8 currency, 10 percent without a sign, 12 sigma suffix; any other value is
		// fixed.
		switch (format) {
		case 1: {
			formatString.append("0.0");
		}
			break;
		case 2: {
			formatString.append("0.0E0");
			// Worked example: num 12345 with decs 2 gives floor(log10 12345) = 4, so 6 fraction
			// digits are requested for the mantissa.
			finaldecs = adjustDecs(num, decs);
			break;
		}
		// No break here: case 7 sets the currency pattern and then runs the suffix scaling of case
		// 3, which only appends "0.0" when no pattern has been set yet.
		case 7: {
			formatString.append("\u00A40.0");
		}
		case 3: // falls through from case 7
		{
			if (formatString.length() == 0)
				formatString.append("0.0");

			r = Math.abs(num);
			// Each threshold sits at 0.999 of the power so a value that would round up to the next
			// unit is shown as 1.0 of that unit. For example 1.5e6 becomes 1.5 with the character
			// at index 1 of numStrPostfix. numStrPostfix must hold at least four characters when a
			// value of 1000 or more reaches this branch, or substring throws.
			if (r >= 0.999e12 && r < 1.e15) {
				// TERA
				num /= 1.e12;
				index = 3;
				sym = numStrPostfix.substring(index, index + 1);
				finaldecs = finaldecs + 12;
			} else if (r >= 0.999e9) {
				// GIGA
				num /= 1.e9;
				index = 2;
				sym = numStrPostfix.substring(index, index + 1);
				finaldecs = finaldecs + 9;
			} else if (r >= 0.999e6) {
				// MEGA
				num /= 1.e6;
				index = 1;
				sym = numStrPostfix.substring(index, index + 1);
				finaldecs = finaldecs + 6;
			} else if (r >= 1000.0) {
				// KILO
				num /= 1000.0;
				index = 0;
				sym = numStrPostfix.substring(index, index + 1);
				finaldecs = finaldecs + 3;
			} else
				sym = "";
			break;
		}
		case 4: {
			r = Math.abs(num);
			// Scientific form is used only for magnitudes of at least 0.999e6, or above zero and
			// below 0.999e-6; zero and everything between stay in fixed form.
			if (r >= 0.999e6 || (r > 0.0 && r < 0.999e-6)) {
				formatString.append("0.0E0");
				finaldecs = Math.abs(decs);
			} else {
				formatString.append("0.0");
			}

			break;
		}
		case 5: {
			sym = "%";
			num *= 100.0;
			formatString.append("0.0");
			break;
		}
		case 6: {
			formatString.append("0.0E0");
			finaldecs = adjustDecs(num, decs);
			break;
		}
		case 8: {
			formatString.append("\u00A40.0");
			break;
		}
		case 10: {
			num *= 100.0;
			formatString.append("0.0");
			break;
		}
		case 12: {
			sym = String.valueOf('\u03C3');
			break;
		}
		default: {
			formatString.append("0.0");
			break;
		}
		}

		// Negative counts, which can come from adjustDecs for small magnitudes, are raised to 0
		// because DecimalFormat needs a count of zero or more.
		if (finaldecs < 0)
			finaldecs = 0;

		// Minimum and maximum fraction digits are set equal so every label of a scale shows the
		// same number of decimals.
		DecimalFormat nf = new DecimalFormat(formatString.toString());
		nf.setMinimumFractionDigits(finaldecs);
		nf.setMaximumFractionDigits(finaldecs);
		StringBuffer sb = new StringBuffer();
		FieldPosition fp = new FieldPosition(DecimalFormat.FRACTION_FIELD);
		sb = nf.format(num, sb, fp);
		String s = new String(sb);

		return s + sym;
	}

	/**
	 * Return the first valid entry in the double array r, using the array element
	 * value Double.MAX_VALUE as the invalid entry flag.
	 * 
	 * @param r
	 *            An array of doubles.
	 * @param n
	 *            The number of valid data values.
	 * @return The first valid entry in the double array r, using the array
	 *         element value Double.MAX_VALUE as the invalid entry flag.
	 */
	public static double getFirstValidValue(double[] r, int n) {
		// With no valid entry this returns 0.0, which cannot be told apart from a real 0.0 value.
		double result = 0.0;

		int index = getFirstValidIndex(r, n);
		if (index < n)
			result = r[index];

		return (result);
	}

	/**
	 * Return the first valid index in the double array r, using the array element
	 * value Double.MAX_VALUE as the invalid entry flag.
	 * 
	 * @param r
	 *            An array of doubles.
	 * @param n
	 *            The number of valid data values.
	 * @return The first valid index in the double array r, using the array
	 *         element value Double.MAX_VALUE as the invalid entry flag.
	 */
	public static int getFirstValidIndex(double[] r, int n) {
		// Returns n when every entry up to n is flagged, so callers compare the result with n
		// before indexing.
		int result = n;

		for (int i = 0; i < n; i++) {
			if (r[i] != Double.MAX_VALUE) {
				result = i;
				break;
			}
		}

		return (result);
	}

	/**
	 * Return the first valid index in the double array x and double array y,
	 * using the array element value Double.MAX_VALUE as the invalid entry flag.
	 * 
	 * @param x
	 *            An array of doubles.
	 * @param y
	 *            An array of doubles.
	 * @param n
	 *            The number of valid data values.
	 * @return The first valid index in the double array x and double array y,
	 *         using the array element value Double.MAX_VALUE as the invalid entry
	 *         flag.
	 */
	public static int getFirstValidIndex(double[] x, double[] y, int n) {
		int result = n;

		for (int i = 0; i < n; i++) {
			if (x[i] != Double.MAX_VALUE && y[i] != Double.MAX_VALUE) {
				result = i;
				break;
			}
		}

		return (result);
	}

	/**
	 * Return the first valid index in the array of ChartPoint2D objects p, using
	 * the array element value Double.MAX_VALUE as the invalid entry flag.
	 * 
	 * @param p
	 *            An array of ChartPoint2D objects.
	 * @param n
	 *            The number of valid data values.
	 * @return The first valid index in the array of ChartPoint2D objects p, using
	 *         the array element value Double.MAX_VALUE as the invalid entry flag.
	 */
	public static int getFirstValidIndex(ChartPoint2D[] p, int n) {
		int result = n;

		for (int i = 0; i < n; i++) {
			if (p[i].getX() != Double.MAX_VALUE
					&& p[i].getY() != Double.MAX_VALUE) {

				result = i;
				break;
			}
		}

		return (result);
	}

	/**
	 * Return the first index in the array of boolean flags valid whose flag is
	 * false.
	 * 
	 * @param valid
	 *            An array of boolean flags for the entries in the original data.
	 * @param n
	 *            The number of data values.
	 * @return The first index whose flag is false, or n if there is none.
	 */
	public static int getFirstValidIndex(boolean[] valid, int n) {
		// This overload returns the first index whose flag is false, the opposite sense of the
		// double overloads.
		int result = n;

		for (int i = 0; i < n; i++) {
			if (!valid[i]) {
				result = i;
				break;
			}
		}

		return (result);
	}

	/**
	 * Return the minimum value in the DoubleArray r, using the boolean flags
	 * valid, which indicate valid entries in the original data. Values with the
	 * array element equal to Double.MAX_VALUE are ignored.
	 * 
	 * @param r
	 *            An array of DoubleArray objects.
	 * @param valid
	 *            An array of boolean flags which indicate valid entries in the
	 *            original data.
	 * @return The minimum value in the DoubleArray r, using the boolean flags
	 *         valid. Values with the array element equal to Double.MAX_VALUE are
	 *         ignored.
	 */
	public static double getMinimum(DoubleArray r, BoolArray valid) {
		// Entries are skipped when their flag is false or when they hold Double.MAX_VALUE. If
		// nothing qualifies, including an empty array, the result is 0.0.
		double result = Double.MAX_VALUE;

		int n = r.length();
		double[] rbuffer = r.DataBuffer();
		boolean[] vbuffer = valid.DataBuffer();

		if (n > 0) {
			if (vbuffer[0] == true) {
				if (rbuffer[0] != Double.MAX_VALUE)
					result = rbuffer[0];
			}

			for (int i = 0; i < n; i++) {
				if (vbuffer[i] == true) {
					if (rbuffer[i] != Double.MAX_VALUE) {
						if (rbuffer[i] < result)
							result = rbuffer[i];
					}
				}
			}
		}
		if (result == Double.MAX_VALUE)
			result = 0.0;

		return (result);
	}

	/**
	 * Return the minimum value in the double[] rbuffer, using the
	 * Double.MAX_VALUE condition as the invalid entry flag.
	 * 
	 * @param rbuffer
	 *            An array of double values.
	 * @return The minimum value in the double[] rbuffer, using the Double.
	 *         MAX_VALUE condition as the invalid entry flag.
	 */
	public static double getMinimum(double[] rbuffer) {
		double result = Double.MAX_VALUE;

		int n = rbuffer.length;
		if (n > 0) {
			if (rbuffer[0] != Double.MAX_VALUE) {
				result = rbuffer[0];
			}

			for (int i = 0; i < n; i++) {
				if (rbuffer[i] != Double.MAX_VALUE) {
					if (rbuffer[i] < result)
						result = rbuffer[i];
				}
			}
		}
		if (result == Double.MAX_VALUE)
			result = 0.0;

		return (result);
	}

	/**
	 * Return the minimum value in the DoubleArray r, using the Double.MAX_VALUE
	 * condition as the invalid entry flag.
	 * 
	 * @param r
	 *            An array of DoubleArray objects.
	 * @return The minimum value in the DoubleArray r, using the Double.MAX_VALUE
	 *         condition as the invalid entry flag.
	 */
	public static double getMinimum(DoubleArray r) {
		double result = Double.MAX_VALUE;
		double[] rbuffer = r.DataBuffer();

		int n = r.length();
		if (n > 0) {
			if (rbuffer[0] != Double.MAX_VALUE) {
				result = rbuffer[0];
			}

			for (int i = 0; i < n; i++) {
				if (rbuffer[i] != Double.MAX_VALUE) {
					if (rbuffer[i] < result)
						result = rbuffer[i];
				}
			}
		}
		if (result == Double.MAX_VALUE)
			result = 0.0;

		return (result);
	}

	/**
	 * Return the maximum value in the DoubleArray r, using the boolean flags
	 * valid, which indicate valid entries in the original data. Values with the
	 * array element equal to Double.MAX_VALUE are ignored.
	 * 
	 * @param r
	 *            An array of DoubleArray objects.
	 * @param valid
	 *            An array of boolean flags which indicate valid entries in the
	 *            original data.
	 * @return The maximum value in the DoubleArray r, using the boolean flags
	 *         valid. Values with the array element equal to Double.MAX_VALUE are
	 *         ignored.
	 */
	public static double getMaximum(DoubleArray r, BoolArray valid) {
		// If nothing qualifies the result is 1.0, so an empty or all-invalid set gives a default
		// range of 0 to 1 together with getMinimum.
		double[] rbuffer = r.DataBuffer();
		boolean[] vbuffer = valid.DataBuffer();
		double result = -Double.MAX_VALUE;

		int n = r.length();
		if (n > 0) {
			if (vbuffer[0] == true) {
				if (rbuffer[0] != Double.MAX_VALUE)
					result = rbuffer[0];
			}

			for (int i = 0; i < n; i++) {
				if (vbuffer[i] == true) {
					if (rbuffer[i] != Double.MAX_VALUE) {
						if (rbuffer[i] > result)
							result = rbuffer[i];
					}
				}
			}
		}
		if (result == -Double.MAX_VALUE)
			result = 1.0;

		return (result);
	}

	/**
	 * Return the maximum value in the DoubleArray r, using the Double.MAX_VALUE
	 * condition as the invalid entry flag.
	 * 
	 * @param r
	 *            An array of DoubleArray objects.
	 * @return The maximum value in the DoubleArray r, using the Double.MAX_VALUE
	 *         condition as the invalid entry flag.
	 */
	public static double getMaximum(DoubleArray r) {
		double result = -Double.MAX_VALUE;
		double[] rbuffer = r.DataBuffer();

		int n = r.length();
		if (n > 0) {
			if (rbuffer[0] != Double.MAX_VALUE) {
				result = rbuffer[0];
			}

			for (int i = 0; i < n; i++) {
				if (rbuffer[i] != Double.MAX_VALUE) {
					if (rbuffer[i] > result)
						result = rbuffer[i];
				}
			}
		}
		if (result == -Double.MAX_VALUE)
			result = 1.0;

		return (result);
	}

	/**
	 * Return the maximum value in the double[] rbuffer, using the Double.
	 * MAX_VALUE condition as the invalid entry flag.
	 * 
	 * @param rbuffer
	 *            An array of double values.
	 * @return The maximum value in the double[] rbuffer, using the Double.
	 *         MAX_VALUE condition as the invalid entry flag.
	 */
	public static double getMaximum(double[] rbuffer) {
		double result = -Double.MAX_VALUE;

		int n = rbuffer.length;
		if (n > 0) {
			if (rbuffer[0] != Double.MAX_VALUE) {
				result = rbuffer[0];
			}

			for (int i = 0; i < n; i++) {
				if (rbuffer[i] != Double.MAX_VALUE) {
					if (rbuffer[i] > result)
						result = rbuffer[i];
				}
			}
		}
		if (result == -Double.MAX_VALUE)
			result = 1.0;

		return (result);
	}

	/**
	 * Return the minimum and maximum value quartiles in the specified
	 * DoubleArray.
	 * 
	 * @param r
	 *            The specified DoubleArray containing the data values.
	 * @return The minimum and maximum value quartiles in the specified
	 *         DoubleArray.
	 */
	public static ChartPoint2D getQuartiles(DoubleArray r) {
		// This sorts the caller's array in place; the caller's element order is lost.
		sort(r, true);

		int n = r.length();
		double[] upperhalf, lowerhalf;

		// For odd n the middle sample belongs to neither half. Example n = 5: the lower half is
		// elements 0 and 1 and the upper half is 3 and 4.
		if ((n % 2) == 1) {
			// Odd number of samples
			int c = (n / 2);
			upperhalf = new double[c];
			lowerhalf = new double[c];
			for (int i = 0; i < c; ++i) {
				lowerhalf[i] = r.getElement(i);
				upperhalf[i] = r.getElement(i + c + 1);
			}
		} else {
			// Even number of Samples.
			int c = (n / 2);
			upperhalf = new double[c];
			lowerhalf = new double[c];
			for (int i = 0; i < c; ++i) {
				lowerhalf[i] = r.getElement(i);
				upperhalf[i] = r.getElement(i + c);
			}
		}

		double q25 = getMedian(lowerhalf);
		double q75 = getMedian(upperhalf);
		ChartPoint2D result = new ChartPoint2D(q25, q75);

		return (result);
	}

	/**
	 * Return the minimum and maximum value quartiles in the specified double[].
	 * 
	 * @param r
	 *            The specified double[] containing the data values.
	 * @return The minimum and maximum value quartiles in the specified double[].
	 */
	public static ChartPoint2D GetQuartiles(double[] r) {
		DoubleArray temp = new DoubleArray(r);
		ChartPoint2D result = getQuartiles(temp);
		return (result);
	}

	/**
	 * Return the minimum value over the first ngroup rows of the specified
	 * DoubleArray2D.
	 * 
	 * @param rc
	 *            The specified DoubleArray2D containing the data values.
	 * @param valid
	 *            An array of boolean flags which indicate valid entries in the
	 *            original data.
	 * @param ngroup
	 *            Number of data groups.
	 * @return The minimum value over the first ngroup rows.
	 */
	public static double getMinimum(DoubleArray2D rc, BoolArray valid,
			int ngroup) {
		// The same valid flags are applied to every row. With no columns or no rows in range the
		// result stays 0.
		double result = 0;

		int n = rc.numColumns();
		int min = Math.min(rc.numRows(), ngroup);
		DoubleArray temp = new DoubleArray(n);

		if (n > 0 && min >= 1) {
			result = getMinimum(rc.getRowObject(0), valid);
			for (int j = 1; j < min; ++j) {
				double rmin = getMinimum(rc.getRowObject(j), valid);
				if (rmin < result)
					result = rmin;
			}
		}
		return (result);
	}

	/**
	 * Return the maximum value over the first ngroup rows of the specified
	 * DoubleArray2D.
	 * 
	 * @param rc
	 *            The specified DoubleArray2D containing the data values.
	 * @param valid
	 *            An array of boolean flags which indicate valid entries in the
	 *            original data.
	 * @param ngroup
	 *            Number of data groups.
	 * @return The maximum value over the first ngroup rows.
	 */
	public static double getMaximum(DoubleArray2D rc, BoolArray valid,
			int ngroup) {
		// With no columns or no rows in range the result stays 1.0, matching the default of
		// getMaximum.
		double result = 1.0;

		int n = rc.numColumns();
		int min = Math.min(rc.numRows(), ngroup);
		DoubleArray temp = new DoubleArray(n);

		if (n > 0 && min >= 1) {
			result = getMaximum(rc.getRowObject(0), valid);
			for (int j = 1; j < min; ++j) {
				double rmax = getMaximum(rc.getRowObject(j), valid);
				if (rmax > result)
					result = rmax;
			}
		}

		return (result);
	}

	/**
	 * Clamp the double r value between the specified low value and high value.
	 * 
	 * @param r
	 *            A double value.
	 * @param lowvalue1
	 *            The desired low value.
	 * @param highvalue1
	 *            The desired high value.
	 * @return The value r clamped to the range lowvalue1 to highvalue1.
	 */
	public static double clampReal(double r, double lowvalue1,
			double highvalue1) {
		double clampresult;

		if (r < lowvalue1)
			clampresult = lowvalue1;
		else if (r > highvalue1)
			clampresult = highvalue1;
		else
			clampresult = r;

		return (clampresult);
	}

	/**
	 * Clamp the double r value between the specified low value and high value
	 * using a range from -32766 to 32766.
	 * 
	 * @param r
	 *            A double value.
	 * @return The value r clamped to the range -32766 to 32766.
	 */
	public static double clampToViewCoordinates(double r) {
		double clampresult;

		// The limits of plus or minus 32766 keep device coordinates within a 16-bit signed range.
		if (r < -32766)
			clampresult = -32766;
		else if (r > 32766)
			clampresult = 32766;
		else
			clampresult = r;

		return (clampresult);
	}

	/**
	 * Source is clamped to the range -32766 to 32766 and returned in ChartPoint3D
	 * object result.
	 * 
	 * @param p
	 *            A ChartPoint3D value.
	 * @return ChartPoint3D object p clamped to the range -32766, 32766.
	 */
	public static ChartPoint3D clampToViewCoordinates(ChartPoint3D p) {
		ChartPoint3D result = new ChartPoint3D();

		result.setLocation(clampToViewCoordinates(p.x),
				clampToViewCoordinates(p.y), clampToViewCoordinates(p.z));

		return (result);
	}

	/**
	 * Clamp the integer i variable to the range lowlimit1 to highlimit1.
	 * 
	 * @param i
	 *            An integer value.
	 * @param lowvalue1
	 *            The desired low value.
	 * @param highvalue1
	 *            The desired high value.
	 * @return The integer i value clamped to the range lowvalue1 to highvalue1.
	 */
	public static int clampInt(int i, int lowvalue1, int highvalue1) {
		int clampresult;

		if (i < lowvalue1)
			clampresult = lowvalue1;
		else if (i > highvalue1)
			clampresult = highvalue1;
		else
			clampresult = i;

		return (clampresult);
	}

	/**
	 * Fix the case where the maximum range value equals the minimum range value,
	 * and either is already at the specified minimum or maximum range value.
	 * 
	 * @param rect
	 *            The specified ChartRectangle2D.
	 * @param typicalmin
	 *            The recommended minimum value for the ChartRectangle2D.
	 * @param typicalmax
	 *            The recommended maximum value for the ChartRectangle2D.
	 */
	public static void fixCommonRangeError(ChartRectangle2D rect,
			double typicalmin, double typicalmax) {
		double originalminX = rect.getX1();
		double originalmaxX = rect.getX2();
		double originalminY = rect.getY1();
		double originalmaxY = rect.getY2();

		double swapX = originalminX;
		originalminX = Math.min(swapX, originalmaxX);
		originalmaxX = Math.max(swapX, originalmaxX);

		if (originalminX == originalmaxX) {
			// XAxis
			if (originalminX == 0) {
				originalmaxX = typicalmax;
			} else if (originalminX < 0) {
				originalmaxX = 0.0;
			} else if (originalminX > 0) {
				originalminX = typicalmin;
			}
		}

		double swapY = originalminY;
		originalminY = Math.min(swapY, originalmaxY);
		originalmaxY = Math.max(swapY, originalmaxY);

		if (originalminY == originalmaxY) {
			if (originalminY == 0) { // YAxis
				originalmaxY = typicalmax;
			} else if (originalminY < 0) {
				originalmaxY = 0.0;
			} else if (originalminY > 0) {
				originalminY = typicalmin;
			}
		}

		rect.setFrameFromDiagonal(originalminX, originalminY, originalmaxX,
				originalmaxY);

	}

	/**
	 * Return true if the input Object obj is an instance of the type represented
	 * in typestring, plus its subclasses.
	 * 
	 * @param obj
	 *            An Object.
	 * @param typestring
	 *            A string containing the class name without the Chart Jar
	 *            extension "com.altavia.chart2dandroid".
	 * @return True if the input object obj is an instance of the type
	 *         represented by the class name contained in typestring.
	 */
	public static boolean isKindOf(Object obj, String typestring) {
		// The package prefix is always added, so typestring must be a bare class name from this
		// package.
		return isKindOf(obj, typestring, true);
	}

	/**
	 * Return true if the input Object obj is an instance of the type represented
	 * in typestring, plus its subclasses. The Chart Jar extension
	 * "com.altavia.chart2dandroid" is always prepended to typestring.
	 * 
	 * @param obj
	 *            An Object.
	 * @param typestring
	 *            A string containing the class name without the Chart Jar
	 *            extension.
	 * @param appendqc
	 *            Not used.
	 * @return True if the input object obj is an instance of the type
	 *         represented by the class name contained in typestring.
	 */
	public static boolean isKindOf(Object obj, String typestring,
			boolean appendqc) {
		boolean result = false;

		// appendqc is not read; the prefix is added either way.
		String s = "com.altavia.chart2dandroid" + "." + typestring;

		// returns the runtime class of this object
		Class<?> c = obj.getClass();

		Class<?> tClass;
		// An unknown class name makes this return false instead of throwing.
		try {
			tClass = Class.forName(s);
		} catch (ClassNotFoundException e) {
			return (false);
		}

		// Only the superclass chain is walked, so a match on an interface the object implements is
		// never found.
		while (c != null) // iterate over all super classes of object
		{
			if (c == tClass) // if the class is the same as the type of interest
								// return true
			{
				result = true;
				break;
			}
			c = c.getSuperclass(); // otherwise keep going up the super class
		} // chain
		return (result);
	}

	/**
	 * Return true if the class of the input Object obj is exactly the type
	 * represented by typestring.
	 * 
	 * @param obj
	 *            An Object.
	 * @param typestring
	 *            A string containing the fully qualified class name.
	 * @return True if the class of the input object obj is the type represented
	 *         by the class name contained in typestring.
	 */
	public static boolean isType(Object obj, String typestring) {
		boolean result = false;

		Class<?> c = obj.getClass();
        Class<?> tClass;
		try {
			// typestring must be fully qualified here, and only an exact class match counts;
			// subclasses give false.
			tClass = Class.forName(typestring);
		} catch (ClassNotFoundException e) {
			return (result);
		}
		if (c == tClass) {
			result = true;
		}
		return (result);

	}

	/**
	 * This function finds the minimum value within an array of ChartDataset
	 * objects, for the specified axis. The min value is returned.
	 * 
	 * @param datasets
	 *            An array of ChartDataset objects.
	 * @param numdatasets
	 *            The number of ChartDataset objects in the set.
	 * @param naxis
	 *            Specifies the x or y dataaset coordinates.
	 * @return The minimum value within an array of ChartDataset objects, for the
	 *         specified axis.
	 */
	public static double getDatasetsMin(ChartDataset[] datasets,
			int numdatasets, int naxis) {
		// At least one dataset is required, because element 0 is read before numdatasets is
		// checked.
		double rmin = datasets[0].getDatasetMin(naxis);

		for (int i = 1; i < numdatasets; i++) {
			double r = datasets[i].getDatasetMin(naxis);
			if (r < rmin)
				rmin = r;
		}
		return (rmin);
	}

	/**
	 * This function finds the maximum value within an array of ChartDataset
	 * objects, for the specified axis. The max value is returned.
	 * 
	 * @param datasets
	 *            An array of ChartDataset objects.
	 * @param numdatasets
	 *            The number of ChartDataset objects in the set.
	 * @param naxis
	 *            Specifies the x or y dataaset coordinates.
	 * @return The maximum value within an array of ChartDataset objects, for the
	 *         specified axis.
	 */
	public static double getDatasetsMax(ChartDataset[] datasets,
			int numdatasets, int naxis) {
		double rmax = datasets[0].getDatasetMax(naxis);

		for (int i = 1; i < numdatasets; i++) {
			double r = datasets[i].getDatasetMax(naxis);
			if (r > rmax)
				rmax = r;
		}
		return (rmax);
	}

	/**
	 * Float to double type conversion function for an array of data values.
	 * 
	 * @param floatarray
	 *            The original array of values with type float.
	 * @return A new array of data values type double.
	 */
	public static double[] floatToDoubleArray(float[] floatarray) {
		double[] result = (double[]) null;

		if (floatarray != null) {
			int size = floatarray.length;

			result = new double[size];

			for (int i = 0; i < size; ++i) {
				result[i] = (double) floatarray[i];
			}
			return (result);
		}

		return (result);
	}

	/**
	 * Convert the ChartTimeSpan type array v to an array of doubles.
	 * 
	 * @param v
	 *            An array of ChartTimeSpan objects.
	 * @return An array of doubles representing the ChartTimeSpan quantities.
	 */
	public static double[] convertTimeSpanArrayToDouble(ChartTimeSpan[] v) {
		double[] result = new double[v.length];

		for (int i = 0; i < v.length; ++i)
			result[i] = (double) v[i].getTotalMilliseconds();

		return (result);
	}

	/**
	 * Convert radians to degrees.
	 * 
	 * @param radians
	 *            The radian angle.
	 * @return The degree angle.
	 */
	public static double toDegrees(double radians) {
		return (180 * (radians / Math.PI));
	}

	/**
	 * Convert degrees to radians.
	 * 
	 * @param degrees
	 *            The degree angle.
	 * @return The radian angle.
	 */
	public static double toRadians(double degrees) {
		return (Math.PI * (degrees / 180));
	}

	/**
	 * It finds the minimum group sum value within the array of GroupDataset
	 * objects, for the specified axis and returns the min value.
	 * 
	 * @param datasets
	 *            An array of GroupDataset objects.
	 * @param numdatasets
	 *            The number of GroupDataset objects in the set.
	 * @param naxis
	 *            Specifies the x or y dataaset coordinates.
	 * @return The minimum value of an array of GroupDataset objects, for the
	 *         specified axis.
	 */
	public static double getDatasetsSumMin(GroupDataset[] datasets,
			int numdatasets, int naxis) {
		double rmin = datasets[0].getGroupDatasetSumMin(naxis);

		for (int i = 1; i < numdatasets; i++) {
			double r = datasets[i].getGroupDatasetSumMin(naxis);
			if (r < rmin)
				rmin = r;
		}
		return (rmin);
	}

	/**
	 * It finds the maximum group sum value within an array of GroupDataset
	 * objects, for the specified axis. The max value is returned.
	 * 
	 * @param datasets
	 *            An array of GroupDataset objects.
	 * @param numdatasets
	 *            The number of GroupDataset objects in the set.
	 * @param naxis
	 *            Specifies the x or y dataaset coordinates.
	 * @return The maximum value of an array of GroupDataset objects, for the
	 *         specified axis.
	 */
	public static double getDatasetsSumMax(GroupDataset[] datasets,
			int numdatasets, int naxis) {
		double rmax = datasets[0].getGroupDatasetSumMax(naxis);

		for (int i = 1; i < numdatasets; i++) {
			double r = datasets[i].getGroupDatasetSumMax(naxis);
			if (r > rmax)
				rmax = r;
		}
		return (rmax);
	}

	/**
	 * Return the type of the coordinate system: 1 for cartesian or 2 for polar.
	 * 
	 * @param transform
	 *            The physical coordinates of the chart plot view.
	 * @return 1 for cartesian or 2 for polar coordinates.
	 */
	public static int getCoordinateSystemType(PhysicalCoordinates transform) {
		int result = 1;
		// Polar is detected by class, so any subclass of PolarCoordinates also counts as type 2.
		if (ChartSupport.isKindOf(transform, "PolarCoordinates"))
			result = 2;
		return (result);
	}

	/**
	 * Finds the closest point in the dataset specified by the input
	 * ChartPoint2D.
	 * 
	 * @param transform
	 *            The physical coordinates of the plot.
	 * @param dataset
	 *            The dataset that is used to find the closest point.
	 * @param coordswap
	 *            A Boolean that is used to determine whether the x and y
	 *            coordinates need to be swapped for certain plot types.
	 * @param testpoint
	 *            A ChartPoint2D object that specifies the test point.
	 * @param nmode
	 *            The distance mode used to find the closest point.
	 * @param nearestpoint
	 *            A structure that is used to store the results of the
	 *            calcNearestPoint.
	 * @return True if a valid point was found.
	 */
	public static boolean calcNearestPoint(PhysicalCoordinates transform,
			SimpleDataset dataset, boolean coordswap, ChartPoint2D testpoint,
			int nmode, NearestPointData nearestpoint) {
		double mindist = 0.0;
		ChartPoint2D sourcepoint;
		ChartPoint2D destpoint = new ChartPoint2D();
		ChartPoint2D testpointdev = new ChartPoint2D();
		boolean nearestpointvalid = true;
		int i1 = -1;
		double distance;

		if (dataset != null) {
			DoubleArray xdata = dataset.getXDataObj();
			DoubleArray ydata = dataset.getYDataObj();
			int sourcecoordtype = getCoordinateSystemType(transform);
			int n = dataset.getNumberDatapoints();
			// The first point that passes checkValidData seeds the search; if none passes, the
			// result is flagged invalid and nothing else in nearestpoint is touched.
			for (int i = 0; i < n; i++) {
				if (dataset.checkValidData(transform, i)) {
					i1 = i;
					break;
				}
			}

			if (i1 < 0) {
				// No valid data
				nearestpointvalid = false;
				if (nearestpoint != null)
					nearestpoint.nearestPointValid = nearestpointvalid;
				return (nearestpointvalid);
			}

			int nPt = i1;
			// Modes 0 to 2 compare in data units against testpoint; modes 3 to 5 convert both
			// points and compare against this converted test point.
			transform.convertCoord(testpointdev, 0, testpoint, sourcecoordtype);

			// Modes: 0 and 3 use x distance, 1 and 4 use y distance, 2 and 5 use straight-line
			// distance. Any other mode leaves the first valid point as the answer with distance 0.
			switch (nmode) {
			case 0: {
				sourcepoint = dataset.getDataPoint(i1);
				if (coordswap == true)
					swapCoords(sourcepoint);

				mindist = Math.abs(sourcepoint.getX() - testpoint.getX());
				for (int i = i1 + 1; i < n; i++) {
					if (dataset.checkValidData(transform, i)) {
						sourcepoint = dataset.getDataPoint(i);
						if (coordswap == true)
							swapCoords(sourcepoint);

						distance = Math.abs(sourcepoint.getX() - testpoint.getX());

						// The comparison is strict, so on ties the earlier index is kept.
						if (distance < mindist) {
							mindist = distance;
							nPt = i;
						}
					}
				}
				break;
			}
			case 1: {
				sourcepoint = dataset.getDataPoint(i1);
				if (coordswap == true)
					swapCoords(sourcepoint);
				mindist = Math.abs(sourcepoint.getY() - testpoint.getY());

				for (int i = i1 + 1; i < n; i++) {
					if (dataset.checkValidData(transform, i)) {
						sourcepoint = dataset.getDataPoint(i);
						if (coordswap == true)
							swapCoords(sourcepoint);

						distance = Math.abs(sourcepoint.getY() - testpoint.getY());

						if (distance < mindist) {
							mindist = distance;
							nPt = i;
						}
					}
				}
				break;
			}
			case 2:

			{
				sourcepoint = dataset.getDataPoint(i1);
				if (coordswap == true)
					swapCoords(sourcepoint);

				double distx = Math.abs(sourcepoint.getX() - testpoint.getX());
				double disty = Math.abs(sourcepoint.getY() - testpoint.getY());
				mindist = Math.sqrt((distx * distx) + (disty * disty));

				for (int i = i1 + 1; i < n; i++) {
					if (dataset.checkValidData(transform, i)) {
						sourcepoint = dataset.getDataPoint(i);
						if (coordswap == true)
							swapCoords(sourcepoint);

						distx = Math.abs(sourcepoint.getX() - testpoint.getX());
						disty = Math.abs(sourcepoint.getY() - testpoint.getY());

						distance = Math.sqrt((distx * distx) + (disty * disty));
						if (distance < mindist) {
							mindist = distance;
							nPt = i;
						}
					}
				}
				break;
			}

			case 3: {
				sourcepoint = dataset.getDataPoint(i1);
				if (coordswap == true)
					swapCoords(sourcepoint);
				transform.convertCoord(destpoint, 0, sourcepoint, sourcecoordtype);
				mindist = Math.abs(destpoint.getX() - testpointdev.getX());

				for (int i = i1 + 1; i < n; i++) {
					if (dataset.checkValidData(transform, i)) {
						sourcepoint = dataset.getDataPoint(i);
						if (coordswap == true)
							swapCoords(sourcepoint);

						transform.convertCoord(destpoint, 0, sourcepoint, sourcecoordtype);

						distance = Math.abs(destpoint.getX() - testpointdev.getX());

						if (distance < mindist) {
							mindist = distance;
							nPt = i;
						}
					}
				}
				break;
			}

			case 4: {
				sourcepoint = dataset.getDataPoint(i1);
				if (coordswap == true)
					swapCoords(sourcepoint);
				transform.convertCoord(destpoint, 0, sourcepoint, sourcecoordtype);
				mindist = Math.abs(destpoint.getY() - testpointdev.getY());

				for (int i = i1 + 1; i < n; i++) {
					if (dataset.checkValidData(transform, i)) {
						sourcepoint = dataset.getDataPoint(i);
						if (coordswap == true)
							swapCoords(sourcepoint);

						transform.convertCoord(destpoint, 0, sourcepoint, sourcecoordtype);

						distance = Math.abs(destpoint.getY() - testpointdev.getY());

						if (distance < mindist) {
							mindist = distance;
							nPt = i;
						}
					}
				}
				break;
			}

			case 5: {
				sourcepoint = dataset.getDataPoint(i1);
				if (coordswap == true)
					swapCoords(sourcepoint);

				transform.convertCoord(destpoint, 0, sourcepoint, sourcecoordtype);
				double distx = Math.abs(destpoint.getX() - testpointdev.getX());
				double disty = Math.abs(destpoint.getY() - testpointdev.getY());
				mindist = Math.sqrt((distx * distx) + (disty * disty));

				for (int i = i1 + 1; i < n; i++) {
					if (dataset.checkValidData(transform, i)) {
						sourcepoint = dataset.getDataPoint(i);
						if (coordswap == true)
							swapCoords(sourcepoint);

						transform.convertCoord(destpoint, 0, sourcepoint, sourcecoordtype);

						distx = Math.abs(destpoint.getX() - testpointdev.getX());
						disty = Math.abs(destpoint.getY() - testpointdev.getY());

						distance = Math.sqrt((distx * distx) + (disty * disty));

						if (distance < mindist) {
							mindist = distance;
							nPt = i;
						}
					}
				}
				break;
			}
			}

			if (nearestpoint != null) {
				nearestpoint.nearestPointValid = nearestpointvalid;
				// The stored point is read again from the raw x and y data and then swapped if
				// needed, so it is in the same orientation as the swapped points compared above.
				nearestpoint.nearestPoint.setLocation(xdata.getElement(nPt), ydata.getElement(nPt));
				nearestpoint.actualPoint.setLocation(testpoint);

				if (coordswap == true)
					swapCoords(nearestpoint.nearestPoint);

				nearestpoint.nearestPointMinDistance = mindist;
				nearestpoint.nearestPointIndex = nPt;
			}
			return (nearestpointvalid);
		}
		return (false);
	}

	/**
	 * Finds the closest point in the group dataset specified by the input
	 * ChartPoint2D.
	 * 
	 * @param transform
	 *            The physical coordinates of the plot.
	 * @param dataset
	 *            The group dataset that is used to find the closest point.
	 * @param coordswap
	 *            A Boolean that is used to determine whether the x and y
	 *            coordinates need to be swapped for certain plot types.
	 * @param testpoint
	 *            A ChartPoint2D object that specifies the test point.
	 * @param nmode
	 *            The distance mode used to find the closest point.
	 * @param nearestpoint
	 *            A structure that is used to store the results of the
	 *            calcNearestPoint.
	 * @return True if a valid point was found.
	 */
	public static boolean calcNearestPoint(PhysicalCoordinates transform,
			GroupDataset dataset, boolean coordswap, ChartPoint2D testpoint,
			int nmode, NearestPointData nearestpoint) {
		double mindist = 0.0;
		ChartPoint2D sourcepoint = new ChartPoint2D();
		ChartPoint2D destpoint = new ChartPoint2D();
		ChartPoint2D testpointdev = new ChartPoint2D();
		boolean nearestpointvalid = true;
		int i1 = -1;
		int ig = 0;
		double distance;

		if (dataset != null) {
			DoubleArray xdata = dataset.getXDataObj();
			DoubleArray2D groupData = dataset.getGroupDataObj();
			int sourcecoordtype = getCoordinateSystemType(transform);
			int n = dataset.getNumberDatapoints();
			int ngroup = dataset.getAutoScaleNumberGroups();
			for (int j = 0; j < ngroup; j++) {
				for (int i = 0; i < n; i++) {
					if (dataset.checkValidGroupData(transform, j, i)) {
						i1 = i;
						// Setting j to ngroup stops the outer loop after the first hit; ig records
						// the group of that hit.
						ig = j;
						j = ngroup; // also ends the outer loop
						break;
					}
				}
			}

			if (i1 < 0) {
				// No valid data
				nearestpointvalid = false;
				if (nearestpoint != null)
					nearestpoint.nearestPointValid = nearestpointvalid;
				return (nearestpointvalid);
			}

			int nPt = i1;
			int gPt = ig;
			transform.convertCoord(testpointdev, 0, testpoint, sourcecoordtype);

			switch (nmode) {
			case 0: {
				sourcepoint.setLocation(xdata.getElement(i1), groupData.getElement(ig, i1));
				if (coordswap == true)
					swapCoords(sourcepoint);

				mindist = Math.abs(sourcepoint.getX() - testpoint.getX());
				for (int j = ig; j < ngroup; j++) {
					for (int i = i1; i < n; i++) {
						if (dataset.checkValidGroupData(transform, j, i)) {
							sourcepoint.setLocation(xdata.getElement(i), groupData.getElement(j, i));
							if (coordswap == true)
								swapCoords(sourcepoint);

							distance = Math.abs(sourcepoint.getX() - testpoint.getX());

							if (distance < mindist) {
								mindist = distance;
								nPt = i;
								gPt = j;
							}
						}
					}
				}
				break;
			}
			case 1: {
				sourcepoint.setLocation(xdata.getElement(i1), groupData.getElement(ig, i1));
				if (coordswap == true)
					swapCoords(sourcepoint);

				mindist = Math.abs(sourcepoint.getY() - testpoint.getY());
				for (int j = ig; j < ngroup; j++) {
					for (int i = i1; i < n; i++) {
						if (dataset.checkValidGroupData(transform, j, i)) {
							sourcepoint.setLocation(xdata.getElement(i), groupData.getElement(j, i));
							if (coordswap == true)
								swapCoords(sourcepoint);

							distance = Math.abs(sourcepoint.getY() - testpoint.getY());

							if (distance < mindist) {
								mindist = distance;
								nPt = i;
								gPt = j;
							}
						}
					}
				}
				break;
			}
			case 2: {
				sourcepoint.setLocation(xdata.getElement(i1), groupData.getElement(ig, i1));
				if (coordswap == true)
					swapCoords(sourcepoint);

				double distx = Math.abs(sourcepoint.getX() - testpoint.getX());
				double disty = Math.abs(sourcepoint.getY() - testpoint.getY());
				mindist = Math.sqrt((distx * distx) + (disty * disty));

				for (int j = ig; j < ngroup; j++) {
					for (int i = i1; i < n; i++) {
						if (dataset.checkValidGroupData(transform, j, i)) {
							sourcepoint.setLocation(xdata.getElement(i), groupData.getElement(j, i));
							if (coordswap == true)
								swapCoords(sourcepoint);

							distx = Math.abs(sourcepoint.getX() - testpoint.getX());
							disty = Math.abs(sourcepoint.getY() - testpoint.getY());

							distance = Math.sqrt((distx * distx) + (disty * disty));
							if (distance < mindist) {
								mindist = distance;
								nPt = i;
								gPt = j;
							}
						}
					}
				}
				break;
			}
			case 3: {
				sourcepoint = dataset.getDataPoint(ig, i1);
				if (coordswap == true)
					swapCoords(sourcepoint);
				transform.convertCoord(destpoint, 0, sourcepoint, sourcecoordtype);
				mindist = Math.abs(destpoint.getX() - testpointdev.getX());

				for (int j = ig; j < ngroup; j++) {
					for (int i = i1; i < n; i++) {
						if (dataset.checkValidGroupData(transform, j, i)) {
							sourcepoint = dataset.getDataPoint(j, i);
							if (coordswap == true)
								swapCoords(sourcepoint);

							transform.convertCoord(destpoint, 0, sourcepoint, sourcecoordtype);

							distance = Math.abs(destpoint.getX() - testpointdev.getX());

							if (distance < mindist) {
								mindist = distance;
								nPt = i;
								gPt = j;
							}
						}
					}
				}
				break;
			}
			case 4: {
				sourcepoint = dataset.getDataPoint(ig, i1);
				if (coordswap == true)
					swapCoords(sourcepoint);
				transform.convertCoord(destpoint, 0, sourcepoint, sourcecoordtype);
				mindist = Math.abs(destpoint.getY() - testpointdev.getY());

				for (int j = ig; j < ngroup; j++) {
					for (int i = i1; i < n; i++) {
						if (dataset.checkValidGroupData(transform, j, i)) {
							sourcepoint = dataset.getDataPoint(j, i);
							if (coordswap == true)
								swapCoords(sourcepoint);

							transform.convertCoord(destpoint, 0, sourcepoint, sourcecoordtype);

							distance = Math.abs(destpoint.getY() - testpointdev.getY());

							if (distance < mindist) {
								mindist = distance;
								nPt = i;
								gPt = j;
							}
						}
					}
				}
				break;
			}
			case 5: {
				sourcepoint = dataset.getDataPoint(ig, i1);
				if (coordswap == true)
					swapCoords(sourcepoint);

				transform.convertCoord(destpoint, 0, sourcepoint, sourcecoordtype);
				double distx = Math.abs(destpoint.getX() - testpointdev.getX());
				double disty = Math.abs(destpoint.getY() - testpointdev.getY());
				mindist = Math.sqrt((distx * distx) + (disty * disty));

				for (int j = ig; j < ngroup; j++) {
					for (int i = i1; i < n; i++) {
						if (dataset.checkValidGroupData(transform, j, i)) {
							sourcepoint = dataset.getDataPoint(j, i);
							if (coordswap == true)
								swapCoords(sourcepoint);

							transform.convertCoord(destpoint, 0, sourcepoint, sourcecoordtype);

							distx = Math.abs(destpoint.getX() - testpointdev.getX());
							disty = Math.abs(destpoint.getY() - testpointdev.getY());

							distance = Math.sqrt((distx * distx) + (disty * disty));

							if (distance < mindist) {
								mindist = distance;
								nPt = i;
								gPt = j;
							}
						}
					}
				}
				break;
			}
			}

			if (nearestpoint != null) {
				nearestpoint.nearestPointValid = nearestpointvalid;
				nearestpoint.nearestPoint.setLocation(xdata.getElement(nPt), groupData.getElement(gPt, nPt));
				nearestpoint.actualPoint.setLocation(testpoint);

				if (coordswap == true)
					swapCoords(nearestpoint.nearestPoint);

				nearestpoint.nearestPointMinDistance = mindist;
				nearestpoint.nearestPointIndex = nPt;
				// The group index is reported along with the point index so callers can tell which
				// series the point came from.
				nearestpoint.nearestGroupIndex = gPt;
			}
			return (nearestpointvalid);
		}
		return (false);
	}

	/**
	 * Return the related position of the axis labels object within the input
	 * Vector compared to the index for the source axis.
	 * 
	 * @param index
	 *            Index position of the axis object.
	 * @param source
	 *            Vector containing the axis and axis labels object.
	 * @return Position of the axis labels object within the input Vector compared
	 *         to the index for the source axis.
	 */
	public static int findRelatedAxisLabels(int index, Vector<GraphObj> source) {
		int n = source.size();

		// The element at index must be an Axis, or the cast throws. The search compares by
		// identity, and -1 means the labels object is not in the list.
		Axis achartaxis = (Axis) source.get(index);
		if (achartaxis != null) {
			AxisLabels achartaxislabels = achartaxis.getAxisLabels();
			for (int i = 0; i < n; i++) {
				GraphObj achartobj = (GraphObj) source.get(i);
				if (achartobj == achartaxislabels)
					return i;
			}
		}
		return -1;
	}

	/**
	 * Return the related position of the polar axes labels object within the
	 * input Vector compared to the index for the source axis.
	 * 
	 * @param index
	 *            Index position of the polar axes object.
	 * @param source
	 *            Vector containing the polar axes and polar axes labels object.
	 * @return Position of the polar axes labels object within the input Vector
	 *         compared to the index for the source polar axes.
	 */
	public static int findRelatedPolarAxesLabels(int index,
			Vector<GraphObj> source) {
		int n = source.size();

		PolarAxes achartaxis = (PolarAxes) source.get(index);
		if (achartaxis != null) {
			PolarAxesLabels achartaxislabels = achartaxis.getPolarAxesLabels();
			for (int i = 0; i < n; i++) {
				GraphObj achartobj = (GraphObj) source.get(i);
				if (achartobj == achartaxislabels)
					return i;
			}
		}
		return -1;
	}

	/**
	 * Finds all matching grid axis types from within the specified Vector. The
	 * index of the matching axis is returned, and the indices of the x and y grid
	 * axes are stored in the ChartDimension object axesresults.
	 * 
	 * @param index
	 *            Index position of the grid object.
	 * @param source
	 *            Vector containing the grid and x and y axis objects.
	 * @param axesresults
	 *            Stores the position of the x and y grid axes indices
	 *            respectively.
	 * @return Position of the grid axis within the input Vector.
	 */
	public static int findRelatedGridAxes(int index,
			Vector<GraphObj> source, ChartDimension axesresults) {
		int n = source.size();
		int result = -1;

		Grid achartgrid = (Grid) source.get(index);
		int xgridax = -1, ygridax = -1;
		if (achartgrid != null) {
			Axis gridaxis = achartgrid.getGridAxis(achartgrid.getGridAxisType());
			Axis gridaxisx = achartgrid.getGridXAxis();
			Axis gridaxisy = achartgrid.getGridYAxis();

			for (int i = 0; i < n; i++) {
				GraphObj achartobj = (GraphObj) source.get(i);
				if (achartobj == gridaxis)
					result = i;

				if (achartobj == gridaxisx)
					xgridax = i;

				if (achartobj == gridaxisy)
					ygridax = i;
			}
		}

		// The x and y axis indices are returned through the width and height fields; either is -1
		// when that axis is not in the list.
		axesresults.dimWidth = xgridax;
		axesresults.dimHeight = ygridax;
		return (result);
	}

	/**
	 * Find the related position of the axis object within the input Vector
	 * compared to the index for the source axis title.
	 * 
	 * @param index
	 *            Index position of the axis title object.
	 * @param source
	 *            Vector containing the axis and axis title object.
	 * @return Position of the axis object within the input Vector compared
	 *         to the index for the source axis title.
	 */
	public static int findRelatedAxisTitleAxis(int index, Vector<GraphObj> source) {
		int n = source.size();

		AxisTitle achartaxistitle = (AxisTitle) source.get(index);
		if (achartaxistitle != null) {
			Axis achartaxis = (Axis) achartaxistitle.getTitleAxis();
			for (int i = 0; i < n; i++) {
				GraphObj achartobj = (GraphObj) source.get(i);
				if (achartobj == achartaxis)
					return i;
			}
		}
		return -1;
	}

	/**
	 * This function is implemented to minimize the number of data points that
	 * must be displayed for a plot. If there is a time data field, the method
	 * makeTimeCompressArray should be called before calling makeCompressArray.
	 * 
	 * @param ctype
	 *            The way that data points are compressed or else averaged.
	 * 
	 * @param wSkip
	 *            The amount by which the source array is down sampled.
	 * 
	 * @param lFirst
	 *            Location of the first data point to be down sampled.
	 * 
	 * @param lLast
	 *            Location of the last data point to be down sampled.
	 * 
	 * @param source
	 *            The source data values.
	 * 
	 * @param validflags
	 *            A boolean array that defines whether a data value is valid. For
	 *            example, if a data value is invalid, then it may be excluded
	 *            from the averaging process.
	 * 
	 * @return The new, down sampled array of data.
	 */
	public static DoubleArray makeCompressArray(int ctype, int wSkip, int lFirst,
			int lLast, DoubleArray source, BoolArray validflags) {
		DoubleArray result;
		int numpoints, newsize;

		numpoints = source.length();

		// Check if ok to compression on this data set

		int i = clampInt(lFirst, 0, numpoints - 1);
		// This local shares the name of the method clampInt; the call on this line still resolves
		// to the method.
		int clampInt = clampInt(lLast, 0, numpoints - 1);
		// Ranges of one point or fewer, and reversed ranges, return null instead of an array.
		if (i >= clampInt)
			result = (DoubleArray) null;
		else {
			// This routine assumes that lLast >= lFirst and both are >= 0 and
			// less than numpoints

			newsize = ((clampInt - i + 1) / wSkip);
			if (((clampInt - i + 1) % wSkip) != 0) // Add one more point to
													// average any leftover
													// points
				newsize += 1;

			if (ctype == 5) // Min/max mode: change the max size
			{
				// Min/max mode writes two outputs per window, so the window is doubled to keep the
				// output within newsize.
				wSkip = 2 * wSkip;
				newsize = 2 * ((clampInt - i + wSkip) / wSkip);
			}

			// The array always has at least two slots, even when fewer points are written.
			newsize = Math.max(newsize, 2); // at least two points
			result = new DoubleArray(newsize);

			wSkip = Math.max(1, wSkip);
			int count = 0;
			double average, min, max;
			switch (ctype) {
			default:
			// Last-values mode ignores validflags and takes every wSkip-th source element.
			case 1: // last values
				while (i <= clampInt) {
					result.setElement(count, source.getElement(i));
					++count;
					i += wSkip;
				}
				break;

			case 2: // average
				while (i <= clampInt) {
					average = 0.0;
					int iave = 0; // Element counter used for the averaging
									// process
					for (int j = 0; j < wSkip; ++j) // Go through the next
													// range wSkip wide and get
													// the average of the
													// points in that range
					{
						if ((i + j) > clampInt)
							break;

						if (validflags.getElement(i + j) == true) {
							average = average + source.getElement(i + j);
							iave++;
						}
					}

					if (iave == 0) // If no valid data in the Interval then keep
									// it invalid to preserve the
									// discontinuity.
					{
						// An interval with no valid samples is written as Double.MAX_VALUE, so the
						// gap still shows as a break in the plotted line.
						average = Double.MAX_VALUE;
					} else {
						average = average / Math.max(1, iave);
					}
					result.setElement(count, average);
					++count;

					i += wSkip;
				}
				break;

			case 3: // minimum
				while (i <= clampInt) {
					min = Double.MAX_VALUE;
					for (int j = 0; j < wSkip; ++j) {
						if ((i + j) > clampInt)
							break;

						if (validflags.getElement(i + j) == true) {
							if (source.getElement(i + j) < min)
								min = source.getElement(i + j);
						}
					}
					if (min == Double.MAX_VALUE)
						result.setElement(count, Double.MAX_VALUE);
					else
						result.setElement(count, min);
					++count;

					i += wSkip;
				}
				break;

			case 4: // maximum
				while (i <= clampInt) {
					max = -Double.MAX_VALUE;
					for (int j = 0; j < wSkip; ++j) {
						if ((i + j) > clampInt)
							break;

						if (validflags.getElement(i + j) == true) {
							if (source.getElement(i + j) > max)
								max = source.getElement(i + j);
						}
					}
					if (max == -Double.MAX_VALUE)
						result.setElement(count, Double.MAX_VALUE);
					else
						result.setElement(count, max);
					++count;

					i += wSkip;
				}
				break;

			case 5: // minimum and maximum
				while (i <= clampInt) {
					max = -Double.MAX_VALUE;
					min = Double.MAX_VALUE;
					for (int j = 0; j < wSkip; ++j) {
						if ((i + j) > clampInt)
							break;

						if (validflags.getElement(i + j) == true) {
							if (source.getElement(i + j) > max)
								max = source.getElement(i + j);

							if (source.getElement(i + j) < min)
								min = source.getElement(i + j);
						}
					}
					// In each window the minimum is written before the maximum, so the output
					// alternates min, max.
					if (min == Double.MAX_VALUE)
						result.setElement(count, Double.MAX_VALUE);
					else
						result.setElement(count, min);
					++count;
					if (max == -Double.MAX_VALUE)
						result.setElement(count, Double.MAX_VALUE);
					else
						result.setElement(count, max);
					++count;

					i += wSkip;
				}
				break;

			case 6: // sum without division
				while (i <= clampInt) {
					average = 0.0;
					int iave = 0;

					for (int j = 0; j < wSkip; ++j) {
						if ((i + j) > clampInt)
							break;

						if (validflags.getElement(i + j) == true) {
							average = average + source.getElement(i + j);
							iave++;
						}
					}
					// Sum mode keeps the raw total of valid samples without dividing by their
					// count.
					if (iave == 0)
						average = Double.MAX_VALUE;

					result.setElement(count, average);
					++count;

					i += wSkip;
				}
				break;
			}
		}
		return (result);
	}

	/**
	 * This function is implemented to minimize the number of data points that
	 * must be displayed for a plot. If there is a time data field, the method
	 * makeTimeCompressArray should be called before calling
	 * makeGroupCompressArray.
	 * 
	 * @param ctype
	 *            The way that data points are compressed or else averaged.
	 * @param wSkip
	 *            The amount by which the source array is down sampled.
	 * @param lFirst
	 *            Location of the first data point to be down sampled.
	 * @param lLast
	 *            Location of the last data point to be down sampled.
	 * @param source
	 *            The source data values.
	 * @param validflags
	 *            A boolean array that defines whether a data value is valid. For
	 *            example, if a data value is invalid, then it may be excluded
	 *            from the averaging process.
	 * @return The new, down sampled array of data.
	 */
	public static DoubleArray2D makeGroupCompressArray(int ctype, int wSkip,
			int lFirst, int lLast, DoubleArray2D source, BoolArray validflags) {
		DoubleArray2D result;
		int numpoints, newsize;

		int ngroups = source.getNumRows();
		numpoints = source.getNumColumns();
		DoubleArray average, min, max;
		average = new DoubleArray(ngroups);
		min = new DoubleArray(ngroups);
		max = new DoubleArray(ngroups);

		// Check if ok to compression on this data set

		int i = clampInt(lFirst, 0, numpoints - 1);
		int clampInt = clampInt(lLast, 0, numpoints - 1);
		// Same rule as the one-dimensional version: a single point or a reversed range gives null.
		if (i >= clampInt)
			result = (DoubleArray2D) null;
		else {
			// This routine assumes that lLast >= lFirst and both are >= 0 and
			// less than numpoints

			newsize = ((clampInt - i + 1) / wSkip);
			if (((clampInt - i + 1) % wSkip) != 0) // Add one more point to
													// average any leftover
													// points
				newsize += 1;

			if (ctype == 5) // Min/max mode: change the max size
			{
				wSkip = 2 * wSkip;
				newsize = 2 * ((clampInt - i + wSkip) / wSkip);
			}

			newsize = Math.max(newsize, 2); // at least two points
			result = new DoubleArray2D(ngroups, newsize);

			wSkip = Math.max(1, wSkip);
			int count = 0;
			double ave;
			int iave;
			switch (ctype) {
			default:
			case 1: // last values
				while (i <= clampInt) {
					for (int k = 0; k < ngroups; ++k) {
						result.setElement(k, count, source.getElement(k, i));
					}
					++count;
					i += wSkip;
				}
				break;

			case 2: // average
				while (i <= clampInt) {
					for (int k = 0; k < ngroups; ++k) {
						average.setElement(k, 0.0);
						iave = 0; // Element counter used for the averaging
									// process
						for (int j = 0; j < wSkip; ++j) // Go through the next
														// range wSkip wide and
														// get the average of
														// the points in that
														// range
						{
							if ((i + j) > clampInt)
								break;

							// One set of valid flags, indexed by column, is applied to every group
							// row.
							if (validflags.getElement(i + j) == true) {
								ave = source.getElement(k, i + j) + average.getElement(k);
								average.setElement(k, ave);
								iave++;
							}
						}
						if (iave == 0) // If no valid data in the Interval then
										// keep it invalid to preserve the
										// discontinuity.
							average.setElement(k, Double.MAX_VALUE);
						else
							average.setElement(k, (average.getElement(k) / Math.max(1, iave)));

						result.setElement(k, count, average.getElement(k));
					}
					++count;
					i += wSkip;
				}
				break;

			case 3: // minimum
				while (i <= clampInt) {
					for (int k = 0; k < ngroups; ++k) {
						min.setElement(k, Double.MAX_VALUE);
						for (int j = 0; j < wSkip; ++j) {
							if ((i + j) > clampInt)
								break;

							if (validflags.getElement(i + j) == true) {
								if (source.getElement(k, i + j) < min.getElement(k)) {
									min.setElement(k, source.getElement(k, i + j));
								}
							}
						}
						if (min.getElement(k) == Double.MAX_VALUE)
							result.setElement(k, count, Double.MAX_VALUE);
						else
							result.setElement(k, count, min.getElement(k));
					}
					++count;

					i += wSkip;
				}
				break;

			case 4: // maximum
				while (i <= clampInt) {
					for (int k = 0; k < ngroups; ++k) {
						max.setElement(k, -Double.MAX_VALUE);
						for (int j = 0; j < wSkip; ++j) {
							if ((i + j) > clampInt)
								break;

							if (validflags.getElement(i + j) == true) {
								if (source.getElement(k, i + j) > max.getElement(k)) {
									max.setElement(k, source.getElement(k, i + j));
								}
							}
						}
						if (max.getElement(k) == -Double.MAX_VALUE)
							result.setElement(k, count, Double.MAX_VALUE);
						else
							result.setElement(k, count, max.getElement(k));
					}
					++count;

					i += wSkip;
				}
				break;

			case 5: // minimum and maximum
				while (i <= clampInt) {
					for (int k = 0; k < ngroups; ++k) {
						min.setElement(k, Double.MAX_VALUE);
						for (int j = 0; j < wSkip; ++j) {
							if ((i + j) > clampInt)
								break;

							if (validflags.getElement(i + j) == true) {
								if (source.getElement(k, i + j) < min.getElement(k)) {
									min.setElement(k, source.getElement(k, i + j));
								}
							}
						}
						if (min.getElement(k) == Double.MAX_VALUE)
							result.setElement(k, count, Double.MAX_VALUE);
						else
							result.setElement(k, count, min.getElement(k));
					}
					++count;

					// The maximum for each window goes into the column after its minimum, giving
					// the same min, max alternation as the one-dimensional version.
					for (int k = 0; k < ngroups; ++k) {
						max.setElement(k, -Double.MAX_VALUE);
						for (int j = 0; j < wSkip; ++j) {
							if ((i + j) > clampInt)
								break;

							if (validflags.getElement(i + j) == true) {
								if (source.getElement(k, i + j) > max.getElement(k)) {
									max.setElement(k, source.getElement(k, i + j));
								}
							}
						}
						if (max.getElement(k) == -Double.MAX_VALUE)
							result.setElement(k, count, Double.MAX_VALUE);
						else
							result.setElement(k, count, max.getElement(k));
					}
					++count;
					i += wSkip;
				}
				break;

			case 6: // sum without division
				while (i <= clampInt) {
					for (int k = 0; k < ngroups; ++k) {
						average.setElement(k, 0.0);
						iave = 0;

						for (int j = 0; j < wSkip; ++j) {
							if ((i + j) > clampInt)
								break;

							if (validflags.getElement(i + j) == true) {
								ave = source.getElement(k, i + j) + average.getElement(k);
								average.setElement(k, ave);
								iave++;
							}
						}
						if (iave == 0)
							average.setElement(k, Double.MAX_VALUE);

						result.setElement(k, count, average.getElement(k));
					}
					++count;
					i += wSkip;
				}
				break;
			}
		}
		return (result);

	}

	/**
	 * Compress data that is dependent on time axis inputs. This function is
	 * implemented to minimize the number of data points that must be displayed
	 * for a plot, combining the data points that fall into the same unit of the
	 * specified calendar field.
	 * 
	 * @param compresstimefield
	 *            The calendar field used to group the data points.
	 * @param compresstype
	 *            The way that the data points are compressed or else averaged.
	 * @param lFirst
	 *            Location of the first data point to be down sampled.
	 * @param lLast
	 *            Location of the last data point to be down sampled.
	 * @param sourcetime
	 *            The timing array.
	 * @param sourcey
	 *            The data points.
	 * @param validflags
	 *            A boolean array that defines whether a data value is valid. For
	 *            example, if a data value is invalid, then it may be excluded
	 *            from the averaging process.
	 * @return The new, down sampled array of data.
	 */
	public static DoubleArray makeTimeCompressArray(int compresstimefield,
			int compresstype, int lFirst, int lLast, DoubleArray sourcetime,
			DoubleArray sourcey, BoolArray validflags) {
		DoubleArray result;
		int numpoints, newsize;
		int iave = 0;
		double average = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		GregorianCalendar nextdate, lastdate, trunclastdate, truncnextdate;
		boolean resetcompress = false, minmaxtoggle = false;

		trunclastdate = new GregorianCalendar();
		truncnextdate = new GregorianCalendar();
		nextdate = new GregorianCalendar();
		lastdate = new GregorianCalendar();

		numpoints = sourcetime.length();

		// Check if ok to compression on this data set
		int i = clampInt(lFirst, 0, numpoints - 1);
		int clampInt = clampInt(lLast, 0, numpoints - 1);
		if (i < clampInt) {

			// This routine assumes that lLast >= lFirst and both are >= 0 and
			// less than numpoints

			newsize = clampInt - i + 1;

			// Sized for one output per source point, which is the most there can be; the array is
			// trimmed to count at the end.
			newsize = Math.max(newsize, 2); // at least two points

			result = new DoubleArray(newsize);

			int count = 0;
			int firstIndex = i;

			// Seeding nextdate with the first time means the first pass compares that time with
			// itself, so no bucket is closed before any data has been added.
			ChartCalendar.setCalendarMsecs(nextdate, (long) sourcetime.getElement(i));

			while (i <= clampInt) {
				ChartCalendar.calendarCopy(lastdate, nextdate);
				ChartCalendar.setCalendarMsecs(nextdate, (long) sourcetime.getElement(i));
				ChartCalendar.calendarCopy(truncnextdate, nextdate);
				ChartCalendar.calendarCopy(trunclastdate, lastdate);
				ChartCalendar.calendarTruncate(truncnextdate, compresstimefield);
				ChartCalendar.calendarTruncate(trunclastdate, compresstimefield);

				// A bucket closes when the chosen calendar field changes or, for the same field
				// value, when the truncated times differ, so equal day numbers in different months
				// stay apart.
				if (nextdate.get(compresstimefield) != lastdate
						.get(compresstimefield))
					resetcompress = true;
				else if (nextdate.get(compresstimefield) == lastdate
						.get(compresstimefield))

					if (ChartCalendar.getCalendarMsecs(truncnextdate) != ChartCalendar
							.getCalendarMsecs(trunclastdate))
						resetcompress = true;

				switch (compresstype) {
				case 2: // average
					// The total is written when the next bucket starts, so the final open bucket
					// is never emitted in this mode.
					if (resetcompress) {
						if (iave == 0)
							average = Double.MAX_VALUE;
						else
							average = average / Math.max(1, iave);

						result.setElement(count, average);
						++count;
						average = 0;
						iave = 0;
						resetcompress = false;
					}

					if (validflags.getElement(i) == true) {
						average = average + sourcey.getElement(i);
						iave++;
					}
					break;
				case 6: // sum without division
					if (resetcompress) {
						if (iave == 0)
							average = Double.MAX_VALUE;

						result.setElement(count, average);
						++count;
						average = 0;
						iave = 0;
						resetcompress = false;
					}

					if (validflags.getElement(i) == true) {
						average = average + sourcey.getElement(i);
						iave++;
					}
					break;
				case 3: // minimum
					if (resetcompress) {
						if (min == Double.MAX_VALUE)
							result.setElement(count, Double.MAX_VALUE);
						else
							result.setElement(count, min);

						++count;
						resetcompress = false;
						min = Double.MAX_VALUE;
					}
					if (validflags.getElement(i) == true) {
						if (sourcey.getElement(i) < min)
							min = sourcey.getElement(i);
					}
					break;
				case 4: // maximum
					if (resetcompress) {
						if (max == -Double.MAX_VALUE)
							result.setElement(count, Double.MAX_VALUE);
						else
							result.setElement(count, max);

						++count;
						resetcompress = false;
						max = -Double.MAX_VALUE;
					}
					if (validflags.getElement(i) == true) {
						if (sourcey.getElement(i) > max)
							max = sourcey.getElement(i);
					}
					break;
				case 5: // minimum and maximum
					if (resetcompress) {
						// Output is written only on every second reset, so each min, max pair
						// spans two calendar units.
						if (minmaxtoggle) {
							if (min == Double.MAX_VALUE)
								result.setElement(count, Double.MAX_VALUE);
							else
								result.setElement(count, min);

							++count;
							min = Double.MAX_VALUE;
							if (max == -Double.MAX_VALUE)
								result.setElement(count, Double.MAX_VALUE);
							else
								result.setElement(count, max);

							max = -Double.MAX_VALUE;
							++count;
						}
						if (minmaxtoggle)
							minmaxtoggle = false;
						else
							minmaxtoggle = true;

						resetcompress = false;
					}
					if (validflags.getElement(i) == true) {
						if (sourcey.getElement(i) > max)
							max = sourcey.getElement(i);

						if (sourcey.getElement(i) < min)
							min = sourcey.getElement(i);
					}
					break;
				case 1: // last values
				default:
					// The first sample is always kept, then the first sample of each new calendar
					// unit.
					if (resetcompress || i == firstIndex) {
						result.setElement(count, sourcey.getElement(i));
						++count;
						resetcompress = false;
					}
					break;
				}
				++i;
			}
			// The output is trimmed to the number of values actually written.
			DoubleArray resizedresult = new DoubleArray(count);
			DoubleArray.copyArray(result, 0, resizedresult, 0, count);
			result = resizedresult;
		} else
			return ((DoubleArray) null);

		return (result);
	}

	/**
	 * Return the sum of the data values in the DoubleArray.
	 * 
	 * @param r
	 *            An array of DoubleArray objects.
	 * @return The sum of the values in the DoubleArray r.
	 */
	public static double getSum(DoubleArray r) {
		// Entries holding Double.MAX_VALUE are skipped. An empty array, or one with no valid
		// entries, sums to 0.0.
		double result = 0.0;

		int n = r.length();
		if (n > 0) {
			if (r.getElement(0) != Double.MAX_VALUE)
				result = r.getElement(0);

			for (int i = 1; i < n; i++)
				if (r.getElement(i) != Double.MAX_VALUE)
					result += r.getElement(i);
		}
		if (result == -Double.MAX_VALUE)
			result = 0.0;

		return (result);
	}

	/**
	 * Return the sum of the data values in the double array r.
	 * 
	 * @param r
	 *            An array of doubles.
	 * @return The sum of the values in the double array r.
	 */
	public static double getSum(double[] r) {
		DoubleArray temp = new DoubleArray(r);
		double result = getSum(temp);
		return (result);
	}

	/**
	 * Return the average value of the data values in the DoubleArray.
	 * 
	 * @param r
	 *            An array of DoubleArray objects.
	 * @return the average value of the values in the DoubleArray r.
	 */
	public static double getMean(DoubleArray r) {
		double result = 0;

		int n = r.length();
		if (n > 0) {
			double sum = getSum(r);
			// Divides by the full length n, whether or not some entries were skipped by getSum.
			result = sum / n;
		}

		return (result);
	}

	/**
	 * Return the average value of the data values in the double array r.
	 * 
	 * @param r
	 *            An array of doubles.
	 * @return the average value of the values in the double array r.
	 */
	public static double getMean(double[] r) {
		DoubleArray temp = new DoubleArray(r);
		double result = getMean(temp);
		return (result);
	}

	/**
	 * Return the range of values within the DoubleArray.
	 * 
	 * @param r
	 *            An array of DoubleArray objects.
	 * @return the range of values within the DoubleArray r.
	 */
	public static double getRange(DoubleArray r) {
		double result = 0;

		int n = r.length();
		if (n > 0)
			result = getMaximum(r) - getMinimum(r);

		return (result);
	}

	/**
	 * Return the range of values within the double array r.
	 * 
	 * @param r
	 *            An array of doubles.
	 * @return The range of values within the double array r.
	 */
	public static double getRange(double[] r) {
		DoubleArray temp = new DoubleArray(r);
		double result = getRange(temp);
		return (result);
	}

	/**
	 * Return the sum of squares of all of the data values within the DoubleArray.
	 * 
	 * @param r
	 *            An array of DoubleArray objects.
	 * @return The sum of squares of all of the data values within the
	 *         DoubleArray.
	 */
	public static double getSSQ(DoubleArray r) {
		double result = 0.0;

		int n = r.length();
		if (n > 0) {
			for (int i = 0; i < n; ++i) {
				result += r.getElement(i) * r.getElement(i);
			}
		}

		return (result);
	}

	/**
	 * Return the sum of squares of all of the data values within the double[].
	 * 
	 * @param r
	 *            An array of doubles.
	 * @return The sum of squares of all of the data values within the double[].
	 */
	public static double getSSQ(double[] r) {
		DoubleArray temp = new DoubleArray(r);
		double result = getSSQ(temp);
		return (result);
	}

	/**
	 * The standard deviation of the entries in the DoubleArray.
	 * 
	 * @param r
	 *            An array of DoubleArray objects.
	 * @return The standard deviation of the entries in the DoubleArray array r.
	 */
	public static double getStandardDeviation(DoubleArray r) {
		double result = Math.sqrt(getVariance(r));
		return (result);
	}

	/**
	 * The standard deviation of the entries in the double array.
	 * 
	 * @param r
	 *            An array of doubles.
	 * @return The standard deviation of the entries in the double array r.
	 */
	public static double getStandardDeviation(double[] r) {
		DoubleArray temp = new DoubleArray(r);
		double result = getStandardDeviation(temp);
		return (result);
	}

	/**
	 * Calculate the variance of the data points in the DoubleArray.
	 * 
	 * @param r
	 *            An array of DoubleArray objects.
	 * @return The variance of the entries in the DoubleArray array r.
	 */
	public static double getVariance(DoubleArray r) {
		double result = 0.0;

		int n = r.length();
		// A single value has no spread, so it gives 0.0 like an empty array.
		if (n > 1) {
			double xsqr = getSSQ(r);
			double mean = getMean(r);

			// Uses the sum-of-squares form with an n - 1 divisor, which gives the sample variance.
			// abs guards against a small negative value from rounding.
			result = Math.abs((xsqr - (n * mean * mean)) / (n - 1));
		}

		return (result);
	}

	/**
	 * Calculate the variance of the data points in the array.
	 * 
	 * @param r
	 *            An array of doubles.
	 * @return The variance of the entries in the double array r.
	 */
	public static double getVariance(double[] r) {
		DoubleArray temp = new DoubleArray(r);
		double result = getVariance(temp);
		return (result);
	}

	/**
	 * Sort an array of double values in ascending order.
	 * 
	 * @param r
	 *            The double array containing the values.
	 */
	public static void sort(DoubleArray r) {
		int n, gap;
		int top;
		int nsw;

		n = r.length;
		if (n > 0) {
			gap = n;
			do {
				// This is a comb sort that shrinks the gap by 1.3 each pass.
				gap = (int) ((float) gap / 1.3);

				switch (gap) {

				// Gaps of 9 and 10 are replaced by 11, which gives a shorter sequence of later
				// gaps.
				case 9:
				case 10:
					gap = 11;
					break;

				case 0:
					gap = 1;
				}
				nsw = 0;
				top = n - gap;
				for (int i = 0; i < top; i++) {
					int j = i + gap;
					double temp2 = r.getElement(j);
					double temp1 = r.getElement(i);
					if (temp2 < temp1) {
						r.setElement(j, temp1);
						r.setElement(i, temp2);
						nsw++;
					}
				}
			} while (nsw != 0 || gap > 1);
		}
		return;
	}

	/**
	 * Sort an array of double values in ascending or descending order.
	 * 
	 * @param r
	 *            The double array containing the values.
	 * @param ascending
	 *            If true then the array is sorted in ascending order else
	 *            descending order.
	 */
	public static void sort(DoubleArray r, boolean ascending) {
		// Sorting is done on a clone and copied back so the descending order can be filled by
		// reading the copy backwards.
		DoubleArray temp = (DoubleArray) r.clone();

		sort(temp);

		for (int i = 0; i < r.length(); ++i) {
			if (ascending == true)
				r.setElement(i, temp.getElement(i));
			else
				r.setElement(i, temp.getElement(temp.length() - i - 1));
		}
		return;
	}

	/**
	 * Sort an array of double values in ascending order.
	 * 
	 * @param r
	 *            The double array containing the values.
	 */
	public static void sort(double[] r) {
		DoubleArray temp = new DoubleArray(r);
		sort(temp);

		for (int i = 0; i < r.length; ++i)
			r[i] = temp.getElement(i);

		return;
	}

	/**
	 * Sort an array of double values in ascending or descending order.
	 * 
	 * @param r
	 *            The double array containing the values.
	 * @param ascending
	 *            If true then the array is sorted in ascending order else
	 *            descending order.
	 */
	public static void sort(double[] r, boolean ascending) {
		DoubleArray temp = new DoubleArray(r);
		sort(temp);

		for (int i = 0; i < r.length; ++i) {
			if (ascending == true)
				r[i] = temp.getElement(i);
			else
				r[i] = temp.getElement(temp.length() - i - 1);
		}

		return;
	}

	/**
	 * Return the median of the data values in the DoubleArray.
	 * 
	 * @param r
	 *            An array containing the specified data.
	 * @return The median of the data values in the DoubleArray.
	 */
	public static double getMedian(DoubleArray r) {
		double result = 0;

		int n = r.length();
		if (n > 0) {
			boolean even = false;
			if (((n % 2) != 0))
				even = false;
			else
				even = true;

			// Sort a copy of the data
			DoubleArray vtemp = (DoubleArray) r.clone();
			sort(vtemp);

			// Example for odd n = 5: num = 2, which is the middle element of the sorted copy.
			int num = (n + 1) / 2 - 1;

			if (even == true) {
				result = ((vtemp.getElement(num) + vtemp.getElement(num + 1)) / 2);
			} else {
				result = vtemp.getElement(num);
			}
		}
		return (result);
	}

	/**
	 * Return the median of the data values in the double array.
	 * 
	 * @param r
	 *            An array containing the specified double data.
	 * @return The median of the data values in the double array.
	 */
	public static double getMedian(double[] r) {
		DoubleArray temp = new DoubleArray(r);
		double result = getMedian(temp);
		return (result);
	}

	/**
	 * Convert from a degree polar angle to a corresponding antenna angle.
	 * 
	 * @param polardegrees
	 *            A degree polar angle.
	 * @return The corresponding antenna angle.
	 */
	public static double polarToAntenna(double polardegrees) {
		double antennadegrees = 0.0;
		// Antenna angles run clockwise from north, polar angles counter-clockwise from east.
		// Examples: 0 gives 90, 180 gives 270. 360 or more, and negative results, are not mapped,
		// so 360 gives 0.
		if (polardegrees <= 90.0)
			antennadegrees = 90.0 - polardegrees;
		else if (polardegrees > 90.0 && polardegrees < 360)
			antennadegrees = 90.0 + 360 - polardegrees;

		return (antennadegrees);
	}

	/**
	 * Convert from a degree antenna angle to a corresponding polar angle.
	 * 
	 * @param antennadegrees
	 *            A degree antenna angle.
	 * @return The corresponding polar angle.
	 */
	public static double antennaToPolar(double antennadegrees) {
		double polardegrees = 0.0;
		if (antennadegrees <= 90.0)
			polardegrees = 90.0 - antennadegrees;
		else if (antennadegrees > 90.0 && antennadegrees < 360)
			polardegrees = 90.0 + 360 - antennadegrees;

		return (polardegrees);
	}

	/**
	 * Return true if the plot type is a stacked plot type.
	 * 
	 * @param plotobj
	 *            A plot object.
	 * @return True if the plot type is a stacked plot type.
	 */
	public static boolean isStackedPlotType(ChartPlot plotobj) {
		boolean result = false;
		// Only the object types 22 and 23 count as stacked.
		if (plotobj.getChartObjType() == 22
				|| plotobj.getChartObjType() == 23)
			result = true;
		return (result);
	}

	/**
	 * This function converts from polar to cartesian coordinate representation.
	 * The source point is assumed to be in radian degrees. A test is performed to
	 * determine if the aspect ratio must be applied.
	 * 
	 * @param dest
	 *            The resultant to the function.
	 * @param source
	 *            The source value.
	 * @param usedevarc
	 *            A Boolean that specifies if the aspect ratio should be used.
	 * @param ar
	 *            The optional aspect ratio value.
	 */
	public static void polarToCartesian(ChartPoint2D dest, ChartPoint2D source,
			boolean usedevarc, double ar) {
		// x of the source holds the radius and y holds the angle in radians.
		double x = source.getX() * Math.cos(source.getY());
		double y = source.getX() * Math.sin(source.getY());
		if (usedevarc)
			y = y / ar;
		dest.setLocation(x, y);
	}

	/**
	 * This function converts from cartesian to polar representation. The source
	 * point is assumed to be in radian degrees. A test is performed to determine
	 * if the aspect ratio must be applied.
	 * 
	 * @param dest
	 *            The resultant to the function.
	 * @param source
	 *            The source value.
	 * @param usedevarc
	 *            A Boolean that specifies if the aspect ratio should be used.
	 * @param ar
	 *            The optional aspect ratio value.
	 */
	public static void cartesianToPolar(ChartPoint2D dest, ChartPoint2D source,
			boolean usedevarc, double ar) {
		double x = source.getX();
		double y = source.getY();
		double angle;
		if (usedevarc)
			y = y * ar;

		// atan2 returns an angle from -pi to pi; negatives are shifted to 0 to 2 pi. Example: (0,
		// -1) gives 3 pi / 2.
		angle = Math.atan2(y, x);
		double r = Math.sqrt((Math.pow(x, 2.0) + Math.pow(y, 2.0)));

		if (angle < 0.0)
			angle = angle + 2.0 * Math.PI;

		dest.setLocation(r, angle);
	}

	/**
	 * Removes left and right parens and spaces from the source string.
	 * 
	 * @param s
	 *            A string source value.
	 * @return The modified parens free string.
	 */
	public static String deleteParens(String s) {
		String result = "";

		for (int i = 0; i < s.length(); ++i) {
			char c = s.charAt(i);
			// Spaces are removed as well as both kinds of paren.
			if ((c != '(') && (c != ')') && (c != ' '))
				result += c;
		}
		return (result);
	}

	/**
	 * Return an Canvas object.
	 * 
	 * @param chartVu
	 *            The chart view.
	 * @return An Canvas object.
	 */
	public static Canvas establishBitmap(ChartView chartVu) {
		// RGB_565 has no alpha channel, so anything drawn on this canvas is opaque.
		Bitmap img = Bitmap.createBitmap((int) chartVu.getMeasuredWidth(),
				(int) chartVu.getMeasuredHeight(), Bitmap.Config.RGB_565);
		Canvas result = new Canvas(img);
		return (result);
	}

	/**
	 * Return a shadow ChartColor for the specified ChartColor.
	 * 
	 * @param rgbcolor
	 *            A specified ChartColor value.
	 * @return A shadow ChartColor for the specified ChartColor.
	 */
	public static ChartColor calcShadowColor(ChartColor rgbcolor) {
		int a, r, g, b;
		ChartColor result;
		a = rgbcolor.getAlpha();
		// Each channel is lowered by 96 but not below 65. Example: red 200 becomes 104, while red
		// 100 becomes 65.
		r = Math.max(65, (rgbcolor.getRed() - 96));
		g = Math.max(65, (rgbcolor.getGreen() - 96));
		b = Math.max(65, (rgbcolor.getBlue() - 96));

		result = new ChartColor(r, g, b, a);

		return (result);
	}

	/**
	 * Return a highlight ChartColor for the specified ChartColor.
	 * 
	 * @param rgbcolor
	 *            A specified ChartColor value.
	 * @return A highlight ChartColor for the specified ChartColor.
	 */
	public static ChartColor calcHighlightColor(ChartColor rgbcolor) {
		int a, r, g, b;
		ChartColor result;
		a = rgbcolor.getAlpha();

		// Each channel is raised by 128 and capped at 255. Example: 200 becomes 255 and 50 becomes
		// 178.
		r = Math.min(255, (rgbcolor.getRed() + 128));
		g = Math.min(255, (rgbcolor.getGreen() + 128));
		b = Math.min(255, (rgbcolor.getBlue() + 128));

		result = new ChartColor(r, g, b, a);

		return (result);
	}
	
}
