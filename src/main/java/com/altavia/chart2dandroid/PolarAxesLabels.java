package com.altavia.chart2dandroid;

import android.graphics.Canvas;

import java.util.Vector;

/**
 * PolarAxesLabels implements the draw() method so that a series of labels are displayed around the perimiter of the Polar axes.
 * Most of the properties of the labels are controlled using the NumericAxisLabels class. 
 * 
 */


public class PolarAxesLabels extends NumericAxisLabels {

	protected PolarAxes   polarAxes ;
	/*Internal axis object used to calculate label positions*/
	protected LinearAxis   localAxis ;

	/**
	 * Constructs a default polar axes labels object. The axis is defaulted to 
	 * undefined.
	 */

	public PolarAxesLabels() {
		super();
		polarAxes = new PolarAxes();
		localAxis = new LinearAxis();
		initDefaults();
	}

	/**
	 * Constructs a polar axes labels object assigned to the passed in polar axes.
	 * @param baseaxis    - principal linear axis that the labels are associated with
	 */

	public PolarAxesLabels(PolarAxes baseaxis) {
		super();
		polarAxes = new PolarAxes();
		localAxis = new LinearAxis();
		initDefaults();
		// The default PolarAxes built just above is discarded here, and so is the null check
		// inside the if block. Passing null leaves polarAxes null, which errorCheck reports as
		// 150.
		polarAxes = baseaxis;
		if (polarAxes != null) {
			polarAxes.setPolarAxesLabels(this);
			// This resolves to the inherited overload taking the base scale type; the
			// PolarCoordinates overload here is not chosen by this call.
			setChartObjScale(polarAxes.getChartObjScale());
			update();
		}
	}

	private void initDefaults() {
		chartObjType = 404;
		setTextFont(defaultChartFont);

	}

	public int errorCheck(int nerror) {
		if (nerror == 0) {
			if (polarAxes == null)
				nerror = 150;
			if (localAxis == null)
				nerror = 150;
		}
		return (super.errorCheck(nerror));

	} // end errorCheck()

	/**
	 * Method to copy the contents of the polar axes labels
	 * 
	 * @param source  PolarAxesLabels to copy
	 */
	
	public void copy(PolarAxesLabels source) {
		if (source != null) {
			// initDefaults runs before super.copy, so values copied from the source replace these
			// defaults.
			initDefaults();
			super.copy(source);
			// The base axes is shared by reference, and update() then clones its x axis into a
			// fresh localAxis.
			polarAxes = source.polarAxes;
			update();
		}
	}

	public Object clone() {
		PolarAxesLabels result = new PolarAxesLabels();
		result.copy(this);
		return (result);
	}

	public void setChartObjScale(PolarCoordinates transform) {
		super.setChartObjScale(transform);
		polarAxes.setChartObjScale(transform);
		localAxis.setChartObjScale(transform);
	}


	public void update() {

		/*
		 * First set up an internal axis so that the axis labels can be positioned
		 * properly.
		 */


		if (polarAxes.getPolarXAxis() != null) {
			// Labels are placed along a copy of the x sub-axis, so changes made to localAxis never
			// reach the displayed axis.
			localAxis = (LinearAxis)polarAxes.getPolarXAxis().clone();
		}
		if (localAxis != null) {
			// A minimum of 0 starts the radial labels at the centre instead of at -r.
			localAxis.setAxisMin(0.0);
			/*
			 * Use the internal axis to set the labels positions
			 */
			initAxisLabels(localAxis);

			/*
			 * Calculate default label values.
			 */
			calcAutoAxisLabels();

			/*
			 * Reset the internal values tht don't look good
			 */
			setAxisLabelsEnds(4);
			setAxisLabelsDir(0);

		}

	}
	
	/**
	 * Determines the text justification for the outermost labels around a polar axes based 
	 * on the angle around the perimeter.
	 * @param  text   The label object that is used for the text
	 * @param  rangle  The rotation angle around the graph.
	 */
	
	private void setOuterLabelsTextJust(ChartText text, double rangle) {
		// set text justification based on position around grid
		if (rangle >= 0.0 && rangle < 37.5) {
			text.setXJust(0);
			text.setYJust(1);
			text.setTextNudge(4, 0);
		} else if (rangle >= 37.5 && rangle < 67.5) {
			text.setXJust(0);
			text.setYJust(0);
			text.setTextNudge(2, -2);
		} else if (rangle >= 67.5 && rangle < 112.5) {
			text.setXJust(1);
			text.setYJust(0);
			text.setTextNudge(0, -2);
		} else if (rangle >= 112.5 && rangle < 142.5) {
			text.setXJust(2);
			text.setYJust(0);
			text.setTextNudge(-2, -2);
		} else if (rangle >= 142.5 && rangle < 217.5) {
			text.setXJust(2);
			text.setYJust(1);
			text.setTextNudge(-2, 0);

		} else if (rangle >= 217.5 && rangle < 247.5) {
			text.setXJust(2);
			text.setYJust(2);
			text.setTextNudge(-2, 2);
		} else if (rangle >= 247.5 && rangle < 292.5) {
			text.setXJust(1);
			text.setYJust(2);
			text.setTextNudge(0, 2);
		} else if (rangle >= 292.0 && rangle < 322.5) {
			text.setXJust(0);
			text.setYJust(2);
			text.setTextNudge(2, 2);
		} else if (rangle >= 322.5) {
			// default to equal value at zero degrees
			text.setXJust(0);
			text.setYJust(1);
			text.setTextNudge(4, 0);
		}
	}



	/**
	 * Plots the polar axes labels.
	 * 
	 * @param g2	The Canvas object to draw to
	 */
	private void calcPolarAxisLabels(Canvas g2) {

		int ticcntr = 0;
		NumericLabel numobj = new NumericLabel();
		numobj.copy(this);

		ChartPoint2D tempp = new ChartPoint2D();
		ChartPoint2D p1;
		TickMark ticmark;

		// The label positions come from the perimeter ticks built when PolarAxes.draw last ran, so
		// the axes must be drawn before the labels.
		Vector<TickMark> tickarray = polarAxes.getAxisTicksArrayList();
		if (polarAxes != null) {
			int nnumtics = tickarray.size();
			double degrees;


			numobj.setColor(getColor());
			numobj.setChartObjClipping(1);
			numobj.setTextBgMode(getTextBgMode());
			numobj.setTextBgColor(getTextBgColor());
			numobj.setTextRotation(textRotation);

			lastLabelBoundingBox.setFrame(0,0,0,0);
			for (int i = 0; i < nnumtics;i++) {
				ticmark = tickarray.get(i);

				if (ticmark.getTickLabelFlag()) {

					// Each label is anchored at the outer end of its tick.
					p1 = ticmark.getTickStop();

					degrees = ticmark.getTickLocation();

					FormatAxisLabel(numobj, ticmark);

					numobj.setLocation(p1.getX(), p1.getY(), 0);

					// set up text justification so text is positioned correctly
					// with respect to the tic-mark on the outside circle
					setOuterLabelsTextJust(numobj, degrees);

					numobj.preCalcTextBoundingBox(g2);
					ChartRectangle2D boundbox = numobj.getTextBox();
					// With overlap mode 0 every label is drawn. Otherwise a label is skipped only
					// when it overlaps the last label drawn, not any earlier one.
					if (overlapLabelMode == 0 ||
							(boundbox.intersectsWith(lastLabelBoundingBox) == false) ) {
						numobj.draw(g2);
						lastLabelBoundingBox = new ChartRectangle2D(boundbox);
					}

					ticcntr++;
				}


			}

		}
	}

	/**
	 * This method sets the attributes of numeric polar axes labels object such as font, 
	 * number of decimal places and color all at one time.
	 * @param font        The ChartFont object that is used to draw the label text.
	 * @param decimalpos       The integer value representing the number of digits to the right of the decimal point for the label text
	 * @param labcolor       The color of the label text.
	 */
	
	public void setAxisLabels(ChartFont font, int decimalpos, ChartColor labcolor) {
		setTextFont(font);
		axisLabelsDecimalPos = decimalpos;
		chartObjAttributes.setPrimaryColor(labcolor);
	}

	public PolarAxes getBasePolarAxis() {
		return polarAxes;
	}

	public void setBasePolarAxis(PolarAxes axis) {
		polarAxes = axis;
		update();
	}

	/** 
	 * This method returns the axis associated with the axis labels. 
	 * Used to connect the labels to the appropriate axes.
	 */

	public Axis getBaseAxis() {
		return polarAxes; 
	}

	/** This method sets the axis associated with the axis labels. 
	 * Used to connect the labels to the appropriate axes.
	 * @param baseaxis  the axis that labels are assoicated with
	 */
	public void setBaseAxis(Axis baseaxis) {
		polarAxes = (PolarAxes) baseaxis;
		update();
	}

	public void draw(Canvas g2) {
		if (errorCheck(0) != 0)
			return;

		chartObjScale.chartTransform(g2);
		setResizedTextFont();

		/*
		 * Calculate the label position for this axis before drawing it
		 */
		localAxis.setChartObjEnable(getChartObjEnable());
		// The local axis draws the radial labels along the x axis, and super.draw then handles the
		// inherited label drawing before the perimeter labels are added.
		localAxis.draw(g2);

		super.draw(g2);
		// The bounding box is reset after super.draw, so it keeps none of the radial label
		// extents.
		boundingBox.reset();
		calcPolarAxisLabels(g2);

	} // end draw()

}
