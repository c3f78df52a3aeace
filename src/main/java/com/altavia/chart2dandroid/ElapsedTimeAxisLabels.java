package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

import java.util.Vector;

public class ElapsedTimeAxisLabels extends AxisLabels {
	
	protected int axisLabelsDecimalPos = 0; // axis labels decimal position
	protected int axisLabelsDayFormat = 4;
	
	private void initDefaults() {
		// Variables inherited from ChartObj class
		chartObjType = 401; // Chart Object
		axisLabelsFormat = 5;							// Axis Label Format
	}
	
	public ElapsedTimeAxisLabels() {
		super();
		initDefaults();
	}
	
	/**
	 * initAxisLabels registers this object with the axis before labels are computed, so the axis
	 * can find its labels.
	 */
	public ElapsedTimeAxisLabels(Axis baseaxis) {
		super();
		initAxisLabels(baseaxis);
		calcAutoAxisLabels();
	}
	// Check for errors input parameters
	// Note: newerror from lower level chart objects becomes input nerror
	// for upper level object
	public int errorCheck(int nerror) {
		int newerror = super.errorCheck(nerror);
		return newerror;
	}
	

	public void initAxisLabels(Axis baseaxis) {
		initDefaults();
		
		baseAxis = baseaxis;

		if (baseAxis != null) {
			setChartObjScale(baseAxis.getChartObjScale());
			baseAxis.setAxisLabels(this);
		}
	}

	/**
	 * Assign this ElapsedTimeAxisLabels's value to another ElapsedTimeAxisLabels. 
	 * @param source ElapsedTimeAxisLabels to copy into this ElapsedTimeAxisLabels 
	 */
	public void copy(ElapsedTimeAxisLabels source) {
		if (source == null)
			return;

		// Defaults are reset before the base copy, then the elapsed-time fields are overwritten
		// from the source.
		initDefaults();
		
		super.copy(source);
		axisLabelsDecimalPos = source.axisLabelsDecimalPos;
		axisLabelsFormat = source.axisLabelsFormat;
		axisLabelsDayFormat = source.axisLabelsDayFormat;
	}

	/** Copy method for Java clone interface.
	 * @return Object Copy of this ElapsedTimeAxisLabels */
	public Object clone() {
		ElapsedTimeAxisLabels result = new ElapsedTimeAxisLabels();
		result.copy(this);
		return result;
	}

	/**
	 * Method for updating an ElapsedTimeAxisLabels to new label position.
	 * 
	 * @param font font object
	 *@param rotation orientation of labels in degrees (0 is a horizontal label).
	 *@param labdir direction labels are oriented with respect to axis.
	 *@param decimalpos number of digits past the decimal point
	 *@param timeformat elapsed time format
	 *@param labelends specification for which ends of the axis labels are displayed.
	 *@param labcolor label color
	 */
	public void setAxisLabels(ChartFont font, double rotation, int labdir,
			int decimalpos, int timeformat, int labelends,
			ChartColor labcolor) {
		setTextFont(font);
		textRotation = rotation;
		axisLabelsDecimalPos = decimalpos;
		axisLabelsFormat = timeformat;
		axisLabelsDir = labdir;
		axisLabelsEnds = labelends;
		chartObjAttributes.setPrimaryColor(labcolor);
	}

	/**
	 * Method for setting auto axis label properties according to the last call
	 * to calcAutoAxis().
	 */
	public void calcAutoAxisLabels() {
		if (baseAxis == null)
			return;

		// Compute the number if digits to the right of the decimal position
		axisLabelsDecimalPos = baseAxis.calcAxisLabelsDecimalPos();

		if (baseAxis != null) {

			// The range is converted from milliseconds to seconds. Example: 90000 ms gives 90 s,
			// which falls in the over-65 s branch.
			double rrange = (baseAxis.getAxisMax() - baseAxis.getAxisMin()) / 1000.0;
			
			// Ranges over 21 days use format 0 and ranges over 13 hours use format 6; every other
			// band above 6 seconds uses format 5.
			if (rrange > (21.0 * 24.0 * 60.0 * 60.0)) {  // Days
				axisLabelsFormat = 0;
			}
			else if (rrange > (13.0 * 60.0 * 60.0)) {   // Hours
				axisLabelsFormat = 6;
			}
			else if (rrange > (5.0 * 60.0 * 60.0)) {   // Hours
				axisLabelsFormat = 5;
			}
			else if (rrange > (65.0 * 60.0)) {  // Minutes
				axisLabelsFormat = 5;
			}
			else if (rrange > (17.0 * 60.0)) {  // Minutes
				axisLabelsFormat = 5;
			}
			else if (rrange > (6.0 * 60.0)) {  // Minutes
				axisLabelsFormat = 5;
			}
			else if (rrange > (65.0)) {  // seconds
				axisLabelsFormat = 5;
			}
			else if (rrange > (17.0)) {  // seconds
				axisLabelsFormat = 5;
			}
			else if (rrange > (6.0)) {   // seconds
				axisLabelsFormat = 5;
			}
			else {
				// At 6 seconds or less only the day format changes; axisLabelsFormat keeps its
				// previous value.
				axisLabelsDayFormat = 7;
			}	
			
			// Labels face the same direction as the axis ticks.
			axisLabelsDir = baseAxis.getAxisTickDir();
			
		}

	}

	public void setAxisLabelsDecimalPos(int decimalpos) {
		axisLabelsDecimalPos = decimalpos;
	}

	/**
	 * getAxisLabelsDecimalPos Used to query an ElapsedTimeAxisLabels object if required.
	 * 
	 * @return  an integer value indicating the number of digits too the right of the decimal point 
	 */
	public int getAxisLabelsDecimalPos() {
		return axisLabelsDecimalPos;
	}

	/**
	 * getCompatibleLabel() method
	 * 
	 * Some AxisLabels classes require specific label classes to be used.  This
	 * routine returns the compatible label object for the given axis labels
	 * object.
	 */
	public ChartLabel getCompatibleLabel() {
		return new ElapsedTimeLabel();
	}

	/**
	 * Method for formatting the axis labels.
	 * 
	 * @param textobj text label object to use for formatting the axis label
	 * @param ticmark current tick mark on the axis
	 */
	public void formatAxisLabel(ElapsedTimeLabel textobj, TickMark ticmark) {

		double p1 = ticmark.getTickLocation();

		int decs = axisLabelsDecimalPos;

		textobj.setTimeFormat(axisLabelsFormat);
		textobj.dayFormat = axisLabelsDayFormat;

		textobj.setTimeNumericValue(p1);
		textobj.setDecimalPos(decs);

	}

	/* Generate axis labels. */
	private void calcAxisLabels(Canvas g2) {
		ElapsedTimeLabel textobj; // ElapsedTimeLabel Object
		int nnumtics; // number of tic mark on axis
		int nmajornthtick;
		int ticcntr = 0;

		if (baseAxis == null)
			return;

		// Create a labels text object
		textobj = new ElapsedTimeLabel();
		// One label object is reused for every tick; formatAxisLabel resets its value and format
		// before each output.
		textobj.copy(this); // copy over all local variables used by label

		nmajornthtick = baseAxis.getAxisMajorNthTick();
		Vector<TickMark> tickarray = baseAxis.getAxisTicksArrayList();
		nnumtics = tickarray.size();
		
		// The last label box is cleared so overlap checks start fresh on each draw.
		lastLabelBoundingBox.setFrame(0, 0, 0, 0);

		textobj.setChartObjClipping(1);

		// output a label for every nth labeled tick mark
		for (int i = 0; i < nnumtics; i += 1) {
			TickMark ticmark = tickarray.get(i);

			// Only ticks flagged for labels advance the counter, so the nth-tick spacing counts
			// labelled ticks only. nmajornthtick must not be 0.
			if (ticmark.getTickLabelFlag() != false) {
				if ((ticcntr % nmajornthtick) == 0) {

					formatAxisLabel(textobj, ticmark);

					outAxisLabel(g2, textobj, ticmark);
					
					ChartRectangle2D bb = textobj.getBoundingBox();
				
					// Each label's box is added to the combined bounding box, which draw resets
					// first.
					boundingBox.addRect(bb.getRectF(), Path.Direction.CW);

				}

				ticcntr++;
			}
		}

	}

	/**
	 * Method for retrieving the elapsed time format.
	 * 
	 * @param tickmark current tick mark on the axis
	 * @return elapsed time format from one of the pre-defined integer format options.
	 */
	public int getAxisLabelsFormat(TickMark tickmark) {
		return axisLabelsFormat;
	}
	
	/**
	 * Method for drawing an ElapsedTimeAxisLabels object.
	 * 
	 * @param g2 graphics object to use for performing the draw
	 */
	public void draw(Canvas g2) {
		if (errorCheck(0) == 0) {
			boundingBox.reset();

			calcAxisLabels(g2);
		}
	}

	public void setAxisLabelsDayFormat(int value) {
		axisLabelsDayFormat = value;
	}

	public int getAxisLabelsDayFormat( ) {
		return axisLabelsDayFormat;
	}

}
