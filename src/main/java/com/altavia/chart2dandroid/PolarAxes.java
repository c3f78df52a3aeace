package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * PolarAxes displays a polar coordinates axes that consists of a chart transform object and
 * separate x and y coordinate axes that are centered in the physical coordinates
 * of the transform.
 * 
 */

public class PolarAxes extends LinearAxis {
	// axes variables
	protected LinearAxis polarXAxis;
	protected LinearAxis polarYAxis;
	protected PolarAxesLabels polarAxesLabels; // axes labels object

	/**
	 * Constructs a default polar axes object. The polar coordinates are
	 * undefined.
	 */

	public PolarAxes() {
		// The sub-axes must exist before initPolarAxesDefaults and any later scale change, since
		// setChartObjScale only forwards to axes that are non-null.
		super();
		polarXAxis = new LinearAxis();
		polarYAxis = new LinearAxis();
		polarAxesLabels = null; // axes labels object
		initPolarAxesDefaults();
	}

	/**
	 * Constructs a polar axes object connected to the PolarCoordinates transform
	 * 
	 * @param transform    - polar transform that the axes is associated with
	 */

	public PolarAxes(PolarCoordinates transform) {
		super();
		polarXAxis = new LinearAxis();
		polarYAxis = new LinearAxis();
		polarAxesLabels = null; // axes labels object
		initPolarAxesDefaults();
		// The transform must be attached before update(), which reads chartObjScale to rebuild
		// both sub-axes from the scale's first-axis start and stop.
		setChartObjScale(transform);
		update();
	}

	public int errorCheck(int nerror) {

		if (nerror == 0) {
			// Code 100 marks a missing sub-axis; the sub-axis checks run only while no error has
			// been found, so the first error code is the one kept.
			if ((polarXAxis == null) || (polarYAxis == null))
				nerror = 100;

			if (nerror == 0)
				nerror = polarXAxis.errorCheck(nerror);
			if (nerror == 0)
				nerror = polarYAxis.errorCheck(nerror);

		}

		// The base check always runs, even when an error is already set, so it receives and can
		// keep the earlier code.
		return (super.errorCheck(nerror));

	} // end errorCheck()

	/**
	 * Method to copy the contents of the a polar axes
	 * 
	 * @param source  polaraxes to copy
	 */

	public void copy(PolarAxes source) {
		if (source != null) {
			super.copy(source);

			// The sub-axes are cloned so the copy can be retuned without changing the source,
			// while the labels object is shared by reference between both.
			polarXAxis = (LinearAxis) source.polarXAxis.clone();
			polarYAxis = (LinearAxis) source.polarYAxis.clone();
			polarAxesLabels = source.polarAxesLabels; // axes labels object
		}
	}

	public Object clone() {
		PolarAxes result = new PolarAxes();
		result.copy(this);
		return (result);
	}

	/**
	 * Calculates default vaules for the polar axes based on the scaling object for
	 * the polar axes
	 */

	public void calcAutoAxis() {

		// Auto-axis here means rebuilding both sub-axes from the current transform, so it needs a
		// scale to be set.
		update();

	}

	public void setChartObjScale(PolarCoordinates transform) {
		// set the transform
		super.setChartObjScale(transform);

		// The guards matter during construction or after a setter has cleared a sub-axis, when
		// forwarding would otherwise throw.
		if (polarXAxis != null)
			polarXAxis.setChartObjScale(chartObjScale);
		if (polarYAxis != null)
			polarYAxis.setChartObjScale(chartObjScale);

	}

	public void initPolarAxesDefaults() {

		chartObjType = 126;
		// For the perimeter these base-axis fields are reused as angles: 15 degrees gives 24 ticks
		// per full circle, and 1 tick per major makes every tick a major tick.
		axisTickSpace = 15; // degrees between ticks around the perimeter
		axisMinorTicksPerMajor = 1; // number of ticks per major tick around the perimeter

	}

	private void update() {
		// rebuild the x and y axes with their intercepts at the origin
		initAxis(chartObjScale, 0, chartObjScale.getStart(0), chartObjScale.getStop(0));
		// New axes replace the old ones, so tick settings applied earlier to polarXAxis or
		// polarYAxis are lost on every update().
		polarXAxis = new LinearAxis(chartObjScale, 0);
		polarXAxis.calcAutoAxis();
		// Intercept 0.0 places each axis through the centre, because the scale runs symmetrically
		// from -r to r.
		polarXAxis.setAxisIntercept(0.0);
		polarXAxis.setAxisTickDir(1);

		polarYAxis = new LinearAxis(chartObjScale, 1);
		polarYAxis.calcAutoAxis();
		polarYAxis.setAxisIntercept(0.0);
		polarYAxis.setAxisTickDir(1);

	}

	public void setChartObjAttributes(ChartAttribute attr) {

		super.setChartObjAttributes(attr);
		polarXAxis.setChartObjAttributes(attr);
		polarYAxis.setChartObjAttributes(attr);

	}

	/**
	 * This method sets the axes tick intervals and sub intervals on all of the
	 * generated polar axes.
	 * 
	 * @param axestickspace          The double value representing the spacing along
	 *                               the x and y axes for each major tick.
	 * @param axesntickspermajor     The integer value representing the number of
	 *                               minor ticks per major tick on the x and y axes.
	 * @param angletickspace         The double value representing the angular spacing
	 *                               in degrees between ticks around the perimeter.
	 * @param anglentickspermajor    The integer value representing the number of
	 *                               ticks per major tick around the perimeter.
	 */

	public void setPolarAxesTicks(double axestickspace, int axesntickspermajor, double angletickspace,
			int anglentickspermajor) {

		setAxisTicks(0.0, angletickspace, anglentickspermajor);
		polarXAxis.setAxisTicks(0.0, axestickspace, axesntickspermajor);
		polarYAxis.setAxisTicks(0.0, axestickspace, axesntickspermajor);

	}

	/**
	 * This method sets the axes tick intervals and sub intervals on all of the
	 * generated polar axes.
	 * 
	 * @param axestickspace          The double value representing the spacing along
	 *                               the x and y axes for each major tick.
	 * @param axesntickspermajor     The integer value representing the number of
	 *                               minor ticks per major tick on the x and y axes.
	 * @param angletickspace         The double value representing the angular spacing
	 *                               in degrees between ticks around the perimeter.
	 * @param anglentickspermajor    The integer value representing the number of
	 *                               ticks per major tick around the perimeter.
	 * @param minorticklength   The device value to set the minor tick length
	 * @param majorticklength   The device value to set the major tick length
	 * @param tickdir   The tick direction
	 */

	public void setPolarAxesTicks(double axestickspace, int axesntickspermajor, double angletickspace,
			int anglentickspermajor, double minorticklength, double majorticklength, int tickdir) {

		// The four-argument call runs first, then the same spacing is applied again with explicit
		// tick lengths and direction, so the lengths given here are the ones left in force.
		setPolarAxesTicks(axestickspace, axesntickspermajor, angletickspace, anglentickspermajor);

		setAxisTicks(0.0, angletickspace, anglentickspermajor, minorticklength, majorticklength, tickdir);
		polarXAxis.setAxisTicks(0.0, axestickspace, axesntickspermajor, minorticklength, majorticklength, tickdir);
		polarYAxis.setAxisTicks(0.0, axestickspace, axesntickspermajor, minorticklength, majorticklength, tickdir);
	}

	/**
	 * Draws the outer perimeter of the polar axes.
	 * 
	 * @param path The Path object that the graphics are drawn to.
	 */

	private void drawOuterCircle(Path path) {
		ChartPoint2D pstart = new ChartPoint2D();
		ChartPoint2D pstop = new ChartPoint2D();
		ChartRectangle2D ellipse = new ChartRectangle2D();

		pstart.setLocation(polarXAxis.getAxisMin(), polarYAxis.getAxisMin());
		pstop.setLocation(polarXAxis.getAxisMax(), polarYAxis.getAxisMax());

		// Axis min and max corners are mapped to device space; device y grows downward, so the
		// height is start.y minus stop.y.
		chartObjScale.convertCoord(pstart, 0, pstart, 1);
		chartObjScale.convertCoord(pstop, 0, pstop, 1);
		double w = pstop.getX() - pstart.getX();
		double h = pstart.getY() - pstop.getY();

		ellipse.setFrame(pstart.getX(), pstop.getY(), w, h);

		path.addOval(ellipse.getRectF(), Path.Direction.CW);

	}

	private void calcOuterTicks() {

		double degrees;
		double arcradians;
		ChartPoint2D pstart = new ChartPoint2D();
		ChartPoint2D pstop = new ChartPoint2D();
		double aspectratio = chartObjScale.getGraphAspectRatio();
		int i;

		ChartPoint2D p3 = new ChartPoint2D();

		resetAxisTicks();

		// The perimeter ticks use the x sub-axis tick lengths, not this axis' own lengths.
		double nmajorticlen = polarXAxis.getAxisMajorTickLength();
		double nminorticlen = polarXAxis.getAxisMinorTickLength();

		// The outer radius is taken as the x sub-axis maximum, which equals r when the scale is
		// symmetric.
		double radius = polarXAxis.getAxisMax();

		// convert the physical radius into drawing coordinates
		ChartDimension p1 = new ChartDimension();
		p1.setSize(radius, radius);
		ChartDimension p2 = chartObjScale.convertDimension(0, p1, 1);

		// The device position of the physical origin is the circle centre.
		p3 = chartObjScale.convertCoord(0, p3, 1);

		double centerx = p3.getX();
		double centery = p3.getY();
		// Only the device width of the radius is used; y offsets are scaled by the aspect ratio
		// instead, so the ticks follow the ellipse drawn by drawOuterCircle.
		radius = p2.getWidth();

		double radiusminor = radius + nminorticlen;
		double radiusmajor = radius + nmajorticlen;

		// number of ticks around the full circle
		int nnumtics = (int) (360.0 / axisTickSpace);

		degrees = 0.0;

		for (i = 0; i < nnumtics; i++) {
			arcradians = Math.PI / 180.0 * degrees;
			int ncurtic;
			double x1 = radius * java.lang.Math.cos(arcradians);
			double y1 = radius * java.lang.Math.sin(arcradians) * aspectratio;
			double x2, y2;
			// With axisMinorTicksPerMajor = 3, ticks 0, 3, 6 and so on are major ticks. A value of
			// 0 would throw ArithmeticException.
			if ((i % axisMinorTicksPerMajor) == 0) {
				// create a major tic mark
				x2 = radiusmajor * java.lang.Math.cos(arcradians);
				y2 = radiusmajor * java.lang.Math.sin(arcradians) * aspectratio;
				ncurtic = 0;
			} else {
				// create a minor tic mark
				x2 = radiusminor * java.lang.Math.cos(arcradians);
				y2 = radiusminor * java.lang.Math.sin(arcradians) * aspectratio;
				ncurtic = 1;
			}
			// y is subtracted because device y runs downward, so angles increase counter-clockwise
			// on screen.
			pstart.setLocation(centerx + x1, centery - y1);
			pstop.setLocation(centerx + x2, centery - y2);
			// The tick location stored is in degrees; the labels read it back to pick text
			// justification.
			addAxisTick(pstart, pstop, degrees, ncurtic);
			degrees += axisTickSpace;

		}

	}

	/**
	 * This method returns a reference to the PolarAxes labels object.
	 */

	public PolarAxesLabels getPolarAxesLabels() {
		return polarAxesLabels;
	}

	/**
	 * This method associates an axes labels object with the polar axes. Normally
	 * the label object is automatically attached to the axes labels object when the
	 * axes object is first created.
	 * 
	 * @param axeslabels The axes labels object.
	 */

	public void setPolarAxesLabels(PolarAxesLabels axeslabels) {
		polarAxesLabels = axeslabels;
	}

	public LinearAxis getPolarXAxis() {
		return polarXAxis;
	}

	public void setPolarXAxis(LinearAxis axis) {
		polarXAxis = axis;
	}

	public LinearAxis getPolarYAxis() {
		return polarYAxis;
	}

	public void setPolarYAxis(LinearAxis axis) {
		polarYAxis = axis;
	}

	/**
	 * Draws the polar axes to the specified Canvas object.
	 * 
	 * @param g2 The Canvas object that the graphics are drawn to.
	 */

	public void draw(Canvas g2) {
		if (errorCheck(0) != 0)
			return;

		prePlot(g2);

		// The transform is pushed down again before each draw, because the sub-axes may have been
		// replaced through the setters.
		setChartObjScale((PolarCoordinates)getChartObjScale());
		
		chartObjScale.setCurrentAttributes(chartObjAttributes);
		polarXAxis.setChartObjEnable(getChartObjEnable());
		polarXAxis.draw(g2);

		polarYAxis.setChartObjEnable(getChartObjEnable());
		polarYAxis.draw(g2);

		// prePlot runs again after the sub-axes draw, which presumably resets thePath; the
		// perimeter path is built only after this point.
		prePlot(g2);

		calcOuterTicks();

		chartObjScale.setCurrentAttributes(chartObjAttributes);
		drawAxisTicks(thePath);
		drawOuterCircle(thePath);

		// The bounding box covers only the perimeter ticks and circle.
		boundingBox.reset();
		boundingBox.addPath(thePath);

		if (getChartObjEnable() == 1) {
			g2.drawPath(thePath, chartObjAttributes.getStrokePaint());
		}

		// reset drawing path
		thePath = null;

	} // end draw()

	public AxisLabels getCompatibleAxesLabels() {
		// The new labels object registers itself with this axes through setPolarAxesLabels.
		return new PolarAxesLabels(this);
	}

}
