package com.altavia.chart2dandroid;

import java.util.Vector;

/**
 * Growable array of doubles: dataBuffer holds maxCapacity slots, of which only the first length
 * are live. Capacity never drops below minimumMaxCapacity, so a zero-length array still owns 8
 * slots.
 */
public class DoubleArray {	/* dynamically resizable array of doubles */

	protected static int minimumMaxCapacity=8;
	protected double[] dataBuffer = new double[minimumMaxCapacity];
	protected int maxCapacity=minimumMaxCapacity;
	protected int length=0;
	
	public DoubleArray()
	{
		
	}
	
	public DoubleArray(int n)
	{
		// A negative n is treated as 0; the new elements are live and read as 0.0 because Java
		// zero-fills new arrays.
		int max=Math.max(n,0);
		maxCapacity=Math.max(max,minimumMaxCapacity);
		length=max;
		dataBuffer=new double[maxCapacity];
	}
	
	public DoubleArray(double[] x)
	{
		maxCapacity=Math.max(x.length,minimumMaxCapacity);
		length=x.length;
		dataBuffer=new double[maxCapacity];
		arrayCopy(x,0,dataBuffer,0,length);
	}
	
	/* DoubleArray construction with data and a requested capacity */
	public DoubleArray(double[] x,int maxcap)
	{
		// Capacity is the larger of the request (at least 8) and the data length, so the whole
		// array always fits. Because of that, length takes x.length whenever maxcap is below it;
		// for x of 20 values and maxcap 5, length is 20.
		int max=Math.max(maxcap,minimumMaxCapacity);
		maxCapacity=Math.max(x.length,max);
		length=x.length;
		dataBuffer=new double[maxCapacity];
		arrayCopy(x,0,dataBuffer,0,length);
	}
	
	/* simple array copy routine */
	public static void arrayCopy(double[] source,int sourceoffset,double[] dest,int destoffset,int count)
	{
		// A null array makes the copy a no-op. Index bounds are not checked here, so callers must
		// pass offsets and counts that fit both arrays.
		if(source==null || dest==null)
			return;
		for(int i=0;i<count;++i) dest[destoffset+i]=source[sourceoffset+i];
	}
	
	/* simple dynamic array copy routine */
	public static void copyArray(DoubleArray source,int sourceoffset,DoubleArray dest,int destoffset,int count)
	{
		if(source==null || dest==null)
			return;
		arrayCopy(source.dataBuffer,sourceoffset,dest.dataBuffer,destoffset,count);
	}
	
	/* performs a "type safe" vector copy operation by adding each element of the source to a new vector */
	public static Vector<DoubleArray> TypeSafeVectorCopy(Vector<DoubleArray> source)
	{
		int l=source.size();
		/* recreate the vector, performing a type safe copy operation */
		Vector<DoubleArray>  result= new Vector<DoubleArray>(l,10);
		// The elements are shared, not copied: both vectors refer to the same DoubleArray objects.
		for (int i=0;i<source.size();i++) { result.add(i,(DoubleArray)source.get(i)); }
		return result;
	}
	
	/* copy a DoubleArray object */
	public void copy(DoubleArray source)
	{
		if (source == null) 
			return;
		maxCapacity=source.maxCapacity;
		length = source.length;
		// A fresh buffer is allocated, so later changes to source never show through this object.
		dataBuffer = new double[maxCapacity];	/* realloc new memory */ 
		arrayCopy(source.dataBuffer,0,dataBuffer,0,length);
	}
	/* copy a DoubleArray object, this will only copy the existing number of data elements */
	public void nDCopy(DoubleArray source)
	{
		if (source == null) 
			return;
		// Copies into the existing buffer without growing it; only min(length, source.length)
		// values move, and this length stays as it was.
		int numtocopy=Math.min(length,source.length);
		arrayCopy(source.dataBuffer,0,dataBuffer,0,numtocopy);
	}
	
	/* clone method */
	public Object clone()
	{
		DoubleArray result=new DoubleArray();
		result.copy(this);
		return result;
	}
	
	/* change capacity of DoubleArray (number of elements it can hold) - this method attempts to preserve existing data elements, and allocate the required new memory */
	public void resizeCapacity(int newcapacity)
	{
		// Shrinking below length truncates the live data. For example, resizeCapacity(3) on 12
		// elements leaves 8 elements, because capacity is raised to the minimum of 8 first.
		maxCapacity=Math.max(newcapacity, minimumMaxCapacity);
		double[] newbuffer=new double[maxCapacity];
		if(maxCapacity<=length) length=maxCapacity;
		arrayCopy(dataBuffer,0,newbuffer,0,length);
		dataBuffer=null;
		dataBuffer=newbuffer;
	}
	
	/* clears elements to start state - this resets capacity to minimum size as well, for max memory efficiency */
	public void reset()
	{
		clear();
	}
	
	/* clears elements to start state - this resets capacity to minimum size as well,for max memory efficiency */
	public void clear()
	{
		maxCapacity=minimumMaxCapacity;
		length=0;
		dataBuffer=null;
		dataBuffer = new double[maxCapacity];
	}
	
	/* shift DoubleArray elements left the specified number of values */
	public void shiftLeft(int shiftcount, boolean fillzero)
	{
		// A shift of length or more is ignored entirely instead of emptying the array. Without
		// fillzero, the vacated tail keeps its old values.
		if((shiftcount<0)||(shiftcount>=length)) return;
		for(int i=0;i<length-shiftcount;i++)
		{
			dataBuffer[i]=dataBuffer[shiftcount+i];
		}
		if(fillzero)
		{
			for(int i=length-shiftcount;i<length;i++)
			{
				dataBuffer[i]=0;
			}
		}
	}
	
	/* shift DoubleArray elements right the specified number of values */
	public void shiftRight(int shiftcount, boolean fillzero)
	{
		if((shiftcount<0)||(shiftcount>=length)) return;
		// The loop runs from the top index downward so that no source value is overwritten before
		// it has been moved.
		for(int i=length-1;i>=shiftcount;i--)
		{
			dataBuffer[i]=dataBuffer[i-shiftcount];
		}
		if(fillzero)
		{
			for(int i=0;i<shiftcount;i++)
			{
				dataBuffer[i]=0;
			}
		}
	}
	
	/* shift DoubleArray elements left the specified number of values, then resize array to take up the recovered space  */
	public int shiftLeftThenResize(int shiftcount, boolean trim)
	{
		// Returns length unchanged when the shift is out of range, so the caller cannot tell a
		// rejected shift from a successful one by the return value alone.
		if((shiftcount<0)||(shiftcount>=length)) return length;
		shiftLeft(shiftcount,false);
		resize(length-shiftcount);
		if(trim) TrimToSize();
		return length; 
	}
	
	public int insert(int index, double r)
	{
		// index must name an existing element, so appending at index == length is rejected here;
		// use add for that.
		if((index<0)||(index>=length)) return length;
		// The array grows first so the last element has a free slot to move into.
		setLength(length+1);
		for(int i = length-1; i > index; i-- )
		{
			dataBuffer[i] = dataBuffer[i-1];
		}
		dataBuffer[index] = r;
		return length; 
	}
	
	public int removeAt(int index )
	{
		if((index<0)||(index>=length)) return length;
		for(int j = index; j < (length - 1); j++ )
		{
			dataBuffer[j] = dataBuffer[j+1];
		}
		// The old last slot keeps its stale value beyond the new length.
		setLength(length-1);
		return length; 
	}
	
	public int delete(int index )
	{
		return removeAt(index);
	}
	
	/* explicitly sets the length of the array to newlength  */
	public int setLength(int newlength)
	{
		if(newlength<0) return length;
		
		// Capacity doubles until it covers newlength. For example, capacity 8 and newlength 20
		// gives 16, then 32.
		if(newlength > maxCapacity)
		{
			do	/* increment in powers of two */
			{
				maxCapacity=2*maxCapacity;
			}
			while(maxCapacity<newlength);
			resizeCapacity(maxCapacity);
		}
		// A shrink only lowers length; the buffer is never reduced here, and slots past the new
		// length keep their old values.
		length=newlength;
		return length;
	}

	/* change capacity to size of current number of data elements */
	public void TrimToSize()
	{
		resizeCapacity(length);
	}
	
	/* expand the length of the array - this will allocate new storage if necessary */
	public int resize(int newlength)
	{
		return setLength(newlength);
	}
	
	/* add double value */
	public int add(double r)
	{
		setLength(length+1);
		dataBuffer[length-1]=r;	/* assign */
		return length; 
	}
	
	/* add simple array of double values to existing */
	public int addRange(double[] x)
	{
		int originalsize=length;
		setLength(length+x.length);
		arrayCopy(x,0,dataBuffer,originalsize,x.length);
		return length; 
	}
	
	/* set all elements to the values of the input array (note, this automatically resizes the array if necessary) */
	public int setElements(double[] source)
	{
		int numtocopy=source.length;
		// The buffer grows only when needed; a shorter source just shortens length.
		if (numtocopy>length) setLength(numtocopy);
		arrayCopy(source,0,dataBuffer,0,numtocopy);
		length=numtocopy;
		return length; 
	}
	
	/* set all elements to the values of the input array (note, this automatically resizes the array if necessary) */
	public int setElements(double[] source,int count)
	{
		int numtocopy=Math.min(count, source.length);
		if (numtocopy>length) setLength(numtocopy);
		arrayCopy(source,0,dataBuffer,0,numtocopy);
		length=numtocopy;
		return length; 
	}
	
	/* set all elements to the values of the input DoubleArray object (note, this automatically resizes the array if necesary) */
	public int setElements(DoubleArray source, int count)
	{
		return setElements(source.dataBuffer, count);
	}
	
	/* set all elements to the values of the input DoubleArray object (note, this automatically resizes the array if necesary) */
	public int setElements(DoubleArray source)
	{
		return setElements(source.dataBuffer, source.length);
	}
	
	/* set single element */
	public void setElement(int index, double r)
	{
		// Writing at index == length appends; any other index outside the live range is silently
		// ignored.
		if(index==length) add(r);
		else if((index>=0)&&(index<length))dataBuffer[index]=r;
	}
	
	/* get single element */
	public double getElement(int index)
	{
		double result=0;
		// An out-of-range index returns 0.0 instead of throwing.
		if((index>=0)&&(index<length))result=dataBuffer[index];
		return result;
	}
	
	/* aquire all elements as an array */
	public double[] getElements()
	{
		double[] result=new double[length];
		arrayCopy(dataBuffer,0,result,0,length);
		return result;
	}
	
	/* get internal array data elements by reference */
	public double[] getDataBuffer()
	{
		// Returns the live buffer, which may be longer than length. It is replaced whenever the
		// capacity changes.
		return dataBuffer;
	}

	public int length()
	{
		return length;
	}
	
	public int maxCapacity()
	{
		return maxCapacity;	/* return maximum number of elements the DoubleArray can hold */
	}
	
	public double[] DataBuffer()
	{
		return dataBuffer;
	}
}
