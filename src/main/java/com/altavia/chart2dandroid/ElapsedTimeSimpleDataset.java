package com.altavia.chart2dandroid;

import java.io.EOFException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;

// A SimpleDataset where the x or y values are elapsed times, stored internally as milliseconds.
public class ElapsedTimeSimpleDataset extends SimpleDataset {

	public ElapsedTimeSimpleDataset() {
		super();
		initDefaults();
	}


	/**
	 * Converts the time spans to total milliseconds before the dataset is built, so x holds plain
	 * doubles with the x axis marked as elapsed time.
	 */
	public ElapsedTimeSimpleDataset(String sname, ChartTimeSpan[] xt, double y[]) {
		double x[] = ChartSupport.convertTimeSpanArrayToDouble( xt);
		initDefaults();
		initDataset(sname,x,y);
		xCoordinateType=4;
		yCoordinateType=0;
	}

	public ElapsedTimeSimpleDataset(String sname, double x[], double y[]) {
		initDefaults();
		initDataset(sname,x,y);
		xCoordinateType=4;
		yCoordinateType=0;
	}

	/**
	 * A timeaxis of 0 marks x as the elapsed-time axis; any other value marks y instead.
	 */
	public ElapsedTimeSimpleDataset(String sname, double x[], double y[], int timeaxis) {
		initDefaults();
		initDataset(sname,x,y);
		if (timeaxis==0) {
			xCoordinateType=4;
			yCoordinateType=0;
		}
		else {
			xCoordinateType=0;
			yCoordinateType=4;
		}
	}

	public ElapsedTimeSimpleDataset(String sname, ChartTimeSpan[] xt, double y[],boolean validdata[]) {
		double x[] = ChartSupport.convertTimeSpanArrayToDouble( xt);
		initDefaults();
		initDataset(sname,x,y);
		validData.setElements(validdata);
		xCoordinateType=4;
		yCoordinateType=0;
	}

	/**
	 * The base is sized to nelements before the data is loaded, so initializeData keeps at most
	 * nelements points even when the arrays are longer.
	 */
	public ElapsedTimeSimpleDataset(String sname, ChartTimeSpan[] xt, double y[],boolean validdata[],int nelements) {
		double x[] = ChartSupport.convertTimeSpanArrayToDouble( xt);
		// initDatasetBase runs before initDefaults here, the reverse of the other constructors;
		// initDefaults only sets the type and coordinate codes, so the order does not change the
		// result.
		initDatasetBase(sname, nelements);
		initDefaults();
		initializeData(x,y);
		validData.setElements(validdata);
		xCoordinateType=4;
		yCoordinateType=0;
	}


	public ElapsedTimeSimpleDataset(String sname, double x[], ChartTimeSpan[] yt) {
		double y[] = ChartSupport.convertTimeSpanArrayToDouble( yt);
		initDefaults();
		initDataset(sname,x,y);
		xCoordinateType=0;
		yCoordinateType=4; // y values hold elapsed times
	}

	public ElapsedTimeSimpleDataset(String sname, double x[], ChartTimeSpan[] yt,boolean validdata[]) {
		double y[] = ChartSupport.convertTimeSpanArrayToDouble( yt);
		initDefaults();
		initDataset(sname,x,y);
		validData.setElements(validdata);
		xCoordinateType=0;
		yCoordinateType=4;
	}

	public ElapsedTimeSimpleDataset(String sname, double x[], ChartTimeSpan[] yt,boolean validdata[],int nelements) {
		double y[] = ChartSupport.convertTimeSpanArrayToDouble( yt);
		initDatasetBase(sname, nelements);
		initDefaults();
		initializeData(x,y);
		validData.setElements(validdata);
		xCoordinateType=0;
		yCoordinateType=4;
	}


	// empty dataset constructor
	public ElapsedTimeSimpleDataset(String sname, int nelements) {
		initDatasetBase(sname, nelements);
		initDefaults();
		xCoordinateType=4;
		yCoordinateType=0;
	}

	/**
	 * The coordinate types are set before reading because readSimpleDataset needs them already in
	 * place.
	 */
	public ElapsedTimeSimpleDataset(CSV csv, String filename, int rowskip, int columnskip) {
		initDefaults();
		xCoordinateType=4;
		yCoordinateType=0;
		readSimpleDataset(csv, filename,  rowskip, columnskip);
	}

	// sets the object type and the default coordinate types
	private void initDefaults() {
		chartObjType =1108;
		xCoordinateType=4;
		yCoordinateType=0;
	}

	/**
	 * The point count shrinks to the shortest of x, y and the current capacity, so arrays of
	 * unequal length never index past either end. For example, 10 x values, 8 y values and a
	 * capacity of 12 give 8 points.
	 */
	public void initializeData(ChartTimeSpan[] x, double y[]) {
		numberDatapoints = Math.min( Math.min(x.length, numberDatapoints), y.length );

		yData.setElements(y);

		for (int i=0;i<numberDatapoints;i++) {
			xData.setElement(i,x[i].getTotalMilliseconds());
			// Each point is flagged valid or invalid from its converted x and the matching y, so
			// bad values are marked rather than dropped.
			setValidData(i,ChartSupport.bGoodValue(xData.getElement(i), yData.getElement(i)));
		}
		// Trims both arrays to the clipped count so their lengths match numberDatapoints.
		xData.setLength(numberDatapoints);
		yData.setLength(numberDatapoints);
	}

	public void initDataset(String sname, ChartTimeSpan[] x, double y[]) {
		initDatasetBase(sname, x.length);
		initializeData(x,y);
	}

	public void initDataset(String sname, ChartTimeSpan[] x, double y[],int nelements) {
		// Sizes the dataset to the smallest of the two array lengths and nelements.
		initDatasetBase(sname, Math.min(x.length,Math.min(y.length,nelements)));
		xCoordinateType=4;
		yCoordinateType=0;
		initializeData(x,y);
	}

	public void initDataset(String sname, double x[], double y[]) {
		initDatasetBase(sname, x.length);
		initializeData(x,y);
	}

	public void initDataset(String sname, double x[], ChartTimeSpan[] y) {
		// initDatasetBase resizes the storage to x.length; numberDatapoints is then clipped
		// against that new size and y.length.
		initDatasetBase(sname, x.length);
		numberDatapoints = Math.min( Math.min(x.length, numberDatapoints), y.length );

		xCoordinateType=0;
		yCoordinateType=4;

		xData.setElements(x);

		for (int i=0;i<numberDatapoints;i++) {
			yData.setElement(i,y[i].getTotalMilliseconds());
			validData.setElement(i,ChartSupport.bGoodValue(xData.getElement(i), yData.getElement(i)));
		}
		xData.setLength(numberDatapoints);
		yData.setLength(numberDatapoints);
	}

	/**
	 * Both axes hold elapsed times, and no valid-data flags are set in this overload.
	 */
	public void initDataset(String sname, ChartTimeSpan[] x, ChartTimeSpan[] y) {
		numberDatapoints = Math.min( Math.min(x.length, numberDatapoints), y.length );
		initDatasetBase(sname, x.length);
		xCoordinateType=4;
		yCoordinateType=4;

		for (int i=0;i<numberDatapoints;i++) {
			xData.setElement(i,x[i].getTotalMilliseconds());
			yData.setElement(i,y[i].getTotalMilliseconds());
		}
		xData.setLength(numberDatapoints);
		yData.setLength(numberDatapoints);
	}

	public void copy(ElapsedTimeSimpleDataset source) {
		if (source != null) {
			super.copy(source);   // copy SimpleDataset information too
			// yData is cloned after super.copy, so the copy does not share y storage with the
			// source.
			yData = (DoubleArray)source.yData.clone();
		}
	}
	/**
	 * Creates and returns a copy of this object. The precise meaning of "copy" may depend on the class of the object.<br>
	 * <br>
	 *
	 * @return a clone of this instance.
	 */
	public Object clone() {
		ElapsedTimeSimpleDataset result= new ElapsedTimeSimpleDataset();
		result.copy(this);
		return result;
	}


	/**
	 * Returns y (dependent) double coordinate located at the specified index cast as a ChartTimeSpan<br>
	 * <br>
	 *
	 * @param index the zero-based index of the ChartPoint2D in the Dataset.
	 * @return the y-dependent value located at index i.
	 */
	public ChartTimeSpan getElapsedTimeYDataValue(int index) {
		return ChartTimeSpan.fromMilliseconds(yData.getElement(index));
	}
	/**
	 * Sets y-dependent value for point in Dataset located at index to be the specified Y<br>
	 * <br>
	 *
	 * @param index the zero-based index of the ChartPoint2D in the Dataset.
	 * @param y the new value of ydata for the point located at index.
	 */
	public void setElapsedTimeYDataValue(int index, ChartTimeSpan y) {
		yData.setElement(index,y.getTotalMilliseconds());
	}
	/**
	 * Sets y-dependent value for point in Dataset located at index to be the specified Y<br>
	 * <br>
	 *
	 * @param index the zero-based index of the ChartPoint2D in the Dataset.
	 * @param y the new value of ydata for the point located at index.
	 */
	public void setElapsedTimeYDataValue(int group,int index, ChartTimeSpan y) {
		// The group argument is ignored; this dataset has only one y series.
		setYDataValue(index, y.getTotalMilliseconds());
	}
	/**
	 * Returns y (dependent) double coordinate located at the specified index cast as a ChartTimeSpan<br>
	 * <br>
	 *
	 * @param index the zero-based index of the ChartPoint2D in the Dataset.
	 * @return the y-dependent value located at index i.
	 */
	public ChartTimeSpan getElapsedTimeYDataValue(int group,int index) {
		return getElapsedTimeYDataValue(index);
	}

	/**
	 * Returns an array of x (independent) double coordinates cast as ChartTimeSpan's<br>
	 * <br>
	 *
	 * @return result an array of the x dependent values.
	 */
	public ChartTimeSpan[]  getElapsedTimeXData() {
		// If x is not an elapsed-time axis, each entry is a default ChartTimeSpan instead of a
		// converted value.
		ChartTimeSpan result[] = new ChartTimeSpan[numberDatapoints];
		for (int i=0;i<numberDatapoints;i++)
			if (xCoordinateType == 4)
				result[i]=ChartTimeSpan.fromMilliseconds(getXDataValue(i));
			else
				result[i] = new ChartTimeSpan();
		return result;
	}

	/**
	 * Returns an array of y (dependent) double coordinates cast as ChartTimeSpans<br>
	 * <br>
	 *
	 * @return result an array of the y dependent values.
	 */
	public ChartTimeSpan[] getElapsedTimeYData() {
		ChartTimeSpan result[] = new ChartTimeSpan[numberDatapoints];
		for (int i=0;i<numberDatapoints;i++)
			if (yCoordinateType == 4)
				result[i]=ChartTimeSpan.fromMilliseconds(getYDataValue(i));
			else
				result[i] = new ChartTimeSpan();
		return result;
	}



	public void writeElapsedTimeSimpleDataset( String filename) {
		CSV csv = new CSV();
		writeElapsedTimeSimpleDataset( csv,  filename, false);
	}

	public void writeElapsedTimeSimpleDataset( CSV csv, String filename) {
		writeElapsedTimeSimpleDataset( csv,  filename, false);
	}

	/**
	 * Elapsed-time values are cast to long milliseconds when written, so any fraction of a
	 * millisecond is lost. An orientation of 1 writes one x,y pair per row; any other value writes
	 * all x values on one row and all y values on the next.
	 */
	public void writeElapsedTimeSimpleDataset( CSV csv, String filename, boolean append) {
		PrintWriter pWriter = null;
		int i;
		int nnumpnts = getNumberDatapoints();

		// write contents of the dataset into csv file.
		double x[] = xData.getElements();
		double y[] = yData.getElements();
		try {
			// If the file cannot be opened, error 801 is reported and nothing is written.
			pWriter = new PrintWriter(new FileWriter(filename, append));
		} catch (IOException e) {
			errorCheck(801);
			return;
		}
		// write the data into the file
		if (csv.getOrientation() == 1) {
			for (i=0;i<nnumpnts;i++) {
				if (xCoordinateType == 4)
					csv.writeElapsedTime(pWriter, (long)x[i]);
				else
					csv.writeDouble(pWriter, x[i]);
				if (yCoordinateType == 4)
					csv.writeElapsedTime(pWriter, (long)y[i]);
				else
					csv.writeDouble(pWriter, y[i]);
				csv.writeln(pWriter);
			}
		}
		else {
			for (i=0;i<nnumpnts;i++) {
				if (xCoordinateType == 4)
					csv.writeElapsedTime(pWriter, (long)x[i]);
				else
					csv.writeDouble(pWriter, x[i]);
			}
			csv.writeln(pWriter);
			for (i=0;i<nnumpnts;i++) {
				if (yCoordinateType == 4)
					csv.writeElapsedTime(pWriter, (long)y[i]);
				else
					csv.writeDouble(pWriter, y[i]);
			}
			csv.writeln(pWriter);
		}
		pWriter.close();

	}

	public void readElapsedTimeSimpleDataset( String filename) {
		CSV csv = new CSV();
		readElapsedTimeSimpleDataset( csv,  filename,  0,  0);
	}


	// reads the dataset from a csv file, skipping rowskip leading rows and columnskip leading columns.
	public void readElapsedTimeSimpleDataset(CSV csv, String filename, int rowskip, int columnskip) {
		Reader pReader = null;    // filereader to read from the csv file
		try {
			pReader = new FileReader(filename);
		} catch (IOException fnoexception) {
			// file open error
			errorCheck(801);
			return;
		}

		// calculate filenumcolumns and filenumrows so that
		// the data can be read into the correct arrays.
		int ncols = csv.getFileNumColumns(pReader);
		ncols = ncols-columnskip;
		// One is added to the row count given by getFileNumRows before the skipped rows are
		// subtracted.
		int nrows = csv.getFileNumRows(pReader) + 1;  // plus one extra row
		nrows = nrows - rowskip;
		// Placeholder arrays of length 1 are used for whichever axis is not read with the other
		// type.
		ChartTimeSpan[]   txdata = new ChartTimeSpan[1];
		ChartTimeSpan[]   tydata = new ChartTimeSpan[1];
		double[] xdata=new double[1];
		double[] ydata=new double[1];

		if (csv.getOrientation() == 1) {
			// each row holds an x value followed by a y value
			if (ncols < 2 || nrows < 1) {
				errorCheck(540);
				return;
			}
			if (xCoordinateType == 4)
				txdata=new ChartTimeSpan[nrows];
			else
				xdata=new double[nrows];
			if (yCoordinateType == 4)
				tydata=new ChartTimeSpan[nrows];
			else
				ydata=new double[nrows];
		}
		else {
			// the first row holds the x data, the second row the y data
			if (ncols < 1 || nrows < 2) {// at least 1 column and 2 rows of data
				errorCheck(540);
				return;
			}
			if (xCoordinateType == 4)
				txdata=new ChartTimeSpan[ncols];
			else
				xdata=new double[ncols];
			if (yCoordinateType == 4)
				tydata=new ChartTimeSpan[ncols];
			else
				ydata=new double[ncols];
		}
		try {
			pReader.close();
		} catch (IOException ioerror1) {
			errorCheck(804);
		}

		// The arrays have been created now
		// Reopen the stream so that it is at the beginning of the file.
		try {
			pReader = new FileReader(filename);
		} catch (IOException fnoexception) {
			// file open error
			errorCheck(801);
		}
		try {
			if (csv.getOrientation() == 1) {
				// Reads stop quietly at end of file, so a short file leaves the remaining array
				// slots unfilled.
				for (int i=0;i<rowskip;i++)
					csv.readln(pReader); // skip the leading rows

				for (int i=0;i<nrows;i++) {
					for (int j=0;j<columnskip;j++)
						csv.read(pReader);   // skip the leading columns

					if (xCoordinateType == 4)
						txdata[i]= csv.readElapsedTime(pReader);
					else
						xdata[i]= csv.readDouble(pReader);
					if (yCoordinateType == 4)
						tydata[i]= csv.readElapsedTime(pReader);
					else
						ydata[i]= csv.readDouble(pReader);
					csv.readln(pReader);
				}
			}
			else {
				for (int i=0;i<rowskip;i++)
					csv.readln(pReader); // skip the leading rows

				for (int j=0;j<columnskip;j++)
					csv.read(pReader);   // skip the leading columns

				for (int i=0;i<ncols;i++)
					if (xCoordinateType == 4)
						txdata[i]=csv.readElapsedTime(pReader);
					else
						xdata[i]=csv.readDouble(pReader);

				csv.readln(pReader);

				for (int j=0;j<columnskip;j++)
					csv.read(pReader);   // skip the leading columns

				for (int i=0;i<ncols;i++)
					if (yCoordinateType == 4)
						tydata[i]=csv.readElapsedTime(pReader);
					else
						ydata[i]=csv.readDouble(pReader);

				csv.readln(pReader);

			}
		} catch (EOFException eoferror) {
			// if EOF skip out of the read loop and close the stream
		} catch (IOException ioerror) {
			errorCheck(803);
		}

		// load the arrays into the dataset
		if (xCoordinateType == 4)
			initDataset(filename, txdata, ydata);
		else
			initDataset(filename, xdata, tydata);
		// close the input stream
		try {
			pReader.close();
		} catch (IOException ioerror1) {
			errorCheck(804);
		}
	}


	public PhysicalCoordinates getCompatibleCoordinateSystem() {
		ElapsedTimeCoordinates result = new ElapsedTimeCoordinates(xCoordinateType,yCoordinateType);
		// autoScale(2,2) fits the new coordinate system to this dataset's range.
		result.autoScale(this,2,2);

		return result;
	}


}
