/*
 * Holds filter settings as plain mutable state: two long values dat1 and dat2 and an int type,
 * each with its own getter and setter, with no category id.
 */
package ru.alrania.expenselog.filters;

public class FilterClassForItemsForCategoty {

    private long dat1;
    private long dat2;
    private int type;

    public FilterClassForItemsForCategoty(long dat1, long dat2, int type) {
        this.dat1 = dat1;
        this.dat2 = dat2;
        this.type = type;
    }

    /**
     * dat1 and dat2 stay 0 until they are set.
     */
    public FilterClassForItemsForCategoty(int type) {
        this.type = type;
    }

    public long getDat1() {
        return dat1;
    }

    public void setDat1(long dat1) {
        this.dat1 = dat1;
    }

    public long getDat2() {
        return dat2;
    }

    public void setDat2(long dat2) {
        this.dat2 = dat2;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
