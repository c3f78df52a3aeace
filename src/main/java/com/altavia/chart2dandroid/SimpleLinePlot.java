package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

@SuppressWarnings("serial")
public class SimpleLinePlot extends SimplePlot {
	private void initDefaults() {
		chartObjType = 1;
		chartObjClipping = 2;
		moveableType = 2;
	}

	public int errorCheck(int nerror) {
		return super.errorCheck(nerror);
	}

	public void copy(SimpleLinePlot sm) {
		if (sm != null) {
			super.copy(sm);
		}
	}

	public Object clone() {
		SimpleLinePlot obj = new SimpleLinePlot();
		obj.copy(this);
		return obj;
	}

	public SimpleLinePlot() {
		super();
		initDefaults();
	}

	public SimpleLinePlot(PhysicalCoordinates transform) {
		super();
		initDefaults();
		setChartObjScale(transform);
	}

	public SimpleLinePlot(PhysicalCoordinates transform, SimpleDataset dataset,
			ChartAttribute attr) {
		super();
		initDefaults();
		setChartObjScale(transform);
		linePlot(dataset, attr);
	}

	/**
	 * Sets the dataset and copies attr, so later changes to attr do not touch this plot.
	 */
	public void linePlot(SimpleDataset dataset, ChartAttribute attr) {
		this.setDataset(dataset);
		chartObjAttributes.copy(attr);
	}

	/**
	 * Draws one of four ways depending on the fill flag and segmentColorMode: plain polyline,
	 * color-split polyline, one filled polygon, or a filled polygon per segment.
	 */
	public void drawLinePlot(Canvas g2, Path thePath) {
		// Calculate the low and high indices of the data to be displayed
		Integer fastclipoffset = new Integer(0);
		// Stays false only when every visible point is valid, which lets the whole array go to one
		// polyline call.
		boolean containsInvalidData = false;// This flag is true if there is
											// invalid data
		DoubleArray xpolydata = new DoubleArray(); // Data arrays for drawing
													// polygon connecting points
		DoubleArray ypolydata = new DoubleArray();

		displayDataset = theDataset.getFastClipDataset("", chartObjScale, fastClipMode, coordinateSwap ? 1 : 0, fastclipoffset);
		fastClipOffset = theDataset.fastClipOffset;

		int nnumpnts = displayDataset.getNumberDatapoints();

		double[] xdata = displayDataset.getXData();
		double[] ydata = displayDataset.getYData();
		boolean[] checkvalid = displayDataset.getValidData();

		if (coordinateSwap) {
			xdata = displayDataset.getYData();
			ydata = displayDataset.getXData();
		} else {
			xdata = displayDataset.getXData();
			ydata = displayDataset.getYData();
		}
		
		chartObjScale.setCurrentAttributes(chartObjAttributes);

		int i;
		// check for invalid data
		for (i = 0; i < nnumpnts; i++) {
			if (!displayDataset.checkValidData(chartObjScale, i)) {
				containsInvalidData = true;
				break;
			}
		}
		// Trace the Polygon, no fill, no segment colors
		if ((!chartObjAttributes.getFillFlag()) && (!segmentColorMode)) {

			thePath.reset();

			//If there is invalid data then we need to do it item by item
			if ((stepMode == 3) || containsInvalidData ) {
				for (i = 0; i < nnumpnts; i++) {
					if (displayDataset.checkValidData(chartObjScale, i)) {
						//Valid data, so add to Drawdata
						xpolydata.add(xdata[i]);
						ypolydata.add(ydata[i]);
					}
					else	//Invalid data, so draw line and move on invalid data
					{
						//Have some valid data, so draw it
						if (xpolydata.length() > 0)   {
							// A run of a single point cannot form a line, so it is dropped without
							// drawing.
							if (xpolydata.length() > 1)   {
								chartObjScale.wPolyLineAbs (g2, xpolydata, ypolydata, stepMode);
							}
							xpolydata.clear();
							ypolydata.clear();
						}
						thePath.reset();
					}
				}
				//flush out what was accumulated, if anything
				if (xpolydata.length() > 0)   {
					if (xpolydata.length() > 1)   {
						chartObjScale.wPolyLineAbs (g2, xpolydata, ypolydata, stepMode);
					}
					xpolydata.clear();
					ypolydata.clear();
				}
				thePath.reset();
			}
			else		//All data is valid, so just draw it
			{
				chartObjScale.wPolyLineAbs(g2, xdata, ydata, nnumpnts, stepMode);
				thePath.reset();
			}
		}

		// Trace the Polygon, no Fill, Segment Colors
		else if ((!chartObjAttributes.getFillFlag()) && segmentColorMode) {

			// i here still holds nnumpnts, or the first invalid index, from the validity scan
			// above.
			ChartColor lastsegmentcolor = this.getSegmentAttributes(fastClipOffset + i).getPrimaryColor();
			boolean breakflag = false;
			// set up initial segment attributes
			segmentAttributesSet(fastClipOffset);
			for (i = 0; i < nnumpnts; i++) {
				boolean adddataflag = true;

				// On a color change the current point is added to close the old run before drawing
				// it in the old color, so the next run joins up with it.
				if (!lastsegmentcolor.equals(this.getSegmentAttributes(fastClipOffset + i).getPrimaryColor())) {
					setLineColor(lastsegmentcolor);
					chartObjScale.setCurrentColor(lastsegmentcolor);
					xpolydata.add(xdata[i]);
					ypolydata.add(ydata[i]);
					breakflag = true;
				}
				// Exclude bad data from the arrays used to create the polygon
				// points
				
				if (!displayDataset.checkValidData(chartObjScale, i)) {
					breakflag = true;
					adddataflag = false;
				}
				//Draw data in arrays
				if (breakflag) {
					if (xpolydata.length() > 0) {
						if (xpolydata.length() > 1)   {
							chartObjScale.wPolyLineAbs (g2, xpolydata, ypolydata, stepMode);
						}
						xpolydata.clear();
						ypolydata.clear();
					}
					thePath.reset();
					breakflag = false;
				}

				//Add valid data point
				if (adddataflag) {
					xpolydata.add(xdata[i]);
					ypolydata.add(ydata[i]);
				}

				// Remembers this point's color, so a change can be found at the next point.
				lastsegmentcolor = this.getSegmentAttributes(
						fastClipOffset + i).getPrimaryColor();
			}

			// Draw out the last segment
			if (xpolydata.length() > 0) {
				setLineColor(lastsegmentcolor);
				chartObjScale.setCurrentColor(lastsegmentcolor);
				if (xpolydata.length() > 1)   {
					chartObjScale.wPolyLineAbs (g2, xpolydata, ypolydata, stepMode);
				}
				xpolydata.clear();
				ypolydata.clear();
			}
			thePath.reset();
		}
		// Draw Fill, no Segment Colors
		else if (chartObjAttributes.getFillFlag() && (!segmentColorMode)) {
			// Room for the data points plus the closing points of the polygon
			double[] x = new double[nnumpnts + 3];
			double[] y = new double[nnumpnts + 3];
			// Returns the number of data points placed in x and y, which may be fewer than before.
			nnumpnts = createLineFillArrays(x, y, xdata, ydata, checkvalid, nnumpnts, barOrient);
			// Number of points for polygon is 3 more than data points
			int nPolyCount = nnumpnts + 3;
			if (nnumpnts > 1) {
				// Create Polygon outline
				chartObjScale.wPolyLineAbs(thePath,x, y, nPolyCount, stepMode);
				// Fill and draw the polygon outline
				chartObjScale.drawFillPath(g2, thePath);
				thePath.reset();
		   }
		}

		// Draw Fill and Segment colors
		else if (chartObjAttributes.getFillFlag() && segmentColorMode) {
			double[] xn = new double[2];
			double[] yn = new double[2];
			// Each segment becomes a 5-point polygon: two data points plus its closing points.
			double[] x = new double[5];
			double[] y = new double[5];
			int nNumValidPoints;// Size of coordinate arrays
			// Loop through and draw individual polygons corresponding to the
			// data points
			for (i = 0; i < nnumpnts - 1; i++) {
				xn[0] = xdata[i];
				yn[0] = ydata[i];
				xn[1] = xdata[i + 1];
				yn[1] = ydata[i + 1];
				// Check validity of the data point
				if (displayDataset.checkValidData(chartObjScale, i) && displayDataset.checkValidData(chartObjScale, i+1)) {
					nNumValidPoints = 2;
					nNumValidPoints = createLineFillArrays(x, y, xn, yn, checkvalid,
							nNumValidPoints, barOrient);
					if (nNumValidPoints > 1) {
						// Set the fill and line colors for the next polygon
						segmentAttributesSet(fastClipOffset + i);
						chartObjScale.wPolyLineAbs(thePath, x, y, 5, stepMode);

						chartObjScale.drawFillPath(g2, thePath);
						thePath.reset();

					}
				}
			}
		}

		if (showDatapointValue) {
			for (i = 0; i < nnumpnts; i++) {
				if (displayDataset.checkValidData(chartObjScale, i)) {
					drawSimpleDatapointValue(g2, xdata[i], ydata[i], ydata[i]);
				}
			}
		}
	}

	// Draw everything
	public void draw(Canvas g2) {

		if (getChartObjEnable() != 1)
			return;

		int nerror = errorCheck(0);
		if (nerror != 0)
			return;
		prePlot(g2);
		drawLinePlot(g2, this.thePath);

	}

}
