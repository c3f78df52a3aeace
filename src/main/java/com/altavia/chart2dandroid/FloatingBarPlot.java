package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 A floating bar chart is an XY graph of plot points drawn as floating boxes.  Each Floating bar
 consists of two y-axis values:  a start value and a stop value. The distance between the two y axis values is the
 height of the bar.   For a horizontal bar plot, the distance is the width of the bar.

 The baseline of the bar can be left justified, right justified, or centered about the y value.
 This class uses a single bar attribute. <p>

 Inherits from:  GroupPlot<br>
 */
public class FloatingBarPlot extends GroupPlot
{
    public FloatingBarPlot()
    {
        initDefaults();
    }

    public int errorCheck(int nerror)
    {
        return (super.errorCheck(nerror));
    }

    private void initDefaults()
    {
        chartObjType = 26;
        chartObjClipping = 2;
        moveableType = 2;
    }

    public void copy(FloatingBarPlot source)
    {
        if (source != null) super.copy(source);
    }

    public Object clone()
    {
        FloatingBarPlot result = new FloatingBarPlot();
        result.copy(this);
        return result;
    }

    /**
     * FloatingBarPlot constructor.
     * @param {@link PhysicalCoordinates} transform Physical coordinate system.
     */
    public FloatingBarPlot(PhysicalCoordinates transform)
    {
        initDefaults();
        /* Default everything to axes coordinate scale */
        setChartObjScale(transform);
    }
    /**
     * FloatingBarPlot constructor.
     * @param {@link PhysicalCoordinates} transform Physical coordinate system.
     * @param {@link GroupDataset} dataset Pointer to GroupDataset.
     * @param rbarwidth Bar width
     * @param attrib ChartAttribute
     * @param nbarjust Bar Justification (0 = left, 1 = center, 2 = right).
     */
    public FloatingBarPlot(PhysicalCoordinates transform, GroupDataset dataset, double rbarwidth,
               ChartAttribute attrib, int nbarjust)
    {
        initDefaults();
        setChartObjScale(transform);
        initFloatingBarPlot(dataset, rbarwidth, attrib, nbarjust);
    }

    /**
     * FloatingBarPlot set method.  This is the constructor to use with the default constructor.
     * @param {@link GroupDataset} dataset Pointer to GroupDataset.
     * @param rbarwidth Bar width
     * @param attrib ChartAttribute
     * @param nbarjust Bar Justification (0 = left, 1 = center, 2 = right).
     */
    public void initFloatingBarPlot(GroupDataset dataset, double rbarwidth,
                        ChartAttribute attrib, int nbarjust)
    {
        setDataset(dataset);
        barWidth = rbarwidth;
        /* Copy DataPlot specific attributes */
        chartObjAttributes.copy(attrib);
        barJust = nbarjust;
    }

    /*--------------------------------------------------------------------------------
      Calculate Floating Bar geometry
     --------------------------------------------------------------------------------*/

    private void calcFloatingBarRect(double x, double start, double stop, ChartRectangle2D rect)
    {
        // Offset subtracted from the x position so the bar sits left of, centered on, or right of
        // it; with barWidth 0.8 and centered justification a bar at x = 3 spans 2.6 to 3.4.
        double justifiedwidth;
        if (barJust == 1)
        {
            justifiedwidth = (barWidth / 2.0d);
        }
        else if (barJust == 2)
        {
            justifiedwidth = barWidth;
        }
        else
        {
            // Any barJust other than 1 or 2 falls back to left justification, so out-of-range
            // values never fail.
            justifiedwidth = 0.0d;
        }

        double x1;
        double y1;
        double barwidth;
        double barheight;
        // Orientation 0: the bar runs along the x axis from start to stop
        if(barOrient == 0)
        {
            x1 = start;
            double x2 = stop;
            y1 = chartObjScale.physAddY(x, -justifiedwidth);
            barheight = barWidth;
            // Width is not clamped, so a stop smaller than start yields a negative width.
            barwidth = x2 - x1;
        }
        else
        {
            y1 = start;
            x1 = chartObjScale.physAddX(x, -justifiedwidth);
            // Height is stop minus start with no reordering; start 2 and stop 5 give a frame from
            // y 2 with height 3.
            barheight = stop - start;
            barwidth = barWidth;
        }

        rect.setFrame(x1, y1, barwidth, barheight);
    }

    private void drawFloatingBarPlot(Canvas g2, Path path)
    {
        Integer fastclipoffset = new Integer(0);
        ChartRectangle2D barrect = new ChartRectangle2D();

        // Orientation 0 forces coordinateSwap for this and later calls; it is set before the clip
        // call, so even the first draw clips along the axis that the bar positions lie on.
        if(barOrient == 0)
            coordinateSwap = true;

        // The fast clip copy holds only the points in view; its offset into the full dataset is
        // kept so segment attributes and nearest point indices map back to the original index.
        displayDataset = groupDataset.getFastClipDataset("", chartObjScale, fastClipMode,
                (coordinateSwap) ? 1 : 0, fastclipoffset);
        fastClipOffset = groupDataset.fastClipOffset;

        DoubleArray xdata = displayDataset.getXDataObj();
        DoubleArray2D ydata = displayDataset.getYDataObj();
        int nnumpnts = displayDataset.getNumberDatapoints();

        chartObjScale.setCurrentAttributes(chartObjAttributes);

        for(int i=0; i<nnumpnts; i++)
        {
            // Points that fail the group data check are skipped without drawing or labeling.
            if(displayDataset.checkValidGroupData(chartObjScale, i))
            {
                // Index is offset into the full dataset so per-point attributes stay tied to the
                // original point after clipping.
                segmentAttributesSet(fastClipOffset+i);

                calcFloatingBarRect(xdata.getElement(i), ydata.getElement(0, i), ydata.getElement(1, i), barrect);
                chartObjScale.wRectangle(path, barrect.getX(), barrect.getY(), barrect.getWidth(), barrect.getHeight());

                chartObjScale.drawFillPath(g2, path);
                // The shared path is cleared after each bar so the next fill does not repaint
                // earlier bars.
                path.reset();

                // The label is placed using the stop value, group 1, as its y position.
                if(showDatapointValue)
                    drawBarDatapointValue(g2, xdata.getElement(i), ydata.getElement(1, i), barrect);
            }
        }
    }

    /*--------------------------------------------------------------------------------
      Draw the Floating Bar Plot
     --------------------------------------------------------------------------------*/

    public void draw(Canvas g2)
    {
        // Drawing happens only when the object is enabled and the error check returns zero.
        if( (getChartObjEnable() == 1) &&
                (errorCheck(0) == 0))
        {
            prePlot(g2);
            drawFloatingBarPlot(g2, thePath);
        }
    }

    /*--------------------------------------------------------------------------------
      Nearest Point Method Functions
     --------------------------------------------------------------------------------*/

    public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np)
    {
        // Relies on displayDataset and fastClipOffset from the last draw, so it must run after
        // draw.
        boolean result = false;
        ChartRectangle2D barrect = new ChartRectangle2D();

        DoubleArray xdata = displayDataset.getXDataObj();
        DoubleArray2D ydata = displayDataset.getYDataObj();
        int nnumpnts = displayDataset.getNumberDatapoints();

        /* Convert from pixel coordinates to double transform coordinates */
        ChartPoint2D newtestpoint = convertFromTransformMatrix(testpoint);
        ChartPoint2D physcoord = chartObjScale.convertCoord(1, newtestpoint, 0);

        for (int i = 0; i < nnumpnts; i++)
        {
            if(displayDataset.checkValidGroupData(chartObjScale, i))
            {
                calcFloatingBarRect(xdata.getElement(i), ydata.getElement(0, i), ydata.getElement(1, i), barrect);

                // The rectangle is turned into device units so it can be tested against the
                // transformed pixel point.
                chartObjScale.convertRect(barrect, 0, barrect, 1);

                // Coordinates are truncated to int before the containment test, so fractional
                // pixel positions round toward zero.
                if (barrect.contains((int)newtestpoint.getX(), (int)newtestpoint.getY()))
                {
                    result   = true;
                    np.nearestPointValid = true;
                    np.actualPoint.setLocation(physcoord);
                    np.nearestPointMinDistance = 0.0d;
                    np.nearestPointIndex = i;
                    double testvalue;
                    // The test value comes from whichever axis holds the data values, picking the
                    // group nearest the cursor within the hit bar.
                    if(coordinateSwap)
                        testvalue = physcoord.getX();
                    else
                        testvalue = physcoord.getY();
                    np.nearestGroupIndex = displayDataset.FindNearestGroup(np.nearestPointIndex, testvalue);
                    np.nearestPoint.setLocation(displayDataset.getXDataValue(np.nearestPointIndex), displayDataset.getYDataValue(np.nearestGroupIndex,np.nearestPointIndex));
                    if(coordinateSwap)
                        ChartSupport.swapCoords(np.nearestPoint);
                    // Index is mapped back from the clipped dataset to the full dataset before
                    // returning.
                    np.nearestPointIndex += fastClipOffset;
                    return result;
                }

            }
        }
        return result;
    }

}
