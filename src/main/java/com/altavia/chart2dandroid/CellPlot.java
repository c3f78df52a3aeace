package com.altavia.chart2dandroid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Renders a group dataset as a set of rectangular cells.  Each cell is
 * filled using the current attributes, or drawn with an image if one is set.
 */
public class CellPlot extends GroupPlot {

    private ChartImage plotImage = new ChartImage();
    /**
     * CellPlot Constructor.
     */
    public CellPlot()
    {
        super();
        initDefaults();
    }

    public CellPlot(PhysicalCoordinates transform) {
        super();
        initDefaults();
        setChartObjScale(transform);
    }

    public CellPlot(PhysicalCoordinates transform, GroupDataset dataset, ChartAttribute attrib) {
        super();
        initDefaults();
        setChartObjScale(transform);
        initCellPlot(dataset,attrib);
    }

    /**
     * Checks for correctly initialized data for class.
     * <p/>
     *
     * @param nerror
     *         an error number that is added to the errorCode.
     * @return ChartObj.CHART_OBJ_ERROR - Initialization error is detected
     */
    public int errorCheck(int nerror) {
        return (super.errorCheck(nerror));
    }

    private void initDefaults() {
        chartObjType = 32;
        chartObjClipping = 2;
        moveableType = 2;
    }

    /**
     * Copies the value of a CellPlot object to the current instance.
     * <p/>
     *
     * @param source
     *         the source object
     */
    public void copy(CellPlot source) {
        if (source == null)
            return;
        super.copy((GroupPlot) source);
        if (source.plotImage != null)
            plotImage = (ChartImage) source.plotImage.clone();
    }

    /**
     * Clones an object.
     * <p/>
     *
     * @return result Clone of this object.
     */
    public Object clone() {
        CellPlot result = new CellPlot();
        result.copy(this);
        return result;
    }

  /*
   * initCellPlot - sets the dataset and attributes for the cell plot object.
   *
   * ARGUMENTS:
   *	dataset - the dataset
   *	attrib - the attribute for the cells
   */
     public void initCellPlot(GroupDataset dataset, ChartAttribute attrib)
       {
           setDataset(dataset);
           this.chartObjAttributes.copy(attrib);
           this.initSegmentAttributes(attrib, dataset);
       }

    /*
     * calcCellRect - sets rect to the cell at (x, y) with the given width and height.
     */
    private void calcCellRect(double x, double y, double width, double height, ChartRectangle2D rect)
        {
    rect.setFrame(x, y, width, height);
  }

    private void drawCellPlot(Canvas g2, Path path) {
    ChartRectangle2D barrect=new ChartRectangle2D();
    // Unlike the candlestick plot, all points are used here without fast clipping, so loop indexes
    // are dataset indexes.
    displayDataset=groupDataset;

    // Get the data arrays
    DoubleArray xdataObj = displayDataset.getXDataObj();
    DoubleArray2D ydataObj = displayDataset.getYDataObj();
    int nnumpnts = displayDataset.getNumberDatapoints();

    chartObjScale.setCurrentAttributes(this.chartObjAttributes);

    if(plotImage.getImageObject() != null) {
        // The image is sized to each cell rectangle.
        this.plotImage.setSizeMode(2);
        plotImage.setChartObjScale(chartObjScale);
    }

    for (int i = 0; i < nnumpnts; i++) {
        if(displayDataset.checkValidGroupData(chartObjScale,i) == false)
            continue;

        // Set the colors.
        segmentAttributesSet(i);

        // Each cell's rows are: y row 0 is the cell's y, row 1 its width, and row 2 its height;
        // the x value is the cell's x.
        calcCellRect(xdataObj.getElement(i), ydataObj.getElement(0,i), ydataObj.getElement(1,i), ydataObj.getElement(2,i), barrect);

        // The image, when set, takes the place of the filled rectangle, so the fill attributes are
        // not used for cells.
        if (plotImage.getImageObject() == null) {
            chartObjScale.wRectangle(path,barrect.getX(), barrect.getY(),barrect.getWidth(),barrect.getHeight());
            chartObjScale.drawFillPath(g2, path);
            path.reset();
        }
        else {
            plotImage.setImageRectangle(barrect, 1);
            plotImage.drawImage(g2);
        }

        if(showDatapointValue)
            drawBarDatapointValue(g2,xdataObj.getElement(i),ydataObj.getElement(1,i),barrect);
    }

}

    /*
     * draw - renders the CellPlot.
     *
     * @param	g2 - gives this chart object a place to draw
     */
    public void draw(Canvas g2) {

        if ((errorCheck(0) == 0) && (getChartObjEnable() == 1)) {

            prePlot(g2);
            drawCellPlot(g2, thePath);
        }
    }

    public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {
        boolean result = false;
        ChartRectangle2D barrect=new ChartRectangle2D();

        // Get the data arrays
        DoubleArray xdataObj = displayDataset.getXDataObj();
        DoubleArray2D ydataObj = displayDataset.getYDataObj();
        int nnumpnts = displayDataset.getNumberDatapoints();

        // The cells are in physical units, so the test point is converted before the containment
        // test. The physical coordinates are compared unrounded, so fractional cell bounds are
        // hit-tested exactly.
        ChartPoint2D physcoord = chartObjScale.convertCoord(1, testpoint, 0);
        for (int i=0;i<nnumpnts;i++) {
            if (displayDataset.checkValidGroupData(chartObjScale,i) == false)
                continue;
            calcCellRect(xdataObj.getElement(i), ydataObj.getElement(0,i), ydataObj.getElement(1,i), ydataObj.getElement(2,i), barrect);
            if ((barrect!=null) && barrect.contains(physcoord.getX(), physcoord.getY())) {
                result = true;
                np.nearestPointValid = true;
                // Unlike the candlestick plot, the nearest point reported is the pointer position
                // itself, not a data point.
                np.nearestPoint.setLocation(physcoord);
                np.nearestPointMinDistance = 0.0;
                np.nearestPointIndex = i;
                return result;
            }
        }
        return result;
    }

    public void setPlotImage(Bitmap imageobj) {
        plotImage.setImageObject(imageobj);
    }

    public Bitmap getPlotImage() {
        return plotImage.getImageObject();
    }


}
