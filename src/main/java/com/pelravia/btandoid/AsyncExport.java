/*
 * Exports measurement records to a comma-separated text file on a background thread, from one of
 * two sources chosen by the argument count: a list of Line objects whose checked rows are written,
 * or a binary download file decoded record by record through recordTexts. Both paths write a
 * header line starting with "#" and then one line per kept record, numbered from 1, carrying only
 * the selected columns. Progress reaches a bar and two counters through publishProgress, and the
 * final result raises a toast and can update a status view. The tabList headers, the selection
 * flags and the decoded values share one index space.
 */
package com.pelravia.btandoid;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelravia.btandoid.utils.FormatDouble;
import com.pelravia.btandoid.utils.Transcrypt;
import com.pelravia.btandroid.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.List;

public class AsyncExport extends AsyncTask<Object, Integer, Boolean> {

	private Context context;
    private TextView FilePathTxt;
    private ProgressBar prgBar;
    private TextView PointTxt;
    private TextView MemoryTxt;
    private TextView mSendCmdStatus;
    /**
     * Field separator and line end written between columns and after each row, so rows are
     * comma-separated with CRLF breaks.
     */
    public static final byte[] cTabSep = { (byte)',' };
    public static final byte[] cRetLine = { (byte)'\r', (byte)'\n' };

    /**
     * Column headers; a column's position here is also its index in recordTexts' result and in
     * selectedTypes, so inserting or reordering entries shifts every column after it.
     */
    public static final String[] tabList = { 
    		"El-array", 		// 0
    		"Spa.1", 			// 1
    		"Spa.2", 			// 2
    		"Spa.3", 			// 3
    		"Spa.4", 			// 4
    		"Rho ",      		// 5
    		"Dev.",      		// 6
    		" M  ",      		// 7
    		"Sp  ",      		// 8
    		"Vp  ",      		// 9
    		"In  ",      		// 10
    		"Time",      		// 11
    		"Spa.5",    		// 12
    		"Spa.6",    		// 13
    		"Spa.7",    		// 14
    		"Spa.8",    		// 15
    		"Spa.9",    		// 16
    		"Spa.10",   		// 17
    		"Spa.11",   		// 18
    		"Spa.12",   		// 19
    		"M1  ",     		// 20
    		"M2  ",     		// 21
    		"M3  ",     		// 22
    		"M4  ",     		// 23
    		"M5  ",     		// 24
    		"M6  ",     		// 25
    		"M7  ",     		// 26
    		"M8  ",     		// 27
    		"M9  ",     		// 28
    		"M10  ",    		// 29
    		"M11 ",    			// 30
    		"M12 ",     		// 31
    		"M13 ",     		// 32
    		"M14 ",     		// 33
    		"M15 ",     		// 34
    		"M16 ",     		// 35
    		"M17 ",     		// 36
    		"M18 ",     		// 37
    		"M19 ",     		// 38
    		"M20 ",     		// 39
    		"Mdly",     		// 40
    		"TM1 ",     		// 41
    		"TM2 ",    			// 42
    		"TM3 ",     		// 43
    		"TM4 ",     		// 44
    		"TM5 ",     		// 45
    		"TM6 ",     		// 46
    		"TM7 ",     		// 47
    		"TM8 ",     		// 48
    		"TM9 ",     		// 49
    		"TM10",    			// 50
    		"TM11",     		// 51
    		"TM12",     		// 52
    		"TM13",     		// 53
    		"TM14",    			// 54
    		"TM15",     		// 55
    		"TM16",     		// 56
    		"TM17",     		// 57
    		"TM18",     		// 58
    		"TM19",     		// 59
    		"TM20",     		// 60
    		"Stack",    		// 61
    		"Rs-Check", 		// 62
    		"Vab ",     		// 63
    		"Pab ",     		// 64
    		"Rab ",     		// 65
    		"Latitude", 		// 66
    		"Longitude",		// 67
    		"Name",     		// 68
    		"Channel",  		// 69
    		"Overload", 		// 70
    		"Tx-Bat",   		// 71
    		"Rx-Bat",   		// 72
    		"Temp.",        	// 73
    		"Date",    			// 74
    		"Gapfiller",		// 75
    		"Synch",    		// 76
    };
    
    /**
     * Electrode array types whose toString gives display text; declaration order matters because
     * recordTexts picks a label from MainActivity.elArray by ordinal().
     */
    public enum elArrayEnum {
    	DIPOLE_DIPOLE("Dipole Dipole"), 
    	POLE_DIPOLE("Pole Dipole"), 
    	POLE_POLE("Pole Pole"), 
    	RECTANGLE("Grad. RCTGL"), 
    	QP_VES("Schlum. VES"), 
    	QP_PRF("Schlum. PRF"), 
    	W_VES("Wenner VES"), 
    	W_PRF("Wenner PRF"), 
    	IP_BUR("Hole surf."), 
    	OTHER("Other"), 
    	UNKNOWN("Mixed / non conventional"), 
    	WENNERSCHLUM("Wenner-Schlumberger"), 
    	WATERFLOAT("Water floating nodes"), 
    	EQUATORIAL("Equatorial dipole-dipole"), 
    	UNDERWATER("Underwater nodes"),
		P_DP_OFFSET("Pole Dipole offset");

    	String name;

    	elArrayEnum(String n) {
    		this.name = n;
    	}

    	public String toString() {
    		return this.name;
    	}
    }
    
    /**
     * Maps the array code read from a record to an array type; codes 0, 7 and 8 all give UNKNOWN,
     * and a code outside 0..8 makes recordTexts throw.
     */
    public static elArrayEnum[] arrayTab = { 
    		elArrayEnum.UNKNOWN,          // 0 
            elArrayEnum.DIPOLE_DIPOLE,    // 1 
            elArrayEnum.POLE_DIPOLE,      // 2 
            elArrayEnum.POLE_POLE,        // 3 
            elArrayEnum.RECTANGLE,        // 4 
            elArrayEnum.QP_VES,           // 5 
            elArrayEnum.W_VES,            // 6 
            elArrayEnum.UNKNOWN,          // 7 
            elArrayEnum.UNKNOWN,          // 8
    };
    
    /**
     * Column choice for the file export path, sized to tabList; it starts all false, and then each
     * row holds only its running number. Being static, a choice made for one export carries into
     * the next.
     */
    public static boolean selectedTypes[] = new boolean[tabList.length];

    /**
     * Builds a task without a status view, so onPostExecute only shows the toast.
     */
    public AsyncExport(Context context, TextView filePathTxt, ProgressBar prgBar, TextView pointTxt, TextView memoryTxt) {
        this.context = context;
        this.FilePathTxt = filePathTxt;
        this.prgBar = prgBar;
        this.PointTxt = pointTxt;
        this.MemoryTxt = memoryTxt;
    }

    public AsyncExport(Context context, TextView filePathTxt,
                       ProgressBar prgBar, TextView pointTxt,
                       TextView memoryTxt, TextView mSendCmdStatus) {
    	
		this.FilePathTxt = filePathTxt;
		this.context = context;
		this.prgBar = prgBar;
		this.PointTxt = pointTxt;
		this.MemoryTxt = memoryTxt;
		this.mSendCmdStatus = mSendCmdStatus;
	}

	/**
	 * Runs on the UI thread before the work starts: the path field, when present, is disabled for
	 * the duration of the export, and the bar restarts from zero.
	 */
	@Override
    protected void onPreExecute() {
        if(FilePathTxt != null)
            FilePathTxt.setEnabled(false);

        prgBar.setProgress(0);
    }

    /**
     * Five arguments select the list path: Data[1] is the output path, Data[2] the List of Line,
     * Data[3] the boolean column choice and Data[4] the headers. Any other count selects the file
     * path, with Data[0] as the source File and Data[1] as the output path.
     */
    @Override
    protected Boolean doInBackground(Object... Data) {

        if(Data.length == 5) {
            List lines = (List<Line>)Data[2];
            // An empty list has nothing to export.
            return lines.size() > 0 ? readLines(Data) : false;
        }
        return readFile(Data);
    }

    /**
     * Column i is written when select[i] is true, with header tab[i] and value getAll()[i], so
     * both arrays must be at least as long as select.
     */
    private boolean readLines(Object... Data) {
        boolean Ret = false;
        int DataValid = 0; // Points
        boolean select[] = (boolean[])Data[3];
        String[] tab = (String[])Data[4];

        BufferedOutputStream buf = null;
        try {
            // Any existing output file is deleted first so the export replaces it rather than
            // appending to it.
            File FileOut = new File((String)Data[1]);
            if (FileOut.exists())
                FileOut.delete();

            OutputStream Out = new FileOutputStream(FileOut);
            if (Out != null)
                buf = new BufferedOutputStream(Out, 64);

            // entete des colonnes exportees
            buf.write("#".getBytes());
            for (int jj = 0; jj < select.length ; jj++) {
                if (select[jj]) {
                    buf.write(cTabSep);
                    buf.write(tab[jj].getBytes());
                }
            }

            buf.write(cRetLine);

            List<Line> lines = (List<Line>)Data[2];
            // barre de progression
            int size = 0;
            // determination taille de la boucle
            for (int i = 0 ; i < lines.size(); i++) {
                Line l = lines.get(i);
                if(l.isCheck())
                    size++;
            }
            // The bar's maximum is the number of checked lines, e.g. 3 checked out of 10 gives a
            // maximum of 3.
            prgBar.setMax(size);

            // creation du fichier
            for (int k = 0; k < lines.size(); k++) {
                Line line = lines.get(k);
                if(line.isCheck()) {
                    // On cancel the rows already written are flushed and kept; AsyncTask then
                    // calls onCancelled instead of onPostExecute, so no toast appears.
                    if (isCancelled()) {
                        try {
                            buf.flush();
                            buf.close();
                        } catch (IOException e) { Ret = false; }
                        return false;
                    }

                    // Row numbers count only checked lines, so they run 1, 2, 3 even when
                    // unchecked lines sit between them; progress then reports this number and the
                    // list index k.
                    DataValid++;
                    buf.write(String.valueOf(DataValid).getBytes());
                    String[] s = line.getAll();
                    for (int i = 0; i < select.length; i++) {
                        if (select[i]) {
                            buf.write(cTabSep);
                            buf.write(s[i].getBytes());
                        }
                    }
                    buf.write(cRetLine);

                    // mise a jour des barres de progression
                    publishProgress(DataValid, k);
                }
            }
        }  catch (Exception e)  { return false; }

        // Reached only when the loop ends without an exception; an exception above returns false
        // and the toast reports a partial file.
        try {
            buf.flush();
            buf.close();
            Ret = true;
        } catch (IOException e) {}

        return Ret;
    }

    /**
     * Layout read: two 4-byte header ints (version, which must be 3, and data size, which must
     * equal SIZEOF_DATA), then records of a 4-byte page number, a 4-byte date, a 12-byte name,
     * SIZEOF_DATA data bytes and a 4-byte checksum. Any short read or header mismatch throws and
     * ends the task with false.
     */
    private boolean readFile(Object... Data) {

        boolean Ret = false;
        BufferedOutputStream buf = null;
        File FilepathExport = (File)Data[0];
        byte[] SrcBuf = new byte[DownloadWifiActivity.SIZEOF_DATA];
        int DataValid = 0; // Nombre de points valides
        int Index = 0; // Nombre de points lus
        byte[] bDate = new byte[4];
        byte[] Name = new byte[12];
        byte[] DstBuf = new byte[4];
        byte[] CrcBuf = new byte[4];
        // One exception object thrown for every format failure; each is caught below and turned
        // into false.
        Exception e = new Exception();

        OutputStream	Out;

        try {
            File FileOut = new File((String)Data[1]);
            if (FileOut.exists())
                FileOut.delete();

            Out = new FileOutputStream(FileOut);
        }  catch (Exception e2)  { return false; }

        BufferedInputStream in;
        try {
            if (Out != null)
                buf = new BufferedOutputStream(Out, 64);

            // determination taille du fichier
            int FileLen = (int) FilepathExport.length();
            // A file shorter than the two header ints plus one 284-byte record has nothing to
            // export.
            if (FileLen < 4 + 4 + 284)
                throw e;

            // creation du fichier
            in = new BufferedInputStream(new FileInputStream(FilepathExport));
            if (in != null) {
                // Record count for the bar, e.g. a file of 8 + 10 × 284 = 2848 bytes gives (2848 −
                // 8) / 284 = 10; integer division drops a trailing partial record.
                FileLen -= 2 * 4;
                FileLen /= 284;
                // affichage de la barre de progression
                prgBar.setMax(FileLen);
                // lecture de la version de downlad
                int val = in.read(DstBuf);
                if (val != 4)
                    throw e;

                Transcrypt tr = new Transcrypt(DstBuf);
                int DownloadVersion = tr.GetInt();
                if (DownloadVersion != 3)
                    throw e;

                // lecture de la taille des donnees recues dans le bloc
                val = in.read(DstBuf);
                if (val != 4)
                    throw e;

                tr = new Transcrypt(DstBuf);
                int SizeofData = tr.GetInt();
                if (SizeofData != DownloadWifiActivity.SIZEOF_DATA)
                    throw e;


                // entete des colonnes exportees
                buf.write("#".getBytes());
                // The header lists the tabList names whose flags are set in the shared
                // selectedTypes, in index order.
                for (int jj = 0; jj < selectedTypes.length; jj++) {
                    if (selectedTypes[jj]) {
                        buf.write(cTabSep);
                        buf.write(tabList[jj].getBytes());
                    }
                }

                buf.write(cRetLine);

                while (true) {

                    if (isCancelled()) {
                        try {
                            buf.flush();
                            buf.close();
                            return false;
                        } catch (IOException e1) {
                            return Ret;
                        }
                    }

                    // The loop stops after MAX_MESURE records, at end of file (fewer than 4 bytes
                    // for the page number) or at page number -1, which ends the data without
                    // error.
                    if (Index >= DownloadWifiActivity.MAX_MESURE || in.read(DstBuf) != 4)
                        break;

                    Transcrypt x = new Transcrypt(DstBuf);
                    int Page = x.GetInt();
                    if (Page == -1)
                        break;

                    // Each later field must be read in full; a record cut short throws, and the
                    // rows exported before it stay in the file.
                    val = in.read(bDate);
                    if (val != 4)
                        throw e;
                    val = in.read(Name);
                    if (val != 12)
                        throw e;
                    val = in.read(SrcBuf);
                    if (val != DownloadWifiActivity.SIZEOF_DATA)
                        throw e;
                    val = in.read(CrcBuf);
                    if (val != 4)
                        throw e;
                    // Index counts every record read, valid or not, and drives the bar; DataValid
                    // counts only exported rows.
                    Index++;

                    // The checksum is the plain sum of the data bytes taken unsigned, e.g. bytes
                    // 0x01 and 0xFF add to 1 + 255 = 256; a record whose stored value differs is
                    // skipped without taking a row number.
                    int Crc = DownloadWifiActivity.ByteArrayToUInt(CrcBuf);
                    int CalculateCrc = 0;
                    for (int i = 0; i < SizeofData; i++)
                        CalculateCrc += (SrcBuf[i] & 0xFF);

                    // test validite du point
                    if (Crc != CalculateCrc)
                        // point invalide
                        continue;

                    if(Name[0] == (byte)0xFF)
                        // point invalide (RAZ memoire)
                        continue;

                    DataValid++; // Nombre de points valides
                    buf.write(String.valueOf(DataValid).getBytes());
                    // Values come from recordTexts with the date first converted by recordDate;
                    // only selected indexes are written.
                    String[] s = recordTexts(SrcBuf, Name, recordDate(bDate));
                    for (int i = 0; i < selectedTypes.length; i++) {
                        if (selectedTypes[i]) {
                            buf.write(cTabSep);
                            // The name goes out as its 12 raw bytes.
                            buf.write(i == 68 ? Name : s[i].getBytes());
                        }
                    }

                    buf.write(cRetLine);

                    // mise a jour des barres de progression
                    publishProgress(DataValid, Index);
                } // END while
            } // END in != null
        } // END try
        catch (Exception e1) {
            return false;
        }

        try {
            buf.flush();
            buf.close();
            if (in != null)
                in.close();
            Ret = true;
        } catch (IOException e1) {}

        return Ret;
    }

    /** The record's date: the unit counts seconds from 1990, given here in milliseconds from 1970. */
    public static long recordDate(byte[] bDate) {
        // The 4 date bytes are read as an int count of seconds from the device epoch; a stored 0
        // becomes (0 + 631152000) × 1000 = 631152000000 ms.
        Transcrypt z = new Transcrypt(bDate);
        z.Offset = 0;
        long lData = z.GetInt();
        // + nb secondes de 1970 a 1990
        lData += 631152000L;
        // Milliseconds as a long, which DateFormat.format accepts as a Number in recordTexts.
        lData *= 1000;
        return lData;
    }

    /**
     * The 77 column texts of one record, in tabList order, from its 260 data bytes, its name and
     * its date; an array code outside arrayTab throws.
     */
    public static String[] recordTexts(byte[] SrcBuf, byte[] Name, long date) {
        // Every entry 0..76 is filled below from a fixed byte offset in the data block; most
        // floats print with two decimals through FormatDouble.
        String[] s = new String[tabList.length];
        Transcrypt x = new Transcrypt(SrcBuf);
        // Vab and In are read first because columns 10, 63, 64 and 65 all use them.
        x.Offset = 148;
        float TxVab = x.GetFloat();
        x.Offset = 172;
        float TxIn = x.GetFloat();

        // Creation de ligne dans le fichier
        {
            // The array code at offset 8 goes through arrayTab and then to a label by the enum's
            // ordinal.
            x.Offset = 8;
            int iData = x.GetInt();
            s[0] = MainActivity.elArray[arrayTab[iData].ordinal()];
        }

        {
            x.Offset = 72;
            float fData = x.GetFloat();
            s[1] = FormatDouble.String(2, fData);
        }

        {
            x.Offset = 84;
            float fData = x.GetFloat();
            s[2] = FormatDouble.String(2, fData);
        }

        {
            x.Offset = 96;
            float fData = x.GetFloat();
            s[3] = FormatDouble.String(2, fData);
        }

        {
            x.Offset = 108;
            float fData = x.GetFloat();
            s[4] = FormatDouble.String(2, fData);
        }

        {
            x.Offset = 132;
            float fData = x.GetFloat();
            s[5] = FormatDouble.String(2, fData);
        }

        {
            x.Offset = 136;
            float fData = x.GetFloat();
            s[6] = FormatDouble.String(2, fData);
        }

        {
            x.Offset = 176;
            float fData = x.GetFloat();
            s[7] = FormatDouble.String(2, fData);
        }

        {
            x.Offset = 164;
            float fData = x.GetFloat();
            s[8] = FormatDouble.String(2, fData);
        }

        {
            x.Offset = 168;
            float fData = x.GetFloat();
            s[9] = FormatDouble.String(2, fData);
        }

        {
            s[10] = FormatDouble.String(2, TxIn);
        }

        {
            // Time is a short scaled by 10, e.g. a stored 25 prints 250.
            x.Offset = 12;
            s[11] = String.valueOf(x.GetShort()* 10);
        }

        {
            // The spacings sit in groups of three consecutive floats from offset 72, each holding
            // Spa.n, Spa.n+4 and Spa.n+8; e.g. 72, 76 and 80 feed columns 1, 12 and 16, so offsets
            // here are not in column order.
            x.Offset = 76;
            float fData = x.GetFloat();
            s[12] = FormatDouble.String(2, fData);
        }

        {
            x.Offset = 88;
            float fData = x.GetFloat();
            s[13] = FormatDouble.String(2, fData);
        }

        {
            x.Offset = 100;
            float fData = x.GetFloat();
            s[14] = FormatDouble.String(2, fData);
        }

        {
            x.Offset = 112;
            float fData = x.GetFloat();
            s[15] = FormatDouble.String(2, fData);
        }

        {
            x.Offset = 80;
            float fData = x.GetFloat();
            s[16] = FormatDouble.String(2, fData);
        }

        {
            x.Offset = 92;
            float fData = x.GetFloat();
            s[17] = FormatDouble.String(2, fData);
        }

        {
            x.Offset = 104;
            float fData = x.GetFloat();
            s[18] = FormatDouble.String(2, fData);
        }

        {
            x.Offset = 116;
            float fData = x.GetFloat();
            s[19] = FormatDouble.String(2, fData);
        }

        // Tab [ 20 -> 39 ]
        for(int kk = 0; kk < 20; kk++) {
            // M1..M20 are floats at 180, 184 … 256 (kk = 0 gives 12 × 4 + 132 = 180, kk = 19 gives
            // 256), the last one ending at byte 260.
            x.Offset = (kk+12) * 4 + 132;
            float fData = x.GetFloat();
            s[kk+20] = FormatDouble.String(2, fData);
        }

        // Tab [ 40 -> 60 ]
        for(int kk = 0; kk < 21; kk++) {
            // 21 shorts at offsets 16 to 56 fill Mdly and TM1..TM20, each scaled by 10 like Time.
            x.Offset = kk*2 + 16;
            s[kk+40] = String.valueOf(x.GetShort() * 10);
        }

        {
            x.Offset = 140;
            float fData = x.GetFloat();
            s[61] = FormatDouble.String(0, fData);
        }

        {
            x.Offset = 144;
            float fData = x.GetFloat();
            s[62] = FormatDouble.String(2, fData);
        }

        {
            s[63] = FormatDouble.String(0, TxVab);
        }

        {
            // Pab is Vab × In / 1000, e.g. Vab 100 and In 50 give 5.
            s[64] = FormatDouble.String(0, TxVab * (TxIn/1000.0));
        }

        {
            // Adding 0.001 keeps a zero In from yielding an infinite value: Vab is then multiplied
            // by 1000; Vab 100 and In 50 give 2.00.
            s[65] = FormatDouble.String(2, TxVab / (TxIn + 0.001));
        }

        {
            x.Offset = 60;
            float fData = x.GetFloat();
            s[66] = FormatDouble.String(2, fData);
        }

        {
            x.Offset = 64;
            float fData = x.GetFloat();
            s[67] = FormatDouble.String(2, fData);
        }

        {
            // Name decoded with the platform default charset; the file export writes the raw bytes
            // for this column instead.
            s[68] = new String(Name);
        }

        {
            // The first word packs flags: the low 4 bits give the channel numbered from 1, e.g.
            // 0x13 gives 3 + 1 = 4; bit 8 is Overload, bit 11 Gapfiller and bit 10 Synch, each
            // printed as 0 or 1.
            x.Offset = 0;
            s[69] = String.valueOf((x.GetUInt() & 0xF) + 1);
        }

        {
            x.Offset = 0;
            int iData = (x.GetUInt() & 0x100) / 256;
            s[70] = String.valueOf(iData);
        }

        {
            x.Offset = 152;
            float fData = x.GetFloat();
            // Battery and temperature columns keep one decimal.
            s[71] = FormatDouble.String(1, fData);
        }

        {
            x.Offset = 156;
            float fData = x.GetFloat();
            s[72] = FormatDouble.String(1, fData);
        }

        {
            x.Offset = 160;
            float fData = x.GetFloat();
            s[73] = FormatDouble.String(1, fData);
        }

        {
            // Formatted in the device locale and time zone as a short date with a medium time.
            s[74] = DateFormat.getDateTimeInstance(
                    DateFormat.SHORT,
                    DateFormat.MEDIUM).format(date);
        }

        {
            x.Offset = 0;
            int iData = (x.GetUInt() & 0x800) / 2048;
            s[75] = String.valueOf(iData);
        }

        {
            x.Offset = 0;
            int iData = (x.GetUInt() & 0x400) / 1024;
            s[76] = String.valueOf(iData);
        }
        return s;
    }

    /**
     * Runs on the UI thread. values[0], the exported-row count, sets secondary progress and the
     * memory text; values[1], the read position, sets primary progress only while within the bar's
     * maximum, and sets the data text. Counts pad to five digits, e.g. 42 prints 00042.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {

        // mise a jour barre de progression
        if(values[1] <= prgBar.getMax()) {
            prgBar.setSecondaryProgress(values[0]);
            prgBar.setProgress(values[1]);
        }
        PointTxt.setText(String.format(context.getString(R.string.data) +  ": %05d", values[1]));
        MemoryTxt.setText(String.format(context.getString(R.string.memory) +  ": %05d", values[0]));
    }

    /**
     * false covers every failure path, and that toast calls the file partially saved because rows
     * written before the failure stay on disk; both toasts append the path field's text.
     */
    @Override
    protected void onPostExecute(Boolean xxx) {
        if (!xxx) {
            Toast.makeText(context, context.getString(R.string.export_error) + " "
                            + context.getString(R.string.file_partially_save) + "\n"
                            + FilePathTxt.getText(), Toast.LENGTH_LONG
            ).show();
            if(mSendCmdStatus != null)
                mSendCmdStatus.setText(R.string.export_error);
        } else {
            Toast.makeText(context, context.getString(R.string.export_terminated) + " "
                            + context.getString(R.string.file_save) + "\n"
                            + FilePathTxt.getText(), Toast.LENGTH_LONG
            ).show();
            if(mSendCmdStatus != null)
                mSendCmdStatus.setText(R.string.export_terminated);
        }
    }
}
