package com.altavia.chart2dandroid;

//Base class for plots of a single SimpleDataset
@SuppressWarnings({ "serial"})
public abstract class SimplePlot extends ChartPlot {
    public SimplePlot() {
		super();
		initDefaults();
	}

	private void initDefaults() {

	}

	// Code 530 means there is no dataset; otherwise the dataset's own check runs, and the result
	// always passes up to the base class.
	public int errorCheck(int nerror) {
		if (nerror == 0) {
			if (theDataset == null)
				nerror = 530;
			if (nerror == 0)
				nerror = theDataset.errorCheck(nerror);
		}
		return super.errorCheck(nerror);
	}

	public void copy(SimplePlot sm){
		if( sm != null){
			super.copy(sm);
	        if(sm.theDataset!=null){
                // The dataset object is shared by the two plots, not copied.
                theDataset = sm.theDataset;// copies the reference
            }
	    }
	}

    //A point is valid only if flagged valid and inside the scale
    public   boolean checkValidPoint(double x, double y, boolean displaydatapoint ) {
  		boolean validpoint = displaydatapoint && chartObjScale.checkValidPoint(x,y) ;
    	return (validpoint);
    }

	// Set the dataset for the chart
	public   void setDataset(SimpleDataset theDataset) {
		// A null dataset is swapped for an empty one named "NULL DATASET", so theDataset is never
		// null after this call.
		if (theDataset == null)
			theDataset = new SimpleDataset("NULL DATASET", 0);
		int numgroups = theDataset.getNumberGroups();
		this.theDataset = theDataset;
		freeSegmentColors();
		// Makes one segment attribute slot per group of the new dataset, after freeing the old
		// colors.
		resizeSegmentAttributes(numgroups);    //Make room for colors in segments
	}

	// Return a pointer to the dataset
	public  ChartDataset getDataset() {
		return (theDataset);
	}

	// Calculate the datapoint nearest the given chart coordinates
	public   boolean calcNearestPoint(ChartPoint2D point,
			int aim, NearestPointData result) {
		// Searches displayDataset, so the index found is relative to the last clipped draw.
		return ChartSupport.calcNearestPoint(this.chartObjScale,
				this.displayDataset, this.coordinateSwap,
				point, aim, result);
	}

	// See if point is near the plotted data
	// If so return index. Called directly from ChartLayer
	public  boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {
		boolean result = false;
		// Convert Coordinates from CS_ABSOLUTE to physical coordinates
		int sourcecoordtype = ChartSupport.getCoordinateSystemType(this.chartObjScale);
		ChartPoint2D newtestpoint = (ChartPoint2D)testpoint.clone();
		// If in viewport then use viewport coordinates
		// First convert back from the transform space of the viewport to the
		// viewport's language
		if( this.chartObjComponent != null )
			newtestpoint = this.convertFromTransformMatrix(testpoint);

		ChartPoint2D physcoord = this.chartObjScale.convertCoord(sourcecoordtype, newtestpoint, 0);
		// The nearest-point search runs with mode 5.
		if (calcNearestPoint(physcoord, 5, np)) {
			// A hit counts only when the point is closer than intersectionTestDistance.
			if (np.nearestPointMinDistance < intersectionTestDistance) {
				// Turns the index in the clipped data into an index in the full dataset.
				np.nearestPointIndex = fastClipOffset + np.nearestPointIndex;
				return true;
			}
		}
		return (result);
	}

//Protected variables
    protected SimpleDataset theDataset = null;
    protected SimpleDataset displayDataset = null;
    protected int fastClipOffset = 0;
}
