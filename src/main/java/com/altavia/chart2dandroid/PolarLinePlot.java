package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

//=======================================================================
//=======================================================================
//=======================================================================
//
// Polar Line Plot Class
//
//=======================================================================
//=======================================================================
//=======================================================================
/** @serial Implements a two dimensional Line Plot. 
<p>
*/
public class PolarLinePlot extends PolarPlot
{
//-------------------------------------------
// Constructors
//-------------------------------------------
/** @serial Constructor: sets up default line plot attributes*/
public PolarLinePlot()
{
super();
initDefaults();
}
//=======================================================================
// Error Checking
//=======================================================================
/** @serial Check for errors before drawing object */
@Override
public int errorCheck(int nerror )
{
  return super.errorCheck(nerror);
}
//=======================================================================
// Utility Methods
//=======================================================================
private void initDefaults()
{
	chartObjClipping = 2;
	moveableType = 2;
	positionType = 2;
	chartObjType = 60;

}

/** @serial Make a copy of this object. */
public void copy(PolarLinePlot source)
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
	PolarLinePlot result = new PolarLinePlot();

	result.copy(this);

	return result;
}

/** @serial Constructor: sets up default line plot attributes
 *	@param transform PolarCoordinates object for the plot 
*/
public PolarLinePlot(PolarCoordinates transform)
 	{
	// This constructor does not call super() explicitly; Java still runs the no-argument base
	// constructor first.
	initDefaults();
	setChartObjScale(transform);
	}

/** @serial Constructor: sets up line plot attributes
 *	@param transform PolarCoordinates object for the plot 
*	@param dataset SimpleDataset object for the plot 
*	@param attrib ChartAttribute object defining the plot */
public PolarLinePlot(PolarCoordinates transform, SimpleDataset dataset, ChartAttribute attrib)
 	{
	initDefaults();
	setChartObjScale(transform);
	initPolarLinePlot(dataset, attrib);
	}

/** @serial Initializes a polar line plot
*	@param dataset SimpleDataset object 
*	@param attrib ChartAttribute settings for the plot 
*/
public int initPolarLinePlot(SimpleDataset dataset, ChartAttribute attrib)
{
theDataset = dataset;
// Attributes are copied into this plot's own object, not shared with the caller.
chartObjAttributes.copy(attrib);
// Always returns 1.
return (1);
}

//=======================================================================
// Drawing Methods
//=======================================================================
private void drawPolarLinePlot(Canvas g2, Path path)
{
	int i;
	int nnumpnts;
	DoubleArray xdata = theDataset.getXDataObj(); 	// pntr to x data array
	DoubleArray ydata = theDataset.getYDataObj();	// pntr to y data array
	ChartAttribute segattrib;

	nnumpnts = theDataset.getNumberDatapoints();
	
	// Define default segment attributes for this object
	chartObjScale.setCurrentAttributes(chartObjAttributes);

	// Line Plot Not Filled
	if (chartObjAttributes.getFillFlag() == false)
		{
		// Unfilled lines are drawn as separate segments so each segment can use its own
		// attributes.
		for (i = 0; i < (nnumpnts-1); i++)
			{
			//check for valid data, skip this point if invalid
			if (theDataset.checkValidData(chartObjScale,i)==false || theDataset.checkValidData(chartObjScale,i+1)==false)
				{ continue; }

			segattrib = getSegmentAttributes(i);


			((PolarCoordinates) chartObjScale).polarMoveToAbs(path, xdata.getElement(i),ydata.getElement(i));
			((PolarCoordinates) chartObjScale).polarLineToAbs(path, xdata.getElement(i+1),ydata.getElement(i+1),true);
			g2.drawPath(path, segattrib.simpleStroke );
			// Path is cleared after each stroke so segments do not pile up in the shared path.
			path.reset();
			}
		}
		// Line Plot Filled
	else if ((chartObjAttributes.getFillFlag() == true) && (segmentColorMode == false))
		{
		double lastxpnt = 0;
		double firstangle = 0;
		boolean started = false;
		for (i = 0; i < nnumpnts; i++)
			{
			
			//check for valid data, skip this point if invalid
			if (theDataset.checkValidData(chartObjScale,i)==false)
			{ continue; }

			// The fill starts and ends at magnitude 0, so the filled area is closed through the
			// origin.
			lastxpnt =  0.0;
			if (!started)
				{
				firstangle = ydata.getElement(i);
				((PolarCoordinates) chartObjScale).polarMoveToAbs(path, lastxpnt,firstangle);
				((PolarCoordinates) chartObjScale).polarLineToAbs(path, xdata.getElement(i),ydata.getElement(i),false);
				started = true;
				}
			else
				{
				((PolarCoordinates) chartObjScale).polarLineToAbs(path, xdata.getElement(i),ydata.getElement(i),true);
				}
			}
		((PolarCoordinates) chartObjScale).polarLineToAbs(path, lastxpnt,firstangle,false);
		path.close();
		chartObjScale.drawFillPath(g2,path);
		path.reset();
		}
		// Line Plot Filled Using Segment Colors
	else if ((chartObjAttributes.getFillFlag() == true) && (segmentColorMode == true))
		{
		for (i = 0; i < (nnumpnts-1); i++)
			{
			double lastxptn;
			//check for valid data, skip this point if invalid
			if (theDataset.checkValidData(chartObjScale,i)==false || theDataset.checkValidData(chartObjScale,i+1)==false)
				{ continue; }
			lastxptn = 0.0;
			// Each filled wedge takes the color of segment i.
			segmentAttributesSet(i);

			((PolarCoordinates) chartObjScale).polarMoveToAbs(path, lastxptn,ydata.getElement(i));
			((PolarCoordinates) chartObjScale).polarLineToAbs(path, xdata.getElement(i),ydata.getElement(i),true);
			((PolarCoordinates) chartObjScale).polarLineToAbs(path, xdata.getElement(i+1),ydata.getElement(i+1),true);
			((PolarCoordinates) chartObjScale).polarLineToAbs(path, lastxptn,ydata.getElement(i+1),true);
			path.close();

			chartObjScale.drawFillPath(g2,path);

			path.reset();
			}
		}
}


/** @serial Draw a Line Plot on a chart */
@Override
public void draw(Canvas g2)
{
if (getChartObjEnable() == 1)
 	{
	if (errorCheck(0) == 0)
		{

		prePlot(g2);
		drawPolarLinePlot(g2,thePath);
		}
	}
}

} // End PolarLinePlot Class
