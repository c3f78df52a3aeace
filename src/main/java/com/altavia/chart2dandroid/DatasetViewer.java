/*
 * Shows chart datasets or plain number matrices as a scrolling, formatted table inside a chart
 * view, with one matrix line for the x values and one for each data group. The initDatasetViewer
 * overloads copy values into dataArray and record in arrayDataTypes, for each matrix line, its
 * source dataset, group and format; autoScaleTemplate chooses label formats by auto-scaling a
 * temporary coordinate system to the dataset. On every chartDraw, initMatViewTable rebuilds all
 * header and cell labels for the window set by startRow, startCol, numRows and numCols. When
 * syncChart is set, it then pushes that window's x range onto the chart's coordinate systems
 * through updateChart. Edits passed to updateMatrixWithEditBox change both dataArray and the
 * source datasets, so datasetList and arrayDataTypes must stay aligned with the matrix.
 */
package com.altavia.chart2dandroid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Array;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * This class is used to display the contents of an entire dataset (all
 * dependent variable data points, labels, extended attributes...) as a table.
 * The table columns represent different groups in the dataset. The table values are autoformatted
 * based on the range of the data in the dataset, or the format type can be overridden.
 */
public class DatasetViewer extends DataGridBase {

    static final long serialVersionUID = -854726419986726227L;
    /**
     * Table contents. In orientation 0, row 0 holds the x values and each later row holds one data
     * group; orientation 1 uses the same layout transposed into columns. Cell labels built by
     * initMatViewTable keep a reference to this object.
     */
    protected DoubleArray2D dataArray = new DoubleArray2D(1, 1);
    /**
     * Dataset most recently added, synced or edited; updateMatrixWithEditBox reassigns it to the
     * dataset it writes to.
     */
    protected ChartDataset sourceDataset = null;
    /**
     * Datasets feeding the table, in the order added. GridRowInfo entries refer to datasets by
     * their position here, so removing or reordering entries breaks those links.
     */
    protected Vector<ChartDataset> datasetList = new Vector<ChartDataset>();
    /**
     * Indexed by matrix row when datasetOrient is 0 and by matrix column when it is 1.
     * initMatViewTable and updateMatrixWithEditBox read it with those indices, so it has to cover
     * every line of that matrix dimension.
     */
    protected Vector<GridRowInfo> arrayDataTypes = new Vector<GridRowInfo>();  //data type info for the properties of each column
    /**
     * Row offset handed to setViewMatrix by the matrix initializers.
     */
    protected int rStartIndex = 0;
    /**
     * First visible column. setViewMatrix, setMatrixRC and initMatViewTable keep it equal to
     * startCol, and updateChart reads it to find the x value at the left edge of the window.
     */
    protected int cStartIndex = 0;
    /**
     * When true, updateChart takes the chart range from the minimum and maximum of the last
     * visible column instead of from the x row.
     */
    protected boolean horizontalGroupPlot = false;
    /**
     * 0 lays groups out as rows and 1 as columns. It has to be set before a matrix is built, since
     * the initializers size arrayDataTypes from it.
     */
    protected int datasetOrient = 0;
    /**
     * When true, each initMatViewTable call ends with updateChart, so moving the table window also
     * pans the chart.
     */
    protected boolean syncChart = false;
    /**
     * When false, updateChart keeps the chart's current x width and only moves its end to the last
     * visible x value; when true, the chart spans exactly the visible columns.
     */
    protected boolean syncTableRange = false;
    /**
     * Fonts for row headers, column headers and data cells; copy shares these objects with the
     * source viewer instead of duplicating them.
     */
    protected ChartFont rowHeaderFont = getDefaultFont();
    protected ChartFont columnHeaderFont = getDefaultFont();
    protected ChartFont gridCellFont = getDefaultFont();


    /**
     * Adds the viewer to chartvu, then fills the table from the dataset with groups laid out as
     * rows.
     */
    public DatasetViewer(Context context, ChartView chartvu, PhysicalCoordinates transform,
                         ChartRectangle2D posrect, ChartDataset dataset,
                         int rows, int cols, int start) {
        super(context);
        chartvu.setLayout(null);
        chartvu.add(this);
        initializeComponent();
        initDatasetViewer(chartvu, transform, posrect, dataset, rows, cols, start);
    }

    /**
     * Counts chartDraw calls.
     */
    int counter = 0;


    /**
     *
     * @param context the chartSurfaceView context
     * @param chartvu parent chartview
     * @param transform phusical coordinates the table is attached to
     * @param posrect bounds of the entire table.. this implies the position and size of table in the chart display
     * @param dataset the dataset to display in a grid matrix format. The Y values from each group are plotted in a different column
     * @param rows number of rows to display
     * @param cols number of columns to display
     * @param start column in matrix to begin display
     * @param orient orientation for dataset display, rows (horizontal) vs. columns (vertical)
     */
    public DatasetViewer(Context context, ChartView chartvu, PhysicalCoordinates transform,
                         ChartRectangle2D posrect, ChartDataset dataset,
                         int rows, int cols, int start, int orient) {

        super(context);
        chartvu.setLayout(null);
        chartvu.add(this);
        initializeComponent();
        // The orientation is passed through so it is stored before the matrix and arrayDataTypes
        // are built.
        initDatasetViewer(chartvu, transform, posrect, dataset, rows, cols, start, orient);
    }

    /**
     * Shows a raw matrix with no dataset behind it; each matrix line gets a blank GridRowInfo with
     * dataType 0.
     */
    public DatasetViewer(Context context, ChartView chartvu, PhysicalCoordinates transform,
                         ChartRectangle2D posrect, double[][] mat,
                         int rows, int cols, int start) {
        super(context);
        chartvu.setLayout(null);
        chartvu.add(this);
        initializeComponent();
        initDatasetViewer(chartvu, transform, posrect, mat, rows, cols, start);
    }

    public DatasetViewer(Context context, ChartView chartvu, PhysicalCoordinates transform,
                         ChartRectangle2D posrect, DoubleArray2D mat,
                         int rows, int cols, int start) {
        super(context);
        chartvu.setLayout(null);
        chartvu.add(this);
        initializeComponent();
        initDatasetViewer(chartvu, transform, posrect, mat, rows, cols, start);
    }

    /**
     * Shows the whole of mat through a 1 by 1 view window that starts at column 0.
     */
    public DatasetViewer(Context context, ChartView chartvu, PhysicalCoordinates transform,
                         ChartRectangle2D posrect, double[][] mat) {
        super(context);
        chartvu.setLayout(null);
        chartvu.add(this);
        initializeComponent();
        initDatasetViewer(chartvu, transform, posrect, mat);
    }

    /**
     * Fills the table from the dataset without adding the viewer to any chart view.
     */
    public DatasetViewer(Context context, PhysicalCoordinates transform,
                         ChartRectangle2D posrect, ChartDataset dataset,
                         int rows, int cols, int start) {
        super(context);
        initializeComponent();
        initDatasetViewer(transform, posrect, dataset, rows, cols, start);
    }

    /**
     * Used when the view is inflated from layout XML. It starts with a 1 by 1 matrix on default
     * Cartesian coordinates, with no chart view and no position, so real data has to come later
     * through setDataArray or an initializer.
     */
    public DatasetViewer(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(true);
        setFocusableInTouchMode(true);

        CartesianCoordinates transform = new CartesianCoordinates();
        DoubleArray2D mat = new DoubleArray2D(1, 1);
        initDatasetViewer(null, transform, null, mat, 1, 1, 0);
    }

    /**
     * Starts the same way as the two-argument layout constructor, but also takes a style
     * attribute.
     */
    public DatasetViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setFocusable(true);
        setFocusableInTouchMode(true);

        CartesianCoordinates transform = new CartesianCoordinates();
        DoubleArray2D mat = new DoubleArray2D(1, 1);
        initDatasetViewer(null, transform, null, mat, 1, 1, 0);
    }

    @SuppressWarnings("WeakerAccess")
    public DatasetViewer(Context context) {
        // Unlike the layout constructors, this one calls initializeComponent before it sets up the
        // placeholder 1 by 1 matrix.
        super(context);

        setFocusable(true);
        setFocusableInTouchMode(true);
        initializeComponent();

        CartesianCoordinates transform = new CartesianCoordinates();
        DoubleArray2D mat = new DoubleArray2D(1, 1);
        initDatasetViewer(null, transform, null, mat, 1, 1, 0);
    }

    /**
     * Passes straight through to the base class check.
     */
    public int errorCheck(int nerror) {
        return super.errorCheck(nerror);
    }


    /**
     * Copies table data and settings from source. dataArray is cloned, while sourceDataset and the
     * three fonts are shared with source. A null source leaves this viewer unchanged.
     */
    public void copy(DatasetViewer source) {
        if (source == null) return;

        super.copy(source);
        this.dataArray = (DoubleArray2D) source.dataArray.clone();
        this.sourceDataset = source.sourceDataset;
        this.datasetList = ChartDataset.TypeSafeVectorCopy(source.datasetList);
        this.chartObjectsVector = GraphObj.TypeSafeVectorCopy((source.chartObjectsVector));
        this.arrayDataTypes = GridRowInfo.TypeSafeVectorCopy(source.arrayDataTypes);

        this.rStartIndex = source.rStartIndex;
        this.cStartIndex = source.cStartIndex;
        this.syncChart = source.syncChart;
        this.gridCellFont = source.gridCellFont;
        this.columnHeaderFont = source.columnHeaderFont;
        this.rowHeaderFont = source.rowHeaderFont;

    }


    /**
     * Shows all of mat through a 1 by 1 window at column 0.
     */
    public void initDatasetViewer(ChartView chartvu, PhysicalCoordinates transform,
                                  ChartRectangle2D posrect, double[][] mat) {

        initDatasetViewer(chartvu, transform, posrect, mat, 1, 1, 0);
    }


    /**
     * Same as the chart-view overload called with a null chartvu, so parentChartView is not
     * replaced.
     */
    public void initDatasetViewer(PhysicalCoordinates transform,
                                  ChartRectangle2D posrect, ChartDataset dataset,
                                  int rows, int cols, int start) {

        initDatasetViewer(null, transform, posrect, dataset, rows, cols, start);
    }

    /**
     * Defaults the orientation to 0, with groups laid out as rows.
     */
    public void initDatasetViewer(ChartView chartvu, PhysicalCoordinates transform,
                                  ChartRectangle2D posrect, ChartDataset dataset,
                                  int rows, int cols, int start) {

        initDatasetViewer(chartvu, transform, posrect, dataset, rows, cols, start, 0);
    }

    /**
     * Chooses between standard format with decs decimals and scientific format whose precision
     * follows the data range, by comparing how long the range ends print in each. prec is the
     * integer part of log10Abs of the range minus 3; for a range whose log10Abs is 5.2, prec is 2
     * and the scientific strings get -2 decimals. A tie keeps standard format.
     */
    void autoCalcRowNumericFormat(double minr, double maxr, int decs, NumericLabel nlab) {
        int prec = (int) ChartSupport.log10Abs(maxr - minr) - 3;
        String minds = ChartSupport.numToString(minr, 1, decs, "");
        String maxds = ChartSupport.numToString(maxr, 1, decs, "");
        String mines = ChartSupport.numToString(minr, 2, -prec, "");
        String maxes = ChartSupport.numToString(maxr, 2, -prec, "");
        // Each format is measured by whichever end prints longer, so a short maximum paired with a
        // long negative minimum still counts the wider value.
        if (maxds.length() < minds.length()) maxds = minds;
        if (maxes.length() < mines.length()) maxes = mines;
        // pick the shorter of the standard (1) and scientific (2) representations
        nlab.numericFormat = maxds.length() <= maxes.length() ? 1 : 2;
        // The decimals kept have to match the chosen format: decs for standard and -prec for
        // scientific.
        nlab.decimalPos = nlab.numericFormat == 1 ? decs : -prec;
    }

    /**
     * Gives each arrayDataTypes entry its own clone of the x template (dimension 0) or the y
     * template (any other dimension), so later per-line changes through setArrayFormat or
     * setFormatDecimalPos stay on that one line. The grid font set by autoScaleTemplate is then
     * replaced with the default font.
     */
    void autoScaleTemplates(ChartDataset dataset) {
        ChartLabel xtemplate;
        ChartLabel ytemplate;
        xtemplate = autoScaleTemplate(dataset, 0);
        ytemplate = autoScaleTemplate(dataset, 1);
        for (int i = 0; i < arrayDataTypes.size(); i++) {
            GridRowInfo gri = arrayDataTypes.get(i);
            if (gri.dataDimension == 0)
                gri.formatTemplate = (ChartLabel) xtemplate.clone();
            else
                gri.formatTemplate = (ChartLabel) ytemplate.clone();
            gri.formatTemplate.textFont = getDefaultFont();
        }
    }

    /**
     * Returns a label template for one axis of the dataset: axis 0 for x, any other value for y.
     * The dataset class and its xCoordinateType decide which axis holds time. When the dataset has
     * points, a temporary coordinate system is auto-scaled to it, and its axis labels supply the
     * time format, or the numeric format with one decimal more than the axis uses, refined by
     * autoCalcRowNumericFormat. A dataset with no points keeps the default templates.
     */
    ChartLabel autoScaleTemplate(ChartDataset dataset, int axis) {

        // Defaults used when no branch below replaces them.
        ChartLabel xtemplate = new TimeLabel(5);
        ChartLabel ytemplate = new NumericLabel(1, 2);

        if (ChartSupport.isKindOf(dataset, "TimeSimpleDataset", true) ||
                ChartSupport.isKindOf(dataset, "TimeGroupDataset", true)) {

            // xCoordinateType 2 puts time on x, so the x template is a TimeLabel; otherwise the
            // two roles swap.
            if (dataset.xCoordinateType == 2) {
                xtemplate = new TimeLabel(5);
                ytemplate = new NumericLabel(1, 2);

                if (dataset.numberDatapoints > 0)
                {
                    // This coordinate system is local and only serves to produce auto-scaled axis
                    // labels to copy from.
                    PhysicalCoordinates transform = new TimeCoordinates(2, 0);
                    transform.autoScale(dataset);
                    if (axis == 0) {
                        TimeAxisLabels xaxislabels = (TimeAxisLabels) ((TimeAxis) transform.
                                getCompatibleAxis(0)).getCompatibleAxisLabels();
                        ((TimeLabel) xtemplate).timeFormat = xaxislabels.axisLabelsFormat;
                    } else {
                        NumericAxisLabels yaxislabels = (NumericAxisLabels) ((LinearAxis) transform.
                                getCompatibleAxis(1)).getCompatibleAxisLabels();
                        // Cells get one more decimal than the auto-scaled axis labels; an axis
                        // with 2 decimals makes cells start from 3.
                        ytemplate.setDecimalPos(yaxislabels.axisLabelsDecimalPos + 1);
                        autoCalcRowNumericFormat(transform.getScaleMinY(), transform.getScaleMaxY(),
                                ytemplate.getDecimalPos(), (NumericLabel) ytemplate);

                    }
                }
            } else {
                // Time runs on y here, so y gets the TimeLabel and x gets the NumericLabel.
                ytemplate = new TimeLabel(5);
                xtemplate = new NumericLabel(1, 2);

                if (dataset.numberDatapoints > 0)
                {
                    PhysicalCoordinates transform =
                            new TimeCoordinates(0, 2);
                    transform.autoScale(dataset);
                    if (axis == 1) {
                        TimeAxisLabels yaxislabels = (TimeAxisLabels) ((TimeAxis) transform.
                                getCompatibleAxis(1)).getCompatibleAxisLabels();
                        ((TimeLabel) ytemplate).timeFormat = yaxislabels.axisLabelsFormat;
                    } else {
                        NumericAxisLabels xaxislabels = (NumericAxisLabels) ((LinearAxis) transform.
                                getCompatibleAxis(0)).getCompatibleAxisLabels();
                        // The numeric x template copies the axis label format as well as its
                        // decimals.
                        xtemplate.setLabelFormat(xaxislabels.axisLabelsFormat);
                        xtemplate.setDecimalPos(xaxislabels.axisLabelsDecimalPos + 1);
                        autoCalcRowNumericFormat(transform.getScaleMinX(), transform.getScaleMaxX(),
                                xtemplate.getDecimalPos(), (NumericLabel) xtemplate);

                    }
                }
            }
        } else if (ChartSupport.isKindOf(dataset, "ElapsedTimeSimpleDataset", true) ||
                ChartSupport.isKindOf(dataset, "ElapsedTimeGroupDataset", true)) {

            // xCoordinateType 4 marks x as the elapsed-time axis.
            if (dataset.xCoordinateType == 4) {
                xtemplate = new ElapsedTimeLabel(5);
                ytemplate = new NumericLabel(1, 2);

                if (dataset.numberDatapoints > 0)
                {
                    PhysicalCoordinates transform = new ElapsedTimeCoordinates(4, 0);
                    transform.autoScale(dataset);
                    if (axis == 0) {
                        ElapsedTimeAxisLabels xaxislabels = (ElapsedTimeAxisLabels) ((ElapsedTimeAxis) transform.
                                getCompatibleAxis(0)).getCompatibleAxisLabels();
                        ((ElapsedTimeLabel) xtemplate).timeFormat = xaxislabels.axisLabelsFormat;
                        ((ElapsedTimeLabel) xtemplate).dayFormat = 1;
                    } else {
                        NumericAxisLabels yaxislabels = (NumericAxisLabels) ((LinearAxis) transform.
                                getCompatibleAxis(1)).getCompatibleAxisLabels();
                        ytemplate.setLabelFormat(yaxislabels.axisLabelsFormat);
                        ytemplate.setDecimalPos(yaxislabels.axisLabelsDecimalPos + 1);
                        autoCalcRowNumericFormat(transform.getScaleMinY(), transform.getScaleMaxY(),
                                ytemplate.getDecimalPos(), (NumericLabel) ytemplate);
                    }
                }
            } else {
                // Elapsed time runs on y here, so the templates swap.
                ytemplate = new ElapsedTimeLabel(5);
                xtemplate = new NumericLabel(1, 2);
                if (dataset.numberDatapoints > 0)
                {
                    PhysicalCoordinates transform = new ElapsedTimeCoordinates(0, 4);
                    transform.autoScale(dataset);
                    if (axis == 1) {
                        ElapsedTimeAxisLabels yaxislabels = (ElapsedTimeAxisLabels) ((ElapsedTimeAxis) transform.
                                getCompatibleAxis(1)).getCompatibleAxisLabels();
                        ((ElapsedTimeLabel) ytemplate).timeFormat = yaxislabels.axisLabelsFormat;
                        ((ElapsedTimeLabel) ytemplate).dayFormat = 1;
                    } else {
                        NumericAxisLabels xaxislabels = (NumericAxisLabels) ((LinearAxis) transform.
                                getCompatibleAxis(0)).getCompatibleAxisLabels();
                        xtemplate.setLabelFormat(xaxislabels.axisLabelsFormat);
                        xtemplate.setDecimalPos(xaxislabels.axisLabelsDecimalPos + 1);
                        autoCalcRowNumericFormat(transform.getScaleMinX(), transform.getScaleMaxX(),
                                xtemplate.getDecimalPos(), (NumericLabel) xtemplate);
                    }
                }
            }
        } else {
            // Any other dataset class is numeric on both axes.
            xtemplate = new NumericLabel(1, 2);
            ytemplate = new NumericLabel(1, 2);

            if (dataset.numberDatapoints > 0)
            {
                PhysicalCoordinates transform =
                        new CartesianCoordinates(0, 0);
                transform.autoScale(dataset);
                if (axis == 0) {
                    NumericAxisLabels xaxislabels = (NumericAxisLabels) ((LinearAxis) transform.
                            getCompatibleAxis(0)).getCompatibleAxisLabels();
                    xtemplate.setLabelFormat(xaxislabels.axisLabelsFormat);
                    xtemplate.setDecimalPos(xaxislabels.axisLabelsDecimalPos + 1);
                    autoCalcRowNumericFormat(transform.getScaleMinX(), transform.getScaleMaxX(),
                            xtemplate.getDecimalPos(), (NumericLabel) xtemplate);

                } else {
                    NumericAxisLabels yaxislabels = (NumericAxisLabels) ((LinearAxis) transform.
                            getCompatibleAxis(1)).getCompatibleAxisLabels();
                    ytemplate.setLabelFormat(yaxislabels.axisLabelsFormat);
                    ytemplate.setDecimalPos(yaxislabels.axisLabelsDecimalPos + 1);
                    autoCalcRowNumericFormat(transform.getScaleMinY(), transform.getScaleMaxY(),
                            ytemplate.getDecimalPos(), (NumericLabel) ytemplate);

                }
            }
        }

        // Both templates get the grid cell font before one of them is returned.
        xtemplate.textFont = gridCellFont;
        ytemplate.textFont = gridCellFont;

        return axis == 0 ? xtemplate : ytemplate;

    }


    /**
     *
     * @param chartvu parent chartview
     * @param transform phusical coordinates the table is attached to
     * @param posrect bounds of the entire table.. this implies the position and size of table in the chart display
     * @param dataset the dataset to display in a grid matrix format. The Y values from each group are plotted in a different column
     * @param rows number of rows to display
     * @param cols number of columns to display
     * @param start column in matrix to begin display
     * @param orient orientation for dataset display, rows (horizontal) vs. columns (vertical)
     */
    public void initDatasetViewer(ChartView chartvu, PhysicalCoordinates transform, ChartRectangle2D posrect,
                                  ChartDataset dataset, int rows, int cols, int start, int orient) {

        // Builds a DoubleArray2D copy of the dataset and hands it to the matrix initializer, then
        // replaces the headers and arrayDataTypes that initializer reset.
        int numgroups = dataset.numberGroups;

        int numpoints = dataset.numberDatapoints;
        int j;
        int i;
        // Set first, because the matrix initializer called below sizes arrayDataTypes from
        // datasetOrient.
        datasetOrient = orient;
        sourceDataset = dataset;
        // The dataset is appended rather than replacing earlier ones, so the GridRowInfo entries
        // below use datasetList.size() - 1 as its index.
        datasetList.add(sourceDataset);
        DoubleArray2D xymat = new DoubleArray2D();
        if (orient == 0) {
            // Groups as rows: 2 groups of 50 points give a 3 by 50 matrix, with row 0 holding x.
            xymat = new DoubleArray2D(numgroups + 1, numpoints);
            for (j = 0; j < numpoints; j++)
                xymat.setElement(0, j, dataset.getXDataValue(j));
            for (i = 0; i < numgroups; i++)
                for (j = 0; j < numpoints; j++) {
                    xymat.setElement(i + 1, j, dataset.getYDataValue(i, j));
                }
            this.initDatasetViewer(chartvu, transform, posrect, xymat, rows, cols, start);
            // Row headers follow the matrix rows: the x header first, then the dataset name for a
            // single group or each group name in order.
            rowHeads.reset();
            if (dataset.xString != "") {
                rowHeads.add(dataset.xString);
            } else if (dataset.xCoordinateType == 2 ||
                    dataset.xCoordinateType == 4) {
                rowHeads.add("Time");
            } else
                rowHeads.add("X-Values");
            if (numgroups == 1)
                rowHeads.add(dataset.dataName);
            else {
                for (i = 0; i < numgroups; i++)
                    rowHeads.add(dataset.groupStrings.getElement(i));

            }

            // Rebuilt after the matrix initializer filled it with blank entries. One entry covers
            // the x row and one covers each group, each built from this dataset's list position,
            // its coordinate type, 0 or 1 for x or y, and the group number.
            arrayDataTypes = new Vector<GridRowInfo>();
            arrayDataTypes.add(new GridRowInfo(0, dataset.xCoordinateType, 0, 0));
            for (i = 0; i < numgroups; i++) {
                arrayDataTypes.add(new GridRowInfo((datasetList.size() - 1), dataset.yCoordinateType, 1, i));
            }

        } else {
            // Groups as columns: 2 groups of 50 points give a 50 by 3 matrix, with column 0
            // holding x.
            xymat = new DoubleArray2D(numpoints, numgroups + 1);
            for (j = 0; j < numpoints; j++)
                xymat.setElement(j, 0, dataset.getXDataValue(j));
            for (i = 0; i < numgroups; i++)
                for (j = 0; j < numpoints; j++) {
                    xymat.setElement(j, i + 1, dataset.getYDataValue(i, j));
                }
            this.initDatasetViewer(chartvu, transform, posrect, xymat, rows, cols, start);
            // Column headers follow the matrix columns in the same way row headers follow rows in
            // orientation 0.
            columnHeads.reset();
            if (dataset.xString != "") {
                columnHeads.add(dataset.xString);
            } else if (dataset.xCoordinateType == 2 ||
                    dataset.xCoordinateType == 4) {
                columnHeads.add("Time");
            } else
                columnHeads.add("X-Values");
            if (numgroups == 1)
                columnHeads.add(dataset.dataName);
            else {
                for (i = 0; i < numgroups; i++)
                    columnHeads.add(dataset.groupStrings.getElement(i));

            }
            arrayDataTypes = new Vector<GridRowInfo>();
            arrayDataTypes.add(new GridRowInfo(0, dataset.xCoordinateType, 0, 0));
            for (i = 0; i < numgroups; i++) {
                arrayDataTypes.add(new GridRowInfo((datasetList.size() - 1), dataset.yCoordinateType, 1, i));
            }

        }
        // Runs last so that each newly built entry receives its template.
        autoScaleTemplates(dataset);


    }

    /**
     * Appends the dataset's groups as extra rows (orientation 0) or extra columns (orientation 1),
     * with matching headers and arrayDataTypes entries. Its x values are not added, so its points
     * line up with the existing x line by index.
     */
    public void addDataset(ChartDataset dataset) {
        int numgroups = dataset.numberGroups;

        int numpoints = dataset.numberDatapoints;
        int j;
        int i;
        sourceDataset = dataset;
        datasetList.add(sourceDataset);
        // One buffer is reused for every group; each pass overwrites all numpoints entries before
        // addRow or addColumn.
        double[] xymat = new double[numpoints];
        if (datasetOrient == 0) {
            for (i = 0; i < numgroups; i++) {
                for (j = 0; j < numpoints; j++) {
                    xymat[j] = dataset.getYDataValue(i, j);
                }
                dataArray.addRow(xymat);
                if (numgroups == 1)
                    rowHeads.add(dataset.dataName);
                else {
                    rowHeads.add(dataset.groupStrings.getElement(i));
                }
            }

            for (i = 0; i < numgroups; i++) {
                GridRowInfo gri = new GridRowInfo((datasetList.size() - 1),
                        dataset.yCoordinateType, 1, i);
                // Only this orientation auto-scales a template for the new rows; the column branch
                // below assigns no formatTemplate.
                gri.formatTemplate = autoScaleTemplate(dataset, 1);
                arrayDataTypes.add(gri);
            }

        } else {
            for (i = 0; i < numgroups; i++) {
                for (j = 0; j < numpoints; j++) {
                    xymat[j] = dataset.getYDataValue(i, j);
                }
                dataArray.addColumn(xymat);
                if (numgroups == 1)
                    columnHeads.add(dataset.dataName);
                else {
                    columnHeads.add(dataset.groupStrings.getElement(i));
                }
            }

            for (i = 0; i < numgroups; i++) {
                arrayDataTypes.add(new GridRowInfo((datasetList.size() - 1),
                        dataset.yCoordinateType, 1, i));
            }

        }
    }

    /**
     * Appends the y groups of datasetList entry index to dataArray again, with arrayDataTypes
     * entries pointing at that same index, then updates the scroll bars. Headers are left
     * unchanged.
     */
    public void reInitializeFromDataset(int index) {
        ChartDataset dataset = datasetList.get(index);

        int numgroups = dataset.numberGroups;

        int numpoints = dataset.numberDatapoints;
        int j;
        int i;
        double[] xymat = new double[numpoints];
        if (datasetOrient == 0) {
            for (i = 0; i < numgroups; i++) {
                for (j = 0; j < numpoints; j++) {
                    xymat[j] = dataset.getYDataValue(i, j);
                }
                dataArray.addRow(xymat);
            }

            for (i = 0; i < numgroups; i++) {
                GridRowInfo gri = new GridRowInfo(index,
                        dataset.yCoordinateType, 1, i);
                gri.formatTemplate = autoScaleTemplate(dataset, 1);
                arrayDataTypes.add(gri);
            }

        } else {
            for (i = 0; i < numgroups; i++) {
                for (j = 0; j < numpoints; j++) {
                    xymat[j] = dataset.getYDataValue(i, j);
                }
                dataArray.addColumn(xymat);
            }
            for (i = 0; i < numgroups; i++)
                arrayDataTypes.add(new GridRowInfo(index,
                        dataset.yCoordinateType, 1, i));

        }
        updateScrollBarProperties();
    }

    /**
     * Sets up the coordinate list, chart view, table display and view window for mat, sizes the
     * view from tableRect and the parent chart view, and gives each matrix line a blank
     * GridRowInfo. tableRect and parentChartView both have to be set here, since their product is
     * read right away. A null mat becomes a 1 by 1 matrix shown in a 1 by 1 window.
     */
    public void initDatasetViewer(ChartView chartvu, PhysicalCoordinates transform, ChartRectangle2D posrect,
                                  double[][] mat, int rows, int cols, int start) {


        // Only one coordinate system is kept; updateChart walks this list.
        transformList.clear();
        PhysicalCoordinates coordinates = (transform == null) ? new CartesianCoordinates() : transform;
        transformList.add(coordinates);

        // Set the parent chart view
        if (chartvu != null)
            parentChartView = chartvu;

        datasetTable = new ChartGeneralizedTableDisplay(this);
        initDefaults();

        if (posrect != null)
            tableRect = new ChartRectangle2D(posrect);
        else
            tableRect = null;

        // tableRect holds fractions of the parent size; a width of 0.5 on an 800 pixel wide view
        // gives 400 pixels.
        ChartDimension newsize = new ChartDimension((int) (tableRect.getWidth() * parentChartView.getSize().getWidth()),
                (int) (tableRect.getHeight() * parentChartView.getSize().getHeight()));


        setSize(newsize);


        if (mat == null) {
            int[] dims = new int[]{1, 1};
            mat = (double[][]) Array.newInstance(double.class, dims);
            rows = 1;
            cols = 1;
        }


        dataArray = new DoubleArray2D(mat);

        cStartIndex = start;

        // rows, cols and start set the view window; the row start comes from rStartIndex.
        this.setViewMatrix(mat, rows, cols, rStartIndex, cStartIndex);

        // firstUpdate makes the next chartDraw show the view and record its preferred size.
        firstUpdate = true;

        int nc = ChartSupport.getNumColumns(mat);
        int nr = mat.length;
        // The number of lines depends on orientation: rows for 0, columns for 1.
        int count = (datasetOrient == 0) ? nr : nc;

        arrayDataTypes = new Vector<GridRowInfo>();
        for (int i = 0; i < count; i++) {
            arrayDataTypes.add(new GridRowInfo());
            arrayDataTypes.get(i).dataType = 0;
        }
    }

    /**
     * Same setup as the double[][] overload, except that the given DoubleArray2D itself becomes
     * dataArray and the view gets a fixed starting size instead of one derived from tableRect.
     */
    public void initDatasetViewer(ChartView chartvu, PhysicalCoordinates transform, ChartRectangle2D posrect,
                                  DoubleArray2D mat, int rows, int cols, int start) {


        transformList.clear();
        PhysicalCoordinates coordinates = (transform == null) ? new CartesianCoordinates() : transform;
        transformList.add(coordinates);

        // Set the parent chart view
        if (chartvu != null)
            parentChartView = chartvu;

        datasetTable = new ChartGeneralizedTableDisplay(this);
        initDefaults();


        if (posrect != null)
            tableRect = new ChartRectangle2D(posrect);
        else
            tableRect = null;

        this.setSize(217, 219);

        if (mat != null) {
            dataArray = mat;
        }


        cStartIndex = start;

        this.setViewMatrix(mat, rows, cols, rStartIndex, cStartIndex);

        firstUpdate = true;

        int nc = mat.numColumns();
        int nr = mat.numRows();
        int count = (datasetOrient == 0) ? nr : nc;

        arrayDataTypes = new Vector<GridRowInfo>();
        for (int i = 0; i < count; i++) {
            arrayDataTypes.add(new GridRowInfo());
            arrayDataTypes.get(i).dataType = 0;
        }
    }

    /**
     * Rebuilds dataArray, the row headers and arrayDataTypes from all of datasetList in the
     * orientation 0 layout. The first dataset supplies the x row and its groups; later datasets
     * add only their group rows, and their entries use the list position k as their dataset index.
     */
    void syncDataset() {
        int j;
        int i;

        int[] dims = new int[2];
        ChartDataset dataset = datasetList.get(0);
        int numgroups = dataset.numberGroups;
        int numpoints = dataset.numberDatapoints;

        sourceDataset = dataset;
        dims[0] = numgroups + 1;
        dims[1] = numpoints;
        double[][] xymat = (double[][]) Array.newInstance(double.class, dims);
        for (j = 0; j < numpoints; j++) {
            xymat[0][j] = dataset.getXDataValue(j);
        }
        for (i = 0; i < numgroups; i++)
            for (j = 0; j < numpoints; j++) {
                xymat[i + 1][j] = dataset.getYDataValue(i, j);
            }
        dataArray = new DoubleArray2D(xymat);
        // Row headers are rebuilt straight from xString, without the 'Time' or 'X-Values' fallback
        // used by initDatasetViewer.
        rowHeads.reset();
        rowHeads.add(dataset.xString);
        if (numgroups == 1)
            rowHeads.add(dataset.dataName);
        else {
            for (i = 0; i < numgroups; i++)
                rowHeads.add(dataset.groupStrings.getElement(i));

        }
        arrayDataTypes = new Vector<GridRowInfo>();
        arrayDataTypes.add(new GridRowInfo(0, dataset.xCoordinateType, 0, 0));
        for (i = 0; i < numgroups; i++)
            arrayDataTypes.add(new GridRowInfo(0, dataset.yCoordinateType, 1, i));

        for (int k = 1; k < datasetList.size(); k++) {
            dataset = datasetList.get(k);
            numgroups = dataset.numberGroups;
            numpoints = dataset.numberDatapoints;
            sourceDataset = dataset;
            double[] xyvect = new double[numpoints];
            for (i = 0; i < numgroups; i++) {
                for (j = 0; j < numpoints; j++) {
                    xyvect[j] = dataset.getYDataValue(i, j);
                }
                dataArray.addRow(xyvect);
                if (numgroups == 1)
                    rowHeads.add(dataset.dataName);
                else {
                    rowHeads.add(dataset.groupStrings.getElement(i));

                }
            }

            for (i = 0; i < numgroups; i++)
                arrayDataTypes.add(new GridRowInfo(k,
                        dataset.yCoordinateType, 1, i));
        }
    }

    /**
     * Shows a scroll bar only along a dimension where dataArray has more lines than the view
     * shows. For 25 columns and numCols 5, max is 19, the increment is max(1, 19 / 10) = 1 and the
     * range end passed is 20.
     */
    protected void updateScrollBarProperties() {
        int max;
        int numCols = this.numCols;
        if (dataArray.getLength(1) - this.numCols > 0) {
            max = dataArray.numColumns() - this.numCols - 1;
            // scrollBarChangeTable is false only while the bar values are written, and is set back
            // to true afterwards.
            scrollBarChangeTable = false;
            int hv = (int)hScrollTouch.getValue();
            int bi = Math.max(1, max / 10);
            hScrollTouch.setValues(hv, bi, 0, max + 1);
            hScrollTouch.setVisible(true);
            scrollBarChangeTable = true;
        } else {
            hScrollTouch.setVisible(false);
        }

        if (dataArray.getLength(0) - numRows > 0) {
            max = dataArray.numRows() - numRows - 1;
            scrollBarChangeTable = false;
            int vv = (int)vScrollTouch.getValue();
            int bi = Math.max(1, max / 10);
            // The vertical bar receives the two range ends in the reverse order from the
            // horizontal one.
            vScrollTouch.setValues(vv, bi, max + 1, 0);
            vScrollTouch.setVisible(true);
            scrollBarChangeTable = true;
        } else {
            vScrollTouch.setVisible(false);
        }
    }

    /**
     * Rescale all Axes that reference transform.
     *
     * @param transform the coordinate system whose axes are rescaled
     */
    private void rescaleAxesToTransform(PhysicalCoordinates transform) {
        ChartView cv = parentChartView;
        GraphObj achartobj;
        if (cv != null) {
            int n = cv.getChartObjectsVector().size();
            for (int i = 0; i < n; i++) {
                achartobj = cv.getChartObjectsVector().get(i);
                if (achartobj != null) {
                    // axis object types
                    if (achartobj.getChartObjType() == 100 || achartobj.getChartObjType() == 101 ||
                            achartobj.getChartObjType() == 102 || achartobj.getChartObjType() == 103)
                        if (achartobj.getChartObjScale() == transform) {
                            Axis axisobj = (Axis) achartobj;
                            axisobj.calcAutoAxis();
                            axisobj.calcAutoAxis();
                            // Restores the intercept that saveAxesIntercepts recorded before
                            // updateChart changed the scale.
                            axisobj.restoreAxisNormIntercept();
                        }
                }
            }
        }
    }

    /**
     * Records the intercept of each axis bound to transform. updateChart calls it before changing
     * that transform's scale so rescaleAxesToTransform can restore the intercepts afterwards.
     */
    private void saveAxesIntercepts(PhysicalCoordinates transform) {
        ChartView cv = parentChartView;
        GraphObj achartobj;
        if (cv != null) {
            int n = cv.getChartObjectsVector().size();
            for (int i = 0; i < n; i++) {
                achartobj = cv.getChartObjectsVector().get(i);
                if (achartobj != null) {
                    // axis object types
                    if (achartobj.getChartObjType() == 100 || achartobj.getChartObjType() == 101 ||
                            achartobj.getChartObjType() == 102 || achartobj.getChartObjType() == 103)
                        if (achartobj.getChartObjScale() == transform) {
                            Axis axisobj = (Axis) achartobj;
                            axisobj.calcAxisNormIntercept();
                        }
                }
            }
        }
    }

    /**
     * Moves each coordinate system's scale to cover the table's visible window. When a scale
     * changes, it autoscales, rescales the axes bound to it and redraws the chart. Nothing happens
     * without a parent chart view.
     */
    public void updateChart() {
        boolean doupdate = false;
        ChartView cv = parentChartView;
        PhysicalCoordinates transform;
        if (cv != null) {
            for (int i = 0; i < transformList.size(); i++) {
                transform = transformList.get(i);
                if ((transform != null) && (dataArray != null)) {
                    double tstart = transform.getStartX();
                    double tstop = transform.getStopX();
                    // trange is the chart's current x width, which is kept when syncTableRange is
                    // false. With a chart running from 0 to 100 and a last visible x of 250, the
                    // new range is 150 to 250.
                    double trange = tstop - tstart;
                    double startcoord, endcoord;
                    // An empty matrix has no x value to read, so break leaves the loop over all
                    // coordinate systems.
                    if (dataArray.getLength(0) == 0 || dataArray.getLength(1) == 0)
                        break;
                    // The end of the chart window is the x value (matrix row 0) of the last
                    // visible column. For example, with cStartIndex 5 and numCols 10 it is column
                    // 14, or the last column of dataArray if that comes first.
                    int lastcol = Math.min(cStartIndex + numCols, dataArray.getLength(1)) - 1;
                    endcoord = dataArray.getElement(0, lastcol);
                    // startcoord is the x value of the first visible column; it is only kept when
                    // syncTableRange is true.
                    startcoord = dataArray.getElement(0, cStartIndex);
                    if (syncTableRange == false)
                        startcoord = endcoord - trange;
                    // For horizontal group plots, the range is the minimum and maximum of the last
                    // visible column.
                    if (horizontalGroupPlot) {
                        double[] dcol = dataArray.getColumn(cStartIndex);

                        dcol[0] = dcol[1];
                        dcol = dataArray.getColumn(lastcol);
                        endcoord = ChartSupport.getMaximum(dcol);
                        startcoord = ChartSupport.getMinimum(dcol);
                        if (syncTableRange == false)
                            startcoord = endcoord - trange;
                    }
                    saveAxesIntercepts(transform);
                    // For time coordinates, the window goes on whichever axis timeAxis marks as
                    // time: x for 0, y otherwise.
                    if (ChartSupport.isKindOf(transform, "TimeCoordinates")) {
                        TimeCoordinates timetransform = (TimeCoordinates) transform;
                        if (timetransform.timeAxis == 0) {

                            // The scale is only written when it differs, so an unchanged window
                            // causes no redraw.
                            if (transform.getScaleStartX() != startcoord ||
                                    transform.getScaleStopX() != endcoord) {

                                transform.setScaleStartX(startcoord);
                                transform.setScaleStopX(endcoord);
                                doupdate = true;
                            }

                        } else {

                            if (transform.getScaleStartY() != startcoord ||
                                    transform.getScaleStopY() != endcoord) {
                                transform.setScaleStartY(startcoord);
                                transform.setScaleStopY(endcoord);
                                doupdate = true;
                            }

                        }
                    } else {
                        if (transform.getScaleStartX() != startcoord ||
                                transform.getScaleStopX() != endcoord) {
                            transform.setScaleStartX(startcoord);
                            transform.setScaleStopX(endcoord);
                            doupdate = true;

                        }

                    }
                    // The order is: save intercepts, change the scale, autoscale, restore axes,
                    // then redraw.
                    if (doupdate) {
                        transform.autoScale(0, 0);
                        rescaleAxesToTransform(transform);
                        parentChartView.updateDraw();
                    }
                }
            }
        }
    }

    /**
     * Rebuilds every table object for the current view window: scroll bars, background, the header
     * row, then one row of labels per visible matrix line. Cell widths and heights are fractions
     * of the view size, taken from what is left after the row header column, the column header row
     * and any visible scroll bars. It runs on every chartDraw and from setSourceDataset and
     * setDataArray.
     */
    public void initMatViewTable() {
        // No canvas is available here, so string widths are measured with a null Canvas.
        Canvas g2 = null;

        // Scroll bar visibility is settled first, because the table area shrinks by each visible
        // bar.
        updateScrollBarProperties();
        this.resetChartObjectList();
        if (parentChartView != null) {
            // Maps the table's normalized area onto the table display coordinates, using the
            // extents left by the previous call.
            datasetTable.defaultCoordinates.setGraphBorderDiagonal(tableStartPosX, tableStartPosY,
                    tableStopPosX, tableStopPosY);
        }
        Background background = new Background(datasetTable.defaultCoordinates, 0, ChartColor.WHITE);
        background.setEnableBorder(this.borderEnable);
        this.addChartObject(background); // White Background

        // (int) Math.log10 gives one less than the digit count; 20 rows give 1, which is then
        // raised to the minimum of 3.
        int numrowheaderdigits = (int) Math.log10(numRows);

        // Row header digits have a minimum of 3
        numrowheaderdigits = Math.max(numrowheaderdigits, 3);

        // The column header row is two font sizes tall, as a fraction of the view height: a font
        // size of 12 in 300 pixels gives 0.08.
        double mincolheader = 2.0* columnHeaderFont.getFontSize() / getHeight();
        double rowHeaderSpacing = (rowHeaderFont.getFontSize() * numrowheaderdigits) / getWidth();
        double rowDigits = numrowheaderdigits;
        // The table reaches 1.0 on each axis unless a visible scroll bar takes its bar height plus
        // edge offset.
        tableStopPosY = 1.0;
        if (this.hScrollTouch.getVisible())
            tableStopPosY -= (this.hScrollTouch.barHeightNormal + this.hScrollTouch.edgeOffsetNormal);
        tableStopPosX = 1.0;
        if (this.vScrollTouch.getVisible())
            tableStopPosX -= (this.vScrollTouch.barHeightNormal + this.vScrollTouch.edgeOffsetNormal);

        // The row header width starts as the title width and then follows the longest row header;
        // each header is padded with '-' on both sides when measured.
        double maxrowheadlen = datasetTable.defaultCoordinates.getStringX(g2, rowHeaderFont, title);
        double minrowheader;
        if (datasetOrient == 0) {
            if (rowHeads.length() > 0) {
                String teststring;
                for (int i = 0; i < rowHeads.length(); i++) {
                    if (rowHeads.getElement(i) != null) {
                        teststring = "-" + rowHeads.getElement(i) + "-";
                        // The first non-null header resets the maximum instead of being compared
                        // with the title width.
                        if (i == 0)
                            maxrowheadlen = datasetTable.defaultCoordinates.getStringX(g2, rowHeaderFont, teststring);
                        else {
                            double slen = datasetTable.defaultCoordinates.getStringX(g2, rowHeaderFont, teststring);
                            if (slen > maxrowheadlen) maxrowheadlen = slen;
                        }
                    }
                }
            }
            minrowheader = maxrowheadlen / getWidth();
        } else {
            if (rowHeads.length() > 0) {
                String teststring;
                for (int i = 0; i < rowHeads.length(); i++) {
                    if (rowHeads.getElement(i) != null) {
                        teststring = "-" + rowHeads.getElement(i) + "-";
                        if (i == 0)
                            maxrowheadlen = datasetTable.defaultCoordinates.getStringX(g2, rowHeaderFont, teststring);
                        else {
                            double slen = datasetTable.defaultCoordinates.getStringX(g2, rowHeaderFont, teststring);
                            if (slen > maxrowheadlen) maxrowheadlen = slen;
                        }
                    }
                }
            } else {
                // With no row headers, the width fits the row count, for example '-120-' for 120
                // rows.
                String rowstring = "-" + Integer.toString(dataArray.getLength(0)) + "-";
                maxrowheadlen = datasetTable.defaultCoordinates.getStringX(g2, rowHeaderFont, rowstring);
            }
            minrowheader = maxrowheadlen / getWidth();
        }
        double rowHeaderColumnSpacing = minrowheader;
        double columnHeaderRowSpacing = mincolheader;
        double onehorizpixel = 1.0 / getWidth();
        double onevertpixel = 1.0 / getHeight();
        // The width left after the row header column and one pixel is shared among the visible
        // columns: with table width 1.0, header 0.2, 400 pixels and 4 columns, each gets (1.0 -
        // 0.2 - 0.0025) / 4 = 0.199375.
        double numericAreaColumnSpacing = (tableStopPosX - rowHeaderColumnSpacing - onehorizpixel) / (double) numCols;
        // Row heights divide the height below the column header row in the same way.
        double numericAreaRowSpacing = (tableStopPosY - tableStartPosY - columnHeaderRowSpacing - onevertpixel) / ((double) numRows);
        datasetTable.textColumnSpacing = rowHeaderColumnSpacing;
        datasetTable.textRowSpacing = columnHeaderRowSpacing;
        datasetTable.numericColumnSpacing = numericAreaColumnSpacing;
        datasetTable.numericRowSpacing = numericAreaRowSpacing;
        datasetTable.startRowPosition = tableStartPosY;
        datasetTable.startColumnPosition = 0.0;
        datasetTable.currentRowPosition = datasetTable.startRowPosition;
        datasetTable.currentColumnPosition = datasetTable.startColumnPosition;

        datasetTable.stringItemTemplate = new StringLabel();
        datasetTable.stringItemTemplate.textFont = columnHeaderFont;
        datasetTable.stringItemTemplate.xJust = 2;

        // Default cell template, built from the base class numericFormat and decimals.
        datasetTable.sampleItemTemplate = new NumericLabel(numericFormat, decimals);
        datasetTable.sampleItemTemplate.textFont = gridCellFont;
        datasetTable.sampleItemTemplate.xJust = 1;

        // The header row takes its colors from columnHeaderAttribute; gridAttribute takes over
        // below for data cells.
        datasetTable.backgroundColor1 = columnHeaderAttribute.getFillColor();
        datasetTable.backgroundColor2 = columnHeaderAttribute.getPrimaryColor();
        datasetTable.incrementRow(0);

        // The title fills the top-left corner above the row header column.
        if (rowHeaderColumnSpacing > 0)
            datasetTable.addStringItem(title, datasetTable.textColumnSpacing, 2);

        String columnheadstring;
        // Each column header shows its columnHeads entry when that entry is non-empty, and the
        // column number otherwise.
        for (int j = startCol; j < startCol + numCols; j++) {
            columnheadstring = Integer.toString(j);
            if (j < columnHeads.length()) {
                if ((columnHeads.getElement(j) != null) && (columnHeads.getElement(j).length() > 0))
                    columnheadstring = columnHeads.getElement(j);
            }
            datasetTable.addStringItem(columnheadstring, datasetTable.numericColumnSpacing, 1);
        }

        datasetTable.backgroundColor1 = gridAttribute.getFillColor();
        datasetTable.backgroundColor2 = gridAttribute.getPrimaryColor();
        datasetTable.incrementRow(1);
        // From here on, data rows use the numeric row height and the row header font.
        datasetTable.textRowSpacing = numericAreaRowSpacing;
        datasetTable.stringItemTemplate.textFont = rowHeaderFont;
        if (datasetOrient == 0) {
            // Rows past the end of dataArray are not drawn; columns past the end get empty cells.
            int stop = Math.min(dataArray.getLength(0), startRow + numRows);
            for (int i = startRow; i < stop; i++) {
                int timeformat;
                GridRowInfo rdata = new GridRowInfo();
                // Without format information, each row falls back to a new GridRowInfo.
                if ((arrayDataTypes != null) && (arrayDataTypes.size() > 0))
                    rdata = arrayDataTypes.get(i);

                String rowheadstring = Integer.toString(i);
                if ((i < rowHeads.length()) && (rowHeads.getElement(i) != null) &&
                        (rowHeads.getElement(i).length() > 0))
                    rowheadstring = rowHeads.getElement(i);
                // Row headers switch the colors to rowHeaderAttribute, so the cell colors are set
                // again after each header.
                if (rowHeaderColumnSpacing > 0) {
                    datasetTable.backgroundColor1 = rowHeaderAttribute.getFillColor();
                    datasetTable.backgroundColor2 = rowHeaderAttribute.getPrimaryColor();
                    datasetTable.addStringItem(rowheadstring, datasetTable.textColumnSpacing, 2);
                }
                int upperlimit = Math.min(dataArray.getLength(1), startCol + numCols);
                // Striping follows the absolute matrix row index, so a row keeps its color as the
                // window moves.
                if (useStripedGridBackground) {
                    if ((i % 2) == 0) {
                        datasetTable.backgroundColor1 = gridAttribute.getFillColor();
                        datasetTable.backgroundColor2 = gridAttribute.getPrimaryColor();
                    } else {
                        datasetTable.backgroundColor1 = altGridAttribute.getFillColor();
                        datasetTable.backgroundColor2 = altGridAttribute.getPrimaryColor();
                    }
                } else {
                    datasetTable.backgroundColor1 = gridAttribute.getFillColor();
                    datasetTable.backgroundColor2 = gridAttribute.getPrimaryColor();
                }

                for (int j = startCol; j < startCol + numCols; j++) {
                    if (j < upperlimit) {
                        // Format choice: a row's formatTemplate comes first, then dataType 2 for
                        // time and 4 for elapsed time, and otherwise plain numeric output with the
                        // row's format and decimals.
                        if (rdata.formatTemplate != null) {
                            ChartLabel chartlabel = (ChartLabel) rdata.formatTemplate.clone();
                            chartlabel.setNumericValue(dataArray.getElement(i, j));
                            chartlabel.xJust = 2;
                            chartlabel = datasetTable.addChartLabelItem(chartlabel, datasetTable.numericColumnSpacing);
                            // refMat, matRow and matCol record which dataArray cell the label
                            // shows.
                            chartlabel.refMat = dataArray;
                            chartlabel.matRow = i;
                            chartlabel.matCol = j;
                            chartlabel.textFont = gridCellFont;
                        } else if (rdata.dataType == 2) {
                            GregorianCalendar td = ChartCalendar.newCalendar((long) dataArray.getElement(i, j) * 10000L);
                            timeformat = rdata.timeFormat;

                            TimeLabel timelab = datasetTable.addTimeItem(td, datasetTable.numericColumnSpacing, 2, timeformat);
                            timelab.refMat = dataArray;
                            timelab.matRow = i;
                            timelab.matCol = j;
                            timelab.textFont = gridCellFont;
                        } else if (rdata.dataType == 4) {
                            ChartTimeSpan td;
                            td = ChartTimeSpan.fromMilliseconds(dataArray.getElement(i, j));
                            timeformat = rdata.timeFormat;
                            ElapsedTimeLabel timelab = datasetTable.addElapsedTimeItem(td, datasetTable.numericColumnSpacing, 2, timeformat);
                            timelab.refMat = dataArray;
                            timelab.matRow = i;
                            timelab.matCol = j;
                            timelab.textFont = gridCellFont;
                        } else {
                            NumericLabel numlab = datasetTable.addNumericItem(dataArray.getElement(i, j), datasetTable.numericColumnSpacing, 2);
                            numlab.refMat = dataArray;
                            numlab.matRow = i;
                            numlab.matCol = j;
                            numlab.setNumericFormat(rdata.getNumericFormat());
                            numlab.decimalPos = rdata.decimalPos;
                            numlab.textFont = gridCellFont;
                        }

                    } else {
                        // Blank cells keep the grid full where the view is wider than the data;
                        // refMat is null because no matrix cell backs them.
                        StringLabel numlab = datasetTable.addStringItem("", datasetTable.numericColumnSpacing, 2);
                        numlab.refMat = null;
                        numlab.matRow = i;
                        numlab.matCol = j;
                        numlab.textFont = gridCellFont;
                    }
                }
                // Moves to the next table row after the last column.
                datasetTable.incrementRow(1);
            }
        } else {
            // In orientation 1, the outer loop walks matrix rows j, and each column i takes its
            // format from arrayDataTypes.get(i).
            int rstop = startRow + numRows;
            for (int j = startRow; j < rstop; j++) {
                int timeformat;
                String rowheadstring = Integer.toString(j);
                if (j < rowHeads.length())
                    if (rowHeads.getElement(j).length() > 0)
                        rowheadstring = rowHeads.getElement(j);
                if (rowHeaderColumnSpacing > 0) {
                    datasetTable.backgroundColor1 = rowHeaderAttribute.getFillColor();
                    datasetTable.backgroundColor2 = rowHeaderAttribute.getPrimaryColor();
                    datasetTable.addStringItem(rowheadstring, datasetTable.textColumnSpacing, 2);
                }
                // Rows beyond the matrix still get a header and blank cells up to the column
                // limit.
                int upperlimit = Math.min(dataArray.getLength(0), startRow + numRows);
                if (useStripedGridBackground) {
                    if ((j % 2) == 0) {
                        datasetTable.backgroundColor1 = gridAttribute.getFillColor();
                        datasetTable.backgroundColor2 = gridAttribute.getPrimaryColor();
                    } else {
                        datasetTable.backgroundColor1 = altGridAttribute.getFillColor();
                        datasetTable.backgroundColor2 = altGridAttribute.getPrimaryColor();
                    }
                } else {
                    datasetTable.backgroundColor1 = gridAttribute.getFillColor();
                    datasetTable.backgroundColor2 = gridAttribute.getPrimaryColor();
                }
                int stop = Math.min(dataArray.getLength(1), startCol + numCols);
                for (int i = startCol; i < stop; i++) {
                    if (j < upperlimit) {
                        GridRowInfo rdata = arrayDataTypes.get(i);

                        if (rdata.formatTemplate != null) {
                            ChartLabel chartlabel = (ChartLabel) rdata.formatTemplate.clone();
                            chartlabel.setNumericValue(dataArray.getElement(j, i));
                            chartlabel.xJust = 2;
                            chartlabel = datasetTable.addChartLabelItem(chartlabel, datasetTable.numericColumnSpacing);
                            chartlabel.refMat = dataArray;
                            chartlabel.matRow = j;
                            chartlabel.matCol = i;
                            chartlabel.textFont = gridCellFont;
                        } else if (rdata.dataType == 2) {
                            GregorianCalendar td = ChartCalendar.newCalendar((long) dataArray.getElement(j, i) * 10000L);
                            timeformat = rdata.timeFormat;
                            TimeLabel timelab = datasetTable.addTimeItem(td, datasetTable.numericColumnSpacing, 2, timeformat);
                            timelab.refMat = dataArray;
                            timelab.matRow = j;
                            timelab.matCol = i;
                            timelab.textFont = gridCellFont;
                        } else if (rdata.dataType == 4) {
                            ChartTimeSpan td;
                            td = ChartTimeSpan.fromMilliseconds(dataArray.getElement(j, i));
                            timeformat = rdata.timeFormat;
                            ElapsedTimeLabel timelab = datasetTable.addElapsedTimeItem(td, datasetTable.numericColumnSpacing, 2, timeformat);
                            timelab.refMat = dataArray;
                            timelab.matRow = j;
                            timelab.matCol = i;
                            timelab.textFont = gridCellFont;
                        } else {
                            NumericLabel numlab = datasetTable.addNumericItem(dataArray.getElement(j, i), datasetTable.numericColumnSpacing, 2);
                            numlab.refMat = dataArray;
                            numlab.matRow = j;
                            numlab.matCol = i;

                            numlab.setNumericFormat(rdata.getNumericFormat());
                            numlab.decimalPos = rdata.decimalPos;
                            numlab.textFont = gridCellFont;
                        }
                    } else {
                        StringLabel numlab = datasetTable.addStringItem("", datasetTable.numericColumnSpacing, 2);
                        numlab.refMat = null;
                        numlab.matRow = j;
                        numlab.matCol = i;
                        numlab.textFont = gridCellFont;
                    }
                }
                datasetTable.incrementRow(1);
            }
        }
        // Keeps cStartIndex equal to startCol before updateChart reads it.
        cStartIndex = startCol;

        if (syncChart)
            updateChart();
    }

    /**
     * Sets the data and the view window. This overload wraps mat in a new DoubleArray2D.
     */
    public void setViewMatrix(double[][] mat, int rows, int cols, int rstart, int cstart) {
        dataArray = new DoubleArray2D(mat);
        numRows = rows;
        numCols = cols;
        startCol = cstart;
        startRow = rstart;
        // Each bar value is capped at that bar's current maximum, so a start beyond the bar's
        // range shows as the end position.
        vScrollTouch.setValue(Math.min(vScrollTouch.getMaximum(), rstart));
        hScrollTouch.setValue(Math.min(hScrollTouch.getMaximum(), cstart));

        cStartIndex = cstart;
    }

    /**
     * Like the double[][] overload, but keeps mat itself as dataArray.
     */
    public void setViewMatrix(DoubleArray2D mat, int rows, int cols, int rstart, int cstart) {
        dataArray = mat;
        numRows = rows;
        numCols = cols;
        startCol = cstart;
        startRow = rstart;
        vScrollTouch.setValue(Math.min(vScrollTouch.getMaximum(), rstart));
        hScrollTouch.setValue(Math.min(hScrollTouch.getMaximum(), cstart));

        cStartIndex = cstart;
    }

    /**
     * Moves the view window without changing the data or the window size; the change takes effect
     * on the next initMatViewTable.
     */
    public void setMatrixRC(int rstart, int cstart) {
        startCol = cstart;
        startRow = rstart;
        vScrollTouch.setValue(Math.min(vScrollTouch.getMaximum(), rstart));
        hScrollTouch.setValue(Math.min(hScrollTouch.getMaximum(), cstart));
        cStartIndex = cstart;
    }

    /**
     * Parses text s typed for matrix cell (row, col) according to the line's data type, writes the
     * result to dataArray and to the source datasets, then redraws. Text that fails numeric
     * parsing leaves the old value. A null or empty s changes nothing but still redraws.
     */
    public void updateMatrixWithEditBox(String s, int row, int col) {

        double d;
        int dsrow = row;
        int dscol = col;
        GregorianCalendar tc = new GregorianCalendar();
        ChartTimeSpan td = new ChartTimeSpan();
        // In orientation 1, the format line is the column and the point index is the row; editing
        // cell (3, 2) looks up entry 2 and writes point 3.
        if (datasetOrient == 1) {
            dsrow = col;
            dscol = row;
        }
        if ((dataArray != null) && (dataArray.getNumRows() > 0) && (s != null) && (s.length() > 0)) {
            // d starts as the current value, so a failed parse writes that value back unchanged.
            d = dataArray.getElement(row, col);
            GridRowInfo rdata = arrayDataTypes.get(dsrow);
            if (rdata.dataType == 2) {
                TimeLabel tl = new TimeLabel();
                tl.setTimeNumericValue(d);
                tl.textString = s;
                // The TimeLabel is given the current value before its text is parsed; the result
                // is stored as calendar milliseconds.
                d = ChartCalendar.getCalendarMsecs(tl.parse());
            } else if (rdata.dataType == 0) {
                try {
                    d = Double.parseDouble(s);
                } catch (NumberFormatException err) {
                }

            } else if (rdata.dataType == 4) {
                ElapsedTimeLabel tl = new ElapsedTimeLabel();
                tl.setTimeNumericValue(d);
                tl.textString = s;
                try {
                    d = tl.parse().getTotalMilliseconds();
                } catch (NumberFormatException err) {
                }
            }
            dataArray.setElement(row, col, d);
            // The dataset and group to write come from the format entry of the edited line.
            int index = arrayDataTypes.get(dsrow).datasetIndex;
            sourceDataset = datasetList.get(index);
            if (sourceDataset != null) {
                int group = arrayDataTypes.get(dsrow).groupIndex;
                // Entry 0 is the shared x line, so its value goes to that point in every dataset;
                // other entries update one group of their own dataset.
                if (dsrow == 0) {
                    for (int k = 0; k < datasetList.size(); k++) {
                        sourceDataset = datasetList.get(k);
                        sourceDataset.setXDataValue(dscol, d);
                    }
                } else {
                    sourceDataset.setYDataValue(group, dscol, d);
                }
            }
        }
        if (parentChartView != null) {

            parentChartView.updateDraw();
        }
    }


    /**
     * Rebuilds the table on every draw, then places and sizes the view from tableRect as fractions
     * of the parent chart view; a tableRect x of 0.1 on an 800 pixel wide parent puts the left
     * edge at 80. The first draw also shows the view and both scroll bars, and records the
     * preferred size once.
     */
    public void chartDraw(Canvas g) {
        if (firstUpdate) {
            this.setVisible(true);
            this.drawEnable = true;
            // Both bars are made visible here; initMatViewTable then hides any that are not
            // needed.
            hScrollTouch.setVisible(true);
            vScrollTouch.setVisible(true);
        }

        initMatViewTable();
        if (tableRect != null) {
            Point newloc = new Point((int) (tableRect.getX() * parentChartView.getSize().getWidth()),
                    (int) (tableRect.getY() * parentChartView.getSize().getHeight()));
            if (!this.getLocation().equals(newloc)) {
                this.setLocation(newloc);
            }
            ChartDimension newsize = new ChartDimension((int) (tableRect.getWidth() * parentChartView.getSize().getWidth()),
                    (int) (tableRect.getHeight() * parentChartView.getSize().getHeight()));
            if (!this.getSize().equals(newsize)) {
                this.setSize(newsize);
            }
            if (firstUpdate) {
                this.setPreferredSize(getSize());
                firstUpdate = false;
            }
        }
        super.chartDraw(g);
        counter++;
    }


    /**
     * Replaces the dataset reference and rebuilds the table; dataArray is not refilled from the
     * new dataset.
     */
    public void setSourceDataset(ChartDataset value) {
        sourceDataset = value;
        initMatViewTable();
    }

    public ChartDataset getSourceDataset() {
        return sourceDataset;
    }

    /**
     * The given array is used directly and the table is rebuilt at once; arrayDataTypes is left as
     * it is, so it still has to cover the new array's lines.
     */
    public void setDataArray(DoubleArray2D value) {
        dataArray = value;
        initMatViewTable();
    }

    public DoubleArray2D getDataArray() {
        return dataArray;
    }

    /**
     * Only stores the value; the matrix and arrayDataTypes are not rearranged, so it has to be set
     * before an initializer builds them.
     */
    public void setDatasetOrient(int value) {
        datasetOrient = value;
    }

    public int getDatasetOrient() {
        return datasetOrient;
    }


    public void setSyncChart(boolean value) {
        syncChart = value;
    }

    public boolean getSyncChart() {
        return syncChart;
    }

    public void setSyncTableRange(boolean value) {
        syncTableRange = value;
    }

    public boolean getSyncTableRange() {
        return syncTableRange;
    }

    /**
     * Replaces the list that GridRowInfo dataset indices refer to.
     */
    public void setDatasetList(Vector<ChartDataset> value) {
        datasetList = value;
    }

    public Vector<ChartDataset> getDatasetList() {
        return datasetList;
    }

    public void setHorizontalGroupPlot(boolean value) {
        horizontalGroupPlot = value;
    }

    public boolean getHorizontalGroupPlot() {
        return horizontalGroupPlot;
    }

    /**
     * Sets the format code for one line: numericFormat for dataType 0, timeFormat otherwise, and
     * the template's format too if the line has a template.
     */
    public void setArrayFormat(int index, int format) {
        GridRowInfo gri = arrayDataTypes.get(index);
        if (gri.dataType == 0)
            gri.numericFormat = format;
        else
            gri.timeFormat = format;
        if (gri.formatTemplate != null)
            gri.formatTemplate.setLabelFormat(format);
    }

    public void setFormatTemplate(int index, ChartLabel template) {
        GridRowInfo gri = arrayDataTypes.get(index);
        gri.formatTemplate = template;
    }

    /**
     * Out-of-range indices are ignored here, unlike in the other per-line setters.
     */
    public void setFormatDecimalPos(int index, int decs) {
        if (index < arrayDataTypes.size()) {
            GridRowInfo gri = arrayDataTypes.get(index);
            gri.decimalPos = decs;
            if (gri.formatTemplate != null)
                gri.formatTemplate.setDecimalPos(decs);
        }
    }

    /**
     * Each entry gets the same template object, so a change to it shows on every line.
     */
    public void setFormatTemplate(ChartLabel template) {
        for (int i = 0; i < arrayDataTypes.size(); i++) {
            GridRowInfo gri = arrayDataTypes.get(i);
            gri.formatTemplate = template;
        }
    }

    /**
     * Also updates the fonts inside existing templates; initMatViewTable sets gridCellFont on each
     * cell label as well.
     */
    public void setGridFont(ChartFont f) {
        gridCellFont = f;
        for (int i = 0; i < arrayDataTypes.size(); i++) {
            GridRowInfo gri = arrayDataTypes.get(i);
            if (gri != null && gri.formatTemplate != null)
                gri.formatTemplate.textFont = f;
        }
    }

    public void setGridCellFont(ChartFont value) {
        setGridFont(value);
    }

    public ChartFont getGridCellFont() {
        return gridCellFont;
    }

    public void setColumnHeaderFont(ChartFont value) {
        columnHeaderFont = value;
    }

    public ChartFont getColumnHeaderFont() {
        return columnHeaderFont;
    }

    public void setRowHeaderFont(ChartFont value) {
        rowHeaderFont = value;
    }

    public ChartFont getRowHeaderFont() {
        return rowHeaderFont;
    }

    /**
     * Returns the font's recommended line spacing in pixels from Paint.getFontMetrics;
     * measureHeight uses it.
     */
    public double getLineSpace() {
        TextPaint textPaint = new TextPaint();
        gridCellFont.setPaintFont(textPaint);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        Paint.FontMetrics fm = new Paint.FontMetrics();
        return textPaint.getFontMetrics(fm);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int vheight = measureHeight(heightMeasureSpec);
        int vwidth = measureWidth(widthMeasureSpec);
        setMeasuredDimension(vwidth, vheight);
    }

    /**
     * Height for the layout pass: AT_MOST takes the smaller of the offered size and an estimate,
     * EXACTLY takes the offered size, and an unspecified mode keeps preferredSize. In orientation
     * 0 the estimate is (numRows + 1) line spaces doubled; 10 rows at 20 pixels give 440.
     */
    int measureHeight(int measureSpec) {
        int result;
        int vheight = View.MeasureSpec.getSize(measureSpec);
        int vmode = View.MeasureSpec.getMode(measureSpec);
        //Estimate display height based on number of rows and text size
        result = (int) preferredSize.getHeight();
        int heightestimate = result;
        if (datasetOrient == 0) {
            heightestimate = (int) (((numRows + 1) * getLineSpace()) * 2.0);
        }
        if (vmode == View.MeasureSpec.AT_MOST) {
            // Wrap_content
            result = Math.min(vheight, heightestimate);
        } else if (vmode == View.MeasureSpec.EXACTLY) {
            // match_parent
            result = vheight;
        }
        return result;
    }

    /**
     * Width follows the same modes as measureHeight, except that AT_MOST takes the estimate
     * without capping it at the offered size. The estimate is the preferredSize width, or 180 in
     * orientation 1.
     */
    int measureWidth(int measureSpec)
    {
        int result;
        int vwidth = View.MeasureSpec.getSize(measureSpec);
        int vmode = View.MeasureSpec.getMode(measureSpec);
        result = (int) preferredSize.getWidth();
        int widthestimate = result;
        if (datasetOrient == 1) {

            widthestimate = 180;
        }
        if (vmode == View.MeasureSpec.AT_MOST) {
            // Wrap_content
            result = widthestimate;
        } else if (vmode == View.MeasureSpec.EXACTLY) {
            // match_parent
            result = vwidth;
        }
        return result;
    }

}
