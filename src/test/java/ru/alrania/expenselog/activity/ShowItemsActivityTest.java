/*
 * Checks the screen that lists single items. It is limited to one type, one category and, when
 * given, one period, with the newest first. Its row menu deletes an item or opens the edit screen,
 * which is expected to save the new sum to the same row and keep the item's dates and category.
 */
package ru.alrania.expenselog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

import ru.alrania.expenselog.AppTestCase;
import ru.alrania.expenselog.R;
import ru.alrania.expenselog.models.Item;

public class ShowItemsActivityTest extends AppTestCase {

    private static String row(long day, double summ) {
        // Builds the expected row text from the sum, the RUB code and the time one hour after the
        // day, in the local zone as addItem stores it.
        return summ + " RUB " + new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date((day + 3600) * 1000));
    }

    private static ShowItemsActivity show(int type, long mills1, long mills2, long categoryID) {
        return start(ShowItemsActivity.class, new Intent().putExtra("type", type).putExtra("mills1", mills1)
                .putExtra("mills2", mills2).putExtra("categoryID", categoryID));
    }

    @Test
    public void listsTheItemsOfOneTypeCategoryAndPeriodNewestFirst() {
        int food = addCategory("Еда", 0);
        int transport = addCategory("Транспорт", 0);
        long first = day(2024, 2, 1), last = day(2024, 2, 31);
        addItem(first, 100, food, 0);
        addItem(last, 300, food, 0);
        // These four items miss in one way each, by date before, date after, type or category, and
        // must not be listed.
        addItem(day(2024, 1, 29), 1, food, 0);
        addItem(day(2024, 3, 1), 2, food, 0);
        addItem(day(2024, 2, 10), 3, food, 1);
        addItem(day(2024, 2, 10), 4, transport, 0);

        ShowItemsActivity items = show(0, first, last, food);

        assertEquals("Расходы", items.getTitle().toString());
        // The later day is listed first.
        assertEquals(Arrays.asList(row(last, 300.0), row(first, 100.0)), rows(items.findViewById(R.id.rvList)));

        // Without a period every item of the type and category is listed.
        ShowItemsActivity all = start(ShowItemsActivity.class, new Intent().putExtra("type", 0).putExtra("categoryID", (long) food));
        assertEquals(Arrays.asList(row(day(2024, 3, 1), 2.0), row(last, 300.0), row(first, 100.0), row(day(2024, 1, 29), 1.0)),
                rows(all.findViewById(R.id.rvList)));
    }

    @Test
    public void rowMenuDeletesTheItemOrEditsItInTheSameRow() {
        int food = addCategory("Еда", 0);
        long first = day(2024, 2, 1);
        // The id returned by insert is used to read this item back after the edit.
        long kept = addItem(first, 100, food, 0);
        addItem(first + 86400, 200, food, 0);
        ShowItemsActivity items = show(0, first, first + 86400, food);
        RecyclerView list = items.findViewById(R.id.rvList);

        // Row 0 is the newer 200 item, so deleting it leaves only the kept one.
        CategoryScreensTest.rowMenu(list, 0, R.id.actionDelete);
        await(() -> rows(list).equals(Arrays.asList(row(first, 100.0))));

        CategoryScreensTest.rowMenu(list, 0, R.id.actionEdit);
        Intent intent = shadowOf(items).getNextStartedActivity();
        assertEquals(EditItemActivity.class.getName(), intent.getComponent().getClassName());
        EditItemActivity edit = start(EditItemActivity.class, intent);
        assertEquals("Изменить запись", edit.getTitle().toString());
        assertEquals("Еда", ((TextView) edit.findViewById(R.id.txtCategory)).getText().toString());
        assertEquals("RUB", ((TextView) edit.findViewById(R.id.txtCurrency)).getText().toString());
        EditText summ = edit.findViewById(R.id.txtSumm);
        // The stored double is shown with its decimal part.
        assertEquals("100.0", summ.getText().toString());
        summ.setText("150");
        shadowOf(edit).clickMenuItem(R.id.actionSave);
        idle();

        Item saved = db().itemDao().getItem(kept).blockingGet();
        assertEquals(150, saved.getSumm(), 0);
        assertEquals(first, saved.getDate_no_time());
        // The edit keeps the item's date, time and category and changes only the sum.
        assertEquals(first + 3600, saved.getDate_with_time());
        assertEquals(food, saved.getCategoryid());
        // One row of the category means the edit updated the row rather than adding one.
        assertEquals(1, load(db().itemDao().getAllCostsItems(0, food)).size());
        await(() -> rows(list).equals(Arrays.asList(row(first, 150.0))));
    }
}
