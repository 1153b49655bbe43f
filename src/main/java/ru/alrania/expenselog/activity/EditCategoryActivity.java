package ru.alrania.expenselog.activity;

import android.os.Bundle;

import ru.alrania.expenselog.R;

/**
 * The add screen opened with the category's "id": AddCategoryActivity loads that row and saves
 * changes back to it.
 */
public class EditCategoryActivity extends AddCategoryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.edit_category);
    }
}
