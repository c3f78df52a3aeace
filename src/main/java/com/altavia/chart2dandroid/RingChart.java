package com.altavia.chart2dandroid;

//*********************************************************************************************
//*********************************************************************************************
//*********************************************************************************************
//
// Ring Chart Class
//
//*********************************************************************************************
//*********************************************************************************************
//*********************************************************************************************
/** @serial Implements a two dimensional RingChart. A RingChart is special form of the Pie Chart that has
 * the ringFlag set to true.
<p>
*/
public class RingChart extends PieChart
{

// -------------------------------------------
// Constructors
// -------------------------------------------
/** @serial Basic constructor, sets up default Ring Chart attributes. */
public RingChart()
	{
	super();
	initDefaults();
	}


//=======================================================================
// Error Checking
//=======================================================================
/** @serial Check for errors before drawing object */
@Override
public int errorCheck(int nerror)
{
  return super.errorCheck(nerror);
}
private void initDefaults()
{
	// Type code 50, with no clipping, so ring labels may extend outside the plot area.
	chartObjType = 50;
	chartObjClipping = 0;
	// The ring flag is what makes the pie drawing code draw a ring instead of a full pie.
	ringFlag = true;
	// Labels sit at 72% of the radius, inside the ring band.
	textRadiusPercentage = .72;
}
/** @serial Make a copy of this object. */
public void copy(RingChart source)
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
	RingChart result = new RingChart();

	result.copy(this);

	return result;
}
/** @serial Ring Chart Constructor.
	@param transform PhysicalCoordinates object describing chart at time of creation.
	@param dataset a Simple Dataset object pointer
	@param spiestring1s the strings for the slice titles
	@param attribs the ChartAttribute objects for the slice segments
	@param labelinout1 a integer representing where to place the slice label text (INSIDE or OUTSIDE)
	@param pielabelformat a integer representing how the pie slice label text should be displayed.
	(NONE, NAME, VALUE, PERCENT, NAME_AND_VALUE, NAME_AND_PERCENT ,NAME_AND_PERCENT_AND_VALUE)
*/
public RingChart(PhysicalCoordinates transform,SimpleDataset dataset,String[] spiestring1s,ChartAttribute[] attribs,int labelinout1,int pielabelformat)
	{
	// All per-slice arrays are sized from the dataset's point count, and spiestring1s must have at
	// least that many entries.
	int n = dataset.getNumberDatapoints();
	setChartObjScale(transform);

	// Defaults are set after the scale, so they are not overwritten by setChartObjScale.
	initDefaults();
	theDataset = dataset; // point to chartdataset

	initSegmentAttributes(attribs,n); //allocate storage for the segment attributes.


	pieTextObj = new StringLabel[n];
	pieSliceStrings = new String[n];

	pieSlices = new Arc2D[n];
   labelInOut  = new int[n];

	for (int i = 0; i < n; i++)
		{
		// Slice titles are copied into new strings; a null title entry throws here.
		pieSliceStrings[i] = new String(spiestring1s[i]);
		pieTextObj[i] = new StringLabel();
		pieSlices[i] = new Arc2D();
      // Every slice gets the same label placement.
      labelInOut[i] = labelinout1;
		}

	pieSliceLabelFormat = pielabelformat;

	}

} // End RingChart Class
