/*
 * Fills a list with one row per Line; each row shows 77 text cells, a 1-based row number and a
 * checkbox. getView reuses recycled rows through a holder kept in the view tag, copies each field
 * of the Line into its cell, and collapses the cells whose index in the static
 * AsyncExport.selectedTypes array is false. Each holder keeps the layout params its cells had when
 * inflated, so a recycled row can be reset before the current column choice is applied. Ticking a
 * checkbox writes the flag back into the Line, rewrites the shared counter TextView and can widen
 * the static rho and M bounds held in MainActivity.
 */
package com.pelravia.btandoid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelravia.btandroid.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getView here inflates row_line itself and never calls super.getView, so the 0 resource id given
 * to the superclass is not used for rows.
 */
public class LineAdapter extends ArrayAdapter<Line> {

    /**
     * Counter label that sits outside the list and is rewritten on each checkbox click. It must be
     * non-null by the first click, or the handler throws a NullPointerException.
     */
    private TextView infoData = null;
    /**
     * Total shown after the slash in the counter. Changing it does not redraw the label; the new
     * value appears only when the next click rebuilds the text.
     */
    private int nbData = 0;
    /**
     * Used to read the R.string.data label that starts the counter text.
     */
    private Context context;



    /**
     * lines is handed to ArrayAdapter, which serves getItem(position) in getView; info and nb set
     * the counter label and its total.
     */
    public LineAdapter(Context context, List<Line> lines, TextView info, int nb ) {
        super(context, 0, lines);
        this.nbData = nb;
        this.infoData = info;
        this.context = context;

    }
    /**
     * Only the next checkbox click puts the new total into the label.
     */
    public void setNbData(int nb){
        this.nbData = nb;
    }

    /**
     * Walks the view tree depth-first and records the current LayoutParams object of each
     * TextView, keyed by the view itself. CheckBox is a TextView subclass, so the row's checkbox
     * is recorded as well. A ViewGroup that is not a TextView is only descended into, not
     * recorded.
     */
    private void saveSizes(View v, Map<View, ViewGroup.LayoutParams> sizes){
        if(v instanceof TextView) sizes.put(v, v.getLayoutParams());
        if(v instanceof ViewGroup){
            for(int i = 0; i < ((ViewGroup) v).getChildCount(); i++) saveSizes(((ViewGroup) v).getChildAt(i), sizes);
        }
    }
    /**
     * Order matters here: the holder lookup and size capture happen before any cell is collapsed,
     * then each cell is reset, then text and collapsing are applied column by column, and last the
     * checkbox listener is replaced so that it acts on this position's Line.
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // A null convertView means no recycled row is available. Inflating with parent but
        // attachToRoot false gives the row layout params generated by parent without adding it;
        // the list attaches the returned view itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_line, parent, false);
        }

        // The tag is null only on a freshly inflated row. The lookups and the size capture below
        // therefore run once per row view, not once per bind.
        LineViewHolder viewHolder = (LineViewHolder) convertView.getTag();
        if(viewHolder == null){
            viewHolder = new LineViewHolder();
            viewHolder.elArray = (TextView) convertView.findViewById(R.id.elArray);
            viewHolder.spa1 = (TextView) convertView.findViewById(R.id.spa1);
            viewHolder.spa2 = (TextView) convertView.findViewById(R.id.spa2);
            viewHolder.spa3 = (TextView) convertView.findViewById(R.id.spa3);
            viewHolder.spa4 = (TextView) convertView.findViewById(R.id.spa4);
            viewHolder.rho = (TextView) convertView.findViewById(R.id.rho);
            viewHolder.dev = (TextView) convertView.findViewById(R.id.dev);
            viewHolder.m = (TextView) convertView.findViewById(R.id.m);
            viewHolder.sp = (TextView) convertView.findViewById(R.id.sp);
            viewHolder.vp = (TextView) convertView.findViewById(R.id.vp);
            viewHolder.in = (TextView) convertView.findViewById(R.id.in);
            viewHolder.time = convertView.findViewById(R.id.time);
            viewHolder.spa5 = convertView.findViewById(R.id.spa5);
            viewHolder.spa6 = convertView.findViewById(R.id.spa6);
            viewHolder.spa7 = (TextView) convertView.findViewById(R.id.spa7);
            viewHolder.spa8 = (TextView) convertView.findViewById(R.id.spa8);
            viewHolder.spa9 = (TextView) convertView.findViewById(R.id.spa9);
            viewHolder.spa10 = (TextView) convertView.findViewById(R.id.spa10);
            viewHolder.spa11 = (TextView) convertView.findViewById(R.id.spa11);
            viewHolder.spa12 = (TextView) convertView.findViewById(R.id.spa12);
            viewHolder.m1 = convertView.findViewById(R.id.m1);
            viewHolder.m2 = convertView.findViewById(R.id.m2);
            viewHolder.m3 = convertView.findViewById(R.id.m3);
            viewHolder.m4 = convertView.findViewById(R.id.m4);
            viewHolder.m5 = convertView.findViewById(R.id.m5);
            viewHolder.m6 = convertView.findViewById(R.id.m6);
            viewHolder.m7 = convertView.findViewById(R.id.m7);
            viewHolder.m8 = convertView.findViewById(R.id.m8);
            viewHolder.m9 = convertView.findViewById(R.id.m9);
            viewHolder.m10 = convertView.findViewById(R.id.m10);
            viewHolder.m11 = convertView.findViewById(R.id.m11);
            viewHolder.m12 = convertView.findViewById(R.id.m12);
            viewHolder.m13 = convertView.findViewById(R.id.m13);
            viewHolder.m14 = convertView.findViewById(R.id.m14);
            viewHolder.m15 = convertView.findViewById(R.id.m15);
            viewHolder.m16 = convertView.findViewById(R.id.m16);
            viewHolder.m17 = convertView.findViewById(R.id.m17);
            viewHolder.m18 = convertView.findViewById(R.id.m18);
            viewHolder.m19 = convertView.findViewById(R.id.m19);
            viewHolder.m20 = convertView.findViewById(R.id.m20);
            viewHolder.mdly = convertView.findViewById(R.id.mdly);
            viewHolder.tm1 = convertView.findViewById(R.id.tm1);
            viewHolder.tm2 = convertView.findViewById(R.id.tm2);
            viewHolder.tm3 = convertView.findViewById(R.id.tm3);
            viewHolder.tm4 = convertView.findViewById(R.id.tm4);
            viewHolder.tm5 = convertView.findViewById(R.id.tm5);
            viewHolder. tm6 = convertView.findViewById(R.id.tm6);
            viewHolder.tm7 = convertView.findViewById(R.id.tm7);
            viewHolder.tm8 = convertView.findViewById(R.id.tm8);
            viewHolder.tm9 = convertView.findViewById(R.id.tm9);
            viewHolder. tm10 = convertView.findViewById(R.id.tm10);
            viewHolder. tm11 = convertView.findViewById(R.id.tm11);
            viewHolder. tm12 = convertView.findViewById(R.id.tm12);
            viewHolder. tm13 = convertView.findViewById(R.id.tm13);
            viewHolder.tm14 = convertView.findViewById(R.id.tm14);
            viewHolder. tm15 = convertView.findViewById(R.id.tm15);
            viewHolder. tm16 = convertView.findViewById(R.id.tm16);
            viewHolder. tm17 = convertView.findViewById(R.id.tm17);
            viewHolder. tm18 = convertView.findViewById(R.id.tm18);
            viewHolder. tm19 = convertView.findViewById(R.id.tm19);
            viewHolder.tm20 = convertView.findViewById(R.id.tm20);
            viewHolder. stack = convertView.findViewById(R.id.stack);
            viewHolder. rsCheck = convertView.findViewById(R.id.rsCheck);
            viewHolder.vab = convertView.findViewById(R.id.vav);
            viewHolder. pab = convertView.findViewById(R.id.pab);
            viewHolder.rab = convertView.findViewById(R.id.rab);
            viewHolder.latitude = convertView.findViewById(R.id.latitude);
            viewHolder.longitude = convertView.findViewById(R.id.longitude);
            viewHolder.name = convertView.findViewById(R.id.name);
            viewHolder.channel = convertView.findViewById(R.id.channel);
            viewHolder. overload = convertView.findViewById(R.id.overload);
            viewHolder. txBat = convertView.findViewById(R.id.txBat);
            viewHolder.rxBat = convertView.findViewById(R.id.rxBat);
            viewHolder. temp = convertView.findViewById(R.id.temp);
            viewHolder.date = convertView.findViewById(R.id.date);
            viewHolder.gapfiller = convertView.findViewById(R.id.gapfiller);
            viewHolder.synch = convertView.findViewById(R.id.synch);
            viewHolder.lineNumber = convertView.findViewById(R.id.lineNumber);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            // This runs before any setLayoutParams call in this method, so the map holds the
            // params from row_line's inflation rather than the zero-size params.
            saveSizes(convertView, viewHolder.sizes);
            // Storing the holder in the tag is what lets the getTag check above skip this block
            // when the list hands the row back.
            convertView.setTag(viewHolder);
        }

        // The line is final because the click listener created below captures it.
        final Line line = getItem(position);

        // A new object is made on each call, so it never matches a saved entry by identity, and
        // the reset loop on a later bind always recognises a collapsed cell.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,0);
        // The != test compares references, so only cells whose params object was swapped are
        // reset. A row with no collapsed cells makes no setLayoutParams calls, each of which would
        // request a new layout. For example, if rho was collapsed on the last bind, its params are
        // the zero object rather than the saved one, so it gets its saved params back here before
        // selectedTypes[5] is checked again.
        for(Map.Entry<View, ViewGroup.LayoutParams> e : viewHolder.sizes.entrySet()){
            if(e.getKey().getLayoutParams() != e.getValue()) e.getKey().setLayoutParams(e.getValue());
        }
        // Each column takes two steps: set the text from the Line's matching getter, then collapse
        // the cell when its selectedTypes entry is false. Hidden cells still receive their text.
        // selectedTypes must hold at least 77 entries (indices 0 to 76), or an
        // ArrayIndexOutOfBoundsException stops the bind.
        viewHolder.elArray.setText(line.getElArray());
        // A column is hidden by giving its cell zero width and height rather than by changing
        // visibility. The same params object is shared by every hidden cell in the row. Every
        // cell of a recycled row first gets back the size it was inflated with, so turning a
        // column back on restores cells that were collapsed before.
        if(AsyncExport.selectedTypes[0] == false)viewHolder.elArray.setLayoutParams(params);
        // The indices follow the order of these statements, not the holder's field order. So rho
        // takes 5, and spa5, bound after time, takes 12.
        viewHolder.spa1.setText(line.getSpa1());
        if(AsyncExport.selectedTypes[1] == false)viewHolder.spa1.setLayoutParams(params);
        viewHolder.spa2.setText(line.getSpa2());
        if(AsyncExport.selectedTypes[2] == false)viewHolder.spa2.setLayoutParams(params);
        viewHolder.spa3.setText(line.getSpa3());
        if(AsyncExport.selectedTypes[3] == false)viewHolder.spa3.setLayoutParams(params);
        viewHolder.spa4.setText(line.getSpa4());
        if(AsyncExport.selectedTypes[4] == false)viewHolder.spa4.setLayoutParams(params);
        // rho at 5 and m at 7 are the cells whose texts the checkbox handler parses for the
        // bounds, whether or not the cells are collapsed.
        viewHolder.rho.setText(line.getRho());
        if(AsyncExport.selectedTypes[5] ==false)viewHolder.rho.setLayoutParams(params);
        viewHolder.dev.setText(line.getDev());
        if(AsyncExport.selectedTypes[6] == false)viewHolder.dev.setLayoutParams(params);
        viewHolder.m.setText(line.getM());
        if(AsyncExport.selectedTypes[7] == false)viewHolder.m.setLayoutParams(params);
        viewHolder.sp.setText(line.getSp());
        if(AsyncExport.selectedTypes[8] == false)viewHolder.sp.setLayoutParams(params);
        viewHolder.vp.setText(line.getVp());
        if(AsyncExport.selectedTypes[9] == false)viewHolder.vp.setLayoutParams(params);
        viewHolder.in.setText(line.getIn());
        if(AsyncExport.selectedTypes[10] == false)viewHolder.in.setLayoutParams(params);
        viewHolder.time.setText(line.getTime());
        if(AsyncExport.selectedTypes[11] == false)viewHolder.time.setLayoutParams(params);
        viewHolder.spa5.setText(line.getSpa5());
        if(AsyncExport.selectedTypes[12] == false)viewHolder.spa5.setLayoutParams(params);
        viewHolder.spa6.setText(line.getSpa6());
        if(AsyncExport.selectedTypes[13] == false)viewHolder.spa6.setLayoutParams(params);
        viewHolder.spa7.setText(line.getSpa7());
        if(AsyncExport.selectedTypes[14] == false)viewHolder.spa7.setLayoutParams(params);
        viewHolder.spa8.setText(line.getSpa8());
        if(AsyncExport.selectedTypes[15] == false)viewHolder.spa8.setLayoutParams(params);
        viewHolder.spa9.setText(line.getSpa9());
        if(AsyncExport.selectedTypes[16] == false)viewHolder.spa9.setLayoutParams(params);
        viewHolder.spa10.setText(line.getSpa10());
        if(AsyncExport.selectedTypes[17] == false)viewHolder.spa10.setLayoutParams(params);
        viewHolder.spa11.setText(line.getSpa11());
        if(AsyncExport.selectedTypes[18] == false)viewHolder.spa11.setLayoutParams(params);
        viewHolder.spa12.setText(line.getSpa12());
        if(AsyncExport.selectedTypes[19] == false)viewHolder.spa12.setLayoutParams(params);
        // m1 to m20 take indices 20 to 39, so mN sits at 19+N. mdly follows at 40, and tm1 to tm20
        // sit at 40+N.
        viewHolder.m1.setText(line.getM1());
        if(AsyncExport.selectedTypes[20] == false)viewHolder.m1.setLayoutParams(params);
        viewHolder.m2.setText(line.getM2());
        if(AsyncExport.selectedTypes[21] == false)viewHolder.m2.setLayoutParams(params);
        viewHolder.m3.setText(line.getM3());
        if(AsyncExport.selectedTypes[22] == false)viewHolder.m3.setLayoutParams(params);
        viewHolder.m4.setText(line.getM4());
        if(AsyncExport.selectedTypes[23] == false)viewHolder.m4.setLayoutParams(params);
        viewHolder.m5.setText(line.getM5());
        if(AsyncExport.selectedTypes[24] == false)viewHolder.m5.setLayoutParams(params);
        viewHolder.m6.setText(line.getM6());
        if(AsyncExport.selectedTypes[25] == false)viewHolder.m6.setLayoutParams(params);
        viewHolder.m7.setText(line.getM7());
        if(AsyncExport.selectedTypes[26] == false)viewHolder.m7.setLayoutParams(params);
        viewHolder.m8.setText(line.getM8());
        if(AsyncExport.selectedTypes[27] == false)viewHolder.m8.setLayoutParams(params);
        viewHolder.m9.setText(line.getM9());
        if(AsyncExport.selectedTypes[28] == false)viewHolder.m9.setLayoutParams(params);
        viewHolder.m10.setText(line.getM10());
        if(AsyncExport.selectedTypes[29] == false)viewHolder.m10.setLayoutParams(params);
        viewHolder.m11.setText(line.getM11());
        if(AsyncExport.selectedTypes[30] == false)viewHolder.m11.setLayoutParams(params);
        viewHolder.m12.setText(line.getM12());
        if(AsyncExport.selectedTypes[31] == false)viewHolder.m12.setLayoutParams(params);
        viewHolder.m13.setText(line.getM13());
        if(AsyncExport.selectedTypes[32] == false)viewHolder.m13.setLayoutParams(params);
        viewHolder.m14.setText(line.getM14());
        if(AsyncExport.selectedTypes[33] == false)viewHolder.m14.setLayoutParams(params);
        viewHolder.m15.setText(line.getM15());
        if(AsyncExport.selectedTypes[34] == false)viewHolder.m15.setLayoutParams(params);
        viewHolder.m16.setText(line.getM16());
        if(AsyncExport.selectedTypes[35] == false)viewHolder.m16.setLayoutParams(params);
        viewHolder.m17.setText(line.getM17());
        if(AsyncExport.selectedTypes[36] == false)viewHolder.m17.setLayoutParams(params);
        viewHolder.m18.setText(line.getM18());
        if(AsyncExport.selectedTypes[37] == false)viewHolder.m18.setLayoutParams(params);
        viewHolder.m19.setText(line.getM19());
        if(AsyncExport.selectedTypes[38] == false)viewHolder.m19.setLayoutParams(params);
        viewHolder.m20.setText(line.getM20());
        if(AsyncExport.selectedTypes[39] == false)viewHolder.m20.setLayoutParams(params);
        viewHolder.mdly.setText(line.getMdly());
        if(AsyncExport.selectedTypes[40] == false)viewHolder.mdly.setLayoutParams(params);
        viewHolder.tm1.setText(line.getTm1());
        if(AsyncExport.selectedTypes[41] == false)viewHolder.tm1.setLayoutParams(params);
        viewHolder.tm2.setText(line.getTm2());
        if(AsyncExport.selectedTypes[42] == false)viewHolder.tm2.setLayoutParams(params);
        viewHolder.tm3.setText(line.getTm3());
        if(AsyncExport.selectedTypes[43] == false)viewHolder.tm3.setLayoutParams(params);
        viewHolder.tm4.setText(line.getTm4());
        if(AsyncExport.selectedTypes[44] == false)viewHolder.tm4.setLayoutParams(params);
        viewHolder.tm5.setText(line.getTm5());
        if(AsyncExport.selectedTypes[45] == false)viewHolder.tm5.setLayoutParams(params);
        viewHolder. tm6.setText(line.getTm6());
        if(AsyncExport.selectedTypes[46] == false)viewHolder. tm6.setLayoutParams(params);
        viewHolder.tm7.setText(line.getTm7());
        if(AsyncExport.selectedTypes[47] == false)viewHolder.tm7.setLayoutParams(params);
        viewHolder.tm8.setText(line.getTm8());
        if(AsyncExport.selectedTypes[48] == false)viewHolder.tm8.setLayoutParams(params);
        viewHolder.tm9.setText(line.getTm9());
        if(AsyncExport.selectedTypes[49] == false)viewHolder.tm9.setLayoutParams(params);
        viewHolder. tm10.setText(line.getTm10());
        if(AsyncExport.selectedTypes[50] == false)viewHolder. tm10.setLayoutParams(params);
        viewHolder. tm11.setText(line.getTm11());
        if(AsyncExport.selectedTypes[51] == false)viewHolder. tm11.setLayoutParams(params);
        viewHolder. tm12.setText(line.getTm12());
        if(AsyncExport.selectedTypes[52] == false)viewHolder. tm12.setLayoutParams(params);
        viewHolder. tm13.setText(line.getTm13());
        if(AsyncExport.selectedTypes[53] == false)viewHolder. tm13.setLayoutParams(params);
        viewHolder.tm14.setText(line.getTm14());
        if(AsyncExport.selectedTypes[54] == false)viewHolder.tm14.setLayoutParams(params);
        viewHolder. tm15.setText(line.getTm15());
        if(AsyncExport.selectedTypes[55] == false)viewHolder. tm15.setLayoutParams(params);
        viewHolder. tm16.setText(line.getTm16());
        if(AsyncExport.selectedTypes[56] == false)viewHolder. tm16.setLayoutParams(params);
        viewHolder. tm17.setText(line.getTm17());
        if(AsyncExport.selectedTypes[57] == false)viewHolder. tm17.setLayoutParams(params);
        viewHolder. tm18.setText(line.getTm18());
        if(AsyncExport.selectedTypes[58] == false)viewHolder. tm18.setLayoutParams(params);
        viewHolder. tm19.setText(line.getTm19());
        if(AsyncExport.selectedTypes[59] == false)viewHolder. tm19.setLayoutParams(params);
        viewHolder.tm20.setText(line.getTm20());
        if(AsyncExport.selectedTypes[60] == false)viewHolder.tm20.setLayoutParams(params);
        // stack through synch take 61 to 76. 76 is the last index read, so any selectedTypes
        // entries past it have no effect on this adapter.
        viewHolder. stack.setText(line.getStack());
        if(AsyncExport.selectedTypes[61] == false)viewHolder. stack.setLayoutParams(params);
        viewHolder. rsCheck.setText(line.getRsCheck());
        if(AsyncExport.selectedTypes[62] == false) viewHolder. rsCheck.setLayoutParams(params);
        viewHolder.vab.setText(line.getVab())   ;
        if(AsyncExport.selectedTypes[63] == false)viewHolder.vab.setLayoutParams(params);
        viewHolder. pab.setText(line.getPab());
        if(AsyncExport.selectedTypes[64] == false)viewHolder. pab.setLayoutParams(params);
        viewHolder.rab.setText(line.getRab());
        if(AsyncExport.selectedTypes[65] == false)viewHolder.rab.setLayoutParams(params);
        viewHolder.latitude.setText(line.getLatitude());
        if(AsyncExport.selectedTypes[66] == false)viewHolder.latitude.setLayoutParams(params);
        viewHolder.longitude.setText(line.getLongitude());
        if(AsyncExport.selectedTypes[67] == false)viewHolder.longitude.setLayoutParams(params);
        viewHolder.name.setText(line.getName());
        if(AsyncExport.selectedTypes[68] == false)viewHolder.name.setLayoutParams(params);
        viewHolder.channel.setText(line.getChannel());
        if(AsyncExport.selectedTypes[69] == false)viewHolder.channel.setLayoutParams(params);
        viewHolder. overload.setText(line.getOverload());
        if(AsyncExport.selectedTypes[70] == false)viewHolder. overload.setLayoutParams(params);
        viewHolder. txBat.setText(line.getTxBat());
        if(AsyncExport.selectedTypes[71] == false)viewHolder. txBat.setLayoutParams(params);
        viewHolder.rxBat.setText(line.getRxBat());
        if(AsyncExport.selectedTypes[72] == false)viewHolder.rxBat.setLayoutParams(params);
        viewHolder. temp.setText(line.getTemp());
        if(AsyncExport.selectedTypes[73] == false)viewHolder. temp.setLayoutParams(params);
        viewHolder.date.setText(line.getDate());
        if(AsyncExport.selectedTypes[74] == false)viewHolder.date.setLayoutParams(params);
        viewHolder.gapfiller.setText(line.getGapfiller());
        if(AsyncExport.selectedTypes[75] == false)viewHolder.gapfiller.setLayoutParams(params);
        viewHolder.synch.setText(line.getSynch());
        if(AsyncExport.selectedTypes[76] == false)viewHolder.synch.setLayoutParams(params);




        // Row numbers are 1-based, so position 0 shows 1 and position 41 shows 42. The number
        // follows the position, not the Line, so reordering the list renumbers rows on the next
        // bind.
        viewHolder.lineNumber.setText(String.valueOf(position+1));


        // setChecked does not fire an OnClickListener, so restoring the stored state here leaves
        // the counter and the bounds alone.
        viewHolder.checkBox.setChecked(line.isCheck());
        // A new listener replaces the previous one on each bind. For a recycled row, the old
        // listener captured the Line from the row's earlier position; without this replacement, a
        // click would write into that other Line.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the CheckBox has already toggled, so isChecked gives
                // the new state, which is stored in the Line.
                line.setCheck((((CheckBox)v).isChecked())) ;
                // nbDataCheck() is called after setCheck, so it already sees this click's state.
                // The text is the label, " : ", that result, " / ", then nbData; with a result of
                // 4 and nbData of 10 it ends in " : 4 / 10".
                infoData.setText( context.getString(R.string.data)+" : "+  MainActivity.nbDataCheck() +" / "+ nbData);




                // Only ticking can move the bounds; unticking leaves all four values unchanged.
                if(((CheckBox)v).isChecked()){

                    // Each pair of bounds is widened with if/else: a value below the minimum
                    // updates only the minimum, and a value above the maximum updates only the
                    // maximum. For example, with rho bounds 10 and 50, a text of "5" sets the
                    // minimum to 5, "70" sets the maximum to 70 and "30" changes neither. The
                    // texts go through Double.valueOf, so text it cannot parse throws
                    // NumberFormatException out of onClick, after setCheck and the counter update
                    // have already run.
                    if(Double.valueOf(line.getRho()) < MainActivity.userMinRho)  MainActivity.userMinRho = Double.valueOf(line.getRho());

                    else if (Double.valueOf(line.getRho()) > MainActivity.userMaxRho) MainActivity.userMaxRho = Double.valueOf(line.getRho());
                    // M is checked the same way, against userMinMpp and userMaxMpp, after rho. If
                    // parsing rho fails, the M bounds are left as they were.
                    if(Double.valueOf(line.getM()) < MainActivity.userMinMpp) MainActivity.userMinMpp = Double.valueOf(line.getM());
                    else if(Double.valueOf(line.getM()) > MainActivity.userMaxMpp) MainActivity.userMaxMpp = Double.valueOf(line.getM());
                }

            }
        });

        // The same view is returned whether it was inflated or recycled. The list may pass it back
        // later as convertView for another position, which the tag check at the top relies on.
        return convertView;

    }

    /**
     * Per-row cache of the views found once by findViewById, stored in the row's tag. As a
     * non-static inner class, each holder also keeps a reference to this adapter.
     */
    private class LineViewHolder{
        public CheckBox checkBox;
        public TextView elArray;
        public TextView spa1;
        public TextView spa2;
        public TextView spa3;
        public TextView spa4;
        public TextView spa5;
        public TextView spa6;
        public TextView spa7;
        public TextView spa8;
        public TextView spa9;
        public TextView spa10;
        public TextView spa11;
        public TextView spa12;
        public TextView m1;
        public TextView m2;
        public TextView m3;
        public TextView m4;
        public TextView m5;
        public TextView m6;
        public TextView m7;
        public TextView m8;
        public TextView m9;
        public TextView m10;
        public TextView m11;
        public TextView m12;
        public TextView m13;
        public TextView m14;
        public TextView m15;
        public TextView m16;
        public TextView m17;
        public TextView m18;
        public TextView m19;
        public TextView m20;
        public TextView mdly;
        public TextView tm1;
        public TextView tm2;
        public TextView tm3;
        public TextView tm4;
        public TextView tm5;
        public TextView tm6;
        public TextView tm7;
        public TextView tm8;
        public TextView tm9;
        public TextView tm10;
        public TextView tm11;
        public TextView tm12;
        public TextView tm13;
        public TextView tm14;
        public TextView tm15;
        public TextView tm16;
        public TextView tm17;
        public TextView tm18;
        public TextView tm19;
        public TextView tm20;
        /**
         * These fields are declared after tm20, but each one's selectedTypes index comes from its
         * place in getView's binding order, not from this declaration order.
         */
        public TextView rho;
        public TextView dev;
        public TextView m;
        public TextView sp;
        public TextView vp;
        public TextView in;
        public TextView time;
        public TextView stack;
        public TextView rsCheck;
        public TextView vab;
        public TextView pab;
        public TextView rab;
        public TextView latitude;
        public TextView longitude;
        public TextView name;
        public TextView channel;
        public TextView overload;
        public TextView txBat;
        public TextView rxBat;
        public TextView temp;
        public TextView date;
        public TextView gapfiller;
        public TextView synch;
        /**
         * Shows the 1-based position. It has no selectedTypes entry, so getView never collapses
         * it.
         */
        public TextView lineNumber;
        /**
         * Filled once by saveSizes with each TextView's inflated params. Keys compare by identity
         * because View does not override equals. getView's reset loop reads this map on every
         * bind, and nothing removes entries.
         */
        public Map<View, ViewGroup.LayoutParams> sizes = new HashMap<>();

    }


}
