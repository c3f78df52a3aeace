package com.altavia.chart2dandroid;

import android.graphics.Canvas;

//=========================================================================================
/**
 * The {@code BarDatapointValue} class is derived from NumericLabel
 * and simplifies displaying Bar datapoint numeric values.
*/

public class BarDatapointValue extends NumericLabel {
	/**
	 * Each label owns its own copy of the bar rectangle and datapoint location, but shares the
	 * plot object with the caller.
	 */
	protected ChartRectangle2D barRect;
	protected ChartPlot plotObj = new SimpleLinePlot();
	protected ChartPoint2D datapointLocation = new ChartPoint2D();
	

	// Error checking.
	// Checks that the bar rectangle and the plot object are set.



	@Override
	public int errorCheck(int nerror) {

		// An earlier nonzero error code passes through unchanged; the checks run only when no
		// error has been found yet.
		if (nerror == 0) {
			if (barRect == null) {
				nerror = 701;
			}

			else if (plotObj == null) {
				nerror = 700;
			} else {
				// A plot that passes the null check still has its own errors folded into the
				// result.
				nerror = plotObj.errorCheck(nerror);
			}

		}
		return (super.errorCheck(nerror));
	}

	private void initDefaults() {
		chartObjType = 609;
		chartObjClipping = 2;
		moveableType = 1;
		positionType = 1;
	}

	// Copies the values of the source object into this object.



	public void copy(BarDatapointValue source) {
		if (source != null) {
			if (source.barRect != null) {
				barRect = (ChartRectangle2D) source.barRect.clone();
			}

			// The plot is shared by reference, while the rectangle and location are cloned.
			plotObj = source.plotObj;

			if (source.datapointLocation != null) {
				datapointLocation = (ChartPoint2D) source.datapointLocation.clone();
			}

			super.copy(source);
		}
	}


	// Method to return a identical copy of this class
	@Override
	public Object clone() {
		BarDatapointValue result=new BarDatapointValue();
		result.copy(this);
		return result;
	}



	// Constructor



	public BarDatapointValue() {
		initDefaults();
	}



	/**
	 * Creates a value label for a bar, using the given numeric label as template,
	 * the associated plot, the datapoint location and the bar rectangle.
	 */
	public BarDatapointValue(NumericLabel numlabel, ChartPlot plotobj, ChartPoint2D datapointloc, ChartRectangle2D barrect) {
		initBarDatapointValue(numlabel, plotobj, datapointloc, barrect);
	}


	// Initializes the label from the numeric label template and stores copies
	// of the datapoint location and bar rectangle; the scale is taken from the plot.

	public void initBarDatapointValue(NumericLabel numlabel, ChartPlot plotobj, ChartPoint2D datapointloc, ChartRectangle2D barrect) {

		initDefaults();

		// Copy the template first so the fields set below are not overwritten by it.
		super.copy(numlabel);

		// Throws if barrect or datapointloc is null; the constructor gives no null guard.
		barRect = (ChartRectangle2D) barrect.clone();
		plotObj = plotobj;
		datapointLocation = (ChartPoint2D) datapointloc.clone();
		setChartObjScale(plotObj.getChartObjScale());

	}



	public void drawDatapointValue(Canvas g2, double xpos, double ypos, double value) {
		// Passing the current scale back into the setter reapplies it before the label is
		// positioned.
		setChartObjScale(chartObjScale);

		setLocation(xpos, ypos, 1);
		setNumericValue(value);
		super.draw(g2);
	}









	private void drawBarDatapointValue(Canvas g2, ChartPoint2D datapointpos) {

		double x, y;

		x = datapointpos.getX();
		y = datapointpos.getY();


		// Works on a clone so the stored bar rectangle cannot be changed while drawing.
		ChartRectangle2D barrect = (ChartRectangle2D) barRect.clone();
		// Label centered inside the bar
		if (plotObj.getBarDatapointLabelPosition() == 7) {
			setXJust(1);
			setYJust(1);
			double x1, y1;
			double datavalue;
			// With vertical bars the value shown is y; otherwise it is x.
			if (plotObj.getBarOrient() == 1) {
				datavalue = y;
			} else {
				datavalue = x;
			}
			x1 = barrect.getX() + barrect.getWidth() / 2.0;
			y1 = barrect.getY() + barrect.getHeight() / 2.0;
			drawDatapointValue(g2, x1, y1, datavalue);
		}

		else {

			if (plotObj.getBarOrient() == 1) {
				// Either position 6 on a bar below the fill base or position 5 on a bar above it
				// sends the label to the bottom edge of the rectangle. Every other case takes the
				// opposite justification.
				if (((y < plotObj.getFillBaseValue()) && (plotObj.getBarDatapointLabelPosition() == 6)) ||
						((y > plotObj.getFillBaseValue()) && (plotObj.getBarDatapointLabelPosition() == 5))) {
					// An inverted y scale flips the justification and the 4-unit nudge, so the
					// label stays on the same visual side of the edge.
					if (chartObjScale.scaleInverted(1)) {
						setXJust(1);
						setYJust(0);
						setTextNudge(0.0,  -4.0);
					} else {
						setXJust(1);
						setYJust(2);
						setTextNudge(0.0, 4.0);
					}

				}

			else{

				if (chartObjScale.scaleInverted(1)) {
						setXJust(1);
						setYJust(2);
						setTextNudge(0.0, 4.0);
					} else {
						setXJust(1);
						setYJust(0);
						setTextNudge(0.0, -4.0);
					}

				}

				// The anchor is the horizontal center of the bottom edge, getY() + getHeight(),
				// and the value shown is y.
				drawDatapointValue(g2, barrect.getX() + barrect.getWidth() / 2.0, barrect.getY() + barrect.getHeight(), y);

			} else {
				if (((x < plotObj.getFillBaseValue()) && ((plotObj.getBarDatapointLabelPosition() == 6))) ||
						((x > plotObj.getFillBaseValue()) && (plotObj.getBarDatapointLabelPosition() == 5))) {
					if (chartObjScale.scaleInverted(0)) {
						setXJust(0);
						setYJust(1);
						setTextNudge(4.0, 0.0);
					} else {
						setXJust(2);
						setYJust(1);
						setTextNudge(-4.0, 0.0);
					}
				} else {

					if (chartObjScale.scaleInverted(0)) {
						setXJust(2);
						setYJust(1);
						setTextNudge(-4.0, 0.0);
					} else {
						setXJust(0);
						setYJust(1);
						setTextNudge(4.0, 0.0);
					}
				}

				// A group plot shows y even on horizontal bars, while other plots show x. The
				// anchor is the middle of the right edge in both cases.
				if (ChartSupport.isKindOf(plotObj, "GroupPlot")) {
					drawDatapointValue(g2, barrect.getX() + barrect.getWidth(), barrect.getY() + barrect.getHeight() / 2.0, y);
				} else {
					drawDatapointValue(g2, barrect.getX() + barrect.getWidth(), barrect.getY() + barrect.getHeight() / 2.0, x);
				}
			}

		}

	}

	// Draws the datapoint value next to the bar.



	@Override
	public void draw(Canvas g2) {
		// Nothing is drawn when any error code is found, and the code itself is thrown away.
		if (errorCheck(0) == 0) {
			prePlot(g2);
			drawBarDatapointValue(g2, datapointLocation);
		}
	}


}
