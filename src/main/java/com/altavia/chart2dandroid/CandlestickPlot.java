package com.altavia.chart2dandroid;

import android.graphics.Canvas;
import android.graphics.Path;

//
// Candlestick plot for open-high-low-close data.
// Renders 4 separate groups of the GroupDataset;  open price, high price, low price, and closing price.
//


public class CandlestickPlot extends GroupPlot {
    // Attributes used for the body rectangle when the open price is higher than the close price.
    private ChartAttribute boxFillAttributes = new ChartAttribute();

    /**
     * CandlestickPlot Constructor.
     */
    public CandlestickPlot()
    {
        super();
        initDefaults();
    }

    /**
     * CandlestickPlot Constructor.
     *
     * @param transform
     *         Associated Transform Matrix.
     */
    public CandlestickPlot(PhysicalCoordinates transform) {
        super();
        initDefaults();
        setChartObjScale(transform);
    }

    /**
     * CandlestickPlot constructor.
     *
     * @param transform
     *         Associated Transform Matrix.
     * @param dataset
     *         Data for point set.
     * @param rwidth
     *         width of the bars
     * @param defaultattrib
     *         the normal attribute for the candlestick bar
     * @param fillattrib
     *         the attribute for the filled in portion of the candlestick bar
     * @see ChartAttribute
     */
    public CandlestickPlot(PhysicalCoordinates transform, GroupDataset dataset, double rwidth,
                           ChartAttribute defaultattrib, ChartAttribute fillattrib) {
        super();
        initDefaults();
        setChartObjScale(transform);
        initCandlestickPlot(dataset, rwidth, defaultattrib, fillattrib);
    }

    /**
     * Checks for correctly initialized data for class
     * <p/>
     *
     * @param nerror
     *         an error number that is added to the errorCode.
     * @return ChartObj.CHART_OBJ_ERROR - Initialization error is detected
     * @see GroupDataset
     */
    public int errorCheck(int nerror) {

        return (super.errorCheck(nerror));
    }

    private void initDefaults() {
        chartObjType = 28;
        chartObjClipping = 2;
        moveableType = 2;
    }

    /**
     * Copies the value of a CandlestickPlot object to the current instance.
     * <p/>
     *
     * @param source
     *         the source object
     */
    public void copy(CandlestickPlot source) {
        if (source == null)
            return;
        super.copy((GroupPlot) source);
        boxFillAttributes = (ChartAttribute) source.boxFillAttributes.clone();
    }

    /**
     * Clones an object.
     * <p/>
     *
     * @return result Clone of this object.
     */
    public Object clone() {
        CandlestickPlot result = new CandlestickPlot();
        result.copy(this);
        return result;
    }

    /*
 * initCandlestickPlot - sets the dataset, bar width, LineAttribute, and FillAttribute
 *	for the candlestick plot object.
 *
 * ARGUMENTS:
 *	dataset - the dataset to be plotted
 *	rwidth  - the user defined width of the bars
 *	defaultattrib - the normal attribute for candlestick bar
 *	fillattrib - the attribute for the filled in portion of the candlestick bar
 */
    public void initCandlestickPlot(GroupDataset dataset, double rwidth,
                                    ChartAttribute defaultattrib, ChartAttribute fillattrib)
    {
        this.groupDataset = dataset;
        barWidth = rwidth;
        chartObjAttributes.copy(defaultattrib);
        boxFillAttributes.copy(fillattrib);
    }

    /**
     * Render the candlestick plot on the client area.
     * <P>Variables which affect this routine:
     * <ul>
     * <li>groupDataset - data associated with the Group
     * <li>chartObjAttributes - attributes used to draw the CandlestickPlot.
     * <li>barOrient - orientation of the bars
     * <li>barWidth - width of the bars
     * </ul>
     *
     */
    private void drawCandlestickPlot(Canvas g2, Path path) {

        double ropen;				//the open price
        double rclose;			    //the close price
        double rhigh;				//highest price
        double rlow;				//the low price
        double roffset;
        // A copy of the default attributes is kept so the rectangle for a rising bar can be drawn
        // with them after the falling-bar fill has replaced the current attributes.
        ChartAttribute attrib = new ChartAttribute( this.chartObjAttributes);
        double x1 = 0.;

        Integer fastclipoffset = new Integer(0);

        // vertical orientation swaps the coordinates
        if (this.barOrient == 0) this.coordinateSwap = true;

        // The dataset is reduced to the points that fall in the current scale, and every loop
        // index below counts from the start of that reduced set.
        displayDataset = groupDataset.getFastClipDataset("", chartObjScale,  fastClipMode, coordinateSwap ? 1 : 0, fastclipoffset);
        // The offset of the reduced set is kept so that attribute lookups and hit-test results can
        // give indexes into the full dataset.
        fastClipOffset = groupDataset.fastClipOffset;

        // Get the data arrays
        DoubleArray xdata = displayDataset.getXDataObj();
        DoubleArray2D ydata = displayDataset.getYDataObj();
        int nnumpnts = displayDataset.getNumberDatapoints();

        // Half the bar width, applied on each side of the x value, so a width of 2.0 at x = 10
        // spans 9 to 11.
        roffset = barWidth / 2;

        chartObjScale.setCurrentAttributes(this.chartObjAttributes);

        for (int i = 0; i < nnumpnts; i++) {
            if (displayDataset.checkValidGroupData(chartObjScale, i) == false)
                continue;

            // Set the colors.
            segmentAttributesSet(this.fastClipOffset + i);

            // Group rows are fixed: 0 is open, 1 is high, 2 is low and 3 is close.
            ropen = ydata.getElement(0,i);
            rhigh = ydata.getElement(1,i);
            rlow = ydata.getElement(2,i);
            rclose = ydata.getElement(3,i);

            if (this.barOrient == 0) {
                x1 = chartObjScale.physAddY(xdata.getElement(i), -roffset);
                // The wicks run from the high down to the top of the body and from the low up to
                // its bottom, so they never overlap the body rectangle.
                chartObjScale.wLineAbs(g2, path,rhigh, xdata.getElement(i), Math.max(ropen, rclose), xdata.getElement(i),true,false);
                chartObjScale.wLineAbs(g2, path,rlow, xdata.getElement(i), Math.min(ropen, rclose), xdata.getElement(i),true,false);
            } else {
                // The left edge of the body; in the other orientation it is the lower edge.
                x1 = chartObjScale.physAddX(xdata.getElement(i), -roffset);
                chartObjScale.wLineAbs(g2, path,xdata.getElement(i), rhigh, xdata.getElement(i), Math.max(ropen, rclose),true,false);
                chartObjScale.wLineAbs(g2, path,xdata.getElement(i), rlow, xdata.getElement(i), Math.min(ropen, rclose),true,false);
            }

            // if open price is higher than close price, then fill color in open/close rectangle.
            if (ropen > rclose) {
                if (this.barOrient == 0) {
                    chartObjScale.wLineAbs(g2, path,ropen, xdata.getElement(i), rhigh, xdata.getElement(i),true,false);
                    chartObjScale.wLineAbs(g2, path,rclose, xdata.getElement(i), rlow, xdata.getElement(i),true,false);
                } else {
                    chartObjScale.wLineAbs(g2, path,xdata.getElement(i), ropen, xdata.getElement(i), rhigh,true,false);
                    chartObjScale.wLineAbs(g2, path,xdata.getElement(i), rclose, xdata.getElement(i), rlow,true,false);
                }
// draw the rectangle
                chartObjScale.setCurrentAttributes(boxFillAttributes);  // THIS USES boxFillAttributes NOT attrib

                // The rectangle starts at the lower of the two prices, and its height is the
                // open-close difference, which is positive in this branch.
                if (this.barOrient == 0)
                    chartObjScale.wRectangle(path,rclose, x1, (ropen - rclose), this.barWidth);
                else
                    chartObjScale.wRectangle(path,x1, rclose, this.barWidth, (ropen - rclose));
            }
            else {  // otherwise the open/close rectangle uses the default attributes.
                if (this.barOrient == 0) {
                    chartObjScale.wLineAbs(g2, path,rclose, xdata.getElement(i), rhigh, xdata.getElement(i),true,false);
                    chartObjScale.wLineAbs(g2, path,ropen, xdata.getElement(i), rlow, xdata.getElement(i),true,false);
                } else {
                    chartObjScale.wLineAbs(g2, path,xdata.getElement(i), rclose, xdata.getElement(i), rhigh,true,false);
                    chartObjScale.wLineAbs(g2, path,xdata.getElement(i), ropen, xdata.getElement(i), rlow,true,false);
                }
// draw the rectangle
                chartObjScale.setCurrentAttributes(attrib);  // THIS USES attrib NOT boxFillAttributes

                if (this.barOrient == 0)
                    chartObjScale.wRectangle(path,ropen, x1, (rclose - ropen), this.barWidth);
                else
                    chartObjScale.wRectangle(path,x1, ropen, this.barWidth, (rclose - ropen));
            }

            // Each candle is filled and the path cleared on its own, so that one candle's
            // attributes never carry over to the next.
            chartObjScale.drawFillPath(g2,path);
            path.reset();

        }


    }
    /**
     * Draws the candlestick plot.
     */
    public void draw(Canvas g2) {

        if ((getChartObjEnable() == 1) &&
                (errorCheck(0) == 0)) {

            prePlot(g2);

            drawCandlestickPlot(g2, thePath);
        }
    }

    /**
     * The hit area is the full high-to-low span, a bar width wide, not just the body, and the
     * first candle that contains the point is the result.
     */
    public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {
        boolean result = false;
        double testvalue = 0;
        ChartRectangle2D barrect = new ChartRectangle2D();
        ChartRectangle2D bardevrect = new ChartRectangle2D();

        // Get the data arrays
        DoubleArray xdata = displayDataset.getXDataObj();
        DoubleArray2D ydata = displayDataset.getYDataObj();
        int nnumpnts = displayDataset.getNumberDatapoints();

        double roffset=barWidth/2;

        ChartPoint2D newtestpoint=convertFromTransformMatrix(testpoint);
        // The device point is also converted into physical units, so the nearest group can be
        // picked by its value on the price axis.
        ChartPoint2D physcoord = chartObjScale.convertCoord(1, newtestpoint, 0);
        for (int i=0;i<nnumpnts;i++) {
            if (displayDataset.checkValidGroupData(chartObjScale,i) == false)
                continue;
            barrect.setFrameFromDiagonal(chartObjScale.physAddX(xdata.getElement(i),-roffset),ydata.getElement(2,i),
                    chartObjScale.physAddX(xdata.getElement(i),roffset),ydata.getElement(1,i));
            chartObjScale.convertRect(bardevrect,0,barrect,1);
            if ((bardevrect!=null) && bardevrect.contains((int)(newtestpoint.getX()), (int) (newtestpoint.getY()))) {
                result = true;
                np.nearestPointValid = true;
                np.actualPoint.setLocation(physcoord);
                np.nearestPointMinDistance = 0.0;
                np.nearestPointIndex = i;
                if(coordinateSwap==true)
                    testvalue = physcoord.getX();
                else
                    testvalue = physcoord.getY();
                // The group nearest to the pointer's price is picked, and the reported point is
                // that group's value at the bar's x.
                np.nearestGroupIndex = displayDataset.FindNearestGroup(np.nearestPointIndex,testvalue);
                np.nearestPoint.setLocation(displayDataset.getXDataValue(np.nearestPointIndex), displayDataset.getYDataValue(np.nearestGroupIndex,np.nearestPointIndex));
                if(coordinateSwap==true) {
                    ChartSupport.swapCoords(np.nearestPoint);
                }
                // The index is set last, as an index into the full dataset; the group lookup above
                // needs the index within the reduced set.
                np.nearestPointIndex = fastClipOffset + i;
                return result;
            }
        }
        return result;
    }

    /**
     * Sets fill color to use to fill in the filled portion of candlestick bars.
     * <p/>
     *
     * @param attrib
     *         fill color/pattern attribute object.
     */
    public void setBoxFillAttributes(ChartAttribute attrib) {
        // The attributes are copied in, so later changes to the caller's object do not affect this
        // plot.
        boxFillAttributes.copy(attrib);
    }

    /**
     * Gets fill color/pattern for the filled portion of candlestick bars.
     * <p/>
     *
     * @return result fill attributes.
     */

    public ChartAttribute getBoxFillAttributes() {
        // A copy is returned, so changing it does not change the plot.
        ChartAttribute result = new ChartAttribute(boxFillAttributes);
        return result;
    }

}
