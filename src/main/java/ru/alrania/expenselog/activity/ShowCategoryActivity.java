/*
 * Shows a paged, searchable list of categories of one type and returns the tapped category to the
 * calling activity as a result. The type comes from the "typeCategory" extra. showCategory
 * connects a CategoryAdapter to the view model's category list. Every filter value later set on
 * the view model carries that type, first with a match-all pattern and then with the search text.
 * A tap puts the id and name into the result intent and finishes the activity. The add menu item
 * opens AddCategoryActivity with the same type.
 */
package ru.alrania.expenselog.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.alrania.expenselog.R;
import ru.alrania.expenselog.adapters.CategoryAdapter;
import ru.alrania.expenselog.db.AppDatabase;
import ru.alrania.expenselog.filters.FilterClassForCategory;
import ru.alrania.expenselog.interfaces.CategoryDao;
import ru.alrania.expenselog.models.Category;
import ru.alrania.expenselog.viewmodels.AppViewModel;

public class ShowCategoryActivity extends AppCompatActivity implements CategoryAdapter.OnItemClickListener {

    private RecyclerView rvList;
    private SearchView searchView;

    private AppViewModel viewModel;
    private CategoryDao categoryDao;
    /**
     * Category type taken from the intent; stays 0 when none is passed.
     */
    private int type = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_category);
        //actionBar
        ActionBar actionBar = getSupportActionBar();
        //добавление кнопки назад на action bar
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        rvList = findViewById(R.id.rvList);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvList.setLayoutManager(manager);

        //принятие переданных даных
        try {
            // With no extras, getExtras returns null; the exception is caught and type stays 0.
            type = getIntent().getExtras().getInt("typeCategory", 0); // установка типа категорий
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        viewModel = new ViewModelProvider(this).get(AppViewModel.class);
        categoryDao = AppDatabase.getInstance(this).categoryDao();

        showCategory();
    }

    private void showCategory() {
        // The activity registers itself as the click listener, so taps reach onItemClick.
        CategoryAdapter adapter = new CategoryAdapter(this);
        //устанавливаем обработчик нажатий на элемент списка
        adapter.setOnItemClickListener(this);
        //получаем данные из БД
        viewModel.showCategoryList(categoryDao);
        // устанавливаем данные полученные из БД в адаптер списка элементов
        viewModel.getCategoryList().observe(this, new Observer<PagedList<Category>>() {
            @Override
            public void onChanged(@Nullable PagedList<Category> categories) {
                adapter.submitList(categories);
            }
        });
        rvList.setAdapter(adapter);
        //применение фильтра
        FilterClassForCategory filterTextAll = new FilterClassForCategory(type, "%%");
        // "%%" holds only wildcards, so the first filter matches every category name of this type.
        viewModel.getFilterForCategory().setValue(filterTextAll);

    }

    //если нажали на элемент списка
    @Override
    public void onItemClick(long id, String categoryName) {
        //объект для передачи данных в активити
        Bundle bundle = new Bundle();
        //записываем данные в объект
        bundle.putInt("categoryID", (int)id);
        // The id is narrowed from long to int; the caller reads the keys "categoryID" and
        // "categoryName".
        bundle.putString("categoryName", categoryName);
        Intent intentMyBD = new Intent();
        intentMyBD.putExtras(bundle);
        //фнкция для возрата данных из активити
        setResult(Activity.RESULT_OK, intentMyBD);

        finish();
    }
    //обработчик нажатий на Tool bar
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }else if (id == R.id.actionAdd) {
            Bundle bundle = new Bundle();
            bundle.putInt("typeCategory", type);

            Intent intent = new Intent(ShowCategoryActivity.this, AddCategoryActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
    //подключение Tool bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_activity_show_category, menu);
        //поиск
        MenuItem menuItem = menu.findItem(R.id.search);
        searchView = (SearchView) menuItem.getActionView();
        // Each change of the text pushes a new filter with the text wrapped in wildcards, so empty
        // text gives "%%" again, the same as the start. onQueryTextSubmit returns false, leaving
        // the submit to SearchView's own handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {

                //применение фильтра
                FilterClassForCategory filterText = new FilterClassForCategory(type, "%" + newText + "%");
                viewModel.getFilterForCategory().setValue(filterText);
                return true;
            }
        });
        return true;
    }

}
