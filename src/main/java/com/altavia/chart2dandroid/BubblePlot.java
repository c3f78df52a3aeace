/*
 * Draws a circle for each valid point of a group dataset, with row 0 giving the centre's Y value
 * and row 1 the bubble size. bubbleSizeType 0 uses the absolute size as the radius; any other
 * value treats it as an area and takes radius = sqrt(|size| / PI). draw fills each circle in turn,
 * and checkIntersection repeats the radius rule to find the first bubble containing a test point,
 * using the dataset set by the last draw.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

public class BubblePlot extends GroupPlot {
	protected int bubbleSizeType; // 0 = value is the radius, otherwise the area

	public BubblePlot() {
		super();
		bubbleSizeType = 0;
		initDefaults();
	}

	public BubblePlot(PhysicalCoordinates transform) {
		bubbleSizeType = 0;
		initDefaults();

		setChartObjScale(transform);
	}

	public BubblePlot(PhysicalCoordinates transform, GroupDataset dataset,
			int bubblesizetype, ChartAttribute attrib) {
		// The default is immediately replaced by initBubblePlot with the caller's size type.
		bubbleSizeType = 0;
		initDefaults();
		setChartObjScale(transform);
		initBubblePlot(dataset, bubblesizetype, attrib);
	}

	public int errorCheck(int nerror) {
		return (super.errorCheck(nerror));
	}

	private void initDefaults() {
		chartObjType = 29; // bubble plot
		chartObjClipping = 2; // optionally clip to
								// the whole data object
		moveableType = 2;
	}

	public void copy(BubblePlot source) { // copy operator
		if (source != null) {
			super.copy(source);

			bubbleSizeType = source.bubbleSizeType;
		}
	}

	public Object clone() // clone operator
	{
		BubblePlot result = new BubblePlot();
		result.copy(this);
		return result;
	}

	public void initBubblePlot(GroupDataset dataset, int bubblesizetype,
			ChartAttribute attrib) {
		// Sets the dataset, size type and a copy of attrib in one call.
		setDataset(dataset);
		bubbleSizeType = bubblesizetype;
		chartObjAttributes.copy(attrib);
	}

	private void drawBubblePlot(Canvas g2, Path path) {
		// No fast clipping: every point of the group dataset is visited.
		displayDataset = groupDataset;

		DoubleArray xdata = displayDataset.getXDataObj();
		DoubleArray2D ydata = displayDataset.getYDataObj();
		int nnumpnts = displayDataset.getNumberDatapoints();

		chartObjScale.setCurrentAttributes(chartObjAttributes);

		for (int i = 0; i < nnumpnts; i++) {
			if (displayDataset.checkValidGroupData(chartObjScale, i)) {
				double radius;
				// Area example: a size of 12.566 gives sqrt(12.566 / PI) = 2.0; sign is dropped,
				// so -4 and 4 give the same bubble.
				if (bubbleSizeType == 0)
					radius = Math.abs(ydata.getElement(1, i));
				else
					radius = Math.sqrt((Math.abs(ydata.getElement(1, i)))
							/ Math.PI);

				double x1 = xdata.getElement(i);
				double y1 = ydata.getElement(0, i);

				// Per-point attributes are looked up by index into the full dataset.
				segmentAttributesSet((fastClipOffset + i));
				chartObjScale.wCircle(path, x1, y1, radius);

				chartObjScale.drawFillPath(g2, path);
				// Each bubble is filled separately, then the path is cleared for the next one.
				path.reset();

			}
		}
	}

	public void draw(Canvas g2) {
		if (getChartObjEnable() == 1)
			if (errorCheck(0) == 0) {
				prePlot(g2);
				drawBubblePlot(g2, thePath);
			}
	}

	// Checks to see if the testpoint coordinates are on the chartObj and if so,
	// returns values

	public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {
		// Checks bubbles in index order and reports only the first that contains the point;
		// overlapping later bubbles are not found.
		boolean result = false;

		DoubleArray xdata = displayDataset.getXDataObj();
		DoubleArray2D ydata = displayDataset.getYDataObj();
		int nnumpnts = displayDataset.getNumberDatapoints();

		// convert testpoint from Device coordinates to real world coordinates
		// and do the intersection tests there
		ChartPoint2D newtestpoint = convertFromTransformMatrix(testpoint);
		// Optionally return the actual point in PhysicalCoordinates
		ChartPoint2D physcoord = chartObjScale.convertCoord(
				1, newtestpoint,
				0);

		for (int i = 0; i < nnumpnts; i++) {
			if (displayDataset.checkValidGroupData(chartObjScale, i)) {
				double radius;
				if (bubbleSizeType == 0)
					radius = Math.abs(ydata.getElement(1, i));
				else
					radius = Math.sqrt(Math.abs(ydata.getElement(1, i)) / Math.PI);

				// Same radius rule as drawing, so hits match the drawn circles.
				Arc2D circle = chartObjScale.getWCircle(xdata.getElement(i),
						ydata.getElement(0, i), radius);
				if (circle != null
						&& circle.contains((float)newtestpoint.getX(), (float)newtestpoint.getY())) {
					// Return necessary proximity data
					result = true;
					np.nearestPointValid = true;
					// The reported point is the test location in physical units, not the bubble
					// centre.
					np.nearestPoint.setLocation(physcoord);
					np.nearestPointMinDistance = 0.0;
					np.nearestPointIndex = i;

					return result;
				}
			}
		}
		return result;
	}

	/**
	 * Applies at the next draw and hit test.
	 */
	public void setBubbleSizeType(int bubblesizetype) {
		bubbleSizeType = bubblesizetype;
	}

	public int getBubbleSizeType() {
		return bubbleSizeType;
	}
}
