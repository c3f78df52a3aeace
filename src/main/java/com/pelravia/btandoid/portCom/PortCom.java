/*
 * Declares the serial link that a download session uses: single-byte and block writes, timed byte
 * and block reads, line reads, receive-buffer clearing, an automatic baud handshake, and a file
 * download chosen by file type.
 */
package com.pelravia.btandoid.portCom;

import com.pelravia.btandoid.DownloadSyscalPro;
import com.pelravia.btandoid.MainActivity;
import com.pelravia.btandoid.utils.MyInt;

public interface PortCom {

    void PutCom(int val);
    void PutSCom(byte[] val, int size);
    boolean GetCom(MyInt con);
    boolean GetCom(MyInt con, int timeOut);
    int GetSCom(byte[] val, int maxSize, int timeOue);

    String GetString(int timeOut);
    boolean ClearRxBuffer();
    boolean autoBaudConnect(String[] SpeedSysNameTxt);

    boolean downloadData(int Start, int Stop, String filePath, DownloadSyscalPro task, MainActivity.TypeSyscalFile type);

    void stop();
    void connect();


}
