package ru.alrania.expenselog.filters;

/**
 * Filter for categories: the type and a LIKE pattern for the name.
 */
public class FilterClassForCategory {
    private int type;
    private String text;

    public FilterClassForCategory(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
