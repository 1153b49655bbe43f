/*
 * Reads category totals out of the Room database for paged lists, and reads the earliest and
 * latest item dates for one item type. Each paged method builds its SQL and binds its arguments
 * once. It then returns a factory whose create() makes a LimitOffsetDataSource over that one
 * statement, so every data source from the same factory shares it. Each page's rows pass through
 * convertRows, which turns the same eight columns into ItemsByCategory objects. The two timestamp
 * methods instead run a blocking query, read one value and release the statement before returning.
 */
package ru.alrania.expenselog.interfaces;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import ru.alrania.expenselog.models.ItemsByCategory;

public final class ItemsByCategoryDao_Impl implements ItemsByCategoryDao {
  /**
   * Database that every query runs against; each data source also gets it so Room can track
   * changes to the listed tables.
   */
  private final RoomDatabase __db;

  public ItemsByCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public DataSource.Factory<Integer, ItemsByCategory> getAllCostsItems() {
    // The constant 0 columns give this query the same eight-column shape as the summed queries, so
    // the same row mapping works. Every category comes back with summa 0.0 and timestamp 0,
    // including categories with no items.
    final String _sql = "SELECT *, 0 as summa, 0 as timestamp from category";
    // The second argument is the number of '?' placeholders; this query has none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ItemsByCategory>() {
      @Override
      public LimitOffsetDataSource<ru.alrania.expenselog.models.ItemsByCategory> create() {
        // Only "category" is watched, since no item column is read; a change to that table
        // invalidates the source and the list reloads. false means the page query is not wrapped
        // in a transaction.
        return new LimitOffsetDataSource<ru.alrania.expenselog.models.ItemsByCategory>(__db, _statement, false, "category") {
          @Override
          protected List<ru.alrania.expenselog.models.ItemsByCategory> convertRows(
              Cursor cursor) {
            // Indexes are looked up once per page, not once per row; getColumnIndexOrThrow throws
            // if the query result lacks any of these names.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(cursor, "comments");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfSumma = CursorUtil.getColumnIndexOrThrow(cursor, "summa");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            // Sized from the cursor's row count, so a page of 20 rows fills the list without
            // growing it.
            final List<ru.alrania.expenselog.models.ItemsByCategory> _result = new ArrayList<ru.alrania.expenselog.models.ItemsByCategory>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ru.alrania.expenselog.models.ItemsByCategory _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpText;
              _tmpText = cursor.getString(_cursorIndexOfText);
              final String _tmpComments;
              _tmpComments = cursor.getString(_cursorIndexOfComments);
              final String _tmpIcon;
              _tmpIcon = cursor.getString(_cursorIndexOfIcon);
              final String _tmpImage;
              _tmpImage = cursor.getString(_cursorIndexOfImage);
              final int _tmpType;
              _tmpType = cursor.getInt(_cursorIndexOfType);
              final double _tmpSumma;
              _tmpSumma = cursor.getDouble(_cursorIndexOfSumma);
              final long _tmpTimestamp;
              _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
              // The argument order must match the ItemsByCategory constructor: id, text, comments,
              // icon, image, type, summa, timestamp.
              _item = new ru.alrania.expenselog.models.ItemsByCategory(_tmpId,_tmpText,_tmpComments,_tmpIcon,_tmpImage,_tmpType,_tmpSumma,_tmpTimestamp);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ItemsByCategory> getItemsForCategoryForPeriod(long tsFrom,
      long tsWhere, int type) {
    // The WHERE tests item columns, so only categories with at least one item of the given type
    // inside the range come back. BETWEEN includes both ends: with tsFrom 1000 and tsWhere 2000,
    // dates 1000 and 2000 both count. Rows are grouped per category and sorted by total, largest
    // first. timestamp is a bare column in a grouped query, so it holds the date of one item in
    // the group, not a min or max.
    final String _sql = "select c.*, sum(i.summ) as summa, i.date_no_time as timestamp from category c left outer join item i on c.id = i.categoryid where i.type = ? and i.date_no_time BETWEEN strftime('%s',?, 'unixepoch') AND strftime('%s',?, 'unixepoch') group by c.id order by summa desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Binding indexes follow the placeholder order in the SQL: type is first, then the lower bound
    // tsFrom, then the upper bound tsWhere. Reordering the SQL without changing these indexes
    // would compare type against dates.
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, tsFrom);
    _argIndex = 3;
    _statement.bindLong(_argIndex, tsWhere);
    return new DataSource.Factory<Integer, ItemsByCategory>() {
      @Override
      public LimitOffsetDataSource<ru.alrania.expenselog.models.ItemsByCategory> create() {
        // Both tables are watched because summa depends on item rows; adding, editing or deleting
        // an item reloads the list.
        return new LimitOffsetDataSource<ru.alrania.expenselog.models.ItemsByCategory>(__db, _statement, false, "category","item") {
          @Override
          protected List<ru.alrania.expenselog.models.ItemsByCategory> convertRows(
              Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(cursor, "comments");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfSumma = CursorUtil.getColumnIndexOrThrow(cursor, "summa");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final List<ru.alrania.expenselog.models.ItemsByCategory> _result = new ArrayList<ru.alrania.expenselog.models.ItemsByCategory>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ru.alrania.expenselog.models.ItemsByCategory _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpText;
              _tmpText = cursor.getString(_cursorIndexOfText);
              final String _tmpComments;
              _tmpComments = cursor.getString(_cursorIndexOfComments);
              final String _tmpIcon;
              _tmpIcon = cursor.getString(_cursorIndexOfIcon);
              final String _tmpImage;
              _tmpImage = cursor.getString(_cursorIndexOfImage);
              final int _tmpType;
              _tmpType = cursor.getInt(_cursorIndexOfType);
              final double _tmpSumma;
              // For these rows summa is the SQL sum of the category's item amounts for the given
              // type.
              _tmpSumma = cursor.getDouble(_cursorIndexOfSumma);
              final long _tmpTimestamp;
              _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
              _item = new ru.alrania.expenselog.models.ItemsByCategory(_tmpId,_tmpText,_tmpComments,_tmpIcon,_tmpImage,_tmpType,_tmpSumma,_tmpTimestamp);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, ItemsByCategory> getAllItemsForCategory(int type) {
    // This is the same totals query with no date range, so each total covers every item of the
    // given type.
    final String _sql = "select c.*, sum(i.summ) as summa, i.date_no_time as timestamp from category c left outer join item i on c.id = i.categoryid where i.type = ? group by c.id order by summa desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    return new DataSource.Factory<Integer, ItemsByCategory>() {
      @Override
      public LimitOffsetDataSource<ru.alrania.expenselog.models.ItemsByCategory> create() {
        return new LimitOffsetDataSource<ru.alrania.expenselog.models.ItemsByCategory>(__db, _statement, false, "category","item") {
          @Override
          protected List<ru.alrania.expenselog.models.ItemsByCategory> convertRows(
              Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(cursor, "comments");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfSumma = CursorUtil.getColumnIndexOrThrow(cursor, "summa");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final List<ru.alrania.expenselog.models.ItemsByCategory> _result = new ArrayList<ru.alrania.expenselog.models.ItemsByCategory>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ru.alrania.expenselog.models.ItemsByCategory _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpText;
              _tmpText = cursor.getString(_cursorIndexOfText);
              final String _tmpComments;
              _tmpComments = cursor.getString(_cursorIndexOfComments);
              final String _tmpIcon;
              _tmpIcon = cursor.getString(_cursorIndexOfIcon);
              final String _tmpImage;
              _tmpImage = cursor.getString(_cursorIndexOfImage);
              final int _tmpType;
              _tmpType = cursor.getInt(_cursorIndexOfType);
              final double _tmpSumma;
              _tmpSumma = cursor.getDouble(_cursorIndexOfSumma);
              final long _tmpTimestamp;
              _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
              _item = new ru.alrania.expenselog.models.ItemsByCategory(_tmpId,_tmpText,_tmpComments,_tmpIcon,_tmpImage,_tmpType,_tmpSumma,_tmpTimestamp);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public long getMinTimeStamp(int type) {
    // An aggregate without GROUP BY always yields exactly one row, so moveToFirst succeeds even
    // when nothing matches. In that case the value is NULL, and what getLong returns for it
    // depends on the cursor.
    final String _sql = "SELECT MIN(i.date_no_time) FROM category c left outer join item i on c.id = i.categoryid WHERE i.type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    // Room's check that this blocking query is not being run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // false: the cursor is used as returned and is not copied into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closing and releasing in finally returns the pooled statement even if reading throws; the
      // statement must not be touched after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getMaxTimeStamp(int type) {
    // This mirrors getMinTimeStamp with MAX, giving the latest date_no_time among items of the
    // type.
    final String _sql = "SELECT MAX(i.date_no_time) FROM category c left outer join item i on c.id = i.categoryid WHERE i.type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
