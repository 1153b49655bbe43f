/*
 * Covers the category list screen in its picker role and the add and edit screens it opens. The
 * list is read after the database is seeded. Search narrows it through the screen's own search
 * view, and a row tap hands the category back as a result. Row menus start edit or delete. The
 * delete test checks the remembered cost category in the "settings" preferences, which is cleared
 * only when its own row goes.
 */
package ru.alrania.expenselog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import ru.alrania.expenselog.AppTestCase;
import ru.alrania.expenselog.R;
import ru.alrania.expenselog.filters.FilterClassForCategory;
import ru.alrania.expenselog.models.Category;
import ru.alrania.expenselog.viewmodels.AppViewModel;

public class CategoryScreensTest extends AppTestCase {

    /** Builds the screen's options menu and types the query into its search view. */
    static void search(Activity activity, String query) {
        // A fresh MenuBuilder takes the place of the action bar menu; the screen inflates its menu
        // into it, so the search view found next is the screen's own.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.search).getActionView()).setQuery(query, false);
    }

    /** Chooses an entry of the row's options menu. */
    static void rowMenu(RecyclerView list, int row, int action) {
        // Laying the list out first makes the row's options control exist.
        rows(list);
        list.getChildAt(row).findViewById(R.id.txtViewOptions).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is not shown; its listener is called straight with the chosen item, as a tap
        // on that entry would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(action));
    }

    static ShowCategoryActivity showCategories(int type) {
        // typeCategory chooses which categories are listed; the tests use 0 for costs and 1 for
        // incomes.
        return start(ShowCategoryActivity.class, new Intent().putExtra("typeCategory", type));
    }

    @Test
    public void pickerListsTheTypeNarrowsBySearchAndHandsTheTappedCategoryBack() {
        addCategory("Еда", 0);
        int transport = addCategory("Транспорт", 0);
        addCategory("Зарплата", 1);
        ShowCategoryActivity picker = showCategories(0);
        RecyclerView list = picker.findViewById(R.id.rvList);
        // The type-1 category is left out of a type-0 list.
        assertEquals(Arrays.asList("Еда", "Транспорт"), rows(list));

        search(picker, "Тра");
        // Filtering finishes off the main thread, so the test waits for the narrowed list instead
        // of reading it at once.
        await(() -> rows(list).equals(Arrays.asList("Транспорт")));
        list.getChildAt(0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(transport, shadowOf(picker).getResultIntent().getIntExtra("categoryID", 0));
        assertEquals("Транспорт", shadowOf(picker).getResultIntent().getStringExtra("categoryName"));
        assertTrue(picker.isFinishing());

        shadowOf(picker).clickMenuItem(R.id.actionAdd);
        Intent add = shadowOf(picker).getNextStartedActivity();
        assertEquals(AddCategoryActivity.class.getName(), add.getComponent().getClassName());
        // A default of -1 tells a missing extra apart from a passed 0.
        assertEquals(0, add.getIntExtra("typeCategory", -1));

        // A filter with no text lists every category of the type.
        new ViewModelProvider(picker).get(AppViewModel.class).filterForCategory.setValue(new FilterClassForCategory(0, null));
        await(() -> rows(list).equals(Arrays.asList("Еда", "Транспорт")));
    }

    @Test
    public void addsACategoryOfThePassedTypeButNotAnEmptyName() {
        AddCategoryActivity add = start(AddCategoryActivity.class, new Intent().putExtra("typeCategory", 1));

        // Saving with an empty name must show a message and keep the screen open.
        shadowOf(add).clickMenuItem(R.id.actionSave);
        assertEquals("Введите название категории", toast());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.txtCategoryName)).setText(" Подарки ");
        ((EditText) add.findViewById(R.id.txtCategoryComments)).setText("от друзей");
        shadowOf(add).clickMenuItem(R.id.actionSave);
        idle();

        assertEquals("Категория сохранена: Подарки", toast());
        assertTrue(add.isFinishing());
        // The category is looked for among type 1 only, and the type-0 check below shows it was
        // not saved there.
        Category saved = load(db().categoryDao().getCategoriesForCostsOrIncomeNoTextFilter(1)).get(0);
        assertEquals("Подарки", saved.getText());
        assertEquals("от друзей", saved.getComments());
        assertEquals(0, load(db().categoryDao().getCategoriesForCostsOrIncomeNoTextFilter(0)).size());
    }

    @Test
    public void editSavesTheCategoryToTheSameRow() {
        int food = addCategory("Еда", 0);
        ShowCategoryActivity picker = showCategories(0);
        // Row 0 is the only category, so its edit entry opens the edit screen for it.
        rowMenu(picker.findViewById(R.id.rvList), 0, R.id.actionEdit);
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(EditCategoryActivity.class.getName(), intent.getComponent().getClassName());

        EditCategoryActivity edit = start(EditCategoryActivity.class, intent);
        assertEquals("Изменить категорию", edit.getTitle().toString());
        EditText name = edit.findViewById(R.id.txtCategoryName);
        assertEquals("Еда", name.getText().toString());
        name.setText("Продукты");
        shadowOf(edit).clickMenuItem(R.id.actionSave);
        idle();

        Category saved = db().categoryDao().getCategoryByID(food).blockingGet();
        assertEquals("Продукты", saved.getText());
        assertEquals(0, saved.getType());
        // One row of type 0 means the edit updated the row in place and added none.
        assertEquals(1, load(db().categoryDao().getCategoriesForCostsOrIncomeNoTextFilter(0)).size());
    }

    @Test
    public void deleteRemovesTheCategoryAndClearsItOnlyWhenItIsTheSavedDefault() {
        int food = addCategory("Еда", 0);
        addCategory("Транспорт", 0);
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The saved default is stored twice, as a name and as an id, and both must stay or go
        // together.
        settings.edit().putString("catCosts", "Еда").putInt("categoryCostsCode", food).apply();
        ShowCategoryActivity picker = showCategories(0);
        RecyclerView list = picker.findViewById(R.id.rvList);

        // Row 1 is not the default, so deleting it must leave the preference alone.
        rowMenu(list, 1, R.id.actionDelete);
        assertEquals("Категория \"Транспорт\" удалена!", toast());
        assertEquals(food, settings.getInt("categoryCostsCode", 0));

        // Waiting for the list to drop the deleted row keeps row 0 pointing at the default before
        // it is deleted.
        await(() -> rows(list).equals(Arrays.asList("Еда")));
        rowMenu(list, 0, R.id.actionDelete);
        assertNull(db().categoryDao().getCategoryByID(food).blockingGet());
        assertFalse(settings.contains("catCosts"));
        // With a default of -1 the read gives 0, so the id key is expected to hold 0 rather than
        // be removed, while the name key is removed.
        assertEquals(0, settings.getInt("categoryCostsCode", -1));
        await(() -> rows(list).isEmpty());
    }
}
