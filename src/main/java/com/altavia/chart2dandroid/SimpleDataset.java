package com.altavia.chart2dandroid;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Class that implements a x-y dataset.
 *
 */
public class SimpleDataset extends ChartDataset {
	protected DoubleArray yData = new DoubleArray();

	protected String columnName = ""; // Column header for auto file format
										// support.

	public DoubleArray yData() {
		return yData;
	}

	/**
	 * Default Constructor.
	 */
	public SimpleDataset() {
		initDefaults();
	}

	/**
	 * Create dataset from a datafile
	 * 
	 * @param rowskip start reading data from the file after skipping this many rows
	 * @param columnskip start reading data from the file after skipping this many columns
	 * @see #readSimpleDataset(CSV csv, String filename, int rowskip, int columnskip)
	 */
	public SimpleDataset(CSV csv, String filename, int rowskip, int columnskip) {
		readSimpleDataset(csv, filename, rowskip, columnskip);
	}

	/**
	 * Create dataset with <code>n</code> data points.
	 */
	public SimpleDataset(String sname, int n) {
		initDatasetBase(sname, n);
	}

	/**
	 * Create dataset from <code>x</code> and <code>y</code> data points.
	 * 
	 * @see DoubleArray
	 */
	public SimpleDataset(String sname, double x[], double y[]) {
		initDataset(sname, x, y);
	}

	/**
	 * Create dataset from <code>x</code> and <code>y</code> data points.
	 * 
	 * @param x
	 *            x-values of datapoints
	 * @param y
	 *            y-values of datapoints
	 * @param bValid
	 *            boolean array specifies valid data flags
	 */
	public SimpleDataset(String sname, double x[], double y[], boolean bValid[]) {
		initDataset(sname, x, y);
		// Runs after initDataset, so these flags replace the ones computed from the x,y values.
		validData.setElements(bValid);
	}

	/**
	 * Create dataset from <code>x</code> and <code>y</code> data points.
	 * 
	 * @param x
	 *            x-values of datapoints
	 * @param y
	 *            y-values of datapoints
	 * @param numPoints
	 *            the number of data points
	 * @param bValid
	 *            boolean array specifies valid data flags
	 */
	public SimpleDataset(String sname, double x[], double y[], boolean bValid[], int numPoints) {
		// The storage is sized to numPoints, and initializeData then limits the count to the
		// shorter of x and y.
		initDatasetBase(sname, numPoints);
		initializeData(x, y);
		validData.setElements(bValid);
	}


	/**
	 * Check for errors and return the resulting error code.
	 * 
	 * @param harg
	 *            error code
	 */
	public int errorCheck(int harg) {
		int errorcode = harg;
		// User has called the default constructor or the clone() method and not
		// initialized the data
		if (errorcode == 0 && yData == null)
			errorcode = 500;
		return super.errorCheck(errorcode);
	}

	/**
	 * Initialize the dataset storage for <code>numPoints</code> data points.
	 */
	protected void initDatasetBase(String sname, int numPoints) {
		initDefaults();
		numberDatapoints = numPoints;
		dataName = sname;

		xData = new DoubleArray(numberDatapoints);
		yData = new DoubleArray(numberDatapoints);
		validData = new BoolArray(numberDatapoints);
	}

	private void initDefaults() {
		chartObjType = 1101;
	}

	/**
	 * Assign x,y data and check for valid data.
	 */
	public void initializeData(double x[], double y[]) {
		// The point count is cut to the shortest of x, y and the size set up before the call, so
		// mismatched arrays never index past either one.
		numberDatapoints = Math.min(Math.min(x.length, numberDatapoints), y.length);
		xData.setElements(x);
		yData.setElements(y);
		xData.setLength(numberDatapoints);
		yData.setLength(numberDatapoints);

		for (int i = 0; i < numberDatapoints; i++) {
			// Points whose x or y fails bGoodValue are flagged invalid here; later code checks
			// these flags.
			setValidData(i, ChartSupport.bGoodValue(x[i], y[i]));
		}
	}

	/**
	 * Initialize dataset with x,y data and a given <code>dataName</code> label.
	 * This method copies the data passed into it.
	 * 
	 * @see DoubleArray
	 */
	public void initDataset(String sname, double x[], double y[]) {
		initDatasetBase(sname, x.length);
		initializeData(x, y);
	}

	private void initDataset(String sname, double x[], double y[], int numPoints) {
		// Sizes storage to the smallest of both array lengths and numPoints before copying, so
		// buffers longer than the logical length are truncated.
		initDatasetBase(sname, Math.min(x.length, Math.min(y.length, numPoints)));
		initializeData(x, y);
	}

	/**
	 * Writes averages for the window ending at each source index i, so dest holds numsource -
	 * averagepoints + 1 values; with 10 points and averagepoints 3, dest[0] averages source 0..2
	 * and dest[7] averages source 7..9.
	 */
	private void calcMovingAverage(DoubleArray dest, DoubleArray source, int numsource, int averagepoints) {
		int i;
		int j;
		double sum;
		// Values below 1 are treated as 1, which makes each output equal its source value.
		averagepoints = Math.max(1, averagepoints);
		for (i = averagepoints - 1; i < numsource; i++) {
			sum = 0.0;
			for (j = 0; j < averagepoints; j++)
				if (getValidData(i - j))
					sum = sum + source.getElement(i - j);
			sum = sum / averagepoints;
			dest.setElement(i - (averagepoints - 1), sum);
		}
	}

	/**
	 * Drops the first shiftpoints - 1 values so the unaveraged coordinate stays aligned with the
	 * moving average computed for the other one.
	 */
	private void shiftArray(DoubleArray dest, DoubleArray source, int numsource, int shiftpoints) {
		int i;
		for (i = shiftpoints - 1; i < numsource; i++)
			dest.setElement(i - (shiftpoints - 1), source.getElement(i));
	}

	/**
	 * This reduces the number of points in the dataset by calculating a new
	 * moving average. Each new data point will be the average of the
	 * <code>averagepoints</code> input data points ending at that point.
	 * 
	 * @param averagepoints
	 *            the number of data points whose average we want
	 * @param convertMode
	 *            1 averages the x-values, 2 averages the y-values, 3 averages
	 *            both.
	 */
	public void convertToMovingAverage(int averagepoints, int convertMode) {
		int i;
		// Example: 100 points averaged over 10 leaves 91 points. averagepoints larger than
		// numberDatapoints + 1 gives a negative size.
		int newnumpoints = numberDatapoints - averagepoints + 1;
		DoubleArray xdata = new DoubleArray(newnumpoints);
		DoubleArray ydata = new DoubleArray(newnumpoints);
		BoolArray bvalid = new BoolArray(newnumpoints);
		if (convertMode == 2) {
			calcMovingAverage(ydata, yData, numberDatapoints, averagepoints);
			shiftArray(xdata, xData, numberDatapoints, averagepoints);
		} else if (convertMode == 1) {
			calcMovingAverage(xdata, xData, numberDatapoints, averagepoints);
			shiftArray(ydata, yData, numberDatapoints, averagepoints);
		} else if (convertMode == 3) {
			calcMovingAverage(xdata, xData, numberDatapoints, averagepoints);
			calcMovingAverage(ydata, yData, numberDatapoints, averagepoints);
		}
		// Each result point takes the valid flag of the last source point in its window.
		if (convertMode == 1 || convertMode == 2
				|| convertMode == 3) {
			for (i = averagepoints - 1; i < numberDatapoints; i++)
				bvalid.setElement(i - (averagepoints - 1), getValidData(i));
		}
		// Any convertMode other than 1, 2 or 3 leaves the new arrays at their initial contents and
		// still replaces the data with newnumpoints points.
		initDataset(dataName, xdata.getDataBuffer(), ydata.getDataBuffer(), newnumpoints);
		validData.setElements(bvalid);
	}

	/**
	 * Copies the object so that no storage is shared by the objects.
	 * 
	 * @see SimpleDataset#SimpleDataset
	 */
	public void copy(SimpleDataset source) {
		if (source == null)
			return;
		super.copy(source);
		// Only the y-values are copied here; the superclass copy takes care of the shared fields.
		yData = (DoubleArray) source.yData.clone();
	}

	/**
	 * Will support safe cloning.
	 */
	public Object clone() {
		// A new dataset is built and then filled with copy, so the clone does not share the
		// source's y storage.
		SimpleDataset result = new SimpleDataset();
		result.copy(this);
		return (Object) result;
	}

	/**
	 * Return index of first good data point.
	 */
	public int getFirstValidIndex() {
		return ChartSupport.getFirstValidIndex(getXData(), getYData(), numberDatapoints);
	}

	/**
	 * Returns the same dataset object unless compression is enabled and the point count exceeds
	 * trigger.
	 */
	SimpleDataset autoCompressDataset(SimpleDataset dataset, int compressmodex, int compressmodey, int trigger,
			int divisor) {
		SimpleDataset result = dataset;
		if (autoDataCompressEnable && dataset.numberDatapoints > trigger) {
			// interval is the step passed to compression; 10000 points with divisor 4 gives an
			// interval of 2500. A divisor of 0 throws ArithmeticException.
			int interval = dataset.numberDatapoints / divisor;
			result = dataset.compressSimpleDataset(compressmodex, compressmodey, interval, 0,
					dataset.numberDatapoints - 1, "Compressed");
		}
		return result;
	}

	/**
	 * Make a copy of the dataset and clip it to the current transform range.
	 * The new dataset will have some data points just outside the clip range.
	 * If auto compression is enabled, datasets with more points than the
	 * compression trigger are compressed.
	 *
	 * @return valid datapoints.
	 * @see ChartSupport.CompressMode
	 */
	public SimpleDataset getFastClipDataset(String newdataname, PhysicalCoordinates transform, int fastclipmode,
			Integer fastclipoffset) {
		return getFastClipDataset(newdataname, transform, fastclipmode, fastclipmode, fastclipoffset);
	}

	/**
	 * Make a copy of the dataset and clip it to the current transform range.
	 * The new dataset will have some data points just outside the clip range.
	 * If auto compression is enabled, datasets with more points than the
	 * compression trigger are compressed.
	 *
	 * @return valid datapoints.
	 * @see ChartSupport.CompressMode
	 */
	public SimpleDataset getFastClipDataset(String newdataname, PhysicalCoordinates transform, int datasetclipmode,
			int coordinateclipmode, Integer fastclipoffset) {
		SimpleDataset result;

		// Datasets this small are returned as-is, without copying, clipping or compression, so the
		// caller may receive this very object.
		if (getNumberDatapoints() < 10) {
			result = this;
		} else {
			int i;
			double start;
			double stop;

			double[] coordvalues;
			boolean forwardstep;

			int startindex = 0;

			// Get the current transform coordinates
			if (!transform.scaleInverted(coordinateclipmode)) {
				start = transform.getStart(coordinateclipmode);
				stop = transform.getStop(coordinateclipmode);
			} else {
				stop = transform.getStart(coordinateclipmode);
				start = transform.getStop(coordinateclipmode);
			}

			// Mode 1 clips on y-values, mode 0 on x-values; any other mode skips clipping and only
			// applies auto compression to the whole dataset.
			if (datasetclipmode == 1)
				coordvalues = getYData();
			else if (datasetclipmode == 0)
				coordvalues = getXData();
			else {
				result = autoCompressDataset(this, autoCompressDatasetModeX, autoCompressDatasetModeY,
						autoCompressTriggerValue, autoCompressDivisor);
				return result;
			}

			// The remembered start index from the previous clip can exceed the array after the
			// dataset shrinks, so it is clamped before it is used as a search seed.
			lastFastClipStartIndex = Math.min(lastFastClipStartIndex, coordvalues.length - 1);

			// Find the index of the first datapoint inside the transform set
			// limits
			if (coordvalues[lastFastClipStartIndex] < start)
				forwardstep = true;
			else
				forwardstep = false;

			if (forwardstep) {
				for (i = lastFastClipStartIndex; i < numberDatapoints; i++) {
					if (coordvalues[i] >= start) {
						startindex = i;
						// Step back one point so the line segment that enters the visible range
						// from the left is still drawn.
						if (startindex > 0)
							startindex--;
						break;
					}
				}
			} else {
				// When walking backward, the first value below start is itself one point outside
				// the range, so no extra decrement is needed here.
				for (i = lastFastClipStartIndex; i >= 0; i--) {
					if (coordvalues[i] < start) {
						startindex = i;
						break;
					}
				}
			}

			// Save for next pass
			fastClipOffset = new Integer(Math.max(0, startindex));

			// Defaults to the last point, so if no value reaches stop the clip runs to the end of
			// the data.
			int stopindex = numberDatapoints - 1;
			lastFastClipStopIndex = Math.min(lastFastClipStopIndex, coordvalues.length - 1);

			if (coordvalues[lastFastClipStopIndex] < stop)
				forwardstep = true;
			else
				forwardstep = false;

			if (forwardstep) {
				for (i = lastFastClipStopIndex; i < numberDatapoints; i++) {
					if (coordvalues[i] >= stop) {
						stopindex = i;
						break;
					}
				}
			} else {
				// The backward search never goes below startindex, which keeps stopindex >=
				// startindex whenever a match is found.
				for (i = lastFastClipStopIndex; i >= startindex; i--) {
					if (coordvalues[i] <= stop) {
						stopindex = i;
						// Step forward one point so the segment leaving the visible range on the
						// right is still drawn.
						if (stopindex < numberDatapoints - 1)
							stopindex++;
						break;
					}
				}
			}

			// Both ends are inclusive, so startindex 3 and stopindex 7 give 5 points; a negative
			// span yields an empty dataset rather than an exception.
			int nsize = Math.max(0, stopindex - startindex + 1);
			DoubleArray xvalues = new DoubleArray(nsize);
			DoubleArray yvalues = new DoubleArray(nsize);
			BoolArray valid = new BoolArray(nsize);

			DoubleArray.copyArray(xData, startindex, xvalues, 0, nsize);
			DoubleArray.copyArray(yData, startindex, yvalues, 0, nsize);
			BoolArray.copyArray(validData, startindex, valid, 0, nsize);

			result = new SimpleDataset(newdataname, xvalues.getDataBuffer(), yvalues.getDataBuffer(),
					valid.getDataBuffer(), nsize);

			// Compress the clipped dataset when it exceeds the compression trigger.
			// This provides a compromise between rendering speed and accuracy.
			result = autoCompressDataset(result, autoCompressDatasetModeX, autoCompressDatasetModeY,
					autoCompressTriggerValue, autoCompressDivisor);

			// All Datasets must have same orientation as original dataset
			result.xCoordinateType = this.xCoordinateType;
			result.yCoordinateType = this.yCoordinateType;

			// Save for next pass
			lastFastClipStartIndex = Math.max(0, fastClipOffset);
			lastFastClipStopIndex = Math.min(stopindex, numberDatapoints - 1);
			lastFastClipStopIndex = Math.max(0, lastFastClipStopIndex);

		}
		return result;
	}

	/**
	 * Calculate minimum X or Y value of the valid dataset points.
	 *
	 * @return minimum X or Y value of dataset.
	 */
	public double getDatasetMin(int naxis) {
		double result;
		if (naxis == 0)
			result = ChartSupport.getMinimum(xData, validData);
		else
			result = ChartSupport.getMinimum(yData, validData);
		return result;
	}

	/**
	 * Calculate maximum X or Y value of the valid dataset points.
	 *
	 * @return maximum X or Y value of dataset.
	 */
	public double getDatasetMax(int naxis) {
		double result;
		if (naxis == 0)
			result = ChartSupport.getMaximum(xData, validData);
		else
			result = ChartSupport.getMaximum(yData, validData);
		return result;
	}

	/**
	 * Return dataset y-values.
	 * 
	 * @see DoubleArray#getDataBuffer
	 */
	public double[] getYData() {
		return yData.getDataBuffer();
	}

	/**
	 * Return dataset yData object.
	 */
	public DoubleArray getYDataObj() {
		return yData;
	}

	/**
	 * Sets y-values of data dataset points.
	 * 
	 * @see DoubleArray#setElements(double[] setdata)
	 */
	public void setYData(double y[]) {
		yData.setElements(y);
	}

	/**
	 * Sets y-values of data dataset points.
	 * 
	 * @param y
	 * @see DoubleArray#setElements(DoubleArray source)
	 */
	public void setYData(DoubleArray y) {
		yData.setElements(y);
	}

	/**
	 * Return the number of group datasets in dataset.
	 */
	public int getNumberGroups() {
		return 1;
	}

	/**
	 * Sets x,y values of a data point.
	 */
	public void setDataPoint(int n, double xValue, double yValue) {
		setXDataValue(n, xValue);
		setYDataValue(n, yValue);
	}

	/**
	 * Add a x,y data point to dataset.
	 *
	 * @return next available datapoint index.
	 */
	public int addDataPoint(double xValue, double yValue) {
		// The x array's add result becomes the new point count; y and valid flags are appended so
		// all three stay the same length.
		numberDatapoints = xData.add(xValue);
		yData.add(yValue);
		validData.add(true);
		return numberDatapoints;
	}

	/**
	 * Add a x,y data point to dataset.
	 */
	public int addDataPoint(ChartPoint2D point) {
		addDataPoint(point.getX(), point.getY());
		return numberDatapoints;
	}

	/**
	 * Reset internal data buffer.
	 */
	public void resetBuffer() {
		// The valid flags are emptied along with the x and y arrays.
		numberDatapoints = 0;
		xData.clear();
		yData.clear();
		validData.resize(0);
		initialCondition = true;
	}

	/**
	 * Resize the dataset.
	 * 
	 * @return new number of data points
	 */
	public int resize(int newLength) {
		numberDatapoints = xData.resize(newLength);
		yData.resize(newLength);
		validData.resize(newLength);
		return numberDatapoints;
	}

	/**
	 * Insert a data point into dataset.
	 * 
	 * @return next available datapoint index.
	 * @see #deleteDataPoint
	 */
	public int insertDataPoint(ChartPoint2D point, int insertpoint) {
		insertDataPoint(point.getX(), point.getY(), insertpoint);
		return numberDatapoints;
	}

	/**
	 * Insert a data point into dataset.
	 * 
	 * @return next available datapoint index.
	 * @see #deleteDataPoint
	 */
	public int insertDataPoint(double xvalue, double yvalue, int insertpoint) {
		// The x array's insert result sets the count; the y array and flags are shifted the same
		// way to stay aligned.
		numberDatapoints = xData.insert(insertpoint, xvalue);
		yData.insert(insertpoint, yvalue);
		validData.insert(insertpoint, true);
		return numberDatapoints;
	}

	/**
	 * Delete a data point.
	 * 
	 * @return next available datapoint index.
	 */
	public int deleteDataPoint(int deletepoint) {
		numberDatapoints = xData.delete(deletepoint);
		yData.delete(deletepoint);
		validData.delete(deletepoint);
		return numberDatapoints;
	}

	/**
	 * Set datapoint x,y values.
	 */
	public void setDataPoint(int n, ChartPoint2D point) {
		xData.setElement(n, point.getX());
		yData.setElement(n, point.getY());
	}

	/**
	 * Get the datapoint at index.
	 */
	public ChartPoint2D getDataPoint(int index) {
		ChartPoint2D newpoint = new ChartPoint2D(0.0, 0.0);
		// Out-of-range indices return (0,0) instead of throwing an exception.
		if (index < 0 || index >= numberDatapoints)
			return newpoint;
		newpoint.setLocation(getXDataValue(index), getYDataValue(index));
		return newpoint;
	}

	/**
	 * Swap the X and Y values of the dataset.
	 */
	public void swapXYValues() {
		for (int i = 0; i < numberDatapoints; i++) {
			double temp = xData.getElement(i);
			xData.setElement(i, yData.getElement(i));
			yData.setElement(i, temp);
		}
	}

	/**
	 * Sets y-values of data dataset points.
	 */
	public void setYDataValue(int n, double yValue) {
		yData.setElement(n, yValue);
	}

	/**
	 * @return Returns y-values of data dataset points.
	 */
	public double getYDataValue(int n) {
		return yData.getElement(n);
	}

	/**
	 * Sets y-values of data dataset points.
	 */
	public void setYDataValue(int group, int n, double yValue) {
		setYDataValue(n, yValue);
	}

	/**
	 * @return Returns y-values of data dataset points.
	 */
	public double getYDataValue(int group, int n) {
		return getYDataValue(n);
	}

	/**
	 * Return true if data point is good.
	 */
	public boolean isDataPointGood(int n) {
		boolean result;
		if (ChartSupport.bGoodValue(getXDataValue(n), getYDataValue(n)) && getValidData(n))
			result = true;
		else
			result = false;
		return result;
	}

	/**
	 * Calculate nearest dataset point to <code>testpoint</code> using
	 * <code>PhysicalAxis</code>.<br>
	 * <code>axisMode</code> controls the nearest point search mode.
	 * 
	 * @param axisMode
	 *            nearest point search mode
	 * @return <code>true</code> if a valid <code>nearestpoint</code> was
	 *         found.
	 */
	public boolean calcNearestPoint(PhysicalCoordinates transform, ChartPoint2D testpoint, int axisMode,
			NearestPointData nearestpoint) {
		boolean errorcode;

		errorcode = ChartSupport.calcNearestPoint(transform, this, false, testpoint, axisMode, nearestpoint);
		return errorcode;
	}

	// ///////////////// Statistical Calculation Methods ////////////////

	/**
	 * Calculate Sum of Y dataset.
	 * 
	 * @return sum of y values.
	 */
	public double getSumY() {
		double result = 0.0;
		for (int i = 0; i < numberDatapoints; i++)
			if (ChartSupport.bGoodValue(getYDataValue(i)) && getValidData(i))
				result = result + getYDataValue(i);
		return result;
	}

	/**
	 * Calculate Average of Y dataset.
	 * 
	 * @return average of y values.
	 */
	public double getAverageY() {
		// Divides by all points, including those skipped by getSumY, and returns NaN when the
		// dataset is empty.
		double result = getSumY() / ((double) numberDatapoints);
		return result;
	}

	/**
	 * Combine a second dataset to this dataset.
	 * 
	 * @param dataset second source dataset.
	 * @param combinecoord specifies which coordinates on which to operate: 1 x-values, 2 y-values, 3 both
	 * @param combineop mathematical operation: 1 add, 2 subtract, 3 multiply, 4 divide
	 */
	public void combineDataset(SimpleDataset dataset, int combinecoord, int combineop) {
		int i;
		int n;

		// Only the overlapping prefix of the two datasets is combined.
		n = Math.min(numberDatapoints, dataset.getNumberDatapoints());

		double combinevalue1 = 0.0;

		// Y Combines
		if (combinecoord == 2 || combinecoord == 3) {
			for (i = 0; i < n; i++) {
				// Points that are bad in this dataset keep their values; the other dataset's point
				// is used without its own validity being checked.
				if (!isDataPointGood(i))
					continue;
				// An unknown combineop writes the last computed value, or 0.0 on the first point,
				// into the point.
				switch (combineop) {
				case 1:
					combinevalue1 = getYDataValue(i) + dataset.getYDataValue(i);
					break;
				case 2:
					combinevalue1 = getYDataValue(i) - dataset.getYDataValue(i);
					break;
				case 3:
					combinevalue1 = getYDataValue(i) * dataset.getYDataValue(i);
					break;
				case 4:
					combinevalue1 = getYDataValue(i) / dataset.getYDataValue(i);
					break;
				}
				setYDataValue(i, combinevalue1);
			}
		}

		// X Combines
		if (combinecoord == 1 || combinecoord == 3) {
			for (i = 0; i < n; i++) {
				if (!isDataPointGood(i))
					continue;
				switch (combineop) {
				case 1:
					combinevalue1 = getXDataValue(i) + dataset.getXDataValue(i);
					break;
				case 2:
					combinevalue1 = getXDataValue(i) - dataset.getXDataValue(i);
					break;
				case 3:
					combinevalue1 = getXDataValue(i) * dataset.getXDataValue(i);
					break;
				case 4:
					combinevalue1 = getXDataValue(i) / dataset.getXDataValue(i);
					break;
				}
				setXDataValue(i, combinevalue1);
			}
		}
	}

	///////////////// Group Dataset Overrides ////////

	public double getGroupDatasetSumMax(int naxis) {
		double result;
		if (naxis == 0)
			result = ChartSupport.getMaximum(xData, validData);
		else
			result = ChartSupport.getMaximum(yData, validData);
		return result;
	}

	public double getGroupDatasetSumMin(int naxis) {
		double result;
		if (naxis == 0)
			result = ChartSupport.getMinimum(xData, validData);
		else
			result = ChartSupport.getMinimum(yData, validData);
		return result;
	}

	///////////////// Other Dataset Methods ////////

	/**
	 * Sort by the x-values of a dataset.
	 *
	 * @param ascending
	 *            order = <code>true</code> Sort x values in ascending order
	 *            (low to high)
	 *            <code>false</code> Sort in descending order (high to low)
	 */
	public void sortByX(boolean ascending) {
		// Use java.util.Arrays sort function to sort an array of this class
		// which specifies
		// comparison of double values from lowest to highest.
		DatasetSortClass[] datasetsort = new DatasetSortClass[numberDatapoints];
		DoubleArray xdata = new DoubleArray(numberDatapoints);
		DoubleArray ydata = new DoubleArray(numberDatapoints);
		BoolArray validdata = new BoolArray(numberDatapoints);
		int i;
		int index;

		for (i = 0; i < numberDatapoints; i++) {
			datasetsort[i] = new DatasetSortClass(i, xData.getElement(i));
		}

		// Sort is on x only; points with equal x keep their original order because the sort of
		// objects is stable.
		Arrays.sort(datasetsort);

		for (i = 0; i < numberDatapoints; i++) {
			if (ascending)
				index = datasetsort[i].index;
			else
				index = datasetsort[numberDatapoints - i - 1].index;
			xdata.setElement(i, getXDataValue(index));
			ydata.setElement(i, getYDataValue(index));
			validdata.setElement(i, getValidData(index));
		}

		xData.copy(xdata);
		yData.copy(ydata);
		validData.copy(validdata);
	}

	public boolean checkValidDataX(PhysicalCoordinates transform, int index) {
		double xvalue;
		boolean resultx;
		xvalue = getXDataValue(index);
		// If this is a date/time scale check for a valid date
		if (transform.getXScale().getChartObjType() == 1202) {
			TimeCoordinates timescale = (TimeCoordinates) transform;
			GregorianCalendar cdate = ChartCalendar.newCalendar((long) xvalue);
			resultx = timescale.checkValidDate(cdate);
		} else {
			resultx = ChartSupport.bGoodValue(xvalue);
		}
		boolean result = resultx;
		return result;
	}

	public boolean checkValidDataY(PhysicalCoordinates transform, int index) {
		double yvalue;
		boolean resulty;
		yvalue = getYDataValue(index);
		// If this is a date/time scale check for a valid date
		if (transform.getYScale().getChartObjType() == 1202) {
			TimeCoordinates timescale = (TimeCoordinates) transform;
			GregorianCalendar cdate = ChartCalendar.newCalendar((long) yvalue);
			resulty = timescale.checkValidDate(cdate);
		} else {
			resulty = ChartSupport.bGoodValue(yvalue);
		}
		boolean result = resulty;
		return result;
	}

	/**
	 * @return true of (x,y) data point is valid, ie., checks X and Y values and
	 *         their respective coordinate transforms for valid values
	 */
	public boolean checkValidData(PhysicalCoordinates transform, int index) {
		boolean resultx;
		boolean resulty;

		resultx = checkValidDataX(transform, index);
		resulty = checkValidDataY(transform, index);

		return resultx && resulty && getValidData(index);
	}

	// /////////////////CSV support routines///////////////////////////
	/**
	 * Write a SimpleDataset as a Comma Separated Variable file to
	 * <code>filename</code>, only  x-values and y-values are supported.
	 *
	 * @param append  <code>true</code> open the file for append<br>
	 *        <code>false</code> overwrite or create new file
	 */
	public void writeSimpleDataset(CSV csv, String filename, boolean append) {
		FileWriter filewriter = null;
		try {
			filewriter = new FileWriter(filename, append);
		} catch (IOException e) {
			errorCheck(801);
		}
		// If the file could not be opened, the error is reported through errorCheck and nothing is
		// written.
		if (filewriter == null)
			return;
		writeSimpleDataset(csv, filewriter);
	}

	/**
	 * Write a SimpleDataset as a Comma Separated Variable file to
	 * <code>filename</code>, only  x-values and y-values are supported.
	 */
	public void writeSimpleDataset(CSV csv, String filename) {
		writeSimpleDataset(csv, filename, false);
	}

	public void writeSimpleDataset(CSV csv, FileWriter filewriter) {
		PrintWriter pWriter;
		int nnumpnts;
		nnumpnts = getNumberDatapoints();
		double[] x;
		double[] y;
		x = getXData();
		y = getYData();
		pWriter = new PrintWriter(filewriter); // Create a Print stream
		// Orientation 1 writes one x,y pair per line; otherwise all x-values go on one line and
		// all y-values on the next.
		if (csv.getOrientation() == 1) {
			for (int i = 0; i < nnumpnts; i++) {
				csv.writeDouble(pWriter, x[i]);
				csv.writeDouble(pWriter, y[i]);
				csv.writeln(pWriter);
			}
		} else // Row Major order, write x values, then write y values
		{
			for (int i = 0; i < nnumpnts; i++)
				csv.writeDouble(pWriter, x[i]);
			csv.writeln(pWriter);
			for (int i = 0; i < nnumpnts; i++)
				csv.writeDouble(pWriter, y[i]);
			csv.writeln(pWriter);
		}
		// Closing the PrintWriter also closes the FileWriter passed in, so the caller cannot keep
		// using it.
		pWriter.close();
	}

	/**
	 * Read a SimpleDataset out of a file.
	 * 
	 * @param rowskip  start reading data after skipping this many rows
	 * @param columnskip  start reading data after skipping this many columns
	 * @see CSV#getFileNumColumns(BufferedReader  pReader)
	 */
	public void readSimpleDataset(CSV csv, String filename, int rowskip, int columnskip) {
		FileReader pReader = null;
		try {
			pReader = new FileReader(filename);
		} catch (IOException e) {
			errorCheck(801);
		}
		if (pReader == null)
			return;
		readSimpleDataset(csv, pReader, rowskip, columnskip);
	}

	public void readSimpleDataset(CSV csv, FileReader filereader, int rowskip, int columnskip) {
		BufferedReader bReader = new BufferedReader(filereader); // Create a buffered reader
		readSimpleDataset(csv, bReader, rowskip, columnskip);
	}

	public void readSimpleDataset(CSV csv, BufferedReader pReader, int rowskip, int columnskip) {
		int j;
		double xdata[];
		double ydata[];
		int nrows;
		int ncols;

		if (pReader == null)
			return;
		try {
			// Marks the start so the row and column counting passes can be undone by reset below;
			// files larger than markLookaheadLimit cannot be reset.
			pReader.mark(markLookaheadLimit);
		} catch (IOException e) {
			errorCheck(803);
		}
		ncols = csv.getFileNumColumns(pReader) - columnskip;
		// Example: a file counted as 9 rows with rowskip 1 gives 9 data rows.
		nrows = csv.getFileNumRows(pReader) + 1 - rowskip;
		if (csv.getOrientation() == 1) {
			// Column major needs at least an x and a y column; row major needs at least an x row
			// and a y row.
			if (ncols < 2 || nrows < 1) {
				errorCheck(540);
				return;
			}
			xdata = new double[nrows];
			ydata = new double[nrows];
		} else {
			if (ncols < 1 || nrows < 2) {
				errorCheck(540);
				return;
			}
			xdata = new double[ncols];
			ydata = new double[ncols];
		}

		try {
			pReader.reset();
		} catch (IOException e) {
			errorCheck(804);
		}
		try {
			if (csv.getOrientation() == 1) {
				for (int i = 0; i < rowskip; i++)
					csv.readln(pReader); // Skip rowskip rows
				for (int i = 0; i < nrows; i++) // Column major file
				{
					for (j = 0; j < columnskip; j++)
						csv.read(pReader); // Skip columnskip columns
					xdata[i] = csv.readDouble(pReader);
					ydata[i] = csv.readDouble(pReader);
					csv.readln(pReader);
				}
			} else {
				for (int i = 0; i < rowskip; i++)
					csv.readln(pReader); // Skip rowskip rows
				for (j = 0; j < columnskip; j++)
					csv.read(pReader); // Skip columnskip columns
				for (int i = 0; i < ncols; i++)
					// Row Major order x values.
					xdata[i] = csv.readDouble(pReader);
				csv.readln(pReader);
				for (j = 0; j < columnskip; j++)
					csv.read(pReader); // Skip columnskip columns
				for (int i = 0; i < ncols; i++)
					// Row Major order y values.
					ydata[i] = csv.readDouble(pReader);
				csv.readln(pReader);
			}
		} catch (EOFException  e) {
		} // The end of the file will be hit, ignore errors when it happens.
		catch (IOException  e) {
			errorCheck(803);
		}

		// The reader's toString text becomes the dataset name.
		initDataset(pReader.toString(), xdata, ydata);

		try {
			pReader.close();
		} catch (IOException e) {
			errorCheck(804);
		}
	}

	// ////////////////Data Manipultion routines//////////////////////

	/**
	 * Compress a SimpleDataset by selecting data between
	 * <code>startindex</code> and <code>endindex</code> at
	 * <code>interval</code> . Bad data points of the result are marked invalid.
	 * 
	 * @param ctypex  {@link ChartSupport.CompressMode#compressPick}, {@link ChartSupport.CompressMode#compressMin}, {@link ChartSupport.CompressMode#compressMax}, {@link ChartSupport.CompressMode#compressAverage}
	 * @param ctypey  {@link ChartSupport.CompressMode#compressPick}, {@link ChartSupport.CompressMode#compressMin}, {@link ChartSupport.CompressMode#compressMax}, {@link ChartSupport.CompressMode#compressAverage}
	 * @param interval  step size < number of data points
	 * @param startindex  starting index
	 * @param endindex  ending index < number of data points
	 * @param newname  name to be assigned to compressed dataset
	 * @return new compressed dataset, if the new dataset is not possible, this method returns a clone of the dataset, name of which is set to <code>newname</code>.
	 */
	public SimpleDataset compressSimpleDataset(int ctypex, int ctypey, int interval, int startindex, int endindex,
			String newname) {
		SimpleDataset result;
		DoubleArray newx;
		DoubleArray newy;

		// Validity for compression combines the stored flags with a value check of x and y.
		BoolArray validflags = new BoolArray(numberDatapoints);
		for (int i = 0; i < numberDatapoints; i++)
			validflags.setElement(i, isDataPointGood(i));
		newx = ChartSupport.makeCompressArray(ctypex, interval, startindex, endindex, xData, validflags);
		newy = ChartSupport.makeCompressArray(ctypey, interval, startindex, endindex, yData, validflags);
		// If either compressed array is empty, a renamed clone of the whole dataset is returned
		// instead.
		if (Math.min(newx.length(), newy.length()) <= 0) {
			result = (SimpleDataset) clone(); // Return clone of original
			result.setDataName(newname);
		} else
			result = new SimpleDataset(newname, newx.getElements(), newy.getElements());

		// Compression can produce bad values such as NaN, so bad points in the result are flagged
		// invalid.
		result.MarkBadDataInvalid();
		return result;
	}

}
