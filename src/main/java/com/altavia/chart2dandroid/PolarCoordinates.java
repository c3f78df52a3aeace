package com.altavia.chart2dandroid;

import android.graphics.Path;

/**
 * PolarCoordinates is the data structure to track the linear x and y axis information
 * needed to map from user coordinates to graphics device coordinates.  <p>
 * 
 * 
 */


public class PolarCoordinates extends CartesianCoordinates {

	/*
	 * needed internal variables
	 */

	private ChartPoint2D   polarCurrentPos ;
	private boolean   useDeviceARC ;

	public PolarCoordinates() {
		polarCurrentPos = new ChartPoint2D();
		polarCurrentPos.setLocation(0.0d, 0.0d);
		useDeviceARC =  false;
		initDefaults();
	}

	public PolarCoordinates(double rR) {
		polarCurrentPos = new ChartPoint2D();
		polarCurrentPos.setLocation(0.0d, 0.0d);
		useDeviceARC =  false;
		initDefaults();
		setCartesianScaleTransforms(0, 0);
		// The scale is made square and centred: radius 5 or -5 both give the physical range -5 to
		// 5 on both axes.
		setPolarScaleRadius(rR);
	}


	private void initDefaults() {
		setCartesianScaleTransforms(0, 0);
		chartObjType = 1186;
		// Aspect correction is on by default, so a circle can be drawn as a circle on a non-square
		// area.
		autoAspectRatioCorrection = true;
	}

	public int errorCheck(int nerror) {

		return (super.errorCheck(nerror));

	} // end errorCheck()

	/**
	 * Method to copy the contents of the a polar transform object
	 * 
	 * @param source  PolarCoordinates to copy
	 */
	
	public void copy(PolarCoordinates source) {
		if (source != null) {
			super.copy(source);
			// The position object is shared with the source, not copied, so later moves on either
			// object also change the other.
			polarCurrentPos = source.polarCurrentPos;
			useDeviceARC =  source.useDeviceARC;
			autoAspectRatioCorrection = source.autoAspectRatioCorrection;
		}
	}

	public Object clone() {
		PolarCoordinates result = new PolarCoordinates();
		result.copy(this);
		return (result);
	}

	public void setPolarScaleRadius(double radius) {
		double r = java.lang.Math.abs(radius);
		setPhysScale(-r, -r, r, r);
	}

	public double getPolarScaleRadius() {
		// getStopX is r after setPolarScaleRadius; abs guards against a scale set up another way.
		double result = java.lang.Math.abs(getStopX());
		return (result);
	}


	public void autoScale(ChartDataset dataset, int nroundmode) {
		calcAutoScale(dataset, nroundmode);
	} 

	public void autoScale(ChartDataset  dataset) {
		calcAutoScale(dataset, 2);
	}

	public void autoScale(ChartDataset  datasets[], int nroundmode) {
		calcAutoScale(datasets, nroundmode);

	} 

	public void autoScale(ChartDataset  datasets[]) {
		calcAutoScale(datasets, 2);
	}

	public void calcAutoScale(ChartDataset dataset, int nroundmode) {


		AutoScale    autoScaleX ;

		autoScaleX = this.xScale.getCompatibleAutoScale();
		// calculate auto scale values
		autoScaleX.setChartAutoScale(dataset, 0, nroundmode);
		autoScaleX.calcChartAutoScaleDataset();
		
		// Only the x values of the data set the radius, and it is taken from the rounded autoscale
		// maximum; negative minimums are ignored unless abs makes them larger.
		setPolarScaleRadius(autoScaleX.getFinalMax());


	}

	public void calcAutoScale(ChartDataset  datasets[], int nroundmode) {


		AutoScale autoScaleX;

		
		autoScaleX = this.xScale.getCompatibleAutoScale();
		// calculate auto scale values using only the X axis inputs
		// provided by the passed in datarow array
		autoScaleX.setChartAutoScale(datasets, 0, nroundmode);
		autoScaleX.calcChartAutoScaleDataset();
		setPolarScaleRadius(autoScaleX.getFinalMax());


	}


	/**
	 * This method returns the PolarAxes object associated with the polar coordinates.
	 */

	public PolarAxes getCompatibleAxis() {
		PolarAxes result = new PolarAxes(this);
		return(result);
	}
	
	public PolarAxes getCompatibleAxes() {
		return(getCompatibleAxis());
	}

	public void polarToCartesian(ChartPoint2D dest, ChartPoint2D source ) {
		// The source is radius in x and angle in radians in y. With the device aspect-ratio option
		// on, y is divided by the graph aspect ratio.
		double x = source.getX()*java.lang.Math.cos(source.getY());
		double y = source.getX()*java.lang.Math.sin(source.getY());
		if (useDeviceARC)
			y = y/this.getGraphAspectRatio();
		dest.setLocation(x, y);
	}

	public void cartesianToPolar(ChartPoint2D dest, ChartPoint2D source) {
		double x = source.getX();
		double y = source.getY();
		double r, angle;

		if (useDeviceARC)
			y = y*this.getGraphAspectRatio();
		angle = java.lang.Math.atan2(y,x);
		// The radius is always zero or more; at the origin atan2 gives an angle of 0.
		r = (double)java.lang.Math.sqrt( java.lang.Math.pow(x,2)+ java.lang.Math.pow(y,2));

		// keep the angle in the range 0 to 2*PI radians
		if (angle < 0.0)
			angle = 2*Math.PI+angle;

		dest.setLocation(r, angle);

	}
	

	
	/**
	 * Converts a ChartPoint2D from one coordinate system to another. In addition to
	 * the coordinate systems supported by CartesianCoordinates, polar coordinates
	 * (coordinate type 2, radius and angle in radians) are supported as a source
	 * or destination.
	 *
	 * @param dest Destination coordinate.
	 * @param ndestpostype The coordinate type of the destination coordinate.
	 * @param source Source coordinate.
	 * @param nsrcpostype The coordinate type of the source coordinate.
	 */

	@Override 
	public void convertCoord(ChartPoint2D dest, int ndestpostype, ChartPoint2D source, int nsrcpostype) {
		ChartPoint2D tempr = new ChartPoint2D();

		// Pairs the switch does not handle leave dest as a plain copy of source.
		dest.setLocation(source.getX(), source.getY());

		switch (nsrcpostype) {
		case 0:
			switch (ndestpostype) {
			case 2:
				userToPhys(tempr, source);
				cartesianToPolar(dest, tempr);
				break;
			default:
				super.convertCoord(dest, ndestpostype, source, nsrcpostype);
				break;
			}
			break;
		case 2:
			switch (ndestpostype) {
			case 0:
				polarToCartesian(tempr,source);
				physToUser(dest,tempr);

				break;
			case 1:
				polarToCartesian(tempr,source);
				dest.setLocation(tempr.getX(), tempr.getY());

				break;
			case 2:
				dest.setLocation(source.getX(), source.getY());
				break;
			case 3:
				polarToCartesian(tempr,source);
				normalizePoint(dest, tempr ,3);
				break;
			case 4:
				polarToCartesian(tempr,source);
				normalizePoint(dest, tempr ,4);
				break;
			}
			break;
		case 3:
			switch (ndestpostype) {
			case 2:
				unNormalizePoint(tempr,source , 3);
				cartesianToPolar(dest, tempr);

				break;
			default:
				super.convertCoord(dest, ndestpostype, source, nsrcpostype);
				break;
			}
			break;
		case 4:
			switch (ndestpostype) {
			case 2:
				unNormalizePoint(tempr,source , 4);
				cartesianToPolar(dest, tempr);

				break;
			default:
				super.convertCoord(dest, ndestpostype, source, nsrcpostype);
				break;
			}
			break;
		default:
			switch (ndestpostype) {
			case 2:
				// Sources of other types are treated as physical coordinates here, without any
				// conversion first.
				cartesianToPolar(dest, source);
				break;
			default:
				super.convertCoord(dest, ndestpostype, source, nsrcpostype);
				break;
			}
			break;

		}

	}

	@Override 
	public ChartPoint2D convertCoord(int ndestpostype, ChartPoint2D source, int nsrcpostype ) {
		ChartPoint2D dest = new ChartPoint2D();
		convertCoord(dest, ndestpostype, source, nsrcpostype);
		return(dest);
	}

	/** 
	 * This method converts a radial length to the equivalent 
	 * length in other coordinate systems. This method is used instead of convertDimension()
	 * since polar coordinates don't really have a width or height 
	 * length parameter like a rectangular coordinate system.
	 * 
	 * @param ndestpostype The coordinate type of the destination coordinate.
	 * @param source The radial length to convert.
	 * @param nsrcpostype The coordinate type of the source coordinate.
	 */


	public double convertRadius(int ndestpostype, double source, int nsrcpostype)
	{

		ChartPoint2D p1 = new ChartPoint2D();
		ChartPoint2D p2 = new ChartPoint2D();
		// Converting both the origin and the point (r, r) and taking their x difference gives a
		// length, free of the offset; only the x scale is used.
		ChartPoint2D psource = new ChartPoint2D(source,source);

		convertCoord(p1, ndestpostype, p2,  nsrcpostype);
		convertCoord(p2, ndestpostype, psource, nsrcpostype);

		return (double)(p2.getX()-p1.getX());
	}

	/**
	 *  Converts coordinates stored in the source array from the source coordinate system to 
	 *  the destination coordinate system and stores the results in the dest array. The array
	 *  size is constrained by the value n.
	 *
	 * @param dest Destination coordinates
	 * @param ndestpostype The coordinate type of the destination coordinate.
	 * @param source Source coordinates
	 * @param nsrcpostype The coordinate type of the source coordinate.
	 * @param n number of coordinate values to translate
	 */
	
	@Override 
	public void convertCoordArray(ChartPoint2D[] dest, int ndestpostype, ChartPoint2D[] source, int nsrcpostype, int n ) {
		int i;

		for (i = 0; i < n; i++) {
			// Null destination slots are filled in place. Both arrays must hold at least n
			// entries.
			if (dest[i] == null) dest[i] = new ChartPoint2D();
			convertCoord(dest[i], ndestpostype, source[i], nsrcpostype);
		}

		return;

	}


	/*
	 * Set of methods to construct a polar coordinates with specific angles and artbitrary
	 * line segments
	 */


	/**
	 * This method moves the current position of the path to the specified
	 * polar location.
	 *
	 * @param path          The Path to move.
	 * @param x          The radius of the new position.
	 * @param y          The angle of the new position.
	 */

	public void polarMoveToAbs(Path path, double x, double y) {

		ChartPoint2D polarpoint =  new ChartPoint2D(x,y);
		ChartPoint2D cartpoint = new ChartPoint2D(x,y);
		ChartPoint2D devpoint = new ChartPoint2D();

		polarToCartesian(cartpoint, polarpoint);
		// physToUser is used even though the position is stored as a device point.
		physToUser(devpoint,cartpoint);

		/*
		 * Save the current path position for use by relative drawing methods
		 */
		userCurrentPos.setLocation(devpoint);
		/*
		 * Save the world coordinate values
		 **/
		
		worldCurrentPos.setLocation(cartpoint);
		/*
		 * Save the polar cooridinates for calculatting relative motion 
		 **/
		polarCurrentPos.setLocation(x,y);

		path.moveTo((float)devpoint.getX(),(float)devpoint.getY());

		return;

	}

	/**
	 * This method draws a line, or a spiral when interpolated, from the current
	 * polar position to the specified polar location by adding line segments
	 * to the specified path.
	 *
	 * @param path          The Path to draw to.
	 * @param x          The ending radius.
	 * @param y          The ending angle.
	 * @param binterpolate       A flag that if true will divide the spiral into multiple
	 *                      line segments
	 */

	public void polarLineToAbs(Path path, double x, double y, boolean binterpolate) {

		ChartPoint2D polarpoint =  new ChartPoint2D(x,y);
		ChartPoint2D cartpoint = new ChartPoint2D(x,y);
		ChartPoint2D devpoint = new ChartPoint2D();
		ChartPoint2D lastdevpoint = new ChartPoint2D(userCurrentPos);

		double cpx = polarCurrentPos.getX();
		double cpy = polarCurrentPos.getY();

		int j, divisor;
		double radius, angle;

		double deltaangle = (y-cpy);
		double deltaradius = (x-cpx);
		
		if (binterpolate) {
			// subdivide the line segment to make sure the 
			// arc is drawn smoothly, using segments of about 0.1 radians
			if (deltaangle > 0.1)
				divisor = (int)(10.0*deltaangle);
			else
				divisor = 1;

			deltaradius /= divisor;
			deltaangle /= divisor;


			// The loop includes j = 0, so the first lineTo repeats the current point before
			// stepping forward.
			for (j = 0; j <= divisor; j++) {
				radius = cpx+j*deltaradius;
				angle = cpy+j*deltaangle;
				polarpoint.setLocation(radius,angle);
				polarToCartesian(cartpoint, polarpoint);
				physToUser(devpoint,cartpoint);
				path.lineTo((float)devpoint.getX(),(float)devpoint.getY());
				lastdevpoint.setLocation(devpoint);
			}
		} else {
			polarpoint.setLocation(x,y);
			polarToCartesian(cartpoint, polarpoint);
			physToUser(devpoint,cartpoint);
			path.lineTo((float)devpoint.getX(),(float)devpoint.getY());
			lastdevpoint.setLocation(devpoint);
		}

		/*
		 * Save the current path position for use by relative drawing methods
		 */
		userCurrentPos.setLocation(devpoint);
		/*
		 * Save the world coordinate values
		 **/
		
		worldCurrentPos.setLocation(cartpoint);
		// The exact target is stored, not the last interpolated point, which avoids rounding drift
		// in later relative moves.
		polarCurrentPos.setLocation(x,y);

		return;

	}

	
	public void polarLineAbs(Path path, double x1, double y1, double x2, double y2, boolean binterpolate) {

		polarMoveToAbs(path,x1, y1);
		polarLineToAbs(path,x2, y2, binterpolate);

		return;

	}

public void polarLineAbs(Path path,  ChartPoint2D p1,  ChartPoint2D p2, boolean binterpolate) {

		polarMoveToAbs(path,p1.getX(), p1.getY());
		polarLineToAbs(path,p2.getX(), p2.getY(), binterpolate);

		return;

	}

	/*
	 * This flag set up the correct calculations for drawing when a square polar axes
	 * is mapped onto a non-square device area. Enable this flag if rotated objects aren't
	 * drawn properly.
	 */
	
	public void setUseDeviceARC(boolean value) { useDeviceARC = value; }

	
	
	/*
	 *  Returns the current state of the useDeviceARC flag.
	 */

	public boolean getUseDeviceARC() { return useDeviceARC; }

}
