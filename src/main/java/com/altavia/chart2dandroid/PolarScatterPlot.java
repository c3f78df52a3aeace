package com.altavia.chart2dandroid;

import android.graphics.Canvas;

//=======================================================================
//=======================================================================
//=======================================================================
//
// Polar Scatter Plot Class
//
//=======================================================================
//=======================================================================
//=======================================================================
/** @serial Plots symbols for every point in dataset. 
*/
public class PolarScatterPlot extends PolarPlot
{

//-------------------------------------------
// Class Attributes
//-------------------------------------------
protected int scatterPlotSymbol = 0;
/**
 * When set, this symbol overrides the standard symbol chosen by scatterPlotSymbol.
 */
private ChartSymbol customScatterPlotSymbol = null;

//-------------------------------------------
// Constructors
//-------------------------------------------
/** @serial Constructor: sets up default polar scatter plot attributes*/
public PolarScatterPlot()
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

/** @serial Set defaults when object is created or cloned. */
private void initDefaults()
{
	chartObjClipping = 2;
	moveableType = 2;
	positionType = 2;
	chartObjType = 61;

}

/** @serial Make a copy of this object. */
public void copy(PolarScatterPlot source)
{
if (source != null)
   {
	super.copy(source);

	if (source.customScatterPlotSymbol != null)
		{  customScatterPlotSymbol = (ChartSymbol) source.customScatterPlotSymbol.clone(); }

	scatterPlotSymbol = source.scatterPlotSymbol;
	}
}

/** @serial Make a copy of this object. */
@Override
public Object clone()
{
	PolarScatterPlot result = new PolarScatterPlot();

	result.copy(this);

	return result;
}

/** @serial Constructor: sets up default polar scatter plot attributes
*	@param transform PolarCoordinates object for the plot */
public PolarScatterPlot(PolarCoordinates transform)
	{
	// Uses the base no-argument constructor implicitly before setting defaults.
	initDefaults();
	setChartObjScale(transform);
	}

/** @serial Constructor: sets up polar scatter plot attributes
*	@param transform PolarCoordinates object for the plot 
*	@param dataset SimpleDataset object for the plot 
*	@param symtype standard symbol type for the plot 
*	@param attrib ChartAttribute object defining the plot */
public PolarScatterPlot(PolarCoordinates transform,SimpleDataset dataset, int symtype, ChartAttribute attrib )
	{
	initDefaults();
	setChartObjScale(transform);
	initPolarScatterPlot(dataset, symtype, attrib);
	}

/** @serial Initializes a polar scatter plot
*	@param dataset SimpleDataset object 
*	@param symtype standard symbol type for the plot 
*	@param attrib ChartAttribute settings for the plot */
public void initPolarScatterPlot(SimpleDataset dataset,int symtype, ChartAttribute attrib)
{
theDataset = dataset;
scatterPlotSymbol = symtype;
// Attributes are copied, so later changes to attrib do not affect the plot.
chartObjAttributes.copy(attrib);
}
//=======================================================================
// Drawing Methods
//=======================================================================
private void drawPolarScatterPlot(Canvas g2)
{
	int i;
   int nnumpnts;
	DoubleArray xdata = theDataset.getXDataObj(); 	// pntr to x data array
	DoubleArray ydata = theDataset.getYDataObj();	// pntr to y data array
	nnumpnts = theDataset.getNumberDatapoints();

	ChartPoint2D cart = new ChartPoint2D();
	ChartPoint2D polar = new ChartPoint2D();
	nnumpnts = theDataset.getNumberDatapoints();

	ChartSymbol chartSymbol;

	// A new standard symbol is built each draw using the current scale and attributes.
	if (customScatterPlotSymbol == null)
		{ chartSymbol = new ChartSymbol(chartObjScale,scatterPlotSymbol,chartObjAttributes); }
	else
		{
		// The custom symbol object is reused and updated with this plot's scale and attributes
		// before drawing.
		chartSymbol = customScatterPlotSymbol;
		chartSymbol.setChartObjScale(chartObjScale);
		chartSymbol.setChartObjAttributes(chartObjAttributes);
		}
	for (i=0; i<nnumpnts; i++)
		{
		//check for valid data, skip this point if invalid
		if (theDataset.checkValidData(chartObjScale,i)==true)
			{

			// Sets segment attributes for point i before the symbol is positioned and drawn.
			segmentAttributesSet(i);

			polar.setLocation(xdata.getElement(i),ydata.getElement(i));
			// Converts the point from polar (magnitude, angle) data to the coordinate system the
			// symbol is placed in.
			chartObjScale.convertCoord(cart,1,polar,2);
			chartSymbol.setLocation(cart.getX(),cart.getY(),1);
			chartSymbol.draw(g2);
			}
		}
}

/** @serial Draw the PolarScatterPlot on graphics object g2. */
@Override
public void draw(Canvas g2)
{
if (getChartObjEnable() == 1)
 	{
	if (errorCheck(0) == 0)
		{
		prePlot(g2);
		drawPolarScatterPlot(g2);

		}
	}
}

/** @serial Set custom scatter plot symbol, instead of using a standard symbol.
*	@param symbol ChartSymbol object */
public void setCustomScatterPlotSymbol(ChartSymbol symbol)
{
	// The symbol is cloned so later edits by the caller do not change the plot; a null symbol
	// throws here.
	customScatterPlotSymbol = (ChartSymbol) symbol.clone();
}


/** @serial Return reference to the custom scatter plot symbol. 
 *	@return ChartSymbol object reference */
public ChartSymbol getCustomScatterPlotSymbol()
{
	return(customScatterPlotSymbol);
}

/** @serial Set the scatter plot symbol from the standard set of symbol list. 
 *	@param nsymbol integer representing the standard symbols: CIRCLE, PLUS, STAR,  etc. */
public void setScatterPlotSymbol(int nsymbol)
{
	scatterPlotSymbol = nsymbol;
}
/** @serial Return the the current scatter plot symbol from the standard set of symbol list. */
public int getScatterPlotSymbol()
{
	return(scatterPlotSymbol);
}
} // End PolarScatterPlot Class
