package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

/** A plot with line segments between data points and markers placed at the data points
* on a AntennaCoordinates object.
* <P>
* This class combines the <code>antennaLinePlot</code>,
* and the
* <code>antennaScatterPlot</code> classes. Refer to
* their documentation for additional information.
* <P>
* Each data point is related to the previous data point by a
* line. The line may be a straight line between the points in
* antenna coordinate space, or the line may be interpolated so
* the line matches the cartesian coordinate space between
* the endpoints.
* The symbol characteristics are specified by the <code>chartAttribute</code>
* object in the constructor.
* The line characteristics are specified by the <code>lineAttribute</code>
* object in the constructor.
*/
public class AntennaLineMarkerPlot extends AntennaPlot {
	/**
	 * Symbol type handed to the scatter plot for each data point.
	 */
	protected int lineMarkerSymbol = 1;
	protected ChartAttribute symbolAttributes = new ChartAttribute();
	protected ChartAttribute lineAttributes = new ChartAttribute();

	/** Create a <code>antennaLineMarkerPlot</code> object with
	* default line and symbol attributes.
	* It is important to call <code>setDataset()</code> when using this
	* constructor.
	*/
	public AntennaLineMarkerPlot() {
		initDefaults();
	}

	/** Create a <code>antennaLineMarkerPlot</code> object with a specified
	* <code>antennaScale</code> scale, with
	* default line and symbol attributes.
	* It is important to call <code>setDataset()</code> when using this
	* constructor.
	*/
	public AntennaLineMarkerPlot(AntennaCoordinates transform) {
		initDefaults();
		setChartObjScale(transform);
	}


	/** Create a <code>antennaLineMarkerPlot</code> object with a specified
	* <code>antennaScale</code> scale, <code>SimpleDataset</code>
	* dataset, and <code>ChartAttribute</code>
	* attributes.
	*/
	public AntennaLineMarkerPlot(AntennaCoordinates transform, SimpleDataset dataset, ChartAttribute attrib) {
		initDefaults();
		setChartObjScale(transform);
		initAntennaLineMarkerPlot(dataset, attrib);
	}

	/** Create a <code>antennaLineMarkerPlot</code> object with a specified
	* <code>PhysicalCoordinates</code> scale, <code>SimpleDataset</code>
	* dataset, symbol type, and line and symbol <code>ChartAttribute</code>
	* attributes.
	*/
	public AntennaLineMarkerPlot(PhysicalCoordinates transform, SimpleDataset dataset,
    int symtype, ChartAttribute lineattrib, ChartAttribute symbolattrib) {
		initDefaults();
		setChartObjScale(transform);
		initAntennaLineMarkerPlot(dataset, symtype, lineattrib, symbolattrib);
	}

 	private void initDefaults() {
		// Clipping, moving and position settings used by antenna plots; position type 5 is the
		// antenna coordinate code used by convertCoord.
		chartObjClipping = 2;
		this.moveableType = 2;
		this.positionType = 5;
		lineMarkerSymbol = 1;
		chartObjType = 65;
	}
	
 	/**
 	* Checks for potential programming errors before the plot is drawn.
 	* @return int 0 if no error
 	*/
    public int errorCheck(int nerror) {
		return super.errorCheck(nerror);
	}

 	/**
 	* Copy the source object into this object.
 	* Does nothing if argument is null.
 	*/
	public void copy(AntennaLineMarkerPlot source)
	{
		if (source != null) {
			super.copy(source);
			lineMarkerSymbol=source.lineMarkerSymbol;
			// Attributes are cloned so the copy does not share them with the source; null source
			// attributes leave this object's current ones in place.
			if (source.symbolAttributes != null) {
			 	symbolAttributes=(ChartAttribute)source.symbolAttributes.clone();
			 }
			 if (source.lineAttributes != null) {
				 lineAttributes=(ChartAttribute)source.lineAttributes.clone();
			 }
		}
	}
 	/**
 	* Redefines the object.clone() method to create a copy of this
 	* object 
 	*/
	public Object clone()
	{
		AntennaLineMarkerPlot result = new AntennaLineMarkerPlot();
		result.copy(this);
		return(result);
	} 

	/** Initialize the <code>antennaLineMarkerPlot</code> data
	* dataset, symbol type, and line and symbol <code>ChartAttribute</code>
	* attributes.
	*/
	public void initAntennaLineMarkerPlot(SimpleDataset dataset, int symtype,
    ChartAttribute lineattrib, ChartAttribute symbolattrib) {
		setDataset(dataset);
		// The symbol attributes also become the object's main attributes.
		chartObjAttributes.copy(symbolattrib); 
		symbolAttributes.copy(symbolattrib);
		lineAttributes.copy(lineattrib);
		lineMarkerSymbol = symtype;
	}

	/** Initialize the <code>AntennaLineMarkerPlot</code> dataset
	* and attributes.
	*/
	public void initAntennaLineMarkerPlot(SimpleDataset dataset,
	ChartAttribute attrib) {
		// Sets the field directly instead of calling setDataset as the other initializer does.
		theDataset = dataset;
  		chartObjAttributes.copy(attrib);
		symbolAttributes.copy(attrib);
		// Symbols are filled in the primary colour with a 1.0 line width, while lines use the same
		// attributes without fill.
		symbolAttributes.setColor(attrib.getPrimaryColor());
		symbolAttributes.setFillFlag(true);
		symbolAttributes.setLineWidth(1.0);
		lineAttributes.copy(attrib);
		lineAttributes.setFillFlag(false);
}

	/**
	 * A new line plot and scatter plot are built on each call and drawn in that order, so markers
	 * appear over the lines. The path argument is not used.
	 */
	private void drawAntennaLineMarkerPlot(Canvas g2,  Path path)
		{
		AntennaLinePlot
		lineplot = new AntennaLinePlot((AntennaCoordinates)chartObjScale, theDataset,
		lineAttributes);

		lineplot.draw(g2);
		AntennaScatterPlot scatterplot = new AntennaScatterPlot(
		(AntennaCoordinates)chartObjScale, theDataset,
		lineMarkerSymbol, symbolAttributes);

		scatterplot.draw(g2);
	}

 	/** Draws the chartObj object on the current plot
	* dataset.
 	* @param g2 The graphics context
 	*/
	public void draw(Canvas g2)
	{
		// Checks the enable flag before the error check, so a disabled plot is never validated or
		// drawn.
		if (getChartObjEnable() == 1)
        {
			if (errorCheck(0) == 0) {
				prePlot(g2);  // graphics transforms etc.
				drawAntennaLineMarkerPlot(g2, thePath);
			 }
		}
	}

	/** Set the symbol type for each data sample of the markerPlot
	 * @param nsymbol
	 * The symbol type.
	 */
	public void setLineMarkerSymbol(int nsymbol) {
		lineMarkerSymbol=nsymbol;
	}

	/** Get the symbol type for each data sample of the markerPlot
	 * @return The symbol type for each data sample of the markerPlot
	 */
	public int getLineMarkerSymbol() {
		return(lineMarkerSymbol);
	}

 	/** Set the entire group of symbol attributes for this object
 	* @param attrib a <code>ChartAttribute</code> object with the
 	* symbol drawing attributes
 	*/
	public void setSymbolAttributes(ChartAttribute attrib)
	{
			// Copies values into the existing attribute object, so later changes to attrib do not
			// affect this plot.
			symbolAttributes.copy(attrib);
	}

	 /** Get the current symbol attributes.
 	* @return The current set of symbol attributes
 	*/
	public ChartAttribute getSymbolAttributes()
	{
			// Returns the live object; changing it changes the symbols drawn next.
			return (symbolAttributes);
	}


 	/** Set the entire group of line attributes for this object
 	* @param attrib a <code>ChartAttribute</code> object with the
 	* line drawing attributes
 	*/
	public void setLineAttributes(ChartAttribute attrib)
	{
			lineAttributes.copy(attrib);
	}

	 /** Get the current line attributes.
 	* @return The current set of line attributes
 	*/
	public ChartAttribute getLineAttributes()
	{
			return (lineAttributes);
	}
}
