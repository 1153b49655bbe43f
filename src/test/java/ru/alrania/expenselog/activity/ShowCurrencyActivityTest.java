/*
 * Opens the currency picker with no rows added by the test, narrows it by a word from the Russian
 * names, and checks that a tapped row comes back as the result with its id and code.
 */
package ru.alrania.expenselog.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;

import ru.alrania.expenselog.AppTestCase;
import ru.alrania.expenselog.R;

public class ShowCurrencyActivityTest extends AppTestCase {

    @Test
    public void listsTheCurrenciesNarrowsByRussianNameAndHandsTheTappedOneBack() {
        ShowCurrencyActivity picker = start(ShowCurrencyActivity.class, new Intent());
        RecyclerView list = picker.findViewById(R.id.rvList);
        // The test adds no currency, so the seven rows come with the database.
        assertEquals(7, rows(list).size());
        assertEquals("BYN Белорусский рубль", rows(list).get(0));

        CategoryScreensTest.search(picker, "рубль");
        // Two rows match the search word, and row 1 of the narrowed list is the one tapped next.
        await(() -> rows(list).equals(Arrays.asList("BYN Белорусский рубль", "RUB Российский рубль")));
        list.getChildAt(1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(db().currencyDao().getCurrencyID("RUB"), result.getIntExtra("currencyID", 0));
        assertEquals("RUB", result.getStringExtra("currencyName"));
    }
}
