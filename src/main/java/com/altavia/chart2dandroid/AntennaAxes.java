package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * The angle ticks are drawn around the outer circle by this axis itself, while antennaYAxis draws
 * the vertical radial scale.
 */
public class AntennaAxes extends LinearAxis
/**
 * AntennaAxes draws antenna-specific tick marks and returns them, delivering
 * them to the AntennaAxesLabels class that displays them.
 *
 * @see AntennaAxesLabels
 */

{

	protected LinearAxis antennaYAxis;
	protected AntennaAxesLabels antennaAxesLabels;

	// /////////////////////// Standard Class Support Routines
	// //////////////////////////////////////////////////////////////

	public AntennaAxes() {
		super();
		antennaYAxis = new LinearAxis();
		antennaAxesLabels = null;
		initAntennaAxesDefaults();

	}

	public AntennaAxes(AntennaCoordinates transform)
	/**
	 * Constructor, calls default initialization methods. Automatically call
	 * default update to set axis ranges and tick spacing based on plot data
	 * ranges.
	 *
	 */

	{
		super();
		antennaYAxis = new LinearAxis();
		antennaAxesLabels = null;
		initAntennaAxesDefaults();
		setChartObjScale(transform);
		update();
	}

	public int errorCheck(int nerror)
	/**
	 * Check for errors.
	 *
	 * <P>
	 * 
	 * @param nerror
	 *            Error code to be tested.
	 */
	{

		if (nerror == 0) {
			if (antennaYAxis == null)
				nerror = 100;

			if (nerror == 0) {
				nerror = antennaYAxis.errorCheck(nerror);
			}

		}
		return super.errorCheck(nerror);
	}

	public void copy(AntennaAxes source) {
		if (source == null)
			return;
		super.copy(source);
		// The radial axis is deep-cloned, but the labels object is shared with the source.
		antennaYAxis = (LinearAxis) source.antennaYAxis.clone();
		antennaAxesLabels = source.antennaAxesLabels;
	}

	/** clone a new AntennaAxes and perform a deep copy */
	public Object clone() {
		AntennaAxes result = new AntennaAxes();
		result.copy((AntennaAxes) this);
		return (result);}

	public void calcAutoAxis() {
		update();

	}

	void updateAxis(LinearAxis yaxis)
	/**
	 * Update the linear axis that forms the vertical radial line. Matches
	 * the line to the upper half of the current bounding rectangle and draws
	 * it relative to the horizontal center line.
	 * 
	 */
	{

		if (yaxis != null) {
			AntennaCoordinates axiscoords = (AntennaCoordinates) chartObjScale
					.clone();
			ChartRectangle2D r = (ChartRectangle2D) chartObjScale.graphBorder
					.clone();
			// The radial axis covers only the upper half of the graph border, so it runs from the
			// centre line up to the top edge.
			ChartRectangle2D rect = new ChartRectangle2D(r.getX(), r.getY(),
					r.getWidth(), r.getHeight() / 2.0);
			axiscoords.graphBorder.setFrame(rect);
			axiscoords.setScaleStartY(axiscoords.radialMinimum);
			axiscoords.setScaleStopY(axiscoords.radialMaximum);
			yaxis.setChartObjScale(axiscoords);
			yaxis.calcAutoAxis();
			yaxis.setAxisIntercept(0.0);
			// This reads antennaYAxis, not yaxis, so the tick origin follows the member axis even
			// when a different axis is passed in.
			yaxis.setAxisTickOrigin(antennaYAxis.getAxisMin());
			yaxis.setAxisTickDir(0);
			// A line width of 0 suppresses the axis line itself, leaving the ticks and labels.
			yaxis.setLineWidth(0.0);
		}
	}

	public void setChartObjScale(AntennaCoordinates transform)
	/**
	 * Set the scale and grid transformation. Set the scale (usually a graph
	 * altered mapping). Change axes and axes labels to have the same scale
	 * settings as the object.
	 *
	 */
	{

		super.setChartObjScale(transform);

		if (antennaYAxis != null) {
			updateAxis(antennaYAxis);
		}

	}

	public void initAntennaAxesDefaults() 
	/**
	 * Initialize the AntennaAxes class, called by constructor. Set the axis
	 * type, default tick sizes and tick spacing to typical values.
	 * 
	 */
	{

		chartObjType = 129;
		// 6 degrees per tick gives 360/6 = 60 ticks; 5 per major makes a major tick every 30
		// degrees.
		axisTickSpace = 6.0;
		axisMinorTicksPerMajor = 5;
		axisMajorTickLength = 4;
		axisMinorTickLength = 2;

	}

	private void update()
	/**
	 * Update the angle and radial axes that are part of this axes object.
	 * 
	 */
	{

		initAxis(chartObjScale, 1,
				chartObjScale.getStart(1),
				chartObjScale.getStop(1));
		// Rebuilt on every update, which replaces any axis that setAntennaYAxis installed earlier.
		antennaYAxis = new LinearAxis(chartObjScale, 1);
		if (antennaYAxis != null) {

			updateAxis(antennaYAxis);
		}
	}

	public void setChartObjAttributes(ChartAttribute attr) 
	/**
	 * Set the attributes used to draw the object.
	 *
	 * @param attr
	 *            ChartAttribute object.
	 */
	{

		super.setChartObjAttributes(attr);
		// Throws if antennaYAxis is null; the constructors always create it.
		antennaYAxis.setChartObjAttributes(attr);
	}

	public void setAntennaAxesTicks(double axestickspace,
			int axesntickspermajor, double angletickspace,
			int anglentickspermajor)
	/**
	 * Set the tick spacing and graphical properties for the axes (angle and
	 * radial) tick marks. Tick sizes, colors, etc. for the angle axis are set
	 * in the base class LinearAxis and those methods are called to set those
	 * properties here.
	 * <P>
	 * Axes values are denoted with an "axes" prefix, and degrees are denoted
	 * with an "angle" prefix. These values are kept independent.
	 * <P>
	 * @param axestickspace
	 *            axes value tick spacing.
	 * @param axesntickspermajor
	 *            Number of ticks between major slash marks on the value
	 *            axis. (major numbering is
	 *            axestickspace*axesntickspermajor).
	 * @param angletickspace
	 *            degree tick spacing.
	 * @param anglentickspermajor
	 *            Number of ticks between major slash marks on the degree axis.
	 *            (major numbering is
	 *            angletickspace*anglentickspermajor).
	 * 
	 */
	{
		setAxisTicks(0.0, angletickspace, anglentickspermajor);
		antennaYAxis.setAxisTicks(0.0, axestickspace, axesntickspermajor);
	}

	public void setAntennaAxesTicks(double axestickspace,
			int axesntickspermajor, double angletickspace,
			int anglentickspermajor, double minorticklength,
			double majorticklength, int tickdir)
	/**
	 * Set the axes tick spacing, tick length and tick dir attributes. Tick
	 * sizes can be specified in an absolute or relative manner.
	 * <P>
	 * Axes values are denoted with an "axes" prefix, and degrees are denoted
	 * with an "angle" prefix. These values are kept independent.
	 * <P>
	 * 
	 * @param axestickspace
	 *            Tick spacing of the tick labels and ticks on the axes (e.g.
	 *            axes value axis).
	 * @param axesntickspermajor
	 *            Frequency of major ticks on minor ticks.
	 * @param angletickspace
	 *            Tick spacing of the tick labels and ticks on the degree axis.
	 * @param anglentickspermajor
	 *            Frequency of major ticks on minor ticks.
	 * @param minorticklength
	 *            Length of minor ticks if in relative or absolute units. Units
	 *            are either pixels, or relative to grid size, units dropped in
	 *            error check method.
	 * @param majorticklength
	 *            Length of major ticks if in relative or absolute units. Units
	 *            are either pixels, or relative to grid size, units dropped in
	 *            error check method.
	 * @param tickdir
	 *            Tick mark direction for both axes, and axes labels, facing in,
	 *            out or centered.
	 * 
	 */

	{

		setAntennaAxesTicks(axestickspace, axesntickspermajor, angletickspace,
				anglentickspermajor);
		setAxisTicks(0.0, angletickspace, anglentickspermajor, minorticklength,
				majorticklength, tickdir);
		antennaYAxis.setAxisTicks(0.0, axestickspace, axesntickspermajor,
				minorticklength, majorticklength, tickdir);

	}

	private void drawOuterCircle(Path path)
	/**
	 * Draw the outer circle that defines the border of the polar plot. Used by
	 * draw(), depends on the current bounding rectangle.
	 * 
	 * @param path
	 *            path object used to draw or fill the shape.
	 */
	{
		ChartPoint2D pstart = new ChartPoint2D();
		ChartPoint2D pstop = new ChartPoint2D();
		ChartRectangle2D ellipse = new ChartRectangle2D();

		pstart.setLocation(chartObjScale.getScaleStartX(),
				chartObjScale.getScaleStartY());
		pstop.setLocation(chartObjScale.getScaleStopX(),
				chartObjScale.getScaleStopY());
		chartObjScale.convertCoord(pstart, 0, pstart, 1);
		chartObjScale.convertCoord(pstop, 0, pstop, 1);

		double w = pstop.getX() - pstart.getX();
		double h = pstart.getY() - pstop.getY();
		ellipse.setFrame(pstart.getX(), pstop.getY(), w, h);
		path.addOval(ellipse.getRectF(), Path.Direction.CW);


	}

	private void calcOuterTicks()
	/**
	 * Calculate the ticks around the outer circle. Ticks are different size
	 * for minor and major divisions. Depends on the current bounding
	 * rectangle.
	 */
	{
		int nnumtics, i, ncurtic;
		ChartPoint2D pstart = new ChartPoint2D();
		ChartPoint2D pstop = new ChartPoint2D();
		double aspectratio = chartObjScale.getGraphAspectRatio();
		ChartPoint2D p3 = new ChartPoint2D();

		resetAxisTicks();

		// Tick lengths are in device pixels, scaled by resizeMultiplier, and are added outward
		// beyond the outer circle radius.
		double nmajorticlen = getAxisMajorTickLength() * resizeMultiplier;
		double nminorticlen = getAxisMinorTickLength() * resizeMultiplier;

		double radius = chartObjScale.getScaleStopY();
		ChartDimension p1 = new ChartDimension();
		p1.setSize(radius, radius);
		// Only the converted width is used, so the radius is taken in horizontal pixels;
		// aspectratio then corrects the vertical component.
		ChartDimension p2 = chartObjScale.convertDimension(0,
				p1, 1);

		p3 = chartObjScale.convertCoord(0, p3,
				1);
		double centerx = p3.getX();
		double centery = p3.getY();
		radius = p2.getWidth();
		double radiusminor = radius + nminorticlen;
		double radiusmajor = radius + nmajorticlen;

		// Truncates, so a spacing that does not divide 360 leaves a gap before 0 degrees; for
		// example, 7 degrees gives 51 ticks, ending at 350.
		nnumtics = (int) (360.0 / axisTickSpace);

		double antennadegrees = 0.0;

		for (i = 0; i < nnumtics; i++) {

			// Ticks are stored at antenna angles, but the geometry uses polar angles, measured
			// counter-clockwise from +x.
			double polardegrees = ChartSupport.antennaToPolar(antennadegrees);
			double arcradians = (Math.PI / 180.0) * polardegrees;

			// Ticks 0, 5, 10, and so on are major, measured from 0 degrees.
			if ((i % axisMinorTicksPerMajor) == 0) {
				ncurtic = 0;
			} else
				ncurtic = 1;

			double x1 = radius * (Math.cos(arcradians));
			double y1 = radius * (Math.sin(arcradians)) * aspectratio;

			double x2,y2;
			if (ncurtic == 0) {
				x2 = radiusmajor * (Math.cos(arcradians));
				y2 = radiusmajor * (Math.sin(arcradians)) * aspectratio;
			} else {
				x2 = radiusminor * (Math.cos(arcradians));
				y2 = radiusminor * (Math.sin(arcradians)) * aspectratio;
			}

			// The y value is subtracted because device y grows downward.
			pstart.setLocation(centerx + x1, centery - y1);
			pstop.setLocation(centerx + x2, centery - y2);

			addAxisTick(pstart, pstop, antennadegrees, ncurtic);
			antennadegrees += axisTickSpace;

		}

	}

	/**
	 * Get() the AxesLabels object that is associated with these axes.
	 * @return AxesLabels object being used by the axes.
	 */
	public AntennaAxesLabels getAntennaAxesLabels() {
		return antennaAxesLabels;
	}

	/**
	 * Set() the AxesLabels object that is associated with these axes.
	 * @param axeslabels AxesLabels object used by the axes.
	 */
	public void setAntennaAxesLabels(AntennaAxesLabels axeslabels) {
		antennaAxesLabels = axeslabels;
	}

	public LinearAxis getAntennaYAxis() {
		return antennaYAxis;
	}

	public void setAntennaYAxis(LinearAxis axis) {
		antennaYAxis = axis;
	}

	public void draw(Canvas g2)
	/**
	 * Draw the axes object. Part of the base GraphObj API.
	 * 
	 * @param g2
	 *            Graphic context used for drawing the object.
	 */
	{
		if (errorCheck(0) == 0) {
			prePlot(g2);
			// Re-applying the scale resizes the radial axis to the current border before it draws.
			setChartObjScale((AntennaCoordinates) getChartObjScale()); // update
																		// secondary
																		// axes
																		// if
																		// necessary
			chartObjScale.setCurrentAttributes(chartObjAttributes);
			antennaYAxis.setChartObjAttributes(chartObjAttributes);
			antennaYAxis.setChartObjEnable(getChartObjEnable());
			antennaYAxis.draw(g2);
			// Called a second time because antennaYAxis.draw changes the transform state, and
			// thePath must be fresh for the outer ticks.
			prePlot(g2);
			calcOuterTicks();
			chartObjScale.setCurrentAttributes(chartObjAttributes);
			drawAxisTicks(thePath);
			drawOuterCircle(thePath);

			boundingBox.reset();
			boundingBox.addPath(thePath);

			if (this.getChartObjEnable() == 1) {

				g2.drawPath(thePath, chartObjAttributes.getStrokePaint());
			}

			// Set to null after drawing, so prePlot must recreate it before the next draw.
			thePath = null;

		}
	}

	/**
	 * Returns a new labels object compatible with these axes.
	 */

	public AxisLabels getCompatibleAxesLabels() {

		return new AntennaAxesLabels(this);

	}
}
