package com.altavia.chart2dandroid;

import android.graphics.Canvas;

/** A class that represents an object that will represent itself in a legend for a BubblePlot object.
 * <p>
 * <img src="doc-files/BubblePlot.png">
 *  <p>
 * Image shows relationship of BubblePlotLegendItem to BubblePlot Legend.
 * @see ChartText
 * @see Legend
 * @see GraphObj
 */

public class BubblePlotLegendItem extends GraphObj
{

	/** The text of this legend item object. */
	protected ChartText legendItemText = null;

	/** The physical size of the bubble. */
	protected double bubblePhysSize = 1;

	/** The device size which corresponds to the physical size. */
	protected double bubbleDevRadius = 1;

	/** Default constructor for BubblePlotLegendItem. */
	public BubblePlotLegendItem()
	{
		initDefaults();
	}

	/** Construct a new BubblePlotLegendItem object by specifying the ChartText for the legend item, the size of the bubble, and the BubblePlot which is the source of the CellData data for the BubblePlotLegendItem
	* @param textitem the ChartText to be used for this item in the vector List.
	* @param rsize the physical size of the bubble object.
	* @param chartobj the BubblePlot which is the source of the bubble CellData object.
	*/
	public BubblePlotLegendItem(ChartText textitem, double rsize, GraphObj chartobj)
	{
		ChartAttribute attrib;
		// If either argument is null the constructor returns before initDefaults runs, so
		// legendItemText stays null and errorCheck reports 320.
		if ((textitem == null) || (chartobj == null)) return;
		attrib = new ChartAttribute(chartobj);
		initDefaults();
		//uses the same PhysicalCoordinates object as the text item
		chartObjScale = textitem.getChartObjScale();
		bubblePhysSize = rsize;
		// Clones the text so that setting the position type and color below leaves the caller's
		// ChartText unchanged.
		legendItemText = (ChartText) textitem.clone();
		if (legendItemText != null)
		{
			legendItemText.setPositionType(0);
			legendItemText.setColor(attrib.getPrimaryColor());
		}
		setChartObjAttributes(attrib);
		setClipping(1);
	}

	/** Construct a new BubblePlotLegendItem object by specifying the PhysicalCoordinates object, text for the legend item, the size of the bubble,  
	 * the ChartAttribute object specifying the color of the bubble, and the ChartFont object.
	* @param transform the PhysicalCoordinates object used by this object.
	* @param stext the text to be used for this item in the vector List.
	* @param rsize the physical size of the bubble object.
	* @param chartobj the BubblePlot which is the source of the bubble CellData object.
	* @param thefont the ChartFont object specifying font for BubblePlotLegendItem.
	*/
	public BubblePlotLegendItem(PhysicalCoordinates transform, String stext, double rsize, BubblePlot chartobj, ChartFont thefont)
	{
		// The bubble color comes from the plot's attributes, and the text is drawn in the same
		// primary color.
		ChartAttribute attrib = new ChartAttribute(chartobj);
		initDefaults();
		setChartObjScale(transform);
		bubblePhysSize = rsize;
		legendItemText = new ChartText(transform, thefont, stext, 0, 0, 0);
		if (legendItemText != null)
		{
			legendItemText.setColor(attrib.getPrimaryColor());
		}
		setChartObjAttributes(attrib);
		setClipping(1);
	}

	/** Construct a new BubblePlotLegendItem object by specifying the PhysicalCoordinates object, text for the legend item, the size of the bubble, and the ChartAttribute object specifying the color of the bubble, and the ChartFont object.
	* @param transform the PhysicalCoordinates object used by this object.
	* @param stext the text to be used for this item in the vector List.
	* @param rsize the physical size of the bubble object.
	* @param attrib the ChartAttribute which indicates the color of the bubble.
	* @param thefont the ChartFont object specifying font for BubblePlotLegendItem.
	*/
	public BubblePlotLegendItem(PhysicalCoordinates transform, String stext, double rsize, ChartAttribute attrib, ChartFont thefont)
	{
		initDefaults();
		setChartObjScale(transform);
		bubblePhysSize = rsize;
		legendItemText = new ChartText(transform, thefont, stext, 0, 0, 0);
		if (legendItemText != null)
		{
			legendItemText.setColor(attrib.getPrimaryColor());
		}
		setChartObjAttributes(attrib);
		setClipping(1);
	}

	public int errorCheck(int nerror)
	{
		if (nerror == 0)
		{
			// A missing text is reported as 320; otherwise the text's own error check decides the
			// result.
			if (legendItemText == null) nerror = 320;
			else nerror = legendItemText.errorCheck(nerror);
		}
		return (super.errorCheck(nerror));
	}

	/** Set the PhysicalCoordinates transform object for this object.
	 * 
	 * @param transform the PhysicalCoordinates transform to be used by this object.
	 */
	public void setChartObjScale(PhysicalCoordinates transform)
	{
		// The text keeps its own scale reference, so it has to be given the new transform as well.
		super.setChartObjScale(transform);
		//Pass the coordinate transform to the text object also
		if (legendItemText != null)
			legendItemText.setChartObjScale(transform);
	}

	private void initDefaults()
	{
		chartObjType = 811;
		chartObjClipping = 1;
	}

	/** Copies the attributes and data of the BubblePlotLegendItem object referred to by source to this BubblePlotLegendItem object.
	* @param source the BubblePlotLegendItem whose attributes and data are to be copied to this BubblePlotLegendItem object.
	*/
	public void copy(BubblePlotLegendItem source)
	{
		if (source != null)
		{
			super.copy(source);
			// The text is cloned, not shared. This throws if the source's text is null, for
			// example when the source was made by the default constructor.
			legendItemText = (ChartText) source.legendItemText.clone();
			bubblePhysSize = source.bubblePhysSize;
			bubbleDevRadius = source.bubbleDevRadius;
		}
	}

	/** Creates a new BubblePlotLegendItem object, with the same attributes and data as this object.
	* @return Object Returns a new BubblePlotLegendItem object by type Object.
	*/
	public Object clone()
	{
		BubblePlotLegendItem result = new BubblePlotLegendItem();
		result.copy(this);
		return result;
	}

	/** Set the clipping to the specified value, and also set it for all associated subobjects (only the text for this object).
	* @param clipping a constant that declares whether the object or objects located inside the object will be clipped if they exceed the object's boundary. OFF (=0) means no clipping, ON (=1) means do clip.
	*/
	public void setClipping(int clipping)
	{
		setChartObjClipping(clipping);
		// Throws if legendItemText is null; every constructor that reaches this call assigns the
		// text first.
		legendItemText.setChartObjClipping(clipping);
	}

	/** Draw this BubblePlotLegendItem onto the current Canvas.
	 * 
	 * @param g2 Canvas object into which coordinates are to be converted.
	 */
	public void draw(Canvas g2)
	{
		ChartPoint2D circlecenter = new ChartPoint2D();
		if (errorCheck(0) == 0)
		{
			prePlot(g2);
			legendItemText.setChartObjEnable(getChartObjEnable());
			legendItemText.setResizeMultiplier(resizeMultiplier);
			legendItemText.draw(g2);
			// The location set by the legend is the bubble center; bubbleDevRadius is already in
			// device units and is not converted again.
			circlecenter = getLocation();
			chartObjScale.setCurrentAttributes(chartObjAttributes);
			Arc2D circle = new Arc2D(circlecenter.getX(), circlecenter.getY(), bubbleDevRadius);
			thePath.addPath(circle.getArcPath());
			chartObjScale.drawFillPath(g2, thePath);
			// thePath is reused between draws, so it must be reset after filling, or the next draw
			// would repaint old circles.
			thePath.reset();
		}
	}

	/** Return the ChartText object associated with this BubblePlotLegendItem object.
	* @return ChartText The ChartText object associated with this BubblePlotLegendItem object.
	*/
	public ChartText getLegendItemText()
	{
		return(legendItemText);
	}
	
	/** Associate the specified ChartText object with this BubblePlotLegendItem object.
	 * 
	 * @param text ChartText associated with this BubblePlotLegendItem object to be set.
	 */
	public void setLegendItemText(ChartText text)
	{
		legendItemText = text;
	}

	/** Multiply all "resize" objects contained in the BubblePlotLegendItem object by the specified multiplier.
	 * <p>
	 * <img src="doc-files/ResizeJava.png">
	 * 
	 * @param multiplier Resize multiplier
	 */
	public void setResizeMultiplier(double multiplier)
	{
		resizeMultiplier = multiplier;
		// The multiplier is passed on to the text so that the text's resized font follows the
		// item's multiplier.
		legendItemText.setResizeMultiplier(resizeMultiplier);
	}

	/** Return the resize multiplier currently assigned to this object.
	 * 
	 * @return double Resize multiplier
	 */
	public double getResizeMultiplier()
	{
		return(resizeMultiplier);
	}

	public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np)
	{
		return(defaultcheckIntersection(testpoint, np));
	}
	
	/** Set for the unscaled bubble size.
	 * 
	 * @param rsize  double
	 */
	public void setBubblePhysSize(double rsize) 
	{
		bubblePhysSize = rsize;
	}

	/** Get for the unscaled bubble size. 
	 * 
	 * @return double value of unscaled bubble physical size
	 */
	public double getBubblePhysSize() 
	{
		return bubblePhysSize;
	}
	
	/** Set for the bubble device radius.
	 * 
	 * @param rsize  double
	 */
	public void setBubbleDevRadius(double rsize) 
	{
		bubbleDevRadius = rsize;
	}

	/** Get for the bubble device radius.
	 * 
	 * @return double value of bubble device radius
	 */
	public double getBubbleDevRadius() 
	{
		return bubbleDevRadius;
	}

}
