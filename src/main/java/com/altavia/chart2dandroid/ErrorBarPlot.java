package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Class used to generate 2D error bar plot by subclassing GroupPlot class. <br>
 * The dataset holds a lower and an upper error value for each x value.<br>
 */
public class ErrorBarPlot extends GroupPlot {
	// if true, a line joining the lower and upper error bars is drawn; defaults to false.
	protected boolean errorBarLineFlag   = false;
	// public constructor
	public ErrorBarPlot() {
		super();
		initDefaults();
	}
	/**
	 * Constructor of ErrorBarPlot class that that specifies the PhysicalCoordinates for the xy plot.<br>
	 * <br>
	 *
	 * @param transform a PhysicalCoordinates object that defines the transformation to use for the plot.
	 */
	public ErrorBarPlot(PhysicalCoordinates transform) {
		super();
		initDefaults();
		setChartObjScale(transform);
	}
	/**
	 * ErrorBarPlot constructor that specifies all the ErrorBarPlot parameters.<br>
	 * <br>
	 * @param transform a PhysicalCoordinates object that defines the transformation to use for the plot.
	 * @param dataset a dataset that contains the x and y data value to use when plotting the Errorbar plot.
	 * @param rbarwidth drawing offset used to convert the single x value into the bar drawn for that x value.
	 * @param attrib describes the initial drawing attributes for the Graph object.
	 */
	public ErrorBarPlot(PhysicalCoordinates transform, GroupDataset dataset, double rbarwidth, ChartAttribute attrib) {
		super();
		initDefaults();
		setChartObjScale(transform);
		initErrorBarPlot(dataset,rbarwidth,attrib);
	}

	/**
	 * Delegates directly to GroupPlot's errorCheck.
	 */
	public int errorCheck(int nerror) {
		return (super.errorCheck(nerror));
	}
	// sets Plot flags
	private void initDefaults() {
		chartObjType =25;
		chartObjClipping=2;
		moveableType = 2;
	}

	public void copy(ErrorBarPlot source) {
		if (source != null) {
			super.copy(source);   // copy GroupPlot information too
			errorBarLineFlag     = source.errorBarLineFlag;
		}
	}

	/**
	 * Creates and returns a copy of this object. The precise meaning of "copy" may depend on the class of the object.<br>
	 * <br>
	 *
	 * @return a clone of this instance.
	 */
	public Object clone() {
		ErrorBarPlot result= new ErrorBarPlot();
		result.copy(this);
		return result;
	}

	public void initErrorBarPlot(GroupDataset dataset, double rbarwidth, ChartAttribute attrib) {
		setDataset( dataset);
		barWidth = rbarwidth;
		chartObjAttributes.copy(attrib);
	}

	/**
	 * The plot draws from a fast-clipped copy of the dataset. fastClipOffset maps the clipped
	 * indices back to the full dataset so segment attributes and hit indices stay aligned.
	 */
	private void drawErrorBarPlot(Canvas g2,Path path) {
		double x1;
		double y1;
		double y2;
		double x2;
		Integer fastclipoffset = new Integer(0);

		// An orientation of 0 swaps the coordinates, so the error range runs along the x axis.
		// coordinateSwap is never reset here.
		if (barOrient == 0)
			coordinateSwap=true;
		displayDataset = groupDataset.getFastClipDataset("",chartObjScale,fastClipMode,coordinateSwap?1:0,fastclipoffset);
		fastClipOffset = groupDataset.fastClipOffset;
		DoubleArray xdata = displayDataset.getXDataObj();
		DoubleArray2D ydata = displayDataset.getYDataObj();
		int nnumpnts = displayDataset.getNumberDatapoints();
		// The half bar width is added on each side of the x value. For example, a barWidth of 4
		// spans from x-2 to x+2.
		double roffset = barWidth/2;
		// Set all Attributes for the lines: color, line width, line style, and line pattern
		chartObjScale.setCurrentAttributes(chartObjAttributes);

		int i;
		for (i=0;i<nnumpnts;i++) {
			segmentAttributesSet( fastClipOffset+i);
			// Points that fail the valid-data check in the current scale are skipped.
			if (displayDataset.checkValidGroupData( chartObjScale,  i)) {
				if(barOrient==0) {
					// error range along the x-axis
					y1=chartObjScale.physAddY(xdata.getElement(i),-roffset);
					y2=chartObjScale.physAddY(xdata.getElement(i),roffset);
					x1=ydata.getElement(0,i);
					x2=ydata.getElement(1,i);
					chartObjScale.wLineAbs(g2,path,x1,y1,x1,y2,true,false);  // draw a line for lower error bar
					chartObjScale.wLineAbs(g2,path,x2,y1,x2,y2,true,false);  // draw a line for the upper error bar
					if (errorBarLineFlag == true)
						chartObjScale.wLineAbs(g2,path,x1,y1+roffset,x2,y1+roffset,true,false); // optional line joining the lower and upper error bars
				}
				else {
					// error range along the y-axis
					x1=chartObjScale.physAddX(xdata.getElement(i),-roffset);
					x2=chartObjScale.physAddX(xdata.getElement(i),roffset);
					y1=ydata.getElement(0,i);
					y2=ydata.getElement(1,i);
					chartObjScale.wLineAbs(g2,path,x1,y1,x2,y1,true,false);  // draw a line for lower error bar
					chartObjScale.wLineAbs(g2,path,x1,y2,x2,y2,true,false);  // draw a line for the upper error bar
					if (errorBarLineFlag == true)
						chartObjScale.wLineAbs(g2,path,x1+roffset,y1,x1+roffset,y2,true,false); // optional line joining the lower and upper error bars
				}
			}
		}
	}

	public void draw(Canvas g2) {
		if (getChartObjEnable()== 1)
			if (errorCheck(0) == 0) {
				prePlot(g2);
				drawErrorBarPlot(g2,thePath);
			}
	}

	public void setErrorBarLineFlag(boolean berrorbarline) {
		errorBarLineFlag         = berrorbarline;
	}

	public boolean getErrorBarLineFlag() {
		return errorBarLineFlag;
	}


	/**
	 * The hit test uses the displayDataset from the last draw, so it needs draw to have run first.
	 * The bar rectangle spans from the lower to the upper error value.
	 */
	public boolean checkIntersection( ChartPoint2D testpoint, NearestPointData np) {
		ChartRectangle2D barrect = new ChartRectangle2D();         // bounding box for bar
		boolean result=false;

		DoubleArray xdata = displayDataset.getXDataObj();
		DoubleArray2D ydata = displayDataset.getYDataObj();
		int nnumpnts = displayDataset.getNumberDatapoints();
		// apply inverse transform matrix to test point
		ChartPoint2D newtestpoint=convertFromTransformMatrix( testpoint);

		// convert the test point to physical coordinates
		ChartPoint2D physcoord = chartObjScale.convertCoord(1, newtestpoint, 0);

		// test if point is contained in any bar
		for (int i=0;i<nnumpnts;i++) {
			if (displayDataset.checkValidGroupData( chartObjScale,  i)) {
				// the bar is centered on the x value
				barrect.setFrame(xdata.getElement(i)-barWidth/2.0, ydata.getElement(0,i), barWidth, ydata.getElement(1,i)-ydata.getElement(0,i));
				// The physical point is tested at full precision for containment.
				if (barrect.contains(physcoord.getX(),physcoord.getY())) {
					result=true;
					np.nearestPointValid=true;
					np.actualPoint.setLocation(physcoord);
					np.nearestPointMinDistance=0.0;
					np.nearestPointIndex=i;
					double testvalue;
					if (coordinateSwap)
						testvalue = physcoord.getX();
					else
						testvalue = physcoord.getY();
					np.nearestGroupIndex=displayDataset.FindNearestGroup(i, testvalue);
					np.nearestPoint.setLocation(displayDataset.getXDataValue(np.nearestPointIndex),displayDataset.getYDataValue(np.nearestGroupIndex,np.nearestPointIndex));
					if (coordinateSwap)
						ChartSupport.swapCoords(np.nearestPoint);
					// The index is converted back to the full dataset index after the group
					// lookup, which uses the clipped index.
					np.nearestPointIndex=fastClipOffset+i;
					return result;
				}
			}
		}

		return result;
	}


}
