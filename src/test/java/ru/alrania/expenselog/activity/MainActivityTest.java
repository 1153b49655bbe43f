/*
 * Checks the main screen: one row per category with the sum of its items, a total line, switching
 * between costs and incomes, and a reload when the screen resumes. A third test taps a row and
 * every menu action and checks which screen each starts and the extras it passes.
 */
package ru.alrania.expenselog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

import ru.alrania.expenselog.AppTestCase;
import ru.alrania.expenselog.R;

public class MainActivityTest extends AppTestCase {

    @Test
    public void showsCategoriesWithTheirSumsAndTheTotal() {
        int food = addCategory("Еда", 0);
        addItem(86400, 120.5, food, 0);
        // Both items fall on different days yet share a category, so they are summed into one row:
        // 120.5 + 30 = 150.5.
        addItem(2 * 86400, 30, food, 0);

        MainActivity main = start(MainActivity.class, new Intent());

        assertEquals(Arrays.asList("Еда 150.5"), rows(main.findViewById(R.id.rvList)));
        assertEquals("Итого: 150.5", ((TextView) main.findViewById(R.id.txtTotal)).getText().toString());
    }

    @Test
    public void listsOneTypeAndRefreshesWhenItComesBack() {
        int food = addCategory("Еда", 0);
        int salary = addCategory("Зарплата", 1);
        addItem(86400, 100, food, 0);
        addItem(86400, 5000, salary, 1);
        // The controller is kept so the test can pause and resume the screen later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView list = main.findViewById(R.id.rvList);
        // Only the cost category is listed at first, so the income item does not show.
        await(() -> rows(list).equals(Arrays.asList("Еда 100.0")));

        shadowOf(main).clickMenuItem(R.id.actionIncome);
        await(() -> rows(list).equals(Arrays.asList("Зарплата 5000.0")));
        assertEquals("Доходы", main.getTitle().toString());

        shadowOf(main).clickMenuItem(R.id.actionCosts);
        await(() -> rows(list).equals(Arrays.asList("Еда 100.0")));
        controller.pause();
        addItem(3 * 86400, 50, food, 0);
        controller.resume();
        // The item added while the screen was paused shows only after it resumes: 100 + 50 =
        // 150.0.
        await(() -> rows(list).equals(Arrays.asList("Еда 150.0")));
        assertEquals("Итого: 150.0", ((TextView) main.findViewById(R.id.txtTotal)).getText().toString());
    }

    @Test
    public void reachesEveryScreen() {
        int food = addCategory("Еда", 0);
        addItem(86400, 40, food, 0);
        addItem(5 * 86400, 60, food, 0);
        MainActivity main = start(MainActivity.class, new Intent());

        RecyclerView list = main.findViewById(R.id.rvList);
        rows(list);
        // A row with no position, as while it is being removed, does nothing when tapped.
        list.getAdapter().createViewHolder(list, 0).itemView.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        list.getChildAt(0).performClick();
        Bundle items = next(main, ShowItemsActivity.class);
        // The period passed on runs from the earliest item day (86400) to the latest (5 * 86400 =
        // 432000), and the category id travels as a long.
        assertEquals(Arrays.asList(0, 86400L, 5 * 86400L, (long) food), Arrays.asList(items.getInt("type"),
                items.getLong("mills1"), items.getLong("mills2"), items.getLong("categoryID")));

        shadowOf(main).clickMenuItem(R.id.actionAddCosts);
        assertEquals(0, next(main, AddItemsActivity.class).getInt("type"));
        shadowOf(main).clickMenuItem(R.id.actionAddIncome);
        assertEquals(1, next(main, AddItemsActivity.class).getInt("type"));

        shadowOf(main).clickMenuItem(R.id.actionChart);
        Bundle chart = next(main, ShowChartActivity.class);
        // The chart gets the same period, the type, and the sum of every listed item: 40 + 60 =
        // 100.0.
        assertEquals(Arrays.asList(86400L, 5 * 86400L, 0, 100.0), Arrays.asList(chart.getLong("mills1"),
                chart.getLong("mills2"), chart.getInt("type"), chart.getDouble("summ")));

        shadowOf(main).clickMenuItem(R.id.actionReports);
        next(main, ReportsActivity.class);
        shadowOf(main).clickMenuItem(R.id.actionAbout);
        next(main, AboutActivity.class);
    }

    private static Bundle next(MainActivity main, Class<?> screen) {
        // Each call takes the next started intent off the queue, so calls check the launches in
        // the order they happened.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A launch with no extras yields an empty Bundle, so callers may read from it without a
        // null check.
        return intent.getExtras() == null ? new Bundle() : intent.getExtras();
    }
}
