package com.altavia.chart2dandroid;

// dynamic allocation array for boolean datatypes


public class BoolArray {

	/**
	 * Floor for the buffer size: every constructor, clear and resize keep at least 8 slots.
	 */
	static int minimumMaxCapacity = 8;





	// ************************************************************
	// Local variables.
	// ************************************************************



	private boolean	dataBuffer[]=new boolean[minimumMaxCapacity];

	/**
	 * Capacity is at least length. The slots past length hold stale values.
	 */
	private int maxCapacity = minimumMaxCapacity; // this value is used to ensure the buffer capacity is not
					// continually increased each time an element is added to the end of the
					// array


	private int length = 0;							// this is the true size of the array



	public BoolArray() {
	}



	/**
	 * A negative n gives an empty array. Every element starts as true, not false.
	 */
	public BoolArray(int n) {
		int max = Math.max(n, 0);
		maxCapacity = Math.max(max, minimumMaxCapacity);
		length = max;
		dataBuffer = new boolean[maxCapacity];
		initializeArray(true);
	}




	public BoolArray(boolean[] x) {
		maxCapacity = Math.max(x.length, minimumMaxCapacity);
		length = x.length;
		dataBuffer = new boolean[maxCapacity];
		arrayCopy(x, 0, dataBuffer, 0, length);
	}



	/**
	 * When x is longer than maxcap, the buffer still fits all of x, but only the first max(maxcap,
	 * 8) elements count. For example, 20 values with maxcap 10 gives length 10 and capacity 20.
	 */
	public BoolArray(boolean[] x, int maxcap) {
		int max = Math.max(maxcap, minimumMaxCapacity);
		maxCapacity = Math.max(x.length, max);
		length = Math.min(x.length, max);
		dataBuffer = new boolean[maxCapacity];
		arrayCopy(x, 0, dataBuffer, 0, length);
	}




	/**
	 * Does nothing when either array is null. Bounds are not checked, so a count that runs past
	 * either array throws.
	 */
	public static void arrayCopy(boolean[] source, int sourceoffset, boolean[] dest, int destoffset, int count) {
		if (source == null || dest == null)
			return;
		for (int i = 0; i < count; i++)
			dest[destoffset + i] = source[sourceoffset + i];

		return;
	}



	public static void copyArray(BoolArray source, int sourceoffset, BoolArray dest, int destoffset, int count) {
		if (source == null || dest == null)
			return;
		arrayCopy(source.dataBuffer, sourceoffset, dest.dataBuffer, destoffset, count);

	}

	private void initializeArray(boolean value) {
		for (int i = 0; i < length; i++)
			dataBuffer[i] = value;
	}

	public void copy(BoolArray source) {
		if (source != null) {
			maxCapacity = source.maxCapacity;
			length = source.length;
			dataBuffer = new boolean[maxCapacity];
			arrayCopy(source.dataBuffer, 0, dataBuffer, 0, length);
		}
	}

	// Copies as many elements as fit without changing this array's length or capacity

	public void nDCopy(BoolArray source) {
		if (source != null) {
			// With source length 3 and this length 5, only elements 0 to 2 change.
			int numtocopy = Math.min(length, source.length);
			arrayCopy(source.dataBuffer, 0, dataBuffer, 0, numtocopy);
		}
	}




	// Method to return a identical copy of this class
	@Override
	public Object clone() {
		BoolArray result=new BoolArray();
		result.copy(this);
		return result;
	}



	// resizeCapacity()
	// Resize the array buffer to accommodate the number of elements specified in the newcapacity parameter
	// Resize to the newcapacity parameter

	public void resizeCapacity(int newcapacity) {
		maxCapacity = Math.max(newcapacity, minimumMaxCapacity);
		boolean[] newbuffer = new boolean[maxCapacity];
		// Shrinking below length truncates the array to the new capacity.
		if (maxCapacity <= length) {
			length = maxCapacity;
		}

		arrayCopy(dataBuffer, 0, newbuffer, 0, length);
		dataBuffer = null;
		dataBuffer = newbuffer;
	}



	public void reset() {
		clear();
	}



	public void clear() {
		maxCapacity = minimumMaxCapacity;
		length = 0;
		dataBuffer = null;
		dataBuffer = new boolean[maxCapacity];
	}


	// ShiftLeft()
	// Shift all the data in this array "shiftcount" units to the left
	// Does not resize size of data buffer, just contents
	// The param fillzero is used to indicate if the trailing elements should be set to true


	public void shiftLeft(int shiftcount, boolean fillzero) {
		// A negative count or a count at or past length leaves the contents untouched, with no
		// fill.
		if (shiftcount < 0)
			return;
		if (shiftcount >= length)
			return;
		int i;
		for (i = 0; i < length - shiftcount; i++) {
			dataBuffer[i] = dataBuffer[shiftcount + i];
		}

		// Despite the name fillzero, the vacated trailing slots become true.
		if (fillzero) {
			for (i = length - shiftcount; i < length; i++) {
				dataBuffer[i] = true;
			}
		}

	}



	public void shiftRight(int shiftcount, boolean fillzero) {
		if (shiftcount < 0)
			return;
		if (shiftcount >= length)
			return;

		int i;
		// Walks from the end backwards so no source element is overwritten before it is moved.
		for (i = length - 1; i >= shiftcount; i--) {
			dataBuffer[i] = dataBuffer[i - shiftcount];
		}

		if (fillzero) {
			for (i = 0; i < shiftcount; i++) {
				dataBuffer[i] = true;

			}
		}

	}

	// shiftLeftThenResize()
	// Shift this array above shiftcount elements to the left and then resize this elements array buffer
	//
	// The param shiftcount is the number of element to shift


	public int shiftLeftThenResize(int shiftcount, boolean trim) {
		if (shiftcount < 0)
			return length;
		if (shiftcount >= length)
			return length;

		shiftLeft(shiftcount, false);
		// The vacated tail is dropped by shortening length, so the fill flag does not matter here.
		resize(length - shiftcount);
		if (trim)
			trimToSize();
		return length;
	}



	public int insert(int index, boolean r) {
		// Only existing positions are valid, so insert cannot append at index == length; use add.
		if (index < 0 || index >= length)
			return length;

		// Length grows before the shift so the buffer is big enough for the last moved element.
		setLength(length + 1);
		for (int i = length - 1; i > index; i--)
			dataBuffer[i] = dataBuffer[i - 1];
		dataBuffer[index] = r;
		return length;
	}



	public int removeAt(int index) {
		if (index < 0 || index >= length)
			return length;

		for (int j = index; j < length - 1; j++) {
			dataBuffer[j] = dataBuffer[j + 1];
		}

		setLength(length - 1);
		return length;
	}



	public int delete(int index) {
		return removeAt(index);
	}

	// Grows the capacity by doubling when needed; never shrinks the buffer



	public int setLength(int newlength) {
		if (newlength < 0)
			return length;

		// Doubles until the length fits, for example from 8 up to 32 for a length of 20. A shorter
		// length keeps the buffer.
		if (newlength > maxCapacity) {
			do
				maxCapacity *= 2;
			while (maxCapacity < newlength);
			resizeCapacity(maxCapacity);
		}
		length = newlength;
		return length;
	}

	// Reduces elements array buffer to elements length, value of length unchanged
	// Reduces unused elements that are not necessary to the length of the array



	public void trimToSize() {
		resizeCapacity(length);
	}

	// Resize the array buffer to accommodate the number of elements specified in the newlength parameter
	// Does not resize buffer if resizing to a smaller size



	public int resize(int newlength) {
		return setLength(newlength);
	}



	public int add(boolean r) {
		setLength(length + 1);
		dataBuffer[length - 1] = r;
		return length;
	}



	public int addRange(boolean[] x) {
		int originalsize = length;
		setLength(length + x.length);

		arrayCopy(x, 0, dataBuffer, originalsize, x.length);
		return length;
	}



	/**
	 * Unlike setLength, this can also shorten the array to the size of source.
	 */
	public int setElements(boolean[] source) {
		int numtocopy = source.length;

		if (numtocopy > length)
			setLength(numtocopy);
		arrayCopy(source, 0, dataBuffer, 0, numtocopy);
		length = numtocopy;
		return length;
	}



	public int setElements(boolean[] source, int count) {
		int numtocopy = Math.min(count, source.length);
		if (numtocopy > length)
			setLength(numtocopy);

		arrayCopy(source, 0, dataBuffer, 0, numtocopy);
		length = numtocopy;
		return length;
	}



	public int setElements(BoolArray source, int count) {
		return setElements(source.dataBuffer, count);
	}



	public int setElements(BoolArray source) {
		return setElements(source.dataBuffer, source.length);
	}

	// Setting the element just past the end appends it



	public void setElement(int index, boolean r) {
		// An index equal to length appends. Any other out-of-range index is ignored without error.
		if (index == length) {
			add(r);
		} else {
			if (index < 0 || index >= length)
				return;

			dataBuffer[index] = r;
		}
	}



	public boolean getElement(int index) {
		// Out-of-range reads give false rather than throwing.
		boolean result = false;
		if (index < 0 || index >= length)
			return result;
		else
			result = dataBuffer[index];
		return result;
	}



	public boolean[] getDataBuffer() {
		// Returns the live buffer, not a copy. Its size is the capacity, so slots past length may
		// be stale.
		return dataBuffer;
	}



	public boolean[] getElements() {
		boolean[] result = new boolean[length];
		arrayCopy(dataBuffer, 0, result, 0, length);
		return result;
	}



	public int length() {
		return length;
	}



	public int getMaxCapacity() {
		return maxCapacity;
	}

	public boolean[] DataBuffer() {
		return dataBuffer;
	}



}
