/*
 * Shows a paged list of cost or income entries for the period and category passed in the launching
 * intent, with a banner ad above it. onCreate reads type, mills1, mills2 and categoryID from the
 * intent extras and titles the screen by type. It then gets the view model and the item DAO, and
 * showList wires an ItemsAdapter to the view model's items list. Finally, showList pushes a
 * FilterClassForItems built from those four values into the view model. Up closes the screen.
 */
package ru.alrania.expenselog.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ru.alrania.expenselog.R;
import ru.alrania.expenselog.adapters.ItemsAdapter;
import ru.alrania.expenselog.db.AppDatabase;
import ru.alrania.expenselog.filters.FilterClassForItems;
import ru.alrania.expenselog.interfaces.ItemDao;
import ru.alrania.expenselog.models.Item;
import ru.alrania.expenselog.utils.AdsHelper;
import ru.alrania.expenselog.viewmodels.AppViewModel;

public class ShowItemsActivity extends AppCompatActivity {
    private RecyclerView rvList;

    /**
     * Period bounds from the intent; both stay 0 when the extras are missing.
     */
    private long mills1 = 0;
    private long mills2 = 0;
    /**
     * 0 selects the costs title and 1 the income title.
     */
    private int type = 0;
    private long categoryID  = 0;

    private AppViewModel viewModel;
    private ItemDao itemDao;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_items);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        rvList = findViewById(R.id.rvList);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        LinearLayoutManager layoutM = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutM);

        // getExtras returns null when the intent has no extras, so b.getInt throws. The catch then
        // leaves all four fields at their defaults of 0, which means costs.
        try {
            Intent in = getIntent();
            Bundle b = in.getExtras();
            type = b.getInt("type", 0);
            mills1 = b.getLong("mills1", 0);
            mills2 = b.getLong("mills2", 0);
            categoryID = b.getLong("categoryID", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any type other than 0 or 1 keeps the activity's default title.
        if(type == 0) setTitle(getResources().getString(R.string.costs));
        else if(type == 1) setTitle(getResources().getString(R.string.income));

        viewModel = new ViewModelProvider(this).get(AppViewModel.class);
        itemDao = AppDatabase.getInstance(this).itemDao() ;

        showList();

        AdsHelper.admobLoader(this, getResources(), findViewById(R.id.adView));
    }

    private void showList() {
        // The adapter gets this activity as its context, which it uses to show row popups and to
        // open the edit screen.
        final ItemsAdapter adapter = new ItemsAdapter(this);

        // The items list is created from the DAO before getItemsList is read and observed.
        viewModel.showItemsForPeriod(itemDao);
        viewModel.getItemsList().observe(this, new Observer<PagedList<Item>>() {
            @Override
            public void onChanged(PagedList<Item> items) {
                adapter.submitList(items);
            }
        });
        rvList.setAdapter(adapter);

        // The filter is built only after the extras have been read, so it carries the intent's
        // values. With no extras it becomes (0, 0, 0, 0).
        FilterClassForItems filter = new FilterClassForItems(this.mills1, this.mills2, type, categoryID);
        viewModel.filterTextAllForItems.setValue(filter);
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
}
