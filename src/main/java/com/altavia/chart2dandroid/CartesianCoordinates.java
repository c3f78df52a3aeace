package com.altavia.chart2dandroid;

/**
 * A cartesian coordinate system based on X and Y scales,
 * each of which can be linear or logarithmic.
 */
public class CartesianCoordinates extends PhysicalCoordinates {

    private void initDefaults() {
        // Both scales start out linear, from 0 to 100.
        setCartesianScaleTransforms(0, 0);
        chartObjType = 1184;
    }

      /**
        * Checks for correctly initialized data for class.
        * <p/>
        * @param nerror an error number that is added to the errorCode.
        * @return ChartObj.CHART_OBJ_ERROR - Initialization error is detected
        */
       public int errorCheck(int nerror)
       {

           return (super.errorCheck(nerror));
       }

    /**
     * Copies the value of an CartesianCoordinates object to the current instance.
     * <p/>
     *
     * @param source
     *         the source object
     */
    public void copy(CartesianCoordinates source) {
        if (source == null)
            return;
        super.copy( source);
        // The scales are cloned after the base copy, so this instance never shares scale objects
        // with the source.
        xScale = (ChartScale)source.xScale.clone();
        yScale = (ChartScale)source.yScale.clone();
    }

    public void copy(Object source) {
        if (source == null)
            return;
        // Throws ClassCastException if source is not a CartesianCoordinates.
        this.copy( (CartesianCoordinates) source);
    }

    /**
     * Clones an object.
     * <p/>
     *
     * @return result Clone of this object.
     */
    public Object clone() {
        CartesianCoordinates result = new CartesianCoordinates();
        result.copy(this);
        return result;
    }

    /**
     * Cartesian Constructor which sets both the X and Y transform types to X = linear, Y=linear.
     *
     */
    public CartesianCoordinates() {
        super();
        initDefaults();
    }

    /**
     * Cartesian Constructor.
     *
     * @param xscale
     *         X transform type.
     * @param yscale
     *         Y transform type.
     * @see PhysicalCoordinates
     */
    public CartesianCoordinates(int xscale, int yscale) {
        super();
        // initDefaults sets chartObjType to 1184; the requested scale types then replace the
        // default linear scales.
        initDefaults();
        setCartesianScaleTransforms(xscale, yscale);
    }

    /**
     * Cartesian Constructor.
     *
     * @param rX1
     *         starting x coordinate.
     * @param rY1
     *         starting y coordinate.
     * @param rX2
     *         ending x coordinate.
     * @param rY2
     *         ending y coordinate.
     * @see PhysicalCoordinates
     */
    public CartesianCoordinates(double rX1, double rY1, double rX2, double rY2) {
        super();
        // Both scales start out linear from initDefaults; the bounds are then applied to them.
        initDefaults();
        this.setCoordinateBounds(rX1, rY1, rX2, rY2);
    }

    /**
     * Set X Transform Matrix to linear or logarithmic.
     *
     * @param xscale
     *         transform type.  1 for logarithmic, otherwise linear
     */
    public void setCartesianXScaleTransform(int xscale) {
        // Only the value 1 selects a log scale; every other value falls back to linear. The
        // default log range starts at 1.0 because a log scale cannot include 0.
        if (xscale == 1)
            xScale = new LogScale(1.0, 100.0);
        else   // default to linear
            xScale = new LinearScale(0.0, 100.0);
        // The new scale is assigned to the field and then passed to setXScale, which keeps the
        // field and the scale used by the transform in step.
        setXScale(xScale);
    }

    /**
     * Set Y Transform Matrix to linear or logarithmic.
     *
     * @param yscale
     *         transform type.  1 for logarithmic, otherwise linear
     */
    public void setCartesianYScaleTransform(int yscale) {
        if (yscale == 1)
            yScale = new LogScale(1.0, 100.0);
        else   // default to linear
            yScale = new LinearScale(0.0, 100.0);
        setYScale(yScale);
    }

    /**
     * Set X and Y Transform Matrices to linear or logarithmic.
     *
     * @param xscale
     *         X transform type.
     * @param yscale
     *         Y transform type.
     * @see Axis
     */
    public void setCartesianScaleTransforms(int xscale, int yscale) {
        setCartesianXScaleTransform(xscale);
        setCartesianYScaleTransform(yscale);
    }

    /**
     * gets a compatible axis for the CartesianCoordinate object
     *
     * @param axis
     *         =0 for X axis, otherwise y axis
     */
    public Axis getCompatibleAxis(int axis) {
        Axis result;
        if (axis == 0)
            result = xScale.getCompatibleAxis();
        else
            result = yScale.getCompatibleAxis();
        // The axis is bound to these coordinates and given its axis type, so the caller can use it
        // without further setup.
        result.setChartObjScale(this);
        result.setAxisType(axis);
        return result;
    }

    /**
     * calculates autoscale for both axes from the current scale.
     *
     * @param nroundmodeX
     *         round mode for the X axis
     * @param nroundmodeY
     *         round mode for the Y axis
     * @see AutoScale
     */

    public void autoScale(int nroundmodeX, int nroundmodeY) {
        AutoScale autoscalex = xScale.getCompatibleAutoScale();
        AutoScale autoscaley = yScale.getCompatibleAutoScale();

        // Both axes must be calculated before setPhysScale, which takes the x and y minimums
        // followed by the x and y maximums.
        autoscalex.setChartAutoScale(this, 0, nroundmodeX);
        autoscalex.calcChartAutoScaleTransform();
        autoscaley.setChartAutoScale(this, 1, nroundmodeY);
        autoscaley.calcChartAutoScaleTransform();
        setPhysScale(autoscalex.getFinalMin(), autoscaley.getFinalMin(), autoscalex.getFinalMax(), autoscaley.getFinalMax());
    }

    /**
     * calculates autoscale for both axes from a dataset.
     *
     * @param dataset
     *         dataset which is used to calculate scale limits
     * @param nroundmodeX
     *         round mode for the X axis
     * @param nroundmodeY
     *         round mode for the Y axis
     */

    public void autoScale(ChartDataset dataset, int nroundmodeX, int nroundmodeY) {
        calcAutoScale(dataset, nroundmodeX, nroundmodeY);
    }

    /**
     * calculates autoscale for both axes from a dataset, using round mode 2 for both axes.
     *
     * @param dataset
     *         dataset which is used to calculate scale limits
     */
    public void autoScale(ChartDataset dataset) {
        // The overloads without round modes use mode 2 on both axes.
        calcAutoScale(dataset, 2, 2);
    }

    /**
     * calculates autoscale for both axes from an array of datasets.
     *
     * @param datasets
     *         datasets which are used to calculate scale limits
     * @param nroundmodeX
     *         round mode for the X axis
     * @param nroundmodeY
     *         round mode for the Y axis
     */

    public void autoScale(ChartDataset[] datasets, int nroundmodeX, int nroundmodeY) {
        calcAutoScale(datasets, nroundmodeX, nroundmodeY);

    }

    /**
     * calculates autoscale for both axes from an array of datasets, using round mode 2 for both axes.
     *
     * @param datasets
     *         datasets which are used to calculate scale limits
     */
    public void autoScale(ChartDataset[] datasets) {
        calcAutoScale(datasets, 2, 2);
    }

    /**
     * calculates autoscale for both axes, using an elapsed time autoscale for the selected axis.
     *
     * @param dataset
     *         dataset which is used to calculate scale limits
     * @param elapsedtimeaxis
     *         0 for the X axis, 1 for the Y axis
     * @param nroundmodeX
     *         round mode for the X axis
     * @param nroundmodeY
     *         round mode for the Y axis
     */
    public void elapsedTimeAutoScale(ChartDataset dataset, int elapsedtimeaxis, int nroundmodeX, int nroundmodeY) {
        calcElapsedTimeAutoScale(dataset, elapsedtimeaxis, nroundmodeX, nroundmodeY);
    }

    /**
     * calculates autoscale for both axes, using an elapsed time autoscale for the selected axis
     * and round mode 2 for both axes.
     *
     * @param dataset
     *         dataset which is used to calculate scale limits
     * @param elapsedtimeaxis
     *         0 for the X axis, 1 for the Y axis
     */
    public void elapsedTimeAutoScale(ChartDataset dataset, int elapsedtimeaxis) {
        calcElapsedTimeAutoScale(dataset, elapsedtimeaxis, 2, 2);
    }

    /**
     * calculates autoscale for both axes, using an elapsed time autoscale for the selected axis.
     *
     * @param datasets
     *         datasets which are used to calculate scale limits
     * @param elapsedtimeaxis
     *         0 for the X axis, 1 for the Y axis
     * @param nroundmodeX
     *         round mode for the X axis
     * @param nroundmodeY
     *         round mode for the Y axis
     */
    public void elapsedTimeAutoScale(ChartDataset[] datasets, int elapsedtimeaxis, int nroundmodeX, int nroundmodeY) {
        calcElapsedTimeAutoScale(datasets, elapsedtimeaxis, nroundmodeX, nroundmodeY);
    }

    /**
     * calculates autoscale for both axes, using an elapsed time autoscale for the selected axis
     * and round mode 2 for both axes.
     *
     * @param datasets
     *         datasets which are used to calculate scale limits
     * @param elapsedtimeaxis
     *         0 for the X axis, 1 for the Y axis
     */
    public void elapsedTimeAutoScale(ChartDataset[] datasets, int elapsedtimeaxis) {
        calcElapsedTimeAutoScale(datasets, elapsedtimeaxis, 2, 2);
    }

    /**
     * calculates autoscale for both axes from a dataset
     *
     * @param dataset
     * dataset which is used for calculate scale limits
     */
    private void calcAutoScale(ChartDataset dataset, int nroundmodeX, int nroundmodeY) {
        AutoScale autoscalex = xScale.getCompatibleAutoScale();
        AutoScale autoscaley = yScale.getCompatibleAutoScale();

        autoscalex.setChartAutoScale(dataset, 0, nroundmodeX);
        autoscalex.calcChartAutoScaleDataset();
        autoscaley.setChartAutoScale(dataset, 1, nroundmodeY);
        autoscaley.calcChartAutoScaleDataset();
        setPhysScale(autoscalex.getFinalMin(), autoscaley.getFinalMin(), autoscalex.getFinalMax(), autoscaley.getFinalMax());
    }

    /**
     * calculates autoscale for both axes from an array of datasets
     *
     * @param datasets
     * datasets which are used for calculate scale limits
     */
    private void calcAutoScale(ChartDataset[] datasets, int nroundmodeX, int nroundmodeY) {
        AutoScale autoscalex = xScale.getCompatibleAutoScale();
        AutoScale autoscaley = yScale.getCompatibleAutoScale();

        autoscalex.setChartAutoScale(datasets, 0, nroundmodeX);
        autoscalex.calcChartAutoScaleDatasets();
        autoscaley.setChartAutoScale(datasets, 1, nroundmodeY);
        autoscaley.calcChartAutoScaleDatasets();
        setPhysScale(autoscalex.getFinalMin(), autoscaley.getFinalMin(), autoscalex.getFinalMax(), autoscaley.getFinalMax());
    }

    /**
     * calculates autoscale for both axes, with an Elapsed Time Scale for the selected axis
     *
     * @param dataset
     * dataset which is used for calculate scale limits
     */
    private void calcElapsedTimeAutoScale(ChartDataset dataset, int elapsedtimeaxis, int nroundmodeX, int nroundmodeY) {
        AutoScale autoscalex = xScale.getCompatibleAutoScale();
        AutoScale autoscaley = yScale.getCompatibleAutoScale();

        // Any value other than 0 or 1 leaves both axes using their normal autoscale, the same as
        // calcAutoScale.
        if (elapsedtimeaxis == 0)
            autoscalex = new ElapsedTimeAutoScale();
        else if (elapsedtimeaxis == 1)
            autoscaley = new ElapsedTimeAutoScale();
        // The elapsed-time autoscale replaces only the one axis selected; the other keeps the
        // autoscale that matches its scale type.
        autoscalex.setChartAutoScale(dataset, 0, nroundmodeX);
        autoscalex.calcChartAutoScaleDataset();
        autoscaley.setChartAutoScale(dataset, 1, nroundmodeY);
        autoscaley.calcChartAutoScaleDataset();
        setPhysScale(autoscalex.getFinalMin(), autoscaley.getFinalMin(), autoscalex.getFinalMax(), autoscaley.getFinalMax());
    }

    /**
     * calculates autoscale for both axes, with an Elapsed Time Scale for the selected axis
     *
     * @param datasets
     * datasets which are used for calculate scale limits
     */
    private void calcElapsedTimeAutoScale(ChartDataset[] datasets, int elapsedtimeaxis, int nroundmodeX, int nroundmodeY) {
        AutoScale autoscalex = xScale.getCompatibleAutoScale();
        AutoScale autoscaley = yScale.getCompatibleAutoScale();

        if (elapsedtimeaxis == 0)
            autoscalex = new ElapsedTimeAutoScale();
        else if (elapsedtimeaxis == 1)
            autoscaley = new ElapsedTimeAutoScale();
        autoscalex.setChartAutoScale(datasets, 0, nroundmodeX);
        autoscalex.calcChartAutoScaleDatasets();
        autoscaley.setChartAutoScale(datasets, 1, nroundmodeY);
        autoscaley.calcChartAutoScaleDatasets();
        setPhysScale(autoscalex.getFinalMin(), autoscaley.getFinalMin(), autoscalex.getFinalMax(), autoscaley.getFinalMax());
    }

    public boolean checkValidPoint(double x, double y) {
        // A point counts as valid when both coordinates pass bGoodValue; this class places no
        // extra limits on them.
        boolean result = ChartSupport.bGoodValue(x, y);
        return result;
    }

}
