package com.altavia.chart2dandroid;

/**
 * A point's index and its x value, ordered by x, for sorting a dataset by x.
 */
public class DatasetSortClass implements Comparable<DatasetSortClass> {

    int index = 0;
    double xValue = 0;

    public DatasetSortClass(int index, double xvalue) {
        this.index = index;
        this.xValue = xvalue;
    }

    @Override
    public int compareTo(DatasetSortClass o) {
        // Double.compare puts NaN after every number and -0.0 before 0.0, unlike the < operator.
        return Double.compare(xValue, o.xValue);
    }
}
