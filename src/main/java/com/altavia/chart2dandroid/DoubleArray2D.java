package com.altavia.chart2dandroid;

/**
 * Rows of DoubleArray objects. Only the first numberRows entries are non-null, and numberColumns
 * is tracked separately from each row's own length.
 */
public class DoubleArray2D
{
	static int minimumRowCapacity=2;
	/**
	 * This initial buffer holds 8 row slots while rowCapacity starts at 2, so the two do not agree
	 * until the first resize.
	 */
	DoubleArray[] dataBuffer = new DoubleArray[DoubleArray.minimumMaxCapacity];
	int rowCapacity=minimumRowCapacity;
	int numberRows=0;
	int numberColumns=0;
	
	public DoubleArray2D()
	{
		
	}
	
	/* DoubleArray2D bounds construction */
	public DoubleArray2D(int rows, int columns)
	{
		rowCapacity=Math.max(minimumRowCapacity,rows);
		numberRows=rows;
		numberColumns=columns;
		dataBuffer=new DoubleArray[rowCapacity];
		// A negative rows value makes this constructor throw, because the row buffer is sized from
		// it.
		for(int i=0;i<numberRows;i++) dataBuffer[i]=new DoubleArray(columns);
	}
	
	/* DoubleArray2D construction with data */
	public DoubleArray2D(double[][] rc)
	{
		int columns=ChartSupport.getNumColumns(rc);
		int rows=rc.length;
		numberColumns=columns;
		int columnsmaxcap=columns;
		rowCapacity=Math.max(rows,minimumRowCapacity);
		numberRows=rows;
		dataBuffer=new DoubleArray[rowCapacity];	/* create DoubleArray2D buffer */
		// Each row's length is its own array length, not the column count. Since DoubleArray
		// raises its capacity to the data length, rows longer than columns keep all of their
		// values.
		for(int i=0;i<numberRows;i++) dataBuffer[i]=new DoubleArray(rc[i],columnsmaxcap);	/* copy each row of data */
	}
	
	/* DoubleArray2D construction with data and a requested column capacity */
	public DoubleArray2D(double[][] rc,int colmaxcap)
	{
		int columns=ChartSupport.getNumColumns(rc);
		int rows=rc.length;
		numberColumns=columns;
		int columnsmaxcap=Math.max(columns,colmaxcap);
		rowCapacity=Math.max(rows,minimumRowCapacity);
		dataBuffer=new DoubleArray[rowCapacity];
		numberRows=rows;
		for(int i=0;i<numberRows;i++) dataBuffer[i]=new DoubleArray(rc[i],columnsmaxcap);
	}
	
	public static void arrayCopy(double[][] source,int sourcerow,int sourcecol,double[][] dest,int destrow,int destcol,int count)
	{
		if(source==null || dest==null)
			return;
		// Bounds are not checked; count must fit both rows.
		for(int i=0;i<count;++i) dest[destrow][destcol+i]=source[sourcerow][sourcecol+i];
	}
	public static void arrayCopy(double[][] source,int sourcerow,int sourcecol,double[] dest,int destcol,int count)
	{
		if(source==null || dest==null)
			return;
		for(int i=0;i<count;++i) dest[destcol+i]=source[sourcerow][sourcecol+i];
	}
	public static void arrayCopy(double[] source,int sourcecol,double[][] dest,int destrow,int destcol,int count)
	{
		if(source==null || dest==null)
			return;
		for(int i=0;i<count;++i) dest[destrow][destcol+i]=source[sourcecol+i];
	}
	/* simple dynamic array copy routine */
	public static void copyArray(DoubleArray2D source,int sourcerow,int sourceoffset,DoubleArray dest,int destoffset,int count)
	{
		// Throws if sourcerow is outside the row buffer, or copies nothing if that slot is null.
		DoubleArray.copyArray(source.dataBuffer[sourcerow],sourceoffset,dest,destoffset,count);
	}
	
	/*  simple dynamic array copy routine */
	public static void copyArray(DoubleArray source,int sourceoffset,DoubleArray2D dest,int destrow,int destoffset,int count)
	{
		DoubleArray.copyArray(source,sourceoffset,dest.dataBuffer[destrow],destoffset,count);
	}
	
	/* simple dynamic array copy routine */
	public static void copyArray(DoubleArray2D source,int sourcerow,int sourceoffset,DoubleArray2D dest,int destrow,int destoffset,int count)
	{
		DoubleArray.copyArray(source.dataBuffer[sourcerow],sourceoffset,dest.dataBuffer[destrow],destoffset,count);
	}
	
	/* copy DoubleArray2D object */
	public void copy(DoubleArray2D source)
	{
		if (source == null) 
			return;
		rowCapacity=source.rowCapacity;
		numberRows=source.numberRows;
		numberColumns=source.numberColumns;
		// Every row is copied deeply, so the clone shares no storage with source.
		dataBuffer = new DoubleArray[rowCapacity];
		for(int i=0;i<numberRows;i++)
		{
			dataBuffer[i]=new DoubleArray();
			dataBuffer[i].copy(source.dataBuffer[i]);
		}
	}	
	
	/* clone method */
	public Object clone()
	{
		DoubleArray2D result=new DoubleArray2D();
		result.copy(this);
		return result;
	}
	
	/* resize capacity of DoubleArray (incrementally) in column dimension */
	public void resizeColumnCapacity(int newcolcapacity)
	{
		for(int i=0;i<numberRows;i++)
		{
			dataBuffer[i].resizeCapacity(newcolcapacity);
		}
	}
	
	/* resize capacity of DoubleArray (incrementally) in row dimension */
	public void resizeRowCapacity(int newcapacity)
	{
		rowCapacity=Math.max(newcapacity, minimumRowCapacity);
		DoubleArray[] newbuffer=new DoubleArray[rowCapacity];
		// Shrinking below numberRows drops the trailing rows. Rows that are kept are deep-copied,
		// so references obtained earlier from getRowObject stop tracking this array's contents.
		if(rowCapacity<=numberRows) numberRows=rowCapacity;
		for(int i=0;i<numberRows;i++)
		{
			newbuffer[i]=new DoubleArray();
			newbuffer[i].copy(dataBuffer[i]);	/* copy (storing old values) */
		}
		dataBuffer=newbuffer;
	}

	/* resize the number of columns of the DoubleArray2D */
	public int resizeNumColumns(int newnumcols)
	{
		int result = 0;
		for(int i=0;i<numberRows;i++)
		{
			dataBuffer[i].setLength(newnumcols);
			result= dataBuffer[i].length();
		}
		numberColumns=newnumcols;
		return result;
	}
	
	/* resize the number of rows of the DoubleArray2D */
	public int resizeNumRows(int newlength)
	{
		if(newlength<0) return numberRows;
		if(newlength > rowCapacity)
		{
			do	/* increment in powers of two */
			{
				// Each doubling deep-copies every row, so growing from 2 to 16 copies the data
				// three times.
				resizeRowCapacity(2*rowCapacity);
			}
			while(rowCapacity<newlength);
		}
		
		if(newlength > numberRows)
		{
			// New rows get numColumns() zero-filled elements.
			for(int i=numberRows;i<newlength;i++) dataBuffer[i]=new DoubleArray(numColumns());
		}
		else if(newlength < numberRows)
		{
			// Dropped rows are set to null so that no stale row can be reached at an index past
			// numberRows.
			for(int i=newlength;i<numberRows;i++) dataBuffer[i]=null;
		}
		
		numberRows=newlength;	/* update Length of Array */
		return numberRows; 
	}

	/* resets the DoubleArray2D to the minimum size and sets elements to empty */
	public void reset()
	{
		clear();
	}
	
	/* resets the DoubleArray2D to the minimum size and sets elements to empty */
	public void clear()
	{
		for(int i=0;i<numberRows;i++)
		{
			dataBuffer[i].clear();
		}
		// Capacity returns to 2; numberColumns is not reset here.
		resizeRowCapacity(minimumRowCapacity);
		numberRows=0;
	}
	
	/* shift DoubleArray2D elements left within each row the specified number of values */
	public void shiftLeft(int shiftcount, boolean fillzero)
	{
		for(int i=0;i<numberRows;i++)
		{
			dataBuffer[i].shiftLeft(shiftcount,fillzero);
		}
	}
	
	/* shift DoubleArray2D elements right within each row the specified number of values */
	public void shiftRight(int shiftcount, boolean fillzero)
	{
		for(int i=0;i<numberRows;i++)
		{
			dataBuffer[i].shiftRight(shiftcount,fillzero);
		}
	}
	
	/* shift DoubleArray2D elements left within each row the specified number of values, then resize array to take up the recovered space  */
	public int shiftLeftThenResize(int shiftcount, boolean trim)
	{
		int result=0;
		for(int i=0;i<numberRows;i++)
		{
			// Only the last row's resulting length is returned.
			result=dataBuffer[i].shiftLeftThenResize(shiftcount,trim);
		}
		return result;
	}
	
	/* insert column of elements (double) at column index */
	public int insertColumn(int index, double[] r)
	{
		int result = 0;
		for(int i=0;i<numberRows;i++) 
		{
			// r needs at least numberRows values. Each row ignores an index that is not an
			// existing element, and numberColumns is not updated.
			dataBuffer[i].insert(index,r[i]);
			result = dataBuffer[i].length();
		}
		return result;
	}
	
	/* insert column of elements (DoubleArray) at column index */
	public int insertColumn(int index, DoubleArray r)
	{
		int result = 0;
		for(int i=0;i<numberRows;i++)
		{
			dataBuffer[i].insert(index,r.DataBuffer()[i]);
			result = dataBuffer[i].length();
		}
		return result;
	}
	
	/* remove column of elements at column index */
	public int removeColumnAt(int index)
	{
		int result = 0;
		// The bounds check uses numberColumns, but each row also checks the index against its own
		// length.
		if(numberColumns<=0 || index<0 || index>=numberColumns) return result;
		for(int i=0;i<numberRows;i++)
		{
			result = dataBuffer[i].removeAt(index);
		}
		numberColumns--;
		return result;
	}
	
	/* remove column of elements at column index */
	public int deleteColumn(int index )
	{
		return removeColumnAt(index);
	}
	
	/* remove row of elements at row index. args: row index */
	public int removeRowAt(int index)
	{
		if(index<0 || index>=numberRows) return numberRows;
		/* shift the greater indexes to lower (thus deleting the value) */
		for(int j=index;j<(numberRows-1);j++)
		{
			// Values are copied into the existing row buffers; each target row keeps its own
			// length.
			dataBuffer[j].nDCopy(dataBuffer[j+1]);
		}
		resizeNumRows(numberRows-1);
		return numberRows; 
	}

	/* delete row of elements at row index. args: row index */
	public int deleteRow(int index )
	{
		return removeRowAt(index);
	}
	
	/* change capacity to size of current number of data elements */
	public void TrimToSize()
	{
		resizeRowCapacity(numberRows);
		for(int i=0;i<numberRows;i++)
		{
			dataBuffer[i].TrimToSize();
		}
	}
	
	/* add new column */
	public int addColumn(double[] r)
	{
		int result=0;
		// Any new rows are first filled to numColumns() zeros and then get r's value appended, so
		// each row grows by one.
		if(numberRows<r.length) resizeNumRows(r.length);
		for(int i=0;i<numberRows;i++)
		{
			dataBuffer[i].add(r[i]);
			result= dataBuffer[i].length();
		}
		numberColumns++;
		return result;
	}
	
	/* add new column */
	public int addColumn(DoubleArray r)
	{
		int result=0;
		if(numberRows<r.length) resizeNumRows(r.length);
		for(int i=0;i<numberRows;i++)
		{
			dataBuffer[i].add(r.DataBuffer()[i]);
			result= dataBuffer[i].length();
		}
		numberColumns++;
		return result;
	}
	
	/* add new row */
	public int addRow(double[] r)
	{
		resizeNumRows(numberRows+1);
		// The first row added sets the column count to r's length. Later rows are truncated to
		// their existing length by setRow.
		if(numberRows==1)resizeNumColumns(r.length);
		// Writes only up to the row's current length; extra values in r are dropped.
		setRow(numberRows-1,r);
		return numberRows; 
	}
	
	/* add new row. args: DoubleArray r: row of data to be added */
	public int addRow(DoubleArray r)
	{
		resizeNumRows(numberRows+1);
		setRow(numberRows-1,r);
		return numberRows; 
	}
	
	public int insertRow(int index, double[] r)
	{
		// Like DoubleArray.insert, this cannot insert at numberRows; use addRow to append a row.
		if((index<0)||(index>=numberRows)) return numberRows;
		resizeNumRows(numberRows+1);
		// Rows shift downward from the bottom so that each row is copied before it is overwritten.
		for(int i = numberRows-1; i > index; i-- )
		{
			dataBuffer[i].nDCopy(dataBuffer[i-1]);
		}
		setRow(index,r);
		return numberRows; 
	}
	
	public int insertRow(int index, DoubleArray r)
	{
		if((index<0)||(index>=numberRows)) return numberRows;
		resizeNumRows(numberRows+1);
		for(int i = numberRows-1; i > index; i-- )
		{
			dataBuffer[i].nDCopy(dataBuffer[i-1]);
		}
		setRow(index,r);
		return numberRows; 
	}
	
	/* adds set of columns to existing DoubleArray - c-style row major, alternate representation */
	public int addColumnRange(double[][] rc)
	{
		int result=0;
		int columns=0;
		int rows=rc.length;
		// The width is taken from rc[0]; rc must have at least numberRows rows, each at least that
		// wide.
		if(rows>0) columns=rc[0].length;
		if(rows==0 || columns==0) return result;
		double[] columnbuffer = new double[columns];
		for(int i=0;i<numberRows;i++)
		{
			DoubleArray.arrayCopy(rc[i],0,columnbuffer,0,columns);
			dataBuffer[i].addRange(columnbuffer);
			result= dataBuffer[i].length();
		}
		// numberColumns becomes the last row's length.
		numberColumns=result;
		return result;
	}
	
	/* number of rows */
	public int getNumRows()
	{
		return numberRows;
	}
	
	/* number of columns */
	public int getNumColumns()
	{
		return numberColumns;
	}
	
	/* length by dimension (0=y=rows,1=x=columns) */
	public int getLength(int dim)
	{
		int result=0;
		if(dim==0)result=numRows(); else if(dim==1) result=numColumns(); return result; 
	}
	
	/* set single element */
	public  void setElement(int row,int col, double r)
	{
		// Writes outside the bounds are ignored; the column limit is numberColumns, not the row's
		// own length.
		if(row<numberRows && col<getNumColumns()&& row>=0 && col>=0)dataBuffer[row].DataBuffer()[col]=r;
	}
	
	/* set a single row of elements (overwite existing) */
	public  void setRow(int row, double[] source)
	{
		if((row<numberRows) && (row>=0))
		{
			// The row is never grown; extra source values are dropped.
			int numtocopy=Math.min(source.length, dataBuffer[row].length());
			DoubleArray.arrayCopy(source,0,dataBuffer[row].DataBuffer(),0,numtocopy);
		}
	}
	
	/* set a single row of elements (overwite existing) */
	public void setRow(int row, DoubleArray source)
	{
		if((row<numberRows) && (row>=0))
		{
			dataBuffer[row].nDCopy(source);
		}
	}
	
	/* aquire row of points */
	public double[] getRow(int row)
	{
		double[] rowbuffer=(double[])null;
		if((row<numberRows) && (row>=0))
		{
			int numtocopy=dataBuffer[row].length();
			rowbuffer=new double[numtocopy];
			DoubleArray.arrayCopy(dataBuffer[row].getDataBuffer(),0,rowbuffer,0,numtocopy);
		}
		return rowbuffer;
	}
	
	/* aquire row of points by reference*/
	public DoubleArray getRowObject(int row)
	{
		DoubleArray result=null;
		if((row<numberRows) && (row>=0))
		{
			// Returns the row itself, so changes to it show up in this array until a row-capacity
			// resize replaces the row objects.
			result=dataBuffer[row];
		}
		return result;
	}
	
	/* set a single column of elements (overwite existing column) */
	public void setColumn(int column, double[] source)
	{
		// Column bounds come from row 0's length, not from numberColumns.
		if((numberRows<=0) || (column>=dataBuffer[0].length())|| (column<0)) return;
		int numtocopy=Math.min(source.length, numberRows);
		for(int i=0;i<numtocopy;i++)
		{
			setElement(i,column,source[i]);
		}
	}
	
	/* set a single column of elements (overwite existing column) */
	public  void setColumn(int column, DoubleArray source)
	{
		if((numberRows<=0) || (column>=dataBuffer[0].length())|| (column<0)) return;
		int numtocopy=Math.min(source.length(), numberRows);
		for(int i=0;i<numtocopy;i++)
		{
			setElement(i,column,source.DataBuffer()[i]);
		}
	}
	
	/* aquire column of points */
	public double[] getColumn(int column)
	{
		double[] colbuffer=(double[])null;
		// Returns null, not an empty array, when there are no rows or the column is out of range.
		if((numberRows<=0) || (column>=dataBuffer[0].length())|| (column<0))return colbuffer ;
		int numtocopy=numberRows;
		colbuffer=new double[numtocopy];
		for(int i=0;i<numtocopy;i++)
		{
			colbuffer[i]=getElement(i,column);
		}
		return colbuffer;
	}
	
	/* get single element */
	public double getElement(int row,int col)
	{
		double result=0;
		if(row<numberRows && col<getNumColumns()&& row>=0 && col>=0) result=dataBuffer[row].DataBuffer()[col];
		return result;
	}
	
	/* set all elements to the values of the input 2 dimensional [row][column] array (note, this automatically resizes the array if necessary) */
	public void setElements(double[][] source)
	{
		int columns=0;
		int rows=source.length;
		if(rows>0) columns=source[0].length;
		// An empty source, or one whose first row is empty, leaves the array unchanged instead of
		// clearing it.
		if(rows==0 || columns==0) return;
		resizeNumRows(rows);
		// Every row is set to the width of the first source row, so all source rows must be at
		// least that long.
		resizeNumColumns(columns);
		int numtocopy=Math.min(columns, numColumns());
		for(int i=0;i<numRows();i++)DoubleArray.arrayCopy(source[i],0,dataBuffer[i].DataBuffer(),0,numtocopy);
	}
	
	/* set all elements to the values of the input DoubleArray2D object (note, this automatically resizes the array if necesary) */
	public void setElements(DoubleArray2D source)
	{
		int rows=source.numRows();
		int columns=source.numColumns();
		resizeNumRows(rows);
		resizeNumColumns(columns);
		int numtocopy=Math.min(columns, numColumns());
		for(int i=0;i<numRows();i++)DoubleArray.arrayCopy(source.dataBuffer[i].DataBuffer(),0,dataBuffer[i].DataBuffer(),0,numtocopy);
	}
	
	/* aquire all elements as a 2 dimensional array */
	public double[][] getElements()
	{
		// The result is rectangular at numColumns(); every row must have at least that many live
		// slots.
		double[][] result=new double[numRows()][numColumns()];
		int rows=numRows();
		int numtocopy=numColumns();
		for(int i=0;i<rows;i++) DoubleArray.arrayCopy(dataBuffer[i].DataBuffer(),0,result[i],0,numtocopy);
		return result;
	}
	
	public int length()
	{
		// This counts rows times numberColumns, which can differ from the total of the row
		// lengths.
		return (numRows()*numColumns());
	}
	
	public int numRows()
	{
		return getNumRows();
	}
	
	public int numColumns()
	{
		return getNumColumns();
	}
	
	/* get internal array data elements by reference */
	public DoubleArray[] DataBuffer()
	{
		return dataBuffer;
	}
}
