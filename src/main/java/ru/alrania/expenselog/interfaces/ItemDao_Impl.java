/*
 * Implements ItemDao by hand over a RoomDatabase. Single-row writes go through Room's insertion,
 * deletion and update adapters, deleteByID through a reusable shared statement, and row reads
 * through RoomSQLiteQuery with convertRows mapping cursors to Item objects. Sums go through
 * querySum, and the export list through an invalidation-tracked LiveData. bindItem fixes the
 * column order shared by insert and update, and convertRows is shared by getItem and the paged
 * lists. Sums run synchronously on the caller's thread, getItem waits for a subscriber, and the
 * LiveData query runs on Room's executor.
 */
package ru.alrania.expenselog.interfaces;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ru.alrania.expenselog.models.Item;
import ru.alrania.expenselog.models.ItemsForExcel;

/**
 * ItemDao over a RoomDatabase, written like CategoryDao_Impl. Each write runs in its own
 * transaction; each item read maps all nine columns back into an Item.
 */
@SuppressWarnings("unchecked")
public final class ItemDao_Impl implements ItemDao {
  /**
   * The database every statement runs on; each write here is wrapped in one of its transactions.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfItem;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfItem;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByID;

  public ItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItem = new EntityInsertionAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new Item with id 0 gets the next
        // AUTOINCREMENT id. A nonzero id is inserted as given, and the insert aborts if that id
        // already exists.
        return "INSERT OR ABORT INTO `item`(`id`,`date_no_time`,`date_with_time`,`summ`,`categoryid`,`valutaid`,`type`,`comments`,`currency_code`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        bindItem(stmt, value);
      }
    };
    this.__deletionAdapterOfItem = new EntityDeletionOrUpdateAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `item` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        // Only the id is bound, so the other fields of the passed Item play no part in which row
        // is deleted.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfItem = new EntityDeletionOrUpdateAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `item` SET `id` = ?,`date_no_time` = ?,`date_with_time` = ?,`summ` = ?,`categoryid` = ?,`valutaid` = ?,`type` = ?,`comments` = ?,`currency_code` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        // Slots 1 to 9 fill the SET list, including id, and slot 10 fills the WHERE clause. Both
        // take their value from the same getId, so the row keeps its id.
        bindItem(stmt, value);
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the same way as the deletion adapter but needs only an id, not an Item object.
        String _query = "DELETE FROM item WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Binds the nine columns in the order of the insert and update lists above.
   */
  private static void bindItem(SupportSQLiteStatement stmt, Item value) {
    // Slot 1 feeds nullif in the insert, so an id of 0 here means a new id will be assigned.
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getDate_no_time());
    stmt.bindLong(3, value.getDate_with_time());
    stmt.bindDouble(4, value.getSumm());
    stmt.bindLong(5, value.getCategoryid());
    stmt.bindLong(6, value.getValutaid());
    stmt.bindLong(7, value.getType());
    // Null comments or currency codes are written as SQL NULL instead of being passed to
    // bindString.
    if (value.getComments() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getComments());
    }
    if (value.getCurrency_code() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.getCurrency_code());
    }
  }

  /**
   * Columns are looked up by name, so their order in SELECT * does not matter.
   */
  private static List<Item> convertRows(Cursor cursor) {
    // getColumnIndexOrThrow throws at once if the cursor lacks one of these columns.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfDateNoTime = CursorUtil.getColumnIndexOrThrow(cursor, "date_no_time");
    final int _cursorIndexOfDateWithTime = CursorUtil.getColumnIndexOrThrow(cursor, "date_with_time");
    final int _cursorIndexOfSumm = CursorUtil.getColumnIndexOrThrow(cursor, "summ");
    final int _cursorIndexOfCategoryid = CursorUtil.getColumnIndexOrThrow(cursor, "categoryid");
    final int _cursorIndexOfValutaid = CursorUtil.getColumnIndexOrThrow(cursor, "valutaid");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
    final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(cursor, "comments");
    final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(cursor, "currency_code");
    // getCount only sizes the list. The cursor starts before the first row, so moveToNext visits
    // each row once.
    final List<Item> _result = new ArrayList<Item>(cursor.getCount());
    while(cursor.moveToNext()) {
      // The argument order must match the Item constructor: id, the two dates, sum, category id,
      // currency id, type, comments, currency code.
      _result.add(new Item(cursor.getInt(_cursorIndexOfId), cursor.getLong(_cursorIndexOfDateNoTime),
          cursor.getLong(_cursorIndexOfDateWithTime), cursor.getDouble(_cursorIndexOfSumm),
          cursor.getInt(_cursorIndexOfCategoryid), cursor.getInt(_cursorIndexOfValutaid),
          cursor.getInt(_cursorIndexOfType), cursor.getString(_cursorIndexOfComments),
          cursor.getString(_cursorIndexOfCurrencyCode)));
    }
    return _result;
  }

  @Override
  public long insert(final Item item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the new row's id, for example the id AUTOINCREMENT assigned when
      // item.getId() was 0.
      long _result = __insertionAdapterOfItem.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Item item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has the Item's id, nothing is deleted and no exception is raised.
      __deletionAdapterOfItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateItem(final Item item) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed: 1 when the id exists, 0 when it does not.
      _total +=__updateAdapterOfItem.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByID(final int id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so it goes
    // back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByID.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByID.release(_stmt);
    }
  }

  @Override
  public Maybe<Item> getItem(final long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM item WHERE id = ?", 1);
    _statement.bindLong(1, id);
    // The query runs only on subscription; no row makes the Maybe complete empty.
    return Maybe.fromCallable(new Callable<Item>() {
      @Override
      protected void finalize() {
        // The statement is released only when the Callable is garbage-collected, so the same bound
        // statement serves every subscription to this Maybe.
        _statement.release();
      }

      @Override
      public Item call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final List<Item> _rows = convertRows(_cursor);
          return _rows.isEmpty() ? null : _rows.get(0);
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * A paging factory over the statement; any write to "item" invalidates its data sources.
   */
  private DataSource.Factory<Integer, Item> pagedItems(final RoomSQLiteQuery _statement) {
    return new DataSource.Factory<Integer, Item>() {
      @Override
      public LimitOffsetDataSource<Item> create() {
        // Each create call builds a fresh source over the same statement, which paging needs when
        // it replaces an invalidated source. Rows are mapped by the shared convertRows.
        return new LimitOffsetDataSource<Item>(__db, _statement, false, "item") {
          @Override
          protected List<Item> convertRows(Cursor cursor) {
            return ItemDao_Impl.convertRows(cursor);
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Item> getAllCostsItems(final int type, final long categoryID) {
    // Returns all of one category's items of one type, newest date first, with no date bounds.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM item WHERE type = ? AND categoryid = ? ORDER BY date_no_time DESC", 2);
    _statement.bindLong(1, type);
    _statement.bindLong(2, categoryID);
    return pagedItems(_statement);
  }

  @Override
  public DataSource.Factory<Integer, Item> getItemsForPeriod(final long datetimeBegin,
      final long datetimeEnd, final int currentType, final long categoryID) {
    // BETWEEN includes both ends: begin 100 and end 200 keep items dated exactly 100 and exactly
    // 200.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM item WHERE type = ? AND categoryid = ? AND date_no_time BETWEEN ? AND ? ORDER BY date_no_time  DESC", 4);
    _statement.bindLong(1, currentType);
    _statement.bindLong(2, categoryID);
    _statement.bindLong(3, datetimeBegin);
    _statement.bindLong(4, datetimeEnd);
    return pagedItems(_statement);
  }

  /**
   * Runs a one-column sum on the calling thread; NULL, the sum of no rows, reads back as 0.0.
   */
  private double querySum(final String _sql, final long... args) {
    // Creates one placeholder per argument; they are bound as longs in the order given.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, args.length);
    for (int i = 0; i < args.length; i++) {
      _statement.bindLong(i + 1, args[i]);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      return _cursor.moveToFirst() ? _cursor.getDouble(0) : 0;
    } finally {
      _cursor.close();
      // The statement is released in finally together with the cursor, so it goes back to the pool
      // even when the read throws.
      _statement.release();
    }
  }

  @Override
  public double summCostsForDay() {
    // SQLite evaluates 'now' in UTC, so the range runs from 00:00 UTC today up to and including
    // 00:00 UTC tomorrow, in seconds since the epoch.
    return querySum("SELECT sum(summ) FROM item WHERE type = 0 AND (date_no_time BETWEEN (SELECT strftime('%s','now','start of day') AS UNIX_DATE) AND (SELECT strftime('%s','now','start of day','+1 day') AS UNIX_DATE)) ORDER BY date_no_time DESC");
  }

  @Override
  public double summIncomeForDay() {
    return querySum("SELECT sum(summ) FROM item WHERE type = 1 AND (date_no_time BETWEEN (SELECT strftime('%s','now','start of day') AS UNIX_DATE) AND (SELECT strftime('%s','now','start of day','+1 day') AS UNIX_DATE)) ORDER BY date_no_time DESC");
  }

  @Override
  public double sumIncomeForWeek() {
    // The range starts at 00:00 seven days before today. With today as day 10, it runs from day 3
    // 00:00 to day 11 00:00.
    return querySum("SELECT sum(summ) FROM item WHERE type = 1 AND (date_no_time BETWEEN (SELECT strftime('%s','now','start of day','-7 day') AS UNIX_DATE) AND (SELECT strftime('%s','now','start of day','+1 day') AS UNIX_DATE)) ORDER BY date_no_time DESC");
  }

  @Override
  public double sumCostsForWeek() {
    return querySum("SELECT sum(summ) FROM item WHERE type = 0 AND (date_no_time BETWEEN (SELECT strftime('%s','now','start of day','-7 day') AS UNIX_DATE) AND (SELECT strftime('%s','now','start of day','+1 day') AS UNIX_DATE)) ORDER BY date_no_time DESC");
  }

  @Override
  public double sumIncomeForMonth() {
    // The range runs from 00:00 on the first of the current month to 00:00 tomorrow.
    return querySum("SELECT sum(summ) FROM item WHERE type = 1 AND (date_no_time BETWEEN (SELECT strftime('%s','now','start of month') AS UNIX_DATE) AND (SELECT strftime('%s','now','start of day','+1 day') AS UNIX_DATE)) ORDER BY date_no_time DESC");
  }

  @Override
  public double sumCostsForMonth() {
    return querySum("SELECT sum(summ) FROM item WHERE type = 0 AND (date_no_time BETWEEN (SELECT strftime('%s','now','start of month') AS UNIX_DATE) AND (SELECT strftime('%s','now','start of day','+1 day') AS UNIX_DATE)) ORDER BY date_no_time DESC");
  }

  @Override
  public double getSumItemsForAllCategoryForPeriod(final long datetimeBegin, final long datetimeEnd,
      final int currentType) {
    // Arguments are passed in placeholder order (type, then begin, then end), not in parameter
    // order. For example, a call with (100, 200, 0) binds 0, 100, 200.
    return querySum("SELECT sum(summ) FROM item WHERE (type = ? AND (date_no_time BETWEEN ? AND ?)) ORDER BY date_no_time DESC",
        currentType, datetimeBegin, datetimeEnd);
  }

  @Override
  public double sumIncomeForAllTime() {
    // No date bounds: sums every record of type 1.
    return querySum("SELECT sum(summ) FROM item WHERE type = 1");
  }

  @Override
  public double sumCostsForAllTime() {
    return querySum("SELECT sum(summ) FROM item WHERE type = 0");
  }

  @Override
  public LiveData<List<ItemsForExcel>> getItemsForExcel(final long datetimeBegin,
      final long datetimeEnd) {
    // The LEFT JOIN keeps items whose category id matches no category, with a null category name.
    // Both date bounds are inclusive.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT i.date_no_time, i.date_with_time, i.summ, i.type, c.text AS category, i.currency_code AS currency  FROM item i LEFT JOIN category c ON c.id = i.categoryid WHERE i.date_no_time BETWEEN ? AND ? ORDER BY i.date_no_time DESC", 2);
    _statement.bindLong(1, datetimeBegin);
    _statement.bindLong(2, datetimeEnd);
    // Runs on Room's query executor and again after every write to either table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"item", "category"}, false, () -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false);
      try {
        final List<ItemsForExcel> _result = new ArrayList<ItemsForExcel>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          // Columns are read by position, in the SELECT's order: date_no_time, date_with_time,
          // summ, type, category, currency.
          _result.add(new ItemsForExcel(_cursor.getLong(0), _cursor.getLong(1), _cursor.getDouble(2),
              _cursor.getInt(3), _cursor.getString(4), _cursor.getString(5)));
        }
        return _result;
      } finally {
        _cursor.close();
      }
    });
  }
}
