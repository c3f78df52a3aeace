package com.altavia.chart2dandroid;

import android.graphics.Canvas;

/**
 * The base of the plots of a GroupDataset, one series per group, as SimplePlot is for a
 * SimpleDataset. Each draw fast-clips the dataset into displayDataset; fastClipOffset maps its
 * indices back into the whole dataset.
 */
public abstract class GroupPlot extends ChartPlot {

    protected GroupDataset groupDataset = null;
    protected GroupDataset displayDataset = null;
    protected int fastClipOffset = 0;
    /** The groups are layers stacked on each other rather than side by side. */
    protected boolean stackMode = false;

    public GroupPlot() {
        super();
    }

    /** Code 530 means there is no dataset; otherwise the dataset's own check runs. */
    public int errorCheck(int nerror) {
        if (nerror == 0) {
            if (groupDataset == null)
                nerror = 530;
            // Checked again so that the dataset's own check runs only when a dataset exists.
            if (nerror == 0)
                nerror = groupDataset.errorCheck(nerror);
        }
        return super.errorCheck(nerror);
    }

    public void copy(GroupPlot source) {
        if (source == null)
            return;
        super.copy(source);
        // The dataset is shared by the two plots, not copied.
        groupDataset = source.groupDataset;
        stackMode = source.stackMode;
    }

    /** A null dataset is swapped for an empty one, so groupDataset is never null after this call. */
    public void setDataset(GroupDataset dataset) {
        if (dataset == null)
            dataset = new GroupDataset("NULL DATASET", 0, 0);
        groupDataset = dataset;
        // displayDataset is the whole dataset until the first draw clips it.
        displayDataset = dataset;
        freeSegmentColors();
        // Keeps one segment attribute per group.
        resizeSegmentAttributes(dataset.getNumberGroups());
    }

    public ChartDataset getDataset() {
        return groupDataset;
    }

    public boolean getStackMode() {
        return stackMode;
    }

    /** Searches displayDataset, so the index found is relative to the last clipped draw. */
    public boolean calcNearestPoint(ChartPoint2D point, int aim, NearestPointData result) {
        // Before the first draw, the whole dataset is searched.
        GroupDataset dataset = displayDataset != null ? displayDataset : groupDataset;
        return ChartSupport.calcNearestPoint(chartObjScale, dataset, coordinateSwap, point, aim, result);
    }

    public boolean checkIntersection(ChartPoint2D testpoint, NearestPointData np) {
        ChartPoint2D physcoord = chartObjScale.convertCoord(1, convertFromTransformMatrix(testpoint), 0);
        // A point counts as hit only when it is nearer than intersectionTestDistance.
        if (calcNearestPoint(physcoord, 5, np) && np.nearestPointMinDistance < intersectionTestDistance) {
            // The index found is in displayDataset; adding fastClipOffset turns it into an index
            // into groupDataset.
            np.nearestPointIndex = fastClipOffset + np.nearestPointIndex;
            return true;
        }
        return false;
    }

    /**
     * Running totals over the groups: element (j, i) is the sum of groups 0 to j at point i; a
     * point that is not valid adds nothing.
     */
    public DoubleArray2D calcGroupYSumArray(DoubleArray xdata, DoubleArray2D ydata, BoolArray valid) {
        // Groups come from ydata's first dimension and points from xdata's length, so ydata needs
        // at least that many points.
        int nnumgroups = ydata.getLength(0);
        int nnumpnts = xdata.length();
        DoubleArray2D sum = new DoubleArray2D(nnumgroups, nnumpnts);
        for (int i = 0; i < nnumpnts; i++) {
            double total = 0;
            for (int j = 0; j < nnumgroups; j++) {
                if (valid.getElement(i) && ChartSupport.bGoodValue(ydata.getElement(j, i)))
                    total += ydata.getElement(j, i);
                // Stored even when nothing was added, so a skipped value repeats the total below
                // it. For example, 2, invalid, 3 gives 2, 2, 5.
                sum.setElement(j, i, total);
            }
        }
        return sum;
    }
}
