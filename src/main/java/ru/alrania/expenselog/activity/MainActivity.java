/*
 * Main screen: for the chosen type, shows each category's sum over the span from that type's first
 * to its last record date, plus the overall total, and sends the menu entries to the other
 * screens. onCreate connects the adapter to the view model's list once. onResume and the two type
 * entries call showType, which re-reads the span and the total from the daos and pushes a new
 * filter to the view model. The type, span and total fields are shared state: the click handler
 * and the chart entry pass their current values on as extras.
 */
package ru.alrania.expenselog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.alrania.expenselog.R;
import ru.alrania.expenselog.adapters.ItemsByCategoryAdapter;
import ru.alrania.expenselog.db.AppDatabase;
import ru.alrania.expenselog.filters.FilterClassForItemsForCategoty;
import ru.alrania.expenselog.interfaces.ItemDao;
import ru.alrania.expenselog.interfaces.ItemsByCategoryDao;
import ru.alrania.expenselog.viewmodels.AppViewModel;

/**
 * Launcher: the categories of one type with their sums over all recorded dates, and the total. The
 * menu switches the type and opens the other screens.
 */
public class MainActivity extends AppCompatActivity implements ItemsByCategoryAdapter.OnItemClickListener {
    // Тип 0 - затраты 1 - доходы
    private int type = 0;
    // Период от первой до последней записи типа, в секундах
    private long mills1, mills2;
    /**
     * Total of the current type over mills1 to mills2, shown in txtTotal and passed to the chart
     * screen.
     */
    private double summ;

    private TextView txtTotal;
    private AppViewModel viewModel;
    private ItemDao itemDao;
    private ItemsByCategoryDao itemsByCategoryDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        txtTotal = findViewById(R.id.txtTotal);
        RecyclerView rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        itemDao = AppDatabase.getInstance(this).itemDao();
        itemsByCategoryDao = AppDatabase.getInstance(this).itemsByCategoryDao();
        // Scoped to this activity, so the same view model instance survives a configuration change
        // such as a rotation.
        viewModel = new ViewModelProvider(this).get(AppViewModel.class);

        ItemsByCategoryAdapter adapter = new ItemsByCategoryAdapter();
        adapter.setOnItemClickListener(this);
        viewModel.showCategoriesForItemForPeriod(itemsByCategoryDao);
        // Each list the view model publishes replaces the adapter's contents through submitList.
        viewModel.getListCategoryForItemsForPeriod().observe(this, adapter::submitList);
        rvList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the span and total reflect records added or
        // edited in the screens started from the menu.
        showType();
    }

    // Пересчитываем период и итог и обновляем список
    private void showType() {
        mills1 = itemsByCategoryDao.getMinTimeStamp(type);
        mills2 = itemsByCategoryDao.getMaxTimeStamp(type);
        // Both bounds come from the same type's records. For example, type 0 records dated 100 and
        // 500 give mills1 = 100 and mills2 = 500, and the sum covers dates 100 to 500 inclusive.
        summ = itemDao.getSumItemsForAllCategoryForPeriod(mills1, mills2, type);
        setTitle(type == 0 ? R.string.costs : R.string.income);
        txtTotal.setText(getResources().getString(R.string.total) + ": " + summ);
        // The filter carries the same span and type as the total above, so the list and the total
        // describe the same period.
        viewModel.filterTextAllForItemsForCategory.setValue(new FilterClassForItemsForCategoty(mills1, mills2, type));
    }

    // Нажатие на категорию открывает её записи за период
    @Override
    public void onItemClick(long id) {
        // id is the clicked category; ShowItemsActivity also receives the type and span currently
        // shown.
        Intent intent = new Intent(this, ShowItemsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("mills1", mills1);
        intent.putExtra("mills2", mills2);
        intent.putExtra("categoryID", id);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionCosts:
                type = 0;
                showType();
                return true;
            case R.id.actionIncome:
                type = 1;
                showType();
                return true;
            case R.id.actionAddCosts:
                // Each add entry passes a fixed type of its own, whatever type the screen is
                // currently showing.
                startActivity(new Intent(this, AddItemsActivity.class).putExtra("type", 0));
                return true;
            case R.id.actionAddIncome:
                startActivity(new Intent(this, AddItemsActivity.class).putExtra("type", 1));
                return true;
            case R.id.actionChart:
                // The chart receives the span, type and total last computed by showType.
                startActivity(new Intent(this, ShowChartActivity.class).putExtra("mills1", mills1)
                        .putExtra("mills2", mills2).putExtra("type", type).putExtra("summ", summ));
                return true;
            case R.id.actionReports:
                startActivity(new Intent(this, ReportsActivity.class));
                return true;
            case R.id.actionAbout:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
        }
        // Menu ids not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
