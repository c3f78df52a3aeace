package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

/** ElapsedTimeAxis customizes the {@link LinearAxis LinearAxis}
 to draw an elapsed time axis, with values in milliseconds.

 @see ElapsedTimeAxisLabels
 */
public class ElapsedTimeAxis extends LinearAxis {

	public ElapsedTimeAxis() {
		super();
		initDefaults();
	}

	private void initDefaults() {
		// Variables inherited from Axis class
		chartObjType = 104; /* Chart Object Type */
		// Default spacing is 10000 ms, that is 10 seconds between ticks.
		axisTickSpace = 10000.0;
	}

	// Check for user error
	public int errorCheck(int nerror) {
		// A zero tick spacing would make tick generation loop without advancing, so it is reported
		// as error 140 unless an earlier error is already set.
		if ((nerror == 0) && (axisTickSpace == 0.0))
			nerror = 140;

		int newError = super.errorCheck(nerror);

		return newError;
	}

	/**
	 * Assign this ElapsedTimeAxis's value to another ElapsedTimeAxis. 
	 * @param source ElapsedTimeAxis to copy into this ElapsedTimeAxis 
	 */
	public void copy(ElapsedTimeAxis source) {
		if (source == null)
			return;
		super.copy(source);
	}
	
	/** Copy method for Java clone interface.
	 * @return Object Copy of this ElapsedTimeAxis */
	public Object clone() {
		ElapsedTimeAxis result = new ElapsedTimeAxis();
		result.copy(this);
		return result;
	}
	
	/**
	 * Puts axisMin and axisMax in ascending order and widens a zero-width range so tick generation
	 * has a span to walk. Example: min 5000, max 5000 becomes 0 to 5000; min -3, max -3 becomes -3
	 * to 0; both 0 becomes 0 to 60.
	 */
	private void fixAxisValues() {
		// This code is to make numbers work nice where the axis min and max are the same
		// or the min number is greater than the max number.
		// min and max are reversed in the case the min number is greater than
		// the max number.
		double originalmin = axisMin;
		double originalmax = axisMax;
		axisMin = Math.min(originalmin, originalmax);
		axisMax = Math.max(originalmin, originalmax);

		if (axisMin == axisMax) {
			if (axisMin == 0.0)
				axisMax = 60.0;
			else if (axisMin < 0.0)
				axisMax = 0.0;
			else if (axisMin > 0.0)
				axisMin = 0.0;
  	    }

        // if the axismin and axismax values were changed then reset the axis origin
        // too
	    if ((originalmin != axisMin) || (originalmax != axisMax)) {
	    	axisTickOrigin = axisMin;
        }

 	  
	} 

	/**
	 * Constructor for creating an X-axis ElapsedTimeAxis and automatically calculates its range
	 * 
	 * @param transform PhysicalCoordinates object to which this axis is associated.
	 */
    public ElapsedTimeAxis(PhysicalCoordinates transform) {
    	// Axis type 0 selects the X axis of the transform.
    	int axtype = 0;
		initDefaults();
		if (transform != null) {
			initAxis(transform, axtype, (transform.getStart(axtype)),
					(transform.getStop(axtype)));
			calcAutoAxis();
		}
	}
	/**
	 * Constructor for creating an ElapsedTimeAxis and automatically calculates its range
	 * 
	 * @param transform PhysicalCoordinates object to which this axis is associated.
	 * @param axtype Axis type.
	 */
    public ElapsedTimeAxis(PhysicalCoordinates transform, int axtype) {
		initDefaults();
		if (transform != null) {
			initAxis(transform, axtype, (transform.getStart(axtype)),
					(transform.getStop(axtype)));
			calcAutoAxis();
		}
	}

	/**
	 * Constructor for creating an ElapsedTimeAxis with the axis minimum and maximum values set and 
	 * the axis tick spacing automatically calculated
	 * 
	 * @param transform PhysicalCoordinates object to which this axis is associated.
	 * @param axtype Axis type.
	 * @param minval the axis minimum in milliseconds
	 * @param maxval the axis maximum in milliseconds
	 */
	public ElapsedTimeAxis(PhysicalCoordinates transform, int axtype,
			double minval, double maxval) {
		initDefaults();
		if (transform != null) {
			initAxis(transform, axtype, minval, maxval);
			// The explicit limits go through LinearAutoScale first, then calcElapsedTimeAutoAxis
			// recomputes them from the coordinate scale, so the final range follows chartObjScale.
			calcAutoAxis(minval, maxval);
		}
	}
	
	/**
	 * Constructor for creating an ElapsedTimeAxis with the axis minimum and maximum values set and 
	 * the axis tick spacing automatically calculated
	 * 
	 * @param transform PhysicalCoordinates object to which this axis is associated.
	 * @param axtype Axis orientation.
	 * @param minval the axis minimum
	 * @param maxval the axis maximum
	 */
	public ElapsedTimeAxis(PhysicalCoordinates transform, int axtype,
			ChartTimeSpan minval, ChartTimeSpan maxval) {
		initDefaults();
		if (transform != null) {
			initAxis(transform, axtype, minval, maxval);
			calcAutoAxis(minval, maxval);
		}
	}

	/**
	 * Method for initializing an ElapsedTimeAxis to a specific range.
	 * 
	 * @param transform PhysicalCoordinates object to which this axis is associated.
	 * @param axtype Axis type.
	 * @param minval the axis minimum
	 * @param maxval the axis maximum
	 */
	public void initAxis(PhysicalCoordinates transform, int axtype,
			ChartTimeSpan minval, 
			ChartTimeSpan maxval) {
		setChartObjScale(transform);
		axisType = axtype;
		// Limits are stored in milliseconds and ordered, so passing max before min still gives
		// axisMin <= axisMax.
		axisMin = Math.min(minval.getTotalMilliseconds(), maxval.getTotalMilliseconds());
		axisMax = Math.max(minval.getTotalMilliseconds(), maxval.getTotalMilliseconds());
		axisTickOrigin = axisMin;
	}
	/**
	 * Method for automatically calculating the axis range.
	 */
	public void calcAutoAxis() {
		// Without a coordinate scale nothing can be computed, so the axis keeps its current
		// values.
		if (chartObjScale == null)
			return;
		ElapsedTimeAutoScale autoscale = new ElapsedTimeAutoScale(
				chartObjScale, axisType, 0);
		initAxis(chartObjScale, axisType, autoscale.getFinalMin(),
				autoscale.getFinalMax());
		// An X axis (type 0) is placed at the Y start of the scale; any other type at the X start.
		if (axisType == 0)
			setAxisIntercept(chartObjScale.getStartY());
		else
			setAxisIntercept(chartObjScale.getStartX());
		setAxisTicks(autoscale.getLabelsOrigin(), autoscale.getTickInterval(),
				autoscale.getAxisMinorTicksPerMajor());
		if (axisLabels != null) {
			// Elapsed time labels get their own range and format pass; any other label type only
			// gets a decimal position.
			if (ChartSupport.isKindOf(axisLabels, "ElapsedTimeAxisLabels")) {
				calcElapsedTimeAutoAxis();
			} else {
				axisLabels.setAxisLabelsDecimalPos(calcAxisLabelsDecimalPos());
			}
		}
	}

	public void calcAutoAxis(double rmin, double rmax) {
		if (chartObjScale == null)
			return;

		LinearAutoScale autoscale = new LinearAutoScale(rmin, rmax, axisType,
				0);
		initAxis(chartObjScale, axisType, autoscale.getFinalMin(),
				autoscale.getFinalMax());
		if (axisType == 0)
			setAxisIntercept(chartObjScale.getStartY());
		else
			setAxisIntercept(chartObjScale.getStartX());
		setAxisTicks(autoscale.getLabelsOrigin(), autoscale.getTickInterval(),
				autoscale.getAxisMinorTicksPerMajor());
		calcElapsedTimeAutoAxis();
	}
	
	public void calcAutoAxis(ChartTimeSpan tsrmin, ChartTimeSpan tsrmax) {
		if (chartObjScale == null)
			return;
		
		double rmin = tsrmin.getTotalMilliseconds();
		double rmax = tsrmax.getTotalMilliseconds();
		
		LinearAutoScale autoscale = new LinearAutoScale(rmin, rmax, axisType,
				0);
		initAxis(chartObjScale, axisType, autoscale.getFinalMin(),
				autoscale.getFinalMax());
		if (axisType == 0)
			setAxisIntercept(chartObjScale.getStartY());
		else
			setAxisIntercept(chartObjScale.getStartX());
		setAxisTicks(autoscale.getLabelsOrigin(), autoscale.getTickInterval(),
				autoscale.getAxisMinorTicksPerMajor());
		calcElapsedTimeAutoAxis();
	}

	public void calcElapsedTimeAutoAxis() {
		if (chartObjScale == null)
			return;
		ElapsedTimeAutoScale autoscale = new ElapsedTimeAutoScale(
				chartObjScale, axisType, 0);
		initAxis(chartObjScale, axisType, autoscale.getFinalMin(),
				autoscale.getFinalMax());
		if (axisType == 0)
			setAxisIntercept(chartObjScale.getStartY()); // sets axis position
		else
			setAxisIntercept(chartObjScale.getStartX()); // sets axis position
		setAxisTicks(autoscale.getLabelsOrigin(), autoscale.getTickInterval(),
				autoscale.getAxisMinorTicksPerMajor());
		if (axisLabels != null) {
			axisLabels.calcAutoAxisLabels();
		}
	}

	public void setXAxisTicks(double tickorigin, double tickspace,
			int ntickspermajor) {
		axisTickOrigin = tickorigin;
		axisTickSpace = tickspace;
		axisMinorTicksPerMajor = ntickspermajor;
		updateFlag = true;
	}

	public void setXAxisTicks(double tickorigin, double tickspace,
			int nminortickspermajor, double minorticklength,
			double majorticklength, int tickdir) {
		axisTickOrigin = tickorigin;
		axisTickSpace = tickspace;
		axisMinorTicksPerMajor = nminortickspermajor;
		axisMinorTickLength = minorticklength;
		axisMajorTickLength = majorticklength;
		axisTickDir = tickdir;
		updateFlag = true;
	}
	
	// Decimal position derived from the major tick spacing
	public int calcAxisLabelsDecimalPos() {
		double tickspace = getAxisMinorTicksPerMajor() * getAxisTickSpace();
		return -(int) (Math.floor(ChartSupport.log10Ex(tickspace)));
	}

	public void drawXLinearAxis(Path path) {
		chartObjScale.setCurrentAttributes(chartObjAttributes);
		defineLinearAxisTicks();
		drawAxis(path);
	}

	public void defineXLinearAxisTicks() {
		ChartPoint2D pstart, pstop;
		double roundingerror;

		pstart = new ChartPoint2D(); /* Tick Mark start locations in Phys. Coord */
		pstop = new ChartPoint2D(); /* Tick Mark stop locations in Phys. Coord */

		// Tolerance of one thousandth of the spacing lets a tick at the exact axis end survive
		// floating-point drift.
		roundingerror = axisTickSpace / 1000.0;

		resetAxisTicks();
		// Calculate locations for all ticks between start to stop
		if ((axisTickOrigin + axisTickSpace) == axisTickOrigin)
			return;

		// Pass 0 walks upward from the origin, pass 1 walks downward starting one spacing below
		// it.
		for (int i = 0; i < 2; i += 1) {
			double p1 = axisTickOrigin;

			// move start location for ticks in range of scale start and stop
			if (axisTickOrigin < (axisMin))
				p1 = axisMin;
			if (axisTickOrigin > (axisMax))
				p1 = axisMax;

			int cntr = 0;

			if (i == 1) {
				p1 = p1 - axisTickSpace;
				// Counter starts at 1 on the downward pass so the major/minor pattern stays
				// aligned with the upward pass.
				cntr++;
			}

			while ((p1 <= (axisMax + roundingerror))
					&& (p1 >= (axisMin - roundingerror))) {
				int ncurtic;

				// Draw minor axis tic mark
				if (cntr % axisMinorTicksPerMajor != 0) {
					ncurtic = 1;
				}
				// Draw major axis tic mark
				else {
					ncurtic = 0;
				}

				// Stagger level cycles through numTickStagger by major tick count, so
				// numTickStagger must be at least 1.
				int nstaggerlevel = majorTickCntr % numTickStagger;

				calcCartesianTickPoint(p1, ncurtic, pstart, pstop, nstaggerlevel);

				addAxisTick(pstart, pstop, p1, ncurtic);

				// Increment to next axis tic mark location and counters
				if (i == 0)
					p1 = p1 + axisTickSpace;
				else
					p1 = p1 - axisTickSpace;

				cntr++;

				// Increment number of major ticks generated
				if (ncurtic == 0) {
                    majorTickCntr++;
                }
			}
		}
	}
	public void draw(Canvas g2) {
		// Range normalisation runs before errorCheck and drawing, so a reversed or empty range is
		// repaired instead of rejected.
		fixAxisValues();
		
		if (errorCheck(0) == 0) {
			prePlot(g2);

			drawLinearAxis(thePath);

			if (getChartObjEnable() == 1 ) {
				g2.drawPath(thePath, chartObjAttributes.getStrokePaint());
			}
			// The path is dropped after each draw; prePlot is expected to supply a fresh one on
			// the next call.
			thePath = null;
		}
	}

	public boolean checkIntersection(ChartPoint2D testpoint,
			NearestPointData np) {
		return defaultcheckIntersection(testpoint, np);
	}

	// getCompatibleAxisLabels
	/**
	 *	getCompatibleAxisLabels() method
	 *
	 *	Some Axis classes require specific axis label classes to be used.  This
	 *  routine returns the compatible axis label objects for the axis class.
	 */
	public AxisLabels getCompatibleAxisLabels() {
		return new ElapsedTimeAxisLabels(this);
	}

	/**
	 * Sets the tick mark spacing on a X axis in the given elapsed time units (milliseconds)
	 * @param tickspace Tick Mark spacing separating major tick marks
	 */
	public void setXAxisTickSpace(double tickspace) {
	  axisTickSpace = tickspace;
	  updateFlag = true;
	}
	/**
	 * Returns tick mark spacing on a X axis
	 * @return axis tick spacing
	 */
	public double getXAxisTickSpace() {
		return axisTickSpace;
	}

	/**
	 * setAxisXTickSpace sets the tick mark spacing on a X axis in the given elapsed time units (milliseconds)
	 * @param value tick spacing interval in given elapsed time units
	 */
	public void setAxisXTickSpace(double value) {
		axisTickSpace = value;
	}
	/**
	 * Returns tick mark spacing on a X axis
	 * @return axis tick spacing
	 */
	public double getAxisXTickSpace() {
		return axisTickSpace;
	}

}
