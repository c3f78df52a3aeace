/*
 * Shared base for chart plot types. It holds the fill base value, bar layout settings, a
 * per-segment attribute table and a numeric label template for data point values. Before drawing,
 * prePlot sets up the scale's transform, clipping and a fresh path. While drawing,
 * segmentAttributesSet or segmentSymbolAttributesSet points the scale at the attributes for each
 * segment, and the draw helpers reset the scale to the plot's own attributes afterwards. Hit
 * testing converts a screen point into the scale's coordinates and asks the dataset for the
 * nearest point.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

import java.util.Vector;

public abstract class ChartPlot extends GraphObj
{

	/**
	 * Value at which createLineFillArrays closes a filled outline back to the axis.
	 */
	protected double          fillBaseValue = 0.0;

	protected double          barWidth = 1.0;		    /* Default width multiplier value */
	protected int             barOrient = 1; /* Default orientation */

	protected boolean         coordinateSwap = false;   /* swap order when converting to screen coordinates */

	protected int             barJust = 0;    /* Justification */

	protected int             numSegments = 0;
	protected boolean         segmentColorMode = false;  /* Segment color table mode */
	/**
	 * When non-null, holds numSegments attribute entries, one per segment index.
	 */
	protected Vector<ChartAttribute>   segmentAttributesVector = null;
	protected boolean         showDatapointValue = false;
	/**
	 * Shared template: the getter hands out this same instance, and drawSimpleDatapointValue
	 * changes its location and value.
	 */
	protected NumericLabel    plotLabelTemplate = new NumericLabel();
	protected int             barDatapointLabelPosition = 6;

	protected int             stepMode = 0;

	protected int             fastClipMode = 2;

	private void initDefaults() {
    	// The clipping value that prePlot and the draw helpers pass to the scale's
    	// setClippingArea.
    	chartObjClipping = 1;

	}

	@Override
	public int errorCheck(int nerror){
		int rc = nerror;
		// Code 700 is recorded only when no earlier error was passed in, so the first error wins
		// before the superclass runs its own checks.
		if ((rc == 0) &&
				(plotLabelTemplate == null))
			rc = 700;
		return super.errorCheck(rc);
	}

	public ChartPlot() {
		super();
        initDefaults();
	}

  /**
   * Deep copy: the label template and every segment attribute are cloned, so editing the copy
   * never changes the source. If the source has no segment table, this object's table is left as
   * it was.
   */
  public void copy(ChartPlot source){
	  if(source == null)return;
	  super.copy(source);
	    fillBaseValue = source.fillBaseValue;
	  	barWidth = source.barWidth;
	  	barOrient = source.barOrient;
	  	barJust = source.barJust;
	  	numSegments = source.numSegments;
	  	segmentColorMode = source.segmentColorMode;
	  	barDatapointLabelPosition = source.barDatapointLabelPosition;
	  	plotLabelTemplate = (NumericLabel)source.plotLabelTemplate.clone();
	  	showDatapointValue = source.showDatapointValue;
	  	stepMode = source.stepMode;
	  	fastClipMode = source.fastClipMode;
	  	coordinateSwap = source.coordinateSwap;
	  	if(source.segmentAttributesVector != null){
	  		segmentAttributesVector = ChartAttribute.TypeSafeVectorCopy(source.segmentAttributesVector);
	  		for(int i=0;i < segmentAttributesVector.size(); i++){
	  			segmentAttributesVector.set(i,(ChartAttribute)segmentAttributesVector.get(i).clone());
	  		}
	  	}
  }

	public void segmentAttributesSet(int index){
		// The segment table is built lazily on first use while segment mode is on, with one entry
		// per dataset data point.
		if((segmentColorMode == true) && (segmentAttributesVector == null))
			initSegmentAttributes();

		if(((segmentColorMode == true) && (segmentAttributesVector != null))){
			// An index outside 0..numSegments-1 falls back to the plot's base attributes instead
			// of failing.
			if(((index >= 0) && (index < numSegments)))
				chartObjScale.setCurrentAttributes(getSegmentAttributes(index));
			else
				chartObjScale.setCurrentAttributes(chartObjAttributes);
		}
		else {
			chartObjScale.setCurrentAttributes(chartObjAttributes);
		}

	}



  public void segmentSymbolAttributesSet(int index, ChartSymbol chartsymbol){

	  ChartAttribute tempattrib = (ChartAttribute) chartObjAttributes.clone();

	  if((segmentColorMode == true) && (segmentAttributesVector == null))
		  initSegmentAttributes();

		if(((segmentColorMode == true) && (segmentAttributesVector != null))){

		
			// For an in-range segment, both the symbol and the scale receive the same attribute
			// object, so the symbol is drawn in the segment's colors.
			if(((index >= 0) && (index < numSegments))){
				ChartAttribute chartattrib = getSegmentAttributes(index);
				    chartsymbol.setChartObjAttributes(chartattrib);
					chartObjScale.setCurrentAttributes(chartattrib);
				}
			else
				chartObjScale.setCurrentAttributes(chartObjAttributes);
		}
		else {
			chartObjScale.setCurrentAttributes(chartObjAttributes);
		}
		
		
	
}
	/**
	 * Packs the valid points of the source arrays to the front of the destination arrays and
	 * returns how many there are. When there are at least two, it then writes three more points
	 * after them that close the polygon along fillBaseValue, so each destination array needs room
	 * for numpoints plus 3. Example with norient 1 and fillBaseValue 0, where (0,5), (1,7) and
	 * (2,6) are valid: the extra points are (2,0), (0,0) and (0,5), and the method returns 3. The
	 * returned count does not include those three closing points.
	 */
	public int createLineFillArrays(
		 double xdest[],
		 double ydest[],
		 double xsource[],
		 double ysource[],
		 boolean valid[],
		 int    numpoints,
		 int    norient)
	{
		int i;
		int j = 0;
		for(i=0; i < numpoints; i++){
			if(checkValidPoint(xsource[i],ysource[i],valid[i])){
				xdest[j] = xsource[i];
				ydest[j] = ysource[i];
				j++;
			}
		}
		int adjnumpoints = j;

		// Close the outline back along the fill base value
		if(adjnumpoints > 1){
			// With norient 1, the outline drops to y equal to fillBaseValue. With any other value,
			// it drops to x equal to fillBaseValue.
			if(norient == 1){
				xdest[adjnumpoints] = xdest[adjnumpoints-1];
				ydest[adjnumpoints] = fillBaseValue;
				xdest[adjnumpoints+1] = xdest[0];
				ydest[adjnumpoints+1] = fillBaseValue;
				xdest[adjnumpoints+2] = xdest[0];
				ydest[adjnumpoints+2] = ydest[0];
			}
			else{
				ydest[adjnumpoints] = ydest[adjnumpoints-1];
				xdest[adjnumpoints] = fillBaseValue;
				ydest[adjnumpoints+1] = ydest[0];
				xdest[adjnumpoints+1] = fillBaseValue;
				ydest[adjnumpoints+2] = ydest[0];
				xdest[adjnumpoints+2] = xdest[0];
			}
		}
		return adjnumpoints;
	}
	
  /**
   * Each segment gets its own copy of attribs[i], so the array needs at least nnumsegments
   * entries. Later edits to the array do not reach the segments.
   */
  public void initSegmentAttributes(ChartAttribute attribs[],int nnumsegments){
	  int i;
	  numSegments = nnumsegments;
	  segmentAttributesVector = new Vector<ChartAttribute>(numSegments);
	  for(i=0; i<numSegments; i++){
		  ChartAttribute attrib1 = new ChartAttribute(attribs[i]);
		  segmentAttributesVector.add(attrib1);
	  }
	  segmentColorMode = true;
  }

  
  public void initSegmentAttributes(ChartAttribute attribs[],GroupDataset udataset){
	  int numsegments = 0;
	  
	  // The group count of the dataset takes priority. The array length is used only when no
	  // dataset is given, and with neither the table is empty.
	  if(udataset != null)
		  numsegments = udataset.getNumberGroups();
	  else if(attribs != null)
		  numsegments = attribs.length;
	  
	  initSegmentAttributes(attribs,numsegments);
  }

  
  public void initSegmentAttributes(ChartAttribute attrib,GroupDataset udataset){
	  int numsegments = 0;
	  // Here the segment count comes from the dataset's data points, not its groups.
	  if(udataset != null)
		  numsegments = udataset.getNumberDatapoints();
	  initSegmentAttributes(attrib,numsegments);
  }
  
  public void initSegmentAttributes(ChartAttribute attrib){
	  int n =  getDataset().getNumberDatapoints();  
	  initSegmentAttributes(attrib,n);
  }

  /**
   * Seeds every segment with a copy of the plot's current attributes, one per data point of
   * getDataset().
   */
  public void initSegmentAttributes(){
	   int n =  getDataset().getNumberDatapoints();
	   initSegmentAttributes(getChartObjAttributes(),n);
  }
  
  public void initSegmentAttributes(ChartAttribute attrib,int nnumsegments){
	  int i;
	  numSegments = nnumsegments;
	  segmentAttributesVector = new Vector<ChartAttribute>(numSegments);
	  for(i=0; i<numSegments; i++){
		  ChartAttribute attrib1 = new ChartAttribute(attrib);
		  segmentAttributesVector.add(attrib1);
	  }
	  segmentColorMode = true;
  }
  
  /**
   * Entries below the old count are kept as the same objects. New slots get default ChartAttribute
   * instances, and shrinking drops the tail. For example, going from 3 to 5 keeps entries 0 to 2
   * and adds two defaults. Segment mode is left unchanged.
   */
  public void resizeSegmentAttributes(int numsegments){
	  int i;
	  
	  if(numsegments == this.numSegments)
		  return;

	  Vector<ChartAttribute> newsegmentvector = new Vector<ChartAttribute>(numsegments);

	  for(i=0; i<numsegments; i++){
		  ChartAttribute attrib1;
		  if(i < numSegments){
		      attrib1 = segmentAttributesVector.get(i);
		  }
		  else{
			  attrib1 = new ChartAttribute();
		  }
		  newsegmentvector.add(attrib1);
	  }
	  numSegments = numsegments;
	  segmentAttributesVector = newsegmentvector;
  }
  
  public ChartAttribute  getSegmentAttributes(int nsegment){
	  // With no table or an out-of-range index, the plot's own attribute object is returned, not a
	  // copy.
	  ChartAttribute result = chartObjAttributes;	 
	  if(((segmentAttributesVector != null) && (nsegment >= 0) && (nsegment < numSegments))){
		  result = segmentAttributesVector.get(nsegment);
	  }

	  return(result);
  }

  
  public void setSegmentAttributes(int nsegment, ChartAttribute attrib){
	  if(segmentAttributesVector == null)
		  initSegmentAttributes();
	  // The range check matters because an out-of-range index would return the base attributes,
	  // and copying into them would change the whole plot.
	  if((nsegment >= 0) && (nsegment < numSegments)){
		  ChartAttribute attrib1 = getSegmentAttributes(nsegment);
		  attrib1.copy(attrib);
		  
	  }
  }
  
  public void setSegmentFillColor(int nsegment, ChartColor rgbcolor)
  {
		if(segmentAttributesVector == null)
			initSegmentAttributes();
		
		if((nsegment >= 0) && (nsegment < numSegments))
	    {
		    ChartAttribute attrib1;
			attrib1 = getSegmentAttributes(nsegment);
			attrib1.setFillColor(rgbcolor);
	    }

  }

  public void setSegmentLineColor(int nsegment, ChartColor rgbcolor)
  {
		if(segmentAttributesVector == null)
			initSegmentAttributes();
		
		if((nsegment >= 0) && (nsegment < numSegments))
	    {
		    ChartAttribute attrib1;
			attrib1 = getSegmentAttributes(nsegment);
			// Only the line color changes here. setSegmentColor sets both the line color and the
			// fill color.
			attrib1.setPrimaryColor(rgbcolor);
	    }

  }

  
  public void setSegmentColor(int nsegment, ChartColor rgbcolor)
  {
		if(segmentAttributesVector == null)
			initSegmentAttributes();
		
		if((nsegment >= 0) && (nsegment < numSegments))
	    {
		    ChartAttribute attrib1;
			attrib1 = getSegmentAttributes(nsegment);
			attrib1.setPrimaryColor(rgbcolor);
			attrib1.setFillColor(rgbcolor);
	    }

  }

  public void freeSegmentColors()
  {
	  segmentAttributesVector = null;
	  segmentColorMode = false;
	  numSegments = 0;
  }

  public void setSegmentAttributesMode(boolean bmode)
  {
        // The table is always rebuilt from the current base attributes, even when bmode is false.
        // Any per-segment colors set earlier are discarded.
        initSegmentAttributes();
		segmentColorMode = bmode;
  }

  public boolean getSegmentAttributesMode(){
	  return(segmentColorMode);
  }

	/**
	 * Builds a one-off label for the value at (x,y) tied to the bar rectangle, and draws it only
	 * if this plot is enabled.
	 */
	public void drawBarDatapointValue(Canvas g2, double x, double y, ChartRectangle2D barrect) {

		BarDatapointValue bardatapointvalue1 = new BarDatapointValue();
		ChartPoint2D bardatapointloc = new ChartPoint2D();
    	bardatapointloc.setLocation(x,y);
    	bardatapointvalue1.initBarDatapointValue(getPlotLabelTemplate(),this,bardatapointloc,barrect);
		bardatapointvalue1.setChartObjEnable(getChartObjEnable());
		bardatapointvalue1.draw(g2);

		// Afterwards the scale is reset to the plot's attributes and clipping area. Drawing that
		// follows then starts from the plot's state rather than the label's.
		chartObjScale.setCurrentAttributes(chartObjAttributes);
		chartObjScale.setClippingArea(chartObjClipping);
	}

	public void drawSimpleDatapointValue(Canvas g2, double x, double y, double displayvalue1) {
		// Draws through the shared template itself, so its location and value stay set to this
		// point after the call.
		NumericLabel datapointlabel=null;

		datapointlabel = getPlotLabelTemplate();
		datapointlabel.setLocation(x,y);
		datapointlabel.setNumericValue(displayvalue1);
		datapointlabel.draw(g2);

		chartObjScale.setCurrentAttributes(chartObjAttributes);
		chartObjScale.setClippingArea(chartObjClipping);
}

	public abstract ChartDataset getDataset();

	public boolean checkValidPoint(double x, double y, boolean valid){
	     return ((valid == true)  && (chartObjScale.checkValidPoint(x,y)));
    }


	/**
	 * The test point is first taken out of the plot's transform, then converted into the scale's
	 * coordinate system. It counts as a hit when the nearest data point lies within
	 * intersectionTestDistance.
	 */
	public boolean checkIntersection(ChartPoint2D testpoint,NearestPointData np){
		boolean result = false;
		ChartPoint2D newtestpoint = convertFromTransformMatrix(testpoint);

		// Convert the coordinates to those used in the dataset.
		int sourcecoordtype = ChartSupport.getCoordinateSystemType(chartObjScale);
		ChartPoint2D physcoord = chartObjScale.convertCoord(sourcecoordtype,newtestpoint,0);

		getDataset().calcNearestPoint(chartObjScale, physcoord, 5, np);

		if(np.nearestPointMinDistance <= intersectionTestDistance)
		   result = true;

		return result;
	}

	
    // Generic nearest point search so that intersection testing can be handled for all plot types.
	public  abstract boolean calcNearestPoint(ChartPoint2D testpoint, int coordinateSystemType,
			NearestPointData np);
	
	
	public void prePlot(Canvas g2){
		// The aspect ratio correction runs before chartTransform, so the transform is built from
		// the corrected scale.
		if(chartObjScale.autoAspectRatioCorrection == true)
			chartObjScale.forceApectRatioToOne(0);
		// A new path for each drawing pass, so segments from an earlier pass are not redrawn.
		thePath = new Path();
	    chartObjScale.chartTransform(g2);
		chartObjScale.setClippingArea(chartObjClipping);
		
	}
	
	public void setBarOrient(int barorient) {
		this.barOrient = barorient;
	}

	public int getBarOrient( ) {
		return(barOrient);
	}

	public void setBarWidth(double rwidth) {
		// Stored as a magnitude: -2.0 becomes 2.0.
		this.barWidth = Math.abs(rwidth);
	}

	public double getBarWidth( ) {
		return(barWidth);
	}
	
	public void setFillBaseValue(double rbase) {
		this.fillBaseValue = rbase;
	}

	public double getFillBaseValue( ) {
		return(fillBaseValue);
	}
	
	public void setBarJust(int barjust) {
		this.barJust = barjust;
	}

	public int getBarJust( ) {
		return(barJust);
	}

	
	public void setPlotLabelTemplate(NumericLabel numlabel) {
		if(numlabel != null){
			// Stores a clone bound to this plot's scale, so later edits to the caller's label have
			// no effect. A null label is ignored.
			this.plotLabelTemplate = (NumericLabel)numlabel.clone();
			this.plotLabelTemplate.setChartObjScale(this.getChartObjScale());
		}
	}

	public NumericLabel getPlotLabelTemplate( ) {
		 // The scale and resize multiplier are bound again on every call, so the template follows
		 // the current scale even if it changed after being set.
		 this.plotLabelTemplate.setChartObjScale(this.getChartObjScale());
		 this.plotLabelTemplate.setResizeMultiplier(this.getResizeMultiplier());
		return(plotLabelTemplate);
	}
	

	
	public void setShowDatapointValue(boolean show) {
		this.showDatapointValue = show;
	}

	public boolean getShowDatapointValue() {
		return(showDatapointValue);
	}

  
    public void setBarDatapointLabelPosition(int pos) {
		this.barDatapointLabelPosition = pos;
	}

	public int getBarDatapointLabelPosition() {
		return(barDatapointLabelPosition);
	}
	
	
	public int getLabelTemplateDecimalPos() {
	    return plotLabelTemplate.getDecimalPos();
	}

	public void setLabelTemplateDecimalPos(int ndecplace) {
		plotLabelTemplate.setDecimalPos(ndecplace);

	}
	
	public int getLabelTemplateNumericFormat() {
	    return plotLabelTemplate.getNumericFormat();
	}

	public void setLabelTemplateNumericFormat(int nformat) {
		plotLabelTemplate.setNumericFormat(nformat);

	}
	
	public int getStepMode() {
		return stepMode;
	}

	public void setStepMode(int stepmode) {
		this.stepMode = stepmode;
	}

	public boolean getCoordinateSwap() {
		return(coordinateSwap);
	}

	public void setCoordinateSwap(boolean swap) {
		this.coordinateSwap = swap;
	}

	public int getFastClipMode() {
		return fastClipMode;
	}

	public void setFastClipMode(int fastclip) {
		this.fastClipMode = fastclip;
	}
}
