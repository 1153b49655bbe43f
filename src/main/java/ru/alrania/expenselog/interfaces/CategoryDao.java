/*
 * Declares the Room operations on the category table: insert, update and delete of a Category row,
 * delete and lookup by id, and paged lists of categories of one type, with or without a LIKE
 * filter on text.
 */
package ru.alrania.expenselog.interfaces;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Maybe;

import ru.alrania.expenselog.models.Category;

@Dao
public interface CategoryDao {

    @Insert
    void insert(Category item);

    @Delete
    void delete(Category item);

    @Update
    int updateItem(Category item);

    @Query("DELETE FROM category WHERE id = :id")
    void deleteByID(int id);

    @Query("SELECT * FROM category WHERE id = :id")
    Maybe<Category> getItem(long id);

    /**
     * queryString is the LIKE pattern as given, so any % or _ wildcards must already be in it.
     */
    @Query("SELECT * from category WHERE type = :currentType AND text LIKE :queryString")
    DataSource.Factory<Integer, Category> getCategoriesForCostsOrIncome(int currentType, String queryString);

    @Query("SELECT * from category WHERE type = :currentType")
    DataSource.Factory<Integer, Category> getCategoriesForCostsOrIncomeNoTextFilter(int currentType);

    @Query("SELECT * FROM category WHERE id = :id")
    Maybe<Category> getCategoryByID(int id);


}
