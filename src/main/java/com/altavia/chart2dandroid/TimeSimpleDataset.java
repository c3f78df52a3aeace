package com.altavia.chart2dandroid;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.GregorianCalendar;

/**
 *
 * Container to hold time series or arbitrary series data where the x or y coordinate
 * represents a date and time. All data is represented as milliseconds since January 1, 1970.
 * All data is printed or input as GregorianCalendar objects
 **/


public class TimeSimpleDataset extends SimpleDataset
{

    @Override
    public int errorCheck(int nerror)
    {
        // Error checking is passed straight to the base class; this class adds no checks of its
        // own.
        nerror = super.errorCheck(nerror);
        return nerror;
    }

    private void initDefaults()
    {
        chartObjType = 1103;
    }

    /**
    *
    * Initialization base method for datasets. Allocates memory for holding X and Y data. Called by all
    * different flavors of initDataset.
    *
    * @param sname   String object name
    *
    * @param n Int number of points in dataset
    *
    **/


    @Override
    protected void initDatasetBase(String sname, int n)
    {
        // The type code is set before the arrays are allocated, so every initializer that calls
        // this method gets it.
        initDefaults();

        numberDatapoints = n;
        dataName = sname;
        xData = new DoubleArray(numberDatapoints);
        yData = new DoubleArray(numberDatapoints);
        validData = new BoolArray(numberDatapoints);
        // Every point starts out valid; the initializers may clear the flag for bad pairs later.
        for (int i = 0; i < numberDatapoints; i++)
        {
            setValidData(i, true);
        }

    }

    /**
     *
     * Initializes time series data with x values as a GregorianCalendar object
     * and y values as a floating point array.
     *
     * @param xvalues Array of GregorianCalendar objects, one for each y value.
     *
     * @param yvalues Array of y values.
     *
     **/


    public void initializeData(GregorianCalendar[] xvalues, double[] yvalues)
    {
        int i;
        double gdata;
        // The point count is capped by the allocated count and both input lengths. For example, 5
        // calendars and 3 y values give 3 points, so the loop never reads past either array.
        numberDatapoints = Math.min(Math.min(xvalues.length, numberDatapoints), yvalues.length);
        // The y values are stored before the loop so that bGoodValue can test each x/y pair as
        // soon as its x is converted.
        yData.setElements(yvalues);
        for (i = 0; i < numberDatapoints; i++)
        {
            gdata = ChartCalendar.getCalendarMsecs(xvalues[i]);
            xData.setElement(i, gdata);
            setValidData(i, ChartSupport.bGoodValue(xData.getElement(i),yData.getElement(i)));
        }
        // Trimming both arrays to the final count keeps the x and y lengths equal when one input
        // was longer than the other.
        xData.setLength(numberDatapoints);
        yData.setLength(numberDatapoints);
    }

    /**
     *
     * Initializes time data where the x values are GregorianCalendar objects, stored as
     * milliseconds since January 1, 1970 00:00:00.0 Greenwich Mean Time,
     * and the y values in a floating point array.
     *
     * @param sname Name for the dataset
     *
     * @param xvalues Array of GregorianCalendar objects, one for each y value.
     *
     * @param yvalues Array of y values.
     *
     **/


    public void initDataset(String sname, GregorianCalendar[] xvalues, double[] yvalues)
    {
        // The arrays are sized from the x array first; initializeData then cuts the count down to
        // the shorter input.
        initDatasetBase(sname, xvalues.length);
        xCoordinateType = 2;
        yCoordinateType = 0;
        initializeData(xvalues, yvalues);
    }

    /**
     *
     * Initializes time data where the x values are in a floating point array
     * and the y values are GregorianCalendar objects in an array.
     *
     * @param sname Name for the dataset
     *
     * @param xvalues Array of x values.
     *
     * @param yvalues Array of GregorianCalendar objects, one for each y value.
     *
     **/


    private void initDataset(String sname, double[] xvalues, GregorianCalendar[] yvalues)
    {
        int i;
        initDatasetBase(sname, xvalues.length);
        // The count is capped the same way as in initializeData, so an unequal y array never
        // indexes out of range.
        numberDatapoints = Math.min(Math.min(xvalues.length, numberDatapoints), yvalues.length);
        xCoordinateType = 0;
        yCoordinateType = 2;
        // The x values are stored before the loop so each validity test sees both coordinates.
        xData.setElements(xvalues);
        for (i = 0; i < numberDatapoints; i++)
        {
            yData.setElement(i, ChartCalendar.getCalendarMsecs(yvalues[i]));
            validData.setElement(i, ChartSupport.bGoodValue(xData.getElement(i),yData.getElement(i)));
        }
        xData.setLength(numberDatapoints);
        yData.setLength(numberDatapoints);
    }

    /**
     *
     * Initializes time data where the x values are GregorianCalendar objects
     * and the y values are GregorianCalendar objects in an array.
     *
     * @param sname Name for the dataset
     *
     * @param xvalues Array of x values, one for each y value.
     *
     * @param yvalues Array of GregorianCalendar objects.
     *
     **/


    private void initDataset(String sname, GregorianCalendar[] xvalues, GregorianCalendar[] yvalues)
    {
        int i;
        initDatasetBase(sname, xvalues.length);
        numberDatapoints = Math.min(Math.min(xvalues.length, numberDatapoints), yvalues.length);
        xCoordinateType = 2;
        yCoordinateType = 2;
        // Unlike the other initializers, this loop sets no validity flags. Every point therefore
        // keeps the true flag set by initDatasetBase.
        for (i = 0; i < numberDatapoints; i++)
        {
            xData.setElement(i, ChartCalendar.getCalendarMsecs(xvalues[i]));
            yData.setElement(i, ChartCalendar.getCalendarMsecs(yvalues[i]));
        }
        xData.setLength(numberDatapoints);
        yData.setLength(numberDatapoints);
    }

    /**
     * Copies the contents of a source TimeSimpleDataset object into this object.
     *
     * @param source Source object from which to copy contents.
     */

    public void copy(TimeSimpleDataset source)
    {
        // A null source is ignored. The coordinate types are copied after the base fields so that
        // both axis types carry over.
        if (source != null)
        {
            super.copy(source);
            xCoordinateType = source.xCoordinateType;
            yCoordinateType = source.yCoordinateType;
        }
    }

    /**
     * Clone method for  TimeSimpleDataset object.
     *
     */


    @Override
    public Object clone()
    {
        // The clone is built by copy, so it holds the base fields plus both coordinate types.
        TimeSimpleDataset tdatain = this;
        TimeSimpleDataset tdataout = new TimeSimpleDataset();
        tdataout.copy(tdatain);
        return tdataout;
    }

    /**
     * Constructs a TimeSimpleDataset object with <code>double</code> data for its X and
     * <code>GregorianCalendar</code> object data for its Y points.
     *
     * @param sname Name for the dataset
     *
     * @param x Array of double values for the X points of the data set
     *
     * @param y Array of GregorianCalendar objects for the Y points of the data set
     *
     */


    public TimeSimpleDataset(String sname, double[] x, GregorianCalendar[] y)
    {
        super();
        initDataset(sname, x, y);
    }

    /**
     * Constructs a TimeSimpleDataset object with <code>GregorianCalendar</code> data for its X and
     * <code>double</code> data for its Y points.
     *
     * @param sname Name for the dataset
     *
     * @param x Array of GregorianCalendar objects for the X points of the data set
     *
     * @param y Array of double values for the Y points of the data set
     *
     */


    public TimeSimpleDataset(String sname, GregorianCalendar[] x, double[] y)
    {
        super();
        initDataset(sname, x, y);
    }

    /**
     * Constructs a TimeSimpleDataset object with <code>double</code> data for both its X and
     * Y points.
     *
     * @param sname Name for the dataset
     *
     * @param x Array of double objects for the X points of the data set
     *
     * @param y Array of double objects for the Y points of the data set
     *
     */


    public TimeSimpleDataset(String sname, double[] x, double[] y)
    {
        super();
        // The two coordinate types are set after initDataset runs, so x is always treated as time
        // and y as a plain value here.
        initDataset(sname, x, y); xCoordinateType = 2; yCoordinateType = 0;
    }

    /**
     * Constructs a TimeSimpleDataset object with <code>GregorianCalendar</code> data for both its X and
     * Y points.
     *
     * @param sname Name for the dataset
     *
     * @param x Array of GregorianCalendar objects for the X points of the data set
     *
     * @param y Array of GregorianCalendar objects for the Y points of the data set
     *
     */


    public TimeSimpleDataset(String sname, GregorianCalendar[] x, GregorianCalendar[] y)
    {
        super();
        initDataset(sname, x, y);
    }

    /**
     * Constructs a TimeSimpleDataset object and reads the data from a CSV file.
     * This reader assumes that the date/times can be read using the readTime
     * method of the CSV object.
     *
     *
     * @param filename Name of the input CSV file,
     *
     * @param rowSkip Number of rows to skip in the CSV file before reading the data
     *
     * @param colSkip Number of columns to skip in the CSV file before reading the data
     *
     * @param csv CSV object that points to the properly formatted CSV file
     *
     */


    public TimeSimpleDataset(CSV csv, String filename, int rowSkip, int colSkip)
    {
        super();
        readTimeSimpleDataset(csv, filename, rowSkip, colSkip);
    }

    /**
     * Constructs a time data set object where the x values are times and
     * the number of points in the data set is n.
     *
     * @param sname Name for the dataset
     *
     * @param n Number of data points in the data set. Sets initial array size.
     *
     */


    public TimeSimpleDataset(String sname, int n)
    {
        super();
        // The arrays are allocated with n points, with x as time and y as plain values, ready for
        // the set methods.
        initDatasetBase(sname, n);
        xCoordinateType = 2;
        yCoordinateType = 0;
    }

    /**
     * Constructor for base object.
     */


    public TimeSimpleDataset()
    {
        super();
        // With no data allocated, only the type code is set.
        initDefaults();
    }

    /**
     * Method to set an x value of the data set to a Date (time) value.
     *
     * @param index Index to which x value to change
     *
     * @param value Date value to assign to the data set
     *
     */


    public void setTimeXDataValue(int index, GregorianCalendar value)
    {
        // The call is ignored unless x holds times (type 2) and the index is below the current
        // point count.
        if ((index < numberDatapoints) && (xCoordinateType == 2))
        {
            setXDataValue(index, ChartCalendar.getCalendarMsecs(value));
        }
    }

    /**
     * Method to set a y value of the data set to a Date (time) value.
     *
     * @param index Index to which y value to change
     *
     * @param value Date value to assign to the data set
     *
     */


    public void setTimeYDataValue(int index, GregorianCalendar value)
    {
        // The call is ignored unless y holds times (type 2) and the index is below the current
        // point count.
        if ((index < numberDatapoints) && (yCoordinateType == 2))
        {
            setYDataValue(index, ChartCalendar.getCalendarMsecs(value));
        }
    }

    /**
     * Method to set a data point value of the data set to a GregorianCalendar/double
     * value pair.
     *
     * @param index Index of the data point to change
     *
     * @param x x value to assign to index
     *
     * @param y y value to assign to index
     *
     */


    public void setTimeDataPoint(int index, GregorianCalendar x, double y)
    {
        // Both coordinates are written only when x is a time axis; otherwise the point is left
        // untouched.
        if ((index < numberDatapoints) && (xCoordinateType == 2))
        {
            setXDataValue(index, ChartCalendar.getCalendarMsecs(x));
            setYDataValue(index, y);
        }
    }

    /**
     * Method to set a data point value of the data set to a double/GregorianCalendar
     * value pair.
     *
     * @param index Index of the data point to change
     *
     * @param x x value to assign to index
     *
     * @param y y value to assign to index
     *
     */


    public void setTimeDataPoint(int index, double x, GregorianCalendar y)
    {
        // Both coordinates are written only when y is a time axis; otherwise the point is left
        // untouched.
        if ((index < numberDatapoints) && (yCoordinateType == 2))
        {
            setYDataValue(index, ChartCalendar.getCalendarMsecs(y));
            setXDataValue(index, x);
        }
    }

    /**
     * Method to add a new point at the end of the data set. This method
     * will increase the size of the x and y arrays by one and assign them the
     * values passed as parameters.
     *
     * @param x Date value to assign to new data point
     *
     * @param y y float or double value to assign to new data point
     *
     */


    public int addTimeDataPoint(GregorianCalendar x, double y)
    {
        // The point is added only when x is a time axis. The returned count is unchanged when it
        // is not.
        if (xCoordinateType == 2)
        {
            addDataPoint(ChartCalendar.getCalendarMsecs(x), y);
        }
        return numberDatapoints;
    }

    /**
     * Method to add a new point at the end of the data set. This method
     * will increase the size of the x and y arrays by one and assign them the
     * values passed as parameters.
     *
     * @param x x float or double value to assign to new data point
     *
     * @param y Date value to assign to new data point
     *
     */


    public int addTimeDataPoint(double x, GregorianCalendar y)
    {
        // The point is added only when y is a time axis. The returned count is unchanged when it
        // is not.
        if (yCoordinateType == 2)
        {
            addDataPoint(x, ChartCalendar.getCalendarMsecs(y));
        }
        return numberDatapoints;
    }

    /**
     * Method to get an x value of the dataset represented as a GregorianCalendar object.
     *
     * @param index Index to which x value to get
     *
     */


    public GregorianCalendar getTimeXDataValue(int index)
    {
        GregorianCalendar retval;
        // An index that is out of range, or a non-time axis, returns a calendar set to the current
        // time rather than null.
        if ((index < numberDatapoints) && (xCoordinateType == 2))
        {
            retval = ChartCalendar.newCalendar((long)getXDataValue(index));
        }
        else
        {
            retval = new GregorianCalendar();
        }
        return retval;
    }

    /**
     * Method to get a y value of the dataset represented as a GregorianCalendar object.
     *
     * @param index Index to which y value to get
     *
     */


    public GregorianCalendar getTimeYDataValue(int index)
    {
        GregorianCalendar retval;
        // An index that is out of range, or a non-time axis, returns a calendar set to the current
        // time rather than null.
        if ((index < numberDatapoints) && (yCoordinateType == 2))
        {
            retval = ChartCalendar.newCalendar((long)getYDataValue(index));
        }
        else
        {
            retval = new GregorianCalendar();
        }
        return retval;
    }

    /**
     *
     * Method to return the x values of the data set as an array of GregorianCalendar objects.
     *
     */


    public GregorianCalendar[] getTimeXData()
    {
        // The result always has one entry per point. On a non-time axis every entry is a calendar
        // set to the current time.
        GregorianCalendar[] retval = new GregorianCalendar[numberDatapoints];
        int i;
        for (i = 0; i < numberDatapoints; i++)
        {
            if (xCoordinateType == 2)
            {
                retval[i] = ChartCalendar.newCalendar((long)getXDataValue(i));
            }
            else
            {
                retval[i] = new GregorianCalendar();
            }
        }
        return retval;
    }

    /**
     *
     * Method to return the y values of the data set as an array of GregorianCalendar objects.
     *
     */


    public GregorianCalendar[] getTimeYData()
    {
        // The result always has one entry per point. On a non-time axis every entry is a calendar
        // set to the current time.
        GregorianCalendar[] retval = new GregorianCalendar[numberDatapoints];
        int i;
        for (i = 0; i < numberDatapoints; i++)
        {
            if (yCoordinateType == 2)
            {
                retval[i] = ChartCalendar.newCalendar((long)getYDataValue(i));
            }
            else
            {
                retval[i] = new GregorianCalendar();
            }
        }
        return retval;
    }

    /**
     * Method to insert a new point into the data set at a specific index location. This method
     * will increase the size of the x and y arrays by one and assign them the
     * values passed as parameters.
     *
     *
     * @param x Date value to assign to new data point
     *
     * @param y y float or double value to assign to new data point
     *
     * @param insertIndex Index to insert new data point and value
     *
     */


    public int insertTimeDataPoint(GregorianCalendar x, double y, int insertIndex)
    {
        double xx;
        // The calendar is converted to milliseconds, the same units every x value is stored in.
        // Unlike the add methods, this one does not check the coordinate type.
        xx = ChartCalendar.getCalendarMsecs(x);
        insertDataPoint(xx, y, insertIndex);

        return numberDatapoints;
    }

    /**
     * Method to delete a point from a data set.
     *
     *
     * @param deleteIndex Index of data point to delete
     *
     */


    public int deleteTimeDataPoint(int deleteIndex)
    {
        // The updated point count is returned so the caller can track the size after deleting.
        deleteDataPoint(deleteIndex);

        return numberDatapoints;
    }

    /**
     * Writes the contents of a time data set to a comma separated value (CSV) file.
     *
     * @param csv  CSV object
     *
     * @param filename Name of file to save to
     *
     */


    public void writeTimeSimpleDataset(CSV csv, String filename)
    {
        writeTimeSimpleDataset(csv, filename, false);
    }

    /// <summary>
    /// If bAppendFlag is true, the data is appended to an existing file.</summary>


    public void writeTimeSimpleDataset(CSV csv, String filename, boolean bAppendFlag)
    {
        FileWriter filewriter = null;
        try
        {
            // If the file cannot be opened, 801 is reported and nothing is written. Append mode
            // adds rows after any existing content.
            filewriter =  new FileWriter(filename, bAppendFlag);

        }
        catch (IOException e)
        {
            errorCheck(801);
        }
        if (filewriter != null)
        {
            writeTimeSimpleDataset(csv, filewriter);
        }
    }

    /// <summary>
    /// Writes the data set to an open file writer and closes it.</summary>


    public void writeTimeSimpleDataset(CSV csv, FileWriter fWriter)
    {
        {
            GregorianCalendar gregdata = new GregorianCalendar();
            int i, nnumpnts;
            nnumpnts = getNumberDatapoints();
            double[] dx = getXData();
            double[] dy = getYData();

            PrintWriter fout = new PrintWriter(fWriter);

            // orientation 1: one x/y pair per row
            if (csv.getOrientation() == 1)
            {
                for (i = 0; i < nnumpnts; i++)
                {
                    // Casting to long drops any fraction of a millisecond before the value is
                    // turned back into a calendar.
                    ChartCalendar.setCalendarMsecs(gregdata, (long)dx[i]);
                    csv.writeTime(fout, gregdata);
                    csv.writeDouble(fout, dy[i]);
                    csv.writeln(fout);
                }
            }
            else
            {
                // In the column layout all the times are written on one line and all the values on
                // the next.
                for (i = 0; i < nnumpnts; i++)
                {
                    ChartCalendar.setCalendarMsecs(gregdata, (long)dx[i]);
                    csv.writeTime(fout, gregdata);
                }
                csv.writeln(fout);
                for (i = 0; i < nnumpnts; i++)
                {
                    csv.writeDouble(fout, dy[i]);
                }
                csv.writeln(fout);
            }
            // Closing the PrintWriter also closes the FileWriter it wraps, which the caller gave
            // to this method.
            fout.close();
        }
    }

    /**
     * Reads the contents of a time data set from a comma separated value (CSV) file.
     *
     * @param rowSkip Number of rows to skip in the CSV file before reading the data
     *
     * @param colSkip Number of columns to skip in the CSV file before reading the data
     *
     * @param csv  CSV object
     *
     * @param filename Name of file to read from
     *
     */


    public void readTimeSimpleDataset(CSV csv, String filename, int rowSkip, int colSkip)
    {
        FileReader pReader = null;

        //open input file
        try
        {
            // If the file cannot be opened, 801 is reported and the dataset stays as it was.
            pReader = new FileReader(filename);

        }
        catch (IOException e)
        {
            errorCheck(801);
        }
        if (pReader != null)
        {
            readTimeSimpleDataset(csv, pReader, rowSkip, colSkip);
        }
    }

    public void readTimeSimpleDataset(CSV csv, FileReader freader, int rowSkip, int colSkip)
    {
        // Here we need to create a BufferedReader object.

        BufferedReader bReader = new BufferedReader(freader);

        readTimeSimpleDataset(csv, bReader, rowSkip, colSkip);
    }

    public void readTimeSimpleDataset(CSV csv, BufferedReader pReader, int rowSkip, int colSkip)
    {
        int ncols, nrows, i, j;
        GregorianCalendar[] xdata;
        double[] ydata;

        if (pReader != null)
        {
            // mark the start so the reader can be rewound after counting
            try
            {
                // The start is marked because the row and column counts read through the stream.
                // The reset below relies on that mark, and it fails if counting reads past
                // markLookaheadLimit characters.
                pReader.mark(markLookaheadLimit);
            }
            catch (IOException e)
            {
                errorCheck(803);
            }

            //determine number of rows, columns in input file
            ncols = csv.getFileNumColumns(pReader) - colSkip;
            // One is added to the counted rows and the skipped rows are removed. For example, a
            // count of 9 with rowSkip 1 gives 9 data rows.
            nrows = csv.getFileNumRows(pReader) + 1 - rowSkip;

            //initialize array length and initialize input data arrays
            if (csv.getOrientation() == 1)
            {
                // A row layout needs at least one time column and one value column, and at least
                // one row. On failure 540 is reported and the dataset is left unchanged.
                if ((ncols < 2) || (nrows < 1))
                {
                    errorCheck(540);
                    return;
                }
                else
                {
                    xdata = new GregorianCalendar[nrows];
                    ydata = new double[nrows];
                }
            }
            else
            {
                // A column layout needs a time row and a value row, plus at least one column.
                if ((ncols < 1) || (nrows < 2))
                {
                    errorCheck(540);
                    return;
                }
                else
                {
                    xdata = new GregorianCalendar[ncols];
                    ydata = new double[ncols];
                }
            }
            // rewind to the beginning of the file
            try
            {
                // Rewinding lets the data be read from the first line after counting. If the reset
                // fails, 804 is reported and reading continues from wherever the stream stands.
                pReader.reset();
            }
            catch (IOException e)
            {
                errorCheck(804);
            }

            //read dataset from input file

            // reaching the end of the file ends reading early
            try
            {
                if (csv.getOrientation() == 1)
                {
                    for (i = 0; i < rowSkip; i++)
                    {
                          csv.readln(pReader);
                    }
                    // Each row skips colSkip fields, then reads a time, then a value, then drops
                    // the rest of the line.
                    for (i = 0; i < nrows; i++)
                    {
                        for (j = 0; j < colSkip; j++)
                        {
                            csv.read(pReader);
                        }
                        xdata[i] = csv.readTime(pReader);
                        ydata[i] = csv.readDouble(pReader);
                        csv.readln(pReader);
                    }
                }
                else
                {
                    // In the column layout the first data row holds all the times and the next row
                    // holds all the values. colSkip fields are skipped at the start of each of the
                    // two rows.
                    for (i = 0; i < rowSkip; i++)
                    {
                         csv.readln(pReader);
                    }
                    for (j = 0; j < colSkip; j++)
                    {
                        csv.read(pReader);
                    }
                    for (i = 0; i < ncols; i++)
                    {
                        xdata[i] = csv.readTime(pReader);
                    }
                    csv.readln(pReader);
                    for (j = 0; j < colSkip; j++)
                    {
                        csv.read(pReader);
                    }
                    for (i = 0; i < ncols; i++)
                    {
                        ydata[i] = csv.readDouble(pReader);
                    }
                    csv.readln(pReader);
                }
            }
            catch (EOFException eof)
            { /* eof encountered - do nothing */
            }
            catch (IOException e)
            {
                errorCheck(803);
            }

            //assign arrays to dataset and close file
            if (csv.getOrientation() == 1)
            {
                // The dataset takes its name from the reader's string form. Both layouts build the
                // same time-x and double-y dataset.
                initDataset(pReader.toString(),xdata, ydata);
            }
            else
            {
                initDataset(pReader.toString(),xdata, ydata);
            }
            try
            {
                // The reader passed in is closed here, so the caller must not use it afterwards.
                pReader.close();
            }
            catch (IOException e)
            {
                errorCheck(804);
            }
        }
    }

    /**
     *  Method to compress a time dataset over equal intervals.
     *
     * @param x_compress_type Type of compression to be applied along the x direction.
     *
     * @param y_compress_type Type of compression to be applied along the y direction.
     *
     * @param compress_size Constant value for Number of points to combine for compression
     *
     * @param start_point Starting point in array to do compression
     *
     * @param end_point Ending point in array to do compression
     *
     * @param new_name String object name for new TimeSimpleDataset object
     *
     */


    public TimeSimpleDataset compressTimeSimpleDataset(int x_compress_type,
            int y_compress_type,
            int compress_size,
            int start_point,
            int end_point,
            String new_name)
    {
        BoolArray validflags;
        DoubleArray newxarray;
        DoubleArray newyarray;
        int i;
        // flag the good data points
        validflags = new BoolArray(numberDatapoints);
        // The flags are taken from isDataPointGood, so points already marked invalid are left out
        // of the compression.
        for (i = 0; i < numberDatapoints; i++)
        {
            validflags.setElement(i, isDataPointGood(i));
        }

        // compression type 5 on x is applied as type 3
        int xtype = x_compress_type;
        // On the x axis compression type 5 is handled as type 3; the y type is passed through as
        // given.
        if (xtype == 5)
        {
            xtype = 3;
        }
        newxarray = ChartSupport.makeCompressArray(xtype, compress_size, start_point, end_point, xData, validflags);
        newyarray = ChartSupport.makeCompressArray(y_compress_type, compress_size, start_point, end_point, yData, validflags);

        TimeSimpleDataset tss;
        // When either compressed array comes out empty, a renamed copy of the whole input is
        // returned instead.
        if (Math.min(newxarray.length(), newyarray.length()) <= 0)
        {
            //copy of input
            tss = (TimeSimpleDataset) this.clone();
            tss.setDataName(new_name);
        }
        else
        {
            tss = new TimeSimpleDataset();
            // The compressed buffers are plain doubles, so the coordinate types are set afterwards
            // to mark x as time again.
            tss.initDataset(new_name, newxarray.getDataBuffer(), newyarray.getDataBuffer());
            tss.xCoordinateType = 2;
            tss.yCoordinateType = 0;
        }
        // mark bad data points
        tss.MarkBadDataInvalid();
        return tss;
    }

    /**
     *  Method to compress a time dataset over intervals of a time field.
     *
     * @param x_compress_type Type of compression to be applied along the x direction.
     *
     * @param y_compress_type Type of compression to be applied along the y direction.
     *
     * @param compress_time_field Type of time field to compress by
     *
     * @param start_point Starting point in array to do compression
     *
     * @param end_point Ending point in array to do compression
     *
     * @param new_name String object name for new TimeSimpleDataset object
     *
     */


    public TimeSimpleDataset compressTimeFieldSimpleDataset(int x_compress_type,
            int y_compress_type,
            int compress_time_field,
            int start_point,
            int end_point,
            String new_name)
    {
        BoolArray validflags;
        DoubleArray newxarray;
        DoubleArray newyarray;
        int i;

        // flag the good data points
        validflags = new BoolArray(numberDatapoints);
        for (i = 0; i < numberDatapoints; i++)
        {
            validflags.setElement(i, isDataPointGood(i));
        }

        // Both arrays are grouped by the time field of xData. For x, the time values themselves
        // are the values being combined.
        newyarray = ChartSupport.makeTimeCompressArray(compress_time_field, y_compress_type, start_point, end_point, xData, yData, validflags);
        newxarray = ChartSupport.makeTimeCompressArray(compress_time_field, x_compress_type, start_point, end_point, xData, xData, validflags);

        TimeSimpleDataset tss;
        if (Math.min(newxarray.length(), newyarray.length()) <= 0)
        {
            //copy of input
            tss = (TimeSimpleDataset) this.clone(); tss.setDataName(new_name);
        }
        else
        {
            tss = new TimeSimpleDataset();
            tss.initDataset(new_name, newxarray.getDataBuffer(), newyarray.getDataBuffer());
            tss.xCoordinateType = 2;
            tss.yCoordinateType = 0;
        }
        // mark bad data points
        tss.MarkBadDataInvalid();
        return tss;
    }

    /**
     * Reads the contents of a time data set from a comma separated value (CSV) file.
     * The parameter is a BufferedReader object instead of a filename.
     *
     *
     * @param rowSkip Number of rows to skip in the CSV file before reading the data
     *
     * @param colSkip Number of columns to skip in the CSV file before reading the data
     *
     * @param csv  CSV object
     *
     * @param pReader BufferedReader  to read from
     *
     */


    public void readTimeSimpleDatasetAsResource(CSV csv, BufferedReader pReader, int rowSkip, int colSkip)
    {
        int ncols, nrows, i, j;
        GregorianCalendar[] xdata;
        double[] ydata;

        if (pReader != null)
        {
            // mark the start so the reader can be rewound after counting
            try
            {
                // This works the same way as the BufferedReader overload of readTimeSimpleDataset.
                // The mark has to cover everything the counting reads, or the reset below fails
                // with 804.
                pReader.mark(markLookaheadLimit);
            }
            catch (IOException e)
            {
                errorCheck(803);
            }

            //determine number of rows, columns in input file
            ncols = csv.getFileNumColumns(pReader) - colSkip;
            // One is added to the counted rows and the skipped rows are removed, as in the file
            // reader.
            nrows = csv.getFileNumRows(pReader) + 1 - rowSkip;

            //initialize array length and initialize input data arrays
            if (csv.getOrientation() == 1)
            {
                if ((ncols < 2) || (nrows < 1))
                {
                    errorCheck(540);
                    return;
                }
                else
                {
                    xdata = new GregorianCalendar[nrows];
                    ydata = new double[nrows];
                }
            }
            else
            {
                if ((ncols < 1) || (nrows < 2))
                {
                    errorCheck(540);
                    return;
                }
                else
                {
                    xdata = new GregorianCalendar[ncols];
                    ydata = new double[ncols];
                }
            }
            // rewind to the beginning of the file
            try
            {
                pReader.reset();
            }
            catch (IOException e)
            {
                errorCheck(804);
            }

            //read dataset from input file

            // reaching the end of the file ends reading early
            try
            {
                if (csv.getOrientation() == 1)
                {
                    for (i = 0; i < rowSkip; i++)
                    {
                              csv.readln(pReader);
                    }
                    for (i = 0; i < nrows; i++)
                    {
                        for (j = 0; j < colSkip; j++)
                        {
                            csv.read(pReader);
                        }
                        xdata[i] = csv.readTime(pReader);
                        ydata[i] = csv.readDouble(pReader);
                        csv.readln(pReader);
                    }
                }
                else
                {
                    for (i = 0; i < rowSkip; i++)
                    {
                        csv.readln(pReader);
                    }
                    for (j = 0; j < colSkip; j++)
                    {
                        csv.read(pReader);
                    }
                    for (i = 0; i < ncols; i++)
                    {
                        xdata[i] = csv.readTime(pReader);
                    }
                    csv.readln(pReader);
                    for (j = 0; j < colSkip; j++)
                    {
                        csv.read(pReader);
                    }
                    for (i = 0; i < ncols; i++)
                    {
                        ydata[i] = csv.readDouble(pReader);
                    }
                    csv.readln(pReader);
                }
            }
            catch (EOFException eof)
            { /* eof encountered - do nothing */
            }
            catch (IOException e)
            {
                errorCheck(803);
            }

            //assign arrays to dataset and close file
            if (csv.getOrientation() == 1)
            {
                initDataset(pReader.toString(),xdata, ydata);
            }
            else
            {
                initDataset(pReader.toString(),xdata, ydata);
            }
            try
            {
                // The supplied reader is closed once the dataset has been built.
                pReader.close();
            }
            catch (IOException e)
            {
                errorCheck(804);
            }
        }
    }

}
