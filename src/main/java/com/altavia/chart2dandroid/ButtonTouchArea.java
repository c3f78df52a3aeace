package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.Vector;

//The following code is used to define the touch enabled area to create the buttons
public class ButtonTouchArea extends ChartTouchListener  {

	// Private data
	private boolean buttonOpActive = false;
	protected ChartPoint2D buttonTouchLocation = new ChartPoint2D();	

	ChartShape buttonShape = null;
	Vector<ButtonTouchAreaEventListener> buttonTouchAreaEventListeners = new Vector<ButtonTouchAreaEventListener>();
	boolean visible = true;

	// Annotation StringLabel template, controls where the label is anchored,
		// justified, any rotation angle, font type, color, etc.
	protected StringLabel buttonLabelTemplate = new StringLabel(null, null, "", 0.0, 0.0, 4);

	// Text displayed in the button.
	String buttonCaptionText = "Button";

	// This button is checked or not
	protected boolean buttonChecked = false;

	// Checked button color
	protected ChartColor buttonCheckedColor = ChartColor.EmptyColor;

	// Color of caption when button state is checked
	protected ChartColor buttonCheckedTextColor = ChartColor.EmptyColor;

	// text drawn in the button when state is checked.
	protected String buttonCheckedText = "";

	// Unchecked button color
	protected ChartColor buttonUncheckedColor = ChartColor.LIGHTGRAY;

	// Color of caption when button state is unchecked
	protected ChartColor buttonUncheckedTextColor = ChartColor.BLACK;

	// text drawn in the button when state is unchecked.
	protected String buttonUncheckedText = "";

	// Font of the button caption.
	protected ChartFont buttonFont = GraphObj.getDefaultChartFont();

	// Button subtype
	protected int buttonSubtype = 1;
	
	protected ChartAttribute butonAreaDefaultAttributes = new ChartAttribute(ChartColor.BLACK, 1.0, 0, buttonUncheckedColor);
	
	public ButtonTouchArea() {
		super();
		initDefaults();
	}

	/**
	 * This constructor initializes the button with its default values. It also
	 * registers the button with the ChartView and creates the default chart
	 * coordinate system
	 * 
	 * 
	 * @param component
	 *            ChartView target where draw requests are sent
	 * @param buttontype
	 *            int button subtype
	 * 
	 */
	public ButtonTouchArea(ChartView component, int buttontype) {

		this.buttonSubtype = buttontype;
		initDefaults();

		chartObjComponent = component;
		if (chartObjComponent != null)
			chartObjComponent.addTouchEventListener(this);
	}

	public ButtonTouchArea(ChartView component, ChartRectangle2D pos, int buttontype, String text) {

		initButtonTouchArea(component, pos, buttontype, text, new ChartAttribute());
	}

	public ButtonTouchArea(ChartView component, ChartRectangle2D pos, int buttontype, String text, ChartAttribute buttonattrib) {

		initButtonTouchArea(component, pos, buttontype, text, buttonattrib);
	}
		
	/**
	 * Sets the object type, clipping and a 0..1 by 0..1 scale framed by posRect, then copies the
	 * default attributes into chartObjAttributes. Callers that want a non-default posRect must set
	 * it before calling this.
	 */
	private void initDefaults() {

		chartObjType = 603;
		chartObjClipping = 1;
		
		CartesianCoordinates coords = new CartesianCoordinates();
		coords.setPhysScale(0.0, 0.0, 1.0, 1.0);
		coords.setGraphBorderFrame(posRect);
		this.setChartObjScale(coords);
		
		chartObjAttributes.copy(butonAreaDefaultAttributes);

	} // initDefaults()
	/**
	 * Points the label template at the current component and asks it to redraw. chartObjComponent
	 * must be non-null here, or updateDraw throws.
	 */
	void initButtonTouchArea() {

	
		buttonLabelTemplate.setChartObjComponent(chartObjComponent);
		
		chartObjComponent.updateDraw();
		
	} // initButtonTouchArea()

	public int errorCheck(int nerror) {
		return super.errorCheck(nerror);
	}

	// Copy / Clone functions
	public void copy(ButtonTouchArea source) {
		if (source != null) {
			super.copy(source);

			buttonChecked = source.buttonChecked;
			buttonCheckedColor = source.buttonCheckedColor;
			buttonCheckedTextColor = source.buttonCheckedTextColor;
			buttonCheckedText = source.buttonCheckedText;
			buttonUncheckedColor = source.buttonUncheckedColor;
			buttonUncheckedTextColor = source.buttonUncheckedTextColor;
			buttonUncheckedText = source.buttonUncheckedText;
			buttonFont = source.buttonFont;
			buttonSubtype = source.buttonSubtype;
			
			if (source.buttonLabelTemplate != null)
				buttonLabelTemplate = (StringLabel) source.buttonLabelTemplate.clone();

		}
	} // copy()

	public Object clone() {
		ButtonTouchArea result = new ButtonTouchArea();
		result.copy(this);
		return result;
	}

	/**
	 * The fill color of buttonattrib becomes the unchecked color, and the checked color is derived
	 * from it as a shadow. Passing a null buttonattrib throws.
	 */
	public void initButtonTouchArea(ChartView component, ChartRectangle2D pos, int buttontype, String text, ChartAttribute buttonattrib) {

		initButtonTouchArea(component, pos, buttontype, text);

		buttonUncheckedColor = buttonattrib.getFillColor();
		 // This overwrites any checked color set earlier, so setButtonCheckedColor only sticks if
		 // it is called after init.
		 buttonCheckedColor = ChartSupport.calcShadowColor(buttonUncheckedColor);
		
		// Want chartObjAttributes to match buttonattrib, so that setting any of the
		// color attributes of the
		// button in user code will change the button color
		chartObjAttributes.copy(buttonattrib);

	} // initButtonTouchArea()

	/**
	 * Stores the caption as both the checked and unchecked text, so both states show the same
	 * caption until one of them is changed.
	 */
	public void initButtonTouchArea(ChartView component, ChartRectangle2D pos, int buttontype, String text) {

		chartObjComponent = component;

		buttonCheckedText = text;
		buttonUncheckedText = text;
		buttonSubtype = buttontype;
		
		// posRect needs to be defined before the coordinate system is created
		posRect.setFrame(pos);

		// Must run after posRect.setFrame, because initDefaults frames the new coordinate system
		// with posRect.
		initDefaults();

		if (chartObjComponent != null)
			chartObjComponent.addTouchEventListener(this);

	} // initButtonTouchArea()

	/**
	 * Passes the same event args object to every listener, in the order they were added. Null
	 * entries are skipped.
	 */
	protected void onButtonTouchAreaEvent(ButtonTouchArea obj, MotionEvent event, boolean state) {
		// Fire the associated action listener, if any.
		ButtonTouchAreaEventArgs eargs = new ButtonTouchAreaEventArgs(obj, event, state);
		for (int i = 0; i < buttonTouchAreaEventListeners.size(); i++) {
			ButtonTouchAreaEventListener listener = (ButtonTouchAreaEventListener) buttonTouchAreaEventListeners.get(i);
			if (listener != null)
				listener.ButtonTouchEvent(eargs);
		}
	} // onButtonTouchAreaEvent()

	/**
	 * Handles a press that lands inside buttonShape. buttonShape is only built in draw, so presses
	 * before the first draw are ignored.
	 */
	@Override
	public void touchPressed(MotionEvent touchevent) {

		ChartPoint2D touchpos = new ChartPoint2D();
		touchpos.setLocation(touchevent.getX(), touchevent.getY());
		
		// Only react if the touch is over the button shape
		if ((buttonShape != null) && (touchListenerEnable)) {
		
			NearestPointData np = new NearestPointData();

			if (buttonShape.checkIntersection(touchpos, np)) {
				
				buttonOpActive = true;
				
				// Be sure the touch listener is still enabled!
				if (touchListenerEnable ) {

					// Events triggered for press actions
					switch (buttonSubtype) {

					// Subtype 0 is a toggle: each press flips the checked state.
					case 0:
						// toggle the checked state
						if (!buttonChecked)
							checkButton();
						else
							uncheckButton();
						break;
					// Subtype 1 is momentary: the press always leaves the button checked, and
					// touchReleased unchecks it.
					case 1:
						// checked while pressed
						if (buttonChecked)
							uncheckButton();
						checkButton();
						break;
					default:
						break;
					}

					processButtonState(touchpos);
					// Listeners get the state as it is after the switch, e.g. true for a subtype 1
					// press.
					onButtonTouchAreaEvent(this, touchevent, buttonChecked);
					
					buttonOpActive = true;
					
				} // if touchListenerEnable
			} // if checkIntersection
		} // if buttonShape

	} // touchPressed() 
	
	// Supply a default ButtonTouchAreaEventListener
	public void setButtonTouchEventListener(ButtonTouchAreaEventListener listener) {
		this.addButtonTouchAreaEventListener(listener);
	}

	@Override
	public void touchDragged(MotionEvent touchevent) {
	}

	/**
	 * Only a press that hit the button sets buttonOpActive, so a release that started elsewhere
	 * does nothing. The flag is cleared on every release.
	 */
	@Override
	public void touchReleased(MotionEvent touchevent) {
		
		ChartPoint2D touchpos = new ChartPoint2D();
		touchpos.setLocation(touchevent.getX(), touchevent.getY());

		// Only react if a press on this button is in progress
		if ((buttonShape != null) && (buttonOpActive)) {

			// Events triggered for release actions
			switch (buttonSubtype) {

			// For subtype 1, releasing unchecks the button without firing the listener event, so
			// listeners hear only the press.
			case 1:
				uncheckButton();
				processButtonState(touchpos);
				break;
			default:
				break;
			}

		}

		buttonOpActive = false;
		
	} // touchReleased(MotionEvent
	
	/**
	 * Ignores pos and just triggers a redraw.
	 */
	private void processButtonState( ChartPoint2D pos ) {
		initButtonTouchArea();
	}

	@Override
	public void touchClicked(MotionEvent event) {
	}

	@Override
	public void touchMoved(MotionEvent event) {
	}

	// Methods

	/**
	 * This function defines a bar shape to be used as button image, and sets up
	 * the button label template.
	 * @param startx
	 *            double Bar start x position
	 * @param stopx
	 *            double Bar stop x position
	 * @param starty
	 *            double
	 * @param stopy
	 *            double
	 * @param attrib1
	 *            ChartAttribute line shape attributes
	* 
	 */
	public void defineBar(double startx, double starty, double stopx, double stopy, ChartAttribute attrib1) {

		// Fills in the checked colors and text before the shape is built, so the checked state
		// never draws with empty values.
		initUnassignedColors();
		
		ChartRectangle2D barrect = new ChartRectangle2D();
		barrect.setFrameFromDiagonal(startx, starty, stopx, stopy);

		GPath barpath = new GPath();
		barpath.addRectangle(barrect.getRectF());

		chartObjScale.setGraphBorderFrame(posRect);
		
		// The bar is rebuilt on every draw in 0..1 units, so it always spans the whole posRect.
		buttonShape = new ChartShape(chartObjScale, barpath, 
				4, 0.0, 0.0, 4, 0);

		this.buttonShape.setChartObjAttributes(attrib1);
		this.buttonShape.setChartObjClipping(1);
		this.buttonShape.setChartObjComponent(chartObjComponent);

		buttonLabelTemplate.setChartObjScale(chartObjScale);
		buttonLabelTemplate.setChartObjClipping(1);
		buttonLabelTemplate.setChartObjComponent(chartObjComponent);
		buttonLabelTemplate.setLocation(0.5, 0.5, 4);
		buttonLabelTemplate.setXJust(1);
		buttonLabelTemplate.setYJust(1);

	} // defineBar(double startx, double stopx, double starty, double stopy,
		// ChartAttribute attrib1)

	public void checkButton() { buttonChecked = true; }

	/**
	 * An empty checked color falls back to a shadow of the unchecked color, and an empty checked
	 * text color or text falls back to the unchecked value.
	 */
	void initUnassignedColors() {
		
		// Check for unassigned default values for the button colors
		
		if( buttonCheckedColor == ChartColor.EmptyColor)
			buttonCheckedColor = ChartSupport.calcShadowColor(buttonUncheckedColor);
		if( buttonCheckedTextColor == ChartColor.EmptyColor)
			buttonCheckedTextColor = buttonUncheckedTextColor;
		if (buttonCheckedText.length() == 0)
			buttonCheckedText = buttonUncheckedText;
		
	} 
	
	public void uncheckButton() { buttonChecked = false; }

	public void draw(Canvas g2) {

		if (errorCheck(0) != 0)
			return;

		// Check if object is visible and enabled.
		if ((!visible) || (!(getChartObjEnable() == 1)))
			return;

		// Uses chartObjAttributes, so attribute changes made by user code show up on the next
		// draw. The fill color is then overridden by the checked state.
		defineBar(0, 0, 1, 1, chartObjAttributes);

		// Draw the button object first
		if (this.buttonShape != null) {

			// Re-draw the body of the button object
			if (this.buttonChecked) 
				buttonShape.chartObjAttributes.setFillColor(buttonCheckedColor);
			else
				buttonShape.chartObjAttributes.setFillColor(buttonUncheckedColor);
			
			this.buttonShape.draw(g2);

		} 
		// Draw the label
		if (this.buttonLabelTemplate != null) {

			// Re-draw the string label
			if (this.buttonChecked) {
				this.buttonLabelTemplate.setTextString(this.buttonCheckedText);
				this.buttonLabelTemplate.setColor(this.buttonCheckedTextColor);
			} else {
				this.buttonLabelTemplate.setTextString(this.buttonUncheckedText);
				this.buttonLabelTemplate.setColor(this.buttonUncheckedTextColor);
			}
			
			this.buttonLabelTemplate.draw(g2);

		} // if (buttonLabelTemplate != null)


	} // draw()

	/**
	 * Throws if called before draw has created buttonShape.
	 */
	public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {
		return this.buttonShape.defaultcheckIntersection(testpoint, np);
	}

	// Property accessors
	public void setVisible(boolean value) {
		this.visible = value;
	}

	public boolean getVisible() {
		return this.visible;
	}
	
	public void setButtonChecked( boolean value) {
		if( value )
			checkButton();
		else uncheckButton();
	}
	
	public boolean getButtonChecked() { return this.buttonChecked; }

	public void setButtonLabelTemplate(StringLabel template) {
		if (template != null)
			buttonLabelTemplate = (StringLabel) template.clone();
	}

	public StringLabel getButtonLabelTemplate() {
		return this.buttonLabelTemplate;
	}

	/**
	 * Lazily replaces an empty checked color with a shadow of the unchecked color, and stores the
	 * result.
	 */
	public ChartColor getButtonCheckedColor() { 
		
		ChartColor transparent = ChartColor.EmptyColor;
		ChartColor result = buttonCheckedColor;
		if( result.equals(transparent) ) result = ChartSupport.calcShadowColor(buttonUncheckedColor);
		buttonCheckedColor = result;
		return result; }
	public void setButtonCheckedColor(ChartColor value) { buttonCheckedColor = value; }
	
	public ChartColor getButtonCheckedTextColor() { return buttonCheckedTextColor; }
	public void setButtonCheckedTextColor(ChartColor value) { buttonCheckedTextColor = value; }
	
	/**
	 * An empty checked text falls back to the unchecked text, and the fallback is stored.
	 */
	public String getButtonCheckedText() { 
		String result = buttonCheckedText;
		if( buttonCheckedText.length() == 0 ) result = buttonUncheckedText;
		buttonCheckedText = result;
		return result; }
	public void setButtonCheckedText(String value) { buttonCheckedText = value; } 

	public ChartColor getButtonUncheckedColor() { return buttonUncheckedColor; }	
	public void setButtonUncheckedColor(ChartColor value) { buttonUncheckedColor = value; }
	
	public ChartColor getButtonUncheckedTextColor() { return buttonUncheckedTextColor; }
	public void setButtonUncheckedTextColor(ChartColor value) { buttonUncheckedTextColor = value; }
	
	public String getButtonUncheckedText() { return buttonUncheckedText; } 
	public void setButtonUncheckedText(String value) { buttonUncheckedText = value; }

	public int getButtonSubtype() { return buttonSubtype; }
	public void setButtonSubtype(int value) { buttonSubtype = value; }

	public ChartFont getButtonFont() { return buttonFont; }
	public void setButtonFont(ChartFont value) { buttonFont = value; buttonLabelTemplate.setTextFont(value); }

	public Vector<ButtonTouchAreaEventListener> getButtonTouchAreaEventListeners() { return buttonTouchAreaEventListeners; }

	/**
	 * Duplicate listeners are ignored, so each listener is called at most once per event.
	 */
	public void addButtonTouchAreaEventListener(ButtonTouchAreaEventListener listener) {
		if (!buttonTouchAreaEventListeners.contains(listener))
			buttonTouchAreaEventListeners.add(listener);
	}

	public void removeButtonTouchAreaEventListener(ButtonTouchAreaEventListener listener) {
		if (buttonTouchAreaEventListeners.contains(listener))
			buttonTouchAreaEventListeners.remove(listener);
	}

	public void resetButtonTouchAreaEventListeners() {
		buttonTouchAreaEventListeners.clear();
	}

	// End of properties

}
