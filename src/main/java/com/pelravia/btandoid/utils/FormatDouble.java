package com.pelravia.btandoid.utils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class FormatDouble {
	/**
	 * Formats with Locale.US so the decimal separator is always '.', and without grouping; for
	 * example, dec=2 and D=1234.567 give "1234.57".
	 */
	public static String String (int dec, double D){ // US format, no grouping, at most dec fraction digits
		String ret;
		java.text.NumberFormat nF = java.text.NumberFormat.getNumberInstance(Locale.US);
		nF.setGroupingUsed(false);
		nF.setMaximumFractionDigits(dec);

		ret = nF.format(D);
		return ret;
	}
	public static double Double (String Str){ // plain parsing first, then default locale; Double.MAX_VALUE if both fail
		double ret;
		 NumberFormat monFormatteurDeNombre = NumberFormat .getInstance();
		    try {
		        // Plain parsing comes first, so dot-decimal strings from String() read correctly;
		        // the default locale follows, so "3,5" on a comma-decimal device reads as 3.5.
		        ret = Double.parseDouble(Str);
		    } catch (NumberFormatException e) {
		        try {
		            ret = monFormatteurDeNombre.parse(Str).doubleValue();
		        } catch (Exception e1) {
		            // Double.MAX_VALUE signals that neither parse succeeded, so callers must test
		            // for it rather than for an exception.
		            ret = Double.MAX_VALUE;
		        }
		    }

		return ret;
	}

}
