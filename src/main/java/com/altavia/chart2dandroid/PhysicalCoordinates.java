package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * A class for managing the working and physical coordinate system.
 */

// Working - normalized, floating point coordinate system
// that ranges from (0,0) to (1,1).
// Physical - the coordinate system defined by the x and y scale objects.
// User  - the device coordinate system used for drawing.


public abstract class PhysicalCoordinates extends WorkingCoordinates {
	protected ChartScale xScale = new LinearScale(0,1);
	protected ChartScale yScale = new LinearScale(0,1);

	protected ChartRectangle2D physPlotScale = new ChartRectangle2D(0, 0, 1.0, 1.0);	// Physical starting and ending
																					// points of the plot region.

	protected boolean normYDown = true;
	protected boolean autoAspectRatioCorrection = false;
	
	
	public PhysicalCoordinates() {
		initDefaults();
	}
	
	public PhysicalCoordinates(ChartScale xscale, ChartScale yscale) {
		initDefaults();
		setPhysScales(xscale, yscale);
	}
	
	private void initDefaults() {
		// Type identifier passed to the chart object base class.
		chartObjType = 1183;
	}

	/** Check for valid point coordinates.
	 */

	abstract public boolean checkValidPoint(double x, double y);
	
	
	/** Determines the compatible axis-type for a physical coordinate system
	 * based on the physical coordinate system-type.
	 */
	
	public abstract Axis getCompatibleAxis(int naxis);
	
	/** A method for performing an error check on the physical coordinate
	  * system object.
	  */
	  
	@Override
	public int errorCheck(int nerror) {
		// Start with the scale objects

		if (nerror == 0) {
			// A missing scale reports error 20, and checking stops at the first nonzero code. The
			// base class check then receives that code.
			if (xScale == null)
				nerror = 20;
			else
				nerror = xScale.errorCheck(nerror);
		}

		if (nerror == 0) {
			if (yScale == null)
				nerror = 20;
			else
				nerror = yScale.errorCheck(nerror);
		}

		return super.errorCheck(nerror);

	}

	/** Copies the scales and the physical plot scaling of the source object
	 * to this object.
	 */
	
	public void copy(PhysicalCoordinates source) {
		if (source != null) {
			super.copy(source);

			// Scales are cloned, so the copy does not share them with the source. A null source
			// scale leaves this object's scale unchanged. autoAspectRatioCorrection is not copied.
			if (source.xScale != null) {
				xScale = (ChartScale)source.xScale.clone();
			}
			if (source.yScale != null) {
				yScale = (ChartScale)source.yScale.clone();
			}
			physPlotScale.setFrame(source.physPlotScale);
			normYDown = source.normYDown;

		}
	}

	// Physical to working scale settings

	/** Set the scale objects to use for the x and y axis coordinates
	 *  for a physical coordinate system.
	 *  
	 * @param xscale  - x-axis scale to use
	 * @param yscale  - y-axis scale to use
	 */
	
	public void setPhysScales(ChartScale xscale, ChartScale yscale) {
		xScale = xscale;
		yScale = yscale;
	}

	/** Set the scale object for the x-axis coordinates.
	 *  
	 * @param xscale  - x-axis scale
	 */
	
	public void setXScale(ChartScale xscale) {
		xScale = xscale;
	}

	/** Set the scale object for the y-axis coordinates.
	 *  
	 * @param yscale  - y-axis scale
	 */
	
	public void setYScale(ChartScale yscale) {
		yScale = yscale;
	}

	/** Gets the x-axis coordinate scale object. */
	
	public ChartScale getXScale() {
		return xScale;
	}

	/** Gets the y-axis coordinate scale object. */
	
	public ChartScale getYScale() {
		return yScale;
	}

	// Define the start and stop physical scaling and set
	// the working scale to match.

	/** Sets the physical coordinate range of the plot.
	 * 
	 * @param rX1  Starting value for x axis
	 * @param rY1  Starting value for y axis
	 * @param rX2  Ending value for x axis
	 * @param rY2  Ending value for y axis
	 */

	public void setPhysScale(double rX1, double rY1, double rX2, double rY2) {

		// p1/p2 keep the physical inputs while p3/p4 receive the working results. The scales must
		// be set first because physToWorkingScale reads them.
		ChartPoint2D p1 = new ChartPoint2D(rX1, rY1);
		ChartPoint2D p2 = new ChartPoint2D(rX2, rY2);
		ChartPoint2D p3 = new ChartPoint2D(rX1, rY1);
		ChartPoint2D p4 = new ChartPoint2D(rX2, rY2);

		xScale.setScale(rX1,rX2);
		yScale.setScale(rY1,rY2);

		// physPlotScale stores the corners as given, so a reversed range such as rX1 > rX2 is
		// kept. scaleInverted relies on this.
		physPlotScale.setFrameFromDiagonal(rX1, rY1, rX2, rY2);
		physToWorkingScale(p3, p1);
		physToWorkingScale(p4, p2);

		// The working scale is set from the converted corners, so physical and working coordinates
		// always cover the same region.
		setWorkingScale(p3.getX(), p3.getY(), p4.getX(), p4.getY());

	}
	
	/** Sets the physical coordinate range of the plot.
	 * 
	 * @param rect  Rectangle containing the x-axis and y- axis scaling
	 */

	public void setPhysScale(ChartRectangle2D rect) {
		// The second corner is origin plus size. A negative width or height therefore produces an
		// inverted scale.
		setPhysScale(rect.getX(), rect.getY(), rect.getX() + rect.getWidth(),
				rect.getY() + rect.getHeight());
	}

	/** Tests to see whether an axis has been scaled negatively.
	 * 
	 * @param naxis  1 for the y axis, any other value for the x axis
	 */

	// Check to see if axis is inverted

	public boolean scaleInverted(int naxis) {
		boolean result = false;

		if (naxis == 1) {
			if (physPlotScale.getY1() > physPlotScale.getY2()) {
				result = true;
			}
		} else {
			if (physPlotScale.getX1() > physPlotScale.getX2()) {
				result = true;
			}
		}
		return result;
	}

	/** This function converts x-y coordinates in physical coordinates
	 * into a point expressed in working coordinates.
	 *
	 * @param dest  Instantiated destination point for returning 2D location in
	 *                working coordinates.
	 * @param source  Source point for location to be converted
	 */
	  
	public void physToWorkingScale(ChartPoint2D dest, ChartPoint2D source) {
		double x = source.getX();
		double y = source.getY();

		x = xScale.physToWorkingScale(x);
		y = yScale.physToWorkingScale(y);
		
		// A null dest gets a local object that the caller never sees, so the result is lost.
		// Callers must pass an instantiated point.
		if(dest == null)
			dest = new ChartPoint2D();
		dest.setLocation(x, y);
	}

	/** This function converts x-y coordinates in working coordinates to
	* physical coordinates.
	*
	* @param dest  Instantiated destination point for returning 2D location in
	*                physical coordinates.
	* @param source  Source point for location to be converted
	*/
	  
	public void workingToPhysScale(ChartPoint2D dest, ChartPoint2D source) {

		double x = source.getX();
		double y = source.getY();

		x = xScale.workingToPhysScale(x);
		y = yScale.workingToPhysScale(y);
		
		if(dest == null)
			dest = new ChartPoint2D();
		dest.setLocation(x, y);
	}

	/** Returns a converted value from physical coordinates to working coordinates.
	* 
	* @param naxis  0 for the x axis, any other value for the y axis
	* @param v  Input value to be converted.
	 * @return value in working coordinates
	*/

	public double physToWorkingScale(int naxis, double v) {
		double result;
		if (naxis == 0) {
			result = xScale.physToWorkingScale(v);
		} else {
			result = yScale.physToWorkingScale(v);
		}
		return result;
	}

	/** Returns a converted value from working coordinates to physical coordinates.
	 * 
	 * @param naxis  0 for the x axis, any other value for the y axis
	 * @param v  Input value to be converted.
	  * @return value in physical coordinates
	 */

	public double workingToPhysScale(int naxis, double v) {
		double result;

		if (naxis == 0) {
			result = xScale.workingToPhysScale(v);
		} else {

			result = yScale.workingToPhysScale(v);
		}
		return result;
	}

	/**  Initializes the graphics context and applies the physical plot scaling.
	 * 
	 * @param g2  Android Canvas instance
	 */

	public void chartTransform(Canvas g2) {
		initGraphicsContext(g2);
		// Re-applies the stored physical range after the graphics context is initialized, so the
		// working scale matches the current canvas.
		setPhysScale(physPlotScale); // copy plot area scaling to physical scale region
	}

	/** Convert a dimension (w,h) from it's starting physical coordinates to 
	 * normalized coordinates.
	 * 
	 * @param w  Width
	 * @param h  Height
	 * @param nmode Window region used for normalizing coordinates (3 for the graph area, otherwise the plot area)
	 * @return normalized ChartDimension
	 */

	public ChartDimension normalizeRect(double w, double h, int nmode) {
		ChartDimension dest = new ChartDimension();

		double width = physToWorkingScale(0, w);
		double height = physToWorkingScale(1, h);

		// Sizes are normalized against the area's extent from 0, not its origin, because a
		// dimension has no position.
		if (nmode == 3) {
			width = normalizeCoord(width, 0, graphAreaScale.getWidth());
			height = normalizeCoord(height, 0, graphAreaScale.getHeight());
		} else {
			width = normalizeCoord(width, 0, plotAreaScale.getWidth());
			height = normalizeCoord(height, 0, plotAreaScale.getHeight());
		}

		dest.setSize(width, height);
		return dest;
	}

	/** Convert a dimension (w,h) from normalized coordinates to physical coordinates.
	 * 
	 * @param w  Width
	 * @param h  Height
	 * @param nmode Window region used for normalizing coordinates (3 for the graph area, otherwise the plot area)
	 * @return Physical dimension
	 */

	public ChartDimension unNormalizeRect(double w, double h, int nmode) {
		ChartDimension dest = new ChartDimension();

		if (nmode == 3) {
			w = unNormalizeCoord(w, 0, graphAreaScale.getWidth());
			h = unNormalizeCoord(h, 0, graphAreaScale.getHeight());
		} else {
			w = unNormalizeCoord(w, 0, plotAreaScale.getWidth());
			h = unNormalizeCoord(h, 0, plotAreaScale.getHeight());
		}

		dest.setSize(workingToPhysScale(0, w), workingToPhysScale(1, h));
		
		return dest;
	}

	/** Convert a dimension (w,h) from normalized coordinates to physical coordinates.
	 * 
	 * @param dest  Instantiated destination dimension for returning the result
	 * @param w  Width
	 * @param h  Height
	 * @param nmode Window region used for normalizing coordinates (3 for the graph area, otherwise the plot area)
	 */

	public void unNormalizeRect(ChartDimension dest, double w, double h, int nmode) {
		ChartDimension result = unNormalizeRect(w,h,nmode);
		dest.setSize(result);

	}
	
	/** Convert a point (x,y) from it's starting physical coordinates to normalized coordinates.
	 * 
	 * @param source  Source to convert.
	 *  @param nmode Window region used for normalizing coordinates (3 for the graph area, otherwise the plot area)
	 *  @return ChartPoint2D object in normalized coordinates.
	 */

	public ChartPoint2D normalizePoint(ChartPoint2D source, int nmode) {
		
		ChartPoint2D dest = new ChartPoint2D();
		double x = physToWorkingScale(0, source.getX());
		double y = physToWorkingScale(1, source.getY());

		if (nmode == 3) {
			x = normalizeCoord(x, graphAreaScale.getX(), graphAreaScale.getX2());
			y = normalizeCoord(y, graphAreaScale.getY(), graphAreaScale.getY2());
		} else {
			x = normalizeCoord(x, plotAreaScale.getX(), plotAreaScale.getX2());
			y = normalizeCoord(y, plotAreaScale.getY(), plotAreaScale.getY2());
		}

		// With normYDown the normalized y runs top to bottom, for example 0.25 becomes 0.75.
		// unNormalizePoint undoes this flip before unnormalizing.
		if (normYDown) {
			y = 1.0 - y;
		}
		dest.setLocation(x, y);
		return dest;
	}

	/** Convert a point (x,y) from it's starting physical coordinates to normalized coordinates.
	 * 
	 * @param dest  Instantiated destination point object for returning result of 2D conversion
	 * @param source  Source point object for location to be converted
	 *  @param nmode Window region used for normalizing coordinates (3 for the graph area, otherwise the plot area)
	 */

	public void normalizePoint(ChartPoint2D dest, ChartPoint2D source, int nmode) {
		ChartPoint2D result = normalizePoint(source, nmode);
		dest.setLocation(result.getX(), result.getY());
	}

	/** Convert a normalized point (x,y) to a physical coordinates point. Returns a new
	 * ChartPoint2D object
	 */
	
	public ChartPoint2D unNormalizePoint(ChartPoint2D source, int nmode) {
		
		ChartPoint2D result = new ChartPoint2D();
		double x = source.getX();
		double y = source.getY();

		if (normYDown) {
			y = 1.0 - y;
		}

		if (nmode == 3) {
			x = unNormalizeCoord(x, graphAreaScale.getX(), graphAreaScale.getX2());
			y = unNormalizeCoord(y, graphAreaScale.getY(), graphAreaScale.getY2());
		} else {
			x = unNormalizeCoord(x, plotAreaScale.getX(), plotAreaScale.getX2());
			y = unNormalizeCoord(y, plotAreaScale.getY(), plotAreaScale.getY2());
		}

		x = workingToPhysScale(0, x);
		y = workingToPhysScale(1, y);
		result.setLocation(x, y);
		return result;
	}
	
	/** Convert a normalized point (x,y) to a physical coordinates point.
	 * 
	 * @param dest  Instantiated destination point for returning result of 2D conversion
	 * @param source  Source point for location to be converted
	 *  @param nmode Window region used for normalizing coordinates (3 for the graph area, otherwise the plot area)
	 */

	public void unNormalizePoint(ChartPoint2D dest, ChartPoint2D source, int nmode) {
		ChartPoint2D result = unNormalizePoint(source, nmode);
		dest.setLocation(result.getX(), result.getY());
	}

	/** Convert a point from one coordinate system to another. Returns
	* a new ChartPoint2D object containing the result.
	**/
	public ChartPoint2D convertCoord(int ndestpostype, ChartPoint2D source, int nsrcpostype) {
		ChartPoint2D dest = new ChartPoint2D();
		convertCoord(dest, ndestpostype, source, nsrcpostype);
		return dest;
	}
	
	/** Convert a point array between coordinate systems.
	 * 
	 * @param dest  Destination point array for returning result of
	 *              conversion process; null elements are instantiated
	 * @param ndestpostype 	Coordinate system type of the destination points.
	 * @param source  Source point array.
	 * @param nsrcpostype  Coordinate system type of the source points.
	 * @param n 	number of points in array.
	 */

	public void convertCoordArray(ChartPoint2D[] dest, int ndestpostype,
			ChartPoint2D[] source, int nsrcpostype, int n) {

		for (int i = 0; i < n; i++) {
			if (dest[i] == null)
				dest[i] = new ChartPoint2D();
			
			convertCoord(dest[i], ndestpostype, source[i], nsrcpostype);
		}

	}

	
	/** Convert a point between coordinate systems: 0 is the device (user)
	 * system, 1 the physical system, 3 normalized to the graph area and 4
	 * normalized to the plot area.
	 * 
	 * @param dest  Instantiated destination point buffer for returning result of 2D conversion
	 * @param ndestpostype 	Coordinate system type of the destination point.
	 * @param source  Source point buffer for location to be converted
	 * @param nsrcpostype  Coordinate system type of the source point.
	 */

	public void convertCoord(ChartPoint2D dest, int ndestpostype,
			ChartPoint2D source, int nsrcpostype) {
		ChartPoint2D tempr = new ChartPoint2D();

		// dest is seeded with the source, so unsupported type pairs, including the same type on
		// both sides, return the point unchanged.
		dest.setLocation(source.getX(), source.getY());

		switch (nsrcpostype) {
		case 0:
			// source is in device coordinates
			switch (ndestpostype) {
			case 1:
				userToPhys(dest, source);
				break;
			case 3:
				// Conversions between device and normalized systems pass through physical
				// coordinates in tempr.
				userToPhys(tempr, source);
				normalizePoint(dest, tempr, 3);
				break;
			case 4:
				userToPhys(tempr, source);
				normalizePoint(dest, tempr, 4);
				break;
			default:
				dest.setLocation(source.getX(), source.getY());
				break;
			}
			break;

		case 1:
			// source is physical
			switch (ndestpostype) {
			case 0:
				physToUser(dest, source);
				break;
			case 3:
				normalizePoint(dest, source, 3);
				break;
			case 4:
				normalizePoint(dest, source, 4);
				break;
			default:
				dest.setLocation(source.getX(), source.getY());
				break;
			}
			break;

		case 3:
			// source is normalized to the graph area
			switch (ndestpostype) {
			case 0:
				unNormalizePoint(tempr, source, 3);
				physToUser(dest, tempr);
				break;
			case 1:
				unNormalizePoint(dest, source, 3);
				break;
			case 4:
				unNormalizePoint(tempr, source, 3);
				normalizePoint(dest, tempr, 4);
				break;
			default:
				dest.setLocation(source.getX(), source.getY());
				break;
			}
			break;

		case 4:
			// source is normalized to the plot area
			switch (ndestpostype) {
			case 0:
				unNormalizePoint(tempr, source, 4);
				physToUser(dest, tempr);
				break;
			case 1:
				unNormalizePoint(dest, source, 4);
				break;
			case 3:
				unNormalizePoint(tempr, source, 4);
				normalizePoint(dest, tempr, 3);
				break;
			default:
				dest.setLocation(source.getX(), source.getY());
				break;
			}
			break;

		default:
			break;

		}
	}

	/** Convert a dimension between coordinate systems. Returns a new
	* ChartDimension object containing the result.
	**/

	public ChartDimension convertDimension(int ndestpostype, ChartDimension source, int nsrcpostype) {
		ChartDimension dest = new ChartDimension(); 
		convertDimension(dest, ndestpostype, source, nsrcpostype);
		return dest;
	}

	/** Convert a dimension between coordinate systems.
	**/

	public void convertDimension(ChartDimension dest, int ndestpostype,
			ChartDimension source, int nsrcpostype) {
		ChartPoint2D p1 = new ChartPoint2D();
		ChartPoint2D p2 = new ChartPoint2D();

		ChartPoint2D p3 = new ChartPoint2D(source.getWidth(), source
				.getHeight());

		// A dimension is converted as the difference of the converted origin and the converted (w,
		// h) point. This is right for offset-based systems, but the sign can flip, for example
		// with a downward device y.
		convertCoord(p1, ndestpostype, p2, nsrcpostype);
		convertCoord(p2, ndestpostype, p3, nsrcpostype);

		dest.setSize(p2.getX() - p1.getX(), p2.getY() - p1.getY());
	}

	/**  Convert a rectangle from between coordinate systems.
	 * 
	 * @param dest   ChartRectangle2D to hold conversion result
	 * @param ndestpostype	 Coordinate system used for destination arectangle
	 * @param source		 Source 2D rectangle
	 * @param nsrcpostype	 Coordinate system used for source rectangle
	 */

	public void convertRect(ChartRectangle2D dest, int ndestpostype, ChartRectangle2D source,
			int nsrcpostype) {
		ChartPoint2D sourcePos = new ChartPoint2D(source.getX(),source.getY());
		ChartDimension sourceDim = new ChartDimension(source.getWidth(), source.getHeight());
		ChartPoint2D destPos = new ChartPoint2D();
		ChartDimension destDim = new ChartDimension();
		ChartPoint2D sourceDiag = new ChartPoint2D();
		ChartPoint2D destDiag = new ChartPoint2D();
		
		// convert origin

		convertCoord(destPos, ndestpostype, sourcePos, nsrcpostype);

		// Compute the diagonal corner of the source rectangle

		sourceDiag.setLocation(sourcePos.getX() + sourceDim.getWidth(), sourcePos.getY() + sourceDim.getHeight());

		convertCoord(destDiag, ndestpostype, sourceDiag, nsrcpostype);

		// convert the diagonal and subtract from current orign then
		// create a dimension

		destDim.setSize(destDiag.getX() - destPos.getX(), destDiag.getY() - destPos.getY());

		// Handle the case for a negative dimension.

		if (destDim.getHeight() < 0) {
			destDim.setSize(destDim.getWidth(), -destDim.getHeight());
			destPos.setLocation(destPos.getX(), destPos.getY() - destDim.getHeight());

		}

		if (destDim.getWidth() < 0) {
			destDim.setSize(-destDim.getWidth(), destDim.getHeight());
			destPos.setLocation(destPos.getX() - destDim.getWidth(), destPos.getY());
		}

		dest.setFrame(destPos.getX(), destPos.getY(), destDim.getWidth(), destDim.getHeight());

	}

	/**  Convert a rectangle from between coordinate systems.
	 * 
	 * @param ndestpostype	 Coordinate system used for destination arectangle
	 * @param source		 Source 2D rectangle
	 * @param nsrcpostype	 Coordinate system used for source rectangle
	 * @return new ChartRectangle2D
	 */

	public ChartRectangle2D convertRect(int ndestpostype, ChartRectangle2D source,
			int nsrcpostype) {

		ChartRectangle2D dest = new ChartRectangle2D();
		convertRect(dest, ndestpostype, source, nsrcpostype);
		return dest;
	}


	/** Get width of text string in the specified coordinate system.
	 * 
	 * @param g2  Android Canvas instance
	 * @param s   String
	 * @param npostype   Coordinate system type (0 device, 1 physical, 3 graph normalized, 4 plot normalized)
	 */

	public double getStringX(Canvas g2, String s, int npostype) {
		double result = 0;
		switch (npostype) {
		case 0:
			chartTransform(g2);
			result = getStringX(g2, currentAttributes.textPaint, s);
			break;

		case 1:
			chartTransform(g2);
			result = wGetStringX(g2, s);
			break;

		case 3: {
			chartTransform(g2);
			result = wGetStringX(g2, s);
			ChartDimension p = new ChartDimension();
			p.setSize(result, 0);
			// The physical width is converted as a dimension to the graph-normalized system. Only
			// the width survives.
			ChartDimension presult = convertDimension(3, p, 1);
			result = presult.getWidth();
			break;
		}

		case 4: {
			chartTransform(g2);
			result = wGetStringX(g2, s);
			ChartDimension p = new ChartDimension();
			p.setSize(result, 0);
			ChartDimension presult = convertDimension(4, p, 1);
			result = presult.getWidth();
			break;
		}

		default:
			break;

		}
		return result;
	}

	/** Get height of a text line in the specified coordinate system.
	 * 
	 * @param g2  Android Canvas instance
	 * @param s   String
	 * @param npostype   Coordinate system type (0 device, 1 physical, 3 graph normalized, 4 plot normalized)
	 */

	public double getStringY(Canvas g2, String s, int npostype) {
		double result = 0;
		switch (npostype) {
		case 0:
			chartTransform(g2);
			result = getStringY(g2, currentAttributes.textPaint, s);
			break;

		case 1:
			chartTransform(g2);
			result = wGetStringY(g2, s);
			break;

		case 3: {
			chartTransform(g2);
			result = wGetStringY(g2, s);

			ChartDimension p = new ChartDimension();
			p.setSize(0, result);

			ChartDimension presult = convertDimension(3, p, 1);
			result = presult.getHeight();
			break;
		}

		case 4: {
			chartTransform(g2);
			result = wGetStringY(g2, s);

			ChartDimension p = new ChartDimension();
			p.setSize(0, result);

			ChartDimension presult = convertDimension(4, p, 1);
			result = presult.getHeight();
			break;
		}

		default:
			break;

		}
		return result;
	}

	private double wGetStringX(Canvas g2, String s) {
		double w = getStringX(g2, currentAttributes.textPaint, s);
		// Device width divided by the world x factor gives a width in physical units.
		return w / worldScaleFactor.getX();
	}

	private double wGetStringY(Canvas g2, String s) {
		double w = getStringLineSpace(g2, currentAttributes.textPaint);
		// Line spacing is divided by the y world factor and negated, which turns a downward device
		// extent into a physical height.
		return -w / worldScaleFactor.getY();
	}

	// Move to Absolute Coordinate

	/** Move to coordinates given in the physical coordinate system.
	* 
	* @param path  Path instance
	* @param x Physical x coordinate
	* @param y Physical y coordinate
	*/

	public void wMoveToAbs(Path path, double x, double y) {

		// Transform coordinates to user coordinate system.

		double userX = physToUserX(x);
		double userY = physToUserY(y);
		worldCurrentPos.setLocation(x, y); // Update the current position
		userCurrentPos.setLocation(userX, userY);
		path.moveTo((float)userX, (float)userY);
	}

	// Line to Absolute Coordinate

	/** Add a line to coordinates given in the physical coordinate system.
	* 
	* @param path Android Path object
	* @param x Physical x coordinate
	* @param y Physical y coordinate
	*/

	public void wLineToAbs(Path path, double x, double y) {

		// Transform coordinates to user coordinate system.

		double userX2 = physToUserX(x);
		double userY2 = physToUserY(y);
		worldCurrentPos.setLocation(x, y); // Update the current position
		userCurrentPos.setLocation(userX2, userY2);

		// Make sure points are within graphics bounds

		userX2 = ChartSupport.clampToViewCoordinates(userX2);
		userY2 = ChartSupport.clampToViewCoordinates(userY2);

		path.lineTo((float) userX2, (float)userY2);
	}

	// Adds a line from (x1,y1) to (x2,y2) given in physical coordinates

	/** Add a line from the starting (x1,y1) to ending (x2,y2)
	* coordinates, with all values given in physical coordinates.
	* 
	* @param path Android Path object
	* @param x1 Physical x1 coordinate
	* @param y1 Physical y1 coordinate
	* @param x2 Physical x2 coordinate
	* @param y2 Physical y2 coordinate
	*/
	public void wLineAbs(Path path, double x1, double y1, double x2, double y2) {
		// Transform coordinates to user coordinate system.
		double userX1 = physToUserX(x1);
		double userY1 = physToUserY(y1);
		double userX2 = physToUserX(x2);
		double userY2 = physToUserY(y2);

		// Make sure points are within graphics bounds

		userX1 = ChartSupport.clampToViewCoordinates(userX1);
		userY1 = ChartSupport.clampToViewCoordinates(userY1);

		
		// put current position on new line

		worldCurrentPos.setLocation(x2, y2); // Update the current position
		userCurrentPos.setLocation(userX2, userY2);

		// Make sure points are within graphics bounds

		userX2 = ChartSupport.clampToViewCoordinates(userX2);
		userY2 = ChartSupport.clampToViewCoordinates(userY2);

		path.moveTo((float)userX1, (float)userY1);
		path.lineTo((float) userX2, (float)userY2);
		
	}

	// Draws a line from (x1,y1) to (x2,y2) given in physical coordinates

	/** Draw a line between coordinates given in the physical coordinate system.
	* 
	* @param g2 Android Canvas object
	* @param path Android Path object
	* @param x1 Physical x1 coordinate
	* @param y1 Physical y1 coordinate
	* @param x2 Physical x2 coordinate
	* @param y2 Physical y2 coordinate
	* @param dodraw Flag indicating whether to draw path
	* @param appendpath Flag to add path to current path object
	*/

	public void wLineAbs(Canvas g2, Path path, double x1, double y1, double x2,
			double y2, boolean dodraw, boolean appendpath) {
		// Transform coordinates to user coordinate system.

		Path localpath = new Path();

		double userX1 = physToUserX(x1);
		double userY1 = physToUserY(y1);
		double userX2 = physToUserX(x2);
		double userY2 = physToUserY(y2);

		// Make sure points are within graphics bounds

		userX1 = ChartSupport.clampToViewCoordinates(userX1);
		userY1 = ChartSupport.clampToViewCoordinates(userY1);

		// put current position on new line

		worldCurrentPos.setLocation(x2, y2); // Update the current position
		userCurrentPos.setLocation(userX2, userY2);

		// Make sure points are within graphics bounds

		userX2 = ChartSupport.clampToViewCoordinates(userX2);
		userY2 = ChartSupport.clampToViewCoordinates(userY2);

		localpath.moveTo((float)userX1, (float)userY1);
		localpath.lineTo((float) userX2, (float)userY2);

		if (dodraw) {
			g2.drawPath(localpath, currentAttributes.getStrokePaint());
		}

		if (appendpath) {
			path.addPath(localpath);
		}
	}

	/** Add a line between coordinates given in the physical coordinate system.
	* 
	* @param path Android Path object
	* @param p1 Starting physical coordinates
	* @param p2 Ending physical coordinates
	*/

	public void wLineAbs(Path path, ChartPoint2D p1, ChartPoint2D p2) {
		wLineAbs(path, p1.getX(), p1.getY(), p2.getX(), p2.getY());
	}

	// Draws a line from relative position starting from the current world position

	/** Add a line to coordinates given in relative differences to the current position
	* in the physical coordinate system.
	* 
	* @param path Android Path object
	* @param deltax Physical x coordinate offset
	* @param deltay Physical y coordinate offset
	*/

	public void wLineRel(Path path, double deltax, double deltay) {

		// Offsets go through the scale's coordinateAdd, so a relative step follows the scale's own
		// arithmetic instead of plain addition.
		double dx = physAddX(worldCurrentPos.getX(), deltax);
		double dy = physAddY(worldCurrentPos.getY(), deltay);

		wLineToAbs(path, dx, dy);
	}

	/** Add a step-line to coordinates in absolute physical coordinates.
	* 
	* @param path Android Path object
	* @param x2 Ending physical x coordinate
	* @param y2 Ending physical y coordinate
	* @param stepmode Mode for step-line 
	*/

	public void wStepLineToAbs(Path path, double x2, double y2, int stepmode) {

		double x1 = worldCurrentPos.getX();
		double y1 = worldCurrentPos.getY();

		// Mode 1 steps vertically first and mode 2 horizontally first. Mode 3 draws only the
		// horizontal leg to (x2, y1) and does not reach (x2, y2). Other modes draw a straight
		// line.
		switch (stepmode) {
		case 1:
			wLineToAbs(path, x1, y2);
			break;
		case 2:
			wLineToAbs(path, x2, y1);
			break;
		case 3:
			wLineToAbs(path, x2, y1);
			break;
		}

		// Mode 3 deliberately stops at (x2, y1). Every other mode, including unknown ones,
		// finishes at the target point.
		if (stepmode != 3)
			wLineToAbs(path, x2, y2);
	}

	/** Add a step-line to coordinates in absolute physical coordinates.
	* 
	* @param path Android Path object
	* @param p1 Ending physical coordinates
	* @param stepmode Mode for step-line 
	*/

	public void wStepLineToAbs(Path path, ChartPoint2D p1, int stepmode) {
		wStepLineToAbs(path, p1.getX(), p1.getY(), stepmode);
	}

	/** Add a step-line from starting (x1,y1) to ending (x2,y2)
	* coordinates in absolute physical coordinates.
	* 
	* @param path Android Path object
	* @param x1 Starting physical x coordinate
	* @param y1 Starting physical y coordinate
	* @param x2 Ending physical x coordinate
	* @param y2 Ending physical y coordinate
	* @param stepmode Mode for step-line 
	*/
	public void wStepLineAbs(Path path, double x1, double y1, double x2,
			double y2, int stepmode) {

		// Mode 3 here draws the horizontal leg at y2 from x1, whereas wStepLineToAbs mode 3 stays
		// at y1. The two methods differ for the same mode.
		switch (stepmode) {
		case 1:
			wLineAbs(path, x1, y1, x1, y2);
			wLineAbs(path, x1, y2, x2, y2);
			break;
		case 2:
			wLineAbs(path, x1, y1, x2, y1);
			wLineAbs(path, x2, y1, x2, y2);
			break;
		case 3:
			wLineAbs(path, x1, y2, x2, y2);
			break;
		default:
			wLineAbs(path, x1, y1, x2, y2);
			break;
		}

	}

	/** Add a step-line from starting to ending
	* coordinates in absolute physical coordinates.
	* 
	* @param path Android Path object
	* @param p1 Starting physical coordinates
	* @param p2 Ending physical coordinates
	* @param stepmode Mode for step-line 
	*/

	public void wStepLineAbs(Path path, ChartPoint2D p1, ChartPoint2D p2, int stepmode) {
		wStepLineAbs(path, p1.getX(), p1.getY(), p2.getX(), p2.getY(), stepmode);
	}
	
	/** Add series of step-lines from coordinate pairs given by x and y
	* double arrays in absolute physical coordinates.
	* 
	* @param path Android Path object
	* @param x Array containing x coordinates of step-lines
	* @param y Array containing y coordinates of step-lines
	* @param numdat Number of points
	* @param stepmode Mode for step-line 
	*/
	public void wPolyLineAbs(Path path, double[] x, double[] y, int numdat, int stepmode) {

		int nstart = ChartSupport.getFirstValidIndex(x, y, numdat);

		// getFirstValidIndex returning numdat or more means there is no valid point, and nothing
		// is added to the path.
		if (nstart < numdat) {

			double rx = x[nstart];
			double ry = y[nstart];

			wMoveToAbs(path, rx, ry);

			// The loop starts at nstart, the point just moved to, so the first step is a
			// zero-length line to the same position.
			for (int i = nstart; i < numdat; i++) {
				double rx1 = x[i];
				double ry1 = y[i];

				wStepLineToAbs(path, rx1, ry1, stepmode);
			}

		}

	}

	/** Add series of step-lines from coordinate pairs given by x and y
	* DoubleArray's in absolute physical coordinates.
	* 
	* @param path Android Path object
	* @param x DoubleArray containing x coordinates of step-lines
	* @param y DoubleArray containing y coordinates of step-lines
	* @param stepmode Mode for step-line 
	*/
	public void wPolyLineAbs(Path path, DoubleArray x, DoubleArray y,
			int stepmode) {

		int numdat = x.length();
		int count = 0;

		ChartPoint2D newpoint = new ChartPoint2D();

		int nstart = ChartSupport.getFirstValidIndex(x.getDataBuffer(), y.getDataBuffer(), numdat);

		if (nstart < numdat) {

			ChartPoint2D[] xyarray;

			// With stepping, every point after the first adds one corner point, so n points need
			// 2n-1 slots. Example: 4 valid points give 7 slots. Mode 0 needs only one slot per
			// point.
			if (stepmode == 0)
				xyarray = new ChartPoint2D[numdat - nstart];
			else
				xyarray = new ChartPoint2D[(numdat - nstart) * 2 - 1];

			for(int i = 0; i < xyarray.length; i++)
				xyarray[i] = new ChartPoint2D();
			
			for (int i = nstart; i < numdat; i++) {

				double rx = x.getElement(i);
				double ry = y.getElement(i);

				// Transform coordinates to user coordinate system.

				double userX1 = physToUserX(rx);
				double userY1 = physToUserY(ry);

				// Make sure points are within graphics bounds

				userX1 = ChartSupport.clampToViewCoordinates(userX1);
				userY1 = ChartSupport.clampToViewCoordinates(userY1);

				// Points are rounded to float before they are stored, matching the float precision
				// of Path.
				newpoint.setLocation((float) userX1, (float) userY1);

				// The corner point takes the previous point's x (mode 1, vertical then horizontal)
				// or y (mode 2, horizontal then vertical). Any other stepmode adds no corner, so
				// count stays below the array length.
				if (count > 0) {
					if (stepmode == 1) {
						xyarray[count].setLocation(xyarray[count - 1].getX(), newpoint.getY());
						count++;
					} else {
						if (stepmode == 2) {
							xyarray[count].setLocation(newpoint.getX(), xyarray[count - 1].getY());
							count++;
						}
					}
				}
				xyarray[count].setLocation(newpoint.getX(), newpoint.getY());
				count++;
			}

			if (count > 0) {
				path.moveTo((float) xyarray[0].getX(), (float)xyarray[0].getY());
				for (int i = 1; i < count; i++) {
					path.lineTo((float) xyarray[i].getX(), (float)xyarray[i].getY());
				}
			}
		}
	}

	/** Draw series of step-lines from coordinate pairs given by x and y
	* double arrays in absolute physical coordinates.
	* 
	* @param g2 Android Canvas object
	* @param x Array containing x coordinates of step-lines
	* @param y Array containing y coordinates of step-lines
	* @param n Number of points
	* @param stepmode Mode for step-line 
	*/
	
	public void wPolyLineAbs(Canvas g2, double[] x, double[] y, int n,
			int stepmode) {
		int[] xarray;
		int[] yarray;
		int count = 0;

		int numdat = n;

		int nstart = ChartSupport.getFirstValidIndex(x, y, numdat);

		if (nstart < numdat) {

			int arraysize;

			// Same sizing as the DoubleArray path version: one slot per point without stepping,
			// 2n-1 with a corner per step.
			if (stepmode == 0) {
				arraysize = numdat - nstart;
			} else {
				arraysize = (numdat - nstart) * 2 - 1;
			}

			xarray = new int[arraysize];
			yarray = new int[arraysize];

			for (int i = nstart; i < numdat; i++) {

				double rx = x[i];
				double ry = y[i];

				// Transform coordinates to user coordinate system.

				double userX1 = physToUserX(rx);
				double userY1 = physToUserY(ry);

				// Make sure points are within graphics bounds

				userX1 = ChartSupport.clampToViewCoordinates(userX1);
				userY1 = ChartSupport.clampToViewCoordinates(userY1);

				// Coordinates are truncated to int after clamping, so sub-pixel positions are
				// dropped.
				if (count > 0) {

					if (stepmode == 1) {
						xarray[count] = xarray[count - 1];
						yarray[count] = (int) userY1;
						count++;
					} else {
						if (stepmode == 2) {
							xarray[count] = (int) userX1;
							yarray[count] = yarray[count - 1];
							count++;
						}
					}

				}

				// lines to the points

				xarray[count] = (int) userX1;
				yarray[count] = (int) userY1;

				count++;
			}

			// Only count entries are drawn. For stepmode 3 or other nonzero modes, trailing slots
			// of the 2n-1 array stay at zero and are never passed on as points.
			segmentedPolyline(g2, xarray, yarray, count);
		}
	}

	
	/** Draw series of step-lines from coordinate pairs given by x and y
	* DoubleArray's in absolute physical coordinates.
	* 
	* @param g2 Android Canvas object
	* @param x DoubleArray containing x coordinates of step-lines
	* @param y DoubleArray containing y coordinates of step-lines
	* @param stepmode Mode for step-line 
	*/
	public void wPolyLineAbs(Canvas g2, DoubleArray x, DoubleArray y,
			int stepmode) {

		int[] xarray;
		int[] yarray;
		int count = 0;

		int numdat = x.length();

		int nstart = ChartSupport.getFirstValidIndex(x.getDataBuffer(), y.getDataBuffer(), numdat);

		if (nstart < numdat) {

			int arraysize;

			if (stepmode == 0) {
				arraysize = numdat - nstart;
			} else {
				arraysize = (numdat - nstart) * 2 - 1;
			}

			xarray = new int[arraysize];
			yarray = new int[arraysize];

			for (int i = nstart; i < numdat; i++) {

				double rx = x.getElement(i);
				double ry = y.getElement(i);

				// Transform coordinates to user coordinate system.

				double userX1 = physToUserX(rx);
				double userY1 = physToUserY(ry);

				// Make sure points are within graphics bounds

				userX1 = ChartSupport.clampToViewCoordinates(userX1);
				userY1 = ChartSupport.clampToViewCoordinates(userY1);

				if (count > 0) {

					if (stepmode == 1) {
						xarray[count] = xarray[count - 1];
						yarray[count] = (int) userY1;
						count++;
					} else {
						if (stepmode == 2) {
							xarray[count] = (int) userX1;
							yarray[count] = yarray[count - 1];
							count++;
						}
					}

				}

				// lines to the points

				xarray[count] = (int) userX1;
				yarray[count] = (int) userY1;

				count++;
			}

			segmentedPolyline(g2, xarray, yarray, count);

		}
	}

	// Draw a line defined by an array of coordinates

	/** Draw series of lines from coordinate pairs given by x and y
	* integer arrays in absolute user coordinates.
	* 
	* @param g2 Android Canvas object
	* @param xarray Array containing x coordinates of lines
	* @param yarray Array containing y coordinates of lines
	* @param n Number of point pairs to draw
	*/

	public void drawPolyline(Canvas g2, int[] xarray, int[] yarray, int n) {

		// The point count is capped by both array lengths, so an n larger than either array cannot
		// index out of bounds.
		int nn = Math.min(xarray.length, yarray.length);
		nn = Math.min(nn, n);
		
		Path p = new Path();
		for (int i = 0; i < nn; i++) {
			if (i == 0) {
				p.moveTo(xarray[i], yarray[i]);
			} else {
				p.lineTo(xarray[i], yarray[i]);
			}
		}
		// An empty path, which happens when n <= 0, is skipped rather than drawn.
		if (!p.isEmpty())
			g2.drawPath(p, currentAttributes.getStrokePaint());
	}

	/** Draw series of lines from coordinate pairs given by x and y
	* integer arrays in absolute user coordinates. The points in the
	* source are drawn in segments of 1000 points.
	* 
	* @param g2 Android Canvas object
	* @param xarray Array containing x coordinates of lines
	* @param yarray Array containing y coordinates of lines
	 * @param n int Number of point pairs to draw
	*/

	public void segmentedPolyline(Canvas g2, int[] xarray, int[] yarray, int n ) {

		
		int segmentsize = 1000; // Number of points drawn per segment

		int[] x100;
		int[] y100;

		// Long polylines are drawn in blocks of 1000 points. Each block after the first is joined
		// to the previous one by a single drawLine, so there are no gaps. Example: n = 2500 gives
		// two full blocks and a remainder of 500.
		if (n > segmentsize) {

			int loopcounter = n / segmentsize;
			int loopremainder = n % segmentsize;
			// One extra slot is allocated, but only segmentsize or loopremainder entries are read
			// by drawPolyline.
			x100 = new int[segmentsize + 1];
			y100 = new int[segmentsize + 1];
			for (int i = 0; i < loopcounter; i++) {
				// Connect to the end of the previous segment
				if (i > 0)
					g2.drawLine(xarray[i * segmentsize - 1],
							yarray[i * segmentsize - 1], xarray[i * segmentsize],
							yarray[i * segmentsize], currentAttributes.getStrokePaint());

				// The buffer is reused, so each block overwrites the previous one's values.
				for (int j = 0; j < segmentsize; j++) {
					x100[j] = xarray[i * segmentsize + j];
					y100[j] = yarray[i * segmentsize + j];
				}
				drawPolyline(g2, x100, y100, segmentsize);
			}

			// Joins the last full block to the remainder, even when the remainder is a single
			// point, which then needs no block of its own.
			if (loopremainder > 0) {
				g2.drawLine(xarray[loopcounter * segmentsize - 1],
						yarray[loopcounter * segmentsize - 1], xarray[loopcounter
								* segmentsize], yarray[loopcounter
								* segmentsize], currentAttributes.getStrokePaint());
			}
			// A remainder of one point is already covered by the joining line above. It is drawn
			// as a block only from two points up.
			if (loopremainder > 1) {
				for (int j = 0; j < loopremainder; j++) {
					x100[j] = xarray[loopcounter * segmentsize + j];
					y100[j] = yarray[loopcounter * segmentsize + j];
				}
				drawPolyline(g2, x100, y100, loopremainder);
			}

		} else {
			drawPolyline(g2, xarray, yarray, n);
		}
	}

	
	/** Add series of step-lines from coordinate pairs given by ChartPoint2D 
	* array in absolute physical coordinates.
	* 
	* @param path Android Path object
	* @param p ChartPoint array containing the x and y pairs of step-lines
	*          to draw
	* @param numdat Number of points
	* @param stepmode Mode for step-line 
	*/

	public void wPolyLineAbs(Path path, ChartPoint2D[] p, int numdat, int stepmode) {

		int nstart = ChartSupport.getFirstValidIndex(p, numdat);

		if (nstart < numdat) {

			double rx = p[nstart].getX();
			double ry = p[nstart].getY();

			wMoveToAbs(path, rx, ry);

			for (int i = nstart; i < numdat; i++) {
				double rx1 = p[i].getX();
				double ry1 = p[i].getY();

				wStepLineToAbs(path, rx1, ry1, stepmode);
			}

		}

	}

	/** Adds a rectangle to the path.
	* 
	* @param path Android Path object
	* @param x1 Physical x coordinate
	* @param y1 Physical y coordinate
	* @param w  Width of rectangle
	* @param h  Height of rectangle
	*/

	public void wRectangle(Path path, double x1, double y1, double w, double h) {

		double left = physToUserX(x1);
		double bottom = physToUserY(y1);
		double width = physToUserX(physAddX(x1, w))
				- physToUserX(x1);
		double height = physToUserY(physAddY(y1, h))
				- physToUserY(y1);

		// Handle inverted rectangles.

		if (height > 0) {
			bottom += height;
			height = -height;
		}

		if (width < 0) {
			left += width;
			width = -width;
		}

		// top = bottom + height since the height is negative
		double top = bottom + height;

		// Make sure points are within graphics bounds

		left = ChartSupport.clampToViewCoordinates(left);
		top = ChartSupport.clampToViewCoordinates(top);
		width = ChartSupport.clampToViewCoordinates(width);
		height = ChartSupport.clampToViewCoordinates(height);

		// height is negative at this point, so -height gives a positive frame height measured from
		// top.
		ChartRectangle2D rect = new ChartRectangle2D(left, top, width, -height);
		path.addRect(rect.getRectF(), Path.Direction.CW);
	}

	/** Adds a rounded rectangle to the path.
	* 
	* @param path Android Path object
	* @param x1 Physical x coordinate
	* @param y1 Physical y coordinate
	* @param w  Width of rectangle
	* @param h  Height of rectangle
	* @param corner  Corner radius
	*/

	public void wRoundedRectangle(Path path, double x1, double y1,
			double w, double h, double corner) {
		

		float left, top, bottom;
		float width, height;
		float radius = (float)corner;
		double mintest = Math.min(Math.abs(h), Math.abs(w));

		// If the corner radius is less than 1/500 of the rectangle
		// dimension then just draw a standard rectangle.

		if (corner <= (Math.abs(mintest) / 500.0))
			wRectangle(path, x1, y1, w, h);
		else {
			left = (float) physToUserX(x1);
			bottom = (float) physToUserY(y1);
			width = (float) (physToUserX(physAddX(x1, w)) - physToUserX(x1));
			height = (float) (physToUserY(physAddY(y1, h)) - physToUserY(y1));

			// Handle inverted rectangles.

			if (height < 0) {
				bottom += height;
				height = -height;
			}

			if (width < 0) {
				left += width;
				width = -width;
			}

			top = bottom + height;

			left = (float) ChartSupport.clampToViewCoordinates(left);
			top = (float) ChartSupport.clampToViewCoordinates(top);
			width = (float) ChartSupport.clampToViewCoordinates(width);
			height = (float) ChartSupport.clampToViewCoordinates(height);

			// Limit the rectangle corner radius to half the minimum of
			// the width and height dimensions. Have to do this AFTER
			// handling inverted rectangles.

			radius = Math.min(radius, Math.min(Math.abs(width)/2.0f, Math.abs(height) / 2.0f));
			
			Path roundrect = new Path();
			RectF r = new RectF(left, bottom, left + width, bottom + height);
			roundrect.addRoundRect(r, radius,radius, Path.Direction.CW);
			path.addPath(roundrect);
		}
	}

	/** Returns a Arc2D object referenced to the device coordinate system
	 * given a specific center and radius in the physical coordinate system.
	 * 
	 * @param x  x coordinate of circle center in physical coordinates
	 * @param y  y coordinate of circle center in physical coordinates
	 * @param radius  Radius in physical coordinates
	 */

	public Arc2D getWCircle(double x, double y, double radius) {
		
		ChartPoint2D location = new ChartPoint2D(x, y);
		ChartDimension rad = new ChartDimension();
		rad.setSize(radius,radius);
		
		// Convert the location to device coordinates

		ChartPoint2D plocation = convertCoord(0, location, 1);

		// Convert the radius to device coordinates

		ChartDimension prad = convertDimension(0, rad, 1);

		// Only the converted height is used as the radius, so with unequal x and y scaling the
		// circle follows the y scale. abs removes the sign flip of downward device y.
		Arc2D circle = new Arc2D((float)plocation.getX(),(float)plocation.getY(),(float)Math.abs(prad.getHeight()));
		return circle;
	}
	
	/** Adds a circle to the path, given in physical coordinates.
	 * 
	 * @param path Android Path object
	 * @param x  x coordinate in physical coordinates
	 * @param y  y coordinate in physical coordinates
	 * @param radius  Radius in physical coordinates
	 */

	public void wCircle(Path path, double x, double y, double radius) {

		Arc2D circle = getWCircle(x, y, radius);
		path.addPath(circle.arcPath);
	}

	public ChartRectangle2D getPhysPlotScale() {
		// Returns a copy, so callers cannot change the stored range without going through
		// setPhysPlotScale.
		return new ChartRectangle2D(physPlotScale);
	}

	public void setPhysPlotScale(ChartRectangle2D physrect) {
		// Only the stored frame changes. The scales and working scale are refreshed on the next
		// setPhysScale or chartTransform.
		physPlotScale.setFrame(physrect);
	}

	public double getStartX() {
		return physPlotScale.getX1();
	}

	public double getStartY() {
		return physPlotScale.getY1();
	}

	public double getStopX() {
		return physPlotScale.getX2();
	}

	public double getStopY() {
		return physPlotScale.getY2();
	}

	public double getStart(int naxis) {
		// Axis index 1 means y; any other value means x. This is opposite to physToWorkingScale,
		// where 0 means x.
		return (naxis == 1) ? getStartY() : getStartX();
	}

	public double getStop(int naxis) {
		return (naxis == 1) ? getStopY() : getStopX();
	}

	// physical to user coordinates

	public double physToUserX(double x) { 		
		double workingx = xScale.physToWorkingScale(x);
		double result = worldToUserAbsX(workingx);
		return result;
	}

	public double physToUserY(double y) {
		
		double workingy = yScale.physToWorkingScale(y);
		double result = worldToUserAbsY(workingy);
		return result;
	}

	// user coordinate to physical

	public double userToPhysX(double x) {
		double userToWorldAbsX = userToWorldAbsX(x);
		double result = xScale.workingToPhysScale(userToWorldAbsX);
		return result;
	}

	public double userToPhysY(double y) {
		double userToWorldAbsY = userToWorldAbsY(y);
		double result = yScale.workingToPhysScale(userToWorldAbsY);
		return result;
	}

	public ChartPoint2D physToUser(ChartPoint2D source) {
		ChartPoint2D result = new ChartPoint2D(physToUserX(source.getX()),physToUserY(source.getY()));
		return result;
	}
	
	public ChartPoint2D userToPhys(ChartPoint2D source) {
		ChartPoint2D result = new ChartPoint2D(userToPhysX(source.getX()),userToPhysY(source.getY()));
		return result;
	}
	
	public void physToUser(ChartPoint2D dest, ChartPoint2D source) {
		
		dest.setLocation(physToUserX(source.getX()),physToUserY(source.getY()));
	}

	public void userToPhys(ChartPoint2D dest, ChartPoint2D source) {
		
		dest.setLocation(userToPhysX(source.getX()),userToPhysY(source.getY()));
	}

	// Add a distance increment in local physical coordinates.

	public double physAddX(double x, double increment) {
		return xScale.coordinateAdd(x, increment);

	}

	public double physAddY(double y, double increment) {
		return yScale.coordinateAdd(y,increment);
	}

	/** Swaps the orientation of the x and y axes. Useful for polar projects.
	* This will naturally transpose the scaling values. */

	public void swapScaleOrientation() {
		// Swaps the x and y ranges. The scale objects themselves stay on their axes and take each
		// other's ranges.
		setPhysScale(physPlotScale.getY1(), physPlotScale.getX1(), physPlotScale.getY2(),
				physPlotScale.getX2());
	}

	/** Swap x axis values of the scale only.
	* This will maintain the y-axis orientation and just swap the x values. */

	public void invertScaleX() {
		setPhysScale(physPlotScale.getX2(), physPlotScale.getY1(), physPlotScale.getX1(),
				physPlotScale.getY2());
	}

	/** Swap y axis values of the scale only.
	* This will maintain the x-axis orientation and just swap the y values. */
	
	public void invertScaleY() {
		setPhysScale(physPlotScale.getX1(), physPlotScale.getY2(), physPlotScale.getX2(),
				physPlotScale.getY1());
	}

	/** Set the physical scaling values for the x axis.
	* 
	* @param rX1 Value to scale begins at
	* @param rX2 Value scale ends at
	*/

	public void setScaleX(double rX1, double rX2) {
		// getY and getY2 are used here, while the other setters use getY1. For a frame set from a
		// diagonal these may differ when the range is inverted.
		setPhysScale(rX1, physPlotScale.getY(), rX2, physPlotScale.getY2());
	}

	/** Set the physical scaling values for the y axis.
	* 
	* @param rY1 Value to scale begins at
	* @param rY2 Value scale ends at
	*/
	public void setScaleY(double rY1, double rY2) {
		setPhysScale(physPlotScale.getX(), rY1, physPlotScale.getX2(), rY2);
	}

	
	/** Set the physical scaling values for the x and y axis.
	* 
	* @param rX1 Value x scale begins at
	* @param rY1 Value y scale begins at
	* @param rX2 Value x scale ends at
	* @param rY2 Value y scale ends at
	*/
	public void setCoordinateBounds(double rX1, double rY1, double rX2, double rY2) {
		setPhysScale(rX1,rY1,rX2,rY2);

	}
	
	/** Set the starting value for the x axis.
	* 
	* @param rX1 Value to scale begins at
	*/
	public void setScaleStartX(double rX1) {
		setPhysScale(rX1, physPlotScale.getY1(), physPlotScale.getX2(), physPlotScale.getY2());
	}

	/** Set the ending value for the x axis.
	* 
	* @param rX2 Value scale ends at
	*/
	public void setScaleStopX(double rX2) {
		setPhysScale(physPlotScale.getX1(), physPlotScale.getY1(), rX2, physPlotScale.getY2());
	}

	/** Set the starting value for the y axis.
	* 
	* @param rY1 Value to scale begins at
	*/
	public void setScaleStartY(double rY1) {
		setPhysScale(physPlotScale.getX1(), rY1, physPlotScale.getX2(), physPlotScale.getY2());
	}

	/** Set the ending value for the y axis.
	* 
	* @param rY2 Value scale ends at
	*/
	public void setScaleStopY(double rY2) {
		setPhysScale(physPlotScale.getX1(), physPlotScale.getY1(), physPlotScale.getX2(), rY2);
	}

	/** Get the starting value for the x axis. */
	public double getScaleStartX() {
		return physPlotScale.getX1();
	}

	/** Get the ending value for the x axis. */
	public double getScaleStopX() {
		return physPlotScale.getX2();
	}

	/** Get the starting value for the y axis. */
	public double getScaleStartY() {
		return physPlotScale.getY1();
	}

	/** Get the ending value for the y axis. */
	public double getScaleStopY() {
		return physPlotScale.getY2();
	}

	/** Get the minimum value in the x axis scale. */
	public double getScaleMinX() {
		return Math.min(physPlotScale.getX1(), physPlotScale.getX2());
	}

	/** Get the maximum value in the x axis scale. */
	public double getScaleMaxX() {
		return Math.max(physPlotScale.getX1(), physPlotScale.getX2());
	}

	/** Get the minimum value in the y axis scale. */
	public double getScaleMinY() {
		return Math.min(physPlotScale.getY1(), physPlotScale.getY2());
	}

	/** Get the maximum value in the y axis scale. */
	public double getScaleMaxY() {	
		return Math.max(physPlotScale.getY1(), physPlotScale.getY2());		
	}
	
	/** Returns the auto aspect ratio correction flag. */
	
	public boolean getAutoAspectRatioCorrection() {
		return autoAspectRatioCorrection;
	}

	/** Sets the auto aspect ratio correction flag. */
	
	public void setAutoAspectRatioCorrection(boolean value) {
		autoAspectRatioCorrection = value;
	}
	
	/** Shrinks the graph border, keeping its center, so that it has the
	 * proportions of the plot rectangle. The user may then use the
	 * graph border rectangle methods to fine tune the layout.
	 * 
	 * @param refaxis  Reference axis (not used)*/

	public void forceApectRatioToOne(int refaxis)  {

		ChartRectangle2D rect = getPlotRect();
		// Works on a copy so graphBorder is changed only through setGraphBorderFrame below.
		ChartRectangle2D gborder = new ChartRectangle2D(graphBorder);

		double ycenter;
		double xcenter;

		// The return value is discarded; only the call is made before the border is measured.
		getGraphAspectRatio();

		ycenter = gborder.getY() + gborder.height / 2.0;		
		xcenter = gborder.getX() + gborder.width / 2.0;

		double newheight = gborder.height;
		double newwidth = gborder.width;

		// Scales only the larger side of the border by the plot rectangle's height/width ratio,
		// keeping the border center fixed. Example: plot 400x200 with a 600x300 border gives a new
		// width of 600*0.5 = 300 and a height of 300. A zero plot height or width makes the ratio
		// infinite or NaN.
		if (rect.width > rect.height) {
			newwidth = newwidth * (rect.height / rect.width);

		} else {
			newheight = newheight * (rect.width / rect.height);

		}

		ChartRectangle2D newrect = new ChartRectangle2D(xcenter - newwidth / 2.0,
				ycenter - newheight / 2.0, newwidth, newheight);

		setGraphBorderFrame(newrect);
	}


	public abstract void autoScale(int nroundmode, int autoscalemode);
	
	public abstract void autoScale(ChartDataset dataset);
	
	public abstract void autoScale(ChartDataset dataset, int nroundmode, int autoscalemode);
	
	public abstract void autoScale(ChartDataset[] datasets);
	
	public abstract void autoScale(ChartDataset[] datasets, int nroundmode, int autoscalemode);

	public abstract void copy(Object source);

}
