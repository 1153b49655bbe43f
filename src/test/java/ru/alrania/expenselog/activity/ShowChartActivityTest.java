/*
 * Checks the chart screen's legend, which has one entry per category holding its sum and its
 * percent of the passed total. The legend is limited to the passed type and period, or covers
 * every date when no period is passed. It is expected to be redrawn, not added to, when the items
 * change while the screen is open.
 */
package ru.alrania.expenselog.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ru.alrania.expenselog.AppTestCase;
import ru.alrania.expenselog.R;

public class ShowChartActivityTest extends AppTestCase {

    private static List<String> legend(ShowChartActivity chart) {
        ViewGroup legend = chart.findViewById(R.id.wrapLayout);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < legend.getChildCount(); i++) {
            // Only child groups are legend entries; any other child is skipped.
            if (legend.getChildAt(i) instanceof ViewGroup) rows.add(texts(legend.getChildAt(i)));
        }
        return rows;
    }

    @Test
    public void legendHasEachCategoryOfTheTypeAndPeriodWithSumAndPercent() {
        int food = addCategory("Еда", 0);
        int transport = addCategory("Транспорт", 0);
        int salary = addCategory("Зарплата", 1);
        long first = day(2024, 2, 1), last = day(2024, 2, 31);
        addItem(first, 150, food, 0);
        addItem(last, 50, transport, 0);
        addItem(day(2024, 3, 1), 70, transport, 0);
        addItem(first, 900, salary, 1);

        ShowChartActivity chart = start(ShowChartActivity.class, new Intent().putExtra("mills1", first)
                .putExtra("mills2", last).putExtra("type", 0).putExtra("summ", 200.0));

        // The April item and the income are left out; percents come from the summ extra: 150 / 200
        // = 75.0% and 50 / 200 = 25.0%.
        assertEquals(Arrays.asList("Еда 150.0 75.0%", "Транспорт 50.0 25.0%"), legend(chart));
        assertEquals("Диаграмма", chart.getTitle().toString());

        // A change of the items while the chart is open redraws the legend in place of the old one.
        addItem(last, 60, transport, 0);
        // The transport sum becomes 50 + 60 = 110, and its percent 110 / 200 = 55.0% still uses
        // the passed 200.0.
        await(() -> legend(chart).equals(Arrays.asList("Еда 150.0 75.0%", "Транспорт 110.0 55.0%")));
    }

    @Test
    public void withoutAPeriodTheLegendCoversEveryDate() {
        int food = addCategory("Еда", 0);
        addItem(day(2020, 0, 1), 100, food, 0);
        addItem(day(2024, 2, 1), 100, food, 0);

        // No mills extras are passed, so items from 2020 and 2024 both count: 100 + 100 = 200.0.
        ShowChartActivity chart = start(ShowChartActivity.class, new Intent().putExtra("type", 0).putExtra("summ", 200.0));

        assertEquals(Arrays.asList("Еда 200.0 100.0%"), legend(chart));
    }
}
