/*
 * Shows one of four plots of the checked rows held in MainActivity's static arrays, chosen by the
 * "graph" int extra: 1 and 2 fill a ContourFillPlot from Rho or Mpp, 3 fills a ScatterPlot, and 4
 * fills a LinePlot for one chosen column. On each resume the activity either rebuilds the plot
 * from the static save Bundle or starts an AsyncTask. That task gathers the rows, then in
 * onPostExecute hands its arrays to the view, draws it and reveals the menu items. Pausing turns
 * the view's data back into a Bundle through getBundle, and destroying clears it. For each type,
 * the Bundle keys written in getBundle must match the ones read in onResume.
 */
package com.pelravia.btandoid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.pelravia.btandoid.graph.ContourFillPlot;
import com.pelravia.btandoid.graph.LinePlot;
import com.pelravia.btandoid.graph.ScatterPlot;
import com.pelravia.btandroid.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * onResume assigns only the plot view field for the current type and leaves the others null, and
 * only that type's task field is set when its task starts.
 */
public class GraphActivity extends AppCompatActivity {
    /**
     * Keys for the line plot's Bundle entries. getBundle writes them and onResume reads them back,
     * so renaming one side alone loses that value on restore.
     */
    private static final String TAB_LEVEL = "tabLevel";
    private static final String LEVEL_HIDE = "levelHide";
    private static final String X = "x";
    private static final String Y = "y";
    private static final String Y_LEGEND = "y legend";
    private static final String SCATTER = "scatter";
    private static final String SAVE = "save";
    /**
     * Shared by graph types 1 and 2, which differ only in pseudoType, the data array and the limit
     * keys.
     */
    private ContourFillPlot currentView;
    private ScatterPlot scatterView;
    private LinePlot linePlot;

    /**
     * Static, so it outlives this instance: onPause fills it, onDestroy clears it, onCreate
     * refills it from system-saved state, and onResume reads it to skip recomputation. Null means
     * a task has to rebuild the plot.
     */
    private static Bundle save = null;
    /**
     * getBundle checks these fields to cancel a task that is still running when the activity
     * pauses.
     */
    private PseudoSectionTask pseudoSectionTask;
    private SoundingTask soundingTask;
    private PseudoSectionMppTask pseudoSectionMppTask;
    private LinePlotTask linePlotTask;

    /**
     * Kept from onCreateOptionsMenu so menuVisible can change item visibility after a task ends.
     * It is null until the menu has been created.
     */
    private Menu menu;
    private String filename ="";
    /**
     * Remembers that a plot is showing, so a menu created later still shows its items.
     */
    private boolean askVisible = false;


    /**
     * Only restores the static Bundle when the system recreates the activity. Layout and view
     * setup wait until onResume, which runs after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The nested Bundle under SAVE is the one onSaveInstanceState stored from getBundle. It
        // may itself be null if a task was running then.
        if(savedInstanceState != null)
            save = savedInstanceState.getBundle(SAVE);
    }

    /**
     * Reads the file name and graph type from the launching intent on every resume, then inflates
     * that type's layout. Because setContentView runs each time, every resume builds a fresh view
     * whose data must come from save or from a new task.
     */
    @Override
    protected void onResume() {
        super.onResume();

        filename = getIntent().getStringExtra("Filename");

        // Type 0, the default when the extra is absent, sets no layout.
        int type = getIntent().getIntExtra("graph",0);
        switch (type) {
            case 0:
                break;
            case 1:
                setContentView(R.layout.contour_fill_plot);
                currentView = (ContourFillPlot) findViewById(R.id.contourplot);
                // The legend container sits outside the plot view in the layout, so it is handed
                // to the view before drawing.
                currentView.layoutLegends = (LinearLayout) findViewById(R.id.legends);

                // Restore path: the arrays and limits from the last getBundle go straight into the
                // view. initializeChart runs before updateDraw, in the same order the tasks'
                // onPostExecute uses.
                if (save != null){
                    // pseudoType 0 goes with Rho data and the UserMinRho/UserMaxRho keys. Type 2
                    // below uses pseudoType 1 and the Mpp keys.
                    currentView.pseudoType = 0;
                    currentView.MidPoint = save.getDoubleArray("MidPoint");
                    currentView.ReportPoint = save.getDoubleArray("ReportPoint");
                    currentView.Data = save.getDoubleArray("dataValid");
                    currentView.UserMaxData = save.getDouble("UserMaxRho");
                    currentView.UserMinData = save.getDouble("UserMinRho");
                    currentView.setFilename(save.getString("Filename"));
                    currentView.initializeChart();
                    currentView.updateDraw();
                    // The Back key clears focus and resets the view before finishing. Any other
                    // key returns false, so it is left for normal handling.
                    currentView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                                currentView.clearFocus();
                                currentView.resetAll();
                                finish();
                                return true;
                            }
                            return false;
                        }
                    });
                } else
                    pseudoSection();
                break;
            case 2:
                setContentView(R.layout.contour_fill_plot);
                currentView = (ContourFillPlot) findViewById(R.id.contourplot);
                currentView.layoutLegends = (LinearLayout) findViewById(R.id.legends);

                if (save != null){
                    // Mpp variant: it reads the UserMaxMpp/UserMinMpp keys that getBundle writes
                    // for type 2.
                    currentView.pseudoType = 1;
                    currentView.MidPoint = save.getDoubleArray("MidPoint");
                    currentView.ReportPoint = save.getDoubleArray("ReportPoint");
                    currentView.Data = save.getDoubleArray("dataValid");
                    currentView.UserMaxData = save.getDouble("UserMaxMpp");
                    currentView.UserMinData = save.getDouble("UserMinMpp");
                    currentView.setFilename(save.getString("Filename"));
                    currentView.initializeChart();
                    currentView.updateDraw();
                    currentView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                                currentView.clearFocus();
                                currentView.resetAll();
                                finish();
                                return true;
                            }
                            return false;
                        }
                    });
                } else
                    pseudoSectionMpp();
                break;
            case 3:
                setContentView(R.layout.scatter_plot);
                scatterView = (ScatterPlot) findViewById(R.id.scatterplot);
                // The scatter restore reads the same Rho keys as type 1, because getBundle stores
                // scatterView.Rho under those names.
                if (save != null){
                    scatterView.MidPoint = save.getDoubleArray("MidPoint");
                    scatterView.ReportPoint = save.getDoubleArray("ReportPoint");
                    scatterView.Rho = save.getDoubleArray("dataValid");
                    scatterView.UserMaxRho = save.getDouble("UserMaxRho");
                    scatterView.UserMinRho = save.getDouble("UserMinRho");
                    scatterView.setFilename(save.getString("Filename"));
                    scatterView.setFilename(filename + "_Sounding.jpg");
                    scatterView.initializeChart();
                    scatterView.updateDraw();
                    scatterView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                                scatterView.clearFocus();
                                scatterView.resetAll();
                                finish();
                                return true;
                            }
                            return false;
                        }
                    });
                } else
                    sounding();
                break;
            case 4:
                setContentView(R.layout.line_plot);
                linePlot = (LinePlot) findViewById(R.id.linePlot);
                linePlot.layoutLegends = (LinearLayout) findViewById(R.id.legends);

                // x and y hold one row per level. They go through Serializable because Bundle has
                // only one-dimensional double array methods.
                if(save != null){
                    linePlot.scatter = save.getBoolean(SCATTER);
                    linePlot.x = (double[][]) save.getSerializable(X);
                    linePlot.y = (double[][]) save.getSerializable(Y);
                    // levelHide is restored along with tabLevel, so levels hidden before the pause
                    // stay hidden.
                    linePlot.setTabLevel(save.getIntArray(TAB_LEVEL));
                    linePlot.levelHide = save.getBooleanArray(LEVEL_HIDE);
                    linePlot.yLegend = save.getString(Y_LEGEND);
                    linePlot.setFilename(save.getString("Filename"));
                    linePlot.initializeChart();
                    linePlot.updateDraw();
                } else
                    linePlot();
                break;
        }

        // Looked up after setContentView because the toolbar lives in the layout that was just
        // inflated.
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
    }

    /**
     * Stores the same Bundle onPause builds, nested under SAVE, so onCreate can restore it when
     * the system recreates the activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBundle(SAVE, getBundle());
    }


    /**
     * Captures the current plot on every pause. A null result, meaning a task was still running,
     * makes onResume start that task again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        save = getBundle();
    }

    /**
     * Clearing the field means a later fresh launch does not pick up this plot's data. A system
     * restore still gets it through onCreate.
     */
    @Override
    protected void onDestroy() {
        save = null;
        super.onDestroy();
    }

    /**
     * Either cancels the first running task found and returns null, or packs the current view's
     * data for the intent's graph type. Tasks are checked in this order: sounding, Mpp, Rho, line
     * plot. For type 0 or an unlisted type, the result is an empty Bundle, not null.
     */
    private Bundle getBundle() {
        // This local shadows the static field of the same name. The static one changes only when
        // callers assign the returned value.
        Bundle save = null;

        if (soundingTask != null && soundingTask.getStatus() == AsyncTask.Status.RUNNING){
            // cancel(true) may interrupt the background thread. A cancelled AsyncTask skips
            // onPostExecute, so the view never receives half-built data.
            soundingTask.cancel(true);
            soundingTask = null;
        } else if (pseudoSectionMppTask != null && pseudoSectionMppTask.getStatus() == AsyncTask.Status.RUNNING){
            pseudoSectionMppTask.cancel(true);
        } else if (pseudoSectionTask != null && pseudoSectionTask.getStatus() == AsyncTask.Status.RUNNING){
            pseudoSectionTask.cancel(true);
            pseudoSectionMppTask = null;
        } else if (linePlotTask != null && linePlotTask.getStatus() == AsyncTask.Status.RUNNING){
            linePlotTask.cancel(true);
            linePlotTask = null;
        } else {
            // Nothing is running, so the view holds finished data to copy.
            save = new Bundle();

            // The keys written for each type here must match the ones read by the same type's
            // branch in onResume.
            int type = getIntent().getIntExtra("graph",0);
            switch (type){
                case 1:
                    save.putDoubleArray("MidPoint",currentView.MidPoint);
                    save.putDoubleArray("ReportPoint",currentView.ReportPoint );
                    save.putDoubleArray("dataValid",currentView.Data );
                    save.putDouble("UserMinRho",currentView.UserMinData );
                    save.putDouble("UserMaxRho", currentView.UserMaxData);
                    save.putString("Filename",currentView.getFilename());
                    break;
                case 2:
                    save.putDoubleArray("MidPoint",currentView.MidPoint);
                    save.putDoubleArray("ReportPoint",currentView.ReportPoint );
                    save.putDoubleArray("dataValid",currentView.Data );
                    save.putDouble("UserMinMpp",currentView.UserMinData );
                    save.putDouble("UserMaxMpp", currentView.UserMaxData);
                    save.putString("Filename",currentView.getFilename());
                    break;
                case 3:
                    save.putDoubleArray("MidPoint",scatterView.MidPoint);
                    save.putDoubleArray("ReportPoint",scatterView.ReportPoint );
                    save.putDoubleArray("dataValid",scatterView.Rho );
                    save.putDouble("UserMinRho",scatterView.UserMinRho );
                    save.putDouble("UserMaxRho", scatterView.UserMaxRho);
                    save.putString("Filename",scatterView.getFilename());
                    break;
                case 4:
                    save.putBoolean(SCATTER, linePlot.scatter);
                    save.putBooleanArray(LEVEL_HIDE, linePlot.levelHide);
                    save.putSerializable(X, linePlot.x);
                    save.putSerializable(Y, linePlot.y);
                    // Hidden levels travel in LEVEL_HIDE next to TAB_LEVEL, so a restored plot
                    // keeps the user's level choice.
                    save.putIntArray(TAB_LEVEL, linePlot.getTabLevel());
                    save.putString(Y_LEGEND, linePlot.yLegend);
                    save.putString("Filename",linePlot.getFilename());
                    break;
            }
        }
        return save;
    }

    /**
     * Inflates the save menu. If a plot is already shown or restorable, its items are revealed at
     * once; otherwise a task's onPostExecute reveals them later through menuVisible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.menu = menu;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_save, menu);
        // A non-null save means onResume restored a plot. askVisible covers a task that finished
        // before the menu existed.
        if (save != null || askVisible)
            menuVisible();
        return true;
    }

    /**
     * The flag is set first so the request is remembered while menu is still null. The level
     * selector is only shown for the line plot, type 4.
     */
    private void menuVisible() {
        askVisible = true;
        if (menu != null){
            if (getIntent().getIntExtra("graph",0) == 4)
                menu.findItem(R.id.selectLevels).setVisible(true);
            menu.findItem(R.id.save).setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // true marks the item as handled. Items with no case here go to the superclass.
        boolean b = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation is delegated to NavUtils, which returns to this activity's parent.
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.save:
                // Exports whichever view the current type filled, passing the window's decor view
                // along. Each view saves under the file name set when it was filled.
                if(getIntent().getIntExtra("graph",0) == 3)
                    scatterView.saveAsJPEG(getWindow().getDecorView());
                else if (getIntent().getIntExtra("graph",0) == 2 || getIntent().getIntExtra("graph",0) == 1)
                    currentView.saveAsJPEG(getWindow().getDecorView());
                else if (getIntent().getIntExtra("graph",0) == 4)
                    linePlot.saveAsJPEG(getWindow().getDecorView());
                break;
            // Only reachable when menuVisible showed the item, which happens for type 4 alone.
            case R.id.selectLevels:
                selectLevels();
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }

        return b;
    }

    /**
     * Builds a multi-choice dialog with the select-all string at position 0, followed by one entry
     * per level. Positions are therefore one ahead of the plot's level indexes. Example: tabLevel
     * {20, 40, 60} gives four entries. On OK, level i-1 is hidden when entry i is unchecked, and
     * the plot is rebuilt.
     */
    private void selectLevels() {
        String[] listItems;
        final boolean[] selectItems;

        listItems = new String[linePlot.getTabLevel().length+1];
        selectItems = new boolean[linePlot.getTabLevel().length+1];
        // Every entry starts checked each time the dialog opens, whatever levels are currently
        // hidden.
        Arrays.fill(selectItems, true);
        listItems[0] = getString(R.string.select_all);
        for (int i=1; i < linePlot.getTabLevel().length+1; i++)
            listItems[i] = getString(R.string.level)+ " " + linePlot.getTabLevel()[i-1]/20d;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(GraphActivity.this)
                .setTitle(R.string.select_levels)
                .setMultiChoiceItems(listItems, selectItems, new DialogInterface.OnMultiChoiceClickListener(){
                            // Keeps select-all and the levels consistent. Toggling entry 0 checks
                            // or unchecks every row in the list, and unchecking any level unchecks
                            // entry 0. Checking a level on its own never rechecks entry 0.
                            public void onClick(DialogInterface dialog, int whichButton, boolean isChecked){
                                if (whichButton == 0 && isChecked){
                                    ListView list = ((AlertDialog) dialog).getListView();
                                    for (int i = 0;i < list.getCount(); i++)
                                        list.setItemChecked(i, true);
                                } else if (whichButton == 0){
                                    ListView list = ((AlertDialog) dialog).getListView();
                                    for (int i = 0;i < list.getCount(); i++)
                                        list.setItemChecked(i, false);
                                } else if(!isChecked) {
                                    selectItems[0] = false;
                                    ListView list = ((AlertDialog)dialog).getListView();
                                    list.setItemChecked(0, false);
                                }

                                // The ListView holds the visible state, including rows changed by
                                // the loops above, so the level flags are copied from it rather
                                // than tracked by hand.
                                ListView list = ((AlertDialog)dialog).getListView();
                                for(int i=1; i<list.getCount(); i++)
                                    selectItems[i] = list.isItemChecked(i);

                                // The clicked entry is written last so its new state wins. For
                                // entry 0 this is the only place the select-all state is stored.
                                selectItems[whichButton] = isChecked;
                            }
                        }
                ).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    // Positions 1 to n map to levels 0 to n-1, and hideLevel gets true for each
                    // unchecked entry. Entry 0 is never applied itself.
                    public void onClick(DialogInterface dialogInterface, int whichButton) {
                        for(int i = 1; i<selectItems.length;i++)
                            linePlot.hideLevel(i - 1, !selectItems[i]);

                        // The chart is reset and initialized again before redrawing, so the new
                        // hidden set takes effect in the rebuilt chart.
                        linePlot.resetAll();
                        linePlot.initializeChart();
                        linePlot.updateDraw();
                    }
                })
                .setNegativeButton(R.string.cancel, null);

        // Cancel has no listener, so it just closes the dialog and every level stays as it was.
        alertDialog.create().show();
    }

    private void linePlot() {
        // The "column selected" extra is a view id from the headers layout. It later picks the Y
        // column and the legend text.
        linePlotTask = new LinePlotTask((ProgressBar)findViewById(R.id.loader),getIntent().getIntExtra("column selected",0));
        linePlotTask.execute();
    }

    private void pseudoSection() {
        // All three plot tasks take the same loader ProgressBar from the inflated layout and show
        // it while they run.
        pseudoSectionTask = new PseudoSectionTask((ProgressBar) findViewById(R.id.loader));
        pseudoSectionTask.execute();
    }

    private void pseudoSectionMpp() {
        pseudoSectionMppTask = new PseudoSectionMppTask((ProgressBar) findViewById(R.id.loader));
        pseudoSectionMppTask.execute();
    }

    private void sounding() {
        soundingTask = new SoundingTask((ProgressBar)findViewById(R.id.loader));
        soundingTask.execute();
    }

    /**
     * Turns the checked rows into one X/Y series per level. onPreExecute runs on the UI thread and
     * builds the Line array and each level's row mask through MainActivity's helpers.
     * doInBackground then fills x and y, and onPostExecute hands them to linePlot. The fields
     * carry data across these three steps, which AsyncTask always runs in that order.
     */
    private class LinePlotTask extends AsyncTask<Object, Integer, Boolean> {
        private ProgressBar progressBar;
        private int idColumnSelected;
        /**
         * Checked rows as converted by rowsToArray. The mask positions in tmp index into this
         * array.
         */
        private Line[] l;
        private int[] tabLevel;
        /**
         * One mask per entry of tabLevel. doInBackground takes a row wherever the entry is false,
         * using the entry's position as its index into l.
         */
        private boolean[][] tmp;
        private double[][] x;
        private double[][] y;

        public LinePlotTask(ProgressBar progressBar,int idColumnSelected) {
            this.progressBar = progressBar;
            this.idColumnSelected = idColumnSelected;
        }

        /**
         * Wraps each row from MainActivity.rows, keeps only the checked ones, and rewrites two
         * fields in each: the element name becomes its position in MainActivity.elArray, and the
         * date becomes a fractional day count. Row order is kept but unchecked rows are dropped,
         * so indexes differ from those in MainActivity.rows.
         */
        public Line[] rowsToArray(){
            List<Line> li = new ArrayList<Line>();
            for(int i=0; i<MainActivity.rows.size();i++){
                Line line = new Line(MainActivity.rows.get(i));
                if(line.isCheck()) {
                    String el = line.getElArray();
                    // A name not found in elArray is left unchanged. If it appears more than once,
                    // the last matching position wins.
                    if (el != null)
                        for (int j = 0; j < MainActivity.elArray.length; j++) {
                            if (el.equals(MainActivity.elArray[j])) {
                                line.setElArray(String.valueOf(j));
                            }
                        }
                    try {
                        // Counts days from a fixed parsed origin, with the time of day as the
                        // fraction. Example: a timestamp 36 hours after the origin gives
                        // 129,600,000 ms divided by 86,400,000, which is 1.5.
                        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss", Locale.UK);
                        Date origin = formatter.parse("12/30/1899 12:00:00");
                        Calendar calendar = new GregorianCalendar(Locale.UK);
                        calendar.setTimeInMillis(line.getDateMilliseconds());
                        // The DST offset at the row's own time is added. With a one-hour offset, a
                        // summer reading gains 1/24 of a day, so 1.5 becomes about 1.5417.
                        int dstOffset = calendar.get(Calendar.DST_OFFSET);
                        double dateDouble = ((line.getDateMilliseconds() - origin.getTime()) + dstOffset)/(24.0*60.0*60.0*1000.0);
                        line.setDate(String.valueOf(dateDouble),0);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    li.add(line);
                }
            }

            Line[] lines = new Line[li.size()];
            return li.toArray(lines);
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);

            l = rowsToArray();

            String[] elArray;
            float[][] spacings;
            boolean[] linesCheck;

            // The arrays are sized for all rows, but only the first l.length slots, the checked
            // rows, are filled, and l.length is passed to the helpers as the count. Spacing m
            // lands at index m-1, for m from 1 to 12.
            spacings = new float[MainActivity.rows.size()][12];
            elArray = new String[MainActivity.rows.size()];
            linesCheck = new boolean[MainActivity.rows.size()];

            for (int k = 0; k<l.length; k++){
                for(int m=1; m<13; m++)
                    spacings[k][m-1] = Float.parseFloat(l[k].getSpa(m));
                elArray[k] = l[k].getElArray();
                linesCheck[k] = l[k].isCheck();
            }

            // tabLevel comes from MainActivity.tabLevel over these arrays. tmp[j] is the mask
            // MainActivity.selectLevel returns for tabLevel[j] with its last argument false.
            tabLevel = MainActivity.tabLevel(spacings, elArray, linesCheck, l.length);
            tmp = new boolean[tabLevel.length][];
            for(int j=0; j<tabLevel.length; j++)
                tmp[j] = MainActivity.selectLevel(spacings,elArray,linesCheck,l.length,tabLevel[j],false);
        }

        /**
         * For each level j, walks that level's mask with i as the Line index, adding an X and a Y
         * value for each false entry. Example: the mask {false, true, false} takes l[0] and l[2],
         * so x[j] and y[j] get two values each.
         */
        @Override
        protected Boolean doInBackground(Object... objects) {
            x = new double[tabLevel.length][];
            y = new double[tabLevel.length][];

            List<Double>tmpListX = new ArrayList<Double>();
            List<Double>tmpListY = new ArrayList<Double>();

            for (int j = 0; j < tmp.length; j++) {
                // The lists are reused for every level, so they are cleared here. b is reset per
                // level as well.
                tmpListX.clear();
                tmpListY.clear();
                int i = 0;
                boolean b = false;
                for (boolean t : tmp[j]) {
                    if (!t) {
                        // X is the mean of the first four spacings: 2, 4, 6 and 8 give 5.0.
                        tmpListX.add((Float.parseFloat(l[i].getSpa1()) + Float.parseFloat(l[i].getSpa2()) + Float.parseFloat(l[i].getSpa3()) + Float.parseFloat(l[i].getSpa4())) / 4d);

                     /* Spacing Buttons*/
                        for(int k = 1; k <= 12; k++)
                            if(idColumnSelected == getResources().getIdentifier("spa" + k, "id", getPackageName())) {
                                // Reached when the selected id is the resource named "spa" plus k.
                                // getIdentifier resolves the name at run time, so the spacing
                                // getter used is getSpa(k).
                                tmpListY.add((double)Float.parseFloat(l[i].getSpa(k)));
                                b = true;
                                break;
                            }

                     /* M and Tm columns */
                        for(int k = 1; k <= 20; k++)
                            if(idColumnSelected == getResources().getIdentifier("m" + k, "id", getPackageName())) {
                                // The same by-name match for m1 to m20 and tm1 to tm20, reading
                                // getMX or getTmX with the matching k.
                                tmpListY.add((double)Float.parseFloat(l[i].getMX(k)));
                                b = true;
                                break;
                            } else if(idColumnSelected == getResources().getIdentifier("tm" + k, "id", getPackageName())) {
                                tmpListY.add((double)Float.parseFloat(l[i].getTmX(k)));
                                b = true;
                            }

                        // b is set once a by-name match has added Y, so the fixed ids below are
                        // checked only when no spa, m or tm id matched.
                        if(!b) {
                            switch (idColumnSelected) {
                          /* Others */
                                case R.id.latitude:
                                    tmpListY.add((double)Float.parseFloat(l[i].getLatitude()));
                                    break;
                                case R.id.longitude:
                                    tmpListY.add((double)Float.parseFloat(l[i].getLongitude()));
                                    break;
                                case R.id.rho:
                                    tmpListY.add((double)Float.parseFloat(l[i].getRho()));
                                    break;
                                case R.id.channel:
                                    tmpListY.add((double)Float.parseFloat(l[i].getChannel()));
                                    break;
                                case R.id.pab:
                                    tmpListY.add((double)Float.parseFloat(l[i].getPab()));
                                    break;
                                case R.id.sp:
                                    tmpListY.add((double)Float.parseFloat(l[i].getSp()));
                                    break;
                                case R.id.vp:
                                    tmpListY.add((double)Float.parseFloat(l[i].getVp()));
                                    break;
                                case R.id.overload:
                                    tmpListY.add((double)Float.parseFloat(l[i].getOverload()));
                                    break;
                                case R.id.m:
                                    tmpListY.add((double)Float.parseFloat(l[i].getM()));
                                    break;
                                case R.id.temp:
                                    tmpListY.add((double)Float.parseFloat(l[i].getTemp()));
                                    break;
                                case R.id.rab:
                                    tmpListY.add((double)Float.parseFloat(l[i].getRab()));
                                    break;
                                case R.id.vav:
                                    tmpListY.add((double)Float.parseFloat(l[i].getVab()));
                                    break;
                                case R.id.rsCheck:
                                    tmpListY.add((double)Float.parseFloat(l[i].getRsCheck()));
                                    break;
                                case R.id.rxBat:
                                    tmpListY.add((double)Float.parseFloat(l[i].getRxBat()));
                                    break;
                                case R.id.txBat:
                                    tmpListY.add((double)Float.parseFloat(l[i].getTxBat()));
                                    break;
                                case R.id.mdly:
                                    tmpListY.add((double)Float.parseFloat(l[i].getMdly()));
                                    break;
                                case R.id.in:
                                    tmpListY.add((double)Float.parseFloat(l[i].getIn()));
                                    break;
                                case R.id.stack:
                                    tmpListY.add((double)Float.parseFloat(l[i].getStack()));
                                    break;
                                case R.id.dev:
                                    tmpListY.add((double)Float.parseFloat(l[i].getDev()));
                                    break;
                                default:
                                    // Zero keeps one Y per X when the id has no case, so x[j] and
                                    // y[j] stay aligned.
                                    tmpListY.add(0d);
                                    break;
                            }
                        }
                    }
                    i++;
                }
                // Copies the boxed lists into plain arrays. y[j] is filled at the same index as
                // x[j].
                x[j] = new double[tmpListX.size()];
                y[j] = new double[tmpListY.size()];
                for (i = 0; i < tmpListX.size(); i++) {
                    x[j][i] = tmpListX.get(i);
                    y[j][i] = tmpListY.get(i);
                }
            }

            return true;
        }

        /**
         * Runs on the UI thread, so linePlot is only touched here. The scatter flag is true for
         * latitude, longitude, channel, overload, txBat, rxBat and temp, and false for every other
         * column.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setIndeterminate(false);

            linePlot.scatter = idColumnSelected == R.id.latitude || idColumnSelected == R.id.longitude || idColumnSelected == R.id.channel || idColumnSelected == R.id.overload || idColumnSelected == R.id.txBat || idColumnSelected == R.id.rxBat || idColumnSelected == R.id.temp;

            linePlot.x = x;
            linePlot.y = y;
            linePlot.setTabLevel(tabLevel);
            // The legend is the text of the header button with the selected id. The headers layout
            // is inflated without a parent just to read it.
            linePlot.yLegend = ((Button)getLayoutInflater().inflate(R.layout.headers,null).findViewById(idColumnSelected)).getText().toString();
            // For file name F and legend L, the export name is F_LLinePlot.jpg.
            linePlot.setFilename(filename + "_" + linePlot.yLegend +"LinePlot.jpg");
            linePlot.initializeChart();
            linePlot.updateDraw();
            linePlot.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        linePlot.clearFocus();
                        linePlot.resetAll();
                        finish();
                        return true;
                    }
                    return false;
                }
            });

            // Menu items appear only once the plot holds data.
            menuVisible();
        }
    }

    /**
     * Collects the Rho, MidPoint and ReportPoint values of the checked rows, keeping only the
     * first row for each (ReportPoint, MidPoint) pair, and tracks the min and max of the kept Rho
     * values. onPostExecute gives these to currentView with pseudoType 0.
     */
    private class PseudoSectionTask extends AsyncTask<Object, Integer, Boolean> {
        private ProgressBar progressBar;

        /**
         * Output arrays written by doInBackground and read by onPostExecute, which AsyncTask runs
         * afterwards on the UI thread.
         */
        private double[] NRho;
        private double[] NMidPoint;
        private double[] NReportPoint;
        private boolean ptsDouble = false;
        /**
         * doInBackground overwrites these start values with the first kept point, so the
         * infinities do not reach the view.
         */
        private double UserMaxRho = Double.NEGATIVE_INFINITY;
        private double UserMinRho = Double.POSITIVE_INFINITY;

        public PseudoSectionTask(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        }

        @Override
        protected Boolean doInBackground(Object... objects) {
            // Positions of the checked rows in MainActivity.rows, used to index the parallel
            // static arrays Rho, MidPoint and ReportPoint.
            ArrayList<Integer> index = new ArrayList<Integer>();
            int i;
            for(i=0; i<MainActivity.rows.size(); i++)
                if(MainActivity.rows.get(i).isCheck())
                    index.add(i);

            ArrayList<Double> lRho = new ArrayList<Double>();
            ArrayList<Double> lMidPoint = new ArrayList<Double>();
            ArrayList<Double> lReportPoint = new ArrayList<Double>();

            ptsDouble = false;

            // The first point is always kept and seeds the min/max scan, so
            // UserMin/MaxRho cover every kept point.
            lRho.add(MainActivity.Rho[index.get(0)]);
            lMidPoint.add(MainActivity.MidPoint[index.get(0)]);
            lReportPoint.add(MainActivity.ReportPoint[index.get(0)]);
            UserMinRho = UserMaxRho = lRho.get(0);

            // A later row is dropped when any earlier checked row has exactly equal ReportPoint
            // and MidPoint. Example: pairs (1,2), (3,4), (1,2) with Rho 10, 30, 5 keep the first
            // two, giving min 10 and max 30. The 5 never counts.
            for(i=1; i<index.size(); i++){
                for(int j=0; j<i; j++)
                    if(MainActivity.ReportPoint[index.get(i)] == MainActivity.ReportPoint[index.get(j)] && MainActivity.MidPoint[index.get(i)] == MainActivity.MidPoint[index.get(j)]){
                        ptsDouble = true;
                        break;
                    }
                if(!ptsDouble) {
                    lRho.add(MainActivity.Rho[index.get(i)]);
                    lMidPoint.add(MainActivity.MidPoint[index.get(i)]);
                    lReportPoint.add(MainActivity.ReportPoint[index.get(i)]);

                    // With a single checked row both limits equal the first point.
                    if (lRho.get(lRho.size() - 1) < UserMinRho)
                        UserMinRho = lRho.get(lRho.size() - 1);
                    if (lRho.get(lRho.size() - 1) > UserMaxRho)
                        UserMaxRho = lRho.get(lRho.size() - 1);
                }
                // Reset for the next row, because the flag only describes the row just tested.
                ptsDouble = false;
            }

            // Copies the kept values into arrays of the kept length, with all three arrays sharing
            // each index.
            NRho = new double[lRho.size()];
            NMidPoint = new double[lMidPoint.size()];
            NReportPoint = new double[lReportPoint.size()];

            for(i=0; i<lRho.size(); i++){
                NRho[i] = lRho.get(i);
                NMidPoint[i] = lMidPoint.get(i);
                NReportPoint[i] = lReportPoint.get(i);
            }

            return true;
        }

        /**
         * pseudoType 0 and the _RhoPseudo suffix mark the Rho section. getBundle later saves these
         * limits under the Rho keys.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setIndeterminate(false);

            currentView.pseudoType = 0;
            currentView.MidPoint = NMidPoint;
            currentView.ReportPoint = NReportPoint;
            currentView.Data = NRho;
            currentView.UserMaxData = UserMaxRho;
            currentView.UserMinData = UserMinRho;
            currentView.setFilename(filename + "_RhoPseudo.jpg");
            currentView.initializeChart();
            currentView.updateDraw();
            currentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        currentView.clearFocus();
                        currentView.resetAll();
                        finish();
                        return true;
                    }
                    return false;
                }
            });

            menuVisible();
        }
    }

    /**
     * Gathers the checked rows like the pseudo-section task but keeps every one, duplicates
     * included, so each output array has exactly one slot per checked row. onPostExecute fills
     * scatterView.
     */
    private class SoundingTask extends AsyncTask<Object, Integer, Boolean> {
        private ProgressBar progressBar;
        private double[] NRho;
        private double[] NMidPoint;
        private double[] NReportPoint;
        private boolean ptsDouble = false;
        private double UserMaxRho = Double.NEGATIVE_INFINITY;
        private double UserMinRho = Double.POSITIVE_INFINITY;

        public SoundingTask(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        }

        @Override
        protected Boolean doInBackground(Object... objects) {
            ArrayList<Integer> index = new ArrayList<Integer>();
            int i;
            for(i=0; i<MainActivity.rows.size(); i++)
                if(MainActivity.rows.get(i).isCheck())
                    index.add(i);

            // Sized up front because no row is dropped.
            NRho = new double[index.size()];
            NMidPoint = new double[index.size()];
            NReportPoint = new double[index.size()];

            ptsDouble = false;

            // Requires at least one checked row. Index 0 seeds the min/max scan, as in
            // the pseudo-section task.
            NRho[0] = MainActivity.Rho[index.get(0)];
            NMidPoint[0] = MainActivity.MidPoint[index.get(0)];
            NReportPoint[0] = MainActivity.ReportPoint[index.get(0)];
            UserMinRho = UserMaxRho = NRho[0];

            // Every row after the first moves min or max when it lies outside them. Example: Rho
            // 10, 30, 5 gives min 5 and max 30.
            for(i=1; i<index.size(); i++) {
                NRho[i] = MainActivity.Rho[index.get(i)];
                NMidPoint[i] = MainActivity.MidPoint[index.get(i)];
                NReportPoint[i] = MainActivity.ReportPoint[index.get(i)];

                if (NRho[i] < UserMinRho)
                    UserMinRho = NRho[i];
                if (NRho[i] > UserMaxRho)
                    UserMaxRho = NRho[i];
                ptsDouble = false;
            }
            return true;
        }

        /**
         * Sets the _Sounding suffix. getBundle later saves scatterView.Rho and these limits under
         * the same keys as type 1.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setIndeterminate(false);

            scatterView.MidPoint = NMidPoint;
            scatterView.ReportPoint = NReportPoint;
            scatterView.Rho = NRho;
            scatterView.UserMaxRho = UserMaxRho;
            scatterView.UserMinRho = UserMinRho;
            scatterView.setFilename(filename + "_Sounding.jpg");
            scatterView.initializeChart();
            scatterView.updateDraw();
            scatterView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        scatterView.clearFocus();
                        scatterView.resetAll();
                        finish();
                        return true;
                    }
                    return false;
                }
            });

            menuVisible();
        }
    }

    /**
     * The Mpp twin of PseudoSectionTask. It reads MainActivity.Mpp instead of Rho and fills
     * currentView with pseudoType 1.
     */
    private class PseudoSectionMppTask extends AsyncTask<Object, Integer, Boolean> {
        private ProgressBar progressBar;

        private double[] NMpp;
        private double[] NMidPoint;
        private double[] NReportPoint;
        private boolean ptsDouble = false;
        double UserMaxMpp = Double.NEGATIVE_INFINITY;
        double UserMinMpp = Double.POSITIVE_INFINITY;

        public PseudoSectionMppTask(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        }

        @Override
        protected Boolean doInBackground(Object... objects) {
            ArrayList<Integer> index = new ArrayList<Integer>();
            int i;
            for(i=0; i<MainActivity.rows.size(); i++)
                if(MainActivity.rows.get(i).isCheck())
                    index.add(i);

            ArrayList<Double> lMpp = new ArrayList<Double>();
            ArrayList<Double> lMidPoint = new ArrayList<Double>();
            ArrayList<Double> lReportPoint = new ArrayList<Double>();

            ptsDouble = false;

            lMpp.add(MainActivity.Mpp[index.get(0)]);
            lMidPoint.add(MainActivity.MidPoint[index.get(0)]);
            lReportPoint.add(MainActivity.ReportPoint[index.get(0)]);
            UserMinMpp = UserMaxMpp = lMpp.get(0);

            // Same duplicate rule as the Rho task: the first row for each (ReportPoint, MidPoint)
            // pair wins, and only kept Mpp values move min or max.
            for(i=1; i<index.size(); i++){
                for(int j=0; j<i; j++)
                    if(MainActivity.ReportPoint[index.get(i)] == MainActivity.ReportPoint[index.get(j)] && MainActivity.MidPoint[index.get(i)] == MainActivity.MidPoint[index.get(j)]){
                        ptsDouble = true;
                        break;
                    }
                if(!ptsDouble) {
                    lMpp.add(MainActivity.Mpp[index.get(i)]);
                    lMidPoint.add(MainActivity.MidPoint[index.get(i)]);
                    lReportPoint.add(MainActivity.ReportPoint[index.get(i)]);

                    if (lMpp.get(lMpp.size() - 1) < UserMinMpp)
                        UserMinMpp = lMpp.get(lMpp.size() - 1);
                    if (lMpp.get(lMpp.size() - 1) > UserMaxMpp)
                        UserMaxMpp = lMpp.get(lMpp.size() - 1);
                }
                ptsDouble = false;
            }

            NMpp = new double[lMpp.size()];
            NMidPoint = new double[lMidPoint.size()];
            NReportPoint = new double[lReportPoint.size()];

            for(i=0; i<lMpp.size(); i++){
                NMpp[i] = lMpp.get(i);
                NMidPoint[i] = lMidPoint.get(i);
                NReportPoint[i] = lReportPoint.get(i);
            }

            return true;
        }

        /**
         * pseudoType 1 together with the _MppPseudo suffix. getBundle saves these limits under
         * UserMinMpp and UserMaxMpp, which the type 2 restore reads.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setIndeterminate(false);

            currentView.pseudoType = 1;
            currentView.MidPoint = NMidPoint;
            currentView.ReportPoint = NReportPoint;
            currentView.Data = NMpp;
            currentView.UserMaxData = UserMaxMpp;
            currentView.UserMinData = UserMinMpp;
            currentView.setFilename(filename + "_MppPseudo.jpg");
            currentView.initializeChart();
            currentView.updateDraw();
            currentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        currentView.clearFocus();
                        currentView.resetAll();
                        finish();
                        return true;
                    }
                    return false;
                }
            });

            menuVisible();
        }
    }

}
