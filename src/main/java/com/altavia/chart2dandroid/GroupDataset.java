package com.altavia.chart2dandroid;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.GregorianCalendar;

/**
 * General class for 2-dimensional group chart-related data. Each data point
 * has one x value and one y value per group.
 * 
 */
public class GroupDataset extends ChartDataset
{
	protected DoubleArray2D yGroupData = new DoubleArray2D();

	protected int autoScaleNumberGroups = 0;

	public GroupDataset()
	{
		initDefaults();
	}

	public GroupDataset(CSV csv, String filename, int rowskip, int columnskip)
	{
		readGroupDataset(csv, filename, rowskip, columnskip);
	}

	/**
	 * Initializes the data using size of 2-dimensional data set (which is the
	 * size of the x value data).
	 * 
	 * @param sname
	 *            Unique name for the dataset
	 * @param nrows
	 *            Number of groups (y value rows)
	 * @param ncols
	 *            Length of the x value row
	 */
	public GroupDataset(String sname, int nrows, int ncols)
	{
		initDatasetBase(sname, nrows, ncols);
	}

	public GroupDataset(String sname, double[] x, double[] y)
	{
		double[][] tempydata = new double[1][y.length];
		for (int i = 0; i < y.length; i++)
			tempydata[0][i] = y[i];
		initDataset(sname, x, tempydata);
	}

	/**
	 * Initializes the data using the x values and y values The length of this
	 * array is the number of data points
	 * 
	 * @param sname
	 *            Unique name for the dataset
	 * @param x
	 *            array of x values
	 * @param y
	 *            array of y values
	 */
	public GroupDataset(String sname, double[] x, double[][] y)
	{
		initDataset(sname, x, y);
	}

	/**
	 * Initializes the data using the x values, y values and boolean array with
	 * valid data flags. The length of this array is the number of data points.
	 * 
	 * @param sname
	 *            Unique name for the dataset
	 * @param x
	 *            array of x values
	 * @param y
	 *            array of y values
	 * @param valid
	 *            boolean array with isValidData() flags
	 */
	public GroupDataset(String sname, double[] x, double[][] y, boolean[] valid)
	{
		initDataset(sname, x, y);
		validData.setElements(valid);
	}

	public int errorCheck(int nerror)
	{
		if (numberDatapoints < 0)
			nerror = 510;
		else if (xData == null)
			nerror = 510;
		else if (numberGroups < 0)
			nerror = 510;

		return super.errorCheck(nerror);
	}

	private void initDefaults()
	{
		chartObjType = 1102;
	}

	public void copy(GroupDataset source)
	{
		if (source != null)
		{
			super.copy(source);
			autoScaleNumberGroups = source.autoScaleNumberGroups;
			// The group data is cloned, so the copy's rows can be edited without affecting the
			// source.
			yGroupData = (DoubleArray2D) source.yGroupData.clone();
		}
	}

	public Object clone()
	{
		GroupDataset result = new GroupDataset();
		result.copy(this);
		return result;
	}

	/** Resize all data arrays to hold (n) datapoints. */
	public void resize(int n)
	{
		// x, y columns and valid flags are resized together so they keep the same length.
		numberDatapoints = xData.resize(n);
		yGroupData.resizeNumColumns(n);
		validData.resize(n);
	}

	/**
	 * Creates space for the xaxis data values (numberdatapoints) and the
	 * y-values (numgroups). The validData array is also initialized.
	 */
	protected void initDatasetBase(String sname, int nrows, int ncols)
	{
		initDefaults();

		numberDatapoints = ncols;
		numberGroups = nrows;
		// Autoscaling covers all groups by default. setAutoScaleNumberGroups can narrow it to the
		// first n rows.
		autoScaleNumberGroups = numberGroups;

		dataName = sname;
		xData = new DoubleArray(numberDatapoints);
		yGroupData = new DoubleArray2D(numberGroups, numberDatapoints);
		validData = new BoolArray(numberDatapoints);
	}

	/**
	 * Initializes the x and y values from two arrays 'x' and 'y'. Data points
	 * with bad values in 'x' or 'y' are marked as invalid
	 * 
	 * @param x
	 *            array of x values
	 * @param y
	 *            array of y values
	 */
	public void initializeData(double[] x, double[][] y)
	{
		int columns = ChartSupport.getNumColumns(y);

		// The point count can only shrink here, to the shortest of x, the y columns and the size
		// set earlier. Longer inputs are truncated.
		numberDatapoints = Math.min(Math.min(x.length, numberDatapoints),
				columns);

		xData.setElements(x);

		yGroupData.setElements(y);
		xData.setLength(numberDatapoints);
		yGroupData.resizeNumColumns(numberDatapoints);

		for (int i = 0; i < numberDatapoints; i++)
		{
			boolean goodvalue = true;
			for (int j = 0; j < numberGroups; j++)
			{
				// A point is valid only if x and every group's y at that index pass bGoodValue.
				// One bad group value invalidates the whole column.
				if ((goodvalue == true)
						&& ChartSupport.bGoodValue(x[i], y[j][i]))
				{
					goodvalue = true;
				}
				else
					goodvalue = false;
			}
			setValidData(i, goodvalue);
		}
	}

	/**
	 * Initializes the x and y values from two arrays 'x' and 'y'. Data points
	 * with bad values in 'x' or 'y' are marked as invalid
	 * 
	 * @param sname
	 *            Unique name for the dataset
	 * @param x
	 *            array of x values
	 * @param y
	 *            array of y values
	 */
	public void initDataset(String sname, double[] x, double[][] y)
	{
		// y.length becomes the group count and x.length the point count. initializeData may then
		// trim the count to the shortest y row.
		initDatasetBase(sname, y.length, x.length);

		initializeData(x, y);
	}

	/**
	 * Adds a new group data 'y' values to existing data
	 * 
	 * @param y
	 *            array of group y values
	 */
	public void addGroup(double[] y)
	{
		// autoScaleNumberGroups is reset to the new total. Any earlier narrowing is discarded.
		numberGroups = yGroupData.addRow(y);
		autoScaleNumberGroups = numberGroups;
	}

	/** Finds the index of the first valid data point in group ngroup */
	public int getFirstValidIndex(int ngroup)
	{
		return ChartSupport.getFirstValidIndex(getXData(), getGroupDataRow(ngroup),
				numberDatapoints);
	}

	/**
	 * Uses the same mode for dataset clipping and for choosing the coordinate axis.
	 */
	public GroupDataset getFastClipDataset(String s,
			PhysicalCoordinates transform, int fastclipmode, Integer fastclipoffset)
	{
		return getFastClipDataset(s, transform, fastclipmode, fastclipmode,
				fastclipoffset);
	}

	/**
	 * Returns this dataset, an auto-compressed copy, or a new dataset holding only the points near
	 * the visible coordinate range. Modes 0 and 2 are handled; mode 1 returns this dataset
	 * unchanged. The search starts at the indices cached from the previous call, so repeated calls
	 * on a slowly scrolling range scan few points. This relies on x values being in ascending
	 * order.
	 */
	public GroupDataset getFastClipDataset(String s,
			PhysicalCoordinates transform, int datasetclipmode,
			int coordinateclipmode, Integer fastclipoffset)
	{
		GroupDataset result;
		int start = 0;
		int stop = 0;

		// Datasets with fewer than 10 points are returned as they are. Clipping them would cost
		// more than it saves.
		if (getNumberDatapoints() < 10)
		{
			result = this;
		}
		else
		{

			double startcoord, stopcoord;

			// On an inverted scale getStart is the larger coordinate, so the bounds are swapped to
			// keep startcoord as the low end for the x search.
			if (transform.scaleInverted(coordinateclipmode) == false)
			{
				startcoord = transform.getStart(coordinateclipmode);
				stopcoord = transform.getStop(coordinateclipmode);
			}
			else
			{
				stopcoord = transform.getStart(coordinateclipmode);
				startcoord = transform.getStop(coordinateclipmode);
			}

			if (datasetclipmode == 0)
			{
				// clip on x-axis using actual data points at the clip
				// boundaries, no extrapolation

				boolean forwardstep;

				double coordvalues[] = getXData();

				// The cached index can be left over from a longer dataset; clamping keeps it
				// inside the current x array before it is used as a search start.
				lastFastClipStartIndex = Math.min(lastFastClipStartIndex,
						coordvalues.length - 1);
				if (coordvalues[lastFastClipStartIndex] < startcoord)
					forwardstep = true;
				else
					forwardstep = false;

				if (forwardstep)
				{
					for (int i = lastFastClipStartIndex; i < numberDatapoints; i++)
					{
						if (coordvalues[i] >= startcoord)
						{
							start = i;
							// Stepping back one point keeps the last point left of the clip start,
							// so a line segment entering the visible range is still drawn.
							if (start > 0)
								start--;
							break;
						}
					}
				}
				else
				{
					// Searching backwards stops at the first x below startcoord. If none is found,
					// start stays 0 and the whole left side is kept.
					for (int i = lastFastClipStartIndex; i >= 0; i--)
					{
						if (coordvalues[i] < startcoord)
						{
							start = i;
							break;
						}
					}
				}
				// The reassigned Integer is local only, since Java passes the reference by value;
				// the caller's argument never sees the new offset. The field fastClipOffset
				// carries it instead.
				fastclipoffset = new Integer(Math.max(0, start));
				fastClipOffset = fastclipoffset;

				stop = numberDatapoints - 1;

				lastFastClipStopIndex = Math.min(lastFastClipStopIndex,
						coordvalues.length - 1);
				if (coordvalues[lastFastClipStopIndex] < stopcoord)
					forwardstep = true;
				else
					forwardstep = false;

				if (forwardstep)
				{
					for (int i = lastFastClipStopIndex; i < numberDatapoints; i++)
					{
						if (coordvalues[i] >= stopcoord)
						{
							stop = i;
							break;
						}
					}
				}
				else
				{
					// The backward stop search never goes below start, so stop can't fall before
					// the clipped start. If nothing matches, stop stays at the last data point.
					for (int i = lastFastClipStopIndex; i >= start; i--)
					{
						if (coordvalues[i] <= stopcoord)
						{
							stop = i;
							// Stepping forward one point keeps the first point past the clip end,
							// so the segment leaving the visible range is still drawn.
							if (stop < numberDatapoints - 1)
								stop++;
							break;
						}
					}
				}
			}
			else if (datasetclipmode == 1)
			{
				// do nothing ( at least at the moment ).
				result = this;
				return result;
			}
			else if (datasetclipmode == 2)
			{
				result = autoCompressDataset(this, autoCompressDatasetModeX,
						autoCompressDatasetModeY, autoCompressTriggerValue,
						autoCompressDivisor);
				return result;
			}

			// Both searches can leave start past stop; clamping at zero turns that into an empty
			// subset instead of a negative array size.
			int nsize = Math.max(0, (stop - start) + 1);

			DoubleArray xvalues = new DoubleArray(nsize);
			DoubleArray2D ygroupvalues = new DoubleArray2D(numberGroups, nsize);
			BoolArray valid = new BoolArray(nsize);

			DoubleArray.copyArray(xData, start, xvalues, 0, nsize);
			for (int j = 0; j < numberGroups; j++)
			{
				DoubleArray2D.copyArray(yGroupData, j, start, ygroupvalues, j, 0,
						nsize);
			}
			BoolArray.copyArray(validData, start, valid, 0, nsize);

			result = new GroupDataset(s, xvalues.getElements(),
					ygroupvalues.getElements(), valid.getElements());

			// Compression runs on the clipped subset, so the trigger compares against the visible
			// point count and not the full dataset.
			result = autoCompressDataset(result, autoCompressDatasetModeX,
					autoCompressDatasetModeY, autoCompressTriggerValue,
					autoCompressDivisor);

			result.xCoordinateType = xCoordinateType;
			result.yCoordinateType = yCoordinateType;

			// reset offset and scale mode
			lastFastClipStartIndex = Math.max(0, fastclipoffset);
			lastFastClipStopIndex = Math.min(stop, numberDatapoints - 1);
			lastFastClipStopIndex = Math.max(0, lastFastClipStopIndex);
		}

		return result;
	}

	/** Compresses the data in a dataset to a multiple of compressDivisor */
	protected GroupDataset autoCompressDataset(GroupDataset dataset,
			int compressmodex, int compressmodey, int trigger, int divisor)
	{
		GroupDataset result = dataset;

		if (autoDataCompressEnable)
		{
			if (dataset.getNumberDatapoints() > trigger)
			{
				// Example: 10000 points with divisor 500 gives an interval of 20, so about 500
				// compressed points. A divisor larger than the point count gives an interval of 0.
				int interval = dataset.getNumberDatapoints() / divisor;
				result = dataset.compressGroupDataset(compressmodex,
						compressmodey, interval, 0,
						dataset.getNumberDatapoints() - 1, "Compressed");
			}

		}
		return result;
	}

	/**
	 * Returns the minimum x value if naxis is 0, otherwise the minimum y
	 * value in the yGroupData array. Does not take
	 * isdataPointGood() into account, so it returns some illegal values: takes
	 * into account validData flag array
	 */
	public double getGroupDatasetMin(int naxis)
	{
		double result;

		if (naxis == 0)
		{
			result = ChartSupport.getMinimum(xData, validData);
		}
		else
		{
			// Only the first autoScaleNumberGroups rows count toward the y range.
			result = ChartSupport.getMinimum(yGroupData, validData, autoScaleNumberGroups);
		}

		return result;
	}

	/**
	 * Returns the maximum x value if naxis is 0, otherwise the maximum y
	 * value in the yGroupData array. Does not take
	 * isdataPointGood() into account, so it returns some illegal values: takes
	 * into account validData flag array
	 */
	public double getGroupDatasetMax(int naxis)
	{
		double result;

		if (naxis == 0)
		{
			result = ChartSupport.getMaximum(xData, validData);
		}
		else
		{
			result = ChartSupport.getMaximum(yGroupData, validData, autoScaleNumberGroups);
		}

		return result;
	}

	/**
	 * Returns the sum of group data y values at each column index of the
	 * dataset
	 */
	public DoubleArray getGroupDatasetColumnSum()
	{
		DoubleArray result = new DoubleArray(numberDatapoints);

		int i, j;
		for (i = 0; i < numberDatapoints; i++)
			result.setElement(i, 0.0);

		if (numberGroups > 0)
		{
			{
				for (i = 0; i < numberDatapoints; i++)
				{
					// Values equal to Double.MAX_VALUE are skipped and treated as missing. Only
					// autoScaleNumberGroups rows are summed. Example: rows {1,2} and {3,MAX_VALUE}
					// give sums {4,2}.
					for (j = 0; j < autoScaleNumberGroups; j++)
					{
						if (getYGroupDataValue(j, i) != Double.MAX_VALUE)
						{
							double r = result.getElement(i);
							r += getYGroupDataValue(j, i);
							result.setElement(i, r);
						}
					}
				}
				return result;
			}
		}
		else
		{
			return result;
		}
	}

	/**
	 * Returns the sum of group data y values at each column index of the
	 * dataset
	 */
	public double[] getDatasetColumnSum()
	{
		DoubleArray sum = getGroupDatasetColumnSum();
		double[] result = sum.getElements();
		return result;
	}

	/**
	 * Returns the maximum group data y values for a single axis (X or Y) of the
	 * group dataset
	 */
	public double getGroupDatasetSumMax(int naxis)
	{
		double result;

		if (naxis == 0)
		{
			result = ChartSupport.getMaximum(xData, validData);
		}
		else
		{
			DoubleArray rYSumData = getGroupDatasetColumnSum();
			result = ChartSupport.getMaximum(rYSumData, validData);
		}

		return result;
	}

	/**
	 * Returns the minimum group data y values for a single axis (X or Y) of the
	 * group dataset
	 */
	public double getGroupDatasetSumMin(int naxis)
	{
		double result;

		if (naxis == 0)
		{
			result = ChartSupport.getMinimum(xData, validData);
		}
		else
		{
			// Only the first group row is considered, not the column sums.
			result = ChartSupport.getMinimum(yGroupData, validData, 1); // Sum
																	// of single
																	// group
		}

		return result;
	}

	/**
	 * Returns the sum of y-values for one of the data groups in the dataset
	 */
	public double getGroupSumY(int ngroup)
	{
		double result = 0.0;
		for (int i = 0; i < numberDatapoints; i++)
		{
			if (ChartSupport.bGoodValue(getYGroupDataValue(ngroup, i))
					&& (getValidData(i) == true))
			{
				result += getYGroupDataValue(ngroup, i);
			}
		}
		return result;
	}

	/**
	 * Returns the average of y-values for one of the data groups in the dataset
	 */
	public double getGroupAverageY(int ngroup)
	{
		// Divides by the total point count, including points skipped as invalid. With zero points
		// the result is NaN.
		double result = getGroupSumY(ngroup) / numberDatapoints;
		return result;
	}

	/** Returns the number of data groups in the dataset */
	public int getNumberGroups()
	{
		return numberGroups;
	}

	public int getAutoScaleNumberGroups()
	{
		return autoScaleNumberGroups;
	}

	public void setAutoScaleNumberGroups(int autoscalenumgroups)
	{
		autoScaleNumberGroups = autoscalenumgroups;
	}

	/** Sets the data value for entry at index and group ngroup */
	public void setDataPoint(int index, double x, double y, int ngroup)
	{
		setXDataValue(index, x);
		setYGroupDataValue(ngroup, index, y);
	}

	/** Sets the data value for entry at index and group ngroup */
	public void setDataPoint(int index, ChartPoint2D p, int ngroup)
	{
		setXDataValue(index, p.getX());
		setYGroupDataValue(ngroup, index, p.getY());
	}

	/** Adds a new row of data to the dataset. */
	public int addGroupDataPoints(double x, double[] y)
	{
		numberDatapoints = xData.add(x);
		// x, each group's y and the valid flag are appended together; y needs one value per group.
		yGroupData.addColumn(y);
		validData.add(true);
		return numberDatapoints;
	}

	/**
	 * Adds a new row of data to the dataset where p is a point struct that
	 * contains array of data points for a row.
	 */
	public int addGroupDataPoints(GroupPoint2D xy)
	{
		numberDatapoints = xData.add(xy.getX());
		yGroupData.addColumn(xy.getY());
		validData.add(true);
		return numberDatapoints;
	}

	/** Inserts a new row of data to the dataset. */
	public int insertGroupDataPoints(double xvalue, double[] yvalue,
			int insertpoint)
	{
		numberDatapoints = xData.insert(insertpoint, xvalue);
		yGroupData.insertColumn(insertpoint, yvalue);
		validData.insert(insertpoint, true);
		return numberDatapoints;
	}

	/**
	 * Insert a new row of data to the dataset at index where xyvalue is a point
	 * struct that contains array of data points for a row.
	 */
	public int insertGroupDataPoints(GroupPoint2D xyvalue, int insertpoint)
	{
		numberDatapoints = xData.insert(insertpoint, xyvalue.getX());
		yGroupData.insertColumn(insertpoint, xyvalue.getY());
		validData.insert(insertpoint, true);
		return numberDatapoints;
	}

	/**
	 * Delete the row at index 'deletepoint'.
	 */
	public int deleteGroupDataPoints(int deletepoint)
	{
		numberDatapoints = xData.delete(deletepoint);
		yGroupData.deleteColumn(deletepoint);
		validData.delete(deletepoint);
		return numberDatapoints;
	}

	public int deleteGroup(int deletegroup)
	{
		// Unlike addGroup, this keeps any narrowing of autoScaleNumberGroups, capped at the new total.
		numberGroups = yGroupData.deleteRow(deletegroup);
		autoScaleNumberGroups = Math.min(autoScaleNumberGroups, numberGroups);
		return numberGroups;
	}

	/** Set the entry at index and group ngroup to value y */
	public void setYGroupDataValue(int ngroup, int index, double y)
	{
		yGroupData.setElement(ngroup, index, y);
	}

	/** Get the entry at index and group ngroup */
	public double getYGroupDataValue(int ngroup, int index)
	{
		double result = yGroupData.getElement(ngroup, index);

		return result;
	}

	/** Overrides the base class method using the group data */
	public void setYDataValue(int ngroup, int index, double y)
	{
		setYGroupDataValue(ngroup, index, y);
	}

	/** Overrides the base class method using the group data */
	public double getYDataValue(int ngroup, int index)
	{
		return getYGroupDataValue(ngroup, index);
	}

	/** Get the data value for entry at index and group ngroup */
	public ChartPoint2D getDataPoint(int ngroup, int index)
	{
		ChartPoint2D p = new ChartPoint2D(0.0, 0.0);

		p.setLocation(xData.getElement(index),
				yGroupData.getElement(ngroup, index));
		return p;
	}

	/** sets the column 'ncolumn' of the dataset for values x and y[.] */
	public void setGroupDataColumn(double x, double[] y, int ncolumn)
	{
		xData.setElement(ncolumn, x);
		yGroupData.setColumn(ncolumn, y);
	}

	// This version sets the column without modifying the x values
	/** sets the y values for the column 'ncolumn' of the dataset */
	public void setGroupDataColumn(double[] y, int ncolumn)
	{
		yGroupData.setColumn(ncolumn, y);
	}

	/** sets the 'nrow'th row of group data */
	public void setGroupDataRow(double[] y, int nrow)
	{
		yGroupData.setRow(nrow, y);
	}

	/** sets the data value at row=nrow and column=ncolumn to y */
	public void setGroupDataElement(double y, int nrow, int ncolumn)
	{
		yGroupData.setElement(nrow, ncolumn, y);
	}

	/** gets the 'nrow'th row of the group data */
	public double[] getGroupDataRow(int nrow)
	{
		return yGroupData.getRow(nrow);
	}

	/** gets the 'ncolumn'th column of the group data */
	public double[] getGroupDataColumn(int ncolumn)
	{
		return yGroupData.getColumn(ncolumn);
	}

	/** returns the group data as 2-dim array */
	public double[][] getGroupData()
	{
		return yGroupData.getElements();
	}

	/** returns the group data DoubleArray2D */
	public DoubleArray2D getGroupDataObj()
	{
		return yGroupData;
	}

	/** returns the group data as 2-dim array */
	public double[][] getYData()
	{
		return getGroupData();
	}

	/** returns the group data DoubleArray2D */
	public DoubleArray2D getYDataObj()
	{
		return yGroupData;
	}

	/** sets the group data for the dataset */
	public void setGroupData(double[][] ygroup)
	{
		yGroupData.setElements(ygroup);
	}

	/**
	 * Returns true if the (x,y) pair at index in group ngroup holds good
	 * values
	 */
	public boolean isDataPointGood(int ngroup, int index)
	{
		return ChartSupport.bGoodValue(getXDataValue(index),
				getYGroupDataValue(ngroup, index));
	}

	/**
	 * Returns the minimum x or y value in the dataset
	 */
	public double getDatasetMin(int naxis)
	{
		return getGroupDatasetMin(naxis);
	}

	/**
	 * Returns the maximum x or y value in the dataset
	 */
	public double getDatasetMax(int naxis)
	{
		return getGroupDatasetMax(naxis);
	}

	public boolean calcNearestPoint(PhysicalCoordinates transform,
			ChartPoint2D testpoint, int nmode, NearestPointData nearestpoint)
	{
		return (ChartSupport.calcNearestPoint(transform, this, false, testpoint, nmode,
				nearestpoint));
	}

	
	/** Check for good datapoints group data case */
	public boolean isDataPointGood(int index)
	{
		boolean result;
		if ((getValidData(index) == true)
				&& ChartSupport.bGoodValue(getXDataValue(index)))
			result = true;
		else
			result = false;
		
		// The point is good only if it is flagged valid, x is good, and every group's y is good.
		for (int k = 0; k < numberGroups; k++)
		{
			if ((result == true)
				&& ChartSupport.bGoodValue(getYGroupDataValue(k, index)))
				result = true;
			else
				result = false;
		}

		return result;
	}

	/**
	 * Returns 0 when the point is not good. Otherwise returns the group whose y at index is
	 * closest to findvalue; ties keep the lower group.
	 */
	public int FindNearestGroup(int index, double findvalue)
	{
		int result = 0;
		double mindist = 0;

		if (isDataPointGood(index))
		{
			for (int j = 0; j < numberGroups; j++)
			{
				double r = Math.abs(findvalue - getYGroupDataValue(j, index));
				if (j == 0)
					mindist = r;
				else if (r < mindist)
				{
					result = j;
					mindist = r;
				}
			}
			return result;
		}
		else
		{
			return result;
		}
	}

	/** Sort Dataset by x-coordinate */
	public void sortByX(boolean ascending)
	{
		// Sorts indices by x and then rebuilds all three arrays in that order, so each x stays
		// paired with its y column and valid flag.
		DatasetSortClass[] datasetsort = new DatasetSortClass[numberDatapoints];

		DoubleArray xdata = new DoubleArray(numberDatapoints);
		DoubleArray2D ygroupdata = new DoubleArray2D(numberGroups,
				numberDatapoints);
		BoolArray validdata = new BoolArray(numberDatapoints);

		for (int i = 0; i < numberDatapoints; i++)
		{
			datasetsort[i] = new DatasetSortClass(i, getXDataValue(i));
		}

		Arrays.sort(datasetsort);

		for (int i = 0; i < numberDatapoints; i++)
		{
			int index;
			if (ascending == true)
				index = datasetsort[i].index;
			else
				index = datasetsort[numberDatapoints - i - 1].index;

			xdata.setElement(i, xData.getElement(index));
			for (int j = 0; j < numberGroups; j++)
			{
				ygroupdata.setElement(j, i, yGroupData.getElement(j, index));
			}
			validdata.setElement(i, validData.getElement(index));
		}

		xData.copy(xdata);
		yGroupData.copy(ygroupdata);
		validData.copy(validdata);
	}

	/**
	 * Check for good datapoints used when plotting group data (x,y[]). X value
	 * of TIME types is converted from msec value to Calendar value, and the
	 * time checking is performed by the transform.
	 */
	public boolean checkValidGroupDataX(PhysicalCoordinates transform, int index)
	{
		boolean resultx;
		double xvalue = getXDataValue(index);

		// Type 1202 marks a time scale. The transform is then cast to TimeCoordinates, and x is
		// read as milliseconds.
		if (transform.getXScale().getChartObjType() == 1202)
		{
			TimeCoordinates timescale = (TimeCoordinates) transform;

			GregorianCalendar cdate = ChartCalendar.newCalendar((long) xvalue);
			resultx = timescale.checkValidDate(cdate);
		}
		else
			resultx = ChartSupport.bGoodValue(xvalue);
		return resultx;
	}

	/**
	 * Check for a good y value in group ngroup at index. Y value of TIME types
	 * is converted from msec value to Calendar value, and the time checking is
	 * performed by the transform.
	 */
	public boolean checkValidGroupDataY(PhysicalCoordinates transform,
			int ngroup, int index)
	{
		boolean resulty;
		double yvalue = getYGroupDataValue(ngroup, index);

		if (transform.getYScale().getChartObjType() == 1202)
		{
			TimeCoordinates timescale = (TimeCoordinates) transform;

			GregorianCalendar cdate = ChartCalendar.newCalendar((long) yvalue);
			resulty = timescale.checkValidDate(cdate);
		}
		else
			resulty = ChartSupport.bGoodValue(yvalue);
		return resulty;
	}

	/** Combined above 2 checks into a single function for error bar point type */
	public boolean checkValidGroupData(PhysicalCoordinates transform,
			int ngroup, int index)
	{
		boolean resultx = true;
		boolean resulty = true;

		resultx = checkValidGroupDataX(transform, index);

		// for value types, do usual good checks
		if (resulty && checkValidGroupDataY(transform, ngroup, index))
			resulty = true;
		else
			resulty = false;

		if (!resultx || !resulty)
			return false;
		if (getValidData(index) == false)
			return false;

		return true;
	}

	/** Combined above 2 checks into a single function for group point type */
	public boolean checkValidGroupData(PhysicalCoordinates transform, int index)
	{
		boolean resulty = true;
		boolean resultx = checkValidGroupDataX(transform, index);

		for (int j = 0; j < numberGroups; j++)
		{
			if (resulty
					&& checkValidGroupDataY(transform, j, index))
				resulty = true;
			else
				resulty = false;
		}
		if (resultx && resulty
				&& (getValidData(index) == true))
			return true;
		else
			return false;
	}

	// Writes the group dataset to a file in CSV format
	public void writeGroupDataset(CSV csv, String filename)
	{
		writeGroupDataset(csv, filename, false);
	}

	/**
	 * Writes the group dataset to a file in CSV format, optionally appending
	 * to the file
	 */
	public void writeGroupDataset(CSV csv, String filename, boolean append)
	{
		// Open the file for writing...
		FileWriter filewriter = null;
		try
		{
			filewriter = new FileWriter(filename, append);
		}
		catch (IOException e)
		{
			errorCheck(801);
		}

		if (filewriter != null)
		{
			writeGroupDataset(csv, filewriter);
		}
	}

	/**
	 * Writes the group dataset in CSV format using the orientation of csv
	 */
	public void writeGroupDataset(CSV csv, FileWriter filewriter)
	{
		// Held as double but used only as loop bounds.
		double nnumpnts = getNumberDatapoints();
		double nnumgroups = getNumberGroups();

		double[] x = getXData();
		double[][] y = getGroupData();

		// Create PrintWriter for formatted output
		PrintWriter pWriter = new PrintWriter(filewriter);

		// Orientation 1 writes one line per point: x, then each group's y. Otherwise x is written
		// as the first line and each group as a following line.
		if (csv.getOrientation() == 1)
		{
			for (int i = 0; i < nnumpnts; i++)
			{

				csv.writeDouble(pWriter, x[i]);
				for (int j = 0; j < nnumgroups; j++)
				{
					csv.writeDouble(pWriter, y[j][i]);
				}
				csv.writeln(pWriter);
			}
		}
		else
		{
			for (int i = 0; i < nnumpnts; i++)
				csv.writeDouble(pWriter, x[i]);
			csv.writeln(pWriter);

			for (int j = 0; j < nnumgroups; j++)
			{
				for (int i = 0; i < nnumpnts; i++)
				{
					csv.writeDouble(pWriter, y[j][i]);
				}
				csv.writeln(pWriter);
			}
		}
		// Closing the PrintWriter also closes the FileWriter passed in.
		pWriter.close();
	}

	/**
	 * Reads a Group dataset from a file. rowskip is the number of rows to skip
	 * before reading column names (if present). columnskip is the number of
	 * columns to skip before reading data.
	 */
	public void readGroupDataset(CSV csv, String filename, int rowskip,
			int columnskip)
	{
		// Open the file for reading...
		FileReader pReader = null;
		try
		{
			pReader = new FileReader(filename);
		}
		catch (IOException e)
		{
			errorCheck(801);
		}

		if (pReader != null)
		    readGroupDataset(csv, pReader, rowskip, columnskip);
			
	}

    public void readGroupDataset(CSV csv, FileReader filereader,
            int rowskip, int columnskip) 
    {
    	// Create a BufferedReader for input
    	BufferedReader bReader = new BufferedReader(filereader);
    	readGroupDataset(csv, bReader, rowskip, columnskip);
    }
    
	/**
	 * Reads a Group dataset from a file. rowskip is the number of rows to skip
	 * before reading column names (if present). columnskip is the number of
	 * columns to skip before reading data.
	 */
	public void readGroupDataset(CSV csv, BufferedReader pReader,
			int rowskip, int columnskip)
	{
		int i, j;

		if (pReader != null)
		{
			// Mark current position in file stream...
			try
			{
				// The mark allows rewinding after the counting pass below consumes the stream.
				// Files longer than markLookaheadLimit make reset fail.
				pReader.mark(markLookaheadLimit);
			}
			catch (IOException e)
			{
				errorCheck(803);
			}

			// Read the number of columns and rows in the input file
			int ncols = csv.getFileNumColumns(pReader) - columnskip;
			// Adds 1 to the count from getFileNumRows and subtracts the skipped rows. Example: a
			// count of 9 with rowskip 1 gives 9 rows.
			int nrows = csv.getFileNumRows(pReader) + 1 - rowskip;

			double[] xdata;
			double[][] ydata;

			if (csv.getOrientation() == 1)
			{
				// In column orientation the first column is x, and each other column is a group,
				// so at least two columns are needed.
				if ((ncols < 2) || (nrows < 1))
				{
					errorCheck(540);
					return;
				}
				xdata = new double[nrows];
				ydata = new double[ncols - 1][nrows];
			}
			else
			{
				// In row orientation the first row is x, and each other row is a group, so at
				// least two rows are needed.
				if ((ncols < 1) || (nrows < 2))
				{
					errorCheck(540);
					return;
				}
				xdata = new double[ncols];
				ydata = new double[nrows - 1][ncols];
			}

			// Reset position in file stream to mark...
			try
			{
				pReader.reset();
			}
			catch (IOException e)
			{
				errorCheck(801);
			}

			try
			{
				if (csv.getOrientation() == 1)
				{
					for (i = 0; i < rowskip; i++)
						csv.readln(pReader);
					for (i = 0; i < nrows; i++)
					{
						for (j = 0; j < columnskip; j++)
							csv.read(pReader);
						xdata[i] = csv.readDouble(pReader);
						for (j = 0; j < ncols - 1; j++)
							ydata[j][i] = csv.readDouble(pReader);
						csv.readln(pReader);
					}
				}
				else
				{
					for (i = 0; i < rowskip; i++)
						csv.readln(pReader);
					for (j = 0; j < columnskip; j++)
						csv.read(pReader);
					for (i = 0; i < ncols; i++)
						xdata[i] = csv.readDouble(pReader);
					for (i = 0; i < nrows - 1; i++)
					{
						for (j = 0; j < columnskip; j++)
							csv.read(pReader);
						for (j = 0; j < ncols; j++)
							ydata[i][j] = csv.readDouble(pReader);
						csv.readln(pReader);
					}
				}
			}
			catch (EOFException ne)
			{

			}
			catch (IOException e)
			{
				errorCheck(803);
			}

			if (csv.getOrientation() == 1)
				initDataset(pReader.toString(), xdata, ydata);
			else
				initDataset(pReader.toString(), xdata, ydata);

			// Close the file stream...
			try
			{
				// Closes the caller's reader.
				pReader.close();
			}
			catch (IOException e)
			{
				errorCheck(804);
			}

		}
	}
	
	/**
	 * From readGroupDataset above, except uses BufferedReader that was obtained
	 * from a resource
	 */
	public void readGroupDatasetAsResource(CSV csv, BufferedReader pReader,
			int rowskip, int columnskip)
	{
		int i, j;

		if (pReader != null)
		{
			// Mark current position in file stream...
			try
			{
				pReader.mark(markLookaheadLimit);
			}
			catch (IOException e)
			{
				errorCheck(803);
			}

			// Read the number of columns and rows in the input file
			int ncols = csv.getFileNumColumns(pReader) - columnskip;
			int nrows = csv.getFileNumRows(pReader) + 1 - rowskip;

			double[] xdata;
			double[][] ydata;

			if (csv.getOrientation() == 1)
			{
				if ((ncols < 2) || (nrows < 1))
				{
					errorCheck(540);
					return;
				}
				xdata = new double[nrows];
				ydata = new double[ncols - 1][nrows];
			}
			else
			{
				if ((ncols < 1) || (nrows < 2))
				{
					errorCheck(540);
					return;
				}
				xdata = new double[ncols];
				ydata = new double[nrows - 1][ncols];
			}

			// Reset position in file stream to mark...
			try
			{
				pReader.reset();
			}
			catch (IOException e)
			{
				errorCheck(804);
			}

			try
			{
				if (csv.getOrientation() == 1)
				{
					for (i = 0; i < rowskip; i++)
						csv.readln(pReader);
					for (i = 0; i < nrows; i++)
					{
						for (j = 0; j < columnskip; j++)
							csv.read(pReader);
						xdata[i] = csv.readDouble(pReader);
						for (j = 0; j < ncols - 1; j++)
							ydata[j][i] = csv.readDouble(pReader);
						csv.readln(pReader);
					}
				}
				else
				{
					for (i = 0; i < rowskip; i++)
						csv.readln(pReader);
					for (j = 0; j < columnskip; j++)
						csv.read(pReader);
					for (i = 0; i < ncols; i++)
						xdata[i] = csv.readDouble(pReader);
					for (i = 0; i < nrows - 1; i++)
					{
						for (j = 0; j < columnskip; j++)
							csv.read(pReader);
						for (j = 0; j < ncols; j++)
							ydata[i][j] = csv.readDouble(pReader);
						csv.readln(pReader);
					}
				}
			}
			catch (EOFException ne)
			{

			}
			catch (IOException e)
			{
				errorCheck(803);
			}

			if (csv.getOrientation() == 1)
				initDataset(pReader.toString(), xdata, ydata);
			else
				initDataset(pReader.toString(), xdata, ydata);

			// Close the file stream...
			try
			{
				pReader.close();
			}
			catch (IOException e)
			{
				errorCheck(804);
			}
		}
	}

	/**
	 * Compresses a GroupDataset object into a new GroupDataset using the
	 * specified compression algorithm. The number of values on the GroupDataset
	 * is reduced according to interval. The new dataset is named newname.
	 */
	public GroupDataset compressGroupDataset(int ctypex, int ctypey,
			int interval, int startindex, int endindex, String newname)
	{
		GroupDataset result;
		BoolArray validflags = new BoolArray(numberDatapoints);

		for (int i = 0; i < numberDatapoints; i++)
			validflags.setElement(i, isDataPointGood(i));

		DoubleArray newx = ChartSupport.makeCompressArray(ctypex, interval,
				startindex, endindex, xData, validflags);
		DoubleArray2D newy = ChartSupport.makeGroupCompressArray(ctypey, interval,
				startindex, endindex, yGroupData, validflags);

		// An empty compressed result falls back to a renamed full copy, so callers always get a
		// usable dataset.
		if (newx.length() <= 0) // If compressed data is empty do not use it
		{
			result = (GroupDataset) this.clone();
			result.setDataName(newname);
		}
		else
		{
			result = new GroupDataset(newname, newx.getElements(),
					newy.getElements());
		}
		// Recomputes validity from the values, since the compressed constructor marks every point
		// valid.
		result.MarkBadDataInvalid();

		return result;
	}

	/**
	 * Compresses a GroupDataset object into a new GroupDataset using the
	 * specified compression algorithm. The number of values on the GroupDataset
	 * is reduced according to interval. The new dataset is named newname.
	 * Can have different compression mode for each line
	 */
	public GroupDataset compressGroupDataset(int ctypex, int[] ctypey,
			int interval, int startindex, int endindex, String newname)
	{
		GroupDataset result;
		BoolArray validflags = new BoolArray(numberDatapoints);

		for (int i = 0; i < numberDatapoints; i++)
		{
			validflags.setElement(i, isDataPointGood(i));
		}

		DoubleArray newx = ChartSupport.makeCompressArray(ctypex, interval,
				startindex, endindex, xData, validflags);

		// Rows are sized to the uncompressed point count. The copy below transfers
		// the values of each compressed row.
		DoubleArray2D newgroupy = new DoubleArray2D(numberGroups, numberDatapoints);

		for (int k = 0; k < numberGroups; k++)
		{
			DoubleArray newy = ChartSupport.makeCompressArray(ctypey[k],
					interval, startindex, endindex, yGroupData.getRowObject(k),
					validflags);
			DoubleArray2D.copyArray(newy, 0, newgroupy, k, 0, newy.length());			
		}

		if (newx.length() <= 0) // If compressed data is empty do not use it
		{
			result = (GroupDataset) this.clone();
			result.setDataName(newname);
		}
		else
		{
			result = new GroupDataset(newname, newx.getElements(),
					newgroupy.getElements());
		}
		result.MarkBadDataInvalid();

		return result;
	}

	/**
	 * Returns a simple dataset object containing the x data and the y data of
	 * one group of the data set
	 */
	public SimpleDataset getSimpleDataset(String sname, int group)
	{
		double[] xvalues = xData.getElements();
		double[] yvalues = yGroupData.getRow(group);

		SimpleDataset result = new SimpleDataset(sname, xvalues, yvalues);
		return result;
	}
}
