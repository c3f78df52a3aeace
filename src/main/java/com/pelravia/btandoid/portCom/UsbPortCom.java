/*
 * Implements the serial link over a USB FT_Device and uses it to download data files from the
 * device to disk. autoBaudConnect waits for the device to echo an '@' handshake and then reads two
 * text lines. downloadData then runs one of three protocols chosen by file type: paged blocks
 * checked by a byte sum and acknowledged one by one, fixed 58-byte records polled one by one, or a
 * stream of data files framed by 0xA5 pairs and paced with XON/XOFF. Each protocol writes through
 * a BufferedOutputStream over the target file and reports progress through the task; the paged and
 * polled protocols also stop on cancellation.
 */
package com.pelravia.btandoid.portCom;

import android.util.Log;

import com.ftdi.j2xx.FT_Device;
import com.pelravia.btandoid.DownloadSyscalPro;
import com.pelravia.btandoid.DownloadWifiActivity;
import com.pelravia.btandoid.MainActivity;
import com.pelravia.btandoid.utils.MyInt;
import com.pelravia.btandoid.utils.Transcrypt;
import com.pelravia.btandroid.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class UsbPortCom implements PortCom {

    /**
     * Handle supplied by the caller; every read, write and purge goes through it, and this class
     * never opens or closes it.
     */
    private FT_Device ftDev;
    /**
     * Standard software flow-control bytes: XOFF (DC3) pauses the sender and XON (DC1) resumes it;
     * only the R1M download uses them.
     */
    private static final int XOFF=19;
    private static final int XON=17;

    public UsbPortCom(FT_Device ftDev) {
        this.ftDev = ftDev;
    }

    /**
     * Sends '@' and waits for the device to echo it, sending it again whenever a read fails or a
     * different byte arrives. It runs two rounds of ten polls spaced 100 ms apart, then returns
     * false. Once the echo is seen, a non-empty first line goes into SpeedSysNameTxt[0], the next
     * line into [1], and it returns true, so the array needs at least two slots.
     */
    @Override
    public boolean autoBaudConnect(String[] SpeedSysNameTxt) {

        int i;
        byte[] rec;
        int Loop;
        int Retry;


        byte[] vSend = "@".getBytes();

        Retry = 0;
        //Debut Autobaud
        ftDev.write(vSend, vSend.length);
        while (true) {
            if (Retry++ >= 2) {
                return false;
            }
            Loop = 0;
            while (true) {
                if (Loop++ >= 10) break;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                rec = new byte[1];
                i = ftDev.read(rec, rec.length,200);
                if (i < 0) {
                    //Ecriture bloquée
                    //Reload baudrate
                    ftDev.write(vSend, vSend.length);
                    continue;
                } else if (i ==0 || !Arrays.equals(rec,vSend)) {
                    //on le laisse un peu tourner  500mS
                    int k=0;
                    // Drains about a hundred more bytes with 500 ms reads, stopping once '@'
                    // arrives or a read returns nothing; e.g. a stray byte followed by '@' leaves
                    // rec equal to vSend and falls through to the line reads.
                    do {
                        i = ftDev.read(rec, rec.length, 500);
                    }while ((i>0)&&(k ++)< 100 && !Arrays.equals(rec,vSend));

                    if (!Arrays.equals(rec,vSend)) {
                        ftDev.write(vSend, vSend.length);
                        continue;
                    }
                }

                //ok syscal prêt
                //On recupère son text sysname et sytxt;
                SpeedSysNameTxt[0] = GetString(5000);

                // GetString returns an empty string when a read times out before a line feed, so
                // empty here means no complete line arrived within 5 s.
                if (SpeedSysNameTxt[0].length() != 0) {
                    SpeedSysNameTxt[1] = GetString(5000);
                    Log.e("nom",SpeedSysNameTxt[0] +" "+SpeedSysNameTxt[1]);
                    return true;
                }
                // With no identification line, writes the bytes 0x1b and 0xe4 one at a time and
                // polls for the echo again.
                byte[] msg = new byte[1];
                msg[0] = 0x1b;
                ftDev.write(msg, 1);
                msg[0] = (byte) 0xe4;
                ftDev.write(msg, 1);
            }
        }
    }

    @Override
    public void PutCom(int val) {
        // Only the low 8 bits of val are sent.
        ftDev.write(new byte[]{(byte) val});
    }

    @Override
    public void PutSCom(byte[] val, int size) {
        ftDev.write(val,size);
    }

    /**
     * Reads up to 32 bytes and reports only whether any arrived; the bytes are discarded and con
     * is not written.
     */
    @Override
    public boolean GetCom(MyInt con) {
        byte[] b = new byte[32];
        int val = ftDev.read(b);
        if (val > 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean GetCom(MyInt con, int timeOut) {
        byte[] b = new byte[32];
        int val = ftDev.read(b,b.length,timeOut);
        if (val > 0) {
            return true;
        }
        return false;

    }

    /**
     * Returns the device's byte count for the read; callers compare it with the expected length to
     * detect a short or failed transfer.
     */
    @Override
    public int GetSCom(byte[] val, int maxSize, int timeOut) {
        return ftDev.read(val, maxSize, timeOut);

    }

    /**
     * Builds a line one byte per read. Printable ASCII (32 to 126) is kept, other bytes are
     * skipped, and a line feed ends the line without being included. A failed read discards any
     * text already gathered and returns an empty string. The buffer wraps at 1024 characters, so
     * only the text stored after the last wrap is returned; e.g. 1030 printable bytes and then a
     * line feed return the last 6.
     */
    @Override
    public String GetString(int timeOut) {
        String st = "";
        char[] xx = new char[1024];
        int i=0;
        int val;
        byte[] rec = new byte[1];

        while (true) {
            // A read that returns 0 or less is a timeout or an error and ends the string.
            val = ftDev.read(rec, (rec.length != 1) ? 1 : rec.length,timeOut);
            if (val > 0) {
                byte r = rec[0];
                if (r >= 32 && r <= 126) {
                    xx[i] = (char) r;

                    i++;
                    //limite de la chaine
                    if (i == 1024) i=0;
                }
                if (rec[0] == 0xa) {
                    String st1 = new String(xx);
                    st = st1.substring(0,i);
                    break;
                }

            } else {
                break;
            }


        }

        return st;
    }

    /**
     * Flag 1 purges the receive buffer; ClearTxBuffer passes 2 for the transmit buffer.
     */
    @Override
    public boolean ClearRxBuffer() {
        return ftDev.purge((byte)1);

    }

    public boolean ClearTxBuffer() {
        return ftDev.purge((byte)2);

    }

    /**
     * Both are no-ops here: the device is passed in ready for use and is never closed by this
     * class.
     */
    @Override
    public void stop() {

    }

    @Override
    public void connect() {

    }

    /**
     * PRO uses the paged checksum protocol, R1R the polled fixed records, and R1M the framed
     * stream, which ignores Start and Stop; any other type returns false without opening a file.
     */
    @Override
    public boolean downloadData(int Start, int Stop, String filePath, DownloadSyscalPro task,MainActivity.TypeSyscalFile type) {
        if (MainActivity.TypeSyscalFile.PRO==type) {
            return downloadData(Start, Stop, filePath, task);
        } else if (MainActivity.TypeSyscalFile.R1R==type) {
            return downloadDataV9(Start, Stop, filePath, task);
        }  else if (MainActivity.TypeSyscalFile.R1M==type){
            return downloadDataElectre2(filePath,task);
        }
        return false;
    }

    /**
     * Widens a byte to the range 0 to 255, so that 0xA5 compares as 165 rather than -91.
     */
    public static int unsignedToBytes(byte b) {
        return b & 0xFF;
    }

    /**
     * Receives each data file the device streams after a pair of 0xA5 bytes. A file is a 36-byte
     * profile, then the number of 8-byte device records given at profile offset 16, then the
     * number of 18-byte measurement records given at offset 4. Each file goes to disk behind a
     * 0xA5A5 marker. Returns false on a 20 s sync timeout or a short profile or device-record
     * read, and true once no further 0xA5 arrives within 200 ms.
     */
    public boolean  downloadDataElectre2(String filePath, DownloadSyscalPro task) {
        OutputStream Out;
        BufferedOutputStream buf=null;
        try {
            Out = new FileOutputStream(new File(filePath));
        } catch (FileNotFoundException e) {
            return false;
        }
        task.doProgress(task.getContext().getString(R.string.synchronization));

        int NbLoop=1;

        byte[] b = new byte[1];
        int data = 0;
        // synchro : attente de deux octets 0xA5 consécutifs
        do {
            do {
                if (ftDev.read(b,b.length, 20_000)<=0) {
                    //Erreur de synchro timeout
                    return false;
                }
                data = unsignedToBytes(b[0]);
            } while (data != unsignedToBytes((byte)0xA5));
            // If this second read times out, data still holds 0xA5 from the first byte, so the
            // pair is accepted.
            if (ftDev.read(b,b.length, 10_000)>0) {
                data = unsignedToBytes(b[0]);
            }
        } while (data != unsignedToBytes((byte)0xA5));

        PutCom(XOFF);
        byte[] sysTypeProfile = new byte[36];
        // Fixed room for 1500 records of each kind; the loops below read and discard any records
        // past that.
        byte[][] sysTypeDispositif = new byte[1500][8];
        byte[][] sysTypeMesure = new byte[1500][18];
        //*********************************
        // Ouverture du Buffer file
        //*********************************
        if (Out != null) {
            // The buffer size adds the outer array lengths: 36 + 1500 + 1500 = 3036 bytes.
            buf = new BufferedOutputStream(Out, sysTypeProfile.length
                    +sysTypeDispositif.length
                    + sysTypeMesure.length);
        }
        boolean end = false;
        do {
            //*********************************
            //donwload un datafile
            //*********************************
            if (ftDev.getQueueStatus() <= sysTypeProfile.length) {
                PutCom(XON);
            }
            int RxNb=ftDev.read(sysTypeProfile,sysTypeProfile.length);
            PutCom(XOFF);
            if (RxNb != sysTypeProfile.length) {
                //erreur de download PB liaison.
                return false;
            }

            byte[] title = new byte[10];
            int i;
            // Profile bytes 18 to 27 hold the title shown in the progress messages.
            for(i = 0; i<title.length; i++)
                title[i] = sysTypeProfile[i + 18];

            String fileName = new String(title, StandardCharsets.UTF_8);
            task.doProgress("Datafile # "+NbLoop+" -> "+fileName);

            // Both counts are little-endian shorts; a stored-point count of 0 or less takes the
            // no-data branch.
            short nbrPtsStockes = readShort(sysTypeProfile, 4);

            int RxNb1;
            if (nbrPtsStockes >=1) {
                task.doProgress("Datafile # "+NbLoop+" -> "+fileName+" -> Quad.");
                RxNb1 = readShort(sysTypeProfile, 16);
                task.setMaxPointTx(RxNb1);
                task.doProgress(0, 0, 0);
                // Stops at 1500 rows, the array size. The write loop below applies the same
                // limit.
                for ( i = 0; i < RxNb1 && i < 1500; i++) {
                    if (ftDev.getQueueStatus() <= sysTypeDispositif[i].length) {
                        PutCom(XON);
                    }
                    RxNb=ftDev.read(sysTypeDispositif[i],sysTypeDispositif[i].length);
                    PutCom(XOFF);
                    if (RxNb != sysTypeDispositif[i].length) {
                        //erreur de download PB liaison.
                        return false;
                    }
                    task.doProgress(i + 1, i + 1, i + 1);
                }

                task.setMaxPointTx(nbrPtsStockes);
                task.doProgress(0, 0, 0);
                task.doProgress("Datafile # "+NbLoop+" -> "+fileName+" -> Meas.");
                //data download
                int j;
                for (i = 0; i < nbrPtsStockes; i++) {
                    for ( j = 0; j < sysTypeMesure[0].length; j++) {
                        if (ftDev.getQueueStatus() <= 1) {
                            PutCom(XON);
                        }
                        RxNb = ftDev.read(b,1);

                        // Bytes of measurement records past 1500 are still read, so the stream
                        // stays aligned, but they are not kept.
                        if (i < sysTypeMesure.length) sysTypeMesure[i][j] = b[0];

                        PutCom(XOFF);
                        // A zero-length read retries the same byte while data is queued;
                        // otherwise, or on a negative read, this record ends early.
                        if (RxNb == 0 && ftDev.getQueueStatus() > 0) {
                            j--;
                            continue;
                        } else if (RxNb <= 0) {
                            break;
                        }
                    }
                    task.doProgress(i + 1, i + 1, i + 1);
                    // A record cut short lowers the stored-point count to the number of complete
                    // records and patches profile bytes 4 and 5, so the profile on disk matches
                    // the records written; e.g. a failure inside record 120 leaves 120 records,
                    // numbered 0 to 119.
                    if (j != sysTypeMesure[0].length) {
                        nbrPtsStockes = (short) i;
                        byte[] nbr = shortToByteArray(nbrPtsStockes);
                        //write short
                        sysTypeProfile[4]=nbr[0];
                        sysTypeProfile[5]=nbr[1];


                        //erreur de download stop PB liaison.
                        break;
                    }
                }

            } else {
                // With no points stored, the device records are read with one 50 ms read per
                // record; records past the array size are discarded.
                PutCom(XON);
                /*Pas de données */
                RxNb1 = readShort(sysTypeProfile, 16);

                for ( i = 0; i < RxNb1; i++) {
                    ftDev.read(i < sysTypeDispositif.length ? sysTypeDispositif[i] : new byte[sysTypeDispositif[0].length], sysTypeDispositif[0].length, 50);
                }
                PutCom(XOFF);
            }


            try {
                // Both bytes are 0xA5, so the marker reads the same in either byte order.
                byte[] bytes = shortToByteArray((short) 0xA5A5);
                buf.write(bytes);

                buf.write(sysTypeProfile);
                RxNb1 = readShort(sysTypeProfile, 16);

                for ( i = 0; i < RxNb1 && i < sysTypeDispositif.length; i++) {
                    buf.write(sysTypeDispositif[i]);
                }
                // Only measurement records actually received are written: the stored-point count,
                // possibly reduced above, capped at 1500.
                RxNb1 = Math.min(nbrPtsStockes, sysTypeMesure.length);
                for ( i = 0; i < RxNb1; i++) {
                    buf.write(sysTypeMesure[i]);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Releases the sender so the next file's 0xA5 pair can arrive.
            PutCom(XON);

            NbLoop++;
            int bb;
            // A 200 ms gap with no byte means there are no more data files. If the byte after a
            // 0xA5 does not arrive within 500 ms, data stays 0xA5 and the pair is accepted, as in
            // the first sync.
            do {
                data = 0;
                do {
                    if (ftDev.getQueueStatus() < 1) {
                        PutCom(XON);
                    }
                    if (ftDev.read(b,b.length,200)<= 0) {
                        //plus de datafile
                        end = true;
                        PutCom(XOFF);
                        break;
                    }

                    data = unsignedToBytes(b[0]);
                } while (data != unsignedToBytes((byte)0xA5));

                if (end) {
                    //sortie
                    break;
                }
                if (ftDev.read(b,b.length, 500)>0) {
                    bb = unsignedToBytes(b[0]);
                    if (bb==-1) {
                        return false;
                    } else data=bb;
                }

            } while (data != unsignedToBytes((byte)0xA5));
            PutCom(XOFF);
        } while (!end);

        // Leaves the sender released; flush and close errors are ignored and true is returned.
        PutCom(XON);
    try {
            buf.flush();
            buf.close();
        } catch (IOException e) {
        }
        return true;

    }

    /**
     * Little-endian signed 16-bit value with the low byte at offset and the high byte at offset +
     * 1; e.g. 0x10 then 0x02 gives 0x0210 = 528, and a high byte of 0x80 or more gives a negative
     * value.
     */
    public static short readShort(byte[] data, int offset) {
        return (short) ((data[offset + 1] << 8) | (data[offset]&0xff));
    }

    /**
     * Inverse of readShort: low byte first, then high byte.
     */
    public static byte[] shortToByteArray(short s) {
        return new byte[] {(byte)((s & 0x00FF)) , (byte)((s & 0xFF00)>>8)  };
    }


    /**
     * Polls one 58-byte record for each 0x07 request and writes it to the file, sending 0x04 when
     * done. A Start of 0 becomes 1, and with it a Stop of 0 becomes 1, so that call requests
     * nothing and returns true. Cancellation closes the file and returns false.
     */
    public boolean downloadDataV9(int Start, int Stop, String filePath, DownloadSyscalPro task) {
        OutputStream Out;
        if (Start == 0 ) {
            Start = 1;
            if (Stop ==0) {
                Stop=1;
            }
        }
        BufferedOutputStream buf=null;
        try {
            Out = new FileOutputStream(new File(filePath));
        } catch (FileNotFoundException e) {
            return false;
        }
        byte[] bf;
        int sizeStSyscalV9= 58;
        if (Out != null) {
            buf = new BufferedOutputStream(Out, sizeStSyscalV9);
        }
        int val;
        int i=1;
        int Point = Start;
        task.setMaxPointTx(Stop - Start);
        this.ClearTxBuffer();
        this.ClearRxBuffer();
        // The counter i always starts at 1, so Stop - 1 records are requested whatever Start is,
        // and only those with i at least Start are written; e.g. Start 3 and Stop 6 request i = 1
        // to 5 and write i = 3 to 5.
        while (i<Stop) {
            int k = 1;
            bf = new byte[sizeStSyscalV9];

            // Up to four tries per record, each clearing stale input before the request and
            // waiting 5 s; a fourth short read breaks the loop and makes the method return false.
            do {
                if (task.isCancelled()) {
                    //sortie
                    try {
                        buf.flush();
                        buf.close();
                    } catch (IOException e) {
                    }
                    return false;
                }
                this.ClearRxBuffer();
                this.PutCom(0x7);


                val = this.GetSCom(bf, bf.length, 5000);

            } while ((k++)<4 && val != bf.length);
            if (val != bf.length) {
                //erreur liaison
                break;
            }
            //écriture des données
            try {
                if (i >= Start) {
                    buf.write(bf);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Point++;
            task.doProgress(Point - Start, Point, Point);
            i++;
        }
        task.doProgress(Point - 1 - Start, Point - 1, Point);
        //on envoie le caractèrer de fin
        this.PutCom(0x4);

        try {
            buf.flush();
            buf.close();
        } catch (IOException e) {
        }
        return i >= Stop;
    }

    /**
     * Paged protocol. It reads an 8-byte header whose first value must be 3 and whose second must
     * be 0x104 (260 data bytes per page), copies the header to the file, then sends Start, Stop
     * and zero name bytes. Each page arrives as a 4-byte page number, a 4-byte date, a 12-byte
     * name, 260 data bytes and a 4-byte sum. A page number of -1 or above Stop ends the transfer,
     * which returns false when too many passes in a row failed.
     */
    public boolean downloadData(int Start, int Stop, String filePath, DownloadSyscalPro task)
    {
        boolean OK;
        OutputStream Out;
        int DataValid = 0;
        BufferedOutputStream buf=null;
        try {
            Out = new FileOutputStream(new File(filePath));
        } catch (FileNotFoundException e) {
            return false;
        }

        final int ASK_CHAR = 0x0F;
        final int ACK_CHAR = 0x55;
        final byte NACK_CHAR = (byte) 0xFF;

        int LoopError=0;
        int AskData;
        byte[] SrcBuf = new byte[8]; // original source
        byte[] Date = new byte[4];
        byte[] Name = new byte[12];
        byte[] DstBuf = new byte[4];
        byte[] CrcBuf = new byte[4];
        byte[] Page = new byte[4];

        int Point = Start;
        task.setMaxPointTx(Stop - Start);
        int SizeofData = this.GetSCom(SrcBuf, SrcBuf.length, 2000);
        if (SizeofData != SrcBuf.length) {
            return false;
        }
        Transcrypt x = new Transcrypt(SrcBuf);

        int DownloadVersion = x.GetInt();
        if (DownloadVersion != 3) {
            return false;
        }

        int SizeofData1 = x.GetInt();
        if (SizeofData1 != 0x104) {
            return false;
        }
        try {
            if (Out != null) {
                // 260 + 20 + 4 + 8 = 292 bytes: one 284-byte page record (4 + 4 + 12 + 260 + 4)
                // plus the 8-byte header.
                buf = new BufferedOutputStream(Out, SizeofData1 + 20 +Page.length + SrcBuf.length);
            }

            buf.write(SrcBuf);
        } catch (IOException e) {
            return false;
        }

        SrcBuf = new byte[SizeofData1]; // original source
        x.Put(DstBuf, Start);
        this.PutSCom(DstBuf, 4);

        x.Put(DstBuf, Stop);
        this.PutSCom(DstBuf, 4);
        for (int i=0; i<Name.length; i++) {
            Name[i] = 0;
        }
        // Only 11 of the 12 zero bytes are sent.
        this.PutSCom(Name, Name.length-1);
        OK = false;
        AskData = ASK_CHAR;
        this.ClearRxBuffer();
        while (true) {
            if (task.isCancelled()) {
                //sortie
                try {
                    buf.flush();
                    buf.close();
                } catch (IOException e) {
                }
                return false;
            }
            // Every pass counts as a failure until an ACK resets the counter, so about 20
            // consecutive unacknowledged passes stop the transfer.
            if (LoopError++ > 20) {
                break;
            }
            if (AskData == ASK_CHAR) {
                this.PutCom(ASK_CHAR);
            }

            // Any pass that reads a page fails to ACK goes back to sending ASK; after an ACK the
            // next pass skips the ASK and starts reading at once.
            AskData = ASK_CHAR;
            task.doProgress(Point - Start, Point, DataValid);

            if (this.GetSCom(Page, Page.length, 2000) != Page.length) {
                continue;
            }

            x = new Transcrypt(Page);
            int IPage = x.GetInt();
            if ((IPage == -1) || IPage > Stop) {
                break;
            }
            // A short date read is only logged; the page is still processed.
            int da =this.GetSCom(Date, Date.length, 500);
            if (da != Date.length) {
                Log.d("date","erreur "+Date.length+" != "+da) ;
            }

            if (this.GetSCom(Name, Name.length, 500) != Name.length) {
                continue;
            }

            if (this.GetSCom(SrcBuf, SizeofData1, 4000) != SizeofData1) {
                continue;
            }

            if (this.GetSCom(CrcBuf, CrcBuf.length, 500) != CrcBuf.length) {
                continue;
            }

            OK = true;
            // The expected sum is the plain total of the 260 data bytes taken as 0 to 255; e.g.
            // bytes 0x01 and 0xFF with the rest zero sum to 256.
            int Crc = DownloadWifiActivity.ByteArrayToUInt(CrcBuf);
            int CalculateCrc = 0;
            for (int i = 0; i < SizeofData1; i++) {
                CalculateCrc += 0x0FF & SrcBuf[i];
            }

            boolean vide =true;
            // On a mismatch the page is still acknowledged when its first 11 name bytes are all
            // 0xFF, which marks an empty page; any other name clears the receive buffer and leaves
            // the page unacknowledged, so it is asked for again.
            if (Crc != CalculateCrc) {
                for (int i=0; i< Name.length-1; i++) {
                    if (Name[i] != NACK_CHAR) {
                        vide=false;
                        this.ClearRxBuffer();
                    }
                }
                if (!vide) OK=false;
            }

            if (OK) {
                AskData = ACK_CHAR;
                this.PutCom(ACK_CHAR);
                ++Point;
                LoopError=0;
                // Pages whose sum fails or whose name starts with 0xFF are acknowledged but not
                // stored; stored pages keep the order page, date, name, data, sum.
                if (Crc == CalculateCrc && Name[0] != NACK_CHAR) {
                    try {
                        buf.write(Page);
                        buf.write(Date);
                        buf.write(Name);
                        buf.write(SrcBuf);
                        buf.write(CrcBuf);

                        DataValid++;
                    } catch (IOException e) {
                        // A write failure closes the file and ends the download with false.
                        try {
                            buf.close();
                        } catch (IOException ex) {
                        }
                        return false;
                    }
                }
            }
        }
        task.doProgress(Point - 1 - Start, Point - 1, DataValid);
        this.PutCom(0);
        try {
            buf.flush();
            buf.close();
        } catch (IOException e) {
        }
        return LoopError <= 20;
    }
}
