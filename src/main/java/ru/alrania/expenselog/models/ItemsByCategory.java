/*
 * A category row that carries the money total and a date read by the category queries. Its
 * DiffUtil callback matches rows by id and compares their contents with equals, so a row is
 * redrawn when its text or total changes.
 */
package ru.alrania.expenselog.models;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

/**
 * Категория с суммой трат и отметкой времени
 */
public class ItemsByCategory extends Category {

    /**
     * Holds 0.0 for rows from the all-categories query. Otherwise it holds the sum of that
     * category's item amounts for the requested type.
     */
    private double summa;

    /**
     * Holds 0 for rows from the all-categories query. Otherwise it holds the date of one item in
     * the group.
     */
    private long timestamp;

    public ItemsByCategory(int id, String text, String comments, String icon, String image, int type, double summa, long timestamp) {
        super(id, text, comments, icon, image, type);
        this.summa = summa;
        this.timestamp = timestamp;
    }

    public double getSumma() {
        return summa;
    }

    public void setSumma(double summa) {
        this.summa = summa;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public static DiffUtil.ItemCallback<ItemsByCategory> DIFF_CALLBACK = new DiffUtil.ItemCallback<ItemsByCategory>() {
        @Override
        public boolean areItemsTheSame(@NonNull ItemsByCategory oldItem, @NonNull ItemsByCategory newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull ItemsByCategory oldItem, @NonNull ItemsByCategory newItem) {
            // Changes only to comments, icon, image, type or timestamp are not seen here, because
            // equals ignores them.
            return oldItem.equals(newItem);
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Check for reference equality.
        if (obj == this) {
            return true;
        }

        // A non-ItemsByCategory argument throws ClassCastException. A null argument throws
        // NullPointerException on the next line. The other row's text must also be non-null.
        ItemsByCategory otherItem = (ItemsByCategory) obj;

        // The category text and its sum are compared, so a row whose total changed is shown anew.
        return otherItem.getText().equals(this.getText()) &&
                otherItem.getSumma() == this.getSumma();
    }
}
