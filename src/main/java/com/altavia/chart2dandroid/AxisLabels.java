/*
 * Abstract base for drawing an axis's tick labels: for each tick it decides whether a label is
 * wanted, anchors it at the tick's end, sets justification from axis type, label direction and
 * rotation, then draws it unless the overlap mode holds it back. outAxisLabel is the per-tick
 * entry point, and calcAxisLabelsJust and adjustForLabelRotation run inside it.
 * lastLabelBoundingBox carries the box of the last drawn label between calls, so each label is
 * tested only against the one drawn before it. Subclasses supply label making and formats through
 * the abstract methods.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;

/**
 * CLASS AxisLabels
 * Root class for all Axis Labels.
 */

public abstract class AxisLabels extends ChartText {
	protected Axis baseAxis; // reference to the axis this label utility is
								// attached
	protected int axisLabelsDir; // direction of label Axis relative to axis
									// line
	protected int axisLabelsEnds; // whether to plot labels at the ends of axis
									// line: 1 = axis min, 2 = intercept, 4 = axis max
	protected double axisLabelsTickOffsetX; // tic mark to label offset in
											// x-direction
	protected double axisLabelsTickOffsetY; // tic mark to label offset in y
											// direction
	protected int axisLabelsFormat; // label mode
	/**
	 * Starts as a new ChartRectangle2D and is replaced only when modes 1 or 2 draw a label.
	 */
	protected ChartRectangle2D lastLabelBoundingBox; // bounding box for last
														// label plotted

	protected int overlapLabelMode;

	public AxisLabels() {
		// This axis is not told about these labels, unlike in the constructor that takes an axis.
		baseAxis = new LinearAxis();

		axisLabelsDir = 0;
		// 7 is 1|2|4, so labels at axis min, intercept and max are all allowed.
		axisLabelsEnds = 7;
		axisLabelsTickOffsetX = 3.0;
		axisLabelsTickOffsetY = 1.0;
		axisLabelsFormat = 1;
		lastLabelBoundingBox = new ChartRectangle2D();
		overlapLabelMode = 1;
		initDefaults();
	}

	/**
	 * Defaults are set first, so a non-null axis can override the label direction with its tick
	 * direction; a null axis is kept and later reported by errorCheck as 110.
	 */
	public AxisLabels(Axis baseaxis) {
		axisLabelsDir = 0;
		axisLabelsEnds = 7;
		axisLabelsTickOffsetX = 3.0;
		axisLabelsTickOffsetY = 1.0;
		axisLabelsFormat = 1;
		lastLabelBoundingBox = new ChartRectangle2D();
		overlapLabelMode = 1;
		initDefaults();
		baseAxis = baseaxis;
		if (baseAxis != null) {
			axisLabelsDir = baseAxis.getAxisTickDir();
			setChartObjScale(baseAxis.getChartObjScale());
			baseAxis.setAxisLabels(this);
		}
	}

	/**
	 * A nonzero incoming code passes through unchanged; otherwise a missing axis gives 110 before
	 * a missing font is checked for 200.
	 */
	public int errorCheck(int nerror) {
		if (nerror == 0) {
			if (baseAxis == null)
				nerror = 110;
			if (nerror == 0) {
				if (textFont == null)
					nerror = 200;
			}
		}
		return super.errorCheck(nerror);
	}

	private void initDefaults() {
		chartObjType = 400;
		chartObjClipping = 1;
		setTextFont(defaultChartFont);
		zOrder = 100;
	}

	public void setAxisLabels(ChartFont font, double rotation, int labdir, int labelends, ChartColor labcolor) {
		setTextFont(font);
		textRotation = rotation;
		axisLabelsDir = labdir;
		axisLabelsEnds = labelends;
		chartObjAttributes.setPrimaryColor(labcolor);
	}

	public void setAxisLabels(double rotation, int labdir, int labelends, ChartColor labcolor) {
		textRotation = rotation;
		axisLabelsDir = labdir;
		axisLabelsEnds = labelends;
		chartObjAttributes.setPrimaryColor(labcolor);
	}

	public void setAxisLabels(ChartFont font, ChartColor labcolor) {
		setTextFont(font);
		chartObjAttributes.setPrimaryColor(labcolor);
	}

	public abstract void calcAutoAxisLabels();

	public abstract void setAxisLabelsDecimalPos(int decimalPos);

	/**
	 * Axis and font are shared references; lastLabelBoundingBox is not copied, so overlap testing
	 * restarts from this object's own box.
	 */
	public void copy(AxisLabels source) {
		if (source != null) {
			super.copy(source);
			textFont = source.textFont;
			baseAxis = source.baseAxis;
			axisLabelsDir = source.axisLabelsDir;
			axisLabelsEnds = source.axisLabelsEnds;
			axisLabelsTickOffsetX = source.axisLabelsTickOffsetX;
			axisLabelsTickOffsetY = source.axisLabelsTickOffsetY;
			axisLabelsFormat = source.axisLabelsFormat;
			overlapLabelMode = source.overlapLabelMode;
		}
	}

	/**
	 * Axis type 0 centres labels in x and offsets them in y; other types centre in y and offset in
	 * x. Example: type 0, direction 0, default offset 1.0 and a tick end at y=50 give YJust 2 and
	 * y=51.
	 */
	private void calcAxisLabelsJust(ChartText textobj) {
		int axistype = baseAxis.getAxisType();
		ChartPoint2D textpos = textobj.getLocation(0);
		double x = textpos.getX();
		double y = textpos.getY();
		if (axistype == 0) {
			textobj.setXJust(1);
			if (axisLabelsDir == 2) {
				textobj.setYJust(0);
				y = textpos.getY() - axisLabelsTickOffsetY;
			} else if (axisLabelsDir == 1) {
				textobj.setYJust(1);
			} else {
				textobj.setYJust(2);
				y = textpos.getY() + axisLabelsTickOffsetY;
			}
		} else {
			textobj.setYJust(1);
			if (axisLabelsDir == 2) {
				x = textpos.getX() + axisLabelsTickOffsetX;
				textobj.setXJust(0);
			} else if (axisLabelsDir == 1)
				textobj.setXJust(1);
			else {
				x = textpos.getX() - axisLabelsTickOffsetX;
				textobj.setXJust(2);
			}
		}

		// Adjust label justification based on rotation angle
		if (textobj.getTextRotation() != 0.0)
			adjustForLabelRotation(textobj, axistype);

		// Set after any rotation change, so the offsets above still apply when the justification
		// was replaced.
		textobj.setLocation(x, y, 0);
	}

	private void adjustForLabelRotation(ChartText textobj, int axistype) {
		// The angle is truncated to an int and brought into 0..359, so -90 becomes 270; only
		// angles strictly inside 45..135 or 225..315 change justification.
		int rot = (int) (textobj.getTextRotation());
		rot = rot % 360;
		if (rot < 0)
			rot = rot + 360;

		if (axistype == 0) {
			if ((rot > 45) && (rot < 135)) {
				if (axisLabelsDir == 0)
					textobj.setXJust(2);
				else
					textobj.setXJust(0);
				textobj.setYJust(1);
			} else if ((rot < 315) && (rot > 225)) {
				if (axisLabelsDir == 0)
					textobj.setXJust(0);
				else
					textobj.setXJust(2);

				textobj.setYJust(1);
			}
		} else {
			if ((rot > 45) && (rot < 135)) {
				textobj.setXJust(1);
				if (axisLabelsDir == 0)
					textobj.setYJust(0);
				else
					textobj.setYJust(2);
			} else if ((rot < 315) && (rot > 225)) {
				textobj.setXJust(1);
				if (axisLabelsDir == 0)
					textobj.setYJust(2);
				else
					textobj.setYJust(0);
			}
		}
	}

	public abstract int getAxisLabelsFormat(TickMark tick);

	public void outAxisLabel(Canvas g2, ChartLabel textobj, TickMark ticmark) {
		int labtest = 0;
		ChartPoint2D p = new ChartPoint2D();
		// Tolerance for matching axis ends, e.g. an axis range of 10 gives 0.01.
		double closevalue1 = (baseAxis.getAxisRange() / 1000.0);
		double p1 = ticmark.getTickLocation();
		// Direction 1 anchors the label at the tick start, any other direction at the tick stop.
		if (axisLabelsDir == 1)
			p = ticmark.getTickStart();
		else
			p = ticmark.getTickStop();

		// 1 = axis min, 2 = intercept, 4 = axis max
		if (ChartSupport.nearTest(p1, baseAxis.getAxisMin(), closevalue1))
			labtest = labtest | 1;
		if (ChartSupport.nearTest(p1, baseAxis.getAxisIntercept(), closevalue1))
			labtest = labtest | 2;
		if (ChartSupport.nearTest(p1, baseAxis.getAxisMax(), closevalue1))
			labtest = labtest | 4;

		boolean dolab;

		// A tick near min, intercept or max is labelled only if axisLabelsEnds shares one of its
		// bits; other ticks are always labelled. Example: ends 5 with a tick only at the intercept
		// (labtest 2) is skipped, but if min equals intercept (labtest 3) it is drawn.
		if (labtest > 0) {
			// dolab should be set TRUE if any of the following is true
			dolab = false;
			if ((axisLabelsEnds & 1) != 0)
				if ((labtest & 1) != 0)
					dolab = true;
			if ((axisLabelsEnds & 2) != 0)
				if ((labtest & 2) != 0)
					dolab = true;
			if ((axisLabelsEnds & 4) != 0)
				if ((labtest & 4) != 0)
					dolab = true;
		} else
			dolab = true;

		if (dolab == true) {
			textobj.makeLabel();
			textobj.setLocation(p.getX(), p.getY(), 0);

			calcAxisLabelsJust(textobj);
			textobj.preCalcTextBoundingBox(g2);
			ChartRectangle2D boundbox = textobj.getTextBox();
			// Mode 0 draws every label; mode 1 skips one whose box meets the last drawn box; mode
			// 2, on type 0 axes only, moves an overlapping label by the last box's height in y and
			// draws it, while on other axis types it skips it; other modes draw nothing.
			switch (overlapLabelMode) {

			case 0:
				textobj.draw(g2);
				break;
			case 1:
				if (boundbox.intersectsWith(lastLabelBoundingBox) == false) {
					textobj.draw(g2);
					lastLabelBoundingBox = textobj.getTextBox();
				}
				break;
			case 2:
				if (!boundbox.intersectsWith(lastLabelBoundingBox)) {
					textobj.draw(g2);
					lastLabelBoundingBox = textobj.getTextBox();
				} else {
					if (baseAxis.getAxisType() == 0) {
						ChartPoint2D textlocation = textobj.getLocation(0);
						double x = textlocation.getX();
						double y = textlocation.getY();
						textobj.setLocation(x, y + lastLabelBoundingBox.getHeight(), 0);
						textobj.draw(g2);
						lastLabelBoundingBox = textobj.getTextBox();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	public Axis getBaseAxis() {
		return baseAxis;
	}

	/**
	 * Unlike the constructor, this keeps the current label direction instead of taking the axis
	 * tick direction.
	 */
	public void setBaseAxis(Axis baseaxis) {
		baseAxis = baseaxis;
		if (baseAxis != null) {
			setChartObjScale(baseAxis.getChartObjScale());
			baseAxis.setAxisLabels(this);
		}
	}

	public void setAxisLabelsTickOffsetX(double offset) {
		axisLabelsTickOffsetX = offset;
	}

	public void setAxisLabelsTickOffsetY(double offset) {
		axisLabelsTickOffsetY = offset;
	}

	public void setAxisLabelsDir(int labdir) {
		axisLabelsDir = labdir;
	}

	public void setAxisLabelsEnds(int labelends) {
		axisLabelsEnds = labelends;
	}

	public double getAxisLabelsTickOffsetX() {
		return axisLabelsTickOffsetX;
	}

	public double getAxisLabelsTickOffsetY() {
		return axisLabelsTickOffsetY;
	}

	public int getAxisLabelsDir() {
		return axisLabelsDir;
	}

	public int getAxisLabelsEnds() {
		return axisLabelsEnds;
	}

	public void setAxisLabelsFormat(int format) {
		axisLabelsFormat = format;
	}

	public int getAxisLabelsFormat() {
		return axisLabelsFormat;
	}

	public void setOverlapLabelMode(int overlapmode) {
		overlapLabelMode = overlapmode;
	}

	public int getOverlapLabelMode() {
		return overlapLabelMode;
	}

	public abstract ChartLabel getCompatibleLabel();
}
