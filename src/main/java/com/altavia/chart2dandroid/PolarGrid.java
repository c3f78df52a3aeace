package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

import java.util.Vector;

//*********************************************************************************************
//*********************************************************************************************
//*********************************************************************************************
//
// PolarGrid Class
//
//*********************************************************************************************
//*********************************************************************************************
//*********************************************************************************************

public class PolarGrid extends Grid
{
	
//-------------------------------------------
// Class Attributes
//-------------------------------------------
protected int gridMagnitudeType = 0; // MAJOR,MINOR,MAJORANDMINOR
protected int gridAngleType = 0; // MAJOR,MINOR,MAJORANDMINOR

//-------------------------------------------
// Constructors
//-------------------------------------------
/** @serial Constructor, sets up default Grid attributes. */
public PolarGrid()
	{
	  super();
	  initDefaults();
	}

/** @serial Constructor, sets up Grid attributes.
*/
public PolarGrid(PolarAxes polaraxis, int gridtype )
	{
	super();
	initDefaults();
	// Binds the polar axes at index 0, which the drawing and error check read back.
	setGridAxis(0,polaraxis);
	// One grid type sets both the circle (magnitude) and the radial line (angle) selection.
	gridMagnitudeType = gridtype;
	gridAngleType = gridtype;
	// Passes the axes' own scale so the grid and its x axis draw in the same coordinate system.
	setChartObjScale((PolarCoordinates) polaraxis.getChartObjScale());
	}

	/** @serial Constructor, sets up Grid attributes.
	*/
	public PolarGrid(PolarAxes polaraxis, int gridmagtype,int gridangletype )
		{
		super();
		initDefaults();
		setGridAxis(0,polaraxis);
		gridMagnitudeType = gridmagtype;
		gridAngleType = gridangletype;
		setChartObjScale((PolarCoordinates) polaraxis.getChartObjScale());
		}

//=======================================================================
// Error Checking
//=======================================================================
/** @serial Check for errors before drawing object */
@Override
public int errorCheck(int nerror )
{
   // Returns the local nerror, set when the axis is missing or when the axis check reports an
   // error.
   int result = 0;
   if (nerror == 0)
	{
	   if (getGridAxis(0) == null)
		   { nerror = 150; }
		if (nerror == 0)
		   {  nerror = getGridAxis(0).errorCheck(nerror); }
	}

  return(nerror);
}
//=======================================================================
// Utility Methods
//=======================================================================

private void initDefaults()
{
	// Object type code for this grid class; each chart class sets its own.
	chartObjType = 301;
	chartObjAttributes.setLineAttributes(ChartColor.BLACK,1.0,6);
}


public void update()
		{
		// Copies the axis scale back into the grid, so it must be called after the axis scale
		// changes.
		setChartObjScale(getGridAxis(0).getChartObjScale());
		}

/** @serial Set the coordinate system of the grid and its axis. */
public void setChartObjScale(PolarCoordinates transform)
	{
	super.setChartObjScale(transform);
	// The x axis gets the same transform so its tick positions match the circles drawn from them.
	gridXAxis.setChartObjScale(transform);
	}

/** @serial Make a copy of this object. */
public void copy(PolarGrid source)
{
if (source != null)
	{
	// Base copy runs first; the two tick-type fields are then copied over its state.
	super.copy(source);

	gridMagnitudeType = source.gridMagnitudeType;
	gridAngleType = source.gridAngleType;

	}
}

/** @serial Make a copy of this object. */
@Override
public Object clone()
{
	PolarGrid result = new PolarGrid();

	result.copy(this);

	return result;
}
//=======================================================================
// Drawing Routines
//=======================================================================
private void drawPolarGridCircles(Path path)
{
   ChartPoint2D pstart = new ChartPoint2D();
	ChartPoint2D pstop = new ChartPoint2D();
	ChartRectangle2D ellipse = new ChartRectangle2D();
	int nnumtics, ncurtick,i;
	Vector<TickMark> tickarray;
   TickMark ticmark;

   // Circle radii come from the tick marks of the polar X (magnitude) axis.
   LinearAxis xaxis  = ((PolarAxes) getGridAxis(0)).getPolarXAxis();

	// Draw all concentric circles on plot
	tickarray = xaxis.getAxisTicksArrayList();

	nnumtics = tickarray.size();
	for (i=0; i<nnumtics; i++)
		{
		ticmark = (TickMark) tickarray.get(i);
		ncurtick = ticmark.getTickType();
		// Major ticks draw for grid type 0 or 2, minor ticks for grid type 1 or 2
		if (((ncurtick == 0) && ((gridMagnitudeType == 0) || (gridMagnitudeType == 2))) ||
			 ((ncurtick == 1) && ((gridMagnitudeType == 1) || (gridMagnitudeType == 2))))
			 {
			 pstart = ticmark.getTickStart();
			 // Takes the tick start into world coordinates, where its X is the radius from the
			 // polar origin.
			 chartObjScale.convertCoord(pstart,1,pstart,0);
			 double p1 = pstart.getX();
			 // Use X coordinates from polar origin as radial coordinate
			 // since theta is 0 at this point
 			 pstart.setLocation(-p1,-p1);
 			 pstop.setLocation(p1,p1);
			 chartObjScale.convertCoord( pstart,0,pstart,1);
			 chartObjScale.convertCoord(pstop,0,pstop,1);
          double w = pstop.getX() - pstart.getX();
          // Height is start minus stop because device Y grows downward; e.g. r mapping to Y 40 and
          // -r to 160 gives h = 120.
          double h = pstart.getY() - pstop.getY();
			 ellipse.setFrame(pstart.getX(),pstop.getY(),w,h);
			 // All circles go into one shared path, so a single stroke draws every ring.
			 path.addOval(ellipse.getRectF(), Path.Direction.CW);
			 }
		}
}
private void drawGridRadians(Path path)
{
   ChartPoint2D pstart = new ChartPoint2D();
	ChartPoint2D pstop = new ChartPoint2D();
	int nnumtics, ncurtick,i;
	Vector<TickMark> tickarray;
   TickMark ticmark;

 	// Draw all radians  on plot
	tickarray = getGridAxis(0).getAxisTicksArrayList();

	nnumtics = tickarray.size();
	pstart.setLocation(0.0,0.0);
	// The polar origin is converted to device coordinates once; every radial line starts there.
	chartObjScale.convertCoord(pstart,0,pstart,1);
	for (i=0; i<nnumtics; i++)
		{
		ticmark = (TickMark) tickarray.get(i);
		ncurtick = ticmark.getTickType();
		// Major ticks draw for grid type 0 or 2, minor ticks for grid type 1 or 2
		if (((ncurtick == 0) && ((gridAngleType == 0) || (gridAngleType == 2))) ||
		 ((ncurtick == 1) && ((gridAngleType == 1) || (gridAngleType == 2))))
			{
			// Each radial line ends at the outer end of its tick mark.
			pstop = ticmark.getTickStop();
			chartObjScale.pLineAbs(path,pstart.getX(),pstart.getY(),pstop.getX(),pstop.getY() );
			}
		}
}

/** @serial Draw a Grid on the Chart. */
@Override
public void draw(Canvas g2)
{

if (errorCheck(0) == 0)
   {
	// Scale is set again before drawing so the grid and its axis share the current transform.
	setChartObjScale((PolarCoordinates) getChartObjScale());
	// A new path each draw; the bounding box below is rebuilt only from this pass.
	thePath = new Path();
	
	chartObjScale.chartTransform(g2);

	chartObjScale.setCurrentAttributes(chartObjAttributes);

	drawGridRadians(thePath);
	drawPolarGridCircles(thePath);

	// Add computed area to bounding box for object
	boundingBox.reset();
	// The bounding box is updated even when the grid is disabled; only the stroke is skipped.
	boundingBox.addPath(thePath);
	
	if (getChartObjEnable() == 1)
		{  g2.drawPath(thePath, chartObjAttributes.simpleStroke );  }

   }
}

// Set the magnitude grid tic type
public void setGridMagnitudeType(int ngrid)
{
	gridMagnitudeType = ngrid;
}

// Return the magnitude grid tic type
public int getGridMagnitudeType()
{
	return gridMagnitudeType;
}

// Set the angle grid tic type
public void setGridAngleType(int ngrid)
{
	gridAngleType = ngrid;
}

// Return the angle grid tic type
public int getGridAngleType()
{
	return gridAngleType ;
}

} // END PolarGrid Class Definition
