package com.altavia.chart2dandroid;

import android.graphics.Canvas;

import java.util.Vector;

/** A class which implements a box containing a vector List of BubblePlotLegendItem objects, used to annotate a two-dimensional area bubble plot.
 * <p>
 * <img src="doc-files/BubblePlot.png">
 * <p>
 * Image shows relationship of BubblePlotLegendItem to BubblePlot Legend.
 * <p>
 * BubblePlotLegend also inherits general attributes and behaviors from the Legend class.
 * <p>
 * BubblePlotLegend objects are used as the legend for a Bubbleplot.
 * BubblePlotLegend class provides setup of the legend layout but 
 * relies on a BubblePlot data source for the content of the legend.
 * 
 * @see Legend 
 * @see BubblePlot
 */
public class BubblePlotLegend extends Legend {

	/** The vector of legend items for this legend object. */
	protected Vector<BubblePlotLegendItem> legendItemsArrayList = new Vector<BubblePlotLegendItem>(20);
	
	/** Fractional distance in x direction from bubble to be to ChartText object. */
	protected double symbolOffsetFactor = 0.5;
	
	/** Local pointer to associated BubblePlot so that BubblePlot's bubble rendering functions can be used directly. */
	protected BubblePlot bubblePlot = null;
	
	/** Default constructor for BubblePlotLegend. */
	public BubblePlotLegend() 
	{
		initDefaults();
	}

	/** Construct a new BubblePlotLegend object.
	 * 
	 * @param plot the BubblePlot associated with this legend object.
	 * @param rx x coordinate of location of BubblePlotLegend.
	 * @param ry y coordinate of location of BubblePlotLegend.
	 * @param rwidth width of BubblePlotLegend.
	 * @param rheight BubblePlotLegend height.
	 * @param attrib ChartAttribute color and lineStyle specification for BubblePlotLegend.
	 */
	public BubblePlotLegend(BubblePlot plot,double rx,double ry,double rwidth,double rheight,ChartAttribute attrib) 
	{
		initDefaults();
		bubblePlot = plot;
		// The attribute values are copied into this legend's own attribute object, so later
		// changes to attrib do not reach the legend.
		chartObjAttributes.copy(attrib);
		// Runs after initDefaults, so the position is stored against the unit CartesianCoordinates
		// scale set up there.
		initLegendPosition(rx,ry,rwidth,rheight);
	}

	/** Construct a new BubblePlotLegend (with a default maximum width and height).
	 * 
	 * @param plot  the BubblePlot associated with this legend object.
	 * @param rx  x coordinate of location of BubblePlotLegend.
	 * @param ry  y coordinate of location of BubblePlotLegend.
	 * @param attrib ChartAttribute color and lineStyle specification for BubblePlotLegend.
	 */
	public BubblePlotLegend(BubblePlot plot,double rx,double ry,ChartAttribute attrib) 
	{
		initDefaults();
		bubblePlot = plot;
		chartObjAttributes.copy(attrib);
		// Only the location is set here; width and height keep whatever defaults Legend supplies
		// until autosizing in drawLegendRect grows the rectangle.
		setLocation(rx,ry);
	}

	public int errorCheck(int nerror) 
	{
		// An error already passed in takes priority; 310 is reported only when no earlier error
		// exists and the item list is null.
		if ((nerror == 0) && (legendItemsArrayList == null)) nerror = 310;
		return(super.errorCheck(nerror));
	}
	
	private void initDefaults()
	{
		chartObjType = 801;	
		positionType = 3;
		moveableType = 1;
		chartObjClipping = 1;
		// Gives the legend a unit 0..1 scale; setChartObjScale also passes it to the general texts
		// and to any items already in the list.
		setChartObjScale(new CartesianCoordinates());
		getChartObjScale().setGraphBorderDiagonal(0.0, 0.0, 1.0, 1.0);
	}
	
	/** Set the PhysicalCoordinates transform object for this object.
	 * 
	 * @param transform the PhysicalCoordinates transform to be used by this object.
	 */
	public void setChartObjScale(PhysicalCoordinates transform)
	{
		// Items and general texts keep their own scale reference, so a new transform has to be
		// handed to each of them as well, or they would keep positioning with the old one.
		super.setChartObjScale(transform);
		//Need to set the coordinate transform to all of the contained text objects also;
		for (int i = 0; i < 2; i++)
		{
			if (generalLegendText[i] != null) generalLegendText[i].setChartObjScale(transform);
		}
		// Can be reached from initDefaults while the field initializers are running, so the list
		// may still be null here.
		if (legendItemsArrayList != null)
		{
			for (int i = 0; i < legendItemsArrayList.size(); i++)
			{
				BubblePlotLegendItem legenditem = legendItemsArrayList.get(i);
				if (legenditem != null) legenditem.setChartObjScale(transform);
			}
		}
	}

	/** Copies the attributes and data of the BubblePlotLegend object referred to by source to this BubblePlotLegend object.
	* @param source The BubblePlotLegend whose attributes and data are to be copied to this BubblePlotLegend object.
	*/
	public void copy(BubblePlotLegend source)
	{
		if (source != null)
		{
			// Items already in this legend are not cleared, so the source items are appended after
			// them.
			super.copy(source);
			if (source.legendItemsArrayList != null)
			{
				for (int i = 0; i < source.legendItemsArrayList.size(); i++)
				{
					BubblePlotLegendItem legenditem = source.legendItemsArrayList.get(i);
					// addLegendItem clones each item, so this legend never shares item objects
					// with the source; bubblePlot, however, is shared by reference.
					addLegendItem(legenditem);
				}
			}
			symbolOffsetFactor = source.symbolOffsetFactor;
			bubblePlot = source.bubblePlot;
		}
	}
	
	/** Creates a new BubblePlotLegend object, with the same attributes and data as this object.
	* @return Object Returns a new BubblePlotLegend object by type Object.
	*/
	public Object clone()
	{
		// The no-argument constructor leaves bubblePlot null; copy then takes the source's plot
		// reference.
		BubblePlotLegend result = new BubblePlotLegend();
		result.copy(this);
		return result;
	}

	protected void calcLegendPosition()
	{
		ChartPoint2D lowerrightnorm = new ChartPoint2D();
		ChartPoint2D upperleftdev;

		upperleftdev = getLocation(0);
		// Adds width and height to the location's normalized form (type 3) and converts the corner
		// to device space, so the legend size is given as a fraction of the scale. For example, a
		// location of 0.1 with a width of 0.2 gives a right edge at 0.3.
		double right = getLocation(3).getX() + (legendWidth);
		double bottom = getLocation(3).getY() + (legendHeight);
		lowerrightnorm.setLocation(right,bottom);
		ChartPoint2D lowerrightdev = chartObjScale.convertCoord(0,lowerrightnorm,3);
		legendRectangle.setFrameFromDiagonal(upperleftdev.getX(),upperleftdev.getY(),lowerrightdev.getX(),lowerrightdev.getY());
		// Shrinks the outer rectangle by the left, top, right and bottom border amounts in
		// legendBorderRect[0..3] to form the inner drawing area.
		innerLegendRectangle.setFrameFromDiagonal(legendRectangle.getX1()+legendBorderRect[0], legendRectangle.getY1()+legendBorderRect[1],
				legendRectangle.getX2()-legendBorderRect[2], legendRectangle.getY2()-legendBorderRect[3]);
	}

	/** Add a legend item object by specifying the text for the legend item, the size of the bubble, and the ChartAttribute object specifying the color of the bubble, and the ChartFont object.
	* @param stext the text to be used for this item in the vector List.
	* @param rsize the physical size of the bubble object.
	* @param attrib the ChartAttribute object which indicates the color of the bubble.
	* @param thefont the ChartFont to be used in the BubblePlotLegendItem object.
	* @return int Returns number of legend items currently in legend.
	*
	*/
	public int addLegendItem(String stext,double rsize,ChartAttribute attrib,ChartFont thefont)
	{
		BubblePlotLegendItem legenditem = new BubblePlotLegendItem(chartObjScale,stext,rsize,attrib,thefont);
		// The text is justified relative to its anchor, and drawBubblePlotLegend places that
		// anchor at the bottom edge of the bubble.
		legenditem.getLegendItemText().setYJust(2);
		legenditem.getLegendItemText().setXJust(1);
		legendItemsArrayList.add(legenditem);
		return(legendItemsArrayList.size());
	}
	
	/** Add a legend item object to this legend object.
	* @param legenditem the BubblePlotLegendItem to be added to the vector List
	* @return int Returns number of legend items currently in legend.
	*
	*/
	public int addLegendItem(BubblePlotLegendItem legenditem)
	{
		//Make a copy of the item
		BubblePlotLegendItem newlegenditem = (BubblePlotLegendItem)legenditem.clone();
		if (newlegenditem != null) legendItemsArrayList.add(newlegenditem);
		return(legendItemsArrayList.size());
	}

	/** Add a legend item to this BubblePlotLegend by specifying the text for the legend item, the size of the bubble even (specified by a BubblePlot object), and the ChartFont object.
	* @param stext the text to be used for this item in the vector List.
	* @param rsize the physical size of the bubble object.
	* @param chartobj the BubblePlot which is the source of the bubble CellData object.
	* @param thefont the ChartFont to be used in the BubblePlotLegendItem object.
	* @return int Returns number of legend items currently in legend.
	*
	*/
	public int addLegendItem(String stext, double rsize, BubblePlot chartobj, ChartFont thefont)
	{
		BubblePlotLegendItem legenditem = new BubblePlotLegendItem(chartObjScale, stext, rsize, chartobj, thefont);
		legenditem.getLegendItemText().setYJust(2);
		legenditem.getLegendItemText().setXJust(1);
		legendItemsArrayList.add(legenditem);
		return (legendItemsArrayList.size());
	}

	protected void updateLegendItemUniformTextColor()
	{
		BubblePlotLegendItem legenditem;
		int i;
		int n = legendItemsArrayList.size();
		// EmptyColor means no uniform color is set, and each item then keeps its own text color.
		if (legendItemUniformTextColor.equals(ChartColor.EmptyColor) == false)
		{
			for (i = 0; i < n; i++)
			{
				legenditem = legendItemsArrayList.get(i);
				if (legenditem != null) legenditem.getLegendItemText().setColor(legendItemUniformTextColor);
			}
		}
	}
	
	private double getSumStringY(Canvas g2)
	{
		BubblePlotLegendItem legenditem;
		int i;
		int n = legendItemsArrayList.size();
		double legendheight,result = 0;
		
		for (i = 0; i < n; i++)
		{
			legenditem = legendItemsArrayList.get(i);
			if (legenditem != null)
			{
				legenditem.setResizeMultiplier(resizeMultiplier);
				// The font is set before measuring, because getTextSizeY measures using the
				// scale's current font.
				chartObjScale.setCurrentFont(legenditem.getLegendItemText().getResizedTextFont());
				legendheight = legenditem.getLegendItemText().getTextSizeY(g2,0);
				result += legendheight;
			}
		}
		//option for general legend text
		if (generalLegendText[0] != null)
		{
			generalLegendText[0].setResizeMultiplier(resizeMultiplier);
			chartObjScale.setCurrentFont(generalLegendText[0].getResizedTextFont());
			result += generalLegendText[0].chartObjScale.getStringLineSpace(g2,generalLegendText[0].chartObjAttributes.textPaint);
		}
		if (generalLegendText[1] != null)
		{
			generalLegendText[1].setResizeMultiplier(resizeMultiplier);
			chartObjScale.setCurrentFont(generalLegendText[1].getResizedTextFont());
			result += generalLegendText[1].chartObjScale.getStringLineSpace(g2,generalLegendText[1].chartObjAttributes.textPaint);
		}
		if (generalLegendText[2] != null)
		{
			generalLegendText[2].setResizeMultiplier(resizeMultiplier);
			chartObjScale.setCurrentFont(generalLegendText[2].getResizedTextFont());
			result += generalLegendText[2].chartObjScale.getStringLineSpace(g2,generalLegendText[2].chartObjAttributes.textPaint);
		}
		return(result);
	}

	private double getLongestStringX(Canvas g2)
	{
		BubblePlotLegendItem legenditem;
		int i;
		int n = legendItemsArrayList.size();
		double legendwidth, result = 0;

		for (i = 0; i < n; i++)
		{
			legenditem = legendItemsArrayList.get(i);
			if (legenditem != null)
			{
				legenditem.setResizeMultiplier(resizeMultiplier);
				chartObjScale.setCurrentFont(legenditem.getLegendItemText().getResizedTextFont());
				chartObjScale.setCurrentFont(legenditem.getLegendItemText().getResizedTextFont());
				legendwidth = legenditem.getLegendItemText().getTextSizeX(g2,0);
				if (legendwidth > result) result = legendwidth;
			}
		}
		return (result);
	}

	protected void drawLegendRect(Canvas g2) 
	{
		double rmaxstring1,maxcharwidth,maxbubbleradius,sumystring1;

		maxbubbleradius = getMaximumBubbleRadius(g2);
		sumystring1 = getSumStringY(g2);
		chartObjScale.setCurrentAttributes(getChartObjAttributes());
		if (autoSizeLegendRectangle == true)
		{
			rmaxstring1 = getLongestStringX(g2);
			// The width of an empty string is used as the horizontal padding that separates the
			// bubble from the text.
			maxcharwidth = chartObjScale.getStringX(g2,"",0);
			// The rectangles are only ever grown to fit the content, never shrunk below the size
			// from calcLegendPosition.
			if ((innerLegendRectangle.getX() + maxbubbleradius + maxcharwidth + rmaxstring1) > innerLegendRectangle.getX2())
			{
				double newinnerrectx2 = innerLegendRectangle.getX() + getMaximumBubbleRadius(g2) + maxcharwidth + rmaxstring1;
				innerLegendRectangle.setX2(newinnerrectx2);
				double newlegendrectx2 = newinnerrectx2 + legendBorderRect[2];
				legendRectangle.setX2(newlegendrectx2);
			}
			// The height needed is taken as one maximum bubble radius plus the sum of all text
			// heights.
			if ((innerLegendRectangle.getY() + maxbubbleradius + sumystring1) > innerLegendRectangle.getY2())
			{
				double newinnerrecty2 = innerLegendRectangle.getY() + maxbubbleradius + sumystring1;
				innerLegendRectangle.setY2(newinnerrecty2);
				double newlegendrecty2 = newinnerrecty2 + legendBorderRect[3];
				legendRectangle.setY2(newlegendrecty2);
			}
		}
		// The base class draws the rectangle using the sizes that may have just been adjusted
		// above.
		super.drawLegendRect(g2);
	}

	private double getMaximumBubbleRadius(Canvas g2)
	{
		BubblePlotLegendItem legenditem;
		double radius,x1,xpos = 0;
		int i;
		int n = legendItemsArrayList.size();
		ChartDimension rad = new ChartDimension();
		ChartDimension prad;

		for (i = 0; i < n; i++)
		{
			legenditem = legendItemsArrayList.get(i);
			if (legenditem != null)
			{
				radius = legenditem.getBubblePhysSize();
				//need to calculate the radius in the device space 
				if (bubblePlot.getBubbleSizeType() == 1) radius = Math.sqrt(Math.abs(radius / Math.PI));
				rad.setSize(radius, radius);
				// The physical radius is converted to a device length using the plot's scale, not
				// the legend's scale. This requires bubblePlot to be non-null; the default
				// constructor leaves it null.
				prad = bubblePlot.getChartObjScale().convertDimension(0, rad, 1);
				x1 = Math.abs(prad.getHeight());
				// The first non-null item sets the starting maximum. With an empty list, or only
				// null items, the result is 0.
				if (i == 0)
				{
					xpos = x1;
				}
				else
				{
					if (x1 > xpos) xpos = x1;
				}
			}
		}
		return (xpos);
	}

	private void drawBubblePlotLegend(Canvas g2) 
	{
		BubblePlotLegendItem legenditem;
		double radius;
		double y1,x,y;
		int i;
		int n = legendItemsArrayList.size();
		ChartDimension rad = new ChartDimension(); 
		ChartDimension prad; 

		// Bubbles are centered horizontally and share the same top edge
		x = innerLegendRectangle.getX() + (innerLegendRectangle.getWidth() / 2);
		y = generalTextOffset;
		for (i = 0; i < n; i++)
		{
			legenditem = legendItemsArrayList.get(i);
			if (legenditem != null)
			{
				legenditem.setResizeMultiplier(resizeMultiplier);
				bubblePlot.getChartObjScale().setCurrentFont(legenditem.getLegendItemText().getResizedTextFont());
				radius = legenditem.getBubblePhysSize();
				if (bubblePlot.getBubbleSizeType() == 1) radius = Math.sqrt(Math.abs(radius / Math.PI));
				rad.setSize(radius, radius);
				prad = bubblePlot.getChartObjScale().convertDimension(0, rad, 1); 
				// y1 is the bubble center, one device radius below the top. The text anchor is
				// placed one more radius down, at the bubble's bottom edge.
				y1 = y + Math.abs(prad.getHeight());
				// The third argument to setLocation is 0, which places the text using device
				// coordinates.
				legenditem.getLegendItemText().setLocation(x, y1+Math.abs(prad.getHeight()), 0);
				
				legenditem.setBubbleDevRadius(Math.abs(prad.getHeight()));
				legenditem.setLocation(x, y1, 0);
				legenditem.setChartObjEnable(getChartObjEnable());
				legenditem.draw(g2);
			}
		}
	}

	/** Draw this BubblePlotLegend onto the current Canvas.
	 * 
	 * @param g2 Canvas object into which coordinates are to be converted.
	 */
	public void draw(Canvas g2)
	{
		if (errorCheck(0) == 0)
		{
			// The order matters: the transform is applied and the position is calculated before
			// the rectangle is sized, and the clip region is narrowed to the inner rectangle only
			// after the frame has been drawn.
			chartObjScale.chartTransform(g2);
			calcLegendPosition();
			chartObjScale.setClippingArea(chartObjClipping);
			drawLegendRect(g2);
			//reset the clipping area to the new smaller size
			chartObjScale.setClipRect(innerLegendRectangle);
			updateLegendItemUniformTextColor();
			drawLegendHeaders(g2);
			drawBubblePlotLegend(g2);
			drawLegendFooter(g2);
			// Restores the object clipping area set before drawLegendRect, replacing the
			// inner-rectangle clip used for the items.
			chartObjScale.setClippingArea(chartObjClipping);
		}
	}

	/** Returns the BubblePlotLegendItem contained in the vector List at the specified index.  
	* if index is >= the number of items in the vector List, null is returned.
	* @param itemnum the ith object to be retrieved
	* @return BubblePlotLegendItem object contained in the vector list at the specified index.
	*/
	public BubblePlotLegendItem getLegendItem(int itemnum) 
	{
		BubblePlotLegendItem result = null;
		// A negative index is not screened out here and reaches Vector.get, which throws.
		if (itemnum < legendItemsArrayList.size()) result = legendItemsArrayList.get(itemnum);
		return result;
	}

	/** Sets the BubblePlotLegendItem at the specified index of the vector list.
	* @param legenditem the BubblePlotLegendItem object to be set into the vector List at the specified index.
	* @param itemnum the index where the object is to be set.
	*/
	public void setLegendItem(BubblePlotLegendItem legenditem,int itemnum)
	{
		// Only replaces an existing slot and never extends the list; an index at or past the size
		// is silently ignored.
		if (itemnum < legendItemsArrayList.size())
		{
			legendItemsArrayList.set(itemnum,legenditem);
		}
	}

	/** Returns the number of items in the vector list.
	* @return int the number of objects in the vector list
	*/
	public int getNumLegendItems()
	{
			return(legendItemsArrayList.size());
	}

	
	public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np)
	{
		return(defaultcheckIntersection(testpoint,np));
	}

}
