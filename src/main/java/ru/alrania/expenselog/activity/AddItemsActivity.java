/*
 * Creates or edits one expense or income entry. onCreate fills defaults in a fixed order: the type
 * from extras, the main currency from default preferences, the last category picked for that type
 * from the "settings" preferences, then the stored entry through loadItem when an id extra is
 * passed, and finally the shown date and time through setInitialDateTime. The category and
 * currency fields open picker screens whose results onActivityResult stores, and the date and time
 * pickers update the shared calendar and recompute the two second-based timestamps. The save menu
 * item builds an Item from these fields, validates it and writes it on a background thread.
 */
package ru.alrania.expenselog.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ru.alrania.expenselog.R;
import ru.alrania.expenselog.db.AppDatabase;
import ru.alrania.expenselog.interfaces.CurrencyDao;
import ru.alrania.expenselog.interfaces.ItemDao;
import ru.alrania.expenselog.models.Category;
import ru.alrania.expenselog.models.Item;
import ru.alrania.expenselog.utils.AdsHelper;

public class AddItemsActivity extends AppCompatActivity
{
    /**
     * Private "settings" preferences that remember the last category picked for each type, under
     * separate keys for costs and income.
     */
    SharedPreferences mSettings;

    private TextView txtDate;
    private TextView txtTime;
    // Работаем с датой
    private Calendar calendar = Calendar.getInstance();
    // Категория
    private TextView txtCategory;
    // Сумма
    private EditText txtSumm;
    // Валюта
    private TextView txtCurrency;
    // Комментарии
    private EditText txtComments;
    // Тип категории 0 - затраты 1 - доходы
    private int typeCategory = 0;
    // Категория ID
    private int categoryID = 0;
    // Валюта Id
    private int currencyID = 0;
    // Сумма
    private double summ = 0;
    // Дата/время в секундах
    private long millsDateNoTime = 0;
    /**
     * Both timestamps are in seconds, not milliseconds; setInitialDateTime recomputes them from
     * calendar whenever the date or time changes.
     */
    private long millsDateWithTime = 0;
    // Доступ к валютам
    private CurrencyDao currencyDao;
    // id редактируемой записи, 0 - новая
    private int itemId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_item);
        // Toolbar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Указываем TextViews
        txtDate = findViewById(R.id.txtDate);
        txtTime = findViewById(R.id.txtTime);
        txtCategory = findViewById(R.id.txtCategory);
        txtSumm = findViewById(R.id.txtSumm);
        txtCurrency = findViewById(R.id.txtCurrency);
        txtComments = findViewById(R.id.txtComments);
        //Показываем рекламу
        AdsHelper.admobLoader(this,getResources(),findViewById(R.id.adView));
        //если передали параметры
        try
        {
            typeCategory = getIntent().getExtras().getInt("type", 0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // A type other than 0 or 1 leaves the title unset here.
        if(typeCategory == 0) setTitle(getResources().getString(R.string.add_costs));
        else if(typeCategory == 1) setTitle(getResources().getString(R.string.add_income));
        currencyDao = AppDatabase.getInstance(this).currencyDao();
        mSettings = getSharedPreferences("settings",MODE_PRIVATE);
        // Дефолтная валюта для новой записи
        String mainCurrency = PreferenceManager.getDefaultSharedPreferences(this).getString("main_currency", "");
        // Looked up synchronously in onCreate; the currency name shown and the id saved both come
        // from the same main_currency preference value.
        currencyID = currencyDao.getCurrencyID(mainCurrency);
        txtCurrency.setText(mainCurrency);
        // Если добавляем расход
        if((typeCategory == 0) && mSettings.contains("catCosts"))
        {
            // The name shown comes from catCosts while the id comes from categoryCostsCode;
            // onActivityResult writes both together, so they describe the same category.
            txtCategory.setText(mSettings.getString("catCosts", ""));
            categoryID = mSettings.getInt("categoryCostsCode",0);
        }
        // Если добавляем доход
        if((typeCategory == 1) && mSettings.contains("categoryIncomeName"))
        {
            // Income uses its own pair of keys, so picking an income category leaves the
            // remembered costs category untouched.
            txtCategory.setText(mSettings.getString("categoryIncomeName", ""));
            categoryID = mSettings.getInt("categoryIncomeCode",0);
            Log.d("CAT ", categoryID + "");
        }
        // при нажатии на TextView для даты запускаем DatePickerDialog
        txtDate.setOnClickListener(view -> new DatePickerDialog(AddItemsActivity.this, dateListener, calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show());
        // при нажатии на TextView для времени запускаем TimePickerDialog
        txtTime.setOnClickListener(view -> new TimePickerDialog(AddItemsActivity.this, timeListener,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true)
                .show());
        // Редактирование: загружаем запись, если передали её id
        itemId = getIntent().getIntExtra("id", 0);
        // Runs after the defaults above so a stored entry's category, currency and type replace
        // them, and before setInitialDateTime so the timestamps come from the entry's date.
        if (itemId != 0) loadItem();
        // Устанавливаем установленные дату и время
        setInitialDateTime();
    }

    // Заполняем поля сохранённой записью
    private void loadItem()
    {
        AppDatabase db = AppDatabase.getInstance(this);
        // blockingGet waits on the calling thread, so the fields are filled before onCreate goes
        // on.
        Item item = db.itemDao().getItem(itemId).blockingGet();
        typeCategory = item.getType();
        categoryID = item.getCategoryid();
        // If the category lookup yields nothing, blockingGet returns the "" default and the
        // category field is left empty, while categoryID keeps the stored id.
        txtCategory.setText(db.categoryDao().getCategoryByID(categoryID).map(Category::getText).blockingGet(""));
        currencyID = item.getValutaid();
        txtCurrency.setText(item.getCurrency_code());
        txtSumm.setText(String.valueOf(item.getSumm()));
        txtComments.setText(item.getComments());
        // Stored values are seconds, so they are scaled to milliseconds with a long multiply; 60
        // seconds becomes 60000 ms.
        calendar.setTimeInMillis(item.getDate_with_time() * 1000L);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Передаём в ShowCategoryActivity чья сейчас категория
        txtCategory.setOnClickListener(view ->
        {
            // Listeners are set again on each resume, each replacing the one set before.
            Bundle bundle = new Bundle();
            // The same key that ShowCategoryActivity and AddCategoryActivity read.
            bundle.putInt("typeCategory", typeCategory);
            Intent intent = new Intent(AddItemsActivity.this, ShowCategoryActivity.class);
            intent.putExtras(bundle);
            // Request code 1 is matched in onActivityResult to the category branch; the 2 below is
            // the currency branch.
            startActivityForResult(intent, 1);
        });
        txtCurrency.setOnClickListener(view -> startActivityForResult(new Intent(AddItemsActivity.this,
                ShowCurrencyActivity.class), 2));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            //если выбираем категорию
            case 1:
                if (resultCode == RESULT_OK)
                {
                    // The picker returns the id under categoryID and the name under categoryName;
                    // a missing id reads as 0, which validateItemFields later rejects.
                    categoryID = data.getIntExtra("categoryID", 0);
                    txtCategory.setText(data.getStringExtra("categoryName"));
                    //категория расходов
                    SharedPreferences.Editor e = mSettings.edit();
                    // The pick is remembered under the keys of the current type, which onCreate
                    // reads to preselect the category next time.
                    if (typeCategory == 0)
                    {
                        e.putString("catCosts", data.getStringExtra("categoryName"));
                        e.putInt("categoryCostsCode", categoryID);
                    }
                    //категория доходов
                    if (typeCategory == 1)
                    {
                        e.putString("categoryIncomeName", data.getStringExtra("categoryName"));
                        e.putInt("categoryIncomeCode", categoryID);
                    }
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    e.apply();
                }
                break;
            //если выбираем валюту
            case 2:
                if (resultCode == RESULT_OK)
                {
                    currencyID = data.getIntExtra("currencyID", 0);
                    String currencyName = data.getStringExtra("currencyName");

                    // The currency pick is not stored in preferences, so the next new entry starts
                    // again from main_currency.
                    txtCurrency.setText(currencyName);
                }
                break;
        }
    }

    // отображаем дату и время
    private void setInitialDateTime()
    {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Т.к. месяца начинаются с 0
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Дата без времени
        String dateStr = day + "-" + month + "-" + year;
        // Конвертируем в дату и записываем в long
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        // Дата с время
        String dateStrWithTime = day + "-" + month + "-" + year + " " + hour + ":" + minute;
        // Конвертируем в дату и записываем в long
        SimpleDateFormat sdfWithTime = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        // The strings use unpadded numbers, such as 9:5 for 9:05; SimpleDateFormat parsing still
        // reads them because the dashes, space and colon separate the fields.
        try
        {
            Date date = sdf.parse(dateStr);
            // Dividing by 1000 truncates to whole seconds; millsDateNoTime is midnight of that day
            // in the default time zone. Both strings drop calendar's seconds, so for 9:05
            // millsDateWithTime exceeds millsDateNoTime by 9*3600 + 5*60 = 32700 seconds, barring
            // a daylight-saving change that day.
            millsDateNoTime = (date.getTime() / 1000);
            Date dateWitTime = sdfWithTime.parse(dateStrWithTime);
            millsDateWithTime = (dateWitTime.getTime() / 1000);
        }
        catch(ParseException e)
        {
            // On a parse failure both timestamps keep their previous values, 0 if none was
            // computed yet.
            e.printStackTrace();
        }
        // Устанавливаем в TextViews
        txtDate.setText(DateUtils.formatDateTime(this, calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
        txtTime.setText(DateUtils.formatDateTime(this, calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME));
    }

    // Установка обработчика выбора даты
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            // Only year, month and day change, so the chosen time stays; monthOfYear is zero-based
            // like Calendar.MONTH and is stored as given.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setInitialDateTime();
        }
    };

    // установка обработчика выбора времени
    TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener()
    {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
        {
            // Only hour and minute change, keeping the chosen date; the call below updates
            // millsDateWithTime and the time label.
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            setInitialDateTime();
        }
    };

    // Сохранение расходов доходов
    private void saveCostsOrIncome()
    {
        if(txtSumm.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, getResources().getString(R.string.add_edit_items_activity_input_summ), Toast.LENGTH_SHORT).show();
            // An empty field resets summ to 0, which validateItemFields then rejects, so a sum
            // typed before and cleared is not saved.
            summ = 0;
        }
        else
        {
            try
            {
                // Parsed from the untrimmed text; Double.parseDouble itself ignores leading and
                // trailing whitespace.
                summ = Double.parseDouble(txtSumm.getText().toString());
            }
            catch (NumberFormatException e)
            {
                // Text that is no number, such as a lone ".", counts as no sum and is rejected below.
                summ = 0;
            }
        }
        String comments = txtComments.getText().toString().trim();
        String currencyCode = txtCurrency.getText().toString().trim();

        // itemId 0 makes a new row and any other id rewrites the loaded one; the currency code is
        // taken from the shown text, not looked up by currencyID.
        final Item item = new Item(itemId,millsDateNoTime,millsDateWithTime,summ,categoryID,currencyID,typeCategory,comments,currencyCode);

        System.out.println(millsDateNoTime + " / " + millsDateWithTime);

        // Проверяем введённые поля и записываем, если всё хорошо
        if(validateItemFields(item))
        {
            ItemDao itemDao = AppDatabase.getInstance(this).itemDao();
            // The insert, or the update of an edited item, runs on the io scheduler; its result is
            // ignored.
            Observable.fromCallable(() -> itemId == 0 ? itemDao.insert(item) : itemDao.updateItem(item))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {});

            // finish runs right after subscribing, without waiting for the write to complete.
            finish();
        }
    }

    // Валидация полей
    private boolean validateItemFields(Item item)
    {
        // Если категория не выбрана
        if(item.getCategoryid() == 0)
        {
            // Checks run in the order category, sum, currency, and the first that fails shows its
            // message and returns false without running the rest; a category id of 0 means none
            // was picked.
            Toast.makeText(this, getResources().getString(R.string.add_edit_items_activity_input_category), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Если сумма не введена
        if(item.getSumm() == 0.0)
        {
            // Only exactly 0.0 is rejected, which covers an empty or unparsable sum, since
            // saveCostsOrIncome sets summ to 0 for both.
            Toast.makeText(this, getResources().getString(R.string.add_edit_items_activity_input_summ), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Если валюта не выбрана
        if(item.getValutaid() == 0)
        {
            // A currency id of 0 means no currency came from the main_currency lookup, a loaded
            // entry or the picker.
            Toast.makeText(this, getResources().getString(R.string.add_edit_items_activity_input_currency),Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // меню действий
        getMenuInflater().inflate(R.menu.add_costs_income_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            //Нажата иконка "Домой" в шапке
            case android.R.id.home:
                finish();
                return true;
            //Нажата иконка сохранить
            case R.id.actionSave:
                // Returns true here, so the superclass handler is not called for the save item.
                saveCostsOrIncome();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
