/*
 * Draws a SimpleDataset as a connected line with symbols on a regular subset of its points. The
 * full constructor or lineMarkerPlot stores the dataset, the line attributes and the symbol
 * attributes, and clamps the start and skip values. The symbol attributes also go into
 * chartObjAttributes, which styles the default symbol. draw checks enablement and errors and calls
 * prePlot, then drawLineMarkerPlot renders the line through a temporary SimpleLinePlot and paints
 * the symbols over it.
 */
package com.altavia.chart2dandroid;

import android.graphics.Canvas;

@SuppressWarnings("serial")
public class SimpleLineMarkerPlot extends SimplePlot {
	// Symbol type drawn at the data points
	protected int lineMarkerSymbol = 11;

	/**
	 * Absolute index of the first point that gets a symbol; with symbolSkip, symbols go at
	 * symbolStart, symbolStart + symbolSkip, and so on.
	 */
	protected int symbolStart = 0;
	protected int symbolSkip = 1;
	protected ChartAttribute symbolAttributes = new ChartAttribute();
	protected ChartAttribute lineAttributes = new ChartAttribute();
	/**
	 * When set, this object is drawn in place of a symbol built from lineMarkerSymbol.
	 */
	protected ChartSymbol customChartSymbol = null;

	public SimpleLineMarkerPlot() {
		super();
		initDefaults();
	}

	public SimpleLineMarkerPlot(PhysicalCoordinates transform) {
		super();
		initDefaults();
		setChartObjScale(transform);
	}

	public SimpleLineMarkerPlot(PhysicalCoordinates transform, SimpleDataset dataset,
			int symtype, ChartAttribute lineattrib, ChartAttribute symbolattrib,
			int nsymbolstart, int nsymbolskip) {
		super();
		initDefaults();
		setChartObjScale(transform);
		lineMarkerPlot(dataset, symtype, lineattrib, symbolattrib, nsymbolstart, nsymbolskip);
	}

	/**
	 * Subclass constructors run after this one, so they can overwrite these type, clipping and
	 * moveable codes.
	 */
	private void initDefaults() {
		chartObjType = 2;
		chartObjClipping = 2;
		moveableType = 2;
	}

	public int errorCheck(int nerror) {
		return super.errorCheck(nerror);
	}

	public void copy(SimpleLineMarkerPlot sm) {
		if (sm != null) {
			super.copy(sm);
			lineMarkerSymbol = sm.lineMarkerSymbol;
			symbolStart = sm.symbolStart;
			symbolSkip = sm.symbolSkip;
			// The attribute objects and the custom symbol are cloned, so the copy can be restyled
			// without touching the source; a null field in the source leaves this plot's own value
			// in place.
			if (sm.symbolAttributes != null)
				symbolAttributes = (ChartAttribute) sm.symbolAttributes.clone();
			if (sm.lineAttributes != null)
				lineAttributes = (ChartAttribute) sm.lineAttributes.clone();
			if (sm.customChartSymbol != null)
				this.customChartSymbol = (ChartSymbol) sm.customChartSymbol.clone();
		}
	}

	public Object clone() {
		SimpleLineMarkerPlot obj = new SimpleLineMarkerPlot();
		obj.copy(this);
		return obj;
	}

	public void lineMarkerPlot(SimpleDataset dataset, int symtype,
			ChartAttribute lineattrib, ChartAttribute symbolattrib,
			int nsymbolstart, int nsymbolskip) {
		this.setDataset(dataset);
		chartObjAttributes.copy(symbolattrib);
		symbolAttributes.copy(symbolattrib);
		lineAttributes.copy(lineattrib);
		lineMarkerSymbol = symtype;
		if (dataset != null) {
			// Clamps start into 0..n-1 and skip into 1..n-1; e.g. 10 points, start -3 and skip 20
			// give start 0 and skip 9. With an empty dataset the min yields -1, which the
			// following max lifts back to 0 or 1.
			symbolStart = Math.min(dataset.getNumberDatapoints() - 1, Math.max(0, nsymbolstart));
			symbolStart = Math.max(0, symbolStart);
			symbolSkip = Math.min(dataset.getNumberDatapoints() - 1, Math.max(1, nsymbolskip));
			symbolSkip = Math.max(1, symbolSkip);
		}
		chartObjType = 2;
	}

	public void setCustomScatterPlotSymbol(ChartSymbol theSymbol) {
		customChartSymbol = theSymbol;
	}

	private void drawLineMarkerPlot(Canvas g2) {
		// Calculate the low and high indices of the data to be displayed
		Integer fastclipoffset = new Integer(0);
		// The offset is read from the dataset's fastClipOffset after the call, because the Integer
		// argument cannot carry a value back; it maps display index i to absolute index
		// fastClipOffset + i.
		displayDataset = theDataset.getFastClipDataset("", chartObjScale, fastClipMode, coordinateSwap ? 1 : 0, fastclipoffset);
		fastClipOffset = theDataset.fastClipOffset;

		int nnumpnts = displayDataset.getNumberDatapoints();

		DoubleArray xdata, ydata;

		if (coordinateSwap) {
			ydata = displayDataset.getXDataObj();
			xdata = displayDataset.getYDataObj();
		} else {
			xdata = displayDataset.getXDataObj();
			ydata = displayDataset.getYDataObj();
		}

		ChartSymbol chartsymbol;
		if (customChartSymbol == null)
			chartsymbol = new ChartSymbol(chartObjScale, lineMarkerSymbol, chartObjAttributes); // create
		else
			chartsymbol = customChartSymbol;
		chartsymbol.setResizeMultiplier(this.getResizeMultiplier());

		// Draw the line portion using SimpleLinePlot
		if (nnumpnts > 1) {
			SimpleLinePlot localplot = new SimpleLinePlot(chartObjScale,
					this.theDataset, lineAttributes);
			localplot.draw(g2);
		}

		int symbolstart = Math.min(this.theDataset.getNumberDatapoints() - 1, Math.max(0, symbolStart));
		int symbolskip = Math.min(this.theDataset.getNumberDatapoints() - 1, Math.max(1, symbolSkip));

		symbolskip = Math.max(1, symbolSkip);
		symbolstart = Math.max(0, symbolstart);

		for (int i = 0; i < nnumpnts; i++) {
			// Symbols are chosen by absolute index, so the pattern stays fixed as the visible
			// window moves; with start 2 and skip 3, points 2, 5 and 8 get symbols.
			if ((fastClipOffset + i >= symbolstart) && (((fastClipOffset + i - symbolstart) % symbolskip) ==0) &&
					displayDataset.checkValidData(chartObjScale, i)) {
				chartsymbol.setLocation(xdata.getElement(i), ydata.getElement(i), 1);
				segmentSymbolAttributesSet(fastClipOffset + i, chartsymbol);
				chartsymbol.draw(g2);
				if (showDatapointValue) {
					drawSimpleDatapointValue(g2, xdata.getElement(i), ydata.getElement(i), ydata.getElement(i));
					// Puts symbolAttributes back as the scale's current attributes after the value
					// label is drawn.
					chartObjScale.setCurrentAttributes(symbolAttributes);
				}
			}
		}

	}

	public void draw(Canvas g2) {
		if (getChartObjEnable() != 1)
			return;
		int nerror = errorCheck(0);
		if (nerror != 0)
			return;
		prePlot(g2);
		drawLineMarkerPlot(g2);
	}

	public void setSymbolStart(int nstart) {
		this.symbolStart = Math.max(0, nstart);
	}
	public int getSymbolStart() {
		return(this.symbolStart);
	}
	public void setSymbolSkip(int nskip) {
		this.symbolSkip = Math.max(1, nskip);
	}
	public int getSymbolSkip() {
		return(this.symbolSkip);
	}
	public void setLineMarkerSymbol(int nsymbol) {
		this.lineMarkerSymbol = nsymbol;
	}
	public int getLineMarkerSymbol() {
		return(this.lineMarkerSymbol);
	}
	/**
	 * Both copies are needed: chartObjAttributes styles the default symbol, while symbolAttributes
	 * is reapplied after value labels.
	 */
	public void setSymbolAttributes(ChartAttribute attrib) {
		this.chartObjAttributes.copy(attrib);
		this.symbolAttributes.copy(attrib);
	}
	/**
	 * Returns the live object; editing it does not change chartObjAttributes, so the default
	 * symbol keeps the old style until setSymbolAttributes is called.
	 */
	public ChartAttribute getSymbolAttributes() {
		ChartAttribute attrib = this.symbolAttributes;
		return(attrib);
	}
	public void setLineAttributes(ChartAttribute attrib) {
		this.lineAttributes.copy(attrib);
	}
	public  ChartAttribute getLineAttributes() {
		return(this.lineAttributes);
	}
}
