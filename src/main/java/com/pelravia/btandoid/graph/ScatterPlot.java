/*
 * Shows one series of filled blue markers, with Rho on the x axis against ReportPoint on the y
 * axis, using a log x axis and a reversed y scale, plus a main title and axis titles. Rho and
 * ReportPoint must be set before initializeChart. initializeChart builds the dataset from them
 * through setDataset, then adds the background, axes, labels, grids, markers, titles and zoom on
 * one shared transform.
 */
package com.pelravia.btandoid.graph;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.pelravia.btandroid.R;
import com.altavia.chart2dandroid.AxisTitle;
import com.altavia.chart2dandroid.Background;
import com.altavia.chart2dandroid.CartesianCoordinates;
import com.altavia.chart2dandroid.ChartAttribute;
import com.altavia.chart2dandroid.ChartColor;
import com.altavia.chart2dandroid.ChartDimension;
import com.altavia.chart2dandroid.ChartFont;
import com.altavia.chart2dandroid.ChartTitle;
import com.altavia.chart2dandroid.ChartView;
import com.altavia.chart2dandroid.ChartZoom;
import com.altavia.chart2dandroid.Grid;
import com.altavia.chart2dandroid.LinearAxis;
import com.altavia.chart2dandroid.LogAxis;
import com.altavia.chart2dandroid.NumericAxisLabels;
import com.altavia.chart2dandroid.SimpleDataset;
import com.altavia.chart2dandroid.SimpleScatterPlot;

public class ScatterPlot extends Plot
{

	public ChartView gWG = this;
	private SimpleDataset dataset1;

	public double UserMinRho;
	public double UserMaxRho;

	public double[] MidPoint;
	public double[] ReportPoint;
	public double[] Rho;

	public ScatterPlot(final Context context)
	{
		super(context);
	}

	public ScatterPlot(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ScatterPlot(final Context context, final AttributeSet attrs,
			final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Reads Rho and ReportPoint at call time, so initializeChart always uses the current arrays.
	 */
	public void setDataset()
	{
		dataset1 = new SimpleDataset("Contour Dataset", Rho, ReportPoint);
	}

	@Override
	public void initializeChart()
	{
		setDataset();
		final CartesianCoordinates pTransform1 = new CartesianCoordinates(0, 0);
		// Scaling comes from this one dataset only; the y ends are then swapped below.
		pTransform1.autoScale(dataset1, 2, 2);

		// invert the y scale
		final double tempmin = pTransform1.getScaleMinY();
		final double tempmax = pTransform1.getScaleMaxY();
		// Passing the maximum as the start and the minimum as the end flips y: an autoscaled 0 to
		// 50 becomes 50 to 0.
		pTransform1.setScaleY(tempmax, tempmin);
		pTransform1.setCartesianXScaleTransform(1);

		pTransform1.setGraphBorderDiagonal(0.1, 0.07, 0.93, 0.9);

		final Background background = new Background(pTransform1, 0,
				ChartColor.WHITE);
		gWG.addChartObject(background);

		// An extra linear x axis crossing y at the scale stop draws a line along the far edge of
		// the plot. Its ticks have no labels, since the labels and title attach to the log axis.
		final LinearAxis xAxis1 = new LinearAxis(pTransform1, 0);
		xAxis1.setAxisIntercept(pTransform1.getScaleStopY());
		gWG.addChartObject(xAxis1);
		
		// The log axis carries the x labels, grid and title for the Rho values.
		final LogAxis xAxis = new LogAxis(pTransform1, 0);
		gWG.addChartObject(xAxis);
		final LinearAxis yAxis = new LinearAxis(pTransform1, 1);
		gWG.addChartObject(yAxis);

		final NumericAxisLabels xAxisLab = new NumericAxisLabels(xAxis);
		gWG.addChartObject(xAxisLab);

		final NumericAxisLabels yAxisLab = new NumericAxisLabels(yAxis);
		gWG.addChartObject(yAxisLab);

		final Grid xgrid = new Grid(xAxis, yAxis, 0, 0);
		gWG.addChartObject(xgrid);
		final Grid ygrid = new Grid(xAxis, yAxis, 1, 0);
		gWG.addChartObject(ygrid);

		final ChartAttribute attrib1 = new ChartAttribute(ChartColor.BLUE, 1.0,
				0);
		attrib1.setFillColor(ChartColor.BLUE);
		attrib1.setFillFlag(true);
		attrib1.setSymbolSize(5.0);

		// Symbol type 11 at size 5, filled in blue, matches the scatter mode of LinePlot.
		final SimpleScatterPlot thePlot1 = new SimpleScatterPlot(pTransform1,
				dataset1, 11, attrib1);
		gWG.addChartObject(thePlot1);

		final ChartFont theTitleFont = new ChartFont("SansSerif",
				Typeface.BOLD, 20.0);
		// The same 20-point bold font serves the main title and both axis titles.
		final ChartTitle mainTitle = new ChartTitle(pTransform1, theTitleFont,
				getContext().getString(R.string.main_titile_scatter_plot));

		mainTitle.setTitleType(0);
		mainTitle.setTitlePosition(0);
		gWG.addChartObject(mainTitle);

		final AxisTitle yaxistitle = new AxisTitle(
				yAxis, theTitleFont, getContext().getString(
						R.string.y_axis_scatter_plot));
		gWG.addChartObject(yaxistitle);
		final AxisTitle xaxistitle = new AxisTitle(
				xAxis, theTitleFont, getContext().getString(
						R.string.x_axis_scatter_plot));
		gWG.addChartObject(xaxistitle);

		// Zoom acts on the shared transform with the same settings as LinePlot, so the markers and
		// axes rescale together.
		final ChartZoom zoomObj = new ChartZoom(gWG, pTransform1, true);
		zoomObj.setZoomYEnable(true);
		zoomObj.setZoomXEnable(true);
		zoomObj.setZoomXRoundMode(2);
		zoomObj.setZoomYRoundMode(2);
		zoomObj.setZoomRangeLimitsRatio(new ChartDimension(1e-4, 1e-4));
		zoomObj.setInternalZoomStackProcesssing(true);
	}
}
