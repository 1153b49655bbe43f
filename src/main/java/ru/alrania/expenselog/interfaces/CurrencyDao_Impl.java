/*
 * Implements CurrencyDao on a RoomDatabase with reads only. The paged lists bind their arguments
 * into one RoomSQLiteQuery per method call and hand it to LimitOffsetDataSource instances that
 * watch the currency table. getCurrencyByID defers its query into a Maybe, while getCurrencyID
 * queries at once on the calling thread. Rows map to Currency by column name, with the id passed
 * into the constructor.
 */
package ru.alrania.expenselog.interfaces;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ru.alrania.expenselog.models.Currency;

@SuppressWarnings("unchecked")
public final class CurrencyDao_Impl implements CurrencyDao {
  private final RoomDatabase __db;

  public CurrencyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public DataSource.Factory<Integer, Currency> getAllItems() {
    final String _sql = "SELECT DISTINCT * FROM currency ORDER BY rus_name";
    // Acquired with zero arguments because the query binds nothing. Every source the factory
    // creates shares this statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Currency>() {
      @Override
      public LimitOffsetDataSource<Currency> create() {
        return new LimitOffsetDataSource<Currency>(__db, _statement, false, "currency") {
          @Override
          protected List<Currency> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfRusName = CursorUtil.getColumnIndexOrThrow(cursor, "rus_name");
            final int _cursorIndexOfLatName = CursorUtil.getColumnIndexOrThrow(cursor, "lat_name");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            final List<Currency> _result = new ArrayList<Currency>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Currency _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpRusName;
              _tmpRusName = cursor.getString(_cursorIndexOfRusName);
              final String _tmpLatName;
              _tmpLatName = cursor.getString(_cursorIndexOfLatName);
              final String _tmpCode;
              _tmpCode = cursor.getString(_cursorIndexOfCode);
              // Unlike Category, Currency takes its id through the constructor, so no setter call
              // follows.
              _item = new Currency(_tmpId,_tmpRusName,_tmpLatName,_tmpCode);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Currency> getAllItemsFilters(final String nameFilter) {
    final String _sql = "SELECT DISTINCT * FROM currency WHERE rus_name LIKE ? ORDER BY rus_name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null nameFilter binds SQL NULL, and rus_name LIKE NULL matches no row, giving an empty
    // list. Otherwise the filter is the LIKE pattern as given, so its wildcards must already be in
    // it.
    if (nameFilter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameFilter);
    }
    return new DataSource.Factory<Integer, Currency>() {
      @Override
      public LimitOffsetDataSource<Currency> create() {
        // Watches the currency table, so a change there invalidates the source and the pager
        // builds a fresh one from this factory.
        return new LimitOffsetDataSource<Currency>(__db, _statement, false, "currency") {
          @Override
          protected List<Currency> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfRusName = CursorUtil.getColumnIndexOrThrow(cursor, "rus_name");
            final int _cursorIndexOfLatName = CursorUtil.getColumnIndexOrThrow(cursor, "lat_name");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(cursor, "code");
            final List<Currency> _result = new ArrayList<Currency>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Currency _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final String _tmpRusName;
              _tmpRusName = cursor.getString(_cursorIndexOfRusName);
              final String _tmpLatName;
              _tmpLatName = cursor.getString(_cursorIndexOfLatName);
              final String _tmpCode;
              _tmpCode = cursor.getString(_cursorIndexOfCode);
              _item = new Currency(_tmpId,_tmpRusName,_tmpLatName,_tmpCode);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public Maybe<Currency> getCurrencyByID(final int currencyID) {
    final String _sql = "SELECT * FROM currency WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currencyID);
    // call runs on each subscription, and a null result completes the Maybe empty.
    return Maybe.fromCallable(new Callable<Currency>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Currency call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRusName = CursorUtil.getColumnIndexOrThrow(_cursor, "rus_name");
          final int _cursorIndexOfLatName = CursorUtil.getColumnIndexOrThrow(_cursor, "lat_name");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final Currency _result;
          // Only the first matching row is read; with no match the result is null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpRusName;
            _tmpRusName = _cursor.getString(_cursorIndexOfRusName);
            final String _tmpLatName;
            _tmpLatName = _cursor.getString(_cursorIndexOfLatName);
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            _result = new Currency(_tmpId,_tmpRusName,_tmpLatName,_tmpCode);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public int getCurrencyID(final String currencyCode) {
    final String _sql = "SELECT id FROM currency WHERE code LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (currencyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currencyCode);
    }
    // Throws when called inside a suspending transaction. The query below then runs on the calling
    // thread and blocks it until it finishes.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // Takes column 0, the id, of the first row; when no code matches, the result is 0. So 0 is
      // returned both for a missing code and for a currency whose id is 0. SQLite's LIKE also
      // matches ASCII letters regardless of case by default.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Unlike the deferred queries, this one finishes here, so the statement goes back to the
      // pool in finally, after the cursor is closed.
      _cursor.close();
      _statement.release();
    }
  }
}
