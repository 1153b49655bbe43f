/*
 * Room-style implementation of AppDatabase. createOpenHelper builds the SQLite helper, whose
 * delegate creates the item, category and currency tables and runs the builder's callbacks.
 * createInvalidationTracker tells Room which tables to watch, and the dao getters lazily create
 * one dao of each kind bound to this database. On open, mDatabase is set and invalidation tracking
 * starts before any onOpen callback runs.
 */
package ru.alrania.expenselog.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

import ru.alrania.expenselog.interfaces.CategoryDao;
import ru.alrania.expenselog.interfaces.CategoryDao_Impl;
import ru.alrania.expenselog.interfaces.CurrencyDao;
import ru.alrania.expenselog.interfaces.CurrencyDao_Impl;
import ru.alrania.expenselog.interfaces.ItemDao;
import ru.alrania.expenselog.interfaces.ItemDao_Impl;
import ru.alrania.expenselog.interfaces.ItemsByCategoryDao;
import ru.alrania.expenselog.interfaces.ItemsByCategoryDao_Impl;

/**
 * Room's implementation of AppDatabase: creates the three tables, tracks them for invalidation and
 * hands out one instance of each dao.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile lets the double-checked getters below hand the dao to other threads without taking
   * the lock on every call.
   */
  private volatile ItemDao _itemDao;

  private volatile CategoryDao _categoryDao;

  private volatile CurrencyDao _currencyDao;

  private volatile ItemsByCategoryDao _itemsByCategoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version passed to the delegate is 1, the same as in the @Database annotation. The first
    // string equals the hash that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // date_no_time is the column every period query filters on; type holds the 0 or 1 flag for
        // costs or income.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `item` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date_no_time` INTEGER NOT NULL, `date_with_time` INTEGER NOT NULL, `summ` REAL NOT NULL, `categoryid` INTEGER NOT NULL, `valutaid` INTEGER NOT NULL, `type` INTEGER NOT NULL, `comments` TEXT, `currency_code` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `text` TEXT, `comments` TEXT, `icon` TEXT, `image` TEXT, `type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `currency` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rus_name` TEXT, `lat_name` TEXT, `code` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single hash row even if this statement runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a7c3e1f0b2d94c58e6f1a0b3c5d7e9f1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three data tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `item`");
        _db.execSQL("DROP TABLE IF EXISTS `category`");
        _db.execSQL("DROP TABLE IF EXISTS `currency`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The builder's callbacks run here: AppDatabase's fills the currency table.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // This runs on every open, not only on creation, so the tracker is set up for each new
        // connection.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }
    }, "a7c3e1f0b2d94c58e6f1a0b3c5d7e9f1", "5b1e9d27c04f8a36d2e7b9c1f3a5d708");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps are empty. The tracker watches the
    // three tables by name, and the names must match those created above.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "item","category","currency");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so a failure leaves all tables as they were. The
      // currency rows are not reseeded afterwards, because the seeding callback runs only when the
      // file is created.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `item`");
      _db.execSQL("DELETE FROM `category`");
      _db.execSQL("DELETE FROM `currency`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public ItemDao itemDao() {
    // Double-checked creation: the unlocked test skips the lock once the dao exists, and the
    // locked test stops two threads from each building one. The three getters below work the same
    // way.
    if (_itemDao == null) {
      synchronized(this) {
        if(_itemDao == null) {
          _itemDao = new ItemDao_Impl(this);
        }
      }
    }
    return _itemDao;
  }

  @Override
  public CategoryDao categoryDao() {
    if (_categoryDao == null) {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
      }
    }
    return _categoryDao;
  }

  @Override
  public CurrencyDao currencyDao() {
    if (_currencyDao == null) {
      synchronized(this) {
        if(_currencyDao == null) {
          _currencyDao = new CurrencyDao_Impl(this);
        }
      }
    }
    return _currencyDao;
  }

  @Override
  public ItemsByCategoryDao itemsByCategoryDao() {
    if (_itemsByCategoryDao == null) {
      synchronized(this) {
        if(_itemsByCategoryDao == null) {
          _itemsByCategoryDao = new ItemsByCategoryDao_Impl(this);
        }
      }
    }
    return _itemsByCategoryDao;
  }
}
