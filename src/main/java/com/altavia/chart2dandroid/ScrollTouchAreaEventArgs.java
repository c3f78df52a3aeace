/*
 * Holds three values for one scroll touch: a ScrollTouchArea reference, the Android MotionEvent
 * and a double scroll value. They are filled by the three-argument constructor or by the setters,
 * and read back through the matching getters.
 */
package com.altavia.chart2dandroid;

import android.view.MotionEvent;

public class ScrollTouchAreaEventArgs
{
	protected MotionEvent motionEvent;
	/**
	 * Stays 0.0 after the no-argument constructor until setScrollValue or copy sets it.
	 */
	protected double scrollValue = 0.0;
	protected ScrollTouchArea scrollTouchObj = null;

	public ScrollTouchAreaEventArgs() 
	{		
	}
	
	/**
	 * The area and event references are stored as given, so the caller's objects are shared.
	 */
	public ScrollTouchAreaEventArgs(ScrollTouchArea scrollobj,MotionEvent event, double pos) 
	{
		super();
		scrollValue = pos;
		motionEvent = event;
		scrollTouchObj = scrollobj;
	}
	
	//=======================================================================
	// Error Checking
	//=======================================================================
	/** @serial Check for errors before drawing object */
	public int errorCheck(int nerror )
	{
	  int result = 0;
	  if (nerror == 0)
		{
		   if (scrollTouchObj == null) ;
		}

	  return(result);
	}

	//-------------------------------------------
	// Utility Methods
	//-------------------------------------------

	/** @serial Make a copy of this object. */
	public void copy(ScrollTouchAreaEventArgs source)
	{
	// Copies the scroll value and the area reference but not the motion event; a null source
	// leaves this object unchanged.
	if (source != null)
	   {
		scrollValue = source.scrollValue;
		scrollTouchObj = source.scrollTouchObj;
		}
	}

	public ScrollTouchArea getScrollTouchArea() 
		{
		return scrollTouchObj;
		}

	public void setScrollTouchArea(ScrollTouchArea value)
		{
		scrollTouchObj = value;
		}
	
	public MotionEvent getMotionEvent() {
		return motionEvent;
	}

	public void setMotionEvent(MotionEvent value) {
		motionEvent = value;
	}

	public double getScrollValue() 
		{
		return scrollValue;
		}

	public void setScrollValue(double value)
		{
		scrollValue = value;
		}
		

}
