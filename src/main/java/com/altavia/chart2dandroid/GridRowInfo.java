package com.altavia.chart2dandroid;

/**
 * How a table row (or column) of a dataset viewer is formatted: which dataset and group it
 * comes from, whether it holds x (dimension 0) or y (1) values, its data type (0 numeric,
 * 2 time, 4 elapsed time, as the coordinate types), and its number and time formats or a
 * label template that overrides them.
 */
public class GridRowInfo extends ChartObj {

    /**
     * The dataset and group indices select the source of the row's values.
     */
    public int datasetIndex = 0;
    public int dataType = 0;
    public int dataDimension = 0;
    public int groupIndex = 0;
    public int numericFormat = 1;
    public int decimalPos = 2;
    public int timeFormat = 0;
    public ChartLabel formatTemplate = null;

    public GridRowInfo() {
        super();
    }

    /**
     * The formats keep their defaults: numericFormat 1, two decimals, timeFormat 0 and no
     * template.
     */
    public GridRowInfo(int datasetindex, int datatype, int datadimension, int groupindex) {
        super();
        datasetIndex = datasetindex;
        dataType = datatype;
        dataDimension = datadimension;
        groupIndex = groupindex;
    }

    public int getNumericFormat() {
        return numericFormat;
    }
}
