package com.altavia.chart2dandroid;

import android.view.MotionEvent;

// This class provides the information needed to determine when a user interacts with button touch
// area object
public class ButtonTouchAreaEventArgs {
	
	// Private data
	protected boolean buttonState = false;			      /// This is the state of this button
	protected ButtonTouchArea buttonTouchObj = null;   /// This is this button to be tested
	protected MotionEvent motionEvent;
	public ButtonTouchAreaEventArgs()
	{
	}

	public ButtonTouchAreaEventArgs(ButtonTouchArea buttonobj, MotionEvent event, boolean state)
	{
		buttonState = state;
		motionEvent = event;
		buttonTouchObj = buttonobj;
	}

	public int errorCheck(int nerror)
	{
		int result = 0;
		if (nerror == 0 && buttonTouchObj == null)
		{
		}
	  return result;
	}
	
	/**
	 * The MotionEvent is not copied, so the target keeps its own event.
	 */
	public void copy(ButtonTouchAreaEventArgs source)
	{
		if (source != null)
		{
			buttonState = source.buttonState;
			buttonTouchObj = source.buttonTouchObj;
		}
	}

	// Property accessors
	public ButtonTouchArea getButtonTouchArea() {
		return buttonTouchObj; 
	}

	public void setButtonTouchArea(ButtonTouchArea value) {
		buttonTouchObj = value;
	}

	public MotionEvent getMotionEvent() {
		return motionEvent; 
	}

	public void setMotionEvent(MotionEvent value) {
		motionEvent = value;
	}

	public boolean getButtonState() {
		return buttonState;
	}

	public void setButtonState(boolean value) {
		buttonState = value;
	}
	// End of properties

}
