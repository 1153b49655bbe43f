/*
 * Gives the screen tests a shared harness. Tests seed rows through the database that db() returns,
 * using addCategory and addItem. They open a screen with start, settle its loads with idle or
 * await, and read it back as plain strings through rows and texts or from the latest toast. The
 * hooks set before each test are undone after it, and the database singleton field is cleared
 * after the database is closed.
 */
package ru.alrania.expenselog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.paging.DataSource;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.paging.LimitOffsetDataSource;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.alrania.expenselog.db.AppDatabase;
import ru.alrania.expenselog.models.Category;
import ru.alrania.expenselog.models.Item;

/**
 * Runs Room's and RxJava's background work in line, so that idling the main looper settles every
 * load; closes the app's database after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void inlineExecutors() {
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                // Disk work runs on the calling thread, so a Room insert or query has finished
                // before the call that started it returns.
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                // Main-thread work is posted rather than run, so it waits until the test idles the
                // main looper.
                new Handler(Looper.getMainLooper()).post(runnable);
            }

            @Override
            public boolean isMainThread() {
                // Under Robolectric the test itself runs on the main looper's thread, so calls
                // made straight from a test count as main-thread calls.
                return Looper.getMainLooper().isCurrentThread();
            }
        });
        // Work scheduled on RxJava's io scheduler runs at once on the subscribing thread, so the
        // screens' io chains complete within the step that started them.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void closeDatabase() throws Exception {
        // The singleton sits in a private static field, so it is read and cleared by reflection;
        // clearing it after close keeps a later test from finding a closed instance there.
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        AppDatabase db = (AppDatabase) instance.get(null);
        // The field is still null when the test never opened the database.
        if (db != null) db.close();
        instance.set(null, null);
        // A null delegate puts the default executor back, and reset drops the io scheduler handler
        // set before the test.
        ArchTaskExecutor.getInstance().setDelegate(null);
        RxJavaPlugins.reset();
    }

    protected static AppDatabase db() {
        // Uses the Robolectric application as the context, so helpers and screens reach the
        // database through the same call.
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    protected static void idle() {
        // Each pass runs what is queued on the main looper; several passes give tasks posted
        // during an earlier pass a chance to run within one call.
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds: list diffs run on the paging library's own
     * background thread and post back to it.
     */
    protected static void await(BooleanSupplier condition) {
        // The condition is checked before every pass, so one that already holds returns without
        // idling; after 5000 ms of false results the test fails instead of hanging.
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("condition not reached");
            idle();
            // Yielding gives the paging library's background thread time to post its result before
            // the next pass.
            Thread.yield();
        }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Reads every row that a paged query gives. */
    protected static <T> List<T> load(DataSource.Factory<Integer, T> factory) {
        // The cast needs the factory to create Room's LimitOffsetDataSource; loadRange reads
        // synchronously from offset 0, and rows past the first 1000 are not read.
        return ((LimitOffsetDataSource<T>) factory.create()).loadRange(0, 1000);
    }

    /** Local midnight of the given day, in Unix seconds, as the add screen stores it. */
    protected static long day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day, so only the date set next remains; months are
        // zero-based, so day(2024, 2, 5) is 5 March 2024 at local midnight, and dividing by 1000
        // turns milliseconds into seconds.
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        return calendar.getTimeInMillis() / 1000;
    }

    protected static int addCategory(String text, int type) {
        db().categoryDao().insert(new Category(text, "", "", "", type));
        // The new row's id is taken as the largest id in the category table.
        try (Cursor cursor = db().query("SELECT max(id) FROM category", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    protected static long addItem(long day, double summ, int categoryId, int type) {
        // Every item gets a time one hour (3600 s) after its day and the currency code RUB; tests
        // use the returned value as the item's id.
        return db().itemDao().insert(new Item(day, day + 3600, summ, categoryId, 1, type, "", "RUB"));
    }

    /** Starts, resumes and shows the activity, then lets its loads finish. */
    protected static <T extends Activity> T start(Class<T> type, android.content.Intent intent) {
        // setup() takes the activity through create, start, resume and making it visible before
        // the queued loads are idled.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The texts of each laid-out row of a list, joined by spaces. */
    protected static List<String> rows(RecyclerView list) {
        // A fixed 1080 by 1920 layout makes the list bind its rows without a window; only rows
        // that fit on that screen are returned, so a long list yields just its first visible rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    protected static String texts(View view) {
        // The row's options control yields no text, so row strings hold only their data.
        if (view.getId() == R.id.txtViewOptions) return "";
        // Buttons and edit fields are TextViews too, so their text is taken whole and their
        // insides are not walked.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(' ').append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        // Each child is joined with a leading space and empty children leave gaps; trimming and
        // collapsing turns " Еда  150.5" into "Еда 150.5".
        return text.toString().trim().replaceAll(" +", " ");
    }
}
