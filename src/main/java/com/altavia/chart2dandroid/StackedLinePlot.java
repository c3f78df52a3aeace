/*
 * Draws a stacked line or stacked area chart from a fast-clipped group dataset. Each group's
 * points are placed at its entry in the sum array from calcGroupYSumArray, and calcStackedLine
 * swaps the axes for horizontal orientation. A group with its fill flag off is stroked as a
 * polyline broken at invalid points. A group with the fill flag on is filled one segment at a time
 * from five-point polygons built by createLineFillArrays. checkIntersection tests small squares
 * around the running sums in displayDataset, so it depends on a prior draw having set
 * displayDataset and fastClipOffset.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

public class StackedLinePlot extends GroupPlot {

	public StackedLinePlot() {
		super();
		initDefaults();
	}

	public int errorCheck(int nerror) {
		nerror = super.errorCheck(nerror);

		return (nerror);
	}

	private void initDefaults() {
		chartObjType = 23;
		chartObjClipping = 2;
		moveableType = 0;
	}

	public void copy(StackedLinePlot source) {
		if (source != null) {
			// copy parent class data
			super.copy(source);
		}
	}

	public Object clone() {
		StackedLinePlot result = new StackedLinePlot();
		result.copy(this);
		return (result);
	}

	public StackedLinePlot(PhysicalCoordinates transform) {
		super();
		initDefaults();
		setChartObjScale(transform);
	}

	public StackedLinePlot(PhysicalCoordinates transform, GroupDataset dataset,
			ChartAttribute[] attribs) {
		super();
		initDefaults();
		setChartObjScale(transform);
		initStackedLinePlot(dataset, attribs);
	}

	/**
	 * Sets one segment attribute per group and turns on stackMode, which the stacked sums depend
	 * on.
	 */
	public void initStackedLinePlot(GroupDataset dataset,
			ChartAttribute[] attribs) {
		setDataset(dataset);
		initSegmentAttributes(attribs, dataset);
		stackMode = true;
	}

	// Calculate the point for this particular
	// stacked value, swapping axes for horizontal orientation

	private void calcStackedLine(double x, double sumy, int ngroup,
			ChartPoint2D rpoint) {
		double y1;
		double x1;

		// Orientation 0 is horizontal. For x = 4 and sum 7 the point is (7, 4), and otherwise it
		// is (4, 7).
		if (barOrient == 0) {
			y1 = x;
			x1 = sumy;
		} else {
			x1 = x;
			y1 = sumy;
		}

		rpoint.setLocation(x1, y1);
	}

	// method to draw the plot
	private void drawStackedLinePlot(Canvas g2, Path path) {

		ChartPoint2D rPoint = new ChartPoint2D();
		ChartPoint2D rPrevPoint = new ChartPoint2D();

		Integer fastclipoffset = new Integer(0);
		displayDataset = groupDataset.getFastClipDataset("", chartObjScale,
				fastClipMode, fastclipoffset);		

		fastClipOffset = groupDataset.fastClipOffset;

		DoubleArray xdata = displayDataset.getXDataObj();
		DoubleArray2D ydata = displayDataset.getYDataObj();
		BoolArray valid = displayDataset.getValidDataObj();

		int nnumpnts = displayDataset.getNumberDatapoints();
		int nnumgroups = displayDataset.getNumberGroups();

		DoubleArray2D ysum = calcGroupYSumArray(xdata, ydata, valid);

		if (barOrient == 0)
			coordinateSwap = true;

		// Groups are drawn from last to first, so earlier groups paint over later ones where they
		// overlap.
		for (int j = nnumgroups - 1; j >= 0; j--) {
			// Fill the area under the line when the attribute fill flag is set
			ChartAttribute attrib = getSegmentAttributes(j);
			chartObjScale.setCurrentAttributes(attrib);
			if (!attrib.getFillFlag()) {
				boolean prevValid = false;
				for (int i = 0; i < nnumpnts; i++) {
					// An invalid point strokes what has been collected so far and clears
					// prevValid, which leaves a gap in the line.
					if (!displayDataset.checkValidGroupData(chartObjScale, j, i)) {
						g2.drawPath(path, attrib.getStrokePaint());
						path.reset();
						prevValid = false;
						continue;
					}
					// rPoint may still hold a point from the previous group or from before a gap, so
					// a segment is only added when the previous point of this group was valid.
					rPrevPoint.setLocation(rPoint.getX(), rPoint.getY());
					calcStackedLine(xdata.getElement(i), ysum.getElement(j, i),
							j, rPoint);

					// The first valid point after a gap, or at the start of a group, only sets
					// rPoint and adds no segment.
					if (prevValid)
						chartObjScale.wStepLineAbs(path, rPrevPoint.getX(),
								rPrevPoint.getY(), rPoint.getX(),
								rPoint.getY(), stepMode);
					prevValid = true;

					if (showDatapointValue == true)
						drawSimpleDatapointValue(g2, xdata.getElement(i),
								ysum.getElement(j, i), ydata.getElement(j, i));

				} // end loop over number of data points
				// Strokes the last run of the group and clears the path before the next group
				// starts.
				g2.drawPath(path, attrib.getStrokePaint());
				path.reset();
			} else {
				// Each fill segment takes its previous and current stacked points in xtemp/ytemp.
				// createLineFillArrays expands them into up to five polygon vertices in xp/yp.
				final int n = 5;
				double[] xtemp = new double[2];
				double[] ytemp = new double[2];
				double[] xp = new double[n];
				double[] yp = new double[n];
				boolean[] vtemp = new boolean[2];
				for (int i = 0; i < nnumpnts; i++) {
					if (!displayDataset.checkValidGroupData(chartObjScale, j, i))
						continue;

					rPrevPoint.setLocation(rPoint.getX(), rPoint.getY());
					calcStackedLine(xdata.getElement(i), ysum.getElement(j, i),
							j, rPoint);

					xtemp[0] = rPrevPoint.getX();
					ytemp[0] = rPrevPoint.getY();
					// Math.max keeps the index at 0 for the first point. That point is never
					// filled anyway, because of the i > 0 test below.
					vtemp[0] = valid.getElement(Math.max(0, i - 1));

					xtemp[1] = rPoint.getX();
					ytemp[1] = rPoint.getY();
					vtemp[1] = valid.getElement(i);
					if (i > 0) {
						// A segment is filled, and its value label drawn, only when
						// createLineFillArrays returns more than one vertex.
						if (createLineFillArrays(xp, yp, xtemp, ytemp, vtemp, 2,
								barOrient) > 1) {
							// This draws everything for a fill
							chartObjScale.wPolyLineAbs(path, xp, yp, n,
									stepMode);
							chartObjScale.drawFillPath(g2, path);
							path.reset();

							if (showDatapointValue == true)
								drawSimpleDatapointValue(g2,
										xdata.getElement(i),
										ysum.getElement(j, i),
										ydata.getElement(j, i));
						}
					}
				} // end loop over data points
			}
		} // end loop over number of groups

	}

	public void draw(Canvas g2) {

		if (getChartObjEnable() != 1)
			return;
		if (errorCheck(0) != 0)
			return;
		prePlot(g2);

		drawStackedLinePlot(g2, thePath);
	}

	// method checks to see if the testpoint is inside StackedLinePlot.
	public boolean checkIntersection(ChartPoint2D testpoint,
			NearestPointData np) {
		// Hit test using a square of half-size intersectionTestDistance around each stacked point.
		// The first point and group that contain the test point win.
		ChartPoint2D physcoord;
		ChartPoint2D newtestpoint;
		ChartRectangle2D barrect = new ChartRectangle2D();

		boolean result = false;

		double sumcurrent;
		DoubleArray xdata = displayDataset.getXDataObj();
		DoubleArray2D ydata = displayDataset.getYDataObj();

		int nnumpnts = displayDataset.getNumberDatapoints();
		int nnumgroups = displayDataset.getNumberGroups();

		DoubleArray sumy = new DoubleArray(nnumpnts);

		newtestpoint = convertFromTransformMatrix(testpoint);
		physcoord = chartObjScale.convertCoord(1,
				newtestpoint, 0);

		ChartDimension insersectdim = new ChartDimension(
				(int) intersectionTestDistance, (int) intersectionTestDistance);
		// Converts the pixel tolerance into the scale's other coordinate system, so it can size a
		// rectangle built from data values.
		insersectdim = chartObjScale.convertDimension(
				1, insersectdim,
				0);
		// add up the distance along y direction for each group
		for (int i = 0; i < nnumpnts; i++) {
			sumy.setElement(i, 0);
			for (int j = 0; j < nnumgroups; j++) {
				if (!displayDataset.checkValidGroupData(chartObjScale, j, i))
					continue;
				// The running sum is rebuilt here by adding raw ydata values. Groups that fail
				// checkValidGroupData add nothing.
				sumcurrent = sumy.getElement(i) + ydata.getElement(j, i);
				sumy.setElement(i, sumcurrent);

				// width of a datapoint drawing is how close you have to be to
				// it
				double testwidth = insersectdim.getWidth();
				double testheight = insersectdim.getHeight();

				// Centres a square on the stacked point, with axes swapped for orientation 0. A
				// tolerance of 5 by 5 gives a frame 10 wide and 10 high.
				if (barOrient == 0)
					barrect.setFrame(sumy.getElement(i) - testwidth,
							xdata.getElement(i) - testheight, 2.0 * testwidth,
							2.0 * testheight);
				else
					barrect.setFrame(xdata.getElement(i) - testwidth, sumy
							.getElement(i)
							- testheight, 2.0 * testwidth, 2.0 * testheight);

				chartObjScale.convertRect(barrect,
						0, barrect,
						1);

				if (barrect.contains((int) newtestpoint.getX(),
								(int) newtestpoint.getY())) {
					result = true;
					np.nearestPointValid = true;
					np.actualPoint.setLocation(physcoord);
					np.nearestPointMinDistance = 0.0;
					// The index is mapped back to the full dataset. nearestPoint holds the group's
					// own value, not the stacked sum.
					np.nearestPointIndex = fastClipOffset + i;
					np.nearestGroupIndex = j;
					np.nearestPoint.setLocation(
							displayDataset.getXDataValue(i),
							displayDataset.getYDataValue(
									np.nearestGroupIndex,
									i));
				}

				if (result == true)
					break;
			} // end loop over groups
			if (result == true)
				break;
		} // end loop over data points
		return (result);
	}
}
