/*
 * Holds filter settings for item queries as plain mutable state: two long values dat1 and dat2, an
 * int type and a long category id. Each value is read and replaced through its own getter and
 * setter.
 */
package ru.alrania.expenselog.filters;

public class FilterClassForItems {
    private long dat1;
    private long dat2;
    private int type;
    private long categoryID;

    public FilterClassForItems(long dat1, long dat2, int type, long categoryID) {
        this.dat1 = dat1;
        this.dat2 = dat2;
        this.type = type;
        this.categoryID = categoryID;
    }

    /**
     * dat1 and dat2 keep their default of 0 until their setters are called.
     */
    public FilterClassForItems(int type, long categoryID) {
        this.type = type;
        this.categoryID = categoryID;
    }

    public long getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(long categoryID) {
        this.categoryID = categoryID;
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
