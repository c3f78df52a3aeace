package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Draws either a circle at a radial value (type 0) or a radial line at an angle (type 1) on
 * antenna coordinates.
 */
public class AntennaAnnotation extends GraphObj
/**
 * AntennaAnnotation implements an annotation object in polar coordinates.
 * <P>
 */
{

	protected int annotationType;

	// /////////////////////// Standard Class Support Routines
	// //////////////////////////////////////////////////////////////

	public AntennaAnnotation()
	/**
	 * Constructor, calls default initialization methods.
	 */
	{

		annotationType = 0;
		initDefaults();
	}

	public AntennaAnnotation(AntennaCoordinates transform, int annotationtype, double value,
			ChartAttribute attrib)
	/**
	 * Constructor, sets scale and location. An annotation can be a
	 * circular line at the radius in value, or a vertical (polar) line at the
	 * degrees in value. Objects are scaled to the size of the bounding graph
	 * region, using the current graph border object.
	 *
	 */

	{

		initDefaults();
		annotationType = annotationtype;
		chartObjAttributes.copy(attrib);
		setChartObjScale(transform);
		// The same value is used for both x and y. The circle reads location.x as the radius, and
		// the radial line reads location.y as the angle.
		setLocation(value, value, 5);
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
		return super.errorCheck(nerror);
	}

	private void initDefaults() {
		// Type and position codes from the chart library; they are set before attributes and scale
		// so that later setters can override them.
		chartObjType = 66;
		positionType = 5;
	}

	public void copy(AntennaAnnotation source) {
		if (source != null) {
			super.copy((GraphObj) source);
			annotationType = source.annotationType;
		}
	}

	/** clone a new AntennaAnnotation and perform a deep copy */
	public Object clone() {
		AntennaAnnotation result = new AntennaAnnotation();
		result.copy((AntennaAnnotation) this);
		return (result);}

	private void drawAntennaAnnotationCircle(Path path)
	/**
	 * Draw a circle annotation, used to annotate axes on antenna plots.
	 * 
	 * <P>
	 */
	{
		ChartPoint2D pstart = new ChartPoint2D();
		ChartPoint2D pstop = new ChartPoint2D();
		ChartRectangle2D ellipse = new ChartRectangle2D();

		pstart.x = location.x;
		pstart.y = 0.0;
		// Converts the radius to a polar-space distance, then builds a square from -r to +r around
		// the origin, so the oval stays centred on the plot.
		chartObjScale.convertCoord(pstart, 1, pstart, 5);
		double p1 = pstart.getY();
		pstart.setLocation(-p1, -p1);
		pstop.setLocation(p1, p1);
		chartObjScale.convertCoord(pstart, 0, pstart, 1);
		chartObjScale.convertCoord(pstop, 0, pstop, 1);

		double w = pstop.getX() - pstart.getX();
		// The height is start minus stop because device y grows downward while the scale's y grows
		// upward.
		double h = pstart.getY() - pstop.getY();
		ellipse.setFrame(pstart.getX(), pstop.getY(), w, h);
		path.addOval(ellipse.getRectF(), Path.Direction.CW);

	}

	private void drawAnnotationRadius(Path path)
	/**
	 * Draw a radius annotation, used to annotate axes on antenna plots.
	 * 
	 * <P>
	 */
	{
		ChartPoint2D pstart = new ChartPoint2D();
		ChartPoint2D pstop = new ChartPoint2D();
		AntennaCoordinates radcoords = (AntennaCoordinates) chartObjScale;
		// The line runs from radialMinimum to radialMaximum at the annotation's angle.
		pstart.setLocation(radcoords.radialMinimum, location.y);
		pstop.setLocation(radcoords.radialMaximum, location.y);

		radcoords.antennaLineAbs(path, pstart.x, pstart.y, pstop.x, pstop.y, false);
	}

	public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np)
	/**
	 * checkIntersection() uses the default intersection test.
	 *
	 * @param testpoint
	 *            Point to test for intersection against the object.
	 */
	{
		return defaultcheckIntersection(testpoint, np);
	}

	public void draw(Canvas g2)
	/**
	 * Draw the annotation object.
	 *
	 * @param g2
	 *            Graphic context used for drawing the object.
	 */

	{
		if (errorCheck(0) == 0) {
			
			thePath = new Path();
			chartObjScale.chartTransform(g2);
			chartObjScale.setCurrentAttributes(chartObjAttributes);

			// Any other annotationType draws nothing and leaves thePath unreset.
			if (annotationType == 0) {
				drawAntennaAnnotationCircle(thePath);
			} else if (annotationType == 1) {
				drawAnnotationRadius(thePath);
			} else
				return;

			if (this.getChartObjEnable() == 1) {
				g2.drawPath(thePath, chartObjAttributes.simpleStroke);
			}
			thePath.reset();
			boundingBox.reset();
		}
	}

	/**
	 * Set the type of antenna annotation circle. Can set to a circle that goes
	 * through radial point on the chart, or a line that intersects the
	 * simulated position in degrees
	 * 
	 */
	public void setAnnotationType(int anntype) {
		annotationType = anntype;
	}

	public int getAnnotationType() {
		return annotationType;
	}
}
