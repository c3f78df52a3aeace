package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

//=======================================================================
//=======================================================================
//=======================================================================
//
// Simple Bar Plot Class
//
//=======================================================================
//=======================================================================
//=======================================================================
/** @serial Implements a two dimensional Area Fill Bar Plot. 
 * This plot takes a simpledataset and then draws x or y bars.
 * The following attributes can be set:
 * <br>barWidth : width (in x or y coordinates) of a single bar.
 * <br>fillBaseValue : base value the bars start from.
 * <br>barJust : bar justification flag (BarJust) with the following values:
 * 	<ul>
 * <li>0 - bar starts at the data point
 * <li>1 - bar is centered on the data point
 * <li>2 - bar ends at the data point
 * </ul>
 * barOrient : bar orientation. Set or get using
 * getBarOrient/setBarOrient methods, followed by a ChartPlot.update call.
 * 	<ul>
 * <li>0 - bars extend along x from fillBaseValue
 * <li>1 - bars extend along y from fillBaseValue
 * </ul>
 *
 *<p>
 */

public class SimpleBarPlot extends SimplePlot
{
	
//-------------------------------------------
// Constructors
//-------------------------------------------

/** @serial Constructor sets up default bar plot attributes*/
public SimpleBarPlot()
{
super();
initDefaults();
}

/** @serial Check for errors before drawing object */
@Override
public int errorCheck(int nerror)
{
  return super.errorCheck(nerror);
}
//=======================================================================
// Utility Methods
//=======================================================================
private void initDefaults()
	{
	chartObjType = 3;
	chartObjClipping = 2;
	moveableType = 2;
	}

/** @serial Make a copy of this object. */
public void copy(SimpleBarPlot source)
{
if (source != null)
   {
	super.copy(source);
	}
}

/** @serial Make a copy of this object. */
@Override
public Object clone()
{
	SimpleBarPlot result = new SimpleBarPlot();

	result.copy(this);

	return result;
}
	

/** @serial Constructor sets up the default area fill bar plot attributes. 
 *	@param transform PhysicalCoordinates object for the plot */
public SimpleBarPlot(PhysicalCoordinates transform)
	{
	initDefaults();
	setChartObjScale(transform);
	}

/** @serial Constructor sets up the user specified area fill bar plot attributes. 
 *	@param transform PhysicalCoordinates object for the plot 
*	@param dataset Dataset object for the plot 
*	@param barwidth Bar width value (in x or y coordinates) 
*	@param barbase Base value for fill (in x or y coordinates) 
*	@param attrib Chart attribute object defining the plot 
*	@param barjust Value indicating where the bar is justified */
public SimpleBarPlot(PhysicalCoordinates transform, SimpleDataset dataset, double barwidth, double barbase ,ChartAttribute attrib,int barjust)
	{
	initDefaults();
	setChartObjScale(transform);
	initBarPlot(dataset,barwidth, barbase ,attrib,barjust);
	}

/** @serial Initializes a user specified area fill bar plot
*	@param dataset Dataset object for the plot 
*	@param barwidth Bar width value (in x or y coordinates) 
*	@param barbase Base value for fill (in x or y coordinates) 
*	@param attrib Chart attribute object defining the plot 
*	@param barjust Value indicating where the bar is justified */
public void initBarPlot(SimpleDataset dataset, double barwidth, double barbase ,ChartAttribute attrib,int barjust)
{
	setDataset(dataset);
	barWidth = barwidth;
	fillBaseValue = barbase;
	barJust = barjust;
	chartObjAttributes.copy(attrib);
}

//=======================================================================
// Drawing Methods
//=======================================================================

// Compute the rectangle of the bar for a data point

private void calcBarRect(double x, double y,ChartRectangle2D rect )
{
double x1,y1;
double barwidth,barheight;
double roffset;

if (barJust == 0)
	{
	// Justification 0 and any unknown value both place the bar starting at the data point.
	roffset = 0;
	}
else if (barJust == 1)
	{
	// Centered: the bar is offset back by half its width, e.g. width 4 at x 10 gives a bar from 8
	// to 12.
	roffset = barWidth/2.0;
	}
else if (barJust == 2)
	{
	roffset = barWidth;
	}
else
	{
	roffset = 0;
	}

if (barOrient == 0)
	{
	x1 = fillBaseValue;
	// Horizontal bars run along x from the base value; the offset moves the bar's start along y.
	y1 = this.chartObjScale.physAddY(y, -roffset);
	barheight = barWidth;
	// Bar length may be negative when x is below the base value.
	barwidth = x - fillBaseValue;
	}
else
	{
	y1 = fillBaseValue;
	x1 = this.chartObjScale.physAddX(x,-roffset);
	barheight = y - fillBaseValue;
	barwidth = barWidth;
	}

rect.setFrame(x1,y1,barwidth,barheight);

}


/** @serial Draw a Area Fill Bar Plot on the graphics object g2 */
private void drawBarPlot(Canvas g2, Path path)
{
	Integer fastclipoffset = new Integer(0);
	// Only points that pass fast clipping are drawn, so index i is relative to the clipped
	// dataset.
	displayDataset = theDataset.getFastClipDataset("",chartObjScale,fastClipMode,coordinateSwap ? 1 : 0,fastclipoffset);
	
	// The clip offset maps clipped indexes back to the full dataset for segment colors and hit
	// results.
	fastClipOffset = theDataset.fastClipOffset;

	int i;
	int nnumpnts;
	DoubleArray ydata ;
	DoubleArray xdata ;

	ChartRectangle2D barrect = new ChartRectangle2D();;

	nnumpnts = displayDataset.getNumberDatapoints();

	// With swapped coordinates the X and Y data switch roles before bar rectangles are built.
	if (coordinateSwap == true)
		{
		ydata = displayDataset.getXDataObj();
		xdata = displayDataset.getYDataObj();
		}
	else {
		xdata = displayDataset.getXDataObj();
		ydata = displayDataset.getYDataObj();
		}
	
	// Define default segment attributes for this object
	chartObjScale.setCurrentAttributes(chartObjAttributes);


	for (i=0; i<nnumpnts; i++)
		{
		//check for valid data, skip this point if invalid
		if (displayDataset.checkValidData(chartObjScale,i)==false)
			 {  continue; }

		calcBarRect(xdata.getElement(i),ydata.getElement(i), barrect);
		
		segmentAttributesSet(fastClipOffset+i);
		
		// Each bar gets its own path and fill so it can use its own segment color.
		chartObjScale.wRectangle( path,barrect.getX(), barrect.getY(),barrect.getWidth(),barrect.getHeight());

		chartObjScale.drawFillPath(g2, path);
		path.reset();


		if (showDatapointValue)
			{
			drawBarDatapointValue( g2, xdata.getElement(i), ydata.getElement(i), barrect);
			}

		}

}

/** @serial Draw a Area Fill Bar Plot on the graphics object g2 */
@Override
public void draw(Canvas g2)
{
if (getChartObjEnable() == 1)
 	{
	if (errorCheck(0) == 0)
		{
		prePlot(g2);
		drawBarPlot(g2, thePath);
		}

	}
}

/** @serial Calculate closest point data to a test point on this object (if possible.) */
@Override
public boolean calcNearestPoint(ChartPoint2D testpoint, int nmode, NearestPointData nearestpoint)
	{
	boolean result = ChartSupport.calcNearestPoint(chartObjScale,theDataset,coordinateSwap,testpoint,nmode,nearestpoint);
	return (result);
	}


/** @serial Tests if a specified point is inside one of the bars of this plot.
*	@param testpoint the point to test against the bars
*	@param np receives the data of the bar hit
* @return true if the object contains point otherwise false. */
@Override
public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np)
{
boolean result = false;
ChartRectangle2D barrect = new ChartRectangle2D();;

// Uses the dataset from the last draw, so this must run after draw has set displayDataset.
int nnumpnts = displayDataset.getNumberDatapoints();

DoubleArray xdata = coordinateSwap ? displayDataset.getYDataObj() : displayDataset.getXDataObj();
DoubleArray ydata = coordinateSwap ? displayDataset.getXDataObj() : displayDataset.getYDataObj();

// Test point in the coordinates of the data values
ChartPoint2D physcoord = chartObjScale.convertCoord(1,testpoint,0);

for (int i = 0; i < nnumpnts; i++)
	{
	//check for valid data, skip this point if invalid
	if (displayDataset.checkValidData(chartObjScale,i)==false)
		 { continue; }

	calcBarRect(xdata.getElement(i),ydata.getElement(i),barrect);

	// The bar rectangle goes into device coordinates to compare against the device-space test
	// point.
	chartObjScale.convertRect(barrect,0,barrect,1);

	// The test point is truncated to whole pixels before the containment test.
	if (barrect.contains((int) testpoint.getX(),(int) testpoint.getY()) == true)
		{
		result = true;
		np.nearestPointValid = true;
		np.nearestPoint.setLocation(xdata.getElement(i), ydata.getElement(i));
		np.actualPoint.setLocation(physcoord);
		np.nearestPointMinDistance = 0;
		// Returns the first bar hit, with its index mapped back to the full dataset.
		np.nearestPointIndex = this.fastClipOffset + i;
		return(result);
		}
	}
return(result);
}



} // End SimpleBarPlot Class
