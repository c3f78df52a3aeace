package com.altavia.chart2dandroid;

import android.graphics.Canvas;

//=======================================================================
//=======================================================================
//=======================================================================
//
// PolarPlot Base Class
//
//=======================================================================
//=======================================================================
//=======================================================================

/** @serial Encapsulates common plot attributes and methods. */
public abstract class PolarPlot extends ChartPlot
	{

	// class attributes
	protected SimpleDataset theDataset = null;
   	
	//-------------------------------------------
	// Constructors
	//-------------------------------------------
	/** @serial Constructor, sets up Polar PolarPlot attributes. */
	public PolarPlot()
		{
		super();
		initDefaults();
		}

	//=======================================================================
	// Utility Methods
	//=======================================================================

	/** @serial Error Checking for Polar Plots. */
	@Override
	public int errorCheck(int nerror)
	{
	if (nerror == 0)
		{
		// Error code 530 means no dataset has been assigned.
		if (theDataset == null)
		   { nerror = 530; }
		if (nerror == 0)
		   { nerror = theDataset.errorCheck(nerror); }
		}
	// The base class check always runs, with any error found here passed on to it.
	return super.errorCheck(nerror);
	}

	/** @serial Initialize class attribute defaults to typical settings. */
	private void initDefaults()
		{
		chartObjClipping = 2;
		moveableType = 2;
		positionType = 2;

		}

	/** @serial Make a copy of this object. */
	public void copy(PolarPlot source)
		{
		if (source != null)
			{
			super.copy(source);
			// Only copy the dataset if it has been allocated previously
			if (source.theDataset != null)
				{
				// The dataset is deep-copied, so the copy does not share data with the source; a
				// null source dataset leaves this one unchanged.
				theDataset = new SimpleDataset();
				theDataset.copy(source.theDataset);
				}
			}
		}

	/** @serial Calculate closest point data to a test point on this object (if possible.) */
	@Override
	public boolean calcNearestPoint(ChartPoint2D testpoint, int nmode, NearestPointData nearestpoint)
		{
		boolean result = ChartSupport.calcNearestPoint(chartObjScale, theDataset, coordinateSwap, testpoint, nmode, nearestpoint);
		return (result);
		}

	/** @serial Check for a valid x,y data point used in calcNearestPoint */
	@Override
	public boolean checkValidPoint(double x, double y, boolean valid)
		{
		// Returns false if the incoming flag is already false, whatever the point.
		valid = valid && chartObjScale.checkValidPoint(x,y);
		return( valid );
		}

	//=======================================================================
	// Drawing Routines
	//=======================================================================

	/** @serial Draw a PolarPlot on the Canvas g2. */
	@Override
	public abstract void draw(Canvas g2);

	/** @serial Set the dataset attribute. */
	public void setDataset(SimpleDataset dataset)
		{
		theDataset = dataset;
		// Segment colors are cleared because they were tied to the previous dataset's points.
		freeSegmentColors();
		}

	/** @serial Return an object reference to the dataset. */
	@Override
	public ChartDataset getDataset()
		{
		return(theDataset);
		}


	} // END PolarPlot Class Definition
