package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

public class OHLCPlot extends GroupPlot
{
    private void initDefaults()
    {
        chartObjType = 27;
        chartObjClipping = 2;
        moveableType = 2;
    }

    public OHLCPlot()
    {
        initDefaults();
    }

    @Override
    public int errorCheck(int nerror)
    {
        return super.errorCheck(nerror);
    }

    public void copy(OHLCPlot source)
    {
        if (source == null)
            return;

        super.copy(source);
    }

    @Override
    public Object clone()
    {
        OHLCPlot result;

        result = new OHLCPlot();
        result.copy(this);
        return ((Object) result);
    }

    /**
    	 This is a basic OHLC Plot class with defaults that can be changed
        The x data defines the center of each OHLC symbol.
    	 The OHLC symbol is a high-low line with an open marker on one side and a close marker on the other.
    	 The ymulti array has the following fields:
    		ymulti[0][i] = open value at each data point,
    		ymulti[1][i] = high value at each data point,
    		ymulti[2][i] = low value at each data point,
    		ymulti[3][i] = close value at each data point,
     * @param transform The coordinate system that the OHLCPlot will be drawn into.
     */
    public OHLCPlot(PhysicalCoordinates transform)
    {
        initDefaults();
        setChartObjScale(transform);
    }

    /**
    	 This is a basic OHLC Plot class with defaults that can be changed. The x data defines the center of each OHLC symbol.
        The OHLC symbol is a high-low line with an open marker on one side and a close marker on the other.
        The ymulti array has the following fields:
    		ymulti[0][i] = open value at each data point,
    		ymulti[1][i] = high value at each data point,
    		ymulti[2][i] = low value at each data point,
    		ymulti[3][i] = close value at each data point,
     * @param transform The coordinate system that the OHLCPlot will be drawn into.
     * @param dataset The GroupDataset holding the open, high, low and close values.
     * @param rflagwidth The width of the OHLC symbol in x axis units.
     * @param attrib The ChartAttribute object that contains the color and style information for the OHLCPlot.
     */
    public OHLCPlot(PhysicalCoordinates transform, GroupDataset dataset, double rflagwidth, ChartAttribute attrib)
    {
        initDefaults();
        setChartObjScale(transform);
        setOHLCPlot(dataset, rflagwidth, attrib);
    }

    public void setOHLCPlot(GroupDataset dataset, double rflagwidth, ChartAttribute attrib)
    {
        groupDataset = dataset;
        barWidth = rflagwidth;
        chartObjAttributes.copy(attrib);
    }

    /*-----------------------------------------------------------------------*/
    /*  draw */
    /*-----------------------------------------------------------------------*/

    private void drawOHLCPlot(Canvas g2, Path path)
    {
        Integer fastclipoffset = new Integer(0);
        // bar orientation 0: the values run along the x axis
        if(barOrient == 0)
            coordinateSwap = true;

	// Only the points inside the current scale are drawn. fastClipOffset maps a local index back
	// to the full dataset, for example for segment attributes.
	displayDataset = groupDataset.getFastClipDataset("",chartObjScale,fastClipMode,coordinateSwap?1:0,fastclipoffset);
        fastClipOffset = groupDataset.fastClipOffset;
        DoubleArray xdata = displayDataset.getXDataObj();
        DoubleArray2D ydata = displayDataset.getYDataObj();
        int nnumpnts = displayDataset.getNumberDatapoints();
	double x1,x2,y1,y2;
        double ropen, rclose;
	double rhigh,rlow;

        // A width of 2 places the open marker 1 unit before x and the close marker 1 unit after
        // it.
        double offset = barWidth/2; // half width of the OHLC symbol, used for the open and close markers.

        chartObjScale.setCurrentAttributes(chartObjAttributes);

        for(int i = 0; i < nnumpnts; i++)
        {
            // Points whose group values are invalid for the current scale are skipped, so no line
            // is drawn for them.
            if(!displayDataset.checkValidGroupData(chartObjScale,i))
                continue;

            segmentAttributesSet(fastClipOffset + i);

		// Rows 0 to 3 must hold open, high, low and close; a dataset with fewer groups cannot
		// supply all four.
		ropen = ydata.getElement(0,i);
		rhigh = ydata.getElement(1,i);
		rlow = ydata.getElement(2,i);
		rclose = ydata.getElement(3,i);

            if(barOrient == 0)
            {
                // draw high-low line, then open and close markers
                y1 = chartObjScale.physAddY(xdata.getElement(i), -offset);
                y2 = chartObjScale.physAddY(xdata.getElement(i), offset);

                chartObjScale.wLineAbs(g2, path, rlow, xdata.getElement(i), rhigh, xdata.getElement(i), true, false);
                chartObjScale.wLineAbs(g2, path, ropen, xdata.getElement(i), ropen, y1, true, false);
                chartObjScale.wLineAbs(g2, path, rclose, xdata.getElement(i), rclose,
                                       y2, true, false);
            }
            else
            {
                // draw high-low line, then open and close markers
                x1 = chartObjScale.physAddX(xdata.getElement(i), -offset);
                x2 = chartObjScale.physAddX(xdata.getElement(i), offset);

                chartObjScale.wLineAbs(g2, path, xdata.getElement(i), rlow, xdata.getElement(i), rhigh, true, false);
                chartObjScale.wLineAbs(g2, path, xdata.getElement(i), ropen, x1, ropen, true, false);
                chartObjScale.wLineAbs(g2, path, xdata.getElement(i), rclose, x2, rclose, true, false);
            }
        }
    }

    /*-----------------------------------------------------------------------*/
    @Override
    public void draw(Canvas g2)
    {
        if((getChartObjEnable() != 1) || (errorCheck(0) != 0))
            return;

        prePlot(g2);

        drawOHLCPlot(g2, thePath);
    }

    // Find out if physical point lies within the bar. If it does return the corresponding data values
    @Override
    public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np)
    {
                boolean result = false;
      		ChartRectangle2D barrect = new ChartRectangle2D();
      		ChartRectangle2D bardevrect = new ChartRectangle2D();
      		double testvalue;

      		// This uses the dataset cached by the last draw, so it must not be called before the
      		// plot has been drawn once.
      		int nnumpnts = displayDataset.getNumberDatapoints();

      		DoubleArray xdata = displayDataset.getXDataObj();
      		DoubleArray2D ydata = displayDataset.getYDataObj();

      		ChartPoint2D newtestpoint = convertFromTransformMatrix(testpoint);
      		// device coordinates (0) to physical coordinates (1)
      		ChartPoint2D physcoord = chartObjScale.convertCoord(1, newtestpoint, 0);

      		for(int i = 0; i < nnumpnts; i++)
      		{
                    if(!displayDataset.checkValidGroupData(chartObjScale,i))
                        continue;

                    // The hit rectangle spans the full symbol width and runs from high to low in
                    // the same orientation that is used to draw the symbol.
                    if(barOrient == 0)
                        barrect.setFrameFromDiagonal(ydata.getElement(1, i), chartObjScale.physAddY(xdata.getElement(i), -barWidth/2), ydata.getElement(2, i), chartObjScale.physAddY(xdata.getElement(i), barWidth/2));
                    else
                        barrect.setFrameFromDiagonal(chartObjScale.physAddX(xdata.getElement(i), -barWidth/2), ydata.getElement(1, i), chartObjScale.physAddX(xdata.getElement(i), barWidth/2), ydata.getElement(2, i));
                    chartObjScale.convertRect(bardevrect, 0, barrect, 1);

                    // The test point is truncated to whole device pixels before the containment
                    // check.
                    if(bardevrect.contains((int) newtestpoint.getX(), (int) newtestpoint.getY()))
                    {
                        result = true;
                        np.nearestPointValid = true;
                        np.actualPoint.setLocation(physcoord);
                        np.nearestPointMinDistance = 0;
                        np.nearestPointIndex = i;

                        if(coordinateSwap)
                            testvalue = physcoord.getX();
                        else
                            testvalue = physcoord.getY();

                        // The nearest group is chosen by the value along the value axis, which is
                        // x when the coordinates are swapped.
                        np.nearestGroupIndex = displayDataset.FindNearestGroup(i, testvalue);

                        np.nearestPoint.setLocation(displayDataset.getXDataValue(np.nearestPointIndex),displayDataset.getYDataValue(np.nearestGroupIndex, np.nearestPointIndex) );

                        if(coordinateSwap)
                            ChartSupport.swapCoords(np.nearestPoint);

                        // The index is reported against the full dataset after the clip-local
                        // index has been used for the lookups above.
                        np.nearestPointIndex = fastClipOffset + i;
                        // Only the first bar containing the point is reported, even when bars
                        // overlap.
                        break;
                    }
      		}

                return (result);
    }

}
