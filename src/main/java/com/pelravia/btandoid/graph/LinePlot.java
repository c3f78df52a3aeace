/*
 * Draws one curve or marker series per level from parallel x and y arrays, skipping levels marked
 * hidden, and fills an external LinearLayout with a matching legend. setTabLevel must run before
 * hideLevel or initializeChart, because it allocates levelHide at the same length as tabLevel. x,
 * y and layoutLegends must also be set before initializeChart. Index j of x, y, tabLevel and
 * levelHide all describe the same level. initializeChart builds the datasets, the shared
 * coordinates, axes, grids, series and zoom, in that order.
 */
package com.pelravia.btandoid.graph;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelravia.btandroid.R;
import com.altavia.chart2dandroid.AxisTitle;
import com.altavia.chart2dandroid.Background;
import com.altavia.chart2dandroid.CartesianCoordinates;
import com.altavia.chart2dandroid.ChartAttribute;
import com.altavia.chart2dandroid.ChartColor;
import com.altavia.chart2dandroid.ChartDimension;
import com.altavia.chart2dandroid.ChartFont;
import com.altavia.chart2dandroid.ChartView;
import com.altavia.chart2dandroid.ChartZoom;
import com.altavia.chart2dandroid.Grid;
import com.altavia.chart2dandroid.LinearAxis;
import com.altavia.chart2dandroid.NumericAxisLabels;
import com.altavia.chart2dandroid.SimpleDataset;
import com.altavia.chart2dandroid.SimpleLinePlot;
import com.altavia.chart2dandroid.SimpleScatterPlot;

public class LinePlot extends Plot
{

	/**
	 * Alias for this view; every chart object is added through it.
	 */
	public ChartView gWG = this;
	public double[][] x;
	public double[][] y;

	public boolean[] levelHide;

	/**
	 * Chooses filled markers instead of lines for each series in initializeChart.
	 */
	public boolean scatter = false;

	private int tabLevel[];

	public String yLegend = "";

	public LinearLayout layoutLegends = null;

	public int[] getTabLevel()
	{
		return tabLevel;
	}

	public void setTabLevel(final int tabLevel[])
	{
		// Replacing the level table resets every hide flag to false, since a fresh array is
		// allocated.
		this.tabLevel = tabLevel;
		levelHide = new boolean[tabLevel.length];
	}

	public LinePlot(final Context context)
	{
		super(context);
	}

	public LinePlot(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LinePlot(final Context context, final AttributeSet attrs,
			final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void hideLevel(final int level, final boolean hide)
	{
		// Takes effect only at the next initializeChart; level must be below tabLevel.length.
		levelHide[level] = hide;
	}

	@Override
	public void initializeChart()
	{
		// count the levels that are not hidden
		int size = 0;
		for (int i = 0; i < levelHide.length; i++)
			if (!levelHide[i])
				size++;
		// With every level hidden, nothing is drawn and the legend layout is left as it was.
		if (size == 0)
			Toast.makeText(getContext(),
					getContext().getString(R.string.no_data), Toast.LENGTH_SHORT)
					.show();
		else
		{
			int j;
			int k;
			final int currentTabLevel[] = new int[size];

			final ChartFont theFont = new ChartFont("SansSerif", Typeface.BOLD,
					12.0);
			final SimpleDataset[] DatasetArray = new SimpleDataset[size];
			// j walks every level and k counts only the visible ones, so DatasetArray is packed
			// without gaps and has exactly size entries; each series takes level j's data.
			for (j = 0, k = 0; j < x.length; j++)
				if (!levelHide[j])
				{
					// The label shows the level value divided by 20, so a tabLevel entry of 30
					// reads as 1.5.
					DatasetArray[k] = new SimpleDataset(getContext().getString(
							R.string.level)
							+ " " + (double) (tabLevel[j]) / 20,
							x[j], y[j]);
					// Records the level for slot k, so the legend rows below, which loop by
					// dataset index, print the same level as the series they describe.
					currentTabLevel[k] = tabLevel[j];
					k++;
				}

			final CartesianCoordinates pTransform1 = new CartesianCoordinates(
					0, 0);
			// Scaling over all visible datasets together gives one range that covers every series,
			// and all series share this transform.
			pTransform1.autoScale(DatasetArray, 2, 2);
			pTransform1.setGraphBorderDiagonal(0.2, 0.07, 0.9, 0.9);

			final Background background = new Background(pTransform1, 0,
					ChartColor.WHITE);
			gWG.addChartObject(background);

			final LinearAxis xAxis = new LinearAxis(pTransform1, 0);
			xAxis.setColor(ChartColor.BLACK);
			gWG.addChartObject(xAxis);
			final LinearAxis yAxis = new LinearAxis(pTransform1, 1);
			yAxis.setColor(ChartColor.BLACK);
			gWG.addChartObject(yAxis);


			final NumericAxisLabels xAxisLab = new NumericAxisLabels(xAxis);
			xAxisLab.setColor(ChartColor.BLACK);
			gWG.addChartObject(xAxisLab);

			final AxisTitle xaxistitle = new AxisTitle(
					xAxis, theFont, getContext().getString(
							R.string.midle_point_spa1_to_spa4));
			xaxistitle.setColor(ChartColor.BLACK);
			gWG.addChartObject(xaxistitle);

			final NumericAxisLabels yAxisLab = new NumericAxisLabels(yAxis);
			yAxisLab.setColor(ChartColor.BLACK);
			gWG.addChartObject(yAxisLab);

			final AxisTitle yaxistitle = new AxisTitle(
					yAxis, theFont, yLegend);
			yaxistitle.setColor(ChartColor.BLACK);
			gWG.addChartObject(yaxistitle);


			final Grid xgrid = new Grid(xAxis, yAxis, 0, 0);
			xgrid.setColor(ChartColor.BLACK);
			gWG.addChartObject(xgrid);

			final Grid ygrid = new Grid(xAxis, yAxis, 1, 0);
			ygrid.setColor(ChartColor.BLACK);
			gWG.addChartObject(ygrid);


			final ChartAttribute legendAttributes = new ChartAttribute(
					ChartColor.BLACK, 1.0, 0);
			legendAttributes.setLineFlag(false);

			// Hues are spaced by 360 divided by the series count, using integer division: 3 series
			// get hues 0, 120 and 240, and 7 series get 0, 51, ..., 306. The other two components
			// get small random offsets, so colours can change between calls. Past 360 series the
			// step is 0 and every hue is 0.
			final int[] colors = new int[DatasetArray.length];
			for (int i = 0, pos = 0; (i < 360)
					&& (pos < DatasetArray.length); i += 360
					/ DatasetArray.length, pos++)
				colors[pos] = Color
						.HSVToColor(new float[] { i,
								(float) (90 + Math.random() * 10),
								(float) (50 + Math.random() * 10) });
			// Clearing first keeps legend rows from piling up when the chart is initialized again;
			// layoutLegends must be non-null here.
			layoutLegends.removeAllViews();
			final TextView textView = new TextView(getContext());
			textView.setPadding(
					0,
					(int) getContext().getResources().getDimension(
							R.dimen.littleSpace), 0, (int) getContext()
							.getResources()
							.getDimension(R.dimen.littleSpace));
			textView.setText(R.string.legend);
			textView.setTypeface(null, Typeface.BOLD);
			layoutLegends.addView(textView);
			if (!scatter)
			{
				for (int i = 0; i < DatasetArray.length; i++)
				{
					final ChartAttribute attrib1 = new ChartAttribute(
							new ChartColor(colors[i]), 1.0, 0);
					final SimpleLinePlot thePlot1 = new SimpleLinePlot(
							pTransform1, DatasetArray[i], attrib1);
					gWG.addChartObject(thePlot1);
					// Each legend row is inflated from elem_legend and given the same colour as
					// its series, so the swatch and the curve match.
					final LinearLayout legendLayout = (LinearLayout) inflate(
							getContext(), R.layout.elem_legend, null);
					((TextView) legendLayout
							.findViewById(android.support.v4.R.id.text))
							.setText(getContext().getString(R.string.level)
									+ " "
									+ (double) (currentTabLevel[i]) / 20);
					legendLayout.findViewById(R.id.color).setBackgroundColor(
							colors[i]);
					layoutLegends.addView(legendLayout);
				}
			}
			else
			{
				for (int i = 0; i < DatasetArray.length; i++)
				{
					final ChartAttribute attrib1 = new ChartAttribute(
							new ChartColor(colors[i]), 1.0, 0);
					attrib1.setFillColor(new ChartColor(colors[i]));
					attrib1.setFillFlag(true);
					attrib1.setSymbolSize(5.0);

					// Scatter mode draws filled symbols of type 11 and size 5 in the series colour
					// instead of a connecting line.
					final SimpleScatterPlot scatterPlot = new SimpleScatterPlot(
							pTransform1, DatasetArray[i],
							11, attrib1);
					gWG.addChartObject(scatterPlot);
					final LinearLayout legendLayout = (LinearLayout) inflate(
							getContext(), R.layout.elem_legend, null);
					((TextView) legendLayout
							.findViewById(android.support.v4.R.id.text))
							.setText(getContext().getString(R.string.level)
									+ " "
									+ (double) (currentTabLevel[i]) / 20);
					legendLayout.findViewById(R.id.color).setBackgroundColor(
							colors[i]);

					layoutLegends.addView(legendLayout);
				}
			}

			// The zoom works on the shared transform, so zooming rescales every series and both
			// axes together.
			final ChartZoom zoomObj = new ChartZoom(gWG, pTransform1,
					true);
			zoomObj.setZoomYEnable(true);
			zoomObj.setZoomXEnable(true);
			zoomObj.setZoomXRoundMode(2);
			zoomObj.setZoomYRoundMode(2);
			zoomObj.setZoomRangeLimitsRatio(new ChartDimension(1e-4, 1e-4));
			zoomObj.setInternalZoomStackProcesssing(true);
		}
	}
}
