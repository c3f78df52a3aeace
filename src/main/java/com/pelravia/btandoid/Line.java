package com.pelravia.btandoid;

/**
 * One survey record as the table shows it: the 77 column texts in AsyncExport.tabList order, a
 * checked flag and the record's date in milliseconds.
 */
public class Line {

    private final String[] col;
    private boolean check = true;
    private long dateMilliseconds;

    public Line(String[] texts, long dateMilliseconds) {
        this.col = texts.clone();
        this.dateMilliseconds = dateMilliseconds;
    }

    public Line(Line line) {
        this(line.col, line.dateMilliseconds);
        this.check = line.check;
    }

    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }

    /** The column texts, indexed like AsyncExport.tabList. */
    public String[] getAll() { return col; }

    /** Spacing n, 1 to 12. */
    public String getSpa(int n) { return col[n <= 4 ? n : n + 7]; }

    /** M window n, 1 to 20. */
    public String getMX(int n) { return col[19 + n]; }

    /** TM window n, 1 to 20. */
    public String getTmX(int n) { return col[40 + n]; }

    public long getDateMilliseconds() { return dateMilliseconds; }

    public void setDate(String date, long milliseconds) {
        col[74] = date;
        dateMilliseconds = milliseconds;
    }

    public String getElArray() { return col[0]; }
    public String getSpa1() { return col[1]; }
    public String getSpa2() { return col[2]; }
    public String getSpa3() { return col[3]; }
    public String getSpa4() { return col[4]; }
    public String getRho() { return col[5]; }
    public String getDev() { return col[6]; }
    public String getM() { return col[7]; }
    public String getSp() { return col[8]; }
    public String getVp() { return col[9]; }
    public String getIn() { return col[10]; }
    public String getTime() { return col[11]; }
    public String getSpa5() { return col[12]; }
    public String getSpa6() { return col[13]; }
    public String getSpa7() { return col[14]; }
    public String getSpa8() { return col[15]; }
    public String getSpa9() { return col[16]; }
    public String getSpa10() { return col[17]; }
    public String getSpa11() { return col[18]; }
    public String getSpa12() { return col[19]; }
    public String getM1() { return col[20]; }
    public String getM2() { return col[21]; }
    public String getM3() { return col[22]; }
    public String getM4() { return col[23]; }
    public String getM5() { return col[24]; }
    public String getM6() { return col[25]; }
    public String getM7() { return col[26]; }
    public String getM8() { return col[27]; }
    public String getM9() { return col[28]; }
    public String getM10() { return col[29]; }
    public String getM11() { return col[30]; }
    public String getM12() { return col[31]; }
    public String getM13() { return col[32]; }
    public String getM14() { return col[33]; }
    public String getM15() { return col[34]; }
    public String getM16() { return col[35]; }
    public String getM17() { return col[36]; }
    public String getM18() { return col[37]; }
    public String getM19() { return col[38]; }
    public String getM20() { return col[39]; }
    public String getMdly() { return col[40]; }
    public String getTm1() { return col[41]; }
    public String getTm2() { return col[42]; }
    public String getTm3() { return col[43]; }
    public String getTm4() { return col[44]; }
    public String getTm5() { return col[45]; }
    public String getTm6() { return col[46]; }
    public String getTm7() { return col[47]; }
    public String getTm8() { return col[48]; }
    public String getTm9() { return col[49]; }
    public String getTm10() { return col[50]; }
    public String getTm11() { return col[51]; }
    public String getTm12() { return col[52]; }
    public String getTm13() { return col[53]; }
    public String getTm14() { return col[54]; }
    public String getTm15() { return col[55]; }
    public String getTm16() { return col[56]; }
    public String getTm17() { return col[57]; }
    public String getTm18() { return col[58]; }
    public String getTm19() { return col[59]; }
    public String getTm20() { return col[60]; }
    public String getStack() { return col[61]; }
    public String getRsCheck() { return col[62]; }
    public String getVab() { return col[63]; }
    public String getPab() { return col[64]; }
    public String getRab() { return col[65]; }
    public String getLatitude() { return col[66]; }
    public String getLongitude() { return col[67]; }
    public String getName() { return col[68]; }
    public String getChannel() { return col[69]; }
    public String getOverload() { return col[70]; }
    public String getTxBat() { return col[71]; }
    public String getRxBat() { return col[72]; }
    public String getTemp() { return col[73]; }
    public String getDate() { return col[74]; }
    public String getGapfiller() { return col[75]; }
    public String getSynch() { return col[76]; }

    public void setElArray(String s) { col[0] = s; }
    public void setRho(String s) { col[5] = s; }
    public void setSpa1(String s) { col[1] = s; }
    public void setSpa2(String s) { col[2] = s; }
    public void setSpa3(String s) { col[3] = s; }
    public void setSpa4(String s) { col[4] = s; }
    public void setSpa5(String s) { col[12] = s; }
    public void setSpa6(String s) { col[13] = s; }
    public void setSpa7(String s) { col[14] = s; }
    public void setSpa8(String s) { col[15] = s; }
    public void setSpa9(String s) { col[16] = s; }
    public void setSpa10(String s) { col[17] = s; }
    public void setSpa11(String s) { col[18] = s; }
    public void setSpa12(String s) { col[19] = s; }
}
