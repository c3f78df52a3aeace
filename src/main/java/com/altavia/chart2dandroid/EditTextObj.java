package com.altavia.chart2dandroid;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Vector;

/**
 * Define a touch event listener that will allow editing of the numeric, time and elapsed time
 * labels of a data grid chart. Tapping a label opens a dialog holding an Android EditText with
 * the label text; confirming the dialog writes the new value back to the label and the grid matrix.
 */
public class EditTextObj extends ChartTouchListener
{
    // Global data area
    public static final String TAG = "EditTextObj";
    public static String OK_TEXT = "OK"; // English default
    public static String CANCEL_TEXT = "Cancel"; // English default
    public static String DIALOG_TITLE = "Edit Dialog"; // English default

    ChartPoint2D startMouseLocation;
    ChartText selectedObj;
    ChartText previousSelectedObj;
    MotionEvent mouseDownEvent;
    String editObjectFilter;

    Dialog editDialogBox;
    Context editContext;
    String editTextString;
    boolean initialized;

    LinearLayout chartedittextobjlayout, buttonlayout;
    EditText editTextObj;
    Button okButton, cancelButton;

    /**
     * Constructor
     */
    public EditTextObj()
    {
        editObjectFilter = "ChartText";
        startMouseLocation = new ChartPoint2D();

        selectedObj = null;
        previousSelectedObj = null;
        mouseDownEvent = null;
        editDialogBox = null;
        editContext = null;
        editTextString = "";
        initialized = false;
        chartedittextobjlayout = null;
        buttonlayout = null;
        editTextObj = null;
        okButton = null;
        cancelButton = null;

        initDefaults();
    }

    /**
     * Constructor
     * @param component
     */
    public EditTextObj(DataGridBase component)
    {
        editObjectFilter = "ChartText";
        startMouseLocation = new ChartPoint2D();

        selectedObj = null;
        previousSelectedObj = null;
        mouseDownEvent = null;
        editDialogBox = null;
        editContext = null;
        editTextString = "";
        initialized = false;
        chartedittextobjlayout = null;
        buttonlayout = null;
        editTextObj = null;
        okButton = null;
        cancelButton = null;

        // Store the chart pointer.
        this.chartObjComponent = component;
        this.initDefaults();
        // Attach this listener to the chart.
        chartObjComponent.addTouchEventListener(this);
    }

    /**
     * Constructor
     * @param component
     * @param object1filter
     */
    public EditTextObj(DataGridBase component, String object1filter)
    {
        editObjectFilter = "ChartText";
        startMouseLocation = new ChartPoint2D();

        selectedObj = null;
        previousSelectedObj = null;
        mouseDownEvent = null;
        editDialogBox = null;
        editContext = null;
        editTextString = "";
        initialized = false;
        chartedittextobjlayout = null;
        buttonlayout = null;
        editTextObj = null;
        okButton = null;
        cancelButton = null;

        // Store the chart pointer.
        this.chartObjComponent = component;
        this.editObjectFilter = object1filter;
        this.initDefaults();
        // Attach this listener to the chart.
        chartObjComponent.addTouchEventListener(this);
    }

    /**
     * Check to make sure the member variables are valid and are initialized properly.
     *
     * @return an error code, 0 if no error
     */
    public int errorCheck(int nerror)
    {
        int error = 0;
        error = super.errorCheck(nerror); // check the parent class first

        return error;
    }

    public void copy(EditTextObj source)
    {
        if (source != null)
        {
            super.copy(source); // copy ChartTouchListener class first
            // Only the filter is copied; dialog, views and selection state stay as built by the
            // new object's own constructor.
            editObjectFilter = source.editObjectFilter;
        }
    }

    public Object clone()
    {
        EditTextObj result = new EditTextObj();
        result.copy(this);
        return result;
    }

    /**
     * Set up touch event handler defaults.
     */
    void initDefaults()
    {
        // Needs chartObjComponent already set; with the no-argument constructor it is unset here,
        // so this line depends on what the parent class leaves in that field.
        editContext = chartObjComponent.getContext();
        if (editContext != null)
        {
            editDialogBox = new Dialog(editContext);
            // A constructor never returns null, so this return is never taken; the early return
            // would also leave initialized false.
            if (editDialogBox == null) return;
            chartedittextobjlayout = new LinearLayout(editContext);
            chartedittextobjlayout.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            chartedittextobjlayout.setPadding(10, 0, 0, 0);
            chartedittextobjlayout.setLayoutParams(lp);
            editTextObj = new EditText(editContext);
            // Width is a fixed 250 pixels, not scaled for screen density.
            ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(250,ViewGroup.LayoutParams.WRAP_CONTENT);
            editTextObj.setLayoutParams(lp1);
            chartedittextobjlayout.addView(editTextObj);

            buttonlayout = new LinearLayout(editContext);
            buttonlayout.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            buttonlayout.setPadding(0, 15, 0, 0);
            buttonlayout.setLayoutParams(lp2);
            okButton = new Button(editContext);
            ViewGroup.LayoutParams lp3 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
            okButton.setLayoutParams(lp3);
            okButton.setText(OK_TEXT);
            cancelButton = new Button(editContext);
            ViewGroup.LayoutParams lp4 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
            cancelButton.setLayoutParams(lp4);
            cancelButton.setText(CANCEL_TEXT);
            buttonlayout.addView(okButton);
            buttonlayout.addView(cancelButton);
            chartedittextobjlayout.addView(buttonlayout);
            editDialogBox.setContentView(chartedittextobjlayout);

            okButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    closeEdit(true);   // save data
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Cancel dismisses and clears previousSelectedObj, so the next tap on a
                    // different label, or a later clean, does not save the edit box text.
                    closeEdit(false);  // discard data
                }
            });

            editDialogBox.setTitle(DIALOG_TITLE);
            if (editTextObj != null) editTextObj.setText("");
            editDialogBox.setCancelable(true);
            editDialogBox.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    closeEdit(false); //discard data
                }
            });
        }
        // Runs even when there is no context, so initialized becomes true with no dialog built,
        // and later calls to editDialogBox would throw.
        positionType = 3;
        initialized = true;
    }

    // touchPressed event handler
    // Remember the press event; its position is used by touchClicked.
    public void touchPressed(MotionEvent event)
    {
        mouseDownEvent = event;
    }

    /**
     * Close the edit dialog, saving the current edit to the previously selected object.
     */
    public void clean()
    {
        closeEdit(true);
    }

    /**
     * Close the edit dialog and update/save changes to current object, if requested.
     * @param update
     */
    public void closeEdit(boolean update)
    {
        if (update)
        {
            // Save contents of current edit object to object's string.
            if (previousSelectedObj != null)
            {
                if (ChartSupport.isKindOf(previousSelectedObj, "NumericLabel") ||
                        ChartSupport.isKindOf(previousSelectedObj, "TimeLabel") ||
                        ChartSupport.isKindOf(previousSelectedObj, "ElapsedTimeLabel"))
                {
                    DataGridBase vbase = (DataGridBase) getChartObjComponent();
                    // The label text is set before parse so parse works on the edited string, and
                    // the matrix cell at matRow, matCol gets the same raw text.
                    previousSelectedObj.setTextString(editTextObj.getText().toString());
                    if (ChartSupport.isKindOf(previousSelectedObj, "NumericLabel"))
                    {
                        NumericLabel prevtextobj = (NumericLabel) previousSelectedObj;
                        prevtextobj.parse();
                        vbase.updateMatrixWithEditBox(editTextObj.getText().toString(), prevtextobj.matRow, prevtextobj.matCol);
                    }
                    else if (ChartSupport.isKindOf(previousSelectedObj, "TimeLabel"))
                    {
                        TimeLabel prevtextobj = (TimeLabel) previousSelectedObj;
                        prevtextobj.parse();
                        vbase.updateMatrixWithEditBox(editTextObj.getText().toString(), prevtextobj.matRow, prevtextobj.matCol);
                    }
                    else if (ChartSupport.isKindOf(previousSelectedObj, "ElapsedTimeLabel"))
                    {
                        ElapsedTimeLabel prevtextobj = (ElapsedTimeLabel) previousSelectedObj;
                        prevtextobj.parse();
                        vbase.updateMatrixWithEditBox(editTextObj.getText().toString(), prevtextobj.matRow, prevtextobj.matCol);
                    }
                }
            }
        }
        editDialogBox.dismiss();
        if (update) chartObjComponent.updateDraw();
        // Clearing the previous object means a second closeEdit, or clean after a cancel, saves
        // nothing.
        previousSelectedObj = null;
    }

    /**
     * Method that defines action associated with a touch click event over the top of
     * a chart object, if in fact there is one present. If the object is an editable label,
     * the edit dialog is shown with the label text; otherwise any pending edit is closed and saved.
     * @param eventargs
     */
    public void touchClicked(MotionEvent eventargs)
    {
        ChartPoint2D mousepos = new ChartPoint2D();
        MotionEvent mevent = mouseDownEvent;
        // The position comes from the press event, not the click event, so a touchPressed call
        // must come first or mevent is null and this throws.
        mousepos.setLocation(mevent.getX(), mevent.getY());

        // Builds the dialog lazily when construction happened before a context was available.
        if (!initialized) initDefaults();
        if (touchListenerEnable)
        {
            ChartObj selobj = findObj(mousepos);
            if (selobj != null)
            {
                if (ChartSupport.isKindOf(selobj, "NumericLabel") ||
                        ChartSupport.isKindOf(selobj, "TimeLabel") ||
                        ChartSupport.isKindOf(selobj, "ElapsedTimeLabel"))
                {
                    selectedObj = (ChartText) selobj;
                    if ((previousSelectedObj != null) && (selectedObj != previousSelectedObj))
                    {
                        // Save contents of current edit object to object's string.
                        DataGridBase vbase = (DataGridBase) getChartObjComponent();
                        previousSelectedObj.setTextString(editTextObj.getText().toString());
                        if (ChartSupport.isKindOf(previousSelectedObj, "NumericLabel"))
                        {
                            NumericLabel prevtextobj = (NumericLabel) previousSelectedObj;
                            prevtextobj.parse();
                            vbase.updateMatrixWithEditBox(editTextObj.getText().toString(), prevtextobj.matRow, prevtextobj.matCol);
                        }
                        else if (ChartSupport.isKindOf(previousSelectedObj, "TimeLabel"))
                        {
                            TimeLabel prevtextobj = (TimeLabel) previousSelectedObj;
                            prevtextobj.parse();
                            vbase.updateMatrixWithEditBox(editTextObj.getText().toString(), prevtextobj.matRow, prevtextobj.matCol);
                        }
                        else if (ChartSupport.isKindOf(previousSelectedObj, "ElapsedTimeLabel"))
                        {
                            ElapsedTimeLabel prevtextobj = (ElapsedTimeLabel) previousSelectedObj;
                            prevtextobj.parse();
                            vbase.updateMatrixWithEditBox(editTextObj.getText().toString(), prevtextobj.matRow, prevtextobj.matCol);
                        }
                    }
                    if (selectedObj != null)
                    {
                        ChartText textobj = (ChartText) selectedObj;
                        String ts = textobj.getTextString();
                        ts = ChartSupport.deleteParens(ts);
                        ChartRectangle2D rect = textobj.getBoundingBox();
                        // If deleteParens leaves an empty string i is 0; the value i is not used
                        // afterwards.
                        int i = (ts.length() > 0) ? (int) rect.getWidth() / ts.length() : 0;
                        // Put the label text in the edit box and show the dialog.
                        editTextObj.setText(ts);
                        editDialogBox.show();
                        previousSelectedObj = selectedObj;  // Save for next edit object click
                    }
                    else previousSelectedObj = null;  // done with previous selected Obj
                }
                else closeEdit(true);
            }
        }
    }

    public void touchDragged(MotionEvent event)
    {

    }

    public void touchMoved(MotionEvent event)
    {

    }

    public boolean isMoveableObject(GraphObj chartobj)
    {
        return (chartobj.getMoveableType() == 1) ? true : false;
    }

    /**
     * Method that defines action associated with releasing the touch:
     * redraws the chart if an object was selected and clears the selection.
     */
    public void touchReleased(MotionEvent mevent)
    {
        ChartPoint2D mousepos = new ChartPoint2D();
        mousepos.setLocation(mevent.getX(), mevent.getY());
        if (touchListenerEnable)
        {
            if (selectedObj != null)
            {
                chartObjComponent.updateDraw();     // update screen
            }
        }
        // Selection is cleared on release, but previousSelectedObj is kept so the open edit can
        // still be saved.
        tempGraphics = null;
        selectedObj = null;
    }

    /**
     * Test to see whether mouse clicked on an object
     *
     * @param testpoint
     * @return aChartObj
     */
    public GraphObj findObj(ChartPoint2D testpoint)
    {
        GraphObj aChartObj;
        Vector<GraphObj> vchartobject1s = ((DataGridBase) chartObjComponent).getChartObjectsVector();
        int i;

        NearestPointData np = new NearestPointData();
        int n = vchartobject1s.size();
        for (i = 0; i < n; i++)
        {
            aChartObj = vchartobject1s.get(i);
            if (aChartObj != null)
            {
                // Only objects whose class matches the filter and whose moveable type is 1 can be
                // picked; the first hit in vector order wins.
                if ((ChartSupport.isKindOf(aChartObj, editObjectFilter)) && (aChartObj.getMoveableType() == 1))
                {
                    if (aChartObj.checkIntersection(testpoint, np) == true)
                    {
                        startMouseLocation.setLocation(testpoint.getX(), testpoint.getY());
                        return aChartObj;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Set the type of ChartObj for this EditTextObj to act on. By setting "ChartText"
     * it will act on all ChartText objects.  By setting "NumericLabel" it will act
     * only on instances of the NumericLabel subclass of ChartText.
     * @param objfilter
     */
    public void setEditObjectFilter(String objfilter)
    {
        editObjectFilter = objfilter;
    }

    /**
     * Get the type of ChartObj for this EditTextObj to act on. See the EditTextObj.setEditObjectFilter
     * method description.
     * @return
     */
    public String getEditObjectFilter()
    {
        return editObjectFilter;
    }

}
