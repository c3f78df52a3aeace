package com.altavia.chart2dandroid;

/**
 * ElapsedTimeCoordinates implements CartesianCoordinates which by default uses an ElapsedTimeScale object for the 
 * representation of the X axis. Elapsed time values are in milliseconds.
 */

public class ElapsedTimeCoordinates extends CartesianCoordinates {

	private void initDefaults() {
		// The default has X scale type 4 (not 0 or 1), which gives an ElapsedTimeScale on X and a
		// linear Y.
		setElapsedTimeScaleTransforms(4,
				0);
		chartObjType = 1188;

	}

	public int errorCheck(int nerror) {
		nerror = super.errorCheck(nerror);
		return nerror;
	}

	/**
	 * Assign this ElapsedTimeCoordinates's value to another
	 * ElapsedTimeCoordinates.
	 * 
	 * @param source
	 *            the source ElapsedTimeCoordinates object
	 */
	public void copy(ElapsedTimeCoordinates source) {

		if (source == null)
			return;

		super.copy(source);

		// The scales are cloned so the copy does not share scale objects with the source.
		xScale = (ChartScale) source.xScale.clone();
		yScale = (ChartScale) source.yScale.clone();
	}

	public void copy(Object source) {
		if (source == null)
			return;
		// Throws ClassCastException if source is not an ElapsedTimeCoordinates.
		copy((ElapsedTimeCoordinates) source);
	}

	/**
	 * Clone method for Java clone interface.
	 * 
	 * @return Object the new copy of this ElapsedTimeCoordinates
	 */
	public Object clone() {
		ElapsedTimeCoordinates result = new ElapsedTimeCoordinates();
		result.copy(this);
		return result;
	}

	public ElapsedTimeCoordinates() {
		super();
		initDefaults();
	}

	/**
	 * These constructors skip initDefaults, so chartObjType is left as set by the superclass.
	 */
	public ElapsedTimeCoordinates(int xscale, int yscale) {
		setElapsedTimeScaleTransforms(xscale, yscale);
	}

	public ElapsedTimeCoordinates(double rX1, double rY1, double rX2, double rY2) {
		setCoordinateBounds(rX1, rY1, rX2, rY2);
	}

	public ElapsedTimeCoordinates(ChartTimeSpan rX1, double rY1, ChartTimeSpan rX2, double rY2) {
		// Time spans are converted to milliseconds, the unit the elapsed time scale stores.
		setCoordinateBounds(rX1.getTotalMilliseconds(), rY1, rX2.getTotalMilliseconds(), rY2);
	}
	
	public ElapsedTimeCoordinates(double rX1, ChartTimeSpan rY1, double rX2, ChartTimeSpan rY2) {
		setCoordinateBounds(rX1, rY1.getTotalMilliseconds(), rX2, rY2.getTotalMilliseconds());
	}
	

	/**
	 * Type 1 selects a log scale starting at 1 to 100, 0 a linear scale from 0 to 100; any other
	 * value selects an elapsed time scale.
	 */
	public void setElapsedTimeXScaleTransform(int xscale) {
		// Set the transforms for each axis.
		if (xscale == 1)
			xScale = new LogScale(1.0, 100.0);
		else if (xscale == 0)
			xScale = new LinearScale(0.0, 100.0);
		else {
			xScale = new ElapsedTimeScale();
		}

		setXScale(xScale);
	}

	public void setElapsedTimeYScaleTransform(int yscale) {
		// Set the transforms for each axis.
		if (yscale == 1)
			yScale = new LogScale(1.0, 100.0);
		else if (yscale == 0)
			yScale = new LinearScale(0.0, 100.0);
		else {
			yScale = new ElapsedTimeScale();
		}

		setYScale(yScale);
	}

	public void setElapsedTimeScaleTransforms(int xscale, int yscale) {
		setElapsedTimeXScaleTransform(xscale);
		setElapsedTimeYScaleTransform(yscale);
	}
	

	public Axis getCompatibleAxis(int axis) {
		Axis result;

		if (axis == 0)
			result = xScale.getCompatibleAxis();
		else
			result = yScale.getCompatibleAxis();

		// The axis is tied to these coordinates and given the requested orientation before it is
		// returned.
		result.setChartObjScale(this);
		result.setAxisType(axis);

		return result;
	}

	public void autoScale(int nroundmodeX, int nroundmodeY) {
		// Each axis gets the autoscaler matching its own scale type, so elapsed time and numeric
		// axes round differently.
		AutoScale autoscalex = xScale.getCompatibleAutoScale();
		AutoScale autoscaley = yScale.getCompatibleAutoScale();
		autoscalex.setChartAutoScale(this, 0, nroundmodeX);
		autoscalex.calcChartAutoScaleTransform();
		autoscaley.setChartAutoScale(this, 1, nroundmodeY);
		autoscaley.calcChartAutoScaleTransform();
		setPhysScale(autoscalex.getFinalMin(), autoscaley.getFinalMin(),
				autoscalex.getFinalMax(), autoscaley.getFinalMax());
	}

	/**
	 * Sets the physical coordinate bounds from the values of a dataset.
	 * 
	 * @param dataset source dataset
	 * @param nroundmodeX round mode for the x axis.  
	 * @param nroundmodeY round mode for the y axis.
	 */
	public void autoScale(ChartDataset dataset, int nroundmodeX, int nroundmodeY) {
		calcAutoScale(dataset, nroundmodeX, nroundmodeY);
	}

	/**
	 * Sets the physical coordinate bounds from the values of a dataset,
	 * using the default round mode.
	 * 
	 * @param dataset source dataset
	 */
	public void autoScale(ChartDataset dataset) {
		// Round mode 2 is used for both axes when none is given.
		calcAutoScale(dataset, 2, 2);
	}
	
	/**
	 * Sets the physical coordinate bounds from the values of several datasets.
	 * 
	 * @param datasets source datasets
	 * @param nroundmodeX round mode for the x axis.  
	 * @param nroundmodeY round mode for the y axis.
	 */
	public void autoScale(ChartDataset[] datasets, int nroundmodeX, int nroundmodeY) {
		calcAutoScale(datasets, nroundmodeX, nroundmodeY);
	}

	
	/**
	 * Sets the physical coordinate bounds from the values of several datasets,
	 * using the default round mode.
	 * 
	 * @param datasets source datasets
	 */
	public void autoScale(ChartDataset[] datasets) {
		calcAutoScale(datasets, 2, 2);
	}
	
	private void calcAutoScale(ChartDataset dataset, int nroundmodeX, int nroundmodeY) {
		AutoScale autoscalex = xScale.getCompatibleAutoScale();
		AutoScale autoscaley = yScale.getCompatibleAutoScale();
		autoscalex.setChartAutoScale(dataset, 0, nroundmodeX);
		autoscalex.calcChartAutoScaleDataset();
		autoscaley.setChartAutoScale(dataset, 1, nroundmodeY);
		autoscaley.calcChartAutoScaleDataset();
		setPhysScale(autoscalex.getFinalMin(), autoscaley.getFinalMin(),
				autoscalex.getFinalMax(), autoscaley.getFinalMax());
	}

	private void calcAutoScale(ChartDataset[] datasets, int nroundmodeX, int nroundmodeY) {
		AutoScale autoscalex = xScale.getCompatibleAutoScale();
		AutoScale autoscaley = yScale.getCompatibleAutoScale();
		autoscalex.setChartAutoScale(datasets, 0, nroundmodeX);
		autoscalex.calcChartAutoScaleDatasets();
		autoscaley.setChartAutoScale(datasets, 1, nroundmodeY);
		autoscaley.calcChartAutoScaleDatasets();
		setPhysScale(autoscalex.getFinalMin(), autoscaley.getFinalMin(),
				autoscalex.getFinalMax(), autoscaley.getFinalMax());
	}

	
	
	public boolean checkValidPoint(double x, double y) {
		boolean result;
		// Checking a point only validates the values themselves; it does not check that they lie
		// within the scale bounds.
		result = ChartSupport.bGoodValue(x, y);
		return result;
	}

	public void setElapsedTimeScaleStart(int axis, ChartTimeSpan start) {
		if (axis == 0)
			setScaleStartX(start.getTotalMilliseconds());
		else
			setScaleStartY(start.getTotalMilliseconds());
	}

	public void setElapsedTimeScaleStop(int axis, ChartTimeSpan stop) {
		if (axis == 0)
			setScaleStopX(stop.getTotalMilliseconds());
		else
			setScaleStopY(stop.getTotalMilliseconds());
	}

	/**
	 * getElapsedTimeScaleStart is used to get the physical location of the ElapsedTimeCoordinate
	 * start points.
	 * 
	 * @param axis Axis type.
	 * @return elapsed time coordinate start value as a ChartTimeSpan
	 */
	public ChartTimeSpan getElapsedTimeScaleStart(int axis) {
		// Returns null for an axis that is not elapsed time, so the next line then throws
		// NullPointerException.
		ElapsedTimeScale timescale = getElapsedTimeScale(axis);

		ChartTimeSpan result = ChartTimeSpan.fromMilliseconds(timescale
				.getScaleStart());

		return result;
	}

	public ChartTimeSpan getElapsedTimeScaleStop(int axis) {
		ElapsedTimeScale timescale = getElapsedTimeScale(axis);

		ChartTimeSpan result = ChartTimeSpan.fromMilliseconds(timescale
				.getScaleStop());

		return result;
	}

	public ElapsedTimeScale getElapsedTimeScale(int axis) {
		// Stays null when the requested axis uses a log or linear scale.
		ElapsedTimeScale result = null;

		if (axis == 0) {
			if (ChartSupport.isKindOf(getXScale(),"ElapsedTimeScale"))
				result = (ElapsedTimeScale) getXScale();
		} else {
			if (ChartSupport.isKindOf(getYScale(), "ElapsedTimeScale"))
				result = (ElapsedTimeScale) getYScale();
		}

		return result;
	}

}
