/*
 * A category row held as a plain object, with fields matching the category table's columns.
 * DIFF_CALLBACK lets a list adapter tell which rows were added, removed or changed. Content
 * comparison goes through equals, which looks only at the text and the type.
 */
package ru.alrania.expenselog.models;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

/**
 * Модель категории
 * type: 0 - затраты, 1 - доходы
 */
public class Category {
    private int id;
    private String text;
    private String comments;
    private String icon;
    private String image;
    private int type;

    /**
     * Rows are matched by id, and content by equals.
     */
    public static DiffUtil.ItemCallback<Category> DIFF_CALLBACK = new DiffUtil.ItemCallback<Category>() {
        @Override
        public boolean areItemsTheSame(@NonNull Category oldItem, @NonNull Category newItem) {
            // The same id means the same row even if its text changed, so the list updates that
            // row in place rather than removing and re-adding it.
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull Category oldItem, @NonNull Category newItem) {
            // This goes through equals, so an edit that changes only comments, icon or image
            // counts as unchanged content.
            return oldItem.equals(newItem);
        }
    };

    public Category(int id, String text, String comments, String icon, String image, int type) {
        this.id = id;
        this.text = text;
        this.comments = comments;
        this.icon = icon;
        this.image = image;
        this.type = type;
    }

    /**
     * Constructor without an id. The id stays 0 until it is set.
     */
    public Category(String text, String comments, String icon, String image, int type) {
        this(0, text, comments, icon, image, type);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public String getComments() {
        return comments;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        // Check for reference equality.
        if (obj == this) {
            return true;
        }

        // Two categories with the same text and type are equal whatever their ids, comments, icons
        // or images.
        Category otherCategory = (Category) obj;

        // Compares the shown text and the type.
        return otherCategory.getText().equals(this.getText()) &&
                otherCategory.getType() == this.getType();
    }
}
