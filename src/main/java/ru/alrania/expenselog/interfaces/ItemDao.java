package ru.alrania.expenselog.interfaces;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Maybe;

import java.util.List;

import ru.alrania.expenselog.models.Item;
import ru.alrania.expenselog.models.ItemsForExcel;

/**
 * Type 0 is costs and 1 is income, as every screen stores them. date_no_time is compared with
 * strftime('%s') values, so it holds Unix seconds, and the day, week and month bounds are computed in UTC.
 * BETWEEN includes both ends: today's window runs from start of day T to T + 86400 inclusive, so
 * an item at exactly the next midnight is counted in both days. A sum over no rows is NULL and
 * reads back as 0.0.
 */
@Dao
public interface ItemDao {

    /**
     * Returns the row id of the inserted item.
     */
    @Insert
    long insert(Item item);

    @Delete
    void delete(Item item);

    /**
     * Returns the number of rows updated: 0 when the id does not exist.
     */
    @Update
    int updateItem(Item item);

    @Query("DELETE FROM item WHERE id = :id")
    void deleteByID(int id);

    /**
     * Completes empty when no item has this id.
     */
    @Query("SELECT * FROM item WHERE id = :id")
    Maybe<Item> getItem (long id);

    /**
     * Newest items come first.
     */
    @Query("SELECT * FROM item WHERE type = :type AND categoryid = :categoryID ORDER BY date_no_time DESC")
    DataSource.Factory<Integer, Item> getAllCostsItems(int type, long categoryID);

    // Возвращает итоговое значение расходов за день
    @Query("SELECT sum(summ) FROM item WHERE type = 0 AND (date_no_time BETWEEN (SELECT strftime('%s','now','start of day') AS UNIX_DATE) AND (SELECT strftime('%s','now','start of day','+1 day') AS UNIX_DATE)) ORDER BY date_no_time DESC")
    double summCostsForDay();

    // Возвращает итоговое значение доходов за день
    @Query("SELECT sum(summ) FROM item WHERE type = 1 AND (date_no_time BETWEEN (SELECT strftime('%s','now','start of day') AS UNIX_DATE) AND (SELECT strftime('%s','now','start of day','+1 day') AS UNIX_DATE)) ORDER BY date_no_time DESC")
    double summIncomeForDay();

    // Возвращает итоговое значение доходов за неделю
    @Query("SELECT sum(summ) FROM item WHERE type = 1 AND (date_no_time BETWEEN (SELECT strftime('%s','now','start of day','-7 day') AS UNIX_DATE) AND (SELECT strftime('%s','now','start of day','+1 day') AS UNIX_DATE)) ORDER BY date_no_time DESC")
    double sumIncomeForWeek();

    // Возвращает итоговое значение расходов за неделю
    @Query("SELECT sum(summ) FROM item WHERE type = 0 AND (date_no_time BETWEEN (SELECT strftime('%s','now','start of day','-7 day') AS UNIX_DATE) AND (SELECT strftime('%s','now','start of day','+1 day') AS UNIX_DATE)) ORDER BY date_no_time DESC")
    double sumCostsForWeek();

    // Возвращает итоговое значение доходов за месяц
    @Query("SELECT sum(summ) FROM item WHERE type = 1 AND (date_no_time BETWEEN (SELECT strftime('%s','now','start of month') AS UNIX_DATE) AND (SELECT strftime('%s','now','start of day','+1 day') AS UNIX_DATE)) ORDER BY date_no_time DESC")
    double sumIncomeForMonth();

    // Возвращает итоговое значение расходов за месяц
    @Query("SELECT sum(summ) FROM item WHERE type = 0 AND (date_no_time BETWEEN (SELECT strftime('%s','now','start of month') AS UNIX_DATE) AND (SELECT strftime('%s','now','start of day','+1 day') AS UNIX_DATE)) ORDER BY date_no_time DESC")
    double sumCostsForMonth();

    // Возвращает итоговое значение за период для выбранного типа (доходы или расходы)
    @Query("SELECT sum(summ) FROM item WHERE (type = :currentType AND (date_no_time BETWEEN :datetimeBegin AND :datetimeEnd)) ORDER BY date_no_time DESC")
    double getSumItemsForAllCategoryForPeriod(long datetimeBegin, long datetimeEnd, int currentType);

    // Возвращает итоговое значение доходов за все время
    @Query("SELECT sum(summ) FROM item WHERE type = 1")
    double sumIncomeForAllTime();

    // Возвращает итоговое значение расходов за все время
    @Query("SELECT sum(summ) FROM item WHERE type = 0")
    double sumCostsForAllTime();

    /**
     * Both bounds are inclusive, in the same seconds unit as date_no_time.
     */
    @Query("SELECT * FROM item WHERE type = :currentType AND categoryid = :categoryID AND date_no_time BETWEEN :datetimeBegin AND :datetimeEnd ORDER BY date_no_time  DESC")
    DataSource.Factory<Integer, Item> getItemsForPeriod(long datetimeBegin, long datetimeEnd, int currentType, long categoryID);

    /**
     * Both bounds are inclusive. The LiveData delivers a fresh list after every change to the
     * item table.
     */
    @Query("SELECT i.date_no_time, i.date_with_time, i.summ, i.type, c.text AS category, i.currency_code AS currency  FROM item i LEFT JOIN category c ON c.id = i.categoryid WHERE i.date_no_time BETWEEN :datetimeBegin AND :datetimeEnd ORDER BY i.date_no_time DESC")
    LiveData<List<ItemsForExcel>> getItemsForExcel(long datetimeBegin, long datetimeEnd);

}
