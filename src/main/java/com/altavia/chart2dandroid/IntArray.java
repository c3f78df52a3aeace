package com.altavia.chart2dandroid;

/**
 * An array of ints.  Low level class used to efficiently organize and manage lists of integers.
 * Similar to the <code>ArrayList </code> class.
 */

public class IntArray {

    protected int[] dataBuffer;

    protected int maxCapacity;

    /**
     * No array is ever given less capacity than this, so clear and trimming still leave 8 slots.
     */
    protected static int minimumMaxCapacity = 8;

    /** The number of data items in the array */
    protected int length;

    /** Constructor creates an empty array */
    public IntArray() {
        dataBuffer = new int[minimumMaxCapacity];
        maxCapacity = minimumMaxCapacity;
        length = 0;
    }

    /**
     * Constructor to create an array of the specified length.  
     * @param n desired length of array
     */
    public IntArray(int n) {
        // A negative length is treated as 0. The elements start at 0 because the buffer is newly
        // allocated.
        n = Math.max(n, 0);
        maxCapacity = Math.max(n, minimumMaxCapacity);
        length = n;
        dataBuffer = new int[maxCapacity];
    }

    /**
     * Constructor to create an array from a static int array. Fills array with the specified int array. 
     * @param x input array used to fill array values.
     */
    public IntArray(int[] x) {
        maxCapacity = Math.max(x.length, minimumMaxCapacity);
        length = x.length;
        dataBuffer = new int[maxCapacity];
        arrayCopy(x, 0, dataBuffer, 0, length);
    }

    /**
     * Constructor creates an array from a static int array. Fills array with the specified int array. Ensures that <code> maxCapacity >= maxcap </code>.
     * @param x input array used to fill array values
     * @param maxcap desired length of array
     */
    public IntArray(int[] x, int maxcap) {
        // If x is longer than maxcap, only maxcap values are copied, but the capacity still grows
        // to x.length.
        maxcap = Math.max(maxcap, minimumMaxCapacity);
        maxCapacity = Math.max(x.length, maxcap);
        length = Math.min(x.length, maxcap);
        dataBuffer = new int[maxCapacity];
        arrayCopy(x, 0, dataBuffer, 0, length);
    }

    /**
     * Copy values between arrays.
     * @param sourcearray source array
     * @param sourceoffset starting index of element to start retrieving data from the source array
     * @param destarray destination array
     * @param destoffset starting index of destination array
     * @param count number of data values to copy 
     */
    public static void arrayCopy(int[] sourcearray, int sourceoffset, int[] destarray, int destoffset, int count) {
        // If either array is null, nothing is copied. There is no bounds check, so a count or
        // offset past either end throws.
        if(sourcearray != null && destarray != null) {
            for(int i = 0; i < count; ++i) {
                destarray[destoffset + i] = sourcearray[sourceoffset + i];
            }
        }
    }

    /**
     * Copy an array to another array.
     * @param source source array
     * @param sourceoffset starting index of element to start retrieving data from the source array
     * @param dest destination array
     * @param destoffset starting index of destination array
     * @param count number of data values to copy 
     */
    public static void copyArray(IntArray source, int sourceoffset, IntArray dest, int destoffset, int count) {
        if(source != null && dest != null) {
            // This copies raw buffers without checking either length. Values past source.length
            // can be copied, and dest.length does not change.
            arrayCopy(source.dataBuffer, sourceoffset, dest.dataBuffer, destoffset, count);
        }
    }

    /**
     * Fill array with a constant value.
     * @param r value used to fill array elements
     */
    public void initializeArray(int r) {
        for(int i = 0; i < length; ++i) {
            dataBuffer[i] = r;
        }
    }

    /**
     * Copy attributes of the input array to this one.
     * @param theArray Array to input
     */
    public void copy(IntArray theArray) {
        if(theArray != null) {
            maxCapacity = theArray.maxCapacity;
            length = theArray.length;
            // A new buffer is allocated, so this array never shares storage with the source.
            dataBuffer = new int[maxCapacity];
            arrayCopy(theArray.dataBuffer, 0, dataBuffer, 0, length);
        }
    }

    /**
     * Load the current array from the input array, starting at element 0.
     * Quantity is limited to shorter of the arrays.
     * @param theArray Array to load from
     */
    public void nDCopy(IntArray theArray) {
        if(theArray != null) {
            int numtocopy = Math.min(length, theArray.length);
            arrayCopy(theArray.dataBuffer, 0, dataBuffer, 0, numtocopy);
        }
    }

    /**
     * Clone the current IntArray
     * @return Object, which when cast to an IntArray will be the copy
     */
    public Object clone() {
        IntArray theclone = new IntArray();
        theclone.copy(this);
        return theclone;
    }

    /**
     * Resize the current array's capacity to the desired capacity.
     * Truncates or increases the allocated array capacity.
     * @param newcapacity desired capcity of array
     */
    public void resizeCapacity(int newcapacity) {

        // Shrinking below the current length cuts off the extra elements. For example, length 20
        // resized to capacity 10 keeps only 10.
        maxCapacity = Math.max(newcapacity, minimumMaxCapacity);

        int[] newarray = new int[maxCapacity];
        if(maxCapacity <= length) length = maxCapacity;
        arrayCopy(dataBuffer, 0, newarray, 0, length);
        dataBuffer = null;
        dataBuffer = newarray;
    }

    /**
     * Reset the array to zero length and discards old <code>DataBuffer </code>.
     * Same as clear().
     */
    public void reset() {
        clear();
    }

    /**
     * Clear the array to zero length and discards old <code>DataBuffer </code>.
     */
    public void clear() {
        maxCapacity = minimumMaxCapacity;
        length = 0;
        dataBuffer = null;
        dataBuffer = new int[maxCapacity];
    }

    /**
     * Remove elements from "left" (start) of the array. Elements to the right are shifted to the left.
     * @param shiftcount Number of elements remove and shift to the left
     * @param fillzero if true, fill emptied right side of array with zeroes, if false, no action. 
     */
    public void shiftLeft(int shiftcount, boolean fillzero) {
        // A shiftcount of 0 is a no-op copy, and a shiftcount of length or more does nothing.
        // Without fillzero, the old values stay in the vacated slots.
        if(shiftcount >= 0 && shiftcount < length) {
            // move the data
            for(int i = 0; i < (length - shiftcount); ++i) {
                dataBuffer[i] = dataBuffer[shiftcount + i];
            }
            if(fillzero) {
                // fill with zeros shifted elements
                for(int i = length - shiftcount; i < length; ++i) {
                    dataBuffer[i] = 0;
                }
            }
        }
    }

    /**
     * Shift elements from "left" (start) to the right of the array. Elements shifted to the right.
     * @param shiftcount Number of elements to shift to right
     * @param fillzero if true, fill emptied left side of array with zeroes, if false, no action. 
     */
    public void shiftRight(int shiftcount, boolean fillzero) {
        if(shiftcount >= 0 && shiftcount < length) {
            // move the data
            for(int i = length - 1; i >= shiftcount; --i) {
                dataBuffer[i] = dataBuffer[i - shiftcount];
            }
            if(fillzero) {
                // fill with zeros shifted elements
                for(int i = 0; i < shiftcount; ++i) {
                    dataBuffer[i] = 0;
                }
            }
        }
    }

    /**
     * Remove elements from "left" (start) of the array, shift elements to the left, then resize array length to correct length.
     * @param shiftcount Number of elements remove and shift to the left
     * @param resizemode if true, also call TrimToSize() to shrink memory used to minimum necessary.
     * @return new length of the array 
     */
    public int shiftLeftThenResize(int shiftcount, boolean resizemode) {
        if(shiftcount >= 0 && shiftcount < length) {
            shiftLeft(shiftcount, false);
            // truncate array length
            resize(length - shiftcount);
            if(resizemode) {
                TrimToSize();
            }
        }
        return length;
    }

    /**
     * Insert the specified value at element <code>index </code>, and shift previous value at <code>index </code> to the right.
     * @param index Position in array to insert new value
     * @param r Value to insert
     * @return <code>length </code> of array after adding new value
     */
    public int insert(int index, int r) {
        // An index equal to length is rejected, so insert cannot append. Use add or setElement
        // instead.
        if(index >= 0 && index < length) {
            setLength(length + 1);
            for(int i = length - 1; i > index; --i) {
                dataBuffer[i] = dataBuffer[i - 1];
            }
            dataBuffer[index] = r;
        }
        return length;
    }

    /** Delete value at index, shift higher elements one element lower, and resize array. 
     * <br> and resize array. Same as delete.
     * @param index Position in array to remove value
     * @return Length of array after removing data element
     */
    public int removeAt(int index) {
        if(index >= 0 && index < length) {
            for(int j = index; j < length - 1; ++j) {
                dataBuffer[j] = dataBuffer[j + 1];
            }
            setLength(length - 1);
        }
        return length;
    }

    /** Delete value at index, shift higher elements one element lower, and resize array.
     *  <br> Same as removeAt.
     * @param index Position in array to remove value
     * @return Length of array after removing data element
     */
    public int delete(int index) {
        return removeAt(index);
    }

    /**
     * Resize the length of the array (number of elements) and maxCapacity if needed.
     * @param newlength New desired array length
     * @return Length of array after resizing the array
     */
    public int setLength(int newlength) {
        if(newlength >= 0) {
            if(newlength > maxCapacity) {
                do {
                    // The capacity doubles until it fits, which keeps repeated adds cheap. For
                    // example, 8 goes to 16, then 32, for a new length of 20. Growing never clears
                    // old slots, so stale values can appear in the new length.
                    maxCapacity *= 2;
                } while(maxCapacity < newlength);
                resizeCapacity(maxCapacity);
            }
            length = newlength;
        }
        return length;
    }

    /**
     * Shrink the array's maxCapacity to be the same as size of the data used in the array.
     */
    public void TrimToSize() {
        resizeCapacity(length);
    }

    /**
     * Resize the length of the array (number of elements).
     * @param newlength New desired array length
     * @return Length of array after resizing the array
     */
    public int resize(int newlength) {
        return setLength(newlength);
    }

    /**
     * Add a value to the end of the array.
     * @param r Value to add to the array
     * @return Length of array after adding new data element
     */
    public int add(int r) {
        setLength(length + 1);
        dataBuffer[length - 1] = r;
        return length;
    }

    /**
     * Add array of int values to existing array.
     * @param theArray Array of values to be added
     * @return Length of array after adding new values
     */
    public int addRange(int[] theArray) {
        int originalsize = length;
        setLength(length + theArray.length);
        arrayCopy(theArray, 0, dataBuffer, originalsize, theArray.length);
        return length;
    }

    /**
     * Replace the contents of the current array with the values of the input array.
     * The array is expanded if needed, and its length becomes the number of values copied.
     * @param theArray Input array of int values
     * @return Length of array after adding new data elements
     */
    public int setElements(int[] theArray) {
        int numtocopy = theArray.length;
        // The length is grown before copying so the buffer is large enough. The length then
        // becomes exactly the copy count, even if that is smaller than before.
        if(numtocopy > length) {
            setLength(numtocopy);
        }
        arrayCopy(theArray, 0, dataBuffer, 0, numtocopy);
        length = numtocopy;
        return length;
    }

    /** Replace the contents of the current array with values of the input array.
	 *  Number of values set is limited to the length of the input array or the count of values.
	 *  The array is expanded if needed, and its length becomes the number of values copied.
	 * @param theArray Input array to transfer
	 * @param count Number of elements to transfer
	 * @return Length of array after adding new values to the current array
	 */
    public int setElements(int[] theArray, int count) {
        int numtocopy = Math.min(count, theArray.length);
        if(numtocopy > length) {
            setLength(numtocopy);
        }
        arrayCopy(theArray, 0, dataBuffer, 0, numtocopy);
        length = numtocopy;
        return length;
    }

    /** Replace the contents of the current array with values of the input array.
     *  If this array is too short it will be expanded.
     *  @param theArray Input array to copy
	 * @param count Number of elements to transfer
     * @return Length of array after adding new values
     */
    public int setElements(IntArray theArray, int count) {
        // This reads the raw buffer, so if count is greater than theArray.length, values past its
        // logical end are copied.
        return setElements(theArray.dataBuffer, count);
    }

    /** Replace the contents of the current array with the values of the input array.
     *  If this array is too short it will be expanded.
     * @param theArray Input array to copy
     * @return Length of array after adding new values
     */
    public int setElements(IntArray theArray) {
        return setElements(theArray.dataBuffer, theArray.length);
    }

    /**
     * Set the value of element <code>index </code>. 
     * @param index Index of value to set
     * @param v Value used to set element at <code>index </code>. If <code>index = length</code>
     * then resize array to add new element at this <code>index </code>.
     */
    public void setElement(int index, int v) {
        // An index equal to length appends. Any other index out of range is silently ignored.
        if(index == length)
            add(v);
        else
        if(index >= 0 && index < length)
            dataBuffer[index] = v;
    }

    /**
     * Get the value of element <code>index </code>.
     * @param index Index of value to find
     * @return value at element <code>index </code>, or 0 if specified <code>index </code> does not exist.
     */
    public int getElement(int index) {
        int r = 0;

        // An out-of-range index returns 0, so 0 cannot be told apart from a stored zero.
        if(index >= 0 && index < length)
            r = dataBuffer[index];

        return r;
    }

    /**
     * Get all values in the array.
     * @return array of all values from this <code>IntArray </code>.
     */
    public int[] getElements() {
        int[] r = new int[length];
        arrayCopy(dataBuffer, 0, r, 0, length);
        return r;
    }

    /**
     * Get all values in the array.
     * @return raw output of all values from this <code>IntArray </code>.
     */
    public int[] getDataBuffer() {
        // This returns the internal buffer itself, not a copy. Its size is the capacity, not the
        // length, and writes to it change this array.
        return dataBuffer;
    }

    //----------------------------------------------------------------
    //  utility functions
    //----------------------------------------------------------------

    /**
     * Get number of elements in the array.
     * @return Number of elements in the array.
     */
    public int length() {
        return length;
    }

    /**
     * Get the allocated capacity of the array.
     * @return <code>maxCapacity </code> of the array.
     */
    public int maxCapacity() {
        return maxCapacity;
    }

    /**
     * Get the raw data value list of the array.
     * @return Array of raw data values in this array.
     */
    public int[] DataBuffer() {
        return dataBuffer;
    }

}
