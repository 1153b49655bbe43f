/*
 * Lets the user pick a start and an end date, then exports the stored items between them to an
 * .xlsx workbook in the app cache folder and offers it through a share chooser. Tapping either
 * date label opens a picker. Its listener updates calendar1 or calendar2, which feed the labels
 * and the report title. It also updates mills1 or mills2, the seconds-since-epoch bounds passed to
 * the query. The export checks the write-storage permission first; when the permission is missing
 * it sends a request with code 1, and onRequestPermissionsResult calls excelWrite again once it is
 * granted. The rows come from a LiveData query that is observed only for its first result, then
 * written, saved and shared.
 */
package ru.alrania.expenselog.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import ru.alrania.expenselog.R;
import ru.alrania.expenselog.db.AppDatabase;
import ru.alrania.expenselog.interfaces.ItemDao;
import ru.alrania.expenselog.models.ItemsForExcel;
import ru.alrania.expenselog.viewmodels.AppViewModel;

public class ReportsActivity extends AppCompatActivity {

    private TextView txtPeriod1, txtPeriod2;
    private Button btnExport;
    /**
     * Start and end of the period in seconds since the epoch, not milliseconds; these are the
     * values excelWrite passes to getItemsForExcel.
     */
    private long mills1, mills2;
    /**
     * Calendars for the start and end dates, used for the labels and the title row of the sheet;
     * the query itself uses mills1 and mills2. resetCalendar replaces both in onCreate.
     */
    private Calendar calendar1 = Calendar.getInstance(Locale.getDefault()),
            calendar2 = Calendar.getInstance(Locale.getDefault());

    private AppViewModel viewModel;
    private ItemDao itemDao;
    private int type = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        //actionBar
        ActionBar actionBar = getSupportActionBar();
        //добавление кнопки назад на action bar
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        txtPeriod1 = findViewById(R.id.txtPeriod1);
        txtPeriod2 = findViewById(R.id.txtPeriod2);
        btnExport = findViewById(R.id.btnExport);

        viewModel = new ViewModelProvider(this).get(AppViewModel.class);
        //инициализация class ItemDao, что бы работать с БД
        itemDao = AppDatabase.getInstance(this).itemDao();

        //установка заголовка активити
        setTitle(getResources().getString(R.string.report));

        // resetCalendar must run before setInitialDateTime, since the labels are formatted from
        // the calendars it sets to today at local midnight.
        resetCalendar();
        setInitialDateTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //получение даты
        txtPeriod1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ReportsActivity.this, dateListener1,
                        calendar1.get(Calendar.YEAR),
                        calendar1.get(Calendar.MONTH),
                        calendar1.get(Calendar.DAY_OF_MONTH))
                        .show();
            }
        });
        txtPeriod2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ReportsActivity.this, dateListener2,
                        calendar2.get(Calendar.YEAR),
                        calendar2.get(Calendar.MONTH),
                        calendar2.get(Calendar.DAY_OF_MONTH))
                        .show();
            }
        });
        // Redraws both labels from the calendars when the activity comes back to the front.
        setInitialDateTime();

        btnExport.setOnClickListener(v -> {
            //создание файла excel
            excelWrite();
        });
    }
    /**
     * Stores the picked start date. mills1 is taken from a day-month-year string parsed in the
     * default time zone, so it is the start of that local day whatever the calendar's time fields
     * hold.
     */
    DatePickerDialog.OnDateSetListener dateListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            calendar1.set(Calendar.YEAR, year);
            calendar1.set(Calendar.MONTH, monthOfYear);
            calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            //перевод время в unix формат
            calendar1.set(Calendar.HOUR_OF_DAY, 0);
            calendar1.set(Calendar.MINUTE, 0);
            calendar1.set(Calendar.MILLISECOND, 0);

            // monthOfYear is zero-based, so it gets +1 for the text: day 5 of the third month
            // gives monthOfYear 2 and the string "5-3-yyyy" with the picked year.
            String date = dayOfMonth + "-" + (monthOfYear+1) + "-" + year;
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            try {
                Date date1 = formatter.parse(date);
                // Example: a parsed time of 1,000,000,000,000 ms becomes 1,000,000,000 s.
                mills1 = date1.getTime() / 1000L; //UNIX верия времени (выдает в милисекундах поэтмоу поделим на 1000)
            } catch (ParseException e) {
                // If parsing fails, mills1 keeps its previous value while the label still shows
                // the new calendar date.
                e.printStackTrace();
            }
            setInitialDateTime();
        }
    };
    /**
     * Same steps as dateListener1 for the end date; mills2 is likewise the start of the picked
     * local day.
     */
    DatePickerDialog.OnDateSetListener dateListener2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            calendar2.set(Calendar.YEAR, year);
            calendar2.set(Calendar.MONTH, monthOfYear);
            calendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            //перевод время в unix формат
            calendar2.set(Calendar.MILLISECOND,0);
            String date = dayOfMonth + "-" + (monthOfYear+1) + "-" + year;
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            try {
                Date date1 = formatter.parse(date);
                mills2 = date1.getTime() / 1000L; //UNIX верия времени (выдает в милисекундах поэтмоу поделим на 1000)
            } catch (ParseException e) {
                e.printStackTrace();
            }
            setInitialDateTime();
        }
    };

    /**
     * Sets both calendars to today at 00:00:00.000 in the default time zone and derives mills1 and
     * mills2 from them, so both bounds start out equal.
     */
    private void resetCalendar() {
        calendar1 = Calendar.getInstance(Locale.getDefault());
        calendar2 = Calendar.getInstance(Locale.getDefault());
        calendar1.setTimeZone(TimeZone.getDefault());
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);
        mills1 = calendar1.getTimeInMillis() / 1000L; //UNIX верия времени (выдает в милисекундах поэтмоу поделим на 1000)

        calendar2.setTimeZone(TimeZone.getDefault());
        calendar2.set(Calendar.HOUR_OF_DAY, 0);
        calendar2.set(Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);
        mills2 = calendar2.getTimeInMillis() / 1000L; //UNIX верия времени (выдает в милисекундах поэтмоу поделим на 1000)
    }

    // установка начальных даты и времени
    private void setInitialDateTime() {
        //установка даты
        Date selectedDate = calendar1.getTime();
        //форматирование даты
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        // "dd MMMM yyyy" prints the full month name in the device language.
        txtPeriod1.setText(simpleDateFormat.format(selectedDate));

        //установка даты
        selectedDate = calendar2.getTime();
        //форматирование даты
        simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        txtPeriod2.setText(simpleDateFormat.format(selectedDate));
    }
    //обработчик результата запроса разрешений (по коду запроса понимает что делать)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 is the code excelWrite uses for its storage request. A grant re-runs the export,
        // and a refusal shows a toast. An empty grantResults, as happens when the request is
        // cancelled, counts as a refusal.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    excelWrite();
                }else {
                    Toast.makeText(ReportsActivity.this, getResources().getString(R.string.main_activity_not_permission), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
    //запись данных в файл excel и сохранение
    public void excelWrite() {
        // Without the permission, nothing is built: a request is sent and the export resumes from
        // onRequestPermissionsResult.
        String requestedPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int permCheck = ContextCompat.checkSelfPermission(this, requestedPermission);
        if(permCheck == PackageManager.PERMISSION_GRANTED) {
        /* Create new workbook and sheet */
        XSSFWorkbook wb = new XSSFWorkbook();
        // createSafeSheetName turns the activity title into a legal sheet name, replacing
        // characters a sheet name cannot hold and capping its length at 31.
        XSSFSheet sheet = wb.createSheet(WorkbookUtil.createSafeSheetName(getTitle().toString().trim()));
        // The current time in milliseconds in the name keeps repeated exports apart, giving for
        // example "<title> - 1700000000000.xlsx".
        String file_name = getTitle().toString().trim() + " - " + Calendar.getInstance().getTimeInMillis() + ".xlsx";

        //для стилей шрифта
        XSSFCellStyle titleCellStyle = wb.createCellStyle();
        XSSFFont titleFont = wb.createFont();
        // addNewB adds a bold element to the font's underlying XML, so every cell given
        // titleCellStyle is bold.
        titleFont.getCTFont()
                .addNewB();
        titleCellStyle.setFont(titleFont);

        //загрзка данных из БД
        LiveData<List<ItemsForExcel>> itemsForExcel = itemDao.getItemsForExcel(mills1, mills2);
        itemsForExcel.observe(this, items -> {
            // One export for each tap: the observer goes at the first result, so later changes of
            // the tables export nothing more.
            itemsForExcel.removeObservers(this);
            // An empty result writes no file and shows the no-data toast instead.
            if(items.size() != 0) {
                //форматирование даты
                Date selectedDate = calendar1.getTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                //форматирование даты
                Date selectedDate2 = calendar2.getTime();
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

                //записываем заголовок в excel
                Row row = sheet.createRow(0);
                Cell cell = row.createCell(1);
                cell.setCellValue(getResources().getString(R.string.reports_activity_report_title) + " " + simpleDateFormat.format(selectedDate) + " - " + simpleDateFormat2.format(selectedDate2));
                cell.setCellStyle(titleCellStyle);

                //записываем шапку таблицы в excel
                row = sheet.createRow(1);

                cell = row.createCell(0);
                cell.setCellValue(getResources().getString(R.string.reports_activity_date_string));
                cell.setCellStyle(titleCellStyle);

                cell = row.createCell(1);
                cell.setCellValue(getResources().getString(R.string.reports_activity_category_string));
                cell.setCellStyle(titleCellStyle);

                cell = row.createCell(2);
                cell.setCellValue(getResources().getString(R.string.reports_activity_summ_string));
                cell.setCellStyle(titleCellStyle);

                cell = row.createCell(3);
                cell.setCellValue(getResources().getString(R.string.reports_activity_type_string));
                cell.setCellStyle(titleCellStyle);

                cell = row.createCell(4);
                cell.setCellValue(getResources().getString(R.string.reports_activity_currency_string));
                cell.setCellStyle(titleCellStyle);

                //цикл for для записи данных в строки
                for (int i = 0; i < items.size(); i++) {

                    //создаем строку
                    Row rowData = sheet.createRow(i + 2);
                    //в строке создаем ячейки
                    Cell cellData = rowData.createCell(0);

                    // The stored date is in seconds and is multiplied back to milliseconds; it is
                    // formatted in the default time zone.
                    Date date = new Date(items.get(i).getDate_with_time() * 1000L);
                    cellData.setCellValue(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(date.getTime()));
                    cellData = rowData.createCell(1);
                    cellData.setCellValue(items.get(i).getCategory());
                    cellData = rowData.createCell(2);
                    cellData.setCellValue(items.get(i).getSumm());
                    cellData = rowData.createCell(3);
                    // Type 0 is written as costs and 1 as income; any other value leaves the cell
                    // without a value.
                    if (items.get(i).getType() == 0) {
                        cellData.setCellValue(getResources().getString(R.string.costs));
                    } else if (items.get(i).getType() == 1) {
                        cellData.setCellValue(getResources().getString(R.string.income));
                    }
                    cellData = rowData.createCell(4);
                    cellData.setCellValue(items.get(i).getCurrency());

                }

                // The workbook is saved in the app cache folder under file_name, the same name
                // that share later puts into the URI.
                try {
                /* Storage the workbook */
                    File cacheDir = this.getCacheDir();
                    File file = new File(cacheDir, file_name);
                    FileOutputStream os = new FileOutputStream(file.getAbsolutePath());
                    wb.write(os);
                    os.flush();
                    os.close();

                } catch (Exception e) {
                    // A write error is logged and told, and nothing is shared.
                    e.printStackTrace();
                    Toast.makeText(this, getResources().getString(R.string.reports_activity_not_saved), Toast.LENGTH_SHORT).show();
                    return;
                }

                //поделиться файлом
                share(file_name, getApplicationContext());

            }else {
                Toast.makeText(this, getResources().getString(R.string.reports_activity_no_data), Toast.LENGTH_SHORT).show();
            }
        });

        } else {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

    }

    /**
     * Function to share file to other apps
     *
     * @param fileName - file name
     */
    public void share(String fileName, Context context) {
        // The URI is built as text from the package name and the file name. It is sent as the
        // stream extra with a generic binary MIME type through a chooser titled with the share
        // string.
        Uri uri = Uri.parse("content://" + getPackageName() + "/" + fileName);

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sharingIntent.setType("application/octet-stream");

        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share)));

    }

    //обработчик нажатий на Tool bar
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The home button, enabled as an up arrow in onCreate, closes the activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
