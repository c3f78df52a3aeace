package com.altavia.chart2dandroid;

import android.graphics.Canvas;

import java.util.Vector;

public class AntennaAxesLabels extends NumericAxisLabels
/**
 * AntennaAxesLabels returns axes labels suitable for use with an antenna axes
 * object.
 *
 * <P>
 * 
 * @see AntennaAxes
 */
{

	protected AntennaAxes antennaAxes;

	// /////////////////////// Standard Class Support Routines
	// //////////////////////////////////////////////////////////////

	public AntennaAxesLabels()

	/**
	 * Constructor, calls default initialization methods.
	 */
	{
		antennaAxes = new AntennaAxes();
		initDefaults();
	}

	public AntennaAxesLabels(AntennaAxes baseaxis)
	/**
	 * Constructor that sets the parent object and calls default initialization
	 * methods.
	 */

	{

		antennaAxes = new AntennaAxes();
		initDefaults();
		// The default AntennaAxes created above is discarded when baseaxis is non-null. With a
		// null baseaxis, the field stays null and errorCheck reports 160.
		antennaAxes = baseaxis;
		if (antennaAxes != null) {
			// Registers back-links so the axes and labels refer to each other.
			antennaAxes.setAntennaAxesLabels(this);
			setChartObjScale(antennaAxes.getChartObjScale());
			update();
		}

	}

	private void initDefaults() {

		chartObjType = 406;
		setTextFont(defaultChartFont);
	}

	public int errorCheck(int nerror)
	/**
	 * Check for errors.
	 *
	 * <P>
	 * 
	 * @param nerror
	 *            Error code to be tested.
	 */
	{

		if (nerror == 0 && antennaAxes == null)
			nerror = 160;

		return super.errorCheck(nerror);
	}

	public void copy(AntennaAxesLabels source) {
		if (source != null) {
			initDefaults();
			super.copy((NumericAxisLabels) source);
			antennaAxes = source.antennaAxes;
			// Called after the base copy, so the label settings derive from the copied axes rather
			// than from defaults.
			update();
		}

	}

	/** clone a new AntennaAxesLabels and perform a deep copy */
	public Object clone() {
		AntennaAxesLabels result = new AntennaAxesLabels();
		result.copy((AntennaAxesLabels) this);
		return (result);}

	public void setChartObjScale(AntennaCoordinates transform)
	/**
	 * Set the scale of the labels and of the base antenna axes.
	 */
	{

		super.setChartObjScale(transform);
		// Throws if antennaAxes is null.
		antennaAxes.setChartObjScale(transform);

	}

	/**
	 * Update the properties of the labels based on the radial axis of the
	 * base antenna axes.
	 */

	public void update()

	{

		initAxisLabels(antennaAxes.getAntennaYAxis());
		calcAutoAxisLabels();
		setAxisLabelsEnds(7);
	}

	/**
	 * Set the label justification based on the fact that the labels go around
	 * the outer perimeter of the antenna plot, and so different justification
	 * is done for horizontal, vertical and diagonals (certain angles are fixed
	 * to specific angles on the circle).
	 * 
	 * @param text
	 *            ChartText object that is the label.
	 * @param rangle
	 *            position of the label on the outer circle measured in degrees.
	 */
	private void setOuterLabelsTextJust(ChartText text, double rangle)
	{

		// Sectors are chosen by polar angle: labels on the right are left-justified, labels on top
		// are bottom-justified, and so on, with small nudges away from the circle.
		double antennaToPolar = ChartSupport.antennaToPolar(rangle);

		if (antennaToPolar >= 0.0 && antennaToPolar < 37.5) {

			text.setXJust(0);
			text.setYJust(1);
			text.setTextNudge(4.0, 0.0);
		}

		else if (antennaToPolar >= 37.5 && antennaToPolar < 67.5) {

			text.setXJust(0);
			text.setYJust(0);
			text.setTextNudge(2.0, -2.0);
		}

		else if (antennaToPolar >= 67.5 && antennaToPolar < 112.5) {

			text.setXJust(1);
			text.setYJust(0);
			text.setTextNudge(0.0, -2.0);
		}

		else if (antennaToPolar >= 112.5 && antennaToPolar < 142.5) {

			text.setXJust(2);
			text.setYJust(0);
			text.setTextNudge(-2.0, -2.0);
		}

		else if (antennaToPolar >= 142.5 && antennaToPolar < 217.5) {

			text.setXJust(2);
			text.setYJust(1);
			text.setTextNudge(-2.0, 0.0);
		}

		else if (antennaToPolar >= 217.5 && antennaToPolar < 247.5) {
			text.setXJust(2);
			text.setYJust(2);
			text.setTextNudge(-2.0, 2.0);
		}

		else if (antennaToPolar >= 247.5 && antennaToPolar < 292.5) {
			text.setXJust(1);
			text.setYJust(2);
			text.setTextNudge(0.0, 2.0);
		}

		else if (antennaToPolar >= 292.0 && antennaToPolar < 322.5) {

			text.setXJust(0);
			text.setYJust(2);
			text.setTextNudge(2.0, 2.0);
		}

		else if (antennaToPolar >= 322.5) {

			text.setXJust(0);
			text.setYJust(1);
			text.setTextNudge(4.0, 0.0);
		}

	}

	private void calcAntennaAxisLabels(Canvas g2)
	/**
	 * calcAntennaAxisLabels()
	 * -- Calculate the numeric axes labels and draw them. Note that these are
	 * not emitted as drawable objects but part of the Draw object output.
	 * 
	 * @param g2
	 *            Graphic context used for drawing the object.
	 */

	{
		int nnumtics, ticcntr;
		ChartPoint2D p1;
		TickMark ticmark;
		ticcntr = 0;

		NumericLabel numobj = new NumericLabel();
		numobj.copy(this);
		Vector<TickMark> tickarray = null;
		p1 = new ChartPoint2D();

		// Dereferences antennaAxes before the null check below, so a null axis throws here.
		tickarray = antennaAxes.getAxisTicksArrayList();
		nnumtics = tickarray.size();

		if (antennaAxes != null) {
			numobj.setColor(this.getColor());
			numobj.setChartObjClipping(1);
			numobj.setTextBgMode(this.getTextBgMode());
			numobj.setTextBgColor(this.getTextBgColor());
			numobj.setTextRotation(textRotation);
			lastLabelBoundingBox.setFrame(0, 0, 0, 0);

			for (int i = 0; i < nnumtics; i++) {
				ticmark = tickarray.get(i);
				if (ticmark.getTickLabelFlag()) {
					// Labels are anchored at the outer end of each angle tick, and the tick
					// location in degrees drives justification.
					p1 = ticmark.getTickStop();
					double degrees = ticmark.getTickLocation();
					FormatAxisLabel(numobj, ticmark);
					numobj.setLocation(p1.getX(), p1.getY(),
							0);
					setOuterLabelsTextJust(numobj, degrees);
					numobj.preCalcTextBoundingBox(g2);
					ChartRectangle2D boundbox = numobj.getTextBox();

					// With overlap checking on, a label is skipped only when it collides with the
					// last drawn label, not with any earlier one.
					if (overlapLabelMode == 0
							|| !boundbox.intersectsWith(lastLabelBoundingBox)) {
						numobj.draw(g2);
						lastLabelBoundingBox = new ChartRectangle2D(boundbox);
					}
					ticcntr++;
				}

			}
		}

	}

	/**
	 * Set the label attributes.
	 * 
	 * @param font
	 *            Text font object.
	 * @param decimalpos
	 *            Decimalposition of the label numerical values (number of
	 *            decimal places to the right of the decimal).
	 * @param labcolor
	 *            label color.
	 */
	public void setAxisLabels(ChartFont font, int decimalpos,
			ChartColor labcolor) {
		setTextFont(font);
		axisLabelsDecimalPos = decimalpos;
		this.chartObjAttributes.setPrimaryColor(labcolor);
	}

	/**
	 * Get the parent axis that this labels object is drawing labels for.
	 * 
	 */
	public AntennaAxes getBaseAntennaAxis() {
		return antennaAxes;
	}

	/**
	 * Set the parent axis that this labels object is draw labels for.
	 * 
	 */
	public void setBaseAntennaAxis(AntennaAxes axis) {
		antennaAxes = axis;
		update();
	}

	/**
	 * Get the parent axis that this labels object is draw labels for.
	 * 
	 */
	public Axis getBaseAxis() {
		return antennaAxes;
	}

	/**
	 * Set the parent axis that this labels object is draw labels for.
	 * 
	 */
	public void setBaseAxis(Axis baseaxis) {
		antennaAxes = (AntennaAxes) baseaxis;
		update();
	}

	public void draw(Canvas g2)
	/**
	 * Draw the radial axis, the base labels and the labels around the outer
	 * circle.
	 * 
	 * @param g2
	 *            Graphic context used for drawing the object.
	 */

	{

		if (errorCheck(0) == 0) {
			chartObjScale.chartTransform(g2);
			setResizedTextFont();
			antennaAxes.getAntennaYAxis().setChartObjEnable(
					this.getChartObjEnable());
			antennaAxes.getAntennaYAxis().draw(g2);
			// Draws the numeric labels for the radial axis; the angle labels around the circle are
			// drawn after it.
			super.draw(g2);
			boundingBox.reset();
			calcAntennaAxisLabels(g2);
		}
	}

}
