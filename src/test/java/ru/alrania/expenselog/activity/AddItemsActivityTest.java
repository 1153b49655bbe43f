/*
 * Drives the add screen for a cost from end to end. The date and time come from the platform
 * picker dialogs. The category and currency come from their picker screens through a
 * start-for-result round trip. Save writes one Item, which the test reads back from the database
 * field by field. A second test saves with pieces missing and checks the message shown for each
 * and that nothing is written.
 */
package ru.alrania.expenselog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ru.alrania.expenselog.AppTestCase;
import ru.alrania.expenselog.R;
import ru.alrania.expenselog.models.Item;

public class AddItemsActivityTest extends AppTestCase {

    /** Taps the picker field, lets the picker screen hand back its row, and returns the caller. */
    static void pick(Activity caller, int field, Class<? extends Activity> picker, int row) {
        caller.findViewById(field).performClick();
        // Taking the started intent removes it from the queue, so each pick checks its own launch.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), intent.getComponent().getClassName());
        // The same intent opens the picker as a real screen, so its extras reach it as the caller
        // set them.
        Activity screen = start(picker, intent);
        RecyclerView list = screen.findViewById(R.id.rvList);
        // Laying the list out first creates the row views that getChildAt needs.
        rows(list);
        list.getChildAt(row).performClick();
        // Robolectric matches the intent to its request, so the caller's result handler gets the
        // picker's code and data.
        shadowOf(caller).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    @Test
    public void savesACostWithItsPickedDateTimeCategoryAndCurrency() {
        addCategory("Зарплата", 1);
        int food = addCategory("Еда", 0);
        AddItemsActivity add = start(AddItemsActivity.class, new Intent().putExtra("type", 0));
        assertEquals("Добавить расход", add.getTitle().toString());

        add.findViewById(R.id.txtDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 is zero-based March, matching day(2024, 2, 5) below.
        date.updateDate(2024, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        add.findViewById(R.id.txtTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(add, R.id.txtCategory, ShowCategoryActivity.class, 0);
        // Row 1 of the currency list is expected to be USD, as the currency asserts below check.
        pick(add, R.id.txtCurrency, ShowCurrencyActivity.class, 1);
        type(add, R.id.txtSumm, "250.5");
        // Spaces around the comment are expected to be trimmed on save.
        type(add, R.id.txtComments, " обед ");
        shadowOf(add).clickMenuItem(R.id.actionSave);
        idle();

        assertTrue(add.isFinishing());
        List<Item> saved = load(db().itemDao().getAllCostsItems(0, food));
        assertEquals(1, saved.size());
        Item item = saved.get(0);
        assertEquals(day(2024, 2, 5), item.getDate_no_time());
        // Date and time add up as midnight plus 14 * 3600 + 30 * 60, which is the day plus 52200
        // s.
        assertEquals(day(2024, 2, 5) + 14 * 3600 + 30 * 60, item.getDate_with_time());
        assertEquals(250.5, item.getSumm(), 0);
        assertEquals(db().currencyDao().getCurrencyID("USD"), item.getValutaid());
        assertEquals("USD", item.getCurrency_code());
        assertEquals("обед", item.getComments());

        // The category picked last is offered again for the next cost, and only for costs.
        AddItemsActivity next = start(AddItemsActivity.class, new Intent().putExtra("type", 0));
        assertEquals("Еда", ((TextView) next.findViewById(R.id.txtCategory)).getText().toString());
        // The remembered cost category is kept in the "settings" preferences under
        // categoryCostsCode.
        assertEquals(food, add.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("categoryCostsCode", 0));
        AddItemsActivity income = start(AddItemsActivity.class, new Intent().putExtra("type", 1));
        // An income screen leaves the category blank, so the remembered cost category is not
        // applied there.
        assertEquals("", ((TextView) income.findViewById(R.id.txtCategory)).getText().toString());
    }

    @Test
    public void aMissingSumCategoryOrCurrencyShowsItsMessageAndSavesNothing() {
        int food = addCategory("Еда", 0);
        AddItemsActivity add = start(AddItemsActivity.class, new Intent().putExtra("type", 0));

        // A sum is typed, yet the category is checked first, so its message comes before any
        // other.
        type(add, R.id.txtSumm, "100");
        shadowOf(add).clickMenuItem(R.id.actionSave);
        assertEquals("Выберите категорию", toast());

        pick(add, R.id.txtCategory, ShowCategoryActivity.class, 0);
        // A blank sum and a lone "." both count as no sum.
        type(add, R.id.txtSumm, " ");
        shadowOf(add).clickMenuItem(R.id.actionSave);
        assertEquals("Введите сумму", toast());
        type(add, R.id.txtSumm, ".");
        shadowOf(add).clickMenuItem(R.id.actionSave);
        assertEquals("Введите сумму", toast());

        type(add, R.id.txtSumm, "100");
        shadowOf(add).clickMenuItem(R.id.actionSave);
        // Currency is checked after sum and category, so its message shows only once both are set.
        assertEquals("Выберите валюту", toast());

        // Idling first lets any stray save finish before the checks that the screen stays open and
        // no item was written.
        idle();
        assertFalse(add.isFinishing());
        assertEquals(0, load(db().itemDao().getAllCostsItems(0, food)).size());
    }
}
