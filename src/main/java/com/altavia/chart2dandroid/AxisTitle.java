package com.altavia.chart2dandroid;

import android.graphics.Canvas;

/**
 * CLASS AxisTitle
 * Fixed justification title for an axis. AxisTitle justification is "fixed"
 * because its draw method sets its origin and justification so it appears at a
 * convenient location opposite the axis labels.
 * @see ChartText
 */

public class AxisTitle extends ChartText {
	protected Axis titleAxis; // parent axis object
	/**
	 * AxisTitle class constructor.
	 * 
	 */
	public AxisTitle() {
		// A title built this way has no axis, so errorCheck returns 120 and draw paints nothing
		// until setTitleAxis is called.
		initDefaults();
	}

	/**
	 * Error checking for this class.
	 * @param nerror Integer value representing the current error code.
	 * @return Integer error code.
	 */
	public int errorCheck(int nerror) {
		if (nerror == 0) {
			if (titleAxis == null)
				nerror = 120;
			else
				nerror = titleAxis.errorCheck(nerror);
		}
		return super.errorCheck(nerror);
	}

	private void initDefaults() {
		chartObjType = 701;
		chartObjClipping = 1;

		moveableType = 0;
		setXJust(1);
		setYJust(2);
		setPositionType(0);
		zOrder = 110;
	}

	public void copy(AxisTitle source) {
		if (source != null) {
			super.copy(source);
			titleAxis = source.titleAxis;
		}
	}

    /**
     * Clones this object.
     *
     * @return    A copy of this object.
     */
    public Object clone()
    {
        AxisTitle result = new AxisTitle();
        result.copy(this);
        return (Object) result;
    }		
	
	/**
	 * The axis must not be null, because its scale is read directly; initDefaults is called again
	 * so that reusing the object restores the default justification and z-order.
	 */
	public void setAxisTitle(Axis axis, ChartFont thefont, String s) {
		initDefaults();
		titleAxis = axis;
		textString = s;
		setTextFont(thefont);
		setChartObjScale(titleAxis.getChartObjScale());
	}

	public AxisTitle(Axis axis, ChartFont thefont, String s) {
		setAxisTitle(axis, thefont, s);
	}

	/**
	 * The title is placed outside the label box on the side given by the label direction, or the
	 * tick direction if the axis has no labels. Vertical titles are rotated 90 or -90 degrees and
	 * kept 3 units clear of the labels.
	 */
	private void justifyTitlePos(Canvas g2) {
		int rot = 0, ytitlexoffset = 3;

		if (titleAxis != null) {
			chartObjAttributes.setFont(getResizedTextFont());

			AxisLabels axislabels = titleAxis.getAxisLabels();
			ChartRectangle2D labelsrect;
			ChartRectangle2D axisrect;
			int titledir;

			if (axislabels != null) {
				labelsrect = axislabels.getBoundingBox();
				axisrect = titleAxis.getBoundingBox();
				titledir = axislabels.getAxisLabelsDir();
			} else {
				labelsrect = titleAxis.getBoundingBox();
				axisrect = titleAxis.getBoundingBox();
				titledir = titleAxis.getAxisTickDir();
			}

			// Called before the descent and line-space queries, whose results are used in the
			// position calculation below.
			getTextMaxSizeY(g2, 0);

			double textd = chartObjScale.getStringDescent(g2, chartObjAttributes.textPaint);
			double textspace = chartObjScale.getStringLineSpace(g2, chartObjAttributes.textPaint);
			double xpos, ypos;

			if (titleAxis.getAxisType() == 0) {

				if (titledir == 0) {
					xpos = axisrect.getX() + (axisrect.getWidth() / 2);
					ypos = labelsrect.getY() + labelsrect.getHeight();
				} else {
					xpos = axisrect.getX() + (axisrect.getWidth() / 2);
					ypos = labelsrect.getY() - textd;
				}

			} else {

				if (titledir == 0) {
					xpos = labelsrect.getX() - textspace - ytitlexoffset;
					ypos = axisrect.getY() + (axisrect.getHeight() / 2);
					rot = 90;

				} else {
					xpos = labelsrect.getX() + labelsrect.getWidth() + ytitlexoffset;
					ypos = axisrect.getY() + (axisrect.getHeight() / 2);
					rot = -90;
				}
			}
			setLocation(xpos, ypos);
			setTextRotation(rot);
		}
	}

	public Axis getTitleAxis() {
		return titleAxis;
	}

	public void setTitleAxis(Axis axis) {
		titleAxis = axis;
	}

	public void draw(Canvas g2) {
		// The title is positioned again on every draw, so changes to the axis or labels since the
		// last draw are applied.
		if (errorCheck(0) == 0) {
			justifyTitlePos(g2);
			super.draw(g2);
		}
	}
}
