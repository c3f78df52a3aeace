package com.pelravia.btandoid.graph;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.altavia.chart2dandroid.ContourDataset;
import com.altavia.chart2dandroid.ContourPlot;
import com.altavia.chart2dandroid.Grid;
import com.altavia.chart2dandroid.LinearAxis;
import com.altavia.chart2dandroid.NumericAxisLabels;

import java.util.Locale;

/**
 * Filled contour pseudo-section of Data over MidPoint and ReportPoint, with a colour legend built
 * in layoutLegends.
 */
public class ContourFillPlot extends Plot {

    /**
     * MidPoint, ReportPoint, Data, UserMinData, UserMaxData and layoutLegends must be set before
     * initializeChart runs; layoutLegends is dereferenced there.
     */
    public double []MidPoint;
    public double []ReportPoint;
    public double []Data;
    public double UserMinData;
    public double UserMaxData;
    private ContourDataset dataset;
    public ChartView gWG = this;
    /**
     * Nonzero selects the m/IP title and mV/V unit, zero the rho title and ohm-m unit.
     */
    public int pseudoType = 0;
    public LinearLayout layoutLegends = null;

    public ContourFillPlot(Context context) {
        super(context);
    }

    public ContourFillPlot(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ContourFillPlot(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Rebuilt on every initializeChart, so it reflects the arrays' current contents.
     */
    public void setDataset() {
        this.dataset = new ContourDataset("Contour Dataset", MidPoint, ReportPoint, Data);
    }

    @Override
    public void initializeChart() {
        setDataset();

        CartesianCoordinates transform = new CartesianCoordinates();

        // AutoScale determines the minimum and maximum values from the dataset, then scales the axis so all of the data fits comfortably in the graph.
        transform.autoScale(dataset);

        // The autoscaled bounds are read first and passed back swapped.
        double tempmin = transform.getScaleMinY();
        double tempmax = transform.getScaleMaxY();
        transform.setScaleY(tempmax, tempmin); // Invert the Y scale.

        // Adjust the size of the graphing rectangle for the width of the Y axis labels and the height of the X axis labels
        transform.setGraphBorderDiagonal(0.10, 0.07, 0.9, 0.9);

        // Add a white background rectangle to the graph
        Background background = new Background(transform, 0, ChartColor.WHITE);
        gWG.addChartObject(background);

        // Add an x axis placed at the end of the Y scale
        LinearAxis interceptAxis = new LinearAxis(transform, 0);
        interceptAxis.setAxisIntercept(transform.getScaleStopY());
        gWG.addChartObject(interceptAxis);

        // Add an x axis to the graph
        LinearAxis xAxis = new LinearAxis(transform, 0);
        gWG.addChartObject(xAxis);

        // Add a y axis to the graph
        LinearAxis yAxis = new LinearAxis(transform, 1);
        gWG.addChartObject(yAxis);

        // Add labels next to the X axis
        NumericAxisLabels xAxisLab = new NumericAxisLabels(xAxis);
        gWG.addChartObject(xAxisLab);

        // Add some labels next to the Y axis
        NumericAxisLabels yAxisLab = new NumericAxisLabels(yAxis);
        gWG.addChartObject(yAxisLab);

        // Add a grid to the graph
        Grid xgrid = new Grid(xAxis, yAxis, 0, 0);
        gWG.addChartObject(xgrid);

        // Add a grid to the graph
        Grid ygrid = new Grid(xAxis, yAxis, 1, 0);
        gWG.addChartObject(ygrid);

        // Define the contour information
        int numcontourlevels = 20;
        // Twenty levels spaced evenly from UserMinData - 0.5 to UserMaxData + 0.5, both ends
        // included. For min 10 and max 28 the levels are 9.5, 10.5, and so on to 28.5 in steps of
        // 1. The padding keeps the range nonzero even when min equals max.
        double [] contourlevels = new double [numcontourlevels];
        // One more attribute than levels, so indices 0 to 20 each get a colour.
        ChartAttribute[] attribs = new ChartAttribute[numcontourlevels+1];
        double MinData = UserMinData-.5;
        double MaxData = UserMaxData+.5;
        for(int k=0;k<numcontourlevels;k++)
            contourlevels[k] = k * (MaxData-MinData)/(double)(numcontourlevels-1) + MinData;

        ChartColor color;
        int colorStep = 1024 / numcontourlevels; // compute the color step

        for(int k=0;k<=numcontourlevels;k++)
        {
            // Green rises by 51 per level (51 at k = 1 to 204 at k = 4); from k = 16 it falls from
            // 154 to 1 at k = 19.
            if (k == 0)
                color = new ChartColor(0, 0, 255); // lowest level is blue
            else if (k == numcontourlevels)
                color = new ChartColor(255, 0, 0); // highest level is red
            // Otherwise step through blue, green, yellow and red according to k.
            else if(k < 5)
                color = new ChartColor(0, k*51, 255);
            else if(k <= 10)
                color = new ChartColor(0, 205, 256 - (k-5)*51);
            else if(k <= 15)
                color = new ChartColor((k-10)*51-1, 205, 0);
            else
                color = new ChartColor(255, 205-(k-15)*51, 0);

            // Bands are filled with no outline, so only colour separates them.
            attribs[k] = new ChartAttribute(ChartColor.BLACK, 1.0, 0, color);
            attribs[k].setFillFlag(true);
            attribs[k].setLineFlag(false);
        }

        boolean [] lineflags = new boolean[numcontourlevels];
        for(int k=0;k<numcontourlevels;k++)
        {
            lineflags[k]=false;// Use false to turn off contour lines at specific contour levels
        }

        boolean [] labelflags = new boolean[numcontourlevels];
        for(int k=0;k<numcontourlevels;k++)
        {
            labelflags[k]=false;// Use false to turn off contour labels at specific contour levels
        }

        ContourPlot contourPlot = new ContourPlot(transform, dataset, contourlevels, attribs,  lineflags, labelflags, numcontourlevels, 1);
        contourPlot.setPolygonGridOn(false);
        gWG.addChartObject(contourPlot);

        ChartFont theTitleFont = new ChartFont("SansSerif", Typeface.BOLD, 20.0);
        ChartTitle mainTitle = null;
        if(pseudoType != 0)
            mainTitle = new ChartTitle(transform, theTitleFont, getContext().getString(R.string.m_ip_pseudo_section));
        else
            mainTitle = new ChartTitle(transform, theTitleFont, getContext().getString(R.string.rho_pseudo_section));
        mainTitle.setTitleType(0);
        mainTitle.setTitlePosition(0);
        gWG.addChartObject(mainTitle);

        // ****  Add a Y axis title to the left of the Y axis
        AxisTitle yaxistitle = new AxisTitle(
                yAxis,
                theTitleFont,
                getContext().getString(R.string.y_axis_contour_fill_plot));
        gWG.addChartObject(yaxistitle);

        // **** Add an X axis title under the X axis
        AxisTitle xaxistitle = new AxisTitle(xAxis, theTitleFont, getContext().getString(R.string.x_axis_contour_fill_plot));
        gWG.addChartObject(xaxistitle);

        // ***** Custom legend
        layoutLegends.removeAllViews();
        TextView textView = new TextView(getContext());
        textView.setPadding(0, (int)getContext().getResources().getDimension(R.dimen.littleSpace), 0, (int)getContext().getResources().getDimension(R.dimen.littleSpace));
        if(pseudoType != 0)
            textView.setText(getContext().getString(R.string.mv_v));
        else
            textView.setText(getContext().getString(R.string.ohm_m));
        textView.setTypeface(null, Typeface.BOLD);
        layoutLegends.addView(textView);

        // Only the first twenty attributes appear in the legend, so the top red band has no entry.
        for(int k = 0; k < numcontourlevels; k++) {
            double contourval = contourlevels[k];
            String convtourvalstring;
            // Locale.UK keeps a '.' decimal separator on any device locale. For example 9.5 shows
            // as "9.5" and 12.46 as "12"; every negative level gets one decimal.
            if (contourval < 10.) // Display smaller numbers with one decimal
                convtourvalstring = String.format(Locale.UK, "%.1f", contourval);
            else
                convtourvalstring = String.format(Locale.UK, "%.0f", contourval);

            LinearLayout legendLayout = (LinearLayout)ContourFillPlot.inflate(getContext(), R.layout.elem_legend, null);

            ((TextView)legendLayout.findViewById(android.support.v4.R.id.text)).setText(convtourvalstring);
            legendLayout.findViewById(R.id.color).setBackgroundColor(attribs[k].getFillColor().getColor());

            layoutLegends.addView(legendLayout);
        }

        // ************  End of Custom legend *************************

        ChartZoom zoomObj = new ChartZoom(gWG, transform, true);
        zoomObj.setZoomYEnable(true);
        zoomObj.setZoomXEnable(true);
        zoomObj.setZoomXRoundMode(2);// round axis scale while zooming
        zoomObj.setZoomYRoundMode(2);// round axis scale while zooming
        ChartDimension theConstraint = new ChartDimension(0.0001, 0.0001);
        zoomObj.setZoomRangeLimitsRatio(theConstraint);
        zoomObj.setInternalZoomStackProcesssing(true);
    }
}
