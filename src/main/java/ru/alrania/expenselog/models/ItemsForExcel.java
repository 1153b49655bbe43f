/*
 * Holds one entry's two dates, amount and type, with the category and currency given as text
 * instead of the numeric ids that Item stores. It is a plain holder with a constructor that sets
 * every field, plus getters and setters, and it has no equality or diff logic.
 */
package ru.alrania.expenselog.models;

public class ItemsForExcel {

    private long date_no_time;
    private long date_with_time;
    private double summ;
    private int type;
    /**
     * The category is kept as a text value here, not as an id, so readers need no lookup to show
     * it.
     */
    private String category;
    private String currency;

    /**
     * Every field is set here with no defaults, and the arguments must follow the field order:
     * both dates, then amount, type, category and currency.
     */
    public ItemsForExcel(long date_no_time, long date_with_time, double summ, int type, String category, String currency) {
        this.date_no_time = date_no_time;
        this.date_with_time = date_with_time;
        this.summ = summ;
        this.type = type;
        this.category = category;
        this.currency = currency;
    }

    public long getDate_no_time() {
        return date_no_time;
    }

    public void setDate_no_time(long date_no_time) {
        this.date_no_time = date_no_time;
    }

    public long getDate_with_time() {
        return date_with_time;
    }

    public void setDate_with_time(long date_with_time) {
        this.date_with_time = date_with_time;
    }

    public double getSumm() {
        return summ;
    }

    public void setSumm(double summ) {
        this.summ = summ;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
