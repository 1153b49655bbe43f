/*
 * Declares Room reads on the currency table: a paged list ordered by rus_name, optionally filtered
 * by a LIKE pattern on rus_name, one row by id as a Maybe, and a blocking id lookup by code.
 */
package ru.alrania.expenselog.interfaces;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Query;

import io.reactivex.Maybe;

import ru.alrania.expenselog.models.Currency;

@Dao
public interface CurrencyDao {

    @Query("SELECT DISTINCT * FROM currency ORDER BY rus_name")
    DataSource.Factory<Integer, Currency> getAllItems();

    /**
     * Blocking call; currencyCode is used as a LIKE pattern as given.
     */
    @Query("SELECT id FROM currency WHERE code LIKE :currencyCode")
    int getCurrencyID(String currencyCode);

    @Query("SELECT * FROM currency WHERE id = :currencyID")
    Maybe<Currency> getCurrencyByID (int currencyID);

    @Query("SELECT DISTINCT * FROM currency WHERE rus_name LIKE :nameFilter ORDER BY rus_name")
    DataSource.Factory<Integer, Currency> getAllItemsFilters(String nameFilter);

}
