package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

/** items that go into a legend.*/
public class LegendItem extends GraphObj  
{
    /** Given a legend area, the LegendItem class displays information in two areas described by
    * the font fields of the ChartText class and the attribute fields of the ChartSymbol class.
    *
    */ 

    
    /** The text object for drawing the legend text.*/
    protected ChartText legendItemText = null;
    /** The symbol that precedes the text object in each legend item. */
    protected ChartSymbol legendItemSymbol = null;
       
    /** Default constructor not intended for use by end users. */
    public LegendItem()
    {
        // LegendItem draws one symbol followed by one text label, with both kept on the item's
        // coordinate scale.
        initDefaults();
    }
    /** Create a legend item. */
    public LegendItem(ChartText textitem , int nsymbol)
    {
    	// A null text leaves every field at its default, including a null symbol and text, so
    	// errorCheck reports 320 and draw does nothing.
    	if (textitem == null)
    		return;
    	
    	initDefaults();
        // The scale is set before the symbol and text exist, so setChartObjScale here only updates
        // the item; the members get the scale from their own constructors.
        setChartObjScale(textitem.getChartObjScale());
        legendItemSymbol = new ChartSymbol(chartObjScale , nsymbol, textitem.getChartObjAttributes());
        legendItemText =(ChartText) textitem.clone();
        if (legendItemText != null)
            legendItemText.setPositionType(0);
        setChartObjClipping(3);
    }
    /** Create a legend item. */
    public LegendItem(ChartText textitem , int nsymbol, GraphObj chartobj)
    {
    	if ((textitem == null) || (chartobj == null))
    		return;
    	
    	 ChartAttribute attrib= new ChartAttribute(chartobj);
    	 initDefaults();
         setChartObjScale(textitem.getChartObjScale());
         legendItemSymbol = new ChartSymbol(chartObjScale , nsymbol, attrib);
         // Line-marker plots override the symbol attributes with the plot's own symbol and line
         // attributes, so this must follow the symbol's creation.
         checkLineMarkerPlot(chartobj,  legendItemSymbol);
         legendItemText = (ChartText)textitem.clone();
         if (legendItemText != null)
         {
        	 legendItemText.setPositionType(0);
             legendItemText.setColor(attrib.getPrimaryColor());
         }
         // setClipping reaches into the symbol and text, so it has to run after both exist.
         setClipping(1);
    }
    /** Create a legend item. */
    public LegendItem(ChartText textitem , GraphObj chartobj)
    {
    	// The symbol is looked up before the null check, so a null chartobj throws here instead of
    	// returning.
    	int nsymbol=getChartObjSymbol(chartobj);
    	if ((textitem == null) || (chartobj == null))
    		return;
    	
    	 ChartAttribute attrib = new ChartAttribute(chartobj);
    	 initDefaults();
         setChartObjScale(textitem.getChartObjScale());
         legendItemSymbol = new ChartSymbol(chartObjScale , nsymbol, attrib);
         checkLineMarkerPlot(chartobj,  legendItemSymbol);
         legendItemText =(ChartText)textitem.clone();
         if (legendItemText != null)
         {
            legendItemText.setPositionType(0);
            legendItemText.setColor(attrib.getPrimaryColor());
         }
         setClipping(1);
    }

    public LegendItem(PhysicalCoordinates ctran,
                    String stext ,
                    int nsymbol,
                     ChartAttribute attrib,
                    ChartFont thefont)
    {
    	initDefaults();
        setChartObjScale(ctran); 
        legendItemSymbol = new ChartSymbol(ctran, nsymbol , attrib);
        legendItemText = new ChartText(ctran, thefont, stext, 0.0, 0.0, 0);
        if (legendItemText != null)
            legendItemText.setColor(attrib.getPrimaryColor());
        setClipping(1);    	
    }
    
    public LegendItem(PhysicalCoordinates ctran,
    					String stext ,
    					int nsymbol,
				 		ChartPlot chartobj ,
						int ngroup,
				 		ChartFont thefont)
    {
    	// use the default chart attributes of the dataset to set the graph symbol attributes
        ChartAttribute attrib = new ChartAttribute(chartobj,ngroup);
        initDefaults();
        setChartObjScale(ctran); 
        legendItemSymbol = new ChartSymbol(ctran, nsymbol , attrib);
        checkLineMarkerPlot(chartobj,  legendItemSymbol);
        legendItemText = new ChartText(ctran, thefont, stext, 0.0, 0.0, 0);
        if (legendItemText != null)
            legendItemText.setColor(attrib.getPrimaryColor());
        setClipping(1);
    }
    
    
    public LegendItem(PhysicalCoordinates ctran,
			String stext ,
			int nsymbol,
			GraphObj chartobj , 
           	ChartFont thefont)
    {
        ChartAttribute attrib = new ChartAttribute(chartobj);
        initDefaults();
        setChartObjScale(ctran);
        legendItemSymbol = new ChartSymbol(ctran, nsymbol , attrib);
        checkLineMarkerPlot(chartobj,  legendItemSymbol);
        legendItemText = new ChartText(ctran, thefont, stext, 0.0, 0.0, 0);
        if (legendItemText != null)
            legendItemText.setColor(attrib.getPrimaryColor());
        setClipping(1);    	
    }
    
    public LegendItem(PhysicalCoordinates ctran,
    					String stext ,
				 		ChartPlot chartobj ,
						int ngroup,
				 		ChartFont thefont)
    {
    	// symbol type is derived from the plot type
    	int nsymbol = getChartObjSymbol(chartobj);
        ChartAttribute attrib = new ChartAttribute(chartobj,ngroup);
        initDefaults();
        setChartObjScale(ctran); 
        legendItemSymbol = new ChartSymbol(ctran, nsymbol , attrib);
        checkLineMarkerPlot(chartobj,  legendItemSymbol);
        legendItemText = new ChartText(ctran, thefont, stext, 0.0, 0.0, 0);
        if (legendItemText != null)
            legendItemText.setColor(attrib.getPrimaryColor());
        setClipping(1);
    }
    
    public LegendItem(PhysicalCoordinates ctran,
			String stext ,
			GraphObj chartobj , 
           	ChartFont thefont)
    {
    	// symbol type is derived from the plot type
    	int nsymbol = getChartObjSymbol(chartobj);
        ChartAttribute attrib = new ChartAttribute(chartobj);
        initDefaults();
        setChartObjScale(ctran);
        legendItemSymbol = new ChartSymbol(ctran, nsymbol , attrib);
        checkLineMarkerPlot(chartobj,  legendItemSymbol);
        legendItemText = new ChartText(ctran, thefont, stext, 0.0, 0.0, 0);
        if (legendItemText != null)
            legendItemText.setColor(attrib.getPrimaryColor());
        setClipping(1);    	
    }
    
    /** Set the coordinate system of the legend item, its text and its symbol. */
	public void setChartObjScale(PhysicalCoordinates ctran)
    {
    	super.setChartObjScale(ctran);
        if (legendItemText != null)
        	legendItemText.setChartObjScale(ctran);
        if (legendItemSymbol != null)
        	legendItemSymbol.setChartObjScale(ctran);
    }

    /** You can use this method to check if the object has a valid set of
     *  property fields.
     *  @param nerror Any error code generated by classes derived from this class.
     *  @param nerror error code detected in the routines at a lower level in the
     *  class heirarchy than this routine the nerror variable is used to maintain the level
     *  at which the original error occurred and to prevent more than one error message
     *  from being generated.
     *  @return Either the original error or a new error that happened at this level.
     */ 
	public int errorCheck(int nerror)
    {
    	
        if (nerror == 0)
        {
        	if (legendItemText == null)
        		nerror = 320;
        	else
        		nerror =   legendItemText.errorCheck(nerror);
        	if (nerror == 0)
        	{
        		if (legendItemSymbol == null)
        			nerror = 330;
        		else
        			nerror =  legendItemSymbol.errorCheck(nerror);
        	}
        }
                
        return (super.errorCheck(nerror));
    }

    private void initDefaults()
    {
        chartObjType = 810;
        chartObjClipping = 1;
    }

    /** Copy one LegendItem to another.
    * @param source Object to copy to.
    */
   public void copy(LegendItem source)
   {
   	// A source with a null text or symbol throws in clone, as happens with an item built from a
   	// null text.
   	if((source == null) )
   		return;

   	super.copy(source);
   	legendItemText = (ChartText) source.legendItemText.clone();
   	legendItemSymbol =(ChartSymbol) source.legendItemSymbol.clone();
   }

    /** Clone the LegendItem.
     */
	public Object clone()
    {
		LegendItem result = new LegendItem();
        result.copy(this);

        return (result);
    }
    
	void checkLineMarkerPlot(GraphObj chartobj ,  ChartSymbol sym)
	{
    	// for a line marker plot, draw the symbol with a horizontal line
    	// using the symbol and line attributes of the plot.
    	 int chartype = chartobj.getChartObjType();
         // Type 7 is a versatile plot whose actual plot type lives in plotType, so that value is
         // used for the line-marker check below.
         if(chartype == 7)
         	chartype = ((SimpleVersaPlot)chartobj).plotType;
    	 if (chartype ==65)
         {
        	 // hLineFlag makes the symbol draw with a horizontal line through it, using the plot's
        	 // line attributes.
        	 sym.hLineFlag = true;
        	 sym.setChartObjAttributes(((AntennaLineMarkerPlot)chartobj).symbolAttributes);
        	 sym.hLineAttribute = ((AntennaLineMarkerPlot)chartobj).lineAttributes;
         }
         else
         if (chartype ==2)
         {
        	 sym.hLineFlag = true;
        	 sym.setChartObjAttributes(((SimpleLineMarkerPlot)chartobj).symbolAttributes);
        	 sym.hLineAttribute = ((SimpleLineMarkerPlot)chartobj).lineAttributes;
         }
	}
	/**
	 * Assumes both symbol and text are non-null.
	 */
	private void setClipping(int clipping)
	{
		 this.setChartObjClipping(clipping);
		 legendItemSymbol.setChartObjClipping(clipping);
		 legendItemText.setChartObjClipping(clipping);
						
	}

    private int getChartObjSymbol(ChartObj chartobj)
    {
    	// pick the legend symbol that matches the plot type
    	int chartobjtype = chartobj.getChartObjType();
    	// 9 is the fallback symbol for any unlisted type; case 6 also keeps it.
    	int    result=9;

	    switch (chartobjtype)
	    {
	        case 1  :
	        	result=8;
	            break;
	        case 2  :
	        	result=((SimpleLineMarkerPlot)chartobj).getLineMarkerSymbol();
	            break;
	        case 3  :
	        	if(((ChartPlot)chartobj).getBarOrient() == 0)
        			result=9;
        		else
        			result=10;
	            break;
	        case 5  :
	        	result=((SimpleScatterPlot)chartobj).getScatterPlotSymbol();
	            break;
	        case 6  :
	            break;
	        case 7  :
	        	switch (((SimpleVersaPlot)chartobj).plotType)
	        	{
			        case 1  :
			        	result=8;
			            break;
			        case 2  :
			         	result=((SimpleLineMarkerPlot)chartobj).lineMarkerSymbol;
			            break;
				    case 3  :
				    	if(((ChartPlot)chartobj).barOrient == 0)
	            			result=9;
	            		else
	            			result=10;
				        break;
			        // For a versatile plot in scatter mode the symbol is read from the line-marker
			        // field, which relies on the object also being a SimpleLineMarkerPlot.
			        case 5  :
			        	result=((SimpleLineMarkerPlot)chartobj).lineMarkerSymbol;
			            break;
	        		default:
	        			result=8;
	        			break;
	        	}
	        	break;
	        case 21  :
	        case 22  :
	        case 26  :
	        	if(((ChartPlot)chartobj).barOrient == 0)
        			result=9;
        		else
        			result=10;
	            break;
	        case 23  :
	        case 24  :
	        case 25  :
	        case 27  :
	        case 28  :
	        case 30  :
	        	result=8;
	            break;
	        case 29  :
	        	result=11;
	            break;
	        case 31  :
	        case 32  :
	        	result=9;
	            break;
	        case 33  :
	        	result=10;
	            break;
	        case 40  :
	        	switch (((GroupVersaPlot)chartobj).plotType)
	        	{
			        case 21  :
			        case 22  :
			        case 26  :
			        	if(((ChartPlot)chartobj).barOrient == 0)
	            			result=9;
	            		else
	            			result=10;
			            break;
			        case 23  :
			        case 24  :
			        case 25  :
			        case 27  :
			        case 28  :
			        case 30  :
			        case 50  :
			        case 60  :
			        case 70  :
			        	result=8;
			            break;
			        case 29  :
			        	result=11;
			            break;
			        case 31  :
			        case 32  :
			        	result=9;
			            break;
			        case 33  :
			        	result=10;
			            break;
			        case 61  :
			        	result=((PolarScatterPlot)chartobj).scatterPlotSymbol;
			            break;
	        		default:
	        			// Unlisted group plot types keep the fallback 9, unlike the versatile
	        			// switch above, whose fallback is 8.
	        			break;
	        	}
	        	break;
	        case 50  :
	        case 60  :
	        case 63  :
	        case 70  :
	        	result=8;
	            break;
	        case 61  :
	        	result=((PolarScatterPlot)chartobj).scatterPlotSymbol;
	            break;
	        case 64  :
	         	result=((AntennaScatterPlot)chartobj).scatterPlotSymbol;
	            break;
	        case 65  :
	         	result=((AntennaLineMarkerPlot)chartobj).lineMarkerSymbol;
	            break;
	        default:
	        	result=9;
	        	break;
	    }
    	    
    	return(result);
    }

    public void draw(Canvas g2)
    {
        // Nothing is drawn when the item lacks text or symbol, or when an error is already flagged
        // by the base class.
        if (errorCheck(0) == 0)   /* error check and set defaults */
        {
            chartObjScale.chartTransform(g2);

            /* set the clipping area */
            chartObjScale.setClippingArea(chartObjClipping);

            // The item's enable flag and resize multiplier are copied into the symbol and text on
            // each draw, so changes on the item take effect without touching the members.
            legendItemSymbol.setChartObjEnable(getChartObjEnable());
            legendItemSymbol.setResizeMultiplier(resizeMultiplier);
            legendItemSymbol.draw(g2);
            
            legendItemText.setChartObjEnable(getChartObjEnable());
            legendItemText.setResizeMultiplier(resizeMultiplier);
            legendItemText.draw(g2);
        }
    }

    /** Get the ChartText object from the LegendItem description.
     * @return LegendItem ChartText object */
    public ChartText getLegendItemText()
    {
        return (legendItemText);
    }

    /** Set the ChartText object of the LegendItem description.
     * @param text LegendItem ChartText object */
    public void setLegendItemText(ChartText text)
    {
        // The text object is stored as given, not cloned, so the caller's later changes show in
        // the legend; its scale and clipping are not adjusted to match the item.
        legendItemText = text;
    }

    /** Get the ChartSymbol object from the LegendItem description.
     * @return LegendItem ChartSymbol object */
    public ChartSymbol getLegendItemSymbol()
    {
        return (legendItemSymbol);
    }

    /** Set the ChartSymbol object of the Legend Item description.
     * @param symbol LegendItem ChartSymbol object */
    public void setLegendItemSymbol(ChartSymbol symbol)
    {
        legendItemSymbol = symbol;
    }
     
    /** Set the GeneralPath for the symbol associated with the LegendItem.
    *
    * Set the shape description associated with this ChartSymbol to a specific
    * GeneralPath instance. The GeneralPath centered on 0,0 and scaled so
    * that the bounding rectangle around the portion of the shape with
    * non-zero values fits in a rectangle whose width and height are
    * nominally equal to 1.0.
    * @param symbolshape GeneralPath for the symbol
    */
   public void setLegendItemCustomShape(Path symbolshape)
   {
   	// Throws when the item has no symbol.
   	legendItemSymbol.setSymbolShape(symbolshape);
   }
   /** Retrieve the GeneralPath for the symbol associated with the LegendItem.
   *
   * @return GeneralPath for the ChartSymbol
   */
  public Path getLegendItemCustomShape()
  {
  	return(legendItemSymbol.getSymbolShape() );
  }
  
  /** Set the Resize multiplier used for adjusting sizes of text and symbols in
   * response to container resizing events of the parent Chart2D object. It has a
   * minimum value of 1.0 which produces no modification in the size to objects.
   * A modifier of 2.0 will double the size to the objects.
   *
   * @param multiplier Resize multiplier value..
   */
  public void setResizeMultiplier(double multiplier)
  {
        // Applies the multiplier to the symbol and text right away and throws if either is null;
        // draw sets the same values again.
        resizeMultiplier = multiplier;
        legendItemSymbol.setResizeMultiplier(resizeMultiplier);
        legendItemText.setResizeMultiplier(resizeMultiplier);
  }
  public double getResizeMultiplier()
  {
      return (resizeMultiplier);
  }
  /**
   * Check for a poinnt of intersection by the cursor . If intersection
   * found return true,else return false.
   *
   * @param testpoint Point in device coords of intersect location.
   * @param np NearestPointData .
   *
   * @return Boolean that indicates whether testpoint intersects this legend item.
   */
  public boolean checkIntersection(ChartPoint2D testpoint,NearestPointData np)
    {
      /*
       * NearestPointData contains info about an intersection point,
       * that is set by this routine on input. If an intersection occurs
       * it contains the point and the value of the data associated with
       * the point. The intersection algorithm is part of each ChartObj
       * derived class.
       */   	
    	return(defaultcheckIntersection( testpoint, np));
    }
}
