package com.altavia.chart2dandroid;

/**
 * The base of the datasets: the x values, one valid flag per point, the number of points, the
 * dataset's name and the coordinate types of its x and y values. SimpleDataset adds one row of y
 * values and GroupDataset several.
 */
public abstract class ChartDataset extends ChartObj {

    protected String dataName = "";
    protected DoubleArray xData = new DoubleArray();
    protected BoolArray validData = new BoolArray();
    protected int numberDatapoints = 0;
    /**
     * One group by default, matching a single row of y values.
     */
    protected int numberGroups = 1;
    /** Coordinate types of the values: 0 linear, 1 log, 2 time, 4 elapsed time. */
    protected int xCoordinateType = 0;
    protected int yCoordinateType = 0;
    protected String xString = "";
    protected StringArray groupStrings = new StringArray();
    protected int stackMode = 0;

    /** Offset of the last fast-clipped dataset into this one, and where the last clip began and ended. */
    protected int fastClipOffset = 0;
    protected int lastFastClipStartIndex = 0;
    protected int lastFastClipStopIndex = 0;
    /** Characters a file reader may read ahead and still reset. */
    protected int markLookaheadLimit = 100000;
    protected boolean autoDataCompressEnable = false;
    protected int autoCompressDatasetModeX = 0;
    protected int autoCompressDatasetModeY = 0;
    protected int autoCompressTriggerValue = 10000;
    protected int autoCompressDivisor = 10;
    protected boolean initialCondition = true;
    /** A tooltip format that replaces the plot's own; 0 for none. */
    protected int dataToolTipOverride = 0;

    public ChartDataset() {
        super();
    }

    /**
     * The x values, valid flags and group strings are cloned; fast-clip state, markLookaheadLimit,
     * initialCondition and dataToolTipOverride keep this dataset's own values.
     */
    public void copy(ChartDataset source) {
        if (source == null)
            return;
        super.copy(source);
        dataName = source.dataName;
        xData = (DoubleArray) source.xData.clone();
        validData = (BoolArray) source.validData.clone();
        numberDatapoints = source.numberDatapoints;
        numberGroups = source.numberGroups;
        xCoordinateType = source.xCoordinateType;
        yCoordinateType = source.yCoordinateType;
        xString = source.xString;
        groupStrings = (StringArray) source.groupStrings.clone();
        stackMode = source.stackMode;
        autoDataCompressEnable = source.autoDataCompressEnable;
        autoCompressDatasetModeX = source.autoCompressDatasetModeX;
        autoCompressDatasetModeY = source.autoCompressDatasetModeY;
        autoCompressTriggerValue = source.autoCompressTriggerValue;
        autoCompressDivisor = source.autoCompressDivisor;
    }

    public abstract double getDatasetMin(int naxis);

    public abstract double getDatasetMax(int naxis);

    public abstract double getGroupDatasetSumMin(int naxis);

    public abstract double getGroupDatasetSumMax(int naxis);

    public abstract double getYDataValue(int group, int n);

    public abstract void setYDataValue(int group, int n, double value);

    public abstract int getNumberGroups();

    public abstract boolean calcNearestPoint(PhysicalCoordinates transform, ChartPoint2D testpoint,
                                             int axisMode, NearestPointData nearestpoint);

    public int getStackMode() {
        return stackMode;
    }

    public int getNumberDatapoints() {
        return numberDatapoints;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String name) {
        dataName = name;
    }

    /** The live x buffer, as SimpleDataset.getYData gives y; its first numberDatapoints values count. */
    public double[] getXData() {
        return xData.getDataBuffer();
    }

    /** The live x values, not a copy. */
    public DoubleArray getXDataObj() {
        return xData;
    }

    public double getXDataValue(int n) {
        return xData.getElement(n);
    }

    public void setXDataValue(int n, double value) {
        xData.setElement(n, value);
    }

    /**
     * Holds exactly numberDatapoints flags; changing the returned array does not change the
     * dataset.
     */
    public boolean[] getValidData() {
        boolean[] result = new boolean[numberDatapoints];
        for (int i = 0; i < numberDatapoints; i++)
            result[i] = validData.getElement(i);
        return result;
    }

    /** The live valid flags, not a copy. */
    public BoolArray getValidDataObj() {
        return validData;
    }

    public boolean getValidData(int n) {
        return validData.getElement(n);
    }

    public void setValidData(int n, boolean valid) {
        validData.setElement(n, valid);
    }

    /** A point whose x or any y value is not a usable number is marked invalid. */
    public void MarkBadDataInvalid() {
        // Flags are only ever cleared here: a point already invalid stays invalid even when its
        // values are good.
        for (int i = 0; i < numberDatapoints; i++) {
            boolean good = ChartSupport.bGoodValue(getXDataValue(i));
            // Stops checking groups at the first bad value.
            for (int g = 0; g < getNumberGroups() && good; g++)
                good = ChartSupport.bGoodValue(getYDataValue(g, i));
            if (!good)
                validData.setElement(i, false);
        }
    }
}
