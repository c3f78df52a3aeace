/*
 * Draws a single- or multi-line text label on an Android Canvas, with optional fill, outline and
 * rotation, and records the rotated outline in the inherited boundingBox. draw runs errorCheck and
 * prePlot, then drawText. drawText picks a font scaled by resizeMultiplier, finds a justified
 * anchor with calcTextJust, and rotates the canvas about the location. It then measures the box
 * with calcTextBox, paints the box and the lines, and restores the canvas matrix. Line splitting
 * relies on getNumLines and getMultilineSubstring. Several steps overwrite the shared textBox
 * field, and resizedTextFont caches the last scaled font.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Vector;

public class ChartText extends GraphObj {

	/**
	 * Each '\n' starts a new drawn line; getNumLines counts one more line than there are newlines.
	 */
	protected String textString = "";

	/**
	 * Base font; a null argument to setTextFont leaves it unchanged.
	 */
	protected ChartFont textFont = defaultChartFont;

	/**
	 * Cache of textFont derived at the scaled size, rebuilt only when that size changes.
	 */
	protected ChartFont resizedTextFont = null;

	protected boolean textBoxMode = false;

	protected ChartColor textBoxColor = ChartColor.BLACK;

	/**
	 * Horizontal justification used by calcTextJust: 0 left (also any unknown value), 1 center, 2
	 * right.
	 */
	protected int xJust = 0;

	protected int yJust = 0;

	/**
	 * Degrees, negated before being passed to Matrix.setRotate and pivoting on the object's
	 * location.
	 */
	protected double textRotation = 0.0;

	/**
	 * Overwritten by calcTextJust and again by calcTextBox, so it holds whatever the most recent
	 * of those calls produced.
	 */
	protected ChartRectangle2D textBox = new ChartRectangle2D();

	/**
	 * Extra gap per line break, counted only by getTextChartDimension.
	 */
	protected double lineLeading = 0.0;

	protected ChartPoint2D textNudge = new ChartPoint2D();

	/**
	 * Unscaled size taken from textFont, the value getResizedTextFont multiplies by
	 * resizeMultiplier.
	 */
	protected double originalFontSize = 14;

	public ChartText() {
		super();
		initDefaults();
	}

	/**
	 * Passes a null transform, so chartObjScale must be set before any measuring or drawing.
	 */
	public ChartText(ChartFont tfont, String tstring) {
		super();
		initDefaults();
		initChartText(null, tfont, tstring, 0.0, 0.0, 1, 0,
				0, 0.0);
	}

	/**
	 * The scale is set before initDefaults, which passes chartObjScale back into initChartText, so
	 * the given transform is kept.
	 */
	public ChartText(PhysicalCoordinates transform) {
		super();
		setChartObjScale(transform);
		initDefaults();
	}

	public ChartText(PhysicalCoordinates transform, ChartFont tfont,
			String tstring) {
		super();
		initDefaults();
		initChartText(transform, tfont, tstring, 0.0, 0.0, 1,
				0, 0, 0.0);
	}

	public ChartText(PhysicalCoordinates transform, ChartFont tfont,
			String tstring, double x, double y, int npostype) {
		super();
		initDefaults();
		initChartText(transform, tfont, tstring, x, y, npostype,
				0, 0, 0.0);
	}

	public ChartText(PhysicalCoordinates transform, ChartFont tfont,
			String tstring, double x, double y, int npostype,
			int xjust, int yjust, int rotation) {
		super();
		initDefaults();
		initChartText(transform, tfont, tstring, x, y, npostype, xjust,
				yjust, rotation);
	}


	/**
	 * Adds code 200 only when no earlier error was passed in; the parent check runs in every case.
	 */
	public int errorCheck(int nerror) {
		int newerror = nerror;
		// no font set
		if ((newerror == 0) && (textFont == null))
			newerror = 200;
		newerror = super.errorCheck(newerror);
		return (newerror);
	}

	/**
	 * Sets the inherited type, clipping, moveable and position codes, then initializes to an empty
	 * string at (0,0).
	 */
	private void initDefaults() {
		chartObjType = 605;
		chartObjClipping = 1;
		moveableType = 1;
		positionType = 1;
		initChartText(chartObjScale, textFont, "", 0.0, 0.0, positionType,
				0, 0, 0.0);
	}

	/**
	 * The font and box colour references are shared with the source, while the nudge and the text
	 * box are cloned.
	 */
	public void copy(ChartText source) {
		if (source == null)
			return;
		super.copy((GraphObj) source);
		textString = new String(source.textString);
		textFont = source.textFont;
		resizedTextFont = source.resizedTextFont;
		xJust = source.xJust;
		yJust = source.yJust;
		textRotation = source.textRotation;
		lineLeading = source.lineLeading;
		textNudge = (ChartPoint2D) source.textNudge.clone();
		originalFontSize = source.originalFontSize;
		textBoxMode = source.textBoxMode;
		textBoxColor = source.textBoxColor;
		if (source.textBox != null)
			textBox = (ChartRectangle2D) source.textBox.clone();
	}

	public Object clone() {
		ChartText result = new ChartText();
		result.copy(this);
		return (result);
	}

	/**
	 * positionType is assigned before setLocation, and setTextFont runs first so the scaled font
	 * reflects the current resizeMultiplier.
	 */
	public void initChartText(PhysicalCoordinates transform,
							  ChartFont tfont, String tstring, double x, double y, int npostype,
							  int xjust, int yjust, double rotation) {
		chartObjScale = transform;
		textString = tstring;
		positionType = npostype;
		setTextFont(tfont);
		setLocation(x, y, npostype);
		xJust = xjust;
		yJust = yjust;
		textRotation = rotation;
	}

	/**
	 * Background colour and mode map onto the fill attributes; drawText fills textBox when the
	 * fill flag is on.
	 */
	public void setTextBgColor(ChartColor rgbcolor) {
		chartObjAttributes.setFillColor(rgbcolor);
	}

	public ChartColor getTextBgColor() {
		return (chartObjAttributes.getFillColor());
	}

	public void setTextBgMode(boolean bmode) {
		chartObjAttributes.setFillFlag(bmode);
	}

	public boolean getTextBgMode() {
		return (chartObjAttributes.getFillFlag());
	}

	public void setTextBoxMode(boolean bmode) {
		textBoxMode = bmode;
	}

	public boolean getTextBoxMode() {
		return (textBoxMode);
	}

	public void setTextBoxColor(ChartColor c) {
		textBoxColor = c;
	}

	public ChartColor getTextBoxColor() {
		return (textBoxColor);
	}

	public void setXJust(int xjust) {
		xJust = xjust;
	}

	public int getXJust() {
		return (xJust);
	}

	public void setYJust(int yjust) {
		yJust = yjust;
	}

	public int getYJust() {
		return (yJust);
	}

	public void setLineLeading(double rlead) {
		lineLeading = rlead;
	}

	public double getLineLeading() {
		return (lineLeading);
	}

	/**
	 * Clearing the cache before calling getResizedTextFont forces a font to be derived for the new
	 * base size.
	 */
	public void setTextFont(ChartFont tfont) {
		if (tfont != null) {
			textFont = tfont;
			originalFontSize = (double) textFont.getFontSize();
			resizedTextFont = null;
			resizedTextFont = getResizedTextFont();
		}
	}

	public ChartFont getTextFont() {
		return (textFont);
	}

	/**
	 * Returns textFont itself when the multiplier is 1.0 or the rounded size equals the original.
	 * Example: 14 × 1.5 = 21 gives floor(21.01) = 21; 14 × 0.9 = 12.6 gives floor(12.61) = 12. The
	 * 0.01 keeps a product such as 20.999 from flooring to 20.
	 */
	public ChartFont getResizedTextFont() {
		ChartFont result = textFont;
		float newfontsize = (float) originalFontSize;
		if (resizeMultiplier != 1.0) {
			newfontsize *= (float) resizeMultiplier;
			newfontsize = (float) Math.floor(.01F + newfontsize);
			if (newfontsize != originalFontSize) {
				if (resizedTextFont == null) {
					resizedTextFont = textFont.deriveFont(newfontsize);
					result = resizedTextFont;
				} else {
					if (newfontsize == resizedTextFont.getFontSize()) {
						result = resizedTextFont;
					} else {
						resizedTextFont = textFont.deriveFont(newfontsize);
						result = resizedTextFont;
					}
				}
			}
		}
		return (result);
	}

	/**
	 * A null or empty argument still appends "\n", adding an empty line; appending "B" to "A"
	 * gives "A\nB".
	 */
	public void addNewLineTextString(String thestring) {
		String textstring;
		String separatorstring = "\n";

		if (thestring == null)
			textstring = "";
		else
			textstring = thestring;

		if (textstring.length() == 0)
			textString = textString + separatorstring;
		else
			textString = textString + separatorstring + textstring;
	}

	public void setTextString(String thestring) {
		textString = null;
		textString = thestring;
	}

	public String getTextString() {
		return (textString);
	}

	public void setTextRotation(double rotation) {
		textRotation = rotation;
	}

	public double getTextRotation() {
		return (textRotation);
	}

	public void setTextNudge(ChartPoint2D nudge) {
		// Copies the coordinates, so later changes to the caller's point do not move the text.
		textNudge.setLocation(nudge.getX(), nudge.getY());
	}

	public void setTextNudge(double x, double y) {
		textNudge.setLocation(x, y);
	}

	public ChartPoint2D getTextNudge() {
		return ((ChartPoint2D) textNudge.clone());
	}

	public double getTextSizeX(Canvas g2, int npostype) {
		return (chartObjScale.getStringX(g2, textString, npostype));
	}

	public double getTextSizeY(Canvas g2, int npostype) {
		return (chartObjScale.getStringY(g2, textString, npostype));
	}

	/**
	 * Measures "Gg", which has a capital and a descender, to get the height of one full line
	 * regardless of the actual text.
	 */
	public double getTextMaxSizeY(Canvas g2, int npostype) {
		return (chartObjScale.getStringY(g2, "Gg", npostype));
	}

	/**
	 * Shifts p left by the full or half box width for right or center justification; for example,
	 * width 40, center, x 100 gives 80. yJust 1 moves a single line down half a line height; for
	 * multiline text, yJust 0 and 1 move the anchor up by the whole or half block height less one
	 * line. yJust 2 moves the anchor down one line height in both cases.
	 */
	protected ChartPoint2D calcTextJust(Canvas g2, ChartPoint2D p,
										String s) {
		// check for justification
		ChartPoint2D result;
		double yval;
		ChartDimension dimtext = getTextChartDimension(g2, s);
		result = new ChartPoint2D(p);

		double x = p.getX();
		double y = p.getY();
		switch (xJust) {
			case 2: // right
				x = x - dimtext.getWidth();
				break;
			case 1: // center
				x = x - (dimtext.getWidth() / 2.0);
				break;
			case 0: // left
			default:
				break; // no mods to x needed
		}
		// multiline text is offset in y coord
		switch (yJust) {
			case 0:
				if (getNumLines(s) <= 1)
					yval = 0.0;
				else
					yval = -dimtext.dimHeight + getTextMaxSizeY(g2, 0);
				break;
			case 1:
				if (getNumLines(s) <= 1)
					yval = (getTextMaxSizeY(g2, 0) / 2.0);
				else
					yval = -(dimtext.dimHeight / 2.0)
							+ getTextMaxSizeY(g2, 0);
				break;
			case 2:
				if (getNumLines(s) <= 1)
					yval = getTextMaxSizeY(g2, 0);
				else
					yval = getTextMaxSizeY(g2, 0);
				break;
			default:
				yval = 0.0;
				break;
		}
		result.setLocation(x, y + yval);
		// Side effect: replaces textBox with the unrotated justified rectangle.
		textBox = new ChartRectangle2D(x, y + yval, dimtext.getWidth(),
				dimtext.getHeight());
		return (result);
	}

	/**
	 * "" gives 1 and "a\nb\n" gives 3, because a trailing newline counts as an empty final line.
	 */
	public int getNumLines(String s) {
		int result = 1;
		int l = s.length();
		for (int i = 0; i < l; i++) {
			if (s.charAt(i) == '\n')
				result++;
		}
		return (result);
	}

	/**
	 * The returned rectangle starts one line space above p, since p is used as a text baseline. It
	 * is padded by 1 on the left, 1 in total height and 2 in total width, and is offset by the
	 * nudge scaled by resizeMultiplier. Line height is the line space times the line count,
	 * without lineLeading.
	 */
	protected ChartRectangle2D calcTextBox(Canvas g2, ChartPoint2D p, String s) {
		ChartRectangle2D result = new ChartRectangle2D();

		double multilineyadjust = 0.0;
		double multilinexadjust = 0.0;

		int numlines = Math.max(1, getNumLines(s));
		if (numlines <= 1) {

			// get text size
			final ChartDimension textdim = chartObjScale.getStringDimension(g2,
					chartObjAttributes.textPaint, s);
			final double width = (double) textdim.getWidth();

			final double height = chartObjScale.getStringLineSpace(g2, chartObjAttributes.textPaint);
			final double mh = height;

			final double x = p.getX() + (textNudge.getX() * resizeMultiplier)
					+ multilinexadjust - 1.0;
			final double y = p.getY() - height + multilineyadjust
					+ (textNudge.getY() * resizeMultiplier);
			final double h = mh + 1.0;
			final double w = width + 2.0;
			result.setFrame(x, y, w, h);

		} else {

			// get text size
			final double width = (double) getMaxMultilineStringWidth(g2, s);

			final double height = chartObjScale.getStringLineSpace(g2, chartObjAttributes.textPaint);
			final double mh = height * numlines;

			final double x = p.getX() + (textNudge.getX() * resizeMultiplier)
					+ multilinexadjust - 1.0;
			final double y = p.getY() - height + multilineyadjust
					+ (textNudge.getY() * resizeMultiplier);
			final double h = mh + 1.0;
			final double w = width + 2.0;
			result.setFrame(x, y, w, h);
		}

		return (result);
	}

	/**
	 * Returns the field itself, reflecting the most recent justification or box calculation.
	 */
	public ChartRectangle2D getTextBox() {
		return (textBox);
	}

	/**
	 * A new Paint has FILL style by default, so this fills the rectangle in the box colour under
	 * the current canvas matrix, with no rotation applied.
	 */
	public void drawTextBox(Canvas g2) {
		Paint boxPaint = new Paint();
		boxPaint.setColor(textBoxColor.getColor());
		g2.drawRect(textBox.getRectF(), boxPaint);
	}

	public ChartDimension getTextChartDimension() {
		// Measures with a null canvas.
		return (getTextChartDimension(null, textString));
	}

	public ChartDimension getTextChartDimension(Canvas g2, String s) {

		// get text size
		final double width = (double) getMaxMultilineStringWidth(g2, s);
		final double height = chartObjScale.getStringLineSpace(g2, chartObjAttributes.textPaint);
		final double numlines = (double) Math.max(1, getNumLines(s));
		final double mh = (height * numlines) + (lineLeading * (numlines - 1));
		final double w = 2.0 + width;
		final double h = 1.0 + mh;
		ChartDimension result = new ChartDimension(w, h);
		return (result);
	}

	public String getMultilineSubstring(String s, int line) {
		String sresult = new String("");
		char c;
		int cntr = 0;
		int startindex = -1;
		int stopindex = -1;

		int n = getNumLines(s);
		int sl = s.length();

		if (line >= n) {
			sresult = new String("");
			return (sresult);
		} else if ((line == 0) && (n == 1)) {
			sresult = new String(s);
			return (sresult);
		} else {
			for (int i = 0; i < sl; i++) {
				c = s.charAt(i);
				if (c == '\n') {
					cntr++;
					if ((line == 0) && (cntr == 1)) {
						startindex = 0;
						stopindex = i;
						break;
					}

					if (cntr == line)
						startindex = i + 1;
					if (cntr == line + 1) {
						stopindex = i;
						break;
					}
				} else if (i == (sl - 1)) {
					stopindex = i + 1;
					break;
				}
			}

			// empty last line after a trailing newline
			if (stopindex < 0)
				stopindex = sl;

			sresult = s.substring(startindex, stopindex);

		}

		return (sresult);
	}

	/**
	 * Returns 0.0 for an empty string; otherwise it measures each line with textPaint and keeps
	 * the widest.
	 */
	protected double getMaxMultilineStringWidth(Canvas g2, String s) {
		String s1;
		double maxwidth = 0.0;
		double width;

		if (s.length() > 0) {
			int n = getNumLines(s);
			for (int i = 0; i < n; i++) {
				s1 = getMultilineSubstring(s, i);
				width = (double) chartObjScale.getStringX(g2, chartObjAttributes.textPaint, s1);
				if (width > maxwidth)
					maxwidth = width;
			}
		} else
			return (maxwidth);

		return (maxwidth);
	}

	/**
	 * Pushes the scaled font into both the coordinate scale and the text attributes.
	 */
	public void setResizedTextFont() {
		// set font in resized (or unresized) size
		resizedTextFont = getResizedTextFont();
		chartObjScale.setCurrentFont(resizedTextFont);
		chartObjAttributes.setFont(resizedTextFont);
	}

	/**
	 * Repeats drawText's geometry without painting. Unlike drawText, it appends to boundingBox
	 * without resetting it first.
	 */
	public void preCalcTextBoundingBox(Canvas g2) {
		if (g2 == null)
			return;
		ChartPoint2D justifiedP;
		String tempstring = new String(textString);
		tempstring.trim();

		int result = errorCheck(0);
		if (result == 0) {

			prePlot(g2);
			Matrix oldtransform = g2.getMatrix();

			final ChartPoint2D p = getLocation(0);

			chartObjAttributes.setFont(getResizedTextFont());

			justifiedP = calcTextJust(g2, p, tempstring);

			// create a new rotational transform, angle in degrees
			Matrix texttransform = new Matrix();
			// Android rotates clockwise for positive degrees, so the negation turns positive
			// textRotation counter-clockwise on screen, about the object's location.
			texttransform.setRotate(
					(float) -textRotation,
					(float) p.getX(),
					(float) p.getY());

			// combine with original transform
			final Matrix temptransform = g2.getMatrix();
			// preConcat applies the rotation in the text's own coordinates before the existing
			// canvas matrix.
			temptransform.preConcat(texttransform);

			// set new transform
			g2.setMatrix(temptransform);

			// use new transform
			textBox = calcTextBox(g2, justifiedP, tempstring);

			Path genShape = new Path();
			genShape.addRect(textBox.getRectF(), Path.Direction.CW);
			// Only the rotation is applied to the outline, so boundingBox stays in the coordinates
			// used before the canvas matrix.
			genShape.transform(texttransform);
			boundingBox.addPath(genShape);

			// put back
			g2.setMatrix(oldtransform);

			chartObjAttributes.setFont(getResizedTextFont());
		}

	}

	public void drawText(Canvas g2) {
		if (g2 == null)
			return;
		ChartPoint2D p;
		int x;
		int y;
		int x1;
		int deltay;
		ChartPoint2D justifiedP;
		String substring;
		String tempstring = new String(textString);
		tempstring.trim();

		Matrix oldtransform = g2.getMatrix();

		p = getLocation(0);

		chartObjAttributes.setFont(getResizedTextFont());

		justifiedP = calcTextJust(g2, p, tempstring);

		// create a new rotational transform, angle in degrees
		Matrix texttransform = new Matrix();
		texttransform.setRotate(
				(float) -textRotation,
				(float) p.getX(),
				(float) p.getY());

		// combine with original transform
		Matrix temptransform = g2.getMatrix();
		temptransform.preConcat(texttransform);

		// set new transform
		g2.setMatrix(temptransform);

		// use new transform
		textBox = calcTextBox(g2, justifiedP, tempstring);

		Path genShape = new Path();
		genShape.addRect(textBox.getRectF(), Path.Direction.CW);
		genShape.transform(texttransform);

		// text box with half a unit of extra height
		ChartRectangle2D fillbugfixbox = new ChartRectangle2D();
		fillbugfixbox.setFrame(
				textBox.getX(),
				textBox.getY(),
				textBox.getWidth(),
				textBox.getHeight() + 0.5);

		// The fill and the outline are drawn even when the object is disabled; only the text
		// itself depends on getChartObjEnable.
		if (chartObjAttributes.getFillFlag())
			g2.drawRect(textBox.getRectF(), (Paint) chartObjAttributes.getFillPaint());

		if (textBoxMode) {
			Paint textBoxPaint = new Paint();
			textBoxPaint.setColor(textBoxColor.getColor());
			textBoxPaint.setStyle(Paint.Style.STROKE);
			g2.drawRect(textBox.getRectF(), textBoxPaint);
		}

		// Replaces, rather than accumulates, the bounding outline on every draw.
		boundingBox.reset();
		boundingBox.addPath(genShape);

		if (getChartObjEnable() == 1) {
			int n = getNumLines(tempstring);
			// draw text
			x = (int) justifiedP.getX() + (int) textNudge.getX();
			y = (int) justifiedP.getY() + (int) textNudge.getY();

			deltay = (int) chartObjScale.getStringLineSpace(g2, chartObjAttributes.textPaint);
			if (n <= 1) {
				g2.drawText(tempstring, x, y, chartObjAttributes.getTextPaint());
			} else {
				for (int i = 0; i < n; i++) {
					substring = getMultilineSubstring(tempstring, i);
					// Each line is re-justified horizontally by its own width about p, while y
					// advances by a truncated line space. These calls also overwrite textBox, so
					// after multiline drawing getTextBox returns the last line's rectangle.
					x1 = (int) calcTextJust(g2, p, substring).getX() + (int) textNudge.getX();
					g2.drawText(substring, x1, y, chartObjAttributes.textPaint);
					y = y + deltay;
				}
			}

		}

		// put back
		g2.setMatrix(oldtransform);

		// Resets the attribute font after the canvas matrix is restored.
		chartObjAttributes.setFont(getResizedTextFont());

	}

	public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {
		return (defaultcheckIntersection(testpoint, np));
	}

	/**
	 * Nothing is drawn when errorCheck reports any error, including a missing font.
	 */
	public void draw(Canvas g2) {
		if (errorCheck(0) == 0) {
			prePlot(g2);
			drawText(g2);
		}
	}
}
