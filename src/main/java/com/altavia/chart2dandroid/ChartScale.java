package com.altavia.chart2dandroid;

/**
 * The <code>ChartScale</code> class manages the minimum and maximum scales values of the ChartScale object.
 */

public abstract class ChartScale extends ChartObj
{
	protected double scaleStart = 0.0; // Scale start value
	protected double scaleStop = 1.0; // Scale stop value
	
	abstract public double physToWorkingScale(double ndim); // Converts physical coordinate value to working scale value

	abstract public double workingToPhysScale(double ndim); // Converts working scale value to physical coordinate value
	abstract public AutoScale getCompatibleAutoScale(); // Returns compatible AutoScale
	abstract public Axis getCompatibleAxis(); // Returns compatible axis
	
	abstract public double coordinateAdd(double rbasenum, double added);// Adds a value to a starting value in scale units
	abstract public Object clone();

	// Reports error 30 when the scale start equals the scale stop
	@Override
	public int errorCheck(int nerror)
	{
		int result = nerror;
		
		if (nerror == 0)
		{
			// A zero-length range is an error because any conversion would divide the physical
			// span by a range of 0.
			if (scaleStart == scaleStop)
			{
				result = 30;
			}
		}

		return result;
	}

	/**
	 * Sets the minimum and maximum scale values.<br>
	 * <br>
	 * 
	 * @param rstart
	 *            Minimum scale-level value.
	 * @param rstop
	 *            Maximum scale-level value.
	 * 
	 */
	public void setScale(double rstart, double rstop) {

		this.scaleStart = rstart;
		this.scaleStop = rstop;
	}

	/**
	 * Copies only the two scale limits; a null source leaves them unchanged.
	 */
	public void copy(ChartScale source)
	{
		if (source != null)
		{
			this.scaleStart = source.scaleStart;
			this.scaleStop = source.scaleStop;
		}
	}
	
	/**
	 * Returns the minimum scale value.<br>
	 * <br>
	 * 
	 * @return scaleStart.
	 */
	public double getScaleStart() {
		return this.scaleStart;
	}

	/**
	 * Returns the maximum scale value.<br>
	 * <br>
	 * 
	 * @return scaleStop.
	 */
	public double getScaleStop() {
		return this.scaleStop;
	}

	/**
	 * Returns the minimum value of the scale.<br>
	 * <br>
	 * 
	 * @return scaleMin.
	 */
	public double getMin() {
		return Math.min(this.scaleStart, this.scaleStop);
	}

	/**
	 * Returns the maximum value of the scale.<br>
	 * <br>
	 * 
	 * @return scaleMax.
	 */
	public double getMax() {
		return Math.max(this.scaleStart, this.scaleStop);
	}

	/**
	 * Returns the range of the scale.<br>
	 * <br>
	 * 
	 * @return scaleRange.
	 */
	public double getRange() {
		// Signed; the result is negative when start is greater than stop, for example start 10 and
		// stop 2 give -8.
		return this.scaleStop - this.scaleStart;
	}

	/**
	 * Returns the midpoint of the scale.<br>
	 * <br>
	 * 
	 * @return scaleMidpoint.
	 */
	public double getMidpoint() {
		return (this.scaleStop + this.scaleStart) / 2.0;
	}

	/**
	 * Sets the minimum scale value.<br>
	 * <br>
	 * 
	 * @param rstart
	 *            Minimum scale-level value.
	 * 
	 * 
	 */
	public void setScaleStart(double rstart) {
		this.scaleStart = rstart;
	}

	/**
	 * Sets the maximum scale value.<br>
	 * <br>
	 * 
	 * @param rstop
	 *            Maximum scale-level value.
	 * 
	 * 
	 */
	public void setScaleStop(double rstop) {
		this.scaleStop = rstop;
	}

	/**
	 * Sets the scale stop value to the scale start value plus the range.<br>
	 * <br>
	 * 
	 * @param range
	 *            Range value.
	 * 
	 * 
	 */
	public void setRangeFromStart(double range) {
		// Keeps the start fixed, for example start 5 with range 3 gives stop 8.
		this.scaleStop = this.scaleStart + range;
	}

	/**
	 * Sets the scale start value to the scale stop value minus the range.<br>
	 * 
	 * @param range
	 *            Range value.<br>
	 * 
	 */
	public void setRangeFromStop(double range) {
		// Keeps the stop fixed, for example stop 8 with range 3 gives start 5.
		this.scaleStart = this.scaleStop - range;
	}
	
}
