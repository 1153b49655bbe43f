/*
 * Room dao that returns categories with their item totals as paged lists. It also gives the
 * earliest and latest item date of a type, which MainActivity uses as its period.
 */
package ru.alrania.expenselog.interfaces;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Query;

import ru.alrania.expenselog.models.ItemsByCategory;

/**
 * Categories with the sums of their items.
 */
@Dao
public interface ItemsByCategoryDao {

    /**
     * Returns every category with summa and timestamp fixed at 0, without looking at items.
     */
    @Query("SELECT *, 0 as summa, 0 as timestamp from category")
    DataSource.Factory<Integer, ItemsByCategory> getAllCostsItems();

    /**
     * Because the WHERE tests i.type, categories with no items of that type produce no row.
     * timestamp is the date of one item in the group, and both bounds are inclusive.
     */
    @Query("select c.*, sum(i.summ) as summa, i.date_no_time as timestamp from category c left outer join item i on c.id = i.categoryid where i.type = :type and i.date_no_time BETWEEN strftime('%s',:tsFrom, 'unixepoch') AND strftime('%s',:tsWhere, 'unixepoch') group by c.id order by summa desc")
    DataSource.Factory<Integer, ItemsByCategory> getItemsForCategoryForPeriod(long tsFrom, long tsWhere, int type);

    @Query("select c.*, sum(i.summ) as summa, i.date_no_time as timestamp from category c left outer join item i on c.id = i.categoryid where i.type = :type group by c.id order by summa desc")
    DataSource.Factory<Integer, ItemsByCategory> getAllItemsForCategory(int type);

    /**
     * Only items whose category id matches a category row count. For example, such items dated 100
     * and 500 give 100 here and 500 from the query below.
     */
    @Query("SELECT MIN(i.date_no_time) FROM category c left outer join item i on c.id = i.categoryid WHERE i.type = :type")
    long getMinTimeStamp(int type);

    @Query("SELECT MAX(i.date_no_time) FROM category c left outer join item i on c.id = i.categoryid WHERE i.type = :type")
    long getMaxTimeStamp(int type);
}
