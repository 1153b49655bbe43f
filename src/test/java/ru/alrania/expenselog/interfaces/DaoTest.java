/*
 * Checks the category, currency, item and per-category-sum data access objects against db(). Each
 * test adds its own rows with addCategory and addItem, whose last argument is the type (0 for
 * costs and 1 for income, as the sum tests show). It then reads them back through load,
 * blockingGet or an observer and compares them by category text or item sum via the two helpers.
 */
package ru.alrania.expenselog.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ru.alrania.expenselog.AppTestCase;
import ru.alrania.expenselog.models.Category;
import ru.alrania.expenselog.models.Currency;
import ru.alrania.expenselog.models.Item;
import ru.alrania.expenselog.models.ItemsByCategory;
import ru.alrania.expenselog.models.ItemsForExcel;

public class DaoTest extends AppTestCase {

    /**
     * Turns categories into their text, adding a space and the summa for ItemsByCategory rows, so
     * a food total of 30 reads "Еда 30.0"; plain categories give the text alone.
     */
    private static List<String> texts(List<? extends Category> categories) {
        List<String> texts = new ArrayList<>();
        for (Category category : categories) {
            texts.add(category.getText() + (category instanceof ItemsByCategory ? " " + ((ItemsByCategory) category).getSumma() : ""));
        }
        return texts;
    }

    private static List<Double> sums(List<Item> items) {
        List<Double> sums = new ArrayList<>();
        for (Item item : items) sums.add(item.getSumm());
        return sums;
    }

    @Test
    public void categoryDaoWritesAndReadsCategoriesByTypeAndName() {
        CategoryDao dao = db().categoryDao();
        int food = addCategory("Еда", 0);
        int transport = addCategory("Транспорт", 0);
        int salary = addCategory("Зарплата", 1);

        assertEquals(Arrays.asList("Еда", "Транспорт"), texts(load(dao.getCategoriesForCostsOrIncomeNoTextFilter(0))));
        // The filter is a LIKE pattern, so the caller supplies the % wildcards; type 1 has no
        // match, so the type is filtered as well as the text.
        assertEquals(Arrays.asList("Транспорт"), texts(load(dao.getCategoriesForCostsOrIncome(0, "%Тран%"))));
        assertEquals(Arrays.asList(), texts(load(dao.getCategoriesForCostsOrIncome(1, "%Тран%"))));

        // updateItem returns the count of changed rows, 1 here; the second argument becomes the
        // comments, as the next check reads back.
        assertEquals(1, dao.updateItem(new Category(food, "Продукты", "магазин", "", "", 0)));
        assertEquals("магазин", dao.getItem(food).blockingGet().getComments());
        assertEquals("Продукты", dao.getCategoryByID(food).blockingGet().getText());

        dao.deleteByID(transport);
        // Only the id and type are filled, yet the salary row is removed, so delete matches on the
        // id.
        dao.delete(new Category(salary, "", "", "", "", 1));
        assertNull(dao.getCategoryByID(transport).blockingGet());
        assertNull(dao.getItem(salary).blockingGet());
        assertEquals(Arrays.asList("Продукты"), texts(load(dao.getCategoriesForCostsOrIncomeNoTextFilter(0))));
    }

    @Test
    public void currencyDaoReadsTheCurrenciesTheDatabaseStartsWith() {
        CurrencyDao dao = db().currencyDao();
        List<Currency> all = load(dao.getAllItems());
        // Seven currencies are present before any insert, in an order that puts these two names
        // first and last.
        assertEquals(7, all.size());
        assertEquals("Белорусский рубль", all.get(0).getRus_name());
        assertEquals("Фунт стерлингов", all.get(6).getRus_name());
        assertEquals(2, load(dao.getAllItemsFilters("%рубль%")).size());

        int usd = dao.getCurrencyID("USD");
        Currency currency = dao.getCurrencyByID(usd).blockingGet();
        assertEquals(Arrays.asList("USD", "Доллар США", "US dollar"),
                Arrays.asList(currency.getCode(), currency.getRus_name(), currency.getLat_name()));
        assertEquals(0, dao.getCurrencyID("XXX"));
    }

    @Test
    public void itemDaoWritesItemsAndListsThemByTypeCategoryAndPeriod() {
        ItemDao dao = db().itemDao();
        int food = addCategory("Еда", 0);
        int salary = addCategory("Зарплата", 1);
        long first = day(2024, 2, 1), last = day(2024, 2, 31);
        long id = addItem(first, 10, food, 0);
        addItem(last, 20, food, 0);
        // One day past the period end, so it counts in the all-time list but not in the period
        // ones.
        addItem(last + 86400, 30, food, 0);
        addItem(last, 40, salary, 1);

        assertEquals(Arrays.asList(30.0, 20.0, 10.0), sums(load(dao.getAllCostsItems(0, food))));
        assertEquals(Arrays.asList(20.0, 10.0), sums(load(dao.getItemsForPeriod(first, last, 0, food))));
        assertEquals(Arrays.asList(), sums(load(dao.getItemsForPeriod(first, last, 1, food))));

        List<ItemsForExcel> report = new ArrayList<>();
        // The report comes through an observer, so the checks follow idle(). The three rows are
        // the two food items and the salary item inside the period, mixing types in no fixed
        // order, hence the pick by type.
        dao.getItemsForExcel(first, last).observeForever(report::addAll);
        idle();
        assertEquals(3, report.size());
        ItemsForExcel income = report.get(0).getType() == 1 ? report.get(0) : report.get(1);
        // The dated field equals the day passed to addItem, while the timed one is expected an
        // hour later.
        assertEquals(Arrays.asList("Зарплата", "RUB", 40.0, last, last + 3600), Arrays.asList(income.getCategory(),
                income.getCurrency(), income.getSumm(), income.getDate_no_time(), income.getDate_with_time()));

        Item item = dao.getItem(id).blockingGet();
        item.setSumm(15);
        assertEquals(1, dao.updateItem(item));
        assertEquals(15, dao.getItem(id).blockingGet().getSumm(), 0);
        dao.delete(item);
        assertNull(dao.getItem(id).blockingGet());
        long extra = dao.insert(new Item(first, first, 5, salary, 1, 1, "", "RUB"));
        dao.deleteByID((int) extra);
        assertNull(dao.getItem(extra).blockingGet());
        assertEquals(Arrays.asList(40.0), sums(load(dao.getAllCostsItems(1, salary))));
    }

    @Test
    public void itemDaoSumsCostsAndIncomeForDayWeekMonthPeriodAndAllTime() {
        ItemDao dao = db().itemDao();
        int food = addCategory("Еда", 0);
        // The day, week and month bounds are taken in UTC.
        long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        long monthStart = LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
        // Seven days back is still inside the week sum and eight days back is not, as the expected
        // 1 + 2 = 3 shows; the month total adds each only when it falls in the current month.
        long weekStart = today - 7 * 86400, beforeWeek = today - 8 * 86400;
        addItem(today, 1, food, 0);
        addItem(weekStart, 2, food, 0);
        addItem(beforeWeek, 4, food, 0);
        addItem(day(2000, 0, 1), 8, food, 0);
        addItem(today, 100, food, 1);
        // An income two days ahead is left out of the day, week and month sums, which expect 100,
        // but counted in the all-time 300.
        addItem(today + 2 * 86400, 200, food, 1);

        assertEquals(1, dao.summCostsForDay(), 0);
        assertEquals(3, dao.sumCostsForWeek(), 0);
        assertEquals(1 + (weekStart >= monthStart ? 2 : 0) + (beforeWeek >= monthStart ? 4 : 0), dao.sumCostsForMonth(), 0);
        assertEquals(15, dao.sumCostsForAllTime(), 0);
        assertEquals(100, dao.summIncomeForDay(), 0);
        assertEquals(100, dao.sumIncomeForWeek(), 0);
        assertEquals(100, dao.sumIncomeForMonth(), 0);
        assertEquals(300, dao.sumIncomeForAllTime(), 0);
        // Both bounds are inclusive: the costs at beforeWeek and weekStart give 4 + 2 = 6, and no
        // income lies in that range.
        assertEquals(6, dao.getSumItemsForAllCategoryForPeriod(beforeWeek, weekStart, 0), 0);
        assertEquals(0, dao.getSumItemsForAllCategoryForPeriod(beforeWeek, weekStart, 1), 0);
    }

    @Test
    public void itemsByCategoryDaoSumsEachCategoryOfATypeAndPeriod() {
        ItemsByCategoryDao dao = db().itemsByCategoryDao();
        int food = addCategory("Еда", 0);
        int transport = addCategory("Транспорт", 0);
        int salary = addCategory("Зарплата", 1);
        long first = day(2024, 2, 1), last = day(2024, 2, 31);
        addItem(first, 10, food, 0);
        addItem(last, 20, food, 0);
        addItem(last + 86400, 5, transport, 0);
        addItem(first - 86400, 40, salary, 1);

        // Every category of both types is listed with summa 0.0 although items exist, so this
        // query carries no totals.
        assertEquals(Arrays.asList("Еда 0.0", "Транспорт 0.0", "Зарплата 0.0"), texts(load(dao.getAllCostsItems())));
        // Food gets 10 + 20; transport's only item falls the day after, so transport is missing
        // rather than shown with 0.
        assertEquals(Arrays.asList("Еда 30.0"), texts(load(dao.getItemsForCategoryForPeriod(first, last, 0))));
        assertEquals(Arrays.asList(), texts(load(dao.getItemsForCategoryForPeriod(first, last, 1))));
        assertEquals(2, load(dao.getAllItemsForCategory(0)).size());
        assertEquals(Arrays.asList("Зарплата 40.0"), texts(load(dao.getAllItemsForCategory(1))));
        // The bounds are the earliest and latest item times of a type, here across the period and
        // the day after it.
        assertEquals(Arrays.asList(first, last + 86400), Arrays.asList(dao.getMinTimeStamp(0), dao.getMaxTimeStamp(0)));
        assertEquals(first - 86400, dao.getMinTimeStamp(1));
    }
}
