/*
 * Holds the app's single Room database with its four daos. When the database file is first
 * created, it seeds the currency table from CURRENCIES. getInstance builds the database lazily,
 * and every later caller shares that instance.
 */
package ru.alrania.expenselog.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import ru.alrania.expenselog.interfaces.CategoryDao;
import ru.alrania.expenselog.interfaces.CurrencyDao;
import ru.alrania.expenselog.interfaces.ItemDao;
import ru.alrania.expenselog.interfaces.ItemsByCategoryDao;
import ru.alrania.expenselog.models.Category;
import ru.alrania.expenselog.models.Currency;
import ru.alrania.expenselog.models.Item;

/**
 * The app's one database: items, categories and currencies. Room.databaseBuilder loads
 * AppDatabase_Impl beside this class.
 */
@Database(entities = {Item.class, Category.class, Currency.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // Set once by getInstance and then returned to every caller.
    private static AppDatabase instance;

    // Валюты, с которыми создаётся база: русское название, латинское название, код ISO
    private static final String[][] CURRENCIES = {
            {"Российский рубль", "Russian ruble", "RUB"},
            {"Доллар США", "US dollar", "USD"},
            {"Евро", "Euro", "EUR"},
            {"Фунт стерлингов", "Pound sterling", "GBP"},
            {"Китайский юань", "Chinese yuan", "CNY"},
            {"Казахстанский тенге", "Kazakhstani tenge", "KZT"},
            {"Белорусский рубль", "Belarusian ruble", "BYN"},
    };

    public abstract ItemDao itemDao();

    public abstract CategoryDao categoryDao();

    public abstract CurrencyDao currencyDao();

    public abstract ItemsByCategoryDao itemsByCategoryDao();

    /**
     * Main-thread queries are allowed: AddItemsActivity and the adapters' delete run on it.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the database does not keep a reference to the
            // activity that first asked for it.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "expenselog.db")
                    .allowMainThreadQueries()
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            // The callback's onCreate runs only when the database file is created,
                            // so the seven currencies are inserted once and not on every start.
                            for (String[] currency : CURRENCIES) {
                                // Each inner array binds positionally to rus_name, lat_name and
                                // code, so its order must match this column list.
                                db.execSQL("INSERT INTO currency (rus_name, lat_name, code) VALUES (?, ?, ?)", currency);
                            }
                        }
                    })
                    .build();
        }
        return instance;
    }
}
