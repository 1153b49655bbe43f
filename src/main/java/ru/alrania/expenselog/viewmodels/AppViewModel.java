/*
 * Holds filter values as MutableLiveData and turns each one into a paged list of categories,
 * currencies, items or ItemsByCategory rows, read through the DAO passed to the matching setup
 * method. Each setup method must run before its getter is used, since until then the getter
 * returns null. After setup, every value set on the matching filter makes switchMap run a new DAO
 * query and wrap it in a LivePagedListBuilder. All four lists use pages of 20, a prefetch distance
 * of 100 and placeholders.
 */
package ru.alrania.expenselog.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import ru.alrania.expenselog.filters.FilterClassForCategory;
import ru.alrania.expenselog.filters.FilterClassForItems;
import ru.alrania.expenselog.filters.FilterClassForItemsForCategoty;
import ru.alrania.expenselog.interfaces.CategoryDao;
import ru.alrania.expenselog.interfaces.CurrencyDao;
import ru.alrania.expenselog.interfaces.ItemDao;
import ru.alrania.expenselog.interfaces.ItemsByCategoryDao;
import ru.alrania.expenselog.models.Category;
import ru.alrania.expenselog.models.Currency;
import ru.alrania.expenselog.models.Item;
import ru.alrania.expenselog.models.ItemsByCategory;

public class AppViewModel extends AndroidViewModel {
    /**
     * Drives listCategoryForItemsForPeriod once showCategoriesForItemForPeriod has run.
     */
    public MutableLiveData<FilterClassForItemsForCategoty> filterTextAllForItemsForCategory = new MutableLiveData<>();
    /**
     * Drives itemsList once showItemsForPeriod has run.
     */
    public MutableLiveData<FilterClassForItems> filterTextAllForItems = new MutableLiveData<>();
    /**
     * The four paged lists below stay null until their setup method assigns them.
     */
    private LiveData<PagedList<ItemsByCategory>> listCategoryForItemsForPeriod;
    private LiveData<PagedList<Item>> itemsList;
    private LiveData<PagedList<Category>> categoryList;
    private LiveData<PagedList<Currency>> currencyList;
    /**
     * Search text for the currency list; null, empty or "%%" lists every currency.
     */
    public MutableLiveData<String> filterText = new MutableLiveData<>();
    /**
     * Drives categoryList once showCategoryList has run.
     */
    public MutableLiveData<FilterClassForCategory> filterForCategory = new MutableLiveData<>();

    public AppViewModel(Application application) {
        super(application);
    }

    /**
     * Must be called before getCategoryList is observed.
     */
    public void showCategoryList(CategoryDao dao) {
        PagedList.Config pagedListConfig =
                (new PagedList.Config.Builder()).setEnablePlaceholders(true)
                        .setPrefetchDistance(100)
                        .setPageSize(20).build();
        // Every new filter value builds a fresh paged list and drops the previous source. Nothing
        // is emitted until filterForCategory holds a value and the result is observed. A filter
        // without text lists every category of its type.
        categoryList = Transformations.switchMap(filterForCategory, input -> {
            // Only a null text picks the unfiltered query; an empty string still goes to the text
            // query.
            if (input.getText() == null) {
                return (new LivePagedListBuilder(dao.getCategoriesForCostsOrIncomeNoTextFilter(input.getType()), pagedListConfig)).build();
            } else {
                return (new LivePagedListBuilder(dao.getCategoriesForCostsOrIncome(input.getType(), input.getText()), pagedListConfig)).build();
            }

        });
    }

    /**
     * Builds currencyList from filterText with the same paging settings as the other lists.
     */
    public void initCurrencyList(CurrencyDao dao) {
        PagedList.Config pagedListConfig =
                (new PagedList.Config.Builder()).setEnablePlaceholders(true)
                        .setPrefetchDistance(100)
                        .setPageSize(20).build();
        currencyList = Transformations.switchMap(filterText, input -> {
            // Example: "" or "%%" falls back to dao.getAllItems(), while "usd" is passed unchanged
            // to getAllItemsFilters; a null value also lists all currencies.
            if ((input != null) && (!input.equals("")) && (!input.equals("%%"))) {
                return (new LivePagedListBuilder(dao.getAllItemsFilters(input), pagedListConfig)).build();
            } else {
                return (new LivePagedListBuilder(dao.getAllItems(), pagedListConfig)).build();
            }
        });
    }

    /**
     * Must be called before getItemsList is observed.
     */
    public void showItemsForPeriod(ItemDao dao) {
        PagedList.Config pagedListConfig =
                (new PagedList.Config.Builder()).setEnablePlaceholders(true)
                        .setPrefetchDistance(100)
                        .setPageSize(20).build();
        // Each FilterClassForItems value rebuilds the item list. The period bounds come from
        // getDat1 and getDat2; with both at 0 every date is listed.
        itemsList = Transformations.switchMap(filterTextAllForItems, input -> {
            // Only both bounds at 0 pick the unbounded query; if just one is 0, the period query
            // still runs with that 0 as a bound. Type and category id narrow both queries.
            if (input.getDat1() == 0 && input.getDat2() == 0) {
                return (new LivePagedListBuilder(dao.getAllCostsItems(input.getType(), input.getCategoryID()), pagedListConfig)).build();
            } else {
                return (new LivePagedListBuilder(dao.getItemsForPeriod(input.getDat1(), input.getDat2(), input.getType(), input.getCategoryID()), pagedListConfig)).build();
            }
        });
    }

    /**
     * Must be called before getListCategoryForItemsForPeriod is observed.
     */
    public void showCategoriesForItemForPeriod(ItemsByCategoryDao dao) {
        PagedList.Config pagedListConfig =
                (new PagedList.Config.Builder()).setEnablePlaceholders(true)
                        .setPrefetchDistance(100)
                        .setPageSize(20).build();
        // Same switchMap pattern, keyed on filterTextAllForItemsForCategory. The per-category list
        // is rebuilt whenever that filter changes; with both bounds at 0 it covers every date.
        listCategoryForItemsForPeriod = Transformations.switchMap(filterTextAllForItemsForCategory, input -> {
            if (input.getDat1() == 0 && input.getDat2() == 0) {
                // Unlike the item list, no category id is passed here; only the type narrows the
                // result.
                return (new LivePagedListBuilder(dao.getAllItemsForCategory(input.getType()), pagedListConfig)).build();
            } else {
                return (new LivePagedListBuilder(dao.getItemsForCategoryForPeriod(input.getDat1(), input.getDat2(), input.getType()), pagedListConfig)).build();
            }
        });
    }

    /**
     * Null until showCategoryList has run.
     */
    public LiveData<PagedList<Category>> getCategoryList() {
        return categoryList;
    }

    /**
     * Null until initCurrencyList has run.
     */
    public LiveData<PagedList<Currency>> getCurrencyList() {
        return currencyList;
    }

    /**
     * Null until showCategoriesForItemForPeriod has run.
     */
    public LiveData<PagedList<ItemsByCategory>> getListCategoryForItemsForPeriod() {
        return listCategoryForItemsForPeriod;
    }

    /**
     * Null until showItemsForPeriod has run.
     */
    public LiveData<PagedList<Item>> getItemsList() {
        return this.itemsList;
    }

    /**
     * Setting a value on this re-queries the currencies once initCurrencyList has run.
     */
    public MutableLiveData<String> getFilterText() {
        return filterText;
    }

    /**
     * Setting a value on this re-queries the categories once showCategoryList has run.
     */
    public MutableLiveData<FilterClassForCategory> getFilterForCategory() {
        return filterForCategory;
    }

}
