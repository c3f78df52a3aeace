/*
 * Places a GPath shape on a chart and fills it. draw runs errorCheck, which fails with 240 while
 * no shape is set, then prePlot, then drawShape. drawShape passes each point through convertShape
 * and convertPoint, which treat the points as offsets in shapeCoordsType units from the object's
 * location. It then rotates the result about its first point, stores the path in boundingBox and
 * fills it when the object is enabled. drawShape2 is a second drawing path that applies the
 * rotation and the converted location through an Android Matrix instead.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

/**
 * The <code>ChartShape</code> class to place GPath coordinate based shapes on charts.
 */

public class ChartShape extends GraphObj
{

	/**
	 * Outline in shapeCoordsType units relative to the location; null blocks drawing, and copy
	 * shares this reference rather than duplicating the path.
	 */
	protected GPath shapeObj; // Shape object
	protected int shapeCoordsType; // Coordinate system type
	/**
	 * Angle in degrees; both draw methods negate it before handing it to Matrix.
	 */
	protected double shapeRotation;
	
	// Reports error 240 when no shape is set, then passes the result to the parent check
	public int errorCheck( int nerror)
	{
		int result = nerror;

		if (result == 0)
		{
			if (shapeObj == null)
				result = 240;
		}
		
		// The parent check runs even when an earlier error code is passed in, so it receives that
		// code and may replace it.
		return super.errorCheck(result);

	}
	
	// Constructor
	public ChartShape()
	{
		initDefaults();
	}

	// Constructor
	public ChartShape(PhysicalCoordinates transform)
	{
		// Replaces the defaults with this transform, coordinate type 0, location (0, 0), position
		// type 1 and no rotation.
		initDefaults();
		initChartShapeObj( transform, null, 0, 0.0, 0.0, 1, 0.0);
	}

	// Constructor
	public ChartShape( PhysicalCoordinates transform, GPath ashape,
			int shapecoordstype, double x, double y, int npositiontype,
			int rotationdegrees)
	{
		initDefaults();
		
		initChartShapeObj( transform, ashape, shapecoordstype, x, y, npositiontype,
				rotationdegrees);
	}

	private void initDefaults()
    {
        // Chart Object Variables
        chartObjType = 603;
        chartObjClipping = 2;
        moveableType = 1;

        // Object variable defaults
        //
        shapeObj = null;
		// Overwritten to 1 by the initChartShapeObj call below, which also resets location,
		// position type and clipping.
		shapeCoordsType = 0;
		shapeRotation = 0.0;
		
        initChartShapeObj(chartObjScale, null, 1, 0.0, 0.0, 1, 0.0);
    }
	
	public void copy(ChartShape source)
	{
		if (source != null)
		{
			super.copy((GraphObj)source);
			
			this.shapeObj = source.shapeObj;
			this.shapeCoordsType = source.shapeCoordsType;
			this.shapeRotation = source.shapeRotation;
		}
	}
	
	
	public Object clone()
	{
		ChartShape result = new ChartShape();
		
		result.copy(this);
		
		return result;
	}

	public void initChartShapeObj( PhysicalCoordinates transform, GPath ashape,
			int shapecoordstype, double x, double y, int npostype,
			double rotation)
	{
    	setChartObjScale(transform);
        setLocation(x, y);
        this.shapeObj = ashape;
		this.shapeRotation = rotation;
		
		setPositionType( npostype);
		this.shapeCoordsType = shapecoordstype;
    	
    	// Position type 3 selects clipping mode 1; every other position type selects 2.
    	if(npostype == 3)
    	{
    		chartObjClipping = 1;
    	}
    	else
    		chartObjClipping = 2;

	}

    /**
     * Treats p as a size rather than a point, converts it with convertDimension from
     * shapeCoordsType into system 0, then adds getLocation(0); for a location of (10, 20) and a
     * converted offset of (3, 4) the result is (13, 24).
     */
    private ChartPoint2D convertPoint(ChartPoint2D p)
    {
        int[] typeCodes = new int[5];

        // Coord type of input coordinate value
        typeCodes[0] = 1;
        typeCodes[1] = 1;
        typeCodes[2] = 2;
        typeCodes[3] = 3;

        ChartPoint2D location = getLocation(0);

        // Convert the value passed by user based on shapeCoordsType
        //
        ChartDimension p1 = new ChartDimension();
        ChartPoint2D result = new ChartPoint2D();

        p1.setSize( p.x, p.y);
        ChartDimension p2 = chartObjScale.convertDimension(0, p1, shapeCoordsType);

        double x = p2.getWidth() + location.getX();
        double y = p2.getHeight() + location.getY();

        // Convert to drawing coords
        result.setLocation(x, y);

        return result;
    }
	
	/**
	 * Builds a new GPath so shapeObj itself is not altered; an empty shape hands an empty point
	 * array to addPolygon.
	 */
	private GPath convertShape(GPath s)
	{
		GPath result = new GPath();  
		PointF[] pointarray = new PointF[s.getPointCount()];
		for (int i = 0; i < s.getPointCount(); i++)
		{
			PointF pf = s.getPoint(i);
			ChartPoint2D p1 = new ChartPoint2D(pf);
			ChartPoint2D p2 = convertPoint( p1);
			
			pointarray[i] = new PointF((float)p2.x, (float)p2.y);
			
		}
		// One or two points become a single line; with one point, the line has zero length.
		if( s.getPointCount() > 0 && s.getPointCount() < 3)
			result.addLine(pointarray[0], pointarray[pointarray.length - 1]);
		else result.addPolygon(pointarray);
		return result;
	}
	

	/**
	 * Pivot for the rotation in drawShape; it reads point 0, so the path must hold at least one
	 * point.
	 */
	ChartPoint2D getShapeOrigin(GPath s)
	{
		PointF p = s.getPoint(0);
		ChartPoint2D result = new ChartPoint2D(p);
		
		return result;
		
	}
	
	/**
	 * Because preRotate follows preTranslate, each point is first rotated about (0, 0) and then
	 * moved by the converted location p3.
	 */
	public void drawShape2(Canvas g, Path path)
	{

		if (this.shapeObj != null)
		{			
			GPath genPath = convertShape(this.shapeObj);

			Matrix rotateTransform = new Matrix();
			rotateTransform.reset();
			
			ChartPoint2D p1 = getLocation();
			ChartPoint2D p3 = chartObjScale.convertCoord(this.shapeCoordsType, p1, this.getPositionType());
		
			rotateTransform.preTranslate((float)p3.getX(), (float)p3.getY());
			rotateTransform.preRotate((float)-this.shapeRotation);
			
			chartObjScale.setCurrentAttributes(this.chartObjAttributes);
			// Fill area defined by shape
			this.boundingBox.reset();
			Path apath = genPath.getAndroidPath();
			apath.transform(rotateTransform);
			this.boundingBox.addPath(apath);
			if (getChartObjEnable() == 1)
			{
				// The caller's path serves as scratch space and is reset after the fill so it is
				// left empty.
				path.addPath(apath);
				chartObjScale.drawFillPath(g, path);
				path.reset();
			}
		}

	}

	/**
	 * Flattens the points into x,y pairs for Matrix.mapPoints, so point i sits at indexes 2i and
	 * 2i+1, then writes the mapped points back into s in place.
	 */
	void transformShape(GPath s, Matrix transform)
	{
		int i;
		
		float[] pointarray = new float[s.getPointCount()*2];
		for (i = 0; i < s.getPointCount(); i++)
		{
			PointF pf = s.getPoint(i);
			
			pointarray[i*2] = pf.x;
			pointarray[i*2+1] = pf.y;
		}
		transform.mapPoints(pointarray);
		for (i = 0; i < s.getPointCount(); i++)
		{
			PointF pf = new PointF(pointarray[i*2],pointarray[i*2+1]);
			s.setPoint(i, pf);
		}	
	}
	
	public void drawShape(Canvas g, Path path)
	{
		
		if (this.shapeObj != null)
		{			
			GPath genPath = convertShape(this.shapeObj);
			
		    ChartPoint2D p1 = getShapeOrigin(genPath);

			Matrix rotateTransform = new Matrix();
			// Rotating about the first converted point keeps that vertex fixed while the rest of
			// the shape turns around it.
			rotateTransform.setRotate((float)-this.shapeRotation, (float)p1.getX(), (float)p1.getY());
		
			transformShape(genPath, rotateTransform);
			
			Path apath = genPath.getAndroidPath();

			chartObjScale.setCurrentAttributes(this.chartObjAttributes);
			// Fill area defined by shape
			this.boundingBox.reset();
			this.boundingBox.addPath(apath);
			if (getChartObjEnable() == 1)
			{
				path.addPath(apath);
				chartObjScale.drawFillPath(g, path);
				path.reset();
			}
		}

	}

	@Override
	public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np)
	{
		return defaultcheckIntersection( testpoint, np);
	}

	/**
	 * Draws the shape.
	 * 
	 * @param g2
	 */
	@Override
	public void draw(Canvas g2)
	{
		// Error check
		if (errorCheck(0) != 0)
			return;

		// prePlot runs before drawShape, which draws through the shared thePath.
		prePlot(g2);
		
		drawShape( g2, thePath);
	}

	public void setShapeRotation(double rotation)
	{
		this.shapeRotation = rotation;
	}

	public double getShapeRotation()
	{
		return this.shapeRotation;
	}

	public void setShapeCoordsType( int shapecoordstype)
	{
		this.shapeCoordsType = shapecoordstype;
	}

	public int getShapeCoordsType()
	{
		return this.shapeCoordsType;
	}

	/**
	 * Storing null makes errorCheck return 240 and draw skip the shape.
	 */
	public void setShapeObj(GPath s)
	{
		this.shapeObj = s;
	}

	public GPath getShapeObject()
	{
		return this.shapeObj;

	}

}
