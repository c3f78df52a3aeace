package com.altavia.chart2dandroid;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;

/**
 * This class is for multiple Y values with the same X value.
 */
public class ElapsedTimeGroupDataset extends GroupDataset {
	@Override
	public int errorCheck(int nerror) {
		return super.errorCheck(nerror);
	}

	private void initDefaults() {
		chartObjType = 1109;
        xCoordinateType = 4;
        yCoordinateType = 0;
	}

	protected void initDatasetBase(String sname, int nrows, int ncols) {
		numberDatapoints = ncols;
		numberGroups = nrows;
		autoScaleNumberGroups = numberGroups;
		dataName = sname;
		initDefaults();
		xData = new DoubleArray(numberDatapoints);
		yGroupData = new DoubleArray2D(numberGroups, numberDatapoints);
		groupStrings.resize(numberGroups);
		validData = new BoolArray(numberDatapoints); 
	}

	public void initializeData(ChartTimeSpan x[], double y[][])
	// Initialize a Time Series Group dataset
	{
		int ncols = ChartSupport.getNumColumns(y); 
		// The point count is clipped to the shortest of the X array, the allocated size and the Y
		// column count, so a short array never gets indexed past its end.
		numberDatapoints = Math.min(Math.min(x.length, numberDatapoints), ncols);
		// Y is copied in full first and then trimmed to numberDatapoints columns on the next
		// lines.
		yGroupData.setElements(y);
		xData.setLength(numberDatapoints);
		yGroupData.resizeNumColumns(numberDatapoints);
		for (int i = 0; i < numberDatapoints; i++) {
			// X values are kept as total milliseconds; the getters turn them back into
			// ChartTimeSpan.
			xData.setElement(i, x[i].getTotalMilliseconds());		
		}
	}

	public void initDataset(String sname, ChartTimeSpan x[], double y[][])
	// for creating using arrays of X and Y values
	{
		xCoordinateType = 4;
		yCoordinateType = 0;
		// Rows of y become groups and the length of x becomes the point count; initializeData can
		// only shrink that count.
		initDatasetBase(sname, y.length, x.length);
		initializeData(x, y);
	}

	public void initDataset(String sname, double x[], double y[][])
	// for creating using arrays of X and Y data values
	{
		xCoordinateType = 4;
		yCoordinateType = 0;
		initDatasetBase(sname, y.length, x.length);
		initializeData(x, y);
	}

	public void initDataset(String sname, double x[], ChartTimeSpan y[][])
	// for creating using arrays of X and Y data values
	{
		int ncols = ChartSupport.getNumColumns(y); 
		initDatasetBase(sname, y.length, x.length);
		xCoordinateType = 0;
		yCoordinateType = 4;
		// Unlike the other overloads, X is numeric here and Y holds the elapsed times, so
		// coordinate types 0 and 4 are swapped.
		numberDatapoints = Math.min(Math.min(x.length, numberDatapoints), ncols);
		xData.setElements(x);
		xData.setLength(numberDatapoints);
		yGroupData.resizeNumColumns(numberDatapoints);
		for (int i = 0; i < numberDatapoints; i++) {
			for (int j = 0; j < numberGroups; j++) {
				// y is indexed as [group][point], so every y[j] must hold at least
				// numberDatapoints spans.
				yGroupData.setElement(j, i, y[j][i].getTotalMilliseconds());		
			}
		}	
	}

	public void initDataset(String sname, ChartTimeSpan x[], ChartTimeSpan y[][])
	// for creating using arrays of X and Y data values
	{
		int ncols = ChartSupport.getNumColumns(y); 
		initDatasetBase(sname, y.length, x.length);
		xCoordinateType = 4;
		yCoordinateType = 4;
		numberDatapoints = Math.min(Math.min(x.length, numberDatapoints), ncols);
		xData.setLength(numberDatapoints);
		yGroupData.resizeNumColumns(numberDatapoints);
		for (int i = 0; i < numberDatapoints; i++) {
			xData.setElement(i, x[i].getTotalMilliseconds());		
			for (int j = 0; j < numberGroups; j++) {
				yGroupData.setElement(j, i, y[j][i].getTotalMilliseconds());		
			}
		}	
	}

	public void copy(ElapsedTimeGroupDataset source) {
		if (source != null) {
			super.copy(source);
			xCoordinateType = source.xCoordinateType;
			yCoordinateType = source.yCoordinateType;
		}
	}

	public Object clone() {
		ElapsedTimeGroupDataset result = new ElapsedTimeGroupDataset();
		result.copy(this);
		return result;
	}

	public ElapsedTimeGroupDataset(String sname, ChartTimeSpan x[], double y[][])
	// for creating using arrays of X and Y values
	{
		initDataset(sname, x, y);
	}

	public void initTimeSimpleGroupDataset(String sname, ChartTimeSpan x[], double y[])
	// for creating using arrays of X and Y values
	{
		// A single Y series is wrapped as a one-group dataset.
		double[][] tempydata = new double[1][y.length];
		for (int i = 0; i < y.length; i++) {
			tempydata[0][i] = y[i];		
		}
		initDataset(sname, x, tempydata);
	}

	public ElapsedTimeGroupDataset(String sname, double x[], ChartTimeSpan y[][])
	// for creating using arrays of X and Y data values
	{
		initDataset(sname,x,y);
	}

	public ElapsedTimeGroupDataset(String sname, ChartTimeSpan x[], ChartTimeSpan y[][])
	// for creating using arrays of X and Y data values
	{
		initDataset(sname,x,y);
	}

	public ElapsedTimeGroupDataset(String sname, double x[], double y[][])
	// for creating using arrays of X and Y data values
	{
		initDataset(sname,x,y);
	}

	public ElapsedTimeGroupDataset(String sname, int nrows, int ncols)
	// Initialize an empty group dataset of the given size
	{
		initDatasetBase(sname, nrows, ncols);
		xCoordinateType = 4;
		yCoordinateType = 0;
	}
 
	public ElapsedTimeGroupDataset(CSV csv, String filename, int rowskip, int columnskip)
	// Initialize a group dataset from a CSV file
	{
		readElapsedTimeGroupDataset(csv, filename, rowskip, columnskip);
	}

	public ElapsedTimeGroupDataset() {
		initDefaults();
	}

	public void setElapsedTimeXDataValue(ChartTimeSpan x, int index)
	{
		// Negative indices are not rejected by this check, only indices at or past the end.
		if (index < numberDatapoints) { 
		// The write is skipped without any error when X is not an elapsed-time coordinate.
		if (xCoordinateType == 4) {
			setXDataValue(index, x.getTotalMilliseconds());		
		} }
	}

	public ChartTimeSpan getElapsedTimeXDataValue(int index)
	{
		ChartTimeSpan result;
		if (index < numberDatapoints) { 
		if (xCoordinateType == 4) {
				result = ChartTimeSpan.fromMilliseconds(getXDataValue(index));
		} else { result =  new ChartTimeSpan(); }
		} else { result =  new ChartTimeSpan(); }
		return result;
	}

	public void setElapsedTimeYDataValue(ChartTimeSpan y, int group, int index)
	{
		if ((index < numberDatapoints) && (group < numberGroups)) { 
		if (yCoordinateType == 4) {
			setYGroupDataValue(group, index, y.getTotalMilliseconds());		
		} }
	}

	public void setElapsedTimeGroupDataColumn(ChartTimeSpan x, double y[], int ncolumn)
	// set the X value and the Y values of all groups at column ncolumn
	{
		if (ncolumn < numberDatapoints) {
			setElapsedTimeXDataValue(x, ncolumn);
			for (int j = 0; j < numberGroups; j++) {
				// y needs at least numberGroups entries.
				setYGroupDataValue(j, ncolumn, y[j]);
			}
		}
	}

	public int addElapsedTimeGroupDataPoints(ChartTimeSpan x, double y[])
	{
		if (xCoordinateType == 4) {
			addGroupDataPoints(x.getTotalMilliseconds(), y);		
		}
		// The returned count stays unchanged when X is not an elapsed-time axis, because no point
		// is added then.
		return numberDatapoints;
	}

	public ChartTimeSpan getElapsedTimeYDataValue(int group, int index)
	{
		ChartTimeSpan result;
		if ((index < numberDatapoints) && (group < numberGroups)) { 
		if (yCoordinateType == 4) {
				result = ChartTimeSpan.fromMilliseconds(getYGroupDataValue(group, index));
		} else { result =  new ChartTimeSpan(); }
		} else { result =  new ChartTimeSpan(); }
		return result;
	}

	public ChartTimeSpan[] getElapsedTimeXData()
	{
		ChartTimeSpan result[] = new ChartTimeSpan[numberDatapoints];
		for (int i = 0; i < numberDatapoints; i++) { 
		if (xCoordinateType == 4) {
				result[i] = ChartTimeSpan.fromMilliseconds(getXDataValue(i));
		} else { result[i] =  new ChartTimeSpan(); } }
		return result;
	}

	public ChartTimeSpan[][] getElapsedTimeYData()
	{
		ChartTimeSpan result[][] = new ChartTimeSpan[numberGroups][numberDatapoints];
		for (int i = 0; i < numberDatapoints; i++) { 
			for (int j = 0; j < numberGroups; j++) { 
			if (yCoordinateType == 4) {
				result[j][i] = ChartTimeSpan.fromMilliseconds(getYGroupDataValue(j, i));
			} else { result[j][i] =  new ChartTimeSpan(); }
		} }
		return result;
	}

	public int insertElapsedTimeGroupDataPoints(ChartTimeSpan x, double yvalue[], int insertpoint)
	// inserts a new data point in X and Y arrays at position (InsertPoint)
	{
		double xvalue;
		xvalue = x.getTotalMilliseconds();
		insertGroupDataPoints(xvalue, yvalue, insertpoint);
		return numberDatapoints;
	}

	public int deleteElapsedTimeGroupDataPoints(int deletepoint)
	// deletes a data point from the data arrays at position deletepoint
	// returns number of data points
	{
		deleteGroupDataPoints(deletepoint);
		return numberDatapoints;
	}

	public void writeElapsedTimeGroupDataset(String filename)
	// write out ascii CSV file
	{
		CSV csv = new CSV(); 
		writeElapsedTimeGroupDataset(csv, filename,false);
	}
	public void writeElapsedTimeGroupDataset(CSV csv, String filename)
	// write out ascii CSV file
	{
		writeElapsedTimeGroupDataset(csv, filename,false);
	}
	public void writeElapsedTimeGroupDataset(CSV csv, String filename, boolean append)
	// write out ascii CSV file
	{
		ChartTimeSpan tspan = new ChartTimeSpan();
		PrintWriter pWriter = null;
		int nnumpnts, nnumgroups;

		nnumpnts = getNumberDatapoints();
		nnumgroups = getNumberGroups();
		double x[] = xData.getElements();
		double y[][] = yGroupData.getElements();
		try {
			pWriter = new PrintWriter(new FileWriter(filename, append));
						} catch (IOException ioe) {
							errorCheck(801);
							return;
		}
		// Orientation 1 writes one row per point (time, then each group's value); otherwise the
		// first row holds all times and each later row holds one group.
		if (csv.getOrientation() == 1) {
			for (int i = 0; i < nnumpnts; i++) {
					tspan = ChartTimeSpan.fromMilliseconds(x[i]);
					csv.writeElapsedTime(pWriter, tspan);
				for (int j = 0; j < nnumgroups; j++) {
					csv.writeDouble(pWriter, y[j][i]);
				}
				csv.writeln(pWriter);
			}
		} else {
			for (int i = 0; i < nnumpnts; i++) {
					tspan = ChartTimeSpan.fromMilliseconds(x[i]);
					csv.writeElapsedTime(pWriter, tspan);
			}
			csv.writeln(pWriter);
			for (int j = 0; j < nnumgroups; j++) {
				for (int i = 0; i < nnumpnts; i++) {
					csv.writeDouble(pWriter, y[j][i]);
				}
				csv.writeln(pWriter);
			}
		}
		pWriter.close();
	}
	

	public void readElapsedTimeGroupDataset(String filename)
	// Initialize a group dataset from a CSV file
	{
		CSV csv = new CSV(); 
		readElapsedTimeGroupDataset(csv, filename,0,0);
	}

	public void readElapsedTimeGroupDataset(CSV csv, String filename, int rowskip, int columnskip)
	// Initialize a group dataset from a CSV file,
	// skipping rowskip rows and columnskip columns
	{
		ChartTimeSpan xdata[];
		double ydata[][];
		int ncols, nrows;
		Reader pReader = null;

		xdata = null;
		ydata = null;
		try {
			pReader = new FileReader(filename);
						} catch (IOException ioe) {
			errorCheck(801);    // This is a file not found Error message
			return;
		}
		// The file is scanned once for its size and then reopened for the actual read, because the
		// first reader has been used up by the counts.
		ncols = csv.getFileNumColumns(pReader) - columnskip;
		// For example, 11 counted rows with rowskip 1 give nrows = 11.
		nrows = csv.getFileNumRows(pReader)  + 1 - rowskip;
		if (csv.getOrientation() == 1) {
			// Orientation 1 needs at least a time column plus one value column; the other
			// orientation needs a time row plus one value row.
			if ((ncols < 2) || (nrows < 1)) {
				errorCheck(540);
				return;
			}
			xdata = new ChartTimeSpan[nrows];
			// One time column is taken off ncols, so 4 columns give 3 groups.
			ydata = new double[ncols-1][nrows];
		} else {
			if ((ncols < 1) || (nrows < 2)) {
				errorCheck(540);
				return;
			}
			xdata = new ChartTimeSpan[ncols];
			ydata = new double[nrows-1][ncols];
		}

		try {
			pReader.close();
						} catch (IOException ioe) {
			errorCheck(804);
		}
		try {
			pReader = new FileReader(filename);
						} catch (IOException ioe) {
			errorCheck(801);    // This is a file not found Error message
		}
		try {
			if (csv.getOrientation() == 1) {
				for (int i = 0; i < rowskip; i++)
					csv.readln(pReader);
				for (int i = 0; i < nrows; i++) {
					for (int j = 0; j < columnskip; j++) 
						csv.read(pReader);			// for skipping columns
        			xdata[i] = csv.readElapsedTime(pReader);
					for (int j = 0; j < (ncols-1); j++)
						ydata[j][i] = csv.readDouble(pReader);
					csv.readln(pReader);
				}
			} else {
				for (int i = 0; i < rowskip; i++)
					csv.readln(pReader);
				for (int j = 0; j < columnskip; j++) 
					csv.read(pReader);			// for skipping columns
				for (int i = 0; i < ncols; i++)
        			xdata[i] = csv.readElapsedTime(pReader);
				for (int i = 0; i < (nrows-1); i++) {
					for (int j = 0; j < columnskip; j++) 
						csv.read(pReader);			// for skipping columns
					for (int j = 0; j < ncols; j++) {
						ydata[i][j] = csv.readDouble(pReader);
					}
					csv.readln(pReader);
				}
			}
		} catch (IOException ioe) {
			errorCheck(803);
		}
		// Both branches call the same overload, because the arrays already share the
		// [group][point] layout in either orientation.
		if (csv.getOrientation() == 1)
			initDataset(filename, xdata, ydata);
		else
			initDataset(filename, xdata, ydata);
		try {
			pReader.close();
						} catch (IOException ioe) {
			errorCheck(804);
		}
	}

    public ElapsedTimeSimpleDataset getTimeSimpleDataset(String sname, int group)
    {
    	ElapsedTimeSimpleDataset result;
		double xvalues[] = xData.getElements();
		// group is passed straight to getRow and is not range-checked here.
		double yvalues[] = yGroupData.getRow(group);
		result = new ElapsedTimeSimpleDataset(sname, xvalues, yvalues);
		return result;
    }

    public PhysicalCoordinates getCompatibleCoordinateSystem()
    {
    	ElapsedTimeCoordinates result = new ElapsedTimeCoordinates();
		// The new coordinate system is fitted to this dataset's range.
		result.autoScale(this, 2, 2);
		return result;
    }

}
