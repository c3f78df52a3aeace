package com.altavia.chart2dandroid;

import android.view.MotionEvent;

/**
 *
 * FindObj is a touch listener for chart components that finds graph objects.
 * When the chart component is pressed, the FindObj object saves the object at the
 * touch coordinates on the chart component.<br>
 * <br>
 * <br>
 * Example:<br>
 * 		<code>
 *		// find objects of type GraphObj
 *		FindObj findTest = new FindObj(chartview1, "GraphObj");
 *		// when an object is selected by a touch, the object is saved.
 *		// If no object was found, null is returned.
 *		GraphObj foundobj = findTest.getSelectedObject();
 *		// if an object was found perform an operation on the found object.
 *		if (foundobj != null) {
 *			...
 *		}
 * 		// remove the listener from the component
 *		findTest.removeFindObjListener();
</code>
 *
 */

public class FindObj extends ChartTouchListener {
	protected GraphObj selectedObj    = null;
	protected String classToFind;

	// add default null constructor
	public FindObj() {
		classToFind = "GraphObj";
	}

	/** Constructor of FindObj
	 * @param component is the chart component to listen for touch events.
	 */
	public FindObj(ChartView component) {
		super(component);
		classToFind = "GraphObj";
		// Registers for touch events as soon as the object is built, so addFindObjListener is only
		// needed after a remove.
		addChartTouchListener();
	}

	/** Constructor of FindObj
	 * @param component is the chart component to listen for touch events.
	 * @param classname is a string that defines the classname of the objects to search for.
	 */
	public FindObj(ChartView component, String classname) {
		super(component);
		classToFind = classname;
		addChartTouchListener();
	}

	public int errorCheck(int nerror) {
		return (super.errorCheck(nerror));
	}

	public void copy(FindObj source) {
		if (source != null) {
			super.copy(source);   // copy ChartTouchListener information too
			classToFind = source.classToFind;
		}
	}

	/**
	 * Creates and returns a copy of this object. The precise meaning of "copy" may depend on the class of the object.<br>
	 * <br>
	 *
	 * @return a clone of this instance.
	 */
	public Object clone() {
		FindObj result= new FindObj();
		result.copy(this);
		return result;
	}

	public void touchMoved(MotionEvent event) {

	}
	public void touchDragged(MotionEvent event) {

	}
	/**
	 @param event the touch event for the component that was clicked.
	 */
	public void touchClicked(MotionEvent event) {

	}
	public void touchReleased(MotionEvent event) {

	}
	/**
	 @param event the touch event for the component that was pressed.
	 */
	public void touchPressed(MotionEvent event) {
		ChartPoint2D touchpos = new ChartPoint2D();
		touchpos.setLocation(event.getX(),event.getY());
		// Find the first chart object of type classToFind at this location.
		selectedObj=null;
		selectedObj = chartObjComponent.findObj(touchpos, classToFind);
	}


	/**
	 * Add this object to the chart view's list of touch listeners, so this object can respond to touch events.
	 */
	public void addFindObjListener() {
		if (chartObjComponent != null)
			chartObjComponent.addTouchEventListener(this);
	}
	/**
	 * Remove this object from the chart view's list of touch listeners.
	 */
	public void removeFindObjListener() {
		if (chartObjComponent != null)
			chartObjComponent.removeTouchEventListener(this);
	}

	/**
	 * Returns the last object selected by a touch. If no object is selected, null is returned.<br>
	 * <br>
	 *
	 * @return the selected GraphObj for a touch press event on a component.
	 */
	public GraphObj getSelectedObject() {
		return selectedObj;
	}

	/**
	 * Sets the class type of object to search for when the component is pressed.<br>
	 * <br>
	 *
	 * @param findclass Sets the desired graph object type for the find operation.
	 */
	public void setClassToFind(String findclass) {
		classToFind= findclass;
	}
	/**
	 * Returns the class type of object to search for when the component is pressed.<br>
	 * <br>
	 *
	 * @return classToFind a string that specifies the name of the object class to find.
	 */
	public String getClassToFind() {
		return classToFind;
	}
}
