package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 A floating stacked bar chart is an XY graph of x-axis values and and an array of y-values.
 The y axis data can be stacked upon each other in varying configurations.<p>

 Each bar segment, between two consecutive groups of y data, uses its own segment attribute.<p>

 The baseline of the bar can be left justified, right justified, or centered about the y value.<p>

 Inherits from:  GroupPlot<br>
 */
public class FloatingStackedBarPlot extends GroupPlot
{
    public FloatingStackedBarPlot()
    {
        initDefaults();
    }

    public int errorCheck(int nerror)
    {
        return (super.errorCheck(nerror));
    }

    private void initDefaults()
    {
        chartObjType = 35;
        chartObjClipping = 2;
        moveableType = 2;
    }

    public void copy(FloatingStackedBarPlot source)
    {
        if (source != null) super.copy(source);
    }

    public Object clone()
    {
        FloatingStackedBarPlot result = new FloatingStackedBarPlot();
        result.copy(this);
        return result;
    }


    /**
     * FloatingStackedBarPlot constructor.
     * @param {@link PhysicalCoordinates} transform Physical coordinate system.
     */
    public FloatingStackedBarPlot(PhysicalCoordinates transform)
    {
        initDefaults();
        /* Default everything to axes coordinate scale */
        setChartObjScale(transform);
    }

    /**
     * FloatingStackedBarPlot constructor.
     * @param {@link PhysicalCoordinates} transform Physical coordinate system.
     * @param {@link GroupDataset} dataset Pointer to GroupDataset.
     * @param rbarwidth Bar width
     * @param attribs Array of attributes, one for each segment
     * @param nbarjust Bar Justification (0 = left, 1 = center, 2 = right).
     */
    public FloatingStackedBarPlot(PhysicalCoordinates transform, GroupDataset dataset, double rbarwidth,
                                      ChartAttribute [] attribs, int nbarjust)
    {
        initDefaults();
        setChartObjScale(transform);
        setFloatingStackedBar(dataset, rbarwidth, attribs, nbarjust);
    }

    /**
     * FloatingStackedBarPlot set method.
     * @param {@link GroupDataset} dataset Pointer to GroupDataset.
     * @param rbarwidth Bar width
     * @param attribs Array of attributes, one for each segment
     * @param nbarjust Bar Justification (0 = left, 1 = center, 2 = right).
     */
    public void setFloatingStackedBar(GroupDataset dataset, double rbarwidth, ChartAttribute [] attribs, int nbarjust)
    {
        setDataset(dataset);
        barWidth = rbarwidth;
        barJust = nbarjust;
        initSegmentAttributes(attribs, dataset);
    }

    /*--------------------------------------------------------------------------------
      Calculate Stacked Bar geometry
     --------------------------------------------------------------------------------*/

    private void calcFloatingStackedBarRect(double x, double y1, double y2, int ngroup, ChartRectangle2D rect)
    {
        // Justification offset as in the single floating bar: half the width when centered, full
        // width when right justified, zero otherwise.
        double roffset;
        if (barJust == 1)
                roffset = barWidth/2.0d;
        else if (barJust == 2)
                roffset = barWidth;
        else
                roffset = 0.0d;

        double rwidth = barWidth;

        double x1;
        double barwidth;
        double barheight;
        // Orientation 0: the segment runs along the x axis from y1 to y2
        if (barOrient == 0)
        {
            x1 = y1;
            double x2 = y2;
            y1 = chartObjScale.physAddY(x, -roffset);
            barheight = rwidth;
            barwidth = x2 - x1;
        }
        else
        {
            x1 = chartObjScale.physAddX(x, -roffset);
            // Height is the gap between two consecutive groups, so groups 10 and 25 give a segment
            // of height 15 starting at 10.
            barheight = y2 - y1;
            barwidth = rwidth;
        }

        rect.setFrame(x1, y1, barwidth, barheight);
    }


    /**
     * Draw the FloatingStackedBarPlot.
     * @param {@link Path} path Drawing path.
     */
    private void drawFoatingStackedBarPlot(Canvas g2, Path path)
    {
        ChartRectangle2D barrect = new ChartRectangle2D();
        ChartAttribute attrib = new ChartAttribute(chartObjAttributes);
        Integer fastclipoffset = new Integer(0);

        // Orientation 0 forces coordinateSwap before the clip call, so even the first draw clips
        // along the axis that the bar positions lie on.
        if(barOrient == 0)
            coordinateSwap = true;

        displayDataset = groupDataset.getFastClipDataset("", chartObjScale, fastClipMode,
                        (coordinateSwap) ? 1 : 0, fastclipoffset);

        fastClipOffset = groupDataset.fastClipOffset;

        int nnumpnts = displayDataset.getNumberDatapoints();
        int nnumgroups = displayDataset.getNumberGroups();

        chartObjScale.setCurrentAttributes(attrib);

        for(int i=0; i<nnumpnts; i++)
        {
            double [] yvalues = displayDataset.getGroupDataColumn(i);
            double xvalue = displayDataset.getXDataValue(i);

            // Starts at group 1 because each segment spans group j - 1 to group j; with fewer than
            // two groups nothing is filled.
            for (int j = 1; j < nnumgroups; j++)
            {
                if(displayDataset.checkValidGroupData(chartObjScale, j, i))
                {
                    calcFloatingStackedBarRect(xvalue, yvalues[j - 1], yvalues[j], j, barrect);
                    // Segment j uses attribute j - 1, so the attribute array needs one entry per
                    // segment, one fewer than the group count.
                    attrib = getSegmentAttributes(j-1);
                    chartObjScale.setCurrentAttributes(attrib);
                    chartObjScale.wRectangle(path, barrect.getX(), barrect.getY(), barrect.getWidth(), barrect.getHeight());

                    chartObjScale.drawFillPath(g2, path);
                    // The shared path is cleared after each fill so segments are not drawn twice.
                    path.reset();
                }
            }
        }

        // Draw Datapoint value
        for(int i=0; i<nnumpnts; i++)
        {
            double [] yvalues = displayDataset.getGroupDataColumn(i);
            double xvalue = displayDataset.getXDataValue(i);

            for (int j = 0; j < nnumgroups; j++)
            {
                if(displayDataset.checkValidGroupData(chartObjScale, j, i))
                {
                    // Group 0 has no lower group, so its rectangle is measured from fillBaseValue
                    // for label placement only; it is never filled.
                    if(j == 0)
                        calcFloatingStackedBarRect(xvalue, fillBaseValue, yvalues[j], j, barrect);
                    else
                        calcFloatingStackedBarRect(xvalue, yvalues[j-1], yvalues[j], j, barrect);

                    if(showDatapointValue)
                        drawBarDatapointValue(g2, xvalue, yvalues[j], barrect);
                }
            }
        }
    }

    /*--------------------------------------------------------------------------------
      Draw the FloatingStacked Bar Plot
     --------------------------------------------------------------------------------*/

    public void draw(Canvas g2)
    {
        if ((getChartObjEnable() == 1) &&
                (errorCheck(0) == 0))
        {
            prePlot(g2);

            drawFoatingStackedBarPlot(g2, thePath);

        }
    }

    /*--------------------------------------------------------------------------------
      Nearest Point Method Functions
     --------------------------------------------------------------------------------*/

    public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np)
    {
        /* Convert from pixel coordinates to double transform coordinates */
        ChartPoint2D newtestpoint = convertFromTransformMatrix(testpoint);
        // This override uses distance-based nearest point search instead of rectangle containment;
        // a hit counts only within intersectionTestDistance.
        ChartPoint2D physcoord = chartObjScale.convertCoord(1, newtestpoint, 0);
        boolean result = false;
        boolean bfound = calcNearestPoint(physcoord, 5, np);
        if(bfound && (np.nearestPointMinDistance < intersectionTestDistance))
        {
            result = true;
            // Index is mapped from the clipped dataset back to the full dataset.
            np.nearestPointIndex += fastClipOffset;
        }
        return result;
    }

    /*
        Rectangle based intersection test against each bar segment.
     */
    boolean checkIntersection2(ChartPoint2D testpoint, NearestPointData np)
    {
        // Relies on displayDataset and fastClipOffset set by the last draw.
        boolean result = false;
        ChartRectangle2D barrect = new ChartRectangle2D();
        int nnumpnts = displayDataset.getNumberDatapoints();
        int nnumgroups = displayDataset.getNumberGroups();

        /* Convert from pixel coordinates to double transform coordinates */
        ChartPoint2D newtestpoint = convertFromTransformMatrix(testpoint);
        ChartPoint2D physcoord = chartObjScale.convertCoord(1, newtestpoint, 0);

        for(int i=0; i<nnumpnts; i++)
        {
            double [] yvalues = displayDataset.getGroupDataColumn(i);
            double xvalue = displayDataset.getXDataValue(i);

            for (int j = 0; j < nnumgroups; j++)
            {
                if(displayDataset.checkValidGroupData(chartObjScale, j, i))
                {
                    // Group 0 has no segment below it, so it can never be hit.
                    if (j == 0) continue;

                    calcFloatingStackedBarRect(xvalue, yvalues[j - 1], yvalues[j], j, barrect);

                    // Device units are needed so the rectangle can be compared with the
                    // transformed pixel point.
                    chartObjScale.convertRect(barrect, 0, barrect, 1);

                    if (barrect.contains((int)newtestpoint.getX(), (int)newtestpoint.getY()))
                    {
                        result = true;
                        np.nearestPointValid = true;
                        np.actualPoint.setLocation(physcoord);
                        np.nearestPointMinDistance = 0.0d;
                        np.nearestPointIndex = i;
                        np.nearestGroupIndex = j;
                        np.nearestPoint.setLocation(displayDataset.getXDataValue(np.nearestPointIndex), displayDataset.getYDataValue(np.nearestGroupIndex, np.nearestPointIndex));
                        if(coordinateSwap)
                                ChartSupport.swapCoords(np.nearestPoint);
                        np.nearestPointIndex += fastClipOffset;
                        // The first segment containing the point wins; the check below also ends
                        // the outer loop.
                        break;
                    }
                }
            }
            if (result == true)
            {
                break;
            }

        }
        return result;
    }
}
