/*
 * Turns populations of raw values into box-and-whisker glyphs, optionally with an overlaid scatter
 * plot of outliers or of every value. Callers add populations paired with X positions, then call
 * autoBWChart, which runs processBWPopulations to get quartiles, medians and whisker ends and
 * packs them into a five-row GroupDataset. draw renders that dataset, so population changes only
 * show after autoBWChart runs again. checkIntersection hit-tests against the display dataset built
 * by the last draw. Orientation comes from barOrient: 0 draws horizontal boxes by swapping
 * coordinates, and the outlier points are swapped to match.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

import java.util.Vector;

public class BoxWhiskerPlot extends GroupPlot {
	/**
	 * Kept parallel to xValues: index i of each list describes the same box, and every add and
	 * remove below touches both.
	 */
	Vector<DoubleArray> populationArray; // array of populations
	DoubleArray xValues; // corresponding X values for group data
	private ChartAttribute symbolAttributes;
	protected int scatterPlotSymbol; // style for the outlier symbol
	protected int bwFormat; // 0 = standard, 1 = outliers, 2 = all points
	protected SimpleDataset scatterPlotDataset; // outlier data needed if the
												// format isn't standard
	protected SimpleScatterPlot scatterPlot;

	protected int outlierToolTipFormat; // tooltip override for the outlier
										// scatter plot dataset
	protected boolean processedBW; // flag tells if processBW needs to be
									// executed

	public BoxWhiskerPlot() {
		// Leaves scatterPlot null; only the constructors given a transform create it.
		super();
		populationArray = new Vector<DoubleArray>();
		xValues = new DoubleArray();
		symbolAttributes = new ChartAttribute(ChartColor.BLACK);
		scatterPlotSymbol = 11;
		bwFormat = 0;
		scatterPlotDataset = new SimpleDataset();
		scatterPlot = null;
		outlierToolTipFormat = 4;
		processedBW = false;
		initDefaults();
	}

	/**
	 * Also creates the outlier scatter plot on the same transform, so it can be configured by
	 * autoBWChart and drawn with this plot.
	 */
	public BoxWhiskerPlot(PhysicalCoordinates transform) {
		populationArray = new Vector<DoubleArray>();
		xValues = new DoubleArray();
		symbolAttributes = new ChartAttribute(ChartColor.BLACK);
		scatterPlotSymbol = 11;
		bwFormat = 0;
		scatterPlotDataset = new SimpleDataset();
		scatterPlot = null;
		outlierToolTipFormat = 4;
		processedBW = false;
		initDefaults();
		setChartObjScale(transform);
		scatterPlot = new SimpleScatterPlot(transform);
	}

	public BoxWhiskerPlot(PhysicalCoordinates transform, double rwidth,
			ChartAttribute attrib) {
		populationArray = new Vector<DoubleArray>();
		xValues = new DoubleArray();
		symbolAttributes = new ChartAttribute(ChartColor.BLACK);
		scatterPlotSymbol = 11;
		bwFormat = 0;
		scatterPlotDataset = new SimpleDataset();
		scatterPlot = null;
		outlierToolTipFormat = 4;
		processedBW = false;
		initDefaults();
		setChartObjScale(transform);
		// rwidth becomes barWidth, in the same units as the X values, and attrib is copied into
		// the existing attribute object rather than kept by reference.
		barWidth = rwidth;
		chartObjAttributes.copy(attrib);
		scatterPlot = new SimpleScatterPlot(transform);
	}

	/**
	 * Only clears the inputs; the group dataset drawn last stays in place until autoBWChart is
	 * called again.
	 */
	public void resetPopulations() {
		populationArray.clear();
		xValues.clear();
	}

	public void addPopulation(double[] pop, double xvalue) {
		DoubleArray poparray = new DoubleArray(pop);
		populationArray.add(poparray);
		xValues.add(xvalue);
	}

	/**
	 * Stores the caller's object itself, so later edits to it change the next autoBWChart result.
	 */
	public void addPopulation(DoubleArray poparray, double xvalue) {
		populationArray.add(poparray);
		xValues.add(xvalue);
	}

	public int removePopulation() {
		// Removes the last population; on an empty plot l - 1 is -1 and Vector.remove throws.
		// Returns the new count.
		int l = populationArray.size();
		populationArray.remove(l - 1);
		xValues.removeAt(l - 1);
		return populationArray.size();
	}

	/**
	 * Removes the population at el and its X value, shifting later ones down by one; returns the
	 * new count.
	 */
	public int removePopulationAt(int el) {
		populationArray.remove(el);
		xValues.removeAt(el);
		return populationArray.size();
	}

	// Calculate the stats for the populations
	public void processBWPopulations(double[] medians, double[] means,
			double[] q25, double[] q75, double[] lowers, double[] uppers) {
		// Each call rebuilds the outlier points from scratch instead of appending to the previous
		// run.
		scatterPlotDataset.resize(0); // regenerate the outlier scatter plot
										// dataset
		for (int i = 0; i < populationArray.size(); i++) {
			DoubleArray pop = populationArray.get(i);
			// med, mean, q1, q3, low, hi, min, max
			if (i < medians.length)
				medians[i] = ChartSupport.getMedian(pop);
			if (i < means.length)
				means[i] = ChartSupport.getMean(pop);
			// Lower quartile comes back in x and upper quartile in y.
			ChartPoint2D q = ChartSupport.getQuartiles(pop);
			if (i < q25.length)
				q25[i] = q.x;
			if (i < q75.length)
				q75[i] = q.y;
			double iqr = (q75[i] - q25[i]);
			// Whiskers start at the full minimum and maximum; formats 1 and 2 pull them in to the
			// fences below.
			if (i < uppers.length)
				uppers[i] = ChartSupport.getMaximum(pop);
			if (i < lowers.length)
				lowers[i] = ChartSupport.getMinimum(pop);
			if ((bwFormat == 1)
					|| (bwFormat == 2)) {
				// find the outliers, take the min/max to be the values up to
				// the inner quartiles plus or minus 1.5*IQR*
				double ql = q.x - 1.5 * iqr;
				// Example: if the quartiles were 2 and 4, iqr is 2, so ql is -1 and qh is 7; in
				// {1, 2, 3, 4, 100} the value 100 lies beyond qh and 1 lies within ql.
				double qh = q.y + 1.5 * iqr;
				// Sorts a clone so the stored population keeps its order.
				DoubleArray pop2 = (DoubleArray) pop.clone();
				ChartSupport.sort(pop2);
				int j;
				// Walks down from the largest value; the first value at or below qh becomes the
				// upper whisker, and in format 1 every value passed over is added as an outlier
				// point at this population's X.
				for (j = (pop2.length() - 1); j >= 0; j--) {
					if (pop2.getElement(j) <= qh) {
						uppers[i] = pop2.getElement(j);
						break;
					} else if (bwFormat == 1)
						scatterPlotDataset.addDataPoint(xValues.getElement(i),
								pop2.getElement(j));
				}
				// Same walk upward from the smallest value against ql for the lower whisker and
				// the low outliers.
				for (j = 0; j < pop2.length(); j++) {
					if (pop2.getElement(j) >= ql) {
						lowers[i] = pop2.getElement(j);
						break;
					} else if (bwFormat == 1)
						scatterPlotDataset.addDataPoint(xValues.getElement(i),
								pop2.getElement(j));
				}
				// Add every point of the population to the scatter plot
				// dataset
				if (bwFormat == 2) {
					// Format 2 plots the whole population, including values inside the whiskers,
					// so outliers are not added separately above.
					for (j = 0; j < pop2.length(); j++) {
						scatterPlotDataset.addDataPoint(xValues.getElement(i),
								pop2.getElement(j));
					}
				}
			}
		}
	}

	// creates a BW graph object according to given parameters
	public void autoBWChart() {
		// Rebuilds groupDataset from the current populations; must run after adding or removing
		// populations and before draw.
		int n = populationArray.size();
		double[] medians = new double[n];
		double[] means = new double[n];
		double[] q25s = new double[n];
		double[] q75s = new double[n];
		double[] mins = new double[n];
		double[] maxs = new double[n];
		// Row order, top to bottom: upper whisker, upper quartile, median, lower quartile, lower
		// whisker; drawBoxWhiskerPlot and checkIntersection read rows 0 to 4 in this order.
		double[][] groupArray = new double[5][n]; // 5 bands in group
		double[] xarray = new double[n];

		// mins and maxs are passed in the lowers and uppers slots, so they receive the whisker
		// ends, not necessarily the raw extremes.
		processBWPopulations(medians, means, q25s, q75s, mins, maxs);
		for (int i = 0; i < n; i++) {
			groupArray[0][i] = maxs[i];
			groupArray[1][i] = q75s[i];
			groupArray[2][i] = medians[i];
			groupArray[3][i] = q25s[i];
			groupArray[4][i] = mins[i];
			xarray[i] = xValues.getElement(i);
		}
		GroupDataset ds = new GroupDataset("", xarray, groupArray);
		groupDataset = ds;
		// With outlier points present, the plot draws through its child objects so the scatter
		// plot is rendered too.
		if (((bwFormat == 1) || (bwFormat == 2))
				&& (scatterPlotDataset.getNumberDatapoints() > 0)) {
			compositeGraphObj = true; // draw by calling the children draw
										// commands

			// So the tooltips will show the right results.
			scatterPlotDataset.dataToolTipOverride = outlierToolTipFormat;

			// Swap the X and Y coordinates for horizontal bars
			if (barOrient == 0)
				scatterPlotDataset.swapXYValues();
		}
		// Hands the point dataset to the scatter plot along with this plot's symbol, label
		// position and label template; symbolAttributes is assigned by reference, so later
		// setSymbolAttributes calls reach the scatter plot as well.
		if ((scatterPlotDataset != null)
				&& (scatterPlotDataset.getNumberDatapoints() > 0)) {
			scatterPlot.setDataset(scatterPlotDataset);
			scatterPlot.scatterPlotSymbol = scatterPlotSymbol;
			scatterPlot.chartObjAttributes = symbolAttributes;
			scatterPlot.barDatapointLabelPosition = barDatapointLabelPosition;
			scatterPlot.plotLabelTemplate = plotLabelTemplate;
		}
		processedBW = true;
	}

	public int errorCheck(int nerror) {
		return (super.errorCheck(nerror));
	}

	private void initDefaults() {
		chartObjType = 28; // box whisker plot
		chartObjClipping = 2; // optionally clip to
								// the whole data object
		moveableType = 2;
		barDatapointLabelPosition = 5;
	}

	/**
	 * Populations, X values, symbol attributes, outlier dataset and scatter plot are cloned rather
	 * than shared.
	 */
	public void copy(BoxWhiskerPlot source) { // copy operator
		if (source != null) {
			super.copy(source);
			if (source.symbolAttributes != null)
				symbolAttributes = (ChartAttribute) source.symbolAttributes
						.clone();
			if (source.populationArray != null)
				populationArray = DoubleArray
						.TypeSafeVectorCopy(source.populationArray);
			if (source.xValues != null)
				xValues = (DoubleArray) source.xValues.clone();
			scatterPlotSymbol = source.scatterPlotSymbol;
			bwFormat = source.bwFormat;
			if (source.scatterPlotDataset != null)
				scatterPlotDataset = (SimpleDataset) source.scatterPlotDataset
						.clone();
			if (source.scatterPlot != null)
				scatterPlot = (SimpleScatterPlot) source.scatterPlot.clone();
			outlierToolTipFormat = source.outlierToolTipFormat;
			// The copy must run autoBWChart itself before its statistics count as processed.
			processedBW = false;
		}
	}

	public Object clone() // clone operator
	{
		// Builds with the no-argument constructor and then copies, so the transform and scatter
		// plot come from this plot through copy.
		BoxWhiskerPlot result = new BoxWhiskerPlot();
		result.copy(this);
		return result;
	}

	private void drawBoxWhiskerPlot(Canvas g2, Path path) {
		double x1 = 0;
		double x2 = 0;
		Integer fastclipoffset = new Integer(0);

		// Works on a copy so setting it as current does not tie the scale to this plot's live
		// attributes.
		ChartAttribute attrib = new ChartAttribute(chartObjAttributes);

		// Keeps the outlier scatter plot on the same scale as the boxes.
		if (scatterPlot != null)
			scatterPlot.chartObjScale = chartObjScale;
		if (barOrient == 0)
			coordinateSwap = true;

		// Reduces the group dataset to the points visible under the current scale; with
		// coordinateSwap the X values are clipped along the vertical axis.
		displayDataset = groupDataset.getFastClipDataset("", chartObjScale,
				fastClipMode, (coordinateSwap ? 1 : 0), fastclipoffset);
		// Index of the first visible point in the full dataset; added to i wherever a per-point
		// setting or a returned index must refer to the full dataset.
		fastClipOffset = groupDataset.fastClipOffset;

		DoubleArray xdata = displayDataset.xData;
		DoubleArray2D ydata = displayDataset.yGroupData;
		int nnumpnts = displayDataset.getNumberDatapoints();

		// determine half the bar width
		double roffset = barWidth / 2.0;
		chartObjScale.setCurrentAttributes(chartObjAttributes);

		for (int i = 0; i < nnumpnts; i++) {
			if (displayDataset.checkValidGroupData(chartObjScale, i)) {
				segmentAttributesSet((fastClipOffset + i));
				// Get the five components of the Box Whisker Plot
				// high, upper quartile, median, lower quartile, low
				double rhigh = ydata.getElement(0, i);
				double rQ75 = ydata.getElement(1, i);
				double rmedian = ydata.getElement(2, i);
				double rQ25 = ydata.getElement(3, i);
				double rlow = ydata.getElement(4, i);

				if (barOrient == 0) {
					chartObjScale.setCurrentAttributes(attrib);
					double y1 = chartObjScale.physAddY(xdata.getElement(i),
							-roffset);
					double y2 = chartObjScale.physAddY(xdata.getElement(i),
							roffset);
					// Caps at the high and low values, drawn across the bar width.
					chartObjScale.wLineAbs(g2, path, rhigh, y1, rhigh, y2, true, false);
					chartObjScale.wLineAbs(g2, path, rlow, y1, rlow, y2, true, false);
					// Each whisker stops at whichever quartile is nearer its own end, so it meets
					// the box edge even if rQ75 is below rQ25.
					chartObjScale.wLineAbs(g2, path, rhigh, xdata.getElement(i),
							Math.max(rQ75, rQ25), xdata.getElement(i), true, false);
					chartObjScale.wLineAbs(g2, path, rlow, xdata.getElement(i),
							Math.min(rQ75, rQ25), xdata.getElement(i), true, false);
					// The box runs from the upper quartile toward the lower one, across the full
					// bar width.
					chartObjScale.wRectangle(path, rQ75, y1, rQ25 - rQ75, barWidth);
					chartObjScale.drawFillPath(g2, path);
					// Fill and clear the path before the median so the median line is not part of
					// the filled box shape.
					path.reset();
					chartObjScale.wLineAbs(g2, path, rmedian, y1, rmedian, y2, true, false);

					// Show data value labels
					if (showDatapointValue) {
						ChartPoint2D xy;
						// Sets the label justification and returns how far labels sit from the box
						// centre; all five labels share that offset.
						xy = calcShowValueOffsets();

						double ypos = xdata.getElement(i) + xy.y;
						drawSimpleDatapointValue(g2, rhigh, ypos, rhigh);
						drawSimpleDatapointValue(g2, rQ75, ypos, rQ75);
						drawSimpleDatapointValue(g2, rmedian, ypos, rmedian);
						drawSimpleDatapointValue(g2, rQ25, ypos, rQ25);
						drawSimpleDatapointValue(g2, rlow, ypos, rlow);
					}
				} else {
					chartObjScale.setCurrentAttributes(attrib);
					// Vertical boxes: x1 and x2 are the left and right edges, half the bar width
					// either side of the X value.
					x1 = chartObjScale.physAddX(xdata.getElement(i), -roffset);
					x2 = chartObjScale.physAddX(xdata.getElement(i), roffset);
					chartObjScale.wLineAbs(g2, path, x1, rhigh, x2, rhigh, true, false);
					chartObjScale.wLineAbs(g2, path, x1, rlow, x2, rlow, true, false);
					chartObjScale.wLineAbs(g2, path, xdata.getElement(i), rhigh,
							xdata.getElement(i), Math.max(rQ75, rQ25), true, false);
					chartObjScale.wLineAbs(g2, path, xdata.getElement(i), rlow,
							xdata.getElement(i), Math.min(rQ75, rQ25), true, false);
					chartObjScale.wRectangle(path, x1, rQ75, barWidth, rQ25 - rQ75);
					chartObjScale.drawFillPath(g2, path);
					path.reset();
					chartObjScale.wLineAbs(g2, path, x1, rmedian, x2, rmedian, true, false);
					// Show data value labels
					if (showDatapointValue) {
						ChartPoint2D xy;
						xy = calcShowValueOffsets();
						double xpos = xdata.getElement(i) + xy.x;
						drawSimpleDatapointValue(g2, xpos, rhigh, rhigh);
						drawSimpleDatapointValue(g2, xpos, rQ75, rQ75);
						drawSimpleDatapointValue(g2, xpos, rmedian, rmedian);
						drawSimpleDatapointValue(g2, xpos, rQ25, rQ25);
						drawSimpleDatapointValue(g2, xpos, rlow, rlow);
					}
				}
			}
		}
	}

	/**
	 * Changes plotLabelTemplate as a side effect and returns the data-unit offset of the labels
	 * from the box centre; label positions not handled leave the template untouched and return a
	 * zero offset.
	 */
	ChartPoint2D calcShowValueOffsets() {
		ChartPoint2D result = new ChartPoint2D();
		// Vertical boxes: positions 5 and 6 put labels above or below the value; 7 places them
		// right of the box edge.
		if (barOrient == 1) {
			switch (barDatapointLabelPosition) {
			case 5:
				plotLabelTemplate.setXJust(1);
				plotLabelTemplate.setYJust(2);
				plotLabelTemplate.textNudge.y = -2; // 2 pixels up
				break;
			case 6:
				plotLabelTemplate.setXJust(1);
				plotLabelTemplate.setYJust(0);
				plotLabelTemplate.textNudge.y = 2; // 2 pixels down
				break;
			case 7:
				plotLabelTemplate.setXJust(0);
				plotLabelTemplate.setYJust(1);
				plotLabelTemplate.textNudge.x = 6; // 6 pixels over to the
				// right
				result.setLocation((barWidth / 2.0), 0);
				break;
			default:
				break;
			}
		} else
			switch (barDatapointLabelPosition) {
			case 5:
				plotLabelTemplate.setXJust(1);
				plotLabelTemplate.setYJust(2);
				// Horizontal boxes: positions 5 and 6 shift labels half a bar width to either side
				// of the box centre.
				result.setLocation(0, -barWidth / 2.0);
				plotLabelTemplate.textNudge.y = -2; // 2 pixels up
				break;
			case 6:
				plotLabelTemplate.setXJust(1);
				plotLabelTemplate.setYJust(0);
				result.setLocation(0, barWidth / 2.0);
				plotLabelTemplate.textNudge.y = 2; // 2 pixels down
				break;
			default:
				break;
			}
		return result;
	}

	public void addInternalObjects() {
		// Registers the outlier scatter plot as a child of this plot's component.
		chartObjComponent.addChartObject(scatterPlot); // outlier plot
	}

	/**
	 * Draws nothing unless the object is enabled and errorCheck(0) returns 0.
	 */
	public void draw(Canvas g2) {
		if (getChartObjEnable() == 1)
			if (errorCheck(0) == 0) {
				prePlot(g2);
				drawBoxWhiskerPlot(g2, thePath);
			}
	}

	// Checks to see if the testpoint coordinates are on the chartObj and if so,
	// returns values

	public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {
		// Returns true for the first box, in display order, whose high-to-low bounding rectangle
		// contains the point, and fills np for it.
		ChartRectangle2D barrect = new ChartRectangle2D();
		ChartRectangle2D bardevrect = new ChartRectangle2D();
		boolean result = false;

		// Reads the display dataset built by the last draw, so it only works after the plot has
		// been drawn.
		DoubleArray xdata = displayDataset.getXDataObj();
		DoubleArray2D ydata = displayDataset.getYDataObj();
		int nnumpnts = displayDataset.getNumberDatapoints();

		// convert testpoint from Device coordinates to real world coordinates
		// and do the intersection tests there
		ChartPoint2D newtestpoint = convertFromTransformMatrix(testpoint);

		// determine half the bar width
		double roffset = barWidth / 2.0;

		// Optionally return the actual point in PhysicalCoordinates
		ChartPoint2D physcoord = chartObjScale.convertCoord(
				1, newtestpoint,
				0);

		for (int i = 0; i < nnumpnts; i++) {
			if (displayDataset.checkValidGroupData(chartObjScale, i)) {
				// Bounding rectangle from the high to the low value
				if (barOrient == 0)
					barrect.setFrameFromDiagonal(ydata.getElement(0, i),
							chartObjScale.physAddY(xdata.getElement(i),
									-roffset), ydata.getElement(4, i),
							chartObjScale.physAddY(xdata.getElement(i), roffset));
				else
					barrect.setFrameFromDiagonal(chartObjScale.physAddX(
							xdata.getElement(i), -roffset), ydata.getElement(0,
							i), chartObjScale.physAddX(xdata.getElement(i),
							roffset), ydata.getElement(4, i));

				// Converts the rectangle to device units, where the test point also lies.
				chartObjScale.convertRect(bardevrect, 0,
						barrect, 1);

				// The test point is truncated to whole pixels before the containment test.
				if (bardevrect != null && bardevrect.contains((int) newtestpoint.getX(),
						(int) newtestpoint.getY())) {
					// Return necessary proximity data
					result = true;
					np.nearestPointValid = true;
					np.actualPoint.setLocation(physcoord);
					np.nearestPointMinDistance = 0.0;
					np.nearestPointIndex = i;

					// Find out the nearest group datapoint
					double testvalue;
					// The value axis is X for horizontal boxes and Y for vertical ones, matching
					// coordinateSwap.
					if (coordinateSwap)
						testvalue = physcoord.getX();
					else
						testvalue = physcoord.getY();
					// Picks which of the five rows lies nearest the test value along the value
					// axis.
					np.nearestGroupIndex = displayDataset.FindNearestGroup(i,
							testvalue);

					np.nearestPoint.setLocation(displayDataset
							.getXDataValue(np.nearestPointIndex), displayDataset
							.getYDataValue(np.nearestGroupIndex, np.nearestPointIndex));
					if (coordinateSwap)
						ChartSupport.swapCoords(np.nearestPoint);
					// Until here the index refers to the clipped display dataset; the returned
					// index refers to the full dataset.
					np.nearestPointIndex = (fastClipOffset + i);

					return result;
				}
			}
		}
		return result;
	}

	/**
	 * Copies into the existing object, which autoBWChart may already have given to the scatter
	 * plot.
	 */
	public void setSymbolAttributes(ChartAttribute attrib) {
		symbolAttributes.copy(attrib);
	}

	public ChartAttribute getSymbolAttributes() {
		// Returns a copy; changing it does not affect the plot.
		ChartAttribute result = new ChartAttribute(symbolAttributes);
		return result;
	}

	public void setScatterPlotSymbol(int value) {
		scatterPlotSymbol = value;
	}

	public int getScatterPlotSymbol() {
		return scatterPlotSymbol;
	}

	/**
	 * Returns the live dataset, which the next processBWPopulations call empties and refills.
	 */
	public SimpleDataset getScatterPlotDataset() {
		return scatterPlotDataset;
	}

	public SimpleScatterPlot getScatterPlot() {
		return scatterPlot;
	}

	/**
	 * Takes effect at the next autoBWChart; values other than 1 and 2 behave as the standard
	 * format.
	 */
	public void setBWFormat(int value) {
		bwFormat = value;
	}

	public int getBWFormat() {
		return bwFormat;
	}

	public void setOutlierToolTipFormat(int value) {
		outlierToolTipFormat = value;
	}

	public int getOutlierToolTipFormat() {
		return outlierToolTipFormat;
	}
}
