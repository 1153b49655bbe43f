/*
 * Checks export on the reports screen. The period is picked with two date dialogs, and the export
 * tap asks for storage permission. Once the permission is granted, the screen shares an .xlsx file
 * whose rows the test reads back with Apache POI. A second test shows the message given for a
 * period with no items and checks that nothing is shared.
 */
package ru.alrania.expenselog.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ru.alrania.expenselog.AppTestCase;
import ru.alrania.expenselog.R;

public class ReportsActivityTest extends AppTestCase {

    private static void pickDate(ReportsActivity reports, int field, int year, int month, int dayOfMonth) {
        reports.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, dayOfMonth);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any load that the new date starts finish before the next step.
        idle();
    }

    @Test
    public void exportAsksForStorageThenSharesAnXlsxOfEveryItemOfThePeriod() throws Exception {
        int food = addCategory("Еда", 0);
        int salary = addCategory("Зарплата", 1);
        // Month 2 is zero-based, so the period is 1 to 31 March 2024.
        long first = day(2024, 2, 1), last = day(2024, 2, 31);
        addItem(first, 100, food, 0);
        addItem(last, 5000, salary, 1);
        // The two items one day before and after the period must be left out of the export.
        addItem(first - 86400, 1, food, 0);
        addItem(last + 86400, 2, food, 0);
        ReportsActivity reports = start(ReportsActivity.class, new Intent());
        pickDate(reports, R.id.txtPeriod1, 2024, 2, 1);
        pickDate(reports, R.id.txtPeriod2, 2024, 2, 31);

        reports.findViewById(R.id.btnExport).performClick();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(reports).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity with this action, so it
        // is taken off the queue before the share is looked for.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(reports).getNextStartedActivity().getAction());
        shadowOf(reports.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is given to the application first, then handed to the screen's callback
        // directly, as the system would after the dialog.
        reports.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        idle();

        Intent chooser = shadowOf(reports).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser, with the file's Uri as the stream extra of the inner
        // send intent.
        Uri uri = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("ru.alrania.expenselog", uri.getAuthority());
        // The shared Uri's last segment names a file that exists in the app's cache directory.
        assertTrue(new File(reports.getCacheDir(), uri.getLastPathSegment()).isFile());
        assertTrue(uri.getLastPathSegment().startsWith("Отчёт - ") && uri.getLastPathSegment().endsWith(".xlsx"));
        List<List<String>> rows = new ArrayList<>();
        try (InputStream in = reports.getContentResolver().openInputStream(uri); XSSFWorkbook book = new XSSFWorkbook(in)) {
            Sheet sheet = book.getSheetAt(0);
            // The title sits in the second cell of row 0, with both dates in the English month
            // form shown.
            assertEquals("Отчёт за период 01 Mar 2024 - 31 Mar 2024", sheet.getRow(0).getCell(1).getStringCellValue());
            for (Row row : sheet) {
                List<String> cells = new ArrayList<>();
                // Row 0 yields no cells and is skipped; each later row gives its first five cells
                // as strings.
                for (int i = 0; i < 5 && row.getRowNum() > 0; i++) cells.add(row.getCell(i).toString());
                if (!cells.isEmpty()) rows.add(cells);
            }
        }
        // The expected times use the local zone and add 3600 s, as addItem stores them, and the
        // later item is expected first.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        assertEquals(Arrays.asList(
                Arrays.asList("Дата", "Категория", "Сумма", "Тип", "Валюта"),
                Arrays.asList(format.format(new Date((last + 3600) * 1000)), "Зарплата", "5000.0", "Доходы", "RUB"),
                Arrays.asList(format.format(new Date((first + 3600) * 1000)), "Еда", "100.0", "Расходы", "RUB")), rows);

        // One export for one tap: a later change of the items shares nothing more.
        addItem(first, 7, food, 0);
        idle();
        // Adding an item after the export must not start a second share.
        assertNull(shadowOf(reports).getNextStartedActivity());
    }

    @Test
    public void aPeriodWithNoItemsShowsAMessageAndSharesNothing() {
        addItem(day(2024, 2, 1), 100, addCategory("Еда", 0), 0);
        // The permission is granted before the screen opens, so the export tap goes straight to
        // the query.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReportsActivity reports = start(ReportsActivity.class, new Intent());

        reports.findViewById(R.id.btnExport).performClick();
        idle();

        assertEquals("Нет данных за выбранный период", toast());
        assertNull(shadowOf(reports).getNextStartedActivity());
    }
}
