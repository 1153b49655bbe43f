/*
 * Implements CategoryDao against a RoomDatabase. The constructor builds the write adapters and a
 * shared statement once, and each write runs in its own transaction that commits only when the
 * statement finished without throwing. Reads bind their arguments into a RoomSQLiteQuery. The
 * paged reads wrap it in a DataSource.Factory whose LimitOffsetDataSource pages over the category
 * table, and the single-row reads wrap it in a Maybe that runs the query on subscription. Every
 * read maps cursor rows to Category by column name, building the object from five columns and then
 * setting its id.
 */
package ru.alrania.expenselog.interfaces;

import android.database.Cursor;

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

import ru.alrania.expenselog.models.Category;

@SuppressWarnings("unchecked")
public final class CategoryDao_Impl implements CategoryDao {
  /**
   * Database that every adapter, shared statement and query runs against; it also supplies the
   * transaction that wraps each write.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert call; its SQL and bind order are
   * defined there.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCategory;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCategory;

  /**
   * Update adapter; its handle returns how many rows the UPDATE changed, which updateItem passes
   * back.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCategory;

  /**
   * One compiled DELETE by id, handed out by acquire and taken back by release, so deleteByID has
   * to release it on every path.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByID;

  public CategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL, which for an INTEGER PRIMARY KEY column makes
        // SQLite choose a new id. OR ABORT makes a constraint violation fail this statement with
        // an exception.
        return "INSERT OR ABORT INTO `category`(`id`,`text`,`comments`,`icon`,`image`,`type`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        // Positions 1 to 6 follow the column list in the query above. Each nullable string is
        // checked first so that a null field is stored as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getText());
        }
        if (value.getComments() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getComments());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIcon());
        }
        if (value.getImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage());
        }
        stmt.bindLong(6, value.getType());
      }
    };
    this.__deletionAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by id, so the other fields of the passed Category are ignored, and
        // an id with no row deletes nothing.
        return "DELETE FROM `category` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCategory = new EntityDeletionOrUpdateAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `category` SET `id` = ?,`text` = ?,`comments` = ?,`icon` = ?,`image` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        stmt.bindLong(1, value.getId());
        if (value.getText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getText());
        }
        if (value.getComments() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getComments());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIcon());
        }
        if (value.getImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage());
        }
        stmt.bindLong(6, value.getType());
        // The same id is bound as the new value at position 1 and as the WHERE key at 7. An update
        // therefore never changes a row's id and touches only the row with that id.
        stmt.bindLong(7, value.getId());
      }
    };
    // Created once and reused by every deleteByID call instead of being compiled each time.
    this.__preparedStmtOfDeleteByID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM category WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Category item) {
    // Throws if called inside a suspending transaction. setTransactionSuccessful is reached only
    // when insert did not throw, so endTransaction in finally commits the row or rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategory.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Category item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count from handle is dropped, so deleting a category that has no row passes
      // silently.
      __deletionAdapterOfCategory.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateItem(final Category item) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows the UPDATE changed, for example 0 when no row has this
      // id, and that count is the method's result.
      _total +=__updateAdapterOfCategory.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByID(final int id) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction begins. release in finally runs after endTransaction
    // and returns the statement for the next call even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByID.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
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
  public DataSource.Factory<Integer, Category> getCategoriesForCostsOrIncomeNoTextFilter(
      final int currentType) {
    final String _sql = "SELECT * from category WHERE type = ?";
    // The query is acquired and bound once per call of this method. Every DataSource the returned
    // factory creates shares it, and the paging source adds its own LIMIT and OFFSET around it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentType);
    return new DataSource.Factory<Integer, Category>() {
      @Override
      public LimitOffsetDataSource<Category> create() {
        // false means page queries are not wrapped in a transaction. The source watches the
        // category table, so a change there invalidates it and the pager builds a fresh one from
        // this factory.
        return new LimitOffsetDataSource<Category>(__db, _statement, false, "category") {
          @Override
          protected List<Category> convertRows(Cursor cursor) {
            // Column positions are looked up by name once per page, and a missing column throws
            // instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(cursor, "comments");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            // Presized to the number of rows in this page.
            final List<Category> _result = new ArrayList<Category>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Category _item;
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
              // The Category constructor takes the five other columns, so the id is set afterwards
              // and read with getInt as an int.
              _item = new Category(_tmpText,_tmpComments,_tmpIcon,_tmpImage,_tmpType);
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, Category> getCategoriesForCostsOrIncome(final int currentType,
      final String queryString) {
    final String _sql = "SELECT * from category WHERE type = ? AND text LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentType);
    _argIndex = 2;
    // A null queryString binds SQL NULL, and text LIKE NULL is never true, so the paged list comes
    // back empty.
    if (queryString == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, queryString);
    }
    return new DataSource.Factory<Integer, Category>() {
      @Override
      public LimitOffsetDataSource<Category> create() {
        // Same row mapping as the unfiltered list; only the bound WHERE arguments differ.
        return new LimitOffsetDataSource<Category>(__db, _statement, false, "category") {
          @Override
          protected List<Category> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(cursor, "text");
            final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(cursor, "comments");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(cursor, "image");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final List<Category> _result = new ArrayList<Category>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Category _item;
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
              _item = new Category(_tmpText,_tmpComments,_tmpIcon,_tmpImage,_tmpType);
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public Maybe<Category> getItem(final long id) {
    final String _sql = "SELECT * FROM category WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Maybe.fromCallable runs call on each subscription, and a null result completes the Maybe
    // empty instead of emitting.
    return Maybe.fromCallable(new Callable<Category>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Category call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final Category _result;
          // Only the first row is read. When no row matches, null is returned, so the Maybe
          // completes without a value.
          if(_cursor.moveToFirst()) {
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpComments;
            _tmpComments = _cursor.getString(_cursorIndexOfComments);
            final String _tmpIcon;
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result = new Category(_tmpText,_tmpComments,_tmpIcon,_tmpImage,_tmpType);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closes the cursor even when a column lookup throws.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Same query and mapping as getItem, but the id arrives as an int and bindLong widens it.
   */
  @Override
  public Maybe<Category> getCategoryByID(final int id) {
    final String _sql = "SELECT * FROM category WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<Category>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Category call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final Category _result;
          if(_cursor.moveToFirst()) {
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpComments;
            _tmpComments = _cursor.getString(_cursorIndexOfComments);
            final String _tmpIcon;
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result = new Category(_tmpText,_tmpComments,_tmpIcon,_tmpImage,_tmpType);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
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
}
