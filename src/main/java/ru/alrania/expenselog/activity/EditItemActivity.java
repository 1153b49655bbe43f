package ru.alrania.expenselog.activity;

import android.os.Bundle;

import ru.alrania.expenselog.R;

/**
 * The add screen opened with the item's "id": AddItemsActivity loads that row and saves changes
 * back to it.
 */
public class EditItemActivity extends AddItemsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.edit_item);
    }
}
