/*
 * Holds one money entry: two dates, an amount, the category and currency ids, a type, a comment
 * and a currency code. The full constructor carries an id for existing rows; the shorter one
 * leaves id at 0. The DiffUtil callback matches entries by id and compares their contents with
 * equals, which checks every field except id.
 */
package ru.alrania.expenselog.models;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

/**
 * Модель трат
 * item - объект траты
 */
public class Item {
    private int id;
    /**
     * date_no_time is the column the category queries filter on and report as a category's
     * timestamp.
     */
    private long date_no_time;
    private long date_with_time;
    /**
     * The category queries add this value up per category as summa.
     */
    private double summ;
    /**
     * Joined to category.id in the category queries, so an item adds to the total of the category
     * whose id this holds.
     */
    private int categoryid;
    private int valutaid;
    /**
     * The category queries filter on this value, so one category has a separate total for each
     * type.
     */
    private int type;
    private String comments;
    private String currency_code;

    /**
     * Matching is by id, so items built with the short constructor all share id 0 and count as the
     * same item to DiffUtil.
     */
    public static DiffUtil.ItemCallback<Item> DIFF_CALLBACK = new DiffUtil.ItemCallback<Item>() {
        @Override
        public boolean areItemsTheSame(Item oldItem, Item newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull Item oldItem, @NonNull Item newItem) {
            return oldItem.equals(newItem);
        }
    };

    public Item(int id, long date_no_time, long date_with_time, double summ, int categoryid, int valutaid, int type,
                String comments, String currency_code) {
        this.id = id;
        this.date_no_time = date_no_time;
        this.date_with_time = date_with_time;
        this.summ = summ;
        this.categoryid = categoryid;
        this.valutaid = valutaid;
        this.comments = comments;
        this.type = type;
        this.currency_code = currency_code;
    }

    /**
     * id keeps its default of 0 here.
     */
    public Item(long date_no_time, long date_with_time, double summ, int categoryid, int valutaid, int type,
                String comments, String currency_code) {
        this.date_no_time = date_no_time;
        this.date_with_time = date_with_time;
        this.summ = summ;
        this.categoryid = categoryid;
        this.valutaid = valutaid;
        this.comments = comments;
        this.type = type;
        this.currency_code = currency_code;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public int getValutaid() {
        return valutaid;
    }

    public void setValutaid(int valutaid) {
        this.valutaid = valutaid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    @Override
    public boolean equals(Object obj) {
        // Check for reference equality.
        if (obj == this) {
            return true;
        }

        // A non-Item argument throws ClassCastException. A null argument throws
        // NullPointerException on the first comparison.
        Item otherItem = (Item) obj;

        // Amounts are compared with exact double equality: 10.0 equals 10.0, but 0.1 + 0.2 does
        // not equal 0.3. The other item's comments and currency code must be non-null, because
        // equals is called on them.
        return otherItem.getDate_no_time() == this.getDate_no_time() &&
                otherItem.getDate_with_time() == this.getDate_with_time() &&
                otherItem.getSumm() == this.getSumm() &&
                otherItem.getCategoryid() == this.getCategoryid() &&
                otherItem.getValutaid() == this.getValutaid() &&
                otherItem.getType() == this.getType() &&
                otherItem.getComments().equals(this.getComments()) &&
                otherItem.getCurrency_code().equals(this.getCurrency_code());
    }
}
