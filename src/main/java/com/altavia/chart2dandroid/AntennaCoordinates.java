package com.altavia.chart2dandroid;

import android.graphics.Path;

/** A warped Coordinate
* System Transformation for doing antenna or rose plots
* <P>
* This class combines a <code>PhysicalCoordinates</code> coordinate transformation
* in the radial direction with a polar coordinate transformation in the
* angular direction. The <code>AntennaCoordinates</code> transformation allows
* <code>ChartObj</code> objects to use world coordinates to specify positions
* in the physical coordinate system.
* <P>
* The scale redefinition is handled by calling
* the <code>setRadialLimits</code> method of the <code>AntennaCoordinates</code> class:
* <BR><code>
* <CODE>(type AntennaCoordinates chartobjectname=new AntennaCoordinates();</CODE>
* <BR><CODE> 
* chartobjectname.setRadialLimits(minimumradius,maximumradius);
* <BR></code><P>
* The <code>minimumradius</code> and <code>maximumradius</code> variables are 
* <code>double</code> data type. 
*/
public class AntennaCoordinates extends CartesianCoordinates {
	/**
	 * Antenna position of the last move or line end, kept so a following line can start from it;
	 * copy() shares this object, it does not duplicate it.
	 */
	ChartPoint2D antennaCurrentPos = new ChartPoint2D(0.0, 0.0);
	protected double radialMinimum = 0.0;
	protected double radialMaximum = 10.0;
	protected boolean useDeviceARC = false;

	/** Create an <code>AntennaCoordinates</code> object using
	* default values for the minimum (0), and maximum (10) values for the radial
	* axis.
	* The default value for the ARC correction boolean flag is false.
	*/
	public AntennaCoordinates() {
		initDefaults();
	}

	/** Create a proportional <code>AntennaCoordinates</code> object.
	* with specified radialminimum and radialmaximum values.
	* The default value of the ARC correction boolean flag is false.
	*/
	public AntennaCoordinates(double minvalue, double maxvalue) {
		initDefaults();
		setCartesianScaleTransforms(0, 0);
		setRadialLimits(minvalue, maxvalue);
	}

	/**
	 * Shared by every constructor; the two-argument constructor then sets the radial limits on top
	 * of these defaults.
	 */
	private void initDefaults() {
		setCartesianScaleTransforms(0, 0);
		chartObjType = 1189;
		autoAspectRatioCorrection = true;
	}

	public int errorCheck(int nerror) {
		return super.errorCheck(nerror);
	}
	
	/** Copy the source object into this object.
 	 * Does nothing if argument is null.
 	 */
	public void copy(AntennaCoordinates source)
	{
		if (source != null) {
			super.copy(source);
			antennaCurrentPos = source.antennaCurrentPos;
			useDeviceARC = source.useDeviceARC;
			radialMinimum = source.radialMinimum;
			radialMaximum = source.radialMaximum;
			autoAspectRatioCorrection = source.autoAspectRatioCorrection;
		}
	}
	/** Redefines the object.clone() method to create a copy of this
 	* object
 	*/
	public Object clone()
	{
		AntennaCoordinates result = new AntennaCoordinates();
		result.copy(this);
		return(result);
	}

	/** Set the radialminimum and maximum limits of the coordinate system.
	* @param minvalue The radialminimum value of the coordinate system
	* @param maxvalue The radialmaximum value of the coordinate system
 	*/
	public void setRadialLimits(double minvalue, double maxvalue) {
		radialMinimum = minvalue;
		radialMaximum = maxvalue;
		// Physical scale is square and centred on the origin, spanning plus or minus the radial
		// range, so radialMinimum maps to the centre. Example: limits 5 to 25 give r = 20 and a
		// physical scale of -20..20 on both axes.
		double r=maxvalue-minvalue;
		setPhysScale(-r, -r, r, r);
	}

	/** Get the radial minimum limit of the coordinate system
	 * @return  The radialminimum value of the coordinate system
	 */
	public double getRadialMinimum() { return radialMinimum; }

	/** Get the radialmaximum limit of the coordinate system
	 * @return  The radialmaximum value of the coordinate system
	 */
	public double getRadialMaximum() { return radialMaximum; }


	 /**
	 * Autoscales the radial range of this coordinate system
	 * to fit the extremes of values contained in the dataset parameter,
	 * according to the Autoscaling parameters specified in the axis parameters. 
	 * 	@param dataset - The dataset object of the values to autoscale
	 * 	@param nroundmode - The rounding mode of the autoscale algorithm
	 */
	public void AutoScale(ChartDataset dataset, int nroundmode) {
		calcAutoScale(dataset, nroundmode);
	}
	
	/**
	 * Autoscales the radial range of this coordinate system
	 * to fit the extremes of values contained in the dataset parameter,
	 * according to the Autoscaling parameters specified in the axis parameters. 
	 * 	@param dataset - The dataset object of the values to autoscale
	 */
	 public void AutoScale(ChartDataset dataset) {
		 calcAutoScale(dataset, 2);
	}

 	/**
	 * Autoscales the radial range of this coordinate system
	 * to fit the extremes of values contained in the dataset array parameter,
	 * according to the Autoscaling parameters specified in the axis parameters. 
	 * 	@param dataset - The dataset array of the values to autoscale
	 * 	@param nroundmode - The rounding mode of the autoscale algorithm
	 */
	 public void AutoScale(ChartDataset []dataset, int nroundmode) {
		 calcAutoScale(dataset, nroundmode);
	}
	 
 	/**
	 * Autoscales the radial range of this coordinate system
	 * to fit the extremes of values contained in the dataset array parameter,
	 * according to the Autoscaling parameters specified in the axis parameters. 
	 * 	@param dataset - The dataset array of the values to autoscale
	 */
	 public void AutoScale(ChartDataset []dataset) {
	 	calcAutoScale(dataset, 2);
	}

	/**
	 * Calculate Autoscales the radial range of this coordinate system
	 * to fit the extremes of values contained in the dataset parameter,
	 * according to the Autoscaling parameters specified in the axis parameters. 
	 * 	@param dataset - The dataset object of the values to autoscale
	 */
	public void calcAutoScale(ChartDataset dataset, int nroundmode) {
		// Only the x scale's autoscaler is used, because a single range covers the radius in every
		// direction; the rounded final min and max become the radial limits.
		AutoScale autoScaleX = xScale.getCompatibleAutoScale();
		autoScaleX.setChartAutoScale(dataset, 0, nroundmode);
		autoScaleX.calcChartAutoScaleDataset();
		setRadialLimits(autoScaleX.getFinalMin (), autoScaleX.getFinalMax ());
	}

	/**
	 * Calculate Autoscales the radial range of this coordinate system
	 * to fit the extremes of values contained in the dataset array parameter,
	 * according to the Autoscaling parameters specified in the axis parameters. 
	 * 	@param dataset - The dataset array of the values to autoscale
	 */
	 public void calcAutoScale(ChartDataset []dataset, int nroundmode) {
			AutoScale autoScaleX = xScale.getCompatibleAutoScale();
			autoScaleX.setChartAutoScale(dataset, 0, nroundmode);
			autoScaleX.calcChartAutoScaleDatasets();
			setRadialLimits(autoScaleX.getFinalMin (), autoScaleX.getFinalMax ());
	}

	/** Create a <code>antennaAxes</code> axis object that
	 * is compatible with this coordinate system.
	 * @return AntennaAxes object
	 */
	public AntennaAxes getCompatibleAxis() {
		AntennaAxes result = new AntennaAxes(this);
		return (result);
	}

	public AntennaAxes getCompatibleAxes() {
		return getCompatibleAxis();
	}

	/**
	 * Transform a point's antenna coordinates to cartesian coordinates.
	 *	@param dest ChartPoint2D Output 
	 * 	@param source ChartPoint2D Input
	 */
	public void antennaToCartesian(ChartPoint2D dest, ChartPoint2D source) {
		double theta, x, y;
		// Antenna points hold the radius in x and the antenna angle in y, so the angle is read
		// from y first.
		x = source.getY();
		theta = ChartSupport.antennaToPolar(x);
		theta = ChartSupport.toRadians(theta);
		// Radius is measured from radialMinimum, so a value equal to radialMinimum lands at the
		// centre. Example: radialMinimum 5, radius 15, angle giving theta 0 yields physical (10,
		// 0).
		x = (source.getX() - radialMinimum)*Math.cos(theta);
		y = (source.getX() - radialMinimum)*Math.sin(theta);
		// With ARC correction the y component is divided by the graph aspect ratio;
		// cartesianToAntenna multiplies by it, so the two stay inverses.
		if (getUseDeviceARC()) {
			y /= getGraphAspectRatio();
		}
		dest.setLocation(x,y);
	}

	/**
	 * Transform a point's cartesian coordinates to antenna coordinates.
	 *	@param dest ChartPoint2D Output 
	 * 	@param source ChartPoint2D Input
	 */
	public void cartesianToAntenna(ChartPoint2D dest, ChartPoint2D source) {
		double theta, r, x, y;
		x = source.getX();
		y = source.getY();
		if (getUseDeviceARC()) {
			// Undoes the aspect-ratio division of antennaToCartesian before the angle and radius
			// are measured.
			y *= getGraphAspectRatio();
		}
		theta = Math.atan2(y, x);
		r = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
		// atan2 returns -pi..pi; shifting negatives into 0..2pi keeps the polar angle non-negative
		// before the antenna conversion.
		if (theta < 0.0)
			theta += 2.0 * Math.PI;
		// Adds back the offset removed in antennaToCartesian, so the centre reads as
		// radialMinimum.
		r = r + radialMinimum;
		theta = ChartSupport.toDegrees(theta);
		theta = ChartSupport.polarToAntenna(theta);
		dest.setLocation(r, theta);
	}

	/**
	 * Transform a point from the specified coordinate system to another one
	 *	@param dest ChartPoint2D Output coordinates.
	 * 	@param ndestpostype int Coordinate type for dest; 0 for user, 1 for
	 *	physical, 2 for polar, 3 or 4 for normalized, 5 for antenna coordinates
	 * 	@param source ChartPoint2D Source coordinates.
	 * 	@param nsrcpostype int Coordinate type for source; 0 for user, 1 for
	 *	physical, 2 for polar, 3 or 4 for normalized, 5 for antenna coordinates
	 */
	public void convertCoord(ChartPoint2D dest, int ndestpostype, ChartPoint2D source, int nsrcpostype) {
		ChartPoint2D tempr =new ChartPoint2D();
		

		// Preset to the source so any pair not handled below, such as source 2 or 5 with an
		// unlisted destination, leaves the point unchanged.
		dest.setLocation(source.getX(),source.getY());

		// Type codes: 0 user, 1 physical, 2 polar, 3 and 4 normalized, 5 antenna. Conversions
		// involving 2 or 5 go through physical coordinates in tempr; the rest go to the
		// superclass.
		switch (nsrcpostype) {
		case 0: {
				switch (ndestpostype) {
				case 2:
					userToPhys(tempr, source);
					ChartSupport.cartesianToPolar(dest, tempr, useDeviceARC, getGraphAspectRatio());
					break;
				case 5:
					userToPhys(tempr, source);
					cartesianToAntenna(dest, tempr);
					break;
				default:
					super.convertCoord(dest, ndestpostype, source, nsrcpostype);
				}
			}
			break;
		case 3: {
				switch (ndestpostype) {
					case 2:
						unNormalizePoint(tempr, source, 3);
						ChartSupport.cartesianToPolar(dest, tempr, useDeviceARC, getGraphAspectRatio());
						break;
					case 5:
						unNormalizePoint(tempr, source, 3);
						cartesianToAntenna(dest, tempr);
						break;
					default:
						super.convertCoord(dest, ndestpostype, source, nsrcpostype);
						}
			}
			break;
		case 4: {
				switch (ndestpostype) {
				case 2:	
					unNormalizePoint(tempr, source, 4);
					ChartSupport.cartesianToPolar(dest, tempr, useDeviceARC, getGraphAspectRatio());
					break;
				case 5:	
					unNormalizePoint(tempr, source, 4);
					cartesianToAntenna(dest, tempr);
					break;
				default:
					super.convertCoord(dest, ndestpostype, source, nsrcpostype);
				}
			}
			break;
		case 2: {
				switch (ndestpostype) {
				case 0:
					ChartSupport.polarToCartesian(tempr, source, useDeviceARC, getGraphAspectRatio());
					physToUser(dest, tempr);
					break;
				case 3:
					ChartSupport.polarToCartesian(tempr, source, useDeviceARC, getGraphAspectRatio());
					normalizePoint(dest, tempr, 3);
					break;
				case 4:
					ChartSupport.polarToCartesian(tempr, source, useDeviceARC, getGraphAspectRatio());
					normalizePoint(dest, tempr, 4);
					break;
				case 1:
					ChartSupport.polarToCartesian(tempr, source, useDeviceARC, getGraphAspectRatio());
					dest.setLocation(tempr.getX(),tempr.getY());
					break;
				case 5:
					ChartSupport.polarToCartesian(tempr, source, useDeviceARC, getGraphAspectRatio());
					cartesianToAntenna(dest, tempr);
					break;
				case 2:
					dest.setLocation(source.getX(),source.getY());
					break;
				}
			}
			break;
			case 5: {
				switch (ndestpostype) {
				case 0:
					antennaToCartesian(tempr, source);
					physToUser(dest, tempr);
					break;
				case 3:
					antennaToCartesian(tempr, source);
					normalizePoint(dest, tempr, 3);
					break;
				case 4:
					antennaToCartesian(tempr, source);
					normalizePoint(dest, tempr, 4);
					break;
				case 1:
					antennaToCartesian(tempr, source);
					dest.setLocation(tempr.getX(),tempr.getY());
					break;
				case 2: {
						antennaToCartesian(tempr, source);
						ChartSupport.cartesianToPolar(dest, tempr, useDeviceARC, getGraphAspectRatio());
					}
					break;
				case 5:
					dest.setLocation(source.getX(),source.getY());
					break;
				}
			}
			break;
		// Covers source type 1 among others: physical input goes straight to polar or antenna,
		// since both conversions start from physical coordinates.
		default:
			switch (ndestpostype) {
			case 2:
				ChartSupport.cartesianToPolar(dest, source, useDeviceARC, getGraphAspectRatio());
				break;
			case 5:
				cartesianToAntenna(dest, source);
				break;
			default:
				super.convertCoord(dest, ndestpostype, source, nsrcpostype);
			}
		}
	}

		/**
	 * Transform a point from the specified coordinate system to another one
	 *	@param ndestpostype int Coordinate type for dest; 0 for user, 1 for
	 *	physical, 2 for polar, 3 or 4 for normalized, 5 for antenna coordinates
	 * 	@param source ChartPoint2D Source coordinates.
	 * 	@param nsrcpostype int Coordinate type for source; 0 for user, 1 for
	 *	physical, 2 for polar, 3 or 4 for normalized, 5 for antenna coordinates
 	 * @return dest ChartPoint2D Output coordinates. 
	 */
	public ChartPoint2D convertCoord(int ndestpostype, ChartPoint2D source, int nsrcpostype) {
		ChartPoint2D dest =new ChartPoint2D();
		convertCoord(dest, ndestpostype, source, nsrcpostype);
		return(dest);
	}
		
	/**
	 * Converts a radial distance value from the specified
	 * coordinate system position type to another coordinate system.
	 * @param ndestpostype
	 * Coordinate type result (see convertCoord).
	 * @param source
	 * Source distance.
	 * @param nsrcpostype
	 * Source coordinate type (see convertCoord).
	 */
	public double convertRadius(int ndestpostype, double source, int nsrcpostype) {
		ChartPoint2D p1 =new ChartPoint2D();
		ChartPoint2D p2 =new ChartPoint2D();
		ChartPoint2D psource = new ChartPoint2D(source,source);

		// The origin is converted as well and subtracted, so a radius becomes a distance in the
		// destination system rather than a position.
		convertCoord(p1, ndestpostype, p2, nsrcpostype);
		convertCoord(p2, ndestpostype, psource, nsrcpostype);
		return(p2.getX()-p1.getX());
	}

	 /**
	 * Transform an array of points from source to dest
	 * coordinates (see convertCoord above)
	 */
	public void convertCoordArray(ChartPoint2D []dest, int ndestpostype, ChartPoint2D []source, int nsrcpostype, int n) {
		int i;

		// Only the first n entries are converted; null destination slots are filled with new
		// points, but both arrays must hold at least n entries.
		for (i=0; i<n; i++) {
			if (dest[i]==null) {
				dest[i]= new ChartPoint2D();
			}
			convertCoord(dest[i], ndestpostype, source[i], nsrcpostype);
		}
	}

	 /**
	  * Move current position (radius,theta) to absolute position
	  * (radius,theta) in antenna coordinates.
	  * @param path Path graphics path
	  * @param x double x coordinate
	  * @param y double y coordinate
	 */
	public void antennaMoveToAbs(Path path, double x, double y) {
		ChartPoint2D antennapoint = new ChartPoint2D(x,y);
		ChartPoint2D cartpoint = new ChartPoint2D(x,y);
		ChartPoint2D devpoint = new ChartPoint2D();
		
		antennaToCartesian(cartpoint, antennapoint);
		physToUser(devpoint, cartpoint);
		userCurrentPos.setLocation(devpoint);
		worldCurrentPos.setLocation(cartpoint);
		antennaCurrentPos.setLocation(x,y);
	}

	 /**
	  * Line current position (radius, theta) to absolute position
	  * (radius,theta) in antenna coordinates.
	  * @param path Path graphics path
	  * @param x double x coordinate
	  * @param y double y coordinate
	  * @param binterpolate boolean Set to true for the line to interpolate the
	  * points to match cartesian coordinate positions of the line.
	 */
	public void antennaLineToAbs(Path path, double x, double y, boolean binterpolate) {
		ChartPoint2D antennapoint = new ChartPoint2D(x,y);
		ChartPoint2D cartpoint = new ChartPoint2D(x,y);
		ChartPoint2D devpoint = new ChartPoint2D();
		// Start point in user coordinates, taken from the last move or line end.
		ChartPoint2D lastdevpoint = new ChartPoint2D(userCurrentPos);
		double cpx=antennaCurrentPos.getX();
		double cpy=antennaCurrentPos.getY();
		double deltaangle = y-cpy;
		double deltaradius = x-cpx;
		Path localpath= new Path();

		if (binterpolate) {
			int divisor=1;
			// Subdivision happens only for an angle change larger than 0.1 in either direction; a
			// small change gives one straight segment from the start to the end point. Example: a
			// change of 2.5 gives divisor 25, so 26 points each 0.1 apart in angle.
			if (Math.abs(deltaangle) > 0.1) {
				divisor = (int) (10 * Math.abs(deltaangle));
				deltaradius = deltaradius/divisor;
				deltaangle = deltaangle/divisor;
			}
			
			// The loop includes j equal to divisor, so the last point falls exactly on the
			// requested end position.
			for (int j = 0; j <= divisor; j++) {
				double radius = cpx + j*deltaradius;
				double angle = cpy + j*deltaangle;
				antennapoint.setLocation(radius,angle);
				antennaToCartesian(cartpoint, antennapoint);
				physToUser(devpoint, cartpoint);
				if (j == 0)
					localpath.moveTo((float) devpoint.getX(), (float) devpoint.getY());
				else
					localpath.lineTo((float) devpoint.getX(), (float) devpoint.getY());
				lastdevpoint.setLocation(devpoint);
			}
		} else {
			antennapoint.setLocation(x,y);
			antennaToCartesian(cartpoint, antennapoint);
			physToUser(devpoint, cartpoint);
			localpath.moveTo((float) lastdevpoint.getX(), (float) lastdevpoint.getY());
			localpath.lineTo((float) devpoint.getX(), (float) devpoint.getY());
			lastdevpoint.setLocation(devpoint);
		}
		
		// Built in a separate path and appended, so this segment opens with its own moveTo.
		path.addPath(localpath);
		// The end position is stored so the next antennaLineToAbs continues from here.
		userCurrentPos.setLocation(devpoint);
		worldCurrentPos.setLocation(cartpoint);
		antennaCurrentPos.setLocation(x,y);
	}

	 /**
	  * Draw a line from one point to another given absolute
	  * data coordinates of the line endpoints.
	  * @param path Path graphics path
	  * @param x1 double x coordinate of first point
	  * @param y1 double y coordinate of first point
	  * @param x2 double x coordinate of second point
	  * @param y2 double y coordinate of second point
	  * @param binterpolate boolean Set to true for the line to interpolate the
	  * points to match cartesian coordinate positions of the line.
	  */
	public void antennaLineAbs(Path path, double x1, double y1, double x2, double y2, boolean binterpolate) {
		antennaMoveToAbs(path, x1, y1);
		antennaLineToAbs(path, x2, y2, binterpolate);
	}

	/**
	  * Draw a line from one point to another given absolute
	  * data coordinates of the line endpoints.
	  * @param path Path graphics path
	  * @param p1 ChartPoint2D start of line
	  * @param p2 ChartPoint2D end of line
	  * @param binterpolate boolean Set to true for the line to interpolate the
	  * points to match cartesian coordinate positions of the line.
	  */
	public void antennaLineAbs(Path path, ChartPoint2D p1, ChartPoint2D p2, boolean binterpolate) {
		antennaMoveToAbs(path, p1.getX(), p1.getY());
		antennaLineToAbs(path, p2.getX(), p2.getY(), binterpolate);
		
	}

	/** Return the value of a boolean flag which specifies whether to
	* use the deviceARC correction value to change the aspect ratio
	* of the coordinate transformation. 
	* @return boolean value
	*/
	public boolean getUseDeviceARC() {
		return useDeviceARC;
	}

	/** Set the boolean value of a boolean flag which specifies whether to
	* use the deviceARC correction value to change the aspect ratio
	* of the coordinate transformation. 
	* @param value boolean. 
	*/
	public void setUseDeviceARC(boolean value) {
		useDeviceARC = value;

	}
	
	/**
	 * Set minimum value of the radial scale of the coordinate system.
	 * @param value
	 * The minimum value
	 */
	public void setRadialMinimum(double value) {
		radialMinimum = value;
	}
	
	/**
	 * Set maximum value of the radial scale of the coordinate system.
	 * @param value
	 * The maximum value
	 */
	public void setRadialMaximum(double value) {
		radialMaximum = value;
	}
}
