package com.altavia.chart2dandroid;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Vector;

/**
 * The base of the chart views that show data as a table: a ChartView holding the table's
 * layout (its place in the parent view, the visible rows and columns, the first of each), its
 * headers and title, and the attributes of headers and cells. The view's scroll bars move the
 * first visible row and column; an edit box writes its text back into the table's matrix through
 * updateMatrixWithEditBox.
 */
public abstract class DataGridBase extends ChartView {

    protected ChartView parentChartView = null;
    protected Vector<PhysicalCoordinates> transformList = new Vector<PhysicalCoordinates>();
    protected ChartGeneralizedTableDisplay datasetTable = null;
    /** The table's place in the parent view, as fractions of its size; null keeps the view's own. */
    protected ChartRectangle2D tableRect = null;
    /** The table within this view, normalized. */
    protected double tableStartPosX = 0.0;
    protected double tableStartPosY = 0.0;
    protected double tableStopPosX = 1.0;
    protected double tableStopPosY = 1.0;
    protected int numRows = 1;
    protected int numCols = 1;
    /**
     * Indices of the first visible row and column, set by the scroll bars.
     */
    protected int startRow = 0;
    protected int startCol = 0;
    protected String title = "";
    protected StringArray rowHeads = new StringArray();
    protected StringArray columnHeads = new StringArray();
    protected int numericFormat = 1;
    protected int decimals = 2;
    protected ChartAttribute gridAttribute;
    protected ChartAttribute altGridAttribute;
    protected ChartAttribute rowHeaderAttribute;
    protected ChartAttribute columnHeaderAttribute;
    protected boolean useStripedGridBackground = true;
    protected boolean borderEnable = true;
    /** Set on the first draw, when the view takes its size and shows its scroll bars. */
    protected boolean firstUpdate = true;
    /** Scroll bar moves change the table only while this is set, not while the bars are being set up. */
    protected boolean scrollBarChangeTable = true;

    public DataGridBase(Context context) {
        super(context);
    }

    public DataGridBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataGridBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void updateMatrixWithEditBox(String s, int row, int col);

    public abstract void initMatViewTable();

    /** Lets the scroll bars move the first visible column and row, redrawing the table. */
    protected void initializeComponent() {
        // The cast truncates the scroll value, so 3.8 gives column 3.
        hScrollTouch.setScrollTouchEventListener(new ScrollTouchAreaEventListener() {
            public void ScrollTouchEvent(ScrollTouchAreaEventArgs e) {
                if (scrollBarChangeTable) {
                    startCol = (int) e.getScrollValue();
                    updateDraw();
                }
            }
        });
        vScrollTouch.setScrollTouchEventListener(new ScrollTouchAreaEventListener() {
            public void ScrollTouchEvent(ScrollTouchAreaEventArgs e) {
                if (scrollBarChangeTable) {
                    startRow = (int) e.getScrollValue();
                    updateDraw();
                }
            }
        });
    }

    /** Header cells gray with black text, body cells white and striped light cyan. */
    protected void initDefaults() {
        // Each grid gets new attribute objects here; copy later shares them with the source.
        gridAttribute = new ChartAttribute(ChartColor.BLACK, 1.0, 0, ChartColor.WHITE);
        altGridAttribute = new ChartAttribute(ChartColor.BLACK, 1.0, 0, ChartColor.LIGHTCYAN);
        rowHeaderAttribute = new ChartAttribute(ChartColor.BLACK, 1.0, 0, ChartColor.LIGHTGRAY);
        columnHeaderAttribute = new ChartAttribute(ChartColor.BLACK, 1.0, 0, ChartColor.LIGHTGRAY);
    }

    public ChartFont getDefaultFont() {
        return GraphObj.getDefaultChartFont();
    }

    /**
     * A code passed in is kept; otherwise 700 when the table has no rows or no columns. The result
     * is returned as it stands.
     */
    public int errorCheck(int nerror) {
        if (nerror == 0 && (numRows < 1 || numCols < 1))
            nerror = 700;
        return nerror;
    }

    /**
     * The parent view, the coordinate objects and the cell attributes end up shared with the
     * source; datasetTable, firstUpdate and scrollBarChangeTable keep this grid's values.
     */
    public void copy(DataGridBase source) {
        if (source == null)
            return;
        parentChartView = source.parentChartView;
        // A new list holding the same coordinate objects.
        transformList = new Vector<PhysicalCoordinates>(source.transformList);
        // When the source has no tableRect, this grid keeps its own instead of taking null.
        if (source.tableRect != null)
            tableRect = new ChartRectangle2D(source.tableRect);
        tableStartPosX = source.tableStartPosX;
        tableStartPosY = source.tableStartPosY;
        tableStopPosX = source.tableStopPosX;
        tableStopPosY = source.tableStopPosY;
        numRows = source.numRows;
        numCols = source.numCols;
        startRow = source.startRow;
        startCol = source.startCol;
        title = source.title;
        rowHeads = (StringArray) source.rowHeads.clone();
        columnHeads = (StringArray) source.columnHeads.clone();
        numericFormat = source.numericFormat;
        decimals = source.decimals;
        gridAttribute = source.gridAttribute;
        altGridAttribute = source.altGridAttribute;
        rowHeaderAttribute = source.rowHeaderAttribute;
        columnHeaderAttribute = source.columnHeaderAttribute;
        useStripedGridBackground = source.useStripedGridBackground;
        borderEnable = source.borderEnable;
    }
}
