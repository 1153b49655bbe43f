/*
 * Shows a paged, searchable list of currencies and returns the one the user taps to the activity
 * that started this screen. onCreate sets up the RecyclerView, the activity-scoped AppViewModel
 * and the currency DAO, then calls showCurrencyList. showCurrencyList has the view model build the
 * currency list from the DAO, feeds each new page list to a CurrencyAdapter, and seeds the view
 * model's filter text. The search box in the options menu writes a wildcard pattern into that same
 * filter text. A row tap ends the activity with the currency id and code as its result.
 */
package ru.alrania.expenselog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.alrania.expenselog.R;
import ru.alrania.expenselog.adapters.CurrencyAdapter;
import ru.alrania.expenselog.db.AppDatabase;
import ru.alrania.expenselog.interfaces.CurrencyDao;
import ru.alrania.expenselog.models.Currency;
import ru.alrania.expenselog.viewmodels.AppViewModel;

public class ShowCurrencyActivity extends AppCompatActivity implements CurrencyAdapter.OnItemClickListener {

    /**
     * Stays null until onCreateOptionsMenu runs.
     */
    SearchView searchView;
    private RecyclerView rvList;
    private AppViewModel viewModel;
    private CurrencyDao currencyDao;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_currency);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        rvList = findViewById(R.id.rvList);
        LinearLayoutManager layoutM = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutM);

        // Scoped to this activity, so the same AppViewModel instance survives configuration
        // changes.
        viewModel = new ViewModelProvider(this).get(AppViewModel.class);
        currencyDao = AppDatabase.getInstance(this).currencyDao();

        showCurrencyList();
    }

    private void showCurrencyList() {
        CurrencyAdapter adapter = new CurrencyAdapter();
        adapter.setOnItemClickListener(this);

        // The list is built from the DAO before getCurrencyList is read and observed below.
        viewModel.initCurrencyList(currencyDao) ;
        viewModel.getCurrencyList().observe(this, new Observer<PagedList<Currency>>() {
            @Override
            public void onChanged(PagedList<Currency> currencies) {
                // Each new PagedList is diffed against the previous one using
                // Currency.DIFF_CALLBACK.
                adapter.submitList(currencies);
            }
        });
        rvList.setAdapter(adapter);

        // The filter is seeded with the empty string after the observer and adapter are in place;
        // typing in the search box replaces it with a %-wrapped pattern.
        viewModel.getFilterText().setValue("");
    }

    @Override
    public void onItemClick(long id, String code) {
        Bundle bundle = new Bundle();

        // The long id is cast to int, so only ids up to Integer.MAX_VALUE come through unchanged.
        bundle.putInt("currencyID", (int) id);
        // Despite the key, this holds the currency code that CurrencyAdapter passes, not its
        // display name.
        bundle.putString("currencyName", code);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The caller reads "currencyID" and "currencyName" from the result; leaving through the Up
        // button instead sets no result, so the caller gets RESULT_CANCELED.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_activity_show_currency, menu);

        MenuItem item = menu.findItem(R.id.search);
        // The SearchView is the action view declared for the search item in
        // menu_activity_show_currency.
        searchView = (SearchView) item.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit to SearchView's default handling; filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Wraps the typed text in % signs, so typing "us" sets "%us%". Clearing the box
                // sets "%%", not the empty string used at startup.
                viewModel.getFilterText().setValue("%" + newText + "%");
                return true;
            }
        });

        // True so the inflated menu is shown.
        return true;
    }
}
