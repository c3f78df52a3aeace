package com.altavia.chart2dandroid;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.GregorianCalendar;

/**
 * A Java data entry class for working with data that has a time value for the x axis
 * and a group of data values for the y axis. For example, a single price chart has 
 * a time value for the x axis and a group of four values for the y axis: price open, low, high and close.
 * (For example the data group {12.00, 11.99, 12.05, 12.02} representing a time sequence.)
 * <p>Class TimeGroupDataset is used to enter one group of data values, along with
 * the associated time values(x axis values) and group identifiers.
 * 
 * <P>
 *<HR>
 *<B>See Also:</B>
 * <FONT SIZE="-1"><BR><a href="PointGroupChartObj#initializechart" target="_top"><code>PointGroupChartObj.initializechart</code></a>, <a href="GroupDataset" target="_top"><code>GroupDataset</code></a>
 * </FONT>
 *
 */
public class TimeGroupDataset extends GroupDataset {

	public int errorCheck(int n) {
		return super.errorCheck(n);
	}

	/**
	 * Initializes default conditions and settings. Called by class constructors.
	 */
    private void initDefaults()
    {
		chartObjType = 1104;
    }

	/**
	 * Initializes base data stucture. Called by class constructors.
	 * @param sname The unique name used to identify each dataset.
	 * @param nrows Number of groups.
	 * @param ncols Number of data points for each group.
	 */
 protected void initDatasetBase(String sname,int nrows,int ncols) {
		numberDatapoints = ncols;
		numberGroups = nrows;
		autoScaleNumberGroups = numberGroups;
		dataName = sname;
		initDefaults();
		xData = new DoubleArray(numberDatapoints);
		yGroupData = new DoubleArray2D(numberGroups,numberDatapoints);
        validData = new BoolArray(numberDatapoints);
	}

 	/**
	 * Initializes data. Called by class constructors.
	 * @param x The horizontal axis data values.
	 * @param y The array of vertical axis data values.
	 */
	public void initializeData(GregorianCalendar[] x, double[][] y) {
 						int tempNumberGroups = ChartSupport.getNumColumns(y);
						// The usable point count is the smallest of the x length, the preallocated
						// column count and the y column count, so a ragged y (e.g. x of 10 dates,
						// y rows of 8) keeps only 8 points.
						numberDatapoints = Math.min(Math.min(x.length,numberDatapoints),tempNumberGroups);
                        // The whole y array is taken first and then trimmed to numberDatapoints,
                        // so columns past the shortest input are dropped.
                        yGroupData.setElements(y);
                        xData.setLength(numberDatapoints);
                        yGroupData.resizeNumColumns(numberDatapoints);
                       
						   for(int i=0; (i < numberDatapoints); i++) {
						        // X values are stored as calendar milliseconds in a double;
						        // getTimeXDataValue casts them back to long.
						        xData.setElement(i,ChartCalendar.getCalendarMsecs(x[i]));

						}

	}

	/**
	 * Initializes data. Called by class constructors.
	 * @param sname The unique name used to identify each dataset.
	 * @param x The horizontal axis data values.
	 * @param y The array of vertical axis data values.
	 */
 private void initDataset(String sname,GregorianCalendar[] x,double[][] y) {
		xCoordinateType = 2; // time
		yCoordinateType = 0; // linear
		// Rows of y become groups and the length of x becomes the point count; initializeData may
		// then shrink that count.
		initDatasetBase(sname,y.length,x.length);
		initializeData(x,y);
	}

	/**
	 * Initializes data. Called by class constructors.
	 * @param sname The unique name used to identify each dataset.
	 * @param x The horizontal axis data values.
	 * @param y The array of vertical axis data values.
	 */
  public void initDataset(String sname,double[] x,double[][] y) {
		xCoordinateType = 2; // time
		yCoordinateType = 0; // linear
		initDatasetBase(sname,y.length,x.length);
		initializeData(x,y);
	}

  	/**
	 * Initializes data. Called by class constructors.
	 * @param sname The unique name used to identify each dataset.
	 * @param x The horizontal axis data values.
	 * @param y The array of vertical axis data values.
	 */
 private void initDataset(String sname,double[] x,GregorianCalendar[][] y) {
 						// Measured before initDatasetBase so the y column count can cap
 						// numberDatapoints below the x length.
 						int tempNumberGroups = ChartSupport.getNumColumns(y);
		xCoordinateType = 0; // linear
		yCoordinateType = 2; // time
		initDatasetBase(sname,y.length,x.length);
		// Same capping rule as initializeData: the smallest of the x length, the preallocated
		// columns and the y columns.
		numberDatapoints = Math.min(Math.min(x.length,numberDatapoints),tempNumberGroups);
                        xData.setElements(x);
                        xData.setLength(numberDatapoints);
                        yGroupData.resizeNumColumns(numberDatapoints);
                        
                        for(int i=0; (i < numberDatapoints); i++)
						    for(int j=0; (j < numberGroups); j++)
						        yGroupData.setElement(j,i,ChartCalendar.getCalendarMsecs(y[j][i]));
                            

	}

	/**
	 * Initializes data. Called by class constructors.
	 * @param sname The unique name used to identify each dataset.
	 * @param x The horizontal axis data values.
	 * @param y The array of vertical axis data values.
	 */
 private void initDataset(String sname,GregorianCalendar[] x,GregorianCalendar[][] y) {
 		
		xCoordinateType = 2; // time
		yCoordinateType = 2; // time
		initDatasetBase(sname,y.length,x.length);
 						// Read after initDatasetBase, which sized the storage from x.length and
 						// y.length only.
 						int yNumberGroups = ChartSupport.getNumColumns(y);
						numberDatapoints = Math.min(Math.min(x.length,numberDatapoints),yNumberGroups);
		                
 						xData.setLength(numberDatapoints);
 						yGroupData.resizeNumColumns(numberDatapoints);

						for(int i=0; (i < numberDatapoints); i++) {
						    xData.setElement(i,ChartCalendar.getCalendarMsecs(x[i]));
						    for(int j=0; (j < numberGroups); j++)
						        yGroupData.setElement(j,i,ChartCalendar.getCalendarMsecs(y[j][i]));
						}
	}

		/**
	 * Copies the data from one object to another object of the same class.
	 * @param source The class object to be copied.
	 */
 public void copy(TimeGroupDataset source){
		// A null source leaves this object unchanged.
		if (source != null) {
		// The base copy runs first; the coordinate types are then taken from the source, so a
		// clone keeps time or linear handling on each axis.
		super.copy(source);
		xCoordinateType = source.xCoordinateType;
		yCoordinateType = source.yCoordinateType;
		}
	}

    public Object clone(){
	 // Built with the no-argument constructor, so copy supplies all the data.
	 TimeGroupDataset result = new TimeGroupDataset();
	 result.copy(this);
	 return(result);
  }


    /**
     *  Constructs an instance of the TimeGroupDataset and assigns the specified name to the class member variable dataName.
     * The data name is used to uniquely identify this dataset.
     * @param   sname   the name of the dataset.
     * @param   x   values for the x axis (time values).
     * @param   y   group values for the y axis.
     */
 public TimeGroupDataset(String sname,GregorianCalendar[] x,double[][] y)
 {
   super();
	initDataset(sname,x,y);
 }


 public TimeGroupDataset(String sname,GregorianCalendar[] x,double[] y)
 {
   super();
   	int tempSize = y.length;
	// A single series becomes one group: a 1-row 2D array holding a copy of y.
	double[][] tempydata = new double[1][tempSize];
    for(int i=0;(i<tempSize);i++)
  		tempydata[0][i] = y[i];
	initDataset(sname,x,tempydata);
 }



    /**
     *  Constructs an instance of the TimeGroupDataset and assigns the specified name to the class member variable dataName.
     * The data name is used to uniquely identify this dataset.
     * @param   sname   the name of the dataset.
     * @param   x   values for the x axis.
     * @param   y array of data values for the y axis (time values).
     */
 public TimeGroupDataset(String sname,double[] x,GregorianCalendar[][] y)
 {
   super();
	initDataset(sname,x,y);
 }

 /**
     *  Constructs an instance of the TimeGroupDataset and assigns the specified name to the class member variable dataName.
     * The data name is used to uniquely identify this dataset.
     * @param   sname   the name of the dataset.
     * @param   x   values for the x axis (time values).
     * @param   y array of data values for the y axis (time values).
     */
 public TimeGroupDataset(String sname,GregorianCalendar[] x,GregorianCalendar[][] y)
 {
   super();
	initDataset(sname,x,y);
 }

    /**
     *  Constructs an empty instance of the TimeGroupDataset and assigns nrows and ncols to the class member variables numberGroups and numberDatapoints respectively.
     * @param   sname   the name of the dataset.
     * @param   nrows   the number of rows of data points (one for each data group).
     * @param   ncols   the number of columns of data points (each group has this many data points).
     *
     */
 public TimeGroupDataset(String sname,int nrows,int ncols)
 {
   super();
    initDatasetBase(sname,nrows,ncols);
	// Set after initDatasetBase so the empty dataset has a time x axis and a linear y axis.
	xCoordinateType = 2; // time
	yCoordinateType = 0; // linear

 }

     /**
     *  Constructs an instance of TimeGroupDataset and reads the data values from the specified CSV file.
     * The input CSV file needs to be of the form:
     * x0, a0, b0, c0, ....
     * x1, a1, b1, c1, ....
     * For example:
     * <p>1-Jan-96, 89.25, 90, 85.5, 60
     * <p>1-Feb-96, 181.33, 200, 115.8, 200.
     * <p>Constructor calls the method readTimeGroupDataset to read the data points from the file.
     * @param   csv   reference to the CSV file reader.
     * @param   filename   the name of the CSV file.
     * @param   rowskip input - number of rows to skip from the top of the file.
     * @param   columnskip input - number of columns to skip from the left of the file.
	 * @see #readTimeGroupDataset
	 */
 public TimeGroupDataset(CSV csv,String filename,int rowskip,int columnskip) {
	 super();
		// Before the file is read this object holds only base defaults; if the file cannot be
		// opened or has too few rows or columns, it stays that way.
		readTimeGroupDataset(csv,filename,rowskip,columnskip);
 }

	/**
	 * Constructs an empty instance of the TimeGroupDataset.
	 */
public TimeGroupDataset() {
    super();
 	// Sets chartObjType only; no arrays are allocated here, and copy or initDataset fill them
 	// later.
 	initDefaults();

	}


    public void setTimeXDataValue(GregorianCalendar x,int index) {
		// Out-of-range indexes are ignored. Only the upper bound is checked, so a negative index
		// is passed on to setXDataValue.
		if (index < numberDatapoints) {
			// The value is written only when x holds time values; on a linear x axis the call does
			// nothing.
			if (xCoordinateType == 2)
				setXDataValue(index,ChartCalendar.getCalendarMsecs(x));
		}

    }

    public GregorianCalendar getTimeXDataValue(int index) {
		GregorianCalendar tempCalendar;

		// For an index out of range, or when x is not a time axis, a new GregorianCalendar is
		// returned instead of stored data.
		if (index < numberDatapoints) {
			if (xCoordinateType == 2)
				tempCalendar = ChartCalendar.newCalendar((long) getXDataValue(index));
			else
	    		tempCalendar = new GregorianCalendar();
			return (tempCalendar);
		} else {
	    	tempCalendar = new GregorianCalendar();
			return(tempCalendar);
		}
	}

    public void setTimeYDataValue(GregorianCalendar y,int group,int index)
   {
		// Ignored unless both indexes are below their counts and y holds time values.
		if (index < numberDatapoints && group < numberGroups) {
			if (yCoordinateType == 2)
				setYGroupDataValue(group,index,ChartCalendar.getCalendarMsecs(y));
		}
	}

   public void setTimeGroupDataColumn(GregorianCalendar x,double[] y,int ncolumn) {
		// y must have at least numberGroups elements. The x value is skipped on a non-time x axis,
		// but the y values are still written.
		if (ncolumn < numberDatapoints) {
    		setTimeXDataValue(x,ncolumn);
			for(int j=0; (j < numberGroups); j++)
				setYGroupDataValue(j,ncolumn,y[j]);
		}
   }

   public int addTimeGroupDataPoints(GregorianCalendar x,double[] y) {
		// On a non-time x axis nothing is added, and the returned count is unchanged.
		if(xCoordinateType == 2)
			addGroupDataPoints((double) ChartCalendar.getCalendarMsecs(x),y);

		return(numberDatapoints);
   }

    public GregorianCalendar getTimeYDataValue(int group, int index) {

		GregorianCalendar tempCalendar;

		if (index < numberDatapoints && group < numberGroups) {
		 	if (yCoordinateType == 2)
				tempCalendar = ChartCalendar.newCalendar((long) getYGroupDataValue(group,index));
		 	else
		 		tempCalendar = new GregorianCalendar();
			return(tempCalendar);
		} else {
	    	tempCalendar = new GregorianCalendar();
			return(tempCalendar);
		}
    }

    public GregorianCalendar[] getTimeXData() {

		GregorianCalendar[] result;

		// The array has one entry per stored point; when x is not a time axis each entry is a new
		// GregorianCalendar.
		result = new GregorianCalendar[numberDatapoints];

		for(int i=0; (i < numberDatapoints); i++) {
		 	if (xCoordinateType == 2)
				result[i] = ChartCalendar.newCalendar((long) getXDataValue(i));
			else
		    	result[i] = new GregorianCalendar();
		}

		return(result);
    }

    public GregorianCalendar[][] getTimeYData() {

		GregorianCalendar[][] result;

		// Indexed [group][point], matching the layout of yGroupData.
		result = new GregorianCalendar[numberGroups][numberDatapoints];

		for(int i=0; (i < numberDatapoints); i++)
		    for(int j=0; (j < numberGroups); j++) {
		 		if (yCoordinateType == 2)
					result[j][i] = ChartCalendar.newCalendar((long) getYGroupDataValue(j,i));
				else
				    result[j][i] = new GregorianCalendar();
            }

		return(result);
    }

     public int insertTimeGroupDataPoints(GregorianCalendar x,double[] yvalue, int insertpoint) {
		// The time is converted to milliseconds before insertion, whatever xCoordinateType is.
		double xvalue = (double) ChartCalendar.getCalendarMsecs(x);

		insertGroupDataPoints(xvalue,yvalue,insertpoint);

		return(numberDatapoints);
    }


 public int deleteTimeGroupDataPoints(int deletepoint) {

 		deleteGroupDataPoints(deletepoint);

		return(numberDatapoints);
	}

	/**
	* Writes out the data stored in class TimeGroupDataset to a CSV file specified by filename.
	* @param csv reference to the comma separated values file writer object.
	* @param filename name of the file.
	*/
    public void writeTimeGroupDataset(CSV csv, String filename) {
		writeTimeGroupDataset(csv,filename,false);
    }

	/**
	* Writes out the data stored in class TimeGroupDataset to a CSV file specified by filename.
	* @param csv reference to the comma separated values file writer object.
	* @param filename name of the file.
	* @param append If true, then bytes will be written to the end of the file rather than the beginning.
	*/
    public void writeTimeGroupDataset(CSV csv, String filename,boolean append) {
        FileWriter filewriter = null;
        try {
			filewriter = new FileWriter(filename,append);
		} catch (IOException f) {
			// If the file cannot be opened, the error is reported and nothing is written.
			errorCheck(801);
		}
		if (filewriter != null)
			writeTimeGroupDataset(csv,filewriter);
	}
	/**
	* Writes out the data stored in class TimeGroupDataset to a CSV file specified by FileWriter.
	* @param csv reference to the comma separated values file writer object.
	* @param filewriter file writer object for the output file.
	*/
    public void writeTimeGroupDataset(CSV csv, FileWriter filewriter) {
    	GregorianCalendar gregdata = new GregorianCalendar();
	 	// Held in doubles, but only used as loop bounds against int indexes.
	 	double nnumpnts = getNumberDatapoints();
		double nnumgroups = getNumberGroups();
		double[] x = getXData();
		double[][] y = getGroupData();
        PrintWriter pWriter = new PrintWriter(filewriter);
		int i,j;

		// Orientation 1 writes one line per point: the time, then one value per group. Otherwise
		// the times go on the first line and each group follows on its own line.
		if (csv.getOrientation() == 1) { /* not transpose */
			for(i=0; i < nnumpnts; i++) {
				// The one calendar is reused for every point, set from the stored milliseconds.
				ChartCalendar.setCalendarMsecs(gregdata,(long) x[i]);
				csv.writeTime(pWriter,gregdata);
				for(j=0; j < nnumgroups; j++)
		        		csv.writeDouble(pWriter,y[j][i]);
		        csv.writeln(pWriter);
			}
		}
		else { /* transpose */
			for(i=0; i < nnumpnts; i++) {
			 	ChartCalendar.setCalendarMsecs(gregdata,(long) x[i]);
				csv.writeTime(pWriter,gregdata);
		    }
			csv.writeln(pWriter);
			for(j=0; j < nnumgroups; j++) {
				for(i=0; i < nnumpnts; i++)
			    		csv.writeDouble(pWriter,y[j][i]);
			        csv.writeln(pWriter);
			}
		}

		// Closing the PrintWriter also closes the FileWriter that was passed in.
		pWriter.close();
    }

	/**
	* Reads in the data from CSV file specified by filename to class TimeGroupDataset.
	* @param csv reference to the comma separated values file reader object.
	* @param filename name of the file.
	* @param rowskip number of rows to skip when reading the file - used to skip over header strings.
	* @param columnskip number of columns to skip when reading the file - used to skip over label strings.
	*/
    public void readTimeGroupDataset(CSV csv, String filename, int rowskip,int columnskip) {
	    FileReader freader = null;
	    try {
			freader = new FileReader(filename);
		} catch (IOException f) {
			errorCheck(801);
		}
		if (freader != null)
			readTimeGroupDataset(csv,freader,rowskip,columnskip);

    }
	/**
	* Reads in the data from CSV file specified by FileReader to class TimeGroupDataset.
	* @param csv reference to the comma separated values file reader object.
	* @param freader file reader object for the input file.
	* @param rowskip number of rows to skip when reading the file - used to skip over header strings.
	* @param columnskip number of columns to skip when reading the file - used to skip over label strings.
	*/
    public void readTimeGroupDataset(CSV csv, FileReader freader, int rowskip,int columnskip) {
    	BufferedReader breader = new BufferedReader(freader);
		readTimeGroupDataset(csv,breader,rowskip,columnskip);
	}

	/**
	* Reads in the data from CSV file specified by BufferedReader to class TimeGroupDataset.
	* @param csv reference to the comma separated values file reader object.
	* @param breader buffered file reader object for the input file.
	* @param rowskip number of rows to skip when reading the file - used to skip over header strings.
	* @param columnskip number of columns to skip when reading the file - used to skip over label strings.
	*/
    public void readTimeGroupDataset(CSV csv, BufferedReader breader,int rowskip,int columnskip) {

		int i,j;

		if (breader == null)
			return;
		
	    try {
			// The mark lets reset rewind to the start after the counting passes below. Those
			// passes must stay within markLookaheadLimit, or reset may fail.
			breader.mark(markLookaheadLimit);
	    } catch (IOException e) {
			errorCheck(803);
	    }


	 	int ncols = csv.getFileNumColumns(breader) - columnskip;
   		// The +1 and the subtraction of the skipped rows give the number of data rows. Example: 13
   		// counted and rowskip 1 gives 13 rows.
   		int nrows = csv.getFileNumRows(breader)+1 - rowskip;

		GregorianCalendar[] xdata;
	   	double[][] ydata;

		if (csv.getOrientation() == 1) { /* not transpose */
		   	// Rows need a time column plus at least one value, so ncols-1 groups are read, one per
		   	// value column.
		   	if (ncols < 2 || nrows < 1) {
				errorCheck(540);
				return;
		   	}
		   	xdata = new GregorianCalendar[nrows];
		   	ydata = new double[ncols-1][nrows];
		} else { /* transpose */
			// Transposed files need a time row plus at least one value row, so there are nrows-1
			// groups.
			if (ncols < 1 || nrows < 2) {
				errorCheck(540);
				return;
			}
	    	xdata = new GregorianCalendar[ncols];
	    	ydata = new double[nrows-1][ncols];
		}

		try {
		    // Rewind to the mark before the real read pass.
		    breader.reset();
		} catch (IOException e) {
	    	errorCheck(804);
		}


		try {

			if (csv.getOrientation() == 1) { /* not transpose */
				for(i=0; i < rowskip; i++) {
				    csv.readln(breader);
				}
				for(i=0; i < nrows; i++) {
				    for(j=0; j < columnskip; j++) {
						csv.read(breader);
				    }
				    // In row orientation the first column after the skipped ones is the time, then
				    // the values follow.
				    xdata[i] = csv.readTime(breader);
					for(j=0; j < ncols-1; j++) {
				        ydata[j][i] = csv.readDouble(breader);
					}
		  			csv.readln(breader);
				}
			} else { /* transpose */
				for(i=0; i < rowskip; i++) {
				    csv.readln(breader);
				}
				// Only the first line skips leading columns before the times. Each value row skips
				// them again below.
				for(j=0; j < columnskip; j++) {
				    csv.read(breader);
				}
			    for(i=0; i < ncols; i++) {
				        	xdata[i] = csv.readTime(breader);
				}
				for(i=0; i < nrows-1; i++) {
					for(j=0; j < columnskip; j++) {
						csv.read(breader);
					}
					for(j=0; j < ncols; j++) {
						ydata[i][j] = csv.readDouble(breader);
					}
				    csv.readln(breader);
				}
			}


		} catch (EOFException e) {
		} catch (IOException e) {
	    	errorCheck(803);
		}
		
	    if (csv.getOrientation() == 1) { /* not transpose */
			// Both orientations produce arrays shaped [group][point], so the same call is made.
			// The reader's toString is used as the dataset name.
			initDataset(breader.toString(),xdata,ydata);
	    } else { /* transpose */
			initDataset(breader.toString(),xdata,ydata);
	    }

	    try {
	    	// Closes the reader chain that was passed in, including a FileReader opened by the
	    	// filename overload.
	    	breader.close();
	    } catch (IOException e) {
			errorCheck(804);
	    }

	}

    /**
     *  Creates a TimeGroupDataset object that reflects the data compression type specified by the user.
     * @param ctypex type of compression to use on the x axis data points.
     * @param ctypey type of compression to use on the y axis data points.
     * @param interval number of data points to use when computing x and y values for the new data point.
     * @param startindex starting point index.
     * @param endindex ending point index.
     * @param newname name to be given to the new TimeGroupDataset object.
     * @return New instance of the TimeGroupDataset class that reflects the compressed data type passed
     * in. Compression is computed over the range from startindex to endindex.
     */

 	public TimeGroupDataset compressTimeGroupDataset(int ctypex,int ctypey,int interval,int startindex,int endindex,String newname) {

 		TimeGroupDataset result;

		// Flags taken from isDataPointGood, so bad points can be left out by the compression
		// helpers.
		BoolArray validflags = new BoolArray(numberDatapoints);
		for(int i=0;(i<numberDatapoints);i++)
			validflags.setElement(i,isDataPointGood(i));

		// x compression type 5 is replaced by type 3
		int mcompresstypex = ctypex == 5 ? 3 : ctypex;
		int mcompresstypey = ctypey;

		DoubleArray newx = ChartSupport.makeCompressArray(mcompresstypex,interval,startindex,endindex,xData,validflags);
		DoubleArray2D newy = ChartSupport.makeGroupCompressArray(mcompresstypey,interval,startindex,endindex,yGroupData,validflags);

		int newsize = newx.length();
	 	// If compression yields no points, the result is a renamed clone of this dataset.
	 	if (newsize <= 0) {
			result = (TimeGroupDataset) clone();
			result.setDataName(newname);
		} else {
	    	result = new TimeGroupDataset();
	    	// The result gets the compressed size; the source keeps its own point count.
	    	result.numberDatapoints = newsize;
			// The compressed x and y are plain double arrays, so the public double[] overload is
			// used and x is treated as time.
			result.initDataset(newname,newx.getElements(),newy.getElements());
		}
		// Applied to the result in both branches.
		result.MarkBadDataInvalid();    // mark bad data points invalid
		return(result);
    }


    /**
     *  Creates a TimeGroupDataset object that reflects the data compression types specified by the user.
     * @param ctypex type of compression to use on the x axis data points.
     * @param ctypey types of compression to use on the y axis data points, one for each group.
     * @param interval number of data points to use when computing x and y values for the new data point.
     * @param startindex starting point index.
     * @param endindex ending point index.
     * @param newname name to be given to the new TimeGroupDataset object.
     * @return New instance of the TimeGroupDataset class that reflects the compressed data type passed
     * in. Compression is computed over the range from startindex to endindex.
     */

 	public TimeGroupDataset compressTimeGroupDataset(int ctypex,int[] ctypey,int interval,int startindex,int endindex,String newname) {
 		TimeGroupDataset result;

		BoolArray validflags = new BoolArray(numberDatapoints);
		for(int i=0;(i<numberDatapoints);i++)
			validflags.setElement(i,isDataPointGood(i));

		// x compression type 5 is replaced by type 3
		int mcompresstypex = ctypex == 5 ? 3 : ctypex;

		DoubleArray newx = ChartSupport.makeCompressArray(mcompresstypex,interval,startindex,endindex,xData,validflags);
		// Sized with the original point count; each compressed row fills as much of it as it
		// holds, and the result keeps as many points as x has.
		DoubleArray2D newgroupy = new DoubleArray2D(numberGroups,numberDatapoints);
		for(int k=0;k<numberGroups;k++) {
			// Each group uses its own compression type, so ctypey must have at least numberGroups
			// entries.
			DoubleArray newy = ChartSupport.makeCompressArray(ctypey[k],interval,startindex,endindex,yGroupData.getRowObject(k),validflags);
		 	DoubleArray2D.copyArray(newy,0,newgroupy,k,0,Math.min(newy.length(),numberDatapoints));
		}

		int newsize = newx.length();
	 	if (newsize <= 0) {
	 		result = (TimeGroupDataset) clone();
			result.setDataName(newname);
	 	} else {
			result = new TimeGroupDataset();
			result.numberDatapoints = newsize;
	    	result.initDataset(newname,newx.getElements(),newgroupy.getElements());
	    }
	    result.MarkBadDataInvalid();    // mark bad data points invalid
		return(result);
    }


    /**
     *  Creates a TimeGroupDataset object that reflects the data compression types and time field specified by the user.
     * @param ctypex type of compression to use on the x axis data points.
     * @param ctypey types of compression to use on the y axis data points, one for each group.
     * @param timefield type of time field compression to do.
     * @param startindex starting point index.
     * @param endindex ending point index.
     * @param newname name to be given to the new TimeGroupDataset object.
     * @return New instance of the TimeGroupDataset class that reflects the compressed data type passed
     * in. Compression is computed over the range from startindex to endindex.
     */
 	public TimeGroupDataset compressTimeFieldGroupDataset(int ctypex,int[] ctypey,int timefield,int startindex, int endindex ,String newname) {

		TimeGroupDataset result;

		BoolArray validflags = new BoolArray(numberDatapoints);
		for(int i=0;(i<numberDatapoints);i++)
			validflags.setElement(i,isDataPointGood(i));

		// x compression type 5 is replaced by type 3
		int mcompresstypex = ctypex == 5 ? 3 : ctypex;

		DoubleArray newx = ChartSupport.makeTimeCompressArray(timefield,mcompresstypex,startindex,endindex,xData,xData,validflags);
		DoubleArray2D newgroupy = new DoubleArray2D(numberGroups,numberDatapoints);
		for(int k=0;k<numberGroups;k++) {
			// Each group is compressed by the same time field as x, with its own compression type.
			DoubleArray newy = ChartSupport.makeTimeCompressArray(timefield,ctypey[k],startindex,endindex,xData,yGroupData.getRowObject(k),validflags);
		 	DoubleArray2D.copyArray(newy,0,newgroupy,k,0,Math.min(newy.length(),numberDatapoints));
		 }

		// As in the other overloads, the source's numberDatapoints is left unchanged.
		if (newx.length() <=0) {
			result = (TimeGroupDataset) clone();
			result.setDataName(newname);
		} else {
			result = new TimeGroupDataset();
	    	result.initDataset(newname,newx.getElements(),newgroupy.getElements());
	    }
	    result.MarkBadDataInvalid();    // mark bad data points invalid
		return(result);

    }

    /**
     *  Creates a TimeGroupDataset object that reflects the data compression type and time field specified by the user.
     * @param ctypex type of compression to use on the x axis data points.
     * @param ctypey type of compression to use on the y axis data points of every group.
     * @param timefield type of time field compression to do.
     * @param startindex starting point index.
     * @param endindex ending point index.
     * @param newname name to be given to the new TimeGroupDataset object.
     * @return New instance of the TimeGroupDataset class that reflects the compressed data type passed
     * in. Compression is computed over the range from startindex to endindex.
     */
 	public TimeGroupDataset compressTimeFieldGroupDataset(int ctypex,int ctypey,int timefield,int startindex, int endindex ,String newname) {
 		// The single y compression type is repeated for every group, and the per-group overload
 		// does the work.
 		int[] ctypearray = new int[numberGroups];
 		for(int i=0;i<numberGroups;i++)
 			ctypearray[i] = ctypey;
 		return(compressTimeFieldGroupDataset(ctypex,ctypearray,timefield,startindex,endindex,newname));
    }

    public TimeSimpleDataset getTimeSimpleDataset(String sname,int group) {
    	TimeSimpleDataset result;
    	double[] xvalues = xData.getElements();
    	// The new dataset gets the x values and the chosen group's row; group must be a valid row
    	// index.
    	double[] yvalues = yGroupData.getRow(group);
    	result = new TimeSimpleDataset(sname,xvalues,yvalues);
    	return(result);
    }

} /* TimeGroupDataset */
